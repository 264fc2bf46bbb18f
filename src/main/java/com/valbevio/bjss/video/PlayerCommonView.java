package com.valbevio.bjss.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.valbevio.bjss.R;

/**
 * 应用里所有播放器（PlayerView、PlayerViewAudio）的基类：统一样式，以及开始、停止、进入和退出全屏。
 * setStyle 在布局加载后执行，子类覆盖它并先调用 super.setStyle()。
 */
public class PlayerCommonView extends StandardGSYVideoPlayer {

    public PlayerCommonView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PlayerCommonView(Context context) {
        super(context);
    }

    public PlayerCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setStyle();
    }

    /**
     * Base look: 12sp time labels; the back button only shows in the full-screen copy, where it
     * leaves full screen.
     */
    public void setStyle() {
        TextView current = findViewById(R.id.current);
        if (current != null) {
            current.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        TextView total = findViewById(R.id.total);
        if (total != null) {
            total.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        if (getBackButton() != null) {
            getBackButton().setVisibility(isIfCurrentIsFullscreen() ? VISIBLE : GONE);
        }
    }

    /**
     * Plays the url set by the option builder from the start.
     */
    public void startPlay() {
        startPlayLogic();
    }

    /**
     * Stops this player's video and puts it back to its normal state.
     */
    public void stopPlay() {
        release();
    }

    public void enterfullscreen(Context context, boolean hideActionBar, boolean hideStatusBar) {
        startWindowFullscreen(context, hideActionBar, hideStatusBar);
    }

    /**
     * Leaves window full screen in the activity of the context, if it is shown.
     */
    public void quitFullscreen(Context context) {
        GSYVideoManager.backFromWindowFull(context);
    }
}
