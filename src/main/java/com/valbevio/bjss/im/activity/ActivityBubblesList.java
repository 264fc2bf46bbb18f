/*
 * Shows the paged list of the user's bubble conversations, with pull-to-refresh, load-more and a
 * swipe-out delete action per row. Pull-down resets page to 1 and replaces the list, while
 * load-more advances page and appends. getData captures the requested page so that a failed
 * request rolls page back only if no newer paging step has moved it since. A swipe delete first
 * asks the server and removes the row locally only after an OK status, finding it again by
 * identity in case the list changed meanwhile. The first load comes from autoRefresh in initData
 * rather than a direct getData call.
 */
package com.valbevio.bjss.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.im.adapter.AdapterBubblesList;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseSwipRecyclerView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityBubblesList extends BaseActivity {

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bubbles);
    }

    public static void show(Activity activity) {
        Intent intent=new Intent(activity, ActivityBubblesList.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setTitleParams("气泡消息",null,null);

        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Pull-down sets page to 1 and isRefresh to true, so setData clears the list first.
        // Load-more increments page and sets isRefresh to false, so rows are appended.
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

        // Only one menu item exists, the delete item built by swipeMenuCreator, so any menu click
        // closes the menu and deletes the row at position.
        activity_blacklist_rv.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                menuBridge.getPosition();
                if (menuBridge.getDirection() != 1) {
                    menuBridge.getDirection();
                }
                removeData(position);
            }
        });

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    private BaseSwipRecyclerView activity_blacklist_rv;
    private AdapterBubblesList adapterBubblesList;
    /**
     * Builds one red delete item on the right side for every view type. It is 71 wide and 70 high
     * after dp2dx conversion.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            SwipeMenuItem deleteItem = new SwipeMenuItem(activity)
                    .setBackgroundColor(activity.getResources().getColor(R.color.color_del))
                    .setText("删除") // 文字，还可以设置文字颜色，大小等。。
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth((int)dp2dx(71))
                    .setHeight((int)dp2dx(70));

                rightMenu.addMenuItem(deleteItem);

        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The menu creator is attached before setAdapter, as the swipe library expects.
        activity_blacklist_rv.setSwipeMenuCreator(swipeMenuCreator); // 菜单创建器。

        list = new ArrayList();
        adapterBubblesList = new AdapterBubblesList(activity, list);
        activity_blacklist_rv.setAdapter(adapterBubblesList);
        // No direct getData call is made here; the first page is loaded through autoRefresh on
        // refreshLoadmoreLayout.
        refreshLoadmoreLayout.autoRefresh();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        activity_blacklist_rv.setLongPressDragEnabled(true); // 开启拖拽。
    }

    private List list;

    /**
     * Reads the row map at pos and posts its dialogId for deletion. The local list is changed only
     * after the server reports OK.
     */
    private void removeData(final int pos) {
        if (null == list) {
            return;
        }
        Map map  = (Map) list.get(pos);
        if (null == map) {
            return;
        }
        Map mp = askServer.getUserId();
        mp.put("dialogId", map.get("dialogId"));

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/deleteDialogById",
                mp, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity objectApiResultEntity = (ApiResultEntity) data;
                        if (objectApiResultEntity.getStatus() == AskServer.OK) {
                            // The entry is looked up again, dropped from the list the adapter
                            // reads, and the removal is then announced to the adapter.
                            int idx = list.indexOf(map);
                            // By the time the response arrives a refresh may have reloaded the
                            // list, so pos could point at another row. An index of -1 means the
                            // row is already gone and nothing is removed.
                            if (idx >= 0) {
                                list.remove(idx);
                                adapterBubblesList.notifyItemRemoved(idx);
                            }
                        } else {
                            apiNotDone(objectApiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);
    }

    private void getData() {
        // Captured so that the callbacks know which page this request was for, even if page
        // changes while the request is in flight.
        final int requestedPage = page;
        Map map = askServer.getUserId();
        map.put("currentPage", page);
        map.put("pageSize", 10);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/chatBubbleListByPage",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // Rolls back only if no refresh or further load-more has moved page since.
                        // Example: load-more sets page to 3 and fails, so page returns to 2. If a
                        // pull-down had set page to 1 first, 3 != 1 and page stays 1.
                        if (requestedPage > 1 && page == requestedPage) page--;
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity objectApiResultEntity = (ApiResultEntity) data;
                        if (objectApiResultEntity.getStatus() == AskServer.OK) {
                            setData(objToMap(objectApiResultEntity.getData()));
                        } else {
                            if (requestedPage > 1 && page == requestedPage) page--;
                            apiNotDone(objectApiResultEntity);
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
     * A refresh clears the list and then appends the rows, while load-more just appends them. A
     * null map or missing "rows" leaves the list untouched.
     */
    private void setData(Map map) {
        if (null == map) return;
        List l = (List) map.get("rows");
        if (null == l) return;
        if (isRefresh) {
            list.clear();
        }
        list.addAll(l);
        adapterBubblesList.notifyDataSetChanged();
    }

}
