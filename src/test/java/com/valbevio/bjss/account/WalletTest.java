/*
 * Covers the wallet screens under the Me tab: the balance and recharge sheet, the recharge rules,
 * a payment password set with an SMS code, membership paid from the balance, and the month's
 * appreciation detail. The membership tests share three helpers. member seeds a logged-in user
 * with a balance and a set password. openMembers waits until the membership screen shows that
 * balance. typePassword opens the password dialog and enters the password. Each test then checks
 * what the screen or dialog shows and the user, order or pay records on the server.
 */
package com.valbevio.bjss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.wode.ActivityCountSafe;
import com.valbevio.bjss.view.wode.ActivityFlow;
import com.valbevio.bjss.view.wode.ActivityMembers;
import com.valbevio.bjss.view.wode.ActivityMyCount;
import com.valbevio.bjss.view.wode.ActivityMySetting;
import com.valbevio.bjss.view.wode.ActivityZhiFuPwd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Me tab: wallet (balance, recharge), payment password, paying for membership from the balance. */
public class WalletTest extends AccountBase {

    @Test
    public void rechargeCreatesAnOrderThatStaysUnpaid() {
        Map<String, Object> login = loggedIn("13800061001", "wallet");
        // A balance of 30 should show as 30麦芒.
        server.put("user", Map.of("id", userId(login), "cyberAmount", 30));
        ActivityMyCount count = start(ActivityMyCount.class, intent(ActivityMyCount.class));
        TextView money = count.findViewById(R.id.activity_mycount_money);
        until(() -> "30麦芒".equals(money.getText().toString()));

        count.findViewById(R.id.activity_mycount_chongzhi).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Confirming with no amount is refused with a toast.
        sheet.findViewById(R.id.dialog_chongzhi_ok).performClick();
        toast("您还没有输入充值金额哦~");
        ((EditText) sheet.findViewById(R.id.dialog_chongzhi_et)).setText("16");
        sheet.findViewById(R.id.dialog_chongzhi_ok).performClick();
        // With WeChat not installed, the order is created but payment cannot complete.
        toast("未安装微信，支付未完成");
        List<Map<String, Object>> orders = server.records("order");
        Map<String, Object> order = orders.get(orders.size() - 1);
        // The order records 16 and stays unpaid, and the user's balance is still 30.
        assertEquals(16.0, ((Number) order.get("amount")).doubleValue(), 0);
        assertEquals("unpaid", order.get("payStatus"));
        assertEquals(30, ((Number) server.user("13800061001").get("cyberAmount")).intValue());
    }

