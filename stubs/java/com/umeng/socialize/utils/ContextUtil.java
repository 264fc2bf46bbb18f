// Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no registry serves: holds the application
// context that the share setup (UMShareAPI.get / UMShareUtil.setPlatformConfig) was given.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context c) {
        if (c != null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }

    public static Context getContext() {
        return context;
    }
}
