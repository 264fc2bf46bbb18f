/*
 * Rewrites a TextView's current text as HTML font tags to colour parts of it, either at cut
 * positions or at regex matches, and can install a custom text-selection action mode.
 */
package com.valbevio.bjss.util;

import android.os.Build;
import android.text.Html;
import android.view.ActionMode;
import android.widget.TextView;

import com.valbevio.bjss.base.L;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串颜色工具
 */
public class TVHelper {
    /**
     * splitindexs needs exactly one entry fewer than color, and a cut falls after each listed
     * index: for "abcdef" with {1} and {"red","blue"}, "ab" is red and "cdef" is blue. A cut after
     * the last character adds no segment, because split drops trailing empty strings.
     */
    public static void setTextColor(TextView tv, int[] splitindexs, String[] color) {
        if (tv == null) {
            return;
        }
        String source = tv.getText().toString();
        if (splitindexs == null || color == null) return;
        if (splitindexs.length != color.length - 1) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            sb.append(c);
            for (int j = 0; j < splitindexs.length; j++) {
                if (i == splitindexs[j]) {
                    sb.append("@-_@");
                }
            }
        }
        String[] split = sb.toString().split("@-_@");
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            L.i(split[i]);
            html.append("<font color=" + color[i] + ">" + split[i] + "</font>");
        }
        tv.setText(Html.fromHtml(html.toString()));
    }

    public static void setTextColor(TextView tv, String compile, String color) {
        if (tv == null) {
            return;
        }
        if (compile == null) return;
        String source = tv.getText().toString();
        Pattern p = Pattern.compile(compile);//匹配的模式
        Matcher m = p.matcher(source);
        // Each match is replaced by the pattern string itself inside the font tag, so a literal
        // pattern such as "VIP" renders as a coloured "VIP".
        tv.setText(Html.fromHtml(m.replaceAll("<font color=" + color + ">" + compile + "</font>")));
    }

    public static void setMenuOnContextMenu(TextView tv, ActionMode.Callback2 callback2) {
        // ActionMode.Callback2 exists only from API 23, so older devices are skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (callback2 == null) return;
        tv.setCustomSelectionActionModeCallback(callback2);
    }


}
