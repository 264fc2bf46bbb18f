package com.valbevio.bjss.view.home;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterRoomItem;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.view.rule.RuleContent;
import com.valbevio.bjss.view.wode.ActivityMembers;
import com.valbevio.bjss.voiceroom.ActivityRoom;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fragment that lists audio rooms for the current type in a bottom sheet and hosts the create-room
 * and unlock dialogs.
 */
public class FragmentInfo extends BaseFragment {

    private List list;
    private Map friednMap;
    private int friednPosi;
    private List roomList;
    private AdapterRoomItem adapterRoomItem;
    private BaseTextView btv_create_room;
    /**
     * Drives both the room filter and the unlock endpoint: "5", "8" and "14" map to topic, group
     * and bookShadow rooms, and "20" switches getLock and the unlock dialog to the creative path.
     */
    private String type = "1";
    /**
     * Used only in the type "20" unlock tip as the count beyond the first 3 items, never below
     * zero; for example 10 gives 7 and 2 gives 0.
     */
    private int mTotal = 0;
    /**
     * While this is null, the create button keeps whatever visibility the layout gives it.
     */
    private Map expandMap = null;
    private String mTopicId = "";

    private void showRoomDialog() {
        BottomSheetDialogHelper dialog_info_comment = new BottomSheetDialogHelper();
        // One-element array so the sheet callbacks can read the list that onGetView sets later; it
        // stays null until onGetView has run.
        RecyclerView[] dialog_info_comment_rv = new RecyclerView[1];
        dialog_info_comment.show(mContext, R.layout.dialog_room_list, R.style.bottomSheetComment, getDialogHeight(), true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = getDialogHeight();
                view.setLayoutParams(layoutParams);
                // Slides the sheet up from one full dialog height below its resting place to 0
                // over 250 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", getDialogHeight(), 0);
                animator.setDuration(250);
                animator.start();

                // One-element arrays so the refresh and load-more listeners share and change the
                // same paging state; paging starts at page 1.
                boolean[] isRefresh = {false};
                int[] page = {1};
                // Each opening replaces the list and adapter fields, so they always belong to the
                // most recent sheet.
                roomList = new ArrayList();

                adapterRoomItem = new AdapterRoomItem(mContext, roomList);
                adapterRoomItem.setItemListener(new AdapterRoomItem.ItemListener() {
                    @Override
                    public void item(Map map) {
                        //跳转语音间
                        AppUtil.getRoomIsOn(activity, "" + map.get("roomId"), new AppUtil.RoomStatusListener() {
                            @Override
                            public void btnStatus(boolean isOpen) {
                                if (isOpen) {
                                    ActivityRoom.show(activity, "" + map.get("roomId"));
                                } else {
                                    ToastUtil.showToast("不能进入该房间哦~");
                                }
                            }
                        });

                    }

                    @Override
                    public void onlookers(Map map, int position) {
                        onlookersClick(map, position);
                    }
                });

                RelativeLayout dialog_info_comment_close = view.findViewById(R.id.dialog_info_comment_close);
                BaseTextView btv_create_room = view.findViewById(R.id.btv_create_room);
                // The button is shown only when createAudio is exactly "1"; any other value,
                // including a missing key, hides it.
                if(expandMap!=null){
                    String createAudioSwitch = "" + expandMap.get("createAudio");
                    if("1".equals(createAudioSwitch)){
                        btv_create_room.setVisibility(View.VISIBLE);
                        L.i("==================5555");
                    }else{
                        btv_create_room.setVisibility(View.GONE);
                        L.i("==================6666");
                    }
                }
                RefreshLoadmoreLayout dialog_info_comment_refreshLayout = view.findViewById(R.id.dialog_info_comment_refreshLayout);
                dialog_info_comment_rv[0] = view.findViewById(R.id.dialog_info_comment_rv);
                StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
                // With GAP_HANDLING_NONE, items are not moved between the two columns to fill gaps
                // after layout.
                linearLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                dialog_info_comment_rv[0].setLayoutManager(linearLayoutManager);
                ((SimpleItemAnimator) dialog_info_comment_rv[0].getItemAnimator()).setSupportsChangeAnimations(false);
                dialog_info_comment_rv[0].setAdapter(adapterRoomItem);


                btv_create_room.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet closes before either path, so the rule or create dialog opens
                        // on its own.
                        dialog_info_comment.dismiss();
                        // Stays false until the rule dialog is confirmed once; after that, create
                        // runs directly.
                        boolean create_room_rule = spUtil.getValue("create_room_rule", false);
                        if (create_room_rule) {
                            create();
                        } else {
                            showCreateRuleDialog();
                        }
                    }
                });

                // 关闭评论
                dialog_info_comment_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputManager inputManager = new InputManager(activity);
                        inputManager.hideSoftInput(100);
                        dialog_info_comment.dismiss();
                    }
                });

                //下拉刷新
                dialog_info_comment_refreshLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                        // A refresh goes back to page 1 and replaces the list when the response
                        // arrives; load more moves to the next page and appends.
                        page[0] = 1;
                        isRefresh[0] = true;
                        getRooms(roomList, adapterRoomItem, page[0], dialog_info_comment_refreshLayout, isRefresh[0]);

                    }
                });

                //加载
                dialog_info_comment_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                        page[0]++;
                        isRefresh[0] = false;
                        getRooms(roomList, adapterRoomItem, page[0], dialog_info_comment_refreshLayout, isRefresh[0]);

                    }
                });

                // Triggers onRefresh, so page 1 loads as soon as the sheet opens.
                dialog_info_comment_refreshLayout.autoRefresh();

            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging the sheet hidden dismisses the dialog and also hides any keyboard
                // inside it.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog_info_comment.dismiss();
                    InputManager inputManager = new InputManager(activity);
                    inputManager.hideSoftInputInDialog(dialog_info_comment.getBottomSheetDialog());
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Once expanded, the peek height matches the full height, and scrolling the
                    // list no longer drives the sheet.
                    dialog_info_comment.getBottomSheetBehavior().setPeekHeight(getDialogHeight());
                    dialog_info_comment_rv[0].setNestedScrollingEnabled(false);
                }


            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        KeyBoardUtil.setKeyboard(dialog_info_comment.getBottomSheetDialog(), new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int keyboardHeight) {
                View view = dialog_info_comment.getContentView();
                if (view == null) return;
                // Bottom padding is the keyboard height less 100 dp; for example, an 800 px
                // keyboard with 100 dp equal to 300 px gives 500 px.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), keyboardHeight - ScreenUtil.dp2dx(activity, 100));
            }

            @Override
            public void keyboardHidden(int keyBoardHeight) {
                View view = dialog_info_comment.getContentView();
                if (view == null) return;
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
            }
        }, false);
    }

    /**
     * Loads page p of rooms, 10 per page. For types "5", "8" and "14" it returns without a request
     * when the needed id is empty. Other types post without roomType or roomTypeId.
     */
    private void getRooms(List roomList, AdapterRoomItem adapterRoomItem, int p, RefreshLoadmoreLayout dialog_info_comment_refreshLayout, boolean isRefresh) {
        Map params = askServer.getUserId();
        if (type.equals("5")){
            if (TextUtils.isEmpty(mTopicId)){
                return;
            }
            params.put("roomTypeId",mTopicId);
            params.put("roomType","topic");
        }else if (type.equals("8")){
            String userId = getArguments().getString("groupId")+"";
            if (TextUtils.isEmpty(userId)){
                return;
            }
            params.put("roomTypeId",userId);
            params.put("roomType","group");
        }else if (type.equals("14")){
            //书影
            String userId = getArguments().getString("shadowId")+"";
            if (TextUtils.isEmpty(userId)){
                return;
            }
            params.put("roomTypeId",userId);
            params.put("roomType","bookShadow");
        }

        // Pages start at 1; for example, page 3 with a size of 10 asks for items 21 to 30.
        params.put("currentPage", p);
        params.put("pageSize", 10);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/getAudioRoomListByType", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if (entity.getStatus() == 200) {
                    Map result = objToMap(entity.getData());
                    // With no data map the list is left untouched, but complete still stops the
                    // spinners.
                    if (result == null) return;
                    List result_list = (List) result.get("rows");
                    // A missing rows entry counts as an empty page, so a refresh then empties the
                    // list.
                    if (result_list == null) result_list = new ArrayList();

                    // The list is cleared only after a successful response, so a failed refresh
                    // keeps the old rooms.
                    if (isRefresh) {
                        roomList.clear();
                    }

                    roomList.addAll(result_list);

                    adapterRoomItem.notifyDataSetChanged();

                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

                // Both are finished whichever one started, so any running indicator stops on
                // success or failure.
                dialog_info_comment_refreshLayout.finishRefresh();

                dialog_info_comment_refreshLayout.finishLoadMore();

            }
        }, 0);
    }

    /**
     * Shows the room creation rules. Confirming stores the acceptance flag and goes on to create.
     */
    private void showCreateRuleDialog() {
        DiyDialog.show(activity, R.layout.dialog_createroom_rules, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog dialog) {
                BaseTextView dialog_2xieyi_ok = view.findViewById(R.id.dialog_2xieyi_ok);
                BaseTextView dialog_2xieyi_content = view.findViewById(R.id.dialog_2xieyi_content);

                BaseTextView tv_xieyi_name = view.findViewById(R.id.tv_xieyi_name);
                tv_xieyi_name.setText("创建规则");
                String roomRule = RuleContent.getInstance().getRoomRule();
                dialog_2xieyi_content.setText(roomRule);

                //确认
                dialog_2xieyi_ok.setOnClickListener(v -> {
                    dialog.dismiss();
                    // The flag is stored before create, so the rules are skipped next time even if
                    // create returns early.
                    spUtil.setValue("create_room_rule", true);
                    create();
                });

            }
        }, false);
    }

    private int unLockNum;
    private int tat = 20;

    /**
     * Opens the create-room dialog bound to the current topic, group or book/shadow id. Other
     * types do nothing, and an empty id returns without a dialog.
     */
    public void create() {
        if (type.equals("5")){
            if (TextUtils.isEmpty(mTopicId)){
                return;
            }
            AppUtil.showCreateRoomDialog(activity,true,mTopicId,"topic","");
        }else if (type.equals("8")){
            String userId = getArguments().getString("groupId")+"";
            if (TextUtils.isEmpty(userId)){
                return;
            }
            AppUtil.showCreateRoomDialog(activity,true,userId,"group","");
        }else if (type.equals("14")){
            //书影
            String shadowId = getArguments().getString("shadowId")+"";
            String shadowName = getArguments().getString("shadowName")+"";
            if (TextUtils.isEmpty(shadowId)){
                return;
            }
            AppUtil.showCreateRoomDialog(activity,true,shadowId,"bookShadow",shadowName);
        }

    }

    /**
     * Type "20" posts the creative id to the creative lock endpoint. Every other type posts userId
     * to the homepage lock endpoint. A 200 result opens the unlock dialog with the returned data.
     */
    private void getLock() {
        String userId = getArguments().getString("userId", "");

        Map params = askServer.getUserId();
        String unLockUrl = "/mycenter/getLockUserHomePageInfo";
        if ("20".equals(type)) {
            //原创帖子
            params.put("creativeId", "" + getArguments().getString("id"));
            unLockUrl = "/creative/getLockCreativeInfo";
        } else {
            params.put("userId", userId);
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + unLockUrl, params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if (entity.getStatus() == 200) {

                    Map lockMap = objToMap(entity.getData());

                    showLunckDialog(lockMap);

                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void showLunckDialog(Map map) {

        // Reset to 1 each time the dialog opens.
        unLockNum = 1;
        DiyDialog.show(activity, R.layout.dialog_unlock, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog dialog) {

                TextView dialog_invite_close = view.findViewById(R.id.dialog_invite_close);

                BaseTextView dialog_tips_content = view.findViewById(R.id.dialog_tips_content);

                RelativeLayout rl_tat_left = view.findViewById(R.id.rl_tat_left);
                RelativeLayout rl_tat_center = view.findViewById(R.id.rl_tat_center);
                RelativeLayout rl_tat_right = view.findViewById(R.id.rl_tat_right);

                BaseTextView btv_tat_num = view.findViewById(R.id.btv_tat_num);

                BaseTextView btv_unlock = view.findViewById(R.id.btv_unlock);
                BaseTextView btv_unlock_vip = view.findViewById(R.id.btv_unlock_vip);
                if ("20".equals(type)) {
                    // Free readers see the first 3 items, so the remaining count is mTotal minus
                    // 3, floored at 0.
                    dialog_tips_content.setText("原创只能免费阅读前3条内容哦~\n还有" + (mTotal > 3 ? mTotal - 3 : 0) + "条内容未阅读，其中" +
                            map.get("officeCount") + "条精选，" + map.get("featuredCount") + "条推荐");
                    btv_tat_num.setText("你的麦芒余额：" + map.get("freezeAmount"));
                } else {
                    //解锁tips
                    dialog_tips_content.setText("非好友只能阅读5条内容哦，还有" + map.get("remainCount") + "条内容未阅读，其中" +
                            map.get("officeCount") + "条精选，" + map.get("featuredCount") + "条推荐，" +
                            map.get("dailyCount") + "篇日报");
                    btv_tat_num.setText("你的麦芒余额：" + map.get("freezeAmount"));
                }
                rl_tat_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three options set tat to 20, 30 or 50 and highlight only the chosen
                        // box. The field keeps its last value across dialogs.
                        tat = 20;
                        rl_tat_left.setBackgroundResource(R.drawable.bg_unlock_pay);
                        rl_tat_center.setBackgroundResource(R.drawable.bg_unlock_pay_no);
                        rl_tat_right.setBackgroundResource(R.drawable.bg_unlock_pay_no);
                    }
                });

                rl_tat_center.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tat = 30;
                        rl_tat_left.setBackgroundResource(R.drawable.bg_unlock_pay_no);
                        rl_tat_center.setBackgroundResource(R.drawable.bg_unlock_pay);
                        rl_tat_right.setBackgroundResource(R.drawable.bg_unlock_pay_no);
                    }
                });
                rl_tat_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tat = 50;
                        rl_tat_left.setBackgroundResource(R.drawable.bg_unlock_pay_no);
                        rl_tat_center.setBackgroundResource(R.drawable.bg_unlock_pay_no);
                        rl_tat_right.setBackgroundResource(R.drawable.bg_unlock_pay);
                    }
                });

                btv_unlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String freeze_amount = map.get("freezeAmount") + "";
                        // The balance must parse as a number. Below 20, only a toast is shown and
                        // the dialog stays open.
                        double v1 = Double.parseDouble(freeze_amount);
                        if (v1 < 20) {
                            //余额不足
                            ToastUtil.showToast("麦芒不够哦");
                            return;
                        }

                        if ("20".equals(type)) {

                            ZanShangUtil.payXueFu(activity, getArguments().getString("id") + "", getArguments().getString("payAmount") + "");
                        } else {
                            paying();
                        }
                        // Closes after the payment step has been started on either path.
                        dialog.dismiss();
                    }
                });
                dialog_invite_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                btv_unlock_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        ActivityMembers.show(activity);
                    }
                });
            }
        }, true);
    }

    /**
     * Keeps map and position in fields, then asks the server whether a payment password is set. If
     * it is, the pay dialog opens with cyberMoney; otherwise the set-password dialog opens.
     */
    public void paying(Map map, int p) {
        friednMap = map;
        friednPosi = p;

        Map params = new HashMap();

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/cyberPay/checkCyberIsSetUp", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if (entity.getStatus() == 200) {
                    // A 200 response whose data is missing or not a map does nothing at all.
                    if (entity.getData() != null && entity.getData() instanceof Map) {

                        Map map = (Map) entity.getData();

                        // Compared as text, so both a boolean true and the string "true" pass.
                        if (("" + map.get("setupCyberPwd")).equals("true")) {

                            //弹窗支付
                            showPayMaiMangDialog("" + map.get("cyberMoney"));
                        } else {
                            //设置密码
                            ZanShangUtil.showSetPwdDialog(activity);
                        }
                    }
                } else {
                    //错误
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);

    }

}
