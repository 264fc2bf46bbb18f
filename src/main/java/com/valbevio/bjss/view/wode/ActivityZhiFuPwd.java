/*
 * Lets the user set or change a payment password after SMS verification, on one screen whose mode
 * comes from the "type" extra ("0" to set, "1" to edit) given by showSetPwd or showEditPwd.
 * initData masks the stored phone number and keeps the full number as the phone view's tag, which
 * getCode later reads. getCode posts that number to the SMS captcha endpoint. setPwd checks the
 * code and both password fields, then posts them with the user id map to the payment password
 * endpoint. The confirm button is enabled only while the code field has text, and a successful
 * save returns RESULT_OK to the caller before finishing.
 */
package com.valbevio.bjss.view.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.TimeDown;
import com.valbevio.bjss.view.login.HandleLogin;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityZhiFuPwd extends BaseActivity {
    private BaseTextView activity_zhifu_pwd_title;
    private RelativeLayout activity_zhifu_pwd_back;
    private BaseTextView activity_zhifu_pwd_code;
    private BaseTextView activity_zhifu_pwd_phoneNum;
    private BaseEditText activity_zhifu_pwd_codeEt;
    private BaseTextView activity_zhifu_pwd_ok;
    private BaseEditText activity_zhifu_pwd_pwdEt;
    private RelativeLayout activity_zhifu_pwd_eye;
    private BaseTextView activity_zhifu_pwd_eyeIcon;
    private BaseEditText activity_zhifu_pwd_pwdConfEt;
    private RelativeLayout activity_zhifu_pwd_eyeConf;
    private BaseTextView activity_zhifu_pwd_eyeIconConf;

    /**
     * Mode from the launching intent; it stays "" until setFieldData runs.
     */
    private String type = "";

    /**
     * Opens in set mode for a result; after a successful save the caller gets RESULT_OK under
     * requsetCode.
     */
    public static void showSetPwd(Activity activity, int requsetCode) {
        Intent intent = new Intent(activity, ActivityZhiFuPwd.class);
        intent.putExtra("type", "0");
        activity.startActivityForResult(intent, requsetCode);
    }

    /**
     * Same as showSetPwd but in edit mode, which changes only the title and hints shown.
     */
    public static void showEditPwd(Activity activity, int requsetCode) {
        Intent intent = new Intent(activity, ActivityZhiFuPwd.class);
        intent.putExtra("type", "1");
        activity.startActivityForResult(intent, requsetCode);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhifu_pwd);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(findViewById(R.id.activity_zhifu_pwd_statusbar));
        activity_zhifu_pwd_title = findViewById(R.id.activity_zhifu_pwd_title);
        activity_zhifu_pwd_back = findViewById(R.id.activity_zhifu_pwd_back);
        activity_zhifu_pwd_code = findViewById(R.id.activity_zhifu_pwd_code);
        activity_zhifu_pwd_phoneNum = findViewById(R.id.activity_zhifu_pwd_phoneNum);
        activity_zhifu_pwd_codeEt = findViewById(R.id.activity_zhifu_pwd_codeEt);
        activity_zhifu_pwd_ok = findViewById(R.id.activity_zhifu_pwd_ok);
        activity_zhifu_pwd_pwdEt = findViewById(R.id.activity_zhifu_pwd_pwdEt);
        activity_zhifu_pwd_eye = findViewById(R.id.activity_zhifu_pwd_eye);
        activity_zhifu_pwd_eyeIcon = findViewById(R.id.activity_zhifu_pwd_eyeIcon);
        activity_zhifu_pwd_pwdConfEt = findViewById(R.id.activity_zhifu_pwd_pwdConfEt);
        activity_zhifu_pwd_eyeConf = findViewById(R.id.activity_zhifu_pwd_eyeConf);
        activity_zhifu_pwd_eyeIconConf = findViewById(R.id.activity_zhifu_pwd_eyeIconConf);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_zhifu_pwd_back, true);
        setClickListener(activity_zhifu_pwd_code, false);
        setClickListener(activity_zhifu_pwd_ok, false);
        setClickListener(activity_zhifu_pwd_eye, true);
        setClickListener(activity_zhifu_pwd_eyeConf, true);
        // The confirm button depends on the verification code field alone; the password fields are
        // checked later in setPwd.
        activity_zhifu_pwd_codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s, so the button follows the whole current
                // text: typing "1" enables it, deleting back to "" disables it.
                if (activity_zhifu_pwd_codeEt.getText().toString().equals("")) {
                    disabled(activity_zhifu_pwd_ok);
                } else {
                    enabled(activity_zhifu_pwd_ok);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Concatenation turns a missing extra into the string "null", so type is never null; in
        // that case it matches neither "0" nor "1" and the layout's own title and hints stay.
        type = "" + getIntent().getStringExtra("type");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String phoneNum = spUtil.getPhoneNum();
        // Only an 11-character number is masked and stored as the tag; otherwise the tag stays
        // unset and getCode rejects the request.
        if (phoneNum.length() == 11) {
            activity_zhifu_pwd_phoneNum.setTag("" + phoneNum);
            // Keeps the first three and last four characters, e.g. "12345678901" becomes
            // "123****8901".
            String phoneNumStr = phoneNum.substring(0, 3) + "****" + phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
            activity_zhifu_pwd_phoneNum.setText(phoneNumStr);
        } else {
            ToastUtil.showToast("参数错误");
        }
        // The mode changes only texts; setPwd posts to the same endpoint either way.
        if (type.equals("0")) {
            activity_zhifu_pwd_pwdEt.setHint("请输入6位数字密码");
            activity_zhifu_pwd_pwdConfEt.setHint("请再次输入密码");
            activity_zhifu_pwd_title.setText("设置支付密码");
        } else if (type.equals("1")) {
            activity_zhifu_pwd_pwdEt.setHint("请输入6位数字新密码");
            activity_zhifu_pwd_pwdConfEt.setHint("请再次输入新密码");
            activity_zhifu_pwd_title.setText("修改支付密码");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_zhifu_pwd_back:
                finish();
                break;
            case R.id.activity_zhifu_pwd_code:
                getCode();
                break;
            case R.id.activity_zhifu_pwd_eye:
                // Taps are ignored while the field is empty.
                if (!TextUtils.isEmpty(activity_zhifu_pwd_pwdEt.getText().toString())) {
                    // Only this exact flag combination counts as masked; any other input type,
                    // including the one the field starts with, is switched to masked on the first
                    // tap.
                    if (activity_zhifu_pwd_pwdEt.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                        activity_zhifu_pwd_pwdEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                        activity_zhifu_pwd_eyeIcon.setBackgroundResource(R.drawable.yanjing);
                    } else {
                        activity_zhifu_pwd_pwdEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                        activity_zhifu_pwd_eyeIcon.setBackgroundResource(R.drawable.yanjing01);
                    }
                    // Puts the cursor back at the end of the text after the input type change.
                    activity_zhifu_pwd_pwdEt.setSelection(activity_zhifu_pwd_pwdEt.getText().toString().length());
                }
                break;
            // Same toggle as above, for the confirmation field and its icon.
            case R.id.activity_zhifu_pwd_eyeConf:
                if (!TextUtils.isEmpty(activity_zhifu_pwd_pwdConfEt.getText().toString())) {
                    if (activity_zhifu_pwd_pwdConfEt.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                        activity_zhifu_pwd_pwdConfEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                        activity_zhifu_pwd_eyeIconConf.setBackgroundResource(R.drawable.yanjing);
                    } else {
                        activity_zhifu_pwd_pwdConfEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                        activity_zhifu_pwd_eyeIconConf.setBackgroundResource(R.drawable.yanjing01);
                    }
                    activity_zhifu_pwd_pwdConfEt.setSelection(activity_zhifu_pwd_pwdConfEt.getText().toString().length());
                }
                break;
            case R.id.activity_zhifu_pwd_ok:
                setPwd();
                break;
        }
    }

    private void getCode() {
        // An unset tag yields "null" (length 4), so a number that failed the check in initData is
        // rejected here.
        String phone = "" + activity_zhifu_pwd_phoneNum.getTag();
        if (phone.length() != 11) {
            ToastUtil.showToast("手机号格式不正确");
            return;
        }
        // Disabled before the request so repeated taps can't send several SMS requests; it is
        // re-enabled on network failure or on a non-OK status.
        disabled(activity_zhifu_pwd_code);
        Map map = new HashMap<>();
        map.put("phone", phone);
        map.put("userType", "SETUPCYBERPAYPWD");
        askServer.request_content(activity,
                "POST_CONTENT",
                "api",
                AskServer.url_pro + "/userlogin/getSmsCaptcha",
                map,
                null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ActivityZhiFuPwd.this.onFailer(call, e, response);
                        enabled(activity_zhifu_pwd_code);
                    }

                    @Override
                    public void success(Object object) {
                        final ApiResultEntity entity = (ApiResultEntity) object;
                        if (entity.getStatus() == AskServer.OK) {
                            // On an OK status the button is not re-enabled here; TimeDown.timeDown
                            // receives it with 60 instead.
                            TimeDown.timeDown(activity, activity_zhifu_pwd_code, 60, false);
                            // The response data is turned into a map with objToMap and passed to
                            // HandleLogin.handleSuccess along with the stored preferences, with
                            // the last two arguments null.
                            new HandleLogin().handleSuccess(
                                    activity,
                                    spUtil,
                                    objToMap(entity.getData()),
                                    null,
                                    null);
                        } else {
                            apiNotDone(entity);
                            enabled(activity_zhifu_pwd_code);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                },
                0);
    }

    /**
     * Validates in order (code present, password exactly 6 characters, confirmation equal) and
     * stops at the first failure with a toast, so only one message shows per tap.
     */
    private void setPwd() {
        inputManager.hideSoftInput(100);
        String phone = "" + activity_zhifu_pwd_phoneNum.getTag();
        String code = activity_zhifu_pwd_codeEt.getText().toString();
        if (code.length() == 0) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        String pwd = activity_zhifu_pwd_pwdEt.getText().toString();
        // Only the length is checked here, not whether the characters are digits.
        if (pwd.length() != 6) {
            ToastUtil.showToast("密码长度为6位");
            return;
        }
        String pwdConf = activity_zhifu_pwd_pwdConfEt.getText().toString();
        if (!pwd.equals(pwdConf)) {
            ToastUtil.showToast("两次密码输入不一致");
            return;
        }
        // Stays disabled while the request runs; complete() re-enables it, and fail() leaves that
        // to complete().
        disabled(activity_zhifu_pwd_ok);
        // The user id map from askServer is the base of the request body, and code and cyberPwd
        // are added to it.
        Map map = askServer.getUserId();
        if (type.equals("0")) {
            //设置密码
        } else if (type.equals("1")) {
            //修改密码
        }
        map.put("code", code);
        map.put("cyberPwd", pwd);
        askServer.request_content(activity,
                "POST_CONTENT",
                "api",
                AskServer.url_pro + "/cyberPay/setUpCyberPayPwd",
                map,
                null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ActivityZhiFuPwd.this.onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object object) {
                        final ApiResultEntity entity = (ApiResultEntity) object;
                        if (entity.getStatus() == AskServer.OK) {
                            // Calls TimeDown.skip before the screen closes.
                            TimeDown.skip();
                            ToastUtil.showToast(entity.getMsg());
                            Intent intent = new Intent();
                            // The intent is empty; the caller learns of success only through
                            // RESULT_OK.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {
                        enabled(activity_zhifu_pwd_ok);
                    }
                },
                0);
    }
}
