/*
 * Plays one video full size in a PlayerView set up through GSYVideoPlayer. onCreateView only
 * builds and styles the player; the source is read from arguments in initData, which runs on every
 * onResume, so each resume rebuilds the options and the orientation helper before playback
 * resumes. OrientationUtils rotation stays disabled until onPrepared reports the video ready, and
 * lock clicks turn it off or back on. onPause pauses the current player, and onDestroy releases
 * all GSY videos and the orientation listener.
 */
package com.valbevio.bjss.media_scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.video.PlayerView;

import java.util.HashMap;

public class FragmentScanVideo extends Fragment {
    /**
     * Replaced on each initData call; the previous instance's listener is released first.
     */
    protected OrientationUtils orientationUtils;
    /**
     * isPlay turns true once onPrepared fires; isPause follows onPause and onResume.
     */
    protected boolean isPlay;
    protected boolean isPause;
    private RelativeLayout mView;
    private PlayerView playerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = new RelativeLayout(getContext());
        initView();
        bindListener();
        return mView;
    }

    private void initView() {
        playerView = new PlayerView(getContext());
        mView.addView(playerView);

        setPlayerStyle();

        // Non-null because addView has just given the player default params.
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        playerView.setLayoutParams(params);
    }

    private void bindListener() {

    }

    private void initData() {
        // Releasing the old helper first keeps repeated onResume calls from stacking orientation
        // listeners.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this.getActivity(), playerView);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        Bundle bundle = getArguments();
        String VIDEO_URL = bundle.getString("video_url", "");
        String VIDEO_THUMB = bundle.getString("video_thumb", "");
        String VIDEO_TITLE = bundle.getString("video_title", "");
        // Width and height arrive as strings; a non-numeric value throws NumberFormatException
        // here.
        int VIDEO_WIDTH = Integer.parseInt(bundle.getString("video_width", "0"));
        int VIDEO_HEIGHT = Integer.parseInt(bundle.getString("video_height", "0"));
        // A fresh ImageView on each call, loaded with the thumbnail and given to the builder as
        // the cover.
        ImageView thumbImageView = new ImageView(getContext());
        GlideUtil.setNormalBmp_fitCenter(getContext(), VIDEO_THUMB, thumbImageView, false);
        // build applies the configured options to the existing playerView rather than creating a
        // new one.
        setPlayerParams(VIDEO_URL, thumbImageView, VIDEO_TITLE).build(playerView);
    }

    private void setPlayerStyle() {
        // INVISIBLE keeps the back button and title in the layout, while GONE removes the
        // fullscreen button entirely.
        playerView.getBackButton().setVisibility(View.INVISIBLE);
        playerView.getTitleTextView().setVisibility(View.INVISIBLE);
        playerView.getFullscreenButton().setVisibility(View.GONE);
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    @Override
    public void onResume() {
        // initData runs before resuming, so the player is configured with the current arguments
        // first.
        initData();
        if (playerView != null) {
            playerView.getCurrentPlayer().onVideoResume(false);
            isPause = false;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (playerView != null) {
            playerView.getCurrentPlayer().onVideoPause();
            isPause = true;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases every GSY player, not only this one, after the fragment's own teardown.
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    private GSYVideoOptionBuilder setPlayerParams(String url, ImageView imageView, String title) {
        String source = url;
        if (!source.startsWith("http")) {
            source = "file://" + source;
        }
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(false)
                //关闭自动旋转
                .setIsTouchWigetFull(false)
                .setRotateViewAuto(false)
                .setNeedShowWifiTip(false)
                .setLockLand(false)
                .setSpeed(1)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setLooping(false)
                .setNeedLockFull(false)
                .setMapHeadData(new HashMap<>())
                .setUrl(source)
                .setCacheWithPlay(false)
                .setVideoTitle(title)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        // Rotation and fullscreen are allowed only once playback is ready.
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isPlay = true;

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            // Returns the screen to portrait after fullscreen ends.
                            orientationUtils.backToProtVideo();
                        }

                    }
                }).setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            // Locking disables rotation and unlocking turns it back on.
                            orientationUtils.setEnable(!lock);
                        }
                    }
                });
        return gsyVideoOption;
    }

    public void onBackPressed() {
        if (orientationUtils != null) {
            // Restores portrait before asking GSYVideoManager to leave window fullscreen.
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this.getContext())) {

        }
    }
}
