/*
 * Wraps one inflated child view as a pager title and forwards each selection and scroll callback,
 * together with that child, to a TitleViewListener that styles it. With no listener set, the
 * callbacks do nothing. Its content bounds report the title widened on both sides by a dp offset,
 * converted to pixels once at construction, and a band 3dp tall at its bottom.
 */
package com.valbevio.bjss.indicator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class CustomTitleView2 extends FrameLayout implements IMeasurablePagerTitleView {
    private Context context;
    private int lineWidthOffsetPx;
    private View childView;
    private TitleViewListener titleViewListener;

    public TitleViewListener getTitleViewListener() {
        return titleViewListener;
    }

    public void setTitleViewListener(TitleViewListener titleViewListener) {
        this.titleViewListener = titleViewListener;
    }

    /**
     * Every method receives the wrapped child so the listener can restyle it. onInit and
     * onItemClick are called from IndicatorHelper; the rest come from this view's navigator
     * callbacks.
     */
    public interface TitleViewListener {
        void onInit(View childView, int index);

        void onItemClick(View childView, List data, int index, ViewPager viewPager);

        void onSelected(View childView, int index, int totalCount);

        void onDeselected(View childView, int index, int totalCount);

        void onLeave(View childView, int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(View childView, int index, int totalCount, float enterPercent, boolean leftToRight);
    }

    public CustomTitleView2(Context context, View childView, int lineWidthOffsetDp) {
        super(context, null);
        init(context, childView, lineWidthOffsetDp);
    }

    private void init(Context context, View childView, int lineWidthOffsetDp) {
        // Clears any previous child first. The child must have no parent yet, because addView
        // throws otherwise, which is why IndicatorHelper inflates it with a null root.
        removeAllViews();
        addView(childView);
        this.context = context;
        this.childView = childView;
        // This field holds pixels after conversion. For example, 5dp at density
        // 3 becomes 15px.
        this.lineWidthOffsetPx = UIUtil.dip2px(context, lineWidthOffsetDp);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (titleViewListener != null) {
            titleViewListener.onSelected(childView, index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (titleViewListener != null) {
            titleViewListener.onDeselected(childView, index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (titleViewListener != null) {
            titleViewListener.onLeave(childView, index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (titleViewListener != null) {
            titleViewListener.onEnter(childView, index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public int getContentLeft() {
        // The indicator line extends lineWidthOffsetPx beyond each side of the title. Its width is
        // getWidth() plus twice the offset.
        return getLeft() - lineWidthOffsetPx;
    }

    @Override
    public int getContentTop() {
        // Top and bottom use getHeight, measured from the view's own top rather than getTop,
        // giving a band 3dp tall at the bottom, e.g. 9px at density 3.
        return getHeight() - UIUtil.dip2px(context, 3);
    }

    @Override
    public int getContentRight() {
        // For getLeft 100, width 80 and a 15px offset, the bounds run from 85 to 195, 110px wide.
        return getLeft() + getWidth() + lineWidthOffsetPx;
    }

    @Override
    public int getContentBottom() {
        return getHeight();
    }
}
