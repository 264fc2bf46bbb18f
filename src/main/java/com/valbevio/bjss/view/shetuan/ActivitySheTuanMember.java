/*
 * Shows a club's member list as one flat list of maps in a pinned-header RecyclerView, paged from
 * the server, and lets an operator manage each member from a bottom sheet. The refresh and
 * load-more listeners set page and isRefresh, then call getData, which posts the request;
 * setSheTuanData turns the reply into header rows and member rows in the shared list. Every
 * management action dismisses the sheet, posts one request and, on success, changes the member's
 * map or its position in place rather than reloading. The movers and numChange find header rows
 * again by their "type" values on each call, because indexes shift as rows move.
 */
package com.valbevio.bjss.view.shetuan;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterSheTuanMember;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.buluo.ActivityBuluoJinyanList;
import com.valbevio.bjss.widget.BaseRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 社团成员
 */
public class ActivitySheTuanMember extends BaseActivity {
    //控件
    private BaseRecyclerView activity_buluo_member_rv;

    //变量
    private AdapterSheTuanMember adapterSheTuanMember;
    /**
     * Rows backing the adapter, in display order. Header maps have type "0m" (manager section) or
     * "0u" (member section, holding "num"). Member maps have type "1" and role "1" or "0". When
     * showOperate is set, an empty map comes first.
     */
    private List list;
    /**
     * Read from the intent in setFieldData. Decides whether the title bar's right area shows,
     * whether the adapter shows operations, and whether the empty leading row is added on refresh.
     */
    private boolean showOperate = false;
    /**
     * Club id sent with the list, move-to-group, manager and mute requests; jiejin sends the
     * member's own groupId instead.
     */
    private String id = "";
    private List mags = new ArrayList();

