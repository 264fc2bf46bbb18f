/*
 * Runs the app's virtual-currency (麦芒) payment flows: tipping an author or user, urging a draft,
 * paying a fee, paying for audio playback, plus a separate comment-folding request. Each payment
 * entry point first POSTs to checkCyberIsSetUp. If the reply's setupCyberPwd reads "true", it
 * opens either the amount bottom sheet (showPayMaiMangDialog) or goes straight to the six-digit
 * password dialog (showInputPwdDialog); otherwise it opens showSetPwdDialog. A string type code
 * travels unchanged down this chain, and startMaiMangPayNetWork uses it to pick the endpoint and
 * request fields. All per-payment state lives in the closures of the dialog being shown, and the
 * class holds no mutable static fields.
 */
package com.valbevio.bjss.util;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMaiMang;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.wode.ActivityMyCount;
import com.valbevio.bjss.view.wode.ActivityZhiFuPwd;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stateless helper made only of static methods; every call needs a live FragmentActivity, which
 * serves as the request context, the dialog host and the target of the success callbacks.
 */
public class ZanShangUtil {

    /**
     * Type codes carried from the entry points to startMaiMangPayNetWork; "0" (author tip), "1"
     * (draft urging) and "3" (user tip) also pick the title in the amount sheet's switch, while
     * "2" and "10" skip the sheet entirely.
     */
    private static final String TYPE_CUI_GAO = "1";
    private static final String TYPE_ZAN_SHANG = "3";
    private static final String TYPE_MAIMANG_PAY = "0";
    private static final String TYPE_XUEFU_PAY = "2";
    private static final String TYPE_PLAYBACK = "10";

