/*
 * Room member record keyed by uid, with profile fields and mic-apply state. Equality and hashing
 * use uid only, so members work as set or map keys by id. It converts to and from JSON with Gson.
 */
package com.valbevio.bjss.voiceroom.model;

import android.text.TextUtils;

import com.google.gson.Gson;

public class Member {
    private String uid;
    private String nickName;
    private String headphoto;
    private boolean isApply;
    /**
     * Kept as a string; the first two constructors set it to "0" and mark no pending apply.
     */
    private String applyNum;
    /**
     * Separate from uid; it stays empty unless a constructor or setter supplies it.
     */
    private String userId = "";

    public Member(String uid) {
        this.uid = uid;
        isApply = false;
        applyNum = "0";
    }

    public Member(String uid, String nickName, String headphoto, String userId) {
        this.uid = uid;
        this.nickName = nickName;
        this.headphoto = headphoto;
        this.userId = userId;
        this.isApply = false;
        this.applyNum = "0";
    }
    public Member(String uid, String nickName, String headphoto, String userId, boolean isApply, String applyNum) {
        this.uid = uid;
        this.nickName = nickName;
        this.headphoto = headphoto;
        this.userId = userId;
        this.isApply = isApply;
        this.applyNum = applyNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Copies profile and apply fields but neither uid nor userId, so the member's identity is
     * unchanged.
     */
    public void update(Member member) {
        this.nickName = member.nickName;
        this.headphoto = member.headphoto;
        this.isApply = member.isApply;
        this.applyNum = member.applyNum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean getIsApply() {
        return isApply;
    }

    public void setIsApply(boolean isApply) {
        this.isApply = isApply;
    }

    public String getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(String applyNum) {
        this.applyNum = applyNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Member) {
            return TextUtils.equals(this.uid, ((Member)obj).uid);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null uid hashes to 0.
        return uid == null ? 0 : uid.hashCode();
    }

    public String toJsonString() {
        // Gson writes every field under its Java name, including isApply and applyNum.
        return new Gson().toJson(this);
    }

    public static Member fromJsonString(String json) {
        // Member has no no-arg constructor, so Gson builds the object without running a
        // constructor; fields missing from the JSON stay null or false, including userId.
        return new Gson().fromJson(json, Member.class);
    }
}
