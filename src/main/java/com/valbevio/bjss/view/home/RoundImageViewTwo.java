/*
 * Draws the image clipped to a rounded rectangle. The radius is fixed at 5dp once in the
 * constructor, while the path is rebuilt on every draw from the current size. Because the View
 * draws its background before onDraw, the background is not clipped.
 */
package com.valbevio.bjss.view.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：把内容裁成圆角矩形(默认 5dp)
 */
public class RoundImageViewTwo extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundImageViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // At a density of 3, this gives a radius of 15px.
        radius = 5 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring confines the clip to the image content drawn by super.onDraw.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
