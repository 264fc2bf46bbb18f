// Stand-in for EaseIMKit's EaseCommonUtils (io.hyphenate:ease-im-kit, not on the class path): the kit's chat type
// numbers (1 one-to-one, 2 group, 3 chat room) as SDK conversation types.
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMConversation;

public class EaseCommonUtils {
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == 2) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (chatType == 3) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }
}
