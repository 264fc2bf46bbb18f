/*
 * Lets a user who signed in through a third-party account bind a phone number, with an optional
 * invite code. BaseActivity hooks build the screen: setView inflates the layout, initView fills
 * the view fields, and bindListener wires clicks and a text watcher, so it relies on initView
 * having run first. The code button posts the phone for an SMS captcha. The invite button opens a
 * dialog whose code is checked on the server and copied into the invite field. The confirm button
 * posts phone, code, invite code, device data and the third-party identity from the launching
 * intent, and hands the account data to HandleLogin when the bind status is "0".
 */
package com.valbevio.bjss.view.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.SystemUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.util.TimeDown;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

//手机号
//绑定手机&注册
public class ActivityLoginThirdBindPhone extends BaseActivity {

    private RelativeLayout activity_login_tbphone_back;
    private BaseEditText activity_login_tbphone_phoneNum;
    private RelativeLayout activity_login_tbphone_clear;
    private BaseEditText activity_login_tbphone_codeEt;
    private BaseTextView activity_login_tbphone_code;
    private BaseTextView activity_login_tbphone_ok;
    /**
     * Opens the invite dialog when clicked; an accepted code is stored on it as its tag.
     */
    private BaseTextView activity_login_tbphone_inviteCode;
    /**
     * Holds the invite code that save() sends, filled by a successful dialog check or by hand.
     */
    private BaseEditText activity_login_pnum_icode;
    private RelativeLayout activity_login_pnum_icode_clear;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_tbphone);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(findViewById(R.id.activity_login_tbphone_statusbar));
        activity_login_tbphone_back = findViewById(R.id.activity_login_tbphone_back);
        activity_login_tbphone_phoneNum = findViewById(R.id.activity_login_tbphone_phoneNum);
        activity_login_tbphone_clear = findViewById(R.id.activity_login_tbphone_clear);
        activity_login_tbphone_codeEt = findViewById(R.id.activity_login_tbphone_codeEt);
        activity_login_tbphone_code = findViewById(R.id.activity_login_tbphone_code);
        activity_login_tbphone_ok = findViewById(R.id.activity_login_tbphone_ok);
        activity_login_tbphone_inviteCode = findViewById(R.id.activity_login_tbphone_inviteCode);
        activity_login_pnum_icode = findViewById(R.id.activity_login_pnum_icode);
        activity_login_pnum_icode_clear = findViewById(R.id.activity_login_pnum_icode_clear);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_login_tbphone_back, true);
        setClickListener(activity_login_tbphone_code, false);
        setClickListener(activity_login_tbphone_ok, false);
        setClickListener(activity_login_tbphone_clear, true);
        setClickListener(activity_login_pnum_icode_clear, true);
        setClickListener(activity_login_tbphone_inviteCode, true);
        // One watcher is shared by the phone and code fields, so an edit to either re-evaluates
        // the confirm button from both fields' current text.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: phone "13800000000" (11 characters) with code "1234" enables the button
                // with the bg_chengse_cor20 background; a 10-character phone or an empty code
                // disables it with the gray one. Only the length is checked, not whether the
                // characters are digits.
                String codeText = activity_login_tbphone_codeEt.getText().toString();
                if (activity_login_tbphone_phoneNum.getText().length() == 11 &&
                        !TextUtils.isEmpty(codeText)) {
                    enabled(activity_login_tbphone_ok);
                    activity_login_tbphone_ok.setBackgroundResource(R.drawable.bg_chengse_cor20);
                } else {
                    activity_login_tbphone_ok.setEnabled(false);
                    activity_login_tbphone_ok.setBackgroundResource(R.drawable.bg_lightgraycode_cor20);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        activity_login_tbphone_phoneNum.addTextChangedListener(textWatcher);
        activity_login_tbphone_codeEt.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the id decides the action; unknown ids fall to default
        // and do nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_login_tbphone_back:
                finish();
                break;
            case R.id.activity_login_tbphone_code:
                getCode();
                break;
            case R.id.activity_login_tbphone_ok:
                save();
                break;
            case R.id.activity_login_tbphone_clear:
                // Clearing the phone also fires the text watcher, which disables the confirm
                // button.
                activity_login_tbphone_phoneNum.setText("");
                break;
            case R.id.activity_login_tbphone_inviteCode:
                // The invite view is passed through so checkInviteCode can tag it once the server
                // accepts the code.
                showInviteDialog(activity_login_tbphone_inviteCode);
                break;
            case R.id.activity_login_pnum_icode_clear:
                activity_login_pnum_icode.setText("");
                break;
            default:
                break;
        }
    }

    private void showInviteDialog(final TextView textView) {
        // The listener wires the inflated dialog's views: cancel hides the keyboard and dismisses,
        // and confirm starts a server check.
        DiyDialog.show(activity, R.layout.dialog_add_invitecode, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(final View view, final DiyDialog diyDialog) {
                final BaseEditText dialog_add_ic_et = view.findViewById(R.id.dialog_add_ic_et);
                BaseTextView cancelView = view.findViewById(R.id.dialog_add_ic_cancel);
                final BaseTextView dialog_add_ic_ok = view.findViewById(R.id.dialog_add_ic_ok);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                        diyDialog.dismiss();
                    }
                });

                dialog_add_ic_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read when confirm is clicked, so the code checked is the
                        // text at that moment.
                        checkInviteCode(textView, dialog_add_ic_et.getText().toString(), dialog_add_ic_ok, diyDialog);
                    }
                });
            }
        }, true);
    }

    private void checkInviteCode(final TextView textView, final String inviteCode, final View okView, final DiyDialog diyDialog) {
        inputManager.hideSoftInputInDialog(diyDialog.getDialog());
        // Codes shorter than 6 characters are rejected before okView is disabled, so this early return
        // needs no re-enable.
        if (inviteCode.length() < 6) {
            ToastUtil.showToast("邀请码不能小于6位");
            return;
        }

        // The confirm button stays disabled while the request runs and is re-enabled in
        // complete().
        disabled(okView);
        Map<String, Object> checkMap = new HashMap<>();
        checkMap.put("inviteCode", inviteCode);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/inviteCode/checkInviteCode",
                checkMap, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object msg) {
                        // The cast relies on success() delivering an ApiResultEntity.
                        ApiResultEntity checkEntity = (ApiResultEntity) msg;
                        if (checkEntity.getStatus() == AskServer.OK) {
                            // An accepted code is kept as the view's tag, not as its text, and put
                            // in the invite field that save() sends. The dialog closes only on
                            // status 200.
                            textView.setTag(inviteCode);
                            activity_login_pnum_icode.setText(inviteCode);
                            new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                            diyDialog.dismiss();
                        } else {
                            // On any other status the dialog stays open, so the user can edit the
                            // code and retry.
                            apiNotDone(checkEntity);
                        }
                    }

                    @Override
                    public void complete() {
                        enabled(okView);
                    }
                }, 0);
    }

    private void getCode() {
        final String phoneNum = activity_login_tbphone_phoneNum.getText().toString();
        // This is the same 11-character rule the watcher uses; a 10-character entry shows a toast
        // and sends nothing.
        if (phoneNum.length() != 11) {
            ToastUtil.showToast("手机号格式不正确");
            return;
        }

        // complete() is empty here, so each failure path re-enables the button itself. On status
        // OK the button goes to TimeDown.timeDown with 60 instead.
        disabled(activity_login_tbphone_code);
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phoneNum);
        // A fixed userType marks the captcha request as a third-party bind.
        map.put("userType", "THIRDPARTYBINDMOBILE");

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro +
                        "/userlogin/getSmsCaptcha",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                        enabled(activity_login_tbphone_code);
                    }

                    @Override
                    public void success(Object msg) {

                        ApiResultEntity entity = (ApiResultEntity) msg;
                        if (entity.getStatus() == AskServer.OK) {
                            TimeDown.timeDown(activity, activity_login_tbphone_code, 60, false);
                        } else {
                            apiNotDone(entity);
                            enabled(activity_login_tbphone_code);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    private void save() {
        inputManager.hideSoftInput(100);
        final String num = activity_login_tbphone_phoneNum.getText().toString();
        String code = activity_login_tbphone_codeEt.getText().toString();
        // Only the invite code is trimmed. With no code entered, an empty string is still sent
        // under "inviteCode".
        String inviteCode = activity_login_pnum_icode.getText().toString().trim();
        // The watcher's checks are repeated here, so the request is validated again at click time
        // before anything is sent.
        if (num.length() != 11) {
            ToastUtil.showToast("手机号格式不正确");
            return;
        }
        if (code.length() == 0) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        // The confirm button is re-enabled only on failure paths; after a successful bind it stays
        // disabled.
        disabled(activity_login_tbphone_ok);
        Map<String, Object> map = new HashMap<>();
        map.put("phone", num);
        map.put("code", code);
        map.put("inviteCode", inviteCode);
        // Concatenating with "" turns a missing intent extra into the string "null", so these
        // three keys are never null.
        map.put("name", "" + getIntent().getStringExtra("nickName"));
        map.put("quickLoginType", "" + getIntent().getStringExtra("quickLoginType"));
        map.put("quickLoginId", "" + getIntent().getStringExtra("quickLoginId"));
        map.put("model", SystemUtil.getDeviceInfo());
        map.put("appversion", SystemUtil.getAppVersionCode(activity));
        map.put("mobileversion", SystemUtil.getSystemVersion());
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro +
                        "/userlogin/newThirdPartyBindMobile",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                        enabled(activity_login_tbphone_ok);
                    }

                    @Override
                    public void success(Object msg) {
                        ApiResultEntity entity = (ApiResultEntity) msg;
                        if (entity.getStatus() == AskServer.OK) {
                            TimeDown.skip();
                            // If the data can't be turned into a map, the button is re-enabled and
                            // the method stops without a toast.
                            Map map = objToMap(entity.getData());
                            if (map == null) {
                                enabled(activity_login_tbphone_ok);
                                return;
                            }
                            // The "" + prefix makes a numeric 0 and a string "0" both match. A
                            // missing key becomes "null" and takes the else branch.
                            if (("" + map.get("bindstatus")).equals("0")) {
                                Map<String, Object> dataMap = new HashMap<>();
                                dataMap.put("phone", num);
                                // String-converted values become "null" when absent. The response
                                // key nickName is stored as nickname.
                                dataMap.put("headphoto", "" + map.get("headphoto"));
                                dataMap.put("userId", "" + map.get("userId"));
                                dataMap.put("token", "" + map.get("token"));
                                dataMap.put("nickname", "" + map.get("nickName"));
                                dataMap.put("bcl", "" + map.get("bcl"));
                                // These four flags are passed as raw objects, so a missing key
                                // leaves null in dataMap.
                                dataMap.put("updateDefaultStatus", map.get("updateDefaultStatus"));
                                dataMap.put("regFollowTopicStatus", map.get("regFollowTopicStatus"));
                                dataMap.put("popSystemNoteStatus", map.get("popSystemNoteStatus"));
                                dataMap.put("sysNoteCreativeId", map.get("sysNoteCreativeId"));
                                // The login is finished from the values collected in dataMap, with
                                // the last two arguments null.
                                new HandleLogin().handleSuccess(activity, spUtil, dataMap, null, null);
                            } else {
                                // Any other bind status shows the server's message and lets the
                                // user try again.
                                ToastUtil.showToast(entity.getMsg());
                                enabled(activity_login_tbphone_ok);
                            }
                        } else {
                            // A non-OK status re-enables the button before apiNotDone handles the
                            // entity.
                            enabled(activity_login_tbphone_ok);
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }
}
