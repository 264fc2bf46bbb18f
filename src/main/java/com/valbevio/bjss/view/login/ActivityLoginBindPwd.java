/*
 * Lets the user set a new password after proving ownership of a phone number with an SMS code, in
 * two modes chosen by the "isFromSetting" intent extra. In the default mode the user types the
 * phone number and the screen calls the forget-password endpoints. When the extra is true, the
 * phone row is hidden and filled from stored preferences, and the user-set-password endpoint is
 * called with the map from askServer.getUserId(). getCode requests the SMS code and hands the code
 * button to TimeDown; setPwd validates all four fields and posts them. On success the phone number
 * and password go back to the caller through setResult before the activity finishes.
 */
package com.valbevio.bjss.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.TimeDown;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityLoginBindPwd extends BaseActivity {
    private RelativeLayout activity_login_bindpwd_back;
    private RelativeLayout activity_login_bindpwd_clear;
    private BaseTextView activity_login_bindpwd_code;
    //手机号
    private BaseEditText activity_login_bindpwd_phoneNum;
    //验证码
    private BaseEditText activity_login_bindpwd_codeEt;
    //确定
    private BaseTextView activity_login_bindpwd_ok;
    //密码
    private BaseEditText activity_login_bindpwd_pwdEt;
    //眼睛
    private RelativeLayout activity_login_bindpwd_eye;
    private BaseTextView activity_login_bindpwd_eyeIcon;
    //确认密码
    private BaseEditText activity_login_bindpwd_pwdConfEt;
    //眼睛
    private RelativeLayout activity_login_bindpwd_eyeConf;
    private BaseTextView activity_login_bindpwd_eyeIconConf;

    /**
     * Read from the intent in setFieldData; it selects whether the phone row is shown, which
     * userType is sent, and which endpoint and parameters setPwd uses.
     */
    private boolean isFromSetting = false;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_bindpwd);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(findViewById(R.id.activity_login_bindpwd_statusbar));
        activity_login_bindpwd_back = findViewById(R.id.activity_login_bindpwd_back);
        activity_login_bindpwd_code = findViewById(R.id.activity_login_bindpwd_code);
        activity_login_bindpwd_phoneNum = findViewById(R.id.activity_login_bindpwd_phoneNum);
        activity_login_bindpwd_codeEt = findViewById(R.id.activity_login_bindpwd_codeEt);
        activity_login_bindpwd_ok = findViewById(R.id.activity_login_bindpwd_ok);
        activity_login_bindpwd_clear = findViewById(R.id.activity_login_bindpwd_clear);
        activity_login_bindpwd_pwdEt = findViewById(R.id.activity_login_bindpwd_pwdEt);
        // Both password fields get the same letters-and-digits pattern; the length and match rules
        // are checked later in setPwd.
        activity_login_bindpwd_pwdEt.setPattern("^[A-Za-z0-9]+$","密码只能输入数字和字母组合",true);
        activity_login_bindpwd_eye = findViewById(R.id.activity_login_bindpwd_eye);
        activity_login_bindpwd_eyeIcon = findViewById(R.id.activity_login_bindpwd_eyeIcon);
        activity_login_bindpwd_pwdConfEt = findViewById(R.id.activity_login_bindpwd_pwdConfEt);
        activity_login_bindpwd_pwdConfEt.setPattern("^[A-Za-z0-9]+$","密码只能输入数字和字母组合",true);
        activity_login_bindpwd_eyeConf = findViewById(R.id.activity_login_bindpwd_eyeConf);
        activity_login_bindpwd_eyeIconConf = findViewById(R.id.activity_login_bindpwd_eyeIconConf);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_login_bindpwd_back, true);
        setClickListener(activity_login_bindpwd_code, false);
        setClickListener(activity_login_bindpwd_ok, false);
        setClickListener(activity_login_bindpwd_clear, true);
        setClickListener(activity_login_bindpwd_eye, true);
        setClickListener(activity_login_bindpwd_eyeConf, true);
        // Only the code field drives the OK button: empty text disables it and any other text
        // enables it. The button can therefore be enabled while the phone or passwords are still
        // invalid, and setPwd checks them again.
        activity_login_bindpwd_codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String codeStr = activity_login_bindpwd_codeEt.getText().toString();
                if (codeStr.equals("")) {
                    disabled(activity_login_bindpwd_ok);
                }else {
                    enabled(activity_login_bindpwd_ok);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Defaults to false when the extra is absent, which gives the forget-password mode.
        isFromSetting = getIntent().getBooleanExtra("isFromSetting", false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads isFromSetting, so it depends on setFieldData having set it first. The phone field
        // is filled even though its row is hidden, because getCode and setPwd read its text and
        // require 11 characters.
        if (isFromSetting) {
            ViewGroup parent = (ViewGroup) activity_login_bindpwd_phoneNum.getParent();
            parent.setVisibility(View.GONE);
            String phoneNum = spUtil.getPhoneNum();
            activity_login_bindpwd_phoneNum.setText(phoneNum);
        }else {
            ViewGroup parent = (ViewGroup) activity_login_bindpwd_phoneNum.getParent();
            parent.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_login_bindpwd_back:
                finish();
                break;
            // Clears only the phone number; the code and password fields keep their text.
            case R.id.activity_login_bindpwd_clear:
                activity_login_bindpwd_phoneNum.setText("");
                break;
            case R.id.activity_login_bindpwd_code:
                getCode();
                break;
            case R.id.activity_login_bindpwd_ok:
                setPwd();
                break;
            // Toggles visibility only when the field has text. An input type of exactly
            // TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD switches to plain text with the yanjing
            // icon. Any other value, including the plain text set here, switches back to the
            // password type with yanjing01.
            case R.id.activity_login_bindpwd_eye:
                String pwdStr = activity_login_bindpwd_pwdEt.getText().toString();
                if (!TextUtils.isEmpty(pwdStr)) {
                    if (activity_login_bindpwd_pwdEt.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        activity_login_bindpwd_pwdEt.setInputType(InputType.TYPE_CLASS_TEXT);
                        activity_login_bindpwd_eyeIcon.setBackgroundResource(R.drawable.yanjing);
                    }else {
                        activity_login_bindpwd_pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        activity_login_bindpwd_eyeIcon.setBackgroundResource(R.drawable.yanjing01);
                    }
                    // Moves the cursor to the end of the text after the input type changes, so
                    // further typing is appended.
                    activity_login_bindpwd_pwdEt.setSelection(activity_login_bindpwd_pwdEt.getText().toString().length());
                }
                break;
            // Same toggle as above, applied to the confirmation field and its own icon.
            case R.id.activity_login_bindpwd_eyeConf:
                String confPwdStr = activity_login_bindpwd_pwdConfEt.getText().toString();
                if (!TextUtils.isEmpty(confPwdStr)) {
                    if (activity_login_bindpwd_pwdConfEt.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        activity_login_bindpwd_pwdConfEt.setInputType(InputType.TYPE_CLASS_TEXT);
                        activity_login_bindpwd_eyeIconConf.setBackgroundResource(R.drawable.yanjing);
                    }else {
                        activity_login_bindpwd_pwdConfEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        activity_login_bindpwd_eyeIconConf.setBackgroundResource(R.drawable.yanjing01);
                    }
                    activity_login_bindpwd_pwdConfEt.setSelection(activity_login_bindpwd_pwdConfEt.getText().toString().length());
                }
                break;
        }
    }

    //获取验证码
    private void getCode() {
        // Only the length is checked, so any 11-character string passes, for example
        // "13800000000". A string of 10 or 12 characters shows the format toast and sends nothing.
        String phoneNumStr = activity_login_bindpwd_phoneNum.getText().toString();
        if (phoneNumStr.length() != 11) {
            ToastUtil.showToast("手机号格式不正确");
            return;
        }
        // The code button stays disabled while the request runs, which blocks duplicate requests.
        // It is enabled again on a transport failure or a non-OK status.
        disabled(activity_login_bindpwd_code);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone" , phoneNumStr);
        paramsMap.put("userType" , isFromSetting ? "USERSETPASSWORD" : "FORGETPASSWORD");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userlogin/getSmsCaptcha", paramsMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
                enabled(activity_login_bindpwd_code);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // On an OK status the button is passed to TimeDown with 60 instead of being
                    // re-enabled here. The response data, converted by objToMap, then goes to
                    // HandleLogin.handleSuccess with its last two arguments null.
                    TimeDown.timeDown(activity, activity_login_bindpwd_code, 60, false);
                    HandleLogin handleLogin = new HandleLogin();
                    Map<String, Object> objectMap = objToMap(resultEntity.getData());
                    handleLogin.handleSuccess(activity,spUtil,objectMap,null,null);
                }else {
                    apiNotDone(resultEntity);
                    enabled(activity_login_bindpwd_code);
                }

            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //设置密码
    private void setPwd() {
        inputManager.hideSoftInput(100);
        String phoneNumStr = activity_login_bindpwd_phoneNum.getText().toString();
        String codeStr = activity_login_bindpwd_codeEt.getText().toString();
        // The checks run in this order: phone length, non-empty code, password length of at least
        // 6, then equality with the confirmation. The first failure shows its toast and returns
        // without a request. For example, "abc12" with a valid phone and code stops at the length
        // check, and "abc123" against "abc124" stops at the match check.
        if (phoneNumStr.length() != 11) {
            ToastUtil.showToast("手机号格式不正确");
            return;
        }
        if (codeStr.length() == 0) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        String pwdStr = activity_login_bindpwd_pwdEt.getText().toString();
        if (pwdStr.length() < 6) {
            ToastUtil.showToast("密码长度至少6位");
            return;
        }
        String confPwdStr = activity_login_bindpwd_pwdConfEt.getText().toString();
        if (!pwdStr.equals(confPwdStr)) {
            ToastUtil.showToast("两次密码输入不一致");
            return;
        }
        // Disabled before the request; among the request callbacks, only complete() enables it
        // again.
        disabled(activity_login_bindpwd_ok);
        String url = "/userlogin/forgetPassword";
        Map<String, String> paramsMap;
        // In setting mode the map from askServer.getUserId() replaces the phone parameter, and
        // code and password are put into that same returned map.
        if (isFromSetting) {
            url = "/userlogin/userSetPassword";
            paramsMap = askServer.getUserId();
        }else {
            paramsMap = new HashMap<>();
            paramsMap.put("phone" , phoneNumStr);
        }
        paramsMap.put("code" , codeStr);
        paramsMap.put("password" , pwdStr);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, paramsMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // TimeDown.skip() is called before the activity finishes. The caller receives
                    // RESULT_OK with "num" and "pwd" extras carrying the phone and password
                    // validated above.
                    TimeDown.skip();
                    ToastUtil.showToast("密码重置成功！");
                    Intent intent = new Intent();
                    intent.putExtra("num", phoneNumStr);
                    intent.putExtra("pwd", pwdStr);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
                enabled(activity_login_bindpwd_ok);
            }
        }, 0);
    }
}
