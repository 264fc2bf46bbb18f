// Stand-in for the Hyphenate (Easemob) IM SDK's EMChatRoomManager (io.hyphenate:hyphenate-chat, not on the class path):
// chat rooms of the in-memory chat server (ChatServer); getChatRoom knows only the rooms fetched since login.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMChatRoomManager {
    private final Map<String, EMChatRoom> known = new HashMap<>();

    EMChatRoomManager() {
    }

    public synchronized EMChatRoom getChatRoom(String roomId) {
        return known.get(roomId);
    }

    public EMChatRoom fetchChatRoomFromServer(String roomId) throws HyphenateException {
        EMClient.getInstance().requireUser();
        EMChatRoom room = ChatServer.get().chatRoom(roomId);
        if (room == null) {
            throw new HyphenateException(EMError.CHATROOM_INVALID_ID, "chat room not found");
        }
        synchronized (this) {
            known.put(roomId, room);
        }
        return room;
    }

    synchronized void clear() {
        known.clear();
    }
}
