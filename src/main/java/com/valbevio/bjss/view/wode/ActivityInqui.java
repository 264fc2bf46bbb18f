/*
 * Shows a paged list of users who are curious about the current user, three rows per page from the
 * curiosity list endpoint. initData creates the list and adapter, starts an automatic refresh and
 * separately asks the server for VIP status. The refresh and load-more listeners set page and
 * isRefresh, getData posts them, and setData merges the returned rows into the shared list the
 * adapter displays. Loading past the first full page runs only once isVip has come back true;
 * otherwise a membership dialog is shown instead.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterWonderMeList;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.dialog.DiyDialog;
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

//谁好奇我
public class ActivityInqui extends BaseActivity {
    private RecyclerView activity_blacklist_rv;
    private AdapterWonderMeList adapterWonderMeList;
    /**
     * Rows backing the adapter; setData clears it on refresh and appends on load-more, and
     * onLoadMore reads its size to decide whether to prompt for membership.
     */
    private List list;
    /**
     * Stays false until getVip's response arrives, so a load-more fired before then is treated as
     * non-VIP.
     */
    private boolean isVip = false;//是否vip

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inqu);
    }

    /**
     * Starts this screen without extras; nothing here reads from the intent.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, ActivityInqui.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("谁好奇我", null, null);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // Refresh restarts at page 1 and sets isRefresh so setData replaces the list
                // rather than appending to it.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // VIP users page freely; for non-VIP users this branch never requests another
                // page.
                if (isVip) {
                    page++;
                    isRefresh = false;
                    getData();
                } else {
                    // With pageSize 3, a full first page gives size 3 and opens the dialog; a
                    // short page such as 2 rows means nothing more exists, so the spinners are
                    // just closed.
                    if (list.size() >= 3) {
                        // The spinners must be stopped here because no request runs whose complete
                        // callback would stop them.
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        toastVip();//提示开通会员
                    } else {
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                    }

                }
            }
        });
    }

    private void toastVip() {
        // Fills the VIP dialog layout with this screen's text and icon; cancel only dismisses,
        // while the other button dismisses and opens the membership screen.
        DiyDialog.show(activity, R.layout.dialog_friends_vip, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View v, DiyDialog diyDialog) {
                TextView imgJia = v.findViewById(R.id.img_jia);
                BaseTextView cancelView = v.findViewById(R.id.dialog_fr_cancel);
                BaseTextView vipView = v.findViewById(R.id.dialog_fr_vip);
                final BaseTextView titleTv = v.findViewById(R.id.dialog_bj_show_title);
                titleTv.setText("「查看所有好奇必友」为会员功能。\n成为会员后，还可享有更多高级权益。");
                imgJia.setBackgroundResource(R.drawable.ic_vip6);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                    }
                });
                vipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                        ActivityMembers.show(activity);
                    }
                });
            }
        }, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterWonderMeList = new AdapterWonderMeList(activity, list);
        activity_blacklist_rv.setAdapter(adapterWonderMeList);
        // autoRefresh fires the onRefresh listener, which loads page 1; getVip runs alongside it,
        // so the two responses may arrive in either order.
        refreshLoadmoreLayout.autoRefresh();
        getVip();
    }

    private void getVip() {
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/vip/getLoginUserVipStatus", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity result = (ApiResultEntity) o;
                if (result.getStatus() == AskServer.OK) {
                    Map map = objToMap(result.getData());
                    // The result data is converted to a map, and its isVip entry becomes the flag
                    // onLoadMore checks.
                    isVip = (boolean) map.get("isVip");
                } else {
                    apiNotDone(result);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void getData() {
        Map map = askServer.getUserId();
        map.put("currentPage", page);
        // Page size 3 matches the threshold in onLoadMore that decides when a non-VIP user has
        // seen the free rows.
        map.put("pageSize", 3);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/getCuriosityBiyouList", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity result = (ApiResultEntity) o;
                if (result.getStatus() == AskServer.OK) {
                    setData(objToList(result.getData()));
                } else {
                    apiNotDone(result);
                }
            }

            @Override
            public void complete() {
                // complete stops both spinners whatever the outcome, which is why the refresh and
                // load-more paths leave them running after calling getData.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(List data) {
        if (data == null) {
            return;
        }
        // An empty page changes nothing, even on refresh, so the rows already shown stay in place.
        if (data.size() > 0) {
            if (isRefresh) {
                list.clear();
            }
            list.addAll(data);
            adapterWonderMeList.notifyDataSetChanged();
        }

    }

    @Override
    protected void setFieldData(Bundle bundle) {

    }
}
