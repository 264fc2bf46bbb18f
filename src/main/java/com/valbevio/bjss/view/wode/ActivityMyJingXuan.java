/*
 * Shows a selected-content screen with four tabs whose titles carry counts from the server.
 * initView turns off scrolling on the pager, and initData fetches the counts. setData builds the
 * tab titles, binds the indicator, creates four FragmentInfo pages that differ only in their
 * "dataType" argument, and attaches them through a pager adapter. The fragments list is shared by
 * two users: the tab click handler, which stops media on the page being left, and
 * onActivityResult, which forwards results to the visible page.
 */
package com.valbevio.bjss.view.wode;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.indicator.IndicatorHelper;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityMyJingXuan extends BaseActivity {
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myjingxuan);
    }
    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    private MagicIndicator activity_myjingxuan_indicator;
    private NoScrollViewPager activity_myjingxuan_vp;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("精选内容",null,null);
        activity_myjingxuan_indicator = findViewById(R.id.activity_myjingxuan_indicator);
        activity_myjingxuan_vp = findViewById(R.id.activity_myjingxuan_vp);
        activity_myjingxuan_vp.setScanScroll(false);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getData();
    }

    private void getData() {
        Map map = askServer.getUserId();

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycreatorcenter/getSelectContentCountList", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                // Only an OK status builds the tabs. On any other status, or on a failure, the
                // indicator and the pager stay empty.
                if (apiResultEntity.getStatus()==AskServer.OK) {
                    Map map =objToMap(apiResultEntity.getData());
                    setData(map);
                }else{
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void complete() {
            }
        },0);
    }

    /**
     * Without data this returns early and leaves fragments null, which onActivityResult checks
     * for.
     */
    private void setData(Map map) {
        if(map==null){
            return;
        }
        List<String> ts = new ArrayList<>();

        // Each title embeds its count, e.g. an xunsitotalCount of 12 gives "寻思(12)". A missing
        // count shows as "寻思(null)".
        ts.add("寻思("+map.get("xunsitotalCount")+")");
        ts.add("论题("+map.get("thesistotalCount")+")");
        ts.add("观点("+map.get("speechtotalCount")+")");
        ts.add("学富("+map.get("articletotalCount")+")");

        // The indicator gets the title list, the active and idle colours, and the pager. The
        // titles must be in the same order as the fragments added below.
        IndicatorHelper.bindIndicator(activity, activity_myjingxuan_indicator, activity.getResources().getColor(R.color.cheng), activity.getResources().getColor(R.color.gray888888), 0, 15, 15, activity_myjingxuan_vp, ts, true, new IndicatorHelper.IndicatorListener() {
            // fragments is assigned after this listener is created, but it is read only at click
            // time, and by then the list is filled.
            @Override
            public void onItemClick(List mList, int index, ViewPager vp) {
                ((FragmentInfo) fragments.get(vp.getCurrentItem())).stopVideoAudios();
                vp.setCurrentItem(index);

            }

            @Override
            public void onGetIPagerTitleView(IPagerTitleView iPagerTitleView, int index) {

            }
        });

        fragments = new ArrayList<>();

        FragmentInfo fragment_wode_info = new FragmentInfo();
        FragmentInfo fragment_wode_thesis = new FragmentInfo();
        FragmentInfo fragment_wode_speech = new FragmentInfo();
        FragmentInfo fragment_wode_article = new FragmentInfo();

        // The four pages share the class and "type" 13, and only dataType tells them apart. Their
        // order is xunsi, thesis, speech, article, matching the tab titles.
        setParams(fragment_wode_info, "xunsi");
        setParams(fragment_wode_thesis, "thesis");
        setParams(fragment_wode_speech, "speech");
        setParams(fragment_wode_article, "article");


        FragmentManager fragmentManager = getSupportFragmentManager();
        addFragmentToList(this, fragments, fragmentManager, fragment_wode_info, fragment_wode_thesis, fragment_wode_speech, fragment_wode_article);

        CFragmentPagerAdapter fragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        // The limit equals the page count, four, so every page stays alive once created instead of
        // being torn down when off screen.
        activity_myjingxuan_vp.setOffscreenPageLimit(fragments.size());
        activity_myjingxuan_vp.setAdapter(fragmentPagerAdapter);
    }


    /**
     * Results go to whichever page is current, so a page that started another activity must still
     * be showing when the result arrives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(fragments!=null&&fragments.size()!=0){
            fragments.get(activity_myjingxuan_vp.getCurrentItem()).onActivityResult(requestCode,resultCode,data);
        }
    }
    private List<Fragment> fragments;

    private void setParams(Fragment xsFragment, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("dataType", type);
        bundle.putString("type", "13");
        xsFragment.setArguments(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new helper is created on each resume and told the pager's current item without smooth
        // scrolling, which keeps the highlighted tab in step with the page.
        FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper(activity_myjingxuan_indicator);

        mFragmentContainerHelper.handlePageSelected(activity_myjingxuan_vp.getCurrentItem(), false);
    }
}
