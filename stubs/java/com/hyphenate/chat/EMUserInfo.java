// Stand-in for the Hyphenate (Easemob) IM SDK's EMUserInfo (io.hyphenate:hyphenate-chat, not on the class path):
// a user's public attributes (nickname, avatar URL) as the in-memory chat server (ChatServer) keeps them.
package com.hyphenate.chat;

public class EMUserInfo {
    public enum EMUserInfoType { NICKNAME, AVATAR_URL }

    private String nickName;
    private String avatarUrl;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
