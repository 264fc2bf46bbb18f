package com.valbevio.bjss.im.response;

/**
 * What BaseActivity.parseResource calls for each state of a Resource. Only onSuccess must be
 * written; hideErrorMsg set to true keeps the error toast from showing (onError still runs).
 */
public abstract class OnResourceParseCallback<T> {
    public boolean hideErrorMsg;

    public OnResourceParseCallback() {
    }

    public OnResourceParseCallback(boolean hideErrorMsg) {
        this.hideErrorMsg = hideErrorMsg;
    }

    public abstract void onSuccess(T data);

    public void onError(int code, String message) {
    }

    public void onLoading(T data) {
    }

    public void hideLoading() {
    }
}
