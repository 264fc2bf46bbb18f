package com.valbevio.bjss.im.mutil;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageListener;
import com.hyphenate.easeui.model.EaseEvent;

import java.util.List;

/**
 * Listens to the IM client after login and tells the screens of new messages on the "message_change" channel, so
 * that unread counts and the conversation list follow.
 */
public class ChatPresenter implements EMMessageListener {
    private static ChatPresenter instance;

    public static synchronized ChatPresenter getInstance() {
        if (instance == null) {
            instance = new ChatPresenter();
        }
        return instance;
    }

    public void init() {
        // The chat manager keeps a listener only once, so repeated logins don't add it again.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        EaseEvent event = EaseEvent.create("message_change", EaseEvent.TYPE.MESSAGE);
        LiveDataBus.get().with("message_change").postValue(event);
    }
}
