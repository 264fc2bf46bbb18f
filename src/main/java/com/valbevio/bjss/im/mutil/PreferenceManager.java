package com.valbevio.bjss.im.mutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IM settings and the logged-in user's own nickname/avatar, kept in SharedPreferences. init must run first
 * (App.initIM).
 */
public class PreferenceManager {
    private static final String PREFERENCE_NAME = "saveInfo";
    private static final String KEY_CURRENT_USER_NICK = "SHARED_KEY_CURRENTUSER_NICK";
    private static final String KEY_CURRENT_USER_AVATAR = "SHARED_KEY_CURRENTUSER_AVATAR";
    private static final String KEY_AUTO_LOGIN = "SHARED_KEY_AUTO_LOGIN";
    private static final String KEY_MSG_NOTIFICATION = "shared_key_setting_notification";
    private static final String KEY_MSG_VIBRATE = "shared_key_setting_vibrate";
    private static final String KEY_MSG_ROAMING = "shared_key_msg_roaming";

    private static PreferenceManager instance;
    private final SharedPreferences preferences;

    private PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PreferenceManager(context.getApplicationContext());
        }
    }

    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PreferenceManager.init(context) has not been called");
        }
        return instance;
    }

    public void setCurrentUserNick(String nick) {
        preferences.edit().putString(KEY_CURRENT_USER_NICK, nick).apply();
    }

    public String getCurrentUserNick() {
        return preferences.getString(KEY_CURRENT_USER_NICK, null);
    }

    public void setCurrentUserAvatar(String avatar) {
        preferences.edit().putString(KEY_CURRENT_USER_AVATAR, avatar).apply();
    }

    public String getCurrentUserAvatar() {
        return preferences.getString(KEY_CURRENT_USER_AVATAR, null);
    }

    public void setAutoLogin(boolean autoLogin) {
        preferences.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
    }

    public boolean getAutoLogin() {
        return preferences.getBoolean(KEY_AUTO_LOGIN, false);
    }

    public void setSettingMsgNotification(boolean paramBoolean) {
        preferences.edit().putBoolean(KEY_MSG_NOTIFICATION, paramBoolean).apply();
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        preferences.edit().putBoolean(KEY_MSG_VIBRATE, paramBoolean).apply();
    }

    public boolean isMsgRoaming() {
        return preferences.getBoolean(KEY_MSG_ROAMING, false);
    }
}
