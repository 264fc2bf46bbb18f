/*
 * Adds long-press text selection to a TextView. The constructor installs touch, long-click, click
 * and attach listeners on the view; the touch listener only records the last touch point, which
 * the long click then uses to pick the selection. The selection is a BackgroundColorSpan between
 * mSelStart and mSelEnd, with two CursorHandle popups and an operate popup placed from the text
 * layout in window coordinates. Scrolling in the view tree, detaching the view, tapping the text
 * or building a new helper for the same view clears it all through resetSelection.
 */
package com.valbevio.bjss.widget.select;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.util.ClipboardUtil;
import com.valbevio.bjss.widget.listener.ContentOnclickListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 文字选择：长按文本选中所按的字(英文为整个单词)，两端出现可拖动的光标手柄调整范围，
 * 上方弹出“引用 / 复制 / 全选”。引用把选中文字交给 OnNoteBookClickListener。
 * 未选择时点击文本回调 ContentOnclickListener；选择中点击文本取消选择。
 */
public class SelectableTextHelper {

    private static final int DEFAULT_SELECTED_COLOR = 0xFFAFE1F4;
    private static final int DEFAULT_HANDLE_COLOR = 0xFF1379D6;
    /**
     * Handle diameter before conversion to pixels.
     */
    private static final float DEFAULT_HANDLE_SIZE_DP = 24;

    private final TextView mTextView;
    private final Context mContext;
    private final int mSelectedColor;
    private final int mCursorHandleColor;
    /**
     * Handle diameter in pixels: 24dp at density 2 is 48px; the popups also use it for spacing.
     */
    private final int mCursorHandleSize;
    private final ContentOnclickListener mContClick;
    private OnNoteBookClickListener mOnNotesClickListener;

    private BackgroundColorSpan mSelectionSpan;
    /**
     * -1 on both means no selection; otherwise 0 <= mSelStart < mSelEnd <= text length.
     */
    private int mSelStart = -1;
    private int mSelEnd = -1;
    /**
     * Last touch point in view coordinates, updated on every touch event.
     */
    private int mTouchX;
    private int mTouchY;
    private CursorHandle mStartHandle;
    private CursorHandle mEndHandle;
    private PopupWindow mOperateWindow;
    private ViewTreeObserver.OnScrollChangedListener mScrollListener;
    private View.OnAttachStateChangeListener mAttachListener;
    /** The helper each text view has now; a list item rebinds with a new helper on the same view. */
    private static final Map<TextView, WeakReference<SelectableTextHelper>> sHelpers = new WeakHashMap<>();

    /**
     * Collects options before build; values left unset fall back to the defaults above.
     */
    public static class Builder {
        private final TextView mTextView;
        private int mSelectedColor = DEFAULT_SELECTED_COLOR;
        private int mCursorHandleColor = DEFAULT_HANDLE_COLOR;
        private float mCursorHandleSizeInDp = DEFAULT_HANDLE_SIZE_DP;
        private ContentOnclickListener mContClick;

        public Builder(TextView textView) {
            mTextView = textView;
        }

        public Builder setSelectedColor(int selectedBgColor) {
            mSelectedColor = selectedBgColor;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float cursorHandleSizeInDp) {
            mCursorHandleSizeInDp = cursorHandleSizeInDp;
            return this;
        }

        public Builder setCursorHandleColor(int cursorHandleColor) {
            mCursorHandleColor = cursorHandleColor;
            return this;
        }

        public Builder setContClick(ContentOnclickListener contClick) {
            mContClick = contClick;
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }

    private SelectableTextHelper(Builder builder) {
        mTextView = builder.mTextView;
        mContext = mTextView.getContext();
        mSelectedColor = builder.mSelectedColor;
        mCursorHandleColor = builder.mCursorHandleColor;
        mCursorHandleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                builder.mCursorHandleSizeInDp, mContext.getResources().getDisplayMetrics());
        mContClick = builder.mContClick;
        init();
    }

    public void setOnNotesClickListener(OnNoteBookClickListener onNotesClickListener) {
        mOnNotesClickListener = onNotesClickListener;
    }

