/*
 * Shows a paged list of clubs fetched from the association list endpoint, twenty per page,
 * optionally limited to the group id passed to show. Pull to refresh restarts at page one and
 * replaces the list, while load-more requests the next page and appends to it. A result from the
 * search input screen stores the keyword, marks the list for clearing and starts a fresh refresh.
 */
package com.valbevio.bjss.view.shetuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterSheTuanList;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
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

public class ActivitySheTuanList extends BaseActivity {


    private BaseRecyclerView activity_buluo_list_rv;
    private AdapterSheTuanList adapterSheTuanList;
    private List list;
    private String search="";
    /**
     * Set when a new search keyword arrives, so the next refresh empties the list at once instead
     * of waiting for the response.
     */
    private boolean needCleanData=false;


    public static void show(Context context) {
        Intent intent = new Intent(context, ActivitySheTuanList.class);
        context.startActivity(intent);
    }

    public static void show(Context context,String f) {
        Intent intent = new Intent(context, ActivitySheTuanList.class);
        // The groupId extra is read again on every getData call and sent only when it is
        // non-empty.
        intent.putExtra("groupId",f);
        context.startActivity(intent);
    }


    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shetuan_list);
    }

    @Override
    protected void initView(Bundle ss) {
        this.setTitleParams("社团", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        activity_buluo_list_rv=findViewById(R.id.activity_buluo_list_rv);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity);
        activity_buluo_list_rv.setLayoutManager(linearLayoutManager);

        refreshLoadmoreLayout=findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLoadmoreLayout) {
                // page and isRefresh are inherited from BaseActivity; setData uses isRefresh to
                // decide between replacing the list and appending to it.
                page=1;
                isRefresh=true;
                if(needCleanData){
                    list.clear();
                    adapterSheTuanList.notifyDataSetChanged();
                    needCleanData=false;
                }
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLoadmoreLayout) {
                // Advances before the request; for example, after a refresh loads page 1, the
                // first load-more asks for page 2.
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
    protected void initData(Bundle ss) {
        list = new ArrayList();
        adapterSheTuanList = new AdapterSheTuanList(activity, list);
        activity_buluo_list_rv.setAdapter(adapterSheTuanList);
        // Triggers the refresh listener, which issues the first request for page 1.
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData(){
        Map user=askServer.getUserId();
        String groupId=getIntent().getStringExtra("groupId");
        if(!StringUtil.isEmpty(groupId)) {
            user.put("groupId", groupId);
        }
        // The key is sent even when empty, as it is before any search.
        user.put("searchKey",search);
        user.put("currentPage", page);
        user.put("pageSize", 20);

        askServer.request_content(activity, "POST_CONTENT", "api",AskServer.url_pro+"/association/getAssociationListByPage", user, null, new  AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                ApiResultEntity apiResultEntity=(ApiResultEntity)obj;
                if(apiResultEntity.getStatus()==AskServer.OK){
                    setData(objToMap(apiResultEntity.getData()));
                }
                else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void complete() {
                // 结束刷新和加载状态
                refreshLoadmoreLayout.finishLoadMore();
                // Both are ended because complete does not know whether a refresh or a load-more
                // started the request.
                refreshLoadmoreLayout.finishRefresh();
            }
        }, 0);
    }

    private void setData(Map data){
        // A missing data map or rows list leaves the current list untouched.
        if(data==null){
            return;
        }
        List rows=(List)data.get("rows");
        if(rows==null){
            return;
        }
        // Refresh responses replace the list; load-more responses are appended after the existing
        // rows.
        if(isRefresh){
            list.clear();
        }
        for(int i=0;i<rows.size();i++){
            Map item = (Map)rows.get(i);

        }
        list.addAll(rows);
        adapterSheTuanList.notifyDataSetChanged();
    }

    private void search(){
        // Request code 1 matches the check in onActivityResult.
        ActivitySearchInput.show(this,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1&&resultCode==RESULT_OK&&data!=null){
            //搜索
            needCleanData=true;
            // The keyword is kept for later pages, because getData sends search with every
            // request.
            search=""+data.getStringExtra("search");
            refreshLoadmoreLayout.autoRefresh();
        }
    }
}
