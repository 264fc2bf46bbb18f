// Stand-in for EaseIMKit's EaseDingMessageHelper (io.hyphenate:ease-im-kit, not on the class path): group
// "ding" (read-receipt wanted) messages: which users have read each one, told to the row that shows it.
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EaseDingMessageHelper {
    /** the attribute that marks a ding message */
    public static final String KEY_DING = "EMDingMessage";
    private static final EaseDingMessageHelper INSTANCE = new EaseDingMessageHelper();

    private final Map<String, List<String>> ackUsers = new HashMap<>();
    private final Map<String, IAckUserUpdateListener> listeners = new HashMap<>();

    public interface IAckUserUpdateListener {
        void onUpdate(List<String> userList);
    }

    public static EaseDingMessageHelper get() {
        return INSTANCE;
    }

    public boolean isDingMessage(EMMessage message) {
        return message != null && message.getChatType() == EMMessage.ChatType.GroupChat
                && message.getBooleanAttribute(KEY_DING, false);
    }

    public synchronized void setUserUpdateListener(EMMessage message, IAckUserUpdateListener listener) {
        if (message == null) {
            return;
        }
        if (listener == null) {
            listeners.remove(message.getMsgId());
        } else {
            listeners.put(message.getMsgId(), listener);
        }
    }

    /** The logged-in user has read a ding message of someone else: adds the reader once and tells the row. */
    public void sendAckMessage(EMMessage message) {
        String reader = EMClient.getInstance().getCurrentUser();
        if (!isDingMessage(message) || message.direct() == EMMessage.Direct.SEND || reader == null) {
            return;
        }
        List<String> users;
        IAckUserUpdateListener listener;
        synchronized (this) {
            List<String> list = ackUsers.get(message.getMsgId());
            if (list == null) {
                list = new ArrayList<>();
                ackUsers.put(message.getMsgId(), list);
            }
            if (list.contains(reader)) {
                return;
            }
            list.add(reader);
            users = new ArrayList<>(list);
            listener = listeners.get(message.getMsgId());
        }
        if (listener != null) {
            listener.onUpdate(users);
        }
    }
}
