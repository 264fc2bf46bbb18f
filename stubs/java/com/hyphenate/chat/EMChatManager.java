// Stand-in for the Hyphenate (Easemob) IM SDK's EMChatManager (io.hyphenate:hyphenate-chat, not on the class path):
// the logged-in user's conversations and messages on the in-memory chat server (ChatServer).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every query here reads the logged-in user's side of ChatServer, and sendMessage finishes its
 * status change and callback before it returns, unlike the SDK, which sends in the background.
 */
public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The logged-in user's conversation with that id, or null if there is none (or nobody is logged in). */
    public EMConversation getConversation(String id) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null || id == null) {
            return null;
        }
        return ChatServer.get().conversation(user, id, null, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null || id == null) {
            return null;
        }
        return ChatServer.get().conversation(user, id, type, createIfNotExists);
    }

    public Map<String, EMConversation> getAllConversations() {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            return new LinkedHashMap<>();
        }
        synchronized (ChatServer.get()) {
            return new LinkedHashMap<>(ChatServer.get().conversationsOf(user));
        }
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * The deleteMessages argument is ignored here, and the conversation goes with its messages in
     * any case; the SDK uses it to choose whether the stored messages are deleted as well.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        String user = EMClient.getInstance().getCurrentUser();
        return user != null && ChatServer.get().deleteConversation(user, id);
    }

    /** Sends as the logged-in user; the message's status callback hears the outcome. */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.messageStatusCallback;
        try {
            message.setFrom(EMClient.getInstance().requireUser());
            message.status = EMMessage.Status.INPROGRESS;
            ChatServer.get().send(message);
            message.status = EMMessage.Status.SUCCESS;
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (HyphenateException e) {
            message.status = EMMessage.Status.FAIL;
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.getDescription());
            }
        }
    }

    /** Tells the sender (to) that the logged-in user has read its message msgId. */
    public void ackMessageRead(String to, String msgId) throws HyphenateException {
        ChatServer.get().ackRead(EMClient.getInstance().requireUser(), to, msgId);
    }

    void dispatchReceived(List<EMMessage> messages) {
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(messages);
        }
    }

    void dispatchCmd(List<EMMessage> messages) {
        for (EMMessageListener listener : listeners) {
            listener.onCmdMessageReceived(messages);
        }
    }

    void dispatchRead(List<EMMessage> messages) {
        for (EMMessageListener listener : listeners) {
            listener.onMessageRead(messages);
        }
    }
}
