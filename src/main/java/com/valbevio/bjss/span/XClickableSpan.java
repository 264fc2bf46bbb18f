/*
 * Clickable span that carries a data map and controls only whether its text is underlined. onClick
 * does nothing here, and updateDrawState sets just the underline flag, so the base class's link
 * colouring is not applied.
 */
package com.valbevio.bjss.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Map;

/**
 * 自定义点击 ClickableSpan
 */

public class XClickableSpan extends ClickableSpan {

    private boolean showUnderline = false;
    private Map data;

    public boolean isShowUnderline() {
        return showUnderline;
    }

    public void setShowUnderline(boolean showUnderline) {
        this.showUnderline = showUnderline;
    }

    public Map getData() {
        return data;
    }

    public void setData(Map data) {
        this.data = data;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(showUnderline);
    }
}
