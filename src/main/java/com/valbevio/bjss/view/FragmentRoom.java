/*
 * Shows a paged list of audio rooms in a two-column staggered grid, fetched from the
 * getAllAudioRoomListByPage endpoint. Pull-to-refresh sets page to 1 and marks the load as a
 * refresh, while load-more bumps page; both call getRooms, whose success path hands the response
 * map to setData. setData clears roomList only on a refresh, then appends the rows and notifies
 * the adapter. The list and adapter share roomList, so it is changed in place rather than
 * replaced. Tapping a room first asks AppUtil whether it is open before launching ActivityRoom.
 */
package com.valbevio.bjss.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterRoomItem;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.voiceroom.ActivityRoom;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentRoom extends BaseFragment {
    private RecyclerView dialog_info_room_rv;
    /**
     * Raw list backing adapterRoomItem; it is created in initData and passed by reference, so it
     * is only cleared and appended to, never reassigned, or the adapter would stop seeing updates.
     */
    private List roomList;
    private AdapterRoomItem adapterRoomItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_room, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(mView.findViewById(R.id.fragment_buluo_statusbar));
        // refreshLoadmoreLayout is a BaseFragment field; the listeners added in bindListener and
        // the finish calls in getRooms use it, so it has to be set here first.
        refreshLoadmoreLayout = mView.findViewById(R.id.dialog_info_room_refreshLayout);
        dialog_info_room_rv = mView.findViewById(R.id.dialog_info_room_rv);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the manager does not move items to fill gaps between the two
        // columns of unequal height.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        dialog_info_room_rv.setLayoutManager(layoutManager);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                // Page numbering starts at 1; a refresh restarts there, and isRefresh tells
                // setData to drop the old rows.
                page =1;
                isRefresh = true;
                getRooms();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // Load-more requests the next page of 10, so after two load-mores page is 3 and
                // the list can hold up to 30 rooms.
                page ++;
                isRefresh = false;
                getRooms();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        roomList = new ArrayList();
        adapterRoomItem = new AdapterRoomItem(mContext, roomList);
        dialog_info_room_rv.setAdapter(adapterRoomItem);
        adapterRoomItem.setItemListener(new AdapterRoomItem.ItemListener() {
            @Override
            public void item(final Map map) {
                // The roomId is turned into a string by concatenation, so a missing key yields
                // "null" rather than throwing; the room opens only when the status callback
                // reports it open.
                AppUtil.getRoomIsOn(activity, map.get("roomId") + "", new AppUtil.RoomStatusListener() {
                    @Override
                    public void btnStatus(boolean open) {
                        if (open){
                            ActivityRoom.show(activity, map.get("roomId") + "");
                        }else{
                            ToastUtil.showToast("不能进入该房间哦~");
                        }
                    }
                });
            }

            @Override
            public void onlookers(Map map, int position) {

            }
        });
    }

    private void getRooms() {
        Map map = askServer.getUserId();
        // Paging parameters are added to the map returned by askServer.getUserId(); pageSize 10
        // matches the step that load-more advances by.
        map.put("currentPage",page);
        map.put("pageSize",10);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/getAllAudioRoomListByPage", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                // Only an OK status reaches setData; any other status goes to apiNotDone and
                // leaves the list as it was.
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    setData(map);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Both finish calls run whichever gesture started the request, so the refresh and
                // load-more indicators stop after success and failure alike.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(Map map) {
        if (map == null){
            return;
        }
        // Rows come from the "rows" key, and a null value becomes an empty list, so a refresh that
        // returns no rows still clears the grid.
        List list = (List) map.get("rows");
        if (list == null){
            list = new ArrayList();
        }
        if (isRefresh){
            roomList.clear();
        }
        roomList.addAll(list);
        adapterRoomItem.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh is called on every resume, not only the first one.
        refreshLoadmoreLayout.autoRefresh();
    }
    public void refresh(){
        refreshLoadmoreLayout.autoRefresh();
    }
}
