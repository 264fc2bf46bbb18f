/*
 * Loads images into views through Glide, and registers this app's Glide module so that URL fetches
 * go through an OkHttp client carrying ProgressInterceptor. Most public set* helpers forward to a
 * full overload, which calls createGlideRequest with one of six layout/shape type codes and then
 * calls into(ImageView). createGlideRequest picks the GIF handling, disk caching,
 * placeholder/error images and a MultiTransformation chain of fit, blur and shape. When a String
 * source comes with a GlideProgressListener, the listener is registered in ProgressInterceptor
 * under the source string, and getRequestListener removes it again when the load fails or
 * succeeds. The GIF helpers decode as GifDrawable and can play once, either reporting the end
 * through an Animatable2Compat callback or through a timer built from the frame delays.
 */
package com.valbevio.bjss.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.glide.progress.GlideProgressListener;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.valbevio.bjss.glide.progress.ProgressInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.OkHttpClient;

@GlideModule
public final class GlideUtil extends AppGlideModule {
    /**
     * Callback for loadOneTimeGif. It is posted on the ImageView once the summed frame delays have
     * elapsed after the GIF resource became ready, and not when the drawable reports that it has
     * stopped.
     */
    public interface GifListener{
        void gifPlayComplete();
    }

    /**
     * Type codes that createGlideRequest switches on to choose the transformation chain. Any other
     * value hits the default branch and adds no transformation.
     */
    private static final int TYPE_FITCENTER = 0x00;  // 原始比例, 不裁剪
    private static final int TYPE_CENTERCROP = 0x01;
    private static final int TYPE_ROUND_FITCENTER = 0x02;
    private static final int TYPE_CORNER_FITCENTER = 0x03;
    private static final int TYPE_ROUND_CENTERCROP = 0x04;
    private static final int TYPE_CORNER_CENTERCROP = 0x05;
    private static final float THUMBNAIL = 0.1f;
    /**
     * Default blurRadius passed to createGlideRequest, where it becomes the radius of
     * BlurTransformation.
     */
    private static final int BLUR = 6;

    /**
     * Replaces Glide's GlideUrl-to-InputStream loader, so network loads of URL models are fetched
     * by an OkHttp client whose interceptor is ProgressInterceptor. That is the same class on
     * which createGlideRequest and download register listeners keyed by the source string.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Keeps the base module's registrations before the loader is replaced on the same
        // registry.
        super.registerComponents(context, glide, registry);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ProgressInterceptor());
        OkHttpClient client = builder.build();
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    /**
     * 功能描述：普通图片加载方式
     * 参数：
     *          src 可是链接也可以是本地资源
     *              imgView 不能为null
     *              iscache 是否缓存，默认不缓存
     */
    public static void setNormalBmp_fitCenter(Context context, Object src, ImageView imageView ,
                                              boolean iscache) {
        // No placeholder or error image (0 means none in createGlideRequest), no blur, decode at
        // view size, and no progress listener.
        setNormalBmp_fitCenter(context, src, 0, 0,
                imageView, false, iscache, false,null);
    }

