/*
 * Shows the impression tags given to one user and, depending on the isAdd extra, lets the viewer
 * add tag counts for that user or, on their own page as a VIP, delete their tags. Each onResume
 * calls getVip, whose success sets adapter flags and header visibility and then calls getYinXiang,
 * whose success rebuilds both lists in setInfo. The top list (mListData, shown by mBanAdapter)
 * holds the user's current impressions; the bottom list (mListDataTwo, shown by mAdapter) holds
 * the choosable ones. Each row is a Map whose impressionNum is local UI state: a tap count below,
 * a 0/1 delete mark on top.
 */
package com.valbevio.bjss.view.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.wode.tab.MultipleBanAdapter;
import com.valbevio.bjss.view.wode.tab.MultipleRecyclerAdapter;
import com.valbevio.bjss.view.wode.tab.OnItemClickListener;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityImpression extends BaseActivity {

    private boolean selectMode = true;

    /**
     * View references below are looked up once in initView and read by initData, setVipStatus and
     * the click handlers.
     */
    private TextView tv_hi;
    private TextView tv_add_hint;
    private TextView tv_status_add;
    private RecyclerView rv_yx_top;
    private RecyclerView rv_yx_bot;
    private RelativeLayout rl_close;

    private RelativeLayout rl_imp_bot;
    private RelativeLayout rl_imp_hint;
    private TextView rl_imp_ok;

    private LinearLayout ll_imp_center;

    /**
     * Both adapters are built in initData, so any server callback that touches them relies on
     * initData having run first.
     */
    private MultipleRecyclerAdapter mAdapter; // 待选的一排
    private MultipleBanAdapter mBanAdapter;   // 我的印象

    /**
     * Raw lists of Map rows, filled only by setInfo (and by a few in-place edits), so they are
     * never replaced, only cleared and refilled.
     */
    private List mListData;
    private List mListDataTwo;

    /**
     * Stays false until the getVip request succeeds, so setVipStatus and mBanAdapter only see the
     * real value after that response.
     */
    private boolean isVip = false;
    /**
     * True means the next tap on the header button enters delete mode; it is flipped back by the
     * second tap or by a successful batch delete.
     */
    private boolean isManagement = true;
    private RelativeLayout ui_header_titleBar_rightrl;
    private TextView ui_header_titleBar_righttv;
    private TextView tv_open_vip;
    private BaseTextView btv_del_all;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_impression);
    }

    /**
     * Launch helper: userId selects whose impressions are loaded, and isAdd switches the screen
     * between adding counts for that user and the view/manage layout.
     */
    public static void show(Activity a, String userId, boolean isAdd) {
        Intent intent = new Intent(a, ActivityImpression.class);
        intent.putExtra("userId", userId);// 被查看印象的用户
        intent.putExtra("isAdd", isAdd); // 添加别人的印象时可以编辑
        a.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including when returning from the member screen, so VIP status and
        // both lists are fetched again each time the screen comes back.
        getVip();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, null);
        tv_hi = findViewById(R.id.tv_hi);
        tv_add_hint = findViewById(R.id.tv_add_hint);
        tv_status_add = findViewById(R.id.tv_status_add);
        rv_yx_top = findViewById(R.id.rv_yx_top);
        rv_yx_bot = findViewById(R.id.rv_yx_bot);
        rl_close = findViewById(R.id.rl_close);

        rl_imp_bot = findViewById(R.id.rl_imp_bot);
        rl_imp_hint = findViewById(R.id.rl_imp_hint);
        rl_imp_ok = findViewById(R.id.rl_imp_ok);

        ll_imp_center = findViewById(R.id.ll_imp_center);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        ui_header_titleBar_righttv = findViewById(R.id.ui_header_titleBar_righttv);
        tv_open_vip = findViewById(R.id.tv_open_vip);
        btv_del_all = findViewById(R.id.btv_del_all);

        // Tags wrap into rows like a tag cloud; vertical scrolling is turned off so the list does
        // not scroll on its own and lays out all its items.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Only the top list is centred; the bottom manager keeps the default start alignment.
        flexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);

        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rv_yx_top.setLayoutManager(flexboxLayoutManager);
        rv_yx_bot.setLayoutManager(flexboxLayoutManager2);
    }

    /**
     * Deletes a single impression of the current user; on success the row at posi is removed from
     * the top list, so posi must still match that row when the response arrives.
     */
    public void delYx(final Map map, final int posi){
        Map mm = askServer.getUserId();
        // The id is sent as text, so a missing impressionId is sent as the literal "null".
        mm.put("impressId",""+map.get("impressionId"));

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userImpression/vipUserDelMyImpress", mm, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        if(apiResultEntity.getStatus()==AskServer.OK){
                            ToastUtil.showToast(apiResultEntity.getMsg());
                            mListData.remove(posi);
                            mBanAdapter.notifyDataSetChanged();
                        }else{
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    private void getYinXiang(){
        Map mm = askServer.getUserId();
        // The "" + prefix turns an absent extra into the text "null" instead of a null value.
        String queryUserId = "" + getIntent().getStringExtra("userId");
        mm.put("queryUserId", queryUserId);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userImpression/getImpressionList", mm, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        if(apiResultEntity.getStatus()==AskServer.OK){
                            Map map = objToMap(apiResultEntity.getData());
                            // The response data carries userImpression for the top list,
                            // allImpression for the bottom list and customizeStatus for the add
                            // box.
                            setInfo(map);  //   data响应数据: 其中 一个是Ta的印象(userImpression) 一个是全部的印象 (allImpression)
                        }else{
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    private void getVip(){
        Map mm = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/vip/getLoginUserVipStatus", mm, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        if(apiResultEntity.getStatus()==AskServer.OK){
                            Map map = objToMap(apiResultEntity.getData());

                            // Unboxes the server value directly into the boolean field.
                            isVip = (boolean) map.get("isVip");  // 是否vip

                            mBanAdapter.setVip(isVip);
                            String userIdPerson = "" + getIntent().getStringExtra("userId");
                            // same is true when the viewed user is the logged-in user; the adapter
                            // uses it together with the VIP flag.
                            boolean same = spUtil.getUserId().equals(userIdPerson);

                            mBanAdapter.setSelf(same);

                            setVipStatus();

                            // The list request is chained after the VIP request, so the lists are
                            // always filled after the adapter flags are set.
                            getYinXiang();
                        }else{
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * Decides the header button and VIP prompt from three inputs. Example: own page (same), not in
     * add mode, VIP: the manage button shows. Own page, not add mode, not VIP: the button stays
     * hidden and the centre block shows the open-VIP prompt instead. Any other user's page or add
     * mode hides the button.
     */
    private void setVipStatus(){
        boolean isAdd = getIntent().getBooleanExtra("isAdd", false);
        String userIdPerson = "" + getIntent().getStringExtra("userId");
        boolean same = spUtil.getUserId().equals(userIdPerson);

        if(!isAdd && isVip && same){ // 不可编辑
            ui_header_titleBar_rightrl.setVisibility(View.VISIBLE);
        }else{
            ui_header_titleBar_rightrl.setVisibility(View.GONE);
        }

        if(!isAdd && !isVip && same){
            ui_header_titleBar_rightrl.setVisibility(View.GONE);
            ll_imp_center.setVisibility(View.VISIBLE);

            tv_open_vip.setVisibility(View.VISIBLE);

            // Replaces the own-page hint text set in initData with the member-only message in
            // gray.
            tv_status_add.setText("开通会员后即可消除印象哦");
            tv_status_add.setTextColor(getResources().getColor(R.color.gray888888));
        }
    }

    /**
     * Rebuilds both lists from one response; clearing first means any earlier selection counts or
     * delete marks are dropped on every refresh.
     */
    private void setInfo(Map map){
        mListData.clear();
        mListDataTwo.clear();

        List list = (List) map.get("userImpression");
        List allImpression = (List) map.get("allImpression");

        if (list == null) {
            list = new ArrayList();
        }else{
            for (int i = 0; i < list.size(); i++) {
                Map map1 = (Map) list.get(i);
                // Every fetched row starts at 0, which is what delItemAll and toggleDeleteMark
                // read as "not marked".
                map1.put("impressionNum", 0);

                mListData.add(map1);
            }
        }

        if (allImpression == null) {
            allImpression = new ArrayList();
        }else{
            // The add box is only added when allImpression is present, and when added it always
            // sits at index 0 of the bottom list.
            String customizeStatus = "" + map.get("customizeStatus");
            if(customizeStatus.equals("1")){
                Map mp = new HashMap();
                mp.put("isImperAdd", "1"); // 表示添加印象框
                mListDataTwo.add(mp);
            }

            for (int i = 0; i < allImpression.size(); i++) {
                Map map2 = (Map) allImpression.get(i);
                map2.put("impressionNum", 0);
                // Real tags are marked "0" so addYinXiang() can tell them from the add box, which
                // is marked "1".
                map2.put("isImperAdd", "0");

                mListDataTwo.add(map2);
            }
        }

        mBanAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(rl_close, true);
        setClickListener(rl_imp_ok, true);
        setClickListener(ui_header_titleBar_rightrl, true);
        setClickListener(tv_open_vip, true);
        setClickListener(btv_del_all, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Batch-deletes the top-list rows currently marked.
            case R.id.btv_del_all:
                delItemAll();
                break;
            case R.id.tv_open_vip: // 开通会员
                toastVip();
                break;
            // setDel gets the value from before the flip: the first tap passes true and shows the
            // delete-all button with the header reading "完成"; the second passes false, restores
            // "管理" and hides the button.
            case R.id.ui_header_titleBar_rightrl: // 管理
                mBanAdapter.setDel(isManagement);
                mBanAdapter.notifyDataSetChanged();
                if(isManagement){ // 选中
                    isManagement = false;
                    ui_header_titleBar_righttv.setText("完成");
                    btv_del_all.setVisibility(View.VISIBLE);
                }else{
                    ui_header_titleBar_righttv.setText("管理");
                    btv_del_all.setVisibility(View.GONE);
                    isManagement = true;
                }

                break;
            case R.id.rl_close:
                finish();
                break;
            case R.id.rl_imp_ok:
                addYinXiang();
                break;
        }
    }

    /**
     * Member-feature dialog: cancel only dismisses it, the VIP button dismisses it and opens the
     * member screen.
     */
    public void toastVip(){
        DiyDialog.show(activity, R.layout.dialog_friends_vip, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View popView, final DiyDialog closeDialog) {
                TextView img_jia = popView.findViewById(R.id.img_jia);
                BaseTextView dialog_fr_cancel = popView.findViewById(R.id.dialog_fr_cancel);
                BaseTextView dialog_fr_vip = popView.findViewById(R.id.dialog_fr_vip);
                BaseTextView tv_title = popView.findViewById(R.id.dialog_bj_show_title);

                tv_title.setText("「为自己消除印象词」为会员功能。\n成为会员后，还可享有更多高级权益。");

                img_jia.setBackgroundResource(R.drawable.ic_vip11);

                dialog_fr_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog.dismiss();
                    }
                });

                dialog_fr_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog.dismiss();
                        ActivityMembers.show(activity);
                    }
                });
            }
        }, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        boolean isAdd = getIntent().getBooleanExtra("isAdd", false);

        // Outside add mode the bottom picker, confirm bar, hint and greeting are hidden, leaving
        // only the user's own tags and the header button.
        if (!isAdd){
            ll_imp_center.setVisibility(View.GONE);
            rv_yx_bot.setVisibility(View.GONE);
            rl_imp_bot.setVisibility(View.GONE);
            rl_imp_hint.setVisibility(View.GONE);
            tv_hi.setVisibility(View.GONE);

            ui_header_titleBar_righttv.setText("管理");
            ui_header_titleBar_righttv.setTextColor(getResources().getColor(R.color.textblack));
        }

        String userIdPerson = "" + getIntent().getStringExtra("userId");
        boolean same = spUtil.getUserId().equals(userIdPerson);

        // The hint wording depends only on whether the viewed user is the logged-in one, not on
        // add mode.
        if(same){
            tv_add_hint.setText("别人对我的印象");
            tv_status_add.setText("还可以给自己添加其他印象哦~");
        }else{
            tv_add_hint.setText("别人对Ta的印象");
            tv_status_add.setText("还可以给Ta添加其他印象哦");
        }

        mListData = new ArrayList();
        mListDataTwo = new ArrayList();

        mBanAdapter = new MultipleBanAdapter(ActivityImpression.this, mListData);
        rv_yx_top.setAdapter(mBanAdapter);
        mAdapter = new MultipleRecyclerAdapter(ActivityImpression.this, mListDataTwo);
        rv_yx_bot.setAdapter(mAdapter);

        initListener();

        setStatusBarTextColorBlack();
    }

    private void initListener() {
        // Bottom list: a tap adds one to a tag's count, a long press clears it, the remove action
        // deletes a custom tag on the server, and the add action opens the input dialog.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int position, Map map) { // 添加印象
                addOrRemove(position, map);
            }

            @Override
            public void OnItemLongClick(View v, int position, Map map) {

                removeSelect(position, map);
            }

            @Override
            public void OnItemRemoveClick(View v, int position, Map map) { // 删除印象
                delItem(position, map);
            }

            @Override
            public void OnItemAddClick(View v, int position, Map map) {
                addTab();
            }
        });
        // Top list: only a tap is handled, and it toggles the delete mark used by delItemAll.
        mBanAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int position, Map map) {

                toggleDeleteMark(position, map);
            }

            @Override
            public void OnItemLongClick(View v, int position, Map map) {

            }

            @Override
            public void OnItemRemoveClick(View v, int position, Map map) {

            }

            @Override
            public void OnItemAddClick(View v, int position, Map map) {

            }
        });
    }

    /**
     * Asks for a custom tag name and sends it to the server.
     */
    private void addTab(){
        DiyDialog.show(ActivityImpression.this, R.layout.dialog_input_yinxiang, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View popView, final DiyDialog closeDialog) {

                final BaseEditText dialog_apply_joinbuluo_et = popView.findViewById(R.id.dialog_apply_joinbuluo_et);
                final BaseTextView cancelBtn = popView.findViewById(R.id.dialog_apply_joinbuluo_cancel);
                final BaseTextView okBtn = popView.findViewById(R.id.dialog_apply_joinbuluo_ok);
                CopyUtil.setEditTextInputSpace(dialog_apply_joinbuluo_et, 5);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputManager.hideSoftInput(100);
                        closeDialog.dismiss();
                    }
                });
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputManager.hideSoftInput(100);
                        // The dialog is dismissed before the text is checked, so empty input
                        // closes it too and only shows the toast.
                        closeDialog.dismiss();
                        String text = dialog_apply_joinbuluo_et.getText().toString();
                        if (text.equals("")) {
                            ToastUtil.showToast("印象不能为空");
                            return;
                        }
                        addYinXiang(text);
                    }
                });
            }
        }, true);
    }

    /**
     * Creates a custom tag on the server and inserts the returned row locally without a full
     * refresh.
     */
    private void addYinXiang(String text){
        Map mm = askServer.getUserId();
        mm.put("impressName", text);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userImpression/userCustomizeImpression", mm, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        if(apiResultEntity.getStatus()==AskServer.OK){
                            Map map = objToMap(apiResultEntity.getData());
                            if(map!=null){
                                // Gives the new row the same fields setInfo sets, so count taps
                                // and the confirm upload treat it as a normal tag.
                                map.put("impressionNum", 0);
                                map.put("isImperAdd", "0");
                                map.put("sysImpress", "1"); // 自己创建印象

                                // Inserted at index size()-1, i.e. in front of whatever is
                                // currently the last row of the bottom list.
                                mListDataTwo.add(mListDataTwo.size()-1, map);
                                mAdapter.notifyDataSetChanged();
                            }
                        }else{
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * Gathers the ids of top-list rows whose mark is above 0. Example: rows marked 1, 0, 1 give a
     * list of two ids; none marked shows a toast and sends nothing.
     */
    private void delItemAll(){
        List list = new ArrayList();
        for (int i = 0; i < mListData.size(); i++) {
            Map map = (Map) mListData.get(i);
            String num = "" + map.get("impressionNum");  // 我的印象 选中的数量
            int be = TypeConvertUtil.stringToInt(num);
            if(be>0){
                list.add("" + map.get("impressionId"));
            }
        }

        if(list.size()==0){
            ToastUtil.showToast("请选择要删除的印象");
            return;
        }

        Map mm = askServer.getUserId();
        mm.put("impressIds", list);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userImpression/vipUserBatchDelMyImpress", mm, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        if(apiResultEntity.getStatus()==AskServer.OK){
                            // The refetch clears the marks through setInfo, and the lines after it
                            // put the header back into its non-delete state so it matches the
                            // reset marks.
                            getYinXiang();

                            ui_header_titleBar_righttv.setText("管理");
                            btv_del_all.setVisibility(View.GONE);

                            mBanAdapter.setDel(false);
                            isManagement = true;
                        }else{
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * Deletes a custom tag; position is captured at click time and used on success to remove that
     * row from the bottom list.
     */
    private void delItem(final int position, final Map map){
        Map mm = askServer.getUserId();
        mm.put("impressId", map.get("impressionId"));

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userImpression/delUserCustomImpress", mm, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        if(apiResultEntity.getStatus()==AskServer.OK){
                            ToastUtil.showToast(apiResultEntity.getMsg());

                            mListDataTwo.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * 清空该印象已选的次数
     */
    private void removeSelect(int position, Map map){
        // Integer.parseInt needs impressionNum to hold a number, which setInfo and
        // addYinXiang(String) ensure for every real tag row; an already-zero count leaves the row
        // untouched.
        String num = "" + map.get("impressionNum");
        int be = Integer.parseInt(num);
        if(be<=0){

        }else{
            map.put("impressionNum", 0);
            mListDataTwo.set(position, map);
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Confirms the taps: each real tag (isImperAdd "0") with a count above 0 becomes one entry.
     * Example: a tag tapped 3 times is sent as impressId plus addImpressCount 3; the add box and
     * untapped tags are left out.
     */
    private void addYinXiang(){
        List list = new ArrayList();
        for (int i = 0; i < mListDataTwo.size(); i++) {
            Map map = new HashMap();

            Map map2 = (Map) mListDataTwo.get(i);

            String isImperAdd = "" + map2.get("isImperAdd");
            if("0".equals(isImperAdd)){ // 印象属性
                String num = "" + map2.get("impressionNum");
                int be = Integer.parseInt(num);
                if(be>0){
                    map.put("impressId", "" + map2.get("impressionId"));
                    map.put("addImpressCount", be);

                    list.add(map);
                }
            }
        }

        Map mm = askServer.getUserId();
        String queryUserId = "" + getIntent().getStringExtra("userId");
        mm.put("queryUserId", queryUserId);
        mm.put("addImpressList", list);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userImpression/addNewImpressionById", mm, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        if(apiResultEntity.getStatus()==AskServer.OK){
                            ToastUtil.showToast(apiResultEntity.getMsg());
                            // Refetching resets every count to 0 and reloads the user's updated
                            // tags.
                            getYinXiang(); // 重新请求一次
                        }else{
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * One tap adds one to a tag's pending count, capped at 9. Example: count 8 becomes 9; at 9 the
     * toast shows and the count stays.
     */
    private void addOrRemove(int position, Map map) {
        String num = "" + map.get("impressionNum"); // 已选的数量

        int be = Integer.parseInt(num);

        if(be>=9){
            ToastUtil.showToast("同一个印象最多只能添加9次哦", Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            return;
        }

        be++;

        map.put("impressionNum", be);
        mListDataTwo.set(position, map); // 放入可选
        mAdapter.notifyItemChanged(position);

        // The confirm bar and hint appear after the first successful tap and are not hidden again
        // here.
        rl_imp_bot.setVisibility(View.VISIBLE);
        rl_imp_hint.setVisibility(View.VISIBLE);
    }

    /**
     * Delete mark for the top list: any positive count becomes 0 and 0 becomes 1, so it flips
     * between marked and unmarked; only rows left above 0 are picked up by delItemAll.
     */
    private void toggleDeleteMark(int position, Map map) {
        int impressionNum = TypeConvertUtil.stringToInt("" + map.get("impressionNum")); // 我的印象 选中的数量

        if(impressionNum>0){
            map.put("impressionNum", 0);
        }else{
            map.put("impressionNum", 1);
        }

        // Only the changed row is redrawn, not the whole list.
        mListData.set(position, map);
        mBanAdapter.notifyItemChanged(position);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }
}
