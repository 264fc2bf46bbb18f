/*
 * Variant of the shared player for audio: it inflates its own layout, styles the time labels and
 * seek bar with a custom track and thumb, and keeps the bottom bar and start button on screen.
 * Every state change passes through setStateAndUi, which updates the UI and then forwards the new
 * state to an optional PlayerViewStateListener. A host screen can therefore follow playback
 * without subclassing.
 */
package com.valbevio.bjss.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.valbevio.bjss.R;

public class PlayerViewAudio extends PlayerCommonView {


    /**
     * Null until set; while it is null, state changes are not forwarded to anyone.
     */
    private PlayerViewStateListener playerViewStateListener;
    private int seekBarIdRes;
    private int seekBarThumbRes;

    public PlayerViewStateListener getPlayerViewStateListener() {
        return playerViewStateListener;
    }

    public void setPlayerViewStateListener(PlayerViewStateListener playerViewStateListener) {
        this.playerViewStateListener = playerViewStateListener;
    }

    public PlayerViewAudio(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PlayerViewAudio(Context context) {
        super(context);
    }

    public PlayerViewAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs after the parent's styling so the custom track, thumb and text sizes win. The ids
     * looked up here must exist in the inflated layout, or the calls on them throw.
     */
    @Override
    public void setStyle() {
        super.setStyle();

        int idRes;
        int idThumbRes;
        idRes = R.drawable.playview_seekbar_style_custom;
        idThumbRes = R.drawable.seekbar_point;
        seekBarIdRes = idRes;
        seekBarThumbRes = idThumbRes;
        TextView current = this.findViewById(R.id.current);
        current.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        TextView total = this.findViewById(R.id.total);
        total.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        SeekBar progress = this.findViewById(R.id.progress);
        progress.setProgressDrawable(getResources().getDrawable(idRes, getContext().getTheme()));
        ViewGroup.LayoutParams params = progress.getLayoutParams();
        params.height=54;
        progress.setLayoutParams(params);
        progress.setThumb(getResources().getDrawable(idThumbRes, getContext().getTheme()));


        ProgressBar bottomProgressBar = this.findViewById(R.id.bottom_progressbar);
        bottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress,getContext().getTheme()));
        // Shows the bottom bar and start button as soon as styling runs.
        findViewById(R.id.layout_bottom).setVisibility(VISIBLE);
        findViewById(R.id.start).setVisibility(VISIBLE);

    }

    /**
     * Replaces the parent's layout with the audio layout, so setStyle and the visibility overrides
     * look up their ids in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.player_layout_audio_custom;
    }

    private int res_start;
    private int res_pause;
    /**
     * The playing state shows res_start; all other states, error included, show res_pause, and a
     * start button that is not an ImageView is left unchanged.
     */
    @Override
    protected void updateStartImage() {
        res_start = R.mipmap.zanting7_17;
        res_pause = R.mipmap.bofang7_17;
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                imageView.setImageResource(res_start);
            } else if (mCurrentState == GSYVideoView.CURRENT_STATE_ERROR) {
                imageView.setImageResource(res_pause);
            } else {
                imageView.setImageResource(res_pause);
            }
        }
    }

    /**
     * Every visibility change first re-shows the bottom bar. A request to make the start button
     * INVISIBLE becomes VISIBLE, while GONE and requests for any other view pass to the parent
     * unchanged.
     */
    @Override
    protected void setViewShowState(View view, int visibility) {
        findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);

        if (view == mStartButton && visibility == INVISIBLE) {
            visibility = VISIBLE;
        }
        super.setViewShowState(view, visibility);
    }

    /**
     * Calls the parent first so the UI already reflects the state when the listener runs. Only the
     * seven states listed reach the listener; any other state code is not forwarded.
     */
    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (playerViewStateListener != null) {
            switch (state) {
                case GSYVideoView.CURRENT_STATE_NORMAL://正常使用
                    playerViewStateListener.onNormal();
                    break;
                case GSYVideoView.CURRENT_STATE_PREPAREING://准备中
                    playerViewStateListener.onPrepareing();
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING://播放中
                    playerViewStateListener.onPlaying();
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START://开始缓冲
                    playerViewStateListener.onPlaying_Buffering_Start();
                    break;
                case GSYVideoView.CURRENT_STATE_PAUSE://暂停状态
                    playerViewStateListener.onPause();
                    break;
                case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE://自动播放结束
                    playerViewStateListener.onAutoComplete();
                    break;
                case GSYVideoView.CURRENT_STATE_ERROR://错误状态
                    playerViewStateListener.onError();
                    break;
            }
        }


    }

    /**
     * Re-shows the bottom bar after the parent's completion handling so it stays on screen when
     * playback ends by itself.
     */
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
    }


    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
    }
}
