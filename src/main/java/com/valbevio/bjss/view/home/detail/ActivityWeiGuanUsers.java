/*
 * Lists the users watching one thesis, chosen by the "thesisId" extra, 20 per page. initData
 * attaches the adapter and starts the refresh control; its refresh and load-more listeners set the
 * inherited page and isRefresh and call getData. Results go to setData, which writes the total
 * into the title and replaces or extends the list.
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterWeiGuanUser;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 围观用户
 */
public class ActivityWeiGuanUsers extends BaseActivity {
    private BaseRecyclerView activity_lt_guanzhu_users_rv;
    private List list;
    private AdapterWeiGuanUser adapterWeiGuanUser;

    /**
     * The id travels as "thesisId" and getData reads it back from the intent on every request.
     */
    public static void show(Context context, String id) {
        Intent intent = new Intent(context, ActivityWeiGuanUsers.class);
        intent.putExtra("thesisId", id);
        context.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wg_users);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_lt_guanzhu_users_rv = findViewById(R.id.activity_lt_guanzhu_users_rv);
        activity_lt_guanzhu_users_rv.setLayoutManager(new LinearLayoutManager(activity));

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout layout) {
                // Refresh restarts at page 1 so setData replaces the list.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout layout) {
                // Load-more advances the page; isRefresh false makes setData append.
                page += 1;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterWeiGuanUser = new AdapterWeiGuanUser(activity, list);
        activity_lt_guanzhu_users_rv.setAdapter(adapterWeiGuanUser);

        // The first page is requested only through the refresh listener bound in bindListener.
        refreshLoadmoreLayout.autoRefresh();
    }

    /**
     * Posts the current page, a page size of 20 and the thesis id. A status equal to AskServer.OK
     * passes the objToMap result to setData; any other status goes to apiNotDone.
     */
    private void getData() {
        Map<String, Object> params = askServer.getUserId();
        params.put("currentPage", page);
        params.put("pageSize", 20);
        params.put("thesisId", getIntent().getStringExtra("thesisId"));

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisGame/getlookOnGameUserList", params, null, new AskServer.OnResult() {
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
                // Both indicators are stopped whichever kind of load finished.
                refreshLoadmoreLayout.finishLoadMore();
                refreshLoadmoreLayout.finishRefresh();
            }
        }, 0);

    }

    private void setData(Map map) {
        if (map == null) {
            return;
        }
        // The title is set before the rows check, so it updates even when rows are missing. A
        // total of 35 shows "35围观"; a missing total shows the text "null" before the label.
        setTitleParams(map.get("total") + "围观",null,null);
        List<Map> rows = (List<Map>) map.get("rows");
        if (rows == null) {
            return;
        }
        // A refresh clears first, so page 1 replaces the list and later pages add to it.
        if (isRefresh) {
            list.clear();
        }
        list.addAll(rows);
        adapterWeiGuanUser.notifyDataSetChanged();
    }

}
