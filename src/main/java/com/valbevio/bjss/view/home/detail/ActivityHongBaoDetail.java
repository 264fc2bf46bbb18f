/*
 * Shows a paged list with a header entry and a title button that opens the rules screen. Refresh
 * and load-more set the inherited page and isRefresh fields and then call getData. getData posts
 * the page number and passes the response to setData. setData tags each entry with an itemType,
 * "0" for the single header it inserts on refresh and "1" for server rows, so the list shared with
 * the adapter holds both kinds of entry.
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterHBDetail;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.rule.ActivityRule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityHongBaoDetail extends BaseActivity {

    private List list;
    private AdapterHBDetail adapterHBDetail;
    private RecyclerView activity_hongbao_detail_rv;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hongbao_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", "领取规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRule.show(activity, "0");
            }
        });

        activity_hongbao_detail_rv = findViewById(R.id.activity_hongbao_detail_rv);
        activity_hongbao_detail_rv.setLayoutManager(new LinearLayoutManager(activity));

        // refreshLoadmoreLayout is an inherited field; it has to be assigned before bindListener
        // attaches the refresh and load-more listeners to it.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }


    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // A refresh resets to page 1 and makes setData rebuild the list with a fresh
                // header.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // Load-more asks for the next page and appends its rows without adding another
                // header.
                page++;
                isRefresh = false;
                getData();
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();
        list = new ArrayList();
        adapterHBDetail = new AdapterHBDetail(activity, list);
        activity_hongbao_detail_rv.setAdapter(adapterHBDetail);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    /**
     * 获取列表数据
     */
    private void getData() {
        Map<String, Object> userId = askServer.getUserId();
        // Only the page number is added to the user fields; this screen sends no page size.
        userId.put("currentPage", page);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/getTopicInfoList", userId, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if (entity.getStatus() == AskServer.OK) {
                    Map<String, Object> datamap = objToMap(entity.getData());
                    setData(datamap);
                } else {
                    // A non-OK status only shows the server message as a toast and leaves the list
                    // unchanged.
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped after the request, whichever gesture started it.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        },0);
    }

    /**
     * 设置列表数据，刷新时在首位加入头部条目
     *
     * @param data
     */
    private void setData(Map<String, Object> data) {
        if(data == null){
            return;
        }
        List<Map<String, Object>> rows = (List<Map<String, Object>>) data.get("rows");
        if (rows == null) {
            return;
        }
        // On refresh the list is emptied and a header map with itemType "0" is added first, so it
        // always sits at position 0.
        if (isRefresh) {
            list.clear();
            Map<String, Object> map = new HashMap<>();
            map.put("itemType", "0");
            list.add(map);
        }

        // Server rows are tagged "1" in place and appended. A refresh with 3 rows gives 4 entries,
        // and a following load-more with 2 rows gives 6.
        for (int i = 0; i < rows.size(); i++) {
            Map<String, Object> map = rows.get(i);
            map.put("itemType", "1");
            list.add(map);
        }
        adapterHBDetail.notifyDataSetChanged();

    }


    /**
     * Takes any Context rather than an Activity and starts the screen without waiting for a
     * result.
     */
    public static void show(Context context, String id) {
        Intent intent = new Intent(context, ActivityHongBaoDetail.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


}
