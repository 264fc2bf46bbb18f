/*
 * Loads a paged vertical list of groups from getAllGroupListByPage into AdapterNewTribal. Refresh
 * resets page to 1 and load-more advances it, and both go through getTribalList. Its success path
 * gives the response map to setData, which tags each row and appends it to the shared list.
 * Nothing in this fragment starts the first load; FragmentTribalAndList calls refresh() when its
 * first tab is shown for the first time.
 */
package com.valbevio.bjss.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterNewTribal;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

//部落Fragment
public class FragmentTribal extends BaseFragment {
    private RecyclerView fragment_buluo_buluorv;
    private AdapterNewTribal adapterNewTribal;
    /**
     * Backing list shared by reference with adapterNewTribal; it is only cleared and appended to.
     */
    private List list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_new_buluo, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(mView.findViewById(R.id.fragment_buluo_statusbar));
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
        fragment_buluo_buluorv = mView.findViewById(R.id.fragment_buluo_buluorv);
        // One column, laid out top to bottom and not reversed.
        fragment_buluo_buluorv.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                // isRefresh makes setData clear the list before adding page 1.
                page = 1;
                isRefresh = true;
                getTribalList();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // Each load-more asks for the next page of 10 rows.
                page ++;
                isRefresh = false;
                getTribalList();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterNewTribal = new AdapterNewTribal(activity,list);
        fragment_buluo_buluorv.setAdapter(adapterNewTribal);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    private void getTribalList() {
        Map map = askServer.getUserId();
        map.put("currentPage",page);
        map.put("pageSize",10);
        // The request carries the user id map plus currentPage and pageSize; only an OK status
        // goes on to setData.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/officeSchool/getAllGroupListByPage", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    setData(map);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }
            @Override
            public void complete() {
                // Both indicators are finished after every request, so neither stays spinning
                // whichever gesture started it.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }
    private void setData(Map map) {
        if (map == null){
            return;
        }
        List rows = (List) map.get("rows");
        // Unlike FragmentRoom, a missing "rows" returns early, so a refresh that brings no rows
        // leaves the old list in place.
        if (rows == null){
            return;
        }
        if (isRefresh){
            list.clear();
        }
        // Every row map is given itemType 0 in place before it is added, so the adapter always
        // receives rows carrying that key.
        for (int i = 0; i < rows.size(); i++) {
            Map row = (Map) rows.get(i);
            row.put("itemType",0);
        }
        list.addAll(rows);
        adapterNewTribal.notifyDataSetChanged();
    }

    public void refresh(){
        // Entry point the parent pager uses to trigger the first load.
        refreshLoadmoreLayout.autoRefresh();
    }
}
