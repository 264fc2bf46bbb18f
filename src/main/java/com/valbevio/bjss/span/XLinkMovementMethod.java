/*
 * Maps a touch in a TextView to the character under it. On finger-up it calls the first
 * ClickableSpan there, or performClick on a parent ViewGroup when none is hit. Only down and up
 * events are examined, and every event returns true, so the base class's scrolling and selection
 * handling never runs. getInstance lazily creates one shared instance.
 */
package com.valbevio.bjss.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class XLinkMovementMethod extends LinkMovementMethod {

    private static XLinkMovementMethod sInstance;

    public static XLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new XLinkMovementMethod();
        }

        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        if (widget.getText() instanceof Spanned) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                float primaryHorizontal = layout.getPrimaryHorizontal(off);
                // Moves the offset one character toward the touch: right when the character's
                // horizontal position lies left of x, otherwise left. getSpans(off, off) then
                // returns spans whose range covers or touches that offset.
                if (primaryHorizontal < x) {
                    off += 1;
                } else {
                    off -= 1;
                }
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }
                    // Returning true on ACTION_DOWN keeps the following ACTION_UP coming to this
                    // view; the click fires only on up.
                    return true;
                } else {
                    if (action == MotionEvent.ACTION_UP) {
                        ViewParent parent = widget.getParent();
                        if (parent instanceof ViewGroup) {
                            ViewGroup view = (ViewGroup) parent;
                            view.performClick();
                        }
                    }
                }
            }
        }
        return true;
    }


}
