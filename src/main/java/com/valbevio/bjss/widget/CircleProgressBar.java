/*
 * Draws a square ring gauge: a full circle in the background color, then a gradient arc whose
 * sweep is the progress taken as a percentage of 360 degrees. onMeasure forces a square, and
 * onDraw works out the stroke width and radius from the measured width before drawing. The
 * progress can be set at once or animated from 0 to the target with a ValueAnimator, which
 * rewrites the progress, redraws and notifies the listener on each frame.
 */
package com.valbevio.bjss.widget;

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

    private final int maxValue=360;
    private int progress=0;
    private float startAngle = -90.0f;
    private float sweepAngle;
    private Paint circlePaint;
    private int bottomColor = Color.WHITE;
    /**
     * Zero means unset, so onDraw derives it from the width; setCircleWidth stores a pixel value
     * converted from dp.
     */
    private int circleWidth=0;
    private int[] colors = new int[]{
            Color.GREEN,
            Color.RED
    };

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Taking the smaller side keeps the view square, so onDraw can use the measured width as
        // the diameter.
        int min = Math.min(w, h);
         setMeasuredDimension(min, min);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // A width of 300 gives a 30px stroke and a radius of 150 - 15 = 135, so the stroke's outer
        // edge touches the view bounds. The derived value is kept for later draws.
        if(circleWidth<=0){
            circleWidth =getMeasuredWidth()/10;
        }
        int halfWidth = getMeasuredWidth() / 2;
        int radius = halfWidth - circleWidth / 2;
        drawCircle(canvas, halfWidth, radius);
    }

    /**
     * 绘制圆环和进度圆弧
     *
     * @param canvas
     * @param center
     * @param radius
     */
    private void drawCircle(Canvas canvas, int center, int radius) {
        circlePaint.setShader(null);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleWidth);
        circlePaint.setColor(bottomColor);
        //画底下那个进度条
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, circlePaint);
        // 用渐变色绘制进度圆弧，进度按百分比计算
        float val = progress;
        // A progress of 25 gives 90 degrees. Values above 100 give a sweep beyond 360.
        this.sweepAngle = val * 360 / 100.0f;
        Matrix m = new Matrix();
        // The -91 rotation puts the gradient's zero position one degree before the arc's default
        // start at -90. When the sweep passes 360, the rotation moves by the sweep.
        m.setRotate(sweepAngle > 360 ? -91.0f + sweepAngle : -91.0f, getWidth() / 2, getHeight() / 2);
        SweepGradient sweepGradient = new SweepGradient(getWidth() / 2, getHeight() / 2, colors, cratePosition(colors));
        sweepGradient.setLocalMatrix(m);
        circlePaint.setShader(sweepGradient);
        circlePaint.setStrokeCap(Paint.Cap.BUTT);
        RectF rectF = new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius, getWidth() / 2 + radius, getHeight() / 2 + radius);
        canvas.drawArc(rectF, startAngle, this.sweepAngle, false, circlePaint);
    }

    /**
     * Each color's position is the end of its equal share, with the last pinned to 1.0. Two colors
     * give [0.5, 1.0] and three give [0.333, 0.667, 1.0].
     */
    private float[] cratePosition(int[] colors) {
        int mlen = colors.length;
        float[] position = new float[mlen];
        float interval = 1.0f / mlen;
        for (int i = 0; i < mlen; i++) {
            if (i == mlen - 1) {
                position[i] = 1.0f;
            } else {
                position[i] = (i + 1) * interval;
            }
        }
        return position;
    }



    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public void setCircleWidth(int circleWidthdp) {
        // The int cast truncates: 10dp at density 2 gives 20px.
        this.circleWidth =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) circleWidthdp, getResources().getDisplayMetrics());
        circlePaint.setStrokeWidth(circleWidth);
        invalidate();
    }

    public void setBottomColor(int bottomColor) {
        this.bottomColor = bottomColor;
        circlePaint.setColor(bottomColor);
        invalidate();
    }

    public int getBottomColor() {
        return bottomColor;
    }

    public void setColors(int[] colors) {
        // A null or single-color array is ignored and the previous colors stay. Otherwise the
        // caller's array is kept by reference and read on every draw.
        if(colors==null||colors.length<2){
            Log.i("test","colors==null||colors.length<2");
            return;
        }
        this.colors = colors;
        invalidate();
    }

    public int[] getColors() {
        return colors;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Cancelling first stops a running animation from overwriting this value on its next
        // frame.
        if(progressAnimator!=null) progressAnimator.cancel();
        this.progress=progress;
        invalidate();
    }
    private ValueAnimator progressAnimator;
    private OnAnimationListener onAnimationListener;

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    public void setProgress( int progress,int duration) {
        if(progressAnimator!=null) progressAnimator.cancel();
        // The target is stored first, but each animation frame then overwrites it. A cancelled
        // animation leaves the last frame's value.
        this.progress=progress;
        if(duration<=0){
            invalidate();
        }else{
            // The animation always starts from 0, not from the current progress.
            ValueAnimator va = ValueAnimator.ofInt(0,progress);
            progressAnimator=va;
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    CircleProgressBar.this.progress=value;
                    invalidate();
                    // The listener hears every frame's value, in step with the redraw.
                    if(onAnimationListener!=null){
                        onAnimationListener.onAnimation(value);
                    }
                }
            });
            va.setInterpolator(new LinearInterpolator());
            va.setDuration(duration);
            va.start();
        }
    }
    public interface OnAnimationListener{
        void onAnimation(int value);
    }
}
