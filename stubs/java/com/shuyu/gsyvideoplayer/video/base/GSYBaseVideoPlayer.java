// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer (not served by any registry):
// binds the views of the inflated layout (ids start, layout_bottom, layout_top, current, total, progress,
// bottom_progressbar, fullscreen, back, title, thumb, surface_container, loading, lock_screen; any may be absent),
// shows the video on a TextureView, updates time and progress while playing, seeks from the SeekBar, and
// shows a full-screen copy of itself over the activity: startWindowFullscreen(Context, boolean, boolean) /
// clearFullscreenLayout(); getCurrentPlayer() is that copy while it is shown.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.valbevio.bjss.R;

public abstract class GSYBaseVideoPlayer extends GSYVideoView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final int PROGRESS_INTERVAL_MS = 300;

    protected View mStartButton;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTopContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTextureViewContainer;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected ImageView mLockScreen;
    protected View mLoadingProgressBar;

    protected boolean mAutoFullWithSize;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected LockClickListener mLockClickListener;

    private GSYBaseVideoPlayer mFullPlayer;
    private GSYBaseVideoPlayer mSourcePlayer;
    private OrientationUtils mOrientationUtils;
    private boolean mHidStatusBar;
    private boolean mHidActionBar;
    private boolean mTouchingProgressBar;
    private Surface mSurface;
    // created on first use: init() runs from the super constructor, before field initialisers of this class
    private Handler mHandler;
    private Runnable mProgressTask;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mStartButton = findViewById(R.id.start);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mTopContainer = findViewById(R.id.layout_top);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mProgressBar = findViewById(R.id.progress);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mTitleTextView = findViewById(R.id.title);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mBackButton = findViewById(R.id.back);
        mLockScreen = findViewById(R.id.lock_screen);
        mLoadingProgressBar = findViewById(R.id.loading);

        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mThumbImageViewLayout != null) mThumbImageViewLayout.setOnClickListener(this);
        if (mFullscreenButton != null) mFullscreenButton.setOnClickListener(this);
        if (mBackButton != null) mBackButton.setOnClickListener(this);
        if (mLockScreen != null) mLockScreen.setOnClickListener(this);
        if (mProgressBar != null) {
            mProgressBar.setMax(100);
            mProgressBar.setOnSeekBarChangeListener(this);
        }
        if (mBottomProgressBar != null) mBottomProgressBar.setMax(100);
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(this);
            addTextureView();
        }
        resetProgressAndTime();
    }

    private void addTextureView() {
        // This stub always renders into a TextureView, unlike GSYVideoPlayer, which picks the
        // render view (TextureView, SurfaceView or GL surface) from its global render-type
        // setting.
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                mSurface = new Surface(surfaceTexture);
                if (isCurrentMediaListener()) {
                    GSYVideoManager.instance().setDisplay(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (isCurrentMediaListener()) {
                    GSYVideoManager.instance().setDisplay(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        mTextureViewContainer.addView(textureView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMediaListenerAttached() {
        GSYVideoManager.instance().setDisplay(mSurface);
    }

    private void stopProgressTimer() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mProgressTask);
        }
    }

    private void startProgressTimer() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
            mProgressTask = new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                    if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                        mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
                    }
                }
            };
        }
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        stopProgressTimer();
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            startProgressTimer();
        } else if (state == CURRENT_STATE_NORMAL) {
            resetProgressAndTime();
        } else if (state == CURRENT_STATE_AUTO_COMPLETE) {
            if (mProgressBar != null) mProgressBar.setProgress(100);
            if (mBottomProgressBar != null) mBottomProgressBar.setProgress(100);
            if (mCurrentTimeTextView != null && mTotalTimeTextView != null) {
                mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
            }
        }
        updateStartImage();
    }

    /** Shows the play/pause picture for the current state. */
    protected abstract void updateStartImage();

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void updateProgress() {
        if (!isCurrentMediaListener() || mTouchingProgressBar) {
            return;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        int position = manager.getCurrentPosition();
        int duration = manager.getDuration();
        int percent = duration > 0 ? (int) (position * 100L / duration) : 0;
        if (mProgressBar != null) {
            mProgressBar.setProgress(percent);
            mProgressBar.setSecondaryProgress(manager.getBufferedPercentage());
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(percent);
            mBottomProgressBar.setSecondaryProgress(manager.getBufferedPercentage());
        }
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
    }

    private void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
            mBottomProgressBar.setSecondaryProgress(0);
        }
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mProgressBar != null) mProgressBar.setSecondaryProgress(percent);
        if (mBottomProgressBar != null) mBottomProgressBar.setSecondaryProgress(percent);
    }

    @Override
    public void setUp(String url, boolean cacheWithPlay, String title) {
        super.setUp(url, cacheWithPlay, title);
        if (mTitleTextView != null) mTitleTextView.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton || (v == mThumbImageViewLayout && mCurrentState == CURRENT_STATE_NORMAL)) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mSourcePlayer != null) {
                mSourcePlayer.clearFullscreenLayout();
            } else if (mFullPlayer != null) {
                clearFullscreenLayout();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (v == mBackButton) {
            if (mSourcePlayer != null) {
                mSourcePlayer.clearFullscreenLayout();
            }
        } else if (v == mLockScreen) {
            mLockCurScreen = !mLockCurScreen;
            onLockChanged(mLockCurScreen);
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLockCurScreen);
            }
        } else if (v == mTextureViewContainer || v == mThumbImageViewLayout) {
            onClickUiToggle();
        }
    }

    /** The start button: play, pause or resume depending on the state. */
    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_AUTO_COMPLETE:
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume(false);
                break;
            default:
                break;
        }
    }

    /** A tap on the picture; subclasses show or hide the controls. */
    protected void onClickUiToggle() {
    }

    /** The full-screen lock was switched; subclasses hide the controls while locked. */
    protected void onLockChanged(boolean locked) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (isCurrentMediaListener() && GSYVideoManager.instance().isPrepared()) {
            int duration = GSYVideoManager.instance().getDuration();
            int target = (int) ((long) seekBar.getProgress() * duration / 100);
            GSYVideoManager.instance().seekTo(target);
            mCurrentPosition = target;
            updateProgress();
        }
    }

    /**
     * Shows a copy of this player (built through the (Context, Boolean) constructor) over the whole activity and
     * hands the playing video to it. hideActionBar / hideStatusBar hide those bars while it is shown.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean hideActionBar, boolean hideStatusBar) {
        if (mFullPlayer != null) {
            return mFullPlayer;
        }
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a public (Context, Boolean) constructor", e);
        }
        full.mSourcePlayer = this;
        mFullPlayer = full;
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        full.mLooping = mLooping;
        full.mSpeed = mSpeed;
        full.mMapHeadData = mMapHeadData;
        full.mPlayTag = mPlayTag;
        full.mPlayPosition = mPlayPosition;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mLockClickListener = mLockClickListener;
        full.mNeedLockFull = mNeedLockFull;
        full.mAutoFullWithSize = mAutoFullWithSize;
        full.mCurrentPosition = mCurrentPosition;
        if (full.mTitleTextView != null) full.mTitleTextView.setText(mTitle);
        if (full.mLockScreen != null) full.mLockScreen.setVisibility(mNeedLockFull ? VISIBLE : GONE);

        FrameLayout container = new FrameLayout(activity);
        container.setTag(GSYVideoManager.FULLSCREEN_TAG);
        container.setBackgroundColor(Color.BLACK);
        container.setClickable(true);
        container.addView(full, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mHidStatusBar = hideStatusBar;
        if (hideStatusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mHidActionBar = false;
        if (hideActionBar && activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null && actionBar.isShowing()) {
                actionBar.hide();
                mHidActionBar = true;
            }
        }
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(full);
            full.onMediaListenerAttached();
        }
        full.setStateAndUi(mCurrentState);
        if (mOrientationUtils != null) {
            GSYVideoManager manager = GSYVideoManager.instance();
            boolean portraitVideo = manager.getVideoHeight() > manager.getVideoWidth();
            if (!(mAutoFullWithSize && portraitVideo)) {
                mOrientationUtils.resolveToLandscape();
            }
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** Removes the full-screen copy and takes the video back into this player. */
    public void clearFullscreenLayout() {
        GSYBaseVideoPlayer full = mFullPlayer;
        if (full == null) {
            return;
        }
        mFullPlayer = null;
        if (full.isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(this);
            onMediaListenerAttached();
        }
        full.mSourcePlayer = null;
        ViewGroup container = (ViewGroup) full.getParent();
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity != null) {
            if (mHidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (mHidActionBar && activity instanceof AppCompatActivity
                    && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                ((AppCompatActivity) activity).getSupportActionBar().show();
            }
        }
        mCurrentPosition = full.mCurrentPosition;
        setStateAndUi(full.mCurrentState);
        if (mOrientationUtils != null) {
            mOrientationUtils.backToProtVideo();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /** The full-screen copy while it is shown, else this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        // This stub only checks for the full-screen copy, unlike GSYVideoPlayer, which also
        // returns the small floating-window player while one is shown.
        return mFullPlayer != null ? mFullPlayer : this;
    }

    /** For a full-screen copy: the player it was made from. */
    public GSYBaseVideoPlayer getSourcePlayer() {
        return mSourcePlayer;
    }

    @Override
    public void onVideoReset() {
        super.onVideoReset();
        if (mSourcePlayer != null) {
            mSourcePlayer.mCurrentPosition = 0;
            mSourcePlayer.setStateAndUi(CURRENT_STATE_NORMAL);
        }
    }

    public void setOrientationUtils(OrientationUtils orientationUtils) {
        mOrientationUtils = orientationUtils;
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null && view != null) {
            mThumbImageViewLayout.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            startProgressTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopProgressTimer();
    }
}
