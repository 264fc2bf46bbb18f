/*
 * ViewPager whose swipe paging stays off until setScanScroll(true): both touch hooks answer false
 * while disabled, so the pager neither intercepts nor drags and its children still receive
 * touches, while programmatic page changes keep working.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 默认不能左右滑动翻页的ViewPager，setScanScroll(true)后可滑动；setCurrentItem不受影响
 */
public class NoScrollViewPager extends ViewPager {

    private boolean isCanScroll = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
