/*
 * Shows the members of one tribe as a paged list and, when opened with showOperate, lets the
 * viewer mute, unmute, promote, demote or remove members. getData posts the page number and search
 * key and hands the reply to setBuluoData, which rebuilds the shared list on a refresh and appends
 * to it on a load-more, guided by the page and isRefresh fields that the refresh listeners set.
 * The list mixes header rows typed "0m" (managers) and "0u" (ordinary members, carrying a num
 * count) with member rows typed "1". findLables locates those headers so that moveMapToMags and
 * moveMapToUsers can move a row between sections. Each management action posts one request and, on
 * success, edits the member's map in place; promotions, demotions and removals also move rows and
 * adjust the "0u" count.
 */
package com.valbevio.bjss.view.buluo;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterBuluoMember;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityBuluoMember extends BaseActivity {
    private BaseRecyclerView activity_buluo_member_rv;
    private AdapterBuluoMember adapterBuluoMember;
    /**
     * Backing rows handed to the adapter in initData: an optional empty placeholder map, the "0m"
     * and "0u" header maps, and member maps. Every change here is followed by a notify call on
     * adapterBuluoMember so the view stays in step with the list.
     */
    private List list;

    /**
     * Read from the intent; it decides whether the right title button shows, whether the
     * placeholder row is added on refresh and whether the adapter runs in operate mode.
     */
    private boolean showOperate = false;

    /**
     * Group id sent as groupId or tribeId in every request; it becomes the text "null" when the
     * intent carries no id, because of the string concatenation in setFieldData.
     */
    private String id = "";
    private List mags = new ArrayList();

    private BaseEditText activity_search_user_et;
    private RelativeLayout rl_search_user_et;
    /**
     * Search key sent with every page request; it stays empty until the user submits a search, and
     * a later refresh keeps using the last submitted text.
     */
    private String content = "";

    /**
     * Entry point for other screens; the three extras set here are the only inputs this screen
     * reads from its intent.
     */
    public static void showBuluoMember(Context activity, String id, boolean showOperate, String tribeType) {
        Intent intent = new Intent(activity, ActivityBuluoMember.class);
        intent.putExtra("id", id);
        intent.putExtra("showOperate", showOperate);
        intent.putExtra("tribeType", tribeType);
        activity.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buluo_member);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The right title button only reveals the search bar; the search itself runs when the
        // keyboard's search action fires.
        setTitleParams("", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });

        activity_search_user_et = findViewById(R.id.activity_search_user_et);
        rl_search_user_et = findViewById(R.id.rl_search_user_et);

        activity_buluo_member_rv = findViewById(R.id.activity_buluo_member_rv);
        activity_buluo_member_rv.setLayoutManager(new LinearLayoutManager(activity));
        PinnedHeaderItemDecoration decoration = new PinnedHeaderItemDecoration.Builder(0)
                .create();
        activity_buluo_member_rv.addItemDecoration(decoration);

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);

        activity_search_user_et.showSearchOnKeyboard();
        activity_search_user_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the search action, the keyboard is hidden, the typed text is stored in
                // content before the refresh starts so getData sends it, and the bar is hidden
                // again. Returning true consumes the action, and any other action falls through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    inputManager.hideSoftInput();
                    content = activity_search_user_et.getText().toString();

                    refreshLoadmoreLayout.autoRefresh();

                    rl_search_user_et.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // A refresh restarts at page 1 and marks isRefresh, so setBuluoData clears the list and
        // rebuilds the headers rather than appending.
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        // A load-more advances page before fetching; getData rolls this back on failure, so the
        // next attempt requests the same page again.
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                page++;
                isRefresh = false;
                getData();
            }
        });
    }


    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Concatenating with "" turns a missing extra into the text "null" instead of a null
        // reference.
        id = "" + getIntent().getStringExtra("id");
        showOperate = getIntent().getBooleanExtra("showOperate", false);
        // The right title area holds the search button, so search is offered only in operate mode.
        if (showOperate) {
            findViewById(R.id.ui_header_titleBar_rightrl).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ui_header_titleBar_rightrl).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A new list is created here and shared with the adapter; setBuluoData later clears and
        // refills this same instance rather than replacing it.
        list = new ArrayList();
        adapterBuluoMember = new AdapterBuluoMember(activity, list);
        adapterBuluoMember.setShowOperate(showOperate);
        activity_buluo_member_rv.setAdapter(adapterBuluoMember);

        // The first page loads as soon as the adapter is attached.
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData() {
        // The request map starts from askServer.getUserId() and gains the group, page and search
        // key; pageSize is fixed at 20 rows.
        Map map = askServer.getUserId();
        map.put("groupId", id);
        map.put("currentPage", page);
        map.put("pageSize", 20);
        map.put("searchKey", content);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/getMyTribeUserListByPage", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Only a load-more advanced page, so only it is stepped back; a refresh already
                // sits at page 1.
                if (!isRefresh) page--;
                onFailer(call, e, response);
            }

            @Override
            public void success(Object responseEntityToEntity) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) responseEntityToEntity;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    // A successful reply is converted to a map and handed to setBuluoData; a
                    // non-OK status rolls back page like a network failure does.
                    Map data = objToMap(apiResultEntity.getData());
                    setBuluoData(data);
                } else {
                    if (!isRefresh) page--;
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // One callback serves both refresh and load-more, so both indicators are finished
                // regardless of which one started the request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setBuluoData(Map data) {
        if (data == null) return;
        // total stays 0 when the key is missing or is not an Integer, since the cast then throws
        // and the exception is ignored.
        int total = 0;
        try {
            total = (int) data.get("total");
        } catch (Exception e) {

        }
        List rows = (List) data.get("rows");
        // With no rows, the list and adapter are left untouched, even on a refresh.
        if (rows == null) return;
        // tribeType is copied onto every row so each item carries it; a missing extra yields the
        // text "null".
        String tribeType = "" + getIntent().getStringExtra("tribeType");

        List<Map> mags = new ArrayList<>();
        List<Map> users = new ArrayList<>();

        //设置tribeType
        for (int i = 0; i < rows.size(); i++) {
            ((Map) rows.get(i)).put("tribeType", tribeType);
        }

        // Rows are split by role: "1" goes to managers and "0" to ordinary members, and rows with
        // any other role are dropped.
        for (int i = 0; i < rows.size(); i++) {
            Map docMap = (Map) rows.get(i);

            String role = "" + docMap.get("role");
            if (role.equals("1")) {
                mags.add(docMap);
            } else if (role.equals("0")) {
                users.add(docMap);
            }
        }

        // Headers and managers are only written on a refresh; a load-more page contributes only
        // its ordinary members, which are appended below the existing rows.
        if (isRefresh) {
            list.clear();
            // In operate mode an empty map takes the first position, ahead of every header.
            if (showOperate) {
                list.add(new HashMap());
            }
            // The "0m" header is added only when the page holds at least one manager, so
            // findLables may report it missing later.
            if (mags.size() != 0) {
                for (int i = 0; i < mags.size(); i++) {
                    Map map = mags.get(i);
                    map.put("type", "1");
                    map.put("role", "1");
                }

                Map m = new HashMap();
                m.put("type", "0m");
                m.put("name", "酋长");
                list.add(m);
                list.addAll(mags);
            }

            Map m = new HashMap();
            m.put("type", "0u");
            m.put("name", "必友");
            // The "0u" count excludes managers: with total 25 and 2 managers on the first page,
            // num is 23. This header is always present after a refresh.
            m.put("num", total - mags.size());
            list.add(m);
        }
        // Each member row gets type "1", and role is rewritten as the text "0", matching the
        // managers' role "1" set above.
        for (int i = 0; i < users.size(); i++) {
            Map map = users.get(i);
            map.put("type", "1");
            map.put("role", "0");
        }
        list.addAll(users);

        adapterBuluoMember.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from seeJinyan; a RESULT_OK return reloads the whole list from page
        // 1.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                refreshLoadmoreLayout.autoRefresh();
            }
        }
    }

    /*
    顶部成员搜索
     */
    private void search() {
        // Only the bar is shown here; the query is taken from the editor's search action.
        rl_search_user_et.setVisibility(View.VISIBLE);
    }

    /*
    查看禁言列表
     */
    public void seeJinyan() {
        // The result is handled in onActivityResult under request code 0.
        Intent intent = new Intent(activity, ActivityBuluoJinyanList.class);
        intent.putExtra("groupId", id);
        startActivityForResult(intent, 0);
    }

    /*
    管理每一个用户
     */
    public void manageUser(Map map) {
        showManageDialog(map);
    }

    private void showManageDialog(Map map) {
        // The keyboard is hidden before the sheet opens.
        new InputManager(activity).hideSoftInput(50);
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // The sheet is taller (500 dp instead of 280 dp) when forbidType is "2", because that
        // state shows the five mute options instead of a single status row.
        int height = 280;
        String forbidType = "" + map.get("forbidType");
        if (forbidType.equals("2")) {
            height = 500;
        }
        // finalHeight is converted from dp to pixels and then padded by a few extra pixels; the
        // same value also drives the slide-in distance.
        final int finalHeight = ScreenUtil.dp2dx(activity, height) + (forbidType.equals("2") ? 7 : 3);
        bottomSheetDialogHelper.show(activity, R.layout.dialog_manage_user, finalHeight, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View bottomSheet) {
                // The sheet starts shifted down by its own height and slides to its resting place
                // over 300 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(bottomSheet, "translationY", finalHeight, 0);
                animator.setDuration(300);
                animator.start();

                BaseTextView dialog_manage_user_status1 = bottomSheet.findViewById(R.id.dialog_manage_user_status1);
                BaseTextView dialog_manage_user_status2 = bottomSheet.findViewById(R.id.dialog_manage_user_status2);
                BaseTextView dialog_manage_user_status3 = bottomSheet.findViewById(R.id.dialog_manage_user_status3);
                BaseTextView dialog_manage_user_status4 = bottomSheet.findViewById(R.id.dialog_manage_user_status4);
                BaseTextView dialog_manage_user_status5 = bottomSheet.findViewById(R.id.dialog_manage_user_status5);
                BaseTextView dialog_manage_user_status6 = bottomSheet.findViewById(R.id.dialog_manage_user_status6);
                BaseTextView dialog_manage_user_setmanager = bottomSheet.findViewById(R.id.dialog_manage_user_setmanager);
                BaseTextView dialog_manage_user_remove = bottomSheet.findViewById(R.id.dialog_manage_user_remove);
                BaseTextView dialog_manage_user_cancel = bottomSheet.findViewById(R.id.dialog_manage_user_cancel);

                // forbidType is read once when the sheet is built; the click handlers below use
                // this captured value, not any change made later to the map.
                String forbidType = "" + map.get("forbidType");
                // "2" means not muted, so the five mute durations are offered. Any other value
                // shows a single status row: "0" shows the 3-day mute notice in gray, and the
                // other values show an unmute action.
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
                    if (forbidType.equals("0")) {
                        dialog_manage_user_status6.setText("已禁言3天");
                        dialog_manage_user_status6.setTextColor(getResources().getColor(R.color.gray888888));
                    } else {
                        dialog_manage_user_status6.setText("解禁");
                        dialog_manage_user_status6.setTextColor(getResources().getColor(R.color.cheng));
                    }
                }


                // Buttons 1 to 5 map to the 3-day, 1-month, 3-month, 6-month and permanent mutes.
                // Each handler dismisses the sheet before its request starts.
                dialog_manage_user_status1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jinyan3days(dialog_manage_user_status1, bottomSheetDialogHelper, map);
                    }
                });
                dialog_manage_user_status2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jinyan1Month(dialog_manage_user_status1, bottomSheetDialogHelper, map);
                    }
                });
                dialog_manage_user_status3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jinyan3Month(dialog_manage_user_status1, bottomSheetDialogHelper, map);
                    }
                });
                dialog_manage_user_status4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jinyan6Month(dialog_manage_user_status1, bottomSheetDialogHelper, map);
                    }
                });
                dialog_manage_user_status5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jinyanForever(bottomSheetDialogHelper, map);
                    }
                });
                dialog_manage_user_status6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A 3-day mute cannot be lifted from here; the row only shows the notice
                        // and the click does nothing.
                        if (!forbidType.equals("0")) {
                            jiejin(bottomSheetDialogHelper, map);
                        }
                    }
                });

                dialog_manage_user_setmanager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setManager(bottomSheetDialogHelper, map);
                    }
                });
                dialog_manage_user_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        remove(bottomSheetDialogHelper, map);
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
                // Swiping the sheet fully down dismisses the dialog.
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
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
    }

    /*
    成员数量改变，更新UI
     */
    public void numChange(boolean add) {
        // Only the first "0u" header is adjusted. A header without an Integer num, such as one
        // added by moveMapToMags, throws on the cast and is left unchanged, and the loop still
        // stops there.
        for (int i = 0; i < list.size(); i++) {
            Map item = (Map) list.get(i);
            String type = "" + item.get("type");
            if (type.equals("0u")) {
                try {
                    int num = (int) item.get("num");
                    if (add) {
                        item.put("num", num + 1);
                    } else {
                        item.put("num", num - 1);
                    }
                    adapterBuluoMember.notifyItemChanged(i);
                } catch (Exception e) {

                }
                break;
            }
        }
    }

    /*
    移除部落
     */
    private void remove(BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        // The sheet is dismissed before the request, so a failure is reported only through
        // onFailer or apiNotDone.
        bottomSheetDialogHelper.dismiss();

        Map params = askServer.getUserId();
        params.put("userId", "" + map.get("userId"));
        params.put("groupId", id);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/removeUserByGroup", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object responseEntityToEntity) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) responseEntityToEntity;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("" + map.get("nickName") + "已经被移除部落");

                    // indexOf compares maps by content, so this finds the first row equal to map;
                    // none is found once a reload has replaced the list. The position is taken
                    // before removal so the adapter can be told which item went.
                    int removeFrom = list.indexOf(map);
                    if (removeFrom >= 0) {
                        list.remove(removeFrom);
                        adapterBuluoMember.notifyItemRemoved(removeFrom);
                    }

                    // The removed member was counted under "0u", so that count drops by one.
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

    /*
    设置管理员
     */
    private void setManager(BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        bottomSheetDialogHelper.dismiss();

        Map params = askServer.getUserId();
        params.put("configUserId", "" + map.get("userId"));
        params.put("groupId", id);
        // configType "0" promotes the member; cancelManager sends "1" to the same endpoint to
        // demote.
        params.put("configType", "0");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/configTribeManagerInfo", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object responseEntityToEntity) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) responseEntityToEntity;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("" + map.get("nickName") + "成为管理员");

                    moveMapToMags(map);

                    // num counts only non-managers, so a promotion lowers it by one.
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

    /*
    取消管理员
     */
    public void cancelManager(Map map) {
        // Unlike the other actions, this one opens no sheet; on success the row moves back below
        // the "0u" header and the count rises by one.
        Map params = askServer.getUserId();
        params.put("configUserId", "" + map.get("userId"));
        params.put("groupId", id);
        params.put("configType", "1");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/configTribeManagerInfo", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object responseEntityToEntity) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) responseEntityToEntity;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("" + map.get("nickName") + "不再是管理员");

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

    /*
    禁言
     */
    private void jinyanForever(BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        bottomSheetDialogHelper.dismiss();

        Map params = askServer.getUserId();
        params.put("userId", "" + map.get("userId"));
        params.put("tribeId", id);
        // Request type "1" is the permanent mute, stored locally as forbidType "1". That value
        // leads showManageDialog to offer the unmute action next time.
        params.put("type", "1");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/tabooTribeUserById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object responseEntityToEntity) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) responseEntityToEntity;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("" + map.get("nickName") + "已经被永久禁言");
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

    private void jinyan3days(BaseTextView dialog_manage_user_status1, BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        bottomSheetDialogHelper.dismiss();

        Map params = askServer.getUserId();
        params.put("userId", "" + map.get("userId"));
        params.put("tribeId", id);
        // Request type "0" (3 days) is stored as forbidType "0", which the sheet shows as a notice
        // that cannot be lifted.
        params.put("type", "0");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/tabooTribeUserById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object responseEntityToEntity) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) responseEntityToEntity;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("" + map.get("nickName") + "已经被禁言3天");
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

    private void jinyan1Month(BaseTextView dialog_manage_user_status2, BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        bottomSheetDialogHelper.dismiss();

        Map params = askServer.getUserId();
        params.put("userId", "" + map.get("userId"));
        params.put("tribeId", id);
        // The request type and stored state differ here: type "2" (one month) is stored as
        // forbidType "3".
        params.put("type", "2");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/tabooTribeUserById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object responseEntityToEntity) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) responseEntityToEntity;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("" + map.get("nickName") + "已经被禁言1个月");
                    map.put("forbidType", "3");
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void jinyan3Month(BaseTextView dialog_manage_user_status3, BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        bottomSheetDialogHelper.dismiss();

        Map params = askServer.getUserId();
        params.put("userId", "" + map.get("userId"));
        params.put("tribeId", id);
        // Type "3" (three months) is stored as forbidType "4".
        params.put("type", "3");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/tabooTribeUserById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object responseEntityToEntity) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) responseEntityToEntity;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("" + map.get("nickName") + "已经被禁言3个月");
                    map.put("forbidType", "4");
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void jinyan6Month(BaseTextView dialog_manage_user_status4, BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        bottomSheetDialogHelper.dismiss();

        Map params = askServer.getUserId();
        params.put("userId", "" + map.get("userId"));
        params.put("tribeId", id);
        // Type "4" (six months) is stored as forbidType "5". None of these mute calls refresh the
        // adapter; only the next sheet reads the new value.
        params.put("type", "4");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/tabooTribeUserById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object responseEntityToEntity) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) responseEntityToEntity;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("" + map.get("nickName") + "已经被禁言6个月");
                    map.put("forbidType", "5");
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /*
    去解禁
     */
    public void jiejin(BottomSheetDialogHelper bottomSheetDialogHelper, Map map) {
        bottomSheetDialogHelper.dismiss();

        Map params = askServer.getUserId();
        params.put("userId", "" + map.get("userId"));
        // groupId comes from the member row itself, not from the screen's id field.
        params.put("groupId", map.get("groupId"));
        // The loading indicator shown here is stopped in complete, so it closes on success and on
        // failure alike.
        showLoading();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/openSeasonUserById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object responseEntityToEntity) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) responseEntityToEntity;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    // "2" marks the member as not muted, so the next sheet offers the mute
                    // durations again.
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

    /*
    将需要设置为管理员的用户移动到管理员模块
     */
    private void moveMapToMags(Map docMap) {
        // contains uses map equality, so any row with equal content counts; once a reload has
        // replaced the rows, the move is skipped.
        if (!list.contains(docMap)) return;
        // role is changed before the move so the row reads as a manager wherever it ends up. If
        // neither header exists, this change is the only effect.
        docMap.put("role", "1");
        int[] labelIndexes = findLables();
        // With both headers present, the row is removed first and the headers are located again,
        // since removing a row above the "0u" header shifts it up. Example: [placeholder, 0m, A,
        // 0u, u1, u2] moving u2 gives [placeholder, 0m, u2, A, 0u, u1].
        if (labelIndexes[0] != -1 && labelIndexes[1] != -1) {
            int removeFrom = list.indexOf(docMap);
            list.remove(removeFrom);
            adapterBuluoMember.notifyItemRemoved(removeFrom);

            labelIndexes = findLables();
            list.add(labelIndexes[0] + 1, docMap);
            adapterBuluoMember.notifyItemInserted(labelIndexes[0] + 1);
        } else if (labelIndexes[0] == -1 && labelIndexes[1] != -1) {
            Map m = new HashMap();
            m.put("type", "0m");
            m.put("name", "酋长");
            list.add(labelIndexes[1], m);
            adapterBuluoMember.notifyItemInserted(labelIndexes[1]);

            moveMapToMags(docMap);
        } else if (labelIndexes[0] != -1 && labelIndexes[1] == -1) {
            Map m = new HashMap();
            m.put("type", "0u");
            m.put("name", "成员列表");
            list.add(m);
            adapterBuluoMember.notifyItemInserted(list.indexOf(m));

            moveMapToMags(docMap);
        }
    }

    /*
    将需要取消设置的管理员放回到成员模块
     */
    private void moveMapToUsers(Map docMap) {
        if (!list.contains(docMap)) return;
        docMap.put("role", "0");
        int[] labelIndexes = findLables();
        // Same scheme as moveMapToMags, but the row goes just after the "0u" header, to the top of
        // the ordinary members. Example: [0m, A, B, 0u, u1] moving A gives [0m, B, 0u, A, u1].
        if (labelIndexes[0] != -1 && labelIndexes[1] != -1) {
            int removeFrom = list.indexOf(docMap);
            list.remove(removeFrom);
            adapterBuluoMember.notifyItemRemoved(removeFrom);

            labelIndexes = findLables();
            list.add(labelIndexes[1] + 1, docMap);
            adapterBuluoMember.notifyItemInserted(labelIndexes[1] + 1);
        } else if (labelIndexes[0] == -1 && labelIndexes[1] != -1) {
            Map m = new HashMap();
            m.put("type", "0m");
            m.put("name", "酋长");
            list.add(labelIndexes[1], m);
            adapterBuluoMember.notifyItemInserted(labelIndexes[1]);

            moveMapToUsers(docMap);
        } else if (labelIndexes[0] != -1 && labelIndexes[1] == -1) {
            Map m = new HashMap();
            m.put("type", "0u");
            m.put("name", "成员列表");
            list.add(m);
            adapterBuluoMember.notifyItemInserted(list.indexOf(m));

            moveMapToUsers(docMap);
        }
    }

    /**
     * Returns the "0m" header index in slot 0 and the "0u" header index in slot 1, or -1 for a
     * header that is absent. The whole list is scanned, so if a type appears twice, the last
     * position wins.
     */
    private int[] findLables() {
        int[] labelIndexes = new int[2];
        labelIndexes[0] = -1;
        labelIndexes[1] = -1;
        for (int i = 0; i < list.size(); i++) {
            Map itemMap = (Map) list.get(i);
            String type = "" + itemMap.get("type");
            if (type.equals("0m")) {
                labelIndexes[0] = i;
            } else if (type.equals("0u")) {
                labelIndexes[1] = i;
            }
        }
        return labelIndexes;
    }

}
