/*
 * Shows two FragmentCzjDetail lists in a NoScrollViewPager behind two tab rows: position 0
 * (tuijian) asks for sortParam "hot" and position 1 (zuixin) for "new". Both pages receive this
 * fragment's creativeType and queryType arguments unchanged, plus an empty searchKey. Tapping a
 * tab moves the pager and restyles the tabs through setStyleByIndex, which is the only place the
 * tab styling changes.
 */
package com.valbevio.bjss.view.home.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentCzjDetailContainer extends BaseFragment {


    /**
     * Made visible in initData before the pages are built.
     */
    private LinearLayout activity_czj_detail_menu_ll;
    private NoScrollViewPager activity_czj_detail_vp;
    private RelativeLayout activity_czj_detail_tuijian_rl;
    private BaseTextView activity_czj_detail_tuijian_tv;
    private BaseTextView activity_czj_detail_tuijian_line;
    private RelativeLayout activity_czj_detail_zuixin_rl;
    private BaseTextView activity_czj_detail_zuixin_tv;
    private BaseTextView activity_czj_detail_zuixin_line;
    /**
     * Pages are kept in pager order: index 0 is the hot list, index 1 the new list.
     */
    private List<Fragment> fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_czjd_container, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_czj_detail_menu_ll = mView.findViewById(R.id.activity_czj_detail_menu_ll);
        activity_czj_detail_vp = mView.findViewById(R.id.activity_czj_detail_vp);
        activity_czj_detail_tuijian_rl = mView.findViewById(R.id.activity_czj_detail_tuijian_rl);
        activity_czj_detail_tuijian_tv = mView.findViewById(R.id.activity_czj_detail_tuijian_tv);
        activity_czj_detail_tuijian_line = mView.findViewById(R.id.activity_czj_detail_tuijian_line);
        activity_czj_detail_zuixin_rl = mView.findViewById(R.id.activity_czj_detail_zuixin_rl);
        activity_czj_detail_zuixin_tv = mView.findViewById(R.id.activity_czj_detail_zuixin_tv);
        activity_czj_detail_zuixin_line = mView.findViewById(R.id.activity_czj_detail_zuixin_line);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_czj_detail_tuijian_rl, true);
        setClickListener(activity_czj_detail_zuixin_rl, true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        activity_czj_detail_menu_ll.setVisibility(View.VISIBLE);
        // Styles the first tab as selected up front, matching the pager's starting position 0.
        setStyleByIndex(0);
        // The hot page is added first, so it sits at position 0 under the tuijian tab; swapping
        // these would swap what each tab shows.
        FragmentCzjDetail fragmentHot = new FragmentCzjDetail();
        setParams(fragmentHot, "hot");
        FragmentCzjDetail fragmentNew = new FragmentCzjDetail();
        setParams(fragmentNew, "new");

        FragmentManager fm = getChildFragmentManager();

        addFragmentToList(this, fragments, fm, fragmentHot, fragmentNew);
        CFragmentPagerAdapter mainPagerAdapter = new CFragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        // With a limit equal to the page count (2), both lists stay created. Under
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible one is resumed, so only its
        // onResume runs the needRefresh reload.
        activity_czj_detail_vp.setOffscreenPageLimit(fragments.size());
        activity_czj_detail_vp.setAdapter(mainPagerAdapter);

    }

    /**
     * Builds a page's arguments from this fragment's own arguments, which must not be null. The
     * values are copied as they are, so a missing creativeType or queryType reaches the page, and
     * its request, as null.
     */
    private void setParams(Fragment fragmentInfo, String sortParam) {
        Bundle bundle = new Bundle();
        bundle.putString("creativeType", getArguments().getString("creativeType"));
        bundle.putString("sortParam", sortParam);
        // Every request from these pages therefore sends an empty searchKey.
        bundle.putString("searchKey", "");
        bundle.putString("queryType", getArguments().getString("queryType"));
        fragmentInfo.setArguments(bundle);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // tuijian maps to page 0 and zuixin to page 1.
        switch (v.getId()) {
            case R.id.activity_czj_detail_tuijian_rl:
                tuijian();
                break;
            case R.id.activity_czj_detail_zuixin_rl:
                zuixin();
                break;
        }
    }

    private void tuijian() {
        activity_czj_detail_vp.setCurrentItem(0, true);
        setStyleByIndex(0);
    }

    private void zuixin() {
        activity_czj_detail_vp.setCurrentItem(1, true);
        setStyleByIndex(1);
    }

    /**
     * The selected tab gets a VISIBLE underline and textblack text; the other gets a GONE
     * underline and gray888888 text. Any index other than 0 or 1 leaves both tabs unchanged.
     */
    private void setStyleByIndex(int index) {
        switch (index) {
            case 0:
                activity_czj_detail_tuijian_line.setVisibility(View.VISIBLE);
                activity_czj_detail_tuijian_tv.setTextColor(activity.getResources().getColor(R.color.textblack));
                activity_czj_detail_zuixin_line.setVisibility(View.GONE);
                activity_czj_detail_zuixin_tv.setTextColor(activity.getResources().getColor(R.color.gray888888));
                break;
            case 1:
                activity_czj_detail_tuijian_line.setVisibility(View.GONE);
                activity_czj_detail_tuijian_tv.setTextColor(activity.getResources().getColor(R.color.gray888888));
                activity_czj_detail_zuixin_line.setVisibility(View.VISIBLE);
                activity_czj_detail_zuixin_tv.setTextColor(activity.getResources().getColor(R.color.textblack));
                break;
        }
    }
}
