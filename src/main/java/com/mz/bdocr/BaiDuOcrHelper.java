/*
 * Wraps the OCR SDK to photograph and read ID cards. A caller first fetches the access token, then
 * calls createFilePath to pick the image path, then initBeforeScan to load the camera's local
 * quality control. The two scan methods then open the SDK camera for the front or back of the
 * card, and it saves the photo to that shared path. parseIdData then sends a saved image for
 * recognition, and release frees both native parts once scanning is done. The filePath field is
 * the state linking capture to later reads through getSaveFile.
 */
package com.mz.bdocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;

import java.io.File;

public class BaiDuOcrHelper {

    /**
     * Nothing in this class sets the flag except setHasAccessToken, so the caller must update it
     * from its own token callback.
     */
    private boolean hasAccessToken;
    /**
     * Starts empty and is only filled by createFilePath; the scan methods pass whatever value is
     * stored, so createFilePath must run before them.
     */
    private String filePath = "";

    public void initAccessToken(Context context, OnResultListener<AccessToken> onResultListener) {
        OCR.getInstance(context)
                .initAccessToken(onResultListener, context.getApplicationContext());
    }

    public boolean isHasAccessToken() {
        return hasAccessToken;
    }

    public void setHasAccessToken(boolean isIt) {
        this.hasAccessToken = isIt;
    }

    public String getFilePath() {
        return filePath;
    }

    public void createFilePath(Context context) {
        // Builds a new path on each call, for example <app external files>/ocr_cache/<current
        // millis>.jpg, so every capture gets its own file unless the caller reuses the path.
        filePath = context.getExternalFilesDir("ocr_cache").getPath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    public void initBeforeScan(Context context) {
        // Uses the license held by the OCR singleton. Failures are only logged and never thrown or
        // returned, so a caller cannot tell whether this succeeded.
        CameraNativeHelper.init(context, OCR.getInstance(context).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                // Any code other than 10, 11 or 12 is logged as its bare number.
                                msg = String.valueOf(errorCode);
                        }
                        Log.i("test", "本地质量控制初始化错误，错误原因： " + msg);
                    }
                });

    }

    public void ocr_idcard_forground_scan(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        // The camera writes the captured image here, and getSaveFile later reads the same path
        // back.
        intent.putExtra("outputFilePath", filePath);
        intent.putExtra("nativeEnable", true);
        // 本地质量控制模型由initBeforeScan和release手动初始化和释放
        intent.putExtra("nativeEnableManual", true);
        // Only this extra differs from the back-side scan: it asks the camera for the card's
        // front.
        intent.putExtra("contentType", "IDCardFront");
        activity.startActivityForResult(intent, requestCode);
    }

    public void ocr_idcard_background_scan(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath", filePath);
        intent.putExtra("nativeEnable", true);
        // 本地质量控制模型由initBeforeScan和release手动初始化和释放
        intent.putExtra("nativeEnableManual", true);
        intent.putExtra("contentType", "IDCardBack");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The filePath parameter hides the field, so recognition reads the path passed in, not the one
     * built by createFilePath. The outcome reaches the caller only through resultListener.
     */
    public void parseIdData(Context context, int quality, String imgType, String filePath, OnResultListener<IDCardResult> resultListener) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(imgType); // 设置身份证正反面
        param.setDetectDirection(true); // 设置检测身份证朝向
        param.setImageQuality(quality); // 设置图片质量
        OCR.getInstance(context)
                .recognizeIDCard(param, resultListener);
    }

    /**
     * Wraps the current path in a new File without checking that the camera wrote anything there.
     */
    public File getSaveFile() {
        return new File(filePath);
    }

    /**
     * Frees the native camera helper and the OCR singleton together, so initBeforeScan (and the
     * token setup) must run again before another scan.
     */
    public void release(Context context) {
        CameraNativeHelper.release();
        OCR.getInstance(context).release();
    }

}
