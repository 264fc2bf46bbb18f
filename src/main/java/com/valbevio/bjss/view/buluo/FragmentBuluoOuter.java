/*
 * Shows a two-tab header over a NoScrollViewPager: tapping either header row selects pager page 0
 * or 1, and restyles the header so the chosen row shows its underline and dark text while the
 * other row's underline is hidden and its text is grey. initData builds two FragmentInfo pages
 * with identical arguments, adds them through the child fragment manager and gives them to a
 * CFragmentPagerAdapter. The header style is set only by onClick and by onResume, which re-reads
 * the pager's current item so the header matches the page on screen.
 */
package com.valbevio.bjss.view.buluo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 入口界面
 */
public class FragmentBuluoOuter extends BaseFragment {

    /**
     * The pager position doubles as the tab index: page 0 belongs to the latest row and page 1 to
     * the hot row.
     */
    private NoScrollViewPager fragment_buluo_outer_vp;
    /**
     * Each tab has a clickable row, a label and an underline view; setStyleByIndex switches the
     * underline visibility and the label colour as a pair.
     */
    private RelativeLayout fragment_buluo_outer_latest_rl;
    private BaseTextView fragment_buluo_outer_latest_tv;
    private BaseTextView fragment_buluo_outer_latest_line;
    private RelativeLayout fragment_buluo_outer_hot_rl;
    private BaseTextView fragment_buluo_outer_hot_tv;
    private BaseTextView fragment_buluo_outer_hot_line;

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container's layout params are not
        // applied to its root.
        mView = inflater.inflate(R.layout.fragment_buluo_outer, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_buluo_outer_vp = mView.findViewById(R.id.fragment_buluo_outer_vp);
        fragment_buluo_outer_latest_rl = mView.findViewById(R.id.fragment_buluo_outer_latest_rl);
        fragment_buluo_outer_latest_tv = mView.findViewById(R.id.fragment_buluo_outer_latest_tv);
        fragment_buluo_outer_latest_line = mView.findViewById(R.id.fragment_buluo_outer_latest_line);
        fragment_buluo_outer_hot_rl = mView.findViewById(R.id.fragment_buluo_outer_hot_rl);
        fragment_buluo_outer_hot_tv = mView.findViewById(R.id.fragment_buluo_outer_hot_tv);
        fragment_buluo_outer_hot_line = mView.findViewById(R.id.fragment_buluo_outer_hot_line);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Registers both rows so that their taps arrive in onClick below.
        setClickListener(fragment_buluo_outer_latest_rl, true);
        setClickListener(fragment_buluo_outer_hot_rl, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        List<Fragment> fragments = new ArrayList<>();
        FragmentInfo fragmentInfo = new FragmentInfo();
        // Both pages get the same arguments, range "0" and type "2", so their position in the list
        // is what tells them apart.
        setFragmentData(fragmentInfo, "0", "2");
        FragmentInfo fragmentInfo2 = new FragmentInfo();
        setFragmentData(fragmentInfo2, "0", "2");

        FragmentManager childFragmentManager = getChildFragmentManager();
        // The order of fragments after this call fixes the pager positions: index 0 is the latest
        // tab and index 1 the hot tab, as onClick and setStyleByIndex assume.
        addFragmentToList(FragmentBuluoOuter.this, fragments, childFragmentManager,
                fragmentInfo, fragmentInfo2
        );
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches the resumed
        // state and the other is held at started, so each page's onResume runs when its tab
        // becomes current.
        CFragmentPagerAdapter homeFragPagerAdapter = new CFragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        // The offscreen limit is set to the list size so every page is kept alongside the current
        // one instead of being rebuilt on each switch.
        fragment_buluo_outer_vp.setOffscreenPageLimit(fragments.size());
        fragment_buluo_outer_vp.setAdapter(homeFragPagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the header to the pager; for example, a current item of 1 shows the hot row's
        // underline and greys the latest row.
        setStyleByIndex(fragment_buluo_outer_vp.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_buluo_outer_latest_rl://最新
                // The header is restyled before the page switch so both change together; the index
                // must match the fragment order built in initData.
                setStyleByIndex(0);
                fragment_buluo_outer_vp.setCurrentItem(0);
                break;
            case R.id.fragment_buluo_outer_hot_rl://最热
                setStyleByIndex(1);
                fragment_buluo_outer_vp.setCurrentItem(1);
                break;

        }
    }

    /**
     * Only positions 0 and 1 are handled, and any other value leaves the header unchanged. Colours
     * are read through activity, so activity must be set whenever this runs, including from
     * onResume.
     */
    private void setStyleByIndex(int position) {
        switch (position) {
            case 0:
                fragment_buluo_outer_latest_line.setVisibility(View.VISIBLE);
                fragment_buluo_outer_latest_tv.setTextColor(activity.getResources().getColor(R.color.textblack));
                fragment_buluo_outer_hot_line.setVisibility(View.GONE);
                fragment_buluo_outer_hot_tv.setTextColor(activity.getResources().getColor(R.color.gray888888));
                break;
            case 1:
                fragment_buluo_outer_latest_line.setVisibility(View.GONE);
                fragment_buluo_outer_latest_tv.setTextColor(activity.getResources().getColor(R.color.gray888888));
                fragment_buluo_outer_hot_line.setVisibility(View.VISIBLE);
                fragment_buluo_outer_hot_tv.setTextColor(activity.getResources().getColor(R.color.textblack));
                break;
        }
    }

    /**
     * Stores both values as strings under the keys "range" and "type", which the receiving
     * fragment must read by the same names. It replaces any earlier arguments and must run before
     * the fragment's state is saved, because setArguments is rejected after that; initData calls
     * it before the pages are added.
     */
    private void setFragmentData(Fragment fragment, String range, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("range", range);//0 随机 1 加入的 2小组
        bundle.putString("type", type);//1文章 2论丝 3寻思
        fragment.setArguments(bundle);
    }
}
