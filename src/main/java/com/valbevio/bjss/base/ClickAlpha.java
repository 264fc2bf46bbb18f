/*
 * Gives views a pressed look by animating the target's alpha down on touch-down and back to the
 * saved alpha on up, cancel or outside, each over 100 ms. The press time and the saved alpha are
 * static and shared by every view. So a press anywhere within 500 ms of the last accepted press is
 * swallowed.
 */
package com.valbevio.bjss.base;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * 实现点击view时为view改变透明度，释放后恢复默认透明度
 */

public class ClickAlpha {
    private static final int FAST_CLICK_DELAY_TIME = 500;
    /**
     * Shared across all views, so the 500 ms throttle is global rather than per view.
     */
    private static long lastClickTime;
    private static final float DEFAULT_ALPHA = 0.5f;
    /**
     * Also static: pressing a second view before the first is released overwrites the alpha the
     * first will restore.
     */
    private static float originalAlpha;

    /**
     * 快速设置点击效果，透明度为0.5
     *
     * @param v
     */
    public static void setClickAlpha(View v) {
        setClickAlpha(v, null, DEFAULT_ALPHA);
    }

    /**
     * 自定义设置点击效果
     *
     * @param touchView  接触监听器的view
     * @param targetView 设置点击效果（动画作用目标）
     * @param alpha      透明度
     */
    public static void setClickAlpha(View touchView, View targetView, float alpha) {
        // touchView receives the events; the animation runs on targetView, or on touchView itself
        // when targetView is null.
        if (touchView == null) return;
        final View workView = targetView;

        touchView.setOnTouchListener(new View.OnTouchListener() {
            private boolean lowered;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Returning true consumes this DOWN, so the view's own click handling does
                        // not start for that gesture.
                        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                            L.i("屏蔽点击");
                            return true;
                        }

                        lastClickTime = System.currentTimeMillis();
                        lowered = true;

                        if (workView != null) {
                            originalAlpha = workView.getAlpha();
                            toLowerAlpha(workView, alpha);
                        } else {
                            originalAlpha = touchView.getAlpha();
                            toLowerAlpha(touchView, alpha);
                        }
                        break;
                    }
                    // Only a press accepted above on this view restores the stored alpha.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: {
                        if (!lowered) break;
                        lowered = false;
                        if (workView != null) {
                            resetAlpha(workView, originalAlpha);
                        } else {
                            resetAlpha(touchView, originalAlpha);
                        }
                        break;
                    }
                }
                // Returning false lets the view's normal click handling still run alongside the
                // alpha effect.
                return false;
            }
        });
    }

    /**
     * 为view改变目标透明度，动画效果,持时0.1s
     *
     * @param target 动画作用目标
     * @param alpha
     */
    private static void toLowerAlpha(View target, float alpha) {
        target.clearAnimation();
        // Animating from the current alpha lets a press during a running reset continue from
        // wherever that animation reached.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "Alpha", target.getAlpha(), alpha);
        animator.setDuration(100);
        animator.start();
    }

    private static void resetAlpha(View target, float originalAlpha) {
        target.clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "Alpha", target.getAlpha(), originalAlpha);
        animator.setDuration(100);
        animator.start();
    }
}
