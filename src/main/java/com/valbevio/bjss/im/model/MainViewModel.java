package com.valbevio.bjss.im.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.chat.EMClient;
import com.valbevio.bjss.im.mutil.LiveDataBus;

/**
 * The home screen's unread chat count and the message event bus.
 */
public class MainViewModel extends AndroidViewModel {
    private final MutableLiveData<String> homeUnReadObservable = new MutableLiveData<>();

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<String> homeUnReadObservable() {
        return homeUnReadObservable;
    }

    public LiveDataBus messageChangeObservable() {
        return LiveDataBus.get();
    }

    /**
     * Counts the unread messages of all conversations: null for none, "99+" above 99, else the number.
     */
    public void checkUnreadMsg() {
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        homeUnReadObservable.postValue(getUnreadCount(count));
    }

    private String getUnreadCount(int count) {
        if (count <= 0) {
            return null;
        } else if (count > 99) {
            return "99+";
        }
        return String.valueOf(count);
    }
}
