/*
 * Shows the user's own rooms in a two-column grid with two tabs. Tab type 1 loads the rooms the
 * user owns, and tab type 2 loads the rooms the user follows as an onlooker. Switching tabs or
 * resuming calls autoRefresh, which goes through the same refresh and load-more listeners to
 * getRooms. getRooms picks the endpoint from type and hands the data to setData. setData replaces
 * or appends to roomList according to isRefresh and shows an empty-state view when the combined
 * list is empty. Room entry and the onlookers action work as a server check or post followed by a
 * local row update.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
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
import com.valbevio.bjss.voiceroom.ActivityRoom;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的圆桌
 */
public class ActivityRoomMy extends BaseActivity {

    private RecyclerView dialog_info_room_rv;
    private List roomList;
    private AdapterRoomItem adapterRoomItem;
    private RelativeLayout rl_footprint_com, rl_footprint_zan;
    private BaseTextView activity_footprint_com_tv, activity_home_footprint_com_line, activity_footprint_excerpts_tv, activity_home_excerpts_line;
    /**
     * Selects the endpoint in getRooms: 1 loads owned rooms, and any other value loads onlooker
     * rooms. It starts on the owned tab.
     */
    private int type = 1;
    /**
     * Empty-state view, shown by setData whenever roomList holds no rows after a load.
     */
    private LinearLayout fragment_info_zhanwei_ll;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_my);
    }

    public static void show(Context context) {
        context.startActivity(new Intent(context, ActivityRoomMy.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // No title text and no right-hand click action.
        setTitleParams("", null, null);
        dialog_info_room_rv = findViewById(R.id.dialog_info_room_rv);
        // bindListener registers on this inherited layout field, so it has to be found here first.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        rl_footprint_com = findViewById(R.id.rl_footprint_com);
        rl_footprint_zan = findViewById(R.id.rl_footprint_zan);

        activity_footprint_com_tv = findViewById(R.id.activity_footprint_com_tv);
        activity_home_footprint_com_line = findViewById(R.id.activity_home_footprint_com_line);
        activity_footprint_excerpts_tv = findViewById(R.id.activity_footprint_excerpts_tv);
        activity_home_excerpts_line = findViewById(R.id.activity_home_excerpts_line);

        fragment_info_zhanwei_ll = findViewById(R.id.fragment_info_zhanwei_ll);

        // Same grid as the public room list, but with no scroll listener here to recompute span
        // assignments.
        final StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        sgm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        dialog_info_room_rv.setLayoutManager(sgm);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLoadmoreLayout refreshLayout) {
                page = 1;
                isRefresh = true;
                getRooms();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLoadmoreLayout refreshLayout) {
                page++;
                isRefresh = false;
                getRooms();
            }
        });

        rl_footprint_com.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUiStatus(true, false);
            }
        });

        rl_footprint_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUiStatus(false, true);
            }
        });
    }

    /**
     * The first flag highlights the owned tab and the second highlights the onlooker tab, each
     * with its text colour and underline. Every call sets type and then reloads the list through
     * autoRefresh.
     */
    private void setUiStatus(boolean isGoods, boolean isCollection) {
        Resources resources = getResources();
        activity_footprint_com_tv.setTextColor(isGoods ? resources.getColor(R.color.textblack) : resources.getColor(R.color.gray999999));
        activity_home_footprint_com_line.setVisibility(isGoods ? View.VISIBLE : View.INVISIBLE);

        activity_footprint_excerpts_tv.setTextColor(isCollection ? getResources().getColor(R.color.textblack) : getResources().getColor(R.color.gray999999));
        activity_home_excerpts_line.setVisibility(isCollection ? View.VISIBLE : View.INVISIBLE);
        if (isGoods) type = 1;
        // If both flags were true, type would end as 2 because this check runs last. If both were
        // false, type would stay as it was.
        if (isCollection) type = 2;
        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        roomList = new ArrayList();
        adapterRoomItem = new AdapterRoomItem(activity, roomList);
        dialog_info_room_rv.setAdapter(adapterRoomItem);

        adapterRoomItem.setItemListener(new AdapterRoomItem.ItemListener() {
            @Override
            public void item(Map map) {
                // The room opens only if the server reports it can be entered. A missing roomId is
                // sent as the text "null".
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
     * On success, marks the clicked row's map as onlooked and redraws that one position. On
     * failure, it only reports the error.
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
        }, 0);
    }

    private void getRooms() {
        Map userId = askServer.getUserId();
        // 1-based page numbers with 10 rooms per page, the same for both tabs.
        userId.put("currentPage", page);
        userId.put("pageSize", 10);
        // The endpoint is read when the request is built, so a tab switch affects only requests
        // made after it.
        String url = type == 1 ? "/agoraRadio/getMyAudioRoomListByPage" : "/agoraRadio/getMyOnlookersAudioRoomListByPage";
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Undoes the load-more increment using the current isRefresh and page values
                // rather than values saved with this request. For example, a failed load of page 3
                // puts page back to 2, but nothing is undone if a refresh has started in the
                // meantime.
                if (!isRefresh && page > 1) page--;
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity resultEntity = (ApiResultEntity) result;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(resultEntity.getData());
                    setData(map);
                } else {
                    if (!isRefresh && page > 1) page--;
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
                // Both spinners are stopped, since this callback does not know which gesture
                // started the request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * A null data map changes nothing, including the empty-state view. Missing rows are treated as
     * an empty page.
     */
    private void setData(Map map) {
        if (map == null) return;
        List list = (List) map.get("rows");
        if (list == null) list = new ArrayList<>();

        if (isRefresh) roomList.clear();
        roomList.addAll(list);
        // Checks the combined list, not just this page. An empty load-more keeps existing rows
        // visible, while an empty refresh shows the placeholder.
        if (roomList.size() == 0) {
            fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
        } else {
            fragment_info_zhanwei_ll.setVisibility(View.GONE);
        }
        adapterRoomItem.notifyDataSetChanged();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current tab from page 1 every time the screen resumes.
        refreshLoadmoreLayout.autoRefresh();
    }
}
