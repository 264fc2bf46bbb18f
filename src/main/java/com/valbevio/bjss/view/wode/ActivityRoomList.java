/*
 * Shows a paged two-column grid of audio rooms fetched from the server, with pull-to-refresh and
 * load-more both routed through getRooms. The inherited page and isRefresh fields carry state
 * between the listeners, the request callback and setData, which either replaces or appends to
 * roomList. roomList is shared with the adapter and changed in place. Tapping a room first asks
 * the server whether it can be entered, and the onlookers action posts to the server before
 * marking the row. onResume calls autoRefresh, so the list reloads each time the screen returns to
 * the front.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterRoomItem;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.voiceroom.ActivityRoom;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 房间列表
 */
public class ActivityRoomList extends BaseActivity {

    /**
     * Grid view whose adapter is bound to roomList in initData.
     */
    private RecyclerView dialog_info_room_rv;
    /**
     * Backing list handed to the adapter, which reads it directly, so it is only cleared or
     * appended to and never replaced.
     */
    private List roomList;
    private AdapterRoomItem adapterRoomItem;
    /**
     * Create-room button, shown or hidden from the server's expand.createAudio flag in setData.
     */
    private BaseTextView activity_room_create;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_roomlist);
    }

    public static void show(Context context) {
        context.startActivity(new Intent(context, ActivityRoomList.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title bar's click action opens the user's own room screen.
        setTitleParams("圆桌", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRoomMy.show(activity);
            }
        });
        dialog_info_room_rv = findViewById(R.id.dialog_info_room_rv);
        activity_room_create = findViewById(R.id.activity_room_create);
        // bindListener registers on this inherited layout field, so it must be assigned here
        // before listeners are bound.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);

        final StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items on its own to close gaps
        // between the uneven columns.
        sgm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        dialog_info_room_rv.setLayoutManager(sgm);
        dialog_info_room_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recomputing span assignments when the scroll state changes lets the two columns
                // be laid out again, because gap handling is turned off above.
                sgm.invalidateSpanAssignments();
            }
        });
        ((SimpleItemAnimator) dialog_info_room_rv.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLoadmoreLayout refreshLayout) {
                // Starting again at page 1 with isRefresh set makes setData clear the old rows
                // before adding the new ones.
                page = 1;
                isRefresh = true;
                getRooms();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLoadmoreLayout refreshLayout) {
                // page is advanced before the request. getRooms moves it back if this page fails,
                // so the next load-more retries the same page.
                page++;
                isRefresh = false;
                getRooms();
            }
        });

        activity_room_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.showCreateRoomDialog(activity, false, "", "", "");
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        roomList = new ArrayList();
        adapterRoomItem = new AdapterRoomItem(activity, roomList);
        dialog_info_room_rv.setAdapter(adapterRoomItem);

        adapterRoomItem.setItemListener(new AdapterRoomItem.ItemListener() {
            @Override
            public void item(Map map) {
                // The room is opened only if the server says it can be entered. Concatenating with
                // an empty string turns a missing roomId into the text "null" rather than
                // throwing.
                AppUtil.getRoomIsOn(activity, map.get("roomId") + "", new AppUtil.RoomStatusListener() {
                    @Override
                    public void btnStatus(boolean canToRoom) {
                        if (canToRoom) {
                            ActivityRoom.show(activity, map.get("roomId") + "");
                        } else {
                            ToastUtil.showToast("不能进入该房间哦~");
                        }
                    }
                });
            }

            @Override
            public void onlookers(Map map, int position) {
                onlookersClick(map, position);
            }
        });
    }

    /**
     * Posts the room id with the user parameters. On success it sets the row's "onlookers" flag in
     * its own map and redraws only that position, which was captured when the row was clicked.
     */
    private void onlookersClick(Map map, int position) {
        Map userId = askServer.getUserId();
        userId.put("roomId", map.get("roomId") + "");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/onlookersRoom", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity resultEntity = (ApiResultEntity) result;
                if (resultEntity.getStatus() == AskServer.OK) {
                    map.put("onlookers", true);
                    adapterRoomItem.notifyItemChanged(position);
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

    private void getRooms() {
        Map userId = askServer.getUserId();
        // Sent as 1-based page numbers with 10 rooms per page.
        userId.put("currentPage", page);
        userId.put("pageSize", 10);
        // Captures the page this request was made for, so the rollback below only undoes its own
        // increment.
        final int requestPage = page;
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/getAllAudioRoomListByPage", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Rolls back only a load-more page and only if no other action has moved page
                // since. For example, a failed load of page 3 sets page back to 2, while page 1 is
                // never decremented.
                if (requestPage > 1 && page == requestPage) page--;
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity resultEntity = (ApiResultEntity) result;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(resultEntity.getData());
                    setData(map);
                } else {
                    if (requestPage > 1 && page == requestPage) page--;
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
                // Both spinners are stopped because this callback does not know whether a refresh
                // or a load-more started it.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        },0);
    }

    /**
     * A null data map leaves both the list and the button unchanged. Missing rows count as an
     * empty page, so a refresh with no rows still clears the list.
     */
    private void setData(Map map) {
        if (map == null) return;
        List list = (List) map.get("rows");
        Map expand = (Map) map.get("expand");
        if (list == null) list = new ArrayList<>();
        if (expand != null) {
            String createAudio = expand.get("createAudio") + "";
            // Only the string "1" shows the button. If expand is absent, the button keeps whatever
            // visibility it had before.
            activity_room_create.setVisibility("1".equals(createAudio) ? View.VISIBLE : View.GONE);
        }

        if (isRefresh) roomList.clear();
        roomList.addAll(list);

        adapterRoomItem.notifyDataSetChanged();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so rooms created or changed on other screens appear
        // here.
        refreshLoadmoreLayout.autoRefresh();
    }
}
