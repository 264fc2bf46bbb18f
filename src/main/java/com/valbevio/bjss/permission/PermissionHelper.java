/*
 * Asks for external storage read and write permission with RxPermissions and reports the outcome
 * through one of two callbacks. On Android 10 (API 29) and above nothing is requested, and the
 * success callback receives the permission name array. Below that, requestRuntimePermission asks
 * for all names in one combined request and passes the resulting object to the success or failure
 * callback.
 */
package com.valbevio.bjss.permission;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions3.RxPermissions;

public class PermissionHelper {
    public interface PermissionResult{
        void onResult(Object result);
    }

    public static void requestExternalFilesDirPermission(FragmentActivity activity,
                                                         PermissionResult runnableOKValid,
                                                         PermissionResult runnableFailedValid){
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            //Android 10 及以上不申请权限，直接回调成功
            if(runnableOKValid!=null) runnableOKValid.onResult(permissions);
        }else {
            requestRuntimePermission(activity,runnableOKValid,runnableFailedValid,permissions);
        }
    }
    public static void requestRuntimePermission(FragmentActivity activity,
                                                PermissionResult runnableOKValid,
                                                PermissionResult runnableFailedValid,
                                                String... permissions){
        // requestEachCombined emits one combined result whose granted flag is true only when every
        // listed permission was granted. Both callbacks must be non-null on this path because they
        // are invoked without a check.
        new RxPermissions(activity).requestEachCombined(permissions)
                .subscribe(value->{
                    if(value.granted) runnableOKValid.onResult(value);
                    else runnableFailedValid.onResult(value);
                });
    }
}
