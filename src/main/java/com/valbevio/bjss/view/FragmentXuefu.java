/*
 * Shows a tabbed screen of eight category pages above a horizontal strip whose items are fetched
 * from the server for the selected category. initData builds the tab titles, binds the indicator
 * to the pager, and gives each FragmentInfo page a creativeType argument. getCreativeType repeats
 * the same position-to-code order, so tab i and page i share a code. Selecting a tab, or resuming
 * while needRefresh is set, calls getCzjList, and a successful reply goes through setData into a
 * new AdapterCzjItem on the strip. The header opens the message or search screen, and public
 * methods let callers push a badge count, a hot search keyword or a refresh into the visible page.
 */
package com.valbevio.bjss.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterCzjItem;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.indicator.IndicatorHelper;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.view.home.HomeMessageActivity;
import com.valbevio.bjss.view.search.ActivitySearch;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentXuefu extends BaseFragment {

    private LinearLayout item_xuefu_ll;
    private MagicIndicator fragment_xuefu_indicator;
    private NoScrollViewPager fragment_xuefu_vp;
    /**
     * The eight FragmentInfo pages in tab order; filled by initData and indexed by the pager's
     * current item in onActivityResult and refresh.
     */
    private List<Fragment> fragments;
    private RelativeLayout fragment_xuefu_search_rl;
    private BaseTextView fragment_xuefu_search_tv;
    private RelativeLayout fragment_xuefu_msg_rl;
    private BaseTextView fragment_xuefu_msg_num;
    private RecyclerView item_xuefu_rv;


    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent into mView before the base call; initView and the later methods
        // look up every view through mView.
        mView = inflater.inflate(R.layout.fragment_xuefu, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(mView.findViewById(R.id.fragment_xuefu_statusbar));

        fragment_xuefu_indicator = mView.findViewById(R.id.fragment_xuefu_indicator);
        fragment_xuefu_vp = mView.findViewById(R.id.fragment_xuefu_vp);
        fragment_xuefu_search_rl = mView.findViewById(R.id.fragment_xuefu_search_rl);
        fragment_xuefu_search_tv = mView.findViewById(R.id.fragment_xuefu_search_tv);
        fragment_xuefu_msg_rl = mView.findViewById(R.id.fragment_xuefu_msg_rl);
        fragment_xuefu_msg_num = mView.findViewById(R.id.fragment_xuefu_msg_num);

        item_xuefu_rv = mView.findViewById(R.id.item_xuefu_rv);
        // Horizontal strip that setData fills with the server rows for the current category.
        item_xuefu_rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(fragment_xuefu_msg_rl, true);
        setClickListener(fragment_xuefu_search_rl, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        List<String> indicators = new ArrayList<>();
        indicators.add("综合");
        indicators.add("书评");
        indicators.add("影评");
        indicators.add("小说");
        indicators.add("诗歌");
        indicators.add("散文");
        indicators.add("日记");
        indicators.add("其他");

        // Binds the eight titles to the pager. A tap animates to that page and reloads the strip
        // for the same position, e.g. tapping index 2 loads creativeType 5.
        IndicatorHelper.bindIndicator(mContext, fragment_xuefu_indicator, mContext.getResources().getColor(R.color.textblack), mContext.getResources().getColor(R.color.gray888888), mContext.getResources().getColor(R.color.lightgreen), 15, 15, fragment_xuefu_vp, indicators, false, new IndicatorHelper.IndicatorListener() {
            @Override
            public void onItemClick(List dataList, int pos, ViewPager viewPager) {
                viewPager.setCurrentItem(pos, true);
                getCzjList(getCreativeType(pos));
            }

            @Override
            public void onGetIPagerTitleView(IPagerTitleView iPagerTitleView, int index) {
            }
        });


        // Each page's creativeType follows the same order as getCreativeType, so the strip and the
        // page under one tab query the same category; the first page gets an empty type.
        fragments = new ArrayList<>();
        FragmentInfo fragment1 = new FragmentInfo();
        setParams(fragment1, "");
        FragmentInfo fragment2 = new FragmentInfo();
        setParams(fragment2, "4");
        FragmentInfo fragment3 = new FragmentInfo();
        setParams(fragment3, "5");
        FragmentInfo fragment4 = new FragmentInfo();
        setParams(fragment4, "1");
        FragmentInfo fragment5 = new FragmentInfo();
        setParams(fragment5, "2");
        FragmentInfo fragment6 = new FragmentInfo();
        setParams(fragment6, "3");
        FragmentInfo fragment7 = new FragmentInfo();
        setParams(fragment7, "6");
        FragmentInfo fragment8 = new FragmentInfo();
        setParams(fragment8, "7");
        FragmentManager fm = getChildFragmentManager();

        addFragmentToList(this, fragments, fm, fragment1, fragment2, fragment3, fragment4, fragment5, fragment6, fragment7, fragment8);

        CFragmentPagerAdapter adapter = new CFragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        // The limit equals the page count of eight, so every page stays alive once created instead
        // of being rebuilt when swiped far away.
        fragment_xuefu_vp.setOffscreenPageLimit(fragments.size());
        fragment_xuefu_vp.setAdapter(adapter);


    }

    /**
     * Always asks for the first page of 10 hot-sorted items with an empty search key, starting
     * from the user id map that askServer supplies. A failure goes to onFailer, and a non-OK
     * status shows the server message.
     */
    private void getCzjList(String creativeType) {
        Map<String, Object> paramsMap = askServer.getUserId();
        paramsMap.put("queryType", "all");
        paramsMap.put("creativeType", creativeType);
        paramsMap.put("searchKey", "");
        paramsMap.put("sortParam", "hot");
        paramsMap.put("currentPage", 1);
        paramsMap.put("pageSize", 10);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/creative/getCreativeCollectionList", paramsMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity resultEntity = (ApiResultEntity) result;
                if (resultEntity.getStatus() == AskServer.OK) {
                    setData(objToMap(resultEntity.getData()));
                } else {
                    ToastUtil.showToast(resultEntity.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void setData(Map map) {
        // A null payload leaves both the strip and needRefresh unchanged.
        if (map == null) {
            return;
        }
        // Cleared only after a non-null reply, so onResume stops refetching once data has arrived,
        // until the flag is set again.
        setNeedRefresh(false);
        List list = (List) map.get("rows");
        if (list == null) {
            list = new ArrayList();
        }
        // When total is an Integer above 1, a marker map with moreAll set to true is appended
        // after the rows, e.g. total 5 with 3 rows gives 4 adapter items. A total of any other
        // number type adds no marker.
        if (map.get("total") instanceof Integer) {
            if ((int) map.get("total") > 1) {
                Map m = new HashMap();
                m.put("moreAll", true);
                list.add(m);
            }
        }

        // A new adapter replaces the previous one on every load rather than updating it.
        AdapterCzjItem adapterCzjItem = new AdapterCzjItem(activity, list);
        item_xuefu_rv.setAdapter(adapterCzjItem);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only to the page currently shown in the pager.
        if (fragments != null && fragments.size() != 0) {
            fragments.get(fragment_xuefu_vp.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the pager's current index to the indicator without animation, so the
        // highlighted title matches the visible page on return.
        FragmentContainerHelper mHelper = new FragmentContainerHelper(fragment_xuefu_indicator);
        mHelper.handlePageSelected(fragment_xuefu_vp.getCurrentItem(), false);

        // Reloads the strip for the category of the page now showing.
        if (needRefresh) {
            getCzjList(getCreativeType(fragment_xuefu_vp.getCurrentItem()));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fragment_xuefu_msg_rl:
                msg();
                break;
            case R.id.fragment_xuefu_search_rl:
                srarch();
                break;
        }
    }

    private void srarch() {
        ActivitySearch.show(activity, 2);
    }

    private void msg() {
        startActivity(HomeMessageActivity.class, false);

    }

    private void setParams(FragmentInfo fragment, String creativeType) {
        Bundle b = new Bundle();
        b.putString("type", "21");
        b.putString("creativeType", creativeType);
        b.putBoolean("showRec_New", true);
        b.putInt("recNewType", 1);
        b.putBoolean("hasAll_new_hot", false);
        fragment.setArguments(b);
    }

    /**
     * msgNum must be a decimal integer string: "0" hides the badge, and any value above 99 shows
     * 99+. For example, "120" gives 99+ and "7" gives 7. A non-numeric value makes parseInt throw
     * after visibility is set. The method does nothing before the views are bound.
     */
    public void changeMsgNum(String msgNum) {
        if (fragment_xuefu_msg_num == null) {
            return;
        }
        if (msgNum.equals("0")) {
            fragment_xuefu_msg_num.setVisibility(View.INVISIBLE);
        } else {
            fragment_xuefu_msg_num.setVisibility(View.VISIBLE);
        }
        if (Integer.parseInt(msgNum) > 99) {
            fragment_xuefu_msg_num.setText("99+");
        } else {
            fragment_xuefu_msg_num.setText(msgNum + "");
        }
    }

    public void setHotSearch(Map hotSearchMap) {
        // A missing keyword shows the text null, because the value is concatenated with an empty
        // string.
        String name = hotSearchMap.get("keyword") + "";
        if (fragment_xuefu_search_tv != null) {
            fragment_xuefu_search_tv.setText(name);
        }
    }

    /**
     * Asks the visible page to refresh. The cast holds because initData puts only FragmentInfo
     * instances into fragments.
     */
    public void refresh() {
        ((FragmentInfo) fragments.get(fragment_xuefu_vp.getCurrentItem())).refreshOnClick();
    }

    /**
     * Maps a tab index to its creativeType code: 0 gives an empty string, 1 gives 4, and 3 gives
     * 1. Any index outside 0 to 7 also falls through to an empty string.
     */
    public String getCreativeType(int pos) {
        String creativeType = "";
        switch (pos) {
            case 0:
                creativeType = "";
                break;
            case 1:
                creativeType = "4";
                break;
            case 2:
                creativeType = "5";
                break;
            case 3:
                creativeType = "1";
                break;
            case 4:
                creativeType = "2";
                break;
            case 5:
                creativeType = "3";
                break;
            case 6:
                creativeType = "6";
                break;
            case 7:
                creativeType = "7";
                break;
        }
        return creativeType;
    }

}
