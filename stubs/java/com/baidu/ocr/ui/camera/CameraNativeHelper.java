// Stand-in for the Baidu OCR UI module (com.baidu.ocr.ui), which no registry serves: the native
// quality-control model used while taking the card's picture. No native library ships here, so init
// answers its callback with the "library not loaded" error.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {
    /** Error code for "the native library could not be loaded". */
    private static final int LOAD_FAILED = 10;

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        if (callback != null) {
            callback.onError(LOAD_FAILED, new UnsatisfiedLinkError("no native quality-control library in this build"));
        }
    }

    public static void release() {
        // Nothing was loaded by init.
    }
}
