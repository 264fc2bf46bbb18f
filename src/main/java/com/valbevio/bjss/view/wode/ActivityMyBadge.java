/*
 * Lists badge honor records in two modes, chosen by the type extra. With type 0 it shows the
 * user's own badges and a pair of send and receive tabs. The selected tab, held in isSend, decides
 * whether getData asks for records as giver or as recipient. Any other type hides the tabs and
 * loads the received records for the badgeId extra. The refresh and load-more listeners set the
 * inherited page and isRefresh state and call getData. setData then merges the rows into list,
 * shows or hides an empty-state placeholder and tells the adapter which side the rows belong to.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMyBadge;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityMyBadge extends BaseActivity {

    private RecyclerView activity_blacklist_rv;

    private List list;
    
    private AdapterMyBadge adapterMyBadge;
    
    private LinearLayout ll_send;
    private RelativeLayout rl_footprint_com;
    private RelativeLayout rl_received;
    private BaseTextView btv_send;
    private BaseTextView btv_send_line;
    private BaseTextView btv_received;
    private BaseTextView btv_received_line;
    /**
     * Starts on the sending side. Only setStatus, called from the two tab clicks, changes it;
     * otherwise it stays true in every mode.
     */
    private boolean isSend=true;
    private LinearLayout fragment_info_zhanwei_ll;
    private BaseTextView fragment_info_zhanwei_tv;

    private TextView ui_header_titleBar_midtv;//标题栏

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_badge);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("我的徽章", null, null);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);

        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);

        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        ll_send = findViewById(R.id.ll_send);//发送和接收选择模块
        rl_footprint_com = findViewById(R.id.rl_footprint_com);//发送模块
        rl_received = findViewById(R.id.rl_received);//接收模块
        btv_send= findViewById(R.id.btv_send);
        btv_send_line= findViewById(R.id.btv_send_line);
        btv_received= findViewById(R.id.btv_received);
        btv_received_line= findViewById(R.id.btv_received_line);

        fragment_info_zhanwei_ll = findViewById(R.id.fragment_info_zhanwei_ll);
        fragment_info_zhanwei_tv = findViewById(R.id.fragment_info_zhanwei_tv);
    }

    /**
     * Puts the userId and type extras. type picks the mode that setFieldData reads, with 0 giving
     * the tabbed badge view.
     */
    public static void show(Context context, String parentCommentReviewId,int type) {
        Intent t = new Intent(context, ActivityMyBadge.class);
        t.putExtra("userId", parentCommentReviewId);
        t.putExtra("type", type);
        context.startActivity(t);
    }

    /**
     * For a non-zero type, getData sends the badgeId extra put here, with recipient as the request
     * type.
     */
    public static void showBadgeId(Context context, String badgeId, int type) {
        Intent t = new Intent(context, ActivityMyBadge.class);
        t.putExtra("badgeId", badgeId);
        t.putExtra("type", type);
        context.startActivity(t);
    }

    /**
     * Read from the intent in setFieldData, defaulting to 0. getData and setData both branch on
     * it, so it has to be set before the first request runs.
     */
    private int type;

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout layout) {
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout layout) {
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type",0);

        //去发送
        rl_footprint_com.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(1);
            }
        });
        //去接收
        rl_received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(2);
            }
        });
    }

    /**
     * Status 1 selects sending and 2 selects receiving, each restyling the labels and underlines.
     * Any other value leaves isSend as it is but still triggers autoRefresh. autoRefresh follows
     * the change because the request type comes from isSend, and the refresh listener resets page
     * to 1.
     */
    private void setStatus(int status) {
        if(status == 1){
            isSend = true;
            btv_send.setTextColor(getResources().getColor(R.color.textblack));
            btv_received.setTextColor(getResources().getColor(R.color.gray999999));
            btv_send_line.setVisibility(View.VISIBLE);
            btv_received_line.setVisibility(View.INVISIBLE);
        }
        if(status == 2){
            isSend = false;
            btv_send.setTextColor(getResources().getColor(R.color.gray999999));
            btv_received.setTextColor(getResources().getColor(R.color.textblack));
            btv_send_line.setVisibility(View.INVISIBLE);
            btv_received_line.setVisibility(View.VISIBLE);
        }
        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        
        list = new ArrayList();
        adapterMyBadge = new AdapterMyBadge(activity, list);
        activity_blacklist_rv.setAdapter(adapterMyBadge);

        refreshLoadmoreLayout.autoRefresh();

        // Any non-zero type is treated as the records view: the tabs are hidden and the adapter is
        // given type 1 instead of 0.
        if(type==0){
            ui_header_titleBar_midtv.setText("我的徽章");
            ll_send.setVisibility(View.VISIBLE);
            adapterMyBadge.setType(0);
        }else {
            ui_header_titleBar_midtv.setText("获得记录");
            ll_send.setVisibility(View.GONE);
            adapterMyBadge.setType(1);
        }
    }


    /**
     * 获取数据
     */
    private void getData() {
        Map map = askServer.getUserId();

        if(type == 0){
            // In type 0 the request type follows the selected tab: giver when isSend is true,
            // recipient otherwise.
            map.put("type", isSend?"giver":"recipient");
        }else {
            // Other types always ask for received records, filtered by the badgeId extra from
            // showBadgeId.
            map.put("type", "recipient");
            map.put("badgeId", getIntent().getStringExtra("badgeId"));
        }
        map.put("currentPage", page);
        map.put("pageSize", 20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/badgeHonor/getBadgeHonorLogList", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response arg2) {
                onFailer(call, e, arg2);
            }
            @Override
            public void success(Object obj) {
                ApiResultEntity resultEntity = (ApiResultEntity) obj;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(resultEntity.getData());
                    setData(map);
                } else {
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
        // A null map or a missing rows key leaves list, the placeholder and the adapter's send
        // type unchanged.
        if (map == null) return;
        List rows = (List) map.get("rows");
        if (rows == null) return;
        if(isRefresh)
            list.clear();
        list.addAll(rows);
        // Emptiness is checked on the merged list, so a load-more page with no rows keeps the
        // existing items visible. Only a fully empty list swaps the RecyclerView for the
        // placeholder, whose text depends on isSend.
        if (list.size()==0){
            if (isSend){
                fragment_info_zhanwei_tv.setText("您还没送过必友徽章呢~");
            }else {
                fragment_info_zhanwei_tv.setText("您还没收到过徽章呢~");
            }
            fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
            activity_blacklist_rv.setVisibility(View.GONE);
        }else {
            fragment_info_zhanwei_ll.setVisibility(View.GONE);
            activity_blacklist_rv.setVisibility(View.VISIBLE);
        }

        // In type 0 the adapter's send type matches the value sent in the request; in the other
        // modes it is fixed to giver.
        if(type == 0){
            adapterMyBadge.setSendType(isSend?"giver":"recipient");
        }else {
            adapterMyBadge.setSendType("giver");
        }
        adapterMyBadge.notifyDataSetChanged();
    }
}
