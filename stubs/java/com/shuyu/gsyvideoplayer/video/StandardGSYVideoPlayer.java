// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer (not served by any registry):
// the standard player view (layout res/layout/gsy_video_layout_standard.xml). Per state it shows or hides the
// start button, loading circle, thumbnail, top and bottom bars; while playing a tap on the picture shows the bars,
// which hide again after a few seconds (the thin bottom_progressbar shows instead).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.valbevio.bjss.R;

/**
 * Unlike the library's standard player, this stub has no volume, brightness or seek gesture
 * dialogs; only taps while playing toggle the bars.
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    private static final int DISMISS_CONTROL_MS = 2500;

    // no initialisers: init() runs from the super constructor, before they would
    private Runnable mDismissControlTask;
    private boolean mControlsShown;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * The lock button is hidden here, and nothing in this class shows it again, whereas the
     * library shows it in full screen when full-screen locking is enabled.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        if (mLockScreen != null) {
            mLockScreen.setVisibility(GONE);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gsy_video_layout_standard;
    }

    /**
     * Uses the platform's play and pause icons and has no error image, unlike the library, which
     * uses its own drawables and an error icon.
     */
    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        cancelDismissControl();
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControl();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
    }

    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        mControlsShown = true;
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        mControlsShown = true;
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        mControlsShown = true;
    }

    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        mControlsShown = true;
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        mControlsShown = true;
    }

    protected void changeUiToError() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        mControlsShown = true;
    }

    /** Hides the bars while playing; the thin bottom progress bar stays. */
    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        mControlsShown = false;
    }

    /**
     * Taps do nothing outside the playing state. The library's toggle also shows and hides the
     * bars when preparing, buffering, paused or complete, and while locked it shows the lock
     * button.
     */
    @Override
    protected void onClickUiToggle() {
        if (mLockCurScreen) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mControlsShown) {
                cancelDismissControl();
                hideAllWidget();
            } else {
                changeUiToPlayingShow();
                startDismissControl();
            }
        }
    }

    @Override
    protected void onLockChanged(boolean locked) {
        if (locked) {
            cancelDismissControl();
            hideAllWidget();
        } else {
            setStateAndUi(mCurrentState);
        }
    }

    private void startDismissControl() {
        if (mDismissControlTask == null) {
            mDismissControlTask = new Runnable() {
                @Override
                public void run() {
                    if (mCurrentState == CURRENT_STATE_PLAYING) {
                        hideAllWidget();
                    }
                }
            };
        }
        removeCallbacks(mDismissControlTask);
        postDelayed(mDismissControlTask, DISMISS_CONTROL_MS);
    }

    private void cancelDismissControl() {
        if (mDismissControlTask != null) {
            removeCallbacks(mDismissControlTask);
        }
    }
}
