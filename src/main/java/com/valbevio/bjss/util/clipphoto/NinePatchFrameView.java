/*
 * Adds a three-by-three guide grid over the rectangle that RectFrameView draws. It uses two
 * vertical and two horizontal lines, placed symmetrically about an origin at the frame's center.
 */
package com.valbevio.bjss.util.clipphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class NinePatchFrameView extends RectFrameView {

    public NinePatchFrameView(Context context) {
        super(context);
    }

    public NinePatchFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NinePatchFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // Each cell is a third of the frame. For a frame 300 wide, width is 100, so the vertical
        // lines fall at x = -50 and 50 and split -150..150 into three columns 100 wide.
        float width = frameWidth / 3f;
        float height = frameHeight / 3f;
        canvas.drawLine(-width / 2, -frameHeight / 2f, -width / 2, frameHeight / 2f, paint);
        canvas.drawLine(width / 2, -frameHeight / 2f, width / 2, frameHeight / 2f, paint);

        canvas.drawLine(-frameWidth / 2f, -height / 2, frameWidth / 2f, -height / 2, paint);
        canvas.drawLine(-frameWidth / 2f, height / 2, frameWidth / 2f, height / 2, paint);
    }
}
