/*
 * Shows the account and security screen: it loads the account profile from the server on every
 * resume and fills in the masked phone, the UID, the third-party bindings, the password flags and
 * the last-login text, then routes row taps to sub-flows. Changing the phone runs a fixed chain of
 * steps: a confirmation dialog, then a new-number dialog that requests an SMS code and posts the
 * replacement, then a second dialog that verifies a code for the stored number before the screen
 * reloads. Binding runs the UMeng SDK login to get a uid and nickname, which are then posted to
 * the server. Unbinding asks the server first and removes the SDK authorisation only after the
 * server agrees. Row view tags carry state from the server reply to later taps: an empty tag on a
 * social row means unbound, and the payment row's tag chooses between setting and editing.
 */
package com.valbevio.bjss.view.wode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.util.TimeDown;
import com.valbevio.bjss.view.login.ActivityLoginBindPwd;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umshare.share.UMShareUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The askServer, spUtil and activity members used throughout come from BaseActivity, along with
 * the setClickListener, showLoading/stopLoading, apiNotDone and onFailer helpers.
 */
public class ActivityCountSafe extends BaseActivity {
    private BaseTextView activity_count_safe_tel;
    private RelativeLayout activity_count_safe_pwdll;
    private RelativeLayout activity_count_safe_zhifull;
    private BaseTextView activity_count_safe_loginInfo;
    /**
     * Each social row's tag, not its label, decides between bind and unbind in handleBind. setData
     * fills it with the server's third-party id, serverBind sets it to "1", and thirdUnbind clears
     * it to "".
     */
    private RelativeLayout activity_count_safe_weixinrl;
    private BaseTextView activity_count_safe_weixintv;
    private RelativeLayout activity_count_safe_weiborl;
    private BaseTextView activity_count_safe_weibotv;
    private RelativeLayout activity_count_safe_qqrl;
    private BaseTextView activity_count_safe_qqtv;
    private BaseTextView activity_count_safe_uid;
    /**
     * Tapping this row leads to zhuxiao, which is gated by the three strings below.
     */
    private RelativeLayout activity_count_safe_zhuxiaorl;
    private RelativeLayout activity_count_safe_Uid_rl;
    /**
     * Created in initData and released in onDestroy. It backs both the SDK login used for binding
     * and the SDK removal used after unbinding.
     */
    private UMShareUtil umShareUtil;
    /**
     * These start empty and are filled only by setData. Before the first reply, zhuxiao passes the
     * "false" check but matches neither branch for writtenoffAccount, so it shows the "参数错误"
     * toast.
     */
    private String writtenOffIsClick = "";
    private String notClickMsg = "";
    private String writtenoffAccount = "";
    /**
     * Labels showing whether the login password and the payment password are set, driven by the
     * loginPwdSetting and payPwdSetting flags in setData.
     */
    private BaseTextView btv_pwd_issetting,btv_pay_issetting;

    @Override
    protected void setFieldData(Bundle bundle) {

    }

    @Override
    protected void setView(Bundle bundle) {
        // This layout must hold every ID that initView and bindListener look up; a missing ID
        // would leave a null field that later calls dereference.
        setContentView(R.layout.activity_count_safe);

    }

    @Override
    protected void initView(Bundle bundle) {
        setTitleParams("账号与安全", null, null);
        activity_count_safe_tel = findViewById(R.id.activity_count_safe_tel);
        activity_count_safe_pwdll = findViewById(R.id.activity_count_safe_pwdll);
        activity_count_safe_zhifull = findViewById(R.id.activity_count_safe_zhifull);
        activity_count_safe_loginInfo = findViewById(R.id.activity_count_safe_loginInfo);
        activity_count_safe_weixinrl = findViewById(R.id.activity_count_safe_weixinrl);
        activity_count_safe_weixintv = findViewById(R.id.activity_count_safe_weixintv);
        activity_count_safe_weiborl = findViewById(R.id.activity_count_safe_weiborl);
        activity_count_safe_weibotv = findViewById(R.id.activity_count_safe_weibotv);
        activity_count_safe_qqrl = findViewById(R.id.activity_count_safe_qqrl);
        activity_count_safe_qqtv = findViewById(R.id.activity_count_safe_qqtv);
        activity_count_safe_zhuxiaorl = findViewById(R.id.activity_count_safe_zhuxiaorl);

        btv_pwd_issetting = findViewById(R.id.btv_pwd_issetting);
        btv_pay_issetting = findViewById(R.id.btv_pay_issetting);

        // The UID row has no tap action, only a long press, which copies the displayed UID.
        activity_count_safe_Uid_rl = findViewById(R.id.activity_count_safe_Uid_rl);
        activity_count_safe_uid = findViewById(R.id.activity_count_safe_uid);
    }

