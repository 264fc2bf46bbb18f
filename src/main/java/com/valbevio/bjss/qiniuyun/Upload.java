/*
 * Uploads pictures, videos and audio to cloud storage in two steps: first it asks the app server's
 * getQiNiuToken endpoint for upload tokens, sending a bucketType, then it passes the files and
 * tokens to QiNiuYunUploadHelper. Picker entry points take a Matisse result and compress the
 * images. They record each compressed image's width and height, then upload a "big" copy (the
 * original or the compressed file) together with the compressed "small" copy. When the upload
 * succeeds, the returned "url1"/"url2" values are prefixed with a domain from the getters at the
 * bottom and merged with the size info, in list order. Video upload pairs each video with its
 * first frame as a cover in the same way.
 */
package com.valbevio.bjss.qiniuyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.compress.img_compress.ImgCompressHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.ImgUtil;
import com.valbevio.bjss.util.VideoUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Holds no fields; every method is static and relies on the AskServer and QiNiuYunUploadHelper
 * instances it fetches with getInstance.
 */
public class Upload {
    /**
     * Result callback for uploadVideo and the Upload.OnResult form of uploadImgs; onSuccess
     * receives maps of sizes and full URLs, while onFail receives a message string or, after a
     * failed image upload, a map holding the "successed" and "failed" lists.
     */
    public interface OnResult {
        void onSuccess(List list);

        void onFail(Object o);
    }

    /***上传单个视频及其封面***/
    public static void uploadVideo(BaseActivity context, String videoPath, final OnResult onResult, final boolean showLoading) {
        // The loading shown here is stopped only in onCompleted of the listener below.
        if (showLoading) context.showLoading();
        // The first frame is written under the app's external "firstImgOfVideo" directory, and its
        // path becomes the cover that is paired by index with the video.
        final String firstImgFromVideo = VideoUtil.getFirstImgFromVideo(videoPath, context.getExternalFilesDir("firstImgOfVideo").getPath());
        final List<String> videos = new ArrayList<>();
        videos.add(videoPath);
        final List<String> imgs = new ArrayList<>();
        imgs.add(firstImgFromVideo);
        VideoUtil.VideoInfo localVideoWidthHeight = VideoUtil.getVideoInfo(videoPath);
        final Map videoInfo = new HashMap();
        // A recording turned by 90 or 270 degrees is sent with the size it shows at.
        boolean turned = localVideoWidthHeight.getRotation() % 180 != 0;
        // Example: a 1920x1080 recording with rotation 90 is sent as video_width 1080 and
        // video_height 1920; with rotation 0 or 180 the values stay as read.
        videoInfo.put("video_width", turned ? localVideoWidthHeight.getHeight() : localVideoWidthHeight.getWidth());
        videoInfo.put("video_height", turned ? localVideoWidthHeight.getWidth() : localVideoWidthHeight.getHeight());
        // uploadVideos asks for a bucketType 2 token pair and uploads the video and its cover
        // together.
        uploadVideos((Activity) context, videos, imgs, new QiNiuYunUploadHelper.OSSListResultListener() {
            @Override
            public void onGetTokenError() {
                if (onResult != null) onResult.onFail("获取token错误");
            }

            @Override
            public void onSuccess(List<Map> successed) {
                // Exactly one video and cover pair was sent, so a single result map is expected;
                // "url1" is prefixed with the video domain and "url2" with the small-image domain.
                if (successed.size() == 1) {
                    Map videoMap = successed.get(0);
                    // Example: a "url1" of "v.mp4" gives video_url = getVideoDomain() + "v.mp4".
                    videoInfo.put("video_url", getVideoDomain() + videoMap.get("url1"));
                    videoInfo.put("video_thumb", getImgSmallDomain() + videoMap.get("url2"));
                    List list = new ArrayList();
                    list.add(videoInfo);
                    if (onResult!=null)onResult.onSuccess(list);
                }
            }

            @Override
            public void onFail(List<Map> successed, List<Map> failed) {
                if (onResult != null) onResult.onFail("上传失败:" + failed);
            }

            @Override
            public void onCompleted() {
                // Runs after both success and failure, so the loading is closed either way.
                if (showLoading) context.stopLoading();
            }
        });
    }


