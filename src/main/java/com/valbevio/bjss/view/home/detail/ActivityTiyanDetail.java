/*
 * Shows one book-or-film experience entry, chosen by the "shadowId" extra, under a collapsing app
 * bar: a header with cover, name and type, a list of score entries, and a paged list of users.
 * initView finds the views that bindListener and initData then use, so it has to run before them.
 * initData sends one detail request through getData, which feeds setData, and starts the refresh
 * control, whose listeners drive getUserData and setUserData through the inherited page and
 * isRefresh state. Scrolling the app bar fades in a title background and switches the header
 * between light and dark styling.
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterShuYinTiYan;
import com.valbevio.bjss.adapter.AdapterTiYanUser;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.widget.BaseRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 体验被图详情
 */
public class ActivityTiyanDetail extends BaseActivity {
    private BaseTextView tv_tiyan_title;
    private BaseRecyclerView rv_tiyan_list;
    private BaseTextView activity_tiyan_detail_des;
    private ImageView activity_tiyan_detail_bg;

    /**
     * Backs adapterTiYanUser; setUserData clears it on refresh and appends to it on load-more, so
     * it grows page by page.
     */
    private List listUser;
    private BaseRecyclerView rv_tiyan_user;
    private RelativeLayout ui_header_titleBar_leftrl;
    private BaseTextView btv_all_icon;
    private AdapterTiYanUser adapterTiYanUser;
    private AdapterShuYinTiYan adapterShuYinTiYan;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tiyan_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        rv_tiyan_list = findViewById(R.id.rv_tiyan_list);
        tv_tiyan_title = findViewById(R.id.tv_tiyan_title);

        activity_tiyan_detail_bg = findViewById(R.id.activity_tiyan_detail_bg);
        activity_tiyan_detail_des = findViewById(R.id.activity_tiyan_detail_des);
        ui_header_titleBar_leftrl = findViewById(R.id.ui_header_titleBar_leftrl);
        rv_tiyan_user = findViewById(R.id.rv_tiyan_user);
        btv_all_icon = findViewById(R.id.btv_all_icon);
        activity_buluo_detail_appBarLayout = findViewById(R.id.activity_buluo_detail_appBarLayout);
        activity_buluo_detail_title = findViewById(R.id.activity_buluo_detail_title);
        // The title bar is the status bar height plus 44 dp tall so its content sits below the
        // status bar; the scroll range in bindListener subtracts the same amount.
        ViewGroup.LayoutParams params = activity_buluo_detail_title.getLayoutParams();
        params.height = statusBarHeight + (int) dp2dx(44);
        activity_buluo_detail_title.setLayoutParams(params);
        // The collapsing layout keeps a strip of status bar plus 37 dp when fully collapsed.
        activity_buluo_detail_coll = findViewById(R.id.activity_buluo_detail_coll);
        activity_buluo_detail_coll.setMinimumHeight(statusBarHeight + (int) dp2dx(37));
        ui_header_titleBar_lefttv = findViewById(R.id.ui_header_titleBar_lefttv);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        activity_buluo_detail_title_bg = findViewById(R.id.activity_buluo_detail_title_bg);

        rv_tiyan_list.setLayoutManager(new LinearLayoutManager(activity));
        rv_tiyan_user.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Backs adapterShuYinTiYan with the score entries of the latest detail response; setData
     * replaces its contents each time.
     */
    private List list;
    private AppBarLayout activity_buluo_detail_appBarLayout;
    private RelativeLayout activity_buluo_detail_title;
    private CollapsingToolbarLayout activity_buluo_detail_coll;
    private TextView ui_header_titleBar_lefttv;
    private TextView ui_header_titleBar_midtv;
    private TextView activity_buluo_detail_title_bg;

