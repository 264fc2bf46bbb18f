/*
 * Recycle-bin screen: lists recycled items twenty per page and lets the user restore them, either
 * one at a time or as a multi-selection in a management mode. Each onResume starts a list refresh
 * and asks the server for VIP status, and restoring goes ahead only when isVip is set; otherwise a
 * prompt leads to the membership screen. The delete button collects the recycleId of every row
 * flagged "c", confirms in a dialog, then delData posts the ids. When that succeeds, the list is
 * refreshed and management mode is left. The adapter calls back into send to reset select-all and
 * into reduction to restore a single row.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMyRecycling;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 回收站
 */
public class ActivityRecycling extends BaseActivity implements AdapterMyRecycling.TempListener {

    /**
     * Empty-state view shown in place of the list when the first page comes back with no rows.
     */
    private LinearLayout fragment_info_zhanwei_ll;
    private RecyclerView fragment_tempspace_rv;
    private AdapterMyRecycling adapterMyRecycling;
    /**
     * Shared with the adapter; onClick treats a row map whose "c" value is true as selected.
     */
    private List list;
    private int type = 0;

    public static void show(Context context){
        Intent intent = new Intent(context, ActivityRecycling.class);
        context.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recycling);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Header and bottom-bar views are stored in fields declared further down the class, next
        // to the mode flags.
        ui_header_titleBar_righttv = findViewById(R.id.ui_header_titleBar_righttv);
        fragment_info_zhanwei_ll = findViewById(R.id.fragment_info_zhanwei_ll);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        ui_header_titleBar_leftrl = findViewById(R.id.ui_header_titleBar_leftrl);
        tv_select_all = findViewById(R.id.tv_select_all);
        tv_delete = findViewById(R.id.tv_delete);
        ll_bot = findViewById(R.id.ll_bot);

