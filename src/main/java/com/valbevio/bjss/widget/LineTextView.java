/*
 * Draws the normal text first, then one underline under each laid-out line in the current text
 * color, spanning only the inked width of that line.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * 每行文字下方画一条与文字同色的横线
 */
public class LineTextView extends BaseTextView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        // No layout exists before the first measure pass, so nothing is underlined then.
        if (layout == null) return;
        linePaint.setColor(getCurrentTextColor());
        // The stroke is 1dp but at least 1px: on a density 2 screen it is 2px wide.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        int left = getCompoundPaddingLeft();
        int top = getExtendedPaddingTop();
        for (int i = 0; i < layout.getLineCount(); i++) {
            // Layout coordinates are offset by the padding, and the line sits halfway into the
            // descent: baseline 30 with descent 8 gives y = top + 34.
            float y = top + layout.getLineBaseline(i) + layout.getLineDescent(i) / 2f;
            canvas.drawLine(left + layout.getLineLeft(i), y, left + layout.getLineRight(i), y, linePaint);
        }
    }
}