    /**
     * The id travels as the "shadowId" extra, which both the detail request and every user-page
     * request read back from the intent.
     */
    public static void show(Context context, String id) {
        Intent intent = new Intent(context, ActivityTiyanDetail.class);
        intent.putExtra("shadowId", id);
        context.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(ui_header_titleBar_leftrl, true);
        setClickListener(btv_all_icon, true);
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout layout) {
                // Pull-to-refresh restarts at page 1 and flags a refresh, so setUserData clears
                // the user list before adding rows.
                page = 1;
                isRefresh = true;
                getUserData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout layout) {
                // Load-more advances the page before requesting; getUserData's fail handler steps
                // it back if the request fails.
                page += 1;
                isRefresh = false;
                getUserData();
            }
        });

        // Posting defers the range calculation until after layout, when the collapsing layout has
        // a measured height; read before layout, getHeight returns 0 and the range would be
        // negative.
        activity_buluo_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                // Scroll distance over which the header changes: layout height minus the title bar
                // height. Example: 600 px tall, 60 px status bar, 44 dp at 3x density (132 px)
                // gives 408 px.
                int scrollRangle = activity_buluo_detail_coll.getHeight() - statusBarHeight - (int) dp2dx(44);
                activity_buluo_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // verticalOffset is 0 when expanded and negative while collapsing, so its
                        // absolute value over the range is a progress clamped to 1. With a 408 px
                        // range, -204 gives exactly 0.5 and -400 about 0.98.
                        float percent = Math.abs(verticalOffset) * 1.0f / (float) scrollRangle;
                        if (percent > 1) {
                            percent = 1;
                        }
                        // Above the midpoint the header switches to the dark back icon, dark title
                        // and dark status bar text; exactly 0.5 still keeps the light style.
                        if ((double) percent > 0.5) {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            setStatusBarTextColorBlack();
                            ui_header_titleBar_midtv.setTextColor(getResources().getColor(R.color.textblack));
                        } else {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.mipmap.fanhui8_13);
                            ui_header_titleBar_midtv.setTextColor(getResources().getColor(R.color.white_night));
                            setStatusBarTextColorWhite();
                        }

                        L.i("percent=========" + percent);
                        // The title background fades in with progress, and anything above 0.94 is
                        // forced fully opaque, so 0.98 gives alpha 1.
                        activity_buluo_detail_title_bg.setAlpha(percent);
                        if ((double) percent > 0.94) {
                            activity_buluo_detail_title_bg.setAlpha(1);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The detail request goes out before the lists and adapters are created; setData writes to
        // list and adapterShuYinTiYan, so they must exist by the time its response is handled.
        getData();
        setStatusBarTextColorWhite();
        list = new ArrayList();
        listUser = new ArrayList();
        adapterShuYinTiYan = new AdapterShuYinTiYan(activity, list);
        rv_tiyan_list.setAdapter(adapterShuYinTiYan);
        adapterTiYanUser = new AdapterTiYanUser(activity, listUser);
        rv_tiyan_user.setAdapter(adapterTiYanUser);

        // initData never calls getUserData itself; the first user page is loaded only through the
        // refresh listener set in bindListener.
        refreshLoadmoreLayout.autoRefresh();

    }

    /**
     * Fetches the entry's header and score list once. A status equal to AskServer.OK sends the
     * data, turned into a map by objToMap, to setData; any other status goes to apiNotDone. The
     * empty complete leaves the refresh control untouched.
     */
    private void getData() {
        Map<String, Object> params = askServer.getUserId();
        params.put("shadowId", getIntent().getStringExtra("shadowId"));

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookShadowScore/getBookShadowCustomScoreDetail", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response loadMoreBean) {
                onFailer(call, e, loadMoreBean);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {

                    setData(objToMap(apiResultEntity.getData()));
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);

    }

    private void setData(Map map) {
        // Values become text by string concatenation, so a missing name or cover turns into the
        // text "null".
        String name = map.get("bookshadowName") + "";
        String bookshadowCover = map.get("bookshadowCover") + "";
        activity_tiyan_detail_des.setText(name);
        GlideUtil.setNormalBmp_centerCrop(activity, bookshadowCover, R.drawable.def_icon, R.drawable.def_icon, activity_tiyan_detail_bg, true, true, false, null);
        // Type 1 selects the reading title and the adapter's book mode; every other converted
        // value selects the viewing title.
        int bookshadowType = TypeConvertUtil.stringToInt(map.get("bookshadowType") + "");
        if (bookshadowType == 1) {//bookshadowType=1意思是阅读体验
            tv_tiyan_title.setText("阅读体验");
            adapterShuYinTiYan.setBookIs(true);
        } else {
            tv_tiyan_title.setText("观影体验");
            adapterShuYinTiYan.setBookIs(false);
        }
        // A missing score list leaves list empty after the clear, and the adapter is still
        // notified.
        List<Map> bookShadowScoreList = (List<Map>) map.get("bookShadowScoreList");
        list.clear();
        for (int i = 0; bookShadowScoreList != null && i < bookShadowScoreList.size(); i++) {
            Map map1 = bookShadowScoreList.get(i);
            list.add(map1);
        }

        // Six or more entries show the expand button and put the adapter into collapsed mode; with
        // five or fewer, neither the button nor the show-all flag is changed here.
        if (list.size() > 5) {
            btv_all_icon.setVisibility(View.VISIBLE);
            adapterShuYinTiYan.setShowAll(false);
        }
        adapterShuYinTiYan.notifyDataSetChanged();
    }

    /**
     * Requests one page of 20 users for the entry. Success passes the map to setUserData; complete
     * stops both the refresh and the load-more indicator whichever was running.
     */
    private void getUserData() {
        Map<String, Object> params = askServer.getUserId();
        params.put("currentPage", page);
        params.put("pageSize", 20);
        params.put("shadowId", getIntent().getStringExtra("shadowId"));

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookShadowScore/getBookShadowScoreUserDetailByPage", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response loadMoreBean) {
                // A failed load-more undoes onLoadMore's increment: page 3 failing returns page to
                // 2, so the next load-more asks for 3 again. A refresh stays at 1.
                if (!isRefresh && page > 1) {
                    page -= 1;
                }
                onFailer(call, e, loadMoreBean);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {

                    setUserData(objToMap(apiResultEntity.getData()));
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);

    }

    /**
     * A null map or missing "rows" returns before the clear, so a refresh that brings no rows
     * keeps the previous users on screen.
     */
    private void setUserData(Map map) {
        if (map == null) {
            return;
        }
        List<Map> rows = (List<Map>) map.get("rows");
        if (rows == null) {
            return;
        }
        if (isRefresh) {
            listUser.clear();
        }
        listUser.addAll(rows);
        adapterTiYanUser.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ui_header_titleBar_leftrl:
                finish();
                break;
            case R.id.btv_all_icon:
                // Switches the adapter to every entry, redraws it and hides the button, which
                // setData shows only when the list was collapsed.
                adapterShuYinTiYan.setShowAll(true);
                adapterShuYinTiYan.notifyDataSetChanged();
                btv_all_icon.setVisibility(View.GONE);
                break;

        }
    }
}
