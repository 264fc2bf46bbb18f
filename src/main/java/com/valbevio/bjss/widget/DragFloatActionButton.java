/*
 * Floating action button that follows the finger once a move goes past the touch slop, keeping the
 * button inside its parent. A release counts as a click only when no drag happened.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * 可拖动的悬浮按钮：按住拖动时跟随手指(不超出父布局)，没有拖动时抬起才算点击
 */
public class DragFloatActionButton extends FloatingActionButton {

    private float downRawX, downRawY;
    private float downX, downY;
    private boolean isDrag;
    private final int touchSlop;

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                // Stops the parent from taking the gesture as its own scroll while the button may
                // be dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Until the finger has moved the touch slop from where it went down, moves go to
                // the superclass; for example, with an 8 px slop a 5 px jitter is still a press.
                if (!isDrag && Math.hypot(dx, dy) < touchSlop) break;
                isDrag = true;
                setPressed(false);
                View parent = (View) getParent();
                // New position is the start position plus the finger's travel, clamped to
                // 0..parent size minus button size.
                float x = Math.max(0, Math.min(downX + dx, parent.getWidth() - getWidth()));
                float y = Math.max(0, Math.min(downY + dy, parent.getHeight() - getHeight()));
                setX(x);
                setY(y);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isDrag) {
                    setPressed(false);
                    // Consuming the release after a drag keeps the superclass from firing a click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
