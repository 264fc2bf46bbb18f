/*
 * Builds an image span from a drawable resource, giving the drawable bounds at its intrinsic size
 * before the superclass receives it.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.valbevio.bjss.span.MyImageSpan;

/**
 * 与文字垂直居中的图片(资源id)，居中绘制见 MyImageSpan
 */
public class CenterImageSpan extends MyImageSpan {

    public CenterImageSpan(Context context, int resourceId) {
        super(boundedDrawable(context, resourceId));
    }

    /**
     * Static so the bounds can be set before super() is called, since no code can run ahead of
     * super() in the constructor.
     */
    private static Drawable boundedDrawable(Context context, int resourceId) {
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
