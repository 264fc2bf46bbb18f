/*
 * Shows a paged list of the users who follow the current user and lets each row follow or unfollow
 * that user. Pull-to-refresh and load-more set the inherited page and isRefresh fields and then
 * call getData. getData passes the response to setData, which replaces or extends the list shared
 * with the adapter. onResume asks the layout for a refresh each time the screen comes back. Row
 * taps arrive through the adapter's OperationListener callback, onItemClick, which posts the
 * follow change and redraws that one row in place.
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

public class ActivityGuanZhuUser extends BaseActivity implements AdapterBeiGuanzhuToday.OperationListener {

    //列表
    private AdapterBeiGuanzhuToday adapterBeiGuanzhuToday;
    /**
     * Raw list of row maps, handed to the adapter in initData and changed in place by setData and
     * onItemClick; the adapter is only notified and never given a new list.
     */
    private List list;
    private RecyclerView fragment_beiguanzhu_topic_rv;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_guanzhu);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("被关注列表", "", null);
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        fragment_beiguanzhu_topic_rv = findViewById(R.id.fragment_beiguanzhu_topic_rv);
        fragment_beiguanzhu_topic_rv.setLayoutManager(new LinearLayoutManager(activity));
        ((SimpleItemAnimator) fragment_beiguanzhu_topic_rv.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public static void show(Activity activity, String collectPkId) {
        Intent intent = new Intent(activity, ActivityGuanZhuUser.class);
        intent.putExtra("collectPkId", collectPkId);
        activity.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // A refresh restarts at page 1 and sets isRefresh, so setData clears the old rows
                // before adding the new ones.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // Load-more moves to the next page and keeps the existing rows, so page 2 is
                // appended after the first 20 rows.
                page++;
                isRefresh = false;
                getData();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from another screen requests a reload of the
        // list.
        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        // collectPkId is read here and sent with every page request; it is null if the intent
        // carries no such extra.
        collectPkId = getIntent().getStringExtra("collectPkId");
        adapterBeiGuanzhuToday = new AdapterBeiGuanzhuToday(activity, list, this);
        fragment_beiguanzhu_topic_rv.setAdapter(adapterBeiGuanzhuToday);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    private String collectPkId;

    /**
     * 当前用户被哪些用户关注
     */
    private void getData() {
        Map<String, Object> userId = askServer.getUserId();
        userId.put("currentPage", page);
        // Fixed page size of 20 rows, paired with the page counter that the refresh and load-more
        // listeners maintain.
        userId.put("pageSize", 20);
        userId.put("collectPkId", collectPkId);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/artcenter/getFollowUserDetailInfoList", userId, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if (entity.getStatus() == AskServer.OK) {
                    Map<String, Object> datamap = objToMap(entity.getData());
                    setData(datamap);
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {
                // Both finish calls run here, so the indicator stops whichever of the two gestures
                // started the request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }

    /**
     * 设置当前用户被哪些用户关注
     *
     * @param datamap
     */
    private void setData(Map<String, Object> datamap) {
        // A null payload or a missing "rows" key returns before the isRefresh clearing, so the
        // rows already shown stay visible.
        if (datamap == null) {
            return;
        }
        List<Map<String,Object>> rows = (List<Map<String,Object>>) datamap.get("rows");
        if(rows == null){
            return;
        }
        if (isRefresh) {
            list.clear();
        }
        list.addAll(rows);
        adapterBeiGuanzhuToday.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Map date) {
        Map<String, Object> userId = askServer.getUserId();
        userId.put("aimUserId", date.get("userId"));
        // The current followStatus decides the operation: true sends "no" to cancel the follow and
        // false sends "yes" to add it; the cast needs the value to be a non-null Boolean.
        if ((boolean) date.get("followStatus")) {
            userId.put("operationType", "no");
        } else {
            userId.put("operationType", "yes");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/addOrCancelConnWith", userId, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if (entity.getStatus() == AskServer.OK) {
                    Map<String, Object> datamap = objToMap(entity.getData());
                    if (datamap != null) {
                        // Maps the server's followstatus to a boolean: "0" gives false, while "1"
                        // and "2" both give true; any other value leaves concernFlag as the
                        // response carried it.
                        switch ("" + datamap.get("followstatus")) {
                            case "0":
                                datamap.put("concernFlag", false);
                                break;
                            case "1":
                                datamap.put("concernFlag", true);
                                break;
                            case "2":
                                datamap.put("concernFlag", true);
                                break;
                        }
                        // date is the same map object that is stored in list, so updating it
                        // changes the row's data and indexOf finds its position for a single-item
                        // redraw.
                        date.put("followStatus", datamap.get("concernFlag"));
                        int i = list.indexOf(date);
                        adapterBeiGuanzhuToday.notifyItemChanged(i);
                    }
                } else {
                    apiNotDone(entity);
                }

            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }
}
