// Stand-in for the Hyphenate (Easemob) IM SDK's EMGroupManager (io.hyphenate:hyphenate-chat, not on the class path):
// groups of the in-memory chat server (ChatServer).
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    /** the group, or null if the server has none with that id */
    public EMGroup getGroup(String groupId) {
        return ChatServer.get().group(groupId);
    }
}
