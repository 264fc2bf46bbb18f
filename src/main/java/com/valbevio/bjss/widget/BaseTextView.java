/*
 * Text view that applies the typeface held by the application object once the superclass
 * constructor has run. The static helper has package access, so other views in this package can
 * call it for any TextView.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valbevio.bjss.app.BaseApp;

/**
 * 全局文本控件：使用App加载的字体(BaseApp.getTypeface)，字体不存在时保持系统字体
 */
public class BaseTextView extends AppCompatTextView {

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(this, context);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(this, context);
    }

    /**
     * Keeps the bold/italic style the view already has.
     */
    static void applyTypeface(android.widget.TextView tv, Context context) {
        // Skips the layout editor preview and any application object that isn't a BaseApp, so the
        // cast below cannot fail.
        if (tv.isInEditMode() || !(context.getApplicationContext() instanceof BaseApp)) return;
        Typeface typeface = ((BaseApp) context.getApplicationContext()).getTypeface();
        if (typeface == null) return;
        Typeface current = tv.getTypeface();
        // Falls back to NORMAL when no typeface is set yet; otherwise, for example, a bold view
        // stays bold in the app font.
        tv.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
    }
}
