/*
 * Retrieves rows 20 per page from /mycenter/getMyfollowTopicList and shows them in a vertical
 * RecyclerView wrapped in a pull-to-refresh and load-more layout. The gesture listeners set the
 * inherited page and isRefresh fields before calling getData. The response's rows reach setData,
 * which replaces or extends the list shared with the adapter and then toggles an empty-state
 * layout. Refreshes also start from onResume while needRefresh remains set, and from
 * onActivityResult when request code 4 comes back with RESULT_OK. The callbacks use the views,
 * list and adapter that initView and initData create, so both must have run before any request.
 */
package com.valbevio.bjss.view.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterGuanzhuTopic;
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

// 关注话题
public class FragmentGuanzhuTopic extends BaseFragment {
    private RecyclerView fragment_guanzhu_topic_rv;
    private LinearLayout fragment_info_zhanwei_ll;
    private AdapterGuanzhuTopic adapterGuanzhuTopic;
    private List list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_guanzhu_topic, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The inherited refresh layout must be found here because the listeners, onResume and
        // onActivityResult all use it.
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
        fragment_guanzhu_topic_rv = mView.findViewById(R.id.fragment_guanzhu_topic_rv);
        fragment_info_zhanwei_ll = mView.findViewById(R.id.fragment_info_zhanwei_ll);
        fragment_guanzhu_topic_rv.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // Resetting to page 1 together with isRefresh tells setData to discard the rows
                // already shown.
                page = 1;
                isRefresh = true ;
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // The page moves forward before the request, so with page 2 shown the request asks
                // for page 3; fail and non-OK responses move it back to 2.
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
        adapterGuanzhuTopic = new AdapterGuanzhuTopic(activity,list,this);
        fragment_guanzhu_topic_rv.setAdapter(adapterGuanzhuTopic);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch ( requestCode ){
            case 4:
                if( resultCode == Activity.RESULT_OK ){
                    // Other result codes leave the list unchanged.
                    refreshLoadmoreLayout.autoRefresh();
                }
                break;
        }
    }

    private void getData(){
        Map u = askServer.getUserId();
        // A missing argument becomes the string "null" through concatenation, so both "" and
        // "null" keep userId out of the request map.
        String uid = ""+getArguments().getString("userId");
        if( !uid.equals("") && !uid.equals("null"))
            u.put("userId",uid);
        u.put("currentPage",page);
        u.put("pageSize",20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/getMyfollowTopicList", u, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // A refresh has nothing to undo because its page was fixed at 1.
                if ( !isRefresh )
                    page--;
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity result = (ApiResultEntity) o;
                if (result.getStatus() == AskServer.OK ){
                    // Clearing the flag after an OK status means later resumes do not refetch; a
                    // failed load leaves needRefresh as it was.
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
                // Both indicators are finished after every outcome, since the same callback serves
                // refresh and load-more requests.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(Map u){
        // setData returns early on a null map or a missing rows entry, leaving the list and both
        // views as they were.
        if ( u == null )
            return ;
        List temp = (List) u.get("rows");
        if ( temp == null)
            return ;
        if ( isRefresh )
            list.clear();
        list.addAll(temp);
        adapterGuanzhuTopic.notifyDataSetChanged();

        // With isRefresh true and no rows, the placeholder replaces the list; any other case,
        // including a load-more that added zero rows, shows the list and hides the placeholder.
        if ( isRefresh && list.size() == 0){
            fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
            fragment_guanzhu_topic_rv.setVisibility(View.GONE);
        }else {
            fragment_info_zhanwei_ll.setVisibility(View.GONE);
            fragment_guanzhu_topic_rv.setVisibility(View.VISIBLE);
        }
    }
}
