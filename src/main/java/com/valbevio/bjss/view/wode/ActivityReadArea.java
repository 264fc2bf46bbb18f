/*
 * Shows one of five paged lists chosen by the integer shadowType passed through show(): 0 uses a
 * two-column staggered grid with AdapterTribesSelected, 1 and 2 a linear list with
 * AdapterShuYingRead, and 3 and 4 a linear list with AdapterHotUniversityAll plus a search row
 * opened from the title bar. initData picks the layout manager, adapter and title, then
 * autoRefresh starts the refresh cycle, whose listeners set page and isRefresh before getData
 * posts to the endpoint for that type. setData either replaces or appends the returned rows in the
 * one shared list and notifies whichever adapter is active. Row buttons call back through
 * addIdeal, updateStatus and giveLike, which post a change and, on success, edit the row map in
 * place and redraw only that position.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterHotUniversityAll;
import com.valbevio.bjss.adapter.AdapterShuYingRead;
import com.valbevio.bjss.adapter.AdapterTribesSelected;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengSchool;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the listener interfaces of two adapters, so row buttons in the university and
 * selected lists call back into this screen, which makes the network calls.
 */
public class ActivityReadArea extends BaseActivity implements AdapterHotUniversityAll.OperationListener, AdapterTribesSelected.GiveLikeListener {

