/*
 * Limits text input to a byte budget by estimating UTF-8 size, counting each char as 1, 2 or 3
 * bytes by its code unit value. filter adds up the incoming chars and the kept part of the
 * existing text, then accepts all of the input, rejects all of it, or keeps the longest prefix
 * that fits.
 */
package com.valbevio.bjss.util;

import android.text.InputFilter;
import android.text.Spanned;

public class Utf8ByteLengthFilter implements InputFilter {
    /**
     * Byte budget that the estimated total must not exceed.
     */
    private final int mMaxBytes;

    public Utf8ByteLengthFilter(int maxBytes) {
        mMaxBytes = maxBytes;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // 计算要添加的新字符串的字节数
        int newBytes = 0;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            newBytes += (c < 0x80) ? 1 : (c < 0x800) ? 2 : 3;
        }

        // 计算原字符串的字节数
        int destBytes = 0;
        for (int i = 0, len = dest.length(); i < len; i++) {
            // Chars in [dstart, dend) are about to be replaced, so they don't count toward the
            // existing size.
            if (i < dstart || i >= dend) { // 排除被替换的区域
                char c = dest.charAt(i);
                destBytes += (c < 0x80) ? 1 : (c < 0x800) ? 2 : 3;
            }
        }

        // 计算可以添加的最大字节数
        int remainingBytes = mMaxBytes - destBytes;

        if (remainingBytes <= 0) {
            return ""; // 无法添加任何字符
        } else if (remainingBytes >= newBytes) {
            return null; // 可以添加全部字符
        } else {
            // 只添加部分字符
            int allowedEnd = start;
            // Here remainingBytes is below newBytes, so the loop always stops at some char; e.g.
            // with 4 bytes left and source "中文", 4-3=1 then 1-3=-2, so only "中" is kept.
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int charBytes = (c < 0x80) ? 1 : (c < 0x800) ? 2 : 3;
                remainingBytes -= charBytes;
                if (remainingBytes < 0) {
                    allowedEnd = i;
                    break;
                }
            }
            return source.subSequence(start, allowedEnd);
        }
    }
}
