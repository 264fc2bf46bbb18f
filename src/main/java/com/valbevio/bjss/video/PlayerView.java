/*
 * Customizes the shared player UI for in-page video. setStyle shrinks the time labels and restyles
 * the seek bar and bottom progress bar, and updateStartImage picks the play button image from the
 * current state. Once playback ends, the completion UI hides the bottom controls, and the layout
 * and all other behavior come from PlayerCommonView.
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

//简单的自定义UI
public class PlayerView extends PlayerCommonView {
    public PlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs after the parent's styling so these sizes and drawables override it. Every id looked up
     * here must exist in the inflated layout, or findViewById returns null and the next call on it
     * throws.
     */
    @Override
    public void setStyle() {
        super.setStyle();
        TextView current = this.findViewById(R.id.current);
        current.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        TextView total = this.findViewById(R.id.total);
        total.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        SeekBar progress = this.findViewById(R.id.progress);
        int idRes = R.drawable.playview_seekbar_style;
        progress.setProgressDrawable(getResources().getDrawable(idRes, getContext().getTheme()));
        ViewGroup.LayoutParams params = progress.getLayoutParams();
        // LayoutParams height is in pixels, so the seek bar is 54 px tall whatever the screen
        // density.
        params.height=54;
        progress.setLayoutParams(params);


        ProgressBar bottomProgressBar = this.findViewById(R.id.bottom_progressbar);
        bottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress,getContext().getTheme()));

    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    private int res_start;
    private int res_pause;
    /**
     * Only the playing state shows res_start; every other state, error included, shows res_pause,
     * and a start button that is not an ImageView is left unchanged.
     */
    @Override
    protected void updateStartImage() {
        res_start=R.drawable.v_zanting;
        res_pause=R.drawable.v_bofang;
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

    @Override
    protected void setViewShowState(View view, int visibility) {
        super.setViewShowState(view, visibility);
    }

    //执行自动播放完成的结果
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
    }

    //切换播放结束UI
    @Override
    protected void changeUiToCompleteShow() {
        // The parent builds its completion UI first, so the bottom container ends up hidden once
        // playback ends.
        super.changeUiToCompleteShow();
        setViewShowState(mBottomContainer, View.INVISIBLE);
    }


}
