/*
 * Shows a paged, searchable list of users fetched from the server and lets the current user give a
 * badge to one of them after a confirmation dialog; a second launch mode shows a success panel
 * instead of the list. show passes the badge id and name as intent extras, while showSuccess
 * passes only a flag; setFieldData reads these extras and initData picks the panel.
 * Pull-to-refresh, load-more, the keyboard search key and emptying the search box all set page and
 * isRefresh and then call getFocusData, whose response setFocusData merges into the shared list.
 * giving opens the dialog, and givingPost sends the badge to the chosen user's id.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterGivingUser;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityGivingBadge extends BaseActivity {
    private RecyclerView activity_blacklist_rv;
    private AdapterGivingUser adapterGivingUser;
    /**
     * list backs the adapter and is cleared on each refresh; searchUser receives the same rows but
     * is only ever appended to.
     */
    private List list, searchUser;
    /**
     * Overwritten from the intent in setFieldData; when launched through showSuccess these extras
     * are absent, so getStringExtra replaces the empty defaults with null.
     */
    private String badgeId = "", badgeName = "";
    private TextView ui_header_titleBar_midtv;
    /**
     * True only when launched through showSuccess; initData uses it to choose the success panel
     * over the list.
     */
    private boolean showSuccess;
    private LinearLayout fragment_info_zhanwei_ll, fragment_giving;
    private BaseEditText activity_search_et;
    private TextView tv_clear_edt;
    private LinearLayout ll_data;
    /**
     * Sent with every page request and kept across load-more, so later pages match the same
     * search; it resets to empty when the box is emptied.
     */
    private String searchContent = "";

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_giving_badge);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("赠送必友", null, null);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        activity_blacklist_rv.setLayoutManager(manager);

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);

        activity_search_et = findViewById(R.id.activity_search_et);
        fragment_info_zhanwei_ll = findViewById(R.id.fragment_info_zhanwei_ll);
        tv_clear_edt = findViewById(R.id.tv_clear_edt);
        ll_data = findViewById(R.id.ll_data);
        fragment_giving = findViewById(R.id.fragment_giving);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
    }

    public static void show(Context context, String badgeId, String badgeName) {
        Intent intent = new Intent(context, ActivityGivingBadge.class);
        intent.putExtra("badgeId", badgeId);
        intent.putExtra("badgeName", badgeName);
        context.startActivity(intent);
    }

    public static void showSuccess(Context context) {
        Intent intent = new Intent(context, ActivityGivingBadge.class);
        intent.putExtra("showSuccess", true);
        context.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // Refresh restarts at page 1 and sets isRefresh so setFocusData replaces the rows
                // instead of appending them.
                page = 1;
                isRefresh = true;
                getFocusData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Load-more advances the page, and isRefresh false makes setFocusData append the
                // new rows to the current list.
                page++;
                isRefresh = false;
                getFocusData();
            }
        });


        activity_search_et.showSearchOnKeyboard();
        activity_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action runs a search; the text is taken untrimmed and
                // paging restarts at 1. Returning true consumes the action, and other actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    inputManager.hideSoftInput();
                    searchContent = activity_search_et.getText().toString();
                    page = 1;
                    isRefresh = true;
                    getFocusData();
                    return true;
                }
                return false;
            }
        });
        activity_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The trimmed text is tested, so a box holding only spaces counts as empty: the
                // clear button hides and the unfiltered list reloads from page 1. This is also the
                // path that reloads the list after onClick empties the box.
                if (TextUtils.isEmpty(activity_search_et.getText().toString().trim())) {
                    tv_clear_edt.setVisibility(View.GONE);
                    searchContent = "";
                    page = 1;
                    isRefresh = true;
                    getFocusData();
                } else {
                    tv_clear_edt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        setClickListener(tv_clear_edt,true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_clear_edt) {
            // Only empties the text; the reload comes from the text watcher seeing empty text.
            activity_search_et.setText("");
        }
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        badgeId = getIntent().getStringExtra("badgeId");
        badgeName = getIntent().getStringExtra("badgeName");
        showSuccess = getIntent().getBooleanExtra("showSuccess", false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        searchUser = new ArrayList();
        adapterGivingUser = new AdapterGivingUser(activity, list, this);
        activity_blacklist_rv.setAdapter(adapterGivingUser);
        refreshLoadmoreLayout.autoRefresh();

        // In success mode the title is blank and only fragment_giving shows; otherwise the title
        // is set again and only the list area ll_data shows.
        ui_header_titleBar_midtv.setText(showSuccess ? "" : "赠送必友");
        if (showSuccess) {
            fragment_giving.setVisibility(View.VISIBLE);
            ll_data.setVisibility(View.GONE);
        } else {
            fragment_giving.setVisibility(View.GONE);
            ll_data.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests one page of 20 users for the current page and searchContent. Callers must set page
     * and isRefresh before calling, because setFocusData reads isRefresh when the response
     * arrives. Non-OK statuses go to apiNotDone and transport failures to onFailer. complete stops
     * both the refresh and load-more indicators, whichever one started the request.
     */
    private void getFocusData() {
        Map map = askServer.getUserId();
        map.put("searchKey", searchContent);
        map.put("currentPage", page);
        map.put("pageSize", 20);
        String url = AskServer.url_pro + "/mycenter/getMyConcernUserPageList";
        askServer.request_content(activity, "POST_CONTENT", "api", url, map, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            setFocusData(objToMap(apiResultEntity.getData()));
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
     * Expects the user rows under "rows"; a null map or missing rows returns early and leaves the
     * list and the views unchanged.
     */
    private void setFocusData(Map data) {
        if (data == null) {
            return;
        }
        List tempList = (List) data.get("rows");
        if (tempList == null) {
            return;
        }

        // Example: a refresh returning 5 rows leaves 5 items, and a following load-more returning
        // 3 leaves 8.
        if (isRefresh) {
            list.clear();
        }
        list.addAll(tempList);
        searchUser.addAll(tempList);
        adapterGivingUser.notifyDataSetChanged();

        // The empty placeholder shows only when a refresh yields no rows; a load-more that adds
        // nothing keeps the list visible.
        if (isRefresh && list.size() == 0) {
            fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
            activity_blacklist_rv.setVisibility(View.GONE);
        } else {
            fragment_info_zhanwei_ll.setVisibility(View.GONE);
            activity_blacklist_rv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes one user row map. Cancelling only dismisses the dialog, while confirming calls
     * givingPost before dismissing, so nothing is sent unless the user confirms. The message
     * embeds badgeName from the intent.
     */
    public void giving(Map map) {
        DiyDialog.show(activity, R.layout.dialog_alert_contont, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView ok = view.findViewById(R.id.dialog_alert_ok);
                BaseTextView con = view.findViewById(R.id.dialog_alert_con);
                title.setText("确认赠送吗？");
                con.setText("确认把" + badgeName + "赠送给\n必友吗？");
                no.setText("取消");
                ok.setText("确认赠送");
                no.setTextColor(getResources().getColor(R.color.textblack));
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        givingPost(map);
                        diyDialog.dismiss();
                    }
                });
            }
        }, true);
    }

    /**
     * The recipient id is the row's userId turned into text with + "", so a missing key is sent as
     * the string "null". A successful response only shows the server's message as a toast; the
     * list is not reloaded.
     */
    private void givingPost(Map map) {
        Map data = askServer.getUserId();
        data.put("recipientUserId", map.get("userId") + "");
        data.put("badgeId", badgeId);
        String url = AskServer.url_pro + "/badgeHonor/giverBadgeHonor";
        askServer.request_content(activity, "POST_CONTENT", "api", url, data, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(apiResultEntity.getMsg());
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

}