        ui_header_titleBar_righttv.setTextColor(getResources().getColor(R.color.gray878787));
        fragment_tempspace_rv = findViewById(R.id.fragment_tempspace_rv);
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        fragment_tempspace_rv.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(tv_select_all,true);
        setClickListener(tv_delete,true);
        setClickListener(ui_header_titleBar_leftrl,true);
        setClickListener(ui_header_titleBar_rightrl,true);

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                // Hides the manage button during a refresh; setData shows it again once a "rows"
                // array arrives.
                ui_header_titleBar_rightrl.setVisibility(View.GONE);
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Page is advanced before the request; getData's failure paths step it back.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    /**
     * isVip stays false until this response arrives, so a restore tried earlier gets the
     * membership prompt instead of the confirm dialog.
     */
    private void getVip() {
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/vip/getLoginUserVipStatus", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    // Converts the string form of "isVip" to a boolean, so the server may send it
                    // as text or as a literal.
                    isVip = TypeConvertUtil.stringToBoolean(map.get("isVip") + "");
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private LinearLayout ll_bot;
    private TextView tv_select_all, tv_delete;
    private RelativeLayout ui_header_titleBar_leftrl, ui_header_titleBar_rightrl;
    private TextView ui_header_titleBar_righttv;
    /**
     * True while in management mode, meaning the bottom bar is visible and the adapter shows
     * selection.
     */
    private boolean isDelAll = false;
    /**
     * True while select-all is active; it also chooses the whole-selection wording in the confirm
     * dialog.
     */
    private boolean all = false;
    private boolean isVip = false;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ui_header_titleBar_leftrl:
                finish();
                break;
            case R.id.tv_delete:
                // A row counts as selected only when "c" is present and true; a missing "c" means
                // not selected.
                List dellist = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Map material = (Map) list.get(i);
                    if (material.get("c") != null) {
                        if ((boolean) material.get("c")) {
                            dellist.add(material.get("recycleId"));
                            L.i("删除的ID" + material.get("recycleId"));
                        }
                    }
                }
                // An empty selection only shows a toast; a non-empty one goes to the confirm
                // dialog for VIPs and the membership prompt for everyone else.
                if (dellist.size() > 0) {
                    if (isVip) {
                        ToastDel(dellist);
                    } else {
                        ToastOpenVip();
                    }
                } else {
                    ToastUtil.showToast("请选择删除对象");
                }
                break;
            case R.id.tv_select_all:
                // Works as a toggle: the first press selects all, and the next press goes through
                // select() to clear it.
                if (all) {
                    select();
                } else {
                    tv_select_all.setText("取消多选");
                    adapterMyRecycling.setSelectAll(true);
                    all = true;
                }
                break;
            case R.id.ui_header_titleBar_rightrl:
                // Management mode can be entered only while rows are loaded; each press flips the
                // button label, the bottom bar and the adapter's selection mode together.
                if (list.size() > 0) {
                    if (isDelAll) {
                        ui_header_titleBar_righttv.setText("管理");
                        ll_bot.setVisibility(View.GONE);
                        isDelAll = false;
                    } else {
                        ui_header_titleBar_righttv.setText("取消");
                        ll_bot.setVisibility(View.VISIBLE);
                        isDelAll = true;
                    }
                    adapterMyRecycling.setSelect(isDelAll);
                } else {
                    ToastUtil.showToast("无数据");
                }
                break;
        }
    }

    /**
     * Confirm dialog for restoring the given recycleIds; with three ids and select-all off, the
     * message reports three items.
     */
    private void ToastDel(final List delItem) {
        DiyDialog.show(activity, R.layout.dialog_del_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                BaseTextView dialog_install_alert_seeDetail = view.findViewById(R.id.dialog_install_alert_seeDetail);
                BaseTextView dialog_install_alert_donotAgree = view.findViewById(R.id.dialog_install_alert_donotAgree);
                BaseTextView dialog_install_alert_agree = view.findViewById(R.id.dialog_install_alert_agree);

                dialog_install_alert_agree.setText("还原");
                if (all) {
                    dialog_install_alert_seeDetail.setText("已选中全部内容，是否要一键还原?");
                } else {
                    dialog_install_alert_seeDetail.setText("已选中" + delItem.size() + "条内容，是否要还原?");
                }

                dialog_install_alert_donotAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });

                dialog_install_alert_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog before the request starts, so a second confirm tap
                        // cannot resend the same ids.
                        diyDialog.dismiss();
                        delData(delItem);
                    }
                });
            }
        }, true);
    }

    /**
     * Shown to non-VIP users; after returning from the membership screen, onResume asks for VIP
     * status again.
     */
    private void ToastOpenVip() {
        DiyDialog.show(activity, R.layout.dialog_del_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                BaseTextView dialog_install_alert_seeDetail = view.findViewById(R.id.dialog_install_alert_seeDetail);
                BaseTextView dialog_install_alert_donotAgree = view.findViewById(R.id.dialog_install_alert_donotAgree);
                BaseTextView dialog_install_alert_agree = view.findViewById(R.id.dialog_install_alert_agree);

                dialog_install_alert_seeDetail.setText("开通会员即可还原已删除的东西哦~");
                dialog_install_alert_agree.setText("开通会员");

                dialog_install_alert_donotAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });

                dialog_install_alert_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        ActivityMembers.show(activity);
                    }
                });
            }
        }, true);
    }

    /**
     * Clears select-all only when it is active, so calling it in any other state does nothing.
     */
    private void select() {
        if (all) {
            tv_select_all.setText("多选");
            adapterMyRecycling.setSelectAll(false);
            all = false;
        }
    }

    private void getData(){
        Map map = askServer.getUserId();
        map.put("currentPage", page);
        // Twenty rows per page, with currentPage taken from the counter shared with the refresh
        // and load-more listeners.
        map.put("pageSize",20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/recycle/getRecycleListByPage", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // A failed load-more steps page back so the next load-more asks for the same page;
                // a failed refresh leaves page at 1.
                if (!isRefresh) {
                    page--;
                }
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                if(apiResultEntity.getStatus() == AskServer.OK){
                    // Stops the refresh indicator as soon as data is accepted; complete stops both
                    // indicators again either way.
                    refreshLoadmoreLayout.finishRefresh();
                    setData(objToMap(apiResultEntity.getData()));
                }else{
                    if (!isRefresh) {
                        page--;
                    }
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                refreshLoadmoreLayout.finishLoadMore();
                refreshLoadmoreLayout.finishRefresh();
            }
        },0);
    }

    private void setData(Map map){
        if(map == null){

        }else {
            List newList = (List) map.get("rows");
            if (newList == null) {

            } else {
                // An empty page always leaves management mode, but it swaps in the empty-state
                // view only on page 1, so an empty later page keeps the rows already shown.
                if (newList.size() == 0) {
                    ui_header_titleBar_righttv.setText("管理");
                    ll_bot.setVisibility(View.GONE);
                    isDelAll = false;
                    adapterMyRecycling.setSelect(isDelAll);
                    if(page == 1){
                        fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
                        fragment_tempspace_rv.setVisibility(View.GONE);
                    }
                } else {
                    if(page == 1){
                        fragment_info_zhanwei_ll.setVisibility(View.GONE);
                        fragment_tempspace_rv.setVisibility(View.VISIBLE);
                    }
                }

                // Page 1 or a refresh replaces the list, and later pages append; for example,
                // load-more to page 2 adds its rows after the first twenty.
                if (page == 1) {
                    list.clear();
                }
                if (isRefresh) {
                    list.clear();
                }
                list.addAll(newList);
                adapterMyRecycling.notifyDataSetChanged();
                // The manage button reappears whenever a "rows" array arrives, even an empty one.
                ui_header_titleBar_rightrl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only builds the list and adapter; the first load is started from onResume instead.
        list = new ArrayList();
        adapterMyRecycling = new AdapterMyRecycling(activity,list,this);
        fragment_tempspace_rv.setAdapter(adapterMyRecycling);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list and VIP status are current after returning from
        // another screen, including the membership screen.
        refreshLoadmoreLayout.autoRefresh();
        getVip();
    }

    private void delData(List list) {
        // The body is the id list serialized as a JSON array, so two selected ids become a
        // two-element array instead of the usual userId map.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/recycle/resumeRecucleContById", new Gson().toJson(list), null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(apiResultEntity.getMsg());
                    // After a successful restore the list is reloaded and management mode is left,
                    // so the bottom bar and selection marks disappear.
                    refreshLoadmoreLayout.autoRefresh();
                    ui_header_titleBar_righttv.setText("管理");
                    ll_bot.setVisibility(View.GONE);
                    isDelAll = false;
                    adapterMyRecycling.setSelect(isDelAll);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    @Override
    public void send() {
        tv_select_all.setText("多选");
        all = false;
    }

    @Override
    public void reduction(Map material) {

        List dellist = new ArrayList<>();
        dellist.add(material.get("recycleId"));
        L.i("删除的ID" + material.get("recycleId"));

        if (dellist.size() > 0) {
            if (isVip) {
                ToastDel(dellist);
            } else {
                ToastOpenVip();
            }
        } else {
            ToastUtil.showToast("请选择删除对象");
        }
    }
}