    /** The recharge sheet's line above 确认充值 shows its word and opens the recharge rules. */
    @Test
    public void theRechargeSheetsLineOpensItsRules() {
        loggedIn("13800061009", "rules");
        ActivityMyCount count = start(ActivityMyCount.class, intent(ActivityMyCount.class));
        count.findViewById(R.id.activity_mycount_chongzhi).performClick();
        TextView line = ShadowDialog.getLatestDialog().findViewById(R.id.activity_mycount_shuoming);
        assertEquals("使用说明", line.getText().toString());
        line.performClick();
        com.valbevio.bjss.view.rule.ActivityRule rule = next(count, com.valbevio.bjss.view.rule.ActivityRule.class);
        // ActivityRule in turn starts a screen whose title extra carries the same 使用说明.
        assertEquals("使用说明", shadowOf(rule).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void paymentPasswordIsSetWithAnSmsCode() {
        loggedIn("13800061002", "paypwd");
        ActivityMySetting setting = start(ActivityMySetting.class, intent(ActivityMySetting.class).putExtra("myLevel", "1"));
        setting.findViewById(R.id.fragment_wode_dl_count_safe).performClick();
        ActivityCountSafe safe = next(setting, ActivityCountSafe.class);
        TextView paySet = safe.findViewById(R.id.btv_pay_issetting);
        until(() -> "未设置".equals(paySet.getText().toString()));
        safe.findViewById(R.id.activity_count_safe_zhifull).performClick();
        ActivityZhiFuPwd pwd = next(safe, ActivityZhiFuPwd.class);
        assertTrue(texts(pwd).contains("设置支付密码"));
        // The phone is masked to its first three and last four digits, so 13800061002 shows as
        // 138****1002.
        assertTrue(texts(pwd).contains("138****1002"));

        pwd.findViewById(R.id.activity_zhifu_pwd_code).performClick();
        // Wait for the code the server sent to this phone, then type that code in.
        until(() -> server.lastSmsCode("13800061002") != null);
        ((EditText) pwd.findViewById(R.id.activity_zhifu_pwd_codeEt)).setText(server.lastSmsCode("13800061002"));
        ((EditText) pwd.findViewById(R.id.activity_zhifu_pwd_pwdEt)).setText("12345");
        ((EditText) pwd.findViewById(R.id.activity_zhifu_pwd_pwdConfEt)).setText("12345");
        // The checks run in order. A 5-digit password fails on length, then two differing 6-digit
        // ones fail on matching, and two equal 6-digit ones are saved.
        pwd.findViewById(R.id.activity_zhifu_pwd_ok).performClick();
        toast("密码长度为6位");
        ((EditText) pwd.findViewById(R.id.activity_zhifu_pwd_pwdEt)).setText("123456");
        ((EditText) pwd.findViewById(R.id.activity_zhifu_pwd_pwdConfEt)).setText("123465");
        pwd.findViewById(R.id.activity_zhifu_pwd_ok).performClick();
        toast("两次密码输入不一致");
        ((EditText) pwd.findViewById(R.id.activity_zhifu_pwd_pwdConfEt)).setText("123456");
        pwd.findViewById(R.id.activity_zhifu_pwd_ok).performClick();
        until(pwd::isFinishing);
        // On success the screen returns RESULT_OK to its caller and the server holds the new
        // password.
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        assertEquals("123456", server.user("13800061002").get("cyberPwd"));
    }

    /**
     * Logs in a user and sets the given balance, payment password 123456 and setupCyberPwd true on
     * the server record.
     */
    private Map<String, Object> member(String phone, int balance) {
        Map<String, Object> login = loggedIn(phone, "member");
        server.put("user", Map.of("id", userId(login), "cyberAmount", balance, "cyberPwd", "123456",
                "setupCyberPwd", true));
        return login;
    }

    /**
     * Waits for the balance line, which appears only once the screen has loaded the user.
     */
    private ActivityMembers openMembers(String balanceText) {
        ActivityMembers members = start(ActivityMembers.class, intent(ActivityMembers.class));
        until(() -> texts(members).contains(balanceText));
        return members;
    }

    /**
     * Remembers the latest dialog before the tap, so the wait accepts only a new dialog that holds
     * the password field. The dialog is returned so callers can read its error line and link. No
     * confirm tap follows the text.
     */
    private Dialog typePassword(ActivityMembers members, String password) {
        Dialog before = ShadowDialog.getLatestDialog();
        members.findViewById(R.id.btv_open_member).performClick();
        until(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_pwd_et) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_pwd_et)).setText(password);
        return dialog;
    }

    @Test
    public void membershipIsPaidFromTheBalance() {
        member("13800061003", 60);
        ActivityMembers members = openMembers("麦芒余额：60麦芒");
        // The monthly tier costs 25, so a balance of 60 leaves 35 once paid.
        assertTrue(texts(members).contains("连续包月,每月25麦芒"));              // the monthly tier is chosen first
        typePassword(members, "123456");
        // Membership is granted on the server first, and the screen's balance line is then
        // expected to follow.
        until(() -> Boolean.TRUE.equals(server.user("13800061003").get("isVip")));
        assertEquals(35, ((Number) server.user("13800061003").get("cyberAmount")).intValue());
        until(() -> texts(members).contains("麦芒余额：35麦芒"));
    }

