/*
 * Reads video metadata and the first frame with MediaMetadataRetriever, saves that frame as a
 * JPEG, and sizes a PlayerView from the metadata. getVideoInfo feeds setPlayViewSize, which
 * ignores an info whose width or height is zero, the value left when reading fails. Each retriever
 * is released in a finally block.
 */
package com.valbevio.bjss.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;

import com.valbevio.bjss.video.PlayerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoUtil {
    /***获取第一帧图片*/
    public static String getFirstImgFromVideo(String videoPath, String savePath) {

        MediaMetadataRetriever media = new MediaMetadataRetriever();
        File file = new File(videoPath);
        Bitmap bitmap = null;
        try {
            // A missing file leaves bitmap null, so the method returns null without writing
            // anything.
            if (file.exists()) {
                media.setDataSource(file.getAbsolutePath());
                bitmap = media.getFrameAtTime();
            }
        } finally {
            try {
                media.release();
            } catch (Exception ignore) {
            }
        }

        if (bitmap == null) {
            return null;
        }

        File imageFile = null;
        try {
            // savePath is joined as a plain string, so it needs a trailing separator to name a
            // directory; e.g. "dir/" and "clip.mp4" give "dir/clip.mp4.jpg".
            imageFile = new File(savePath + file.getName() + ".jpg");
            if (!imageFile.exists()) {
                imageFile.getParentFile().mkdirs();
                imageFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting, and opening the stream overwrites any
            // existing file of that name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The path is returned only when the image was written without an IOException.
        return imageFile.getPath();
    }


    /***获取视频信息*/
    public static VideoInfo getVideoInfo(String url) {

        int width = 0, height = 0, rotate = 0;
        long duration = 0;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            retriever.setDataSource(url);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String r = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Duration metadata is in milliseconds, so multiplying by 1000 stores microseconds; if
            // it is absent, parsing throws and every field stays 0.
            duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;

            width = Integer.parseInt(w);
            height = Integer.parseInt(h);

            // A missing or bad rotation only leaves the angle at 0, keeping width, height and
            // duration.
            try {
                rotate = Integer.parseInt(r);
            } catch (Exception ignore) {
            }
        } catch (Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }

        return new VideoInfo(width, height, rotate, duration);
    }


    /**
     * 预览视频, 缩放控件(根据参考宽度和视频宽高比例)
     *
     * @param maxWidth 计算播放器宽度所用的参考宽度
     */
    public static void setPlayViewSize(VideoInfo videoInfo, PlayerView playerView, int maxWidth) {
        if (videoInfo.getHeight() == 0 || videoInfo.getWidth() == 0) {
            return;
        }

        // A recording turned by 90 or 270 degrees shows with its width and height swapped.
        boolean turned = videoInfo.getRotation() % 180 != 0;
        // E.g. 1920x1080 at rotation 90 becomes 1080 wide and 1920 high, so it is treated as
        // portrait.
        int width = turned ? videoInfo.getHeight() : videoInfo.getWidth();
        int height = turned ? videoInfo.getWidth() : videoInfo.getHeight();
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        if (width <= height) {    // 若是竖屏视频
            params.width = (int) (maxWidth * 0.55);
        } else {
            params.width = (int) (maxWidth * 0.75);
        }
        // Height keeps the aspect ratio: with maxWidth 1000 that portrait clip gets width 550 and
        // height 1920/1080*550, truncated to 977.
        params.height = (int) ((height * 1.0 / width) * params.width);
        playerView.setLayoutParams(params);
    }


    /**
     * Immutable holder of width, height, rotation in degrees and duration as filled in by
     * getVideoInfo.
     */
    public static class VideoInfo {

        //视频宽、高、旋转角度、总时长
        private int width, height, rotation;
        private long duration;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getRotation() {
            return rotation;
        }

        public long getDuration() {
            return duration;
        }

        public VideoInfo(int width, int height, int rotation, long duration) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.duration = duration;
        }
    }

}
