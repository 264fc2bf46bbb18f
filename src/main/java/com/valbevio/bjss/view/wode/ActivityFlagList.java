/*
 * Shows a paged list of flags for the shadowId passed in through show(), filtered by three status
 * tabs. onResume and setTab both call autoRefresh, whose refresh listener resets page to 1 and
 * calls getData, while load-more increments page. getData turns the selected tab into a flagStatus
 * filter and posts a request for 20 rows per page. setData then replaces or appends the returned
 * rows in the list shared with AdapterFlagList and switches between the list and the placeholder
 * view. initData must build the list and adapter before onResume triggers the first refresh,
 * because setData writes to both.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterFlagList;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能描述： 用户 Flag 列表，按状态分页展示
 */
public class ActivityFlagList extends BaseActivity  {


    private TextView tv_a;
    private TextView tv_b;
    private TextView tv_c;
    private TextView ui_header_titleBar_righttv;
    /**
     * Selected tab, 0 to 2, set by setTab and read by getData to choose the status filter.
     */
    private int type = 0;
    private List list;
    private AdapterFlagList adapterFlagList;
    private RecyclerView fragment_tempspace_rv;
    private TextView tv_a_a;
    private TextView tv_b_b;
    private TextView tv_c_c;
    private TextView ui_header_titleBar_midtv;
    private LinearLayout fragment_info_zhanwei_ll;
    private RelativeLayout ui_header_titleBar_rightrl;
    private RelativeLayout ui_header_titleBar_leftrl;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_flag_list);
    }

    /**
     * shadowId is sent with every list request and shadowName becomes the title in initData.
     */
    public static void show( Context context, String shadowId, String shadowName) {
        Intent intent = new Intent(context, ActivityFlagList.class);
        intent.putExtra("shadowId", shadowId);
        intent.putExtra("shadowName", shadowName);
        context.startActivity(intent);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        ui_header_titleBar_righttv = findViewById(R.id.ui_header_titleBar_righttv);
        tv_a = findViewById(R.id.tv_a);
        tv_b = findViewById(R.id.tv_b);
        tv_c = findViewById(R.id.tv_c);
        tv_a_a = findViewById(R.id.tv_a_a);
        tv_b_b = findViewById(R.id.tv_b_b);
        tv_c_c = findViewById(R.id.tv_c_c);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        fragment_info_zhanwei_ll = findViewById(R.id.fragment_info_zhanwei_ll);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        ui_header_titleBar_leftrl = findViewById(R.id.ui_header_titleBar_leftrl);
        ui_header_titleBar_righttv.setTextColor(getResources().getColor(R.color.gray878787));

        fragment_tempspace_rv = findViewById(R.id.fragment_tempspace_rv);
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);

        fragment_tempspace_rv.setLayoutManager(new LinearLayoutManager(activity));


    }



    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(tv_a, true);
        setClickListener(tv_b, true);
        setClickListener(tv_c, true);
        setClickListener(ui_header_titleBar_leftrl, true);
        setClickListener(ui_header_titleBar_rightrl, true);

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // Refresh starts over at page 1 and sets isRefresh so setData replaces the list
                // instead of appending.
                page = 1;
                isRefresh = true;
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Load-more asks for the next page, e.g. page 2 after the first 20 rows, with
                // isRefresh false so rows are appended.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_a:
                setTab(0);
                break;
            case R.id.tv_b:
                setTab(1);
                break;
            case R.id.tv_c:
                setTab(2);
                break;
            case R.id.ui_header_titleBar_leftrl:
                finish();
                break;
        }
    }



    private void getData( ) {

        Map map = askServer.getUserId();

        String flagStatus = "";
        // Tab 0 sends an empty status (no filter), tab 1 sends "0" and tab 2 sends "1".
        switch (type) {
            case 0:
                flagStatus = "";
                break;
            case 1:
                flagStatus = "0";

                break;
            case 2:
                flagStatus = "1";

                break;

        }
        map.put("flagStatus", flagStatus);
        map.put("currentPage", page);
        map.put("pageSize", 20);
        map.put("shadowId", getIntent().getStringExtra("shadowId"));

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userFlag/getBookUserFlagListByPage", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {


                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    // finishRefresh is also called in complete, which ends both refresh and
                    // load-more after either outcome.
                    refreshLoadmoreLayout.finishRefresh();
                    setData(objToMap(apiResultEntity.getData()));


                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                refreshLoadmoreLayout.finishLoadMore();
                refreshLoadmoreLayout.finishRefresh();
            }
        }, 0);
    }


    /**
     * A null map or a missing rows entry returns without touching the list or the views.
     */
    private void setData(Map map) {

        if(map== null){
            return;
        }
        List rows = (List) map.get("rows");

        if (rows  == null) {
            return;
        }

        // An empty first page shows the placeholder and hides the list; an empty later page leaves
        // the current views as they are.
        if (rows.size() == 0) {
            if (page == 1) {
                fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
                fragment_tempspace_rv.setVisibility(View.GONE);
            }
        } else {
            if (page == 1) {
                fragment_info_zhanwei_ll.setVisibility(View.GONE);
                fragment_tempspace_rv.setVisibility(View.VISIBLE);

            }
        }

        // The list is cleared when either page is 1 or the load is a refresh, e.g. a refresh on
        // page 1 clears it, while load-more on page 3 appends.
        if (page == 1) {
            list.clear();
        }
        if (isRefresh) {
            list.clear();
        }
        list.addAll(rows);
        adapterFlagList.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is given the same list object, so the clears and additions in setData show
        // up after notifyDataSetChanged.
        list = new ArrayList();

        adapterFlagList = new AdapterFlagList(activity, list);
        fragment_tempspace_rv.setAdapter(adapterFlagList);

        String shadowName = getIntent().getStringExtra("shadowName");

        ui_header_titleBar_midtv.setText(shadowName);


    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads the current tab from page 1.
        refreshLoadmoreLayout.autoRefresh();
    }

    /**
     * Sets type and page before autoRefresh so the refresh queries the new tab; the selected tab
     * text turns black and its indicator shows, while the others turn grey with indicators
     * INVISIBLE so they keep their space.
     */
    private void setTab(int number) {
        this.type = number;
        page=1;
        if (number == 0) {

            tv_a.setTextColor(getResources().getColor(R.color.textblack));
            tv_b.setTextColor(getResources().getColor(R.color.gray888888));

            tv_c.setTextColor(getResources().getColor(R.color.gray888888));
            tv_a_a.setVisibility(View.VISIBLE);
            tv_b_b.setVisibility(View.INVISIBLE);
            tv_c_c.setVisibility(View.INVISIBLE);
        }
        if (number == 1) {
            tv_a.setTextColor(getResources().getColor(R.color.gray888888));
            tv_b.setTextColor(getResources().getColor(R.color.textblack));
            tv_c.setTextColor(getResources().getColor(R.color.gray888888));
            tv_a_a.setVisibility(View.INVISIBLE);
            tv_b_b.setVisibility(View.VISIBLE);
            tv_c_c.setVisibility(View.INVISIBLE);
        }
        if (number == 2) {
            tv_a.setTextColor(getResources().getColor(R.color.gray888888));
            tv_b.setTextColor(getResources().getColor(R.color.gray888888));
            tv_c.setTextColor(getResources().getColor(R.color.textblack));
            tv_a_a.setVisibility(View.INVISIBLE);
            tv_b_b.setVisibility(View.INVISIBLE);
            tv_c_c.setVisibility(View.VISIBLE);
        }
        refreshLoadmoreLayout.autoRefresh();
    }


}
