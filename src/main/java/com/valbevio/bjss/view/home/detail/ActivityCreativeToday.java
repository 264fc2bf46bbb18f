/*
 * Shows a paged, pull-to-refresh list of users fetched for one creative id, and lets each row
 * follow or unfollow its user. The id arrives as the "creativeId" extra, is stored in initData,
 * and is sent with every page request. The refresh and load-more listeners set the inherited page
 * and isRefresh fields and call getData, whose result setData either replaces or extends the list
 * that the adapter shares. Row clicks come back through onItemClick, which sends a follow toggle
 * and then patches only the clicked row's map in place.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterCreativeToday;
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

public class ActivityCreativeToday extends BaseActivity implements AdapterCreativeToday.OperationListener {
    private RecyclerView fragment_beiguanzhu_topic_rv;
    private AdapterCreativeToday adapterCreative;
    /**
     * Raw list of row maps; the same instance is handed to the adapter in initData, so it is only
     * ever cleared and refilled, never reassigned.
     */
    private List list;
    private String collectPkId;


    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_guanzhu);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("今日来访", "", null);
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        fragment_beiguanzhu_topic_rv = findViewById(R.id.fragment_beiguanzhu_topic_rv);
        fragment_beiguanzhu_topic_rv.setLayoutManager(new LinearLayoutManager(activity));
        ((SimpleItemAnimator) (fragment_beiguanzhu_topic_rv.getItemAnimator())).setSupportsChangeAnimations(false);
    }

    public static void show(Activity activity,String collectPkId) {
        Intent intent = new Intent(activity,ActivityCreativeToday.class);
        intent.putExtra("creativeId",collectPkId);
        activity.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLoadmoreLayout refreshLayout) {
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLoadmoreLayout refreshLayout) {
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData sends no request, so loading the list depends on this refresh call, which runs
        // again on every return to the screen.
        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        collectPkId = getIntent().getStringExtra("creativeId");
        adapterCreative = new AdapterCreativeToday(activity, list,this);
        fragment_beiguanzhu_topic_rv.setAdapter(adapterCreative);
    }

    /**
     * Requests one page of 20 rows for the stored creative id. The params start from the map
     * askServer.getUserId returns, and the paging fields and id are added to it.
     */
    private void getData() {
        Map params = askServer.getUserId();
        params.put("currentPage", page);
        params.put("pageSize", 20);
        params.put("creativeId", collectPkId);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/" + "creative" + "/" + "getTodayLookUpUserListById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // A failed load-more rolls back the page counter so the next attempt asks for the
                // same page. With page 2 loaded, onLoadMore makes it 3, a failure returns it to 2,
                // and the next pull asks for 3 again. A refresh always restarts at 1, so nothing
                // is undone there.
                if (!isRefresh) page--;
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    setData(objToMap(resultEntity.getData()));
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
                // Both indicators are closed whichever one started the request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        },0);
    }

    private void setData(Map data) {
        // A missing data object or "rows" list leaves the current list untouched, even on refresh,
        // so the earlier rows stay visible.
        if (data == null) return;
        List pageCom = (List) data.get("rows");
        if (pageCom == null) return;
        // Refresh replaces the list with the new page, while load-more appends to it, so rows
        // accumulate in page order.
        if (isRefresh) list.clear();
        list.addAll(pageCom);
        adapterCreative.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Map pro) {
        Map data = askServer.getUserId();
        data.put("aimUserId", pro.get("userId"));
        // The current follow state picks the opposite operation: a followed user is sent "no" to
        // cancel, and an unfollowed one "yes" to follow.
        if((Boolean) pro.get("followStatus")) {
            data.put("operationType", "no");
        }else {
            data.put("operationType", "yes");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/" + "mycenter" + "/" + "addOrCancelConnWith", data, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map findMapById = objToMap(resultEntity.getData());
                    if (findMapById != null) {
                        // The server's followstatus is turned into a boolean: 0 means not
                        // followed, while 1 and 2 both count as followed.
                        String searchStatus = findMapById.get("followstatus") + "";
                        switch (searchStatus) {
                            case "0":
                                findMapById.put("concernFlag", false);
                                break;
                            case "1":
                                findMapById.put("concernFlag", true);
                                break;
                            case "2":
                                findMapById.put("concernFlag", true);
                                break;
                        }
                        // The clicked map itself is updated. Its position is then looked up by
                        // equality in the shared list so that only that row is redrawn.
                        pro.put("followStatus", findMapById.get("concernFlag"));
                        int index = list.indexOf(pro);
                        adapterCreative.notifyItemChanged(index);
                    }
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }
}