    private RecyclerView activity_blacklist_rv;
    private AdapterShuYingRead adapterShuYingRead;
    private AdapterTribesSelected adapterTribesSelected;
    private AdapterHotUniversityAll hotUniversityAll;
    /**
     * Passed to whichever adapter initData creates; setData clears it and appends to this same
     * instance rather than replacing it, then notifies that adapter.
     */
    private List list;
    /**
     * Starts at 1 and is overwritten from the launch intent in initData, again falling back to 1
     * when the extra is absent. Values outside 0 to 4 set no adapter.
     */
    private int shadowType = 1;
    private TextView ui_header_titleBar_midtv;
    private RelativeLayout ui_header_titleBar_rightrl;
    private RelativeLayout rl_search_user_et;
    private BaseEditText activity_search_user_et;
    /**
     * Search key sent only for types 3 and 4; it starts empty and changes only when the keyboard
     * search action fires.
     */
    private String content = "";
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_read_area);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The right-hand title action only reveals the search row; the search itself runs from the
        // editor action set in bindListener.
        setTitleParams("", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_search_user_et.setVisibility(View.VISIBLE);
            }
        });
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
         refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
         ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
         ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
         rl_search_user_et = findViewById(R.id.rl_search_user_et);
         activity_search_user_et =findViewById(R.id.activity_search_user_et);
        activity_search_user_et.showSearchOnKeyboard();
    }
    /**
     * Puts the list type in the shadowType extra that initData reads back; for example show(ctx,
     * 3) opens the type 3 list with its search action.
     */
    public static void show(Context context,int shadowType) {
        Intent intent = new Intent(context, ActivityReadArea.class);
        intent.putExtra("shadowType", shadowType);
        context.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // A refresh restarts from page 1 and marks the response as a replacement, so
                // setData clears the list before adding rows.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // The page is advanced before the request; getData steps it back if this load
                // fails, so page stays at the last page that actually loaded.
                page++;
                isRefresh = false;
                getData();
            }

        });
        activity_search_user_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false lets other editor actions
                // get their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    inputManager.hideSoftInput();
                    // The query is read before autoRefresh, so the request that the refresh starts
                    // sends it as searchKey; hiding the row afterwards leaves the typed text in
                    // the field.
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
    protected void initData(Bundle savedInstanceState) {
        shadowType = getIntent().getIntExtra("shadowType",1);
        if(shadowType==0){
            // Two-column vertical grid for type 0. With gap handling off the manager does not
            // rearrange items to fill gaps, so the scroll listener calls invalidateSpanAssignments
            // on each scroll state change to have spans recomputed.
            StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            sgm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            activity_blacklist_rv.setLayoutManager(sgm);

            activity_blacklist_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    sgm.invalidateSpanAssignments();
                }
            });
            // Change animations are turned off so notifyItemChanged, used by handleZan, redraws a
            // row without a cross-fade. The cast relies on the default item animator being a
            // SimpleItemAnimator.
            SimpleItemAnimator animator = (SimpleItemAnimator) activity_blacklist_rv.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
        }else {
            activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));
        }
        // One list instance serves every type, and at most one of the three adapter fields below
        // is set; the others stay null.
        list = new ArrayList();

        if(shadowType==0){
            adapterTribesSelected = new AdapterTribesSelected(activity,list,this);
            activity_blacklist_rv.setAdapter(adapterTribesSelected);
            adapterTribesSelected.setAdapterTribesSelected(adapterTribesSelected);
        }
        if(shadowType==1 || shadowType==2){
            adapterShuYingRead = new AdapterShuYingRead(activity,list);
            adapterShuYingRead.setShadowType(shadowType+"");
            activity_blacklist_rv.setAdapter(adapterShuYingRead);
        }
        if(shadowType==3 || shadowType==4){//大学
            hotUniversityAll = new AdapterHotUniversityAll(activity, list,this);
            hotUniversityAll.setShadowType(shadowType);
            activity_blacklist_rv.setAdapter(hotUniversityAll);
        }
        // The title follows the type; only types 3 and 4 show the right-hand action that opens the
        // search row.
        if(shadowType==0){
            ui_header_titleBar_midtv.setText("更多精选");
        }else if(shadowType==1){
            ui_header_titleBar_midtv.setText("必友已读");
        }else if(shadowType==2){
            ui_header_titleBar_midtv.setText("必友已看");
        }else if(shadowType==3 || shadowType==4){
            ui_header_titleBar_midtv.setText("更多院校");
            ui_header_titleBar_rightrl.setVisibility(View.VISIBLE);
        }

        // Fires the refresh listener, so the first page loads through the same path as a manual
        // pull.
        refreshLoadmoreLayout.autoRefresh();
    }


    private void getData(){
        // Taken now because isRefresh is a field that a later refresh or load can change before
        // this response arrives; the rollbacks below use the value that held for this request.
        final boolean loadingMore = !isRefresh;
        // The request body starts from askServer.getUserId() and adds paging of 10 rows per page.
        Map map = askServer.getUserId();
        map.put("currentPage",page);
        map.put("pageSize",10);
        // Each type picks one endpoint: types 1 and 2 share one and are told apart by the
        // shadowType parameter, and types 3 and 4 also send the current search key.
        String url = "";
        if(shadowType==0){
            url = "/tribe/getMyeysGroupInfoByPage";
        }
        if(shadowType==1 || shadowType==2){
            map.put("shadowType",getIntent().getIntExtra("shadowType",1));
            url = "/bookshadow/getRelateGroupBookShadowInfoByPage";
        }
        if(shadowType==3){
            map.put("searchKey",content);
            url = "/officeSchool/officeSchoolGroupListByPage";
        }
        if(shadowType==4){
            map.put("searchKey",content);
            url = "/officeSchool/getHighSchoolListByPage";
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url,
                map, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;

                        if (entity.getStatus() == AskServer.OK) {
                            // Only the rows entry of the converted data is used, in setData.
                            setData(objToMap(entity.getData()));
                        } else {
                            // Undoes the increment from onLoadMore so the next load asks for the
                            // same page again; for example a failed load of page 3 leaves page at
                            // 2, and page 1 is never stepped back.
                            if (loadingMore && page > 1) page--;
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        if (loadingMore && page > 1) page--;
                        onFailer(call, e, response);
                    }

                    @Override
                    public void complete() {
                        // Both finish calls run whether the request succeeded or failed, stopping
                        // whichever indicator this request started.
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);

    }
    private void setData(Map data){
        // A missing body or missing rows leaves the list untouched, so a refresh that returns
        // nothing keeps the old rows on screen.
        if (data == null) {
            return;
        }
        List array = (List) data.get("rows");
        if (array == null) {
            return;
        }
        // A refresh replaces the rows and a load more appends them; for example two successful
        // pages of 10 give 20 items.
        if(isRefresh){
            list.clear();
        }
        list.addAll(array);
        // Only the adapter created for the current type is notified.
        if(shadowType==0){
            adapterTribesSelected.notifyDataSetChanged();
        }
        if(shadowType==1 || shadowType==2){
            adapterShuYingRead.notifyDataSetChanged();
        }
        if(shadowType==3 || shadowType==4){
            hotUniversityAll.notifyDataSetChanged();
        }

    }

    @Override
    public void addIdeal(final Map dataMap, final int posi) {
        int unTypeInt = Integer.parseInt(dataMap.get("isJoinSchool") + "");
        if(unTypeInt>0){
            DiyDialog.show(activity, R.layout.dialog_del_alert, new DiyDialog.OnGetViewListener() {
                @Override
                public void getView(View view, final DiyDialog diyDialog) {
                    BaseTextView seeDetailTv = view.findViewById(R.id.dialog_install_alert_seeDetail);
                    BaseTextView donotAgreeTv = view.findViewById(R.id.dialog_install_alert_donotAgree);
                    BaseTextView agreeTv = view.findViewById(R.id.dialog_install_alert_agree);
                    seeDetailTv.setText("是否确定取消理想院校标记");
                    agreeTv.setText("确定");
                    donotAgreeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            diyDialog.dismiss();
                        }
                    });
                    agreeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is sent before the dialog closes; the row itself updates
                            // later, in the request callback.
                            settingIdeal(dataMap,posi);
                            diyDialog.dismiss();
                        }
                    });
                }
            },true);
        }else{
            settingIdeal(dataMap,posi);
        }
    }
    /**
     * Reads isJoinSchool again and sends cancel when it is positive, setting otherwise. On success
     * the row map is flipped and only that position is redrawn; status 669 opens the toastMost
     * dialog instead of the apiNotDone path.
     */
    private void settingIdeal(final Map dataMap, final int posi) {
        int unTypeInt = Integer.parseInt(dataMap.get("isJoinSchool") + "");
        Map map = askServer.getUserId();
        map.put("officeSchoolId",dataMap.get("officeSchoolId") + "");
        map.put("settingType",unTypeInt>0?"cancel":"setting");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/officeSchool/settingIdealSchoolGroupById",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            // Stored as the string "0" or "1"; the checks parse it with
                            // Integer.parseInt, so later taps read it the same way as the server's
                            // value.
                            dataMap.put("isJoinSchool",unTypeInt>0?"0":"1");
                            hotUniversityAll.notifyItemChanged(posi);
                        } else if (entity.getStatus() == 669) {
                            toastMost();
                        }else{
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * Reuses the two-button alert layout but hides both buttons and shows only btv_know, whose tap
     * just dismisses the dialog.
     */
    public void toastMost() {
        DiyDialog.show(activity, R.layout.dialog_del_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                BaseTextView seeDetailTv = view.findViewById(R.id.dialog_install_alert_seeDetail);
                BaseTextView donotAgreeTv = view.findViewById(R.id.dialog_install_alert_donotAgree);
                BaseTextView agreeTv = view.findViewById(R.id.dialog_install_alert_agree);
                BaseTextView knowTv = view.findViewById(R.id.btv_know);
                donotAgreeTv.setVisibility(View.GONE);
                agreeTv.setVisibility(View.GONE);
                knowTv.setVisibility(View.VISIBLE);
                seeDetailTv.setText("最多可以添加4个理想院校哦~");
                knowTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
            }
        },true);
    }
    @Override
    public void updateStatus(final Map dataMap, final int posi) {

        Map map = askServer.getUserId();
        map.put("officeSchoolId",dataMap.get("officeSchoolId") + "");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/officeSchool/joinOfficeSchoolGroupById",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            dataMap.put("isJoinSchool","1");
                            hotUniversityAll.notifyItemChanged(posi);
                        } else if (entity.getStatus() == 666) {
                            toastCertification();
                        }else{
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * Builds the like toggle for a type 0 row. collectType "5" maps to aimType article, while "1"
     * and any other value map to xunsi. isLike "0" sends yes and "1" sends no; any other value
     * sends no operationType. The body starts from an empty map, not from getUserId.
     */
    public void handleZan(final Map dataMap, final int posi) {
        Map map = new HashMap();
        final String unStatusStr = dataMap.get("isLike") + "";
        String collectTypeStr = dataMap.get("collectType") + "";
        String aimTypeAction = "xunsi";
        switch (collectTypeStr) {
            case "1":
                aimTypeAction = "xunsi";
                break;
            case "5":
                aimTypeAction = "article";
                break;
        }
        map.put("aimId",dataMap.get("collectId") + "");
        map.put("aimType",aimTypeAction + "");
        if (unStatusStr.equals("0")) {
            map.put("operationType","yes");
        } else if (unStatusStr.equals("1")) {
            map.put("operationType","no");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/pushXunSi/heatOrChannelHeatById",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            try {
                                // heatCount is adjusted locally rather than fetched again: for
                                // example 7 becomes 8 after a like and 6 after an unlike. A count
                                // that does not parse is left as it was, but isLike is still
                                // flipped below.
                                int unAdmireInt = Integer.parseInt(dataMap.get("heatCount") + "");
                                if (unStatusStr.equals("0")) {
                                    unAdmireInt = unAdmireInt + 1;
                                } else if (unStatusStr.equals("1")) {
                                    unAdmireInt = unAdmireInt - 1;
                                }
                                dataMap.put("heatCount",unAdmireInt);
                            } catch (Exception e) {
                            }
                            if (unStatusStr.equals("0")) { //点赞成功
                                dataMap.put("isLike","1");
                            } else if (unStatusStr.equals("1")) { //取消点赞成功
                                dataMap.put("isLike","0");
                            }
                            // notifyItemChanged rebinds just this row; with change animations
                            // turned off in initData it redraws without a fade.
                            adapterTribesSelected.notifyItemChanged(posi);

                        } else {
                            // Errors here show the server message as a toast instead of going
                            // through apiNotDone.
                            ToastUtil.showToast(entity.getMsg());
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {

                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }
    /**
     * The confirm button closes the dialog and opens ActivityRenZhengSchool; the other button only
     * closes it.
     */
    private void toastCertification() {
        DiyDialog.show(activity, R.layout.dialog_del_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                BaseTextView seeDetailTv = view.findViewById(R.id.dialog_install_alert_seeDetail);
                BaseTextView donotAgreeTv = view.findViewById(R.id.dialog_install_alert_donotAgree);
                BaseTextView agreeTv = view.findViewById(R.id.dialog_install_alert_agree);
                seeDetailTv.setText("认证后才可以加入哦~");
                agreeTv.setText("去认证");
                donotAgreeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                agreeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        activity.startActivity(new Intent(activity, ActivityRenZhengSchool.class));
                    }
                });
            }
        },true);
    }

    @Override
    public void giveLike(Map item, int position) {
        handleZan(item,position);
    }
}
