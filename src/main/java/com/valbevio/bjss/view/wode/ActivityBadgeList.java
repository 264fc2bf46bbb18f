/*
 * Shows a user's honor badges in a two-column grid and, in giving mode, lets the viewer confirm
 * and send a chosen badge to another user. show or showGiving put userId, and optionally
 * sendUserId and isSend, into the intent. setFieldData reads them and derives isSelf by comparing
 * userId with the logged-in user. initData uses isSelf to show or hide the header controls. Each
 * onResume refetches the full list, which setData replaces. giving takes a badge row map and
 * either opens a confirmation dialog that posts the gift or opens ActivityGivingBadge for that
 * badge.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterBadgeList;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 荣誉徽章
 */
public class ActivityBadgeList extends BaseActivity {
    private RecyclerView activity_blacklist_rv;
    private AdapterBadgeList adapterBadgeList;
    /**
     * Badge row maps shared with the adapter; setData clears and refills this one instance.
     */
    private List list;
    /**
     * Owner of the listed badges; stays "" until setFieldData reads the intent.
     */
    private String userId = "";
    /**
     * Recipient for a gift; set only in giving mode.
     */
    private String sendUserId = "";
    /**
     * Giving mode switch; decides which path giving takes.
     */
    private boolean isSend = false;
    /**
     * True only when the listed badges belong to the logged-in user.
     */
    private boolean isSelf;
    private RelativeLayout ui_header_titleBar_rules;
    private RelativeLayout ui_header_titleBar_rightrl;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_badge_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("\u8363\u8a89\u5fbd\u7ae0", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right header action opens ActivityMyBadge for the same userId with 0 as its
                // second argument.
                ActivityMyBadge.show(activity, userId, 0);
            }
        });
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        ui_header_titleBar_rules = findViewById(R.id.ui_header_titleBar_rules);
        // Two columns laid out vertically, so badges fill rows left to right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        activity_blacklist_rv.setLayoutManager(gridLayoutManager);
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
    }

    public static void show(Context context, String userId) {
        Intent intent = new Intent(context, ActivityBadgeList.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }
    /**
     * Giving launcher: userId is whose badges are listed, and sendUserId is who receives the
     * chosen one.
     */
    public static void showGiving(Context context, String userId,String sendUserId) {
        Intent intent = new Intent(context, ActivityBadgeList.class);
        intent.putExtra("userId", userId);
        intent.putExtra("sendUserId", sendUserId);
        intent.putExtra("isSend", true);
        context.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        ui_header_titleBar_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rule page with this screen's fixed rule key.
                ActivityRule.show(activity, "17");
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("userId");
        isSend = getIntent().getBooleanExtra("isSend", false);
        if (isSend) {
            // Outside giving mode, sendUserId keeps its "" default.
            sendUserId = getIntent().getStringExtra("sendUserId");
        }
        // The call is made on the logged-in id, so a missing userId gives false here rather than
        // throwing.
        isSelf = spUtil.getUserId().equals(userId);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterBadgeList = new AdapterBadgeList(activity, list);
        // Same comparison as isSelf; it tells the adapter whether these are the viewer's own
        // badges.
        adapterBadgeList.setSelf(spUtil.getUserId().equals(userId));
        activity_blacklist_rv.setAdapter(adapterBadgeList);
        // The rules button and the right header action appear only on the viewer's own badge list.
        ui_header_titleBar_rules.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        ui_header_titleBar_rightrl.setVisibility(isSelf ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the badge pages shows the current state.
        // There is no paging; the whole list is fetched each time.
        getData();
    }

    private void getData() {
        Map<String, Object> map_json = askServer.getUserId();
        // queryUserId selects whose badges are returned; the caller's own id comes from getUserId.
        map_json.put("queryUserId", userId);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/badgeHonor/getAllBadgeHonorList", map_json, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity result = (ApiResultEntity) object;
                if (result.getStatus() == AskServer.OK) {
                    setData(objToMap(result.getData()));
                } else {
                    apiNotDone(result);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    private void setData(Map map) {
        if (map == null) return;
        List rowsList = (List) map.get("rows");
        if (rowsList == null) return;
        // Always a full replace, because each request returns the complete list.
        list.clear();
        list.addAll(rowsList);
        adapterBadgeList.notifyDataSetChanged();
    }

    public void giving(Map map) {
        // In giving mode the badge goes to sendUserId after confirmation. Otherwise the giving
        // page opens for this badge.
        if (isSend) {
            toastGiving(map);
        } else {
            // Appending "" turns a missing badgeId or badgeName into the text "null" instead of
            // throwing.
            ActivityGivingBadge.show(activity, map.get("badgeId") + "", map.get("badgeName") + "");
        }
    }
    private void toastGiving(Map data) {
        // Builds a confirm dialog from a shared alert layout. The title, the message with the
        // badge name inserted, and both button labels are set here.
        DiyDialog.show(activity, R.layout.dialog_alert_contont, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView text_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView text_ok = view.findViewById(R.id.dialog_alert_ok);
                BaseTextView con = view.findViewById(R.id.dialog_alert_con);
                title.setText("\u786e\u8ba4\u8d60\u9001\u5417\uff1f");
                con.setText("\u786e\u8ba4\u628a" + data.get("badgeName") + "\u8d60\u9001\u7ed9\n\u5fc5\u53cb\u5417\uff1f");
                text_no.setText("\u53d6\u6d88");
                text_ok.setText("\u786e\u8ba4\u8d60\u9001");
                text_no.setTextColor(getResources().getColor(R.color.textblack));
                text_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                    }
                });
                text_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // givingPost only starts an asynchronous request, so the dialog closes at
                        // once and the result arrives later as a toast.
                        givingPost(data);
                        diyDialog.dismiss();
                    }
                });
            }
        }, true);
    }

    private void givingPost(Map data) {
        Map<String, Object> map_json = askServer.getUserId();
        // The recipient is sendUserId from the intent, and the badge id is sent as a string.
        map_json.put("recipientUserId", sendUserId);
        map_json.put("badgeId", data.get("badgeId") + "");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/badgeHonor/giverBadgeHonor", map_json, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity result = (ApiResultEntity) object;
                if (result.getStatus() == AskServer.OK) {
                    // On success only the server's message is shown; the badge list is not
                    // reloaded here.
                    ToastUtil.showToast(result.getMsg());
                } else {
                    apiNotDone(result);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }
}
