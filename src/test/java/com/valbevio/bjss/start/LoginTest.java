/*
 * Runs the login and onboarding screens end to end: SMS code, password, invite code, forgotten
 * password and third-party binding, along with the agreement dialog and the topic picker. Each
 * test seeds or reads the server, types and clicks by view id, and follows the activities each
 * screen starts until it reaches the expected one. Success is checked on the server's user record
 * and on the values SPUtil saved locally. Failure cases assert the toast text, that the login
 * button is enabled again, and that no further activity was started.
 */
package com.valbevio.bjss.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.login.ActivityChooseFriends;
import com.valbevio.bjss.view.login.ActivityCompleteUserInfo;
import com.valbevio.bjss.view.login.ActivityLoginInviteCode;
import com.valbevio.bjss.view.login.ActivityLoginBindPwd;
import com.valbevio.bjss.view.login.ActivityLoginPwd;
import com.valbevio.bjss.view.login.ActivityLoginThirdBindPhone;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.view.rule.RuleContent;
import com.valbevio.bjss.view.login.ActivityLoginType;
import com.valbevio.bjss.view.wode.ActivityEditInfo;
import com.valbevio.bjss.view.wode.ActivityHope;
import com.valbevio.bjss.view.search.ActivitySearch;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.tribes.HomePageSearchShareTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Login screens (view.login) against the backend stand-in. */
public class LoginTest extends StartBase {

    @Test
    public void smsLoginOfANewUserGoesThroughOnboardingToHome() {
        // A tribe is seeded so the topic picker at the end of onboarding has one to show; the
        // topic 读书 asserted there is not seeded here.
        server.put("tribe", Map.of("groupName", "摄影部落"));
        ActivityLoginType type = start(ActivityLoginType.class, new Intent());
        // The agreement dialog comes up on the login-type screen at start and is accepted before
        // any other button.
        click(dialog(type), R.id.dialog_2xieyi_ok);
        click(type, R.id.acivity_login_type_inviteCodelogin);
        ActivityLoginInviteCode login = next(type, ActivityLoginInviteCode.class);
        type(login, R.id.activity_login_pnum_phoneNum, "13900000001");
        click(login, R.id.activity_login_pnum_code);
        idleUntil(() -> server.lastSmsCode("13900000001") != null);
        // The code is read back from the last SMS the server recorded for this phone, so the test
        // never fixes its value.
        type(login, R.id.activity_login_pnum_codeEt, server.lastSmsCode("13900000001"));
        // This click ticks the agreement; the password test below shows that login is refused
        // until it is ticked.
        click(login, R.id.activity_login_lawll);
        click(login, R.id.activity_login_pnum_login);
        waitForStart(login);

        ActivityCompleteUserInfo info = next(login, ActivityCompleteUserInfo.class);
        // View has no public getter for the id set by setBackgroundResource, so the private
        // mBackgroundResource field is read by reflection to see whether the sex mark has been
        // set.
        idleUntil(() -> (int) org.robolectric.util.ReflectionHelpers.getField(info.findViewById(R.id.activity_c_userinfo_boy_check),
                "mBackgroundResource") != 0);   // the stored profile has loaded: setData has set the sex marks
        type(info, R.id.activity_c_userinfo_name, "小明");
        click(info, R.id.activity_c_userinfo_boy_ll);
        click(info, R.id.activity_c_userinfo_enter);
        waitForStart(info);
        assertEquals("小明", server.user("13900000001").get("nickName"));
        // Choosing the boy option is stored on the server as gender "male".
        assertEquals("male", server.user("13900000001").get("gender"));

        ActivityHope hope = next(info, ActivityHope.class);
        click(hope, R.id.rl_imp_ok);
        waitForStart(hope);
        ActivityChooseFriends choose = next(hope, ActivityChooseFriends.class);
        idleUntil(() -> texts(choose.getWindow().getDecorView()).contains("摄影部落"));
        assertTrue(texts(choose.getWindow().getDecorView()).contains("读书"));
        click(choose, R.id.btv_select_all);
        click(choose, R.id.activity_choose_mark_ok);
        waitForStart(choose);
        next(choose, ActivityHome.class);
        // After the topic step the user's regFollowTopicStatus is "1"; it is compared as a string
        // so a numeric value also passes.
        assertEquals("1", "" + server.user("13900000001").get("regFollowTopicStatus"));
        // The id SPUtil saved locally matches the server's user id, so the login was stored on the
        // device.
        assertEquals("" + server.user("13900000001").get("id"), new SPUtil(RuntimeEnvironment.getApplication()).getUserId());
    }

