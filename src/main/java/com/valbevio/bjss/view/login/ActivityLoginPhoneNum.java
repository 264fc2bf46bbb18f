/*
 * Runs a phone login screen that signs in with an SMS code. The user types an 11-character number,
 * requests a code through getCode, types the code and submits through login. login posts the
 * phone, code, optional invite code, device model and app version, then passes the returned data
 * to HandleLogin. An invite code can be attached first through a dialog: checkInviteCode sends it
 * to the server and, if accepted, stores it as the tag of the invite-code view, where login reads
 * it back. Login is refused until the check flag has been switched on by tapping the agreement
 * row.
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

public class ActivityLoginPhoneNum extends BaseActivity {
    private RelativeLayout activity_login_pnum_back, activity_login_pnum_clear;
    private LinearLayout activity_login_lawll;
    private TextView activity_login_lawTv;
    private BaseTextView activity_login_pnum_code, activity_login_pnum_login, activity_login_tbphone_inviteCode, acivity_login_type_xieyi, acivity_login_type_guiding;
    private BaseEditText activity_login_pnum_phoneNum, activity_login_pnum_codeEt;
    /**
     * Agreement flag. It starts false, so login refuses to send anything until the agreement row
     * has been tapped an odd number of times; setCheckStyle draws the icon from it.
     */
    private boolean check = false;//选中状态

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_pnum);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // onClick and the text watcher dereference these fields, so they stay null until this
        // lookup has run.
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
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_login_lawll, true);
        setClickListener(acivity_login_type_xieyi, true);
        setClickListener(acivity_login_type_guiding, true);
        setClickListener(activity_login_pnum_back, true);
        setClickListener(activity_login_pnum_code, false);
        setClickListener(activity_login_pnum_login, false);
        setClickListener(activity_login_pnum_clear, true);
        setClickListener(activity_login_tbphone_inviteCode, true);

        // Enables the login button only while the code field holds any text, and swaps its
        // background to match. The phone number is not looked at here; login checks its length
        // later.
        activity_login_pnum_codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (activity_login_pnum_codeEt.getText().toString().equals("")) {
                    disabled(activity_login_pnum_login);
                    activity_login_pnum_login.setBackgroundResource(R.drawable.bg_lightgraycode_cor20);
                }else {
                    activity_login_pnum_login.setBackgroundResource(R.drawable.bg_chengse_cor20);
                    enabled(activity_login_pnum_login);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Draws the icon for the initial unchecked state, so the screen opens showing the
        // agreement as not accepted.
        setCheckStyle();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each id handled here belongs to a view registered with setClickListener in bindListener.
        // The two ActivityRule cases differ only in the argument, "1" for the agreement link and
        // "2" for the guide link.
        switch (v.getId()) {
            case R.id.activity_login_tbphone_inviteCode://邀请码
                showInviteDialog(activity_login_tbphone_inviteCode);
                break;
            case R.id.acivity_login_type_xieyi://隐私协议
                ActivityRule.show(activity,"1");
                break;
            case R.id.acivity_login_type_guiding://使用指南
                ActivityRule.show(activity,"2");
                break;
            case R.id.activity_login_lawll://协议和规则
                // Flip first, then redraw, so the icon always matches the value login will test.
                check = !check;
                setCheckStyle();
                break;
            case R.id.activity_login_pnum_back://返回
                finish();
                break;
            case R.id.activity_login_pnum_clear:
                // Clears only the phone field; the SMS code and any stored invite code are kept.
                activity_login_pnum_phoneNum.setText("");
                break;
            case R.id.activity_login_pnum_code:
                getCode();
                break;
            case R.id.activity_login_pnum_login:
                login();
                break;
        }
    }

    /**
     * 邀请码弹框
     */
    private void showInviteDialog(final TextView textView) {
        // Inflates the invite-code dialog and wires its two buttons. OK passes the typed text, the
        // OK button itself and the dialog to checkInviteCode. The dialog closes only when the
        // server accepts the code, so a rejected code leaves it open for another try.
        DiyDialog.show(activity, R.layout.dialog_add_invitecode, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                final BaseEditText dialog_add_ic_et = view.findViewById(R.id.dialog_add_ic_et);
                BaseTextView cancelView = view.findViewById(R.id.dialog_add_ic_cancel);
                final BaseTextView dialog_add_ic_ok = view.findViewById(R.id.dialog_add_ic_ok);

                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard before dismissing, so it does not stay up over the
                        // screen once the dialog is gone.
                        new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                        diyDialog.dismiss();
                    }
                });
                dialog_add_ic_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkInviteCode(textView, dialog_add_ic_et.getText().toString(), dialog_add_ic_ok, diyDialog);
                    }
                });
            }
        }, true);
    }

    /**
     * 验证邀请码正确性
     */
    private void checkInviteCode(final TextView textView, final String inviteCode, final View okView, final DiyDialog diyDialog) {
        // Hides the keyboard first, then rejects short codes locally without any request. For
        // example, "12345" has length 5, shows a toast and leaves the dialog and the OK button as
        // they were.
        inputManager.hideSoftInputInDialog(diyDialog.getDialog());
        if (inviteCode.length() < 6) {
            ToastUtil.showToast("邀请码不能小于6位");
            return;
        }

        //禁用按钮
        disabled(okView);
        // OK stays disabled while the check is in flight so repeated taps cannot send duplicate
        // requests; complete turns it back on.
        Map<String, Object> map = new HashMap<>();
        map.put("inviteCode", inviteCode);

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/inviteCode/checkInviteCode", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object object) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) object;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            // The accepted code goes into the view's tag, not its text. login
                            // reads it through getTag, so a cancelled or rejected dialog keeps
                            // whatever tag an earlier accepted code left.
                            textView.setTag(inviteCode);
                            new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                            diyDialog.dismiss();
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                        // Here OK is re-enabled in complete. getCode and login instead re-enable
                        // their buttons inside fail and on a non-OK status.
                        enabled(okView);
                    }
                }, 0);
    }

    //协议和规则选中状态样式
    private void setCheckStyle() {
        if (check) {
            activity_login_lawTv.setBackgroundResource(R.mipmap.gx);
        } else {
            activity_login_lawTv.setBackgroundResource(R.mipmap.wgx);
        }
    }

    //获取验证码
    private void getCode() {
        // Only the length is checked: any 11 characters pass, for example "12345678901", while 10
        // or 12 characters show a toast and send nothing.
        String phone = activity_login_pnum_phoneNum.getText().toString();

        if (phone.length() != 11) {
            ToastUtil.showToast("手机号格式不正确");
            return;
        }

        //禁用按钮
        disabled(activity_login_pnum_code);

        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/userlogin/getSmsCaptcha", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                        // A failed request gives the button back at once so the user can ask
                        // again.
                        enabled(activity_login_pnum_code);
                    }

                    @Override
                    public void success(Object object) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) object;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            //倒计时
                            TimeDown.timeDown(activity, activity_login_pnum_code, 60, false);
                        } else {
                            apiNotDone(apiResultEntity);
                            enabled(activity_login_pnum_code);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    //登录
    private void login() {
        // The agreement check comes before field validation. With the agreement unticked, the user
        // sees only that toast even if the phone or code is also wrong.
        inputManager.hideSoftInput(100);
        if (!check) {
            ToastUtil.showToast("请先同意协议");
            return;
        }

        String phone = activity_login_pnum_phoneNum.getText().toString();
        String code = activity_login_pnum_codeEt.getText().toString();
        // The tag is joined with "", so an unset tag becomes the text "null" before
        // StringUtil.formatNull receives it along with "" and true.
        String inviteCode = StringUtil.formatNull(activity_login_tbphone_inviteCode.getTag() + "", "", true);

        if (phone.length() != 11) {
            ToastUtil.showToast("手机号格式不正确");
            return;
        }
        // Only emptiness is checked here, the same condition that drives the login button's
        // enabled state.
        if (code.length() == 0) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        //禁用按钮
        disabled(activity_login_pnum_login);

        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("inviteCode", inviteCode);
        // Model and brand are sent as one value joined by a hyphen.
        map.put("model", SystemUtil.getSystemModel() + "-" + SystemUtil.getDeviceBrand());
        map.put("appversion", SystemUtil.getAppVersionCode(activity));

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/userlogin/mobileCodeLogin", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                        enabled(activity_login_pnum_login);
                    }

                    @Override
                    public void success(Object object) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) object;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            //停止倒计时
                            TimeDown.skip();
                            // On success the login button is left disabled, and the data converted
                            // by objToMap goes to handleSuccess with the last two arguments null.
                            new HandleLogin().handleSuccess(activity, spUtil, objToMap(apiResultEntity.getData()),null,null);
                        } else {
                            apiNotDone(apiResultEntity);
                            enabled(activity_login_pnum_login);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }
}
