// Stand-in for the Hyphenate (Easemob) IM SDK's EMMessageListener (io.hyphenate:hyphenate-chat, not on the class path):
// what the logged-in user's client hears from the in-memory chat server (ChatServer).
package com.hyphenate.chat;

import java.util.List;

public interface EMMessageListener {
    /** new messages for the logged-in user */
    void onMessageReceived(List<EMMessage> messages);

    /** command messages (not stored), e.g. the other side's typing notice */
    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    /** the logged-in user's sent messages that the receiver has read */
    default void onMessageRead(List<EMMessage> messages) {
    }
}