    /**
     * 功能描述：普通图片加载方式
     * 参数：
     *          src 可是链接也可以是本地资源
     *          placeholder 加载的时候，加载图片
     *          error 加载失败时其他展示的图片
     *          isuseCacheSize 是否使用缓存时的大小
     *              imgView 不能为null
     *              iscache 是否缓存，默认不缓存
     */
    public static void setNormalBmp_fitCenter(Context context, Object src,
                                              int placeholder, int error,
                                              ImageView imageView ,
                                              boolean blur,boolean iscache, boolean isuseCacheSize, GlideProgressListener listener) {
        // createGlideRequest returns null if building the request threw. In that case nothing is
        // loaded and the view keeps its current drawable.
        GlideRequest request = createGlideRequest(context, src, placeholder, error, TYPE_FITCENTER,
                0, blur, BLUR, iscache, isuseCacheSize,listener);
        if (request != null) {
            try {
                // A failure thrown by into() is caught, printed and reported with a short toast.
                // Load failures that happen later are not reported here; they go only to the
                // request listener, if there is one.
                request.into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "图片加载异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 功能描述：居中裁剪图片加载方式
     * 参数：
     *          src 可是链接也可以是本地资源
     *              imgView 不能为null
     *              iscache 是否缓存，默认不缓存
     */
    public static void setNormalBmp_centerCrop(Context context, Object src, ImageView imageView,
                                               boolean iscache) {
        // Same defaults as the short fit-center overload, but routed to TYPE_CENTERCROP.
        setNormalBmp_centerCrop(context, src, 0, 0,
                imageView, false, iscache, false,null);
    }

    /**
     * 功能描述：普通图片加载方式
     * 参数：
     *          src 可是链接也可以是本地资源
     *          placeholder 加载的时候，加载图片
     *          error 加载失败时其他展示的图片
     *          useCacheSize 是否使用缓存时的大小
     *              imgView 不能为null
     *              iscache 是否缓存，默认不缓存
     */
    public static void setNormalBmp_centerCrop(Context context, Object src,
                                               int placeholder, int error,
                                               ImageView imageView,
                                               boolean blur, boolean iscache, boolean useCacheSize, GlideProgressListener listener) {
        // Center-crops to the view bounds, and blurs with radius BLUR only when blur is true.
        GlideRequest request = createGlideRequest(context, src,
                placeholder, error, TYPE_CENTERCROP, 0, blur, BLUR, iscache, useCacheSize,listener);
        if (request != null) {
            try {
                request.into(imageView);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "图片加载异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 功能描述：居中裁剪图片加载方式，模糊半径较大
     * 参数：
     *          src 可是链接也可以是本地资源
     *          placeholder 加载的时候，加载图片
     *          error 加载失败时其他展示的图片
     *          isuseCacheSize 是否使用缓存时的大小
     *              imgView 不能为null
     *              iscache 是否缓存，默认不缓存
     */
    public static void setNormalBmp_centerFriendCrop(Context context, Object src,
                                               int placeholder, int error,
                                               ImageView imageView,
                                               boolean blur,boolean iscache, boolean useCacheSize, GlideProgressListener listener) {
        // Identical to setNormalBmp_centerCrop except for the blur radius, which is 20 instead of
        // BLUR (6). The radius matters only when blur is true.
        GlideRequest request = createGlideRequest(context, src,
                placeholder, error, TYPE_CENTERCROP, 0, blur, 20, iscache, useCacheSize,listener);
        if (request != null) {
            try {
                request.into(imageView);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "图片加载异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Bitmap variant. The bitmap is passed to the full Bitmap overload, which turns it into PNG
     * bytes before loading.
     */
    public static void setNormalBmp_fitCenter(Context context, Bitmap bitmap, ImageView imageView,
                                              boolean iscache) {
        setNormalBmp_fitCenter(context, bitmap, 0, 0,
                imageView, false,iscache, false,null);
    }

    /**
     * 功能描述：普通图片加载方式
     * 参数：
     *          bitmap 要加载的位图
     *          placeholder 加载的时候，加载图片
     *          error 加载失败时其他展示的图片
     *          isuseCacheSize 是否使用缓存时的大小
     *              imgView 不能为null
     *              iscache 是否缓存，默认不缓存
     */
    public static void setNormalBmp_fitCenter(Context context, Bitmap bitmap,
                                              int placeholder, int error,
                                              ImageView imageView ,
                                              boolean blur,boolean iscache, boolean isuseCacheSize, GlideProgressListener listener) {
        // The bitmap is encoded to PNG and the bytes become the Glide model. A byte[] prints as an
        // array reference whose text never ends in "gif", so isGif is false and the static-image
        // path is taken. PNG is lossless, so the quality argument of 100 has no effect.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        // A non-null GlideProgressListener is not registered here, because createGlideRequest only
        // wires progress listeners for String sources.
        GlideRequest request = createGlideRequest(context, bos.toByteArray(), placeholder, error, TYPE_FITCENTER,
                0, blur, BLUR, iscache, isuseCacheSize,listener);
        if (request != null) {
            try {
                request.into(imageView);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "图片加载异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 功能描述：居中裁剪图片加载方式
     * 参数：
     *          bitmap 要加载的位图
     *              imgView 不能为null
     *              iscache 是否缓存，默认不缓存
     */
    public static void setNormalBmp_centerCrop(Context context, Bitmap bitmap,
                                               ImageView imageView,
                                               boolean iscache) {
        // Same as the Object center-crop shortcut, but the bitmap first passes through the PNG
        // encoding of the full overload.
        setNormalBmp_centerCrop(context, bitmap, 0, 0,
                imageView, false, iscache, false,null);
    }

    /**
     * 功能描述：普通图片加载方式
     * 参数：
     *          bitmap 要加载的位图
     *          placeholder 加载的时候，加载图片
     *          error 加载失败时其他展示的图片
     *          useCacheSize 是否使用缓存时的大小
     *              imgView 不能为null
     *              iscache 是否缓存，默认不缓存
     */
    public static void setNormalBmp_centerCrop(Context context, Bitmap bitmap,
                                               int placeholder, int error,
                                               ImageView imageView,
                                               boolean blur, boolean iscache, boolean useCacheSize, GlideProgressListener listener) {
        // Same PNG round trip as the fit-center Bitmap overload, so the caller's Bitmap object is
        // not the one Glide displays.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        GlideRequest request = createGlideRequest(context, bos.toByteArray(),
                placeholder, error, TYPE_CENTERCROP, 0, blur, BLUR, iscache, useCacheSize,listener);
        if (request != null) {
            try {
                request.into(imageView);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "图片加载异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 功能描述：圆型图片加载方式
     * 参数：
     *          src 可是链接也可以是本地资源
     *              imgView 不能为null
     *              iscache 是否缓存，默认不缓存
     */
    public static void setRoundBmp_fitCenter(Context context, Object src, ImageView imageView,
                                             boolean iscache) {
        // Circle crop after fit-center, with no placeholder, error image, blur or progress
        // listener.
        setRoundBmp_fitCenter(context, src,
                0, 0, imageView,
                false, iscache, false,null);
    }

    /**
     * 功能描述：圆型图片加载方式
     * 参数：
     *          src 可是链接也可以是本地资源
     *          placeholder 加载的时候，加载图片
     *          error 加载失败时其他展示的图片
     *          useCacheSize 是否使用缓存时的大小
     *      imgView 不能为null
     *      iscache 是否缓存，默认不缓存
     */
    public static void setRoundBmp_fitCenter(Context context, Object src,
                                             int placeholder, int error,
                                             ImageView imageView,
                                             boolean blur, boolean iscache, boolean isuseCacheSize, GlideProgressListener listener) {
        // TYPE_ROUND_FITCENTER fits the image inside the view first, and then crops it to a circle
        // with a zero-width border.
        GlideRequest request = createGlideRequest(context, src,
                placeholder, error, TYPE_ROUND_FITCENTER, 0, blur, BLUR, iscache, isuseCacheSize,listener);
        if (request != null) {
            try {
                request.into(imageView);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "图片加载异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 功能描述：角型图片加载方式
     * 参数：
     *          src 可是链接也可以是本地资源
     *              imgView 不能为null
     *              iscache 是否缓存，默认不缓存
     *              cornerRadius 画角的半径
     */
    public static void setCornerBmp_fitCenter(Context context, Object src, ImageView imageView,
                                              int cornerRadius,
                                              boolean iscache) {
        // cornerRadius is passed through unchanged. createGlideRequest raises values below 1 to 1,
        // so 0 still gives 1-pixel corners.
        setCornerBmp_fitCenter(context, src,
                0, 0, imageView,
                cornerRadius, false, iscache, false,null);
    }

    /**
     * 功能描述：角型图片加载方式
     * 参数：
     *          src 可是链接也可以是本地资源
     *          placeholder 加载的时候，加载图片
     *          error 加载失败时其他展示的图片
     *          useCacheSize 是否使用缓存时的大小
     *      imgView 不能为null
     *      iscache 是否缓存，默认不缓存
     *      cornerRadius 画角的半径
     */
    public static void setCornerBmp_fitCenter(Context context, Object src,
                                              int placeholder, int error,
                                              ImageView imageView, int cornerRadius,
                                              boolean blur, boolean iscache, boolean isuseCacheSize, GlideProgressListener listener) {
        // Unlike the fit-center overload without corners, this one uses the caller's cornerRadius
        // in RoundedCornersTransformation (margin 0).
        GlideRequest request = createGlideRequest(context, src, placeholder, error,
                TYPE_CORNER_FITCENTER, cornerRadius, blur, BLUR, iscache, isuseCacheSize,listener);
        if (request != null) {
            try {
                request.into(imageView);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "图片加载异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 功能描述：圆型图片加载方式
     * 参数：
     *          src 可是链接也可以是本地资源
     */
    public static void setRoundBmp_centerCrop(Context context, Object src, ImageView imageView, boolean iscache) {
        // Shortcut for a center-cropped circle with no placeholder, error image, blur or listener.
        setRoundBmp_centerCrop(context, src,
                0, 0, imageView, false, iscache, false,null);
    }

    /**
     * 功能描述：圆型图片加载方式
     * 参数：
     *          src 可是链接也可以是本地资源
     *          placeholder 加载的时候，加载图片
     *          error 加载失败时其他展示的图片
     *          useCacheSize 是否使用缓存时的大小
     *      imgView 不能为null
     *      iscache 是否缓存，默认不缓存
     */
    public static void setRoundBmp_centerCrop(Context context, Object src,
                                              int placeholder, int error,
                                              ImageView imageView, boolean blur, boolean iscache, boolean isuseCacheSize, GlideProgressListener listener) {
        // TYPE_ROUND_CENTERCROP center-crops first, then optionally blurs, then circle-crops. The
        // blur therefore runs before the circle edge is cut.
        GlideRequest request = createGlideRequest(context, src, placeholder, error, TYPE_ROUND_CENTERCROP, 0, blur, BLUR, iscache, isuseCacheSize,listener);
        if (request != null) {
            try {
                request.into(imageView);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "图片加载异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 功能描述：圆角图片加载方式
     * 参数：
     *          src 可是链接也可以是本地资源
     */
    public static void setCornerBmp_centerCrop(Context context, Object src, ImageView imageView,
                                               int cornerRadius,
                                               boolean iscache) {
        // The full overload takes isuseCacheSize before iscache, the reverse of the other
        // overloads. Here the second false fills isuseCacheSize, and iscache lands in the iscache
        // slot.
        setCornerBmp_centerCrop(context, src,
                0, 0, imageView, cornerRadius, false, false, iscache,null);
    }

    /**
     * 功能描述：圆角图片加载方式
     * 参数：
     *          src 可是链接也可以是本地资源
     *          placeholder 加载的时候，加载图片
     *          error 加载失败时其他展示的图片
     *          useCacheSize 是否使用缓存时的大小
     *              cornerRadius  画角的半径
     *      imgView 不能为null
     *      iscache 是否缓存，默认不缓存
     */
    public static void setCornerBmp_centerCrop(Context context, Object src,
                                               int placeholder, int error,
                                               ImageView imageView, int cornerRadius,
                                               boolean blur, boolean isuseCacheSize, boolean iscache, GlideProgressListener listener) {
        // The arguments are placed back into createGlideRequest's normal order, with iscache
        // before isuseCacheSize. Callers of this overload must use its own order, blur,
        // isuseCacheSize, iscache.
        GlideRequest request = createGlideRequest(context, src, placeholder, error,
                TYPE_CORNER_CENTERCROP, cornerRadius, blur, BLUR, iscache, isuseCacheSize,listener);
        if (request != null) {
            try {
                request.into(imageView);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "图片加载异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds, but does not start, a request for src. Exceptions thrown while building are logged,
     * and the method then returns null. Disk caching works like this: a GIF source always uses
     * RESOURCE; otherwise iscache false gives NONE, and true keeps Glide's default. isuseCacheSize
     * applies only to non-GIF sources and decodes at SIZE_ORIGINAL instead of the target size.
     * placeholder and error use 0 as "none". Every chain starts with FitCenter or CenterCrop, then
     * BlurTransformation(blurRadius) when blur is set, then the shape transformation.
     */
    public static GlideRequest createGlideRequest(final Context context, final Object src,
                                                  int placeholder, int error, int type,
                                                  int cornerRadius, boolean blur, int blurRadius, boolean isCache, boolean isuseCacheSize, GlideProgressListener listener) {
        try {
            GlideRequests requests = GlideApp.with(context);
            // isGif only checks the text suffix of src, so a GIF URL that does not end in "gif"
            // takes the static-image path.
            if (isGif(src)) {
                requests.asGif();
            }
            GlideRequest request = requests.load(src);
            // Progress is wired only for String models, because the ProgressInterceptor key is
            // src+"". The request listener built by getRequestListener removes that key again when
            // the load succeeds or fails.
            if (src instanceof String && listener != null) {
                ProgressInterceptor.addListener(src + "", listener);
                request.listener(getRequestListener(src, listener));
            }
            if (!isGif(src)) {
                // Cross-fade animation is turned off for static images only. GIF sources skip this
                // block, so override(SIZE_ORIGINAL) is never applied to them either.
                request = request.dontAnimate();
                if (isuseCacheSize) {
                    request = request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                }
            }
            if (placeholder != 0) {
                request = request.placeholder(placeholder);
            }
            if (error != 0) {
                request = request.error(error);
            }
            if (isGif(src)) {
                // GIFs cache only the decoded resource on disk, whatever isCache says.
                request = request.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            } else if (!isCache) {
                request = request.diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            // Every caller except the corner helpers passes 0, so the value used below is at least
            // 1. For example, 0 becomes 1 and 12 stays 12. Every BlurTransformation below takes
            // blurRadius as its radius.
            cornerRadius = Math.max(cornerRadius, 1);
            // The type code chooses the transformation chain, and blur adds BlurTransformation
            // between the fit step and the shape step. In the blurred TYPE_FITCENTER branch,
            // RoundedCornersTransformation also gets cornerRadius, which is at least 1: a caller
            // passing 0 gets 1-pixel corners, while the unblurred branch has no corners.
            switch (type) {
                case TYPE_FITCENTER:
                    if (blur) {
                        request = request.transform(
                                new MultiTransformation(new FitCenter(),
                                        new BlurTransformation(blurRadius),
                                        new RoundedCornersTransformation(cornerRadius, 0)));
                    } else {
                        request = request.transform(new MultiTransformation(new FitCenter()));
                    }
                    break;
                case TYPE_CENTERCROP:
                    if (blur) {
                        request = request.transform(
                                new MultiTransformation(new CenterCrop(),
                                        new BlurTransformation(blurRadius)));
                    } else {
                        request = request.transform(new MultiTransformation(new CenterCrop()));
                    }
                    break;
                // CropCircleWithBorderTransformation(0, 0) cuts a circle with a border width of 0,
                // so no visible ring is drawn.
                case TYPE_ROUND_FITCENTER:
                    if (blur) {
                        request = request.transform(
                                new MultiTransformation(new FitCenter(),
                                        new BlurTransformation(blurRadius),
                                        new CropCircleWithBorderTransformation(0, 0)));
                    } else {
                        request = request.transform(
                                new MultiTransformation(new FitCenter(),
                                        new CropCircleWithBorderTransformation(0, 0)));
                    }
                    break;
                // Corner branches use the caller's radius after the floor of 1. For example, a
                // cornerRadius of 12 with blur on gives FitCenter, then Blur(6), then
                // RoundedCorners(12, 0).
                case TYPE_CORNER_FITCENTER:
                    if (blur) {
                        request = request.transform(
                                new MultiTransformation(new FitCenter(),
                                        new BlurTransformation(blurRadius),
                                        new RoundedCornersTransformation(cornerRadius, 0)));
                    } else {
                        request = request.transform(
                                new MultiTransformation(new FitCenter(),
                                        new RoundedCornersTransformation(cornerRadius, 0)));
                    }
                    break;
                case TYPE_ROUND_CENTERCROP:
                    if (blur) {
                        request = request.transform(
                                new MultiTransformation(new CenterCrop(),
                                        new BlurTransformation(blurRadius),
                                        new CropCircleWithBorderTransformation(0, 0)));
                    } else {
                        request = request.transform(
                                new MultiTransformation(new CenterCrop(),
                                        new CropCircleWithBorderTransformation(0, 0)));
                    }
                    break;
                case TYPE_CORNER_CENTERCROP:
                    if (blur) {
                        request = request.transform(
                                new MultiTransformation(new CenterCrop(),
                                        new BlurTransformation(blurRadius),
                                        new RoundedCornersTransformation(cornerRadius, 0)));
                    } else {
                        request = request.transform(
                                new MultiTransformation(new CenterCrop(),
                                        new RoundedCornersTransformation(cornerRadius, 0)));
                    }
                    break;
                default:
                    break;
            }
            return request;
        } catch (Exception e) {
            L.i("创建GlideRequest异常:" + e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 功能描述：判断传进来的是否是GIF结尾
     * 参数：Object src 文件地址
     * 返回类型：boolean
     */
    public static boolean isGif(Object src) {
        // A null src becomes "null" and returns false. Matching ignores case, so "a.GIF" returns
        // true. Only the ending is checked, so any text ending in "gif" counts, even with no dot
        // before it.
        String fileType = (src + "").toLowerCase();
        if (fileType.endsWith("gif")) {
            return true;
        }
        return false;
    }

    /**
     * Loads src as a Bitmap into a caller-supplied target with AUTOMATIC disk caching. Unlike
     * createGlideRequest, it registers a non-null progress listener under src whatever form src
     * takes. Exceptions are only printed.
     */
    public static void download(Context context, String src, CustomTarget<Bitmap> target, GlideProgressListener listener) {
        try {
            GlideRequest<Bitmap> request = GlideApp.with(context).asBitmap();
            if (listener != null) {
                ProgressInterceptor.addListener(src + "", listener);
                request.listener(getRequestListener(src, listener));
            }
            request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            request.load(src).into(target);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Decodes src as a Bitmap of exactly w by h pixels into the given target, with default caching
     * and no exception handling.
     */
    public static void overrideImg(final Context context, Object src, int w, int h, Target target) {
        GlideApp.with(context).asBitmap().load(src).override(w, h).into(target);
    }

    /**
     * Always decodes as a GIF, whatever the source text is, and caches the decoded resource on
     * disk. A failure thrown at this stage is logged without the exception, and later load
     * failures are not observed.
     */
    public static void setGif(final Context context, final Object src, final ImageView img) {
        try {
            GlideApp.with(context)
                    .asGif()
                    .load(src)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(img);
        } catch (Exception e) {
            L.i("加载GIF异常");
        }
    }

    /**
     * Plays src once as a GIF and calls gifListener after the total of its frame delays. Nothing
     * happens on load failure, because onLoadFailed returns false and no callback is posted.
     */
    public static void loadOneTimeGif(final Context context, final Object src, final ImageView imageView , final GifListener gifListener){
        Glide.with(context).asGif().load(src).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // duration is in milliseconds, as the sum of getDelay(i) over every frame. For
                // example, frames of 100, 100 and 50 give 250, posted from the moment the resource
                // is ready.
                int duration = 0;
                try {
                    // Read the decoder through reflection to sum up the frame delays
                    Field field = GifDrawable.class.getDeclaredField("state");
                    field.setAccessible(true);
                    Field fieldFrameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                    fieldFrameLoader.setAccessible(true);
                    Field fieldF = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                    fieldF.setAccessible(true);
                    Class c = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                    Object decoder = fieldF.get(fieldFrameLoader.get(field.get(resource)));
                    Method method = c.getDeclaredMethod("getDelay", new Class[] { int.class });
                    method.setAccessible(true);
                    // Set after all reflective lookups have succeeded, so a GIF whose delays
                    // cannot be read keeps its default looping.
                    resource.setLoopCount(1);
                    int count = resource.getFrameCount();
                    for (int i = 0; i < count; i++) {
                        int delay = (int) method.invoke(decoder, new Object[] { i });
                        duration += delay;
                    }
                    // The callback is posted on the view's handler, so it runs on the main thread
                    // and is dropped if the view is no longer attached when it would run. A null
                    // gifListener is checked only when the timer fires.
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gifListener != null) {
                                gifListener.gifPlayComplete();
                            }
                        }
                    }, duration);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // Returning false lets Glide still put the drawable into imageView itself.
                return false;
            }
        }).into(imageView);
    }

    /**
     * Loads src as a GIF that plays once and reports its end through the caller's
     * Animatable2Compat callback, which GifDrawable supports. Only the decoded resource is cached
     * on disk.
     */
    public static void setGifOnce(final Context context, final Object src, final ImageView img, final Animatable2Compat.AnimationCallback animationCallback) {
        Glide.with(context).asGif().load(src).diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // Both calls happen before Glide sets the drawable and starts it, because
                // returning false below leaves display to Glide.
                resource.setLoopCount(1);
                resource.registerAnimationCallback(animationCallback);
                return false;
            }
        }).into(img);
    }

    /**
     * Plain fit-center load of a URL string with Glide's default caching and animation, and no
     * progress wiring.
     */
    public static void loadImage(final Context context, String url, final ImageView img) {
        RequestOptions options = new RequestOptions().fitCenter();
        Glide.with(context).load(url).apply(options).into(img);
    }

    /**
     * Wraps a GlideProgressListener in a Glide RequestListener. On each outcome it forwards the
     * callback, then calls onComplete(true or false), then removes the ProgressInterceptor entry
     * keyed by src+"". The removal uses the same key that was used when adding the entry, so both
     * must see the same source text.
     */
    private static RequestListener getRequestListener(final Object src, final GlideProgressListener listener){
        RequestListener requestListener = new RequestListener(){
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                listener.onLoadFailed(e, model, target, isFirstResource);
                listener.onComplete(false);
                ProgressInterceptor.removeListener(src+"");
                // Returning false leaves Glide's normal handling in place, so the error drawable
                // or the loaded image is still set on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                listener.onComplete(true);
                ProgressInterceptor.removeListener(src+"");
                return false;
            }
        };
        return requestListener;
    }
}
