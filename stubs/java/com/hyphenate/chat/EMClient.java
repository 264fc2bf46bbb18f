// Stand-in for the Hyphenate (Easemob) IM SDK's EMClient (io.hyphenate:hyphenate-chat, not on the class path: its
// engine is native): the one client of this process, talking to the in-memory chat server (ChatServer). Calls answer
// on the calling thread.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Holds the one logged-in user name and one instance of each manager; the login calls check
 * against ChatServer and refuse while someone is still logged in.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private volatile String currentUser;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (currentUser != null) {
            callback.onError(EMError.USER_ALREADY_LOGIN, "a user is already logged in");
            return;
        }
        try {
            ChatServer.get().login(username, password);
            currentUser = username;
            callback.onSuccess();
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getDescription());
        }
    }

    public void loginWithToken(String username, String token, EMCallBack callback) {
        if (currentUser != null) {
            callback.onError(EMError.USER_ALREADY_LOGIN, "a user is already logged in");
            return;
        }
        try {
            ChatServer.get().loginWithToken(username, token);
            currentUser = username;
            callback.onSuccess();
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getDescription());
        }
    }

    /**
     * The unbindToken argument is ignored here; in the SDK, true also unbinds the device's push
     * token.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatRoomManager.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** the logged-in user, or USER_NOT_LOGIN */
    String requireUser() throws HyphenateException {
        String user = currentUser;
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }
}
