/*
 * Static bitmap helpers: publishing a bitmap as a PNG in the shared picture collection, reading an
 * image file's pixel size without decoding its pixels, rendering a view to a bitmap, overlaying a
 * watermark and writing a JPEG file. The helpers share no state except the fixed picture folder
 * used by the gallery save. The bottom-right watermark helper turns its margins into a top-left
 * offset and hands off to the general watermark method. That method shrinks an oversized watermark
 * and recycles the watermark bitmap it draws.
 */
package com.valbevio.bjss.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImgUtil {


    //自定函数----------------------------------------------------------------------------------
    public static final String     PIC_DIR_NAME     = "myPhotos";
    /**
     * 获取保存照片的目录
     */
    private static       File mPicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), PIC_DIR_NAME);

    /**
     * 将图片保存到library中显示出来
     *
     * @return 保存后的Uri，保存失败返回null
     */
    public static Uri saveBitmapToGallery(Context context, String fileName, Bitmap bitmap) {
        OutputStream out = null;
        Uri uri = null;
        try {
            // This in-memory encode supplies the byte count stored in SIZE and the bytes written to
            // the uri. The buffer grows past its initial capacity when needed.
            ByteArrayOutputStream ostream = new ByteArrayOutputStream(3686400);
            // PNG is lossless, so quality 100 has no effect; the encoded bytes are kept in memory
            // until the media row exists and a stream can be opened.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            long size = ostream.size();
            ostream.close();
            // mkdirs returns false without throwing when the folder already exists, so repeated
            // saves go on.
            mPicDir.mkdirs();
            File file = new File(mPicDir, fileName);
            String filePath = file.getAbsolutePath();
            // 获取时间
            long currentTime = System.currentTimeMillis() / 1000;
            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            // Android 10 and later refuse DATA on insert: there the row names its folder by RELATIVE_PATH.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + PIC_DIR_NAME);
            } else {
                values.put(MediaStore.MediaColumns.DATA, filePath); // 路径
            }
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName); // 文件名
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png"); // 文件类型
            values.put(MediaStore.MediaColumns.DATE_ADDED, currentTime);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTime);
            values.put(MediaStore.MediaColumns.DATE_TAKEN, currentTime);
            values.put(MediaStore.MediaColumns.SIZE, size);
            values.put(MediaStore.MediaColumns.WIDTH, bitmap.getWidth());
            values.put(MediaStore.MediaColumns.HEIGHT, bitmap.getHeight());
            // The row is inserted before any bytes are written; a null uri means the provider
            // refused it, and the method returns before opening a stream.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            out = resolver.openOutputStream(uri);
            // Copies the in-memory PNG into the provider's stream; the finally block flushes and
            // closes it on both the success and the exception path.
            ostream.writeTo(out);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in encoding, inserting or writing is printed and reported as a null uri.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return uri;
    }

    /**
     * 用BitmapFactory读取本地图片大小
     * 传入activity  并且图片宽度为屏幕宽度
     * 且高按比例自适应
     */
    public static int[] getLocalImgWidthHeight(Activity activity, String urlImg, boolean isMatchPhone, int decreaseWidthDp)
    {
        int screenWidth = 0 ;
        int customtWidth = 0 ;//加到屏幕宽度上的宽度
        // Screen width is read only when an activity is given and matching is requested; otherwise
        // it stays 0.
        if(activity!=null && isMatchPhone)
        {
            DisplayMetrics dm = new DisplayMetrics();
            //获取屏幕信息
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            // The dp adjustment is converted to pixels and added, so a negative value narrows the
            // target: a 1080 px screen, density 3 and -10 dp give 1080 - 30 = 1050.
            customtWidth = (int) (decreaseWidthDp*dm.density);
            screenWidth =screenWidth+customtWidth;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;      //不返回bitmap对象，只返回outWidth、outHeight
        // With inJustDecodeBounds only the header is read and no pixel memory is allocated; if
        // decoding fails, outWidth and outHeight are -1.
        BitmapFactory.decodeFile(urlImg, options);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        int myImgWidth ;
        int myImgHeight ;
        if(isMatchPhone)
        {
            // The height-to-width ratio keeps the aspect: a 600x400 image on a 1050 px target
            // gives 400/600 ≈ 0.667 and a height of 700. With a null activity the target width is
            // 0, so the height is 0 too.
            double height = (double)imgHeight/imgWidth;
            myImgWidth = screenWidth;
            myImgHeight = (int) (myImgWidth*height);
        }else
        {
            myImgWidth =imgWidth;
            myImgHeight = imgHeight;
        }
        return  new int[]{myImgWidth,myImgHeight};
    }


    /**
     * 用BitmapFactory读取本地图片大小
     * 不传入activity  则返回图片本身的宽高。
     */
    public static int[] getLocalImgWidthHeight(String urlImg){
        // Passing no activity and false skips the screen lookup, so the raw decoded size is
        // returned.
        return getLocalImgWidthHeight(null,urlImg,false,0);
    }


    /**
     * 按传入的宽高测量并布局视图，再绘制成bitmap
     */
    public static Bitmap convertViewToBitmap(View view,int width,int height) {
        // EXACTLY specs force the measured size to the given width and height, and layout then
        // gives getWidth and getHeight those values; a zero width or height makes createBitmap
        // throw.
        view.measure(View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height,View.MeasureSpec.EXACTLY));
        view.layout(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());
        // 定义Bitmap
        Bitmap bt = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bt);
        view.draw(canvas);
        return bt;
    }

    //视图尚无宽高时使用MeasureSpec.UNSPECIFIED测量，测量结果仍为0则使用100x100
    public static Bitmap convertViewToBitmap(View view)
    {
        if (view == null)
        {
            return null;
        }
        Bitmap bitmap = null;
        // A view that already has a size keeps it; only an unsized view is measured, and
        // UNSPECIFIED lets it report the size it wants.
        if (view.getWidth() == 0 || view.getHeight() == 0)
        {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, 	View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            int vwidth = view.getMeasuredWidth();
            int vheigt = view.getMeasuredHeight();
            if (vwidth == 0 || vheigt == 0)
            {
                vwidth = 100;
                vheigt = 100;
            }
            bitmap = Bitmap.createBitmap(vwidth, vheigt, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Requests a fresh layout after drawing, so a view measured and laid out above is sized
        // again by its parent's next pass.
        view.requestLayout();
        return bitmap;
    }

    //========================================================================================//
    /**
     * 其中 bitmap是被处理的原图  watermaskBitmap是要加入到右下角的水印。
     */
    public static Bitmap getWaterMaskRightBottomBitmap(Bitmap bitmap, Bitmap watermaskBitmap,  int paddingRight, int paddingBottom) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int watermaskBitmapWidth = watermaskBitmap.getWidth();
        int watermaskBitmapHeight = watermaskBitmap.getHeight();
        // Turns right and bottom margins into a top-left offset: a 1080-wide image, 200-wide
        // watermark and 20 right margin give left 860. If the watermark is then scaled by s, the
        // shift of 200 × (1 - s) keeps its right edge at 1080 - 20.
        int paddingLeft = bitmapWidth - watermaskBitmapWidth - paddingRight;
        int paddingTop = bitmapHeight - watermaskBitmapHeight - paddingBottom;
        return getWaterMaskBitmap(bitmap, watermaskBitmap, paddingLeft, paddingTop);
    }

    /**
     * 其中 bitmap是被处理的原图  watermaskBitmap是要加入的水印，绘制后水印会被回收。
     *
     * @param paddingLeft 图片离左边的距离
     * @param paddingTop  图片离顶部的距离
     * @return 返回已经处理完的bitmap
     */
    public static Bitmap getWaterMaskBitmap(Bitmap bitmap, Bitmap watermaskBitmap, int paddingLeft, int paddingTop) {
        if (bitmap == null) {
            return null;
        }
        if (watermaskBitmap == null) {
            return null;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (watermaskBitmap.getWidth() > bitmapWidth || watermaskBitmap.getHeight() > bitmapHeight) {
            //水印比原图大时缩小水印，并按缩小的比例偏移位置
            float scale = Math.min(bitmapWidth * 1f / watermaskBitmap.getWidth() * 0.5f, bitmapHeight * 1f / watermaskBitmap.getHeight() * 0.5f);
            paddingLeft += watermaskBitmap.getWidth() * (1-scale);
            paddingTop += watermaskBitmap.getHeight()  * (1-scale);
            Matrix matrix = new Matrix();
            matrix.preScale(scale,scale);
            watermaskBitmap = Bitmap.createBitmap(watermaskBitmap, 0,0,watermaskBitmap.getWidth(),watermaskBitmap.getHeight(), matrix,false);
        }

        // Drawing onto a new ARGB_8888 bitmap leaves the source bitmap untouched.
        Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(watermaskBitmap, paddingLeft, paddingTop, null);
        canvas.save();
        canvas.restore();
        // The bitmap drawn as the watermark is recycled: the caller's watermark when no scaling
        // happened, otherwise only the scaled copy, so the caller's bitmap stays usable.
        if (!watermaskBitmap.isRecycled()) {
            watermaskBitmap.recycle();
        }

        return newBitmap;
    }


    //===================================================================================================================

    /**
     * 保存bitmap到本地
     *
     * @param bitmap
     * @param path
     * @return
     */
    public static File saveBitmapFile(Bitmap bitmap, String path,String imgName ) {
        // The directory in path is not created here; if it is missing, opening the stream fails
        // and null is returned.
        File file = new File(path, imgName);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG has no alpha channel, so transparent pixels are not kept; 100 is the highest
            // JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the stream is closed again to release the file handle, and any error from
            // that close is ignored.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }


}
