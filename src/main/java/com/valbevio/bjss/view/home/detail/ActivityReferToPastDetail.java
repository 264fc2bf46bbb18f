/*
 * Shows the entries of one past daily report, chosen by the sortTime extra, with the period extra
 * as the title. Every pull to refresh, and every return to the foreground through onResume, sets
 * page 1 and isRefresh and calls getData. setData then puts the returned list in place of the old
 * rows. Load more is turned off, so the list comes from a single request.
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterToIssueDailyDetail;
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

/*
 * 往期日报详情
 */
public class ActivityReferToPastDetail extends BaseActivity {

    private RecyclerView fragment_refertopast_rv;
    /**
     * Backing list for adapterToIssueDailyDetail, refilled in place on each refresh.
     */
    private List list;
    private AdapterToIssueDailyDetail adapterToIssueDailyDetail;
    private TextView ui_header_titleBar_midtv;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_refertopast_item);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("往期日报", "", null);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        fragment_refertopast_rv = findViewById(R.id.fragment_refertopast_rv);
        fragment_refertopast_rv.setLayoutManager(new LinearLayoutManager(activity));
        SimpleItemAnimator animator = (SimpleItemAnimator) fragment_refertopast_rv.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    /**
     * sortTime picks the report that getData requests; period is only shown as the title.
     */
    public static void show(Context context, String sortTime, String period) {
        Intent intent = new Intent(context, ActivityReferToPastDetail.class);
        intent.putExtra("sortTime", sortTime);
        intent.putExtra("period", period);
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Triggers a refresh on every resume, including the first, so returning from another
        // screen reloads the list.
        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterToIssueDailyDetail = new AdapterToIssueDailyDetail(activity, list);
        fragment_refertopast_rv.setAdapter(adapterToIssueDailyDetail);
        // The period extra replaces the title text set in initView.
        ui_header_titleBar_midtv.setText(getIntent().getStringExtra("period"));
        // Only refresh is enabled, since the request sends no page number.
        refreshLoadmoreLayout.setEnableLoadMore(false);
    }

    private void getData() {
        Map map = askServer.getUserId();
        // sortTime is read from the launching intent on every request, so each refresh asks for
        // the same report.
        map.put("sortTime", getIntent().getStringExtra("sortTime"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/dailyCast/getHistoryDetailDailyCastList", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity result = (ApiResultEntity) data;
                if (result.getStatus() == AskServer.OK) {
                    setData(objToList(result.getData()));
                } else {
                    apiNotDone(result);
                }
            }

            @Override
            public void complete() {
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * Each reply is the whole report, so a refresh clears the old rows before adding the new ones.
     */
    private void setData(List data) {
        if (isRefresh) {
            list.clear();
        }
        list.addAll(data);
        adapterToIssueDailyDetail.notifyDataSetChanged();
    }
}
