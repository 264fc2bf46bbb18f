package com.valbevio.bjss.numiden;

import android.app.Activity;

import com.valbevio.bjss.base.L;

/**
 * One-key login by the phone number of the SIM card. This build carries no number-auth SDK, so the
 * check always reports that one-key login is not supported, and the callers go on to their other
 * login screens.
 */
public class NumIdenHelper {

    /********************************************* 单例 *********************************************/
    private static NumIdenHelper instance = null;

    private NumIdenHelper() {

    }

    public static NumIdenHelper getInstance() {
        if (instance == null) {
            synchronized (NumIdenHelper.class) {
                if (instance == null) {
                    instance = new NumIdenHelper();
                }
            }
        }
        return instance;
    }
    /********************************************* 单例 *********************************************/

    /**
     * Checks whether one-key login can be used on this device and reports it on the activity's UI
     * thread (callers may ask from a background thread).
     *
     * @param type      the caller's one-key login type
     * @param showLogin whether the one-key login page should open when it is supported
     */
    public void checkSupport(Activity activity, int type, boolean showLogin, final CheckSupportListener listener) {
        L.i("一键登录检查 type=" + type + " showLogin=" + showLogin + "：未接入号码认证，不支持");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.result(false);
                }
            }
        });
    }

    public interface CheckSupportListener {
        void result(boolean isSupported);
    }
}
