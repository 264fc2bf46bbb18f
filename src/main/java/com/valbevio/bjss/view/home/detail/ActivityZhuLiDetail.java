/*
 * Shows a paged topic list from SquareController/getTopicInfoList with pull-to-refresh and
 * load-more. The two listeners set page and isRefresh before calling getData. setData then reads
 * isRefresh to decide between replacing the list and appending to it. On refresh the list gets a
 * header entry tagged itemType "0" ahead of the rows, which are tagged "1".
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterZLDetail;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityZhuLiDetail extends BaseActivity {
    private RecyclerView activity_zhuli_detail_rv;
    private AdapterZLDetail adapterZLDetail;
    /**
     * Shared with adapterZLDetail; after a refresh it holds one header map followed by the row
     * maps.
     */
    private List list;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhuli_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        activity_zhuli_detail_rv = findViewById(R.id.activity_zhuli_detail_rv);
        activity_zhuli_detail_rv.setLayoutManager(new LinearLayoutManager(activity));
        // refreshLoadmoreLayout is an inherited field, and bindListener dereferences it, so it has
        // to be assigned before the listeners are bound.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                // Refresh restarts at page 1 and tells setData to clear the list.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // Load more advances the page and leaves the existing rows in place.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterZLDetail = new AdapterZLDetail(activity, list);
        activity_zhuli_detail_rv.setAdapter(adapterZLDetail);

    }

    private void getData() {
        Map mapParams = askServer.getUserId();
        // Only the user params and the current page are sent; this request sets no page size.
        mapParams.put("currentPage", page);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/getTopicInfoList", mapParams, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity data = (ApiResultEntity) obj;
                if (data.getStatus() == AskServer.OK) {
                    Map map = objToMap(data.getData());
                    setData(map);
                } else {
                    // A non-OK status shows the server message and leaves the list unchanged.
                    ToastUtil.showToast(data.getMsg());
                }
            }

            @Override
            public void complete() {
                // complete ends both indicators, whichever gesture started the request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(Map map) {
        if (map == null) {
            return;
        }
        List rows = (List) map.get("rows");
        if (rows == null) {
            return;
        }
        // Example: a refresh returning 3 rows gives 4 entries, the header plus 3 rows; a following
        // load-more with 2 rows makes 6, with no second header.
        if (isRefresh) {
            list.clear();
            Map map1 = new HashMap();
            map1.put("itemType", "0");
            list.add(map1);
        }
        for (int i = 0; i < rows.size(); i++) {
            Map map1 = (Map) rows.get(i);
            // Rows are tagged in place, so the server's own row maps are what enter the list.
            map1.put("itemType", "1");
            list.add(map1);
        }
        adapterZLDetail.notifyDataSetChanged();
    }

    public static void show(Context activity, String id) {
        Intent intent = new Intent(activity, ActivityZhuLiDetail.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
}
