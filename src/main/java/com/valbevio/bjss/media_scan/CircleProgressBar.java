/*
 * Draws a square ring progress view. A solid background circle in bottomColor sits under an arc
 * whose length follows progress as a percentage, shaded with a sweep gradient through colors.
 * onMeasure forces a square of the smaller side. onDraw derives the ring width and radius from the
 * measured width, and drawCircle paints both layers with one shared Paint. setProgress with a
 * duration animates the progress field from 0 to the target with a ValueAnimator, redrawing and
 * notifying OnAnimationListener on each frame. Each setProgress call first cancels a running
 * animation.
 */
package com.valbevio.bjss.media_scan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CircleProgressBar extends View {

    /**
     * Degrees in a full circle. Progress 100 maps to this sweep.
     */
    private final int maxValue = 360;//圆周角度
    private int progress = 0;//当前进度
    private float startAngle = -90;//默认-90度开始
    private float sweepAngle;//弧角度
    private int bottomColor = Color.WHITE;//底部颜色
    /**
     * 0 means the width is taken as a tenth of the view width at the first draw.
     */
    private int circleWidth = 0;//圆环宽度
    /**
     * SweepGradient needs at least two colors, which setColors enforces.
     */
    private int[] colors = new int[]{Color.GREEN, Color.RED};//进度渐变颜色,不少于两个颜色
    private Paint circlePaint;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //去掉锯齿
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Uses the smaller side for both dimensions, so the ring fits a square.
        int size = Math.min(w, h);//取最小值
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set once, so a 200 px view gets 20 px. A later size change does not recompute it.
        if (circleWidth <= 0) circleWidth = getMeasuredWidth() / 10;//圆环宽度10等份
        int radius = getMeasuredWidth() / 2;
        // The stroke is centred on its path, so the path radius is reduced by half the ring. With
        // 200 px and a 20 px ring the path sits at 90 and the stroke spans 80 to 100.
        drawCircle(canvas, radius, radius - circleWidth / 2);
    }

    private void drawCircle(Canvas canvas, final int radius, int radiusStroke) {
        // A shader overrides the paint color, so it is cleared for the plain background circle.
        circlePaint.setShader(null);//为了让每次画圆环不重叠
        //底部圆环
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleWidth);
        circlePaint.setColor(bottomColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radiusStroke, circlePaint);
        //进度
        sweepAngle = progress * maxValue / 100f;
        Matrix matrix = new Matrix();
        // Turns the gradient so its start sits at -91 degrees, just before the default -90 start.
        // It does not follow startAngle. Past 360 the start is shifted by the sweep, so 540
        // rotates to 449.
        matrix.setRotate((sweepAngle > 360 ? -91F + sweepAngle : -91F), getWidth() / 2, getHeight() / 2);//绕着中心点转
        SweepGradient sweepGradient = new SweepGradient(getWidth() / 2, getHeight() / 2, colors, cratePosition(colors));
        sweepGradient.setLocalMatrix(matrix);
        circlePaint.setShader(sweepGradient);
        circlePaint.setStrokeCap(Paint.Cap.BUTT);//平头样式
        // useCenter false draws only the stroke of the arc, not a filled wedge.
        canvas.drawArc(new RectF(getWidth() / 2 - radiusStroke,
                        getHeight() / 2 - radiusStroke,
                        getWidth() / 2 + radiusStroke,
                        getHeight() / 2 + radiusStroke),
                startAngle, sweepAngle, false, circlePaint);

    }

    /**
     * 生产position数组
     *
     * @param linearGradientColor 颜色数组
     */
    private float[] cratePosition(int[] linearGradientColor) {
        // Spaces gradient stops evenly, ending at 1. Two colors give [0.5, 1] and three give
        // [0.333, 0.667, 1]. The first color fills from 0 up to its stop.
        int count = linearGradientColor.length;
        float per = 1f / count;
        float[] pos = new float[count];
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                pos[i] = 1f;
            } else {
                pos[i] = (i + 1) * per;
            }
        }
        return pos;
    }

    public float getStartAngle() {
        return startAngle;
    }

    /**
     * 设置开始角度
     *
     * @param startAngle 开始角度
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * 设置圆环宽度
     *
     * @param circleWidth 宽度dp值
     */
    public void setCircleWidth(int circleWidth) {
        // Converts dp to pixels with the display density. 5 dp at density 2 becomes 10 px.
        circleWidth =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, circleWidth, getResources().getDisplayMetrics());
        this.circleWidth = circleWidth;
        circlePaint.setStrokeWidth(circleWidth);
        invalidate();
    }

    /**
     * 设置底部颜色
     *
     * @param bottomColor 颜色值,即Color.RED
     */
    public void setBottomColor(int bottomColor) {
        this.bottomColor = bottomColor;
        circlePaint.setColor(bottomColor);
        invalidate();
    }

    public int getBottomColor() {
        return this.bottomColor;
    }

    /**
     * 设置进度渐变颜色
     *
     * @param colors 颜色数组,即int[] colors = new int[]{Color.GREEN, Color.YELLOW}
     */
    public void setColors(int colors[]) {
        if (colors == null || colors.length < 2) {
            Log.i("test","colors==null||colors.length<2");
            return;
        }
        this.colors = colors;
        invalidate();
    }

    public int[] getColors() {
        return this.colors;
    }

    public int getProgress() {
        return this.progress;
    }

    /**
     * 设置进度
     *
     * @param progress 进度,100为整圆
     */
    public void setProgress(int progress) {
        // Cancelling stops a running animation from overwriting the new value.
        if (progressAnimator != null) progressAnimator.cancel();
        this.progress = progress;
        invalidate();
    }

    private ValueAnimator progressAnimator;

    private OnAnimationListener onAnimationListener;

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    /**
     * 设置进度,有动画
     *
     * @param progress 进度 100为整圆
     * @param duration 动画时长
     */
    public void setProgress(int progress, int duration) {
        if (progressAnimator != null) progressAnimator.cancel();
        // Stores the final value first. The animation then counts up through the progress field, so
        // getProgress returns intermediate values while it runs.
        this.progress = progress;
        // A duration of 0 or less just redraws at the final value without animating.
        if (duration <= 0) {
            invalidate();
            return;
        }
        // Each animation starts from 0, not from the value shown before.
        ValueAnimator ani = ValueAnimator.ofInt(0, progress);
        progressAnimator = ani;
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The listener receives every intermediate value, the same value written to the
                // progress field.
                int progress = (int) animation.getAnimatedValue();
                CircleProgressBar.this.progress = progress;
                invalidate();
                if (onAnimationListener != null)
                    onAnimationListener.onAnimation(progress);
            }
        });
        ani.setInterpolator(new LinearInterpolator());
        ani.setDuration(duration);
        ani.start();
    }

    public interface OnAnimationListener {
        void onAnimation(int length);
    }

}
