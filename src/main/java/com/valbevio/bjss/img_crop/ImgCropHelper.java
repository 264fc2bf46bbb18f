/*
 * Launches the uCrop cropping screen for one image, from either an Activity or a Fragment, with a
 * fixed aspect ratio. Both overloads build the request the same way, and the crop result comes
 * back through onActivityResult under the given request code.
 */
package com.valbevio.bjss.img_crop;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.UCrop;

public class ImgCropHelper {

    /**
     * 启动裁剪
     *
     * @param activity          Activity
     * @param requestCode       裁剪请求码
     * @param sourceUri         原始文件的uri
     * @param destinationUri    裁剪结果的存储文件的uri
     * @param aspectRatioWidth  裁剪宽度比例
     * @param aspectRatioHeight 裁剪高度比例
     * @param options           裁剪选项
     */
    public static void start(Activity activity, int requestCode, Uri sourceUri, Uri destinationUri, float aspectRatioWidth, float aspectRatioHeight, UCrop.Options options) {
        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        uCrop.withAspectRatio(aspectRatioWidth, aspectRatioHeight);
        // Null options leave uCrop's defaults in place.
        if (options != null) {
            uCrop.withOptions(options);
        }
        uCrop.start(activity, requestCode);
    }

    public static void start(Fragment fragment, int code, Uri sourceUri, Uri destinationUri, float aspectRatioX, float aspectRatioY, UCrop.Options uCropOptions) {
        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        uCrop.withAspectRatio(aspectRatioX, aspectRatioY);
        if (uCropOptions != null) {
            uCrop.withOptions(uCropOptions);
        }
        // Starts from the fragment's host Activity but delivers the result to the fragment's own
        // onActivityResult, so the fragment has to be attached when this is called.
        uCrop.start(fragment.getActivity(), fragment, code);
    }

}
