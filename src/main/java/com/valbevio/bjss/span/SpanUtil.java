/*
 * Builds framework and custom spans, and turns the styling of an EditText into a list of plain
 * maps and back into a SpannableString. The scanners read every span over the whole text. Each
 * recognised kind becomes a map keyed by type, spanStart, spanEnd and spanFlags, and coloured
 * kinds also get a #rrggbb color. The maps are then regrouped by type, and touching ranges are
 * merged within the first four groups. getSpannableStringBySpans reads the same keys and type
 * strings back, so both directions depend on the string constants below.
 */
package com.valbevio.bjss.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpanUtil {

    /**
     * Type tags stored under the "type" key and matched both by the scanners and by
     * getSpannableStringBySpans. Each shares its name with a span class: in expressions the name
     * means this string, while in instanceof, casts and new it means the class.
     */
    public static final String ForegroundColorSpan = "ForegroundColorSpan";
    public static final String HorizontalAlignTextSpan = "HorizontalAlignTextSpan";
    public static final String UnderlineSpan = "UnderlineSpan";
    public static final String XForegroundColorSpan = "XForegroundColorSpan";
    public static final String StyleSpan_BOLD = "StyleSpan_BOLD";
    public static final String StyleSpan_ITALIC = "StyleSpan_ITALIC";
    public static final String XReplacementSpan = "XReplacementSpan";

    public SpannableString getSpannableString(CharSequence source) {
        return new SpannableString(source);
    }

    public ForegroundColorSpan getForegroundColorSpan(int color) {
        return new ForegroundColorSpan(color);
    }

    public BackgroundColorSpan getBackgroundColorSpan(int color) {
        return new BackgroundColorSpan(color);
    }

    public RelativeSizeSpan getRelativeSizeSpan(float proportion) {
        return new RelativeSizeSpan(proportion);
    }

    public StrikethroughSpan getStrikethroughSpan() {
        return new StrikethroughSpan();
    }

    public SuperscriptSpan getSuperscriptSpan() {
        return new SuperscriptSpan();
    }

    public SubscriptSpan getSubscriptSpan() {
        return new SubscriptSpan();
    }

    public UnderlineSpan getUnderlineSpan() {
        return new UnderlineSpan();
    }

    public StyleSpan getStyleSpan(int style) {
        return new StyleSpan(style);
    }

    public ImageSpan getImageSpan(Context context, int resourceId, int verticalAlignment) {
        return new ImageSpan(context, resourceId, verticalAlignment);
    }

    public ImageSpan getImageSpan(String path, int verticalAlignment) {
        // createFromPath yields null when the file can't be decoded, and the transparent fallback
        // keeps empty bounds, so the span takes no width. A decoded drawable needs its bounds set
        // because ImageSpan sizes and draws it by its bounds.
        Drawable d = Drawable.createFromPath(path);
        if (d == null) {
            d = new ColorDrawable(Color.TRANSPARENT);
        } else {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        return new ImageSpan(d, verticalAlignment);
    }

    public ImageSpan getImageSpan(Drawable d, int verticalAlignment) {
        return new ImageSpan(d, verticalAlignment);
    }

    public ImageSpan getImageSpan(Context context, Uri uri, int verticalAlignment) {
        return new ImageSpan(context, uri, verticalAlignment);
    }

    public ImageSpan getImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        return new ImageSpan(context, bitmap, verticalAlignment);
    }

    public URLSpan getURLSpan(String url) {
        return new URLSpan(url);
    }


    /**
     * Records every recognised span of the EditText as a map with its exact start, end and flags.
     * The maps are grouped by type in a fixed order, and touching same-colour ranges are merged in
     * the colour and bold/italic groups. Returns an empty list when the text is null, and
     * unrecognised spans are left out.
     */
    public List<Map> getEditTextSpansExactEnds(EditText editText) {
        List<Map> spans = new ArrayList<Map>();

        Editable text = editText.getText();
        if (text == null) {
            return spans;
        }

        // Object.class makes getSpans return every span over the full text, whatever its kind.
        Object[] objects = text.getSpans(0, text.length(), Object.class);
        for (int i = 0; i < objects.length; i++) {
            Object object = objects[i];

            Map span = new HashMap();

            // XForegroundColorSpan must be tested before ForegroundColorSpan, its superclass, or
            // it would be recorded under the plain type.
            if (object instanceof XForegroundColorSpan) {

                XForegroundColorSpan foregroundColorSpan = (XForegroundColorSpan) object;
                Map foregroundColorData = foregroundColorSpan.getForegroundColorData();

                //得到这个Span的相关信息
                int spanStart = text.getSpanStart(foregroundColorSpan);
                int spanEnd = text.getSpanEnd(foregroundColorSpan);
                int spanFlags = text.getSpanFlags(foregroundColorSpan);

                span.put("type", XForegroundColorSpan);
                // toHexEncoding drops alpha, so a translucent colour is rebuilt as opaque.
                span.put("color", toHexEncoding(foregroundColorSpan.getForegroundColor()));
                span.put("spanStart", spanStart);
                span.put("spanEnd", spanEnd);
                span.put("spanFlags", spanFlags);

                spans.add(span);

            } else if (object instanceof StyleSpan) {

                StyleSpan styleSpan = (StyleSpan) object;

                int spanStart = text.getSpanStart(styleSpan);
                int spanEnd = text.getSpanEnd(styleSpan);
                int spanFlags = text.getSpanFlags(styleSpan);

                // Styles other than plain BOLD or ITALIC, such as BOLD_ITALIC, get no type here
                // and are dropped at the grouping step below.
                if (styleSpan.getStyle() == Typeface.BOLD) {
                    span.put("type", StyleSpan_BOLD);
                } else if (styleSpan.getStyle() == Typeface.ITALIC) {
                    span.put("type", StyleSpan_ITALIC);
                }

                span.put("spanStart", spanStart);
                span.put("spanEnd", spanEnd);
                span.put("spanFlags", spanFlags);

                spans.add(span);

            } else if (object instanceof ForegroundColorSpan) {

                ForegroundColorSpan foregroundColorSpan = (ForegroundColorSpan) object;

                //得到这个Span的相关信息
                int spanStart = text.getSpanStart(foregroundColorSpan);
                int spanEnd = text.getSpanEnd(foregroundColorSpan);
                int spanFlags = text.getSpanFlags(foregroundColorSpan);

                span.put("type", ForegroundColorSpan);

                span.put("color", toHexEncoding(foregroundColorSpan.getForegroundColor()));
                span.put("spanStart", spanStart);
                span.put("spanEnd", spanEnd);
                span.put("spanFlags", spanFlags);
                spans.add(span);

            } else if (object instanceof HorizontalAlignTextSpan) {
                HorizontalAlignTextSpan horizontalAlignTextSpan = (HorizontalAlignTextSpan) object;

                int spanStart = text.getSpanStart(horizontalAlignTextSpan);
                int spanEnd = text.getSpanEnd(horizontalAlignTextSpan);
                int spanFlags = text.getSpanFlags(horizontalAlignTextSpan);

                span.put("type", HorizontalAlignTextSpan);
                span.put("spanStart", spanStart);
                span.put("spanEnd", spanEnd);
                span.put("spanFlags", spanFlags);
                spans.add(span);

            } else if (object instanceof XReplacementSpan) {

                // These entries also carry the span's colour and data map, and
                // getSpannableStringBySpans restores both.
                XReplacementSpan xReplacementSpan = (XReplacementSpan) object;

                int spanStart = text.getSpanStart(xReplacementSpan);
                int spanEnd = text.getSpanEnd(xReplacementSpan);
                int spanFlags = text.getSpanFlags(xReplacementSpan);
                Map data = xReplacementSpan.getData();

                span.put("type", XReplacementSpan);
                span.put("color", toHexEncoding(xReplacementSpan.getColor()));
                span.put("spanStart", spanStart);
                span.put("spanEnd", spanEnd);
                span.put("spanFlags", spanFlags);
                span.put("data", data);

                spans.add(span);

            }

        }

        // Six buckets, one per type string, fix the output order: XForegroundColorSpan, bold,
        // italic, ForegroundColorSpan, HorizontalAlignTextSpan, XReplacementSpan.
        List<Map> spans_1 = new ArrayList<Map>();
        List<Map> spans_2 = new ArrayList<Map>();
        List<Map> spans_3 = new ArrayList<Map>();
        List<Map> spans_4 = new ArrayList<Map>();
        List<Map> spans_5 = new ArrayList<Map>();
        List<Map> spans_6 = new ArrayList<Map>();

        for (int i = 0; i < spans.size(); i++) {

            Map map = spans.get(i);

            // Appending "" turns a missing type into the string "null", which matches no case, so
            // such an entry is discarded.
            String type = map.get("type") + "";

            switch (type) {
                case XForegroundColorSpan: {
                    spans_1.add(map);
                    break;
                }
                case StyleSpan_BOLD: {
                    spans_2.add(map);
                    break;
                }
                case StyleSpan_ITALIC: {
                    spans_3.add(map);
                    break;
                }
                case ForegroundColorSpan: {
                    spans_4.add(map);
                    break;
                }
                case HorizontalAlignTextSpan: {
                    spans_5.add(map);
                    break;
                }
                case XReplacementSpan: {
                    spans_6.add(map);
                    break;
                }

            }
        }

        // Only these four groups are merged; each HorizontalAlignTextSpan and XReplacementSpan
        // keeps one entry per span.
        combine(spans_1);
        combine(spans_2);
        combine(spans_3);
        combine(spans_4);


        spans.clear();
        spans.addAll(spans_1);
        spans.addAll(spans_2);
        spans.addAll(spans_3);
        spans.addAll(spans_4);
        spans.addAll(spans_5);
        spans.addAll(spans_6);


        // The buckets can be cleared because addAll has already copied their entries into spans.
        spans_1.clear();
        spans_2.clear();
        spans_3.clear();
        spans_4.clear();
        spans_5.clear();
        spans_6.clear();


        return spans;


    }


    /**
     * Same as getEditTextSpansExactEnds, except that XReplacementSpan entries store spanEnd - 1 instead
     * of spanEnd.
     */
    public List<Map> getEditTextSpans(EditText editText) {
        List<Map> spans = new ArrayList<Map>();

        Editable text = editText.getText();
        if (text == null) {
            return spans;
        }

        Object[] objects = text.getSpans(0, text.length(), Object.class);
        for (int i = 0; i < objects.length; i++) {
            Object object = objects[i];

            Map span = new HashMap();

            if (object instanceof XForegroundColorSpan) {

                XForegroundColorSpan foregroundColorSpan = (XForegroundColorSpan) object;
                Map foregroundColorData = foregroundColorSpan.getForegroundColorData();

                //得到这个Span的相关信息
                int spanStart = text.getSpanStart(foregroundColorSpan);
                int spanEnd = text.getSpanEnd(foregroundColorSpan);
                int spanFlags = text.getSpanFlags(foregroundColorSpan);

                span.put("type", XForegroundColorSpan);
                span.put("color", toHexEncoding(foregroundColorSpan.getForegroundColor()));
                span.put("spanStart", spanStart);
                span.put("spanEnd", spanEnd);
                span.put("spanFlags", spanFlags);

                spans.add(span);

            } else if (object instanceof StyleSpan) {

                StyleSpan styleSpan = (StyleSpan) object;

                int spanStart = text.getSpanStart(styleSpan);
                int spanEnd = text.getSpanEnd(styleSpan);
                int spanFlags = text.getSpanFlags(styleSpan);

                if (styleSpan.getStyle() == Typeface.BOLD) {
                    span.put("type", StyleSpan_BOLD);
                } else if (styleSpan.getStyle() == Typeface.ITALIC) {
                    span.put("type", StyleSpan_ITALIC);
                }

                span.put("spanStart", spanStart);
                span.put("spanEnd", spanEnd);
                span.put("spanFlags", spanFlags);

                spans.add(span);

            } else if (object instanceof ForegroundColorSpan) {

                ForegroundColorSpan foregroundColorSpan = (ForegroundColorSpan) object;

                //得到这个Span的相关信息
                int spanStart = text.getSpanStart(foregroundColorSpan);
                int spanEnd = text.getSpanEnd(foregroundColorSpan);
                int spanFlags = text.getSpanFlags(foregroundColorSpan);

                span.put("type", ForegroundColorSpan);

                span.put("color", toHexEncoding(foregroundColorSpan.getForegroundColor()));
                span.put("spanStart", spanStart);
                span.put("spanEnd", spanEnd);
                span.put("spanFlags", spanFlags);
                spans.add(span);

            } else if (object instanceof HorizontalAlignTextSpan) {
                HorizontalAlignTextSpan horizontalAlignTextSpan = (HorizontalAlignTextSpan) object;

                int spanStart = text.getSpanStart(horizontalAlignTextSpan);
                int spanEnd = text.getSpanEnd(horizontalAlignTextSpan);
                int spanFlags = text.getSpanFlags(horizontalAlignTextSpan);

                span.put("type", HorizontalAlignTextSpan);
                span.put("spanStart", spanStart);
                span.put("spanEnd", spanEnd);
                span.put("spanFlags", spanFlags);
                spans.add(span);

            } else if (object instanceof XReplacementSpan) {

                XReplacementSpan xReplacementSpan = (XReplacementSpan) object;

                int spanStart = text.getSpanStart(xReplacementSpan);
                int spanEnd = text.getSpanEnd(xReplacementSpan);
                int spanFlags = text.getSpanFlags(xReplacementSpan);
                Map data = xReplacementSpan.getData();

                span.put("type", XReplacementSpan);
                span.put("color", toHexEncoding(xReplacementSpan.getColor()));
                span.put("spanStart", spanStart);
                // Stored one less than the real end. getSpannableStringBySpans uses spanEnd as
                // given, so a span rebuilt from this entry ends one character earlier. The
                // XReplacementSpan group is never merged, so the shift has no effect on combine.
                span.put("spanEnd", spanEnd - 1);
                span.put("spanFlags", spanFlags);
                span.put("data", data);

                spans.add(span);

            }

        }

        List<Map> spans_1 = new ArrayList<Map>();
        List<Map> spans_2 = new ArrayList<Map>();
        List<Map> spans_3 = new ArrayList<Map>();
        List<Map> spans_4 = new ArrayList<Map>();
        List<Map> spans_5 = new ArrayList<Map>();
        List<Map> spans_6 = new ArrayList<Map>();

        for (int i = 0; i < spans.size(); i++) {

            Map map = spans.get(i);

            String type = map.get("type") + "";

            switch (type) {
                case XForegroundColorSpan: {
                    spans_1.add(map);
                    break;
                }
                case StyleSpan_BOLD: {
                    spans_2.add(map);
                    break;
                }
                case StyleSpan_ITALIC: {
                    spans_3.add(map);
                    break;
                }
                case ForegroundColorSpan: {
                    spans_4.add(map);
                    break;
                }
                case HorizontalAlignTextSpan: {
                    spans_5.add(map);
                    break;
                }
                case XReplacementSpan: {
                    spans_6.add(map);
                    break;
                }

            }
        }

        combine(spans_1);
        combine(spans_2);
        combine(spans_3);
        combine(spans_4);


        spans.clear();
        spans.addAll(spans_1);
        spans.addAll(spans_2);
        spans.addAll(spans_3);
        spans.addAll(spans_4);
        spans.addAll(spans_5);
        spans.addAll(spans_6);


        spans_1.clear();
        spans_2.clear();
        spans_3.clear();
        spans_4.clear();
        spans_5.clear();
        spans_6.clear();


        return spans;
    }

    // 把首尾相接的同类Span合并成一个
    private void combine(List<Map> spans) {
        // Merges, in place, pairs where one entry ends exactly where a later-listed entry starts
        // and both have the same color string. Example: [0,3,#ff0000] and [3,7,#ff0000] become one
        // [0,7] entry. Only entries after i are checked, so [3,7] listed before [0,3] is not
        // merged.
        for (int i = 0; i < spans.size(); i++) {
            Map map = spans.get(i);
            // The cast unboxes an Integer, which every entry built by the scanners holds.
            int spanEnd = (int) map.get("spanEnd");

            for (int j = i + 1; j < spans.size(); j++) {
                Map next = spans.get(j);
                int nextStart = (int) next.get("spanStart");
                // Bold and italic entries have no color, so both sides read "null" and merge on
                // adjacency alone.
                if (spanEnd == nextStart && String.valueOf(map.get("color")).equals(String.valueOf(next.get("color")))) {
                    map.put("spanEnd", next.get("spanEnd"));
                    // Indices shift after a removal, so recursion rescans the list from the start
                    // and this inner loop stops.
                    spans.remove(next);
                    combine(spans);
                    break;
                }
            }

        }
    }


    /**
     * Rebuilds a SpannableString from entries in the scanners' map format. A null list gives
     * unstyled text, and unknown types are skipped. tv_text_1 is used only for
     * HorizontalAlignTextSpan and XReplacementSpan entries. Ranges must lie within text, since
     * setSpan rejects out-of-range offsets.
     */
    public SpannableString getSpannableStringBySpans(List spansList, String text, TextView tv_text_1) {

        if (spansList == null) {
            spansList = new ArrayList<Map>();
        }

        SpannableString spannableString = new SpannableString(text);

        for (int i = 0; i < spansList.size(); i++) {
            Map map = (Map) spansList.get(i);

            String type = map.get("type") + "";
            int spanStart = 0;
            // Integers are used directly, and other values are parsed from their string form.
            // Anything unparsable, such as null or "3.0", leaves 0.
            if (map.get("spanStart") instanceof Integer) {
                spanStart = (int) map.get("spanStart");
            } else {
                try {
                    spanStart = Integer.parseInt(map.get("spanStart") + "");
                } catch (Exception e) {
                }
            }

            int spanEnd = 0;
            if (map.get("spanEnd") instanceof Integer) {
                spanEnd = (int) map.get("spanEnd");
            } else {
                try {
                    spanEnd = Integer.parseInt(map.get("spanEnd") + "");
                } catch (Exception e) {
                }
            }


            // A missing or unparsable color falls back to black; Color.parseColor accepts the
            // #rrggbb form that toHexEncoding writes.
            int color = Color.BLACK;
            if (map.get("color") != null) {
                try {
                    color = Color.parseColor(map.get("color") + "");
                } catch (Exception e) {
                }
            }

            switch (type) {

                case XForegroundColorSpan:
                    // Every rebuilt span uses SPAN_EXCLUSIVE_EXCLUSIVE; the recorded spanFlags
                    // value is not read.
                    spannableString.setSpan(new XForegroundColorSpan(color), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case ForegroundColorSpan:
                    spannableString.setSpan(new ForegroundColorSpan(color), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case HorizontalAlignTextSpan:
                    // Uses the view's current text size and width; before the view is laid out,
                    // getWidth() returns 0.
                    spannableString.setSpan(new HorizontalAlignTextSpan((int) tv_text_1.getTextSize(), tv_text_1.getWidth()), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case XReplacementSpan:

                    XReplacementSpan xReplacementSpan = new XReplacementSpan(tv_text_1, color);

                    Map data = (Map) map.get("data");
                    // Data is set only when the entry has some; a non-Map value under "data"
                    // throws ClassCastException at the cast above.
                    if (data != null) {
                        xReplacementSpan.setData(data);
                    }

                    spannableString.setSpan(xReplacementSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case StyleSpan_BOLD:
                    SpanUtil spanUtil_2 = new SpanUtil();
                    StyleSpan styleSpan_BOLD = spanUtil_2.getStyleSpan(Typeface.BOLD);
                    spannableString.setSpan(styleSpan_BOLD, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case StyleSpan_ITALIC:
                    SpanUtil spanUtil_3 = new SpanUtil();
                    StyleSpan styleSpan_ITALIC = spanUtil_3.getStyleSpan(Typeface.ITALIC);
                    spannableString.setSpan(styleSpan_ITALIC, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

            }

        }
        return spannableString;
    }

    /**
     * Lists only XReplacementSpan entries, each with its data, colour, fontSizeXp and exact range
     * and flags, in getSpans order with no grouping or merging. Returns an empty list for null
     * text.
     */
    public List<Map> getEditTextXReplacementSpans(EditText editText) {
        List<Map> spans = new ArrayList<Map>();

        Editable text = editText.getText();
        if (text == null) {
            return spans;
        }

        Object[] objects = text.getSpans(0, text.length(), Object.class);
        for (int i = 0; i < objects.length; i++) {
            Object object = objects[i];

            Map span = new HashMap();

            if (object instanceof XReplacementSpan) {

                XReplacementSpan xReplacementSpan = (XReplacementSpan) object;
                Map data = xReplacementSpan.getData();

                //得到这个Span的相关信息
                int spanStart = text.getSpanStart(xReplacementSpan);
                int spanEnd = text.getSpanEnd(xReplacementSpan);
                int spanFlags = text.getSpanFlags(xReplacementSpan);

                span.put("type", XReplacementSpan);
                span.put("data", data);
                span.put("color", toHexEncoding(xReplacementSpan.getColor()));
                span.put("fontSizeXp", xReplacementSpan.getFontSizeXp());
                span.put("spanStart", spanStart);
                span.put("spanEnd", spanEnd);
                span.put("spanFlags", spanFlags);

                spans.add(span);

            }
        }

        return spans;
    }

    /**
     * 转化成十六进制编码
     */
    public String toHexEncoding(int color) {
        // Formats the RGB channels as lowercase #rrggbb, dropping alpha and zero-padding
        // single-digit channels. Example: 0xFF0A8000 gives a, 80 and 0, padded to #0a8000.
        String R, G, B;
        StringBuffer sb = new StringBuffer();
        R = Integer.toHexString(Color.red(color));
        G = Integer.toHexString(Color.green(color));
        B = Integer.toHexString(Color.blue(color));
        //判断获取到的R,G,B值的长度 如果长度等于1 在前面补0
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        sb.append(R);
        sb.append(G);
        sb.append(B);
        return "#" + sb.toString();
    }


    public void getTextViewSpans(TextView tv_text_0) {

        // The cast needs the TextView's text to be a SpannableString at call time, or
        // ClassCastException is thrown.
        SpannableString spannableString = (SpannableString) tv_text_0.getText();

        spannableString.getSpans(0, spannableString.length() - 1, Object.class);

    }
}
