/*
 * Drives a login screen that posts a phone number and SMS code to the server, with an optional
 * invite code. initView looks up the views that bindListener, initData and the click handlers all
 * use, so it has to run before them. A shared text watcher enables the login button as the fields
 * change, and onClick routes taps to the SMS request, the invite dialog, the agreement and invite
 * toggles, and login. The fields check and isCheckICode hold the agreement and invite-code
 * toggles, and login reads both. login and the dialog's invite check disable their button while a
 * request is out and re-enable it afterwards.
 */
package com.valbevio.bjss.view.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.SystemUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.util.TimeDown;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登陆
 */
public class ActivityLoginInviteCode extends BaseActivity {

    private LinearLayout activity_login_lawll;
    private TextView activity_login_lawTv;
    private BaseTextView acivity_login_type_xieyi;
    private BaseTextView acivity_login_type_guiding;
    private RelativeLayout activity_login_pnum_back;
    private BaseTextView activity_login_pnum_code;
    private BaseEditText activity_login_pnum_phoneNum;
    private BaseEditText activity_login_pnum_codeEt;
    private BaseTextView activity_login_pnum_login;
    private RelativeLayout activity_login_pnum_clear;
    private BaseTextView activity_login_tbphone_inviteCode;
    private boolean hasTrueInviteCode = false;
    /**
     * Agreement tick state. It starts false, so login() refuses with a toast until the agreement
     * row has been tapped once, and each tap flips it.
     */
    private boolean check = false;
    private BaseEditText activity_login_pnum_icode;
    private RelativeLayout activity_login_pnum_icode_clear;

    private BaseTextView btv_icode_left;
    private TextView activity_login_check_icode;
    private RelativeLayout rl_check_icode;
    /**
     * True when the invite-code option is ticked, either by tapping its row or by a successful
     * dialog check. login() requires and sends the invite code only while this is true.
     */
    private boolean isCheckICode = false;




    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_icode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(findViewById(R.id.activity_login_pnum_statusbar));
        activity_login_lawll = findViewById(R.id.activity_login_lawll);
        activity_login_lawTv = findViewById(R.id.activity_login_lawTv);
        acivity_login_type_xieyi = findViewById(R.id.acivity_login_type_xieyi);
        acivity_login_type_guiding = findViewById(R.id.acivity_login_type_guiding);
        activity_login_pnum_back = findViewById(R.id.activity_login_pnum_back);
        activity_login_pnum_code = findViewById(R.id.activity_login_pnum_code);
        activity_login_pnum_phoneNum = findViewById(R.id.activity_login_pnum_phoneNum);
        activity_login_pnum_codeEt = findViewById(R.id.activity_login_pnum_codeEt);
        activity_login_pnum_login = findViewById(R.id.activity_login_pnum_login);
        activity_login_pnum_clear = findViewById(R.id.activity_login_pnum_clear);
        activity_login_tbphone_inviteCode = findViewById(R.id.activity_login_tbphone_inviteCode);
        activity_login_pnum_icode = findViewById(R.id.activity_login_pnum_icode);
        activity_login_pnum_icode_clear = findViewById(R.id.activity_login_pnum_icode_clear);
        btv_icode_left = findViewById(R.id.btv_icode_left);
        activity_login_check_icode = findViewById(R.id.activity_login_check_icode);
        rl_check_icode = findViewById(R.id.rl_check_icode);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Only the SMS-code and login buttons are passed false as the second argument; every other
        // clickable view here is passed true.
        setClickListener(activity_login_pnum_icode_clear,true);
        setClickListener(activity_login_lawll, true);
        setClickListener(acivity_login_type_xieyi, true);
        setClickListener(acivity_login_type_guiding, true);
        setClickListener(activity_login_pnum_back, true);
        setClickListener(activity_login_pnum_code, false);
        setClickListener(activity_login_pnum_login, false);
        setClickListener(activity_login_pnum_clear, true);
        setClickListener(activity_login_tbphone_inviteCode, true);
        setClickListener(rl_check_icode, true);
        // One watcher serves all three inputs, so a change in any of them re-evaluates the login
        // button from the current contents of every field.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String codeString = activity_login_pnum_codeEt.getText().toString();
                String inviteCodeString = activity_login_pnum_icode.getText().toString();
                String phoneNumString = activity_login_pnum_phoneNum.getText().toString();

