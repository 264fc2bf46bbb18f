package com.valbevio.bjss.util;

import android.app.Application;
import android.content.Context;

import com.valbevio.bjss.crash.CrashHelper;

/**
 * The crash handler App installs in debug builds. It is crash.CrashHelper without a callback:
 * each crash is written to the crash log, then handled as before (the system or Bugly).
 */
public class CrashHandler {

    private static CrashHandler instance;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        CrashHelper.getInstance().init((Application) context.getApplicationContext(), null);
    }
}
