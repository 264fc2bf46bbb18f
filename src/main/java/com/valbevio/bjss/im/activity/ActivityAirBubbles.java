/*
 * Shows a grid of the user's bubbles and lets them throw the selected ones or scoop with them, and
 * walks through buying more uses when the server refuses a scoop. initData starts getBubbleList,
 * whose result setData appends to infoList and shows in rv_list; setStatusList rebuilds stringList
 * from each item's "c" flag, and both release and getScoopData read stringList. A scoop answered
 * with status 702 starts a chain where each step is started from the previous step's callback or
 * click: buyBubblesDialog, getBuy, showBuyDialog, paying, showInputPwdDialog, then payingPost. The
 * throw button shows a one-time hint sheet before its first release.
 */
package com.valbevio.bjss.im.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.valbevio.bjss.adapter.AdapterCheckBubbles;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.view.wode.ActivityMyCount;
import com.valbevio.bjss.view.wode.ActivityZhiFuPwd;
import com.valbevio.bjss.view.wode.tab.OnItemClickListener;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.recyclerviewpager.CardLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 气泡
 */
public class ActivityAirBubbles extends BaseActivity {
    /**
     * Bubble grid; its layout manager and adapter are only set once setData receives the list.
     */
    private RecyclerView rv_list;
    private RelativeLayout rl_throw, rl_scoop;
    private TextView ui_header_titleBar_righttv;
    private BaseTextView btv_select;
    /**
     * Adapter over infoList; it keeps the same list object, so setData appends to infoList instead
     * of replacing it.
     */
    private AdapterCheckBubbles adapterCheckBubbles;
    /**
     * Bubble records from getBubbleList, read by key: "bubbleId", "bubbleContent", "scopeBubble"
     * and the selection flag "c".
     */
    private List<Map> infoList;
    /**
     * Selected bubble IDs as strings, in infoList order; filled only by setStatusList and read by
     * release, getScoopData and setScoopData.
     */
    private List<String> stringList;