    @Test
    public void tooLowABalanceLeadsToTheRecharge() {
        // shown balance below the price: the screen's own check offers the recharge
        member("13800061004", 20);
        // 20 is below the monthly price of 25, so the screen's alert appears instead of the
        // password dialog.
        ActivityMembers members = openMembers("麦芒余额：20麦芒");
        members.findViewById(R.id.btv_open_member).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("麦芒余额不足", ((TextView) alert.findViewById(R.id.dialog_alert_title)).getText().toString());
        alert.findViewById(R.id.dialog_alert_ok).performClick();
        next(members, ActivityMyCount.class);

        // balance spent elsewhere after the screen loaded: the server answers 577 and the dialog links the recharge
        Map<String, Object> login = member("13800061005", 60);
        ActivityMembers stale = openMembers("麦芒余额：60麦芒");
        // The server balance drops to 20 while the screen still shows 60, so the screen's own
        // check passes and the refusal comes from the server.
        server.put("user", Map.of("id", userId(login), "cyberAmount", 20));
        Dialog dialog = typePassword(stale, "123456");
        TextView link = dialog.findViewById(R.id.dialog_input_pwd_forgetpwd);
        // For this refusal the dialog's forgot-password link turns into 充值.
        until(() -> "充值".equals(link.getText().toString()));
        assertEquals("余额不足", ((TextView) dialog.findViewById(R.id.dialog_input_pwd_errmsg)).getText().toString());
        link.performClick();
        next(stale, ActivityMyCount.class);

        // a wrong payment password: 579 links the password screen
        ((EditText) dialog.findViewById(R.id.dialog_input_pwd_et)).setText("654321");
        // Typing another password into the same dialog sends again. The wrong one must show its
        // error, switch the link back to 忘记密码 and leave the balance at 20.
        until(() -> "支付密码错误".equals(((TextView) dialog.findViewById(R.id.dialog_input_pwd_errmsg)).getText().toString()));
        assertEquals("忘记密码", link.getText().toString());
        assertEquals(20, ((Number) server.user("13800061005").get("cyberAmount")).intValue());
    }

    @Test
    public void theDetailListsThisMonthsAppreciationsWithTheirTotals() {
        Map<String, Object> login = loggedIn("13800061006", "flow");
        Map<String, Object> author = server.register("13800061007", "作者");
        Map<String, Object> fan = server.register("13800061008", "读者");
        // Both payments are stamped now, so they fall in the current month that the detail lists.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        Object theirs = server.put("xunsi", Map.of("userId", userId(author), "pushContent", List.of(Map.of("type", "type_text", "text_content", "他的寻思")))).get("id");
        Object mine = server.put("xunsi", Map.of("userId", userId(login), "pushContent", List.of(Map.of("type", "type_text", "text_content", "我的寻思")))).get("id");
        // as appreciateUser stores them: the post appreciated, its type, the amount, a word, anonymity
        server.put("pay", Map.of("userId", userId(login), "toUserId", userId(author), "amount", 5, "reciateContId", "" + theirs,
                "reciateContType", "1", "reciateCyberAmount", "5", "reciateDescr", "", "isAnon", "no", "what", "/cyberPay/appreciateUser", "createTime", now));
        // The fan's 8 comes in to this user, while the 5 above goes out to the author.
        server.put("pay", Map.of("userId", userId(fan), "toUserId", userId(login), "amount", 8, "reciateContId", "" + mine,
                "reciateContType", "1", "reciateCyberAmount", "8", "reciateDescr", "", "isAnon", "no", "what", "/cyberPay/appreciateUser", "createTime", now));
        ActivityMyCount count = start(ActivityMyCount.class, intent(ActivityMyCount.class));
        count.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        ActivityFlow flow = next(count, ActivityFlow.class);
        RecyclerView rv = flow.findViewById(R.id.activity_flow_rv);
        until(() -> rv.getAdapter().getItemCount() == 2);
        // The header shows the incoming total before the outgoing one: 8 received, 5 given.
        assertEquals("8麦芒      5麦芒", ((TextView) flow.findViewById(R.id.activity_flow_info)).getText().toString());
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        // The outgoing appreciation shows as a negative amount, -5麦芒, and the incoming one names
        // its payer.
        assertTrue(texts(rv).toString(), texts(rv).contains("读者") && texts(rv).contains("-5麦芒"));
        assertTrue(texts(rv).toString(), texts(rv).contains("他的寻思") && texts(rv).contains("我的寻思"));   // what each was for

        // After rl_footprint_top_up is tapped, the detail is expected to list no rows.
        flow.findViewById(R.id.rl_footprint_top_up).performClick();
        until(() -> rv.getAdapter().getItemCount() == 0);
    }
}
