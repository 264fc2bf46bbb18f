/*
 * A FrameLayout whose checked flag adds state_checked to its own drawable state and is pushed down
 * to its direct children that implement Checkable. Calling setChecked or toggle updates the
 * children and then refreshes the drawable state, which in turn calls onCreateDrawableState.
 */
package com.valbevio.bjss.view.wode.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * 可选中的布局：选中状态(state_checked)作用于自身背景，并同步给可选中的子控件
 */
public class CheckableLayout extends FrameLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean mChecked;

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again returns early, skipping the child updates and the redraw.
        if (mChecked == checked) return;
        mChecked = checked;
        // Only direct children are updated; Checkable views nested deeper are left as they are.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable) ((Checkable) child).setChecked(checked);
        }
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // Going through setChecked means a toggle also updates the children.
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Requesting one extra slot leaves room for the single state that mergeDrawableStates adds
        // below.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) mergeDrawableStates(state, CHECKED_STATE_SET);
        return state;
    }
}
