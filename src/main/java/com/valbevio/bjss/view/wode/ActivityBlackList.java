/*
 * Shows the user's blacklist as a paged list from getBlackListByToken, 20 rows per request, and
 * lets a row be removed through moveBlackInfo. Pull-to-refresh resets to page 1 and replaces the
 * rows, while load-more advances the page and appends. A failed load-more, whether from a network
 * failure or a non-OK status, steps the page counter back, so the next load-more asks for the same
 * page again. Removal changes the local list only after the server reports success.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterBlackList;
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

public class ActivityBlackList extends BaseActivity {
    private RecyclerView activity_blacklist_rv;
    private List list;
    private AdapterBlackList adapterBlackList;
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_blacklist);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("黑名单",null,null);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                // Refresh restarts from page 1; setData clears the list only when isRefresh is
                // set.
                page=1;
                isRefresh=true;
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
               // The page is advanced before the request is sent; the fail and non-OK branches
               // undo this.
               page++;
               isRefresh=false;
               getData();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList<>();
        adapterBlackList = new AdapterBlackList(activity,list);
        activity_blacklist_rv.setAdapter(adapterBlackList);
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData() {
        Map params = askServer.getUserId();
        params.put("currentPage",page);
        params.put("pageSize",20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/getBlackListByToken", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Only load-more moved the page forward, so only load-more is rolled back.
                // Example: a failed request for page 3 leaves page at 2, and the next load-more
                // asks for page 3 again.
                if(!isRefresh)page--;
                onFailer(call, e, response);
            }

            @Override
            public void success(Object res) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) res;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map dataMap = objToMap(apiResultEntity.getData());
                    setData(dataMap);
                } else {
                    if(!isRefresh)page--;
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Both are ended because the callback does not know which gesture started the
                // request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(Map dataMap) {
        // A null map or a missing rows entry leaves the current list as it is, even on refresh.
        if(dataMap==null)return;
        List rows = (List) dataMap.get("rows");
        if(rows==null)return;
        if(isRefresh){
            list.clear();
        }
        list.addAll(rows);
        adapterBlackList.notifyDataSetChanged();
    }

    /**
     * Removes the entry after the server confirms, found again by its map. The id is read from
     * the row key "blackid" and sent as "blackId".
     */
    public void remove(Map item, int posi) {
        Map params = askServer.getUserId();
        // A row without a blackid entry sends the text "null".
        params.put("blackId",""+item.get("blackid"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/moveBlackInfo", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // On failure the row stays in the list.
                onFailer(call, e, response);
            }

            @Override
            public void success(Object res) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) res;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                   // Shorten the list before notifyItemRemoved, so the adapter's count matches
                   // what it is told. The position is looked up again, as the list may have changed.
                   int idx = list.indexOf(item);
                   if(idx>=0){
                       list.remove(idx);
                       adapterBlackList.notifyItemRemoved(idx);
                   }
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }
}
