package com.valbevio.bjss.im.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.valbevio.bjss.im.net.Resource;

import java.util.Collections;
import java.util.List;

/**
 * Chat page actions: fetch a chat room, delete a conversation, and the do-not-disturb list.
 */
public class ChatViewModel extends AndroidViewModel {
    private final MutableLiveData<Resource<EMChatRoom>> chatRoomObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> deleteObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<String>>> getNoPushUsersObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> setNoPushUsersObservable = new MutableLiveData<>();

    public ChatViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<EMChatRoom>> getChatRoomObservable() {
        return chatRoomObservable;
    }

    public void getChatRoom(String roomId) {
        try {
            EMChatRoom room = EMClient.getInstance().chatroomManager().fetchChatRoomFromServer(roomId);
            chatRoomObservable.postValue(Resource.success(room));
        } catch (HyphenateException e) {
            chatRoomObservable.postValue(Resource.error(e.getErrorCode(), e.getDescription(), null));
        }
    }

    public LiveData<Resource<Boolean>> getDeleteObservable() {
        return deleteObservable;
    }

    /**
     * Deletes the logged-in user's conversation and its messages.
     */
    public void deleteConversationById(String conversationId) {
        boolean deleted = EMClient.getInstance().chatManager().deleteConversation(conversationId, true);
        if (deleted) {
            deleteObservable.postValue(Resource.success(true));
        } else {
            deleteObservable.postValue(Resource.error(EMError.GENERAL_ERROR, "删除会话失败", false));
        }
    }

    public LiveData<Resource<List<String>>> getNoPushUsersObservable() {
        return getNoPushUsersObservable;
    }

    public void getNoPushUsers() {
        try {
            getNoPushUsersObservable.postValue(Resource.success(EMClient.getInstance().pushManager().getNoPushUsers()));
        } catch (HyphenateException e) {
            getNoPushUsersObservable.postValue(Resource.error(e.getErrorCode(), e.getDescription(), null));
        }
    }

    public LiveData<Resource<Boolean>> setNoPushUsersObservable() {
        return setNoPushUsersObservable;
    }

    /**
     * noPush true puts the user on the do-not-disturb list, false takes the user off it.
     */
    public void setUserNotDisturb(String userId, boolean noPush) {
        try {
            EMClient.getInstance().pushManager().updatePushServiceForUsers(Collections.singletonList(userId), noPush);
            setNoPushUsersObservable.postValue(Resource.success(true));
        } catch (HyphenateException e) {
            setNoPushUsersObservable.postValue(Resource.error(e.getErrorCode(), e.getDescription(), false));
        }
    }
}
