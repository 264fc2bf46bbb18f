// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager (not served by any registry):
// the one shared android.media.MediaPlayer behind every player view. Only one video plays at a time; the view
// that started it (or the full-screen copy that took it over) gets its events.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.HashMap;
import java.util.Map;

public class GSYVideoManager {

    /** Tag of the container a full-screen player is shown in, inside the activity's content view. */
    public static final String FULLSCREEN_TAG = "gsy_fullscreen_container";

    private static GSYVideoManager videoManager;

    private MediaPlayer mediaPlayer;
    private GSYVideoView listener;
    private Surface surface;
    private boolean prepared;
    private boolean needMute;
    private int bufferedPercent;
    private int playPosition = -1;
    private String playTag = "";

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Stops and frees the player and puts the view that was playing back to its normal state. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYVideoView current = manager.listener;
        manager.releaseMediaPlayer();
        if (current != null) {
            current.onVideoReset();
        }
    }

    /** Leaves window full screen in the activity behind the context; false when none is shown. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup container = findFullContainer(activity);
        if (container == null) {
            return false;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof GSYBaseVideoPlayer) {
                GSYBaseVideoPlayer source = ((GSYBaseVideoPlayer) child).getSourcePlayer();
                if (source != null) {
                    source.clearFullscreenLayout();
                    return true;
                }
            }
        }
        ((ViewGroup) container.getParent()).removeView(container);
        return true;
    }

    public static boolean isFullState(Activity activity) {
        return findFullContainer(activity) != null;
    }

    public static ViewGroup findFullContainer(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        View container = content.findViewWithTag(FULLSCREEN_TAG);
        return container instanceof ViewGroup ? (ViewGroup) container : null;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        applyVolume();
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public GSYVideoView listener() {
        return listener;
    }

    /** Hands the events of the current video to another view (a full-screen copy or its source). */
    public void setListener(GSYVideoView listener) {
        this.listener = listener;
    }

    /** Opens url for the given view; the view hears onPrepared, completion, errors and buffering. */
    public void prepare(Context context, String url, Map<String, String> headers, boolean looping,
                        float speed, String tag, int position, GSYVideoView view) {
        GSYVideoView previous = listener;
        releaseMediaPlayer();
        if (previous != null && previous != view) {
            previous.onVideoReset();
        }
        listener = view;
        playTag = tag == null ? "" : tag;
        playPosition = position;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) return;
            prepared = true;
            applyVolume();
            if (speed != 1f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mp.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            }
            if (listener != null) listener.onPrepared();
        });
        player.setOnCompletionListener(mp -> {
            if (mp != mediaPlayer) return;
            if (listener != null) listener.onAutoCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp != mediaPlayer) return true;
            if (listener != null) listener.onError(what, extra);
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (mp != mediaPlayer) return;
            bufferedPercent = percent;
            if (listener != null) listener.onBufferingUpdate(percent);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mp != mediaPlayer) return false;
            if (listener != null) listener.onInfo(what, extra);
            return false;
        });
        try {
            player.setLooping(looping);
            player.setDataSource(context.getApplicationContext(), Uri.parse(url),
                    headers == null ? new HashMap<String, String>() : headers);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            if (listener != null) listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                player.reset();
            } finally {
                player.release();
            }
        }
        prepared = false;
        bufferedPercent = 0;
        listener = null;
        playTag = "";
        playPosition = -1;
    }

    public boolean isPrepared() {
        return prepared && mediaPlayer != null;
    }

    public void start() {
        if (isPrepared()) mediaPlayer.start();
    }

    public void pause() {
        if (isPrepared() && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void seekTo(int msec) {
        if (isPrepared()) mediaPlayer.seekTo(msec);
    }

    public int getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        return bufferedPercent;
    }

    public int getVideoWidth() {
        return isPrepared() ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return isPrepared() ? mediaPlayer.getVideoHeight() : 0;
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float v = needMute ? 0f : 1f;
            mediaPlayer.setVolume(v, v);
        }
    }
}
