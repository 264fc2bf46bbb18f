// Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no registry serves. No share or sign-in
// platform app is reached from here: answers are posted to the main thread for the screen that asked, and
// dropped when that screen releases the API.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing was handed to another app, so there is no pending share or authorization to complete.
    }

    /** Posts an answer for the given screen to the main thread. */
    public void answer(Activity activity, Runnable answer) {
        main.postAtTime(answer, activity, SystemClock.uptimeMillis());
    }

    /** Drops the answers still pending for the given screen. */
    public void release(Activity activity) {
        main.removeCallbacksAndMessages(activity);
    }
}