    /**
     * Launches this screen from any activity with no extras.
     */
    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityAirBubbles.class));
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_air_bubbles);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The right-hand title text opens the list of bubbles the user has thrown.
        setTitleParams("", "我扔出的", v -> ActivityBubblesThrowList.show(activity));
        btv_select = findViewById(R.id.btv_select);
        rl_throw = findViewById(R.id.rl_throw);
        rl_scoop = findViewById(R.id.rl_scoop);
        rv_list = findViewById(R.id.rv_list);
        ui_header_titleBar_righttv = findViewById(R.id.ui_header_titleBar_righttv);
        // The right title view is fetched again here only to recolour it after setTitleParams has
        // filled it.
        ui_header_titleBar_righttv.setTextColor(getResources().getColor(R.color.textblack));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(btv_select, true);
        setClickListener(rl_scoop, true);
        setClickListener(rl_throw, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // btv_select is registered in bindListener but has no case here, so its clicks only reach
        // super.onClick.
        switch (v.getId()) {
            case R.id.rl_throw:
                // The flag defaults to true, so the first throw on a device shows the hint;
                // toastHint stores false, and its "know" button then calls release itself.
                boolean scoop_one = spUtil.getValue("scoop_one", true);
                if (scoop_one) {
                    toastHint();
                    return;
                }
                release();
                break;
            case R.id.rl_scoop:
                getScoopData();
                break;
        }
    }

    /**
     * Joins stringList back to full records and forwards at most two of them; the nested loops add
     * an entry once per matching ID, so the result follows infoList order. With two selected IDs
     * "7" and "3" where infoList holds 3 before 7, the record for 3 becomes the "a" bubble. With
     * zero or more than two matches every argument stays an empty string.
     */
    private void release() {
        List<Map> selectedInfoList = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            for (int j = 0; j < stringList.size(); j++) {
                Map info_ = infoList.get(i);
                String str = stringList.get(j);
                // The ID is turned into a string by concatenation, so a numeric bubbleId 5 matches
                // "5"; a missing key becomes "null".
                if (str.equals(info_.get("bubbleId") + "")) {
                    selectedInfoList.add(info_);
                }
            }
        }
        String a_id = "";
        String a_conent = "";
        String a_citiy = "";
        if (selectedInfoList.size() == 1) {
            Map map = selectedInfoList.get(0);
            a_id = map.get("bubbleId") + "";
            a_conent = map.get("bubbleContent") + "";
            a_citiy = map.get("scopeBubble") + "";
        }

        String a_id_b = "";
        String a_conent_b = "";
        String a_citiy_b = "";
        // With exactly two matches both slots are filled from scratch, overwriting nothing since
        // the single-match branch did not run.
        if (selectedInfoList.size() == 2) {
            Map map = selectedInfoList.get(0);
            a_id = map.get("bubbleId") + "";
            a_conent = map.get("bubbleContent") + "";
            a_citiy = map.get("scopeBubble") + "";
            Map map2 = selectedInfoList.get(1);
            a_id_b = map2.get("bubbleId") + "";
            a_conent_b = map2.get("bubbleContent") + "";
            a_citiy_b = map2.get("scopeBubble") + "";
        }
        // Argument order differs from the local grouping: both IDs and contents come before the
        // two scope values.
        ActivityReleaseBubbles.show(activity, a_id, a_conent, a_id_b, a_conent_b, a_citiy, a_citiy_b);
    }

    /**
     * Sends the whole selected ID list as "bubbleId"; an empty list is still posted.
     */
    private void getScoopData() {
        Map<String, Object> map = askServer.getUserId();
        map.put("bubbleId", stringList);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/openUserBubble",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity entity = (ApiResultEntity) o;
                        if (entity.getStatus() == AskServer.OK) {
                            Object data = entity.getData();
                            setScoopData(objToMap(data));
                        } else if (entity.getStatus() == 702) {
                            buyBubblesDialog();
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * Reuses the add-virtual dialog layout with bubble-specific texts; "去购买" closes it before
     * fetching prices, and "不了，谢谢" only closes it.
     */
    private void buyBubblesDialog() {
        DiyDialog.show(activity, R.layout.dialog_add_virtual, (view, diyDialog) -> {
            ImageView img_v_bg = view.findViewById(R.id.img_v_bg);
            BaseTextView btv_add = view.findViewById(R.id.btv_add);
            BaseTextView btv_add_txt = view.findViewById(R.id.btv_add_txt);
            BaseTextView btv_tat_num = view.findViewById(R.id.btv_tat_num);
            BaseTextView btv_to_gofirst = view.findViewById(R.id.btv_to_gofirst);
            img_v_bg.setBackgroundResource(R.drawable.ic_buy_bubbles);
            btv_add_txt.setText("抱歉，次数已用完");
            btv_tat_num.setText("您的泡泡使用次数已用完\n请先去购买再来使用哦~");
            // Same background as set two lines above; the second call leaves the view unchanged.
            img_v_bg.setBackgroundResource(R.drawable.ic_buy_bubbles);
            btv_add.setText("去购买");
            btv_to_gofirst.setText("不了，谢谢");
            btv_add.setOnClickListener(v -> {
                diyDialog.dismiss();
                getBuy();
            });
            btv_to_gofirst.setOnClickListener(v -> {
                diyDialog.dismiss();
            });
        }, true);
    }

    /**
     * Height of the purchase sheet: 375 dp converted to pixels, used for the sheet height, the
     * slide-in start offset and the expanded peek height, so all three agree.
     */
    private int getDialogHeight() {
        return (int) dp2dx(375);
    }

    /**
     * Fetches the purchasable bubble packages from the dictionary endpoint; only a successful
     * reply opens the purchase sheet.
     */
    private void getBuy() {
        Map<String, Object> map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/systemDict/getDictList/biyou_bubble_buy",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity entity = (ApiResultEntity) o;
                        if (entity.getStatus() == AskServer.OK) {
                            Object data = entity.getData();
                            Map map = objToMap(data);
                            showBuyDialog(map);
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * Expects a map with "dataList", a list of package maps carrying "id" and "value", and
     * "cyberAmount", a map whose own "cyberAmount" key is the balance shown. Returns without a
     * sheet when the reply or its list is null.
     */
    private void showBuyDialog(Map resultMap) {
        if (resultMap == null) {
            return;
        }
        List<Map> dataList = (List<Map>) resultMap.get("dataList");
        Map cyberAmount = (Map) resultMap.get("cyberAmount");
        // One-element array so the anonymous item listener, created before the adapter exists, can
        // reach the adapter assigned inside onGetView.
        final AdapterBuyBubbles[] adapterBuyBubbles = new AdapterBuyBubbles[1];
        if (dataList == null) {
            return;
        }
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_buy_bubbles, R.style.bottomSheetComment,
                getDialogHeight(), true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = getDialogHeight();
                        view.setLayoutParams(layoutParams);
                        // Slides the content up from one sheet height below its final place to
                        // zero over 250 ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", getDialogHeight(), 0);
                        animator.setDuration(250);
                        animator.start();
                        RecyclerView dialog_info_comment_rv = view.findViewById(R.id.dialog_info_comment_rv);
                        RelativeLayout dialog_info_comment_close = view.findViewById(R.id.dialog_info_comment_close);
                        BaseTextView dialog_mm_up = view.findViewById(R.id.dialog_mm_up);
                        BaseTextView dialog_mm = view.findViewById(R.id.dialog_mm);
                        BaseTextView dialog_ok = view.findViewById(R.id.dialog_ok);
                        dialog_mm.setText("余额: " + cyberAmount.get("cyberAmount") + "麦芒");
                        // Three columns; GAP_HANDLING_NONE keeps the grid from reshuffling items
                        // after selection changes.
                        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3,
                                StaggeredGridLayoutManager.VERTICAL);
                        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                        dialog_info_comment_rv.setLayoutManager(staggeredGridLayoutManager);
                        ((SimpleItemAnimator) dialog_info_comment_rv.getItemAnimator()).setSupportsChangeAnimations(false);
                        // Resets every package's "impressionNum" to 0 so the sheet opens with
                        // nothing chosen, even if the same maps were marked before.
                        for (int i = 0; i < dataList.size(); i++) {
                            Map map = dataList.get(i);
                            map.put("impressionNum", 0);
                        }
                        adapterBuyBubbles[0] = new AdapterBuyBubbles(activity, dataList);
                        dialog_info_comment_rv.setAdapter(adapterBuyBubbles[0]);
                        adapterBuyBubbles[0].setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void OnItemClick(View v, int position, Map map) {
                                // Passes dataList, not the activity's infoList, so selection
                                // affects only the packages in this sheet.
                                addOrRemove(position, map, adapterBuyBubbles[0], dataList);

                            }

                            @Override
                            public void OnItemAddClick(View v, int position, Map map) {

                            }

                            @Override
                            public void OnItemRemoveClick(View v, int position, Map map) {

                            }

                            @Override
                            public void OnItemLongClick(View v, int position, Map map) {

                            }
                        });
                        dialog_info_comment_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                        // Picks the package with "impressionNum" above 0; if several were marked
                        // the last one in the list wins, but addOrRemove keeps at most one marked.
                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String id = "";
                                String value = "";
                                for (int i = 0; i < dataList.size(); i++) {
                                    Map map = dataList.get(i);
                                    int num = TypeConvertUtil.stringToInt(map.get("impressionNum") + "");
                                    if (num > 0) {
                                        id = map.get("id") + "";
                                        value = map.get("value") + "";
                                    }
                                }
                                // No marked package leaves id empty, so the sheet stays open and
                                // nothing is paid.
                                if (StringUtil.isEmpty(id)) {
                                    ToastUtil.showToast("选择一个哦");
                                    return;
                                }
                                // The password check starts before the sheet is dismissed; the
                                // captured id and value are plain strings, so closing the sheet
                                // does not affect them.
                                paying(id, value);
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                        dialog_mm_up.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityMyCount.show(activity);
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Dragging the sheet fully down dismisses it and also hides the keyboard
                        // attached to its dialog.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                            new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                        }
                        // When expanded, the peek height is set to the full sheet height, so a
                        // later collapse settles at the same height instead of part way.
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            BottomSheetBehavior behavior = bottomSheetDialogHelper.getBottomSheetBehavior();
                            behavior.setPeekHeight(getDialogHeight());
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                    }
                });
        // Keeps the sheet content above the soft keyboard by bottom padding while it is shown and
        // removes the padding when it hides.
        KeyBoardUtil.setKeyboard(bottomSheetDialogHelper.getBottomSheetDialog(), new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int keyboardHeight) {
                View contentView = bottomSheetDialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }
                // Padding is the keyboard height minus 100 dp; for a 900 px keyboard at 3 px per
                // dp that is 900 − 300 = 600 px. A keyboard shorter than 100 dp gives a negative
                // value.
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(),
                        keyboardHeight - ScreenUtil.dp2dx(activity, 100));
            }

            @Override
            public void keyboardHidden(int keyboardHeight) {
                View contentView = bottomSheetDialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(),
                        0);
            }
        }, false);
    }


    /**
     * Checks whether a payment password is set before charging; id and value are only carried
     * through to the next dialog. Sends an empty parameter map through the shared AskServer
     * instance rather than the user-ID map.
     */
    public void paying(String id, String value) {
        Map<String, Object> paramsMap = new HashMap<>();
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/cyberPay/checkCyberIsSetUp",
                paramsMap, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("请求失败");
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity entity = (ApiResultEntity) o;
                        if (entity.getStatus() != AskServer.OK) {
                            ToastUtil.showToast(entity.getMsg());
                        } else {
                            // If the reply has no map as data, nothing is shown at all, neither
                            // dialog nor message.
                            if (entity.getData() != null && entity.getData() instanceof Map) {
                                String setup = "" + ((Map) entity.getData()).get("setupCyberPwd");
                                // The flag is compared as text, so both a Boolean true and the
                                // string "true" open the password dialog; anything else, including
                                // a missing key, asks the user to set a password.
                                if (setup.equals("true")) {
                                    showInputPwdDialog(id, value);
                                } else {
                                    ZanShangUtil.showSetPwdDialog(activity);
                                }
                            }
                        }
                    }

                    @Override
                    public void complete() {


                    }
                }, 0);
    }


    /**
     * Password dialog for a purchase of s units; input goes to one hidden edit field and six text
     * views act as the visible digit markers.
     */
    public void showInputPwdDialog(String id, String s) {
        DiyDialog.show(activity, R.layout.dialog_input_pwd, (view, diyDialog) -> {
            RelativeLayout dialog_input_pwd_close = view.findViewById(R.id.dialog_input_pwd_close);
            BaseTextView dialog_input_pwd_show = view.findViewById(R.id.dialog_input_pwd_show);
            BaseEditText dialog_input_pwd_et = view.findViewById(R.id.dialog_input_pwd_et);
            LinearLayout dialog_input_pwd_ll = view.findViewById(R.id.dialog_input_pwd_ll);
            BaseTextView dialog_input_pwd_errmsg = view.findViewById(R.id.dialog_input_pwd_errmsg);
            BaseTextView dialog_input_pwd_forgetpwd = view.findViewById(R.id.dialog_input_pwd_forgetpwd);
            // The parameter s is the package price text, so a value "30" shows "30麦芒".
            dialog_input_pwd_show.setText(s + "麦芒");
            TextView dialog_input_pwd_1 = view.findViewById(R.id.dialog_input_pwd_1);
            TextView dialog_input_pwd_2 = view.findViewById(R.id.dialog_input_pwd_2);
            TextView dialog_input_pwd_3 = view.findViewById(R.id.dialog_input_pwd_3);
            TextView dialog_input_pwd_4 = view.findViewById(R.id.dialog_input_pwd_4);
            TextView dialog_input_pwd_5 = view.findViewById(R.id.dialog_input_pwd_5);
            TextView dialog_input_pwd_6 = view.findViewById(R.id.dialog_input_pwd_6);
            // Marker order matters: marker i is visible exactly when at least i+1 characters have
            // been typed.
            List<TextView> views = new ArrayList<>();
            views.add(dialog_input_pwd_1);
            views.add(dialog_input_pwd_2);
            views.add(dialog_input_pwd_3);
            views.add(dialog_input_pwd_4);
            views.add(dialog_input_pwd_5);
            views.add(dialog_input_pwd_6);
            dialog_input_pwd_forgetpwd.setText("忘记密码");
            dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
            dialog_input_pwd_forgetpwd.setOnClickListener(v -> {
                ActivityZhiFuPwd.showEditPwd(activity, 2);
            });
            // Focus and keyboard are requested 300 ms later so the dialog window exists when the
            // keyboard is shown; the cursor is moved to the end if text is already present.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dialog_input_pwd_et.requestFocus();
                    new InputManager(activity).showSoftInput(dialog_input_pwd_et);
                    String trim = dialog_input_pwd_et.getText().toString();
                    if (trim.length() != 0) {
                        dialog_input_pwd_et.setSelection(trim.length());
                    }
                }
            }, 300);
            // Tapping the marker row refocuses the hidden field and reopens the keyboard, since
            // the field itself is not the visible target.
            dialog_input_pwd_ll.setOnClickListener(v -> {
                dialog_input_pwd_et.requestFocus();
                new InputManager(activity).showSoftInput(dialog_input_pwd_et);
                String trim = dialog_input_pwd_et.getText().toString();
                if (trim.length() != 0) {
                    dialog_input_pwd_et.setSelection(trim.length());
                }
            });
            dialog_input_pwd_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Re-reads the field text rather than using the callback argument, so markers
                    // match what the field holds. Typing "123" shows markers 1 to 3 and hides 4 to
                    // 6; clearing it hides all six.
                    String value = dialog_input_pwd_et.getText().toString();
                    for (int i = 0; i < views.size(); i++) {
                        TextView textView = views.get(i);
                        if (i < value.length()) {
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    }

                    // Submission fires on the change that makes the length exactly 6; payingPost
                    // clearing the field on failure drops the length to 0, so it does not
                    // resubmit.
                    if (value.length() == 6) {//输入完六位自动提交
                        String values = dialog_input_pwd_et.getText().toString().trim();
                        new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                        payingPost(id, values, diyDialog, dialog_input_pwd_errmsg, dialog_input_pwd_forgetpwd, dialog_input_pwd_et);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Closing hides the keyboard 50 ms later, after the dialog is gone.
            dialog_input_pwd_close.setOnClickListener(v -> {
                diyDialog.dismiss();
                new InputManager(activity).hideSoftInput(50);
            });
        }, false);

    }

    /**
     * Buys package id with the typed password; the dialog views are passed in so a failure can be
     * shown inside the still-open dialog.
     */
    public void payingPost(String id, String cyberPwd, DiyDialog diyDialog, BaseTextView dialog_input_pwd_errmsg,
                           BaseTextView dialog_input_pwd_forgetpwd, BaseEditText dialog_input_pwd_et) {
        Map<String, Object> map = askServer.getUserId();
        map.put("id", id);
        map.put("cyberPwd", cyberPwd);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/buyBubble",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity entity = (ApiResultEntity) o;
                        if (entity.getStatus() != AskServer.OK) {
                            // Any failure clears the field, which through the text watcher hides
                            // all six markers and lets the user retype.
                            dialog_input_pwd_et.setText("");
                            dialog_input_pwd_errmsg.setText(entity.getMsg());
                            // 579 offers the forgot-password link, 577 turns the same link into a
                            // recharge link, and any other failure shows only the message with the
                            // link hidden.
                            if (entity.getStatus() == 579) {
                                dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setText("忘记密码");
                                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setOnClickListener(v -> {
                                    ActivityZhiFuPwd.showEditPwd(activity, 2);
                                });
                            } else if (entity.getStatus() == 577) {
                                dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setText("充值");
                                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setOnClickListener(v -> {
                                    ActivityMyCount.show(activity);
                                });
                            } else {
                                dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setVisibility(View.GONE);
                            }
                        } else {
                            // Success closes the password dialog; the bubble grid is not reloaded
                            // here.
                            diyDialog.dismiss();
                            ToastUtil.showToast("购买成功");
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * Single-choice toggle over the package list: a marked item is unmarked, otherwise the item at
     * position is marked and every other item reset. With item 1 marked, tapping item 2 marks item
     * 2 and clears 1; tapping item 2 again leaves nothing marked. The unmark step changes only the
     * passed map, and the mark step changes the item at position.
     */
    private void addOrRemove(int position, Map map, AdapterBuyBubbles adapterBuyBubbles, List<Map> infoList) {
        // A missing or non-numeric "impressionNum" is read through the string converter and
        // treated as unmarked unless it converts to 1 or more.
        int stringToInt = TypeConvertUtil.stringToInt(map.get("impressionNum") + "");
        if (stringToInt >= 1) {
            map.put("impressionNum", 0);
        } else {
            for (int i = 0; i < infoList.size(); i++) {
                Map item = infoList.get(i);
                if (i == position) {
                    item.put("impressionNum", 1);
                } else {
                    item.put("impressionNum", 0);
                }
            }
        }
        // Redraws every cell because up to two items change state on one tap.
        adapterBuyBubbles.notifyDataSetChanged();
    }

    /**
     * State "0" means nothing to scoop and only shows a message; "1" opens the scoop screen; any
     * other state does nothing.
     */
    private void setScoopData(Map data) {
        if (data == null) {
            return;
        }
        String state = data.get("state") + "";
        if ("0".equals(state)) {
            ToastUtil.showToast("没有新的泡泡哦");
            return;
        }
        // Builds "id_a" and "id_b" from the first two selected IDs, with "id_b" empty for a single
        // selection; the loop sets the same values on every pass, and an empty selection leaves
        // the map empty.
        Map map = new HashMap();
        for (int i = 0; i < stringList.size(); i++) {

            if (stringList.size() == 1) {
                map.put("id_a", stringList.get(0));
                map.put("id_b", "");
            }
            if (stringList.size() > 1) {
                map.put("id_a", stringList.get(0));
                map.put("id_b", stringList.get(1));
            }
        }
        if ("1".equals(state)) {
            ActivityScoop.showInScoop(activity, data, map);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the flag before showing the sheet, so the hint appears once even if the sheet is
     * dismissed by dragging without tapping "know".
     */
    private void toastHint() {
        spUtil.setValue("scoop_one", false);
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // This sheet is 240 dp high and uses the helper overload without a style argument.
        bottomSheetDialogHelper.show(activity, R.layout.dialog_hint_throws, ScreenUtil.dp2dx(activity, 240), true, true,
                true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        final BaseTextView btv_know = view.findViewById(R.id.btv_know);
                        btv_know.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                                // Only the "know" button goes on to the throw; dragging the sheet
                                // away cancels this throw.
                                release();
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                    }
                });
    }

    /**
     * Both lists must exist before the request, since setData appends to infoList and release and
     * setStatusList read them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        stringList = new ArrayList<>();
        infoList = new ArrayList<>();
        // setData uses adapterCheckBubbles, so this relies on the response arriving after the
        // adapter is assigned on the next line.
        getData();
        adapterCheckBubbles = new AdapterCheckBubbles(activity, infoList);
    }

    private void getData() {
        Map<String, Object> map = askServer.getUserId();
        // Requests up to 100 bubbles under the key spelled "bubleNum".
        map.put("bubleNum", 100);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/getBubbleList",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity entity = (ApiResultEntity) o;
                        if (entity.getStatus() == AskServer.OK) {
                            Object data = entity.getData();
                            List<Map> list = objToList(data);
                            setData(list);
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * More than 12 bubbles use CardLayoutManager with 5, up to 12 use 3; the adapter is set again
     * on each call.
     */
    private void setData(List<Map> list) {
        if (list == null) {
            return;
        }
        if (list.size() > 12) {
            rv_list.setLayoutManager(new CardLayoutManager(5, true));
            rv_list.setAdapter(adapterCheckBubbles);
        } else {
            rv_list.setLayoutManager(new CardLayoutManager(3, true));
            rv_list.setAdapter(adapterCheckBubbles);
        }
        // Appends rather than replaces, so a second load would duplicate records in infoList.
        infoList.addAll(list);
        adapterCheckBubbles.notifyDataSetChanged();
    }

    /**
     * Rebuilds the selection from scratch from each record's "c" flag, keeping infoList order;
     * records whose flag is missing or not true are left out.
     */
    public void setStatusList() {
        stringList.clear();
        for (int i = 0; i < infoList.size(); i++) {
            Map map = infoList.get(i);
            boolean c = TypeConvertUtil.stringToBoolean(map.get("c") + "");
            if (c) {
                stringList.add(map.get("bubbleId") + "");
            }
        }
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

}
