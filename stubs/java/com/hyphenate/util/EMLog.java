// Stand-in for the Hyphenate (Easemob) IM SDK's EMLog (io.hyphenate:hyphenate-chat, not on the class path):
// the SDK's logger, here written to android.util.Log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
