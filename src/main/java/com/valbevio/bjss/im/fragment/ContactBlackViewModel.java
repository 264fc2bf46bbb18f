package com.valbevio.bjss.im.fragment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.valbevio.bjss.im.DemoHelper;
import com.valbevio.bjss.im.net.Resource;

/**
 * Takes users off the blacklist.
 */
public class ContactBlackViewModel extends AndroidViewModel {
    private final MutableLiveData<Resource<Boolean>> resultObservable = new MutableLiveData<>();

    public ContactBlackViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<Boolean>> resultObservable() {
        return resultObservable;
    }

    public void removeUserFromBlackList(String username) {
        try {
            EMClient.getInstance().contactManager().removeUserFromBlackList(username);
            DemoHelper.getInstance().updateContactList();
            resultObservable.postValue(Resource.success(true));
        } catch (HyphenateException e) {
            resultObservable.postValue(Resource.error(e.getErrorCode(), e.getDescription(), false));
        }
    }
}
