/*
 * Second step of account cancellation: shows the masked stored phone number, requests an SMS code
 * for it, and posts the code with the text from the previous screen to the cancellation endpoint.
 * getCode and submit are independent of each other. submit needs only a non-empty code field, and
 * a successful response closes the screen.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.View;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.base.anno.Aiv;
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

public class ActivityZhuXiaoSubmit extends BaseActivity {
    @Aiv(R.id.activity_zhuxiao_start_phone)
    private BaseTextView activity_zhuxiao_start_phone;
    @Aiv(R.id.activity_zhuxiao_start_code)
    private BaseEditText activity_zhuxiao_start_code;
    @Aiv(value = R.id.activity_zhuxiao_start_getCode, isClickable = true)
    private BaseTextView activity_zhuxiao_start_getCode;
    @Aiv(value = R.id.activity_zhuxiao_start_submit, isClickable = true)
    private BaseTextView activity_zhuxiao_start_submit;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhuxiao_submit);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("注销账号", null, null);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();
        String phoneNum = spUtil.getPhoneNum();
        // A number that is not 11 characters is simply not shown; unlike the payment password
        // screen, no toast appears.
        if (phoneNum.length() == 11) {
            activity_zhuxiao_start_phone.setTag("" + phoneNum);
            // Same masking as on the payment password screen: "12345678901" shows as
            // "123****8901".
            String phoneNumStr = phoneNum.substring(0, 3) + "****" + phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
            activity_zhuxiao_start_phone.setText(phoneNumStr);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_zhuxiao_start_getCode:
                getCode();
                break;
            case R.id.activity_zhuxiao_start_submit:
                submit();
                break;
        }
    }

    private void getCode() {
        // Reads the stored number directly rather than the view's tag, and returns silently when
        // it is not 11 characters.
        String phone = spUtil.getPhoneNum();
        if (phone.length() != 11) {
            return;
        }
        // Differs from the payment password screen's captcha request only in the userType value.
        Map map = new HashMap<>();
        map.put("phone", phone);
        map.put("userType", "WRITTENOFFACCOUNT");
        askServer.request_content(activity,
                "POST_CONTENT",
                "api",
                AskServer.url_pro + "/userlogin/getSmsCaptcha",
                map,
                null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ActivityZhuXiaoSubmit.this.onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object object) {
                        final ApiResultEntity entity = (ApiResultEntity) object;
                        if (entity.getStatus() == AskServer.OK) {
                            // The button is not disabled before the request; it goes to
                            // TimeDown.timeDown with 60 only after an OK status, so taps before
                            // that each send a request.
                            TimeDown.timeDown(activity, activity_zhuxiao_start_getCode, 60, false);
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                },
                0);
    }

    private void submit() {
        String code = activity_zhuxiao_start_code.getText().toString();
        if (StringUtil.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        Map map = new HashMap<>();
        // A missing "content" extra is sent as the string "null" because of the concatenation,
        // while an empty text is sent as "".
        map.put("writtenOffDescr", "" + getIntent().getStringExtra("content"));
        // No phone number goes in this body, only the description and the captcha code.
        map.put("captchaCode", code);
        askServer.request_content(activity,
                "POST_CONTENT",
                "api",
                AskServer.url_pro + "/writtenoff/writtenOffAccount",
                map,
                null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ActivityZhuXiaoSubmit.this.onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object object) {
                        final ApiResultEntity entity = (ApiResultEntity) object;
                        // Success only shows the server message and finishes; no result is
                        // returned to a caller.
                        if (entity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(entity.getMsg());
                            finish();
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                },
                0);
    }
}