    /** A user who filled in the first-login profile screen sees 我的 with its counts, edits the profile and is found in search 必友. */
    @Test
    public void aUserWhoCompletedTheProfileUsesMeEditAndSearch() {
        // loggedIn puts this user in the logged-in state directly, without going through the login
        // screens.
        loggedIn("13900000031", "新人");
        ActivityCompleteUserInfo info = start(ActivityCompleteUserInfo.class, new Intent());
        type(info, R.id.activity_c_userinfo_name, "小红");
        type(info, R.id.activity_c_userinfo_sign, "爱读书");
        click(info, R.id.activity_c_userinfo_enter);
        waitForStart(info);

        ActivityHome home = start(ActivityHome.class, new Intent());
        click(home, R.id.activity_home_operll_4);
        TextView follows = home.findViewById(R.id.fragment_wode_guanzhu_tv);
        // A follow count of "0" is taken as the sign that the 我的 data has loaded; contentEquals
        // compares against the CharSequence the TextView holds.
        idleUntil(() -> "0".contentEquals(follows.getText()));
        assertEquals("还没有简介哦", ((TextView) home.findViewById(R.id.fragment_wode_qm)).getText().toString());
        click(home, R.id.fragment_wode_info_edit);
        ActivityEditInfo edit = started(home, ActivityEditInfo.class);
        TextView nick = edit.findViewById(R.id.activity_edit_info_nickName);
        idleUntil(() -> "小红".contentEquals(nick.getText()));
        // No hope has been set on this profile, so its field shows the placeholder 点击填写.
        assertEquals("点击填写", ((TextView) edit.findViewById(R.id.activity_edit_info_hope_tv)).getText().toString());
        nick.setText("小红花");
        // The right-hand button of the title bar saves the edit, and the wait below reads the
        // nickname back from the server.
        click(edit, R.id.ui_header_titleBar_rightrl);
        idleUntil(() -> "小红花".equals(server.user("13900000031").get("nickName")));

        ActivitySearch search = start(ActivitySearch.class, new Intent().putExtra("from", 1));
        EditText key = search.findViewById(R.id.activity_search_et);
        key.setText("小红花");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, which starts
        // the search.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The 必友 result tab is located by its text through another test class's helper and is
        // clicked once it exists.
        idleUntil(() -> HomePageSearchShareTest.withText(search.getWindow().getDecorView(), "必友") != null);
        HomePageSearchShareTest.withText(search.getWindow().getDecorView(), "必友").performClick();
        idleUntil(() -> texts(search.findViewById(R.id.activity_search_vp)).contains("小红花"));
    }

    @Test
    public void passwordLoginOfAKnownUserGoesStraightHome() {
        Map<String, Object> u = server.register("13900000003", "老用户");
        // With these three status flags at "1" the user counts as fully onboarded, so the test
        // expects login to go straight to home.
        server.put("user", Map.of("id", u.get("userId"), "password", "abc123", "updateDefaultStatus", "1",
                "popMyHopeStatus", "1", "regFollowTopicStatus", "1"));
        ActivityLoginType type = start(ActivityLoginType.class, new Intent());
        click(dialog(type), R.id.dialog_2xieyi_ok);
        click(type, R.id.acivity_login_type_pwdlogin);
        ActivityLoginPwd login = next(type, ActivityLoginPwd.class);
        type(login, R.id.activity_login_pwd_phoneNum, "13900000003");
        type(login, R.id.activity_login_pwd_pwdEt, "abc123");
        click(login, R.id.activity_login_lawll);
        click(login, R.id.activity_login_pnum_login);
        waitForStart(login);
        next(login, ActivityHome.class);
        SPUtil sp = new SPUtil(RuntimeEnvironment.getApplication());
        assertEquals("" + u.get("userId"), sp.getUserId());
        assertEquals("老用户", sp.getNickname());
        // SPUtil's "logined" flag is set only after a successful login; the failure test below
        // checks that it stays false.
        assertTrue(sp.getValue("logined", false));
    }

