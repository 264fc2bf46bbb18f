/*
 * Shows one bubble conversation whose data arrives as JSON extras, and lets the user reply to it,
 * open another bubble, discard it or report it. The map of the shown bubble lives in mInfo, and
 * its "id" is the key for the reply, report and discard requests. When opening a bubble returns
 * status 702, a purchase flow starts. It fetches a price list, shows it as a grid in a bottom
 * sheet where at most one item is marked, and checks that a payment password exists. It then takes
 * a six-character password and posts the purchase. Every request goes through askServer, and
 * results come back in the fail/success/complete callbacks of AskServer.OnResult.
 */
package com.valbevio.bjss.im.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterBuyBubbles;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.view.jubao.ActivityJubao;
import com.valbevio.bjss.view.wode.ActivityMyCount;
import com.valbevio.bjss.view.wode.ActivityZhiFuPwd;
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

/**
 * Screen hooks come from BaseActivity: setView inflates the layout, initView finds views,
 * bindListener wires clicks, and setFieldData reads the launch extras into the two fields below.
 */
public class ActivityScoop extends BaseActivity {
    /**
     * Bubble ids read from the sendInfo extra ("id_a" and "id_b"), kept as strings, so it holds
     * zero to two entries. The whole list is sent as "bubbleId" by getData.
     */
    private List bubbleId=new ArrayList();
    private TextView ui_header_titleBar_midtv;
    private BaseEditText activity_release_scoop_content;
    private BaseTextView   btv_select_scoop,btv_edit,btv_xs_hint,btv_select_throw;
    /**
     * Map of the bubble on screen. It is set from the scoopMap extra and replaced by setData for
     * any state other than "0". sendMessage, throwData and the report action read its "id".
     */
    private Map mInfo;
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scoop);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
// The listener given here is the title bar action, and it opens the report/cancel sheet.
setTitleParams("",null,new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        showSetArticalDialog();
    }
});
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        activity_release_scoop_content = findViewById(R.id.activity_release_scoop_content);
        btv_select_scoop = findViewById(R.id.btv_select_scoop);
        btv_edit = findViewById(R.id.btv_edit);
        btv_xs_hint = findViewById(R.id.btv_xs_hint);
        btv_select_throw = findViewById(R.id.btv_select_throw);
    }
    /**
     * Opens a 400-high bottom sheet with a reply box, and the rest of the reply flow lives in its
     * listeners. Send posts the text through sendMessage and closes the sheet. The close button,
     * swiping the sheet hidden and any dismissal all end with the keyboard hidden.
     */
    private void sendScoop(){
        BottomSheetDialogHelper dialogHelper = new BottomSheetDialogHelper();
        dialogHelper.show(activity, R.layout.dialog_add_describe, 400, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                BaseTextView btv_all = view.findViewById(R.id.btv_all);
                BaseTextView dialog_save_describe = view.findViewById(R.id.dialog_save_describe);
                BaseEditText layout_describe_widget_et = view.findViewById(R.id.layout_describe_widget_et);
                CopyUtil.setEditTextInputSpace(layout_describe_widget_et,200);
                layout_describe_widget_et.setHint("回复内容");
                dialog_save_describe.setText("发送");
                layout_describe_widget_et.requestFocus();
                btv_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogHelper.dismiss();
                    }
                });
                // Focus is requested again after 300 ms, and only then is the keyboard opened on
                // the box, not straight away in onGetView.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout_describe_widget_et.requestFocus();
                        new InputManager(activity).showSoftInput(layout_describe_widget_et);
                    }
                },300);
                //发送
                dialog_save_describe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The emptiness test uses the trimmed text, but the untrimmed text is
                        // sent. For example, "  hi " passes and goes out with its spaces, while "
                        // " only shows the "no content" toast and keeps the sheet open.
                        if (TextUtils.isEmpty(layout_describe_widget_et.getText().toString().trim()))
                            ToastUtil.showToast("没有内容哦");
                        else {
                            String describe = layout_describe_widget_et.getText().toString();
                            sendMessage(describe);
                            // The box is cleared before the sheet is dismissed, and the keyboard
                            // is hidden against the sheet's dialog after that.
                            layout_describe_widget_et.setText("");
                            dialogHelper.dismiss();
                            new InputManager(activity).hideSoftInputInDialog(dialogHelper.getBottomSheetDialog());
                        }
                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
