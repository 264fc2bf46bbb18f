/*
 * Video fragment that builds its own layout in code: a RelativeLayout filled by a PlayerView. In
 * onCreateView it reads the video source, thumbnail address, title and local flag from the
 * arguments. It loads the thumbnail through GlideUtil into a new ImageView and binds all of this
 * to the player. Rotation stays off until the video is prepared, after which the lock button turns
 * it off and on, and leaving fullscreen returns to portrait. Pause and resume follow the fragment
 * lifecycle, and onDestroy releases every GSYVideoManager player.
 */
package com.valbevio.bjss.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.valbevio.bjss.glide.GlideUtil;

import java.util.HashMap;

public class FragmentVideo extends Fragment {

    protected RelativeLayout mView;
    protected OrientationUtils orientationUtils;
    protected boolean isPlay;
    protected boolean isPause;

    /**
     * Created in initView and exposed through getPlayerView. It is non-null once onCreateView has
     * run.
     */
    protected PlayerView playerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new RelativeLayout(getContext());
        initView();
        bindListener();
        initData();
        return mView;

    }

    private void initView() {
        playerView = new PlayerView(getContext());
        mView.addView(playerView);
        // addView supplies default params, so getLayoutParams is non-null here; the player fills
        // its container in both directions.
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        playerView.setLayoutParams(layoutParams);

    }

    private void bindListener() {

    }

    private void initData() {
        orientationUtils = new OrientationUtils(getActivity(), playerView);
        //是否旋转
        orientationUtils.setEnable(false);
        Bundle arguments = getArguments();
        // getArguments is used without a null check, so the fragment must be created with an
        // arguments bundle. Missing keys fall back to empty strings and false.
        String video_url = arguments.getString("video_url", "");
        String image_url = arguments.getString("image_url", "");
        String video_title = arguments.getString("title", "");
        boolean is_local = arguments.getBoolean("isLocal", false);
        ImageView imageView = new ImageView(getContext());
        // This freshly made view is handed to the builder below as the player's thumbnail.
        GlideUtil.setNormalBmp_centerCrop(getContext(), image_url, imageView, false);
        GSYVideoOptionBuilder gsyVideoOption = setPlayerParams(video_url, imageView, video_title, is_local);
        gsyVideoOption.build(playerView);
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    @Override
    public void onResume() {
        if (playerView != null){
            playerView.getCurrentPlayer().onVideoResume(false);
            isPause = false;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (playerView != null){
            playerView.getCurrentPlayer().onVideoPause();
            isPause = true;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    /**
     * 设置播放基本参数
     */
    private GSYVideoOptionBuilder setPlayerParams(String video_url, ImageView imageView, String title, boolean isLocal) {
        //本地视频路径需加file://前缀
        String isLocal_url = video_url;
        if (isLocal) {
            isLocal_url = "file://" + video_url;
        }

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setRotateViewAuto(false)
                .setNeedShowWifiTip(false)
                .setLockLand(false)
                .setSpeed(1f)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setLooping(false)
                .setNeedLockFull(false)
                .setMapHeadData(new HashMap<String, String>())
                .setUrl(isLocal_url)
                .setCacheWithPlay(false)
                .setVideoTitle(title)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Rotation is enabled only once the video is prepared, so before that the
                        // screen keeps its orientation. isPlay records that preparation has
                        // happened.
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Returns the activity to portrait after fullscreen is left.
                        if (orientationUtils != null)
                            orientationUtils.backToProtVideo();
                    }
                }).setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            // Locking the controls turns rotation off (lock true gives
                            // setEnable(false)), and unlocking turns it back on.
                            orientationUtils.setEnable(!lock);
                        }
                    }
                });
        return gsyVideoOption;
    }

    /**
     * The host activity must call this. It returns the player to portrait first, then lets
     * GSYVideoManager close any window-fullscreen player, and does not report whether it did.
     */
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null)
            orientationUtils.backToProtVideo();
        if (GSYVideoManager.backFromWindowFull(getContext())) {
            return;
        }

    }
}
