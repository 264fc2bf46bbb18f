/*
 * Video entry points that report their inputs back as outputs without transforming them,
 * synchronously before returning.
 */
package com.valbevio.bjss.compress.videocompressor;

import com.valbevio.bjss.base.ToastUtil;

import java.io.File;
import java.util.List;

public class VideoCompressHelper {
    public interface MultiCompressListener{
        void onResult(List<String> videos);
    }
    /**
     * Does nothing without a listener. A missing source file shows a toast and returns with no
     * callback; otherwise onStart and onSuccess both receive srcStr.
     */
    public static void compressVideo(String srcStr, String destStr, VideoCompress.CompressListener listener){
        if(listener == null){
            return ;
        }
        File file = new File(srcStr);
        if(!file.exists()){
            ToastUtil.showToast("文件不存在");
            return;
        }
        //暂时没有做视频压缩
        listener.onStart(srcStr);
        listener.onSuccess(srcStr);
    }
    public static void compressVideos(List<String> videos,String cachePath,MultiCompressListener listener){
        if(listener == null){
            return ;
        }
        //这里暂时没做压缩处理，直接返回
        listener.onResult(videos);
    }
}
