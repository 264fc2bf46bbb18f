/*
 * Pager title text whose color blends between normal and selected as the pager scrolls, while its
 * size jumps between two sp values when the selection changes.
 */
package com.valbevio.bjss.indicator;

import android.content.Context;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CustomTitleView extends SimplePagerTitleView {
    /**
     * Sizes are in sp; the setters take effect on the next onSelected or onDeselected call, not
     * immediately.
     */
    private int textSizeSelected = 16;
    private int textSizeNormal = 15;

    public CustomTitleView(Context context) {
        super(context);
    }

    //选中过度动画：渐变,这里更改文字切换样式
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // leavePercent runs from 0 to 1, so the color moves from selected to normal; at 0.5 it is
        // halfway between the two.
        this.setTextColor(ArgbEvaluatorHolder.eval(leavePercent, this.mSelectedColor, this.mNormalColor));

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        this.setTextColor(ArgbEvaluatorHolder.eval(enterPercent, this.mNormalColor, this.mSelectedColor));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Size is switched outright, not interpolated like the color.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSelected);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNormal);
    }

    public int getTextSizeSelected() {
        return textSizeSelected;
    }

    public void setTextSizeSelected(int textSizeSelected) {
        this.textSizeSelected = textSizeSelected;
    }

    public int getTextSizeNormal() {
        return textSizeNormal;
    }

    public void setTextSizeNormal(int textSizeNormal) {
        this.textSizeNormal = textSizeNormal;
    }
}
