/*
 * Shows text cut to a set number of lines with a tip at the end, and switches between the cut and
 * the full text when the tip is tapped. setText stores the caller's text and resets to collapsed.
 * applyState lays that text out at the view's width and writes back the cut text, the full text
 * plus the collapse tip, or the plain text, using mInnerSet to mark these inner writes. applyState
 * runs again after each setter, after width changes and on each tip tap; onTouchEvent and isOnTip
 * read the tip range it records.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

/**
 * 可折叠文本：超过 collapsedLines 行时只显示前几行，末尾为“...”+展开图标(无图标时为“展开”)；
 * 点击展开标记显示全文，全文末尾为收起文字(collapsedText)，点击后再次折叠。
 * 点在标记以外的地方按普通点击处理。
 */
public class CollapsedTextView extends BaseTextView {

    private static final String ELLIPSIS = "...";
    private static final String EXPAND_TEXT = "展开";

    /**
     * Line limit; at 0 or below nothing is cut, because applyState returns early.
     */
    private int mCollapsedLines;
    private String mCollapsedText = "收起";
    private int mExpandedDrawableRes;
    private int mTipsColor = Color.BLUE;
    private CharSequence mOriginalText;
    private BufferType mBufferType = BufferType.NORMAL;
    private boolean mExpanded;
    /**
     * True only while applyState writes its own text, so setText doesn't take that text as new
     * original text.
     */
    private boolean mInnerSet;
    /** Range of the expand/collapse tip in the shown text, -1 when there is none. */
    private int mTipStart = -1;
    private int mTipEnd = -1;
    /**
     * Set on ACTION_DOWN when the press starts on the tip, so the whole gesture is then consumed.
     */
    private boolean mTipTouched;

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCollapsedLines(int collapsedLines) {
        mCollapsedLines = collapsedLines;
        applyState();
    }

    public void setCollapsedText(String collapsedText) {
        mCollapsedText = collapsedText;
        applyState();
    }

    public void setExpandedDrawableRes(int expandedDrawableRes) {
        mExpandedDrawableRes = expandedDrawableRes;
        applyState();
    }

    public void setTipsColor(int tipsColor) {
        mTipsColor = tipsColor;
        applyState();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Inner writes from applyState pass straight through and leave mOriginalText and mExpanded
        // as they are.
        if (mInnerSet) {
            super.setText(text, type);
            return;
        }
        // 新内容从折叠状态开始
        mOriginalText = text;
        mBufferType = type;
        mExpanded = false;
        mTipStart = mTipEnd = -1;
        // The full text shows first; applyState cuts it once the view has a width.
        super.setText(text, type);
        applyState();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // Posted so applyState runs after the current layout pass with the new width in place,
            // rather than during it.
            post(new Runnable() {
                @Override
                public void run() {
                    applyState();
                }
            });
        }
    }

    private void applyState() {
        if (mOriginalText == null) return;
        // Width available for text; before the first layout this is 0 or less and applyState does
        // nothing until onSizeChanged calls it again.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (mCollapsedLines <= 0 || width <= 0) return;
        TextPaint paint = getPaint();
        Layout layout = new StaticLayout(mOriginalText, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        SpannableStringBuilder builder;
        // Text that fits in the line limit needs no tip, so the original is shown as it is.
        if (layout.getLineCount() <= mCollapsedLines) {
            builder = null;
        } else if (mExpanded) {
            builder = new SpannableStringBuilder(mOriginalText);
            mTipStart = builder.length();
            builder.append(mCollapsedText);
            mTipEnd = builder.length();
            builder.setSpan(new ForegroundColorSpan(mTipsColor), mTipStart, mTipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With no drawable resource (0), the tip is EXPAND_TEXT drawn in the tip colour.
            Drawable drawable = mExpandedDrawableRes != 0 ? ContextCompat.getDrawable(getContext(), mExpandedDrawableRes) : null;
            // Space the tip needs: the ellipsis plus either a square icon as tall as the text size
            // or the width of EXPAND_TEXT.
            float tipWidth = paint.measureText(ELLIPSIS);
            if (drawable != null) {
                int size = (int) getTextSize();
                drawable.setBounds(0, 0, size, size);
                tipWidth += size;
            } else {
                tipWidth += paint.measureText(EXPAND_TEXT);
            }
            int lineStart = layout.getLineStart(mCollapsedLines - 1);
            int end = layout.getLineEnd(mCollapsedLines - 1);
            // Trims characters from the end of the last shown line until the line plus the tip fit
            // the width. It also drops a trailing newline so the tip stays on that line. For
            // example, with width 300, a 290-wide line and a 40-wide tip, it trims until the line
            // is at most 260 wide.
            while (end > lineStart && (paint.measureText(mOriginalText, lineStart, end) + tipWidth > width
                    || mOriginalText.charAt(end - 1) == '\n')) {
                end--;
            }
            builder = new SpannableStringBuilder(mOriginalText.subSequence(0, end));
            mTipStart = builder.length();
            builder.append(ELLIPSIS);
            builder.setSpan(new ForegroundColorSpan(mTipsColor), mTipStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int iconStart = builder.length();
            // When there is an icon, an ImageSpan draws it over EXPAND_TEXT, so those characters
            // stay in the text and the tip range covers them.
            builder.append(EXPAND_TEXT);
            if (drawable != null) {
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), iconStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(mTipsColor), iconStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTipEnd = builder.length();
        }
        mInnerSet = true;
        if (builder == null) {
            mTipStart = mTipEnd = -1;
            // Compared by identity, so the write is skipped only when the view holds that same
            // object.
            if (getText() != mOriginalText) super.setText(mOriginalText, mBufferType);
        } else {
            // SPANNABLE keeps the colour and image spans in place.
            super.setText(builder, BufferType.SPANNABLE);
        }
        mInnerSet = false;
    }

    /**
     * Touches on the tip toggle the state and are not passed on as a click of the view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Decides on DOWN whether this whole gesture belongs to the tip.
            mTipTouched = isOnTip(event);
        }
        if (mTipTouched) {
            if (action == MotionEvent.ACTION_UP) {
                mTipTouched = false;
                // Toggles only if the finger is still on the tip when lifted; sliding off before
                // lifting changes nothing.
                if (isOnTip(event)) {
                    mExpanded = !mExpanded;
                    applyState();
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                mTipTouched = false;
            }
            // Every event of a tip gesture is consumed, so the view's own click and pressed
            // handling never sees it.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnTip(MotionEvent event) {
        Layout layout = getLayout();
        if (mTipStart < 0 || layout == null) return false;
        // Converts view coordinates into layout coordinates by removing the padding and adding the
        // scroll.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // Touches past the text on a line don't count, since getOffsetForHorizontal would
        // otherwise map them to the nearest character.
        if (x > layout.getLineRight(line) || x < layout.getLineLeft(line)) return false;
        int off = layout.getOffsetForHorizontal(line, x);
        // mTipEnd is inclusive, so a touch that maps to the offset just after the tip's last
        // character still counts.
        return off >= mTipStart && off <= mTipEnd;
    }
}
