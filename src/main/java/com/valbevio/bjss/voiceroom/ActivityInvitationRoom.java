/*
 * Lists a room's users page by page, lets the user search and pick several of them, and sends the
 * picked user ids in an applyUserAudioRoomById request. Pull-to-refresh and load-more both go
 * through getData, which sends the shared page, the search text and the room id from the intent.
 * mAskOnResult then merges the "rows" of the reply into list through setData, replacing the list
 * on refresh and appending to it on load-more. The header's right button switches a multi-select
 * mode that shows the checkboxes in AdapterRoomUserList and the bottom bar rl_in, from which
 * operationAll sends every selected row at once. operation sends a single row's user and sets that
 * row's userIsApply to 1 in place.
 */
package com.valbevio.bjss.voiceroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterRoomUserList;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

//邀请房间
public class ActivityInvitationRoom extends BaseActivity {

    private TextView ui_header_titleBar_midtv;
    private BaseEditText activity_search_user_et;
    private BaseTextView btv_select_all;
    private TextView ui_header_titleBar_righttv;
    private RelativeLayout rl_in;

    private RelativeLayout ui_header_titleBar_rightrl;


    //0--邀请
    //1--移除
    private int shadowType=1;



    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inv_room);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The right-hand title text starts as "多选"; the select toggle below swaps it with "完成".
        setTitleParams("","多选",null);
        activity_blacklist_rv=findViewById(R.id.activity_blacklist_rv);
        refreshLoadmoreLayout=findViewById(R.id.refreshlayout);
        ui_header_titleBar_midtv=findViewById(R.id.ui_header_titleBar_midtv);
        ui_header_titleBar_rightrl=findViewById(R.id.ui_header_titleBar_rightrl);
        btv_select_all=findViewById(R.id.btv_select_all);
        activity_search_user_et=findViewById(R.id.activity_search_user_et);
        ui_header_titleBar_righttv=findViewById(R.id.ui_header_titleBar_righttv);
        rl_in=findViewById(R.id.rl_in);
        activity_search_user_et.showSearchOnKeyboard();
    }

    public static void show(Context act,int shadowType,String roomId) {
        Intent intent = new Intent(act, ActivityInvitationRoom.class);
        intent.putExtra("shadowType", shadowType);
        intent.putExtra("roomId", roomId);
        act.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                // Refresh restarts at the first page and marks the reply to replace the list
                // rather than extend it.
                page=1;
                isRefresh=true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // Load-more asks for the next page and marks the reply to be appended.
                page++;
                isRefresh=false;
                getData();
            }
        });

        activity_search_user_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    inputManager.hideSoftInput();
                    // The search text is kept in content, so every later refresh or load-more page
                    // keeps using it until the next search.
                    content=activity_search_user_et.getText().toString();
                    // autoRefresh fires the refresh listener above, so a search restarts from page
                    // 1 with the list cleared.
                    refreshLoadmoreLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });

        btv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operationAll();
            }
        });

        ui_header_titleBar_rightrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //切换选择
                if(isSelect){

                    isSelect=false;
                    ui_header_titleBar_righttv.setText("多选");
                    adapterRoomUserList.setChecked(false);
                    rl_in.setVisibility(View.GONE);
                    adapterRoomUserList.notifyDataSetChanged();

                }else {
                    ui_header_titleBar_righttv.setText("完成");
                    adapterRoomUserList.setChecked(true);
                    isSelect=true;
                    rl_in.setVisibility(View.VISIBLE);
                    adapterRoomUserList.notifyDataSetChanged();

                }
            }
        });

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent value replaces the field's default; a caller that sends no extra gets 1, the
        // remove mode.
        shadowType=getIntent().getIntExtra("shadowType",1);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is given this same list object, so setData's in-place clear and addAll,
        // followed by notifyDataSetChanged, are what update the rows.
        list=new ArrayList();
        adapterRoomUserList = new AdapterRoomUserList(activity,list);
        activity_blacklist_rv.setAdapter(adapterRoomUserList);

        if(shadowType==0){
            ui_header_titleBar_midtv.setText("邀请必友");
        }else if(shadowType==1){
            ui_header_titleBar_midtv.setText("移除必友");
        }

        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData(){
        Map map = askServer.getUserId();
        // Each request asks for 15 rows; page is set by the refresh and load-more listeners.
        map.put("currentPage",page);
        map.put("pageSize",15);
        String url="";
        if(shadowType==0){
            url="/agoraRadio/getApplyUserListByRoom";
        }
        map.put("searchKey", content);
        map.put("roomId", getIntent().getStringExtra("roomId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null,
                mAskOnResult, 0);
    }

    private AskServer.OnResult mAskOnResult=new AskServer.OnResult() {
        @Override
        public void success(Object o) {
            ApiResultEntity apiResultEntity=(ApiResultEntity) o;
            if(apiResultEntity.getStatus()==AskServer.OK){
                Map<String, Object> mod = objToMap(apiResultEntity.getData());
                setData(mod);
            }else{
                apiNotDone(apiResultEntity);
            }
        }

        @Override
        public void complete() {
            // Both indicators are finished whatever the outcome, because the same callback serves
            // refresh and load-more.
            refreshLoadmoreLayout.finishRefresh();
            refreshLoadmoreLayout.finishLoadMore();
        }

        @Override
        public void fail(Call call, IOException e, Response response) {
            onFailer(call,e,response);
        }
    };

    private void setData(Map<String,Object> map) {
        // A reply with no data or no "rows" leaves the list untouched, even on refresh.
        if(map==null){
            return;
        }
        List<Map<String,Object>> rows=(List<Map<String,Object>> )map.get("rows");
        if(rows==null){
             return;
        }
        // Example: a refresh returning 15 rows leaves exactly those 15; a following load-more
        // returning 7 brings the list to 22.
        if(isRefresh){
            list.clear();
        }
        list.addAll(rows);
        adapterRoomUserList.notifyDataSetChanged();
    }


    public void operation(Map map,int position){
        // This local list shadows the field list and holds only the one user id, sent as a string.
        List list=new ArrayList();
        list.add(""+map.get("userId"));

        Map inMap = askServer.getUserId();

        inMap.put("roomId", getIntent().getStringExtra("roomId"));
        inMap.put("applyUserIdList",list);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/applyUserAudioRoomById", inMap, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object o) {
                        ApiResultEntity apiResultEntity=(ApiResultEntity) o;
                        if(apiResultEntity.getStatus()==AskServer.OK){

                            // The row map is the one held in list, so setting "userIsApply" on it
                            // changes what the adapter draws for that row after the notify.
                            map.put("userIsApply","1");
                            adapterRoomUserList.notifyDataSetChanged();
                        }else{
                            apiNotDone(apiResultEntity);
                        }
                    }
                    @Override
                    public void complete() {
                    }
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call,e,response);
                    }
                }, 0);
    }

    public void operationAll(){

        // Local list of ids to send; the field of the same name is reached through this.list.
        List list=new ArrayList();

        for (int i = 0; i < this.list.size(); i++) {
            Map map = (Map)this.list.get(i);
            // A row counts as selected when its "isSelect" value, turned into a string, converts
            // to true.
            if(TypeConvertUtil.stringToBoolean(""+map.get("isSelect"))){
                list.add(""+map.get("userId"));
            }
        }


        // With nothing picked, no request is made.
        if(list.size()==0){
            ToastUtil.showToast("还没选呢~");
            return;
        }

        Map inMap = askServer.getUserId();
        inMap.put("roomId", getIntent().getStringExtra("roomId"));
        inMap.put("applyUserIdList",list);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/applyUserAudioRoomById", inMap, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object o) {
                        ApiResultEntity apiResultEntity=(ApiResultEntity) o;
                        if(apiResultEntity.getStatus()==AskServer.OK){
                            // On success, select mode is left the same way the title button leaves
                            // it, and the list reloads from page 1 so applied users show their new
                            // state.
                            isSelect=false;
                            adapterRoomUserList.setChecked(false);
                            rl_in.setVisibility(View.GONE);
                            page=1;
                            isRefresh=true;
                            getData();
                            ui_header_titleBar_righttv.setText("多选");
                        }
                    }
                    @Override
                    public void complete() {
                    }
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call,e,response);
                    }
                }, 0);
    }


    /**
     * Raw list of row maps from the server, shared with adapterRoomUserList; operationAll reads
     * each row's "isSelect" and "userId" from it.
     */
    private List list;
    private AdapterRoomUserList adapterRoomUserList;
    private RecyclerView activity_blacklist_rv;

    /**
     * Search text last submitted through the keyboard's search action.
     */
    private String content="";

    /**
     * True while multi-select mode is on; the title bar's right button flips it, and a successful
     * operationAll resets it.
     */
    private boolean isSelect=false;
}
