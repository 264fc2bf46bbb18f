/*
 * Base activity for screens that play video. Subclasses call initPlayer with their player view and
 * option builder, which records both in the shared VideoConfig. The lifecycle overrides then pause
 * and resume the current player and record the pause state. Back first leaves landscape fullscreen
 * before leaving the screen, and onDestroy releases every player held by GSYVideoManager. The
 * BaseActivity hooks are empty, for subclasses to fill.
 */
package com.valbevio.bjss.video;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.valbevio.bjss.base.BaseActivity;

public class ActivityVideo extends BaseActivity {

    //视频播放配置
    protected VideoConfig videoConfig = new VideoConfig();

    /**
     * 若有Activity需要播放视频，则继承该类
     */
    public ActivityVideo() {
    }

    @Override
    protected void setView(Bundle savedInstanceState) {

    }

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

    /**
     * Must be called before the lifecycle methods can control playback; until then getPlayerView
     * is null and they do nothing. Automatic rotation starts disabled.
     */
    public void initPlayer(PlayerCommonView playerCommonView, GSYVideoOptionBuilder gsyVideoOption) {
        videoConfig.setPlayerView(playerCommonView);
        videoConfig.setOrientationUtils(new OrientationUtils(ActivityVideo.this, playerCommonView));
//        设置旋转
        videoConfig.getOrientationUtils().setEnable(false);
        gsyVideoOption.build(playerCommonView);
    }


    @Override
    protected void onPause() {
        if (videoConfig.getPlayerView() != null) {
            videoConfig.getPlayerView().getCurrentPlayer().onVideoPause();
            videoConfig.setPause(true);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (videoConfig.getPlayerView() != null) {
            videoConfig.getPlayerView().getCurrentPlayer().onVideoResume(false);
            videoConfig.setPause(false);
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (videoConfig.getOrientationUtils() != null && videoConfig.getOrientationUtils().getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // In landscape, clicking the player's fullscreen button returns it to normal and the
            // back press is consumed. The player view is set together with the orientation helper
            // in initPlayer.
            videoConfig.getPlayerView().getFullscreenButton().performClick();
            return;
        }
        //释放所有
        if (videoConfig.getPlayerView() != null)
            videoConfig.getPlayerView().setVideoAllCallBack(null);
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GSYVideoManager is a global manager, so this stops every player it holds, not only this
        // screen's.
        GSYVideoManager.releaseAllVideos();
        if (videoConfig.getOrientationUtils() != null)
            videoConfig.getOrientationUtils().releaseListener();
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }
}