    /**
     * Starts this screen with the club id and the operate flag, under the extra keys that
     * setFieldData reads back.
     */
    public static void showSheTuanMember(Context context, String id, boolean showOperate) {
        Intent intent = new Intent(context, ActivitySheTuanMember.class);
        intent.putExtra("id", id);
        intent.putExtra("showOperate", showOperate);
        context.startActivity(intent);
    }

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_shetuan_member);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The right-side title action runs search.
        setTitleParams("成员列表", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        activity_buluo_member_rv = findViewById(R.id.activity_buluo_member_rv);
        activity_buluo_member_rv.setLayoutManager(new LinearLayoutManager(activity));
        // The builder gets 0 as its argument; the adapter decides which rows are the pinned
        // section headers.
        activity_buluo_member_rv.addItemDecoration(new PinnedHeaderItemDecoration.Builder(0).create());
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(@Nullable Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // A refresh resets to page 1 and marks isRefresh, so setSheTuanData clears the
                // list and rebuilds the headers before adding rows.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Load-more requests the next page. isRefresh is false, so only the new member
                // rows are appended after the existing ones.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void setFieldData(@Nullable Bundle savedInstanceState) {
        // Prefixing with "" turns a missing extra into the text "null" rather than a null id.
        id = "" + getIntent().getStringExtra("id");
        showOperate = getIntent().getBooleanExtra("showOperate", false);
        // The right title area, whose click runs search, shows only for operators.
        if (showOperate) {
            findViewById(R.id.ui_header_titleBar_rightrl).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ui_header_titleBar_rightrl).setVisibility(View.GONE);
        }
    }

    /**
     * Needs showOperate already read in setFieldData, because the adapter is told its value once,
     * here.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        list = new ArrayList();
        adapterSheTuanMember = new AdapterSheTuanMember(activity, list);
        adapterSheTuanMember.setShowOperate(showOperate);
        activity_buluo_member_rv.setAdapter(adapterSheTuanMember);
        // getData is not called here; it is reached only through the refresh and load-more
        // listeners, which set page and isRefresh before it runs.
        refreshLoadmoreLayout.autoRefresh();
    }

    private void search() {

    }

    /**
     * Posts one page request of 20 rows for club id. The page number comes from the listeners. A
     * reply with AskServer.OK status goes to setSheTuanData, and any other status goes to
     * apiNotDone.
     */
    private void getData() {
        Map mps = askServer.getUserId();
        mps.put("assocId", id);
        mps.put("currentPage", page);
        mps.put("pageSize", 20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/association/getAssociationuserList",
                mps, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);

                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            setSheTuanData(objToMap(apiResultEntity.getData()));
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    // Runs for both refresh and load-more, so both indicators are closed whichever
                    // one started the request.
                    @Override
                    public void complete() {
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);
    }

    /**
     * Reads "managerUser" as a single map and "domeUser" as a map holding "rows" and "total". A
     * missing domeUser or rows counts as empty, so a page with no users still builds the headers.
     * A refresh rebuilds this order: optional empty row, then "0m" header and manager (only if
     * present), then "0u" header with total, then users. Example: one manager, total 45, 20 rows,
     * showOperate true gives 1 + 2 + 1 + 20 = 24 rows.
     */
    private void setSheTuanData(Map data) {
        if (data == null) return;
        List managerUserList = new ArrayList();
        List usersList = new ArrayList();
        Map managerUser = (Map) data.get("managerUser");
        if (managerUser != null) managerUserList.add(managerUser);
        Map domeUser = ((Map) data.get("domeUser"));
        if (domeUser == null) domeUser = new HashMap();
        List rows = (List) domeUser.get("rows");
        if (rows == null) rows = new ArrayList();
        usersList.addAll(rows);

        if (isRefresh) {
            list.clear();
            if (showOperate) {
                list.add(new HashMap());
            }
            if (managerUserList.size() != 0) {
                for (int i = 0; i < managerUserList.size(); i++) {
                    Map mp = (Map) managerUserList.get(i);
                    // Tags the manager like a normal member row but with role "1". The adapter and
                    // moveMapToUsers tell the two kinds apart by role.
                    mp.put("type", "1");
                    mp.put("role", "1");
                }
                Map os = new HashMap();
                os.put("type", "0m");
                os.put("name", "社长");
                list.add(os);
                list.addAll(managerUserList);
            }
            // If "total" is missing (null unboxing) or is not an Integer, the cast throws, the
            // exception is swallowed and the header shows 0.
            int num = 0;
            try {
                num = (int) domeUser.get("total");
            } catch (Exception e) {
            }
            Map userMap = new HashMap();
            userMap.put("type", "0u");
            userMap.put("name", "成员列表");
            userMap.put("num", num);
            list.add(userMap);
        }


        // Runs on every page, so appended rows are tagged the same way as the first page.
        for (int i = 0; i < usersList.size(); i++) {
            Map mp = (Map) usersList.get(i);
            mp.put("type", "1");
            mp.put("role", "0");
        }
        list.addAll(usersList);

        // A full notify, because a refresh may have replaced every row, including headers.
        adapterSheTuanMember.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes only from seeJinyan. Returning with RESULT_OK reloads the list,
        // because mute states may have changed on that screen.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                refreshLoadmoreLayout.autoRefresh();
            }
        }
    }

    /**
     * Opens the muted-member list for this club id, under the key "groupId", with request code 0.
     */
    public void seeJinyan() {
        Intent intent = new Intent(activity, ActivityBuluoJinyanList.class);
        intent.putExtra("groupId", id);
        startActivityForResult(intent, 0);
    }

    public void manageUser(Map mp) {
        showManageDialog(mp);
    }

    /**
     * Builds a bottom sheet whose options depend on the member's forbidType. "2" shows the five
     * mute choices and hides status6. Any other value hides those choices and shows status6 as a
     * state label. The sheet is taller when the five choices are shown.
     */
    private void showManageDialog(Map mp) {
        new InputManager(activity).hideSoftInput(50);
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();

        int finalHeight;
        if (("" + mp.get("forbidType")).equals("2"))
            finalHeight = ScreenUtil.dp2dx(activity, 500) + 7;
        else finalHeight = ScreenUtil.dp2dx(activity, 280) + 3;
        bottomSheetDialogHelper.show(activity, R.layout.dialog_manage_user, finalHeight, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                // Slides the sheet content up from finalHeight below its resting place to 0 over
                // 300 ms. It uses the same height the sheet was opened with.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", finalHeight, 0);
                animator.setDuration(300);
                animator.start();
                BaseTextView dialog_manage_user_status1 = view.findViewById(R.id.dialog_manage_user_status1);
                BaseTextView dialog_manage_user_status2 = view.findViewById(R.id.dialog_manage_user_status2);
                BaseTextView dialog_manage_user_status3 = view.findViewById(R.id.dialog_manage_user_status3);
                BaseTextView dialog_manage_user_status4 = view.findViewById(R.id.dialog_manage_user_status4);
                BaseTextView dialog_manage_user_status5 = view.findViewById(R.id.dialog_manage_user_status5);
                BaseTextView dialog_manage_user_status6 = view.findViewById(R.id.dialog_manage_user_status6);
                BaseTextView dialog_manage_user_setmanager = view.findViewById(R.id.dialog_manage_user_setmanager);
                BaseTextView dialog_manage_user_remove = view.findViewById(R.id.dialog_manage_user_remove);
                BaseTextView dialog_manage_user_cancel = view.findViewById(R.id.dialog_manage_user_cancel);

                // Captured once when the sheet opens. The status6 click below checks this copy,
                // not the map's current value.
                String forbidType = "" + mp.get("forbidType");

                if (forbidType.equals("2")) {
                    dialog_manage_user_status1.setVisibility(View.VISIBLE);
                    dialog_manage_user_status2.setVisibility(View.VISIBLE);
                    dialog_manage_user_status3.setVisibility(View.VISIBLE);
                    dialog_manage_user_status4.setVisibility(View.VISIBLE);
                    dialog_manage_user_status5.setVisibility(View.VISIBLE);
                    dialog_manage_user_status6.setVisibility(View.GONE);
                } else {
                    dialog_manage_user_status1.setVisibility(View.GONE);
                    dialog_manage_user_status2.setVisibility(View.GONE);
                    dialog_manage_user_status3.setVisibility(View.GONE);
                    dialog_manage_user_status4.setVisibility(View.GONE);
                    dialog_manage_user_status5.setVisibility(View.GONE);
                    dialog_manage_user_status6.setVisibility(View.VISIBLE);
                    // forbidType "0" shows status6 in gray, and the click handler ignores it. Any
                    // other non-"2" value, such as "1" after jinyanForever, shows it in orange and
                    // makes it act as the unmute button.
                    if (forbidType.equals("0")) {
                        dialog_manage_user_status6.setText("已禁言3天");
                        dialog_manage_user_status6.setTextColor(getResources().getColor(R.color.gray888888));
                    } else {

                        dialog_manage_user_status6.setText("解禁");
                        dialog_manage_user_status6.setTextColor(getResources().getColor(R.color.cheng));
                    }
                }

                dialog_manage_user_status1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jinyan3days(dialog_manage_user_status1, bottomSheetDialogHelper, mp);
                    }
                });
                dialog_manage_user_status2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jinyan1Month(dialog_manage_user_status1, bottomSheetDialogHelper, mp);
                    }
                });
                dialog_manage_user_status3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jinyan3Month(dialog_manage_user_status1, bottomSheetDialogHelper, mp);
                    }
                });
                dialog_manage_user_status4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jinyan6Month(dialog_manage_user_status1, bottomSheetDialogHelper, mp);
                    }
                });
                dialog_manage_user_status5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jinyanForever(bottomSheetDialogHelper, mp);
                    }
                });
                dialog_manage_user_status6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unmuting is offered only when the captured forbidType is neither "0" nor
                        // "2"; "2" never reaches here because status6 is hidden then.
                        if (!forbidType.equals("0")) {
                            jiejin(bottomSheetDialogHelper, mp);
                        }
                    }
                });
                dialog_manage_user_setmanager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setManager(bottomSheetDialogHelper, mp);
                    }
                });
                dialog_manage_user_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        remove(bottomSheetDialogHelper, mp);
                    }
                });
                dialog_manage_user_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialogHelper.dismiss();
                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully closed dismisses the dialog through the helper.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * Changes the "num" on the first "0u" header by one and redraws only that row, then stops
     * searching. If "num" is missing or not an Integer, the cast throws and the change is skipped
     * silently. With no "0u" header, nothing happens.
     */
    public void numChange(boolean isAdd) {
        //更新成员列表标题上的人数
        for (int i = 0; i < list.size(); i++) {
            Map item = (Map) list.get(i);
            if (("" + item.get("type")).equals("0u")) {
                try {
                    int num = (int) item.get("num");
                    if (isAdd) {
                        item.put("num", num + 1);
                    } else {
                        item.put("num", num - 1);
                    }
                    adapterSheTuanMember.notifyItemChanged(i);
                } catch (Exception e) {
                }
                return;
            }
        }
    }

    /**
     * Removes the member from group id on the server. On success it drops the row located by
     * indexOf, which matches by map equality, and lowers the member count by one.
     */
    private void remove(BottomSheetDialogHelper bottomSheetDialogHelper, Map mp) {
        bottomSheetDialogHelper.dismiss();
        Map mps = askServer.getUserId();
        mps.put("userId", "" + mp.get("userId"));
        mps.put("groupId", id);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/removeUserByGroup",
                mps, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);

                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(mp.get("nickName") + "已经被移除部落");
                            int index = list.indexOf(mp);
                            list.remove(index);
                            adapterSheTuanMember.notifyItemRemoved(index);
                            numChange(false);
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
     * Promotes a member with configType "0". On success the row moves under the manager header,
     * and the member count drops, since the "0u" count covers only ordinary members.
     */
    private void setManager(BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        bottomSheetDialogHelper.dismiss();
        Map mps = askServer.getUserId();
        mps.put("configUserId", "" + map.get("userId"));
        mps.put("groupId", id);
        mps.put("configType", "0");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/configTribeManagerInfo",
                mps, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);

                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(map.get("nickName") + "成为管理员");
                            moveMapToMags(map);
                            numChange(false);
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
     * Demotes a manager with configType "1", the same endpoint as setManager. On success the row
     * moves under the member header and the count rises by one. It does not dismiss a sheet, so it
     * is not called from showManageDialog.
     */
    public void cancelManager(Map map) {
        Map mps = askServer.getUserId();
        mps.put("configUserId", "" + map.get("userId"));
        mps.put("groupId", id);
        mps.put("configType", "1");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/configTribeManagerInfo",
                mps, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);

                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(map.get("nickName") + "不再是管理员");
                            moveMapToUsers(map);
                            numChange(true);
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
     * Sends mute code "1", and on success marks the member forbidType "1". The next sheet for this
     * member then shows status6 as the orange unmute action. The row itself is not redrawn.
     */
    private void jinyanForever(BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        bottomSheetDialogHelper.dismiss();
        Map mps = askServer.getUserId();
        mps.put("userId", "" + map.get("userId"));
        mps.put("tribeId", id);
        mps.put("type", "1");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/tabooTribeUserById",
                mps, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);

                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(map.get("nickName") + "已经被永久禁言");
                            // Only the map changes, so a reopened sheet reflects the new state
                            // without a reload.
                            map.put("forbidType", "1");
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
     * Sends mute code "0" for tribe id. On success it sets forbidType "0", so the next sheet shows
     * the gray label without an unmute action. The text-view argument is not used in the body.
     */
    private void jinyan3days(BaseTextView dialog_manage_user_status1, BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        bottomSheetDialogHelper.dismiss();
        Map mps = askServer.getUserId();
        mps.put("userId", "" + map.get("userId"));
        mps.put("tribeId", id);
        mps.put("type", "0");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/tabooTribeUserById",
                mps, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);

                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(map.get("nickName") + "已经被禁言3天");
                            map.put("forbidType", "0");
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
     * Same flow as jinyan3days with mute code "2". On success it also sets forbidType "0".
     */
    private void jinyan1Month(BaseTextView dialog_manage_user_status1, BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        bottomSheetDialogHelper.dismiss();
        Map mps = askServer.getUserId();
        mps.put("userId", "" + map.get("userId"));
        mps.put("tribeId", id);
        mps.put("type", "2");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/tabooTribeUserById",
                mps, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);

                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(map.get("nickName") + "已经被禁言1个月");
                            map.put("forbidType", "0");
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
     * Same flow with mute code "3". On success it sets forbidType "0".
     */
    private void jinyan3Month(BaseTextView dialog_manage_user_status1, BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        bottomSheetDialogHelper.dismiss();
        Map mps = askServer.getUserId();
        mps.put("userId", "" + map.get("userId"));
        mps.put("tribeId", id);
        mps.put("type", "3");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/tabooTribeUserById",
                mps, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);

                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(map.get("nickName") + "已经被禁言3个月");
                            map.put("forbidType", "0");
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
     * Same flow with mute code "4". On success it sets forbidType "0".
     */
    private void jinyan6Month(BaseTextView dialog_manage_user_status1, BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        bottomSheetDialogHelper.dismiss();
        Map mps = askServer.getUserId();
        mps.put("userId", "" + map.get("userId"));
        mps.put("tribeId", id);
        mps.put("type", "4");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/tabooTribeUserById",
                mps, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);

                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(map.get("nickName") + "已经被禁言6个月");
                            map.put("forbidType", "0");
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
     * Lifts a mute and sets forbidType back to "2", so the next sheet offers the five mute choices
     * again. It sends the member map's own groupId rather than id. A loading indicator is shown
     * before the request, and complete hides it on success and failure alike.
     */
    public void jiejin(BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        bottomSheetDialogHelper.dismiss();
        Map mps = askServer.getUserId();
        mps.put("userId", "" + map.get("userId"));
        mps.put("groupId", map.get("groupId"));
        showLoading();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/openSeasonUserById",
                mps, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            map.put("forbidType", "2");
                            ToastUtil.showToast("解禁成功");
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                        stopLoading();
                    }
                }, 0);
    }

    /**
     * Marks the member role "1" and places it directly after the "0m" header. With both headers
     * present, the row is removed first and the headers are searched again, because removal can
     * shift the manager header index. If one header is missing, it is inserted and the method
     * calls itself once; that second pass then finds both headers. With neither header, nothing
     * moves.
     */
    private void moveMapToMags(Map map) {
        map.put("role", "1");
        int[] ints = findLables();
        if (ints[0] != -1 && ints[1] != -1) {
            //都存在
            int index = list.indexOf(map);
            list.remove(index);
            adapterSheTuanMember.notifyItemRemoved(index);
            int[] ints1 = findLables();
            // Example: headers at 1 and 3, member at 6. After removal the headers are still at 1
            // and 3, so the row is inserted at 2 and the member header moves to 4.
            list.add(ints1[0] + 1, map);
            adapterSheTuanMember.notifyItemInserted(ints1[0] + 1);
        } else if (ints[0] == -1 && ints[1] != -1) {
            //只有普通成员
            Map os = new HashMap();
            os.put("type", "0m");
            os.put("name", "管理员");
            // The new "0m" header is inserted where the "0u" header stood, which pushes the member
            // section down one row.
            list.add(ints[1], os);
            adapterSheTuanMember.notifyItemInserted(ints[1]);
            moveMapToMags(map);
        } else if (ints[0] != -1 && ints[1] == -1) {
            //只有管理员
            Map os = new HashMap();
            os.put("type", "0u");
            os.put("name", "成员列表");
            // The new "0u" header is appended at the end, below the managers.
            list.add(os);
            adapterSheTuanMember.notifyItemInserted(list.indexOf(os));
            moveMapToMags(map);
        }
    }

    /**
     * Mirror of moveMapToMags: sets role "0" and reinserts the row directly after the "0u" header,
     * becoming the first ordinary member. Missing headers are added the same way, followed by one
     * call to itself.
     */
    private void moveMapToUsers(Map map) {
        map.put("role", "0");
        int[] ints = findLables();
        if (ints[0] != -1 && ints[1] != -1) {
            //都存在
            int index = list.indexOf(map);
            list.remove(index);
            adapterSheTuanMember.notifyItemRemoved(index);
            int[] ints1 = findLables();
            // Example: headers at 1 and 4, manager at 2. After removal the member header is at 3,
            // so the row goes to 4, just below it.
            list.add(ints1[1] + 1, map);
            adapterSheTuanMember.notifyItemInserted(ints1[1] + 1);
        } else if (ints[0] == -1 && ints[1] != -1) {
            //只有普通成员
            Map os = new HashMap();
            os.put("type", "0m");
            os.put("name", "管理员");
            list.add(ints[1], os);
            adapterSheTuanMember.notifyItemInserted(ints[1]);
            moveMapToUsers(map);
        } else if (ints[0] != -1 && ints[1] == -1) {
            //只有管理员
            Map os = new HashMap();
            os.put("type", "0u");
            os.put("name", "成员列表");
            list.add(os);
            adapterSheTuanMember.notifyItemInserted(list.indexOf(os));
            moveMapToUsers(map);
        }
    }

    /**
     * Returns {manager header index, member header index}, with -1 for a missing header. The scan
     * covers the whole list, so if a header type repeats, its last index is returned. Rows without
     * a type, such as the empty leading row, read as "null" and are skipped.
     */
    private int[] findLables() {
        int mangagerLabels = -1;
        int userLabels = -1;
        for (int i = 0; i < list.size(); i++) {
            Map os = (Map) list.get(i);
            String type = "" + os.get("type");
            if (type.equals("0m")) {
                mangagerLabels = i;
            } else if (type.equals("0u")) {
                userLabels = i;
            }
        }
        return new int[]{mangagerLabels, userLabels};
    }
}
