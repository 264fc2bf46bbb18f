/*
 * Hosts two child pages, a FragmentTribal and a FragmentBuluo, in a NoScrollViewPager under a
 * MagicIndicator tab bar titled "列表" and "动态". The pages are built in loadView on the first resume
 * that finds the fragments list empty, and the pager then opens on the second page. The first
 * page's data is loaded only once, the first time that page is selected by swiping or by tapping
 * its tab. The isTribalFirst flag is shared by both paths, so refresh() is not called twice.
 */
package com.valbevio.bjss.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.indicator.IndicatorHelper;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class FragmentTribalAndList extends BaseFragment {
    private MagicIndicator fragment_tribal_indicator;
    private NoScrollViewPager activity_tribal_vp;
    /**
     * Holds the child fragments in pager order; initData creates it empty and onResume checks its
     * size, so initData must have run before the first onResume.
     */
    private List fragments;
    /**
     * Cleared after the first FragmentTribal refresh; both the page listener and the tab click
     * read and clear it.
     */
    private boolean isTribalFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_tribal_andlist, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(mView.findViewById(R.id.fragment_buluo_statusbar));
        activity_tribal_vp = mView.findViewById(R.id.activity_tribal_vp);
        fragment_tribal_indicator = mView.findViewById(R.id.fragment_tribal_indicator);
        // setScanScroll is passed true; what it toggles is defined in NoScrollViewPager.
        activity_tribal_vp.setScanScroll(true);

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        activity_tribal_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                L.i("onPageSelected : " + position);
                activity_tribal_vp.setCurrentItem(position);
                // The cast assumes index 0 holds the FragmentTribal, so changing the page order in
                // loadView would break it.
                if (position == 0 && isTribalFirst) {
                    ((FragmentTribal) fragments.get(0)).refresh();
                    isTribalFirst = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragments = new ArrayList();
        fragment_tribal_indicator.setVisibility(View.VISIBLE);
        List<String> titles = new ArrayList();
        titles.add("列表");
        titles.add("动态");
        IndicatorHelper.bindIndicator(mContext, fragment_tribal_indicator, mContext.getResources().getColor(R.color.textblack), mContext.getResources().getColor(R.color.gray999999), 0, 18, 15, activity_tribal_vp, titles, true, new IndicatorHelper.IndicatorListener() {
            @Override
            public void onItemClick(List titles, int index, ViewPager viewPager) {
                // The tap path mirrors onPageSelected, so whichever path reaches tab 0 first
                // triggers its one refresh.
                activity_tribal_vp.setCurrentItem(index);
                if (index == 0 && isTribalFirst) {
                    ((FragmentTribal) fragments.get(0)).refresh();
                    isTribalFirst = false;
                }
            }

            @Override
            public void onGetIPagerTitleView(IPagerTitleView view, int index) {
                final TextView textView = (TextView) view;
                // The change is posted so the title view has layout params by the time they are
                // cast and edited.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                        marginLayoutParams.topMargin = ScreenUtil.dp2dx(activity, 8);
                        marginLayoutParams.bottomMargin = ScreenUtil.dp2dx(activity, 8);
                        // Each title gets a quarter of the screen width left after subtracting
                        // dp2dx of 100; for a width of 1080 and dp2dx returning 300, that is (1080
                        // - 300) * 0.25 = 195.
                        marginLayoutParams.width = (int) ((ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2dx(activity, 50 * 2)) * 0.25);
                        textView.setLayoutParams(marginLayoutParams);
                    }
                });
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the pages only once; later resumes find the list filled and skip this.
        if (fragments.size() == 0) {
            loadView();
        }
    }

    private void loadView() {
        FragmentTribal fragmentTribal = new FragmentTribal();
        FragmentBuluo fragmentBuluo = new FragmentBuluo();
        FragmentManager fragmentManager = getChildFragmentManager();
        // The child fragment manager ties the pages to this fragment, and the argument order sets
        // the page order that the index-0 casts rely on.
        addFragmentToList(this, fragments, fragmentManager, fragmentTribal, fragmentBuluo);
        CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, 1, fragments);
        // The offscreen limit equals the page count, 2, so neither page is torn down while the
        // other is shown.
        activity_tribal_vp.setOffscreenPageLimit(fragments.size());
        activity_tribal_vp.setAdapter(cFragmentPagerAdapter);
        // Opens on the second page, so the first page's refresh waits until the user goes to tab
        // 0.
        activity_tribal_vp.setCurrentItem(1);
    }

    public void refresh() {
    }
}
