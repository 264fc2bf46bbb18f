/*
 * Fragment counterpart of ActivityVideo. Subclasses call initPlayer with a PlayerView and an
 * option builder, which are stored in the shared VideoConfig. The lifecycle overrides pause and
 * resume the current player, and on destroy they release every player through GSYVideoManager.
 * Unlike the activity, it records no pause state.
 */
package com.valbevio.bjss.video;

import android.os.Bundle;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.valbevio.bjss.base.BaseFragment;

/**
 * 所有结合视频播放的页面继承该类，初始化播放器
 */
public class BaseFragmentVideo extends BaseFragment {

    //视频播放配置
    protected VideoConfig videoConfig = new VideoConfig();

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        if (videoConfig.getPlayerView() != null)
            videoConfig.getPlayerView().getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (videoConfig.getPlayerView() != null)
            videoConfig.getPlayerView().getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (videoConfig.getOrientationUtils() != null)
            videoConfig.getOrientationUtils().releaseListener();
    }

    public void initPlayer(PlayerView playerView, GSYVideoOptionBuilder gsyVideoOption) {
        videoConfig.setPlayerView(playerView);
        videoConfig.setOrientationUtils(new OrientationUtils(getActivity(), playerView));
//        设置旋转
        videoConfig.getOrientationUtils().setEnable(false);
        gsyVideoOption.build(playerView);
    }

    /**
     * Fragments get no back callback, so the host activity must call this. It returns the player
     * to portrait, then lets GSYVideoManager close any window-fullscreen player, but does not tell
     * the caller whether it did.
     */
    public void onBackPressed() {
        //先返回正常状态
        if (videoConfig.getOrientationUtils() != null)
            videoConfig.getOrientationUtils().backToProtVideo();
        if (GSYVideoManager.backFromWindowFull(getContext())) {
            return;
        }
    }
}
