/*
 * Shows a paged list of candidates that can be invited, sends invitations, and opens a bottom
 * sheet of entries already invited. The "type" intent extra (0, 2 or 3) chooses the endpoints and
 * parameter keys in every request method. getData fills the shared row list behind
 * adapterAskSheTuan, and getAsked fills the invited counter and up to five icons. Each row carries
 * a boolean "c" that setData and setCheckStyle write and ask() reads, so rows must pass through
 * setData before ask() runs. A successful invite reloads both the candidate list and the invited
 * preview.
 */
package com.valbevio.bjss.view.shetuan;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterAskSheTuan;
import com.valbevio.bjss.adapter.AdapterSheTuanInvited;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.buluo.ActivitySearchUser;
import com.valbevio.bjss.widget.BaseRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Uses page, isRefresh, refreshLoadmoreLayout, askServer, activity and mScreenHeight without
 * declaring them, so they are inherited from BaseActivity.
 */
public class ActivityAskSheTuan extends BaseActivity {
    private RelativeLayout
            activity_ask_friend_ask;
    private LinearLayout
            activity_ask_friend_invited_ll,
            activity_ask_friend_check_ll;
    private BaseTextView
            activity_ask_friend_askAll;
    private ImageView
            activity_ask_friend_invited_img1,
            activity_ask_friend_invited_img2,
            activity_ask_friend_invited_img3,
            activity_ask_friend_invited_img4,
            activity_ask_friend_invited_img5;
    private BaseTextView
            activity_ask_friend_invited_tv,
            activity_ask_friend_check_tv,
            activity_ask_friend_check_lable;
    /**
     * Affects both the rows already loaded (through setCheckStyle) and every page loaded later,
     * because setData reads it when it sets "c" on new rows.
     */
    private boolean
            selectAll = false;
    private BaseRecyclerView activity_ask_friend_rv;
    /**
     * Raw list of Map rows shared by reference with adapterAskSheTuan, so every change here must
     * be followed by notifyDataSetChanged.
     */
    private List list;
    private AdapterAskSheTuan adapterAskSheTuan;
    /**
     * Sent as "searchKey" on every candidate page request; in this class it is only ever set to
     * "".
     */
    private String
            search = "";
    /**
     * Starts false and is set to true only in onActivityResult; from then on every pull-to-refresh
     * empties the list before the new page arrives.
     */
    private boolean needCleanData;
    /**
     * Read from the intent in setFieldData; the switches in this class handle only 0, 2 and 3.
     */
    private int
            type = -1;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ask_shetuan);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_ask_friend_askAll = findViewById(R.id.activity_ask_friend_askAll);
        activity_ask_friend_invited_ll = findViewById(R.id.activity_ask_friend_invited_ll);
        activity_ask_friend_invited_tv = findViewById(R.id.activity_ask_friend_invited_tv);
        activity_ask_friend_invited_img1 = findViewById(R.id.activity_ask_friend_invited_img1);
        activity_ask_friend_invited_img2 = findViewById(R.id.activity_ask_friend_invited_img2);
        activity_ask_friend_invited_img3 = findViewById(R.id.activity_ask_friend_invited_img3);
        activity_ask_friend_invited_img4 = findViewById(R.id.activity_ask_friend_invited_img4);
        activity_ask_friend_invited_img5 = findViewById(R.id.activity_ask_friend_invited_img5);
        activity_ask_friend_check_ll = findViewById(R.id.activity_ask_friend_check_ll);
        activity_ask_friend_check_tv = findViewById(R.id.activity_ask_friend_check_tv);
        activity_ask_friend_check_lable = findViewById(R.id.activity_ask_friend_check_lable);
        activity_ask_friend_ask = findViewById(R.id.activity_ask_friend_ask);

        activity_ask_friend_rv = findViewById(R.id.activity_ask_friend_rv);
        activity_ask_friend_rv.setLayoutManager(new LinearLayoutManager(activity));
        // Assigns the inherited refresh layout; bindListener attaches listeners to it and initData
        // starts it, so this lookup has to happen first.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_ask_friend_askAll, true);
        setClickListener(activity_ask_friend_invited_ll, true);
        setClickListener(activity_ask_friend_check_ll, true);
        setClickListener(activity_ask_friend_ask, true);

        // A refresh restarts at page 1 and sets isRefresh, so setData replaces the list instead of
        // appending to it.
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                // Clears at once so old rows are not shown while the new first page is loading.
                if (needCleanData) {
                    list.clear();
                    adapterAskSheTuan.notifyDataSetChanged();
                }
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Load-more moves to the next page and clears isRefresh so setData appends; after
                // page 1 of 20 rows, the next request asks for page 2.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Defaults to -1 when the extra is absent, which matches none of the request switches.
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title bar action opens the search screen rather than filtering in place.
        setTitleParams("邀请社团", "", new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        list = new ArrayList();
        // The adapter gets the same list instance this activity later fills and clears, and the
        // type decides how it renders rows.
        adapterAskSheTuan = new AdapterAskSheTuan(activity, list);
        adapterAskSheTuan.setType(type);
        activity_ask_friend_rv.setAdapter(adapterAskSheTuan);
        // Nothing in initData calls getData directly; the candidate list is only loaded through
        // the refresh and load-more listeners registered in bindListener.
        refreshLoadmoreLayout.autoRefresh();
        getAsked();
    }

    /**
     * Requests only the first 5 invited entries for the current type, enough for the counter and
     * the five icon slots. It uses the same endpoints as getInvited, which pages through the full
     * set.
     */
    private void getAsked() {
        Map params = askServer.getUserId();
        params.put("currentPage", 1);
        params.put("pageSize", 5);
        String url = "";
        switch (type) {
            case 0:
                // Appending "" turns a missing extra into the text "null" instead of a null value
                // in the request map.
                params.put("groupId", getIntent().getStringExtra("groupId") + "");
                url = "/tribeuser/getMyIsApplyUserList";
                break;
            case 2:
                params.put("thesisId", getIntent().getStringExtra("thesisId") + "");
                url = "/association/getOfferedApplyThesisAssocList";
                break;
            case 3:
                params.put("thesisId", getIntent().getStringExtra("thesisId") + "");
                url = "/thesisGame/getIsInvitedUserListByPage";
                break;
        }
        // A failure goes to onFailer, and a non-OK status goes to apiNotDone. complete() is empty
        // because this request has no refresh spinner to stop.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map data = objToMap(apiResultEntity.getData());
                    setAsked(data);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Sets the counter from "total" (a total of 12 gives a label ending in "(12)"). It then shows
     * as many icon slots as there are rows, filling them in order.
     */
    private void setAsked(Map data) {
        if (data == null) {
            return;
        }
        activity_ask_friend_invited_tv.setText("已邀请(" + data.get("total") + ")");
        // Unchecked cast; each element is expected to be a Map with an "assocIcon" entry for
        // setIcon.
        List<Map> list = (List) data.get("rows");
        if (list == null) {
            return;
        }
        int length = list.size();
        // Every case sets all five slots, so a shorter reply hides icons left over from a longer
        // one; for example, 5 rows followed by 2 rows leaves slots 3 to 5 GONE.
        switch (length) {
            case 5:
                activity_ask_friend_invited_img1.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img2.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img3.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img4.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img5.setVisibility(View.VISIBLE);
                setIcon(activity_ask_friend_invited_img1, list, 0);
                setIcon(activity_ask_friend_invited_img2, list, 1);
                setIcon(activity_ask_friend_invited_img3, list, 2);
                setIcon(activity_ask_friend_invited_img4, list, 3);
                setIcon(activity_ask_friend_invited_img5, list, 4);
                break;
            case 4:
                activity_ask_friend_invited_img1.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img2.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img3.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img4.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img5.setVisibility(View.GONE);
                setIcon(activity_ask_friend_invited_img1, list, 0);
                setIcon(activity_ask_friend_invited_img2, list, 1);
                setIcon(activity_ask_friend_invited_img3, list, 2);
                setIcon(activity_ask_friend_invited_img4, list, 3);
                break;
            case 3:
                activity_ask_friend_invited_img1.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img2.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img3.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img4.setVisibility(View.GONE);
                activity_ask_friend_invited_img5.setVisibility(View.GONE);
                setIcon(activity_ask_friend_invited_img1, list, 0);
                setIcon(activity_ask_friend_invited_img2, list, 1);
                setIcon(activity_ask_friend_invited_img3, list, 2);
                break;
            case 2:
                activity_ask_friend_invited_img1.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img2.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img3.setVisibility(View.GONE);
                activity_ask_friend_invited_img4.setVisibility(View.GONE);
                activity_ask_friend_invited_img5.setVisibility(View.GONE);
                setIcon(activity_ask_friend_invited_img1, list, 0);
                setIcon(activity_ask_friend_invited_img2, list, 1);
                break;
            case 1:
                activity_ask_friend_invited_img1.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img2.setVisibility(View.GONE);
                activity_ask_friend_invited_img3.setVisibility(View.GONE);
                activity_ask_friend_invited_img4.setVisibility(View.GONE);
                activity_ask_friend_invited_img5.setVisibility(View.GONE);
                setIcon(activity_ask_friend_invited_img1, list, 0);
                break;
            case 0:
                activity_ask_friend_invited_img1.setVisibility(View.GONE);
                activity_ask_friend_invited_img2.setVisibility(View.GONE);
                activity_ask_friend_invited_img3.setVisibility(View.GONE);
                activity_ask_friend_invited_img4.setVisibility(View.GONE);
                activity_ask_friend_invited_img5.setVisibility(View.GONE);
                break;
            // More than five rows, which the pageSize of 5 is meant to prevent, hides every slot
            // instead of showing the first five.
            default:
                activity_ask_friend_invited_img1.setVisibility(View.GONE);
                activity_ask_friend_invited_img2.setVisibility(View.GONE);
                activity_ask_friend_invited_img3.setVisibility(View.GONE);
                activity_ask_friend_invited_img4.setVisibility(View.GONE);
                activity_ask_friend_invited_img5.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * index must be below list.size(); the switch in setAsked calls this only for indexes it knows
     * exist.
     */
    private void setIcon(ImageView img, List<Map> list, int index) {
        Map data = list.get(index);
        // The "assocIcon" value goes through +"" as well, so a missing key is passed to Glide as
        // the text "null".
        GlideUtil.setRoundBmp_centerCrop(activity, data.get("assocIcon")+"", img, true);
        img.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Loads one page of 20 candidates from the inherited page counter and the current search key.
     * For type 0 the key is "tribeId" here, while the invited requests send the same extra as
     * "groupId".
     */
    private void getData() {
        Map params = askServer.getUserId();
        params.put("currentPage", page);
        params.put("pageSize", 20);
        params.put("searchKey", search);
        String url = "";
        switch (type) {
            case 0:
                params.put("tribeId", getIntent().getStringExtra("groupId") + "");
                url = "/tribe/getTribeFollowUserList";
                break;
            case 2:
                params.put("thesisId", getIntent().getStringExtra("thesisId") + "");
                url = "/association/getApplyThesisAssocList";
                break;
            case 3:
                params.put("thesisId", getIntent().getStringExtra("thesisId") + "");
                url = "/thesisGame/getNotInvitedUserListByPage";
                break;
        }
        // complete() finishes both refresh and load-more, so the spinner stops whichever gesture
        // started the request.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map data = objToMap(apiResultEntity.getData());
                    setData(data);
                } else {
                    apiNotDone(apiResultEntity);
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
     * Writes the total into the invite-all button label and marks each new row's "c" before
     * merging. Then it replaces or appends according to isRefresh.
     */
    private void setData(Map data) {
        if (data == null) {
            return;
        }
        activity_ask_friend_askAll.setText("一键邀请" + data.get("total") + "社团");
        List<Map> list = (List) data.get("rows");
        if (list == null) {
            return;
        }
        // "c" marks whether a row is checked
        for (int i = 0; i < list.size(); i++) {
            Map d = list.get(i);
            // isApply is compared as text, so a missing value becomes "null" and is treated as
            // selectable. With selectAll on, isApply 0 gives c=true, while "1" or "2" gives
            // c=false.
            String isApply = d.get("isApply") + "";
            d.put("c", selectAll && !isApply.equals("1") && !isApply.equals("2"));
        }
        // Rows get "c" before they join this.list, so ask() never meets a loaded row without that
        // key.
        if (isRefresh) {
            this.list.clear();
        }
        this.list.addAll(list);
        adapterAskSheTuan.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; only the four ids registered in bindListener are
        // handled below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_ask_friend_invited_ll:
                showInvited();
                break;
            case R.id.activity_ask_friend_check_ll:
                // The flag flips before setCheckStyle, which reads it to pick the icon, the label
                // and the new "c" values.
                selectAll = !selectAll;
                setCheckStyle();
                break;
            case R.id.activity_ask_friend_ask:
                ask(false);
                break;
            case R.id.activity_ask_friend_askAll:
                ask(true);
                break;
        }
    }

    /**
     * Paging state and the row list are kept in locals wrapped in one-element arrays so the
     * anonymous listeners can change them. This keeps the sheet's paging apart from the activity's
     * page, isRefresh and list.
     */
    private void showInvited() {
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        final int[] page = {1};
        final boolean[] isRefresh = {false};
        final RecyclerView[] dialog_invited_rv = new RecyclerView[1];
        final List list = new ArrayList();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_invited, (int) dp2dx(400), true, true, true, true, false, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View v) {
                // The sheet is resized to getDialogHeight and then slides up from 400 dp-units (by
                // dp2dx) below to its place over 300 ms.
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.height = getDialogHeight();
                v.setLayoutParams(params);
                ObjectAnimator shake = ObjectAnimator.ofFloat(v, "translationY", (int) dp2dx(400), 0);
                shake.setDuration(300);
                shake.start();
                // Held in an array so the BottomSheetCallback created later in this call can reach
                // the same RecyclerView.
                dialog_invited_rv[0] = v.findViewById(R.id.dialog_invited_rv);
                dialog_invited_rv[0].setLayoutManager(new LinearLayoutManager(activity));
                AdapterSheTuanInvited adapter = new AdapterSheTuanInvited(activity, list);
                dialog_invited_rv[0].setAdapter(adapter);

                BaseTextView dialog_invited_title_tv = v.findViewById(R.id.dialog_invited_title_tv);
                RelativeLayout dialog_invited_close = v.findViewById(R.id.dialog_invited_close);
                RefreshLoadmoreLayout dialog_invited_refreshLayout = v.findViewById(R.id.dialog_invited_refreshLayout);
                dialog_invited_close.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the soft keyboard before dismissing so it does not stay open over
                        // the activity.
                        InputManager inputManager = new InputManager(activity);
                        inputManager.hideSoftInput(100);
                        bottomSheetDialogHelper.dismiss();
                    }
                });
                dialog_invited_refreshLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                        // Each sheet refresh restarts at page 1 and replaces the sheet's list;
                        // load-more below increments and appends.
                        page[0] = 1;
                        isRefresh[0] = true;
                        getInvited(dialog_invited_title_tv, list, adapter, page[0], dialog_invited_refreshLayout, isRefresh[0]);
                    }
                });
                dialog_invited_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                        page[0]++;
                        isRefresh[0] = false;
                        getInvited(dialog_invited_title_tv, list, adapter, page[0], dialog_invited_refreshLayout, isRefresh[0]);
                    }
                });
                // Starts the sheet's first load through its own refresh layout, in the same way as
                // the main list.
                dialog_invited_refreshLayout.autoRefresh();
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging the sheet hidden dismisses the dialog. Reaching the expanded state sets
                // the peek height to the full dialog height and turns off nested scrolling on the
                // list.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetDialogHelper.getBottomSheetBehavior().setPeekHeight(getDialogHeight());
                    dialog_invited_rv[0].setNestedScrollingEnabled(false);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Takes the title, list, adapter, page, layout and refresh flag as arguments instead of
     * fields, so it works only on the sheet's own state. It uses the same endpoints as getAsked
     * but with pages of 20.
     */
    private void getInvited(TextView title, List comments, RecyclerView.Adapter adapter, int page, RefreshLoadmoreLayout refreshLoadmoreLayout, boolean refresh) {
        Map params = askServer.getUserId();
        params.put("currentPage", page);
        params.put("pageSize", 20);
        String url = "";
        switch (type) {
            case 0:
                params.put("groupId", getIntent().getStringExtra("groupId") + "");
                url = "/tribeuser/getMyIsApplyUserList";
                break;
            case 2:
                params.put("thesisId", getIntent().getStringExtra("thesisId") + "");
                url = "/association/getOfferedApplyThesisAssocList";
                break;
            case 3:
                params.put("thesisId", getIntent().getStringExtra("thesisId") + "");
                url = "/thesisGame/getIsInvitedUserListByPage";
                break;
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map data = objToMap(apiResultEntity.getData());
                    if (data == null) {
                        return;
                    }
                    // Updates the title even when no rows follow.
                    title.setText("已邀请" + data.get("total"));
                    List<Map> list = (List) data.get("rows");
                    // An empty or missing page returns before clearing, so a refresh that comes
                    // back empty leaves the previous rows on screen.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    if (refresh) {
                        comments.clear();
                    }
                    comments.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    apiNotDone(apiResultEntity);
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
     * Leaves a strip at the top of the screen; if mScreenHeight is 2000 and dp2dx(60) returns
     * 180.0, the sheet is 1820 pixels tall.
     */
    private int getDialogHeight() {
        return mScreenHeight - (int) dp2dx(60);
    }

    /**
     * Switches the check icon and label. It then rewrites "c" on every loaded row: selecting skips
     * rows whose isApply is "1" or "2", and clearing sets every row to false.
     */
    private void setCheckStyle() {
        if (selectAll) {
            activity_ask_friend_check_tv.setBackgroundResource(R.mipmap.queding7_30);
            activity_ask_friend_check_lable.setText("取消全选");

            for (int i = 0; i < list.size(); i++) {
                Map d = (Map) list.get(i);
                String isApply = d.get("isApply") + "";
                if (!isApply.equals("1") && !isApply.equals("2")) {
                    d.put("c", true);
                }
            }
        } else {
            activity_ask_friend_check_tv.setBackgroundResource(R.mipmap.wgx);
            activity_ask_friend_check_lable.setText("全选");

            for (int i = 0; i < list.size(); i++) {
                Map d = (Map) list.get(i);
                d.put("c", false);
            }
        }
        adapterAskSheTuan.notifyDataSetChanged();
    }

    /**
     * Builds the id list from rows whose "c" is true, using "assocId". In all mode the list is
     * built but not sent: an empty list plus an "all" marker goes out instead. The parameter keys
     * differ by type.
     */
    private void ask(boolean askAll) {
        if (askAll) {
            // disabled() is applied here and enabled() in complete(). The early return below, which
            // sends nothing, enables the button again itself.
            disabled(activity_ask_friend_askAll);
        } else {
            disabled(activity_ask_friend_ask);
        }
        List<String> userIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map d = (Map) list.get(i);
            // Unboxing cast; it relies on setData having put a Boolean "c" on every row in the
            // list.
            boolean c = (boolean) d.get("c");
            if (c) {
                userIds.add(d.get("assocId") + "");
            }
        }
        // Only single mode needs a selection; "all" is sent even when nothing is checked. With 0
        // rows checked in single mode, a toast is shown and no request is made.
        if (!askAll && userIds.size() == 0) {
            ToastUtil.showToast("请选择用户");
            enabled(activity_ask_friend_ask);
            return;
        }
        Map params = askServer.getUserId();
        String url = "";
        switch (type) {
            case 0:
                params.put("groupId", getIntent().getStringExtra("groupId") + "");
                if (askAll) {
                    params.put("inviteType", "all");
                    params.put("joinUserList", new ArrayList<>());
                } else {
                    params.put("inviteType", "user");
                    params.put("joinUserList", userIds);
                }
                url = "/tribeuser/inviteUserJoinTribeById";
                break;
            case 2:
                params.put("thesisId", getIntent().getStringExtra("thesisId") + "");
                if (askAll) {
                    params.put("applyType", "all");
                    params.put("assocIds", new ArrayList<>());
                } else {
                    params.put("applyType", "user");
                    params.put("assocIds", userIds);
                }
                url = "/association/applyAssocPushSpeech";
                break;
            case 3:
                params.put("thesisId", getIntent().getStringExtra("thesisId") + "");
                if (askAll) {
                    params.put("inviteType", "all");
                    params.put("inviteUserList", new ArrayList<>());
                } else {
                    params.put("inviteType", "user");
                    params.put("inviteUserList", userIds);
                }
                url = "/thesisGame/inviteUserAddGameById";
                break;
        }
        // On success, both the candidate list and the invited preview are reloaded. complete()
        // re-enables whichever button was disabled at the start of ask().
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("邀请成功！");
                    refreshLoadmoreLayout.autoRefresh();
                    getAsked();
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                if (askAll) {
                    enabled(activity_ask_friend_askAll);
                } else {
                    enabled(activity_ask_friend_ask);
                }
            }
        }, 0);
    }

    /**
     * Passes both extras (a missing one as "null"), the type, and request code 1, which
     * onActivityResult checks for.
     */
    private void search() {
        ActivitySearchUser.show(this, getIntent().getStringExtra("groupId") + "", getIntent().getStringExtra("thesisId") + "", type, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            needCleanData = true;
            search = "";
            refreshLoadmoreLayout.autoRefresh();
            getAsked();
        }
    }
}
