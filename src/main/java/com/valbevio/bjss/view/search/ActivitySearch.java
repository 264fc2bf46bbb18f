/*
 * Drives a search screen that first shows hot keywords, the user's search history, hot topics and
 * a row of tribes, then switches to a nine-tab results pager once a search is made. Four server
 * requests fill shared lists, and each list is bound to its adapter in initData. History is stored
 * per user as a JSON array in DataBaseHelper, with the newest entry first. A search from the
 * keyboard or a tapped keyword hides the lists, rebuilds the pager, marks every result fragment as
 * needing a refresh and refreshes the current tab. close() goes back one level at a time, from
 * results to lists and then out of the screen.
 */
package com.valbevio.bjss.view.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterBuluoSearch;
import com.valbevio.bjss.adapter.AdapterSearchHistory;
import com.valbevio.bjss.adapter.AdapterSearchHot;
import com.valbevio.bjss.adapter.AdapterSearchHotTopic;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.db.DataBaseHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.indicator.IndicatorHelper;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.view.wode.ActivityMoreTribesList;
import com.valbevio.bjss.widget.BaseEditText;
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

/**
 * 搜索页面
 * 热门搜索词和搜索历史使用流式布局（FlexboxLayoutManager）
 */

public class ActivitySearch extends BaseActivity{

    /**
     * Backing lists for the adapters built in initData; each adapter gets these exact instances,
     * so they are only changed in place with clear/addAll, and reassigning a field would leave its
     * adapter showing the old list.
     */
    private List           hot;
    private List           hotTopic;
    private List           searchBuluo;
    private List           history;
    /**
     * Stays null until the first search builds the pager, which is why onActivityResult and
     * refreshDataByIndex check it first.
     */
    private List<Fragment> fragments;

    private RecyclerView rv_search_hot;
    private RecyclerView rv_search_history;
    private RecyclerView rv_search_hottopic;

    private AdapterSearchHot      adapterSearchHot;
    private AdapterSearchHotTopic adapterSearchHotTopic;

    private AdapterBuluoSearch adapterBuluoSearch;

    private BaseTextView btv_hottopic_name;

    private AdapterSearchHistory adapterSearchHistory;
    private BaseEditText         activity_search_et;
    private NoScrollViewPager    activity_search_vp;
    private MagicIndicator       activity_search_indicator;
    private LinearLayout         ll_search_top;
    private RelativeLayout       activity_search_cancel_rl;
    private DataBaseHelper       dataBaseHelper;
    private RelativeLayout       rl_del_history;

    /**
     * Its visibility is the state close() reads to decide between leaving the results view and
     * finishing the screen.
     */
    private CoordinatorLayout ll_search_item;//热门和历史的列表

