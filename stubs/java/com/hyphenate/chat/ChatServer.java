// Stand-in for the Easemob chat server behind the Hyphenate IM SDK (io.hyphenate:hyphenate-chat, not on the class path):
// one process-wide in-memory store of accounts, friends, blacklists, user attributes, rooms, groups and every user's
// conversations. A sent one-to-one message lands in both users' conversations; read marks go back to the sender.
// Registration is open: the first login of an unknown user name creates the account with that password (the
// app's backend hands out the IM user name and password). Friendship and user attributes are set server-side, as the
// app's backend does: makeFriends/removeFriends/setUserInfo. Nothing creates rooms or groups, so none are found.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ChatServer {
    private static final ChatServer INSTANCE = new ChatServer();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    // owner -> blocked user -> "both" (the owner also sends nothing to the blocked user)
    private final Map<String, Map<String, Boolean>> blacklists = new HashMap<>();
    private final Map<String, Set<String>> noPushUsers = new HashMap<>();
    private final Map<String, EMUserInfo> userInfos = new HashMap<>();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final Map<String, EMChatRoom> chatRooms = new HashMap<>();
    private final Map<String, EMGroup> groups = new HashMap<>();

    public static ChatServer get() {
        return INSTANCE;
    }

    // ---- accounts ----

    /** Checks (or, for an unknown name, registers) the password and answers a fresh access token. */
    synchronized String login(String username, String password) throws HyphenateException {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw new HyphenateException(EMError.INVALID_PARAM, "user name or password is empty");
        }
        String known = passwords.get(username);
        if (known == null) {
            passwords.put(username, password);
        } else if (!known.equals(password)) {
            throw new HyphenateException(EMError.USER_AUTHENTICATION_FAILED, "wrong user name or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(username, token);
        return token;
    }

    synchronized void loginWithToken(String username, String token) throws HyphenateException {
        if (!passwords.containsKey(username)) {
            throw new HyphenateException(EMError.USER_NOT_FOUND, "user not found");
        }
        if (token == null || !token.equals(tokens.get(username))) {
            throw new HyphenateException(EMError.USER_AUTHENTICATION_FAILED, "invalid token");
        }
    }

    // ---- friends, blacklists, push settings, user attributes ----

    public synchronized void makeFriends(String a, String b) {
        set(friends, a).add(b);
        set(friends, b).add(a);
    }

    public synchronized void removeFriends(String a, String b) {
        set(friends, a).remove(b);
        set(friends, b).remove(a);
    }

    synchronized List<String> friendsOf(String user) {
        return new ArrayList<>(set(friends, user));
    }

    synchronized void block(String owner, String user, boolean both) {
        black(owner).put(user, both);
    }

    synchronized void unblock(String owner, String user) {
        black(owner).remove(user);
    }

    synchronized List<String> blackListOf(String owner) {
        return new ArrayList<>(black(owner).keySet());
    }

    synchronized List<String> noPushUsersOf(String owner) {
        return new ArrayList<>(set(noPushUsers, owner));
    }

    synchronized void setNoPush(String owner, List<String> users, boolean noPush) {
        if (noPush) {
            set(noPushUsers, owner).addAll(users);
        } else {
            set(noPushUsers, owner).removeAll(users);
        }
    }

    public synchronized void setUserInfo(String user, String nickName, String avatarUrl) {
        EMUserInfo info = new EMUserInfo();
        info.setNickName(nickName);
        info.setAvatarUrl(avatarUrl);
        userInfos.put(user, info);
    }

    synchronized EMUserInfo userInfoOf(String user) {
        EMUserInfo stored = userInfos.get(user);
        EMUserInfo info = new EMUserInfo();
        if (stored != null) {
            info.setNickName(stored.getNickName());
            info.setAvatarUrl(stored.getAvatarUrl());
        }
        return info;
    }

    // ---- rooms and groups ----

    synchronized EMChatRoom chatRoom(String id) {
        return chatRooms.get(id);
    }

    synchronized EMGroup group(String id) {
        return groups.get(id);
    }

    // ---- conversations and messages ----

    synchronized Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(user, map);
        }
        return map;
    }

    synchronized EMConversation conversation(String user, String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> map = conversationsOf(user);
        EMConversation conversation = map.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(id, type);
            map.put(id, conversation);
        }
        return conversation;
    }

    synchronized boolean deleteConversation(String user, String id) {
        return conversationsOf(user).remove(id) != null;
    }

    /**
     * Delivers a message from message.getFrom(). A one-to-one message is stored in the sender's conversation with
     * the receiver (also when refused) and, as an unread copy, in the receiver's conversation with the sender; the
     * receiver's client hears of it if that user is logged in. A command message is only passed to a logged-in
     * receiver. Group and room messages are kept on the sender's side.
     */
    public void send(EMMessage message) throws HyphenateException {
        String from = message.getFrom();
        String to = message.getTo();
        EMMessage copy = null;
        synchronized (this) {
            if (from == null || to == null || to.isEmpty()) {
                throw new HyphenateException(EMError.INVALID_PARAM, "message has no sender or receiver");
            }
            // The sender keeps the message even when it is refused below; its status then shows the failure.
            if (message.getType() != EMMessage.Type.CMD) {
                conversation(from, to, typeOf(message.getChatType()), true).append(message);
            }
            if (message.getChatType() == EMMessage.ChatType.GroupChat && !groups.containsKey(to)) {
                throw new HyphenateException(EMError.GROUP_INVALID_ID, "group not found");
            }
            if (message.getChatType() == EMMessage.ChatType.ChatRoom && !chatRooms.containsKey(to)) {
                throw new HyphenateException(EMError.CHATROOM_INVALID_ID, "chat room not found");
            }
            if (message.getChatType() == EMMessage.ChatType.Chat
                    && (black(to).containsKey(from) || Boolean.TRUE.equals(black(from).get(to)))) {
                throw new HyphenateException(EMError.USER_PERMISSION_DENIED, "blocked by the blacklist");
            }
            if (message.getType() != EMMessage.Type.CMD) {
                message.status = EMMessage.Status.SUCCESS;
                if (message.getChatType() != EMMessage.ChatType.Chat) {
                    return;
                }
            }
            copy = message.copyForReceiver();
            if (message.getType() != EMMessage.Type.CMD) {
                conversation(to, from, EMConversation.EMConversationType.Chat, true).append(copy);
            }
        }
        if (to.equals(EMClient.getInstance().getCurrentUser())) {
            if (copy.getType() == EMMessage.Type.CMD) {
                EMClient.getInstance().chatManager().dispatchCmd(Collections.singletonList(copy));
            } else {
                EMClient.getInstance().chatManager().dispatchReceived(Collections.singletonList(copy));
            }
        }
    }

    /** reader has read message msgId from sender: both copies get the read mark, the sender's client hears of it. */
    void ackRead(String reader, String sender, String msgId) throws HyphenateException {
        EMMessage sent;
        synchronized (this) {
            EMConversation readerSide = conversation(reader, sender, EMConversation.EMConversationType.Chat, false);
            EMMessage received = readerSide == null ? null : readerSide.find(msgId);
            if (received == null) {
                throw new HyphenateException(EMError.INVALID_PARAM, "message not found");
            }
            received.acked = true;
            EMConversation senderSide = conversation(sender, reader, EMConversation.EMConversationType.Chat, false);
            sent = senderSide == null ? null : senderSide.find(msgId);
            if (sent == null || sent == received) {
                return;
            }
            sent.acked = true;
        }
        if (sender.equals(EMClient.getInstance().getCurrentUser())) {
            EMClient.getInstance().chatManager().dispatchRead(Collections.singletonList(sent));
        }
    }

    private static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        switch (chatType) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        Set<String> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(key, set);
        }
        return set;
    }

    private Map<String, Boolean> black(String owner) {
        Map<String, Boolean> map = blacklists.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            blacklists.put(owner, map);
        }
        return map;
    }
}