    @Test
    public void passwordLoginNeedsTheAgreementSixCharactersAndTheRightPassword() {
        Map<String, Object> u = server.register("13900000004", "老用户");
        server.put("user", Map.of("id", u.get("userId"), "password", "abc123"));
        ActivityLoginPwd login = start(ActivityLoginPwd.class, new Intent());
        type(login, R.id.activity_login_pwd_phoneNum, "13900000004");
        // A five-character password lets one screen check the agreement toast first and then the
        // six-character minimum.
        type(login, R.id.activity_login_pwd_pwdEt, "abc12");
        click(login, R.id.activity_login_pnum_login);
        // The agreement is checked before the password length, since the short password is still
        // in the field here.
        waitForToast("请先同意协议");
        click(login, R.id.activity_login_lawll);
        click(login, R.id.activity_login_pnum_login);
        waitForToast("密码长度至少6位");
        // Six characters pass the length check, so this attempt reaches the server and fails only
        // on the wrong password.
        type(login, R.id.activity_login_pwd_pwdEt, "abc999");
        click(login, R.id.activity_login_pnum_login);
        waitForToast("手机号或密码错误");
        // After the refusal the login button is enabled again, no screen is started and the
        // "logined" flag stays false.
        assertTrue(login.findViewById(R.id.activity_login_pnum_login).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new SPUtil(RuntimeEnvironment.getApplication()).getValue("logined", false));
    }

    @Test
    public void anInviteCodeWithAPhoneLogsTheNewUserIn() {
        Map<String, Object> inviter = server.register("13900000031", "邀请人");
        // The server gives each registered user an inviteCode, which is read back here to be typed
        // later.
        String code = "" + server.user("13900000031").get("inviteCode");
        // A plain Activity serves as the host because ActivityLoginInvite.show takes an activity
        // and the phone number.
        android.app.Activity host = start(android.app.Activity.class, new Intent());
        com.valbevio.bjss.view.login.ActivityLoginInvite.show(host, "13900000032");
        com.valbevio.bjss.view.login.ActivityLoginInvite login = next(host, com.valbevio.bjss.view.login.ActivityLoginInvite.class);
        click(login, R.id.activity_login_lawll);
        type(login, R.id.activity_login_innum, "NOSUCH");
        click(login, R.id.activity_login_pnum_login);
        waitForToast("邀请码无效");
        type(login, R.id.activity_login_innum, code);
        click(login, R.id.activity_login_pnum_login);
        waitForStart(login);
        next(login, ActivityCompleteUserInfo.class);
        // invitedBy on the new user holds the inviter's userId, so the accepted code is tied to
        // its owner.
        assertEquals("" + inviter.get("userId"), "" + server.user("13900000032").get("invitedBy"));
        assertTrue(new SPUtil(RuntimeEnvironment.getApplication()).getValue("logined", false));
    }

