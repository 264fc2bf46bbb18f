package com.valbevio.bjss.im.mutil;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.easeui.domain.EaseUser;
import com.valbevio.bjss.im.DemoHelper;
import com.valbevio.bjss.im.net.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the friend list (blacklisted users left out) for the contacts page.
 */
public class ContactsViewModel extends AndroidViewModel {
    private final MutableLiveData<Resource<List<EaseUser>>> contactObservable = new MutableLiveData<>();

    public ContactsViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<List<EaseUser>>> getContactObservable() {
        return contactObservable;
    }

    /**
     * fetchServer true first refreshes the local contact list from the chat server.
     */
    public void loadContactList(boolean fetchServer) {
        if (fetchServer) {
            DemoHelper.getInstance().updateContactList();
        }
        List<EaseUser> contacts = new ArrayList<>();
        for (EaseUser user : DemoHelper.getInstance().getModel().getContactList().values()) {
            if (user.getContact() == 0) {
                contacts.add(user);
            }
        }
        contactObservable.postValue(Resource.success(contacts));
    }
}
