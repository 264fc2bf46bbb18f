/*
 * Opens the Matisse media picker with a fixed grid, orientation, theme and Glide engine, or fires
 * the camera directly. select first asks for storage and camera permissions and opens the picker
 * only once they are granted. selectNotCheckPermission skips that step for callers that already
 * hold them. Picked items and captured photos come back through the Activity's onActivityResult
 * under the caller's request code.
 */
package com.valbevio.bjss.imgselector;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.valbevio.bjss.R;
import com.valbevio.bjss.app.App;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.permission.PermissionHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;
import com.zhihu.matisse.listener.OnCheckedListener;

import java.util.Set;

public class ImgSelector {
    /**
     * Built once when the class loads, so App's instance must exist before ImgSelector is first
     * used. CaptureStrategy hands this authority to FileProvider to make the camera photo URI, so
     * it has to equal the authority the provider is registered under.
     */
    public static final String AUTHORITY = App.getInstance().getPackageName() + ".fileprovider";

    /**
     * 启动图片选择器
     *
     * @param activity           FragmentActivity
     * @param mimeTypeSet        图片类型
     * @param countable          数字显示
     * @param capture            拍摄
     * @param originalEnable     原图
     * @param maxSelectable      最大选择数
     * @param requestCode
     */
    public static void select(FragmentActivity activity, Set<MimeType> mimeTypeSet, boolean countable, boolean capture, boolean originalEnable, int maxSelectable, int requestCode) {
        String[] permissions;
        // Below Android 11 (API 30) write access is requested too; from 11 on, only read and
        // camera are asked for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        }

        PermissionHelper.requestRuntimePermission(activity, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object result) {
                // The permission path always passes true for showSingleMimeType.
                selectNotCheckPermission(activity, mimeTypeSet, true, countable, capture, originalEnable, maxSelectable, requestCode);
            }
        }, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object result) {
                // On denial only a toast is shown and no picker opens.
                ToastUtil.showToast("请开启相机、读写内存卡权限");
            }
        }, permissions);
    }

    /**
     * 启动图片选择器
     *
     * @param activity           FragmentActivity
     * @param mimeTypeSet        图片类型
     * @param showSingleMimeType 在具有显示单元类型选项的多媒体选择器中仅显示单一媒体类型
     * @param countable          数字显示
     * @param capture            拍摄
     * @param originalEnable     原图
     * @param maxSelectable      最大选择数
     * @param requestCode
     */
    public static void selectNotCheckPermission(FragmentActivity activity, Set<MimeType> mimeTypeSet, boolean showSingleMimeType, boolean countable, boolean capture, boolean originalEnable, int maxSelectable, int requestCode) {
        // A limit below 1 returns without opening anything or notifying the caller.
        if (maxSelectable < 1) {
            return;
        }
        Matisse.from(activity)
                // mimeTypes 选择媒体内容
                .choose(mimeTypeSet, false)
                // countable 是否显示数字
                .countable(countable)
                // capture 是否启动捕获功能
                .capture(capture)
                // captureStrategy 是否使用帮助私有路径
                .captureStrategy(new CaptureStrategy(true, AUTHORITY))
                // 最大可选择数
                .maxSelectable(maxSelectable)
                // 每行显示的列数
                .spanCount(3)
                // 方向
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                // 缩略图比例
                .thumbnailScale(0.85f)
                // 加载引擎
                .imageEngine(new Glide4Engine())
                // 原图功能是否开启
                .originalEnable(originalEnable)
                // 开启对单一类型的选择
                .showSingleMediaType(showSingleMimeType)
                // 选取最大图片尺寸
                .maxOriginalSize(10)
                // 主题
                .theme(R.style.Matisse_Dracula)
                // 添加监听
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                    }
                })
                // 设置回调
                .forResult(requestCode);
    }


    /**
     * 跳转相机
     */
    public static String capture_path(Activity activity, CaptureStrategy captureStrategy, int requestCode) {
        // Each call makes its own MediaStoreCompat and sets the strategy before dispatching,
        // because the photo file URI is built from it. It returns the path of the file prepared
        // for the camera. The caller must keep that path, since the helper object is dropped, and
        // the file holds a photo only once the camera activity has finished.
        MediaStoreCompat mMediaStoreCompat = new MediaStoreCompat(activity);
        mMediaStoreCompat.setCaptureStrategy(captureStrategy);
        mMediaStoreCompat.dispatchCaptureIntent(activity, requestCode);
        return mMediaStoreCompat.getCurrentPhotoPath();
    }

    /**
     * Same as capture_path, but returns the content URI of the prepared file instead of its path.
     */
    public static Uri capture_uri(Activity activity, CaptureStrategy captureStrategy, int requestCode) {
        MediaStoreCompat mMediaStoreCompat = new MediaStoreCompat(activity);
        mMediaStoreCompat.setCaptureStrategy(captureStrategy);
        mMediaStoreCompat.dispatchCaptureIntent(activity, requestCode);
        return mMediaStoreCompat.getCurrentPhotoUri();
    }
}
