/*
 * Lists users returned by getOfficialChoiceUserDetailList for the dataType passed to show(),
 * twenty per page, and lets each row toggle following that user. The refresh and load-more
 * listeners set the inherited page and isRefresh fields and call getData. Its success path passes
 * the response to setData, which keeps only each row's userDetailInfo map. Row clicks reach
 * onItemClick through the adapter's OperationListener, which posts a follow or unfollow request.
 * On success it writes the new state back into the clicked map and redraws only that row.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterBeiGuanzhuToday;
import com.valbevio.bjss.adapter.AdapterSelectAll;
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

public class ActivitySelectAll extends BaseActivity implements AdapterBeiGuanzhuToday.OperationListener, AdapterSelectAll.OperationListener {
    private RecyclerView fragment_beiguanzhu_topic_rv;
    private AdapterSelectAll adapterSelectAll;
    private List list;
    private String dataType;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_guanzhu);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("更多精选", "", null);
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        fragment_beiguanzhu_topic_rv = findViewById(R.id.fragment_beiguanzhu_topic_rv);
        fragment_beiguanzhu_topic_rv.setLayoutManager(new LinearLayoutManager(activity));
        ((SimpleItemAnimator) fragment_beiguanzhu_topic_rv.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public static void show(Activity activity, String dataType) {
        Intent intent = new Intent(activity, ActivitySelectAll.class);
        intent.putExtra("dataType", dataType);
        activity.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, the list is requested again from page 1 each time the
        // screen returns to the front, not only when it is first created.
        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        // dataType is read once here and sent with every page request; it is null if the activity
        // was not opened through show().
        dataType = getIntent().getStringExtra("dataType");
        adapterSelectAll = new AdapterSelectAll(activity, list, this);
        fragment_beiguanzhu_topic_rv.setAdapter(adapterSelectAll);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    private void getData() {
        Map map = askServer.getUserId();
        map.put("currentPage", page);
        map.put("pageSize", 20);
        map.put("dataType", dataType);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/officialChoice/getOfficialChoiceUserDetailList", map,
                null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // There is no page > 1 guard here: a load-more from page 1 moves to 2, and
                        // a failure returns it to 1.
                        if (!isRefresh) page--;
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity resultEntity = (ApiResultEntity) obj;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            Map map = objToMap(resultEntity.getData());
                            setData(map);
                        } else {
                            if (!isRefresh) page--;
                            apiNotDone(resultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);
    }

    private void setData(Map map) {
        if (map == null) return;
        List<Map> list = (List) map.get("rows");
        if (list == null) return;
        if (isRefresh) {
            this.list.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            // Only the nested userDetailInfo map of each row is kept, so the adapter items and the
            // item passed to onItemClick are these inner maps, not the rows themselves.
            this.list.add(list.get(i).get("userDetailInfo"));
        }
        adapterSelectAll.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Map item) {
        Map map = askServer.getUserId();
        map.put("aimUserId", item.get("userId"));
        if ((boolean) item.get("followStatus")) {
            map.put("operationType", "no");
        } else {
            map.put("operationType", "yes");
        }
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/mycenter/addOrCancelConnWith", map,
                null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity resultEntity = (ApiResultEntity) obj;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            Map map = objToMap(resultEntity.getData());
                            if (map != null) {
                                // The response's followstatus becomes a boolean: "0" maps to
                                // false, while "1" and "2" both map to true. Prefixing with ""
                                // lets numeric and string values match the same cases.
                                switch ("" + map.get("followstatus")) {
                                    case "0":
                                        map.put("concernFlag", false);
                                        break;
                                    case "1":
                                        map.put("concernFlag", true);
                                        break;
                                    case "2":
                                        map.put("concernFlag", true);
                                        break;
                                }
                                // indexOf looks the updated item up in list so only that row is
                                // rebound; a match at the third position gives
                                // notifyItemChanged(2).
                                item.put("followStatus", map.get("concernFlag"));
                                int idx = list.indexOf(item);
                                adapterSelectAll.notifyItemChanged(idx);
                            }
                        } else {
                            apiNotDone(resultEntity);
                        }
                    }

                    // Nothing needs finishing here, because this request is not started by a
                    // refresh or load-more gesture.
                    @Override
                    public void complete() {
                    }
                }, 0);
    }
}
