/*
 * Holds the app's single IM helper. It wires a user provider into the chat UI, reads and writes
 * the auto-login flag through PreferenceManager, and keeps the contact map in a lazily made
 * DemoModel. updateContactList fills that map from the chat server, getUserInfo reads it, and
 * logout empties it. Login state comes from the IM client itself, not from this class.
 */
package com.valbevio.bjss.im;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.valbevio.bjss.im.model.DemoModel;
import com.valbevio.bjss.im.mutil.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's IM setup and session: auto-login flag, login state, logout, the local contact list and who a user
 * name is.
 */
public class DemoHelper {
    private static final String TAG = "DemoHelper";
    /**
     * Made on the first getInstance(); the method is synchronized so two threads cannot build two
     * helpers.
     */
    private static DemoHelper instance;

    /**
     * Created by getModel() on first use, so callers go through getModel() rather than this field.
     */
    private DemoModel demoModel;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Called once from App.initIM: the chat screens ask getUserInfo for names and avatars.
     */
    public void init(Context context) {
        getModel();
        // The chat UI asks this provider about each user name it shows.
        EaseIM.getInstance().setUserProvider(this::getUserInfo);
    }

    public DemoModel getModel() {
        if (demoModel == null) {
            demoModel = new DemoModel();
        }
        return demoModel;
    }

    public boolean getAutoLogin() {
        return PreferenceManager.getInstance().getAutoLogin();
    }

    public void setAutoLogin(boolean autoLogin) {
        PreferenceManager.getInstance().setAutoLogin(autoLogin);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Logs out of the IM client; on success auto-login is turned off and the local contact list emptied.
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // Local state changes only in onSuccess; on error the auto-login flag and the contacts
        // stay as they were.
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                setAutoLogin(false);
                // After this empty map is set, getUserInfo returns null for everyone except the
                // current user.
                getModel().setContactList(new HashMap<>());
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * The logged-in user with the nickname and avatar saved at login; another user from the contact list; null for
     * a user who is not in it.
     */
    public EaseUser getUserInfo(String username) {
        if (username == null) {
            return null;
        }
        // The current user is built fresh on each call from the saved nickname and avatar, and is
        // never looked up in the contact list.
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            EaseUser user = new EaseUser(username);
            user.setNickname(PreferenceManager.getInstance().getCurrentUserNick());
            user.setAvatar(PreferenceManager.getInstance().getCurrentUserAvatar());
            return user;
        }
        return getModel().getContactList().get(username);
    }

    /**
     * Reloads the local contact list from the chat server: the friends (contact 0) and the blacklisted users
     * (contact 1), with their nicknames and avatars.
     */
    public void updateContactList() {
        if (!isLoggedIn()) {
            return;
        }
        List<String> friends;
        List<String> blackList;
        try {
            // Both server lists are fetched before anything else; if either call fails, the old
            // contact list is kept.
            friends = EMClient.getInstance().contactManager().getAllContactsFromServer();
            blackList = EMClient.getInstance().contactManager().getBlackListFromServer();
        } catch (HyphenateException e) {
            EMLog.e(TAG, "updateContactList failed: " + e.getDescription());
            return;
        }
        // Union with the friends first, then any blacklisted users not yet present. Example:
        // friends [a, b] and blacklist [b, c] give [a, b, c], with contact 0 for a and contact 1
        // for b and c.
        List<String> all = new ArrayList<>(friends);
        for (String name : blackList) {
            if (!all.contains(name)) {
                all.add(name);
            }
        }
        // The user info arrives in a callback, and the contact list is swapped only then.
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(all.toArray(new String[0]),
                new EMValueCallBack<Map<String, EMUserInfo>>() {
                    @Override
                    public void onSuccess(Map<String, EMUserInfo> infos) {
                        // A fresh map replaces the old one whole, so users no longer on the server
                        // drop out.
                        Map<String, EaseUser> contacts = new HashMap<>();
                        for (String name : all) {
                            EaseUser user = new EaseUser(name);
                            EMUserInfo info = infos.get(name);
                            if (info != null) {
                                // An empty server nickname leaves the EaseUser default in place,
                                // while the avatar is copied as given, even when empty.
                                if (!TextUtils.isEmpty(info.getNickName())) {
                                    user.setNickname(info.getNickName());
                                }
                                user.setAvatar(info.getAvatarUrl());
                            }
                            user.setContact(blackList.contains(name) ? 1 : 0);
                            contacts.put(name, user);
                        }
                        getModel().setContactList(contacts);
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        EMLog.e(TAG, "fetch contact info failed: " + error + " " + errorMsg);
                    }
                });
    }
}
