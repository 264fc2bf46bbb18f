/*
 * Shows a line of text followed by a coin amount drawn in blue at 11 dp, and keeps the amount
 * whole when the line is too long by cutting the text in its middle instead. setExchangeCoins
 * appends the amount to the current text and stores that combined string as a key. Each onDraw
 * reads the layout's ellipsis count for the last line and trims the text, or, once it fits, caches
 * the fitted string under that key. It then re-applies the spans through setText, which leads to
 * another draw, so trimming goes on over successive passes until nothing is ellipsized.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valbevio.bjss.R;

import java.util.HashMap;

/**
 * 描述:金币
 */

public class SpannableTextView extends AppCompatTextView {
    private SpannableStringBuilder mSpannableStringBuilder;
    /**
     * Colours the coin part blue; created once in initView and set again on every draw.
     */
    private ForegroundColorSpan mForegroundColorSpan;
    private AbsoluteSizeSpan mAbsoluteSizeSpan;
    private final String mEllipsizedString = "...";
    /**
     * False until the first middle cut is made; setExchangeCoins clears it so a new amount starts
     * again from the full text.
     */
    private boolean isEllipsized = false;
    private String mExchangeCoins = null;

    private String mOriginalText;
    /**
     * Maps text plus coins to the fitted string, so a text already fitted is set directly and no
     * longer trimmed on each draw.
     */
    private HashMap<String, String> mEllipsizedMap = new HashMap<>();

    public SpannableTextView(Context context) {
        super(context);
        initView();
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mSpannableStringBuilder = new SpannableStringBuilder();
        mForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        // Converts 11 dp to pixels rounded to nearest, e.g. density 3 gives 33.5, cast to 33 px.
        mAbsoluteSizeSpan = new AbsoluteSizeSpan((int) (11 * getContext().getResources().getDisplayMetrics().density + 0.5f));
    }

    public void setExchangeCoins(String coins) {
        isEllipsized = false;
        if (!TextUtils.isEmpty(coins)) {
            mExchangeCoins = coins;
            // The text shown now plus the amount, also used as the cache key.
            mOriginalText = getText() + mExchangeCoins;
            if (mEllipsizedMap.get(mOriginalText) != null) {
                setText(mEllipsizedMap.get(mOriginalText));
            } else {
                setText(mOriginalText);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(mExchangeCoins)) {
            CharSequence sequence = getText();
            mSpannableStringBuilder.clear();

            int coinsLength = mExchangeCoins.length();
            // Only the last line is checked, since the amount sits at the end of the text.
            int ellipsisCount = getLayout().getEllipsisCount(getLineCount() - 1);
            if (ellipsisCount > 0 && mEllipsizedMap.get(mOriginalText) == null) {
                if (isEllipsized) {
                    sequence = deleteEllipsizeText(sequence, ellipsisCount, coinsLength);
                } else {
                    sequence = setEllipsizedString(sequence, coinsLength);
                }
            } else {
                // Strips and re-appends the amount so the cached string ends with the current
                // coins.
                sequence = sequence.subSequence(0, sequence.length() - coinsLength) + mExchangeCoins;
                mEllipsizedMap.put(mOriginalText, sequence.toString());
            }
            setSpannable(sequence, coinsLength);
        }
        super.onDraw(canvas);
    }

    private String deleteEllipsizeText(CharSequence sequence, int ellipsisCount, int coinsLength) {
        //delete exchange
        sequence = sequence.subSequence(0, sequence.length() - coinsLength);

        // Each pass removes one character next to the "..." from the longer side, once per
        // ellipsized character; e.g. "abcdef...ghij" has 6 left and 4 right, so the 'f' before the
        // dots goes.
        while (ellipsisCount > 0) {
            int ellipsizeIndex = sequence.toString().indexOf(mEllipsizedString);
            int leftLength = sequence.subSequence(0, ellipsizeIndex).length();
            int rightLength = sequence.subSequence(ellipsizeIndex + 3, sequence.length()).length();

            if (leftLength >= rightLength) {
                sequence = sequence.subSequence(0, ellipsizeIndex - 1).toString() + sequence.subSequence(ellipsizeIndex, sequence.length()).toString();
            } else {
                sequence = sequence.subSequence(0, ellipsizeIndex + 3).toString() + sequence.subSequence(ellipsizeIndex + 4, sequence.length()).toString();
            }
            ellipsisCount--;
        }
        return sequence + mExchangeCoins;
    }

    private String setEllipsizedString(CharSequence sequence, int coinsLength) {
        isEllipsized = true;
        // Middle of the text without the amount; e.g. length 20 with 4 coin characters gives 8,
        // keeping characters 0 to 5, then "...", then from index 10 on, for 19 characters.
        int commonIndex = (sequence.length() - coinsLength) / 2;
        String head = sequence.subSequence(0, commonIndex - 2) + mEllipsizedString;
        return head + sequence.subSequence(commonIndex + 2, sequence.length());
    }

    //set text color and size
    private void setSpannable(CharSequence sequence, int coinsLength) {
        mSpannableStringBuilder.append(sequence);
        // The span end is the trimmed length, so trailing whitespace is not counted in the coin
        // range.
        int end = mSpannableStringBuilder.toString().trim().length();
        int start = end - coinsLength;
        mSpannableStringBuilder.setSpan(mForegroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableStringBuilder.setSpan(mAbsoluteSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(mSpannableStringBuilder);
    }

}
