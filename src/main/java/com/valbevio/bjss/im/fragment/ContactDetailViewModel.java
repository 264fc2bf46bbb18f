package com.valbevio.bjss.im.fragment;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.valbevio.bjss.im.DemoHelper;
import com.valbevio.bjss.im.net.Resource;

import java.util.Map;

/**
 * A contact's detail actions: put the user on the blacklist and read the user's nickname and avatar. Removing a
 * friend goes through the app's server (biyou/removeHuanxinFriend), so nothing here posts to deleteObservable.
 */
public class ContactDetailViewModel extends AndroidViewModel {
    private final MutableLiveData<Resource<Boolean>> blackObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> deleteObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<EaseUser>> userInfoObservable = new MutableLiveData<>();

    public ContactDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<Boolean>> blackObservable() {
        return blackObservable;
    }

    public LiveData<Resource<Boolean>> deleteObservable() {
        return deleteObservable;
    }

    public LiveData<Resource<EaseUser>> userInfoObservable() {
        return userInfoObservable;
    }

    /**
     * both: the logged-in user also stops sending to that user.
     */
    public void addUserToBlackList(String username, boolean both) {
        try {
            EMClient.getInstance().contactManager().addUserToBlackList(username, both);
            DemoHelper.getInstance().updateContactList();
            blackObservable.postValue(Resource.success(true));
        } catch (HyphenateException e) {
            blackObservable.postValue(Resource.error(e.getErrorCode(), e.getDescription(), false));
        }
    }

    /**
     * Reads the user's nickname and avatar from the chat server; for a friend the local contact keeps them too.
     */
    public void getUserInfoById(String username, boolean mIsFriend) {
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(new String[]{username},
                new EMValueCallBack<Map<String, EMUserInfo>>() {
                    @Override
                    public void onSuccess(Map<String, EMUserInfo> infos) {
                        EMUserInfo info = infos.get(username);
                        EaseUser user = mIsFriend ? DemoHelper.getInstance().getModel().getContactList().get(username) : null;
                        if (user == null) {
                            user = new EaseUser(username);
                            user.setContact(mIsFriend ? 0 : 3);
                        }
                        if (info != null) {
                            if (!TextUtils.isEmpty(info.getNickName())) {
                                user.setNickname(info.getNickName());
                            }
                            user.setAvatar(info.getAvatarUrl());
                        }
                        userInfoObservable.postValue(Resource.success(user));
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        userInfoObservable.postValue(Resource.error(error, errorMsg, null));
                    }
                });
    }
}
