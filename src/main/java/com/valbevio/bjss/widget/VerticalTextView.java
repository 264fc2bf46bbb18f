/*
 * Lays text out in vertical columns instead of drawing the TextView layout. onMeasure decides how
 * many characters fit in one column, splitColumns cuts the text into pieces of that length and
 * stores them in columns, and onDraw paints those columns from right to left. onDraw therefore
 * relies on the columns from the latest measure pass.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖排文字：每列从上到下，列从右到左；高度放不下时换到左边一列，换行符另起一列
 */
public class VerticalTextView extends BaseTextView {

    /**
     * Filled by splitColumns during onMeasure; index 0 is the rightmost column.
     */
    private final List<String> columns = new ArrayList<>();

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float charHeight() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // Height of one character cell from ascent to descent, with no extra leading.
        return fm.descent - fm.ascent;
    }

    private float columnWidth() {
        TextPaint paint = getPaint();
        String text = getText().toString();
        // Starting from the width of a CJK character keeps columns at least that wide even for
        // narrow text; the widest single character plus the extra line spacing sets the width of
        // every column.
        float max = paint.measureText("中");
        for (int i = 0; i < text.length(); i++) {
            max = Math.max(max, paint.measureText(text, i, i + 1));
        }
        return max + getLineSpacingExtra();
    }

    private void splitColumns(int rowsPerColumn) {
        columns.clear();
        String text = getText().toString();
        // The -1 limit keeps trailing empty parts, so each newline, even a final one, starts its
        // own column, and an empty part becomes an empty column.
        for (String part : text.split("\n", -1)) {
            if (part.length() == 0) {
                columns.add("");
                continue;
            }
            for (int i = 0; i < part.length(); i += rowsPerColumn) {
                columns.add(part.substring(i, Math.min(part.length(), i + rowsPerColumn)));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        float charHeight = charHeight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int longest = 1;
        for (String part : getText().toString().split("\n", -1)) longest = Math.max(longest, part.length());
        // Without a height limit each part fits in a single column.
        int rows = longest;
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            // Example: height 300 with 20 padding and 40 per character gives 7 rows, and a
            // 10-character part then splits into columns of 7 and 3; the count stays between 1 and
            // the longest part.
            rows = Math.max(1, Math.min(longest, (int) ((heightSize - paddingV) / charHeight)));
        }
        splitColumns(rows);
        // Exact heights are kept; otherwise the height fits the chosen rows, which stays within
        // the available height whenever at least one row fits, since rows was rounded down.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : (int) Math.ceil(rows * charHeight) + paddingV;
        int width = (int) Math.ceil(columns.size() * columnWidth()) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        float charHeight = charHeight();
        float colWidth = columnWidth();
        float ascent = -paint.getFontMetrics().ascent;
        float right = getWidth() - getPaddingRight();
        for (int c = 0; c < columns.size(); c++) {
            String column = columns.get(c);
            // Column c ends (c + 1) column widths left of the right padding edge.
            float left = right - (c + 1) * colWidth;
            for (int r = 0; r < column.length(); r++) {
                float w = paint.measureText(column, r, r + 1);
                // Each character is centered in its column, and its baseline sits one ascent below
                // the top of its row.
                canvas.drawText(column, r, r + 1, left + (colWidth - w) / 2, getPaddingTop() + r * charHeight + ascent, paint);
            }
        }
    }
}
