/*
 * Shows the user's whispers (悄悄话) in two tabs, received and sent, as a paged list, and edits the
 * whisper settings in a bottom sheet. typeNum picks the tab. The refresh and load-more listeners
 * set page and isRefresh, and getData uses typeNum to choose the endpoint and the adapter mode.
 * setData then replaces or extends the shared list. The title bar's button fetches the current
 * settings through getSetting, opens the sheet, and saveSetting posts the user's choices. The
 * stored "isWhispers" flag is set true in setFieldData and false on back press and in onDestroy.
 * capt builds a separate preview list from at most the first two whispers.
 */
package com.valbevio.bjss.view.wode;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterWhispers;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.share.ActivityShareImg;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;
import com.valbevio.bjss.widget.xlist.MRefreshWhispersFooter;
import com.valbevio.bjss.widget.xlist.MRefreshWhispersHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 悄悄话界面
 */
public class ActivityWhisperMy extends BaseActivity{
    private RecyclerView activity_whisper_rv;
    private LinearLayout ll_hide;
    private BaseTextView btv_whisper_received;
    private BaseTextView btv_whisper_send;

    /**
     * Read by getData to pick the endpoint and tell the adapter which mode it is in; onClick
     * changes it before each refresh.
     */
    private int typeNum = 1;    //1：收到的，2：发出的

    //悄悄话列表
    private List list ;
    /**
     * Built over the same list object, so setData only has to notify after changing the list.
     */
    private AdapterWhispers adapterWhispers;
    private RelativeLayout ui_header_titleBar;

    @Override
    protected void setView(Bundle savedInstanceState){
        setContentView(R.layout.activity_whisper_my);
    }

