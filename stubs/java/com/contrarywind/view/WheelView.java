// Stand-in for Android-PickerView's com.contrarywind.view.WheelView (not served by any registry):
// a vertical wheel of the adapter's items, 7 rows high, the middle row being the selection. It scrolls by drag or
// fling, snaps to a row and then reports it to the OnItemSelectedListener; a tap on a row scrolls it to the middle.
// With setCyclic(true) (declared here: the app calls it by reflection) the items repeat endlessly.
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    /**
     * Both values are fixed in this stub, while the library lets callers change the visible row
     * count and the line spacing through setters.
     */
    private static final int ITEMS_VISIBLE = 7;
    private static final float LINE_SPACING = 2.2f;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean isLoop;
    private boolean centerLabel = true;
    private String label;
    private int textColorOut = 0xffa8a8a8;
    private int textColorCenter = 0xff2a2a2a;
    private int dividerColor = 0xffd5d5d5;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private float itemHeight;
    /** Index shown in the middle when totalScrollY is 0. */
    private int initPosition;
    private float totalScrollY;
    private ValueAnimator animator;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(18);
        paintDivider.setColor(dividerColor);
        paintDivider.setStrokeWidth(1f);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float target = clampScroll(totalScrollY - velocityY * 0.25f);
                animateTo(Math.round(target / itemHeight) * itemHeight);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                animateTo(clampScroll(Math.round(totalScrollY / itemHeight + rows) * itemHeight));
                return true;
            }
        });
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        initPosition = Math.min(initPosition, Math.max(0, getItemsCount() - 1));
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setCyclic(boolean cyclic) {
        int current = getCurrentItem();
        isLoop = cyclic;
        setCurrentItem(current);
    }

    public final void setCurrentItem(int currentItem) {
        cancelAnimation();
        int count = getItemsCount();
        initPosition = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        totalScrollY = 0;
        invalidate();
    }

    /** The index in the middle (or the one the wheel is snapping to). */
    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        return index;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean isCenterLabel) {
        centerLabel = isCenterLabel;
        invalidate();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    /** Text size in sp. */
    public final void setTextSize(float size) {
        // This stub applies any value. The library's setTextSize ignores sizes of 0 or less and
        // keeps the previous size.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        paintOuter.setTextSize(px);
        paintCenter.setTextSize(px);
        itemHeight = px * LINE_SPACING;
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float clampScroll(float scrollY) {
        if (isLoop) {
            return scrollY;
        }
        float min = -initPosition * itemHeight;
        float max = (getItemsCount() - 1 - initPosition) * itemHeight;
        return Math.max(min, Math.min(max, scrollY));
    }

    private void scrollBy(float dy) {
        totalScrollY = clampScroll(totalScrollY + dy);
        invalidate();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(float target) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(totalScrollY, target);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            totalScrollY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    settle();
                }
            }
        });
        animator.start();
    }

    /** Folds the scroll into initPosition and reports the selection. */
    private void settle() {
        int selected = getCurrentItem();
        initPosition = selected;
        totalScrollY = 0;
        invalidate();
        // The listener is called at once when the snap animation ends. The library posts the call
        // with a short delay instead.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (animator == null || !animator.isRunning())) {
            animateTo(clampScroll(Math.round(totalScrollY / itemHeight) * itemHeight));
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * ITEMS_VISIBLE);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private String textOf(int index) {
        Object item = adapter.getItem(index);
        String text = item == null ? "" : item.toString();
        if (!centerLabel && label != null) {
            text = text + label;
        }
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paintCenter.setColor(textColorCenter);
        paintOuter.setColor(textColorOut);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintDivider);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintDivider);
        int scrolledRows = (int) Math.floor(totalScrollY / itemHeight);
        float rest = totalScrollY - scrolledRows * itemHeight;
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = initPosition + scrolledRows + row;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Rows are drawn flat at even spacing, unlike the library, which draws them on a
            // curved drum and shrinks and squeezes rows away from the middle.
            float y = centerY + row * itemHeight - rest;
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = center ? paintCenter : paintOuter;
            String text = textOf(index);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = y - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, centerX - paint.measureText(text) / 2, baseline, paint);
        }
        if (centerLabel && label != null) {
            String middle = textOf(getCurrentItem());
            Paint.FontMetrics fm = paintCenter.getFontMetrics();
            canvas.drawText(label, centerX + paintCenter.measureText(middle) / 2 + 6,
                    centerY - (fm.ascent + fm.descent) / 2, paintCenter);
        }
    }
}
