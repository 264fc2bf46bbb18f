// Stand-in for the Hyphenate (Easemob) IM SDK's EMPushManager (io.hyphenate:hyphenate-chat, not on the class path):
// the logged-in user's do-not-disturb list on the in-memory chat server (ChatServer).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class EMPushManager {
    EMPushManager() {
    }

    public List<String> getNoPushUsers() throws HyphenateException {
        return ChatServer.get().noPushUsersOf(EMClient.getInstance().requireUser());
    }

    /** noPush true puts the users on the do-not-disturb list, false takes them off. */
    public void updatePushServiceForUsers(List<String> users, boolean noPush) throws HyphenateException {
        ChatServer.get().setNoPush(EMClient.getInstance().requireUser(), users, noPush);
    }
}
