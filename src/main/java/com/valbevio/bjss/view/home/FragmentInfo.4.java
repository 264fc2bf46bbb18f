package com.valbevio.bjss.view.home;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMaiMang;
import com.valbevio.bjss.adapter.AdapterVoteListUser;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.view.wode.ActivityMyCount;
import com.valbevio.bjss.view.wode.ActivityZhiFuPwd;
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
 * Hosts the tip dialogs: the amount sheet, the payment-password dialogs and the server calls made
 * once six password characters are in.
 */
public class FragmentInfo extends BaseFragment {

    private AdapterVoteListUser adapterVoteUser;
    private Map friednMap;
    private int friednPosi;

    private String outerId = "";
    /**
     * Fixed amount charged by paying().
     */
    private int tat = 20;

    // 语音-接受音频邀请
    public void showPayMaiMangDialog(String leftMoney) {
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_pay_luntimaimang, ScreenUtil.dp2dx(activity, 580), true, true, true, false, false, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                BaseTextView dialog_zanshang_leftMoney = (BaseTextView) view.findViewById(R.id.dialog_zanshang_leftMoney);
                RelativeLayout dialog_chongzhi_close = (RelativeLayout) view.findViewById(R.id.dialog_chongzhi_close);
                BaseTextView dialog_chongzhi_ok = (BaseTextView) view.findViewById(R.id.dialog_chongzhi_ok);
                RecyclerView dialog_chongzhi_rv = (RecyclerView) view.findViewById(R.id.dialog_chongzhi_rv);
                BaseEditText dialog_chongzhi_et = (BaseEditText) view.findViewById(R.id.dialog_chongzhi_et);
                BaseTextView btn_new_ok = (BaseTextView) view.findViewById(R.id.btn_new_ok);
                // The input accepts digits with an optional decimal part of up to two places, such
                // as "20", "20.5" or "3.25".
                dialog_chongzhi_et.setPattern("(^[0-9](\\d+)?(\\.\\d{0,2})?$)|(^\\d\\.\\d{0,2}$)", null, false);
                dialog_zanshang_leftMoney.setText("您的麦芒余额：" + leftMoney);
                // This button stays hidden; btn_new_ok carries the balance check and the confirm
                // action.
                dialog_chongzhi_ok.setVisibility(View.GONE);
                List moneyList = new ArrayList();
                setZanShangMoney(moneyList);
                AdapterMaiMang adapterMaiMang = new AdapterMaiMang(activity, moneyList);
                dialog_chongzhi_rv.setLayoutManager(new GridLayoutManager(activity, 2));
                dialog_chongzhi_rv.setAdapter(adapterMaiMang);
                TextWatcher mTextWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String obj = dialog_chongzhi_et.getText().toString();
                        // A lone "0" is cleared at once, so an amount cannot begin with a typed
                        // zero. Clearing fires this watcher again with "", which the next check
                        // returns on.
                        if (obj.equals("0")) {
                            dialog_chongzhi_et.setText("");
                            return;
                        }
                        if (obj.equals("")) return;
                        // Typing an amount resets the "c" flag on all presets, so no preset stays
                        // marked once the user enters a custom amount.
                        for (int i = 0; i < moneyList.size(); i++) {
                            Map map = (Map) moneyList.get(i);
                            map.put("c", false);
                        }
                        adapterMaiMang.notifyDataSetChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)) {
                            // leftMoney must be a numeric string, or parseDouble throws. When the
                            // field becomes empty, the label keeps its last value.
                            if (Double.parseDouble(s.toString()) > Double.parseDouble(leftMoney)) {
                                btn_new_ok.setText("当前麦芒不足请先充值");
                            } else {
                                btn_new_ok.setText("确定");
                            }
                        }
                    }
                };
                dialog_chongzhi_et.addTextChangedListener(mTextWatcher);
                adapterMaiMang.setOnMoneyChangedListener(map -> {
                    // The watcher is detached while a preset fills the field, so the change does
                    // not reach onTextChanged and clear the "c" flag on every preset. Because
                    // afterTextChanged is skipped as well, the button label is set by hand just
                    // below.
                    dialog_chongzhi_et.removeTextChangedListener(mTextWatcher);
                    String text = "" + map.get("maimang");
                    dialog_chongzhi_et.setText(text);
                    dialog_chongzhi_et.setSelection(text.length());
                    dialog_chongzhi_et.addTextChangedListener(mTextWatcher);
                    if (Double.parseDouble(text) > Double.parseDouble(leftMoney)) {
                        btn_new_ok.setText("当前麦芒不足请先充值");
                    } else {
                        btn_new_ok.setText("确定");
                    }
                });
                dialog_chongzhi_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new InputManager(activity).hideSoftInputInDialog((bottomSheetDialogHelper.getBottomSheetDialog()));
                        bottomSheetDialogHelper.dismiss();
                    }
                });
                dialog_chongzhi_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = dialog_chongzhi_et.getText().toString().trim();
                        if (str.equals("")) {
                            ToastUtil.showToast("请输入赞赏麦芒");
                            return;
                        }
                        // Amounts below 20 are rejected; 20 is also the smallest preset.
                        if (Integer.parseInt(str) < 20) {
                            ToastUtil.showToast("最少20麦芒");
                            return;
                        }
                        new InputManager(activity).hideSoftInputInDialog((bottomSheetDialogHelper.getBottomSheetDialog()));
                        bottomSheetDialogHelper.dismiss();
                        showInputPwdDialog(str);
                    }
                });
                btn_new_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = dialog_chongzhi_et.getText().toString().trim();
                        if (str.equals("")) {
                            ToastUtil.showToast("请输入赞赏麦芒");
                            return;
                        }
                        if (Integer.parseInt(str) < 20) {
                            ToastUtil.showToast("最少20麦芒");
                            return;
                        }

                        // When the balance is too low, the recharge screen opens and this sheet
                        // stays open, so the amount is kept.
                        if (Double.parseDouble(str) > Double.parseDouble(leftMoney)) {
                            ActivityMyCount.show(activity);
                        } else {
                            new InputManager(activity).hideSoftInputInDialog((bottomSheetDialogHelper.getBottomSheetDialog()));
                            bottomSheetDialogHelper.dismiss();
                            showInputPwdDialog(str);
                        }
                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging the sheet fully down dismisses the helper as well, so it does not stay
                // open while hidden.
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
     * Appends the presets 20, 30, 50 and 100, each with "c" set to false. The list is not cleared
     * first, so calling this twice on one list gives eight entries.
     */
    public static void setZanShangMoney(List moneyList) {
        Map map = new HashMap();
        map.put("maimang", 20);
        Map map1 = new HashMap();
        map1.put("maimang", 30);
        Map map2 = new HashMap();
        map2.put("maimang", 50);
        Map map3 = new HashMap();
        map3.put("maimang", 100);
        moneyList.add(map);
        moneyList.add(map1);
        moneyList.add(map2);
        moneyList.add(map3);
        for (int i = 0; i < moneyList.size(); i++) {
            Map c = (Map) moneyList.get(i);
            c.put("c", false);
        }
    }

    // 支付密码弹窗
    public void showInputPwdDialog(String money) {
        DiyDialog.show(activity, R.layout.dialog_input_pwd, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                RelativeLayout ll_close = (RelativeLayout) view.findViewById(R.id.dialog_input_pwd_close);
                BaseTextView tv_show = (BaseTextView) view.findViewById(R.id.dialog_input_pwd_show);
                BaseEditText et_text = (BaseEditText) view.findViewById(R.id.dialog_input_pwd_et);
                LinearLayout ll_input = (LinearLayout) view.findViewById(R.id.dialog_input_pwd_ll);
                BaseTextView erroerMsg = (BaseTextView) view.findViewById(R.id.dialog_input_pwd_errmsg);
                BaseTextView tv_forgetPwd = (BaseTextView) view.findViewById(R.id.dialog_input_pwd_forgetpwd);
                tv_show.setText(money + "麦芒");
                TextView tv_view1 = view.findViewById(R.id.dialog_input_pwd_1);
                TextView tv_view2 = view.findViewById(R.id.dialog_input_pwd_2);
                TextView tv_view3 = view.findViewById(R.id.dialog_input_pwd_3);
                TextView tv_view4 = view.findViewById(R.id.dialog_input_pwd_4);
                TextView tv_view5 = view.findViewById(R.id.dialog_input_pwd_5);
                TextView tv_view6 = view.findViewById(R.id.dialog_input_pwd_6);
                List viewList = new ArrayList();
                viewList.add(tv_view1);
                viewList.add(tv_view2);
                viewList.add(tv_view3);
                viewList.add(tv_view4);
                viewList.add(tv_view5);
                viewList.add(tv_view6);
                tv_forgetPwd.setText("忘记密码");
                tv_forgetPwd.setVisibility(View.VISIBLE);
                tv_forgetPwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityZhiFuPwd.showEditPwd(activity, 2);
                    }
                });
                // Focus and the keyboard are requested after layout, once the field is attached to
                // the dialog window.
                et_text.post(new Runnable() {
                    @Override
                    public void run() {
                        et_text.requestFocus();
                        new InputManager(activity).showSoftInput(et_text);
                        String text = et_text.getText().toString();
                        if (text.length() != 0) {
                            et_text.setSelection(text.length());
                        }
                    }
                });
                // Tapping the dot row puts focus back on the field and reopens the keyboard, with
                // the cursor at the end.
                ll_input.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_text.requestFocus();
                        new InputManager(activity).showSoftInput(et_text);
                        String text = et_text.getText().toString();
                        if (text.length() != 0) {
                            et_text.setSelection(text.length());
                        }
                    }
                });
                et_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String password = et_text.getText().toString();
                        // Dot i is shown only while the password is longer than i. For example,
                        // three characters show dots 1 to 3 and hide dots 4 to 6.
                        for (int i = 0; i < viewList.size(); i++) {
                            View view = (View) viewList.get(i);
                            if (i < password.length()) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        }
                        // Reaching exactly six characters submits at once; this dialog has no
                        // confirm button. The keyboard is hidden before the request so the error
                        // text stays visible.
                        if (password.length() == 6) {
                            String password1 = et_text.getText().toString().trim();
                            new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                            payingPostTwo(money, password1, diyDialog, erroerMsg, tv_forgetPwd, et_text);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                ll_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
            }
        }, false);
    }

    // 检查是否已设置支付密码，已设置则弹出输密码弹窗，否则引导设置
    public void paying() {
        Map resultMap = new HashMap();
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/cyberPay/checkCyberIsSetUp",
                resultMap, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("请求失败");
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity resultEntity = (ApiResultEntity) data;
                        if (resultEntity.getStatus() == 200) {
                            // If the status is 200 but the data is not a Map, nothing is shown.
                            if (resultEntity.getData() != null && resultEntity.getData() instanceof Map) {
                                Map map = (Map) resultEntity.getData();
                                // Concatenation turns a Boolean true or the string "true" into
                                // "true". A missing key becomes "null" and leads to the
                                // set-password prompt.
                                String setupCyberPwd = "" + map.get("setupCyberPwd");
                                if (setupCyberPwd.equals("true")) {
                                    // The fixed amount tat, 20, is charged here rather than a
                                    // user-chosen amount.
                                    showInputPwdDialog(tat);
                                } else {
                                    ZanShangUtil.showSetPwdDialog(activity);
                                }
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

    // 支付密码弹窗（固定金额）
    public void showInputPwdDialog(int money) {
        DiyDialog.show(activity, R.layout.dialog_input_pwd, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                RelativeLayout ll_close = (RelativeLayout) view.findViewById(R.id.dialog_input_pwd_close);
                BaseTextView tv_show = (BaseTextView) view.findViewById(R.id.dialog_input_pwd_show);
                BaseEditText et_text = (BaseEditText) view.findViewById(R.id.dialog_input_pwd_et);
                LinearLayout ll_input = (LinearLayout) view.findViewById(R.id.dialog_input_pwd_ll);
                BaseTextView erroerMsg = (BaseTextView) view.findViewById(R.id.dialog_input_pwd_errmsg);
                BaseTextView tv_forgetPwd = (BaseTextView) view.findViewById(R.id.dialog_input_pwd_forgetpwd);
                tv_show.setText(money + "麦芒");
                TextView tv_view1 = view.findViewById(R.id.dialog_input_pwd_1);
                TextView tv_view2 = view.findViewById(R.id.dialog_input_pwd_2);
                TextView tv_view3 = view.findViewById(R.id.dialog_input_pwd_3);
                TextView tv_view4 = view.findViewById(R.id.dialog_input_pwd_4);
                TextView tv_view5 = view.findViewById(R.id.dialog_input_pwd_5);
                TextView tv_view6 = view.findViewById(R.id.dialog_input_pwd_6);
                List viewList = new ArrayList();
                viewList.add(tv_view1);
                viewList.add(tv_view2);
                viewList.add(tv_view3);
                viewList.add(tv_view4);
                viewList.add(tv_view5);
                viewList.add(tv_view6);
                tv_forgetPwd.setText("忘记密码");
                tv_forgetPwd.setVisibility(View.VISIBLE);
                tv_forgetPwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityZhiFuPwd.showEditPwd(activity, 2);
                    }
                });
                et_text.post(new Runnable() {
                    @Override
                    public void run() {
                        et_text.requestFocus();
                        new InputManager(activity).showSoftInput(et_text);
                        String label_text = et_text.getText().toString();
                        if (label_text.length() != 0) {
                            et_text.setSelection(label_text.length());
                        }
                    }
                });
                ll_input.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_text.requestFocus();
                        new InputManager(activity).showSoftInput(et_text);
                        String text = et_text.getText().toString();
                        if (text.length() != 0) {
                            et_text.setSelection(text.length());
                        }
                    }
                });
                et_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String password = et_text.getText().toString();
                        for (int i = 0; i < viewList.size(); i++) {
                            View view = (View) viewList.get(i);
                            if (i < password.length()) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        }
                        if (password.length() == 6) {
                            String password1 = et_text.getText().toString().trim();
                            new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                            payingPost(money, password1, diyDialog, erroerMsg, tv_forgetPwd, et_text);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                ll_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                        new InputManager(activity).hideSoftInput(50);
                    }
                });
            }
        }, false);
    }

    // 语音-输完密码请求接口（接收音频邀请，支付麦芒）
    public void payingPostTwo(String money, String password, DiyDialog diyDialog, BaseTextView erroerMsg, BaseTextView tv_forgetPwd, BaseEditText et_text) {
        Map resultMap = askServer.getUserId();
        // friednMap must be set before this runs. If it has no "userId", the string "null" is
        // sent. outerId is sent as-is and defaults to "".
        resultMap.put("applyUserId", "" + friednMap.get("userId"));
        resultMap.put("cyberAmount", money);
        resultMap.put("thesisId", outerId);
        resultMap.put("cyberPwd", password);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/thesisdetail/payApplyUserPushSpeech",
                resultMap, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity resultEntity = (ApiResultEntity) data;
                        if (resultEntity.getStatus() == 200) {
                            diyDialog.dismiss();
                            // On success the dialog closes, the invited user is marked with
                            // inviteStatus "2", and only that user's row at friednPosi is redrawn.
                            friednMap.put("inviteStatus", "2");
                            adapterVoteUser.notifyItemChanged(friednPosi);
                        } else {
                            // Clearing the field re-runs the watcher, which hides all six dots so
                            // a new password can be typed.
                            et_text.setText("");
                            erroerMsg.setText(resultEntity.getMsg());
                            // Status 579 turns the link into a forgot-password link, and 577 turns
                            // it into a recharge link. Any other failure shows only the message
                            // and hides the link.
                            if (resultEntity.getStatus() == 579) {
                                erroerMsg.setVisibility(View.VISIBLE);
                                tv_forgetPwd.setText("忘记密码");
                                tv_forgetPwd.setVisibility(View.VISIBLE);
                                tv_forgetPwd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityZhiFuPwd.showEditPwd(activity, 2);
                                    }
                                });
                            } else if (resultEntity.getStatus() == 577) {
                                erroerMsg.setVisibility(View.VISIBLE);
                                tv_forgetPwd.setText("充值");
                                tv_forgetPwd.setVisibility(View.VISIBLE);
                                tv_forgetPwd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityMyCount.show(activity);
                                    }
                                });
                            } else {
                                erroerMsg.setVisibility(View.VISIBLE);
                                tv_forgetPwd.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

}
