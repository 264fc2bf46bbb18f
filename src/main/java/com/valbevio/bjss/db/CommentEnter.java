/*
 * Plain data holder for one row of the comment_key table, with a getter and setter for each of its
 * seven columns.
 */
package com.valbevio.bjss.db;

public class CommentEnter {
    /**
     * Maps to the commentId primary key, which the schema declares NOT NULL, so a stored row needs
     * a value here even though the field type is boxed.
     */
    private Integer commentId;
    /**
     * The field name Id, with a capital I, matches the Id column name exactly.
     */
    private String Id;
    private String parentCommentId;
    private String refreceStr;
    private String content;
    private Integer replyType;
    private String timeStamp;

    /**
     * The no-argument constructor lets an instance be built empty and filled through the setters.
     */
    public CommentEnter() {
    }

    /**
     * Arguments follow the column order of comment_key.
     */
    public CommentEnter(Integer commentId, String id, String parentCommentId, String refreceStr, String content, Integer replyType, String timeStamp) {
        this.commentId = commentId;
        Id = id;
        this.parentCommentId = parentCommentId;
        this.refreceStr = refreceStr;
        this.content = content;
        this.replyType = replyType;
        this.timeStamp = timeStamp;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public String getRefreceStr() {
        return refreceStr;
    }

    public void setRefreceStr(String refreceStr) {
        this.refreceStr = refreceStr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getReplyType() {
        return replyType;
    }

    public void setReplyType(Integer replyType) {
        this.replyType = replyType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
