/*
 * Hosts a six-tab pager of creative content, one FragmentCzjDetailContainer per tab. Each tab is
 * told which creative type to list and whether to query everything or only the current user's
 * items. The "isAll" extra set by show picks that scope for every tab. The indicator labels and
 * the fragments are built as two parallel lists in the same order, so label i shows fragment i,
 * and adding or removing a tab means changing both lists together. The left title-bar area closes
 * the screen and the right one opens the search.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.indicator.IndicatorHelper;
import com.valbevio.bjss.view.home.release_content.ActivitySy_CzjList;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 创造家详情
 */
public class ActivityCzjDetail extends BaseActivity {
    private RelativeLayout back;
    private MagicIndicator activity_czj_detail_indicator;
    private NoScrollViewPager activity_czj_detail_vp;
    private RelativeLayout searchRl;

    private List<Fragment> fragments;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_czj_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, null);
        back = findViewById(R.id.ui_header_titleBar_leftrl);
        activity_czj_detail_indicator = findViewById(R.id.activity_czj_detail_indicator);
        activity_czj_detail_vp = findViewById(R.id.activity_czj_detail_vp);
        searchRl = findViewById(R.id.ui_header_titleBar_rightrl);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(back, true);
        setClickListener(searchRl, true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        List<String> indicatorStrList = new ArrayList<>();
        indicatorStrList.add("综合");
        indicatorStrList.add("小说");
        indicatorStrList.add("诗歌");
        indicatorStrList.add("散文");
        indicatorStrList.add("日记");
        indicatorStrList.add("其他");
        IndicatorHelper.bindIndicator(activity, activity_czj_detail_indicator,
                getResources().getColor(R.color.lightgreen), getResources().getColor(R.color.gray888888),
                activity_czj_detail_vp, indicatorStrList, false, new IndicatorHelper.IndicatorListener() {
                    @Override
                    public void onGetIPagerTitleView(IPagerTitleView simplePagerTitleView, int position) {

                    }

                    @Override
                    public void onItemClick(List indicators, int position, ViewPager viewPager) {
                        // Clicking a label moves the pager to the page at the same index.
                        viewPager.setCurrentItem(position);
                    }
                });
        fragments = new ArrayList<>();
        FragmentCzjDetailContainer fragmentRecommend = new FragmentCzjDetailContainer();
        // The first tab passes an empty creativeType, and the others pass the codes listed here.
        // These skip 4 and 5, so the code sent is not the tab index; for example, the fifth tab
        // sends "6".
        setParams(fragmentRecommend,"");
        FragmentCzjDetailContainer fragmentXiaoShuo = new FragmentCzjDetailContainer();
        setParams(fragmentXiaoShuo,"1");
        FragmentCzjDetailContainer fragmentShiGe = new FragmentCzjDetailContainer();
        setParams(fragmentShiGe,"2");
        FragmentCzjDetailContainer fragmentSanWen = new FragmentCzjDetailContainer();
        setParams(fragmentSanWen,"3");
        FragmentCzjDetailContainer fragmentRiJi = new FragmentCzjDetailContainer();
        setParams(fragmentRiJi,"6");
        FragmentCzjDetailContainer fragmentOther = new FragmentCzjDetailContainer();
        setParams(fragmentOther,"7");

        FragmentManager fragmentManager = getSupportFragmentManager();

        addFragmentToList(this,fragments,fragmentManager,fragmentRecommend,fragmentXiaoShuo,fragmentShiGe,fragmentSanWen,fragmentRiJi,fragmentOther);


        CFragmentPagerAdapter adapter = new CFragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        // The offscreen limit equals the tab count, six here, so the pager keeps every page's
        // fragment once created instead of destroying it when the user moves away.
        activity_czj_detail_vp.setOffscreenPageLimit(fragments.size());
        activity_czj_detail_vp.setAdapter(adapter);
    }

    /**
     * Reads the isAll extra on each call, so all six fragments get the same queryType, "all" or
     * "me", plus their own creativeType.
     */
    private void setParams(Fragment fragment, String creativeType){
        Bundle bundle = new Bundle();
        if (getIntent().getBooleanExtra("isAll", false)){
            bundle.putString("queryType", "all");
        }else {
            bundle.putString("queryType", "me");
        }
        bundle.putString("creativeType", creativeType);
        fragment.setArguments(bundle);
    }

    /**
     * Both title-bar areas were registered in bindListener; the base class handler runs first for
     * every click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int cId = v.getId();
        switch (cId) {
            case R.id.ui_header_titleBar_leftrl:
                finish();
                break;
            case R.id.ui_header_titleBar_rightrl:
                ActivitySy_CzjList.searchCzj(this, true);
                break;

        }
    }

    /**
     * 传值跳转
     */
    public static void show(Activity activity, boolean isAll) {
        // isAll is read with a default of false, so a start of this screen without the extra shows
        // only the "me" scope.
        Intent intent = new Intent(activity, ActivityCzjDetail.class);
        intent.putExtra("isAll", isAll);
        activity.startActivity(intent);
    }
}
