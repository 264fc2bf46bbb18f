/*
 * Lists the creative items related to a group in pages of 10, with pull-to-refresh and load-more.
 * show stores the groupId in the intent. initData builds the shared list and adapter and starts a
 * refresh. The listeners set the inherited page and isRefresh fields and call getData, which posts
 * the page request and passes the decoded rows to setData. setData clears the list on a refresh or
 * appends on load-more, then redraws the adapter.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterShuYingMore;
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

public class ActivityAssociatedMoreList extends BaseActivity {

    private RecyclerView activity_blacklist_rv;
    private AdapterShuYingMore adapterShuYingMore;
    /**
     * Row maps shared by reference with the adapter; setData mutates this same instance.
     */
    private List list;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userlist);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, null);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));
        // Inherited field assigned here; bindListener and initData use it, so initView must run
        // first.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // Refresh restarts at page 1 and makes setData replace rows instead of appending.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Load-more fetches the next page and keeps the earlier rows.
                page++;
                isRefresh = false;
                getData();

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        // The list is created first so that the adapter holds the same instance that setData
        // fills.
        adapterShuYingMore = new AdapterShuYingMore(activity, list,false);
        activity_blacklist_rv.setAdapter(adapterShuYingMore);
        refreshLoadmoreLayout.autoRefresh();
    }

    public static void show(Context context, String groupId) {
        Intent intent=new Intent(context,ActivityAssociatedMoreList.class);
        intent.putExtra("groupId",groupId);
        context.startActivity(intent);
    }


    private void getData() {
        Map<String, Object> map_json = askServer.getUserId();
        map_json.put("currentPage", page);
        // 10 rows per page, so the third load-more requests rows 31 to 40.
        map_json.put("pageSize", 10);
        // groupId comes only from show. A launch without it sends null.
        map_json.put("groupId",getIntent().getStringExtra("groupId"));

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribe/getGroupRelateCreativeInfoByPage", map_json, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity result = (ApiResultEntity) object;
                if (result.getStatus() == AskServer.OK) {
                    setData(objToMap(result.getData()));
                } else {
                    apiNotDone(result);
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped because either gesture may have started this
                // request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(Map map) {
        // A null map or missing rows leaves the current list untouched.
        if (map == null) return;
        List rowsList = (List) map.get("rows");
        if (rowsList == null) return;

        // Example: after a refresh with 10 rows, a load-more returning 7 rows leaves 17.
        if (isRefresh) {
            list.clear();
        }
        list.addAll(rowsList);
        adapterShuYingMore.notifyDataSetChanged();
    }
}
