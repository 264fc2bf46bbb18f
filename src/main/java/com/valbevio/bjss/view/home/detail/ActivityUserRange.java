/*
 * Shows a paged ranking list. initData loads page 1 directly, and pull-to-refresh and load-more
 * reuse getData through the inherited page and isRefresh state. getData posts the current page and
 * hands the result to setData, which replaces the list on refresh and appends on load-more before
 * notifying adapterUserRange. The title bar's right-hand action opens the rules screen with "1".
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterUserRange;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.rule.ActivityRule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户排名
 */
public class ActivityUserRange extends BaseActivity {
    private RecyclerView activity_user_range_rv;
    private List list;
    private AdapterUserRange adapterUserRange;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_range);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("辩手排名", "规则", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityRule.show(activity,"1");
            }
        });
        activity_user_range_rv = findViewById(R.id.activity_user_range_rv);
        activity_user_range_rv.setLayoutManager(new LinearLayoutManager(activity));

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
                // Load-more advances the page; isRefresh false makes setData append instead of
                // replace.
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
        adapterUserRange = new AdapterUserRange(activity, list);
        activity_user_range_rv.setAdapter(adapterUserRange);
        // The first load sets the paging state itself instead of going through the refresh
        // control, so the refresh control is not triggered for it.
        page = 1;
        isRefresh = true;
        getData();
    }

    /**
     * Only the page number is added to the user id parameters; no page size is sent, so page
     * length is left to the server.
     */
    private void getData() {
        Map<String, Object> params = askServer.getUserId();
        params.put("currentPage", page);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "", params, null, new AskServer.OnResult() {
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
                // Only the indicator that matches the current mode is stopped, so isRefresh has to
                // stay unchanged between sending the request and its completion.
                if (isRefresh) {
                    refreshLoadmoreLayout.finishRefresh();
                } else {
                    refreshLoadmoreLayout.finishLoadMore();
                }
            }
        }, 0);

    }

    /**
     * A null map or missing "rows" returns without touching the list. Otherwise a refresh clears
     * first, so page 1 replaces the list and later pages add to it.
     */
    private void setData(Map map) {
        if (map == null) {
            return;
        }
        List<Map> rows = (List<Map>) map.get("rows");
        if (rows == null) {
            return;
        }
        if (isRefresh) {
            list.clear();
        }
        list.addAll(rows);
        adapterUserRange.notifyDataSetChanged();
    }

    public static void show(Context context) {
        Intent intent = new Intent(context, ActivityUserRange.class);
        context.startActivity(intent);
    }

}
