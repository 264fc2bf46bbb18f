/*
 * Lists, page by page, the tribe entries for the collectPkId passed through show. It reuses the
 * tribe list layout but hides the right-side text view in the title bar. initData reads the id,
 * binds the adapter to the shared list and calls autoRefresh. Refresh resets page to 1 and
 * load-more advances it; both call getData. On success getData passes the rows to setData, which
 * replaces or extends the list.
 */
package com.valbevio.bjss.view.buluo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterTodayBuLuoList;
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

public class ActivityTodayBuluoList extends BaseActivity {

    private AdapterTodayBuLuoList adapterBuLuoList;
    private List list;
    private BaseRecyclerView activity_buluo_list_rv;
    private boolean needCleanData = false;
    private TextView ui_header_titleBar_righttv;
    /**
     * Read from the intent in initData, before the first getData, and sent with every page
     * request.
     */
    private String collectPkId;


    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buluo_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("部落列表", "", null);
        activity_buluo_list_rv = findViewById(R.id.activity_buluo_list_rv);
        ui_header_titleBar_righttv = findViewById(R.id.ui_header_titleBar_righttv);
        activity_buluo_list_rv.setLayoutManager(new LinearLayoutManager(activity));
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        // The shared layout includes a right-side title view, which this screen hides.
        ui_header_titleBar_righttv.setVisibility(View.GONE);

    }
    public static void show(Activity activity,String collectPkId){
        Intent intent = new Intent(activity,ActivityTodayBuluoList.class);
        intent.putExtra("collectPkId",collectPkId);
        activity.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                // When the flag is set, the visible rows are emptied before the request is sent,
                // rather than being replaced later by setData.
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

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        // This must be read before the autoRefresh call below, because that refresh sends the id.
        // A missing extra leaves it null.
        collectPkId =  getIntent().getStringExtra("collectPkId");
        adapterBuLuoList = new AdapterTodayBuLuoList(activity, list);

        activity_buluo_list_rv.setAdapter(adapterBuLuoList);
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData() {
        Map map = askServer.getUserId();

        map.put("collectPkId", collectPkId);
        map.put("currentPage", page);
        // Pages hold 20 rows, and page counts up from 1.
        map.put("pageSize", 20);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/artcenter/getFollowGroupDetailInfoList", map, null, new AskServer.OnResult() {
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
        // Rows are added exactly as received, with no per-row keys added or renamed. A missing map
        // or "rows" key leaves the list unchanged.
        List list = (List) map.get("rows");
        if (list == null) {
            return;
        }

        // On refresh page 1 replaces the list. On load-more rows are appended, e.g. 20 rows on
        // page 1 plus 20 on page 2 gives 40 entries.
        if (isRefresh) {
            this.list.clear();
        }

        this.list.addAll(list);
        adapterBuLuoList.notifyDataSetChanged();

    }

}
