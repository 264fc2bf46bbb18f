/*
 * Helper that a screen keeps alongside one player view: it builds GSY option builders for
 * single-page and list playback and restyles the player's fullscreen entry. It also reacts to
 * RecyclerView scrolling, either by releasing an off-screen video or by handing scroll events to a
 * ScrollCalculatorHelper for auto-play. The builders' callbacks read orientationUtils and
 * playerView when each event fires, not when the builder is made, so these may be set before or
 * after building. The mFull flag gates auto-play scroll handling, and both onScrolled helpers
 * refresh the shared first and last visible positions.
 */
package com.valbevio.bjss.video;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class VideoConfig {
    private boolean isPause;
    private OrientationUtils orientationUtils;


    /**
     * Read by the page callbacks and setPlayerStyleNotitleNoback; both skip their work while it is
     * null.
     */
    private PlayerCommonView playerView;

    /**
     * Returns the stored view typed as StandardGSYVideoPlayer, which PlayerCommonView extends.
     */
    public StandardGSYVideoPlayer getPlayerView() {
        return playerView;
    }

    public void setPlayerView(PlayerCommonView playerView) {
        this.playerView = playerView;
    }

    public OrientationUtils getOrientationUtils() {
        return orientationUtils;
    }

    public void setOrientationUtils(OrientationUtils orientationUtils) {
        this.orientationUtils = orientationUtils;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public boolean ismFull() {
        return mFull;
    }

    public void setmFull(boolean mFull) {
        this.mFull = mFull;
    }

    /**
     * When true, autoMode_3_3_setIn_onScrolled skips the auto-play calculation.
     */
    private boolean mFull = false;


    public VideoConfig() {

    }

    public GSYVideoOptionBuilder getVideoOptionsInPage(String url, ImageView imageView, String title) {

        if (!url.startsWith("http")) {
            url = "file://" + url;
            Log.i("test", "类型：本地  URL=" + url);
        } else {
            Log.i("test", "类型：在线  URL=" + url);
        }


        Map<String, String> header = new HashMap<>();

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Touch gestures, automatic rotation, the Wi-Fi tip, caching and looping are all off,
        // playback runs at normal speed, and the request headers end up empty.
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setRotateViewAuto(false)
                .setNeedShowWifiTip(false)
                .setMapHeadData(header)
                .setLockLand(false)
                .setSpeed(1f)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setLooping(false)
                .setNeedLockFull(false)
                .setMapHeadData(new HashMap<String, String>())
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle(title)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    // Orientation following is enabled only once the video is prepared, and only
                    // if an OrientationUtils has been set.
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //方向计算
                        if (orientationUtils != null) {
                            orientationUtils.setEnable(true);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }

                    // Leaves fullscreen whenever playback finishes by itself.
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);

                        if (playerView != null) {
                            playerView.quitFullscreen(playerView.getContext());
                        }
                    }

                })
                .setLockClickListener(new LockClickListener() {
                    // Locking the screen disables orientation following, and unlocking enables it
                    // again.
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            orientationUtils.setEnable(!lock);
                        }
                    }
                });
        return gsyVideoOption;
    }

    /**
     * Starts from the page builder and adds a play tag and list position so the playing item can
     * be identified within its list.
     */
    public GSYVideoOptionBuilder getVideoOptionsInList(final PlayerView playerView,String url, ImageView imageView, String title, String videoTag, int position) {
        GSYVideoOptionBuilder gsyVideoOptionBuilder = getVideoOptionsInPage(url, imageView, title);
        gsyVideoOptionBuilder.setPlayTag(videoTag);
        gsyVideoOptionBuilder.setPlayPosition(position);


        // Sets a new callback in place of the one from getVideoOptionsInPage, so list items mute
        // and unmute instead of driving orientation or leaving fullscreen on completion.
        gsyVideoOptionBuilder.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //静音
                if (!playerView.isIfCurrentIsFullscreen()) { //静音 避免切换和其他情况有声音
                    GSYVideoManager.instance().setNeedMute(true);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // Sound is muted again whenever fullscreen ends.
                GSYVideoManager.instance().setNeedMute(true);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                //全屏不静音
                GSYVideoManager.instance().setNeedMute(false);
                // The first extra argument must be a String and becomes the fullscreen player's
                // title. A non-String value throws ClassCastException, and an empty argument list
                // throws ArrayIndexOutOfBoundsException.
                playerView.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
            }
        });
        return gsyVideoOptionBuilder;
    }


    //隐藏标题和返回键，点击全屏按钮进入全屏
    public void setPlayerStyleNotitleNoback(){
        if (playerView==null){
            return;
        }
        playerView.getTitleTextView().setVisibility(View.INVISIBLE);
        playerView.getBackButton().setVisibility(View.INVISIBLE);
        playerView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.enterfullscreen(playerView.getContext(), true, true);
            }
        });
    }


    /**
     * Refreshed by both onScrolled helpers before each use.
     */
    private int firstVisibleItem, lastVisibleItem;
    //模式1-1：适用于封面模式的快捷入口
    //需要在列表滑动的时候调用，position 现在的位置tag
    public void mMode_1_1_setIn_onScrolled(Activity activity,RecyclerView recyclerView,String position) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            int playPosition = GSYVideoManager.instance().getPlayPosition();
            if (playPosition >= 0) {
                //对应的播放列表TAG
                if (GSYVideoManager.instance().getPlayTag().equals(position)) {

                    //当前播放的位置是否滑出了可见范围
                    if ((playPosition < firstVisibleItem || playPosition > lastVisibleItem)) {
                        //是否全屏
                        if (!GSYVideoManager.isFullState(activity)) {
                            GSYVideoManager.releaseAllVideos();
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }

    }

//    模式3：跟列表自动播放有关
//Recycl的状态
// STATE_FLING（滑动）、STATE_IDLE（停止）、SCROLL_STATE_TOUCH_SCROLL（拖动）// 播放具体范围
//在列表初始化的时候调用，或设置adapter时候调用
    public void autoMode_3_1_prepareAutoPlay(Context context,int position,boolean horizontal){
            if(horizontal){
                playTop_Left=CommonUtil.getScreenHeight(context)/2-CommonUtil.dip2px(context,180);
                playBottom_Right=CommonUtil.getScreenHeight(context)/2+CommonUtil.dip2px(context,180);
                scrollCalculatorHelper=new ScrollCalculatorHelper(position,playTop_Left,playBottom_Right);
            }else {
                playTop_Left=CommonUtil.getScreenWidth(context)/2-CommonUtil.dip2px(context,180);
                playBottom_Right=CommonUtil.getScreenWidth(context)/2+CommonUtil.dip2px(context,180);
                scrollCalculatorHelper=new ScrollCalculatorHelper(position,playTop_Left,playBottom_Right);
            }
    }
//在【onScrollStateChanged】里添加
    private ScrollCalculatorHelper scrollCalculatorHelper;
    /**
     * Does nothing until autoMode_3_1_prepareAutoPlay has created the helper.
     */
    public void autoMode_3_2_setIn_onScrollStateChanged(RecyclerView recyclerView,int newState){
        if(null!=scrollCalculatorHelper ) {
            scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
        }
    }
    //在【调用autoMode_3_1_prepareAutoPlay】的地方
    private int playTop_Left,playBottom_Right;
    //在【onScrolled】里添加
    public void autoMode_3_3_setIn_onScrolled(RecyclerView recyclerView, LinearLayoutManager layoutManager){
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if(!mFull) {
            scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
        }
    }



}
