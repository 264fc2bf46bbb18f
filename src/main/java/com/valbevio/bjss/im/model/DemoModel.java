package com.valbevio.bjss.im.model;

import com.hyphenate.easeui.domain.EaseUser;
import com.valbevio.bjss.im.mutil.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM settings and the local copy of the contact list: friends (contact 0) and blacklisted users (contact 1),
 * refreshed from the chat server by DemoHelper.updateContactList.
 */
public class DemoModel {
    private final Map<String, EaseUser> contactList = new HashMap<>();

    public boolean isMsgRoaming() {
        return PreferenceManager.getInstance().isMsgRoaming();
    }

    public void setSettingMsgNotification(boolean paramBoolean) {
        PreferenceManager.getInstance().setSettingMsgNotification(paramBoolean);
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        PreferenceManager.getInstance().setSettingMsgVibrate(paramBoolean);
    }

    public synchronized void setContactList(Map<String, EaseUser> contacts) {
        contactList.clear();
        contactList.putAll(contacts);
    }

    public synchronized Map<String, EaseUser> getContactList() {
        return new HashMap<>(contactList);
    }

    /**
     * The blacklisted users of the contact list, by user name.
     */
    public synchronized Map<String, EaseUser> getBlackList() {
        Map<String, EaseUser> blackList = new HashMap<>();
        for (Map.Entry<String, EaseUser> entry : contactList.entrySet()) {
            if (entry.getValue().getContact() == 1) {
                blackList.put(entry.getKey(), entry.getValue());
            }
        }
        return blackList;
    }

    public synchronized boolean isContact(String userId) {
        EaseUser user = contactList.get(userId);
        return user != null && user.getContact() == 0;
    }
}
