/*
 * Computes the frame size on each size change and uses it both for drawing and for the
 * ClipFrameView queries. The frame position is never stored. It is derived each time from the
 * view's window location and the centring rule. A change to frameScale takes effect only at the
 * next onSizeChanged.
 */
package com.valbevio.bjss.util.clipphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 矩形裁剪框：框居中，宽为视图宽的 80%（视图较扁时按高度收窄），高 = 宽 x frameScale；
 * 框外压暗，框线为白色。onDraw 结束时画布的原点移到了框的中心，子类接着按中心坐标画。
 */
public class RectFrameView extends View implements ClipFrameView {

    /**
     * Protected so subclasses draw with the same one-dp white line; onDraw switches it to STROKE.
     */
    protected Paint paint;
    protected float frameWidth;
    protected float frameHeight;
    //框的高宽比
    protected float frameScale = 1f;
    private Paint shadePaint;

    public RectFrameView(Context context) {
        super(context);
        init();
    }

    public RectFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RectFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        shadePaint = new Paint();
        // Translucent black for the area outside the frame.
        shadePaint.setColor(0x99000000);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 1080x1920 view with scale 1 gives min(864, 1536) = 864. A 1080x600 view
        // gives min(864, 480) = 480. Scale 0.5 on 1080x1920 gives 864 wide and 432 high.
        frameWidth = Math.min(w * 0.8f, h * 0.8f / frameScale);
        frameHeight = frameWidth * frameScale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top and bottom shades span the full width and the side shades only the frame's
        // height, so the four never overlap and the shade stays even.
        float left = (getWidth() - frameWidth) / 2f;
        float top = (getHeight() - frameHeight) / 2f;
        canvas.drawRect(0, 0, getWidth(), top, shadePaint);
        canvas.drawRect(0, top + frameHeight, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, top, left, top + frameHeight, shadePaint);
        canvas.drawRect(left + frameWidth, top, getWidth(), top + frameHeight, shadePaint);

        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        paint.setStyle(Paint.Style.STROKE);
        // Drawn about the new origin with the same centring as the shades, so the border lies on
        // the unshaded hole; the stroke straddles that edge.
        canvas.drawRect(-frameWidth / 2f, -frameHeight / 2f, frameWidth / 2f, frameHeight / 2f, paint);
    }

    /**
     * Top-left corner of the frame in window coordinates.
     */
    @Override
    public PointF getFramePosition() {
        int[] location = new int[2];
        getLocationInWindow(location);
        // Uses the same centring as onDraw, offset by the view's window location, so
        // ImageTouchView can subtract its own window location.
        return new PointF(location[0] + (getWidth() - frameWidth) / 2f, location[1] + (getHeight() - frameHeight) / 2f);
    }

    @Override
    public float getFrameWidth() {
        return frameWidth;
    }

    @Override
    public float getFrameHeight() {
        return frameHeight;
    }

    @Override
    public float getFrameScale() {
        return frameScale;
    }
}
