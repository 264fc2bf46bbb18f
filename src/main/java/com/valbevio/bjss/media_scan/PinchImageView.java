/*
 * Zooms by scaling and translating the view itself rather than its drawable. Every event goes to
 * the scale detector. The gesture detector gets taps, long presses and drags only while no pinch
 * is in progress. setScale and moveBy share one limit on translation, which shrinks as the scale
 * drops. While the view is zoomed, it asks its parent not to take the touches.
 */
package com.valbevio.bjss.media_scan;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片：双指缩放（1到4倍），放大后单指拖动，双击在原大和2.5倍之间切换。
 * 缩放作用在整个视图上，所以图片原有的 scaleType 和加载方式不变；单击和长按照常触发
 * setOnClickListener / setOnLongClickListener 设置的监听。
 */
public class PinchImageView extends ImageView {
    /**
     * Upper bound for setScale; the lower bound is fixed at 1.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;

    public PinchImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap is ruled out, so a double tap never also triggers
                // the click listener.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns to 1, otherwise it jumps to 2.5. For example, at 1.8 a
                // double tap gives 1, and at 1 it gives 2.5.
                setScale(getScaleX() > 1f ? 1f : DOUBLE_TAP_SCALE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 the drag is left unconsumed; the translation limits would be 0
                // anyway.
                if (getScaleX() <= 1f) {
                    return false;
                }
                // The distances are the previous position minus the current one, so they are
                // negated to make the picture follow the finger.
                moveBy(-distanceX, -distanceY);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        if (!scaleGestureDetector.isInProgress()) {
            // The view's own coordinates shift and shrink with its translation and scale. Mapping
            // a copy into the parent's frame makes drag distances match the finger's real
            // movement. The copy is recycled, and the original event is left untouched.
            MotionEvent parentEvent = MotionEvent.obtain(event);
            parentEvent.transform(getMatrix());
            gestureDetector.onTouchEvent(parentEvent);
            parentEvent.recycle();
        }
        // A zoomed picture keeps the gesture from the pager around it.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f);
        }
        // Always consuming the event keeps the whole gesture on this view.
        return true;
    }

    /**
     * Scales around the view centre, clamped to 1..4; back at 1 the picture is centred again.
     */
    private void setScale(float scale) {
        // For example, 5 becomes 4 and 0.8 becomes 1.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(scale);
        setScaleY(scale);
        // Zooming out narrows the allowed translation, so a zero move re-clamps the current offset
        // to the new limits.
        moveBy(0, 0);
    }

    /**
     * Moves the zoomed picture, never so far that an edge comes inside the view's bounds.
     */
    private void moveBy(float dx, float dy) {
        // For example, a 1000 px wide view at scale 2 may shift at most 500 px either way.
        float maxX = (getScaleX() - 1f) * getWidth() / 2f;
        float maxY = (getScaleY() - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }
}
