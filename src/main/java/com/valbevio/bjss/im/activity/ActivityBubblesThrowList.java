/*
 * Shows the current user's thrown bubbles as a paged list with pull-to-refresh and load-more,
 * fetched from the server ten rows at a time. Each row has a right swipe menu item that deletes
 * that bubble on the server. The inherited page and isRefresh fields link the listeners to getData
 * and setData. A refresh sets page to 1 and isRefresh to true, so setData clears the list before
 * adding rows; load-more raises page and appends. A successful delete reloads from page 1 instead
 * of removing the row locally.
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
import com.valbevio.bjss.base.ToastUtil;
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

public class ActivityBubblesThrowList extends BaseActivity {
    private BaseSwipRecyclerView activity_blacklist_rv;
    /**
     * Raw list of row maps, shared by reference with the adapter; setData changes this same
     * instance in place, so a new list assigned here would no longer be the one the adapter draws.
     */
    private List list;
    private AdapterBubblesList adapterBubblesList;


    /**
     * Starts the screen with no extras; nothing here reads the Intent.
     */
    public static void show(Activity activity){
        activity.startActivity(new Intent(activity,ActivityBubblesThrowList.class));
    }

    @Override
    protected void setView(Bundle bundle) {
        setContentView(R.layout.activity_bubbles);
    }

    @Override
    protected void initView(Bundle bundle) {
        setTitleParams("我扔出的",null,null);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));

        // The refresh layout field is inherited; both complete callbacks use it to stop whichever
        // spinner is running.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle bundle) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // Page 1 with isRefresh set makes setData clear the old rows before adding the new
                // page.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // Page is raised before the request is sent; getData lowers it again if that page
                // fails to load.
                page++;
                isRefresh = false;
                getData();
            }
        });
        activity_blacklist_rv.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // Closes the swiped menu before the delete request is sent.
                menuBridge.closeMenu();
                int adapterPosition = menuBridge.getPosition(); // RecyclerView的Item的position。
                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                if (direction == 1) {
                }else {
                }
                // removeData looks up the row map at this position in list and sends its userBubId
                // to the server.
                removeData(position);
            }
        });
    }

    @Override
    protected void setFieldData(Bundle bundle) {

    }

    @Override
    protected void initData(Bundle bundle) {
        // The creator adds one right-side item to every row; it is set here before setAdapter is
        // called.
        activity_blacklist_rv.setSwipeMenuCreator(swipeMenuCreator);
        list = new ArrayList();
        adapterBubblesList = new AdapterBubblesList(activity,list);
        activity_blacklist_rv.setAdapter(adapterBubblesList);
        // autoRefresh is the only call in initData that starts loading; getData is not called
        // directly here.
        refreshLoadmoreLayout.autoRefresh();


        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        //开启拖拽
        activity_blacklist_rv.setLongPressDragEnabled(true);
        adapterBubblesList.setShowHead(true);
        adapterBubblesList.setOut(true);
    }


    /**
     * 泡泡数据
     * @param position
     */
    private void removeData(int position){
        // Position must be a valid index into list; a null list or a null row map returns without
        // any request.
        if (list==null)return;
        Map map = (Map) list.get(position);
        if (map==null)return;
        // Request parameters start from the user map returned by askServer; only userBubId is
        // added.
        Map userId = askServer.getUserId();
        userId.put("userBubId",map.get("userBubId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/deleteBubbleById", userId,null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // The row is not dropped locally. It disappears only when getData reloads the
                    // list from page 1 with isRefresh set.
                    page = 1;
                    isRefresh = true;
                    ActivityBubblesThrowList.this.getData();
                    // The toast shows the message text returned by the server.
                    ToastUtil.showToast( resultEntity.getMsg());
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
                // Both finish calls run after success or failure, so neither spinner is left
                // running.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * 我扔出的
     */
    private void getData(){
        // The page at send time is kept so a failure is undone only if no other request has
        // changed page since then.
        final int requestedPage = page;
        Map userId = askServer.getUserId();
        // Each page holds 10 rows, and currentPage counts from 1.
        userId.put("currentPage",page);
        userId.put("pageSize",10);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/myBubbleListByPage", userId,null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Example: load-more raises page from 2 to 3; if that request fails while page is
                // still 3, it returns to 2 so the next load-more asks for 3 again. Page 1 is never
                // lowered.
                if (requestedPage > 1 && page == requestedPage) page--;
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;

                if (resultEntity.getStatus() == AskServer.OK) {
                    // objToMap turns the result data into a map; setData reads its rows entry.
                    setData(objToMap(resultEntity.getData()));
                } else {
                    if (requestedPage > 1 && page == requestedPage) page--;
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

    private void setData(Map resultEntity){
        // A missing map or missing rows entry returns early, so the shown rows stay as they were,
        // even on a refresh.
        if (resultEntity == null)return;
        // This local list shadows the field; this.list is the adapter's list.
        List list = (List) resultEntity.get("rows");
        if (list == null)return;
        // Only a refresh clears; a load-more appends after the rows already shown.
        if (isRefresh)this.list.clear();
        this.list.addAll(list);
        //刷新列表
        adapterBubblesList.notifyDataSetChanged();
    }
    /**
     * 右滑菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            // Every position gets the same single item, 71 by 70 dp, converted to pixels by dp2dx.
            SwipeMenuItem quMoHei = new SwipeMenuItem(activity)
                    .setBackgroundColor(activity.getResources().getColor(R.color.color_silence))
                    .setText("沉寂")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth((int) dp2dx(71))
                    .setHeight((int) dp2dx(70));
            rightMenu.addMenuItem(quMoHei);
        }
    };
}
