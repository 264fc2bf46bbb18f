/*
 * Fetches pages of 20 rows from /mycenter/getMyFollowLabelList and lists them in a vertical
 * RecyclerView inside a pull-to-refresh and load-more layout. The gesture listeners set the
 * inherited page and isRefresh state, getData posts the request, and setData clears or appends to
 * the list the adapter was constructed with. There is no placeholder view, so an empty result
 * simply shows an empty list. A refresh also starts on resume while needRefresh is set, and when
 * an activity launched with request code 3 returns RESULT_OK.
 */
package com.valbevio.bjss.view.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterGuanzhuMark;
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

// 关注标签
public class FragmentGuanzhuMark extends BaseFragment {
    private RecyclerView fragment_guanzhu_mark_rv;

    private AdapterGuanzhuMark adapterGuanzhuMark;
    private List list;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_guanzhu_mark, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Assigned here because bindListener, onResume and onActivityResult all call methods on
        // this inherited field.
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
        fragment_guanzhu_mark_rv = mView.findViewById(R.id.fragment_guanzhu_mark_rv);
        fragment_guanzhu_mark_rv.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                page = 1;
                isRefresh = true ;
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Incrementing first means the request asks for the next page: page 1 becomes 2,
                // and a failed request resets it to 1.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if ( needRefresh )
            refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterGuanzhuMark = new AdapterGuanzhuMark(activity,list,this);
        fragment_guanzhu_mark_rv.setAdapter(adapterGuanzhuMark);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch ( requestCode ){
            case 3:
                // Any other result code leaves the list as it is.
                if ( resultCode == Activity.RESULT_OK ){
                    refreshLoadmoreLayout.autoRefresh();
                }
                break;

        }
    }

    private void getData(){
        Map u = askServer.getUserId();
        // If the userId argument is absent, the concatenation yields "null", so that string is
        // filtered out and the request carries only the entries getUserId supplied.
        String uid = ""+getArguments().getString("userId");
        if( !uid.equals("") && !uid.equals("null"))
            u.put("userId",uid);
        u.put("currentPage",page);
        u.put("pageSize",20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/getMyFollowLabelList", u, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                if ( !isRefresh )
                    page--;
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity result = (ApiResultEntity) o;
                if (result.getStatus() == AskServer.OK ){
                    // Clearing needRefresh here stops onResume from fetching again after a load
                    // has already succeeded.
                    setNeedRefresh(false);
                    setData(objToMap(result.getData()));
                }else {
                    // A status other than OK is treated like a network failure for paging: the
                    // load-more increment is undone so the same page is requested next time.
                    if ( !isRefresh )
                        page--;
                    apiNotDone(result);
                }
            }

            @Override
            public void complete() {
                // Called after either outcome, so both the refresh and load-more indicators are
                // stopped whichever one started this request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(Map u){
        if ( u == null )
            return ;
        List temp = (List) u.get("rows");
        if ( temp == null)
            return ;
        // On refresh the old rows are dropped before the new page is appended, while on load-more
        // they are kept, so the adapter sees all pages loaded so far.
        if ( isRefresh )
            list.clear();
        list.addAll(temp);
        adapterGuanzhuMark.notifyDataSetChanged();

    }
}
