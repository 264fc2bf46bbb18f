/*
 * Redraws a run of text in its own size and colour, optionally led by a bitmap decoded from a
 * drawable resource and scaled to the TextView's text size. setImgRes decodes that bitmap into
 * bmp. Until then bmp is null, so getSize reserves only the text width and draw paints only the
 * text. With a bitmap, getSize adds the scaled image width plus space, and draw paints the scaled
 * image first and then the text shifted right by that width. draw decodes ImgRes again whenever it
 * finds bmp recycled, because scaleBitmap recycles its source once it has produced a new bitmap.
 */
package com.valbevio.bjss.span;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.valbevio.bjss.app.App;

import java.util.Map;

public class XReplacementSpan extends ReplacementSpan {

    private int fontSizeXp = 15;
    private int color = Color.BLACK;
    private int ImgRes = 0;
    private Map data;
    private TextView textView;
    private Bitmap bmp = null;
    private int space = 14;

    public XReplacementSpan(TextView textView, int color) {
        this.textView = textView;
        this.fontSizeXp = (int) textView.getTextSize();
        this.color = color;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text measuring 120 px, a 60x30 bitmap and text size 45 give 120 + (60 * 45 / 30
        // + 14) = 224, below the 900 px cap.
        int mWidth = (int) getCustomTextPaint(paint).measureText(text, start, end)+getImgScaledWidth();
        if (mWidth > 900) {
            mWidth = 900;
        }
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = getCustomTextPaint(paint);
        if (bmp == null) {
            canvas.drawText(text, start, end, x, y, textPaint);
        } else {
            if (bmp.isRecycled()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A recycled bitmap cannot be drawn or scaled, so the resource is decoded again
                // into bmp.
                bmp = BitmapFactory.decodeResource(App.getInstance().getResources(), ImgRes, options);
            }
            int[] imgAttr = getImgOriSize();
            // Scales the bitmap so its height matches the text size. For a 30 px high bitmap and
            // text size 45 the ratio is 1.5, which is reduced to 1.35 below, so the drawn image is
            // 81 px wide while getImgScaledWidth reserves 90 px for it.
            float ratio = textView.getTextSize() / imgAttr[1];

            if (ratio > 1) {
                ratio = ratio * 0.9f;
            }

            int newWidth = getImgScaledWidth();

            // The image sits half a space right of x, with its top 0.8 text size above the
            // baseline y.
            canvas.drawBitmap(scaleBitmap(bmp, ratio), x + (int) (space * 0.5), (y - (int) ((textView.getTextSize() * 0.8))), textPaint);

            canvas.drawText(text, start, end, x + newWidth, y, textPaint);
        }
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint paint = new TextPaint(srcPaint);
        paint.setTextSize(fontSizeXp);
        paint.setColor(color);
        return paint;
    }

    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        if (newBM.equals(origin)) {
            return newBM;
        }
        // Reached only when createBitmap returned a different bitmap, so the source, which is bmp
        // when draw calls this, is recycled.
        origin.recycle();
        return newBM;
    }


    private int[] getImgOriSize() {
        if (bmp == null) {
            return new int[]{0, 0};
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        return new int[]{width, height};
    }

    private int getImgScaledWidth() {
        if (bmp == null) {
            return 0;
        }
        int oriWidth = bmp.getWidth();
        int oriHeight = bmp.getHeight();
        return (int) (oriWidth * textView.getTextSize() / oriHeight) + space;

    }

    public Map getData() {
        return data;
    }

    public void setData(Map data) {
        this.data = data;
    }

    public int getFontSizeXp() {
        return fontSizeXp;
    }

    public void setFontSizeXp(int fontSizeXp) {
        this.fontSizeXp = fontSizeXp;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getImgRes() {
        return ImgRes;
    }

    public void setImgRes(int imgRes) {
        ImgRes = imgRes;
        BitmapFactory.Options options = new BitmapFactory.Options();
        bmp = BitmapFactory.decodeResource(App.getInstance().getResources(), ImgRes, options);
    }

}
