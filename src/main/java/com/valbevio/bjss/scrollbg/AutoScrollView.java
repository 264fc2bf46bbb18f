/*
 * Drives a RecyclerView by posting a runnable on the view itself. Each run scrolls stepPx pixels
 * and re-posts the runnable. Clearing the running flag and removing the callbacks together end the
 * loop. Both touch methods return false, so the list never reacts to the user.
 */
package com.valbevio.bjss.scrollbg;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动向上缓慢滚动的背景列表，不响应触摸；start 开始，stop 停止
 */
public class AutoScrollView extends RecyclerView {

    /**
     * Roughly one frame at 60 Hz.
     */
    private static final long FRAME_DELAY = 16;
    private int stepPx;
    private boolean running;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            scrollBy(0, stepPx);
            postDelayed(this, FRAME_DELAY);
        }
    };

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Half the screen density, rounded, and at least 1 px per tick. For example, density 3
        // gives round(1.5) = 2 px, and density 0.75 gives round(0.375) = 0, raised to 1.
        stepPx = Math.max(1, Math.round(getResources().getDisplayMetrics().density / 2));
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void start(Activity activity, AdapterScrollBG adapter) {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(activity));
        }
        setAdapter(adapter);
        running = true;
        // Removing any pending run first keeps a repeated start from running two loops, which
        // would double the speed.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, FRAME_DELAY);
    }

    public void stop() {
        running = false;
        removeCallbacks(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the posted task from scrolling a view that has left the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
