/*
 * Shows three FragmentInfo pages in a NoScrollViewPager, switched by three tab rows whose
 * underline and text color mark the selected page. setFieldData reads the int argument "type" into
 * typeOuter. initData then builds the pages, giving each one the host's "infoType", "name" and
 * "userId", plus typeOuter and its own position as "typeInner". Tab clicks, refreshForce and
 * onResume all go through setStyleByIndex, so the tab styling follows the pager's current item.
 * Activity results, forced refreshes and the topic id are passed on to child pages, and each of
 * those entry points does nothing while fragments is still null, before initData.
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Intent;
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
import java.util.Map;

public class FragmentContentOuter extends BaseFragment {

    /**
     * Stays -1 only when the fragment has no arguments; otherwise setFieldData overwrites it.
     * initData hands its current value to every page as "typeOuter".
     */
    private int typeOuter = -1;
    private BaseTextView fragment_content_outer_xunsi_tv;
    private BaseTextView fragment_content_outer_lunti_tv;
    private BaseTextView fragment_content_outer_xuefu_tv;
    private NoScrollViewPager fragment_xuefu_outer_vp;
    /**
     * Pages are kept in pager order, so list index, pager position, tab index and each page's
     * "typeInner" all agree (0, 1, 2). It is null until initData runs.
     */
    private List<Fragment> fragments;
    private BaseTextView fragment_content_outer_xunsi_line;
    private BaseTextView fragment_content_outer_lunti_line;
    private BaseTextView fragment_content_outer_xuefu_line;
    private Map mapInfo = null;
    private RelativeLayout fragment_content_outer_xunsi_rl;
    private RelativeLayout fragment_content_outer_lunti_rl;
    private RelativeLayout fragment_content_outer_xuefu_rl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_content_outer, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_content_outer_xunsi_rl = mView.findViewById(R.id.fragment_content_outer_xunsi_rl);
        fragment_content_outer_xunsi_tv = mView.findViewById(R.id.fragment_content_outer_xunsi_tv);
        fragment_content_outer_xunsi_line = mView.findViewById(R.id.fragment_content_outer_xunsi_line);
        fragment_content_outer_lunti_rl = mView.findViewById(R.id.fragment_content_outer_lunti_rl);
        fragment_content_outer_lunti_tv = mView.findViewById(R.id.fragment_content_outer_lunti_tv);
        fragment_content_outer_lunti_line = mView.findViewById(R.id.fragment_content_outer_lunti_line);
        fragment_content_outer_xuefu_rl = mView.findViewById(R.id.fragment_content_outer_xuefu_rl);
        fragment_content_outer_xuefu_tv = mView.findViewById(R.id.fragment_content_outer_xuefu_tv);
        fragment_content_outer_xuefu_line = mView.findViewById(R.id.fragment_content_outer_xuefu_line);
        fragment_xuefu_outer_vp = mView.findViewById(R.id.fragment_xuefu_outer_vp);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(fragment_content_outer_xunsi_rl, true);
        setClickListener(fragment_content_outer_lunti_rl, true);
        setClickListener(fragment_content_outer_xuefu_rl, true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        Bundle data = getArguments();//获取bundle
        if (data != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without "type" give
            // typeOuter 0, not -1.
            typeOuter = Integer.valueOf(data.getInt("type"));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each page gets the same outer type and an inner type equal to its position; with
        // typeOuter 2 the pages carry (2,0), (2,1) and (2,2).
        fragments = new ArrayList<>();
        FragmentInfo fragmentInfo1 = new FragmentInfo();
        setParams(fragmentInfo1, typeOuter, 0);
        FragmentInfo fragmentInfo2 = new FragmentInfo();
        setParams(fragmentInfo2, typeOuter, 1);
        FragmentInfo fragmentInfo3 = new FragmentInfo();
        setParams(fragmentInfo3, typeOuter, 2);

        FragmentManager fm = getChildFragmentManager();

        // The order of the three pages here fixes their pager positions, which the tab handlers
        // and setStyleByIndex assume.
        addFragmentToList(this, fragments, fm, fragmentInfo1, fragmentInfo2, fragmentInfo3);
        CFragmentPagerAdapter mainPagerAdapter = new CFragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        // An offscreen limit equal to the page count (3) keeps every page alive once created,
        // while BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state.
        fragment_xuefu_outer_vp.setOffscreenPageLimit(fragments.size());
        fragment_xuefu_outer_vp.setAdapter(mainPagerAdapter);

        // The pager starts on page 0, so the first tab is styled as selected to match.
        setStyleByIndex(0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments == null || fragments.size() == 0) {
            return;
        } else {
            // Only the page currently shown receives the result; the other two pages never see it.
            fragments.get(fragment_xuefu_outer_vp.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restyles from the pager's actual position, which may not be 0 if the user switched tabs
        // before leaving.
        setStyleByIndex(fragment_xuefu_outer_vp.getCurrentItem());
    }

    /**
     * Selects the tab and page at index, then asks that page to reload. Index must be 0 to 2:
     * setStyleByIndex ignores other values, and fragments.get would throw
     * IndexOutOfBoundsException.
     */
    public void refreshForce(int index) {
        if (fragments == null || fragments.size() == 0) {
            return;
        } else {
            setStyleByIndex(index);
            fragment_xuefu_outer_vp.setCurrentItem(index);
            ((FragmentInfo) fragments.get(index)).refreshForce();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab row maps to a fixed page: xunsi 0, lunti 1, xuefu 2.
        switch (v.getId()) {
            case R.id.fragment_content_outer_xunsi_rl:
                xunsi();
                break;
            case R.id.fragment_content_outer_lunti_rl:
                lunti();
                break;
            case R.id.fragment_content_outer_xuefu_rl:
                xuefu();
                break;
        }
    }

    private void xunsi() {
        // Smooth-scrolls to the page, then restyles the tabs here, since this class sets no
        // page-change listener that could do it.
        fragment_xuefu_outer_vp.setCurrentItem(0, true);
        setStyleByIndex(0);
    }

    private void lunti() {
        fragment_xuefu_outer_vp.setCurrentItem(1, true);
        setStyleByIndex(1);
    }

    private void xuefu() {
        fragment_xuefu_outer_vp.setCurrentItem(2, true);
        setStyleByIndex(2);
    }

    /**
     * Marks one tab as selected: its underline is VISIBLE and its text textblack, while the other
     * two lose their underline (GONE) and turn gray888888. Values outside 0 to 2 change nothing.
     * Colors are read through activity, so the fragment must be attached.
     */
    private void setStyleByIndex(int index) {
        switch (index) {
            case 0:
                fragment_content_outer_xunsi_line.setVisibility(View.VISIBLE);
                fragment_content_outer_xunsi_tv.setTextColor(activity.getResources().getColor(R.color.textblack));
                fragment_content_outer_lunti_line.setVisibility(View.GONE);
                fragment_content_outer_lunti_tv.setTextColor(activity.getResources().getColor(R.color.gray888888));
                fragment_content_outer_xuefu_line.setVisibility(View.GONE);
                fragment_content_outer_xuefu_tv.setTextColor(activity.getResources().getColor(R.color.gray888888));
                break;
            case 1:
                fragment_content_outer_xunsi_line.setVisibility(View.GONE);
                fragment_content_outer_xunsi_tv.setTextColor(activity.getResources().getColor(R.color.gray888888));
                fragment_content_outer_lunti_line.setVisibility(View.VISIBLE);
                fragment_content_outer_lunti_tv.setTextColor(activity.getResources().getColor(R.color.textblack));
                fragment_content_outer_xuefu_line.setVisibility(View.GONE);
                fragment_content_outer_xuefu_tv.setTextColor(activity.getResources().getColor(R.color.gray888888));
                break;
            case 2:
                fragment_content_outer_xunsi_line.setVisibility(View.GONE);
                fragment_content_outer_xunsi_tv.setTextColor(activity.getResources().getColor(R.color.gray888888));
                fragment_content_outer_lunti_line.setVisibility(View.GONE);
                fragment_content_outer_lunti_tv.setTextColor(activity.getResources().getColor(R.color.gray888888));
                fragment_content_outer_xuefu_line.setVisibility(View.VISIBLE);
                fragment_content_outer_xuefu_tv.setTextColor(activity.getResources().getColor(R.color.textblack));
                break;
        }
    }

    /**
     * Builds a fresh argument bundle for one page. It reads the host's arguments without a null
     * check, so the host must have been given arguments before initData runs.
     */
    private void setParams(Fragment fragmentInfo, int outerType, int innerType) {
        Bundle bundle = new Bundle();
        // The host's "infoType" is passed on under the key "type"; appending "" turns a missing
        // value into the text "null" rather than null.
        bundle.putString("type", getArguments().getString("infoType") + "");
        bundle.putString("name", getArguments().getString("name") + "");
        bundle.putString("userId", getArguments().getString("userId") + "");
        // These four values are the same for all three pages; only typeOuter and typeInner vary
        // between them.
        bundle.putBoolean("showNew_Hot", true);
        bundle.putInt("newHotType", 0);
        bundle.putBoolean("hasAll_new_hot", false);
        bundle.putInt("typeOuter", outerType);
        bundle.putInt("typeInner", innerType);
        fragmentInfo.setArguments(bundle);
    }

    /**
     * 设置话题id
     *
     * @param topicId
     */
    public void setTopicId(String topicId) {
        // Only the first page (inner type 0) receives the topic id; before initData has run there
        // is no page yet.
        if(fragments != null && fragments.size() > 0) {
            ((FragmentInfo) fragments.get(0)).setTopicId(topicId);
        }
    }
}