    private RecyclerView     fragment_buluo_buluorv;
    /**
     * Shows the tribe count label built from the server's total, not from the number of rows held
     * in searchBuluo.
     */
    private BaseTextView     fragment_buluo_joinnum;//参与部落，共有多少个
    private RelativeLayout   rl_buluo_num;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_two);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sizes the status bar placeholder view, since setTopColor asks the window to draw the
        // system bar background itself.
        setStatusBarHeight(findViewById(R.id.activity_search_statusbar));
        rl_buluo_num = findViewById(R.id.rl_buluo_num);
        ll_search_top = findViewById(R.id.ll_search_top);
        rv_search_hot = findViewById(R.id.rv_search_hot);
        rv_search_history = findViewById(R.id.rv_search_history);
        activity_search_cancel_rl = findViewById(R.id.activity_search_cancel_rl);
        activity_search_et = findViewById(R.id.activity_search_et);
        ll_search_item = findViewById(R.id.coord_ll);
        activity_search_indicator = findViewById(R.id.activity_search_indicator);
        activity_search_vp = findViewById(R.id.activity_search_vp);
        btv_hottopic_name = findViewById(R.id.btv_hottopic_name);
        rv_search_hottopic = findViewById(R.id.rv_search_hottopic);
        // refreshLoadmoreLayout is not declared here; it belongs to the base class, and only the
        // hot topic list's paging uses it.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        fragment_buluo_buluorv = findViewById(R.id.fragment_buluo_buluorv);
        fragment_buluo_joinnum = findViewById(R.id.fragment_buluo_joinnum);
        rl_del_history = findViewById(R.id.rl_del_history);

        // Hot keywords are laid out by a flexbox manager as wrapping rows of items; vertical
        // scrolling is turned off on the list, so any scrolling is left to its container.
        FlexboxLayoutManager hotLayoutManager = new FlexboxLayoutManager(activity, 0, 1) {
            @Override
            public boolean canScrollVertically() {

                return false;
            }
        };

        // Same flow layout as the hot keywords, applied to the history list.
        FlexboxLayoutManager historyLayoutManager = new FlexboxLayoutManager(this, 0, 1) {
            @Override
            public boolean canScrollVertically() {

                return false;
            }
        };

        rv_search_hot.setLayoutManager(hotLayoutManager);
        rv_search_history.setLayoutManager(historyLayoutManager);
        rv_search_hottopic.setLayoutManager(new LinearLayoutManager(activity));

        // Tribes appear as one horizontal strip holding the first page of results.
        fragment_buluo_buluorv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

    }

    /***
     * 隐藏热门和历史列表，显示搜索结果页
     */
    public void setTopVisible() {
        // The pager is built here, before the caller's refreshDataByIndex runs, because that
        // method returns early while fragments is still null.
        setTopColor(1);
        ll_search_item.setVisibility(View.GONE);
        ll_search_top.setVisibility(View.VISIBLE);
        loadViewPagerData();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(rl_del_history, true);
        setClickListener(activity_search_cancel_rl, true);
        setClickListener(rl_buluo_num, true);
        // Search is triggered from the keyboard's search action, not from a button.
        activity_search_et.showSearchOnKeyboard();
        activity_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Any other action returns false, so the system handles it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索功能
                    setTopVisible();
                    // The results view is shown even when the text is blank; history is written
                    // and results are refreshed only when the trimmed text is not empty.
                    inputManager.hideSoftInput();
                    String key = activity_search_et.getText().toString();

                    if (!key.trim().equals("")) {

                        Map map_key = new HashMap<String, String>();

                        // The current time in milliseconds becomes the entry id, and
                        // delHistoryData later matches on its string form.
                        map_key.put("id", System.currentTimeMillis() + "");
                        map_key.put("keyword", key);

                        addHistoryData(map_key);

                        //每次记录后都重新更新一下
                        history.clear();
                        // The list is reloaded from storage so it matches exactly what
                        // addHistoryData saved, with the new entry at index 0.
                        history.addAll(getHistoryData());
                        // Only the visible case is handled here, because adding an entry always
                        // leaves at least one row.
                        if (history.size() > 0) {
                            rl_del_history.setVisibility(View.VISIBLE);
                            rv_search_history.setVisibility(View.VISIBLE);
                        }

                        adapterSearchHistory.notifyDataSetChanged();
                        // Writing the keyword back into the field keeps getSearchContent in step
                        // with what was searched.
                        hideHotAndHistoryList(key);
                        // Forcing marks all nine fragments as stale, so tabs opened later reload
                        // with the new keyword while the current one refreshes now.
                        refreshDataByIndex(activity_search_vp.getCurrentItem(), true);
                    }

                    // Returning true consumes the search action.
                    return true;
                }
                return false;
            }
        });

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout layout) {

                // Pull-to-refresh resets hot topics to page 1, and setTopicData then replaces the
                // list instead of appending to it.
                page = 1;
                isRefresh = true;
                getTopicData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {

                // The page is raised before the request; getTopicData's fail handler lowers it
                // again so a failed load-more can be retried at the same page.
                page++;
                isRefresh = false;
                getTopicData();
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The three lists and their adapters must exist before the requests below start, because
        // the success callbacks write into them.
        KeyBoardUtil.setKeyboard(activity);

        // The shared lists are created here so the adapters built below wrap the same instances.
        hot = new ArrayList<>();
        history = new ArrayList<>();
        hotTopic = new ArrayList<>();

        searchBuluo = new ArrayList<>();

        dataBaseHelper = DataBaseHelper.get(activity);

        adapterSearchHot = new AdapterSearchHot(activity, hot);
        adapterSearchHistory = new AdapterSearchHistory(activity, history);

        adapterSearchHotTopic = new AdapterSearchHotTopic(activity, hotTopic);

        adapterBuluoSearch = new AdapterBuluoSearch(activity, searchBuluo);

        rv_search_hot.setAdapter(adapterSearchHot);

        rv_search_history.setAdapter(adapterSearchHistory);
        rv_search_hottopic.setAdapter(adapterSearchHotTopic);
        fragment_buluo_buluorv.setAdapter(adapterBuluoSearch);

        // The three requests run independently, and each callback fills only its own list. The
        // history list is filled from setData, so it first appears when the hot keyword response
        // succeeds or after a search is made.
        getData();
        getTribesData();
        getTopicData();

        // 进入页面后延时获取焦点并弹出键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity_search_et.requestFocus();
                // The delay lets the layout finish before focus is requested and the soft keyboard
                // is shown.
                inputManager.showSoftInput(activity_search_et);
            }
        }, 500);
        // Every call in this class passes 1, so the status bar takes the light green top color.
        setTopColor(1);
    }

    /**
     * Any value other than 1 selects the white_night color; nothing runs below API 21.
     */
    private void setTopColor(int type) {
        //5.0才能设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //允许绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            if (type == 1) {
                window.setStatusBarColor(getResources().getColor(R.color.lightgreen_top));
            } else {
                window.setStatusBarColor(getResources().getColor(R.color.white_night));
            }
        }
    }

    /**
     * 获取部落数据
     */
    private void getTribesData() {

        // Only the first 10 tribes are fetched, and the full list is reached through rl_buluo_num.
        Map<String, Object> param = askServer.getUserId();
        param.put("currentPage", 1);
        param.put("pageSize", 10);
        param.put("showContentType", false);
        askServer.request_content(activity, "POST_CONTENT", "api", askServer.url_pro + "/officeSchool/getSearchGroupListByPage", param, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) object;
                // A non-OK status goes to apiNotDone and leaves the current tribe list unchanged.
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map result = objToMap(apiResultEntity.getData());
                    setTribesData(result);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * A null map or missing rows returns before the list is cleared, so the old tribes stay on
     * screen.
     */
    private void setTribesData(Map data) {
        if (data == null) {
            return;
        }
        List rows = (List) data.get("rows");
        if (rows == null) {
            return;
        }
        searchBuluo.clear();
        // The label shows the server's total count, which can be larger than the 10 rows held in
        // the list.
        fragment_buluo_joinnum.setText("兴趣部落(" + data.get("total") + ")");
        searchBuluo.addAll(rows);
        adapterBuluoSearch.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-selecting the pager's current index on the indicator, without animation, brings the
        // indicator back in line with the pager when the screen returns.
        FragmentContainerHelper mMagicIndicatorHelper = new FragmentContainerHelper(activity_search_indicator);
        mMagicIndicatorHelper.handlePageSelected(activity_search_vp.getCurrentItem(), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before the first search there are no fragments, so the result is not forwarded.
        if (fragments == null || fragments.size() == 0) return;
        // The result goes only to the fragment on the visible tab.
        fragments.get(activity_search_vp.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取热点话题
     */
    private void getTopicData() {
        // The page number is shared with the refresh and load-more listeners, which set it before
        // calling here.
        Map<String, Object> param = askServer.getUserId();
        param.put("currentPage", page);
        param.put("pageSize", 10);

        askServer.request_content(activity, "POST_CONTENT", "api", askServer.url_pro + "/search/getSearchTopicListByPage", param, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // The page rolls back only after a failed load-more. For example, if loading page
                // 3 fails, page drops to 2 and the next load-more asks for 3 again; a refresh
                // keeps page 1.
                if (!isRefresh && page > 1) {
                    page--;
                }
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) object;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map result = objToMap(apiResultEntity.getData());
                    setTopicData(result);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Both finish calls run on every outcome, so whichever gesture started the request
                // stops its spinner.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * A null map or missing rows returns before any clearing, so a bad response keeps the existing
     * topics.
     */
    private void setTopicData(Map topics) {
        if (topics == null) {
            return;
        }
        List rows = (List) topics.get("rows");
        if (rows == null) {
            return;
        }
        // A refresh replaces the list, and a load-more appends rows after the existing ones.
        if (isRefresh) {
            hotTopic.clear();
        }
        // The header shows the server's total, not the number of rows loaded so far.
        btv_hottopic_name.setText("热点话题(" + topics.get("total") + ")");
        hotTopic.addAll(rows);
        adapterSearchHotTopic.notifyDataSetChanged();
    }

    /**
     * 获取热门搜索关键词
     */
    private void getData() {
        // Sends only the user id parameters, with no paging.
        Map<String, Object> param = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", askServer.url_pro + "/search/getHotSearchKey", param, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) object;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    List result = objToList(apiResultEntity.getData());
                    setData(result);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * A null list returns before the history reload below, so history is also left unloaded in
     * that case.
     */
    private void setData(List data) {

        if (data == null) {
            return;
        }

        // An empty keyword list keeps whatever hot keywords were shown before.
        if (data.size() != 0) {
            hot.clear();
            hot.addAll(data);
            adapterSearchHot.notifyDataSetChanged();
        }
        // History is read from local storage on each call, whatever the server returned.
        history.clear();
        history.addAll(getHistoryData());
        // Both the delete button and the list are hidden when there is no history, so no empty
        // header is shown.
        if (history.size() > 0) {
            rl_del_history.setVisibility(View.VISIBLE);
            rv_search_history.setVisibility(View.VISIBLE);
        } else {
            rl_del_history.setVisibility(View.GONE);
            rv_search_history.setVisibility(View.GONE);
        }
        adapterSearchHistory.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the ids below are matched; any other id
        // does nothing here.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rl_del_history:
                clearAllHistory();
                break;
            case R.id.activity_search_cancel_rl:
                close();
                break;
            case R.id.rl_buluo_num:
                // Opens the full tribe list with the isSearch extra set to 1.
                startActivity(ActivityMoreTribesList.class, "isSearch", 1, false);
                break;
        }

    }

    /**
     * 入口函数
     *
     * @param activity 从哪个Activity跳转来
     */
    public static void show(Activity activity, int from) {

        // Callers pass their own code as "from"; nothing in this class reads it back.
        Intent intent = new Intent(activity, ActivitySearch.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
        // Passing 0 for both animations opens the screen without a transition.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 收回键盘，关闭页面或回到热门和历史列表
     */
    private void close() {
        // The keyboard is hidden in both branches.
        inputManager.hideSoftInput();
        // When the hot and history lists are showing, the user is already at the top level, so the
        // screen closes.
        if (ll_search_item.getVisibility() == View.VISIBLE) {
            finish();
            return;
        } else {
            // Otherwise the results are hidden and the lists come back, keeping the pager and its
            // fragments for the next search.
            ll_search_item.setVisibility(View.VISIBLE);
            ll_search_top.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty because this screen has no field data to set up.
     */
    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    /**
     * 清除所有历史纪录，并强制刷新
     */
    public void clearAllHistory() {
        // The in-memory list, the stored key and both views are all cleared, so the screen and
        // storage agree.
        history.clear();
        // Deletes the whole per-user history key, not single entries.
        dataBaseHelper.delete("ActivitySearch" + spUtil.getUserId());
        adapterSearchHistory.notifyDataSetChanged();
        rl_del_history.setVisibility(View.GONE);
        rv_search_history.setVisibility(View.GONE);
    }

    /**
     * Runs the same results flow as the keyboard search, but adds no history entry and does not
     * check for an empty keyword; a null keyword is written as the text "null".
     */
    public void onClickContent(Map map) {
        setTopVisible();
        // The keyword is written into the field before the refresh so getSearchContent returns it.
        hideHotAndHistoryList("" + map.get("keyword"));
        refreshDataByIndex(activity_search_vp.getCurrentItem(), true);
    }

    /**
     * 删除一条历史纪录
     *
     * @param id 历史纪录的id
     */

    public void delHistoryData(String id) {

        // History is keyed by the "ActivitySearch" prefix plus the user id, so each user on the
        // device has a separate list.
        String string = "ActivitySearch" + spUtil.getUserId();
        // A missing key gives an empty JSON array, which parses to an empty list.
        String values = dataBaseHelper.getValue(string, "[]");
        List list = JsonHelper.getInstance().jsonToList(values);
        if (list == null) {
            list = new ArrayList<Map>();
        }
        // Ids are compared as strings, since stored values may come back from JSON as non-string
        // types.
        for (int i = 0; i < list.size(); i++) {

            if (("" + ((Map) list.get(i)).get("id")).equals(id)) {
                list.remove(i);
                // Only the first matching entry is removed; stopping here also avoids walking
                // indices that shifted after the removal.
                break;
            }
        }
        // The whole list is written back as JSON, and the in-memory history list is not touched
        // here.
        dataBaseHelper.setKeyValue(("ActivitySearch" + spUtil.getUserId()), JsonHelper.getInstance().listToJson(list));
    }

    public List getHistoryData() {

        String string = "ActivitySearch" + spUtil.getUserId();
        // Parses the stored JSON array each call; a null parse result becomes an empty list, so
        // callers never get null.
        String values = dataBaseHelper.getValue(string, "[]");
        List list = JsonHelper.getInstance().jsonToList(values);

        if (list == null) {

            list = new ArrayList<Map>();
        }

        return list;
    }

    /**
     * @param map 保存该用户的搜索历史记录
     */

    public void addHistoryData(Map map) {

        // Reads, changes and rewrites the whole JSON array; entries with the same keyword are not
        // merged, so repeated searches each add a row.
        String string = "ActivitySearch" + spUtil.getUserId();
        String values = dataBaseHelper.getValue(string, "[]");

        List list = JsonHelper.getInstance().jsonToList(values);
        if (list == null) {
            list = new ArrayList<Map>();
        }
        // Inserting at index 0 keeps the newest search first, for example [B, A] becomes [C, B,
        // A].
        list.add(0, map);
        dataBaseHelper.setKeyValue(("ActivitySearch" + spUtil.getUserId()), JsonHelper.getInstance().listToJson(list));
    }

    /**
     * Returns the live text of the search field, which the search paths set to the searched
     * keyword.
     */
    public String getSearchContent() {

        return activity_search_et.getText().toString();
    }

    /**
     * Each call builds nine new fragments and a new adapter, so every search starts the pager
     * fresh at tab 0.
     */
    private void loadViewPagerData() {
        // Skips building fragments when the activity is already closing.
        if (isFinishing()) return;
        // Titles and fragments must stay in the same order, because the indicator's index is used
        // directly as the pager's and the fragment list's index.
        List<String> titles = new ArrayList();
        titles.add("综合");
        titles.add("必友");
        titles.add("话题");
        titles.add("部落");
        titles.add("寻思");
        titles.add("论题");
        titles.add("观点");
        titles.add("讨论");
        titles.add("笔记");

        // The indicator is bound to the pager with these colors and text sizes, and taps are
        // handled by the listener below.
        IndicatorHelper.bindIndicator(activity, activity_search_indicator, activity.getResources().getColor(R.color.textblack), activity.getResources().getColor(R.color.gray888888), activity.getResources().getColor(R.color.lightgreen), 17, 17, activity_search_vp, titles, false, new IndicatorHelper.IndicatorListener() {
            @Override
            public void onItemClick(List titles, int index, ViewPager viewPager) {

                // A tab tap refreshes without forcing, so fragments that are not marked stale can
                // keep their current results.
                viewPager.setCurrentItem(index);
                refreshDataByIndex(index, false);
            }

            @Override
            public void onGetIPagerTitleView(IPagerTitleView v, int index) {
            }
        });

        //准备ViewPager所需要的数据
        fragments = new ArrayList<>();
        // Five of the nine tabs reuse FragmentInfo and differ only in their searchType argument.
        FragmentInfo fragmentAll = new FragmentInfo();
        setFragmentData(fragmentAll, "all");
        FragmentSearchUser fragmentSearchUser = new FragmentSearchUser();
        // The user tab is given an empty searchType.
        setFragmentData(fragmentSearchUser, "");
        FragmentSearchTopic fragmentSearchTopic = new FragmentSearchTopic();
        setFragmentData(fragmentSearchTopic, "topic");
        FragmentSearchBuluo fragmentSearchBuluo = new FragmentSearchBuluo();
        setFragmentData(fragmentSearchBuluo, "group");
        FragmentInfo fragmentSearchXunsi = new FragmentInfo();
        setFragmentData(fragmentSearchXunsi, "xunsi");
        FragmentInfo fragmentSearchLunti = new FragmentInfo();//论题 thesis
        setFragmentData(fragmentSearchLunti, "thesis");
        FragmentInfo fragmentSearchSpeech = new FragmentInfo();//观点 speech
        setFragmentData(fragmentSearchSpeech, "speech");
        FragmentInfo fragmentSearchChallenge = new FragmentInfo();//讨论 challenge
        setFragmentData(fragmentSearchChallenge, "challenge");
        FragmentInfo fragmentSearchBlog = new FragmentInfo();//笔记 article
        setFragmentData(fragmentSearchBlog, "article");

        // The activity's support fragment manager hosts all the result fragments.
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The fragments are added in the same order as the titles above.
        addFragmentToList(this, fragments, fragmentManager,
                fragmentAll,
                fragmentSearchUser,
                fragmentSearchTopic,
                fragmentSearchBuluo,
                fragmentSearchXunsi,
                fragmentSearchLunti,
                fragmentSearchSpeech,
                fragmentSearchChallenge,
                fragmentSearchBlog
        );

        // With this behavior only the visible fragment is resumed, while the others stay created.
        CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        // The offscreen limit equals the fragment count, so all nine pages stay alive while their
        // tabs change.
        activity_search_vp.setOffscreenPageLimit(fragments.size());
        activity_search_vp.setAdapter(cFragmentPagerAdapter);
        // Always starts at the combined tab, so a later refreshDataByIndex(getCurrentItem())
        // refreshes index 0.
        activity_search_vp.setCurrentItem(0);

    }

    /**
     * Does nothing before the first search, while fragments is null. With isForce, every fragment
     * is marked as needing a refresh; then only the fragment at currentItem reloads. Each entry is
     * cast to BaseFragment, and the four branches cover all four fragment types the pager holds.
     */
    private void refreshDataByIndex(int currentItem, boolean isForce) {
        //重置刷新
        if (fragments == null) return;
        if (isForce) {
            for (int i = 0; i < fragments.size(); i++) {
                ((BaseFragment) fragments.get(i)).setNeedRefresh(true);
            }
        }
        //点击刷新
        BaseFragment baseFragment = (BaseFragment) fragments.get(currentItem);
        // FragmentInfo uses refreshForce while the other three types use refresh.
        if (baseFragment instanceof FragmentInfo) {
            FragmentInfo fragmentInfo = (FragmentInfo) baseFragment;
            fragmentInfo.refreshForce();

        } else if (baseFragment instanceof FragmentSearchBuluo) {
            FragmentSearchBuluo fragmentSearchBuluo = (FragmentSearchBuluo) baseFragment;
            fragmentSearchBuluo.refresh();
        } else if (baseFragment instanceof FragmentSearchUser) {
            FragmentSearchUser fragmentSearchUser = (FragmentSearchUser) baseFragment;
            fragmentSearchUser.refresh();
        } else if (baseFragment instanceof FragmentSearchTopic) {
            FragmentSearchTopic fragmentSearchTopic = (FragmentSearchTopic) baseFragment;
            fragmentSearchTopic.refresh();
        }
    }

    /**
     * 用户搜索或点击快捷关键字时
     *
     * @param keyword 搜索关键字
     */
    private void hideHotAndHistoryList(String keyword) {
        // The keyboard is hidden after a short delay.
        inputManager.hideSoftInput(50);

        // Needed when the keyword came from a tap rather than typing.
        activity_search_et.setText(keyword);//再次放值
        // Puts the cursor after the last character.
        activity_search_et.setSelection(activity_search_et.getText().length());
        ll_search_item.setVisibility(View.GONE);
    }

    /**
     * Every result fragment gets the same showOperll and type values; only searchType tells the
     * tabs apart.
     */
    private void setFragmentData(Fragment fragment, String searchType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showOperll", true);
        bundle.putString("type", "9");
        bundle.putString("searchType", searchType);
        fragment.setArguments(bundle);
    }

    /**
     * Only passes through to the base class.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard when the screen leaves view, so it does not stay up over the next
        // screen.
        hideKeyBoard();
    }

    public void hideKeyBoard() {
        L.i("输入法——hideKeyBoard");
        // Uses the platform InputMethodManager directly, separately from the base class
        // inputManager.
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // Needs an active input method, a focused view and a window token; otherwise nothing is
        // hidden.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper after the base teardown; no history call may run on this instance
        // after this.
        dataBaseHelper.close();
    }

    /**
     * Jumps to tab 1, the user tab in the pager's order, without calling refreshDataByIndex.
     */
    public void more() {
        activity_search_vp.setCurrentItem(1);

    }
}
