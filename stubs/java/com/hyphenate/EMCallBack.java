// Stand-in for the Hyphenate (Easemob) IM SDK's EMCallBack (io.hyphenate:hyphenate-chat, not on the class path: native engine):
// the result callback of an asynchronous SDK call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