    /**
     * Skips the amount sheet because the price is already known; after the password check it goes
     * straight to the password dialog with TYPE_PLAYBACK.
     */
    public static void payPlayback(FragmentActivity fragmentActivity, String articalId, String money) {
        Map<String, String> map = new HashMap<>();
        // The request body is an empty map; only the reply matters, and its data is expected to be
        // a Map holding setupCyberPwd (and cyberMoney, read by payMaiMang).
        AskServer.getInstance(fragmentActivity).request_content(fragmentActivity, "POST_CONTENT", "api", AskServer.url_pro + "/cyberPay/checkCyberIsSetUp", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            if (apiResultEntity.getData() != null && apiResultEntity.getData() instanceof Map) {
                                Map map = (Map) apiResultEntity.getData();
                                // Prefixing with "" turns a missing key into the text "null", so a
                                // reply without setupCyberPwd counts as "not set" and leads to the
                                // set-password dialog instead of a crash.
                                if (("" + map.get("setupCyberPwd")).equals("true")) {
                                    // The category and description are empty and anonymity is
                                    // false; the playback branch of startMaiMangPayNetWork sends
                                    // only thesisId, the amount and the password anyway.
                                    showInputPwdDialog(TYPE_PLAYBACK,fragmentActivity,articalId,"",money,"",false);
                                } else {
                                    showSetPwdDialog(fragmentActivity);
                                }
                            }
                        } else {
                            ToastUtil.showToast(apiResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("请求失败");
                    }
                }, 0);
    }

    /**
     * Tips the author of a piece of content under TYPE_MAIMANG_PAY; articalType here is the
     * content category that ends up as reciateContType.
     */
    public static void zanShang(FragmentActivity fragmentActivity, String id, String articalType, String headphoto) {
        payMaiMang(TYPE_MAIMANG_PAY, fragmentActivity, id, articalType, headphoto);
    }

    /**
     * Same flow as zanShang but tagged TYPE_ZAN_SHANG; both post to /cyberPay/appreciateUser with
     * the same fields, and they differ only in the sheet title.
     */
    public static void zanShangUser(FragmentActivity fragmentActivity, String id, String articalType, String headphoto) {
        payMaiMang(TYPE_ZAN_SHANG, fragmentActivity, id, articalType, headphoto);
    }

    /**
     * Draft urging has no content category, so an empty string is passed; its request sends
     * creativeId instead of reciateContId.
     */
    public static void cuiGao(FragmentActivity fragmentActivity, String id, String headphoto) {
        payMaiMang(TYPE_CUI_GAO, fragmentActivity, id, "", headphoto);
    }

    /**
     * 评论折叠接口
     */
    public static void folding(FragmentActivity fragmentActivity,String commentType, String commentId, String commentHoldStatus){
        // All three arguments go out as string fields unchanged; commentHoldStatus is passed
        // through as given, so the caller decides whether this folds or unfolds.
        Map<String, String> map = new HashMap<>();
        map.put("commentHoldStatus", commentHoldStatus);
        map.put("commentType", commentType);
        map.put("commentId", commentId);
        // On success the reply data is only cast and nothing on screen changes; the user sees a
        // toast only for a non-OK status or a network failure.
        AskServer.getInstance(fragmentActivity).request_content(fragmentActivity, "POST_CONTENT", "api", AskServer.url_pro + "/xunsicomment/foldCommentById", map,
                null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            if (apiResultEntity.getData() != null && apiResultEntity.getData() instanceof Map) {
                                Map map = (Map) apiResultEntity.getData();
                            }
                        } else {
                            ToastUtil.showToast(apiResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("请求失败");
                    }
                }, 0);
    }



    /**
     * 麦芒支付
     */
    public static void payMaiMang(String articalType, FragmentActivity fragmentActivity, String id, String articalCategory, String headphoto) {
        // Same password check as payXueFu and payPlayback, but on success it opens the amount
        // sheet with the reported balance instead of the password dialog.
        Map<String, String> map = new HashMap<>();
        AskServer.getInstance(fragmentActivity).request_content(fragmentActivity, "POST_CONTENT", "api", AskServer.url_pro + "/cyberPay/checkCyberIsSetUp", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            // If data is null or not a Map, the flow ends quietly: no dialog and
                            // no toast.
                            if (apiResultEntity.getData() != null && apiResultEntity.getData() instanceof Map) {
                                Map map = (Map) apiResultEntity.getData();
                                if (("" + map.get("setupCyberPwd")).equals("true")) {
                                    // The avatar is wrapped in a map only when present; passing
                                    // null makes showPayMaiMangDialog skip loading the image.
                                    if (!StringUtil.isEmpty(headphoto)) {
                                        Map<String, Object> mapImg = new HashMap<>();
                                        mapImg.put("headphoto", headphoto);
                                        // cyberMoney is turned into text and becomes leftMoney,
                                        // the balance the sheet shows and compares every amount
                                        // against.
                                        showPayMaiMangDialog(articalType, fragmentActivity, id, articalCategory, mapImg, "" + map.get("cyberMoney"));
                                    } else {
                                        showPayMaiMangDialog(articalType, fragmentActivity, id, articalCategory, null, "" + map.get("cyberMoney"));
                                    }
                                } else {
                                    showSetPwdDialog(fragmentActivity);
                                }
                            }
                        } else {
                            ToastUtil.showToast(apiResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("请求失败");
                    }
                }, 0);

    }

    /**
     * 虚拟币付款
     */
    public static void payXueFu(FragmentActivity fragmentActivity, String id, String money) {
        Map<String, String> map = new HashMap<>();
        AskServer.getInstance(fragmentActivity).request_content(fragmentActivity, "POST_CONTENT", "api", AskServer.url_pro + "/cyberPay/checkCyberIsSetUp", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            if (apiResultEntity.getData() != null && apiResultEntity.getData() instanceof Map) {
                                Map map = (Map) apiResultEntity.getData();
                                if (("" + map.get("setupCyberPwd")).equals("true")) {
                                    // Content type "7" is passed here, and the TYPE_XUEFU_PAY
                                    // branch of startMaiMangPayNetWork also writes "7" itself, so
                                    // the request carries "7" either way.
                                    showInputPwdDialog(TYPE_XUEFU_PAY, fragmentActivity, id, "7", money,"",false);
                                } else {
                                    showSetPwdDialog(fragmentActivity);
                                }
                            }
                        } else {
                            ToastUtil.showToast(apiResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("请求失败");
                    }
                }, 0);
    }

    /**
     * 去设置支付密码
     */
    public static void showSetPwdDialog(final FragmentActivity fragmentActivity) {
        // Two-button alert: cancel only closes it, and confirm closes it and then opens the
        // payment-password setup screen.
        DiyDialog.show(fragmentActivity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {

            @Override
            public void getView(View view, final DiyDialog diyDialog) {

                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);
                dialog_alert_title.setText("支付密码未设置~");
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("去设置");
                dialog_alert_no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        // Dismissing first keeps the alert from still showing when the user comes
                        // back from the setup screen.
                        ActivityZhiFuPwd.showSetPwd(fragmentActivity, 0);
                    }
                });
            }
        }, false);
    }

    /**
     * 麦芒支付Dialog
     */
    public static void showPayMaiMangDialog(final String articalType, final FragmentActivity fragmentActivity, final String articalId,
                                            final String articalCategory, final Map mapModel, final String leftMoney) {
        // The helper is created before show() so the click handlers and the hide callback below
        // can reach it to dismiss the same sheet.
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // The sheet height is 730 dp converted to pixels for the current screen; the boolean flags
        // are passed through to the helper.
        bottomSheetDialogHelper.show(fragmentActivity, R.layout.dialog_pay_maimang, ScreenUtil.dp2dx(fragmentActivity, 730), true,
                true,
                true,
                false,
                false,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        final BaseTextView dialog_pay_maimang_title = view.findViewById(R.id.dialog_pay_maimang_title);
                        final BaseTextView dialog_zanshang_leftMoney = view.findViewById(R.id.dialog_zanshang_leftMoney);
                        RelativeLayout dialog_chongzhi_close = view.findViewById(R.id.dialog_chongzhi_close);
                        final BaseTextView dialog_chongzhi_ok = view.findViewById(R.id.dialog_chongzhi_ok);
                        final BaseTextView btn_new_ok = view.findViewById(R.id.btn_new_ok);
                        final BaseTextView btv_edt_num = view.findViewById(R.id.btv_edt_num);
                        RecyclerView dialog_chongzhi_rv = view.findViewById(R.id.dialog_chongzhi_rv);
                        ImageView img_zan_user = view.findViewById(R.id.img_zan_user);
                        final SwitchCompat dialog_zanshang_switch = view.findViewById(R.id.dialog_zanshang_switch);
                        SwitchHelper switchHelper = new SwitchHelper(dialog_zanshang_switch);
                        switchHelper.setClassicalStyle();

                        final BaseEditText dialog_chongzhi_et = view.findViewById(R.id.dialog_chongzhi_et);
                        // The pattern accepts digits with an optional dot and at most two
                        // decimals, for example "12", "12.5" and "3.25", but not "12.345".
                        dialog_chongzhi_et.setPattern("(^[0-9](\\d+)?(\\.\\d{0,2})?$)|(^\\d\\.\\d{0,2}$)", null, false);

                        // The avatar is loaded only when the caller passed a headphoto; otherwise
                        // the image view keeps its layout default.
                        if (mapModel != null) {
                            GlideUtil.setRoundBmp_centerCrop(fragmentActivity, mapModel.get("headphoto"), img_zan_user, true);
                        }


                        final BaseEditText dialog_chongzhi_speek = view.findViewById(R.id.dialog_chongzhi_speek);
                        dialog_chongzhi_speek.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // The counter reads the field's current length, so typing "hello"
                                // shows "5/200"; the 200 matches the limit passed to CopyUtil
                                // below.
                                btv_edt_num.setText(dialog_chongzhi_speek.getText().length() + "/200");
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        //防止输入空格
                        CopyUtil.setEditTextInputSpace(dialog_chongzhi_speek,200);


                        // This button is hidden, so btn_new_ok is the only visible submit; both
                        // run the same amount check before the password dialog.
                        dialog_chongzhi_ok.setVisibility(View.GONE);

                        // Only codes "0", "1" and "3" set a title and hint here; any other code
                        // leaves the layout's default text.
                        switch (articalType) {
                            case TYPE_MAIMANG_PAY:
                                dialog_pay_maimang_title.setText("送麦芒给作者");
                                dialog_chongzhi_et.setHint("请输入麦芒");
                                break;
                            case TYPE_CUI_GAO:
                                dialog_pay_maimang_title.setText("催稿");
                                dialog_chongzhi_et.setHint("请输入麦芒");
                                break;
                            case TYPE_ZAN_SHANG:
                                dialog_pay_maimang_title.setText("赞赏");
                                dialog_chongzhi_et.setHint("请输入麦芒");
                                break;
                        }
                        // leftMoney is shown exactly as received, so a balance missing from the
                        // reply would show as "null".
                        dialog_zanshang_leftMoney.setText("您的麦芒余额：" + leftMoney);
                        final List<Map> mapList = new ArrayList<>();
                        // Fills the grid with six preset amounts, all unselected; the adapter gets
                        // the same list, so changes to "c" below show after notifyDataSetChanged.
                        setZanShangMoney(mapList);
                        final AdapterMaiMang adapterMaiMang = new AdapterMaiMang(fragmentActivity, mapList);
                        dialog_chongzhi_rv.setLayoutManager(new GridLayoutManager(fragmentActivity, 3));
                        dialog_chongzhi_rv.setAdapter(adapterMaiMang);

                        // This watcher is stored in a variable so the preset-click handler can
                        // detach and reattach it around its own setText.
                        final TextWatcher watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                String a = dialog_chongzhi_et.getText().toString();
                                // A field holding only "0" is emptied right away, so a lone zero
                                // never stays as the amount.
                                if (a.equals("0")) {
                                    dialog_chongzhi_et.setText("");
                                } else if (a.equals("")) {

                                } else {
                                    // Any manual entry unselects every preset by setting "c" to
                                    // false, so a chip and a typed amount are never highlighted
                                    // together.
                                    for (int i = 0; i < mapList.size(); i++) {
                                        mapList.get(i).put("c", false);
                                    }
                                    adapterMaiMang.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (!TextUtils.isEmpty(s)) {
                                    // Compares the typed amount with the balance to relabel the
                                    // button. With leftMoney "25", typing "30" shows the recharge
                                    // prompt and "20" shows 确定. An empty field leaves the last
                                    // label in place.
                                    if (Double.parseDouble(s.toString()) > Double.parseDouble(leftMoney)) {
                                        btn_new_ok.setText("当前麦芒不足请先充值");
                                    } else {
                                        btn_new_ok.setText("确定");
                                    }
                                }
                            }
                        };
                        dialog_chongzhi_et.addTextChangedListener(watcher);

                        // Runs when a preset is tapped; map is that preset's entry, whose
                        // "maimang" value is an Integer such as 50.
                        adapterMaiMang.setOnMoneyChangedListener(map -> {
                            // Detaching the watcher stops the setText below from running
                            // onTextChanged, which would clear the "c" flag the adapter has just
                            // set on the tapped chip.
                            dialog_chongzhi_et.removeTextChangedListener(watcher);
                            String a = "" + map.get("maimang");
                            dialog_chongzhi_et.setText(a);
                            //设置输入框光标在最后一位
                            dialog_chongzhi_et.setSelection(a.length());
                            // Reattached so later typing is watched again; since afterTextChanged
                            // was skipped, the balance check is repeated by hand below.
                            dialog_chongzhi_et.addTextChangedListener(watcher);
                            // Same rule as the watcher: tapping 100 with leftMoney "80" shows the
                            // recharge prompt, while tapping 50 shows 确定.
                            if (Double.parseDouble(a) > Double.parseDouble(leftMoney)) {
                                btn_new_ok.setText("当前麦芒不足请先充值");
                            } else {
                                btn_new_ok.setText("确定");
                            }
                        });

                        dialog_chongzhi_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InputManager manager = new InputManager(fragmentActivity);
                                // The keyboard is hidden before dismissing, so it does not stay
                                // open over the activity once the sheet is gone.
                                manager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                        dialog_chongzhi_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String money = dialog_chongzhi_et.getText().toString().trim();
                                String speek = dialog_chongzhi_speek.getText().toString();
                                if (money.equals("")) {
                                    ToastUtil.showToast("请输入赞赏麦芒");
                                    return;
                                }

                                InputManager manager = new InputManager(fragmentActivity);
                                manager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                bottomSheetDialogHelper.dismiss();
                                showInputPwdDialog(articalType, fragmentActivity, articalId, articalCategory, money, speek,dialog_zanshang_switch.isChecked());
                            }
                        });
                        // Main submit: an empty amount only shows a toast, too much sends the user
                        // to top up, and anything else moves on to the password dialog.
                        btn_new_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String money = dialog_chongzhi_et.getText().toString().trim();
                                String speek = dialog_chongzhi_speek.getText().toString();
                                if (money.equals("")) {
                                    ToastUtil.showToast("请输入赞赏麦芒");
                                    return;
                                }
                                // When the amount exceeds the balance the sheet stays open behind
                                // the account screen, so the typed amount is kept when the user
                                // returns.
                                if (Double.parseDouble(money) > Double.parseDouble(leftMoney)) {
                                    ActivityMyCount.show(fragmentActivity);
                                } else {
                                    InputManager manager = new InputManager(fragmentActivity);
                                    manager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                    bottomSheetDialogHelper.dismiss();
                                    // The anonymity switch is read only at this moment, and its
                                    // value travels through to the request as isAnon.
                                    showInputPwdDialog(articalType, fragmentActivity, articalId, articalCategory, money, speek,dialog_zanshang_switch.isChecked());
                                }

                            }
                        });
                    }
                },
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Swiping the sheet fully down also goes through the helper's dismiss, so
                        // the helper is released the same way as with the close button.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }
                }
        );
    }

    /**
     * 输入密码Dialog
     */
    public static void showInputPwdDialog(final String articalType, final FragmentActivity fragmentActivity, final String articalId,
                                          final String articalCategory, final String money, final String descr,final boolean isAnon) {
        // Six-character password entry: a hidden edit field takes the input, six views show how
        // many characters are typed, and the sixth character submits the payment right away.
        DiyDialog.show(fragmentActivity, R.layout.dialog_input_pwd, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                RelativeLayout dialog_input_pwd_close = view.findViewById(R.id.dialog_input_pwd_close);
                BaseTextView dialog_input_pwd_show = view.findViewById(R.id.dialog_input_pwd_show);
                final BaseEditText dialog_input_pwd_et = view.findViewById(R.id.dialog_input_pwd_et);
                LinearLayout dialog_input_pwd_ll = view.findViewById(R.id.dialog_input_pwd_ll);
                final BaseTextView dialog_input_pwd_errmsg = view.findViewById(R.id.dialog_input_pwd_errmsg);
                final BaseTextView dialog_input_pwd_forgetpwd = view.findViewById(R.id.dialog_input_pwd_forgetpwd);
                // The header shows the amount exactly as passed, with the currency name added
                // after it.
                dialog_input_pwd_show.setText(money + "麦芒");

                dialog_input_pwd_forgetpwd.setText("忘记密码");
                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the password-edit screen with mode 2 and leaves this dialog open
                        // underneath.
                        ActivityZhiFuPwd.showEditPwd(fragmentActivity, 2);
                    }
                });
                final TextView dialog_input_pwd_1 = view.findViewById(R.id.dialog_input_pwd_1);
                final TextView dialog_input_pwd_2 = view.findViewById(R.id.dialog_input_pwd_2);
                final TextView dialog_input_pwd_3 = view.findViewById(R.id.dialog_input_pwd_3);
                final TextView dialog_input_pwd_4 = view.findViewById(R.id.dialog_input_pwd_4);
                final TextView dialog_input_pwd_5 = view.findViewById(R.id.dialog_input_pwd_5);
                final TextView dialog_input_pwd_6 = view.findViewById(R.id.dialog_input_pwd_6);
                // Kept in display order so the watcher below can show the first n views for n
                // typed characters.
                final List<View> list = new ArrayList<>();
                list.add(dialog_input_pwd_1);
                list.add(dialog_input_pwd_2);
                list.add(dialog_input_pwd_3);
                list.add(dialog_input_pwd_4);
                list.add(dialog_input_pwd_5);
                list.add(dialog_input_pwd_6);

                //延迟弹出键盘
                Handler mHanlder = new Handler();
                // The 500 ms delay gives the dialog time to appear before focus and the keyboard
                // are requested; calling too early can leave the keyboard closed.
                mHanlder.postDelayed(new Runnable() {
                    public void run() {
                        dialog_input_pwd_et.requestFocus();
                        InputManager manager2 = new InputManager(fragmentActivity);
                        manager2.showSoftInput(dialog_input_pwd_et);
                        String a = dialog_input_pwd_et.getText().toString();
                        if (a.length() != 0) {
                            dialog_input_pwd_et.setSelection(a.length());
                        }
                    }
                }, 500);

                // Tapping the row of dots brings focus and the keyboard back, for example after
                // the user has closed the keyboard.
                dialog_input_pwd_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_input_pwd_et.requestFocus();
                        InputManager manager2 = new InputManager(fragmentActivity);
                        manager2.showSoftInput(dialog_input_pwd_et);
                        String a = dialog_input_pwd_et.getText().toString();
                        if (a.length() != 0) {
                            dialog_input_pwd_et.setSelection(a.length());
                        }
                    }
                });

                dialog_input_pwd_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String a = dialog_input_pwd_et.getText().toString();
                        // With "123" typed, views 1 to 3 are visible and 4 to 6 are gone; clearing
                        // the field hides all six.
                        for (int i = 0; i < list.size(); i++) {
                            View v = list.get(i);
                            if (i < a.length()) {
                                v.setVisibility(View.VISIBLE);
                            } else {
                                v.setVisibility(View.GONE);
                            }
                        }
                        // Reaching exactly six characters submits at once, as there is no confirm
                        // button; the keyboard is hidden first so the result or error text is not
                        // covered.
                        if (a.length() == 6) {
                            String pwd = dialog_input_pwd_et.getText().toString().trim();
                            InputManager manager = new InputManager(fragmentActivity);
                            manager.hideSoftInputInDialog(diyDialog.getDialog());
                            // The error label, the forgot-password link and the field are passed
                            // along so the request callback can update this same dialog.
                            startMaiMangPayNetWork(articalType, fragmentActivity, diyDialog, articalId, articalCategory, money, descr, pwd, dialog_input_pwd_errmsg, dialog_input_pwd_forgetpwd, dialog_input_pwd_et,isAnon);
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
     * 网络请求麦芒支付
     */
    private static void startMaiMangPayNetWork(final String articalType, final FragmentActivity fragmentActivity, final DiyDialog diyDialog, String articalId, String articalCategory,
                                               String money, String descr, String pwd,
                                               final TextView dialog_input_pwd_errmsg, final TextView dialog_input_pwd_forgetpwd, final BaseEditText dialog_input_pwd_et,
                                               final boolean isAnon) {

        // Each branch below sets both the endpoint and the request fields for one type code; every
        // type code the entry points pass has a branch here.
        String url = "";
        Map<String, String> map = new HashMap<>();
        //送麦芒
        if (articalType.equals(TYPE_MAIMANG_PAY)) {
            // For a tip, articalCategory becomes reciateContType, and descr is the optional
            // message typed in the sheet.
            map.put("reciateContId", articalId);
            map.put("reciateContType", articalCategory);
            map.put("reciateCyberAmount", money);
            map.put("reciateDescr", descr);
            map.put("cyberPwd", pwd);
            // The flag is sent as the text "yes" or "no".
            if (isAnon) {
                map.put("isAnon", "yes");
            } else {
                map.put("isAnon", "no");
            }
            url = "/cyberPay/appreciateUser";
        } else if (articalType.equals(TYPE_CUI_GAO)) {//催稿
            map.put("creativeId", articalId);
            map.put("reciateCyberAmount", money);
            map.put("reciateDescr", descr);
            map.put("cyberPwd", pwd);
            if (isAnon) {
                map.put("isAnon", "yes");
            } else {
                map.put("isAnon", "no");
            }
            url = "/cyberPay/pressDraftCreative";
        } else if (articalType.equals(TYPE_XUEFU_PAY)) {//缴纳学符
            map.put("reciateContId", articalId);
            // For this type the content type and empty description are written here, whatever
            // values the caller passed.
            map.put("reciateContType", "7");
            map.put("reciateCyberAmount", money);
            map.put("reciateDescr", "");
            map.put("cyberPwd", pwd);
            if (isAnon) {
                map.put("isAnon", "no");
            } else {
                map.put("isAnon", "no");
            }
            url = "/cyberPay/appreciateUser";
        } else if (articalType.equals(TYPE_ZAN_SHANG)) {//赞赏
            map.put("reciateContId", articalId);
            map.put("reciateContType", articalCategory);
            map.put("reciateCyberAmount", money);
            map.put("reciateDescr", descr);
            map.put("cyberPwd", pwd);
            if (isAnon) {
                map.put("isAnon", "yes");
            } else {
                map.put("isAnon", "no");
            }
            url = "/cyberPay/appreciateUser";
        } else if (articalType.equals(TYPE_PLAYBACK)) {//观看音频文件
            // Playback sends only the thesis id, the amount and the password, with no description
            // or anonymity field.
            map.put("thesisId", articalId);
            map.put("reciateCyberAmount", money);
            map.put("cyberPwd", pwd);
            url = "/vioceThesis/payPlayBack";
        }
        // The path chosen above is appended to AskServer.url_pro; the password travels in the same
        // map as the other fields.
        AskServer.getInstance(fragmentActivity).request_content(fragmentActivity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        // On success the error and link are hidden, the dialog closes and the
                        // server message is shown as a toast. Then, if the host is one of the
                        // detail screens, it receives the reply data.
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            dialog_input_pwd_errmsg.setVisibility(View.GONE);
                            dialog_input_pwd_forgetpwd.setVisibility(View.GONE);
                            diyDialog.dismiss();
                            ToastUtil.showToast(apiResultEntity.getMsg());
                            // Only the first matching type is called back; ActivityCzjContent gets
                            // paySuccess, the other four get zanShangSuccess, and any other host
                            // gets only the toast.
                            if (fragmentActivity instanceof ActivityDetailXunSi) {
                                ((ActivityDetailXunSi) fragmentActivity).zanShangSuccess(apiResultEntity.getData());
                            } else if (fragmentActivity instanceof ActivityDetailLunti) {
                                ((ActivityDetailLunti) fragmentActivity).zanShangSuccess(apiResultEntity.getData());
                            } else if (fragmentActivity instanceof ActivityDetailGuanDian) {
                                ((ActivityDetailGuanDian) fragmentActivity).zanShangSuccess(apiResultEntity.getData());
                            } else if (fragmentActivity instanceof ActivityDetailXueFu) {
                                ((ActivityDetailXueFu) fragmentActivity).zanShangSuccess(apiResultEntity.getData());
                            } else if (fragmentActivity instanceof ActivityCzjContent) {
                                ((ActivityCzjContent) fragmentActivity).paySuccess(apiResultEntity.getData());
                            }
                        } else {
                            // Clearing the field makes the watcher hide all six dots, so the user
                            // can type the password again from scratch.
                            dialog_input_pwd_et.setText("");
                            dialog_input_pwd_errmsg.setText(apiResultEntity.getMsg());
                            // For status 579 the message and a 忘记密码 link are shown, and the link
                            // opens the password-edit screen in mode 2.
                            if (apiResultEntity.getStatus() == 579) {
                                dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setText("忘记密码");
                                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityZhiFuPwd.showEditPwd(fragmentActivity, 2);
                                    }
                                });
                            } else if (apiResultEntity.getStatus() == 577) {//麦芒不足
                                dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                                // The link text changes to 充值 and its click handler is replaced,
                                // so the same view leads to the account screen instead.
                                dialog_input_pwd_forgetpwd.setText("充值");
                                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityMyCount.show(fragmentActivity);
                                    }
                                });
                            } else {
                                // Any other error shows only the server message and hides the
                                // link.
                                dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    // A network failure only shows a toast; the dialog stays open with the typed
                    // password still in it.
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("请求失败");
                    }
                }, 0);

    }

    /**
     * Appends six preset amounts (10, 20, 30, 50, 100, 150) as Integer values under "maimang"; the
     * list is not cleared first, so calling it twice gives twelve entries.
     */
    public static void setZanShangMoney(List mapList) {
        Map map1 = new HashMap();
        map1.put("maimang", 10);
        Map map2 = new HashMap();
        map2.put("maimang", 20);
        Map map3 = new HashMap();
        map3.put("maimang", 30);
        Map map4 = new HashMap();
        map4.put("maimang", 50);
        Map map5 = new HashMap();
        map5.put("maimang", 100);
        Map map6 = new HashMap();
        map6.put("maimang", 150);
        mapList.add(map1);
        mapList.add(map2);
        mapList.add(map3);
        mapList.add(map4);
        mapList.add(map5);
        mapList.add(map6);
        // Every entry in the list, including any already there, gets "c" set to false, so the grid
        // opens with nothing selected.
        for (int i = 0; i < mapList.size(); i++) {
            ((Map) mapList.get(i)).put("c", false);
        }
    }
}