//              取消情况
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialogHelper.dismiss();
                    new InputManager(activity).hideSoftInputInDialog(dialogHelper.getBottomSheetDialog());
                }
            }
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new InputManager(activity).hideSoftInputInDialog(dialogHelper.getBottomSheetDialog());
                L.i("隐藏");
            }
        });
    }

    /**
     * Builds the title bar action sheet. It hides the keyboard, opens a sheet 190 dp + 3 px tall
     * and slides its content in. The "not interested" and third options are hidden, leaving only
     * report and cancel.
     */
    public void showSetArticalDialog() {
        new InputManager(activity).hideSoftInput(50);
        BottomSheetDialogHelper dialogHelper = new BottomSheetDialogHelper();
        // The same height is passed to show() and used as the animation start, so the content
        // starts one full sheet height down and rises to 0 over 300 ms.
        final int finalHeight = ScreenUtil.dp2dx(activity,190) + 3;
        dialogHelper.show(activity, R.layout.dialog_set_artical, ScreenUtil.dp2dx(activity,190) + 3, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", finalHeight, 0);
                animator.setDuration(300);
                animator.start();

                BaseTextView dialog_set_artical_cancel = view.findViewById(R.id.dialog_set_artical_cancel);
                BaseTextView dialog_set_artical_jubao = view.findViewById(R.id.dialog_set_artical_jubao);
                BaseTextView dialog_set_artical_noInterest = view.findViewById(R.id.dialog_set_artical_noInterest);
                BaseTextView dialog_set_artical_shui = view.findViewById(R.id.dialog_set_artical_shui);
                dialog_set_artical_noInterest.setVisibility(View.GONE);
                dialog_set_artical_shui.setVisibility(View.GONE);
                dialog_set_artical_jubao.setTextColor(getResources().getColor(R.color.textblack));
                dialog_set_artical_cancel.setTextColor(getResources().getColor(R.color.cheng));
                dialog_set_artical_jubao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Report passes the shown bubble's id as a string and then closes the
                        // sheet. String concatenation turns a missing id into the text "null".
                        ActivityJubao.showScoop(activity,""+mInfo.get("id"));
                        dialogHelper.dismiss();
                    }
                });
                dialog_set_artical_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogHelper.dismiss();
                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
