/*
 * Shows a paged, pull-to-refresh list of tribes. The "type" extra read in setFieldData chooses
 * between all tribes ("0") and one user's tribes ("1"). initData binds the adapter to the shared
 * list and calls autoRefresh. The refresh listener resets page to 1 and calls getData, while
 * load-more advances page instead. getData posts the page request, and on success setData merges
 * the returned rows into list. The title bar action opens a search input screen; its result stores
 * the search text, marks the list for clearing and refreshes again.
 */
package com.valbevio.bjss.view.buluo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterBuLuoList;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.ActivitySearchInput;
import com.valbevio.bjss.widget.BaseRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityBuluoList extends BaseActivity {

    private AdapterBuLuoList adapterBuLuoList;
    /**
     * Backing list shared with the adapter. setData changes it in place, so the view only updates
     * after the notify calls that follow each change.
     */
    private List list;
    private BaseRecyclerView activity_buluo_list_rv;
    private String search = "";
    /**
     * Set when a new search text arrives. The next refresh then empties the visible rows before
     * the request, instead of keeping old results until the response comes.
     */
    private boolean needCleanData = false;
    private String type = "0";//0全部部落搜索  1我的部落搜索

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buluo_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        activity_buluo_list_rv = findViewById(R.id.activity_buluo_list_rv);
        activity_buluo_list_rv.setLayoutManager(new LinearLayoutManager(activity));

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                // Clearing happens only after a search, so the list shows empty while the new
                // query loads. A plain pull-to-refresh keeps its rows until setData replaces them.
                if (needCleanData) {

                    list.clear();
                    adapterBuLuoList.notifyDataSetChanged();
                    needCleanData = false;
                }
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                page++;
                isRefresh = false;
                getData();
            }
        });

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

        // This value chooses both the endpoint in getData and the key renaming in setData. Only
        // "0" and "1" are handled there.
        type = getIntent().getStringExtra("type") + "";

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterBuLuoList = new AdapterBuLuoList(activity, list);

        activity_buluo_list_rv.setAdapter(adapterBuLuoList);
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData() {
        Map map = askServer.getUserId();

        String url = "";
        // Type "1" also sends the user whose tribes are listed, taken from the "userId" extra.
        if(type.equals("0")) {
            url = "/tribe/getAllTribeByPage";
        }else if(type.equals("1")) {
            map.put("queryUserId",getIntent().getStringExtra("userId")+"");
            url = "/tribeuser/getMyTribeListInfoByPage";
        }

        map.put("searchKey", search);
        // page is 1 after a refresh and grows by one with each load-more, at 20 rows a page.
        map.put("currentPage", page);
        map.put("pageSize", 20);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object bean) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) bean;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    setData(objToMap(apiResultEntity.getData()));
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Both finish calls are made because this one callback serves refresh and
                // load-more alike.
                refreshLoadmoreLayout.finishLoadMore();
                refreshLoadmoreLayout.finishRefresh();
            }
        },0);

    }

    private void setData(Map map) {

        if (map == null) {
            return;
        }
        // If the data map or its "rows" key is missing, the list stays as it was.
        List list = (List) map.get("rows");
        if (list == null) {
            return;
        }

        // On refresh the old rows are dropped, so page 1 replaces the list. On load-more the new
        // rows are appended, e.g. 20 rows plus the next 20 gives 40 entries.
        if (isRefresh) {
            this.list.clear();
        }

            // Each row is tagged with the current list type under the "type" key, alongside the
            // server's own fields.
            for (int i = 0; i < list.size(); i++) {
                Map rowsMap = (Map) list.get(i);
                rowsMap.put("type",type);
            }


        // Rows from the my-tribes endpoint use other keys, so their values are copied onto the
        // keys the all-tribes rows use. For example, a tribeid of 42 becomes groupId "42". A
        // missing key becomes the text "null" through the string concatenation.
        if(type.equals("1")){

            for (int i = 0; i < list.size(); i++) {
                Map rowsMap = (Map) list.get(i);
                rowsMap.put("groupId",rowsMap.get("tribeid")+"");
                rowsMap.put("icon",rowsMap.get("tribephoto")+"");
                rowsMap.put("groupName",rowsMap.get("tribename")+"");
                rowsMap.put("joinCount",rowsMap.get("tribejoincount")+"");
                rowsMap.put("contentCount",rowsMap.get("lastupadteartcount")+"");

            }

        }

        this.list.addAll(list);
        adapterBuLuoList.notifyDataSetChanged();

    }

    /**
     * Request code 1 is the value onActivityResult checks to pick up the search text.
     */
    private void search() {
        ActivitySearchInput.show(this,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {

                // A null result intent leaves both the current search and the list unchanged.
                if (data != null) {
                    needCleanData = true;
                    search = data.getStringExtra("search") + "";
                    refreshLoadmoreLayout.autoRefresh();
                }
            }
        }
    }

}
