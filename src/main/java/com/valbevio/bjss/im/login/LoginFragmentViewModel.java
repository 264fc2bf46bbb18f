package com.valbevio.bjss.im.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.valbevio.bjss.im.net.Resource;

/**
 * Logs the biyou user into IM with the IM id and password (or token) that the app's server hands out.
 */
public class LoginFragmentViewModel extends AndroidViewModel {
    private final MutableLiveData<Resource<EaseUser>> loginObservable = new MutableLiveData<>();

    public LoginFragmentViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<EaseUser>> getLoginObservable() {
        return loginObservable;
    }

    /**
     * isTokenFlag: pwd is an access token instead of a password.
     */
    public void login(String userName, String pwd, boolean isTokenFlag) {
        loginObservable.postValue(Resource.loading(null));
        EMCallBack callBack = new EMCallBack() {
            @Override
            public void onSuccess() {
                loginObservable.postValue(Resource.success(new EaseUser(EMClient.getInstance().getCurrentUser())));
            }

            @Override
            public void onError(int code, String error) {
                loginObservable.postValue(Resource.error(code, error, null));
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
        if (isTokenFlag) {
            EMClient.getInstance().loginWithToken(userName, pwd, callBack);
        } else {
            EMClient.getInstance().login(userName, pwd, callBack);
        }
    }
}
