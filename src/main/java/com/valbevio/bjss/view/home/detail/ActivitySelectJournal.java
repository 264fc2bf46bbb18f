/*
 * Shows the history of daily items for one user, fetched from getHistoryDailyPageByUserId ten per
 * page. The user's id is placed in the queryUserId extra by show(). Refresh and load-more set the
 * inherited page and isRefresh fields before calling getData, whose success path hands the
 * response to setData. setData swaps between the placeholder layout and the list depending on
 * whether the first page is empty. It then replaces or appends rows according to isRefresh, and
 * the list is requested again on every resume.
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterSelectJournal;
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

public class ActivitySelectJournal extends BaseActivity {
    private RecyclerView fragment_refertopast_rv;
    private AdapterSelectJournal adapterSelectJournal;
    private List list; 
    private TextView ui_header_titleBar_midtv;
    private LinearLayout fragment_info_zhanwei_ll;
    private RelativeLayout ui_header_titleBar_rightrl;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_refertopast_item);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("被选中的日报", "", null);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        fragment_refertopast_rv = findViewById(R.id.fragment_refertopast_rv);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        fragment_info_zhanwei_ll = findViewById(R.id.fragment_info_zhanwei_ll);
        fragment_refertopast_rv.setLayoutManager(new LinearLayoutManager(activity));
        ((SimpleItemAnimator) fragment_refertopast_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        ui_header_titleBar_rightrl.setVisibility(View.GONE);
    }

    public static void show(Context context, String userId) {
        Intent intent = new Intent(context, ActivitySelectJournal.class);
        // The caller's userId becomes queryUserId, which getData reads back from the intent on
        // every page request.
        intent.putExtra("queryUserId", userId);
        context.startActivity(intent);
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
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen requests page 1 again rather than
        // keeping the earlier pages.
        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterSelectJournal = new AdapterSelectJournal(activity, list);
        fragment_refertopast_rv.setAdapter(adapterSelectJournal);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    private void getData() {
        Map map = askServer.getUserId();
        map.put("currentPage", page);
        // The page size here is 10, while the other two lists in this package use 20.
        map.put("pageSize", 10);
        map.put("queryUserId",getIntent().getStringExtra("queryUserId"));
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/dailyCast/getHistoryDailyPageByUserId", map,
                null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // There is no lower-bound guard: a failed load-more from page 1 to 2 steps
                        // back to 1, and a failed refresh leaves page at 1.
                        if (!isRefresh) page--;
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity resultEntity = (ApiResultEntity) obj;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            Map map = objToMap(resultEntity.getData());
                            setData(map);
                        } else {
                            if (!isRefresh) page--;
                            apiNotDone(resultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);
    }

    private void setData(Map map) {
        if (map == null) return;
        List<Map> rows = (List<Map>) map.get("rows");
        if (rows == null) return;
        // an empty first page shows the placeholder instead of the list
        if(rows.size()==0){
            // Visibility only changes when page is 1. An empty later page, such as page 3 after 20
            // rows, keeps the list shown, while a non-empty page 1 hides a placeholder left by an
            // earlier empty result.
            if(page==1){
                fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
                fragment_refertopast_rv.setVisibility(View.GONE);
            }
        }else{
            if(page==1){
                fragment_info_zhanwei_ll.setVisibility(View.GONE);
                fragment_refertopast_rv.setVisibility(View.VISIBLE);
            }
        }
        // Clearing follows isRefresh, not page, so the list is emptied only on a refresh; a
        // load-more appends, giving 20 items after two pages of 10.
        if (isRefresh) {
            list.clear();
        }
        list.addAll(rows);
        adapterSelectJournal.notifyDataSetChanged();
    }


}
