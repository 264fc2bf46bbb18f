/*
 * Draws a wall of circles, one per TaskModel passed to setData, and reports taps on them. setData
 * builds each circle's radius and default paints. onMeasure and onSizeChanged call placeBalls to
 * fill in centers row by row for the current width, and onDraw then paints the circles with their
 * shortened text. A tap counts only when ACTION_DOWN and ACTION_UP land on the same circle. The
 * listener then receives that circle's own paints to recolor, followed by a redraw.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valbevio.bjss.R;
import com.valbevio.bjss.im.entity.TaskModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 气泡墙：每个 TaskModel 画成一个圆球，难度(difficultyLevel 1-5)越高球越大，球里写 bubbleContent。
 * 球按行从左到右排，一行放不下换行。点击球回调 BallViewListener，回调里改球的画笔颜色后重绘。
 */
public class BallViewTwo extends View {

    /**
     * Called on a completed tap with the bubble id, the type and the two paints, which the
     * listener may change before the redraw.
     */
    public interface BallViewListener {
        void getTaskId(String bubbleId, int type, Paint paint, TextPaint textPaint);
    }

    private static class Ball {
        TaskModel model;
        float cx, cy, radius;
        /**
         * Each circle owns its paints, so recoloring one circle does not affect the others.
         */
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    }

    private final List<Ball> balls = new ArrayList<>();
    private BallViewListener ballViewListener;
    private final float density;
    /**
     * The circle hit by ACTION_DOWN; it is cleared on up or cancel.
     */
    private Ball touchedBall;

    public BallViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setBallViewListener(BallViewListener ballViewListener) {
        this.ballViewListener = ballViewListener;
    }

    public void setData(List<TaskModel> list) {
        balls.clear();
        if (list != null) {
            for (TaskModel model : list) {
                Ball ball = new Ball();
                ball.model = model;
                ball.radius = radiusOf(model.getDifficultyLevel());
                ball.paint.setColor(ContextCompat.getColor(getContext(), R.color.white_night));
                ball.textPaint.setColor(ContextCompat.getColor(getContext(), R.color.textblack));
                // The text size scales with the radius. For example, at level 1 and a density of
                // 3, the radius is 90px and the text is 36px.
                ball.textPaint.setTextSize(ball.radius * 0.4f);
                ball.textPaint.setTextAlign(Paint.Align.CENTER);
                balls.add(ball);
            }
        }
        invalidate();
    }

    /** Level 1 gives a 30dp radius, each level adds 6dp; a missing level counts as 1. */
    private float radiusOf(String level) {
        int l = 1;
        try {
            // Input that is null or not a number throws, leaving the level at 1.
            l = Integer.parseInt(level);
        } catch (Exception ignored) {
        }
        // Levels are clamped to 1 through 5, so "9" gives 54dp and "0" gives 30dp.
        l = Math.max(1, Math.min(5, l));
        return (30 + (l - 1) * 6) * density;
    }

    /** Places the balls in rows and returns the height they need. */
    private int placeBalls(int width) {
        float gap = 8 * density;
        float x = getPaddingLeft();
        float rowTop = getPaddingTop();
        float rowHeight = 0;
        float right = width - getPaddingRight();
        for (Ball ball : balls) {
            float d = ball.radius * 2;
            // A circle moves to a new row only if it is not already first in its row. A circle
            // wider than the whole width therefore still gets a row of its own.
            if (x + d > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                // The next row starts below the tallest circle of the previous row, plus the gap.
                rowTop += rowHeight + gap;
                rowHeight = 0;
            }
            ball.cx = x + ball.radius;
            ball.cy = rowTop + ball.radius;
            x += d + gap;
            rowHeight = Math.max(rowHeight, d);
        }
        return (int) (rowTop + rowHeight + getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode, so wrap_content uses the most the
        // parent allows.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = placeBalls(width);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Positions are recomputed for the final width, which can differ from the width used in
        // measuring.
        placeBalls(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Ball ball : balls) {
            canvas.drawCircle(ball.cx, ball.cy, ball.radius, ball.paint);
            String text = ball.model.getBubbleContent() == null ? "" : ball.model.getBubbleContent();
            // 放不下时截断并加省略号
            float maxWidth = ball.radius * 1.7f;
            // First, count how many characters fit in 1.7 times the radius. If any are cut off,
            // count again with the width of "…" subtracted, then append the ellipsis.
            int count = ball.textPaint.breakText(text, true, maxWidth, null);
            if (count < text.length()) {
                count = ball.textPaint.breakText(text, true, maxWidth - ball.textPaint.measureText("…"), null);
                text = text.substring(0, count) + "…";
            }
            Paint.FontMetrics fm = ball.textPaint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centers the text vertically on
            // cy.
            canvas.drawText(text, ball.cx, ball.cy - (fm.ascent + fm.descent) / 2, ball.textPaint);
        }
    }

    private Ball ballAt(float x, float y) {
        for (Ball ball : balls) {
            float dx = x - ball.cx, dy = y - ball.cy;
            // Compares squared distances to avoid a square root; the first circle in list order
            // that contains the point wins.
            if (dx * dx + dy * dy <= ball.radius * ball.radius) return ball;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedBall = ballAt(event.getX(), event.getY());
                // Returning false on a miss means the rest of that gesture is not delivered to
                // this view.
                return touchedBall != null;
            case MotionEvent.ACTION_UP:
                Ball ball = ballAt(event.getX(), event.getY());
                // Releasing on a different circle, or on none, reports nothing.
                if (ball != null && ball == touchedBall) {
                    if (ballViewListener != null) {
                        ballViewListener.getTaskId(ball.model.getBubbleId(), ball.model.getType(), ball.paint, ball.textPaint);
                    }
                    // The redraw comes after the listener so that any paint changes it made are
                    // shown.
                    invalidate();
                    performClick();
                }
                touchedBall = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchedBall = null;
                return true;
        }
        // Other actions, such as moves, are consumed while a circle is held.
        return touchedBall != null || super.onTouchEvent(event);
    }
}
