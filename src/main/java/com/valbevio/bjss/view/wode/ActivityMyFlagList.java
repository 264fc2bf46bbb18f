/*
 * Lists a user's flags page by page, twenty at a time, filtered by a status code, and lets the
 * list owner finish a flag from a bottom sheet. onResume and each filter tap call autoRefresh,
 * whose listener resets page to 1 and calls getData. getData posts the page, filter and queried
 * user id, and setData merges the returned rows into the list the adapter shares. theEnd opens the
 * confirmation sheet, and its confirm button calls userFlag; a successful finish triggers another
 * refresh. The page, isRefresh, askServer and refreshLoadmoreLayout members are inherited from
 * BaseActivity, and the refresh and load-more listeners change page and isRefresh.
 */
package com.valbevio.bjss.view.wode;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMyFlagList;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityMyFlagList extends BaseActivity {
    private AdapterMyFlagList adapterMyFlagList;

    /**
     * The same List instance is handed to AdapterMyFlagList in initData; setData clears and fills
     * it in place and then notifies the adapter, so it must never be replaced.
     */
    private List list;
    private TextView ui_header_titleBar_righttv;
    private RecyclerView fragment_tempspace_rv;
    private LinearLayout fragment_info_zhanwei_ll;
    private RelativeLayout ui_header_titleBar_rightrl;
    private RelativeLayout ui_header_titleBar_leftrl;
    private LinearLayout ll_flag_all;
    private LinearLayout ll_flag_ing;
    private LinearLayout ll_flag_end;
    private LinearLayout ll_flag_time;
    private TextView tv_flag_all;
    private TextView tv_flag_ing;
    private TextView tv_flag_end;
    private TextView tv_flag_time;
    /**
     * Status code sent to the server; "-1" matches the all tab, which is the filter in effect
     * before any tap.
     */
    private String flagStatus = "-1";
    private TextView ui_header_titleBar_midtv;


    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myflag_list);
    }

    /**
     * queryUserId is read from the Intent in getData on every request and in initData to decide
     * whether the list is the current user's.
     */
    public static void show(Context context ,String queryUserId) {
          Intent intent = new Intent(context,ActivityMyFlagList.class);
          intent.putExtra("queryUserId",queryUserId);
        context.startActivity(intent);
    }
    /**
     * Takes a row map from the list and opens the finish confirmation for it.
     */
    public void theEnd(Map map){
        showIsPushHomepageDialog(map);

    }

    public void showIsPushHomepageDialog(Map map) {
        InputManager inputManager = new InputManager(activity);
        inputManager.hideSoftInput();
        BottomSheetDialogHelper d = new BottomSheetDialogHelper();
        // The sheet is 190dp converted to pixels plus 3 pixels, and the same value is the start
        // offset of the slide-in animation below.
        int height = ScreenUtil.dp2dx(activity, 190) + 3;
        d.show(activity, R.layout.dialog_isout, height, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                // Slides the content from one sheet height below its place up to 0 over 300 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", height, 0);
                animator.setDuration(300);
                animator.start();
                BaseTextView dialog_isout_yes = view.findViewById(R.id.dialog_isout_yes);
                BaseTextView dialog_isout_no = view.findViewById(R.id.dialog_isout_no);
                RelativeLayout dialog_close = view.findViewById(R.id.dialog_close);
                BaseTextView btv_title = view.findViewById(R.id.btv_title);
                // The title and the decline button text come from the row's shadowType, so both
                // use the same media wording.
                btv_title.setText(getBookType(map) + "了吗？");
                dialog_isout_no.setText("没" + getBookTypeStatus(map) + "呢");
                dialog_isout_yes.setText("完结flag");
                dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                dialog_isout_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                        userFlag(map);
                    }
                });
                dialog_isout_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();

                    }
                });

            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dismissing on the hidden state closes the dialog when the user drags the sheet
                // down and away.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    d.dismiss();
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        d.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }
    /**
     * Marks one flag finished on the server. Failures go to onFailer, and a non-OK status goes to
     * apiNotDone, with no refresh.
     */
    public void userFlag(Map map) {

        Map m = askServer.getUserId();
        // The id is sent as text; a row without shadowId is sent as the text null.
        m.put("shadowId", map.get("shadowId") + "");

        askServer.request_content(activity, "POST_CONTENT",
                "api", AskServer.url_pro + "/userFlag/finishBookFlagById", m, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity entity = (ApiResultEntity) result;
                        if (entity.getStatus() == AskServer.OK) {
                            // On success the list is reloaded from the first page with the current
                            // filter so the finished flag shows its new status.
                            refreshLoadmoreLayout.autoRefresh();
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {
                    }

                }, 0);

    }

    /**
     * shadowType is compared as text after + "", so a number 2 and the text "2" both match. Values
     * 2 to 4 replace the default book wording; a null map or any other value keeps it.
     */
    private String getBookType(Map map) {
        String book = "读完这本书";
        if (map != null) {
            if ("1".equals(map.get("shadowType") + "")) {
            }
            if ("2".equals(map.get("shadowType") + "")) {
                book = "看完这部电影";
            }
            if ("3".equals(map.get("shadowType") + "")) {
                book = "看完这部电视剧";
            }
            if ("4".equals(map.get("shadowType") + "")) {
                book = "看完这部纪录片";
            }
        }
        return book;
    }

    /**
     * Same shadowType matching as getBookType; only the default keeps the reading verb, and types
     * 2 to 4 use the watching verb.
     */
    private String getBookTypeStatus(Map map) {
        String bookType = "读完";
        if (map != null) {
            if ("1".equals(map.get("shadowType") + "")) {
            }
            if ("2".equals(map.get("shadowType") + "")) {
                bookType = "看完";
            }
            if ("3".equals(map.get("shadowType") + "")) {
                bookType = "看完";
            }
            if ("4".equals(map.get("shadowType") + "")) {
                bookType = "看完";
            }
        }
        return bookType;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ui_header_titleBar_righttv = findViewById(R.id.ui_header_titleBar_righttv);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        fragment_info_zhanwei_ll = findViewById(R.id.fragment_info_zhanwei_ll);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        ui_header_titleBar_leftrl = findViewById(R.id.ui_header_titleBar_leftrl);
        ll_flag_all = findViewById(R.id.ll_flag_all);
        ll_flag_ing = findViewById(R.id.ll_flag_ing);
        ll_flag_end = findViewById(R.id.ll_flag_end);
        ll_flag_time = findViewById(R.id.ll_flag_time);
        tv_flag_all = findViewById(R.id.tv_flag_all);
        tv_flag_ing = findViewById(R.id.tv_flag_ing);
        tv_flag_end = findViewById(R.id.tv_flag_end);
        tv_flag_time = findViewById(R.id.tv_flag_time);
        ui_header_titleBar_righttv.setTextColor(getResources().getColor(R.color.gray878787));
        fragment_tempspace_rv = findViewById(R.id.fragment_tempspace_rv);
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        fragment_tempspace_rv.setLayoutManager(new LinearLayoutManager(activity));

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(ui_header_titleBar_leftrl, true);
        setClickListener(ui_header_titleBar_rightrl, true);
        setClickListener(ll_flag_all, true);
        setClickListener(ll_flag_ing, true);
        setClickListener(ll_flag_end, true);
        setClickListener(ll_flag_time, true);

        // A refresh always restarts at page 1, and isRefresh makes setData replace rather than
        // append.
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLoadmoreLayout refreshLayout) {
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        // page is raised before the request, so the request asks for the next page; a failed
        // request lowers it again.
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLoadmoreLayout refreshLayout) {
                page++;
                isRefresh = false;
                getData();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_flag_all:
                //全部
                setFlagUI(true, false, false, false);
                // Each filter tap highlights one tab, stores its code and refreshes from page 1:
                // all "-1", ongoing "0", ended "1", timed out "2".
                flagStatus = "-1";
                refreshLoadmoreLayout.autoRefresh();
                break;
            case R.id.ll_flag_ing:
                //进行中
                setFlagUI(false, true, false, false);
                flagStatus = "0";
                refreshLoadmoreLayout.autoRefresh();
                break;
            case R.id.ui_header_titleBar_leftrl:
                finish();
                break;
            case R.id.ll_flag_end:
                //完结
                setFlagUI(false, false, true, false);
                flagStatus = "1";
                refreshLoadmoreLayout.autoRefresh();
                break;
            case R.id.ll_flag_time:
                //已超时
                setFlagUI(false, false, false, true);
                flagStatus = "2";
                refreshLoadmoreLayout.autoRefresh();
                break;
        }
    }

    /**
     * Exactly one argument is true in every call here; that tab gets the orange background and
     * text, and the others get the gray style.
     */
    private void setFlagUI(boolean all, boolean ing, boolean end, boolean time) {
        ll_flag_all.setBackgroundResource(all ? R.drawable.bg_chengse10_cor15 : R.drawable.bg_commtwo10_cor15);
        tv_flag_all.setTextColor(all ? getResources().getColor(R.color.cheng) : getResources().getColor(R.color.gray999999));

        ll_flag_ing.setBackgroundResource(ing ? R.drawable.bg_chengse10_cor15 : R.drawable.bg_commtwo10_cor15);
        tv_flag_ing.setTextColor(ing ? getResources().getColor(R.color.cheng) : getResources().getColor(R.color.gray999999));

        ll_flag_end.setBackgroundResource(end ? R.drawable.bg_chengse10_cor15 : R.drawable.bg_commtwo10_cor15);
        tv_flag_end.setTextColor(end ? getResources().getColor(R.color.cheng) : getResources().getColor(R.color.gray999999));

        ll_flag_time.setBackgroundResource(time ? R.drawable.bg_chengse10_cor15 : R.drawable.bg_commtwo10_cor15);
        tv_flag_time.setTextColor(time ? getResources().getColor(R.color.cheng) : getResources().getColor(R.color.gray999999));

    }

    /**
     * Request body: the user id map from askServer plus currentPage, a fixed pageSize of 20, the
     * flagStatus filter and queryUserId.
     */
    private void getData() {
        Map m = askServer.getUserId();
        m.put("currentPage", page);
        m.put("pageSize", 20);
        m.put("flagStatus", flagStatus);
        m.put("queryUserId", getIntent().getStringExtra("queryUserId"));
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/userFlag/getUserBookFlagListByPage", m, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // Rolls back a failed load-more so the next one asks for the same page: if
                        // loading page 3 fails, page returns to 2 and the next load-more requests
                        // 3 again.
                        if (!isRefresh) {
                            page--;
                        }
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity entity = (ApiResultEntity) result;
                        if (entity.getStatus() == AskServer.OK) {
                            refreshLoadmoreLayout.finishRefresh();
                            setData(objToMap(entity.getData()));
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {
                        // Runs after either outcome, so both the refresh and the load-more
                        // indicators stop even when the call fails.
                        refreshLoadmoreLayout.finishLoadMore();
                        refreshLoadmoreLayout.finishRefresh();
                    }

                }, 0);

    }

    /**
     * Returns without change when the response map or its rows list is null, leaving the shown
     * items as they were.
     */
    private void setData(Map map) {
        if (map == null) {
            return;
        }
        List list = (List) map.get("rows");
        if (list == null) {
            return;
        }
        // The placeholder view replaces the list only when the first page comes back empty; an
        // empty later page just appends nothing.
        if (list.size() == 0) {
            if (page == 1) {
                fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
                fragment_tempspace_rv.setVisibility(View.GONE);
            }
        } else {
            if (page == 1) {
                fragment_info_zhanwei_ll.setVisibility(View.GONE);
                fragment_tempspace_rv.setVisibility(View.VISIBLE);
            }
        }

        // The first page and any refresh clear the old rows before appending, so a filter change
        // never mixes statuses.
        if (page == 1) {
            this.list.clear();
        }
        if (isRefresh) {
            this.list.clear();
        }
        this.list.addAll(list);
        adapterMyFlagList.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterMyFlagList = new AdapterMyFlagList(activity, list);
        // When the queried user is the signed-in user, the adapter is told the list is the user's
        // own; a null queryUserId makes equals false and shows the other-user title.
        if (spUtil.getUserId().equals(getIntent().getStringExtra("queryUserId"))){
            adapterMyFlagList.setSelf(true);
            ui_header_titleBar_midtv.setText("我的flag");
        }else{
            ui_header_titleBar_midtv.setText("Ta的flag");
        }
        fragment_tempspace_rv.setAdapter(adapterMyFlagList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the foreground, including the first
        // time it opens.
        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }
}
