/*
 * Drives the switch-user and account-closing screens under Robolectric and checks both what the
 * screens show and what the server records. The first test adds a shadow account, rejects an empty
 * nickname with a toast, then switches to the shadow through a confirm dialog and checks the id
 * and nickname kept in SPUtil. The second goes from settings to account safety, the reason screen
 * and the SMS submit screen, checks the written-off flags on the user, then comes back and
 * withdraws the request from the tips screen. Answers arrive asynchronously, so each step waits
 * with until or toast, and comeBack makes a resumed screen load again.
 */
package com.valbevio.bjss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.view.wode.ActivityCountSafe;
import com.valbevio.bjss.view.wode.ActivityMySetting;
import com.valbevio.bjss.view.wode.ActivityShadow;
import com.valbevio.bjss.view.wode.ActivitySwitchUser;
import com.valbevio.bjss.view.wode.ActivityZhuXiao;
import com.valbevio.bjss.view.wode.ActivityZhuXiaoSubmit;
import com.valbevio.bjss.view.wode.ActivityZhuXiaoTips;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Me tab: a second ("shadow") account and switching to it; closing the account and taking that back. */
public class AccountTest extends AccountBase {

    @Test
    public void aShadowAccountIsAddedAndSwitchedTo() {
        Map<String, Object> login = loggedIn("13800062001", "本人");
        ActivityController<ActivitySwitchUser> c = launch(ActivitySwitchUser.class, intent(ActivitySwitchUser.class));
        ActivitySwitchUser sw = c.get();
        // The second slot reads "添加我的影子" while no shadow exists, so a click on img_user_2 opens
        // the add screen rather than a switch.
        until(() -> texts(sw).contains("添加我的影子"));
        assertTrue(texts(sw).contains("本人"));

        sw.findViewById(R.id.img_user_2).performClick();
        ActivityShadow shadow = next(sw, ActivityShadow.class);
        EditText nick = shadow.findViewById(R.id.activity_edit_info_nickName);
        // The screen fills the nickname in itself, so the test waits for that before clearing it;
        // otherwise the fill could undo the clear.
        until(() -> nick.getText().length() > 0);
        nick.setText("");
        // An empty nickname must be refused with the "请输入昵称" toast and nothing saved.
        shadow.findViewById(R.id.save_user).performClick();
        toast("请输入昵称");
        nick.setText("我的影子");
        shadow.findViewById(R.id.save_user).performClick();
        // The shadow screen finishes only after a save that succeeds.
        until(shadow::isFinishing);
        // The new shadow is the user record whose ownerUserId equals the login's userId; both
        // sides are turned into strings, so a number and its text compare equal.
        List<Map<String, Object>> shadows = server.records("user").stream()
                .filter(u -> ("" + login.get("userId")).equals("" + u.get("ownerUserId"))).collect(Collectors.toList());
        assertEquals("我的影子", shadows.get(0).get("nickName"));

        // Coming back makes the switch screen reload and show the new shadow in the second slot.
        comeBack(c);
        until(() -> texts(sw).contains("我的影子"));
        // Now that the slot holds a shadow, the same click asks for confirmation instead of
        // opening the add screen.
        sw.findViewById(R.id.img_user_2).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要切换吗？", ((TextView) confirm.findViewById(R.id.dialog_alert_title)).getText().toString());
        confirm.findViewById(R.id.dialog_alert_ok).performClick();
        toast("切换成功");
        // A successful switch stores the shadow's id, compared as a string, and its nickname as
        // the current user.
        SPUtil sp = new SPUtil(sw);
        assertEquals("" + shadows.get(0).get("id"), sp.getUserId());
        assertEquals("我的影子", sp.getNickname());
        // The current-user marker moves to the second slot, and the first slot's marker is
        // INVISIBLE rather than GONE.
        until(() -> sw.findViewById(R.id.ll_current_2).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, sw.findViewById(R.id.ll_current).getVisibility());
    }

    @Test
    public void closingTheAccountIsRequestedWithAnSmsCodeAndCanBeTakenBack() {
        Map<String, Object> login = loggedIn("13800062002", "closing");
        // The settings screen is given myLevel "1" as a string extra.
        ActivityMySetting setting = start(ActivityMySetting.class, intent(ActivityMySetting.class).putExtra("myLevel", "1"));
        setting.findViewById(R.id.fragment_wode_dl_count_safe).performClick();
        // The next started activity is launched by hand so its controller is kept for the later
        // comeBack.
        ActivityController<ActivityCountSafe> c = launch(ActivityCountSafe.class,
                org.robolectric.Shadows.shadowOf(setting).getNextStartedActivity());
        ActivityCountSafe safe = c.get();
        TextView paySet = safe.findViewById(R.id.btv_pay_issetting);
        // "未设置" on the pay-password row shows the screen's data has arrived before the uid is
        // read.
        until(() -> "未设置".equals(paySet.getText().toString()));
        assertEquals("" + userId(login), ((TextView) safe.findViewById(R.id.activity_count_safe_uid)).getText().toString());   // the account's id
        safe.findViewById(R.id.activity_count_safe_zhuxiaorl).performClick();
        ActivityZhuXiao reason = next(safe, ActivityZhuXiao.class);
        ((EditText) reason.findViewById(R.id.activity_zhuxiao_et)).setText("不常用了");
        reason.findViewById(R.id.activity_zhuxiao_next).performClick();
        ActivityZhuXiaoSubmit submit = next(reason, ActivityZhuXiaoSubmit.class);
        assertTrue(reason.isFinishing());
        // The phone is shown masked: 13800062002 keeps "138" and "2002" with four stars between.
        assertTrue(texts(submit).contains("138****2002"));

        submit.findViewById(R.id.activity_zhuxiao_start_submit).performClick();
        toast("请输入验证码");
        submit.findViewById(R.id.activity_zhuxiao_start_getCode).performClick();
        // Waits until the server has issued a code for this phone; the code it issued is then
        // typed in.
        until(() -> server.lastSmsCode("13800062002") != null);
        ((EditText) submit.findViewById(R.id.activity_zhuxiao_start_code)).setText(server.lastSmsCode("13800062002"));
        submit.findViewById(R.id.activity_zhuxiao_start_submit).performClick();
        until(submit::isFinishing);
        // The submit sets writtenoffAccount to true and keeps the reason typed on the first screen
        // as writtenOffDescr.
        assertEquals(true, server.user("13800062002").get("writtenoffAccount"));
        assertEquals("不常用了", server.user("13800062002").get("writtenOffDescr"));

        // After coming back, the test waits for at least one new request from the resumed screen,
        // then settles so its answers land; only then does the same row see the account as written
        // off.
        int asked = server.calls().size();
        comeBack(c);
        until(() -> server.calls().size() > asked);
        settle();
        safe.findViewById(R.id.activity_count_safe_zhuxiaorl).performClick();
        // With a request pending, the row opens ActivityZhuXiaoTips instead of the reason screen,
        // and chexiao clears writtenoffAccount again.
        ActivityZhuXiaoTips tips = next(safe, ActivityZhuXiaoTips.class);
        tips.findViewById(R.id.activity_zhuxiao_tips_chexiao).performClick();
        until(tips::isFinishing);
        assertFalse((Boolean) server.user("13800062002").get("writtenoffAccount"));
    }
}
