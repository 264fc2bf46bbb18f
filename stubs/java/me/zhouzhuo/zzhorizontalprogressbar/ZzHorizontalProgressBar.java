// Stand-in for ZzHorizontalProgressBar's me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar (not served
// by any registry): a rounded horizontal bar; the background track in the bg colour, the filled part
// (progress / max) in the progress colour.
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ZzHorizontalProgressBar extends View {

    /**
     * The max stays 100, since nothing here changes it, while the library lets it be set with
     * setMax.
     */
    private int max = 100;
    private int progress;
    private int bgColor = 0xffe0e0e0;
    private int progressColor = 0xffff9800;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Custom XML attributes such as the colours and max are not read here, unlike the library
     * view, which reads its styled attributes; only the default fields apply.
     */
    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (6 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        bgPaint.setColor(bgColor);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        if (progress > 0 && max > 0) {
            progressPaint.setColor(progressColor);
            rect.set(0, 0, getWidth() * Math.min(1f, (float) progress / max), getHeight());
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }
}
