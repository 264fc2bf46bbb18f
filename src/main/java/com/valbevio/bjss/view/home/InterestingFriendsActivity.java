/*
 * Shows a paged list of users fetched twenty at a time, with pull-to-refresh and load-more. The
 * two listeners set the shared page and isRefresh fields and then call getData. Its callbacks read
 * the same fields, to undo a failed page advance and to let setData decide whether to replace or
 * append rows. initData creates the list and shares it with the adapter, so setData updates the
 * screen by changing the list and calling notifyDataSetChanged.
 */
package com.valbevio.bjss.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterAllTwoFriends;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseSwipRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class InterestingFriendsActivity extends BaseActivity {

    private BaseSwipRecyclerView rv_fridens;
    private List list;
    private AdapterAllTwoFriends adapterAllTwoFriends;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_interesting_friends);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("有趣的必友", null, null);
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        rv_fridens = findViewById(R.id.rv_fridens);
        rv_fridens.setLayoutManager(new LinearLayoutManager(this));
        refreshLoadmoreLayout.autoRefresh();
    }

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, InterestingFriendsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshandloadmorelayout) {
                // A refresh always restarts at page 1 and marks the result to replace the list.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshandloadmorelayout) {
                // The page is advanced before the request. It is restored when the request fails
                // and is not restored when the request returns no rows.
                page = page + 1;
                isRefresh = false;
                getData();
            }
        });
    }

    private void getData() {
        Map params = askServer.getUserId();
        // page is sent as currentPage, so page 1 asks for the first twenty rows.
        params.put("currentPage", page);
        params.put("pageSize", 20);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/artcenter/getAmusingUserListByPage",
                params, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // Only a load-more rolls page back. For example, a failed request for page
                        // 3 returns page to 2, while a failed refresh leaves it at 1.
                        if (!isRefresh) {
                            page = page - 1;
                        }
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity resultEntity = (ApiResultEntity) o;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            Map data = objToMap(resultEntity.getData());
                            setData(data);
                        } else {
                            // For paging, a non-OK status is handled the same way as a network
                            // failure.
                            if (!isRefresh) {
                                page = page - 1;
                            }
                            apiNotDone(resultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                        // Both indicators are stopped whatever the outcome, since either a refresh
                        // or a load-more may be pending.
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);
    }

    private void setData(Map data) {
        if (null == data) {
            return;
        }
        // Missing data or rows returns early without clearing, so a refresh that gets no rows
        // keeps the old list on screen.
        List rows = (List) data.get("rows");
        if (null == rows) {
            return;
        }
        if (isRefresh) {
            list.clear();
        }
        // The adapter holds this same list, so the new rows show after notifyDataSetChanged.
        list.addAll(rows);
        adapterAllTwoFriends.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setData clears and appends to this list, so it and the adapter must exist before any
        // response is handled.
        list = new ArrayList();
        adapterAllTwoFriends = new AdapterAllTwoFriends(activity, list);
        rv_fridens.setAdapter(adapterAllTwoFriends);
    }
}
