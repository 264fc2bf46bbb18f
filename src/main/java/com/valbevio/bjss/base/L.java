/*
 * Writes info-level logcat messages only when the running app is debuggable, which is checked on
 * every call from the App instance's ApplicationInfo flags. Messages longer than MaxLength
 * characters are split into consecutive chunks under the same tag.
 */
package com.valbevio.bjss.base;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.valbevio.bjss.app.App;

public class L {
    /**
     * 是否打印
     */
    private static final boolean isPrint = false;
    /*** 默认log标签 */
    private static final String defaultTag = "test";

    /*** log最大长度*/
    private static final int MaxLength = 3072;

    // 打印到控制台(使用指定标签，超长内容分段打印)
    @SuppressWarnings("unused")
    public static void i(String tag, Object msg) {
        // 仅调试包打印
        if (!isApkInDebug()) {
            return;
        }
        //设置log内容
        String contents = "" + msg;
        // 没有tag或内容为空则不打印
        if (null == tag || tag.length() == 0 || null == contents || contents.length() == 0) {
            // A null or empty tag, or a msg that renders as an empty string, skips logging; a null
            // msg still prints as "null".
            return;
        }

        if (contents.length() <= MaxLength) {
            Log.i(tag, contents);
        } else {
            int startIndex = 0;
            // Each pass logs the first 3072 characters and then drops them, so a 7000-character
            // message goes out as 3072, 3072 and 856 characters; startIndex stays 0 throughout.
            while (contents.length() > MaxLength) {
                String logContent = contents.substring(startIndex,
                        MaxLength);
                contents = contents.substring(MaxLength);
                Log.i(tag, logContent);
            }
            Log.i(tag, contents);
        }
    }

    // 打印到控制台(标签为：默认标签)
    @SuppressWarnings("unused")
    public static synchronized void i(Object msg) {
        // 仅调试包打印
        if (!isApkInDebug()) {
            return;
        }
        // 调用默认log
        i(defaultTag, msg);
    }

    //判断是否为调试包
    public static boolean isApkInDebug() {
        // Any exception from the lookup is swallowed and the app is treated as not debuggable, so
        // nothing is logged.
        boolean isDebug = false;
        try {
            isDebug = 0 != (App.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception e) {
        }
        return isDebug;
    }
}
