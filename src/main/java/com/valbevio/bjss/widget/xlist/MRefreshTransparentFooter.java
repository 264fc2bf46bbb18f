/*
 * A load-more footer that keeps its place and height in the layout but shows nothing. The
 * background is transparent, and the title, arrow and progress views are hidden at construction
 * and again after every state change and start animation, so nothing the base class shows at those
 * points stays visible.
 */
package com.valbevio.bjss.widget.xlist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 完全透明的上拉尾：只占位，任何状态都不显示文字和图标(用于不加载更多的页面)
 */
public class MRefreshTransparentFooter extends ClassicsFooter {

    public MRefreshTransparentFooter(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        hideContent();
    }

    private void hideContent() {
        // INVISIBLE rather than GONE, so the views still take their space and the footer's size
        // does not change.
        mTitleText.setVisibility(View.INVISIBLE);
        mArrowView.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        // Hidden after the super call, not before it, so anything the base class made visible for
        // the new state is hidden again.
        hideContent();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        super.onStartAnimator(refreshLayout, height, maxDragHeight);
        // Same as in onStateChanged: the base animation start may show the progress view, so it is
        // hidden again afterwards.
        hideContent();
    }
}
