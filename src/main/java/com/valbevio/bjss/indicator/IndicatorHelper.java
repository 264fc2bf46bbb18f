/*
 * Attaches a MagicIndicator to a ViewPager through a CommonNavigator whose titles are built from a
 * list. Titles are either plain text or inflated from a layout and styled by a listener. Each
 * overload gives the navigator an adapter whose count is the list size and whose indicator is a
 * line in wrap-content mode. It then sets the navigator and binds it to the ViewPager so page
 * scrolls drive the title and line animation. A null indicator or null list makes the call do
 * nothing, silently.
 */
package com.valbevio.bjss.indicator;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class IndicatorHelper {

    public static void bindIndicator(Context context, MagicIndicator indicator, int textcolor_selected, int textcolor_normal, ViewPager viewPager, List<String> data, boolean morefen, IndicatorListener indicatorListener) {
        // Uses the selected text color for the line, passes 15 as the selected text size and 16 as
        // the normal size.
        bindIndicator(context, indicator, textcolor_selected, textcolor_normal, textcolor_selected, 15, 16, viewPager, data, morefen, indicatorListener);
    }

    public static void bindIndicator(Context context, MagicIndicator indicator, int textcolor_selected, int textcolor_normal, int color_indicator, int textSize_selected, int textSize_normal, ViewPager viewPager, List<String> data, boolean isDivideScreen, IndicatorListener indicatorListener) {
        if (indicator != null) {
            if (data != null) {
                CommonNavigator commonNavigator = new CommonNavigator(context);
                // The adapter keeps the list by reference and reads its size on each getCount
                // call.
                commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return data.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, int index) {
                        CustomTitleView clipPagerTitleView = new CustomTitleView(context);
                        clipPagerTitleView.setTextSizeNormal(textSize_normal);
                        clipPagerTitleView.setTextSizeSelected(textSize_selected);
                        // Each title then gets an equal share of the screen width, e.g. 1080px
                        // over 4 items is 270px each. Integer division drops the remainder, so 7
                        // items get 154px each and leave 2px. Other contexts keep the text-based
                        // width.
                        if (isDivideScreen && context instanceof Activity) {
                            DisplayMetrics dm = new DisplayMetrics();
                            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int mScreenWidth = dm.widthPixels;
                            int mScreenHeight = dm.heightPixels;
                            float density = dm.density;
                            clipPagerTitleView.setWidth(mScreenWidth / data.size());
                        }
                        clipPagerTitleView.setNormalColor(textcolor_normal);
                        clipPagerTitleView.setSelectedColor(textcolor_selected);
                        clipPagerTitleView.setText("" + data.get(index));
                        // Called after text, colors and sizes are set, so the listener can
                        // override them. A click listener it sets would be replaced just below.
                        if (indicatorListener != null) {
                            indicatorListener.onGetIPagerTitleView(clipPagerTitleView, index);
                        }
                        clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicking does not change the page by itself; switching is left
                                // to the listener through the given ViewPager, so with no listener
                                // a tap does nothing.
                                if (indicatorListener != null) {
                                    indicatorListener.onItemClick(data, index, viewPager);
                                }
                            }
                        });
                        return clipPagerTitleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                        indicator.setColors(color_indicator);
                        return indicator;
                    }
                });
                indicator.setNavigator(commonNavigator);
                // Binding after setNavigator lets the ViewPager's scroll and selection events
                // reach the navigator's titles and line.
                ViewPagerHelper.bind(indicator, viewPager);
            }
        }
    }

    public static void bindIndicator(Context context, @LayoutRes int R_layout, CustomTitleView2.TitleViewListener titleViewListener, MagicIndicator indicator, int linecolor_indicator, int lineWidthOffsetDp, ViewPager viewPager, List data) {
        if (indicator == null) {
            return;
        }
        if (data == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setIndicatorOnTop(true);//线指示器在顶层
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Inflated with a null root so the view has no parent and can be added to
                // CustomTitleView2; a new child is made for each title.
                View childView = LayoutInflater.from(context).inflate(R_layout, null);
                CustomTitleView2 customTitleView2 = new CustomTitleView2(context, childView, lineWidthOffsetDp);
                customTitleView2.setTitleViewListener(titleViewListener);
                // As with the text overload, clicks only reach the listener, and paging is up to
                // its onItemClick.
                customTitleView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (titleViewListener != null) {
                            titleViewListener.onItemClick(childView, data, index, viewPager);
                        }
                    }
                });
                // Runs after the click listener is attached, each time the navigator builds this
                // title, letting the listener fill the child for its index.
                if (titleViewListener != null) {
                    titleViewListener.onInit(childView, index);
                }
                return customTitleView2;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode draws the line between each title's content left and right, so
                // for CustomTitleView2 it spans the widened range.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(linecolor_indicator);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    public interface IndicatorListener {
        void onGetIPagerTitleView(IPagerTitleView pagerTitleView, int index);

        void onItemClick(List dataList, int index, ViewPager viewPager);
    }
}
