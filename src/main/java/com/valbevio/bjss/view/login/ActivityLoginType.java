/*
 * Shows the login-method chooser over an auto-scrolling background, and runs a one-time consent
 * dialog before anything else. On start, initData shows the agreement dialog unless "agreeUseRule"
 * is already stored. Once consent exists, aKeyLogin asks NumIdenHelper whether one-key login is
 * supported and closes this screen if it is. The phone, password and invite-code entries open
 * their own activities. The WEIXIN, SINA and QQ buttons first require the in-page consent box
 * (check). They then authenticate through UMShareUtil, post the returned uid and name to the
 * server, and pass a successful response to HandleLogin.
 */
package com.valbevio.bjss.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.app.App;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.numiden.NumIdenHelper;
import com.valbevio.bjss.scrollbg.AdapterScrollBG;
import com.valbevio.bjss.scrollbg.AutoScrollView;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.view.rule.RuleContent;
import com.valbevio.bjss.widget.BaseTextView;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umshare.share.UMShareUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityLoginType extends BaseActivity {

    private BaseTextView                    acivity_login_type_phonenum;
    private BaseTextView                    acivity_login_type_inviteCodelogin;
    private BaseTextView                    acivity_login_type_phonelogin;
    private BaseTextView                    acivity_login_type_pwdlogin;
    private LinearLayout                    acivity_login_type_pwdlogin2;
    private LinearLayout                    activity_login_lawll;
    private TextView                        activity_login_lawTv;
    private LinearLayout                    acivity_login_type_wx;
    private LinearLayout                    acivity_login_type_wb;
    private LinearLayout                    acivity_login_type_qq;
    private LinearLayout                    acivity_login_type_pwd;
    private BaseTextView                    acivity_login_type_xieyi;
    private BaseTextView                    acivity_login_type_guiding;
    private AutoScrollView                  autoScrollView;
    private UMShareUtil                     umShareUtil;
    /**
     * In-page consent flag toggled by activity_login_lawll. Only the three third-party buttons
     * check it. It starts false on every creation and is not saved, so the box must be ticked
     * again after the activity is recreated.
     */
    private boolean                         check   =false;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_type);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        acivity_login_type_phonenum = findViewById(R.id.acivity_login_type_phonenum);
        acivity_login_type_inviteCodelogin = findViewById(R.id.acivity_login_type_inviteCodelogin);
        acivity_login_type_phonelogin = findViewById(R.id.acivity_login_type_phonelogin);
        acivity_login_type_pwdlogin = findViewById(R.id.acivity_login_type_pwdlogin);
        acivity_login_type_pwdlogin2 = findViewById(R.id.acivity_login_type_pwdlogin2);
        activity_login_lawll = findViewById(R.id.activity_login_lawll);
        activity_login_lawTv = findViewById(R.id.activity_login_lawTv);
        acivity_login_type_wx = findViewById(R.id.acivity_login_type_wx);
        acivity_login_type_wb = findViewById(R.id.acivity_login_type_wb);
        acivity_login_type_qq = findViewById(R.id.acivity_login_type_qq);
        acivity_login_type_xieyi = findViewById(R.id.acivity_login_type_xieyi);
        acivity_login_type_guiding = findViewById(R.id.acivity_login_type_guiding);
        autoScrollView = findViewById(R.id.activity_login_type_autoscrollview);

        // Deferred with post so that autoScrollView.getHeight() returns the measured height;
        // before the first layout pass it would be 0, and the adapter would be built for a
        // zero-height view.
        autoScrollView.post(new Runnable() {
            @Override
            public void run() {
                autoScrollView.start(ActivityLoginType.this, new AdapterScrollBG(activity, autoScrollView.getHeight()));
            }
        });
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(acivity_login_type_inviteCodelogin, true);
        setClickListener(acivity_login_type_phonelogin, true);
        setClickListener(acivity_login_type_pwdlogin, true);
        setClickListener(acivity_login_type_pwdlogin2, true);
        setClickListener(acivity_login_type_pwd, true);
        setClickListener(acivity_login_type_wx, false);
        setClickListener(acivity_login_type_wb, false);
        setClickListener(acivity_login_type_qq, false);
        setClickListener(acivity_login_type_xieyi, true);
        setClickListener(acivity_login_type_guiding, true);
        setClickListener(activity_login_lawll,true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        umShareUtil = new UMShareUtil();
        showXieYiDialog();
    }

    /**
     * Runs NumIdenHelper's support check (arguments 2 and true as given). If one-key login is
     * supported, this screen finishes and that helper's flow takes over. Otherwise the user stays
     * here to pick a method.
     */
    private void aKeyLogin() {
        NumIdenHelper.getInstance().checkSupport(this, 2, true, new NumIdenHelper.CheckSupportListener() {
            @Override
            public void result(boolean isSupported) {
                L.i("支持" + isSupported);
                if (isSupported) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The three social cases return early with a toast asking the user to agree first, so
        // thirdLogin is never reached while check is false.
        switch (v.getId()) {
            case R.id.acivity_login_type_wx:
                if(!check){
                    ToastUtil.showToast("请先同意协议");
                    return;
                }
                thirdLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.acivity_login_type_wb:
                if(!check){
                    ToastUtil.showToast("请先同意协议");
                    return;
                }
                thirdLogin(SHARE_MEDIA.SINA);
                break;
            case R.id.acivity_login_type_qq:
                if(!check){
                    ToastUtil.showToast("请先同意协议");
                    return;
                }
                thirdLogin(SHARE_MEDIA.QQ);
                break;
            // The phone-login and both password-login entries all open ActivityLoginPwd.
            case R.id.acivity_login_type_phonelogin:
                startActivity(ActivityLoginPwd.class, false);
                break;
            case R.id.acivity_login_type_guiding:
                ActivityRule.show(activity,"2");
                break;
            case R.id.acivity_login_type_pwdlogin:
            case R.id.acivity_login_type_pwdlogin2:
                startActivity(ActivityLoginPwd.class, false);
                break;
            case R.id.acivity_login_type_inviteCodelogin:
                startActivity(ActivityLoginInviteCode.class, false);
                break;
            case R.id.acivity_login_type_xieyi:
                ActivityRule.show(activity,"1");
                break;
            case R.id.activity_login_lawll:
                // Each tap flips the flag, and setCheckStyle redraws the box to match, so the
                // picture always reflects check.
                check=!check;
                setCheckStyle();
                break;
        }
    }

    /**
     * Shows mipmap gx when consent is ticked and wgx when it is not.
     */
    private void setCheckStyle(){
        if(check){
            activity_login_lawTv.setBackgroundResource(R.mipmap.gx);
        }else{
            activity_login_lawTv.setBackgroundResource(R.mipmap.wgx);
        }
    }

    private void showXieYiDialog() {
        // A stored agreement skips the dialog and goes straight to the one-key check, the same
        // path the ok button takes.
        if (spUtil.getValue("agreeUseRule", false)) {
            aKeyLogin();
        } else {
            DiyDialog.show(this, R.layout.dialog_2xieyi, new DiyDialog.OnGetViewListener() {
                @Override
                public void getView(View view, DiyDialog diyDialog) {
                    BaseTextView no = view.findViewById(R.id.dialog_2xieyi_no);
                    BaseTextView ok = view.findViewById(R.id.dialog_2xieyi_ok);
                    BaseTextView content = view.findViewById(R.id.dialog_2xieyi_content);
                    BaseTextView xieyi = view.findViewById(R.id.dialog_2xieyi_xieyi);
                    BaseTextView guiding = view.findViewById(R.id.dialog_2xieyi_guiding);
                    BaseTextView xieyiName = view.findViewById(R.id.tv_xieyi_name);
                    xieyiName.setText("隐私政策");
                    content.setText(RuleContent.getInstance().getUseHuaWei());

                    xieyi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityRule.show(activity, "1");
                        }
                    });
                    guiding.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityRule.show(activity,"5");
                        }
                    });
                    // Order matters here. The agreement is persisted first, so later launches
                    // (here and in ActivityLogo.goTo) skip the dialog. Umeng analytics is
                    // initialised only at this point, after consent, and then the one-key check
                    // runs.
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            diyDialog.dismiss();
                            spUtil.setValue("agreeUseRule", true);
                            UMConfigure.init(App.getInstance(), "YOUR_UMENG_APP_KEY", "umeng",
                                    UMConfigure.DEVICE_TYPE_PHONE, "");
                            aKeyLogin();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Refusing the agreement closes every activity instead of leaving the
                            // user on this screen.
                            diyDialog.dismiss();
                            finishAllActivity();
                        }
                    });
                }
            }, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI. This is how the UMAuthListener passed in thirdLogin
        // receives its callback after the platform's authorisation screen returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The button for the chosen platform is disabled for the whole attempt, which blocks repeat
     * taps. Cancel, error, a server failure or a non-OK status re-enable it. A successful login
     * leaves it disabled while HandleLogin navigates onward.
     */
    private void thirdLogin(SHARE_MEDIA share_media) {
        disableThird(share_media);
        umShareUtil.thirdLogin(activity, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA media, int i, Map<String, String> map) {
                // Authorisation succeeded, and map holds the platform's user fields. The button
                // stays disabled until the server call settles.
                onGetThirdInfo(media, map);
            }

            @Override
            public void onError(SHARE_MEDIA media, int i, Throwable throwable) {
                enableThird(share_media);
                ToastUtil.showToast("登录出错" + throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int i) {
                enableThird(share_media);
                ToastUtil.showToast("登录取消");
            }
        });
    }

    /**
     * Compares by getName(). Any media other than the three handled ones changes nothing.
     */
    private void disableThird(SHARE_MEDIA share_media) {
        if (share_media.getName().equals(SHARE_MEDIA.WEIXIN.getName())) {//微信登录
            disabled(acivity_login_type_wx);
        } else if (share_media.getName().equals(SHARE_MEDIA.SINA.getName())) {//微博登录
            disabled(acivity_login_type_wb);
        } else if (share_media.getName().equals(SHARE_MEDIA.QQ.getName())) {//qq登录
            disabled(acivity_login_type_qq);
        }
    }

    private void enableThird(SHARE_MEDIA share_media) {
        if (share_media.getName().equals(SHARE_MEDIA.WEIXIN.getName())) {//微信登录
            enabled(acivity_login_type_wx);
        } else if (share_media.getName().equals(SHARE_MEDIA.SINA.getName())) {//微博登录
            enabled(acivity_login_type_wb);
        } else if (share_media.getName().equals(SHARE_MEDIA.QQ.getName())) {//qq登录
            enabled(acivity_login_type_qq);
        }
    }

    /**
     * Converts the media to the server's numeric code, for example SINA → 1, with -1 for anything
     * else. It then forwards uid and name. Concatenating with "" turns a missing key into the text
     * "null" rather than a null reference.
     */
    private void onGetThirdInfo(SHARE_MEDIA share_media, Map<String, String> map) {
        // 0 微信, 1 微博, 2 qq
        int quickLoginType = share_media.getName().equals(SHARE_MEDIA.WEIXIN.getName()) ? 0 :
                share_media.getName().equals(SHARE_MEDIA.SINA.getName()) ? 1 :
                        share_media.getName().equals(SHARE_MEDIA.QQ.getName()) ? 2 : -1;
        thirdLogin(quickLoginType, "" + map.get("uid"), "" + map.get("name"));
    }

    /**
     * The numeric code is turned back into a SHARE_MEDIA here, so the failure paths can re-enable
     * the matching button.
     */
    private void thirdLogin(int quickLoginType, String quickLoginId, String nickName) {
        SHARE_MEDIA finalShareMedia;
        switch (quickLoginType) {
            case 0:
                finalShareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case 1:
                finalShareMedia = SHARE_MEDIA.SINA;
                break;
            case 2:
                finalShareMedia = SHARE_MEDIA.QQ;
                break;
            default:
                finalShareMedia = null;
                break;
        }

        // Request body for the server: quickLoginType as an int, and the platform id and nickname
        // as strings.
        Map map = new HashMap();
        map.put("quickLoginType", quickLoginType);
        map.put("quickLoginId", quickLoginId);
        map.put("name", nickName);
        // POSTs to url_pro + "/userlogin/newThirdPartyLogin". The result comes back through
        // OnResult.fail or success.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userlogin/newThirdPartyLogin", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
                enableThird(finalShareMedia);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity entity = (ApiResultEntity) o;
                if (entity.getStatus() == AskServer.OK) {

                    // The server data is converted to a map. A null result is replaced by an empty
                    // map so the nickname can still be added, because HandleLogin reads "nickName"
                    // both for the bind-phone extras and for storage.
                    Map dataTemp = objToMap(entity.getData());
                    if (dataTemp == null) {
                        dataTemp = new HashMap();
                    }
                    dataTemp.put("nickName", nickName);
                    HandleLogin handleLogin = new HandleLogin();
                    // Both ids are passed as strings, for example quickLoginType 2 becomes "2".
                    // HandleLogin forwards them unchanged to ActivityLoginThirdBindPhone if the
                    // account has no phone.
                    handleLogin.handleSuccess(activity, spUtil, dataTemp, "" + quickLoginType, "" + quickLoginId);
                } else {
                    // A reply with a non-OK status is reported through apiNotDone, and the button
                    // is re-enabled so the user can try again.
                    apiNotDone(entity);
                    enableThird(finalShareMedia);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the background scroller started in initView and releases the UMShareUtil created
        // in initData.
        autoScrollView.stop();
        umShareUtil.release(activity);
    }

}
