package com.valbevio.bjss.im.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.EMError;
import com.valbevio.bjss.im.DemoHelper;
import com.valbevio.bjss.im.mutil.ChatPresenter;
import com.valbevio.bjss.im.net.Resource;

/**
 * At start: whether the IM session can go on (auto-login on and a user logged in).
 */
public class SplashViewModel extends AndroidViewModel {
    private final MutableLiveData<Resource<Boolean>> loginObservable = new MutableLiveData<>();

    public SplashViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<Boolean>> getLoginData() {
        if (DemoHelper.getInstance().getAutoLogin() && DemoHelper.getInstance().isLoggedIn()) {
            ChatPresenter.getInstance().init();
            loginObservable.postValue(Resource.success(true));
        } else {
            loginObservable.postValue(Resource.error(EMError.USER_NOT_LOGIN, "IM not logged in", false));
        }
        return loginObservable;
    }
}
