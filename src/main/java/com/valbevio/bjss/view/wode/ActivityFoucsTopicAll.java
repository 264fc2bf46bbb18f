/*
 * Shows a paged list of topics for the collectPkId passed in the launch Intent. A refresh resets
 * page to 1 and replaces the list, and a load-more advances page and appends. When a load-more
 * request fails or the server returns a non-OK status, page is stepped back so the next load-more
 * asks for the same page again.
 */
package com.valbevio.bjss.view.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterFocusTopic;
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

public class ActivityFoucsTopicAll extends BaseActivity
{
    private RecyclerView        activity_blacklist_rv;
    private AdapterFocusTopic   adapterFocusTopic;
    /**
     * Shared with adapterFocusTopic, which sees changes because setData mutates this instance in
     * place.
     */
    private List                list;

    @Override
    protected void setView(Bundle savedInstanceState)
    {
        // Reuses the activity_message_user layout, so the ids looked up in initView must exist
        // there.
        setContentView(R.layout.activity_message_user);
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        setTitleParams("", null, null);

        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    /**
     * collectPkId travels as an Intent extra and is read back by getData on every request.
     */
    public static void show(Activity activity, String collectPkId)
    {
        Intent intent = new Intent(activity, ActivityFoucsTopicAll.class);
        intent.putExtra("collectPkId", collectPkId);
        activity.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState)
    {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout)
            {
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout)
            {
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState)
    {
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        list = new ArrayList();
        adapterFocusTopic = new AdapterFocusTopic(activity, list);
        activity_blacklist_rv.setAdapter(adapterFocusTopic);
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData()
    {
        Map map = askServer.getUserId();
        // Read from the Intent on each call, so refresh and load-more always send the same id.
        map.put("collectPkId", getIntent().getStringExtra("collectPkId"));
        map.put("currentPage", page);
        map.put("pageSize", 20);
        // Snapshots taken at send time, because page and isRefresh can change before the response
        // arrives.
        final boolean loadMore = !isRefresh;
        final int requestPage = page;

        String url = AskServer.url_pro + "/SquareController/getTodayFollowTopicDetailByPage";
        askServer.request_content(activity, "POST_CONTENT", "api", url, map, null, new AskServer.OnResult()
        {
            @Override
            public void fail(Call call, IOException e, Response response)
            {
                // Rolls back only a load-more whose page is still current: if page 3 fails, page
                // returns to 2 and the next load-more retries 3. If a refresh or another load-more
                // has moved page since, it is left alone.
                if (loadMore && page == requestPage) page--;
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o)
            {
                ApiResultEntity result = (ApiResultEntity) o;
                if (result.getStatus() == AskServer.OK) //成功
                {
                    Map data = objToMap(result.getData());
                    setData(data);
                }
                else
                {
                    // A non-OK status is treated like a failure for paging, so the rejected page
                    // is asked for again.
                    if (loadMore && page == requestPage) page--;
                    apiNotDone(result);
                }
            }

            @Override
            public void complete()
            {
                // Both indicators are stopped whichever action started this request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);

    }

    private void setData(Map data)
    {
        if (data == null)
        {
            return;
        }
        // Rows sit directly under data here; a missing list returns early and leaves the current
        // rows unchanged.
        List rows = (List) data.get("rows");
        if (rows == null)
        {
            return;
        }
        // isRefresh is read when the response arrives, which decides between replacing and
        // appending.
        if (isRefresh)
        {
            list.clear();
        }
        list.addAll(rows);

        adapterFocusTopic.notifyDataSetChanged();
    }

}
