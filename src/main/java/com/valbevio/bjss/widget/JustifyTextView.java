/*
 * Turns on the platform's justification mode for each instance: both constructors call justify
 * after the superclass has applied its attributes, so the mode set here overrides any set before.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.util.AttributeSet;

/**
 * 两端对齐的文本控件（系统排版的对齐模式：Android 15 起按字符，8.0 起按词；更早的系统左对齐）
 */
public class JustifyTextView extends BaseTextView {

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        justify();
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        justify();
    }

    private void justify() {
        // Inter-character mode spreads space between characters, which also works for text without
        // spaces; inter-word mode needs API 26, and older systems keep the default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_CHARACTER);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
