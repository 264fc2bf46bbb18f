// Stand-in for the Hyphenate (Easemob) IM SDK's EMContactManager (io.hyphenate:hyphenate-chat, not on the class path):
// the logged-in user's friends and blacklist on the in-memory chat server (ChatServer).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class EMContactManager {
    EMContactManager() {
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        return ChatServer.get().friendsOf(EMClient.getInstance().requireUser());
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        return ChatServer.get().blackListOf(EMClient.getInstance().requireUser());
    }

    /** both: the logged-in user also stops sending to that user; either way nothing more arrives from them. */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        ChatServer.get().block(EMClient.getInstance().requireUser(), username, both);
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        ChatServer.get().unblock(EMClient.getInstance().requireUser(), username);
    }
}