                // The button is usable only when the SMS code is non-empty by StringUtil.isEmpty
                // and the phone number is exactly 11 characters. The invite code is read but does
                // not affect the result, so a 10-character number keeps the button disabled
                // whatever the other fields hold.
                if (StringUtil.isEmpty(codeString) || phoneNumString.length() != 11) {
                    activity_login_pnum_login.setEnabled(false);
                    activity_login_pnum_login.setBackgroundResource(R.drawable.bg_lightgraycode_cor20);
                } else {
                    activity_login_pnum_login.setBackgroundResource(R.drawable.bg_chengse_cor20);
                    enabled(activity_login_pnum_login);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        activity_login_pnum_codeEt.addTextChangedListener(textWatcher);
        activity_login_pnum_phoneNum.addTextChangedListener(textWatcher);
        activity_login_pnum_icode.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Applies the unticked agreement image at start, since check begins false.
        setCheckStyle();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, then the view id picks the action. Ids not listed here fall
        // through with nothing done by this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_login_lawll:
                // Toggles and then redraws, so the image always matches the value login() will
                // read.
                check = !check;
                setCheckStyle();
                break;
            case R.id.acivity_login_type_xieyi:
                ActivityRule.show(activity, "1");
                break;
            case R.id.acivity_login_type_guiding:
                ActivityRule.show(activity, "2");
                break;
            case R.id.activity_login_pnum_back:
                finish();
                break;
            case R.id.activity_login_pnum_code:
                getCode();
                break;
            case R.id.activity_login_pnum_login:
                login();
                break;
            case R.id.activity_login_pnum_clear:
                activity_login_pnum_phoneNum.setText("");
                break;
            case R.id.activity_login_tbphone_inviteCode:
                showInviteDialog(activity_login_tbphone_inviteCode);
                break;
            case R.id.activity_login_pnum_icode_clear:
                activity_login_pnum_icode.setText("");
                break;
            case R.id.rl_check_icode:
                // Same toggle-then-redraw pattern, for the invite-code option that login() reads.
                isCheckICode = !isCheckICode;
                setIcodeStatus();
                break;
        }
    }

    /**
     * Mirrors isCheckICode on screen. When ticked, the invite field is editable and the side label
     * shows. When unticked, the field is disabled and the label hidden, but any text in it is
     * kept, and login() then ignores it.
     */
    private void setIcodeStatus() {
        if (isCheckICode) {
            activity_login_check_icode.setBackgroundResource(R.drawable.ic_login_yqmxz);
            btv_icode_left.setVisibility(View.VISIBLE);
            activity_login_pnum_icode.setHint("请输入");
            activity_login_pnum_icode.setEnabled(true);
        } else {
            activity_login_check_icode.setBackgroundResource(R.drawable.ic_denglu_yq);
            btv_icode_left.setVisibility(View.GONE);
            activity_login_pnum_icode.setHint("我有邀请码");
            activity_login_pnum_icode.setEnabled(false);
        }
    }


    /**
     * 显示弹窗
     */
    private void showInviteDialog(final TextView textView) {
        // The cancel button hides the keyboard before dismissing. The OK button hands the typed
        // text, the OK view and the dialog to the four-argument checkInviteCode, which decides
        // whether the dialog closes.
        DiyDialog.show(activity, R.layout.dialog_add_invitecode, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                final BaseEditText editText = view.findViewById(R.id.dialog_add_ic_et);
                BaseTextView cancelView = view.findViewById(R.id.dialog_add_ic_cancel);
                final BaseTextView okView = view.findViewById(R.id.dialog_add_ic_ok);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                        diyDialog.dismiss();
                    }
                });
                okView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkInviteCode(textView, editText.getText().toString(), okView, diyDialog);
                    }
                });
            }
        }, true);
    }


    /**
     * 验证邀请码
     */
    private void checkInviteCode(final TextView view, final String inviteCode, final View okView, final DiyDialog diyDialog) {
        // The keyboard is hidden before validation, so it is already closed when a too-short code
        // returns early and leaves the dialog open.
        inputManager.hideSoftInputInDialog(diyDialog.getDialog());
        // Codes shorter than 6 characters are rejected locally, with no request and without
        // disabling the OK button. For example, "12345" gives a toast, while "123456" is sent.
        if (inviteCode.length() < 6) {
            ToastUtil.showToast("邀请码不能小于6位");
            return;
        }
        // OK is disabled while the request is out, so repeated taps do not send duplicate checks;
        // complete() re-enables it.
        disabled(okView);
        Map<String, String> params = new HashMap<>();
        params.put("inviteCode", inviteCode);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/inviteCode/checkInviteCode", params,
                null, new AskServer.OnResult() {
                    @Override
                    public void success(Object data) {
                        ApiResultEntity result = (ApiResultEntity) data;
                        if (result.getStatus() == AskServer.OK) {
                            // The verified code is kept as the tag of the view passed in and put in
                            // the ticked invite field, which login() sends. The dialog closes only
                            // on status 200; otherwise it stays open for another try.
                            view.setTag(inviteCode);
                            activity_login_pnum_icode.setText(inviteCode);
                            isCheckICode = true;
                            setIcodeStatus();
                            new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                            diyDialog.dismiss();
                        } else {
                            apiNotDone(result);
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void complete() {
                        enabled(okView);
                    }
                }, 0);
    }

    /**
     * Picks the ticked or unticked agreement image from check.
     */
    private void setCheckStyle() {
        if (check) {
            activity_login_lawTv.setBackgroundResource(R.mipmap.gx);
        } else {
            activity_login_lawTv.setBackgroundResource(R.mipmap.wgx);
        }
    }

    private void getCode() {
        String phoneNum = activity_login_pnum_phoneNum.getText().toString();
        // Uses the same 11-character rule as the login button; any other length stops here with a
        // toast and no countdown.
        if (phoneNum.length() != 11) {
            ToastUtil.showToast("手机号格式不正确");
            return;
        }
        // The countdown on the code button starts before the request is sent, not in its success
        // callback.
        TimeDown.timeDown(activity, activity_login_pnum_code, 60, false);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNum);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userlogin/getSmsCaptcha", params,
                null, new AskServer.OnResult() {
                    @Override
                    public void success(Object data) {
                        ApiResultEntity result = (ApiResultEntity) data;
                        // An OK status needs no further action here; only other statuses are
                        // reported, through apiNotDone.
                        if (result.getStatus() == AskServer.OK) {
                        } else {
                            apiNotDone(result);
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * 判断邀请码是否真实
     */
    private void checkInviteCode() {
        String inviteCodeString = activity_login_pnum_icode.getText().toString();
        disabled(activity_login_pnum_login);
        Map<String, String> params = new HashMap<>();
        params.put("inviteCode", inviteCodeString);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/inviteCode/checkInviteCode", params,
                null, new AskServer.OnResult() {
                    @Override
                    public void success(Object data) {
                        ApiResultEntity result = (ApiResultEntity) data;
                        if (result.getStatus() == AskServer.OK) {
                            login();
                        } else {
                            apiNotDone(result);
                            enabled(activity_login_pnum_login);
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                        enabled(activity_login_pnum_login);
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    private void login() {
        // The keyboard is hidden before any check, so it closes even when a check below returns
        // early.
        inputManager.hideSoftInput(100);
        // The agreement is checked first, so its toast takes priority over phone and code errors.
        if (!check) {
            ToastUtil.showToast("请先同意协议");
            return;
        }
        String phoneNum = activity_login_pnum_phoneNum.getText().toString();
        String code = activity_login_pnum_codeEt.getText().toString();
        // Trimming makes an invite field holding only spaces count as empty, so with the invite
        // option ticked it triggers the invite-code toast.
        String inviteCode = "" + activity_login_pnum_icode.getText().toString().trim();
        if (phoneNum.length() != 11) {
            ToastUtil.showToast("手机号格式不正确");
            return;
        } else if (code.length() == 0) {
            ToastUtil.showToast("请输入验证码");
            return;
        }else if (isCheckICode && inviteCode.length() == 0 ){
            ToastUtil.showToast("请输入邀请码");
            return;
        }
        // The button stays disabled after a successful login. Only a non-OK status or a failure
        // re-enables it, since complete() is empty.
        disabled(activity_login_pnum_login);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNum);
        params.put("code", code);
        // The invite code is sent only when isCheckICode is true and the field holds text.
        if (isCheckICode && !StringUtil.isEmpty(inviteCode)) {
            params.put("inviteCode", inviteCode);
        }
        // The device field joins model and brand with a hyphen, model first.
        params.put("model", SystemUtil.getSystemModel() + "-" + SystemUtil.getDeviceBrand()); // 设备型号
        params.put("appversion", SystemUtil.getAppVersionCode(activity)); // app 版本号

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userlogin/mobileCodeLogin", params,
                null, new AskServer.OnResult() {
                    @Override
                    public void success(Object data) {
                        ApiResultEntity result = (ApiResultEntity) data;
                        if (result.getStatus() == AskServer.OK) {
                            // TimeDown.skip() runs before the result data, converted by objToMap,
                            // is passed with spUtil to HandleLogin.
                            TimeDown.skip();
                            new HandleLogin().handleSuccess(activity, spUtil, objToMap(result.getData()), null, null);
                        } else {
                            apiNotDone(result);
                            enabled(activity_login_pnum_login);
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                        enabled(activity_login_pnum_login);
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }
}
