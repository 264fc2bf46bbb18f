/*
 * Composes and submits a bubble post: the user types text (counted against 1000), attaches one or
 * two bubbles chosen from a server list, and may set a silence time, a reward amount and a
 * targeting scope before posting to saveUserBubble. The chosen bubbles live in two slots whose
 * view tags carry the bubble ids, and stringList mirrors those ids so the picker can pre-check
 * them. The fields scopeBubble and scopeBubbleTwo decide whether the targeting row is shown. A
 * reward sends submission through a password check and a six-digit password dialog, which finally
 * calls saveData with the typed password. A 701 reply from saving opens a purchase path: getBuy
 * loads offers, the purchase sheet picks one, and the same password dialog sends it to buyBubble;
 * the three showBuyDialog overloads differ only by argument type (int for time or reward presets,
 * List for scope options, Map for purchase offers).
 */
package com.valbevio.bjss.im.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterAddBubble;
import com.valbevio.bjss.adapter.AdapterBuyBubbles;
import com.valbevio.bjss.adapter.AdapterSelectData;
import com.valbevio.bjss.adapter.AdapterSelectDx;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Work is split across the BaseActivity hooks: setView inflates the layout, initView binds views,
 * bindListener wires clicks and the text watcher, and initData fills the slots from the launch
 * Intent, which needs the views from initView already bound.
 */
public class ActivityReleaseBubbles extends BaseActivity {

    private RelativeLayout activity_release_bubbles;
    /**
     * Post text; its length drives both the counter and whether the submit button is enabled.
     */
    private BaseEditText activity_release_xunsi_content;
    /**
     * Submit button; it is enabled with the orange background only while the post text is
     * non-empty, and greyed out otherwise.
     */
    private TextView tv_release_bg;
    private LinearLayout ll_add_bubbles;
    private RelativeLayout rl_del_a;
    private RelativeLayout rl_del_b;
    /**
     * Slot a container; GONE while no bubble is attached to it and VISIBLE once one is.
     */
    private RelativeLayout rl_tag_a;
    private RelativeLayout rl_tag_b;
    /**
     * The tag of this view, not its text, holds slot a's bubble id; an empty-string tag marks the
     * slot as empty, and both the submit check and saveData read it back as a string.
     */
    private TextView tv_bubbles_tag;
    /**
     * Same role as tv_bubbles_tag, for slot b.
     */
    private TextView tv_bubbles_tag_b;
    private RelativeLayout activity_release_xunsi_back;
    private BaseTextView btv_bubbles_num;
    private RelativeLayout rl_bubbles_time;
    /**
     * Targeting row; it should be visible only while at least one attached bubble carries the
     * scope flag "1".
     */
    private RelativeLayout rl_bubbles_directional;
    private RelativeLayout rl_bubbles_reward;
    /**
     * Holds the chosen reward as "N麦芒"; an empty text means no reward, which skips the password
     * path on submit.
     */
    private BaseTextView btv_select_money;
    /**
     * Holds the silence time, either as a preset label or as "N天"; getTimeString converts it to
     * the request format.
     */
    private BaseTextView btv_select_time;
    /**
     * Shows the chosen scope's name only; the value actually sent is kept in the value field.
     */
    private BaseTextView btv_select_directional;
    /**
     * Ids of the bubbles in the two slots, as strings; setData uses it to pre-check picker rows,
     * and the picker's close button rebuilds it from scratch.
     */
    private List stringList;
    //定向范围
    private String value = "all";
    /**
     * Scope flag of slot a's bubble; everywhere in this class only the exact string "1" counts as
     * asking for targeting.
     */
    private String scopeBubble = "";//是否展示定向选择0:否 1:是,
    /**
     * Scope flag of slot b's bubble, handled the same way as scopeBubble.
     */
    private String scopeBubbleTwo = "";

    /**
     * Launches this screen with up to two preselected bubbles and their scope flags; initData
     * reads each extra back by the same key, so the keys here and there must stay identical.
     */
    public static void show(Activity activity, String bubbleId, String bubbleContent, String bubbleIdTwo, String bubbleContentTwo, String scopeBubble, String scopeBubbleTwo) {
        Intent intent = new Intent(activity, ActivityReleaseBubbles.class);
        intent.putExtra("bubbleId", bubbleId);
        intent.putExtra("bubbleContent", bubbleContent);
        intent.putExtra("bubbleIdTwo", bubbleIdTwo);
        intent.putExtra("bubbleContentTwo", bubbleContentTwo);
        intent.putExtra("scopeBubble", scopeBubble);
        intent.putExtra("scopeBubbleTwo", scopeBubbleTwo);
        activity.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_bubbles);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_release_bubbles = findViewById(R.id.activity_release_bubbles);
        activity_release_xunsi_content = findViewById(R.id.activity_release_xunsi_content);
        tv_release_bg = findViewById(R.id.tv_release_bg);
        ll_add_bubbles = findViewById(R.id.ll_add_bubbles);
        rl_del_a = findViewById(R.id.rl_del_a);
        rl_del_b = findViewById(R.id.rl_del_b);
        rl_tag_a = findViewById(R.id.rl_tag_a);
        rl_tag_b = findViewById(R.id.rl_tag_b);
        tv_bubbles_tag = findViewById(R.id.tv_bubbles_tag);
        tv_bubbles_tag_b = findViewById(R.id.tv_bubbles_tag_b);
        activity_release_xunsi_back = findViewById(R.id.activity_release_xunsi_back);
        btv_bubbles_num = findViewById(R.id.btv_bubbles_num);
        rl_bubbles_time = findViewById(R.id.rl_bubbles_time);
        rl_bubbles_directional = findViewById(R.id.rl_bubbles_directional);
        rl_bubbles_reward = findViewById(R.id.rl_bubbles_reward);
        btv_select_money = findViewById(R.id.btv_select_money);
        btv_select_time = findViewById(R.id.btv_select_time);
        btv_select_directional = findViewById(R.id.btv_select_directional);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // All eight clickable views route to the onClick switch below; the second argument is
        // passed through to BaseActivity.setClickListener.
        setClickListener(tv_release_bg, true);
        setClickListener(ll_add_bubbles, true);
        setClickListener(rl_del_a, true);
        setClickListener(rl_del_b, true);
        setClickListener(activity_release_xunsi_back, true);
        setClickListener(rl_bubbles_time, true);
        setClickListener(rl_bubbles_directional, true);
        setClickListener(rl_bubbles_reward, true);

