/*
 * Shows a paged list of debaters fetched from getHelpMeDebaterUserList and, in one of its two
 * modes, lets the user pick one and send a certification-help request for them. The intent extra
 * pageType picks the mode: "0" adds a confirm button in the title bar that runs save, and "1" is a
 * plain list. Selection lives in each row map under the key "c": false marks a row that can be
 * picked, true marks the picked row, and null marks a row that cannot be picked. onItemClick keeps
 * at most one row true, save finds that row and asks for confirmation, and renzheng posts the
 * request and then locks the row.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterHelpRenZheng;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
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

public class ActivityBianShouList extends BaseActivity {
    private RecyclerView activity_help_renzheng_rv;
    /**
     * Row maps shown by the adapter. Refresh replaces them and load-more appends to them, and
     * save, renzheng and onItemClick read and update the same maps in place.
     */
    private List list;
    private AdapterHelpRenZheng adapterHelpRenZheng;
    /**
     * Read from the intent in setFieldData. When it is false, setData never writes "c", so no row
     * can be picked.
     */
    private boolean showCheck;
    private String pageType="";
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_renzheng);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_help_renzheng_rv = findViewById(R.id.activity_help_renzheng_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        activity_help_renzheng_rv.setLayoutManager(linearLayoutManager);
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                // A pull-to-refresh restarts at page 1 and sets isRefresh, so setData clears the
                // list before adding rows.
                isRefresh = true;
                page = 1;
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // Load-more asks for the next page and keeps the rows already shown.
                isRefresh = false;
                page++;
                getData();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        showCheck = getIntent().getBooleanExtra("showCheck", false);
        // Concatenating with "" turns a missing extra into the text "null", so equals never
        // throws, and in that case neither title branch below runs.
        pageType = ""+getIntent().getStringExtra("pageType");
        if(pageType.equals("0")){
            setTitleParams("帮我认证", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  save();
                }
            });
        }
        if(pageType.equals("1")){
            setTitleParams("辩手", null, null);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterHelpRenZheng = new AdapterHelpRenZheng(activity, list);
        // showCheck must already hold the intent value when the adapter is built, because it is
        // passed to the adapter only here.
        adapterHelpRenZheng.setShowCheck(showCheck);
        activity_help_renzheng_rv.setAdapter(adapterHelpRenZheng);
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData() {
        // The request body starts from the user-id map and adds paging: currentPage from the page
        // counter and a fixed page size of 20.
        Map params = askServer.getUserId();
        params.put("currentPage", page);
        params.put("pageSize", 20);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/debater/getHelpMeDebaterUserList", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object res) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) res;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map dataMap = objToMap(apiResultEntity.getData());
                    setData(dataMap);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Both finish calls are made because this callback does not know whether a refresh
                // or a load-more started the request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(Map dataMap) {
        // A null data map leaves the list and the adapter untouched.
        if(dataMap==null)return;
        List rows = (List) dataMap.get("rows");
        // Clearing only on refresh is what makes load-more append rather than replace.
        if (isRefresh) {
            list.clear();
        }
        for (int i = 0; i < rows.size(); i++) {
            Map item = (Map) rows.get(i);
            // Selection state is set only in picking mode. The ""+ makes a numeric 0 and a string
            // "0" compare the same. Example: isHelp 0 gives c=false, so the row can be picked;
            // isHelp 1, or a missing key (which becomes "null"), gives c=null, so it cannot.
            if(showCheck) {
                if (("" + item.get("isHelp")).equals("0")) {
                    item.put("c", false);
                } else {
                    item.put("c", null);
                }
            }
        }
        // Every row is added, whether or not it can be picked; the flags set above travel with the
        // maps.
        list.addAll(rows);
        adapterHelpRenZheng.notifyDataSetChanged();
    }

    /**
     * Opens picking mode. shanchang stays in the intent and is read later by renzheng as
     * mainlyMainly.
     */
    public static void showHelpRenZheng(Context context, String shanchang) {
        Intent intent = new Intent(context, ActivityBianShouList.class);
        intent.putExtra("shanchang", shanchang);
        intent.putExtra("showCheck", true);
        intent.putExtra("pageType", "0");
        context.startActivity(intent);
    }

    /**
     * Opens the plain list, with no confirm button and no rows that can be picked.
     */
    public static void showBianShouList(Context context) {
        Intent intent = new Intent(context, ActivityBianShouList.class);
        intent.putExtra("showCheck", false);
        intent.putExtra("pageType", "1");
        context.startActivity(intent);
    }

    /**
     * Takes the first row whose "c" is true; onItemClick keeps that to a single row. The null
     * check comes first because null marks rows that cannot be picked, and unboxing null would
     * throw.
     */
    private void save() {
        Map selectedItem = null;
        int c=0;
        for(int i=0;i<list.size();i++){
            Map item = (Map) list.get(i);
            if(item.get("c")!=null && (boolean)item.get("c")){
                c=i;
                selectedItem=item;
                break;
            }
        }
        // With nothing picked, a toast is shown and no dialog opens.
        if(selectedItem==null){
            ToastUtil.showToast("请先选择辩手");
            return;
        }
        // Copied to a final local so that the click listener inside the dialog can use it.
        int finalIndex = c;
        DiyDialog.show(this, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View v, DiyDialog diyDialog) {
                BaseTextView title = v.findViewById(R.id.dialog_alert_title);
                BaseTextView no = v.findViewById(R.id.dialog_alert_no);
                BaseTextView ok = v.findViewById(R.id.dialog_alert_ok);
                title.setText("发送辩手认证帮助？");
                no.setText("取消");
                ok.setText("确定");
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request is sent. renzheng receives the row
                        // index captured when save ran.
                        diyDialog.dismiss();
                        renzheng(finalIndex);
                    }
                });
            }
        },false);
    }

    /**
     * Sends the help request for the row at index. mainlyMainly comes from the launching intent's
     * shanchang extra and debaterId from the row's userId. Both are sent as text, so a missing
     * value becomes "null".
     */
    public void renzheng(int index) {
        Map temp = (Map) list.get(index);
        Map params = askServer.getUserId();
        params.put("mainlyMainly", "" + getIntent().getStringExtra("shanchang"));
        params.put("debaterId", "" + temp.get("userId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/debater/pushDebaterHelpMsgById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object res) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) res;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(apiResultEntity.getMsg());
                    // On success the row is marked as helped and its "c" is set to null, so save
                    // can no longer pick it or send for it again, and only that row is redrawn.
                    temp.put("isHelp", "1");
                    temp.put("c", null);
                    adapterHelpRenZheng.notifyItemChanged(index);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    public void onItemClick(Map item, int posi) {
        // Taps on rows with a null "c" are ignored, which covers every row in plain mode.
        if(item.get("c")==null)return;
            // Sets the tapped row to true and every other row that can be picked to false, leaving
            // null rows alone. Example: c values [false, null, true] and a tap on position 0 give
            // [true, null, false].
            for(int j=0;j<list.size();j++){
                Map temp = (Map) list.get(j);
                if(temp.get("c")!=null){
                    if(j==posi){
                        temp.put("c",true);
                    }else{
                        temp.put("c",false);
                    }
                }
            }
        // A full redraw is needed because the previously picked row, wherever it sits in the list,
        // may have changed too.
        adapterHelpRenZheng.notifyDataSetChanged();
    }
}
