/*
 * Shows two pages of FragmentInfo in a NoScrollViewPager under a pair of tab headers, tuijian at
 * index 0 and zuixin at index 1. The base fragment's lifecycle drives it: onCreateView inflates
 * the layout into mView, initView finds the headers and pager, bindListener routes header taps to
 * onClick, setFieldData reads this fragment's "type" argument, and initData builds the pages and
 * the adapter. Tab taps, onResume and the first creation all restyle the headers through
 * setStyleByIndex from a page index, so the page order in fragments must match the header order.
 * Activity results are passed on to whichever page is showing.
 */
package com.valbevio.bjss.view.xuefu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentXuefuOuter extends BaseFragment {

    private RelativeLayout fragment_xuefu_outer_tuijian_rl;
    private BaseTextView fragment_xuefu_outer_tuijian_tv;
    private BaseTextView fragment_xuefu_outer_tuijian_line;
    private RelativeLayout fragment_xuefu_outer_zuixin_rl;
    private BaseTextView fragment_xuefu_outer_zuixin_tv;
    private BaseTextView fragment_xuefu_outer_zuixin_line;
    private NoScrollViewPager fragment_xuefu_outer_vp;

    private List<Fragment> fragments;

    /**
     * Stays -1 when the fragment has no arguments; with arguments but no "type" key, Bundle.getInt
     * yields 0.
     */
    private int typeOuter = -1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView must be assigned before delegating, because initView reads every view from it.
        mView= inflater.inflate(R.layout.fragment_xuefu_outer,null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_xuefu_outer_tuijian_rl=mView.findViewById(R.id.fragment_xuefu_outer_tuijian_rl);
        fragment_xuefu_outer_tuijian_tv=mView.findViewById(R.id.fragment_xuefu_outer_tuijian_tv);
        fragment_xuefu_outer_tuijian_line=mView.findViewById(R.id.fragment_xuefu_outer_tuijian_line);
        fragment_xuefu_outer_zuixin_rl=mView.findViewById(R.id.fragment_xuefu_outer_zuixin_rl);
        fragment_xuefu_outer_zuixin_tv=mView.findViewById(R.id.fragment_xuefu_outer_zuixin_tv);
        fragment_xuefu_outer_zuixin_line=mView.findViewById(R.id.fragment_xuefu_outer_zuixin_line);
        fragment_xuefu_outer_vp=mView.findViewById(R.id.fragment_xuefu_outer_vp);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(fragment_xuefu_outer_tuijian_rl,true);
        setClickListener(fragment_xuefu_outer_zuixin_rl,true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeOuter = bundle.getInt("type");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // fragments is null until this point, which is why onActivityResult checks it before
        // indexing.
        fragments=new ArrayList<>();

        FragmentInfo three = new FragmentInfo();
        setParams(three, typeOuter, 0);
        FragmentInfo four = new FragmentInfo();
        setParams(four, typeOuter, 1);

        FragmentManager fm = getChildFragmentManager();

        // The pages must end up in fragments in this order, three at index 0 and four at index 1,
        // because tab clicks and setStyleByIndex address pages by those indices.
        addFragmentToList(this,fragments,fm,three,four);

        //使用适配器将ViewPager与Fragment绑定在一起
        CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fm,
                1, fragments);
        // With a limit equal to the page count (2 here), the pager keeps both pages alive instead
        // of destroying the one off screen.
        fragment_xuefu_outer_vp.setOffscreenPageLimit(fragments.size());
        fragment_xuefu_outer_vp.setAdapter(cFragmentPagerAdapter);

        // On a fresh start the first tab is highlighted here; otherwise styling is left to
        // onResume, which uses the pager's current item.
        if (savedInstanceState == null) {
            setStyleByIndex(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the page at the pager's current index receives the result.
        if(fragments!=null&&fragments.size()!=0){
            fragments.get(fragment_xuefu_outer_vp.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restyles on every return to the screen so the highlighted header matches the page being
        // shown.
        setStyleByIndex(fragment_xuefu_outer_vp.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_xuefu_outer_tuijian_rl:
               tuijian();
                break;
            case R.id.fragment_xuefu_outer_zuixin_rl:
                zuixin();
                break;

        }
    }

    private void tuijian(){
        // The pager moves first, with smooth scrolling, and then the headers are restyled to the
        // same index.
        fragment_xuefu_outer_vp.setCurrentItem(0, true);
        setStyleByIndex(0);
    }
    private void zuixin(){
        fragment_xuefu_outer_vp.setCurrentItem(1, true);
        setStyleByIndex(1);
    }
    /**
     * Index 0 highlights tuijian (line visible, text textblack) and dims zuixin (line gone, text
     * gray888888); index 1 does the reverse; any other index leaves the headers unchanged.
     */
    private void setStyleByIndex(int currentIndex) {
        switch (currentIndex) {
            case 0:
                fragment_xuefu_outer_tuijian_line.setVisibility(View.VISIBLE);
                fragment_xuefu_outer_tuijian_tv.setTextColor(activity.getResources().getColor(R.color.textblack));
                fragment_xuefu_outer_zuixin_line.setVisibility(View.GONE);
                fragment_xuefu_outer_zuixin_tv.setTextColor(activity.getResources().getColor(R.color.gray888888));
                break;
            case 1:

                fragment_xuefu_outer_tuijian_line.setVisibility(View.GONE);
                fragment_xuefu_outer_tuijian_tv.setTextColor(activity.getResources().getColor(R.color.gray888888));
                fragment_xuefu_outer_zuixin_line.setVisibility(View.VISIBLE);
                fragment_xuefu_outer_zuixin_tv.setTextColor(activity.getResources().getColor(R.color.textblack));
                break;
            default:
                break;
        }
    }

    /**
     * A new Bundle per call keeps the two pages from sharing one instance. "type" is put as a
     * String here, while setFieldData reads this fragment's own "type" as an int from a separate
     * bundle. Position 0 (tuijian) sorts by hot, position 1 (zuixin) by new.
     */
    private void setParams(FragmentInfo info, int type, int position) {
        Bundle bundle = new Bundle();
                 bundle.putString("type", "20");
                 bundle.putString("id", "3");
            bundle.putBoolean("showNew_Hot",true);//显示最新最热
            // Example: position 0 gives newHotType 1 and position 1 gives 0.
            bundle.putInt("newHotType",position == 0 ? 1 : 0);
            bundle.putBoolean("hasAll_new_hot",false);//是否有全部最新最热
        info.setArguments(bundle);
    }


}