        activity_release_xunsi_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter reads the editor's current text rather than s, producing for example
                // "12/1000" after twelve characters.
                btv_bubbles_num.setText(activity_release_xunsi_content.getText().length() + "/1000");
                //发送的内容不为空
                if (s.length() > 0) {
                    //按钮可用
                    tv_release_bg.setEnabled(true);
                    //按钮图片
                    tv_release_bg.setBackgroundResource(R.drawable.bg_chengse_cor60);
                } else {//发送内容为空
                    //按钮不可用
                    tv_release_bg.setEnabled(false);
                    //按钮颜色
                    tv_release_bg.setBackgroundResource(R.drawable.bg_lightgraycode_bubblescor60);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Each case maps a view id to one action; an id not listed here gets only what
        // BaseActivity.onClick did.
        switch (v.getId()) {
            case R.id.tv_release_bg:
                // Tags are turned into strings by concatenation, so submission needs at least one
                // slot holding a non-empty id.
                if (StringUtil.isEmpty("" + tv_bubbles_tag.getTag()) && StringUtil.isEmpty("" + tv_bubbles_tag_b.getTag())) {
                    ToastUtil.showToast("请添加气泡");
                    return;
                }

                // The text is trimmed here, so whitespace-only input is rejected even though the
                // button was enabled by it.
                if (StringUtil.isEmpty(activity_release_xunsi_content.getText().toString().trim())) {
                    ToastUtil.showToast("请输入气泡内容");
                    return;
                }

                // The reward text decides the path: "20麦芒" becomes price "20" and goes through
                // paying with isBuy false, which ends in saveData with the entered password; an
                // empty reward saves at once with an empty password.
                String price = btv_select_money.getText().toString();

                if (!StringUtil.isEmpty(price)) {
                    paying("", price.replace("麦芒", ""), false);
                } else {
                    saveData("");
                }
                break;
            case R.id.ll_add_bubbles:
                // Loads the bubble list from the server; the picker opens only from that request's
                // success callback.
                getData();
                break;
            case R.id.rl_bubbles_time:
                // Passing 1 selects the silence-time presets in showBuyDialog(int); passing 2, or
                // any other value, selects the reward presets.
                showBuyDialog(1);
                break;
            case R.id.rl_bubbles_reward:
                showBuyDialog(2);
                break;
            case R.id.rl_del_a:
                // Removing slot a hides its container, drops its id from stringList and empties
                // the tag, so the submit check and saveData both treat the slot as empty
                // afterwards.
                rl_tag_a.setVisibility(View.GONE);
                for (int i = 0; i < stringList.size(); i++) {
                    if (stringList.get(i).equals(tv_bubbles_tag.getTag())) {
                        stringList.remove(i);
                    }
                }
                tv_bubbles_tag.setTag("");

                // The targeting row is hidden only when this slot's bubble was the one that asked
                // for it and slot b does not ask for it.
                if ("1".equals(scopeBubble)) {
                    // The targeting row stays only if slot b still asks for it; either way slot
                    // a's flag is reset, so a later removal of slot b decides on its own.
                    if (!"1".equals(scopeBubbleTwo)) {
                        rl_bubbles_directional.setVisibility(View.GONE);
                    }
                    scopeBubble = "";
                }
                break;
            case R.id.rl_del_b:
                // Mirror of the slot a removal, applied to slot b.
                rl_tag_b.setVisibility(View.GONE);
                for (int i = 0; i < stringList.size(); i++) {
                    if (stringList.get(i).equals(tv_bubbles_tag_b.getTag())) {
                        stringList.remove(i);
                    }
                }
                tv_bubbles_tag_b.setTag("");

                if ("1".equals(scopeBubbleTwo)) {
                    if (!"1".equals(scopeBubble)) {
                        rl_bubbles_directional.setVisibility(View.GONE);
                    }
                    scopeBubbleTwo = "";
                }
                break;
            case R.id.rl_bubbles_directional:
                // Scope options are fetched first; the scope sheet opens only from that request's
                // success callback.
                getDictList();
                break;
            case R.id.activity_release_xunsi_back:
                finish();
                break;
        }
    }

