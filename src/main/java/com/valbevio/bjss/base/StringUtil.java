/*
 * Static string helpers: CSV unescaping, truncation with an ellipsis, random UUIDs, null and empty
 * checks that treat the literals "null" and "undefined" as missing, null-safe Boolean comparison,
 * and building a SpannableString with colored, clickable ranges described by maps.
 */
package com.valbevio.bjss.base;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public class StringUtil {

    public static String unescapeCsv(String str) {
        return StringEscapeUtils.unescapeCsv(str);
    }

    /**
     * A maxLength below 1 leaves the string unchanged. Otherwise "abcdef" with 3 gives "abc...",
     * so the result can be up to three characters longer than maxLength.
     */
    public static String ellipsize(String str, int maxLength) {
        if (str == null)
            return null;
        if (maxLength < 1) {
            return str;
        }
        if (maxLength >= str.length()) {
            return str;
        }
        return str.substring(0, maxLength) + "...";
    }

    public static String UUID() {
        return java.util.UUID.randomUUID().toString();
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty, but the "null" and "undefined" checks are not
        // trimmed, so " null" does not.
        return str == null || str.trim().equals("") || str.equals("null") || str.equals("undefined");
    }

    /**
     * "" becomes the default only when checkEmpty is set; whitespace-only text is never replaced.
     */
    public static String formatNull(String str, String defaultStr,
                                    boolean checkEmpty) {
        if (str == null)
            return defaultStr;
        if (str.equals("null"))
            return defaultStr;
        if (checkEmpty && str.equals(""))
            return defaultStr;
        return str;
    }

    public static boolean areEqual(Boolean a, Boolean b) {
        // Covers both arguments being null and both being the same instance.
        if (a == b)
            return true;

        if (a == null || b == null)
            return false;

        return Boolean.valueOf(a.booleanValue()).equals(
                Boolean.valueOf(b.booleanValue()));
    }

    /**
     * 富文本
     *
     * @param rawString     原始文本
     * @param pointPosition 点击事件集合
     * @return SpannableString
     */
    public static SpannableString getClickableString(String rawString,
                                                     List<? extends Map> pointPosition) {
        java.util.Map map;

        SpannableString spannableString = new SpannableString(rawString);
        // Each map needs Integer entries "color", "start" and "end" plus a ClickableSpan under
        // "clickableSpan"; a missing numeric entry throws NullPointerException when it is unboxed.
        for (int i = 0; i < pointPosition.size(); i++) {

            map = pointPosition.get(i);
            int color = ((Integer) map.get("color")).intValue();
            int start = ((Integer) map.get("start")).intValue();
            int end = ((Integer) map.get("end")).intValue();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            ClickableSpan clickableSpan = (ClickableSpan) map
                    .get("clickableSpan");

            // With exclusive-exclusive flags, text later inserted at either edge of the range is
            // not covered by the span.
            spannableString.setSpan(colorSpan, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
