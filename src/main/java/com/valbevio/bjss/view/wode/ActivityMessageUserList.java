/*
 * Shows a paged list of user entries tied to one message, identified by the msgId and msgType
 * extras that show puts on the launching intent. The pull-to-refresh and load-more listeners set
 * the inherited page and isRefresh state and then call getData, which posts them together with the
 * message ids. setData then either replaces or extends list, the adapter's backing list. thankYou
 * sends a thank action for one row and, on success, marks that row's map so the adapter can redraw
 * it.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMessageUserList;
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

public class ActivityMessageUserList extends BaseActivity {

    private RecyclerView activity_blacklist_rv;

    private List list;
    
    private AdapterMessageUserList adapterMessageUserList;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_user);
    }

    /**
     * Puts the second argument under msgId and the third under msgType; getData reads both back
     * and sends them with every page request.
     */
    public static void show(Context context, String parentCommentReviewId,String position) {
        Intent t = new Intent(context, ActivityMessageUserList.class);
        t.putExtra("msgId", parentCommentReviewId);
        t.putExtra("msgType", position);
        context.startActivity(t);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("",null,null);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);

        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout layout) {
                // Refresh restarts from page 1 and sets isRefresh, so setData clears list before
                // adding rows instead of appending copies of what is already shown.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout layout) {
                // Load-more advances the page before calling getData, which sends the new value;
                // the fail handler in getData rolls it back.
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
    protected void initData(Bundle savedInstanceState) {
        
        // The list and adapter must exist before autoRefresh, because every successful response
        // ends in setData, which writes into list and notifies this adapter.
        list = new ArrayList();
        adapterMessageUserList = new AdapterMessageUserList(activity, list);
        activity_blacklist_rv.setAdapter(adapterMessageUserList);

        refreshLoadmoreLayout.autoRefresh();
    }


    /**
     * 获取数据
     */
    private void getData() {
        Map map = askServer.getUserId();
        map.put("currentPage", page);
        map.put("pageSize", 20);
        map.put("msgId", getIntent().getStringExtra("msgId"));
        map.put("msgType", getIntent().getStringExtra("msgType"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userMessage/newMsgCollectUserInfoByParam", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response arg2) {
                // Only a failed load-more undoes the increment, so the next load-more asks for the
                // same page again. For example, a failure on page 3 sets page back to 2, and the
                // next onLoadMore sends 3. A failed refresh leaves page at 1.
                if (!isRefresh && page > 1) page--;
                onFailer(call, e, arg2);
            }
            @Override
            public void success(Object obj) {
                ApiResultEntity resultEntity = (ApiResultEntity) obj;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(resultEntity.getData());
                    setData(map);
                } else {
                    apiNotDone(resultEntity);
                }
            }
            @Override
            public void complete() {
                // Both indicators are stopped because the same callback serves refresh and
                // load-more requests, whichever one started it.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(Map map) {
        // A null data map or a missing rows key returns early and leaves list and the screen
        // unchanged, even on a refresh.
        if (map == null) return;
        List rows = (List) map.get("rows");
        if (rows == null) return;
        if(isRefresh)
            list.clear();
        list.addAll(rows);
        adapterMessageUserList.notifyDataSetChanged();
    }

    public void thankYou(Map map) {
        Map map1 = askServer.getUserId();
        // ""+ turns the value into text, so a row without msgUserCollectId sends the string
        // "null".
        map1.put("msgUserCollectId", ""+map.get("msgUserCollectId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userMessage/newExecThankPushTag", map1, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response arg2) {
                onFailer(call, e, arg2);
            }
            @Override
            public void success(Object obj) {
                ApiResultEntity resultEntity = (ApiResultEntity) obj;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // The flag is written into the map the caller passed, not into a copy. If that
                    // map is one of the rows in list, notifying the adapter shows the new state
                    // without reloading the page.
                    map.put("thankPushFlag","1");
                    adapterMessageUserList.notifyDataSetChanged();
                } else {
                    apiNotDone(resultEntity);
                }
            }
            @Override
            public void complete() {
            }
        }, 0);
    }
}