    /**
     * Opens the bubble picker sheet over the list prepared by setData, whose rows carry the "c"
     * check flag; the close button is the only place the checked rows are committed, while swiping
     * the sheet away only dismisses it.
     */
    private void toastSelect(final List taskModels) {
        final BottomSheetDialogHelper dialogHelper = new BottomSheetDialogHelper();
        dialogHelper.show(activity, R.layout.dialog_select_bubbles,
                getDialogHeight(), true, true, true,
                true, true,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        RelativeLayout dialog_info_comment_close = view.findViewById(R.id.dialog_info_comment_close);

                        RecyclerView dialog_rv = view.findViewById(R.id.dialog_rv);
                        dialog_rv.setLayoutManager(new LinearLayoutManager(activity));
                        AdapterAddBubble adapterAddBubble = new AdapterAddBubble(activity, taskModels);
                        dialog_rv.setAdapter(adapterAddBubble);

                        dialog_info_comment_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // stringList is rebuilt from scratch from the rows whose "c" flag
                                // reads true, so a row unchecked in the picker drops that bubble's
                                // id.
                                stringList.clear();

                                for (int i = 0; i < taskModels.size(); i++) {
                                    Map selMap = (Map) taskModels.get(i);
                                    if (TypeConvertUtil.stringToBoolean("" + selMap.get("c"))) {
                                        stringList.add("" + selMap.get("bubbleId"));
                                    }
                                }

                                // selectData runs only when at least one row is checked.
                                if (stringList.size() > 0) {
                                    selectData(taskModels, stringList);
                                }

                                dialogHelper.dismiss();
                            }
                        });
                    }
                }
                , new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Swiping the sheet fully down dismisses it without rebuilding stringList
                        // or touching the slots.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
    }

    //选择数据
    private void selectData(List taskModels, List selMapList) {

        // Matches are gathered in the order of taskModels, not the order of selMapList, so the
        // earlier matching row goes to slot a; for example rows [x, y, z] with ids of z and x
        // checked give slot a = x and slot b = z.
        List selMaps = new ArrayList();

        if (selMapList.size() > 0) {

            for (int i = 0; i < taskModels.size(); i++) {
                Map map = (Map) taskModels.get(i);
                for (int j = 0; j < selMapList.size(); j++) {
                    if (("" + map.get("bubbleId")).equals((String) selMapList.get(j))) {
                        selMaps.add(taskModels.get(i));
                    }
                }
            }

            // One match fills slot a and clears slot b, and two matches fill both; any other count
            // leaves the slot views as they were, while the targeting scan below still runs over
            // all matches.
            if (selMaps.size() == 1) {
                Map map = (Map) selMaps.get(0);

                rl_tag_a.setVisibility(View.VISIBLE);
                tv_bubbles_tag.setText("" + map.get("bubbleContent"));
                tv_bubbles_tag.setTag("" + map.get("bubbleId"));
                // Stored via concatenation, so a missing key becomes the string "null", which does
                // not count as "1".
                scopeBubble = "" + map.get("scopeBubble");

                rl_tag_b.setVisibility(View.GONE);
                tv_bubbles_tag_b.setTag("");
                scopeBubbleTwo = "";
            }

            if (selMaps.size() == 2) {
                Map map = (Map) selMaps.get(0);
                Map map1 = (Map) selMaps.get(1);
                rl_tag_a.setVisibility(View.VISIBLE);
                tv_bubbles_tag.setText("" + map.get("bubbleContent"));
                tv_bubbles_tag.setTag("" + map.get("bubbleId"));
                scopeBubble = "" + map.get("scopeBubble");

                rl_tag_b.setVisibility(View.VISIBLE);
                tv_bubbles_tag_b.setText("" + map1.get("bubbleContent"));
                tv_bubbles_tag_b.setTag("" + map1.get("bubbleId"));
                scopeBubbleTwo = "" + map1.get("scopeBubble");
            }

            //有需要定向选择的气泡时展示
            if ("1".equals(scopeBubble) || "1".equals(scopeBubbleTwo)) {
                rl_bubbles_directional.setVisibility(View.VISIBLE);
            }

            // This scan over all matched rows sets the final visibility of the targeting row:
            // flags "0" and "1" show it, "0" and "0" hide it.
            boolean isShow = false;

            for (int i = 0; i < selMaps.size(); i++) {
                if ("1".equals("" + ((Map) selMaps.get(i)).get("scopeBubble"))) {
                    isShow = true;
                }
            }

            if (isShow) {
                rl_bubbles_directional.setVisibility(View.VISIBLE);
            } else {
                rl_bubbles_directional.setVisibility(View.GONE);
            }

        } else {
            // With no selected ids both slots are hidden and their tags emptied, the caller's list
            // is cleared in place, and targeting is reset and hidden.
            rl_tag_a.setVisibility(View.GONE);
            rl_tag_b.setVisibility(View.GONE);
            tv_bubbles_tag.setTag("");
            tv_bubbles_tag_b.setTag("");

            selMapList.clear();

            scopeBubble = "";
            scopeBubbleTwo = "";
            rl_bubbles_directional.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each slot is filled only when StringUtil reports its id non-empty, and each filled id is
        // also added to stringList so the picker opens with it checked.
        final String bubbleId = getIntent().getStringExtra("bubbleId");
        final String bubbleContent = getIntent().getStringExtra("bubbleContent");

        final String bubbleIdTwo = getIntent().getStringExtra("bubbleIdTwo");
        final String bubbleContentTwo = getIntent().getStringExtra("bubbleContentTwo");

        scopeBubble = getIntent().getStringExtra("scopeBubble");
        scopeBubbleTwo = getIntent().getStringExtra("scopeBubbleTwo");

        // Created here, before any slot is filled, so the delete and picker handlers rely on
        // initData having run.
        stringList = new ArrayList();

        if (!StringUtil.isEmpty(bubbleId)) {
            rl_tag_a.setVisibility(View.VISIBLE);
            tv_bubbles_tag.setText(bubbleContent);
            tv_bubbles_tag.setTag(bubbleId);
            stringList.add(bubbleId);
        }

        if (!StringUtil.isEmpty(bubbleIdTwo)) {
            rl_tag_b.setVisibility(View.VISIBLE);
            tv_bubbles_tag_b.setText(bubbleContentTwo);
            tv_bubbles_tag_b.setTag(bubbleIdTwo);
            stringList.add(bubbleIdTwo);
        }

        // With both flags set, the row hides only if both are "0"; with one flag set, that flag
        // alone decides ("0" hides, anything else shows); with neither set, the row keeps its
        // layout visibility.
        if (!StringUtil.isEmpty(scopeBubble) && !StringUtil.isEmpty(scopeBubbleTwo)) {
            if ("0".equals(scopeBubble) && "0".equals(scopeBubbleTwo)) {
                rl_bubbles_directional.setVisibility(View.GONE);
            } else {
                rl_bubbles_directional.setVisibility(View.VISIBLE);
            }
        } else {
            if (!StringUtil.isEmpty(scopeBubble)) {
                if ("0".equals(scopeBubble)) {
                    rl_bubbles_directional.setVisibility(View.GONE);
                } else {
                    rl_bubbles_directional.setVisibility(View.VISIBLE);
                }
            }
            if (!StringUtil.isEmpty(scopeBubbleTwo)) {
                if ("0".equals(scopeBubbleTwo)) {
                    rl_bubbles_directional.setVisibility(View.GONE);
                } else {
                    rl_bubbles_directional.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    /**
     * 保存气泡
     */
    private void saveData(String payPassword) {
        // Joins the slot ids with a comma and skips empty slots: ids "7" and "9" give "7,9", and
        // only slot b filled gives "9".
        StringBuffer stringBuffer = new StringBuffer();

        if (!StringUtil.isEmpty("" + tv_bubbles_tag.getTag())) {
            stringBuffer.append("" + tv_bubbles_tag.getTag());
        }

        if (!StringUtil.isEmpty("" + tv_bubbles_tag_b.getTag())) {
            stringBuffer.append((stringBuffer.length() > 0 ? "," : "") + tv_bubbles_tag_b.getTag());
        }

        String content = activity_release_xunsi_content.getText().toString().trim();

        // getUserId supplies the base parameter map that the post fields are added to.
        Map map = askServer.getUserId();
        map.put("bubbleId", stringBuffer.toString());
        map.put("userBubContent", content);
        // Always sent; it is "all" unless a scope item was reported by the scope sheet.
        map.put("scopeBubble", value);

        //时间
        String timeSel = btv_select_time.getText().toString();
        if (!StringUtil.isEmpty(timeSel)) {
            // An empty time sends an empty overHour rather than a default code.
            map.put("overHour", getTimeString(timeSel));
        } else {
            map.put("overHour", "");
        }

        //麦芒
        String moneySel = btv_select_money.getText().toString();
        if (!StringUtil.isEmpty(moneySel)) {
            // A reward sets rewardBubble "1", sends the amount without its suffix and attaches the
            // password typed in showInputPwdDialog; with no reward, the cyberPwd key is not sent
            // at all.
            map.put("rewardBubble", "1");
            map.put("rewardCyber", moneySel.replace("麦芒", ""));

            map.put("cyberPwd", payPassword);
        } else {
            map.put("rewardBubble", "0");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/saveUserBubble",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object t) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) t;
                        // On success the server's message is shown and the screen closes.
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(apiResultEntity.getMsg());
                            finish();
                        } else if (apiResultEntity.getStatus() == 701) {
                            // Status 701 switches to the purchase flow instead of the generic
                            // error handling.
                            buyBubblesDialog();
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0
        );
    }

    /**
     * 获取气泡
     */
    private void getData() {
        Map map = askServer.getUserId();

        map.put("bubleNum", 100);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/getBubbleList",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object t) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) t;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            // The converted list may be null; setData returns early on null or
                            // empty, so no picker appears in that case.
                            List list = objToList(apiResultEntity.getData());

                            setData(list);
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0
        );
    }


    /**
     * 标记选择过的
     *
     * @param list
     */
    private void setData(List list) {
        // Marks each row's "c" flag true when its bubbleId is in stringList, so the picker opens
        // with the current slots already checked.
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        //判断是否是已经选择过的
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            for (int j = 0; j < stringList.size(); j++) {
                if (((String) stringList.get(j)).equals("" + map.get("bubbleId"))) {
                    map.put("c", true);
                    break;
                }
                // Written after each non-matching id, and replaced by true when a later id matches
                // (followed by the break); when stringList is empty the inner loop never runs, so
                // rows get no "c" key.
                map.put("c", false);
            }
        }
        toastSelect(list);
    }

    /**
     * 底部选择栏
     */
    private void showBuyDialog(final int buyState) {

        // Shared sheet for silence time (buyState 1) and reward (any other value): six presets in
        // a three-column grid plus a free-entry field, with OK writing the result into
        // btv_select_time or btv_select_money.
        final BottomSheetDialogHelper dialogHelper = new BottomSheetDialogHelper();
        dialogHelper.show(activity, R.layout.dialog_silence,
                (int) dp2dx(450), true, true, true,
                false, false,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        // The 450dp height given to show is replaced by getDialogHeight (400dp),
                        // and the view then slides up from that offset to 0 over 250 ms.
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = getDialogHeight();
                        view.setLayoutParams(layoutParams);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", getDialogHeight(), 0);
                        animator.setDuration(250);
                        animator.start();

                        RecyclerView dialog_info_comment_rv = view.findViewById(R.id.dialog_info_comment_rv);
                        RelativeLayout dialog_info_comment_close = view.findViewById(R.id.dialog_info_comment_close);
                        BaseTextView dialog_ok = view.findViewById(R.id.dialog_ok);
                        BaseTextView dialog_info_comment_title = view.findViewById(R.id.dialog_info_comment_title);
                        BaseEditText dialog_chongzhi_et = view.findViewById(R.id.dialog_chongzhi_et);
                        RelativeLayout rl_edt = view.findViewById(R.id.rl_edt);

                        // The title and hint switch on buyState, and only the time entry is capped
                        // at two characters.
                        dialog_info_comment_title.setText(buyState == 1 ? "选择沉寂时间" : "请设置悬赏麦芒");

                        if (buyState == 1) {
                            dialog_chongzhi_et.setHint("请输入自定义天数");
                            dialog_chongzhi_et.setFilters(new InputFilter[]{
                                    new InputFilter.LengthFilter(2)
                            });
                        } else {
                            dialog_chongzhi_et.setHint("请输入自定义麦芒");
                        }

                        //对齐方式(3,1)--三列纵向排列
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
                        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);//防止重绘
                        dialog_info_comment_rv.setLayoutManager(layoutManager);

                        ((SimpleItemAnimator) dialog_info_comment_rv.getItemAnimator()).setSupportsChangeAnimations(false);

                        List taskModels = new ArrayList();

                        setDay(taskModels, buyState);

                        // Preset rows come from setDay, each holding a "dayTime" label and "c" set
                        // to false.
                        final AdapterSelectData adapterSelectData = new AdapterSelectData(activity, taskModels);
                        dialog_info_comment_rv.setAdapter(adapterSelectData);

                        // A one-element array lets the anonymous listener store the label; it
                        // keeps the dayTime of the last row the adapter reported.
                        final String[] day = {""};
                        adapterSelectData.setOnMoneyChangedListener(new AdapterSelectData.OnMoneyChangedListener() {
                            @Override
                            public void onChanged(Map mapm) {
                                day[0] = "" + mapm.get("dayTime");
                            }
                        });

                        dialog_info_comment_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogHelper.dismiss();
                                new InputManager(activity).hideSoftInput(50);
                            }
                        });

                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (buyState == 1) {
                                    // Typed entry takes precedence over a tapped preset whenever
                                    // the field is not blank.
                                    if (dialog_chongzhi_et.getText().toString().trim().length() > 0) {

                                        // Custom days must be from 1 to 30: "45" shows a toast,
                                        // "0" returns silently, and "7" becomes "7天".
                                        if (TypeConvertUtil.stringToInt(dialog_chongzhi_et.getText().toString().trim()) > 30) {
                                            ToastUtil.showToast("最多只能30天哦");
                                            return;
                                        }

                                        if (TypeConvertUtil.stringToInt(dialog_chongzhi_et.getText().toString().trim()) <= 0) {
                                            return;
                                        }

                                        btv_select_time.setText(dialog_chongzhi_et.getText().toString().trim() + "天");

                                        btv_select_time.setVisibility(View.VISIBLE);
                                    } else {
                                        // With nothing typed, a preset must have been reported;
                                        // its label is copied as is, for example "三天", which
                                        // getTimeString later maps to "3D".
                                        if (StringUtil.isEmpty(day[0])) {
                                            ToastUtil.showToast("选择一个时间哦");
                                            return;
                                        }

                                        btv_select_time.setText(day[0]);

                                        btv_select_time.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (dialog_chongzhi_et.getText().toString().trim().length() > 0) {

                                        // A custom reward is only checked to be positive, so "50"
                                        // is stored as "50麦芒".
                                        if (TypeConvertUtil.stringToInt(dialog_chongzhi_et.getText().toString().trim()) <= 0) {
                                            return;
                                        }

                                        btv_select_money.setText(dialog_chongzhi_et.getText().toString().trim() + "麦芒");

                                        btv_select_money.setVisibility(View.VISIBLE);

                                    } else {
                                        if (StringUtil.isEmpty(day[0])) {
                                            ToastUtil.showToast("选择麦芒哦");
                                            return;
                                        }

                                        // Preset reward labels already carry the suffix, for
                                        // example "15麦芒", so they are stored unchanged.
                                        btv_select_money.setText(day[0]);

                                        btv_select_money.setVisibility(View.VISIBLE);
                                    }
                                }
                                // The keyboard is hidden and the sheet dismissed only for accepted
                                // input; every rejected case returns before this line.
                                new InputManager(activity).hideSoftInput(50);
                                dialogHelper.dismiss();
                            }
                        });
                    }
                }
                , new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dialogHelper.dismiss();
                            // On hide, the keyboard is also dismissed from the dialog's own
                            // window.
                            new InputManager(activity).hideSoftInputInDialog(dialogHelper.getBottomSheetDialog());
                        }
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            // Once expanded, the peek height is set to the dialog height, so a
                            // collapse stops at that height.
                            dialogHelper.getBottomSheetBehavior().setPeekHeight(getDialogHeight());
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });

        // Lifts the sheet content above the keyboard by padding its bottom with the keyboard
        // height minus 100dp; an 800px keyboard at 3x density gives 800 − 300 = 500px, and hiding
        // the keyboard resets the padding to 0.
        KeyBoardUtil.setKeyboard(dialogHelper.getBottomSheetDialog(), new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int keyboardHeight) {
                View contentView = dialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), keyboardHeight - ScreenUtil.dp2dx(activity,100));
            }

            @Override
            public void keyboardHidden(int height) {
                View contentView = dialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
            }
        }, false);
    }


    /**
     * 沉寂时间
     */
    private String getTimeString(String content) {
        // Converts a time label to the request format: fixed presets map to codes ("半小时" gives
        // "30M", "两小时" gives "2H", "一周" gives "1W", "一个月" gives "30D"), and a custom "N天" becomes
        // "ND", so "12天" gives "12D".
        if ("半小时".equals(content)) {
            return 30 + "M";
        }
        if ("两小时".equals(content)) {
            return 2 + "H";
        }
        if ("二十四小时".equals(content)) {
            return 1 + "D";
        }
        if ("三天".equals(content)) {
            return 3 + "D";
        }
        if ("一周".equals(content)) {
            return 1 + "W";
        }
        if ("一个月".equals(content)) {
            return 30 + "D";
        }

        if (TypeConvertUtil.stringToInt(content.replace("天", "")) > 0) {
            return TypeConvertUtil.stringToInt(content.replace("天", "")) + "D";
        }

        // Any label that is neither a preset nor a positive day count falls back to one day.
        return 1 + "D";
    }

    /**
     * Appends six preset rows in ascending order, whose "dayTime" holds a time label for type 1 or
     * a reward label for any other type.
     */
    public static void setDay(List hashMaps, int type) {
        Map hashMap = new HashMap();
        hashMap.put("dayTime", type == 1 ? "半小时" : "5麦芒");
        Map hashMap1 = new HashMap();
        hashMap1.put("dayTime", type == 1 ? "两小时" : "10麦芒");
        Map hashMap2 = new HashMap();
        hashMap2.put("dayTime", type == 1 ? "二十四小时" : "15麦芒");
        Map hashMap3 = new HashMap();
        hashMap3.put("dayTime", type == 1 ? "三天" : "20麦芒");
        Map hashMap4 = new HashMap();
        hashMap4.put("dayTime", type == 1 ? "一周" : "25麦芒");
        Map hashMap5 = new HashMap();
        hashMap5.put("dayTime", type == 1 ? "一个月" : "30麦芒");

        hashMaps.add(hashMap);
        hashMaps.add(hashMap1);
        hashMaps.add(hashMap2);
        hashMaps.add(hashMap3);
        hashMaps.add(hashMap4);
        hashMaps.add(hashMap5);

        // Resets "c" on every entry in the list, including any entries that were already there
        // before this call.
        for (int i = 0; i < hashMaps.size(); i++) {
            Map preset = (Map) hashMaps.get(i);
            preset.put("c", false);
        }
    }


    /**
     * 获取定向范围的选择
     */
    private void getDictList() {
        // Scope options come from a dictionary endpoint; the reply is converted twice, once for
        // the null check and once to open the sheet.
        Map map = askServer.getUserId();

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/systemDict/getDictList/biyou_bubble_scope",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object t) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) t;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            if (objToList(apiResultEntity.getData()) == null) {
                                return;
                            }

                            showBuyDialog(objToList(apiResultEntity.getData()));
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0
        );
    }


    /**
     * 选择定向范围
     */
    private void showBuyDialog(final List list) {
        // An empty option list opens nothing; a null list never arrives here because getDictList
        // returns first.
        if (list.size() == 0) {
            return;
        }
        final BottomSheetDialogHelper dialogHelper = new BottomSheetDialogHelper();
        dialogHelper.show(activity, R.layout.dialog_silence,R.style.bottomSheetComment,
                (int) dp2dx(450), true, true, true,
                true, true,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = getDialogHeight();
                        view.setLayoutParams(layoutParams);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", getDialogHeight(), 0);
                        animator.setDuration(250);
                        animator.start();

                        RecyclerView dialog_info_comment_rv = view.findViewById(R.id.dialog_info_comment_rv);
                        RecyclerView dialog_info_rvtwo = view.findViewById(R.id.dialog_info_rvtwo);

                        // Reuses the time/reward layout: the first grid and the text-entry row are
                        // hidden, and the second grid holds the scope options.
                        dialog_info_comment_rv.setVisibility(View.GONE);
                        dialog_info_rvtwo.setVisibility(View.VISIBLE);

                        RelativeLayout dialog_info_comment_close = view.findViewById(R.id.dialog_info_comment_close);
                        BaseTextView dialog_ok = view.findViewById(R.id.dialog_ok);
                        BaseTextView dialog_info_comment_title = view.findViewById(R.id.dialog_info_comment_title);
                        RelativeLayout rl_edt = view.findViewById(R.id.rl_edt);

                        dialog_info_comment_title.setText("选择定向范围");
                        rl_edt.setVisibility(View.GONE);

                        //对齐方式(3,1)--三列纵向排列
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
                        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);//防止重绘
                        dialog_info_rvtwo.setLayoutManager(layoutManager);

                        ((SimpleItemAnimator) dialog_info_rvtwo.getItemAnimator()).setSupportsChangeAnimations(false);

                        // Every option starts unchecked, since the maps from the server reply are
                        // handed straight to the adapter.
                        for (int i = 0; i < list.size(); i++) {
                            Map selMap = (Map) list.get(i);
                            selMap.put("c", false);
                        }

                        final AdapterSelectDx adapterSelectDx = new AdapterSelectDx(activity, list);
                        dialog_info_rvtwo.setAdapter(adapterSelectDx);

                        final String[] day = {""};
                        adapterSelectDx.setOnMoneyChangedListener(new AdapterSelectDx.OnMoneyChangedListener() {
                            @Override
                            public void onChanged(Map mapm) {
                                day[0] = "" + mapm.get("name");
                                // value is written as soon as the adapter reports a row, before OK
                                // is pressed; OK only requires that some row was reported, and
                                // then shows its name.
                                value = "" + mapm.get("value");
                            }
                        });

                        dialog_info_comment_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogHelper.dismiss();
                                new InputManager(activity).hideSoftInput(50);
                            }
                        });

                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtil.isEmpty(day[0])) {
                                    ToastUtil.showToast("请选择一个哦");
                                    return;
                                }
                                btv_select_directional.setVisibility(View.VISIBLE);
                                btv_select_directional.setText(day[0]);

                                new InputManager(activity).hideSoftInput(50);
                                dialogHelper.dismiss();
                            }
                        });
                    }
                }
                , new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dialogHelper.dismiss();
                            new InputManager(activity).hideSoftInputInDialog(dialogHelper.getBottomSheetDialog());
                        }
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            dialogHelper.getBottomSheetBehavior().setPeekHeight(getDialogHeight());
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });

        KeyBoardUtil.setKeyboard(dialogHelper.getBottomSheetDialog(), new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int keyboardHeight) {
                View contentView = dialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), keyboardHeight - ScreenUtil.dp2dx(activity,100));
            }

            @Override
            public void keyboardHidden(int height) {
                View contentView = dialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
            }
        }, false);
    }



    /*
     * 气泡次数用完，提示去购买
     *
     * */
    private void buyBubblesDialog() {
        // Shown when saving returns 701; "去购买" dismisses it and loads purchase offers through
        // getBuy, while the other button only dismisses.
        DiyDialog.show(activity,
                R.layout.dialog_add_virtual, new DiyDialog.OnGetViewListener() {
                    @Override
                    public void getView(final View view, final DiyDialog diyDialog) {
                        ImageView img_v_bg = view.findViewById(R.id.img_v_bg);
                        BaseTextView btv_add = view.findViewById(R.id.btv_add);
                        BaseTextView btv_add_txt = view.findViewById(R.id.btv_add_txt);
                        BaseTextView btv_tat_num = view.findViewById(R.id.btv_tat_num);
                        BaseTextView btv_to_gofirst = view.findViewById(R.id.btv_to_gofirst);

                        img_v_bg.setBackgroundResource(R.drawable.ic_buy_bubbles);
                        btv_add_txt.setText("抱歉，次数已用完");
                        btv_tat_num.setText("您的泡泡使用次数已用完\n请先去购买再来使用哦~");
                        img_v_bg.setBackgroundResource(R.drawable.ic_buy_bubbles);
                        btv_add.setText("去购买");
                        btv_to_gofirst.setText("不了，谢谢");

                        btv_add.setOnClickListener(new View.OnClickListener() {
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
                }, true);
    }


    /**
     * Pixel height for 400dp, used as layout height, animation start offset and peek height by the
     * sheets.
     */
    private int getDialogHeight() {
        return (int) dp2dx(400);
    }

    /**
     * Loads purchase offers as a map; showBuyDialog(Map) reads its "dataList" and "cyberAmount"
     * entries.
     */
    private void getBuy() {
        Map map = askServer.getUserId();

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/systemDict/getDictList/biyou_bubble_buy",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object t) {
                        ApiResultEntity payResultEntity = (ApiResultEntity) t;
                        if (payResultEntity.getStatus() == AskServer.OK) {
                            showBuyDialog(objToMap(payResultEntity.getData()));
                        } else {
                            apiNotDone(payResultEntity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0
        );
    }


    /**
     * 购买
     */
    private void showBuyDialog(final Map map) {

        // Purchase sheet: it lists the offers with a single-choice "impressionNum" flag, shows the
        // balance, and on OK starts payment with isBuy true for the chosen offer's id and value.
        if (map == null) {
            return;
        }

        // A null dataList aborts before the sheet opens.
        final List dataList = (List) map.get("dataList");
        final Map cyberAmount = (Map) map.get("cyberAmount");

        if (dataList == null) {
            return;
        }

        final BottomSheetDialogHelper dialogHelper = new BottomSheetDialogHelper();

        dialogHelper.show(activity, R.layout.dialog_buy_bubbles, R.style.bottomSheetComment,
                getDialogHeight(), true, true, true,
                true, true,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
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

                        // The balance is read from the nested "cyberAmount" key inside the
                        // cyberAmount map.
                        dialog_mm.setText("余额: " + cyberAmount.get("cyberAmount") + "麦芒");

                        //对齐方式(3,1)--三列纵向排列
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
                        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);//防止重绘
                        dialog_info_comment_rv.setLayoutManager(layoutManager);
                        ((SimpleItemAnimator) dialog_info_comment_rv.getItemAnimator()).setSupportsChangeAnimations(false);

                        for (int i = 0; i < dataList.size(); i++) {
                            Map selMap = (Map) dataList.get(i);

                            // All offers start unselected each time the sheet opens.
                            selMap.put("impressionNum", 0);
                        }

                        final AdapterBuyBubbles adapterBuyBubbles = new AdapterBuyBubbles(activity, dataList);
                        dialog_info_comment_rv.setAdapter(adapterBuyBubbles);

                        adapterBuyBubbles.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void OnItemClick(View view, int pos, Map map) {
                                // Only a row tap changes the selection; the add, remove and
                                // long-click callbacks do nothing.
                                addOrRemove(pos, map, adapterBuyBubbles, dataList);
                            }

                            @Override
                            public void OnItemAddClick(View view, int pos, Map map) {

                            }

                            @Override
                            public void OnItemRemoveClick(View view, int pos, Map map) {

                            }

                            @Override
                            public void OnItemLongClick(View view, int pos, Map map) {

                            }
                        });

                        dialog_info_comment_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogHelper.dismiss();
                            }
                        });

                        dialog_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String pos = "";
                                String price = "";
                                // Takes the last offer with a positive flag; addOrRemove keeps at
                                // most one such offer, so it is the chosen one.
                                for (int i = 0; i < dataList.size(); i++) {
                                    Map selMap = (Map) dataList.get(i);

                                    if (TypeConvertUtil.stringToInt("" + selMap.get("impressionNum")) > 0) {
                                        pos = "" + selMap.get("id");
                                        price = "" + selMap.get("value");
                                    }
                                }
                                if (StringUtil.isEmpty(pos)) {
                                    ToastUtil.showToast("选择一个哦");
                                    return;
                                }

                                // The offer's "value" is passed as price and shown as the amount
                                // in the password dialog.
                                paying(pos, price, true);
                                dialogHelper.dismiss();
                            }
                        });

                        dialog_mm_up.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the balance screen without closing this sheet.
                                ActivityMyCount.show(activity);
                            }
                        });
                    }
                }
                , new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dialogHelper.dismiss();
                            new InputManager(activity).hideSoftInputInDialog(dialogHelper.getBottomSheetDialog());
                        }
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            dialogHelper.getBottomSheetBehavior().setPeekHeight(getDialogHeight());
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });

        KeyBoardUtil.setKeyboard(dialogHelper.getBottomSheetDialog(), new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int keyboardHeight) {
                View contentView = dialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), keyboardHeight - ScreenUtil.dp2dx(activity,100));
            }

            @Override
            public void keyboardHidden(int height) {
                View contentView = dialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
            }
        }, false);
    }


    /**
     * 支付
     */
    public void paying(String id, final String price, boolean isBuy) {
        // Entry point for both payments: it asks the server whether a payment password exists
        // before asking for it, and passes id and isBuy unchanged to the password dialog.
        HashMap map = new HashMap();
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/cyberPay/checkCyberIsSetUp",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("请求失败");
                    }

                    @Override
                    public void success(Object t) {
                        ApiResultEntity payResultEntity = (ApiResultEntity) t;
                        if (payResultEntity.getStatus() == AskServer.OK) {
                            // Only a map reply whose setupCyberPwd turns into the string "true"
                            // opens the password dialog; any other value opens the set-password
                            // prompt, and a non-map reply does nothing.
                            if (payResultEntity.getData() != null && payResultEntity.getData() instanceof Map) {
                                if (("" + ((Map) payResultEntity.getData()).get("setupCyberPwd")).equals("true")) {
                                    showInputPwdDialog(id, price, isBuy);
                                } else {
                                    ZanShangUtil.showSetPwdDialog(activity);
                                }
                            }
                        } else {
                            ToastUtil.showToast(payResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0
        );
    }

    /**
     * 输入支付密码
     */
    public void showInputPwdDialog(final String id, final String mm, final boolean isBuy) {
        // Six-digit password entry: a hidden EditText holds the input while six TextViews show one
        // marker per typed character, and the sixth character triggers submission.
        DiyDialog.show(activity,
                R.layout.dialog_input_pwd, new DiyDialog.OnGetViewListener() {
                    @Override
                    public void getView(final View view, final DiyDialog diyDialog) {
                        RelativeLayout dialog_input_pwd_close = view.findViewById(R.id.dialog_input_pwd_close);
                        BaseTextView dialog_input_pwd_show = view.findViewById(R.id.dialog_input_pwd_show);
                        final BaseEditText dialog_input_pwd_et = view.findViewById(R.id.dialog_input_pwd_et);
                        LinearLayout dialog_input_pwd_ll = view.findViewById(R.id.dialog_input_pwd_ll);
                        final BaseTextView dialog_input_pwd_errmsg = view.findViewById(R.id.dialog_input_pwd_errmsg);
                        final BaseTextView dialog_input_pwd_forgetpwd = view.findViewById(R.id.dialog_input_pwd_forgetpwd);

                        // The amount is shown with the suffix added, so mm "20" shows "20麦芒".
                        dialog_input_pwd_show.setText(mm + "麦芒");

                        final TextView dialog_input_pwd_1 = view.findViewById(R.id.dialog_input_pwd_1);
                        final TextView dialog_input_pwd_2 = view.findViewById(R.id.dialog_input_pwd_2);
                        final TextView dialog_input_pwd_3 = view.findViewById(R.id.dialog_input_pwd_3);
                        final TextView dialog_input_pwd_4 = view.findViewById(R.id.dialog_input_pwd_4);
                        final TextView dialog_input_pwd_5 = view.findViewById(R.id.dialog_input_pwd_5);
                        final TextView dialog_input_pwd_6 = view.findViewById(R.id.dialog_input_pwd_6);

                        final List views = new ArrayList();

                        views.add(dialog_input_pwd_1);
                        views.add(dialog_input_pwd_2);
                        views.add(dialog_input_pwd_3);
                        views.add(dialog_input_pwd_4);
                        views.add(dialog_input_pwd_5);
                        views.add(dialog_input_pwd_6);

                        dialog_input_pwd_forgetpwd.setText("忘记密码");
                        dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityZhiFuPwd.showEditPwd(activity, 2);
                            }
                        });

                        // Focus and the keyboard are requested 300 ms after setup rather than at
                        // once; tapping the marker row repeats the same steps.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog_input_pwd_et.requestFocus();
                                // 遍历出EditText中的文字
                                new InputManager(activity).showSoftInput(dialog_input_pwd_et);
                                String name = dialog_input_pwd_et.getText().toString();
                                if (name.length() != 0) {
                                    // 设置光标位置在最后
                                    dialog_input_pwd_et.setSelection(name.length());
                                }
                            }
                        }, 300);

                        // Tapping the marker row refocuses the hidden field, reopens the keyboard
                        // and puts the cursor after any typed characters.
                        dialog_input_pwd_ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog_input_pwd_et.requestFocus();
                                // 遍历出EditText中的文字
                                new InputManager(activity).showSoftInput(dialog_input_pwd_et);
                                String name = dialog_input_pwd_et.getText().toString();
                                if (name.length() != 0) {
                                    // 设置光标位置在最后
                                    dialog_input_pwd_et.setSelection(name.length());
                                }
                            }
                        });

                        dialog_input_pwd_et.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                String editContent = dialog_input_pwd_et.getText().toString();

                                // Markers follow the input length: with 3 characters, markers 0 to
                                // 2 are visible and 3 to 5 are hidden.
                                for (int i = 0; i < views.size(); i++) {
                                    View textView = (View) views.get(i);
                                    if (i < editContent.length()) {
                                        textView.setVisibility(View.VISIBLE);
                                    } else {
                                        textView.setVisibility(View.GONE);
                                    }
                                }

                                // At six characters the keyboard is hidden, and the password goes
                                // either to buyBubble when buying or into saveData for a rewarded
                                // post.
                                if (editContent.length() == 6) {

                                    String pwd = dialog_input_pwd_et.getText().toString().trim();

                                    //隐藏键盘
                                    new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());

                                    if (isBuy) {
                                        payingPost(id, pwd, diyDialog, dialog_input_pwd_errmsg, dialog_input_pwd_forgetpwd, dialog_input_pwd_et);
                                    } else {
                                        saveData(pwd);
                                    }

                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        // Closing abandons the payment, and nothing is sent.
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
     * 支付 购买
     */
    public void payingPost(final String id, String cyberPwd, final DiyDialog diyDialog, final BaseTextView dialog_input_pwd_errmsg, final BaseTextView dialog_input_pwd_forgetpwd, final BaseEditText dialog_input_pwd_et) {
        // Sends the offer id and password to buyBubble; the dialog's views are passed in so a
        // failure can be shown inside the password dialog, which is still open.
        Map map = askServer.getUserId();
        map.put("id", id);
        map.put("cyberPwd", cyberPwd);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/buyBubble",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object t) {
                        ApiResultEntity payResultEntity = (ApiResultEntity) t;
                        // Success closes the password dialog; the purchase sheet was already
                        // dismissed when its OK was pressed.
                        if (payResultEntity.getStatus() == AskServer.OK) {
                            diyDialog.dismiss();
                            ToastUtil.showToast("购买成功");
                        } else {
                            // Clearing the field fires onTextChanged with length 0, which hides
                            // all six markers so the password can be typed again.
                            dialog_input_pwd_et.setText("");
                            dialog_input_pwd_errmsg.setText(payResultEntity.getMsg());
                            // Status 579 shows the message with a link to edit the password, 577
                            // shows it with a "充值" link to the balance screen, and any other
                            // status shows only the message.
                            if (payResultEntity.getStatus() == 579) {
                                dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setText("忘记密码");
                                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityZhiFuPwd.showEditPwd(activity, 2);
                                    }
                                });
                            } else if (payResultEntity.getStatus() == 577) {
                                dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setText("充值");
                                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityMyCount.show(activity);
                                    }
                                });
                            } else {
                                dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0
        );
    }


    /**
     * Single choice over offers: tapping a selected offer clears it, and tapping any other selects
     * only that one; for example flags [0,1,0] with a tap on 2 give [0,0,1], and a second tap on 2
     * gives [0,0,0].
     */
    private void addOrRemove(int position, Map map, AdapterBuyBubbles adapterBuyBubbles, List data) {
        int number = TypeConvertUtil.stringToInt("" + map.get("impressionNum"));

        if (number >= 1) {
            map.put("impressionNum", 0);
        } else {
            for (int i = 0; i < data.size(); i++) {
                Map infoTypeModel = (Map) data.get(i);
                if (i == position) {
                    infoTypeModel.put("impressionNum", 1);
                } else {
                    infoTypeModel.put("impressionNum", 0);
                }
            }
        }
        // A full refresh, since up to two rows change at once.
        adapterBuyBubbles.notifyDataSetChanged();
    }


}
