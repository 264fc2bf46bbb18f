/*
 * Keeps a scrolling child's bottom padding equal to how far the AppBarLayout can still collapse.
 * With a 300 px scroll range the padding is 300 when the bar is expanded (top 0) and 0 when it is
 * fully collapsed (top -300).
 */
package com.valbevio.bjss.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout.ScrollingViewBehavior 的扩展：
 * 依赖的 AppBarLayout 变化时，把子 View 的底部 padding 设为 AppBarLayout 的总滚动范围加上其 top
 */
public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {

    public FixScrollingFooterBehavior() {
    }

    /**
     * Constructor used when the behavior is named in a layout's layout_behavior attribute.
     */
    public FixScrollingFooterBehavior(Context context, AttributeSet a) {
        super(context, a);
    }

    private AppBarLayout appBarLayout;

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (appBarLayout == null) {
            // Only the first dependency is kept and used for every later padding calculation.
            appBarLayout = (AppBarLayout) dependency;
        }
        boolean handled = super.onDependentViewChanged(parent, child, dependency);
        int bottomPadding = calculateBottomPadding(appBarLayout);
        //noinspection ConstantConditions
        boolean bottomChanged = bottomPadding != child.getPaddingBottom();
        if (bottomChanged) {
            child.setPadding(
                    child.getPaddingLeft(),
                    child.getPaddingTop(),
                    child.getPaddingRight(),
                    bottomPadding);
        }

        // True when either the superclass moved the child or its padding changed, which tells
        // CoordinatorLayout the child changed.
        return handled || bottomChanged;
    }

    private int calculateBottomPadding(AppBarLayout appBarLayout) {
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }
}
