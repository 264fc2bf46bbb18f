// Stand-in for the Hyphenate (Easemob) IM SDK's EMChatRoom (io.hyphenate:hyphenate-chat, not on the class path):
// a chat room of the in-memory chat server (ChatServer).
package com.hyphenate.chat;

public class EMChatRoom {
    private final String name;

    EMChatRoom(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