//              取消情况
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialogHelper.dismiss();
                }
            }
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        dialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

    /**
     * Posts a reply to chatBubble on the map from askServer.getUserId(), with "dialogId" from
     * mInfo and the raw "content". When the status is AskServer.OK it toasts the server message
     * and hides the keyboard after 50 ms. Any other status goes to apiNotDone and a transport
     * failure to onFailer. complete() does nothing.
     */
    private void sendMessage(String content){
        Map userId = askServer.getUserId();
        userId.put("dialogId",mInfo.get("id")+"");
        userId.put("content",content );

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/chatBubble", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object json) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) json;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(apiResultEntity.getMsg());
                    new InputManager(activity).hideSoftInput(50);

                } else apiNotDone(apiResultEntity);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // These four buttons send their clicks to onClick below, which dispatches on the view id.
        setClickListener(btv_edit,true);
        setClickListener(btv_select_scoop,true);
        setClickListener(btv_select_throw,true);
        setClickListener(btv_xs_hint,true);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then the id picks the action: reply, open next bubble,
        // discard, or show the reward info dialog.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btv_edit:
                sendScoop();
                break;
            case R.id.btv_select_scoop:
                getData();
                break;
            case R.id.btv_select_throw:
                throwData();
                break;
            case R.id.btv_xs_hint:
                toastXs();
                break;
        }
    }
    /**
     * Shows an info dialog for reward bubbles with a fixed title, centered grey text and one
     * button that only dismisses it. It is reached from btv_xs_hint, which setData shows only when
     * rewardBubble is "1".
     */
    private void toastXs(){
        DiyDialog.show(activity, R.layout.dialog_inquisitiveness_title, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View contextView, DiyDialog diyDialog) {
                BaseTextView dialog_show_title = (BaseTextView) contextView.
                        findViewById(R.id.dialog_bj_show_title);
                BaseTextView dialog_status = (BaseTextView) contextView.
                        findViewById(R.id.dialog_status);
                BaseTextView dialog_title = (BaseTextView) contextView.
                        findViewById(R.id.dialog_title);
                dialog_show_title.setGravity(Gravity.CENTER);
                dialog_show_title.setText("该气泡为悬赏气泡，发起气泡的人认可您的解答之后，麦芒将会自动发放哦~");
                dialog_show_title.setTextColor(getResources().getColor(R.color.gray999999));
                dialog_status.setText("我知道了");
                dialog_title.setText("悬赏气泡");
                dialog_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                    }
                });
            }
        }, false);
    }
    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Both extras were written by showInScoop with mapToJson and are parsed back here. A null
        // result for either skips its block.
        Map scoopMap = JsonHelper.getInstance().jsonToMap(getIntent().getStringExtra("scoopMap"));
        Map sendInfo = JsonHelper.getInstance().jsonToMap(getIntent().getStringExtra("sendInfo"));
        bubbleId=new ArrayList();
        // setData leaves mInfo untouched when the state is "0", so mInfo is assigned after it to
        // make the launch map current whatever its state.
        if (scoopMap != null) {
            setData(scoopMap);
            mInfo=scoopMap;
        }
        if (sendInfo != null) {
            // "id_a" and "id_b" are checked one by one after string concatenation, and each passes
            // only if StringUtil.isEmpty rejects it as empty. Their order in the list is a, then
            // b.
            if(!StringUtil.isEmpty(""+sendInfo.get("id_a")))
                bubbleId.add(""+sendInfo.get("id_a"));
            if(!StringUtil.isEmpty(""+sendInfo.get("id_b")))
                bubbleId.add(""+sendInfo.get("id_b"));
        }

    }
    /**
     * Asks openUserBubble for a new bubble, sending the bubbleId list as is. A status of
     * AskServer.OK feeds the returned data through objToMap into setData. Status 702 opens the
     * "uses run out" purchase prompt. Every other status goes to apiNotDone.
     */
    private void getData(){
        Map userId = askServer.getUserId();
        userId.put("bubbleId",bubbleId);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/openUserBubble", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object json) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) json;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    setData(objToMap(apiResultEntity.getData()));
                }else if (apiResultEntity.getStatus() ==702){
                    buyBubblesDialog();
                }
                else apiNotDone(apiResultEntity);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }
    /**
     * Discards the current conversation by mInfo's id. On AskServer.OK it toasts the server
     * message and closes this activity with finish(). Any other status leaves the screen open.
     */
    private void throwData(){
        Map userId = askServer.getUserId();
        userId.put("dialogId",mInfo.get("id")+"");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/discardDialogById", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object json) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) json;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(apiResultEntity.getMsg());
                    finish();
                }else  apiNotDone(apiResultEntity);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }
    private void setData(Map map){
        if(map==null)
            return;
        // mInfo is replaced unless state is "0". A state of "0" only shows a toast and keeps the
        // shown bubble's id for later send, report and discard calls. State "1" fills the content
        // and title; any other state changes nothing on screen.
        String state=map.get("state")+"";
        if(!"0".equals(state))
            mInfo=map;
        if("0".equals(state)){
            ToastUtil.showToast("没有新的泡泡哦");
        }else if("1".equals(state)){
            activity_release_scoop_content.setText(""+map.get("userBubContent"));
            ui_header_titleBar_midtv.setText(""+map.get("bubbleContent"));
            // Only the exact string "1" shows the reward hint. Any other value, including a
            // missing key turned into "null", hides it.
            if("1".equals(""+map.get("rewardBubble"))){
                btv_xs_hint.setVisibility(View.VISIBLE);
            }else {
                btv_xs_hint.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Prompt shown on status 702. Its confirm button dismisses the prompt before getBuy requests
     * the price list, and its decline button only dismisses it.
     */
    private void buyBubblesDialog() {

        DiyDialog.show(activity,R.layout.dialog_add_virtual, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View contextView,final DiyDialog diyDialog) {
                ImageView  v_main = contextView.findViewById(R.id.img_v_bg);
                BaseTextView  dialog_status = contextView.
                        findViewById(R.id.btv_add);
                BaseTextView dialog_title = contextView.
                        findViewById(R.id.btv_add_txt);
                BaseTextView dialog_text = contextView.
                        findViewById(R.id.btv_tat_num);
                BaseTextView btv_to_gofirst = contextView.findViewById(R.id.btv_to_gofirst);
                v_main.setBackgroundResource(R.drawable. ic_buy_bubbles);
                dialog_title.setText("抱歉，次数已用完");
                dialog_text.setText("您的泡泡使用次数已用完\n请先去购买再来使用哦~");
                v_main.setBackgroundResource(R.drawable. ic_buy_bubbles);
                dialog_status.setText("去购买");
                btv_to_gofirst.setText("不了，谢谢");
                dialog_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                        getBuy();
                    }
                });
                btv_to_gofirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                    }
                });
            }
        },true);


    }
    /**
     * One fixed height, 375 dp in pixels, used for the buy sheet's show() call, its layout height,
     * the start offset of its slide-in animation and its peek height once expanded.
     */
    private int getDialogHeight() {
        return (int) dp2dx(375);
    }

    /**
     * Loads the purchase options from the biyou_bubble_buy dictionary endpoint. On AskServer.OK
     * the data map is handed to showBuyDialog, otherwise to apiNotDone.
     */
    private void getBuy(){
        Map m = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/systemDict/getDictList/biyou_bubble_buy", m, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object json) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) json;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map data = objToMap(apiResultEntity.getData());

                    showBuyDialog(data);
                } else apiNotDone(apiResultEntity);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }
    /**
     * Expects "dataList", a list of option maps each read for "id", "value" and "impressionNum",
     * and a "cyberAmount" map whose own "cyberAmount" entry is the balance. It returns without
     * showing anything when data or dataList is null.
     */
    private void showBuyDialog(Map data) {
        if(data==null)
            return;
        List dataList=(List)data.get("dataList");
        Map cyber=(Map)data.get("cyberAmount");
        if(dataList==null)
            return;
        BottomSheetDialogHelper dialogHelper = new BottomSheetDialogHelper();
        dialogHelper.show(activity, R.layout.dialog_buy_bubbles, R.style.bottomSheetComment, getDialogHeight(), true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {

            @Override
            public void onGetView(View view) {

                // The content view is forced to the same 375 dp height as the sheet before the
                // slide-in animation runs from that height down to 0.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = getDialogHeight();
                view.setLayoutParams(layoutParams);
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", getDialogHeight(), 0);
                animator.setDuration(250);
                animator.start();

                RecyclerView dialog_info_comment_rv = view.findViewById(R.id.dialog_info_comment_rv);
                RelativeLayout dialog_info_comment_close = view.findViewById(R.id.dialog_info_comment_close);
                BaseTextView dialog_mm_up = view.findViewById(R.id.dialog_mm_up);
                BaseTextView dialog_mm = view.findViewById(R.id.dialog_mm);
                BaseTextView dialog_ok = view.findViewById(R.id.dialog_ok);
                dialog_mm.setText("余额: "+cyber.get("cyberAmount")+"麦芒");
                //                    一行三列
                StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
//                    防止瀑布流式item产生移动
                mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                dialog_info_comment_rv.setLayoutManager(mStaggeredGridLayoutManager);//设置为一个3列的纵向网格布局
                //取消item的动画
                ((SimpleItemAnimator) dialog_info_comment_rv.getItemAnimator()).setSupportsChangeAnimations(false);
                // Every option's "impressionNum" is reset to 0 before the adapter is built. The
                // field works as the selection mark, so the grid opens with nothing picked.
                for (int i=0;i<dataList.size();i++){
                    Map m=(Map)dataList.get(i);
                    m.put("impressionNum",0);
                }
                AdapterBuyBubbles  adapterBuyBubbles = new AdapterBuyBubbles(activity, dataList);
                dialog_info_comment_rv.setAdapter(adapterBuyBubbles);
                adapterBuyBubbles.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemAddClick(View view, int position, Map map) {

                    }
                    @Override
                    public void OnItemClick(View view, int position, Map map) {
                        // A tap on an option toggles its mark through addOrRemove, which keeps at
                        // most one option marked.
                        addOrRemove(position ,map, adapterBuyBubbles,dataList);

                    }
                    @Override
                    public void OnItemRemoveClick(View view, int position, Map map) {

                    }
                    @Override
                    public void OnItemLongClick(View view, int position, Map map) {

                    }
                });
                //关闭
                dialog_info_comment_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogHelper.dismiss();
                    }
                });
                //购买
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Finds the marked option by scanning the whole list. If more than one
                        // were marked, the last one would win. If none is marked, it toasts and
                        // the sheet stays open. Otherwise the option's id and value go to paying
                        // and the sheet closes.
                        String  zfCount="";
                        String zfCountCost="";
                        for (int i=0;i<dataList.size();i++){
                            Map item=(Map)dataList.get(i);
                            if(TypeConvertUtil.stringToInt(""+item.get("impressionNum"))>0){
                                zfCount=""+item.get("id");
                                zfCountCost=""+item.get("value");
                            }
                        }
                        if(StringUtil.isEmpty(zfCount)){
                            ToastUtil.showToast("选择一个哦");
                            return;
                        }
                        paying(zfCount,zfCountCost);
                        dialogHelper.dismiss();
                    }
                });

                //充值
                dialog_mm_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the account screen so the user can top up the balance shown above.
                        ActivityMyCount.show(activity);
                    }
                });

            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
