// Stand-in for the Hyphenate (Easemob) IM SDK's EMValueCallBack (io.hyphenate:hyphenate-chat, not on the class path):
// the callback of an SDK call that answers a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
