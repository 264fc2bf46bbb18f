/*
 * Keeps a TextView showing its original text cut to maxLines, with a clickable ellipsis at the
 * end. Callers set the original text and the list context (map, adapter, position), then call
 * autoText. autoText lays the original out at the view's width, cuts it and sets it together with
 * a movement method that delivers the ellipsis span's clicks. onEllipsisClick then either calls
 * the listener or expands the text.
 */
package com.valbevio.bjss.widget;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.span.XLinkMovementMethod;

import java.util.Map;

/**
 * Cuts the original text of a TextView to its maxLines and ends the last line with the ellipsis
 * text (e.g. "...全文") in the ellipsize colour. Tapping the ellipsis calls the click listener; with
 * no listener it marks the list item's map as expanded (EllipsizeEndTextView.key = true) and
 * rebinds that adapter position.
 */
public class EllipsizeTexHelper {

    public interface OnEllipsizeClickListener {
        void onClick();
    }

    private final TextView textView;
    private CharSequence ellipsis = "...";
    private CharSequence originalText;
    /**
     * Item data that onEllipsisClick flags as expanded; with no map and no listener, a tap does
     * nothing.
     */
    private Map map;
    private RecyclerView.Adapter adapter;
    /**
     * Adapter position to rebind; -1 means the view is not in a list, so it expands in place.
     */
    private int posi = -1;
    private int ellipsizeColor = Color.BLUE;
    private OnEllipsizeClickListener onEllipsizeClickListener;
    /**
     * The cut text last put into the view; autoText leaves text set by others alone.
     */
    private CharSequence ellipsizedText;

    public EllipsizeTexHelper(TextView textView) {
        this.textView = textView;
    }

    public void setEllipsis(CharSequence ellipsis) {
        this.ellipsis = ellipsis == null ? "..." : ellipsis;
    }

    public void setOriginalText(CharSequence originalText) {
        this.originalText = originalText;
        this.ellipsizedText = null;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setPosi(int posi) {
        this.posi = posi;
    }

    public void setEllipsizeColor(int ellipsizeColor) {
        this.ellipsizeColor = ellipsizeColor;
    }

    public void setOnEllipsizeClickListener(OnEllipsizeClickListener onEllipsizeClickListener) {
        this.onEllipsizeClickListener = onEllipsizeClickListener;
    }

    /**
     * Works once the view has a width; does nothing while maxLines is unlimited (expanded).
     */
    public void autoText() {
        if (originalText == null) return;
        String current = textView.getText().toString();
        // Text counts as this helper's when it equals the original or the last cut version,
        // compared as plain strings.
        boolean ours = current.equals(originalText.toString())
                || (ellipsizedText != null && current.equals(ellipsizedText.toString()));
        if (!ours) return;
        int width = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        int maxLines = textView.getMaxLines();
        // MAX_VALUE is what onEllipsisClick sets when it expands, so an expanded view is never cut
        // again.
        if (width <= 0 || maxLines <= 0 || maxLines == Integer.MAX_VALUE) return;

        TextPaint paint = textView.getPaint();
        Layout layout = new StaticLayout(originalText, paint, width, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
        if (layout.getLineCount() <= maxLines) {
            // Writes the original back only when the view shows something else, such as an earlier
            // cut version.
            if (!current.equals(originalText.toString())) {
                ellipsizedText = null;
                textView.setText(originalText);
            }
            return;
        }
        int lineStart = layout.getLineStart(maxLines - 1);
        int end = layout.getLineEnd(maxLines - 1);
        float ellipsisWidth = paint.measureText(ellipsis, 0, ellipsis.length());
        // Trims the last line until it plus the ellipsis fit the width; for example, with width
        // 300, a 280-wide line and a 30-wide ellipsis, characters come off until the line is at
        // most 270. Stopping at lineStart leaves only the ellipsis on that line.
        while (end > lineStart && (paint.measureText(originalText, lineStart, end) + ellipsisWidth > width
                || originalText.charAt(end - 1) == '\n')) {
            end--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(originalText.subSequence(0, end));
        int ellStart = builder.length();
        builder.append(ellipsis);
        builder.setSpan(new ForegroundColorSpan(ellipsizeColor), ellStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onEllipsisClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Not calling super keeps the link colour and underline off, so the
                // ForegroundColorSpan colour shows instead.
                ds.setUnderlineText(false);
            }
        }, ellStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Skips setText when the same cut text is already shown, so repeated calls don't reset the
        // view.
        if (ellipsizedText != null && current.equals(builder.toString())) return;
        ellipsizedText = builder;
        // A movement method is needed for taps on the ClickableSpan to reach its onClick.
        textView.setMovementMethod(XLinkMovementMethod.getInstance());
        textView.setText(builder);
    }

    private void onEllipsisClick() {
        if (onEllipsizeClickListener != null) {
            onEllipsizeClickListener.onClick();
        } else if (map != null) {
            // Stores the flag under EllipsizeEndTextView.key, then rebinds the position so the
            // item is drawn again with the flag set.
            map.put(EllipsizeEndTextView.key, true);
            if (adapter != null && posi >= 0) {
                adapter.notifyItemChanged(posi);
            } else {
                // 不在列表中时直接展开
                textView.setMaxLines(Integer.MAX_VALUE);
                textView.setText(originalText);
            }
        }
    }
}
