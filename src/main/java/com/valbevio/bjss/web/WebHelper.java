package com.valbevio.bjss.web;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

/**
 * WebView setup done once in App.onCreate. From Android 9 a WebView data directory may be used by
 * one process only; the app also runs in other processes (IM, push), so each of those gets its own
 * directory, named after the process.
 */
public class WebHelper {

    public static void initInAppOnCreate(Application app) {
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            if (processName != null && !app.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName.replace(':', '_'));
            }
        }
    }
}
