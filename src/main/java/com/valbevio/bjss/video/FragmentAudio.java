/*
 * Fragment that builds its own layout in code: a RelativeLayout holding a PlayerViewAudio that
 * spans the full width. If the "url" argument is non-empty, onCreateView already binds that source
 * to the player, and startPlay can later bind a new source and start it. Pause and resume follow
 * the fragment lifecycle, and onDestroy releases every GSYVideoManager player. initView must run
 * before initData, because the orientation helper and the builder need the player view.
 */
package com.valbevio.bjss.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.HashMap;

public class FragmentAudio extends Fragment {

    protected RelativeLayout mView;
    protected OrientationUtils orientationUtils;
    protected boolean isPlay;
    protected boolean isPause;

    private PlayerViewAudio playerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new RelativeLayout(getContext());
        initView();
        bindListener();
        initData();
        return mView;

    }

    private void initView() {
        playerView = new PlayerViewAudio(getContext());
        mView.addView(playerView);
        // addView gives the child default layout params, so getLayoutParams is non-null here. The
        // LinearLayout constants are the same MATCH_PARENT and WRAP_CONTENT values inherited from
        // ViewGroup.
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        playerView.setLayoutParams(layoutParams);
    }

    private void bindListener() {
    }

    private void initData() {
        orientationUtils = new OrientationUtils(getActivity(), playerView);
        //是否旋转
        orientationUtils.setEnable(false);
        GSYVideoOptionBuilder playParams;
        Bundle bundle = getArguments();
        // A missing bundle or an empty url leaves the player unbound until startPlay is called.
        if (bundle != null) {
            String url = bundle.getString("url", "");
            if (!url.equals("")) {
                playParams = setPlayerParams(url);
                playParams.build(playerView);
            }
        }
    }

    /**
     * Each call builds a fresh option set from the given path, binds it to the player and starts
     * playback right away.
     */
    public void startPlay(String playUrl) {
        GSYVideoOptionBuilder playParams = setPlayerParams(playUrl);
        playParams.build(playerView);
        playerView.startPlay();
    }

    public PlayerViewAudio getPlayerView() {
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
    private GSYVideoOptionBuilder setPlayerParams(String video_url) {
        //判断url是本地的mp3路径还是网络视频路径
        String isLocal = video_url;
        if (!video_url.startsWith("http")) {
            isLocal = "file://" + video_url;
        }

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Touch gestures, auto rotation, the Wi-Fi prompt, looping and caching are all off, with
        // normal speed, no extra headers and an empty title.
        gsyVideoOption.setIsTouchWiget(false)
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
                .setUrl(isLocal)
                .setCacheWithPlay(false)
                .setVideoTitle("");

        return gsyVideoOption;
    }

    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null)
            orientationUtils.backToProtVideo();
        if (GSYVideoManager.backFromWindowFull(getContext())) {
            return;
        }
    }
}
