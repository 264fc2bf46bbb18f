/*
 * Shows a paged list of related items for the id passed to show(), loaded from
 * getXunsiThesisDetailByPage twenty at a time. Pull-to-refresh resets page to 1 and sets
 * isRefresh, while load-more advances page. Both then call getData, whose success path hands the
 * response to setRelate. The inherited page and isRefresh fields are the state shared between the
 * listeners and the asynchronous callback, and setRelate reads isRefresh to choose between
 * replacing and appending.
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterLunTiList;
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

public class ActivityRelate extends BaseActivity {

    private List list;
    private RecyclerView activity_relate_rv;
    private AdapterLunTiList adapterLunTiList;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_relate);
    }

    @Override
    protected void initView(Bundle savedInstanceState) { 
        setTitleParams("相关论题",null,null);
        activity_relate_rv = findViewById(R.id.activity_relate_rv);
        activity_relate_rv.setLayoutManager(new LinearLayoutManager(activity));
        // refreshLoadmoreLayout is an inherited field that bindListener, initData and getData's
        // complete() all rely on being assigned here.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout); 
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
                // page is bumped before the request is sent, and a failed load-more steps it back.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setRelate changes this list in place rather than assigning a new one, then calls
        // notifyDataSetChanged on the adapter built from it.
        list = new ArrayList(); 
        adapterLunTiList = new AdapterLunTiList(activity, list);
        activity_relate_rv.setAdapter(adapterLunTiList);
        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) { }

    public static void show(Context context,String id){
        Intent intent = new Intent(context, ActivityRelate.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    private void getData() {
        
        Map map = askServer.getUserId();
        // picId comes from the "id" extra that show() puts on the intent, so it is null if the
        // activity was opened some other way.
        map.put("picId",getIntent().getStringExtra("id"));
        map.put("currentPage", page);
        map.put("pageSize", 20);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro+"/xunsidetail/getXunsiThesisDetailByPage", map,
                null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // The page > 1 guard keeps page at 1 or above: a load-more from page 2
                        // asks for page 3, and a failure sets it back to 2.
                        if (!isRefresh && page > 1) page--;
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity resultEntity = (ApiResultEntity) obj;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            Map map = objToMap(resultEntity.getData());
                            setRelate(map);
                        } else {
                            if (!isRefresh && page > 1) page--;
                            apiNotDone(resultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                        refreshLoadmoreLayout.finishLoadMore();
                        refreshLoadmoreLayout.finishRefresh();
                    }
                }, 0);
    }

    private void setRelate(Map map) {
        // A missing data object or "rows" list leaves the shown items untouched, even on a
        // refresh.
        if(map==null)return;
        List<Map> list = (List) map.get("rows");
        if (list == null) return;
        // A refresh drops the old rows before adding page 1, while a load-more appends, so two
        // pages of 20 give 40 rows.
        if (isRefresh) {
            this.list.clear();
        }
        this.list.addAll(list);
        adapterLunTiList.notifyDataSetChanged();
    }


}
