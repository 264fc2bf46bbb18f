/*
 * Shows a two-column grid of voice rooms: either the user's own rooms or, when started with
 * isFocus, the rooms linked to a followed user. Every return to the screen triggers a refresh.
 * Refresh and load-more both call getRooms with the shared page counter, and the "rows" of the
 * reply go through setData into roomList, which the adapter shares. Tapping a room first asks
 * AppUtil whether the room is on, and only then opens ActivityRoom.
 */
package com.valbevio.bjss.voiceroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterRoomItem;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

//我的圆桌
public class ActivityMyRoom extends BaseActivity {
    /**
     * Opens the user's own rooms; isFocus then reads as false, so getRooms uses the my-rooms path.
     */
    public static void show(Context act) {
        Intent intent = new Intent(act, ActivityMyRoom.class);
        act.startActivity(intent);
    }

    public static void show(Context act,boolean isFocus,String collectPkId,String followUserId) {
        Intent intent = new Intent(act, ActivityMyRoom.class);
        intent.putExtra("isFocus", isFocus);
        intent.putExtra("collectPkId", collectPkId);
        intent.putExtra("followUserId", followUserId);
        act.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_room);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("圆桌",null,null);
        dialog_info_room_rv=findViewById(R.id.dialog_info_room_rv);
        refreshLoadmoreLayout=findViewById(R.id.refreshlayout);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, the staggered grid does not move items between columns to close
        // gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        dialog_info_room_rv.setLayoutManager(staggeredGridLayoutManager);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                page=1;
                isRefresh=true;
                getRooms();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                page++;
                isRefresh=false;
                getRooms();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        roomList=new ArrayList();
        adapterRoomItem = new AdapterRoomItem(activity,roomList);
        dialog_info_room_rv.setAdapter(adapterRoomItem);

        adapterRoomItem.setItemListener(new AdapterRoomItem.ItemListener() {
                    @Override
                    public void item(Map map) {

                        AppUtil.getRoomIsOn(activity, "" + map.get("roomId"), new AppUtil.RoomStatusListener() {
                            @Override
                            public void btnStatus(boolean isOn) {
                                if(isOn){
                                    // In isFocus mode the room opens without a closed state;
                                    // otherwise a "flag" of "2" opens it marked closed.
                                    if(getIntent().getBooleanExtra("isFocus",false)){
                                        ActivityRoom.show(activity,""+map.get("roomId"));

                                    }else {
                                        String flag=""+map.get("flag");
                                        ActivityRoom.show(activity,""+map.get("roomId"),"2".equals(flag));
                                    }
                                }else{
                                    ToastUtil.showToast("不能进入该房间哦~");
                                }
                            }
                        });
                    }

                    @Override
                    public void onlookers(Map map,int flag) {

                    }
                });


    }


    private void getRooms(){
        Map map = askServer.getUserId();
        map.put("currentPage",page);
        map.put("pageSize",10);

        String url="";
        //是否是我关注的圆桌
        if(getIntent().getBooleanExtra("isFocus",false)){
            // If an extra is missing, string concatenation sends the text "null"; only the
            // three-argument show sets these extras.
            map.put("collectPkId",""+getIntent().getStringExtra("collectPkId"));
            map.put("followUserId",""+getIntent().getStringExtra("followUserId"));
            url="/myfollow/getMyFollowRoomListByPage";
        }else{
            url="/agoraRadio/getMyAudioRoomListByPage";
        }
        // Captured now because isRefresh is a shared field, and a later refresh or load-more can
        // change it before this reply arrives.
        final boolean isLoadMore=!isRefresh;
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null,
                new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity=(ApiResultEntity) o;
                if(apiResultEntity.getStatus()==AskServer.OK){
                    Map<String, Object> mod = objToMap(apiResultEntity.getData());
                    setData(mod);
                }else{
                    // A failed load-more steps page back so the next load-more asks for the same
                    // page again; for example, a failed request for page 3 returns page to 2.
                    if(isLoadMore){
                        page--;
                    }
                    apiNotDone(apiResultEntity);
                }
            }
            @Override
            public void complete() {
                // Both indicators are finished whatever the outcome, because this callback serves
                // refresh and load-more alike.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
            @Override
            public void fail(Call call, IOException e, Response response) {
                if(isLoadMore){
                    page--;
                }
                onFailer(call,e,response);
            }
        }, 0);
    }

    private void setData(Map<String,Object> map) {
        if(map==null){
            return;
        }
        List<Map<String,Object>> rows=(List<Map<String,Object>> )map.get("rows");
        // Missing "rows" counts as an empty page, so a refresh still clears the grid.
        if(rows==null){
            rows=new ArrayList<>();
        }
        if(isRefresh){
            roomList.clear();
        }
        roomList.addAll(rows);
        adapterRoomItem.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreate, reloads from page 1 through the
        // refresh listener.
        refreshLoadmoreLayout.autoRefresh();
    }

    /**
     * Raw list of room maps passed to AdapterRoomItem; item clicks read "roomId" and "flag" from
     * these maps.
     */
    private List roomList;

    private RecyclerView dialog_info_room_rv;
    private AdapterRoomItem adapterRoomItem;
}