    private void init() {
        // The view is a weak key and the helper sits behind a WeakReference, so the map keeps
        // neither alive; any helper the view had before is reset and its attach listener removed.
        // Its touch and click listeners need no removal because the setters below replace them.
        WeakReference<SelectableTextHelper> oldRef = sHelpers.put(mTextView, new WeakReference<>(this));
        SelectableTextHelper old = oldRef == null ? null : oldRef.get();
        if (old != null) {
            old.resetSelection();
            mTextView.removeOnAttachStateChangeListener(old.mAttachListener);
        }
        mTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTouchX = (int) event.getX();
                mTouchY = (int) event.getY();
                // Returning false lets the TextView keep handling the touch, so its click and long
                // click still fire.
                return false;
            }
        });
        mTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // False when there is no layout or no text, letting the long press fall through.
                return showSelectView(mTouchX, mTouchY);
            }
        });
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while selecting only clears the selection and reports no content click.
                if (isSelecting()) {
                    resetSelection();
                } else if (mContClick != null) {
                    mContClick.onClick();
                }
            }
        });
        mAttachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Popups would outlive a detached view, as with a recycled list item, so the
                // selection is cleared.
                resetSelection();
            }
        };
        mTextView.addOnAttachStateChangeListener(mAttachListener);
    }

    public boolean isSelecting() {
        // An empty range counts as no selection.
        return mSelStart >= 0 && mSelEnd > mSelStart;
    }

    public String getSelectedText() {
        if (!isSelecting()) return "";
        return mTextView.getText().subSequence(mSelStart, mSelEnd).toString();
    }

    /**
     * Selects the character (or the latin word) at the touch point (view coordinates).
     */
    private boolean showSelectView(int x, int y) {
        CharSequence text = mTextView.getText();
        int offset = offsetAt(x, y);
        if (text.length() == 0 || offset < 0) return false;
        // A touch past the end selects the last character.
        if (offset >= text.length()) offset = text.length() - 1;
        int start = offset;
        // Grows over neighbouring ASCII letters and digits only when the pressed character is one:
        // in "say hello!" a press on the first l at offset 6 selects offsets 4 to 9, "hello",
        // while a CJK character stays alone.
        int end = offset + 1;
        while (start > 0 && isWordChar(text.charAt(start - 1)) && isWordChar(text.charAt(offset))) start--;
        while (end < text.length() && isWordChar(text.charAt(end)) && isWordChar(text.charAt(offset))) end++;
        select(start, end);
        return true;
    }

    private static boolean isWordChar(char c) {
        // Only ASCII letters and digits form words; any other character is selected alone.
        return c < 0x80 && Character.isLetterOrDigit(c);
    }

    private void select(int start, int end) {
        CharSequence text = mTextView.getText();
        // Spans need a Spannable, so the text is set again as a spannable buffer, which replaces
        // the view's text object.
        if (!(text instanceof Spannable)) {
            mTextView.setText(text, TextView.BufferType.SPANNABLE);
            text = mTextView.getText();
        }
        Spannable spannable = (Spannable) text;
        if (mSelectionSpan != null) spannable.removeSpan(mSelectionSpan);
        // Ordered and clamped, so reversed or overlong arguments still give a valid range.
        mSelStart = Math.max(0, Math.min(start, end));
        mSelEnd = Math.min(text.length(), Math.max(start, end));
        mSelectionSpan = new BackgroundColorSpan(mSelectedColor);
        // Inclusive-exclusive: the span grows with text inserted at its start but not at its end.
        spannable.setSpan(mSelectionSpan, mSelStart, mSelEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        showHandles();
        showOperateWindow();
        // Registered once per selection and removed in resetSelection, so any scroll in the view
        // tree drops the selection instead of leaving popups behind.
        if (mScrollListener == null) {
            mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    resetSelection();
                }
            };
            mTextView.getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
        }
    }

    public void resetSelection() {
        // Works with no selection as well, since each cleanup step checks for null first.
        CharSequence text = mTextView.getText();
        if (mSelectionSpan != null && text instanceof Spannable) {
            ((Spannable) text).removeSpan(mSelectionSpan);
        }
        mSelectionSpan = null;
        mSelStart = mSelEnd = -1;
        if (mStartHandle != null) mStartHandle.dismiss();
        if (mEndHandle != null) mEndHandle.dismiss();
        if (mOperateWindow != null) mOperateWindow.dismiss();
        if (mScrollListener != null) {
            mTextView.getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
            mScrollListener = null;
        }
    }

    /** Text offset under a point in the text view's own coordinates, -1 without a layout. */
    private int offsetAt(int x, int y) {
        Layout layout = mTextView.getLayout();
        if (layout == null) return -1;
        // Converts view coordinates to layout coordinates: minus the total padding, which includes
        // compound drawables, plus the view's own scroll.
        int lx = x - mTextView.getTotalPaddingLeft() + mTextView.getScrollX();
        int ly = y - mTextView.getTotalPaddingTop() + mTextView.getScrollY();
        int line = layout.getLineForVertical(ly);
        // A point above or below the text maps to the nearest line.
        return layout.getOffsetForHorizontal(line, lx);
    }

    private int[] textViewInWindow() {
        int[] location = new int[2];
        mTextView.getLocationInWindow(location);
        // The reverse of offsetAt: the window position of layout point (0, 0), to which layout
        // coordinates are added to place popups.
        location[0] += mTextView.getTotalPaddingLeft() - mTextView.getScrollX();
        location[1] += mTextView.getTotalPaddingTop() - mTextView.getScrollY();
        return location;
    }

    private void showHandles() {
        // Handles are created once and only moved afterwards.
        if (mStartHandle == null) mStartHandle = new CursorHandle(true);
        if (mEndHandle == null) mEndHandle = new CursorHandle(false);
        mStartHandle.show();
        mEndHandle.show();
    }

    private void showOperateWindow() {
        // Built once and reused; its three items are quote, copy and select all.
        if (mOperateWindow == null) {
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setBackgroundColor(0xEE333333);
            addOperateItem(content, mContext.getString(R.string.menu_crop_yin), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selected = getSelectedText();
                    // The text is read before resetSelection clears the range.
                    if (mOnNotesClickListener != null) mOnNotesClickListener.onTextSelect(selected);
                    resetSelection();
                }
            });
            addOperateItem(content, mContext.getString(R.string.menu_copey), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardUtil.copy(mContext, getSelectedText());
                    ToastUtil.showToast("已复制");
                    resetSelection();
                }
            });
            addOperateItem(content, "全选", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reselects the whole text, moving the handles and the popup.
                    select(0, mTextView.getText().length());
                }
            });
            mOperateWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // Clipping off lets the popup be placed partly outside the window.
            mOperateWindow.setClippingEnabled(false);
        }
        Layout layout = mTextView.getLayout();
        if (layout == null) return;
        int[] base = textViewInWindow();
        View content = mOperateWindow.getContentView();
        // Measured by hand because its height is needed before it is shown.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = base[0] + (int) layout.getPrimaryHorizontal(mSelStart);
        // Placed above the first line of the selection, half a handle clear of it. Example: line
        // top 80, popup height 100 and handle 48 give y = -44, so it moves below the last line,
        // two handles down, clear of the handles.
        int y = base[1] + layout.getLineTop(layout.getLineForOffset(mSelStart)) - content.getMeasuredHeight() - mCursorHandleSize / 2;
        if (y < 0) {
            y = base[1] + layout.getLineBottom(layout.getLineForOffset(mSelEnd)) + mCursorHandleSize * 2;
        }
        if (mOperateWindow.isShowing()) {
            // Passing -1 for width and height keeps the current size.
            mOperateWindow.update(x, y, -1, -1);
        } else {
            mOperateWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, x, y);
        }
    }

    private void addOperateItem(LinearLayout parent, String title, View.OnClickListener listener) {
        TextView item = new TextView(mContext);
        item.setText(title);
        item.setTextColor(Color.WHITE);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Item padding scales with the handle size: a 48px handle gives 24px vertical and 48px
        // horizontal padding.
        int padding = mCursorHandleSize / 2;
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setOnClickListener(listener);
        parent.addView(item);
    }

    /**
     * A drop-shaped handle below one end of the selection; dragging it moves that end.
     */
    private class CursorHandle extends View {
        private final boolean isStart;
        private final PopupWindow mPopup;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * A handle is a square as wide as the handle size, with the circle filling it.
         */
        private final int mRadius = mCursorHandleSize / 2;
        private final int mWidth = mRadius * 2;
        private final int mHeight = mRadius * 2;

        CursorHandle(boolean isStart) {
            super(SelectableTextHelper.this.mContext);
            this.isStart = isStart;
            mPaint.setColor(mCursorHandleColor);
            // The handle view is its own popup content, sized to the square.
            mPopup = new PopupWindow(this, mWidth, mHeight, false);
            mPopup.setClippingEnabled(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The start handle fills its top-right quarter and the end handle its top-left, giving
            // each a square corner where it meets the selection edge; show offsets the start
            // handle by its width so that corner lines up.
            canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
            // 尖角指向选中文字的边界
            if (isStart) {
                canvas.drawRect(mRadius, 0, mRadius * 2, mRadius, mPaint);
            } else {
                canvas.drawRect(0, 0, mRadius, mRadius, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The operate window hides during the drag and comes back on release.
                    if (mOperateWindow != null) mOperateWindow.dismiss();
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    int[] tv = new int[2];
                    mTextView.getLocationOnScreen(tv);
                    // Raw screen coordinates minus the view's screen position give the view
                    // coordinates offsetAt expects.
                    int x = (int) event.getRawX() - tv[0];
                    // 手柄在文字下方，按手柄上方一行的位置取字
                    int y = (int) event.getRawY() - tv[1] - mHeight;
                    int offset = offsetAt(x, y);
                    if (offset < 0) return true;
                    int start = mSelStart;
                    int end = mSelEnd;
                    if (isStart) {
                        // Each end is clamped to stay at least one character from the other, so
                        // dragging past it can neither empty nor invert the range.
                        start = Math.min(offset, end - 1);
                    } else {
                        end = Math.max(offset, start + 1);
                    }
                    // Spans and handles are redrawn only when the range really changes.
                    if (start != mSelStart || end != mSelEnd) {
                        selectRange(start, end);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Shown again only if a selection is still there.
                    if (isSelecting()) showOperateWindow();
                    return true;
            }
            return super.onTouchEvent(event);
        }

        void show() {
            Layout layout = mTextView.getLayout();
            if (layout == null) return;
            int offset = isStart ? mSelStart : mSelEnd;
            int[] base = textViewInWindow();
            // The start handle sits left of the start offset and the end handle right of the end
            // offset, both just below the bottom of the line holding that offset.
            int x = base[0] + (int) layout.getPrimaryHorizontal(offset) - (isStart ? mWidth : 0);
            int y = base[1] + layout.getLineBottom(layout.getLineForOffset(offset));
            if (mPopup.isShowing()) {
                mPopup.update(x, y, -1, -1);
            } else {
                mPopup.showAtLocation(mTextView, Gravity.NO_GRAVITY, x, y);
            }
        }

        void dismiss() {
            mPopup.dismiss();
        }
    }

    /** Moves the selection while a handle is dragged, without the operate window. */
    private void selectRange(int start, int end) {
        // Called only from a handle drag, after select has made the text a Spannable, so the cast
        // holds; the caller has already ordered the range, and nothing here clamps it.
        Spannable spannable = (Spannable) mTextView.getText();
        if (mSelectionSpan != null) spannable.removeSpan(mSelectionSpan);
        mSelStart = start;
        mSelEnd = end;
        mSelectionSpan = new BackgroundColorSpan(mSelectedColor);
        spannable.setSpan(mSelectionSpan, mSelStart, mSelEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        showHandles();
    }
}