    @Override
    protected void initView(Bundle savedInstanceState){
        // The title's action opens the settings sheet, but only after the current settings arrive
        // from the server.
        setTitleParams("悄悄话",null,new View.OnClickListener(){
             @Override
             public void onClick(View view){
                 getSetting();
             }
        });

        ui_header_titleBar = findViewById(R.id.ui_header_titleBar);
        ll_hide = findViewById(R.id.ll_hide);
        activity_whisper_rv = findViewById(R.id.activity_whisper_rv);
        btv_whisper_received = findViewById(R.id.btv_whisper_received);
        btv_whisper_send = findViewById(R.id.btv_whisper_send);
        activity_whisper_rv.setLayoutManager(new LinearLayoutManager(activity));
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        setStatusBarTextColorWhite();
    }

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityWhisperMy.class));

    }

    /**
     * The list reloads every time the screen comes back to the foreground, not only the first
     * time.
     */
    @Override
    protected void onResume(){
        super.onResume();
        ll_hide.setVisibility(View.VISIBLE);
        ui_header_titleBar.setVisibility(View.VISIBLE);
        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState){
        setClickListener(btv_whisper_received,true);
        setClickListener(btv_whisper_send,true);

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener(){
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout){
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener(){
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout){
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    /**
     * typeNum must be set before autoRefresh, so the refreshed request goes to the newly chosen
     * tab's endpoint.
     */
    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch(view.getId()){
            case R.id.btv_whisper_received:
                typeNum = 1;
                refreshLoadmoreLayout.autoRefresh();
                // Tab colors are switched together with typeNum so the highlight matches the data
                // being loaded.
                setTabStatus(1);
                break;
            case R.id.btv_whisper_send:
                typeNum = 2;
                refreshLoadmoreLayout.autoRefresh();
                setTabStatus(2);
                break;
        }
    }

    private void getSetting(){
        Map map = askServer.getUserId();

        // Only the user id map is sent; the reply's data is the settings map that
        // showSetArticalDialog reads.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/whisper/getUserWhisperConfigById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                //封装接口的返回参数的实体
                ApiResultEntity mApiResultEntity = (ApiResultEntity) result;
                //为请求成功的回调
                if (mApiResultEntity.getStatus() ==AskServer.OK) {
                    //正确的请求成功的回调，数据就在data里面
                    showSetArticalDialog(objToMap(mApiResultEntity.getData()));
                } else {
                    apiNotDone(mApiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Stops the list indicators too, even though this request loads settings and not
                // list rows.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * Fills the sheet from the settings map. openStatus "1" turns the open switch on. sendType 1,
     * 2 or 3 turns on exactly one audience switch (all users, members, followed users). Any other
     * value leaves the three switches as the layout sets them. A null map opens no sheet.
     */
    public void showSetArticalDialog(Map map){
        if(null == map){
            return;
        }
        new InputManager(activity).hideSoftInput(50);

        final int height = ScreenUtil.dp2dx(activity,370);
        // The sheet height of 370dp plus 3 px, also used as the slide-in start offset.
        final int finalHeight = height + 3;

        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity,
                R.layout.dialog_set_whispers,
                ScreenUtil.dp2dx(activity,370)+3,
                true,
                true,
                true,
                true,
                true,
                new BottomSheetDialogHelper.OnGetViewListener(){
                    @Override
                    public void onGetView(View view){
                        // Slides the content up from one full sheet height below its place to 0
                        // over 300 ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", finalHeight, 0);
                        animator.setDuration(300);
                        animator.start();

                        final SwitchCompat activity_whispers_open = view.findViewById(R.id.activity_whispers_open);
                        final SwitchCompat activity_whispers_status_all = view.findViewById(R.id.activity_whispers_status_all);
                        final SwitchCompat activity_whispers_status_lev = view.findViewById(R.id.activity_whispers_status_lev);
                        final SwitchCompat activity_whispers_status_guanzhu = view.findViewById(R.id.activity_whispers_status_guanzhu);
                        final RelativeLayout rl_share_wx = view.findViewById(R.id.rl_share_wx);
                        BaseTextView dialog_set_artical_ok = view.findViewById(R.id.dialog_set_artical_ok);

                        new SwitchHelper(activity_whispers_open).setClassicalStyle();

                        new SwitchHelper(activity_whispers_status_all).setClassicalStyle();

                        new SwitchHelper(activity_whispers_status_lev).setClassicalStyle();

                        new SwitchHelper(activity_whispers_status_guanzhu).setClassicalStyle();

                        // String.valueOf turns a missing key into "null", so an absent openStatus
                        // leaves the open switch off.
                        String openStatus = ""+String.valueOf(map.get("openStatus"));
                        String sendType = ""+String.valueOf(map.get("sendType"));
                        activity_whispers_open.setChecked("1".equals(openStatus));

                        //1：所有人，2：会员，3：关注的人
                        int sendTypeInt = TypeConvertUtil.stringToInt(sendType);
                        if(sendTypeInt == 1){
                            activity_whispers_status_all.setChecked(true);
                            activity_whispers_status_lev.setChecked(false);
                            activity_whispers_status_guanzhu.setChecked(false);
                        }

                        if(sendTypeInt == 2){
                            activity_whispers_status_all.setChecked(false);
                            activity_whispers_status_lev.setChecked(true);
                            activity_whispers_status_guanzhu.setChecked(false);
                        }

                        if(sendTypeInt == 3){
                            activity_whispers_status_all.setChecked(false);
                            activity_whispers_status_lev.setChecked(false);
                            activity_whispers_status_guanzhu.setChecked(true);
                        }

                        // The three audience switches act like a radio group. A tap that would
                        // leave all three off turns the tapped one back on, and the other two are
                        // always cleared. After any tap, only the tapped switch is on.
                        activity_whispers_status_all.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view){
                                if(!activity_whispers_status_lev.isChecked() && !activity_whispers_status_guanzhu.isChecked() && !activity_whispers_status_all.isChecked()){
                                    activity_whispers_status_all.setChecked(true);
                                }
                                activity_whispers_status_lev.setChecked(false);
                                activity_whispers_status_guanzhu.setChecked(false);
                            }
                        });

                        rl_share_wx.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view){
                                bottomSheetDialogHelper.dismiss();
                                // The sheet is dismissed before opening the share screen.
                                ActivityShareImg.showWhisper(activity);
                            }
                        });

                        activity_whispers_status_lev.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view){
                                if(!activity_whispers_status_lev.isChecked() && !activity_whispers_status_guanzhu.isChecked() && !activity_whispers_status_all.isChecked()){
                                    activity_whispers_status_lev.setChecked(true);
                                }
                                activity_whispers_status_all.setChecked(false);
                                activity_whispers_status_guanzhu.setChecked(false);
                            }
                        });

                        activity_whispers_status_guanzhu.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view){
                                if(!activity_whispers_status_lev.isChecked() && !activity_whispers_status_guanzhu.isChecked() && !activity_whispers_status_all.isChecked()){
                                    activity_whispers_status_guanzhu.setChecked(true);
                                }
                                activity_whispers_status_all.setChecked(false);
                                activity_whispers_status_lev.setChecked(false);
                            }
                        });

                        dialog_set_artical_ok.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view){
                                // The sheet closes right away; the save runs in the background and
                                // reports through a toast or apiNotDone.
                                bottomSheetDialogHelper.dismiss();
                                String openStatus;
                                if(activity_whispers_open.isChecked()){
                                    openStatus = "1";
                                }else{
                                    openStatus = "0";
                                }

                                // Turns the switches back into sendType. Members gives "2",
                                // followed users overrides to "3", and otherwise "1". For example,
                                // with only "all" on the result is "1".
                                String sendType = activity_whispers_status_lev.isChecked() ? "2" : "1";

                                if(activity_whispers_status_guanzhu.isChecked()){
                                    sendType = "3";
                                }

                                saveSetting(openStatus,sendType);
                            }
                        });
                    }
                },
                new BottomSheetBehavior.BottomSheetCallback(){
                    @Override
                    public void onStateChanged(@NonNull View view, int i){
                        // Dragging the sheet fully down dismisses the dialog instead of leaving it
                        // hidden.
                        if(i == BottomSheetBehavior.STATE_HIDDEN){
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v){

                    }
                }
        );

        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialogInterface){
            }
        });
    }

    private void saveSetting(String openStatus,String sendType){
        Map map = askServer.getUserId();

        // Both values are sent as the strings "0"/"1" and "1"/"2"/"3" built in the sheet's confirm
        // handler.
        map.put("openStatus",openStatus);
        map.put("sendType",sendType);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/whisper/editWhisperConfigById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                //封装接口的返回参数的实体
                ApiResultEntity mApiResultEntity = (ApiResultEntity) result;
                //为请求成功的回调
                if (mApiResultEntity.getStatus() ==AskServer.OK) {
                    ToastUtil.showToast("设置成功");
                } else {
                    apiNotDone(mApiResultEntity);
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
     * Returns null when nothing is loaded. Otherwise it returns a new, detached RecyclerView with
     * its own adapter over copies of the first list entries. The loop stops once two are taken, so
     * a list of 5 gives 2 rows and a list of 1 gives 1.
     */
    public RecyclerView capt() {
        if(null==list || list.size()==0){
            return null;
        }
        RecyclerView    activity_whisper_rv_preview = new RecyclerView(activity);
        activity_whisper_rv_preview.setLayoutManager(new LinearLayoutManager(activity));

        List listSubNew = new ArrayList();
        for(int i=0;i<list.size();i++){
            Map mapnew = (Map) list.get(i);
            listSubNew.add(mapnew);
            if(listSubNew.size()>1){
                break;
            }
        }
        activity_whisper_rv_preview.setAdapter(new AdapterWhispers(activity,listSubNew));
        return activity_whisper_rv_preview;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Clears the "isWhispers" flag that setFieldData set on entry; onDestroy clears it again
        // for exits that skip back press.
        spUtil.setValue("isWhispers", false);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        spUtil.setValue("isWhispers", false);
    }

    /**
     * Gives the active tab white_night and the other white60_night; values other than 1 and 2
     * change nothing.
     */
    private void setTabStatus(int status){
        if(status == 1){
            btv_whisper_received.setTextColor(getResources().getColor(R.color.white_night));
            btv_whisper_send.setTextColor(getResources().getColor(R.color.white60_night));
        }
        if(status == 2){
            btv_whisper_received.setTextColor(getResources().getColor(R.color.white60_night));
            btv_whisper_send.setTextColor(getResources().getColor(R.color.white_night));
        }
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Marks in stored preferences that this screen is open, until back press or onDestroy
        // resets it.
        spUtil.setValue("isWhispers", true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList<>();
        adapterWhispers = new AdapterWhispers(activity,list);
        activity_whisper_rv.setAdapter(adapterWhispers);
        MRefreshWhispersHeader headerView = new MRefreshWhispersHeader(appContext);
        // The whisper screen uses its own header and footer views for the refresh layout.
        refreshLoadmoreLayout.setRefreshHeader(headerView);

        MRefreshWhispersFooter footerView = new MRefreshWhispersFooter(appContext);
        refreshLoadmoreLayout.setRefreshFooter(footerView);

        // Starts with the received tab highlighted, matching the initial typeNum of 1.
        setTabStatus(1);

        // Records a screen-open event with the Baidu Mobile Statistics service.
        StatService.onEvent(activity, "10004", "[悄悄话]", 1);
    }

    private void getData(){
        // The adapter's mode is switched before the request, so it changes before the new tab's
        // rows arrive.
        adapterWhispers.setReceived(typeNum == 1);

        Map  map = askServer.getUserId();
        String url = typeNum == 1 ? "/whisper/getReceiveWhisperListByPage" : "/whisper/getSendWhisperListByPage";
        map.put("currentPage",page);
        // This list requests 20 items per page.
        map.put("pageSize",20);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object result) {
                //封装接口的返回参数的实体
                ApiResultEntity mApiResultEntity = (ApiResultEntity) result;
                //为请求成功的回调
                if (mApiResultEntity.getStatus() ==AskServer.OK) {
                    //正确的请求成功的回调，数据就在data里面
                    setData(objToMap(mApiResultEntity.getData()));
                } else {
                    apiNotDone(mApiResultEntity);
                }
            }

            @Override
            public void complete() {
                refreshLoadmoreLayout.finishRefresh();
                // Both indicators are finished because getData serves both refresh and load-more.
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void  setData(Map map){
        if(null==map){
            return;
        }

        List datalist = (List) map.get("rows");
        if(null==datalist){
            return;
        }

        // A refresh replaces the list; a load-more keeps it and appends.
        if(isRefresh){
            list.clear();
        }

        // Rows are added exactly as the server sends them, with no regrouping and no empty-state
        // view.
        list.addAll(datalist);
        adapterWhispers.notifyDataSetChanged();
    }
}