    @Test
    public void smsLoginNeedsTheCodeTheServerSentAndAKnownInviteCode() {
        ActivityLoginInviteCode login = start(ActivityLoginInviteCode.class, new Intent());
        click(login, R.id.activity_login_lawll);
        type(login, R.id.activity_login_pnum_phoneNum, "13900000005");
        click(login, R.id.activity_login_pnum_code);
        idleUntil(() -> server.lastSmsCode("13900000005") != null);
        // Right after the code is requested and before one is typed, the login button is disabled.
        assertFalse(login.findViewById(R.id.activity_login_pnum_login).isEnabled());
        String code = server.lastSmsCode("13900000005");
        // The chosen code always differs from the one sent: "111111" if the server sent "000000",
        // otherwise "000000".
        type(login, R.id.activity_login_pnum_codeEt, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.activity_login_pnum_login);
        waitForToast("验证码错误");
        assertTrue(login.findViewById(R.id.activity_login_pnum_login).isEnabled());
        type(login, R.id.activity_login_pnum_codeEt, code);
        // Ticking rl_check_icode makes the invite code required, so an empty field gives the
        // 请输入邀请码 toast.
        click(login, R.id.rl_check_icode);
        click(login, R.id.activity_login_pnum_login);
        waitForToast("请输入邀请码");
        type(login, R.id.activity_login_pnum_icode, "NOSUCH");
        click(login, R.id.activity_login_pnum_login);
        waitForToast("邀请码无效");
        // A rejected invite code leaves no user on the server and starts no screen.
        assertNull(server.user("13900000005"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anInviteCodeTypedAndThenUntickedIsNotSentWithTheLogin() {
        ActivityLoginInviteCode login = start(ActivityLoginInviteCode.class, new Intent());
        click(login, R.id.activity_login_lawll);
        type(login, R.id.activity_login_pnum_phoneNum, "13900000065");
        click(login, R.id.activity_login_pnum_code);
        idleUntil(() -> server.lastSmsCode("13900000065") != null);
        type(login, R.id.activity_login_pnum_codeEt, server.lastSmsCode("13900000065"));
        click(login, R.id.rl_check_icode);
        type(login, R.id.activity_login_pnum_icode, "NOSUCH");
        click(login, R.id.rl_check_icode);                                  // no invite code after all
        click(login, R.id.activity_login_pnum_login);
        waitForStart(login);
        next(login, ActivityCompleteUserInfo.class);
        // Concatenating with "" turns a null into "null", so this assertion also requires
        // invitedBy to be an empty string and not missing.
        assertEquals("", "" + server.user("13900000065").get("invitedBy"));
    }

    @Test
    public void anInviteCodeCheckedInTheDialogIsSentWithTheLogin() {
        Map<String, Object> inviter = server.register("13900000071", "邀请人");
        String invite = "" + server.user("13900000071").get("inviteCode");
        ActivityLoginInviteCode login = start(ActivityLoginInviteCode.class, new Intent());
        click(login, R.id.activity_login_lawll);
        type(login, R.id.activity_login_pnum_phoneNum, "13900000072");
        click(login, R.id.activity_login_pnum_code);
        idleUntil(() -> server.lastSmsCode("13900000072") != null);
        type(login, R.id.activity_login_pnum_codeEt, server.lastSmsCode("13900000072"));
        // This button opens a dialog where the invite code is checked against the server before
        // the login is sent.
        click(login, R.id.activity_login_tbphone_inviteCode);
        View check = dialog(login);
        type(check, R.id.dialog_add_ic_et, invite);
        click(check, R.id.dialog_add_ic_ok);
        idleUntil(() -> login.findViewById(R.id.activity_login_tbphone_inviteCode).getTag() != null);   // the server accepted it
        click(login, R.id.activity_login_pnum_login);
        waitForStart(login);
        next(login, ActivityCompleteUserInfo.class);
        assertEquals("" + inviter.get("userId"), "" + server.user("13900000072").get("invitedBy"));
    }

    @Test
    public void theProfileStepKeepsWhatWasTypedWhileTheHopeScreenWasOpen() {
        loggedIn("13900000066", "新人");
        // The activity is built through a controller so the test can pause, stop and restart this
        // same instance later.
        org.robolectric.android.controller.ActivityController<ActivityCompleteUserInfo> screen =
                org.robolectric.Robolectric.buildActivity(ActivityCompleteUserInfo.class, new Intent()).setup();
        ActivityCompleteUserInfo info = screen.get();
        idleUntil(() -> (int) org.robolectric.util.ReflectionHelpers.getField(info.findViewById(R.id.activity_c_userinfo_girl_check),
                "mBackgroundResource") != 0);   // the stored profile has loaded
        type(info, R.id.activity_c_userinfo_name, "小芳");
        type(info, R.id.activity_c_userinfo_sign, "爱画画");
        click(info, R.id.activity_c_userinfo_girl_ll);
        // The hope item opens the hope screen on top of the profile step.
        click(info, R.id.activity_edit_info_hope_ll);
        // Pausing and stopping the controller takes the profile step into the background, as
        // opening the hope screen would.
        screen.pause().stop();
        ActivityHope hope = next(info, ActivityHope.class);
        click(hope, R.id.rl_close);
        // Profile requests are counted before the restart so the next wait can tell when a new one
        // has been sent.
        long asked = server.calls().stream().filter("/myaceauth/getMyDataInfoById"::equals).count();
        screen.restart().resume();                                             // back on the profile step, which asks for the profile again
        idleUntil(() -> server.calls().stream().filter("/myaceauth/getMyDataInfoById"::equals).count() > asked);
        // No visible sign marks the reloaded profile being applied, so the test waits one second
        // of wall-clock time; the saved signature and gender then show that the typed values were
        // kept.
        long answered = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > answered);
        click(info, R.id.activity_c_userinfo_enter);
        waitForStart(info);
        assertEquals("爱画画", server.user("13900000066").get("signature"));
        assertEquals("female", server.user("13900000066").get("gender"));
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCodeAndLogsIn() {
        Map<String, Object> u = server.register("13900000011", "健忘者");
        server.put("user", Map.of("id", u.get("userId"), "updateDefaultStatus", "1", "popMyHopeStatus", "1",
                "regFollowTopicStatus", "1"));
        ActivityLoginPwd login = start(ActivityLoginPwd.class, new Intent());
        click(login, R.id.activity_login_lawll);
        click(login, R.id.activity_login_pnum_forgetpwd);
        // The intent started for a result is kept so that the reset screen's result can be handed
        // back to the login screen later.
        Intent asked = shadowOf(login).peekNextStartedActivityForResult().intent;
        ActivityLoginBindPwd reset = next(login, ActivityLoginBindPwd.class);
        type(reset, R.id.activity_login_bindpwd_phoneNum, "13900000011");
        click(reset, R.id.activity_login_bindpwd_code);
        idleUntil(() -> server.lastSmsCode("13900000011") != null);
        type(reset, R.id.activity_login_bindpwd_codeEt, server.lastSmsCode("13900000011"));
        type(reset, R.id.activity_login_bindpwd_pwdEt, "new123");
        type(reset, R.id.activity_login_bindpwd_pwdConfEt, "new124");
        click(reset, R.id.activity_login_bindpwd_ok);
        // The two password fields differ by one character, so saving is refused with the mismatch
        // toast.
        waitForToast("两次密码输入不一致");
        type(reset, R.id.activity_login_bindpwd_pwdConfEt, "new123");
        click(reset, R.id.activity_login_bindpwd_ok);
        // The reset screen finishes itself once the new password has been saved.
        idleUntil(reset::isFinishing);
        assertEquals("new123", server.user("13900000011").get("password"));

        // Robolectric does not carry a finished activity's result back to the caller, so
        // receiveResult hands the reset screen's code and intent to the login screen by hand.
        shadowOf(login).receiveResult(asked, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        waitForStart(login);
        next(login, ActivityHome.class);
        assertEquals("" + u.get("userId"), new SPUtil(RuntimeEnvironment.getApplication()).getUserId());
    }

    @Test
    public void thirdPartyLoginNeedsTheAgreementAndReportsARefusedAuthorization() {
        ActivityLoginType type = start(ActivityLoginType.class, new Intent());
        click(dialog(type), R.id.dialog_2xieyi_ok);
        // The WeChat button is pressed before the agreement is ticked, so it must be refused with
        // the agreement toast.
        click(type, R.id.acivity_login_type_wx);
        waitForToast("请先同意协议");
        click(type, R.id.activity_login_lawll);
        click(type, R.id.acivity_login_type_wx);
        // The authorization is refused in this run, so a toast starting with 登录出错 is awaited and
        // no third-party login call reaches the server.
        idleUntil(() -> ("" + ShadowToast.getTextOfLatestToast()).startsWith("登录出错"));
        assertTrue(type.findViewById(R.id.acivity_login_type_wx).isEnabled());
        assertFalse(server.calls().contains("/userlogin/newThirdPartyLogin"));
    }

    @Test
    public void aThirdPartyAccountWithoutPhoneBindsOneBySmsCode() {
        // The extras carry the login type "0", the open id and the nickname of a third-party
        // account that has no phone yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLoginThirdBindPhone.class)
                .putExtra("quickLoginType", "0").putExtra("quickLoginId", "wx-openid-1").putExtra("nickName", "微信用户");
        ActivityLoginThirdBindPhone bind = start(ActivityLoginThirdBindPhone.class, intent);
        type(bind, R.id.activity_login_tbphone_phoneNum, "13900000012");
        click(bind, R.id.activity_login_tbphone_code);
        idleUntil(() -> server.lastSmsCode("13900000012") != null);
        type(bind, R.id.activity_login_tbphone_codeEt, server.lastSmsCode("13900000012"));
        click(bind, R.id.activity_login_tbphone_ok);
        waitForStart(bind);
        next(bind, ActivityCompleteUserInfo.class);
        // With type "0" the open id is stored in the user's wxthirdid field.
        assertEquals("wx-openid-1", "" + server.user("13900000012").get("wxthirdid"));
        assertEquals("13900000012", new SPUtil(RuntimeEnvironment.getApplication()).getPhoneNum());
    }

    @Test
    public void theAgreementDialogLinksTheRulesAndDecliningClosesTheApp() {
        ActivityLoginType type = start(ActivityLoginType.class, new Intent());
        View agreement = dialog(type);
        // The dialog's body text must equal the text RuleContent's shared instance provides.
        assertEquals(RuleContent.getInstance().getUseHuaWei(),
                ((TextView) agreement.findViewById(R.id.dialog_2xieyi_content)).getText().toString());
        click(agreement, R.id.dialog_2xieyi_xieyi);
        ActivityRule rule = next(type, ActivityRule.class);
        // The rules screen goes on to start a further screen, whose title extra names the service
        // agreement.
        Intent web = shadowOf(rule).getNextStartedActivity();
        assertEquals("必加思索服务协议", web.getStringExtra("title"));
        // Declining closes the login-type screen and leaves agreeUseRule false.
        click(agreement, R.id.dialog_2xieyi_no);
        idleUntil(type::isFinishing);
        assertFalse(new SPUtil(RuntimeEnvironment.getApplication()).getValue("agreeUseRule", false));
    }

    /** The phone is turned while the agreement shows: the login screen comes back and the agreement can be accepted. */
    @Test
    public void theAgreementCanBeAcceptedAfterThePhoneIsTurned() {
        ActivityController<ActivityLoginType> controller = Robolectric.buildActivity(ActivityLoginType.class, new Intent()).setup();
        // The main looper is run before and after recreate so the dialog is shown and then
        // restored on the new instance.
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up on controller.get(), the recreated activity, not on the one
        // built first.
        click(dialog(controller.get()), R.id.dialog_2xieyi_ok);
        assertTrue(new SPUtil(RuntimeEnvironment.getApplication()).getValue("agreeUseRule", false));
        shadowOf(Looper.getMainLooper()).idle();
        // No DiyDialog fragment is left after acceptance, so the restored dialog is dismissed as
        // well.
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DiyDialog));
    }

    @Test
    public void theTopicPickerNeedsThreePicksOrASkip() {
        Map<String, Object> me = loggedIn("13900000022", "新人");
        ActivityChooseFriends choose = start(ActivityChooseFriends.class, new Intent());
        // 旅行 showing is taken as the sign that the topic list has loaded.
        idleUntil(() -> texts(choose.getWindow().getDecorView()).contains("旅行"));
        click(choose, R.id.activity_choose_mark_ok);
        // Confirming with no topic picked gives the toast asking for at least three picks.
        waitForToast("至少选三个哦~");
        click(choose, R.id.activity_choose_mark_skip);
        waitForStart(choose);
        next(choose, ActivityHome.class);
        assertEquals("1", "" + server.user("13900000022").get("regFollowTopicStatus"));
        // Skipping still sets regFollowTopicStatus to "1" but leaves no topicfollow rows for this
        // user.
        assertTrue(server.records("topicfollow").stream().noneMatch(f -> ("" + f.get("userId")).equals("" + me.get("userId"))));
    }
}
