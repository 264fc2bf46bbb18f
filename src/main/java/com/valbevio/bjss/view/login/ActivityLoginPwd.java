/*
 * Runs a phone-and-password login screen. login posts the number, the password, the device model
 * and the app version, then passes the returned data to HandleLogin on success. Sending is refused
 * until the agreement flag check has been switched on. The reset link starts ActivityLoginBindPwd
 * for a result with request code 1. When that returns OK, its num and pwd extras fill both fields
 * and login runs straight away. The eye control switches the password field between hidden and
 * visible text.
 */
package com.valbevio.bjss.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.SystemUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityLoginPwd extends BaseActivity {
    private RelativeLayout activity_login_pwd_back, activity_login_pwd_clear, activity_login_pwd_eye;
    private LinearLayout activity_login_lawll;
    private TextView activity_login_lawTv, activity_login_pwd_eyeIcon;
    private BaseTextView activity_login_pnum_login, activity_login_pnum_forgetpwd, acivity_login_type_xieyi, acivity_login_type_guiding;
    private BaseEditText activity_login_pwd_phoneNum, activity_login_pwd_pwdEt;
    /**
     * Agreement flag. It starts false, so login, including the automatic call after a password
     * reset, stops with a toast until the agreement row has been tapped.
     */
    private boolean check = false;//选中状态

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_pwd);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(findViewById(R.id.activity_login_pwd_statusbar));
        activity_login_lawll = findViewById(R.id.activity_login_lawll);
        activity_login_lawTv = findViewById(R.id.activity_login_lawTv);
        acivity_login_type_xieyi = findViewById(R.id.acivity_login_type_xieyi);
        acivity_login_type_guiding = findViewById(R.id.acivity_login_type_guiding);
        activity_login_pwd_back = findViewById(R.id.activity_login_pwd_back);
        activity_login_pwd_phoneNum = findViewById(R.id.activity_login_pwd_phoneNum);
        activity_login_pwd_pwdEt = findViewById(R.id.activity_login_pwd_pwdEt);
        // Restricts the password field to ASCII letters and digits through
        // BaseEditText.setPattern, passing the message and the flag true with the pattern.
        activity_login_pwd_pwdEt.setPattern("^[A-Za-z0-9]+$","密码只能输入数字和字母组合",true);
        activity_login_pnum_login = findViewById(R.id.activity_login_pnum_login);
        activity_login_pwd_clear = findViewById(R.id.activity_login_pwd_clear);
        activity_login_pwd_eye = findViewById(R.id.activity_login_pwd_eye);
        activity_login_pwd_eyeIcon = findViewById(R.id.activity_login_pwd_eyeIcon);
        activity_login_pnum_forgetpwd = findViewById(R.id.activity_login_pnum_forgetpwd);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_login_lawll, true);
        setClickListener(acivity_login_type_xieyi, true);
        setClickListener(acivity_login_type_guiding, true);
        setClickListener(activity_login_pwd_back, true);
        setClickListener(activity_login_pnum_login, false);
        setClickListener(activity_login_pwd_clear, false);
        setClickListener(activity_login_pwd_eye, false);
        setClickListener(activity_login_pnum_forgetpwd, true);

        // Enables the login button only while the password field holds any text, and swaps its
        // background to match. Length and phone checks happen later in login.
        activity_login_pwd_pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (activity_login_pwd_pwdEt.getText().toString().equals("")) {
                    disabled(activity_login_pnum_login);
                    activity_login_pnum_login.setEnabled(false);
                    activity_login_pnum_login.setBackgroundResource(R.drawable.bg_lightgraycode_cor20);
                }else {
                    enabled(activity_login_pnum_login);
                    activity_login_pnum_login.setBackgroundResource(R.drawable.bg_chengse_cor20);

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
        setCheckStyle();
    }

    //协议和规则选中状态样式
    private void setCheckStyle() {
        if (check) {
            activity_login_lawTv.setBackgroundResource(R.mipmap.gx);
        } else {
            activity_login_lawTv.setBackgroundResource(R.mipmap.wgx);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.acivity_login_type_xieyi://隐私协议
                ActivityRule.show(activity,"1");
                break;
            case R.id.acivity_login_type_guiding://使用指南
                ActivityRule.show(activity,"2");
                break;
            case R.id.activity_login_lawll:
                check = !check;
                setCheckStyle();
                break;
            case R.id.activity_login_pwd_back:
                finish();
                break;
            case R.id.activity_login_pnum_forgetpwd:
                forgetPwd();
                break;
            case R.id.activity_login_pnum_login:
                login();
                break;
            case R.id.activity_login_pwd_clear:
                activity_login_pwd_phoneNum.setText("");
                break;
            case R.id.activity_login_pwd_eye:
                // Visibility is read from the current input type. Only the exact
                // password-plus-text combination counts as hidden and switches to plain text; any
                // other type, such as TYPE_CLASS_TEXT left by a previous tap, switches back to
                // hidden with the other icon.
                if (activity_login_pwd_pwdEt.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD |
                        InputType.TYPE_CLASS_TEXT)) {
                    activity_login_pwd_pwdEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    activity_login_pwd_eyeIcon.setBackgroundResource(R.drawable.yanjing);
                } else {
                    activity_login_pwd_pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                            InputType.TYPE_CLASS_TEXT);
                    activity_login_pwd_eyeIcon.setBackgroundResource(R.drawable.yanjing01);
                }
                //移动光标到末尾
                activity_login_pwd_pwdEt.setSelection(activity_login_pwd_pwdEt.getText().toString().length());
                break;
        }
    }

    private void forgetPwd() {
        // Request code 1 must match the value onActivityResult checks, or the returned credentials
        // are ignored.
        Intent intent = new Intent(activity, ActivityLoginBindPwd.class);
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK is handled; a cancelled reset leaves both fields as they
        // were.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String num = ""+data.getStringExtra("num");
            String pwd = ""+data.getStringExtra("pwd");
            // The returned values fill the fields before login runs, because login reads them back
            // from the views rather than taking arguments.
            activity_login_pwd_phoneNum.setText(num);
            activity_login_pwd_pwdEt.setText(pwd);
            login();
        }
    }

    //登录
    private void login() {
        // Hides the keyboard first, then tests the agreement before any field, so an unticked
        // agreement shows only that toast.
        inputManager.hideSoftInput(100);
        if (!check) {
            ToastUtil.showToast("请先同意协议");
            return;
        }

        String phone = activity_login_pwd_phoneNum.getText().toString();
        String password = activity_login_pwd_pwdEt.getText().toString();

        if (phone.length() != 11) {
            ToastUtil.showToast("手机号格式不正确");
            return;
        }
        // The button becomes enabled after one character, so passwords of 1 to 5 characters get
        // this far. For example, "abc12" has length 5 and is refused here without a request.
        if (password.length() < 6) {
            ToastUtil.showToast("密码长度至少6位");
            return;
        }

        //禁用按钮
        disabled(activity_login_pnum_login);

        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        // Model and brand are sent as one value joined by a hyphen.
        map.put("model", SystemUtil.getSystemModel() + "-" + SystemUtil.getDeviceBrand());
        map.put("appversion", SystemUtil.getAppVersionCode(activity));

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/userlogin/mobilePasswordLogin", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                        enabled(activity_login_pnum_login);
                    }

                    @Override
                    public void success(Object object) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) object;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            // On success the login button stays disabled, and the data converted
                            // by objToMap goes to handleSuccess with the last two arguments null.
                            new HandleLogin().handleSuccess(activity, spUtil, objToMap(apiResultEntity.getData()),null,null);
                        } else {
                            apiNotDone(apiResultEntity);
                            // A non-OK status re-enables the button so the user can correct the
                            // fields and retry.
                            enabled(activity_login_pnum_login);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }
}
