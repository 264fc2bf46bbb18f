// Stand-in for the Hyphenate (Easemob) IM SDK's EMGroup (io.hyphenate:hyphenate-chat, not on the class path):
// a group of the in-memory chat server (ChatServer).
package com.hyphenate.chat;

public class EMGroup {
    private final String groupName;

    EMGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
