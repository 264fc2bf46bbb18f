/*
 * Loads a shared typeface, tracks the front activity, and reports when the whole app moves between
 * foreground and background. A lifecycle callback counts started activities: each start adds one
 * and each stop takes one away. When the count reaches zero the listener gets onAppBackground, and
 * the next resume sends onAppForeground. The same callback keeps the one-click login screens and
 * the last resumed activity in static fields. A login flag is also held for other code to set and
 * read.
 */
package com.valbevio.bjss.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity;
import com.valbevio.bjss.base.ActivityManager;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.crash.CallBack;
import com.valbevio.bjss.crash.CrashHelper;

public class BaseApp extends Application {
    /**
     * Only one listener is held: setting a new one replaces the old, and null stops the callbacks.
     */
    public void setOnAppForeAndBackgroundListener(OnAppForeAndBackgroundListener onAppForeAndBackgroundListener) {
        this.onAppForeAndBackgroundListener = onAppForeAndBackgroundListener;
    }

    private OnAppForeAndBackgroundListener onAppForeAndBackgroundListener;

    @Override
    public void onCreate() {
        super.onCreate();
        setTypeface(typefacePath);
        registerActivityLifecycleCallbacks();
    }

    private final String typefacePath = "fonts/simhei.ttf";

    private void setTypeface(String typefacePath) {
        try {
            // Any failure, such as a missing asset, is swallowed and leaves typeface null, so
            // callers of getTypeface must handle null.
            typeface = Typeface.createFromAsset(getAssets(), typefacePath);
        } catch (Exception e) {
        }
    }

    /**
     * Holds the most recently started one-click login screen from either SDK. lastResumedActivity holds
     * the last resumed activity. Both are static and keep the activity referenced after it
     * finishes.
     */
    public static Activity loginAuthActivity;

    public Activity current(){
        return lastResumedActivity;
    }
    public static Activity lastResumedActivity;

    private void registerActivityLifecycleCallbacks() {
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // count is the number of started activities not yet stopped. Going from one
                    // activity to another keeps it above zero, because the next one starts before
                    // the previous one stops.
                    count++;
                    // Login screen classes from two SDKs are recognized here, and whichever starts
                    // last overwrites the field.
                    if (activity instanceof LoginAuthActivity || activity instanceof com.cmic.sso.sdk.view.LoginAuthActivity) {
                        loginAuthActivity = activity;
                    }
                    if (activity instanceof AuthWebVeiwActivity) {
                        // Clears system UI hiding flags so the status and navigation bars show on
                        // this web page.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // isBackground starts true, so the first resume after launch also sends
                    // onAppForeground if a listener is already set.
                    if (isBackground) {
                        isBackground = false;
                        if (onAppForeAndBackgroundListener != null) {
                            onAppForeAndBackgroundListener.onAppForeground();
                        }
                    }
                    lastResumedActivity = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // The count > 0 guard keeps a stop without a matching start from pushing the
                    // count negative. For example, with one activity started count is 1, and its
                    // stop brings it to 0 and fires onAppBackground.
                    if (count > 0) {
                        count--;
                        if (count <= 0) {
                            if (onAppForeAndBackgroundListener != null) {
                                onAppForeAndBackgroundListener.onAppBackground();
                                // The flag is set only when a listener exists, so with no listener
                                // the next resume sends no foreground event.
                                isBackground = true;
                            }
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
    }


    /**
     * Sets up CrashHelper so that a crash finishes every activity tracked by ActivityManager and
     * starts the package's launch intent again with CLEAR_TOP.
     */
    private void initCrash() {
        CrashHelper.getInstance()
                .setMessage("系统出现错误")
                .setTime(500L)
                .init(this, new CallBack() {
                    @Override
                    public void onCrash() {
                        L.i(  "=========================="+lastResumedActivity.getLocalClassName());
                        ActivityManager.finishAll();
                        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(launch);
                    }
                });
    }

    private int count = 0;//activity状态标识
    /**
     * This field gates foreground events, while isBackground() is worked out from count, so the
     * two can disagree, for example when no listener was set.
     */
    private boolean isBackground = true;

    /**
     * Returns true whenever no activity is started, including before the first one starts.
     */
    public boolean isBackground() {
        return count <= 0;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        int sdkInt = Build.VERSION.SDK_INT;
    }

    private Typeface typeface;


    public Typeface getTypeface() {
        return typeface;
    }

    private boolean isLogin;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * Both methods are called from the activity lifecycle callbacks, which Android delivers on the
     * main thread.
     */
    public interface OnAppForeAndBackgroundListener {
        /**
         * 回到前台的时候回调
         */
        void onAppForeground();

        /**
         * app在后台的时候回调
         */
        void onAppBackground();

    }
}
