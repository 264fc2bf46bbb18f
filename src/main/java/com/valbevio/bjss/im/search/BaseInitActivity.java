/*
 * Gives the IM screens one start-up sequence and one place where a view model's Resource becomes
 * calls on an OnResourceParseCallback. Subclasses supply only the layout id and override the hooks
 * they need, and every hook runs after setContentView, so views can be found in any of them.
 */
package com.valbevio.bjss.im.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.im.net.Resource;
import com.valbevio.bjss.im.net.Status;
import com.valbevio.bjss.im.response.OnResourceParseCallback;

/**
 * Base of the IM pages: onCreate sets the layout of getLayoutId, then runs initIntent, initView, initListener and
 * initData in that order.
 */
public abstract class BaseInitActivity extends AppCompatActivity {
    protected BaseInitActivity mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout and the hooks, so every hook can already use it.
        mContext = this;
        setContentView(getLayoutId());
        initIntent(getIntent());
        initView(savedInstanceState);
        initListener();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initIntent(Intent intent) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /**
     * A null resource is ignored, but the callback itself must not be null. hideLoading runs for
     * SUCCESS and ERROR but not for LOADING, and on ERROR the toast shows before onError runs.
     */
    public <T> void parseResource(Resource<T> resource, OnResourceParseCallback<T> callback) {
        if (null == resource) {
            return;
        }
        if (resource.status == Status.SUCCESS) {
            callback.hideLoading();
            callback.onSuccess(resource.data);
        } else if (resource.status == Status.ERROR) {
            callback.hideLoading();
            if (!callback.hideErrorMsg) {
                ToastUtil.showToast(resource.getMessage());
            }
            callback.onError(resource.errorCode, resource.getMessage());
        } else if (resource.status == Status.LOADING) {
            callback.onLoading(resource.data);
        }
    }
}
