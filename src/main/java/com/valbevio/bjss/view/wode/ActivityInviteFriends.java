/*
 * Lists the friends who can be invited to the thesis named by the "thesisId" intent extra, and
 * lets the user invite one for free or by paying an amount confirmed with a six-digit payment
 * password. The list is paged: the refresh and load-more listeners set page and isRefresh, getData
 * posts them with the current search key, and setData replaces or extends the shared list that the
 * adapter renders. An invite starts in paying, which stores the chosen row and its position. The
 * paid path then runs showPayMaiMangDialog, showInputPwdDialog and payingPost in that order, and
 * payingPost reads the stored row to mark it as applied.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterInvitationFriend;
import com.valbevio.bjss.adapter.AdapterMaiMang;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityInviteFriends extends BaseActivity {

    private RecyclerView activity_blacklist_rv;
    private AdapterInvitationFriend adapterInvitationFriend;
    private BaseEditText activity_search_user_et;
    private RelativeLayout rl_search_user_et;
    /**
     * Rows from the server, one Map per friend, shared with adapterInvitationFriend. It is cleared
     * and appended in place rather than replaced, so the adapter keeps seeing the same list
     * object.
     */
    private List list;
    /**
     * Row passed to the last paying call. payingPost sends its "userId" and later sets its
     * "isApply", so paying must run before the payment dialogs open.
     */
    private Map friednMap;
    /**
     * Adapter position of friednMap, used by payingPost to redraw only that row after a successful
     * payment.
     */
    private int friednPosi;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_friends);
    }

    /**
     * Search key sent with every page request. It changes only when a search is submitted, so
     * load-more pages keep the key of the last search.
     */
    private String content = "";

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The title-bar listener shows the search bar. It reads rl_search_user_et at click time,
        // so it is enough that the field is assigned on the next line.
        setTitleParams("邀请好友", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_search_user_et.setVisibility(View.VISIBLE);
            }
        });
        rl_search_user_et = findViewById(R.id.rl_search_user_et);
        activity_search_user_et = findViewById(R.id.activity_search_user_et);

        activity_search_user_et.showSearchOnKeyboard();


        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));

        // refreshLoadmoreLayout must be found here because bindListener attaches its listeners and
        // initData triggers its first refresh.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        activity_search_user_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        inputManager.hideSoftInput();
                        // The text is read before autoRefresh so that the refresh's getData sends
                        // the new key. An empty box searches with an empty key, which sends "" as
                        // searchKey.
                        content = activity_search_user_et.getText().toString();
                        refreshLoadmoreLayout.autoRefresh();
                        // The search bar is hidden again after a search and only comes back from
                        // the title-bar listener.
                        rl_search_user_et.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        });

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // A refresh restarts at page 1 and sets isRefresh so that setData clears the old
                // rows before adding the new ones.
                page = 1;
                isRefresh = true;
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // page is advanced before the request and is rolled back on failure, so the
                // next load-more asks for the same page again.
                page++;
                isRefresh = false;
                getData();
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list and adapter are created before autoRefresh, because the refresh leads to
        // setData, which writes into list and notifies this adapter.
        list = new ArrayList();
        adapterInvitationFriend = new AdapterInvitationFriend(activity, list);
        activity_blacklist_rv.setAdapter(adapterInvitationFriend);
        refreshLoadmoreLayout.autoRefresh();
    }

    /**
     * Posts one page request built from page, content and the thesis id, and routes the reply to
     * setData on success. On failure it shows the error through onFailer or apiNotDone, after
     * undoing a load-more page step.
     */
    private void getData() {
        Map stringStringMap = askServer.getUserId();
        // The mode is captured now because a later refresh or load-more can change isRefresh
        // before this reply arrives. The rollback then follows the mode of this request, not the
        // latest one.
        final boolean loadMore = !isRefresh;
        stringStringMap.put("currentPage", page);
        // Pages hold 20 rows. For example, the first load-more after a refresh sends currentPage
        // 2, and if it fails page goes back to 1.
        stringStringMap.put("pageSize", 20);
        stringStringMap.put("searchKey", content);
        stringStringMap.put("thesisId", getIntent().getStringExtra("thesisId") + "");

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/thesisdetail/getPayApplyPushSpeechUserInfoList", stringStringMap, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // The rollback is limited to load-more past page 1, so a failed refresh
                        // leaves page at 1.
                        if (loadMore && page > 1) page--;
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object jsonObjectr) {
                        ApiResultEntity resultEntity = (ApiResultEntity) jsonObjectr;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            setData(objToMap(resultEntity.getData()));
                        } else {
                            if (loadMore && page > 1) page--;
                            apiNotDone(resultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                        // Both indicators are finished in either mode, so whichever one this
                        // request started is stopped.
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);
    }

    /**
     * Appends the "rows" of a page to list, clearing it first on a refresh. A null map or missing
     * rows returns early, so the list and adapter stay unchanged in that case, even on a refresh.
     */
    private void setData(Map objToMap) {
        if (objToMap == null) return;

        List rows = (List) objToMap.get("rows");
        if (rows == null) return;

        if (isRefresh) {
            list.clear();
        }

        list.addAll(rows);
        adapterInvitationFriend.notifyDataSetChanged();
    }


    /**
     * Opens the bottom sheet where the user picks or types the amount to pay, shown against
     * leftMoney, the balance text returned by the balance check in paying. The amount is compared
     * with leftMoney as it changes, and confirming moves on to showInputPwdDialog.
     */
    public void showPayMaiMangDialog(String leftMoney) {
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_pay_luntimaimang, ScreenUtil.dp2dx(activity, 580),
                true, true, true, false, false, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View dialog) {

                        BaseTextView dialog_zanshang_leftMoney = dialog.findViewById(R.id.dialog_zanshang_leftMoney);
                        RelativeLayout dialog_chongzhi_close = dialog.findViewById(R.id.dialog_chongzhi_close);
                        BaseTextView dialog_chongzhi_ok = dialog.findViewById(R.id.dialog_chongzhi_ok);

                        RecyclerView recyclerView = dialog.findViewById(R.id.dialog_chongzhi_rv);
                        BaseEditText dialog_chongzhi_et = dialog.findViewById(R.id.dialog_chongzhi_et);
                        // The pattern accepts digits with at most two decimal places. For example
                        // "25" and "25.5" match, while "25.555" does not.
                        dialog_chongzhi_et.setPattern("(^[0-9](\\d+)?(\\.\\d{0,2})?$)|(^\\d\\.\\d{0,2}$)",null,false);


                        BaseTextView btn_new_ok = dialog.findViewById(R.id.btn_new_ok);

                        dialog_zanshang_leftMoney.setText("您的麦芒余额：" + leftMoney);

                        // This OK button is hidden, so btn_new_ok, which also checks the balance,
                        // handles confirmation.
                        dialog_chongzhi_ok.setVisibility(View.GONE);


                        List moneyList = new ArrayList();
                        // The grid shows the four preset amounts from setZanShangMoney, two per
                        // row, each starting unselected.
                        setZanShangMoney(moneyList);
                        AdapterMaiMang adapterMaiMang = new AdapterMaiMang(activity, moneyList);
                        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                        recyclerView.setAdapter(adapterMaiMang);

                        TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                String str = dialog_chongzhi_et.getText().toString();
                                if (str.equals("0")) {
                                    dialog_chongzhi_et.setText("");
                                    return;
                                }

                                if (str.equals("")) return;

                                for (int i = 0; i < moneyList.size(); i++) {
                                    Map hashMap = (Map) moneyList.get(i);
                                    hashMap.put("c", false);
                                }
                                adapterMaiMang.notifyDataSetChanged();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                // Once the text is not empty, the button text follows the balance.
                                // For example, with leftMoney "50", typing "60" shows the
                                // insufficient-balance text and typing "40" shows "确定".
                                if (!TextUtils.isEmpty(s)) {
                                    if (Double.parseDouble(s.toString()) > Double.parseDouble(leftMoney)) {
                                        btn_new_ok.setText("当前麦芒不足请先充值");
                                    } else {
                                        btn_new_ok.setText("确定");
                                    }
                                }


                            }
                        };
                        dialog_chongzhi_et.addTextChangedListener(textWatcher);


                        // Detach the watcher while filling in a preset amount so the preset selection is kept
                        adapterMaiMang.setOnMoneyChangedListener(map -> {
                            dialog_chongzhi_et.removeTextChangedListener(textWatcher);
                            String m = map.get("maimang") + "";

                            dialog_chongzhi_et.setText(m);
                            dialog_chongzhi_et.setSelection(m.length());

                            dialog_chongzhi_et.addTextChangedListener(textWatcher);

                            // The watcher is detached during setText, so afterTextChanged does not
                            // run for a preset. The button text is therefore set here with the
                            // same comparison against leftMoney.
                            if (Double.parseDouble(m) > Double.parseDouble(leftMoney)) {
                                btn_new_ok.setText("当前麦芒不足请先充值");
                            } else {
                                btn_new_ok.setText("确定");
                            }
                        });

                        dialog_chongzhi_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The keyboard is hidden through the sheet's dialog before
                                // dismissing it, so that it does not stay open after the sheet
                                // closes.
                                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                bottomSheetDialogHelper.dismiss();
                            }
                        });

                        dialog_chongzhi_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Applies the same empty and minimum checks as btn_new_ok but
                                // skips the balance check.
                                final String str = dialog_chongzhi_et.getText().toString().trim();
                                if (str.equals("")) {
                                    ToastUtil.showToast("请输入赞赏麦芒");
                                    return;
                                }

                                // The minimum of 20 is equal to the smallest preset, so every
                                // preset passes this check.
                                if (Double.parseDouble(str) < 20) {
                                    ToastUtil.showToast("最少20麦芒");
                                    return;
                                }

                                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                bottomSheetDialogHelper.dismiss();

                                showInputPwdDialog(str);
                            }
                        });

                        btn_new_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Blocks an empty amount and anything below 20. Above the balance
                                // it opens the recharge screen and leaves the sheet open.
                                // Otherwise it closes the sheet and asks for the password.
                                final String str = dialog_chongzhi_et.getText().toString().trim();
                                if (str.equals("")) {
                                    ToastUtil.showToast("请输入赞赏麦芒");
                                    return;
                                }

                                if (Double.parseDouble(str) < 20) {
                                    ToastUtil.showToast("最少20麦芒");
                                    return;
                                }

                                // For example, with leftMoney "50", "60" opens ActivityMyCount,
                                // while "50" passes because only a strictly greater amount is
                                // blocked.
                                if (Double.parseDouble(str) > Double.parseDouble(leftMoney)) {
                                    ActivityMyCount.show(activity);
                                } else {
                                    new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                    bottomSheetDialogHelper.dismiss();
                                    showInputPwdDialog(str);
                                }
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Dragging the sheet fully hidden goes through the helper's dismiss, the
                        // same path the close button uses.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
    }

    /**
     * Shows the payment-password dialog for money and submits through payingPost as soon as six
     * digits are typed. The six TextViews act as one-per-digit markers that follow the length of
     * the hidden input field.
     */
    public void showInputPwdDialog(String money) {
        DiyDialog.show(activity, R.layout.dialog_input_pwd, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View convertView, DiyDialog diyDialog) {
                RelativeLayout dialog_input_pwd_close = convertView.findViewById(R.id.dialog_input_pwd_close);
                BaseTextView dialog_input_pwd_show = convertView.findViewById(R.id.dialog_input_pwd_show);
                BaseEditText dialog_input_pwd_et = convertView.findViewById(R.id.dialog_input_pwd_et);
                LinearLayout dialog_input_pwd_ll = convertView.findViewById(R.id.dialog_input_pwd_ll);
                BaseTextView dialog_input_pwd_errmsg = convertView.findViewById(R.id.dialog_input_pwd_errmsg);
                BaseTextView dialog_input_pwd_forgetpwd = convertView.findViewById(R.id.dialog_input_pwd_forgetpwd);
                dialog_input_pwd_show.setText(money + "麦芒");
                TextView dialog_input_pwd_1 = convertView.findViewById(R.id.dialog_input_pwd_1);
                TextView dialog_input_pwd_2 = convertView.findViewById(R.id.dialog_input_pwd_2);
                TextView dialog_input_pwd_3 = convertView.findViewById(R.id.dialog_input_pwd_3);
                TextView dialog_input_pwd_4 = convertView.findViewById(R.id.dialog_input_pwd_4);
                TextView dialog_input_pwd_5 = convertView.findViewById(R.id.dialog_input_pwd_5);
                TextView dialog_input_pwd_6 = convertView.findViewById(R.id.dialog_input_pwd_6);

                // The markers are kept in digit order, so the index i in the watcher matches the
                // i-th typed character.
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
                    public void onClick(View view) {
                        ActivityZhiFuPwd.showEditPwd(activity, 2);
                    }
                });


                // Focus and keyboard are requested after 500 ms instead of at once, with the
                // cursor moved to the end of any existing text.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog_input_pwd_et.requestFocus();
                        new InputManager(activity).showSoftInput(dialog_input_pwd_et);
                        String str = dialog_input_pwd_et.getText().toString();
                        if (str.length() != 0) {
                            dialog_input_pwd_et.setSelection(str.length());
                        }
                    }
                }, 500);

                // Tapping the marker row brings back focus and the keyboard, because the input
                // field itself is not the visible part.
                dialog_input_pwd_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_input_pwd_et.requestFocus();
                        new InputManager(activity).showSoftInput(dialog_input_pwd_et);
                        String str = dialog_input_pwd_et.getText().toString();
                        if (str.length() != 0) {
                            dialog_input_pwd_et.setSelection(str.length());
                        }
                    }
                });

                dialog_input_pwd_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String str = dialog_input_pwd_et.getText().toString();
                        // Marker i is shown only while i is less than the length. For example,
                        // with 4 digits markers 0 to 3 are visible and 4 and 5 are gone.
                        for (int i = 0; i < views.size(); i++) {
                            TextView v = (TextView) views.get(i);
                            if (i < str.length()) {
                                v.setVisibility(View.VISIBLE);
                            } else {
                                v.setVisibility(View.GONE);
                            }
                        }

                        // Submit as soon as all six digits are entered
                        if (str.length() == 6) {
                            // Submission is triggered only at exactly six characters, so clearing
                            // the field after a failed attempt lets the user type six new digits
                            // and submit again.
                            final String pwd = dialog_input_pwd_et.getText().toString().trim();
                            new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                            // The dialog and its views are passed along so that payingPost can
                            // dismiss the dialog on success or show the error in place on failure.
                            payingPost(money, pwd, diyDialog, dialog_input_pwd_errmsg, dialog_input_pwd_forgetpwd, dialog_input_pwd_et);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                dialog_input_pwd_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
            }
        }, false);
    }

    /**
     * Appends the four preset amounts 20, 30, 50 and 100 to the given list, each as a Map with
     * "maimang" and an unselected "c" flag. The list is not cleared first, so calling it twice on
     * the same list duplicates the presets.
     */
    public static void setZanShangMoney(List list) {
        Map map1 = new HashMap();
        map1.put("maimang", 20);

        Map map2 = new HashMap();
        map2.put("maimang", 30);

        Map map3 = new HashMap();
        map3.put("maimang", 50);

        Map map4 = new HashMap();
        map4.put("maimang", 100);

        list.add(map1);
        list.add(map2);
        list.add(map3);
        list.add(map4);

        for (int i = 0; i < list.size(); i++) {
            Map hashMap = (Map) list.get(i);
            hashMap.put("c", false);
        }
    }

    /**
     * Starts an invite for a row. When "payThesisApplysetting" is "0" it posts the free invite
     * directly. Otherwise it checks the payment setup and opens either the amount sheet or the
     * set-password dialog.
     */
    public void paying(Map map, int position) {
        this.friednMap = map;
        this.friednPosi = position;
        // The value is compared as text, so a numeric 0 and the string "0" both count as free.
        if ("0".equals(map.get("payThesisApplysetting") + "")) {// 0是免费  否则付费
            Map stringStringMap = new HashMap();
            stringStringMap.put("applyUserId", friednMap.get("userId") + "");
            stringStringMap.put("thesisId", getIntent().getStringExtra("thesisId") + "");
            AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api",
                    AskServer.url_pro + "/thesisdetail/freeApplyFriendPushSpeech", stringStringMap, null,
                    new AskServer.OnResult() {
                        @Override
                        public void fail(Call call, IOException e, Response response) {
                            ToastUtil.showToast("请求失败");
                        }

                        @Override
                        public void success(Object jsonObjectr) {
                            ApiResultEntity resultEntity = (ApiResultEntity) jsonObjectr;
                            if (resultEntity.getStatus() == AskServer.OK) {
                                // The free path updates the Map it was given and its position
                                // directly, rather than the stored friednMap and friednPosi.
                                map.put("isApply", "1");
                                adapterInvitationFriend.notifyItemChanged(position);
                            } else {
                                ToastUtil.showToast(resultEntity.getMsg());
                            }
                        }

                        @Override
                        public void complete() {

                        }
                    }, 0);
        } else {

            // The setup check is posted with an empty parameter map.
            HashMap map1 = new HashMap();


            AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api",
                    AskServer.url_pro + "/cyberPay/checkCyberIsSetUp", map1, null,
                    new AskServer.OnResult() {
                        @Override
                        public void fail(Call call, IOException e, Response response) {
                            ToastUtil.showToast("请求失败");
                        }

                        @Override
                        public void success(Object jsonData) {
                            ApiResultEntity resultEntity = (ApiResultEntity) jsonData;
                            if (resultEntity.getStatus() == AskServer.OK) {
                                // A successful reply whose data is missing or not a Map is
                                // ignored, and no dialog opens.
                                if (resultEntity.getData() == null || (!(resultEntity.getData() instanceof Map))) return;
                                Map objToMap = (Map) resultEntity.getData();
                                // Only the text "true" opens the amount sheet, with "cyberMoney"
                                // as the balance. Any other value, including a missing key, opens
                                // the set-password dialog instead.
                                if (("" + objToMap.get("setupCyberPwd")).equals("true")) {
                                    showPayMaiMangDialog(objToMap.get("cyberMoney") + "");
                                } else {
                                    ZanShangUtil.showSetPwdDialog(activity);
                                }
                            } else {
                                ToastUtil.showToast(resultEntity.getMsg());
                            }
                        }

                        @Override
                        public void complete() {

                        }
                    }, 0);
        }
    }

    /**
     * Posts the paid invite for friednMap's user with the amount and the six-digit password. On
     * success it closes the password dialog and marks the row applied. On failure it keeps the
     * dialog open and shows the server message, with a link that depends on the status.
     */
    public void payingPost(String amount, String pwd, DiyDialog diyDialog, BaseTextView dialog_input_pwd_errmsg,
                           BaseTextView dialog_input_pwd_forgetpwd, BaseEditText dialog_input_pwd_et) {
        Map stringStringMap = askServer.getUserId();
        stringStringMap.put("applyUserId", friednMap.get("userId") + "");
        stringStringMap.put("cyberAmount", amount);
        stringStringMap.put("thesisId", getIntent().getStringExtra("thesisId") + "");
        stringStringMap.put("cyberPwd", pwd);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/thesisdetail/payApplyUserPushSpeech", stringStringMap, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object jsonObjectr) {
                        ApiResultEntity resultEntity = (ApiResultEntity) jsonObjectr;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            diyDialog.dismiss();
                            // The row is marked the same way as in the free path, so the adapter
                            // redraws it as applied.
                            friednMap.put("isApply", "1");
                            adapterInvitationFriend.notifyItemChanged(friednPosi);
                        } else {

                            // Clearing the field fires the digit watcher with an empty string,
                            // which hides all six markers and readies the dialog for a new
                            // attempt.
                            dialog_input_pwd_et.setText("");
                            dialog_input_pwd_errmsg.setText(resultEntity.getMsg());

                            // Status 579 shows the forgot-password link and status 577 shows a
                            // recharge link. Both links replace any earlier click listener on the
                            // same view.
                            if (resultEntity.getStatus() == 579) {
                                dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setText("忘记密码");
                                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityZhiFuPwd.showEditPwd(activity, 2);
                                    }
                                });
                            } else if (resultEntity.getStatus() == 577) {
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
                                // Any other error shows only the message and hides the link row.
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

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }
}
