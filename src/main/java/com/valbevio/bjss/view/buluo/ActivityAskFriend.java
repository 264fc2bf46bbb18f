/*
 * Shows a paged list of users who can be invited to a group or thesis, along with a strip of up to
 * five avatars of users already invited, and sends invitations either for the checked rows or for
 * everyone. The int extra "type", read in setFieldData, picks the endpoint and the id extra
 * (groupId or thesisId) for every request, so it must be set before initData runs. Rows are raw
 * maps from the server that share the list field with AdapterAskFriend; setData and setCheckStyle
 * write a boolean "c" check flag into each row, and ask reads it. Pull-to-refresh, load-more, a
 * successful invite and a return from the search screen all reload the list through getData, and
 * the last two also call getAsked. The bottom sheet opened by showInvited pages the invited list
 * through getInvited, using its own page counter and its own data list.
 */
package com.valbevio.bjss.view.buluo;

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
import com.valbevio.bjss.adapter.AdapterAskFriend;
import com.valbevio.bjss.adapter.AdapterFriendInvited;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityAskFriend extends BaseActivity {

    /**
     * Button for inviting everyone; setData rewrites its text with the server's total count of
     * invitable users.
     */
    private BaseTextView activity_ask_friend_askAll;
    private LinearLayout activity_ask_friend_invited_ll;
    private BaseTextView activity_ask_friend_invited_tv;
    private ImageView activity_ask_friend_invited_img1;
    private ImageView activity_ask_friend_invited_img2;
    private ImageView activity_ask_friend_invited_img3;
    private ImageView activity_ask_friend_invited_img4;
    private ImageView activity_ask_friend_invited_img5;
    private LinearLayout activity_ask_friend_check_ll;
    private BaseTextView activity_ask_friend_check_tv;
    private BaseTextView activity_ask_friend_check_lable;
    private RelativeLayout activity_ask_friend_ask;
    private BaseRecyclerView activity_ask_friend_rv;

    /**
     * Toggled by the check_ll click. While true, setData pre-checks new rows and setCheckStyle
     * checks existing ones, skipping rows whose isApply is "1" or "2".
     */
    private boolean selectAll=false;
    /**
     * Raw list of row maps handed to AdapterAskFriend in initData. It is only mutated in place and
     * then the adapter is notified, so it must not be reassigned after the adapter is created.
     */
    private List list;
    private AdapterAskFriend adapterAskFriend;

    /**
     * Sent as searchKey in getData. onActivityResult resets it to empty, and nothing in this class
     * sets it to anything else.
     */
    private String search="";
    /**
     * Set true only in onActivityResult and never reset here, so from then on every
     * pull-to-refresh empties the list before the request is sent.
     */
    private boolean needCleanData;

    //0: 邀请好友加入, 1: 邀请好友管理, 2: 邀请好友, 其他: 无标题
    private int type=-1;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ask_friend);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_ask_friend_askAll=findViewById(R.id.activity_ask_friend_askAll);
        activity_ask_friend_invited_ll=findViewById(R.id.activity_ask_friend_invited_ll);
        activity_ask_friend_invited_tv=findViewById(R.id.activity_ask_friend_invited_tv);
        activity_ask_friend_invited_img1=findViewById(R.id.activity_ask_friend_invited_img1);
        activity_ask_friend_invited_img2=findViewById(R.id.activity_ask_friend_invited_img2);
        activity_ask_friend_invited_img3=findViewById(R.id.activity_ask_friend_invited_img3);
        activity_ask_friend_invited_img4=findViewById(R.id.activity_ask_friend_invited_img4);
        activity_ask_friend_invited_img5=findViewById(R.id.activity_ask_friend_invited_img5);
        activity_ask_friend_check_ll=findViewById(R.id.activity_ask_friend_check_ll);
        activity_ask_friend_check_tv=findViewById(R.id.activity_ask_friend_check_tv);
        activity_ask_friend_check_lable=findViewById(R.id.activity_ask_friend_check_lable);
        activity_ask_friend_ask=findViewById(R.id.activity_ask_friend_ask);
        activity_ask_friend_rv=findViewById(R.id.activity_ask_friend_rv);
        // The list needs a layout manager before initData attaches the adapter.
        activity_ask_friend_rv.setLayoutManager(new LinearLayoutManager(activity));
        // The inherited refresh layout field is assigned here because bindListener and initData
        // both dereference it.
        refreshLoadmoreLayout=findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // All four clickable views are routed to the onClick override below.
        setClickListener(activity_ask_friend_askAll,true);
        setClickListener(activity_ask_friend_invited_ll,true);
        setClickListener(activity_ask_friend_check_ll,true);
        setClickListener(activity_ask_friend_ask,true);

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                // A refresh restarts at page 1 and sets isRefresh so that setData replaces the
                // rows instead of appending them.
                page=1;
                isRefresh=true;
                // Clears the stale rows at once, so old search results are not shown while the new
                // request is in flight.
                if(needCleanData){
                    list.clear();
                    adapterAskFriend.notifyDataSetChanged();
                }
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // Load-more advances the page and clears isRefresh so setData appends. For
                // example, after the first load and two load-mores, page is 3 and the list holds
                // up to 60 rows.
                page++;
                isRefresh=false;
                getData();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Defaults to -1 when the extra is absent, which matches none of the type branches below.
        type=getIntent().getIntExtra("type",-1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Type 3 and any other value fall through to an empty title. The click listener passed
        // here opens the user search screen.
        setTitleParams(type==0?"邀请好友加入":(type==1?"邀请好友管理":(type==2?"邀请好友":"")),"", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // The list and adapter must exist before autoRefresh, because the refresh listener writes
        // into them. The invited strip is fetched separately and directly by getAsked.
        list=new ArrayList();
        adapterAskFriend=new AdapterAskFriend(activity,list);
        adapterAskFriend.setType(type);
        activity_ask_friend_rv.setAdapter(adapterAskFriend);
        refreshLoadmoreLayout.autoRefresh();

        getAsked();
    }

    /**
     * 已邀请
     */
    private void getAsked(){
        // Fixed at page 1 with size 5 because the strip has exactly five avatar slots.
        Map map=askServer.getUserId();
        map.put("currentPage",1);
        map.put("pageSize",5);

        // Type 0 keys the request by groupId; types 2 and 3 key it by thesisId. Concatenating with
        // "" turns a missing extra into the text "null".
        String url="";
        if(type==0){
            url="/tribeuser/getMyIsApplyUserList";
            map.put("groupId",""+getIntent().getStringExtra("groupId"));
        }else if(type==2){
            url="/thesisdetail/getOfferedFriendsInfoList";
            map.put("thesisId",""+getIntent().getStringExtra("thesisId"));
        }else if(type==3){
            url="/thesisGame/getIsInvitedUserListByPage";
            map.put("thesisId",""+getIntent().getStringExtra("thesisId"));
        }

        // On OK status the data is converted to a map and passed to setAsked. Any other status
        // goes to apiNotDone, and transport failures go to onFailer. complete is empty because no
        // refresh indicator belongs to this request.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+url, map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map=objToMap(apiResultEntity.getData());
                    setAsked(map);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    private void setAsked(Map map){
        if(map==null)return;
        // The header text shows the server's total, not the number of rows returned.
        activity_ask_friend_invited_tv.setText("已邀请("+map.get("total")+")");

        // This local list shadows the field; it holds only the invited rows for the strip.
        List list=(List) map.get("rows");
        if(list==null)return;
        int size=list.size();
        // Shows the first size avatar slots and hides the rest. For size 3, img1 to img3 are
        // loaded and shown, while img4 and img5 are set to GONE. A size above five falls to
        // default and hides all five.
        switch (size){
            case 0:
                activity_ask_friend_invited_img1.setVisibility(View.GONE);
                activity_ask_friend_invited_img2.setVisibility(View.GONE);
                activity_ask_friend_invited_img3.setVisibility(View.GONE);
                activity_ask_friend_invited_img4.setVisibility(View.GONE);
                activity_ask_friend_invited_img5.setVisibility(View.GONE);
                break;
            case 1:
                activity_ask_friend_invited_img1.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img2.setVisibility(View.GONE);
                activity_ask_friend_invited_img3.setVisibility(View.GONE);
                activity_ask_friend_invited_img4.setVisibility(View.GONE);
                activity_ask_friend_invited_img5.setVisibility(View.GONE);
                setIcon(activity_ask_friend_invited_img1,list,0);
                break;
            case 2:
                activity_ask_friend_invited_img1.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img2.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img3.setVisibility(View.GONE);
                activity_ask_friend_invited_img4.setVisibility(View.GONE);
                activity_ask_friend_invited_img5.setVisibility(View.GONE);
                setIcon(activity_ask_friend_invited_img1,list,0);
                setIcon(activity_ask_friend_invited_img2,list,1);
                break;
            case 3:
                activity_ask_friend_invited_img1.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img2.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img3.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img4.setVisibility(View.GONE);
                activity_ask_friend_invited_img5.setVisibility(View.GONE);
                setIcon(activity_ask_friend_invited_img1,list,0);
                setIcon(activity_ask_friend_invited_img2,list,1);
                setIcon(activity_ask_friend_invited_img3,list,2);
                break;
            case 4:
                activity_ask_friend_invited_img1.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img2.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img3.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img4.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img5.setVisibility(View.GONE);
                setIcon(activity_ask_friend_invited_img1,list,0);
                setIcon(activity_ask_friend_invited_img2,list,1);
                setIcon(activity_ask_friend_invited_img3,list,2);
                setIcon(activity_ask_friend_invited_img4,list,3);
                break;
            case 5:
                activity_ask_friend_invited_img1.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img2.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img3.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img4.setVisibility(View.VISIBLE);
                activity_ask_friend_invited_img5.setVisibility(View.VISIBLE);
                setIcon(activity_ask_friend_invited_img1,list,0);
                setIcon(activity_ask_friend_invited_img2,list,1);
                setIcon(activity_ask_friend_invited_img3,list,2);
                setIcon(activity_ask_friend_invited_img4,list,3);
                setIcon(activity_ask_friend_invited_img5,list,4);
                break;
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
     * Loads the row's headphoto as a round, center-cropped image. index must be below list.size();
     * every call in setAsked passes an index smaller than the size it switched on.
     */
    private void setIcon(ImageView imageView,List list,int index){
        Map map=(Map)list.get(index);
        GlideUtil.setRoundBmp_centerCrop(activity,""+map.get("headphoto"),imageView,true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void getData(){
        Map map=askServer.getUserId();
        map.put("currentPage",page);
        // Pages of 20 rows are requested, together with the current search text.
        map.put("pageSize",20);
        map.put("searchKey",search);

        String url="";
        // Uses the same type-to-endpoint mapping as getAsked, but these endpoints list users not
        // yet invited. Note that type 0 sends its id under the key tribeId here.
        if(type==0){
            url="/tribe/getTribeFollowUserList";
            map.put("tribeId",""+getIntent().getStringExtra("groupId"));
        }else if(type==2){
            url="/thesisdetail/getInviteFriendsInfoList";
            map.put("thesisId",""+getIntent().getStringExtra("thesisId"));
        }else if(type==3){
            url="/thesisGame/getNotInvitedUserListByPage";
            map.put("thesisId",""+getIntent().getStringExtra("thesisId"));
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+url, map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map=objToMap(apiResultEntity.getData());
                    setData(map);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped regardless of outcome, because either a refresh or a
                // load-more could have started this request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * 全部数据
     * @param map
     */
    private void setData(Map map){
        if(map==null)return;
        // Shows the server's total count on the invite-all button.
        activity_ask_friend_askAll.setText("一键邀请"+map.get("total")+"好友");

        List list=(List)map.get("rows");
        if(list==null)return;

        for(int i=0;i<list.size();i++){
            Map each=(Map)list.get(i);
            // Marks each new row as select-all would, so that ask() can cast "c" to boolean without
            // a null check. Rows must get this key before they reach this.list.
            String isApply=""+each.get("isApply");
            each.put("c",selectAll&&!isApply.equals("1")&&!isApply.equals("2"));
        }

        // A refresh replaces the current rows, while a load-more appends this page after them.
        if(isRefresh){
            this.list.clear();
        }
        this.list.addAll(list);
        adapterAskFriend.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; only the four ids below are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_ask_friend_askAll:
                ask(true);
                break;
            case R.id.activity_ask_friend_invited_ll:
                showInvited();
                break;
            case R.id.activity_ask_friend_check_ll:
                // Flips the multi-select mode, then restyles the toggle and rewrites every row's
                // "c" flag.
                selectAll=!selectAll;
                setCheckStyle();
                break;
            case R.id.activity_ask_friend_ask:
                ask(false);
                break;
        }
    }

    /**
     * 显示 已邀请 dialog
     */
    private void showInvited(){
        // The page counter, refresh flag and RecyclerView are held in one-element arrays because
        // the anonymous listeners capture these locals and still need to modify them.
        BottomSheetDialogHelper bottomSheetDialogHelper=new BottomSheetDialogHelper();
        int[] page=new int[1];
        page[0]=1;
        boolean[] isRefresh=new boolean[1];
        isRefresh[0]=false;
        RecyclerView[] dialog_invited_rv=new RecyclerView[1];
        // Owned by this dialog: shared with AdapterFriendInvited and filled by getInvited. It is
        // separate from the activity's list field.
        List data=new ArrayList();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_invited, (int)dp2dx(400), true, true,true,true, false, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                // Resizes the sheet's content view to the full dialog height computed by
                // getDialogHeight.
                ViewGroup.LayoutParams where_LayoutParams=view.getLayoutParams();
                where_LayoutParams.height=getDialogHeight();
                view.setLayoutParams(where_LayoutParams);

                // Slides the content up from a 400dp offset to its resting place over 300 ms.
                ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", (int) dp2dx(400), 0);
                translationY.setDuration(300);
                translationY.start();

                // Kept in the array so the bottom sheet callback, created outside this listener,
                // can reach the RecyclerView.
                dialog_invited_rv[0]=view.findViewById(R.id.dialog_invited_rv);
                dialog_invited_rv[0].setLayoutManager(new LinearLayoutManager(activity));
                AdapterFriendInvited adapterFriendInvited=new AdapterFriendInvited(activity,data);
                dialog_invited_rv[0].setAdapter(adapterFriendInvited);
                BaseTextView dialog_invited_title_tv=view.findViewById(R.id.dialog_invited_title_tv);

                RelativeLayout dialog_invited_close=view.findViewById(R.id.dialog_invited_close);
                RefreshLoadmoreLayout dialog_invited_refreshLayout=view.findViewById(R.id.dialog_invited_refreshLayout);

                dialog_invited_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the soft keyboard before dismissing the sheet.
                        new InputManager(activity).hideSoftInput(100);
                        bottomSheetDialogHelper.dismiss();
                    }
                });

                dialog_invited_refreshLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                        // The page and flag are passed to getInvited by value, so each request
                        // uses the values current at the moment it is made.
                        page[0]=1;
                        isRefresh[0]=true;
                        getInvited(dialog_invited_title_tv,data,adapterFriendInvited,page[0],dialog_invited_refreshLayout,isRefresh[0]);
                    }
                });

                dialog_invited_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                        // Appends the next page of 20 invited users to the dialog list.
                        page[0]++;
                        isRefresh[0]=false;
                        getInvited(dialog_invited_title_tv,data,adapterFriendInvited,page[0],dialog_invited_refreshLayout,isRefresh[0]);
                    }
                });

                //自动刷新
                dialog_invited_refreshLayout.autoRefresh();
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging the sheet fully closed dismisses the dialog.
                if(newState== BottomSheetBehavior.STATE_HIDDEN){//底部隐藏
                    bottomSheetDialogHelper.dismiss();
                }
                if(newState==BottomSheetBehavior.STATE_EXPANDED){//完全展开
                    // Once expanded, the peek height is set to the full dialog height and the
                    // list's nested scrolling is turned off.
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
     * Uses the same endpoints as getAsked, but with a page size of 20. Results go into the
     * dialog's own list and title instead of the activity's avatar strip.
     */
    private void getInvited(TextView title,List comments,AdapterFriendInvited adapterFriendInvited,int page,RefreshLoadmoreLayout refreshLoadmoreLayout,boolean isRefresh){

        Map map=askServer.getUserId();
        map.put("currentPage",page);
        map.put("pageSize",20);

        String url="";
        if(type==0){
            url="/tribeuser/getMyIsApplyUserList";
            map.put("groupId",""+getIntent().getStringExtra("groupId"));
        }else if(type==2){
            url="/thesisdetail/getOfferedFriendsInfoList";
            map.put("thesisId",""+getIntent().getStringExtra("thesisId"));
        }else if(type==3){
            url="/thesisGame/getIsInvitedUserListByPage";
            map.put("thesisId",""+getIntent().getStringExtra("thesisId"));
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+url, map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map=objToMap(apiResultEntity.getData());
                    if(map==null)return;
                    // The dialog title shows the total without parentheses, unlike the strip
                    // header.
                    title.setText("已邀请"+map.get("total"));

                    List list=(List)map.get("rows");
                    // A missing or empty page returns before any clearing, so the rows already
                    // shown are kept, even on a refresh.
                    if(list==null||list.size()==0)return;
                    if(isRefresh){
                        comments.clear();
                    }
                    comments.addAll(list);
                    adapterFriendInvited.notifyDataSetChanged();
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

    private int getDialogHeight(){
        // The screen height minus 60dp. For example, if the screen is 2000 px and dp2dx(60)
        // returns 180, the result is 1820 px.
        return mScreenHeight-(int)dp2dx(60);
    }

    /**
     * 设置checkbox样式
     */
    private void setCheckStyle(){
        // Checking all leaves rows whose isApply is "1" or "2" unchanged, so they keep whatever
        // "c" value they already had.
        if(selectAll){
            activity_ask_friend_check_tv.setBackgroundResource(R.mipmap.queding7_30);
            activity_ask_friend_check_lable.setText("取消多选");
            for(int i=0;i<list.size();i++){
                Map map=(Map)list.get(i);
                String isApply=""+map.get("isApply");
                if(isApply.equals("1")||isApply.equals("2")){

                }else {
                    map.put("c", true);
                }
            }
        }else {
            activity_ask_friend_check_tv.setBackgroundResource(R.mipmap.wgx);
            activity_ask_friend_check_lable.setText("多选");
            // Clearing multi-select unchecks every row, without looking at isApply.
            for(int i=0;i<list.size();i++){
                Map map=(Map)list.get(i);
                map.put("c", false);
            }
        }

        adapterAskFriend.notifyDataSetChanged();
    }

    /**
     * 邀请选中的用户，或一键邀请全部
     */
    private void ask(boolean isAll){
        if(isAll){
            // The same button is passed to enabled in complete() once the request ends.
            disabled(activity_ask_friend_askAll);
        }else {
            disabled(activity_ask_friend_ask);
        }
        List list=new ArrayList();
        // Collects the userId of every checked row. For example, rows with c equal to true, false,
        // true give two ids.
        for(int i=0;i<this.list.size();i++){
            Map m=(Map)this.list.get(i);
            boolean c=(boolean)m.get("c");
            if(c){
                String userId=""+m.get("userId");
                list.add(userId);
            }
        }

        // Only the selected-user path needs at least one id. The early return must re-enable the
        // button itself, because no request is made and complete() never runs.
        if(!isAll){
            if(list.size()==0){
                ToastUtil.showToast("请选择用户");
                enabled(activity_ask_friend_ask);
                return;
            }
        }

        Map map=askServer.getUserId();
        String url="";
        // For each type, "all" sends an empty id list and "user" sends the collected ids. The
        // list's key differs by type: joinUserList, inviteUserIds or inviteUserList.
        if(type==0){
            url="/tribeuser/inviteUserJoinTribeById";
            map.put("groupId",""+getIntent().getStringExtra("groupId"));
            if(isAll){
                map.put("inviteType","all");
                map.put("joinUserList",new ArrayList());
            }else {
                map.put("inviteType","user");
                map.put("joinUserList",list);
            }
        }else if(type==2){
            url="/thesisdetail/inviteFriendsPushSpeech";
            map.put("thesisId",""+getIntent().getStringExtra("thesisId"));
            if(isAll){
                map.put("inviteType","all");
                map.put("inviteUserIds",new ArrayList());
            }else {
                map.put("inviteType","user");
                map.put("inviteUserIds",list);
            }
        }else if(type==3){
            url="/thesisGame/inviteUserAddGameById";
            map.put("thesisId",""+getIntent().getStringExtra("thesisId"));
            if(isAll){
                map.put("inviteType","all");
                map.put("inviteUserList",new ArrayList());
            }else {
                map.put("inviteType","user");
                map.put("inviteUserList",list);
            }
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+url, map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("邀请成功！");
                    // After a successful invite, both the main list and the invited strip are
                    // reloaded, since rows may have moved between them.
                    refreshLoadmoreLayout.autoRefresh();
                    getAsked();
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Re-enables the same button that was disabled at the start of ask, chosen by the
                // captured isAll.
                if(isAll){
                    enabled(activity_ask_friend_askAll);
                }else {
                    enabled(activity_ask_friend_ask);
                }
            }
        }, 0);
    }

    private void search(){
        // Opens the search screen with both ids, the type and request code 1, which
        // onActivityResult matches.
        ActivitySearchUser.show(this,""+getIntent().getStringExtra("groupId"),""+getIntent().getStringExtra("thesisId"),type,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts to request code 1 regardless of resultCode: it clears the search text, marks the
        // list for clearing and reloads both lists.
        if(requestCode==1){
            needCleanData=true;
            search="";
            refreshLoadmoreLayout.autoRefresh();
            getAsked();
        }
    }
}
