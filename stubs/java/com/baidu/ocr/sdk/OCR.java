// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), which no registry serves. The recognition service
// (and the licence it checks) cannot be had here: asking for an access token or a recognition answers
// onError on the main thread, and no licence is held.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    private static OCR instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        answerError(listener, new OCRError("OCR授权失败：识别服务不可用"));
    }

    /** The licence the local quality control is started with; none is held. */
    public String getLicense() {
        return null;
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        answerError(listener, new OCRError("身份证识别服务不可用"));
    }

    public void release() {
        main.removeCallbacksAndMessages(null);
        synchronized (OCR.class) {
            instance = null;
        }
    }

    private void answerError(final OnResultListener<?> listener, final OCRError error) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
