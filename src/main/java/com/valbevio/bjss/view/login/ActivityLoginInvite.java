/*
 * Checks an invite code for a phone number passed in by show() and, on an OK server status, hands
 * the response to HandleLogin to finish the login. The user must tick the agreement row and enter
 * an invite code of at least six characters after trimming. The agreement state lives in the check
 * flag and is drawn by setCheckStyle. The two links open ActivityRule with "1" or "2", and the
 * login button follows whether the code field is empty.
 */
package com.valbevio.bjss.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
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

public class ActivityLoginInvite extends BaseActivity {
    private LinearLayout activity_login_lawll;
    private TextView activity_login_lawTv;
    private BaseTextView acivity_login_type_xieyi, acivity_login_type_guiding;
    /**
     * Agreement state, false on each new instance; taps on activity_login_lawll toggle it and
     * login() reads it.
     */
    private boolean check = false;

    private RelativeLayout activity_login_pnum_back;
    private BaseEditText activity_login_innum;
    private BaseTextView activity_login_pnum_login;
    private RelativeLayout activity_login_pnum_clear;

    /**
     * Puts the phone number under "user_phone", the key login() reads back; if the activity is
     * started without this extra, login() gets null for the phone.
     */
    public static void show (Context context, String phoneNum) {
        Intent intent = new Intent(context , ActivityLoginInvite.class);
        intent.putExtra("user_phone", phoneNum);
        context.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_incode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(findViewById(R.id.activity_login_pnum_statusbar));
        activity_login_lawll = findViewById(R.id.activity_login_lawll);
        activity_login_lawTv = findViewById(R.id.activity_login_lawTv);
        acivity_login_type_xieyi = findViewById(R.id.acivity_login_type_xieyi);
        acivity_login_type_guiding = findViewById(R.id.acivity_login_type_guiding);
        activity_login_pnum_back = findViewById(R.id.activity_login_pnum_back);
        activity_login_innum = findViewById(R.id.activity_login_innum);
        activity_login_pnum_login = findViewById(R.id.activity_login_pnum_login);
        activity_login_pnum_clear = findViewById(R.id.activity_login_pnum_clear);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_login_lawll, true);
        setClickListener(acivity_login_type_xieyi, true);
        setClickListener(acivity_login_type_guiding, true);
        setClickListener(activity_login_pnum_back, true);
        setClickListener(activity_login_pnum_login, false);
        setClickListener(activity_login_pnum_clear, true);

        // Empty text disables the button through setEnabled(false) and the bg_lightgraycode_cor20
        // background; any other text sets bg_chengse_cor20 and calls enabled(). Length is not
        // checked here, so a short code still enables the button and login() rejects it.
        activity_login_innum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String innum = activity_login_innum.getText().toString();
                if (innum.equals("")) {
                    activity_login_pnum_login.setEnabled(false);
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
        // Draws the initial unticked state, since check starts false.
        setCheckStyle();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_login_lawll:
                // Each tap flips the flag and redraws the tick from it.
                check = !check;
                setCheckStyle();
                break;
            case R.id.acivity_login_type_xieyi:
                ActivityRule.show(activity ,"1");
                break;
            case R.id.acivity_login_type_guiding:
                ActivityRule.show(activity ,"2");
                break;
            case R.id.activity_login_pnum_back:
                finish();
                break;
            case R.id.activity_login_pnum_clear:
                activity_login_innum.setText("");
                break;
            case R.id.activity_login_pnum_login:
                login();
                break;
            default:
                break;
        }
    }

    /**
     * Only sets the background of activity_login_lawTv, gx when check is true and wgx otherwise;
     * callers change check first.
     */
    private void setCheckStyle() {
        if (check) {
            activity_login_lawTv.setBackgroundResource(R.mipmap.gx);
        }else {
            activity_login_lawTv.setBackgroundResource(R.mipmap.wgx);
        }
    }

    private void login() {
        inputManager.hideSoftInput(100);
        String phoneNum = getIntent().getStringExtra("user_phone");
        // The phone comes from the intent rather than from a field on this screen. The code is
        // trimmed, so " 12345 " counts as 5 characters and is rejected.
        String invilateCode = activity_login_innum.getText().toString().trim();
        // The agreement check runs before the length check, so an unticked box gets its toast even
        // when the code is also too short.
        if (!check) {
            ToastUtil.showToast("请先同意协议");
            return;
        }
        if (invilateCode.length() < 6) {
            ToastUtil.showToast("邀请码不能小于6位");
            return;
        }

        // Disabled while the request runs and enabled again on a transport failure or a non-OK
        // status. On OK it is left disabled while HandleLogin.handleSuccess takes the converted
        // response data.
        disabled(activity_login_pnum_login);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone" , phoneNum);
        paramsMap.put("inviteCode" , invilateCode);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userlogin/checkMobilePhoneAccessCode", paramsMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
                enabled(activity_login_pnum_login);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    HandleLogin handleLogin = new HandleLogin();
                    Map<String, Object> objectMap = objToMap(resultEntity.getData());
                    handleLogin.handleSuccess(activity,spUtil,objectMap,null,null);
                }else {
                    apiNotDone(resultEntity);
                    enabled(activity_login_pnum_login);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }
}
