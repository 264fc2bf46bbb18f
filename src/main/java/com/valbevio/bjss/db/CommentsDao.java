/*
 * Data access contract for stored comments. Queries, deletes and updates are filtered by a
 * timestamp plus a parent or comment id. Inserts take any number of CommentEnter rows and return a
 * List<Long>.
 */
package com.valbevio.bjss.db;

import java.util.List;

public interface CommentsDao {

    /**
     * 查询评论内容
     */
    List<CommentEnter> queryComment(String timeStamp,String parentId,String type);

    /**
     * 查询转发的记录
     */
    List<CommentEnter> queryForwarding(String timeStamp,String parentId);

    /**
     * 录入数据
     */
    List<Long> insert(CommentEnter... Enters);

    int deleteComment(String timeStamp,String parentId,String ids);

    /**
     * 删除转发的数据
     */
    int deleteForwarding(String timeStamp,String commentId);

    /**
     * 修改数据
     */
    int updateComment(String timeStamp,String parentId,String id,String newTimeStamp,String newParentId);
}
