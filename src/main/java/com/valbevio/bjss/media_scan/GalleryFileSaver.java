/*
 * Loads an image from a URL with Glide, stamps a watermark onto it and stores the result as a PNG
 * in the shared Pictures/myPhotos collection, reporting the outcome with a toast. download starts
 * the asynchronous load, and its callback passes the bitmap through waterImg and then
 * saveBitmapToGallery. saveBitmapToGallery encodes the whole image in memory, inserts a MediaStore
 * row describing it, and then writes the bytes through the URI that the row returns. The static
 * folder reference is shared by every call.
 */
package com.valbevio.bjss.media_scan;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideApp;
import com.valbevio.bjss.util.ImgUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存图片到本地
 */
public class GalleryFileSaver {

    public static final String PIC_DIR_NAME = "myPhotos";   //图片保存文件夹名称
    /**
     * Resolved once when the class loads; it is used for mkdirs and for the absolute path stored
     * in DATA below Android 10.
     */
    private static File mPicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), PIC_DIR_NAME);


    /**
     * Returns as soon as the request is queued, and the toast appears later from the callback; the
     * catch only sees exceptions thrown while the Glide request is built and started.
     */
    public static void download(final Context context, String url,final String nickName) {
        try {
            GlideApp.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Null here means the source bitmap was already recycled.
                    Bitmap bitmap = waterImg(context, resource,nickName);
                    if (bitmap != null) {
                        // The display name is the current time in milliseconds plus ".png", e.g.
                        // 1234567890123.png.
                        Uri uri = saveBitmapToGallery(context, System.currentTimeMillis() + ".png", bitmap);
                        if (uri == null) {
                            ToastUtil.showToast("保存失败");
                        } else {
                            ToastUtil.showToast("保存成功");
                        }
                    } else {
                        ToastUtil.showToast("保存失败");
                    }
                }

                // The target keeps no reference to the bitmap after onResourceReady, so there is
                // nothing to release.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        } catch (Exception e) {
            ToastUtil.showToast("保存失败");
            e.printStackTrace();
        }
    }

    public static Uri saveBitmapToGallery(Context context, String displayName, Bitmap bitmapImage) {
        OutputStream fos = null;
        try {
            // The PNG is fully encoded before any row exists, so its byte count is known for SIZE;
            // the initial capacity is only a starting size and the buffer grows as needed, and PNG
            // being lossless, the quality argument has no effect.
            ByteArrayOutputStream os = new ByteArrayOutputStream(3686400);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, os);
            // The encoded bytes fill the SIZE column and are written to the new row.
            long length = os.size();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
            // bytes when they are written below.
            os.close();
            // Runs on every save and its result is ignored; below Android 10 the folder must exist
            // for the DATA path to point somewhere real.
            mPicDir.mkdirs();
            File file = new File(mPicDir, displayName);
            String path = file.getAbsolutePath();
            //设置对象
            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            // Android 10 and later refuse DATA on insert: there the row names its folder by RELATIVE_PATH.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + PIC_DIR_NAME);
            } else {
                values.put(MediaStore.Images.Media.DATA, path);
            }
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // MediaStore date columns hold seconds, so 1234567890123 ms is stored as 1234567890.
            long nowTime=System.currentTimeMillis()/1000;
            values.put(MediaStore.Images.Media.DATE_ADDED,nowTime);
            values.put(MediaStore.Images.Media.DATE_MODIFIED,nowTime);
            values.put(MediaStore.Images.Media.DATE_TAKEN,nowTime);
            values.put(MediaStore.Images.Media.SIZE,length);
            values.put(MediaStore.Images.Media.WIDTH,bitmapImage.getWidth());
            values.put(MediaStore.Images.Media.HEIGHT,bitmapImage.getHeight());
            // A null URI means no row was created, and the method returns null before opening any
            // stream.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            // Any exception from opening the stream or writing to it falls to the catch, and the
            // method then returns null.
            fos = resolver.openOutputStream(uri);
            fos.write(os.toByteArray());
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Builds the watermark from views that are never attached to a window and renders them to a
     * bitmap. If nickName is empty, only the background-only icon view is rendered at the fixed
     * size computed below; otherwise the icon and "@ nickname" are laid out in a row that is
     * rendered at its own size. It returns null only when the source is already recycled.
     */
    private static Bitmap waterImg(Context context, Bitmap bitmap,String nickName) {
        Bitmap icon = bitmap;
        if (icon.isRecycled()) {
            return null;
        }
        TextView leftText = new TextView(context);
        leftText.setBackgroundResource(R.drawable.water);
        TextView rightText = new TextView(context);
        rightText.setText("@ "+nickName);
        rightText.setTextColor(Color.parseColor("#FFFFFF"));
        // Both values scale with the image width: a 1080-pixel-wide image gives h = 216 and w =
        // 72.
        int h = (int) (1.0 * bitmap.getWidth() / 5);
        int w = (int) (1.0 * h/3);
        L.i(w);
        // Raw pixels (COMPLEX_UNIT_PX), so the nickname text stays 130 px high whatever the image
        // size.
        int ts=130;
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ts);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // leftText has no text, so everything it renders comes from its background drawable.
        linearLayout.addView(leftText);
        // rightText is added only in the else branch, so an empty nickname produces no "@ " text
        // in the watermark.
        if (StringUtil.isEmpty(nickName)) {
            icon = ImgUtil.getWaterMaskRightBottomBitmap(bitmap, ImgUtil.convertViewToBitmap(leftText, h, w), 10, 10);
        } else {
            linearLayout.addView(rightText);
            icon = ImgUtil.getWaterMaskRightBottomBitmap(bitmap, ImgUtil.convertViewToBitmap(linearLayout), 10, 10);
        }
        return icon;
    }


}
