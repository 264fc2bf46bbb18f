/*
 * Loads rows 20 at a time from the /mycenter/getMyConcernThesisList endpoint and shows them in a
 * vertical RecyclerView, with pull-to-refresh restarting at page 1 and load-more fetching the next
 * page. The two gesture listeners set the inherited page and isRefresh fields and call getData,
 * whose callback passes the response data to setData. setData replaces or extends the list the
 * adapter was built with, then switches to a placeholder layout when a refresh returns nothing.
 * onResume starts a refresh while needRefresh is set, and a successful response clears it.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterGuanzhuLinti;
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

// 关注论题
public class FragmentGuanzhuLunti extends BaseFragment {
    private RecyclerView fragment_guanzhu_lunti_rv;
    private LinearLayout fragment_info_zhanwei_ll;

    private AdapterGuanzhuLinti adapterGuanzhuLinti;
    private List list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_guanzhu_lunti, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // refreshLoadmoreLayout is an inherited field that bindListener and onResume call methods
        // on, so it must be assigned here before they run.
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
        fragment_info_zhanwei_ll = mView.findViewById(R.id.fragment_info_zhanwei_ll);
        fragment_guanzhu_lunti_rv = mView.findViewById(R.id.fragment_guanzhu_lunti_rv);
        fragment_guanzhu_lunti_rv.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // A refresh always restarts at page 1, and setData later replaces the list instead
                // of appending to it.
                page = 1;
                isRefresh = true ;
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // The page is advanced before the request is sent, and the fail and non-OK paths
                // roll it back if the page was not delivered.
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
        adapterGuanzhuLinti = new AdapterGuanzhuLinti(activity,list,this);
        fragment_guanzhu_lunti_rv.setAdapter(adapterGuanzhuLinti);
    }

    private void getData(){
        Map u = askServer.getUserId();
        // Concatenating with an empty string turns a missing argument into the text "null", which
        // is why both "" and "null" are rejected before userId is added to the request map.
        String uid = ""+getArguments().getString("userId");
        if( !uid.equals("") && !uid.equals("null"))
            u.put("userId",uid);
        u.put("currentPage",page);
        u.put("pageSize",20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/getMyConcernThesisList", u, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Only load-more undoes its increment: page 3 failing drops back to 2, so the next
                // swipe asks for page 3 again, while a refresh simply stays at page 1.
                if ( !isRefresh )
                    page--;
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity result = (ApiResultEntity) o;
                if (result.getStatus() == AskServer.OK ){
                    setNeedRefresh(false);
                    setData(objToMap(result.getData()));
                }else {
                    if ( !isRefresh )
                        page--;
                    apiNotDone(result);
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped whichever gesture started the request, so neither
                // spinner keeps running after success or failure.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(Map u){
        // A null map or a missing rows entry returns early and leaves the current items and the
        // visibility of both views untouched.
        if ( u == null )
            return ;
        List temp = (List) u.get("rows");
        if ( temp == null)
            return ;
        if ( isRefresh )
            list.clear();
        list.addAll(temp);
        adapterGuanzhuLinti.notifyDataSetChanged();
        // The placeholder appears only when a refresh yields zero rows; a load-more page with no
        // rows takes the else branch and keeps the list visible.
        if ( isRefresh && list.size() == 0){
            fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
            fragment_guanzhu_lunti_rv.setVisibility(View.GONE);
        }else {
            fragment_info_zhanwei_ll.setVisibility(View.GONE);
            fragment_guanzhu_lunti_rv.setVisibility(View.VISIBLE);
        }
    }
}
