/*
 * Splits a list of media paths into JPEG images and MP4 videos by file suffix, hands each group to
 * its own compressor, and rebuilds the outputs into one list in the caller's original order. Both
 * completion callbacks share the two output lists, the result list and the expected total.
 * Whichever callback sees the combined size reach that total does the merge and notifies the
 * listener. Paths with any other suffix are left out of both the total and the result.
 */
package com.valbevio.bjss.compress;

import android.content.Context;

import com.valbevio.bjss.compress.img_compress.ImgCompressHelper;
import com.valbevio.bjss.compress.videocompressor.VideoCompressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImgVideoCompressHelper {
    public interface OnImgVideoCompressedListener{
        void onCompleted(List<String> results);
    }
    /**
     * A null or empty list returns without ever calling the listener. Suffix checks are
     * case-sensitive, so a path ending in JPG or MP4 in capitals is treated as unsupported.
     */
    public static void compressImgsVideos(Context context, List<String> paths,OnImgVideoCompressedListener onImgVideoCompressedListener){
        if(paths == null || paths.size() == 0){
            return ;
        }
        List<String> imgs = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        for (int i = 0;i<paths.size();i++){
            String path = paths.get(i);
            if(path.endsWith("jpg") || path.endsWith("jpeg")){
                imgs.add(path);
            }else if(path.endsWith("mp4")){
                videos.add(path);
            }
        }
        List<File> imagesCompressed = new ArrayList<>();
        List<String> videosCompressed = new ArrayList();
        List<String> result = new ArrayList<>();
        // Example: [a.jpg, b.mp4, c.png] gives imgs [a.jpg], videos [b.mp4] and count 2, so the
        // result will hold two entries.
        int count = imgs.size() + videos.size();
        // With nothing supported to compress the listener still gets an empty list, unlike the
        // null or empty input case above.
        if(count == 0){
            if(onImgVideoCompressedListener != null){
                onImgVideoCompressedListener.onCompleted(result);
            }
            return ;
        }
        // Each callback builds the result only when the combined count reaches the number of images
        // and videos, so it does not matter which one finishes first.
        if(imgs.size() != 0){
            ImgCompressHelper.compressImgs(context, imgs, new ImgCompressHelper.OnCompressCompleteListener() {
                @Override
                public void OnCompressComplete(List<File> files) {
                    imagesCompressed.addAll(files);
                    if(imagesCompressed.size()+videosCompressed.size() == count){
                         //全部压缩完成
                        for(int i = 0; i< paths.size(); i++){
                            String path = paths.get(i);
                            if(path.endsWith("jpg") || path.endsWith("jpeg")){
                                result.add(imagesCompressed.get(0).getPath());
                                imagesCompressed.remove(0);
                            }else if(path.endsWith("mp4")){
                                result.add(videosCompressed.get(0));
                                videosCompressed.remove(0);
                            }
                        }
                        if(onImgVideoCompressedListener != null){
                            onImgVideoCompressedListener.onCompleted(result);
                        }
                    }
                }
            });
        }
        if(videos.size() != 0){
            // Videos target the app cache directory path. compressVideos calls back before
            // returning, with the input paths unchanged.
            VideoCompressHelper.compressVideos(videos, context.getCacheDir().getPath(), new VideoCompressHelper.MultiCompressListener() {

                @Override
                public void onResult(List<String> videos) {
                    videosCompressed.addAll(videos);
                    if(imagesCompressed.size()+videosCompressed.size() == count){
                        //全部压缩完成
                        for(int i = 0; i< paths.size(); i++){
                            String path = paths.get(i);
                            if(path.endsWith("jpg") || path.endsWith("jpeg")){
                                result.add(imagesCompressed.get(0).getPath());
                                imagesCompressed.remove(0);
                            }else if(path.endsWith("mp4")){
                                result.add(videosCompressed.get(0));
                                videosCompressed.remove(0);
                            }
                        }
                        if(onImgVideoCompressedListener != null){
                            onImgVideoCompressedListener.onCompleted(result);
                        }
                    }
                }
            });
        }
    }

}