//              取消情况
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialogHelper.dismiss();
                    new InputManager(activity).hideSoftInputInDialog(dialogHelper.getBottomSheetDialog());
                }
                // Once the sheet is fully expanded, its peek height is set to the full dialog
                // height.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    dialogHelper.getBottomSheetBehavior().setPeekHeight(getDialogHeight());
                }
            }
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        /**
         * 设置弹窗内容distance高度
         */
        KeyBoardUtil.setKeyboard(dialogHelper.getBottomSheetDialog(), new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int distance) {
                View contentView = dialogHelper.getContentView();
                if (contentView == null) return;
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),contentView.getPaddingRight(), distance - ScreenUtil.dp2dx(activity,100));
            }

            @Override
            public void keyboardHidden(int distance) {
                View contentView = dialogHelper.getContentView();
                if (contentView == null) return;
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),contentView.getPaddingRight(), 0);
            }
        }, false);



    }

    /**
     * 支付
     */
    public void paying(final String zfCount, final String zfCountCost) {
        HashMap map = new HashMap<>();
        AskServer askServer1 = AskServer.getInstance(activity);
        askServer1.request_content(activity,"POST_CONTENT","api",AskServer.url_pro+"/cyberPay/checkCyberIsSetUp",map,null,new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
            @Override
            public void success(Object json) {
                ApiResultEntity apiResultEntity = (ApiResultEntity)json;
                if(apiResultEntity.getStatus()==AskServer.OK){
                    if(apiResultEntity.getData()!=null && apiResultEntity.getData() instanceof Map){
                        String appCyberAccountPool = ""+((Map)apiResultEntity.getData()).get("setupCyberPwd");
                        // The flag is compared as text, so a boolean true and the string "true"
                        // both pass through the concatenation above.
                        if(appCyberAccountPool.equals("true")){
                            showInputPwdDialog(zfCount,zfCountCost);
                        }else{
                            ZanShangUtil.showSetPwdDialog(activity);
                        }
                    }
                }else{
                    ToastUtil.showToast(apiResultEntity.getMsg());
                }

            }

            @Override
            public void complete() {

            }
        },0);
    }

    /**
     * 正在支付  密码输入框
     */
    public void showInputPwdDialog(final String zfCount, final String zfCountCost) {

        DiyDialog.show(activity, R.layout.dialog_input_pwd, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View contextView, final DiyDialog diyDialog) {

                RelativeLayout dialog_input_pwd_close = contextView.findViewById(R.id.dialog_input_pwd_close);

                //麦芒
                final BaseTextView dialog_input_pwd_show = contextView.findViewById(R.id.dialog_input_pwd_show);

                final BaseEditText dialog_input_pwd_et = contextView.findViewById(R.id.dialog_input_pwd_et);
                LinearLayout dialog_input_pwd_ll = contextView.findViewById(R.id.dialog_input_pwd_ll);
                final BaseTextView dialog_input_pwd_errmsg = contextView.findViewById(R.id.dialog_input_pwd_errmsg);
                final BaseTextView dialog_input_pwd_forgetpwd = contextView.findViewById(R.id.dialog_input_pwd_forgetpwd);
                dialog_input_pwd_show.setText(zfCountCost+"麦芒");
                // The six marker views in left-to-right order, copied into textViewList so the
                // watcher can show the first n by index.
                final TextView [] moneyTvList = new TextView[6];
                moneyTvList[0] = contextView.findViewById(R.id.dialog_input_pwd_1);
                moneyTvList[1] = contextView.findViewById(R.id.dialog_input_pwd_2);
                moneyTvList[2] = contextView.findViewById(R.id.dialog_input_pwd_3);
                moneyTvList[3] = contextView.findViewById(R.id.dialog_input_pwd_4);
                moneyTvList[4] = contextView.findViewById(R.id.dialog_input_pwd_5);
                moneyTvList[5] = contextView.findViewById(R.id.dialog_input_pwd_6);
                final List<View> textViewList = new ArrayList<>();
                textViewList.add(moneyTvList[0]);
                textViewList.add(moneyTvList[1]);
                textViewList.add(moneyTvList[2]);
                textViewList.add(moneyTvList[3]);
                textViewList.add(moneyTvList[4]);
                textViewList.add(moneyTvList[5]);

                dialog_input_pwd_forgetpwd.setText("忘记密码");
                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityZhiFuPwd.showEditPwd(activity,2);

                    }
                });

                // After 300 ms the field gets focus and the keyboard, and the cursor moves to the
                // end of any text already there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog_input_pwd_et.requestFocus();
                        new InputManager(activity).showSoftInput(dialog_input_pwd_et);
                        String  s = dialog_input_pwd_et.getText().toString();
                        if (s.length() != 0) {
                            dialog_input_pwd_et.setSelection(s.length());
                        }
                    }
                },300);
                // Tapping the marker row repeats the same focus, keyboard and cursor steps, so the
                // hidden field can be reached again after the keyboard closes.
                dialog_input_pwd_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_input_pwd_et.requestFocus();
                        new InputManager(activity).showSoftInput(dialog_input_pwd_et);
                        String  s = dialog_input_pwd_et.getText().toString();
                        if (s.length() != 0) {
                            dialog_input_pwd_et.setSelection(s.length());
                        }
                    }
                });

                dialog_input_pwd_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The markers follow the field's current length. With "123" typed, markers
                        // 0 to 2 are shown and 3 to 5 are gone, and with an empty field all six
                        // are gone.
                        String  typed = dialog_input_pwd_et.getText().toString();
                        for (int i = 0; i < textViewList.size(); i++) {
                            View textView = textViewList.get(i);
                            if(i<typed.length()){
                                textView.setVisibility(View.VISIBLE);
                            }else{
                                textView.setVisibility(View.GONE);
                            }
                        }
                        // A request fires only when the length is exactly 6. Clearing the field
                        // after a failed attempt lands on length 0, which hides all the markers
                        // and sends nothing.
                        if (typed.length() == 6) {
                            final String pwd = dialog_input_pwd_et.getText().toString().trim();
                            new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                            payingPost(zfCount,pwd,diyDialog,dialog_input_pwd_errmsg,dialog_input_pwd_forgetpwd,dialog_input_pwd_et);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Closing dismisses the dialog and hides the keyboard after 50 ms, and nothing is
                // posted.
                dialog_input_pwd_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        new InputManager(activity).hideSoftInput(50);
                    }
                });

            }
        }, false);
    }

    /**
     * 支付
     */
    public void payingPost(String id, String cyberPwd, final DiyDialog diyDialog, final BaseTextView dialog_input_pwd_errmsg,
                           final BaseTextView dialog_input_pwd_forgetpwd,final BaseEditText dialog_input_pwd_et) {


        Map mm = askServer.getUserId();
        mm.put("id",id);
        mm.put("cyberPwd",cyberPwd);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/buyBubble", mm, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object json) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) json;
                if (apiResultEntity.getStatus() == AskServer.OK) {

                    diyDialog.dismiss();
                    ToastUtil.showToast("购买成功");

                } else {

                    // Clearing the field runs the text watcher again with an empty field, which
                    // hides every marker so the user can type the password afresh.
                    dialog_input_pwd_et.setText("");
                    dialog_input_pwd_errmsg.setText(apiResultEntity.getMsg());
                    if(apiResultEntity.getStatus()==579){
                        dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setText("忘记密码");
                        dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityZhiFuPwd.showEditPwd(activity,2);

                            }
                        });
                    }else if(apiResultEntity.getStatus()==577){
                        dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setText("充值");
                        dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityMyCount.show(activity);
                            }
                        });
                    }else {
                        dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Toggles the selection mark for one option. If the tapped map's "impressionNum" is 1 or more,
     * only that map is reset to 0, leaving nothing marked. Otherwise the list item at position is
     * set to 1 and every other item to 0. For example, with marks [0,1,0], tapping index 0 gives
     * [1,0,0], and then tapping index 0 again gives [0,0,0].
     */
    private void addOrRemove(int position, Map map, AdapterBuyBubbles adapterBuyBubbles, List dataList) {
        int impressionNum=TypeConvertUtil.stringToInt(""+map.get("impressionNum"));
        if(impressionNum>=1){
            Integer num=0;
            map.put("impressionNum",num);
        }else {
            for (int i=0;i<dataList.size();i++){
                Map m=(Map)dataList.get(i);
                if(i==position){
                    m.put("impressionNum",1);
                }else {
                    Integer num=0;
                    m.put("impressionNum",num);
                }
            }

        }
        // All rows are redrawn, because the select branch can change two of them: the newly marked
        // option and the one that lost its mark.
        adapterBuyBubbles.notifyDataSetChanged();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
    /**
     * Starts this screen with both maps turned into JSON strings under "scoopMap" and "sendInfo",
     * which are the keys setFieldData reads back.
     */
    public static void showInScoop(Activity activity, Map scoopMap,Map sendInfo) {
        Intent scoop = new Intent(activity, ActivityScoop.class);
        scoop.putExtra("scoopMap", JsonHelper.getInstance().mapToJson(scoopMap));
        scoop.putExtra("sendInfo", JsonHelper.getInstance().mapToJson(sendInfo));
        activity.startActivity(scoop);
    }
}
