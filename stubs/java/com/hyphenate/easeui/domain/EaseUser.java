// Stand-in for EaseIMKit's EaseUser (io.hyphenate:ease-im-kit, not on the class path): a chat user as the kit shows
// it. contact: 0 friend, 1 on the blacklist, other values a stranger. Without a nickname the user name is shown.
package com.hyphenate.easeui.domain;

import android.text.TextUtils;

public class EaseUser {
    private final String username;
    private String nickname;
    private String avatar;
    private int contact;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return TextUtils.isEmpty(nickname) ? username : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getContact() {
        return contact;
    }

    public void setContact(int contact) {
        this.contact = contact;
    }
}