    /**
     * Uploads one audio file under a single bucketType 0 token; the listener gets the helper's raw
     * results, and no URLs are built here.
     */
    public static void uploadAudio(Activity context, String audioPath, QiNiuYunUploadHelper.OSSListResultListener listener) {
        final List<File> files = new ArrayList<>();
        files.add(new File(audioPath));
        AskServer askServer = AskServer.getInstance(context);
        // getUserId supplies the request parameters, and the bucket type is added to that map
        // before sending.
        Map params = askServer.getUserId();
        params.put("bucketType", "0");
        askServer.request_content(context, "POST_CONTENT", "api", AskServer.url_pro + "/qn/getQiNiuToken", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // When the token request fails, onGetTokenError is followed by onCompleted, so the
                // caller can end any waiting state.
                if (listener != null) {
                    listener.onGetTokenError();
                    listener.onCompleted();
                }
            }

            @Override
            public void success(Object entity) {
                ApiResultEntity resultEntity = (ApiResultEntity) entity;
                if (resultEntity.getStatus() == AskServer.OK) {
                    List list = (List) resultEntity.getData();
                    // bucketType 0 yields one token, which is read as the first element of the
                    // data list.
                    if (list.size() == 1) {
                        // Concatenating with "" turns the element into a String; a null element
                        // would become "null".
                        String token = list.get(0) + "";
                        QiNiuYunUploadHelper.getInstance().uploadFiles(context, files, token, listener);
                    }
                } else if (listener != null) {
                    listener.onGetTokenError();
                    listener.onCompleted();
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    /**
     * Same flow as uploadAudio, but every file in the list is sent under the one token.
     */
    public static void uploadAudios(Activity context, final List<File> audios, final QiNiuYunUploadHelper.OSSListResultListener listener) {
        AskServer askServer = AskServer.getInstance(context);
        Map params = askServer.getUserId();
        params.put("bucketType", "0");
        askServer.request_content(context, "POST_CONTENT", "api", AskServer.url_pro + "/qn/getQiNiuToken", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                if (listener != null) {
                    listener.onGetTokenError();
                    listener.onCompleted();
                }
            }

            @Override
            public void success(Object entity) {
                ApiResultEntity resultEntity = (ApiResultEntity) entity;
                if (resultEntity.getStatus() == AskServer.OK) {
                    List list = (List) resultEntity.getData();
                    if (list.size() == 1) {
                        String token = list.get(0) + "";
                        QiNiuYunUploadHelper.getInstance().uploadFiles(context, audios, token, listener);
                    }
                } else if (listener != null) {
                    listener.onGetTokenError();
                    listener.onCompleted();
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }


    /***上传多个视频+封面***
     *
     * @param imgs 视频封面(与视频一一对应)
     */
    public static void uploadVideos(Activity context, List<String> videos, List<String> imgs, QiNiuYunUploadHelper.OSSListResultListener listener) {
        // bucketType 2 is expected to return two tokens: the first for the videos and the second
        // for their covers.
        AskServer askServer = AskServer.getInstance(context);
        Map userId = askServer.getUserId();
        userId.put("bucketType", "2");
        askServer.request_content(context, "POST_CONTENT", "api", AskServer.url_pro + "/qn/getQiNiuToken", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                if (listener != null) {
                    listener.onGetTokenError();
                    listener.onCompleted();
                }
            }

            @Override
            public void success(Object entity) {
                ApiResultEntity resultEntity = (ApiResultEntity) entity;
                if (resultEntity.getStatus() == AskServer.OK) {
                    List list = (List) resultEntity.getData();
                    // Files are only uploaded when both tokens are present.
                    if (list.size() == 2) {
                        String videosToken = list.get(0) + "";
                        String imgsToken = list.get(1) + "";
                        List<File> videosFile = new ArrayList<>();
                        // Paths are wrapped as File objects with no existence check, in the
                        // caller's order, so index i of videos stays matched with index i of imgs.
                        for (int i = 0; i < videos.size(); i++) {
                            videosFile.add(new File(videos.get(i)));
                        }
                        List<File> imgsFile = new ArrayList<>();
                        for (int i = 0; i < imgs.size(); i++) {
                            imgsFile.add(new File(imgs.get(i)));
                        }
                        // uploadFilesTogether receives the videos and covers as parallel lists,
                        // each with its own token.
                        QiNiuYunUploadHelper.getInstance().uploadFilesTogether(context, videosFile, videosToken, imgsFile, imgsToken, listener);
                    }
                } else if (listener != null) {
                    listener.onGetTokenError();
                    listener.onCompleted();
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    public static void uploadImgs(BaseActivity activity, final Intent data, final boolean showLoading, final Upload.OnResult onResult) {
        // A null picker result returns at once, with no loading shown and no callback.
        if (data == null) return;
        // Called before the filter below reads the "isUploadGig" preference.
        AppUtil.getIsUpdateGif(activity);
        List<String> imgUrls = Matisse.obtainPathResult(data);

        List<String> imgUrls_new = new ArrayList<>();

        // GIFs are kept only when the "isUploadGig" preference is true; otherwise each one is
        // dropped with a toast. Example: three picks including one GIF with the flag false give
        // two paths and one toast.
        for (int i = 0; i < imgUrls.size(); i++) {
            if (GlideUtil.isGif(imgUrls.get(i))) {
                //该用户开通了上传gif图片的权限
                if (new SPUtil(activity).getValue("isUploadGig", false)) {
                    imgUrls_new.add(imgUrls.get(i));
                } else {
                    ToastUtil.showToast("会员或者点亮上传GIF任务才可以上传动图");
                }
            } else {
                imgUrls_new.add(imgUrls.get(i));
            }

        }

        // The Matisse list is refilled in place with the filtered paths, so the original-state
        // branch later uploads only the kept images.
        imgUrls.clear();
        if (imgUrls_new.size() > 0) {
            imgUrls.addAll(imgUrls_new);
        }

        // If every pick was a blocked GIF, the method returns before loading starts and without
        // calling onResult.
        if (imgUrls.size() == 0) return;

        if (showLoading) activity.showLoading();
        // compressInfos is built in the order of the compressed files and is later matched by
        // index with the upload results.
        ImgCompressHelper.compressImgs(activity, imgUrls, new ImgCompressHelper.OnCompressCompleteListener() {
            @Override
            public void OnCompressComplete(List<File> files) {
                List compressInfos = new ArrayList();
                for (int i = 0; i < files.size(); i++) {
                    Map info = new HashMap();
                    // The two-element array is read as width at index 0 and height at index 1, as
                    // the keys show.
                    int[] wh = ImgUtil.getLocalImgWidthHeight(files.get(i).getPath());
                    info.put("img_width", wh[0]);
                    info.put("img_height", wh[1]);
                    compressInfos.add(info);
                }
                // If the user chose to send originals, the picked paths are uploaded as the big
                // images; otherwise the compressed files are uploaded. Either way, the compressed
                // files are uploaded as the small images.
                boolean obtainOriginalState = Matisse.obtainOriginalState(data);
                final List fileRealPaths;
                if (obtainOriginalState) {
                    fileRealPaths = imgUrls;
                } else {
                    fileRealPaths = new ArrayList();
                    for (int i = 0; i < files.size(); i++) {
                        File file = files.get(i);
                        if (file != null && file.exists()) {
                            fileRealPaths.add(file.getPath());
                        } else {
                            // A missing compressed file still gets a placeholder path, so this
                            // list keeps the same length and index order as files.
                            fileRealPaths.add("img_path_error");
                        }
                    }
                }
                L.i(obtainOriginalState + "====");

                QiNiuYunUploadHelper.OSSListResultListener httpResult = new QiNiuYunUploadHelper.OSSListResultListener() {
                    @Override
                    public void onGetTokenError() {
                        ToastUtil.showToast("上传失败:获取token错误");
                        if (onResult != null) onResult.onFail("上传失败:获取token错误");
                    }

                    @Override
                    public void onSuccess(List<Map> successed) {
                        // Each size entry needs exactly one upload result; if the counts differ,
                        // onFail is reported instead of a partial merge.
                        if (compressInfos.size() == successed.size()) {
                            List result = new ArrayList();
                            for (int i = 0; i < successed.size(); i++) {
                                Map map = successed.get(i);
                                //采取这种写法，是为了合并压缩图片信息和上传结果信息
                                Map info = (Map) compressInfos.get(i);
                                // Example: "url1" "a.jpg" and "url2" "a_s.jpg" give img_url_big =
                                // getImgBigDomain() + "a.jpg" and img_url_small =
                                // getImgSmallDomain() + "a_s.jpg".
                                info.put("img_url_big", getImgBigDomain() + map.get("url1"));
                                info.put("img_url_small", getImgSmallDomain() + map.get("url2"));
                                result.add(info);
                            }
                            if (onResult != null) onResult.onSuccess(result);
                        } else if (onResult != null) {
                            onResult.onFail("...");
                        }

                    }

                    @Override
                    public void onFail(List<Map> successed, List<Map> failed) {
                        // Both lists are passed on, so the caller can see which files did upload
                        // before the failure.
                        ToastUtil.showToast("上传失败:" + failed);
                        if (onResult != null) {
                            Map err = new HashMap();
                            err.put("successed", successed);
                            err.put("failed", failed);
                            onResult.onFail(err);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (showLoading) activity.stopLoading();
                    }
                };

                // The five-argument overload gets the bucketType 1 token pair and uploads the big
                // and small images together.
                uploadImgs(activity, AskServer.getInstance(activity), fileRealPaths, files, httpResult);
            }
        });
    }

    /**
     * 上传照片
     */
    public static void uploadImgs(BaseActivity activity, final Intent data, final MediaContainer mc, final boolean showLoading) {
        // Unlike the Upload.OnResult overload, this one neither filters GIFs nor returns on an
        // empty pick; successful results are added to the MediaContainer.
        if (data == null) return;
        List<String> imgUrls = Matisse.obtainPathResult(data);
        if (showLoading) activity.showLoading();
        ImgCompressHelper.compressImgs(activity, imgUrls, new ImgCompressHelper.OnCompressCompleteListener() {
            @Override
            public void OnCompressComplete(List<File> files) {
                List compressInfos = new ArrayList();
                for (int i = 0; i < files.size(); i++) {
                    Map info = new HashMap();
                    int[] wh = ImgUtil.getLocalImgWidthHeight(files.get(i).getPath());
                    info.put("img_width", wh[0]);
                    info.put("img_height", wh[1]);
                    compressInfos.add(info);
                }
                List fileRealPaths;
                boolean obtainOriginalState = Matisse.obtainOriginalState(data);
                if (obtainOriginalState) {
                    fileRealPaths = imgUrls;
                } else {
                    fileRealPaths = new ArrayList();
                    for (int i = 0; i < files.size(); i++) {
                        File file = files.get(i);
                        if (file != null && file.exists()) {
                            fileRealPaths.add(file.getPath());
                        } else {
                            fileRealPaths.add("img_path_error");
                        }
                    }
                }

                QiNiuYunUploadHelper.OSSListResultListener httpResult = new QiNiuYunUploadHelper.OSSListResultListener() {
                    @Override
                    public void onGetTokenError() {
                        ToastUtil.showToast("上传失败:获取token错误");
                    }

                    @Override
                    public void onSuccess(List<Map> successed) {
                        List list = new ArrayList();
                        for (int i = 0; i < successed.size(); i++) {
                            Map map = successed.get(i);
                            //采取这种写法，是为了合并压缩图片信息和上传结果信息
                            Map info = (Map) compressInfos.get(i);
                            // Each entry is tagged "type_img" before it is added to the container.
                            info.put("type", "type_img");
                            info.put("img_url_big", getImgBigDomain() + map.get("url1"));
                            info.put("img_url_small", getImgSmallDomain() + map.get("url2"));
                            list.add(info);
                        }
                        // Uploaded entries are appended, then the adapter is refreshed, so the new
                        // tiles show.
                        mc.addAll(list);
                        mc.getAdapter().notifyDataSetChanged();
                        // The container is hidden when its list is empty after the update, and
                        // shown otherwise.
                        if (mc.getList().size() == 0) {
                            mc.setVisibility(View.GONE);
                        } else {
                            mc.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(List<Map> successed, List<Map> failed) {
                        ToastUtil.showToast("上传失败:" + failed);
                    }

                    @Override
                    public void onCompleted() {
                        if (showLoading) activity.stopLoading();
                    }
                };

                uploadImgs(activity, AskServer.getInstance(activity), fileRealPaths, files, httpResult);
            }
        });
    }

    /**
     * Uploads one picked image and, on success, writes its URLs and size into the caller's imgMap
     * and shows the small image in imageView.
     */
    public static void uploadImg(BaseActivity activity, final Intent data, final ImageView imageView, final Map imgMap, final boolean showLoading) {
        if (data == null) return;
        final List<String> imgUrls = Matisse.obtainPathResult(data);
        if (showLoading) activity.showLoading();
        ImgCompressHelper.compressImgs(activity, imgUrls, new ImgCompressHelper.OnCompressCompleteListener() {
            @Override
            public void OnCompressComplete(List<File> files) {
                if (files != null && files.size() != 0) {
                    String lowerCase = files.get(0).getPath().toLowerCase();
                    // The extension check is case-insensitive because of toLowerCase; a path
                    // ending in "GIF" is rejected too.
                    if (lowerCase.endsWith("gif")) {
                        ToastUtil.showToast("封面不能上传动图哦");
                        // The upload is skipped here, and only its onCompleted would otherwise
                        // stop the loading, so it is stopped directly before returning.
                        if (showLoading) activity.stopLoading();
                        return;
                    }
                }
                final Map imgInfo = new HashMap();
                // Only the first compressed file's size is recorded, to match the single result
                // expected below.
                int[] wh = ImgUtil.getLocalImgWidthHeight(files.get(0).getPath());
                imgInfo.put("img_width", wh[0]);
                imgInfo.put("img_height", wh[1]);
                List fileRealPaths;
                boolean obtainOriginalState = Matisse.obtainOriginalState(data);
                if (obtainOriginalState) {
                    fileRealPaths = imgUrls;
                } else {
                    fileRealPaths = new ArrayList();
                    for (int i = 0; i < files.size(); i++) {
                        File file = files.get(i);
                        if (file != null && file.exists()) {
                            fileRealPaths.add(file.getPath());
                        } else {
                            fileRealPaths.add("img_path_error");
                        }
                    }
                }

                QiNiuYunUploadHelper.OSSListResultListener httpResult = new QiNiuYunUploadHelper.OSSListResultListener() {
                    @Override
                    public void onGetTokenError() {
                        ToastUtil.showToast("上传失败:获取token错误");
                    }

                    @Override
                    public void onSuccess(List<Map> successed) {
                        // imgMap is updated only when exactly one result comes back; the size keys
                        // are merged in after the two URLs.
                        if (successed.size() == 1) {
                            Map map = successed.get(0);
                            imgMap.put("img_url_big", getImgBigDomain() + map.get("url1"));
                            imgMap.put("img_url_small", getImgSmallDomain() + map.get("url2"));
                            imgMap.putAll(imgInfo);

                            // The small URL just stored is loaded into the view with a center
                            // crop.
                            GlideUtil.setNormalBmp_centerCrop((Context) activity, imgMap.get("img_url_small"), imageView, true);
                        }

                    }

                    @Override
                    public void onFail(List<Map> successed, List<Map> failed) {
                        ToastUtil.showToast("上传失败:" + failed);
                    }

                    @Override
                    public void onCompleted() {
                        if (showLoading) activity.stopLoading();
                    }
                };

                uploadImgs(activity, AskServer.getInstance(activity), fileRealPaths, files, httpResult);
            }
        });
    }

    /***上传多个图片+压缩图****
     *
     * @param bigImgs 原图
     * @param smallImgs 压缩图
     */
    public static void uploadImgs(Activity context, AskServer askServer, List<String> bigImgs, List<File> smallImgs, QiNiuYunUploadHelper.OSSListResultListener listener) {
        // bucketType 1 is expected to return two tokens: the first for the big images and the
        // second for the small ones.
        Map userId = askServer.getUserId();
        userId.put("bucketType", "1");
        askServer.request_content(context, "POST_CONTENT", "api", AskServer.url_pro + "/qn/getQiNiuToken", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                if (listener != null) {
                    listener.onGetTokenError();
                    listener.onCompleted();
                }
            }

            @Override
            public void success(Object entity) {
                ApiResultEntity resultEntity = (ApiResultEntity) entity;
                if (resultEntity.getStatus() == AskServer.OK) {
                    List list = (List) resultEntity.getData();
                    // Files are only uploaded when both tokens are present.
                    if (list.size() == 2) {
                        String bigToken = list.get(0) + "";
                        String smallToken = list.get(1) + "";
                        List<File> bigFiles = new ArrayList<>();
                        // Big images arrive as paths and are wrapped as File objects; the small
                        // images are already Files, and the two lists stay paired by index.
                        for (int i = 0; i < bigImgs.size(); i++) {
                            bigFiles.add(new File(bigImgs.get(i)));
                        }
                        QiNiuYunUploadHelper.getInstance().uploadFilesTogether(context, bigFiles, bigToken, smallImgs, smallToken, listener);
                    }
                } else {
                    if (listener != null) {
                        listener.onGetTokenError();
                        listener.onCompleted();
                    }
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }


    /**
     * The img_url_small of every uploaded image in the container, in order. The add tile and
     * entries without a small url are left out.
     */
    public static List getSmallImgList(MediaContainer mc) {
        List smallList = new ArrayList();
        List pureList = mc.getPureList();
        for (int i = 0; i < pureList.size(); i++) {
            // Prefixing with "" turns a missing or null value into "null", which the check below
            // then drops along with empty strings.
            String small = "" + ((Map) pureList.get(i)).get("img_url_small");
            if (!small.equals("") && !small.equals("null")) {
                smallList.add(small);
            }
        }
        return smallList;
    }

    /**
     * The same urls joined with ",", the form the "url" field carries; "" when there is none.
     */
    public static String getSmallImgString(MediaContainer mc) {
        List smallList = getSmallImgList(mc);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < smallList.size(); i++) {
            // A comma goes only between items. Example: ["a","b"] gives "a,b", and one item gives
            // no comma.
            if (i > 0) {
                sb.append(",");
            }
            sb.append(smallList.get(i));
        }
        return sb.toString();
    }

    /**
     * Each domain getter returns the test host when AskServer.isTestDomain() is true and the
     * production host otherwise; every value ends in "/", so an upload key is appended directly.
     */
    public static String getVideoDomain() {
        if (AskServer.isTestDomain()) {
            return "http://test.original.videos.media-cdn.example/";
        }
        return "http://original.videos.media-cdn.example/";
    }

    /**
     * Prefix for "url1", the big-image result.
     */
    public static String getImgBigDomain() {
        if (AskServer.isTestDomain()) {
            return "http://test.original.image.media-cdn.example/";
        }
        return "http://original.image.media-cdn.example/";
    }

    /**
     * Prefix for "url2", the small-image or cover result.
     */
    public static String getImgSmallDomain() {
        if (AskServer.isTestDomain()) {
            return "http://test.archive.image.media-cdn.example/";
        }
        return "http://archive.image.media-cdn.example/";
    }

    /**
     * Audio domain, chosen by the same test-host check.
     */
    public static String getAudioDomain() {
        if (AskServer.isTestDomain()) {
            return "http://test.voice.media-cdn.example/";
        }
        return "http://voice.media-cdn.example/";
    }

}
