/*
 * Lists the users following one thesis, identified by the thesisId extra, in pages of 20 loaded
 * through a refresh/load-more layout. A refresh resets the page to 1 and replaces the list, while
 * load-more advances the page and appends, and a failed load-more steps the page back so the next
 * attempt asks for the same page again. Each successful response also sets the title to the
 * server's total follower count followed by "关注".
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterLtGuanzhuUsers;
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

public class ActivityLuntiGuanzhuUsers extends BaseActivity {
    private BaseRecyclerView activity_lt_guanzhu_users_rv;
    private AdapterLtGuanzhuUsers adapterLtGuanzhuUsers;
    private List list;

    /**
     * The thesisId passed here is sent with every page request.
     */
    public static void show(Context context, String thesisId) {
        Intent intent = new Intent(context, ActivityLuntiGuanzhuUsers.class);
        intent.putExtra("thesisId", thesisId);
        context.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lt_guanzhu_users);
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
                // Refresh restarts at page 1, and isRefresh tells setData to clear the list before
                // adding the rows.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout layout) {
                // The page is advanced before the request; a failure undoes this, so on page 3 a
                // failed load sets page back to 2 and the next load-more asks for 3 again.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterLtGuanzhuUsers = new AdapterLtGuanzhuUsers(activity, list);
        activity_lt_guanzhu_users_rv.setAdapter(adapterLtGuanzhuUsers);
        // The first page is requested through the layout's refresh path, so it follows the same
        // page-1 and clear-list rules as a manual refresh.
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData() {
        Map map = askServer.getUserId();
        map.put("currentPage", page);
        map.put("pageSize", 20);
        map.put("thesisId", getIntent().getStringExtra("thesisId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/getThesisFollowUserInfo", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Only load-more rolls back; a failed refresh stays on page 1, which is already
                // the correct page to retry.
                if (!isRefresh) page--;
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    setData(objToMap(resultEntity.getData()));
                } else {
                    if (!isRefresh) page--;
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped because this callback does not know which gesture
                // started the request.
                refreshLoadmoreLayout.finishLoadMore();
                refreshLoadmoreLayout.finishRefresh();
            }
        }, 0);
    }

    private void setData(Map map) {
        if (map == null) {
            return;
        }
        // The title is updated before the rows are checked, so it changes even when a response
        // carries no rows.
        setTitleParams(map.get("total") + "关注", null, null);
        List data = (List) map.get("rows");
        // With no rows the current list is kept, even on refresh, since clearing happens only
        // after this check.
        if (data == null) {
            return;
        }
        if (isRefresh) {
            list.clear();
        }
        list.addAll(data);
        adapterLtGuanzhuUsers.notifyDataSetChanged();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }
}
