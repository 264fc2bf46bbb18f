// Stand-in for EaseIMKit's EaseSystemMsgManager (io.hyphenate:ease-im-kit, not on the class path): the logged-in
// user's system notices (e.g. friend requests), kept as the messages of the conversation "em_system".
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class EaseSystemMsgManager {
    public static final String SYSTEM_CONVERSATION_ID = "em_system";
    private static final EaseSystemMsgManager INSTANCE = new EaseSystemMsgManager();

    public static EaseSystemMsgManager getInstance() {
        return INSTANCE;
    }

    public List<EMMessage> getAllMessages() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(SYSTEM_CONVERSATION_ID);
        return conversation == null ? new ArrayList<>() : conversation.getAllMessages();
    }

    public void removeMessage(EMMessage message) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(SYSTEM_CONVERSATION_ID);
        if (conversation != null && message != null) {
            conversation.removeMessage(message.getMsgId());
        }
    }
}
