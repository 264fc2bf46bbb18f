/*
 * Drives autoplay for a video list from two callbacks the caller forwards from its RecyclerView.
 * When scrolling settles to idle, playVideo scans the attached rows in layout order and starts the
 * first qualifying player. During scrolling, onScroll compares the library-wide playing position
 * with the visible position range and releases playback once it leaves that range. The helper
 * keeps only the three values given to its constructor; which item is playing is read from the
 * GSYVideoManager singleton.
 */
package com.valbevio.bjss.video;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 列表自动播放：列表停下时，播放第一个中心落在播放区间 [rangeTop, rangeBottom]（屏幕坐标，
 * 竖向列表比较 y，横向列表比较 x）里的播放器（item 里 id 为 playId 的 StandardGSYVideoPlayer）；
 * 正在播放的那一条滑出可见范围时停止播放（全屏时除外）。
 */
public class ScrollCalculatorHelper {

    /**
     * View id looked up inside each row to find its player.
     */
    private int playId;
    /**
     * Bounds in screen pixels, both inclusive, that a player's center must fall within.
     */
    private int rangeTop;
    private int rangeBottom;

    public ScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            // Only the settled state triggers a scan, so a fling does not start players it merely
            // passes over.
            playVideo(view);
        }
    }

    public void onScroll(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        int playPosition = GSYVideoManager.instance().getPlayPosition();
        // A negative position is treated as nothing playing. For example, with position 3 playing
        // and rows 5 to 9 visible, playback is released.
        if (playPosition >= 0 && (playPosition < firstVisibleItem || playPosition > lastVisibleItem)) {
            Activity activity = CommonUtil.scanForActivity(view.getContext());
            // When no Activity can be found, playback is still released; full screen only keeps it
            // alive when the Activity reports it.
            if (activity == null || !GSYVideoManager.isFullState(activity)) {
                GSYVideoManager.releaseAllVideos();
            }
        }
    }

    private void playVideo(RecyclerView view) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Only a LinearLayoutManager set to horizontal compares x; every other layout manager
        // compares y.
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            View player = child == null ? null : child.findViewById(playId);
            if (!(player instanceof StandardGSYVideoPlayer) || player.getVisibility() != View.VISIBLE) {
                continue;
            }
            int[] location = new int[2];
            player.getLocationOnScreen(location);
            // For example, a player whose top is at y=500 and whose height is 400 has a center of
            // 700, which lies inside a range of 300 to 900.
            int center = horizontal ? location[0] + player.getWidth() / 2 : location[1] + player.getHeight() / 2;
            if (center >= rangeTop && center <= rangeBottom) {
                StandardGSYVideoPlayer videoPlayer = (StandardGSYVideoPlayer) player;
                if (!videoPlayer.isInPlayingState()) {
                    videoPlayer.startPlayLogic();
                }
                // Returning on the first match, even one that is already playing, means at most
                // one player is started per scan.
                return;
            }
        }
    }
}
