/*
 * Loads the current user's visitors page by page from the server and shows them as one flat list,
 * with each time group's header row followed by its visitors. initData creates the shared list and
 * adapter, then calls autoRefresh. The refresh listener resets page to 1, and the load-more
 * listener advances it; both then call getData. getData posts currentPage and pageSize 10. A
 * successful reply goes through setData, which flattens the rows into the list. A failed or non-OK
 * reply on load-more moves page back, and complete always stops both indicators.
 */
package com.valbevio.bjss.view.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterVisitors;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseSwipRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的访客列表
 */
public class ActivityVisitors extends BaseActivity{
    private BaseSwipRecyclerView fragment_beiguanzhu_topic_rv;

    /**
     * Holds the mixed rows: header maps tagged shieldContType "1" and visitor maps tagged "0". The
     * same object is handed to the adapter, so setData changes it in place and then notifies.
     */
    private List list;
    private AdapterVisitors adapterVisitors;

    /**
     * Placeholder view, made visible only when the list ends up empty after setData.
     */
    private LinearLayout fragment_info_zhanwei_ll;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wode_shielding);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("我的访客","",null);

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        fragment_info_zhanwei_ll = findViewById(R.id.fragment_info_zhanwei_ll);

        fragment_beiguanzhu_topic_rv = findViewById(R.id.fragment_beiguanzhu_topic_rv);
        fragment_beiguanzhu_topic_rv.setLayoutManager(new LinearLayoutManager(activity));
        ((SimpleItemAnimator) fragment_beiguanzhu_topic_rv.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityVisitors.class));

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener(){
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout){
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener(){
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout){
                // Page is advanced before the request; if the request fails, getData steps it
                // back.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList<>();
        adapterVisitors = new AdapterVisitors(activity,list);
        fragment_beiguanzhu_topic_rv.setAdapter(adapterVisitors);
        // The list and adapter must exist before this first load, because setData writes into
        // them.
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData(){
        Map  map = askServer.getUserId();

        map.put("currentPage",page);
        map.put("pageSize",10);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/vip/getMyHomeUserListByPage", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Undoes the early increment on load-more, so a retry asks for the same page. For
                // example, a failed load of page 3 leaves page at 2, and the next load-more
                // requests 3 again.
                if(!isRefresh){
                    page--;
                }
                onFailer(call,e,response);
            }

            @Override
            public void success(Object result) {
                //封装接口的返回参数的实体
                ApiResultEntity mApiResultEntity = (ApiResultEntity) result;
                //为请求成功的回调
                if (mApiResultEntity.getStatus() ==AskServer.OK) {
                    //正确的请求成功的回调，数据就在data里面
                    setData(objToMap(mApiResultEntity.getData()));
                } else {
                    if(!isRefresh){
                        page--;
                    }
                    apiNotDone(mApiResultEntity);
                }
            }
            @Override
            public void complete() {
                // Both indicators are finished because the same getData serves refresh and
                // load-more.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void  setData(Map map){
        if(null==map){
            return;
        }

        // A reply without "rows" returns before anything is cleared, so a refresh like that keeps
        // the old items on screen.
        List<Map> datalist = (List) map.get("rows");
        if(null==datalist){
            return;
        }

        // Only a refresh replaces content; load-more appends after the existing rows.
        if(isRefresh){
            list.clear();
        }

        for(int i=0;i<datalist.size();i++){
            Map map1 = datalist.get(i);
            Map map_new = new HashMap();
            // The header is built fresh and sortTime is turned into a string, so a missing value
            // becomes "null".
            map_new.put("sortTime",""+map1.get("sortTime"));
            map_new.put("shieldContType","1");
            list.add(map_new);

            // Each group's visitors follow its header, reusing the server's maps tagged "0". For
            // example, rows [{sortTime A, visitorList [v1, v2]}] give the list [header A, v1, v2].
            List<Map> datalist_data_new = (List) map1.get("visitorList");
            for(int j=0;j<datalist_data_new.size();j++){
                Map map_new1 = datalist_data_new.get(j);
                map_new1.put("shieldContType","0");
                list.add(map_new1);
            }
        }

        adapterVisitors.notifyDataSetChanged();
        if(list.size()==0){
            fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
        }else{
            fragment_info_zhanwei_ll.setVisibility(View.GONE);
        }
    }
}
