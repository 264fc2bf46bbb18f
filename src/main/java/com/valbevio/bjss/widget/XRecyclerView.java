/*
 * Adds scroll callbacks to RecyclerView through one ScrollListener. An internal OnScrollListener
 * tracks the current and previous scroll states and a running vertical distance, turning state
 * changes into start and stop events, while the touch overrides report how far the finger has
 * moved from where it went down. The running distance restarts whenever a new adapter is set.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 带滚动回调的列表：开始滚动/停止滚动、滚动量、滚动状态，以及手指拖动的距离
 */
public class XRecyclerView extends RecyclerView {

    public interface ScrollListener {
        /** 由静止开始滚动(拖动或惯性) */
        void onStartScroll();

        /** 滚动停止 */
        void onStopScroll();

        void onScrolled(RecyclerView rv, int dx, int dy);

        /**
         * 手指拖动中：v 本控件，curfloatY 当前手指Y，topfloatY 按下时的Y，topGrayHeight 顶部内边距，
         * parentRVHeight 控件高度，dirction 1 向上拖、-1 向下拖
         */
        void onChangeDistance(View v, float curfloatY, float topfloatY, int topGrayHeight, int parentRVHeight, int dirction);

        void onScrollStateChanged(RecyclerView rv, int state);

        /**
         * 每次滚动：nextState 当前滚动状态，state 上一次的滚动状态，parentDy 累计纵向滚动距离，dy 本次纵向滚动量
         */
        void onScrolling(int nextState, int state, int parentDy, int dy);
    }

    private ScrollListener scrollListener;
    /**
     * lastState is the state from the latest state change; prevState is the one before it, which
     * onScrolling receives.
     */
    private int lastState = SCROLL_STATE_IDLE;
    private int prevState = SCROLL_STATE_IDLE;
    /**
     * Sum of every dy reported since the last setAdapter.
     */
    private int totalDy;
    /**
     * Y of the last ACTION_DOWN in view coordinates.
     */
    private float downY;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (scrollListener != null) {
                    // Start fires only on leaving idle and stop only on returning to it, so a drag
                    // turning into a fling (dragging to settling) fires neither.
                    if (lastState == SCROLL_STATE_IDLE && newState != SCROLL_STATE_IDLE) {
                        scrollListener.onStartScroll();
                    } else if (lastState != SCROLL_STATE_IDLE && newState == SCROLL_STATE_IDLE) {
                        scrollListener.onStopScroll();
                    }
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
                // The states are tracked even with no listener set, so they are current once one
                // is added.
                prevState = lastState;
                lastState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                    // Example: after a drag starts from idle, lastState is dragging and prevState
                    // idle, so each scroll during the drag passes (dragging, idle, total, dy).
                    scrollListener.onScrolling(getScrollState(), prevState, totalDy, dy);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded on dispatch so the down point is known even when a child consumes the down
            // event.
            downY = e.getY();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && scrollListener != null) {
            float y = e.getY();
            // Direction is 1 while the finger is above the down point (dragging up) and -1
            // otherwise, including when it has not moved.
            scrollListener.onChangeDistance(this, y, downY, getPaddingTop(), getHeight(), y < downY ? 1 : -1);
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The running distance restarts with each adapter.
        totalDy = 0;
        super.setAdapter(adapter);
    }
}
