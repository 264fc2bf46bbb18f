/*
 * Draws the text it covers at a set font size, centred in a given width instead of at the position
 * the layout supplies. getSize and draw measure with the same resized paint copy, so the width
 * reserved in the line matches the width painted.
 */
package com.valbevio.bjss.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class HorizontalAlignTextSpan extends ReplacementSpan {

    private int fontSizeXp = -1;
    private int viewLength = 0;

    public HorizontalAlignTextSpan() {
    }

    public HorizontalAlignTextSpan(int fontSizeXp, int viewLength) {
        this.fontSizeXp = fontSizeXp;
        this.viewLength = viewLength;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        TextPaint tp = getCustomTextPaint(paint);
        return (int) tp.measureText(charSequence, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        TextPaint textPaint = getCustomTextPaint(paint);
        float space = textPaint.measureText(charSequence, start, end);

        float oriX = x;
        // Subtracting and then re-adding x means the text starts at viewLength/2 - space/2, with
        // only the offset from x truncated. Example: viewLength 400, x 50 and space 100 give
        // (int)(200 - 50 - 50) + 50 = 150, so the text spans 150 to 250 around 200.
        float userX = (int) (viewLength * 1.0 / 2.0 - oriX - space * 1.0 / 2.0) + oriX;
        canvas.drawText(charSequence, start, end, userX, y, textPaint);
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        // A fresh copy, so resizing it leaves the paint passed in by the layout unchanged.
        TextPaint textPaint = new TextPaint(srcPaint);
        //用于自定义指示文字初始字号的方法
        textPaint.setTextSize(fontSizeXp);
        return textPaint;
    }

    public int getFontSizeXp() {
        return fontSizeXp;
    }

    public void setFontSizeXp(int fontSizeXp) {
        this.fontSizeXp = fontSizeXp;
    }

    public int getViewLength() {
        return viewLength;
    }

    public void setViewLength(int viewLength) {
        this.viewLength = viewLength;
    }
}
