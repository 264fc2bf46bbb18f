/*
 * ForegroundColorSpan subclass that can hold an extra map; SpanUtil records it under its own type,
 * apart from plain ForegroundColorSpan.
 */
package com.valbevio.bjss.span;

import android.os.Parcel;
import android.text.style.ForegroundColorSpan;

import java.util.Map;

public class XForegroundColorSpan extends ForegroundColorSpan {

    private Map foregroundColorData;

    public Map getForegroundColorData() {
        return foregroundColorData;
    }

    public void setForegroundColorData(Map foregroundColorData) {
        this.foregroundColorData = foregroundColorData;
    }

    public XForegroundColorSpan(int color) {
        super(color);
    }

    /**
     * Only the base colour comes from the Parcel; the map is not read from it.
     */
    public XForegroundColorSpan(Parcel src) {
        super(src);
    }


}