    @Override
    protected void bindListener(Bundle bundle) {
        // The rows registered here are the same IDs that the onClick switch below dispatches on.
        setClickListener(activity_count_safe_pwdll, true);
        setClickListener(activity_count_safe_zhifull, true);
        setClickListener(activity_count_safe_weixinrl, true);
        setClickListener(activity_count_safe_weiborl, true);
        setClickListener(activity_count_safe_qqrl, true);
        setClickListener(activity_count_safe_zhuxiaorl, true);
        // The phone row gets its own listener instead of going through setClickListener, so its
        // tap skips the onClick switch and starts the change-phone dialog chain.
        findViewById(R.id.activity_count_safe_tel_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePhoneNum();
            }
        });
        activity_count_safe_Uid_rl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyId();
                // Returning false leaves the long press unconsumed, so the view's normal handling
                // still continues after the copy.
                return false;
            }
        });
    }

    /**
     * Copies whatever text the UID view shows at that moment. Before getData's reply arrives, that
     * is the layout's initial text rather than ownerKeyId.
     */
    private void copyId() {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("Label", activity_count_safe_uid.getText());
        // The label passed to newPlainText is only a description of the clip; the UID text is what
        // gets pasted.
        cm.setPrimaryClip(mClipData);
        ToastUtil.showToast("复制成功\n" + activity_count_safe_uid.getText());
    }

    @Override
    protected void initData(Bundle bundle) {
        // Must exist before any bind or unbind tap, and before onDestroy calls release on it.
        umShareUtil = new UMShareUtil();
        // Shows the locally cached number right away, masked by setPhone, so the row is not blank
        // while getData is in flight; setData later overwrites it with the server's value.
        setPhone(spUtil.getPhoneNum());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from the password, payment or account
        // screens shows fresh flags, with no result handling needed.
        getData();
    }

    private void getData() {
        // The user-id map from askServer is the whole request body for the account info call.
        Map userId = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/getAccountInfo",
                userId, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object o) {
                        ApiResultEntity resultEntity = (ApiResultEntity) o;

                        // Only an OK status reaches setData; any other status goes to apiNotDone
                        // and leaves the previously shown values in place.
                        if (resultEntity.getStatus() == AskServer.OK) {
                            // 成功业务逻辑代码
                            setData(objToMap(resultEntity.getData()));
                        } else {
                            apiNotDone(resultEntity);
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // On a network failure nothing on screen is changed, so the cached phone
                        // and any earlier data stay visible.
                        onFailer(call, e, response);
                    }
                }, 0);
    }

    /**
     * First step of the phone change: the confirmation only opens the next dialog, and nothing is
     * sent to the server here.
     */
    private void changePhoneNum() {
        DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_content = view.findViewById(R.id.dialog_alert_content);
                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);


                dialog_alert_title.setText("更换绑定的手机号？");
                // Reads the row's text, so the dialog quotes the masked form produced by setPhone,
                // not the full number.
                dialog_alert_content.setText("当前绑定的手机号为" + activity_count_safe_tel.getText().toString());
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("换绑");
                dialog_alert_content.setVisibility(View.VISIBLE);
                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before opening the next dialog, so at most one dialog from
                        // this chain is showing at a time.
                        diyDialog.dismiss();
                        showNewPhoneDialog();
                    }
                });
            }
        }, true);
    }

    /**
     * Second step: the user types the new number and the code sent to it. This dialog stays open
     * until sure gets an OK reply or the user cancels.
     */
    private void showNewPhoneDialog() {
        DiyDialog.show(activity, R.layout.dialog_newphone, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                BaseEditText dialog_xunsi_addlink_linket = view.findViewById(R.id.dialog_xunsi_addlink_linket);
                BaseEditText dialog_xunsi_addlink_textet = view.findViewById(R.id.dialog_xunsi_addlink_textet);
                final TextView getyanm = view.findViewById(R.id.getyanm);

                BaseTextView dialog_xunsi_addlink_cancle = view.findViewById(R.id.dialog_xunsi_addlink_cancle);
                BaseTextView dialog_xunsi_addlink_ok = view.findViewById(R.id.dialog_xunsi_addlink_ok);
                getyanm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = dialog_xunsi_addlink_linket.getText().toString();
                        // Passing false picks the SMS type for the number being switched to; the
                        // verification dialog later passes true for the stored number.
                        getCode(phone, getyanm, false);
                    }
                });

                dialog_xunsi_addlink_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                dialog_xunsi_addlink_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = dialog_xunsi_addlink_linket.getText().toString();
                        String verifycode = dialog_xunsi_addlink_textet.getText().toString();
                        // The dialog is handed to sure so that it is dismissed only after the
                        // server accepts the replacement.
                        sure(phone, verifycode, diyDialog);
                    }
                });

            }
        }, true);
    }

    /**
     * The only format check is a length of exactly 11 characters. For example, a 10-character
     * entry shows the format toast and sends no request, and there is no check on the characters
     * themselves.
     */
    private void getCode(String phone, final TextView getyanm, boolean isCheckUserCode) {
        if (phone.length() != 11) {
            ToastUtil.showToast("手机号格式不正确");
            return;
        }
        Map map = new HashMap();
        map.put("phone", phone);
        map.put("userType", isCheckUserCode?"CHECKUSERPOHONECODE":"REPLACEPHONEBYUSERID");//(CHECKUSERPOHONECODE：切换手机号-原手机号的短信验证码,REPLACEPHONEBYUSERID：切换手机号-新手机号的短信验证码)
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userlogin/getSmsCaptcha", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity resultEntity = (ApiResultEntity) o;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // 成功业务逻辑代码
                    TimeDown.timeDown(activity, getyanm, 60, false);
                } else {
                    apiNotDone(resultEntity);
                }

            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
                // After the shared failure handling, the button is passed to the base class's
                // enabled helper so the user can request a code again.
                enabled(getyanm);
            }
        }, 0);
    }

    /**
     * 更换手机号码确认
     *
     * @param verifycode
     * @param diyDialog
     */
    private void sure(String phone, String verifycode, final DiyDialog diyDialog) {
        // Same 11-character rule as getCode. Checking here as well catches a number edited after
        // the code was requested.
        if (phone.length() != 11) {
            ToastUtil.showToast("手机号格式不正确");
            return;
        }
        // An empty code stops here with a toast, so replacePhoneByuserId is never called without a
        // captcha.
        if (TextUtils.isEmpty(verifycode)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        Map map = new HashMap();
        map.put("replacePhone", phone);
        map.put("captcha", verifycode);
        // On a non-OK reply the dialog stays open, so the user can correct the code and press
        // confirm again.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userlogin/replacePhoneByuserId", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity resultEntity = (ApiResultEntity) o;

                if (resultEntity.getStatus() == AskServer.OK) {
                    // 成功业务逻辑代码
                    diyDialog.dismiss();
                    // The replacement is followed by the verification step below; the screen is
                    // refreshed only when that step succeeds.
                    showYanZhengDialog();
                } else {
                    apiNotDone(resultEntity);
                }

            }

            @Override
            public void complete() {
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);

    }

    /**
     * Third step. It reuses the dialog_newphone layout, but here the number field is prefilled and
     * the code is requested with isCheckUserCode true.
     */
    private void showYanZhengDialog() {
        DiyDialog.show(activity, R.layout.dialog_newphone, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {

                // Looked up as a plain TextView because this code only sets and reads its text; it
                // is prefilled at the setText call below.
                final TextView dialog_xunsi_addlink_linket = view.findViewById(R.id.dialog_xunsi_addlink_linket);
                final BaseEditText dialog_xunsi_addlink_textet = view.findViewById(R.id.dialog_xunsi_addlink_textet);
                final TextView getyanm = view.findViewById(R.id.getyanm);

                getyanm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = dialog_xunsi_addlink_linket.getText().toString();
                        getCode(phone, getyanm, true);
                    }
                });
                // Fills in the full stored number from spUtil, not the masked text from the phone
                // row, so the 11-character check in getCode and yanzhengnet can pass.
                dialog_xunsi_addlink_linket.setText(spUtil.getPhoneNum());
                BaseTextView dialog_xunsi_addlink_cancle = view.findViewById(R.id.dialog_xunsi_addlink_cancle);
                BaseTextView dialog_xunsi_addlink_ok = view.findViewById(R.id.dialog_xunsi_addlink_ok);

                dialog_xunsi_addlink_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                dialog_xunsi_addlink_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String phone = dialog_xunsi_addlink_linket.getText().toString();
                        String verifycode = dialog_xunsi_addlink_textet.getText().toString();
                        yanzhengnet(phone, verifycode, diyDialog);
                    }
                });

            }
        }, true);
    }

    /**
     * Only the phone length is checked here. The captcha is sent as typed, and may be empty,
     * unlike the check in sure.
     */
    private void yanzhengnet(final String phone, String verifycode, final DiyDialog diyDialog) {
        if (phone.length() != 11) {
            ToastUtil.showToast("手机号格式不正确");
            return;
        }
        Map map = new HashMap();
        map.put("phone", phone);
        map.put("captcha", verifycode);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userlogin/checkUserPohoneCode", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity resultEntity = (ApiResultEntity) o;

                if (resultEntity.getStatus() == AskServer.OK) {
                    // 成功业务逻辑代码
                    diyDialog.dismiss();
                    // Shows the server's own message, then reloads the account so the phone row
                    // reflects the new number.
                    ToastUtil.showToast(resultEntity.getMsg());
                    getData();
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }


    /**
     * Every value is read as "" + map.get(...), so each string is non-null; a missing key becomes
     * the text "null". The emptiness checks below therefore depend on how StringUtil.isEmpty
     * treats that text.
     */
    private void setData(Map map) {
        setPhone("" + map.get("phone"));
        String wxId = "" + map.get("wxthirdid");//微信
        String wbId = "" + map.get("wbthirdid");//微博
        String qqId = "" + map.get("qqthirdid");//qq

        String ownerKeyId = "" + map.get("ownerKeyId");//Uid
        // These tags are read by handleBind to choose between bind and unbind. For example, a
        // non-empty qqthirdid makes the next QQ tap offer an unbind.
        activity_count_safe_weixinrl.setTag(wxId);
        activity_count_safe_weiborl.setTag(wbId);
        activity_count_safe_qqrl.setTag(qqId);
        activity_count_safe_uid.setText(ownerKeyId);
        // A bound account shows its nickname through StringUtil.formatNull, and an unbound one
        // shows "未绑定". The same rule is used for the Weibo and QQ rows.
        if (!StringUtil.isEmpty(wxId)) {
            activity_count_safe_weixintv.setText(StringUtil.formatNull("" + map.get("wxthirdnickname"), "", true));
        } else {
            activity_count_safe_weixintv.setText("未绑定");
        }
        if (!StringUtil.isEmpty(wbId)) {
            activity_count_safe_weibotv.setText(StringUtil.formatNull("" + map.get("wbthirdnickname"), "", true));
        } else {
            activity_count_safe_weibotv.setText("未绑定");
        }
        if (!StringUtil.isEmpty(qqId)) {
            activity_count_safe_qqtv.setText(StringUtil.formatNull("" + map.get("qqthirdnickname"), "", true));
        } else {
            activity_count_safe_qqtv.setText("未绑定");
        }

        // zhifuPwd compares this tag with the exact text "true"; any other value, including a
        // missing key, leads to the set-password flow.
        activity_count_safe_zhifull.setTag("" + map.get("setupCyberPwd"));
        String loginInfo = "" + map.get("lastlogininfo");
        loginInfo = StringUtil.formatNull(loginInfo, "", true);
        activity_count_safe_loginInfo.setText(loginInfo);

        //        注销需要 过滤
        writtenoffAccount = "" + map.get("writtenoffAccount");
        writtenOffIsClick = "" + map.get("writtenOffIsClick");//为false时该菜单不可点击
        notClickMsg = "" + map.get("notClickMsg");//不可点击的提示

        // Only the exact value "1" counts as set; any other value, including a missing key, shows
        // "未设置".
        btv_pwd_issetting.setText(("1".equals("" + map.get("loginPwdSetting")))?"已设置":"未设置");
        btv_pay_issetting.setText(("1".equals("" + map.get("payPwdSetting")))?"已设置":"未设置");
    }

    /**
     * super.onClick runs first, then the switch handles only the rows registered in bindListener;
     * any other ID does nothing here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_count_safe_pwdll:
                pwd();
                break;

            case R.id.activity_count_safe_weixinrl:
                // The number passed in (1 for WeChat, 2 for Weibo, 3 for QQ) is the type used by
                // handleBind, and the current label is quoted in the unbind confirmation text.
                handleBind(activity_count_safe_weixinrl, 1, "" + activity_count_safe_weixintv.getText().toString());
                break;
            case R.id.activity_count_safe_weiborl:
                handleBind(activity_count_safe_weiborl, 2, "" + activity_count_safe_weibotv.getText().toString());
                break;
            case R.id.activity_count_safe_qqrl:
                handleBind(activity_count_safe_qqrl, 3, "" + activity_count_safe_qqtv.getText().toString());
                break;
            case R.id.activity_count_safe_zhuxiaorl:
                zhuxiao();
                break;
            case R.id.activity_count_safe_zhifull:
                zhifuPwd();
                break;
        }
    }

    /**
     * The server's writtenOffIsClick flag is checked first: the exact text "false" blocks the row
     * and shows notClickMsg. Only after that does writtenoffAccount choose between the two
     * screens.
     */
    private void zhuxiao() {
        if (writtenOffIsClick.equals("false")) {
            ToastUtil.showToast(notClickMsg);
            return;
        }
        // Only the exact texts "true" and "false" open a screen; anything else, such as the
        // initial empty string, falls through to the error toast.
        if (writtenoffAccount.equals("true")) {
            ActivityZhuXiaoTips.show(activity);
        } else if (writtenoffAccount.equals("false")) {
            ActivityZhuXiao.show(activity);
        } else {
            ToastUtil.showToast("参数错误");
        }
    }

    /**
     * The tag set by setData chooses the flow: "true" opens the edit screen and anything else
     * opens the set screen, both with the same argument 2.
     */
    private void zhifuPwd() {
        if (("" + activity_count_safe_zhifull.getTag()).equals("true")) {
            ActivityZhiFuPwd.showEditPwd(activity, 2);
        } else {
            ActivityZhiFuPwd.showSetPwd(activity, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the UMeng SDK finish the login and removal callbacks started
        // by thirdLogin and delThirdLogin.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理绑定和解绑
     *
     * @param tv         当前view
     * @param MEDIA_TYPE 类型 1：微信，2：微博,3:qq
     * @param thirdName  当前显示的三方昵称
     */
    private void handleBind(final View tv, final int MEDIA_TYPE, String thirdName) {
        // An empty tag means unbound, so the SDK login starts and the method returns. A non-empty
        // tag falls through to the unbind confirmation dialog.
        final String remark = "" + tv.getTag();
        switch (MEDIA_TYPE) {
            case 1:
                if (StringUtil.isEmpty(remark)) {
                    getThirdInfo(SHARE_MEDIA.WEIXIN);
                    return;
                }
                break;
            case 2:
                if (StringUtil.isEmpty(remark)) {
                    getThirdInfo(SHARE_MEDIA.SINA);
                    return;
                }
                break;
            case 3:
                if (StringUtil.isEmpty(remark)) {
                    getThirdInfo(SHARE_MEDIA.QQ);
                    return;
                }
                break;
        }

        // Reached only for a bound row. The title and content are chosen by MEDIA_TYPE, and
        // thirdName quotes the nickname shown on the row.
        DiyDialog.show(activity, R.layout.dialog_confunbind, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                BaseTextView dialog_confunbind_title = view.findViewById(R.id.dialog_confunbind_title);
                BaseTextView dialog_confunbind_content = view.findViewById(R.id.dialog_confunbind_content);
                BaseTextView dialog_confunbind_cancel = view.findViewById(R.id.dialog_confunbind_cancel);
                BaseTextView dialog_confunbind_ok = view.findViewById(R.id.dialog_confunbind_ok);
                switch (MEDIA_TYPE) {
                    case 1:
                        dialog_confunbind_title.setText("是否解除微信绑定");
                        dialog_confunbind_content.setText("解绑后将无法使用微信" + thirdName + "登录");
                        break;
                    case 2:
                        dialog_confunbind_title.setText("是否解除微博绑定");
                        dialog_confunbind_content.setText("解绑后将无法使用微博" + thirdName + "登录");
                        break;
                    case 3:
                        dialog_confunbind_title.setText("是否解除QQ绑定");
                        dialog_confunbind_content.setText("解绑后将无法使用QQ" + thirdName + "登录");
                        break;
                }
                dialog_confunbind_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                dialog_confunbind_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        // Subtracting 1 converts this method's 1-based type to the server's
                        // 0-based thirdtype. For example, QQ as 3 is sent as 2, and serverUnbind
                        // adds 1 back before calling thirdUnbind.
                        serverUnbind(MEDIA_TYPE - 1);
                    }
                });
            }
        }, true);
    }


    /**
     * 获取三方信息
     */
    private void getThirdInfo(SHARE_MEDIA media) {
        // The loading indicator is cleared here on error or cancel; on success it stays up until
        // serverBind's complete callback.
        showLoading();
        umShareUtil.thirdLogin(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The success path passes the SDK's result map on to onGetThirdInfo, which posts
                // the binding. The log line only records the raw map.
                onGetThirdInfo(share_media, map);
                L.i("onComplete" + JsonHelper.getInstance().mapToJson(map));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // The toast appends the throwable's text to the message, and stopLoading ends the
                // indicator because no server call follows.
                ToastUtil.showToast("获取三方信息出错" + throwable);
                L.i("onError" + throwable);
                stopLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtil.showToast("绑定取消");
                L.i("onCancel" + i);
                stopLoading();
            }
        });
    }

    /**
     * 获取三方登录信息
     *
     * @param share_media
     * @param stringStringMap
     */
    private void onGetThirdInfo(SHARE_MEDIA share_media, Map<String, String> stringStringMap) {
        // The SDK platform is matched by comparing names against WEIXIN, SINA and QQ to get the
        // server's 0-based type. A platform matching none of them keeps -1 and is still sent.
        int thirdtype = -1;
        final String nickname = "" + stringStringMap.get("name");
        if (share_media.getName().equals(SHARE_MEDIA.WEIXIN.getName())) {
            thirdtype = 0;
        } else if (share_media.getName().equals(SHARE_MEDIA.SINA.getName())) {
            thirdtype = 1;
        } else if (share_media.getName().equals(SHARE_MEDIA.QQ.getName())) {
            thirdtype = 2;
        }
        // The uid and name keys of the SDK map become thirdId and thirdNickName; a missing key
        // becomes the text "null".
        serverBind(thirdtype, "" + stringStringMap.get("uid"), nickname);
    }

    /**
     * 执行绑定信息
     *
     * @param quickLoginType 0：微信，1：微博，2：QQ
     * @param thirdId
     * @param nickName
     */
    private void serverBind(final int quickLoginType, final String thirdId, final String nickName) {
        // The user-id map from askServer is reused as the request body, with the third-party
        // fields added to it.
        Map userId = askServer.getUserId();
        userId.put("thirdtype", quickLoginType);
        userId.put("thirdId", thirdId);
        userId.put("thirdNickName", nickName);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/bindThirdInfo", userId, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity resultEntity = (ApiResultEntity) o;

                if (resultEntity.getStatus() == AskServer.OK) {
                    // 成功业务逻辑代码
                    ToastUtil.showToast("账号" + nickName + "绑定成功");
                    // On success the row is updated locally rather than reloaded. Setting the tag
                    // to "1" is enough for handleBind to treat the row as bound next time.
                    switch (quickLoginType) {
                        case 0:
                            activity_count_safe_weixintv.setText(nickName);
                            activity_count_safe_weixinrl.setTag("1");
                            break;
                        case 1:
                            activity_count_safe_weibotv.setText(nickName);
                            activity_count_safe_weiborl.setTag("1");
                            break;
                        case 2:
                            activity_count_safe_qqtv.setText(nickName);
                            activity_count_safe_qqrl.setTag("1");
                            break;
                    }
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
                // Ends the loading indicator started in getThirdInfo, which the SDK success path
                // left running.
                stopLoading();
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }


    /**
     * The server unbind comes first; the SDK authorisation is removed only after an OK reply, so a
     * rejected unbind leaves both sides bound.
     */
    private void serverUnbind(final int thirdtype) {
        Map userId = askServer.getUserId();
        userId.put("thirdtype", thirdtype);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/unbindThirdInfo", userId, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity resultEntity = (ApiResultEntity) o;

                // Adding 1 restores the 1-based type that thirdUnbind switches on. For example,
                // thirdtype 0 becomes 1, which maps to WEIXIN.
                if (resultEntity.getStatus() == AskServer.OK) {
                    // 成功业务逻辑代码
                    thirdUnbind(thirdtype + 1);

                } else {
                    apiNotDone(resultEntity);
                }

            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }

    /**
     * 执行解绑
     *
     * @param mediaType 1：微信，2：微博，3：QQ
     */
    private void thirdUnbind(int mediaType) {
        // Maps 1, 2 and 3 back to SDK platforms; any other value leaves share_media null, and the
        // method returns without touching the SDK or the screen.
        SHARE_MEDIA share_media = null;
        switch (mediaType) {
            case 1:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                share_media = SHARE_MEDIA.SINA;
                break;
            case 3:
                share_media = SHARE_MEDIA.QQ;
                break;
        }
        if (share_media == null) return;
        umShareUtil.delThirdLogin(activity, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The row to reset is chosen from the platform the SDK reports back, matched by
                // name as in onGetThirdInfo.
                if (share_media.getName().equals(SHARE_MEDIA.WEIXIN.getName())) {
                    activity_count_safe_weixintv.setText("未绑定");
                    // Clearing the tag makes the next tap on this row start a bind instead of
                    // offering another unbind. The row resets after the server unbind has already
                    // succeeded, whether the SDK removal completes, fails or is cancelled.
                    activity_count_safe_weixinrl.setTag("");
                } else if (share_media.getName().equals(SHARE_MEDIA.SINA.getName())) {
                    activity_count_safe_weibotv.setText("未绑定");
                    activity_count_safe_weiborl.setTag("");
                } else if (share_media.getName().equals(SHARE_MEDIA.QQ.getName())) {
                    activity_count_safe_qqtv.setText("未绑定");
                    activity_count_safe_qqrl.setTag("");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // After logging, this reuses onComplete with a null map; onComplete never reads
                // the map.
                L.i("onError" + throwable);
                onComplete(share_media, i, null);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                L.i("onCancel" + i);
                onComplete(share_media, i, null);
            }
        });
    }

    /**
     * Masks only numbers that are exactly 11 characters long. For example, "12345678901" becomes
     * "123" + "****" + "8901" = "123****8901". Any other length, including an empty string, is
     * shown unchanged.
     */
    private void setPhone(String phone) {
        if (phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        activity_count_safe_tel.setText(phone);
    }

    /**
     * 登录密码
     */
    private void pwd() {

        // The isFromSetting extra tells ActivityLoginBindPwd that it was opened from this screen.
        Intent intent = new Intent(activity, ActivityLoginBindPwd.class);
        intent.putExtra("isFromSetting", true);
        // Request code 1 is not checked in onActivityResult; the updated password flag arrives
        // through getData when onResume runs again.
        startActivityForResult(intent,1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK helper after the base class teardown; it was created in initData.
        umShareUtil.release(activity);
    }


}
