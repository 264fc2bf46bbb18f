/*
 * Static helpers that put plain text on the system clipboard, read the first item of the primary
 * clip back as a string, and clear the primary clip.
 */
package com.valbevio.bjss.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipboardUtil {

    /**
     * 拷贝指定内容到剪切板
     */
    public static void copy(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", content);
        clipboard.setPrimaryClip(clipData);
    }

    /**
     * 获取剪切板第一个内容
     */
    public static String getClipContentFirstContent(Context context) {
        Object clipContent;
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Reads only when a primary clip with at least one item exists; coerceToText turns a
            // non-text item, such as a URI or an intent, into text.
            if (clipboardManager != null && clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                clipContent = clipboardManager.getPrimaryClip().getItemAt(0).coerceToText(context);
            } else {
                clipContent = "";
            }
        } catch (Exception exp) {
            clipContent = "";
        }
        String clipContentString = "";
        // String.valueOf maps a null clip text to "null", which is then turned back into an empty
        // string, so a clip whose text is literally null also comes back empty.
        clipContentString = clipContentString + String.valueOf(clipContent);
        if (clipContentString.equals("null")) {
            clipContentString = "";
        }


        return clipContentString;
    }

    /**
     * 清空剪切板内容
     */
    public static void clearContent(Context context) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                // clearPrimaryClip exists from API 28; older releases get an empty plain-text clip
                // instead, and any exception is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    clipboardManager.clearPrimaryClip();
                } else {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
                }
            }
        } catch (Exception e) {
        }
    }

}
