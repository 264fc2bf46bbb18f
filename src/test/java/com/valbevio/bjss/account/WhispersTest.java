/*
 * Drives the whisper screens against the test server. Accounts and whisper settings are seeded
 * through server.register and send, loggedIn switches the acting user, and then screens are
 * started and clicked. Each test holds on until conditions until lists, dialogs or server records
 * reach the expected state. homePageOf is shared by the first two tests and must return before
 * fl_quietly is clicked. Dialogs are read back through ShadowDialog.getLatestDialog, so a test
 * tells a newly opened dialog apart by comparing it with the one it already holds.
 */
package com.valbevio.bjss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.ActivityWhisperMy;
import com.valbevio.bjss.view.wode.ActivityWhisperMyDetail;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;

import java.util.Map;

/** Whispers: started from a user's home page, read and answered under 收到的, ended by the sender. */
public class WhispersTest extends AccountBase {

    /** B's home page as A opens it, once its whisper state has come (the flag row is then titled). */
    private static ActivityHomePage homePageOf(Map<String, Object> user) {
        // The userId extra is built by string concatenation, so a numeric id from the server map
        // becomes its decimal text, and a missing key would pass the text null.
        ActivityHomePage page = start(ActivityHomePage.class, intent(ActivityHomePage.class).putExtra("userId", "" + user.get("userId")));
        // The flag row title is the readiness signal. Returning before it matches would let
        // callers tap fl_quietly before the page's whisper state has arrived.
        until(() -> "Ta的flag".contentEquals(((TextView) page.findViewById(R.id.tv_myflag_txt)).getText()));
        return page;
    }

    /**
     * Three sessions run in one test. A composes from B's home page. B reads the whisper under the
     * received list and replies once. A's second tap on the same flag then opens the detail
     * instead of the compose dialog, and the detail shows both words.
     */
    @Test
    public void aWhisperStartedOnAHomePageIsAnsweredAndThenOpensFromThere() {
        Map<String, Object> to = server.register("13800066001", "收件人");
        // whisperSetting 1 is sent with the recipient's own token before the author logs in, so it
        // is stored before A opens the home page.
        send("/myaceauth/whisperSetting", to.get("token"), Map.of("userId", "" + to.get("userId"), "whisperSetting", "1"));
        loggedIn("13800066002", "悄悄话作者");
        ActivityHomePage page = homePageOf(to);
        page.findViewById(R.id.fl_quietly).performClick();
        // The dialog is matched by its edit field and not by being non-null alone, so a dialog
        // left from earlier cannot pass as the compose box.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_jibiji_et) != null);
        Dialog compose = ShadowDialog.getLatestDialog();
        ((EditText) compose.findViewById(R.id.dialog_jibiji_et)).setText("周末一起去图书馆吗");
        compose.findViewById(R.id.dialog_chongzhi_ok).performClick();
        toast("发送成功哦");

        loggedIn("13800066001", "收件人");                       // 收到的: the whisper, by its sender
        ActivityWhisperMy whispers = start(ActivityWhisperMy.class, intent(ActivityWhisperMy.class));
        RecyclerView list = whispers.findViewById(R.id.activity_whisper_rv);
        until(() -> list.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand at 1000 by 4000. An adapter count of 1 alone
        // does not put row views on screen, and texts and getChildAt read those views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertTrue(texts(list).toString(), texts(list).contains("悄悄话作者") && texts(list).contains("周末一起去图书馆吗"));
        // Clicking child 0 relies on the list holding exactly one row, which the until above
        // checks.
        list.getChildAt(0).performClick();
        ActivityWhisperMyDetail detail = next(whispers, ActivityWhisperMyDetail.class);
        RecyclerView rv = detail.findViewById(R.id.activity_whisper_rv);
        until(() -> rv.getAdapter().getItemCount() == 1);
        detail.findViewById(R.id.rl_replace_txt).performClick();
        // The reply sheet must differ from compose, because getLatestDialog could still return the
        // earlier dialog while the new one is not yet shown.
        until(() -> ShadowDialog.getLatestDialog() != compose && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_describe) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Submitting with the field still empty is expected to give the prompt toast. The same
        // button then sends once text is set.
        sheet.findViewById(R.id.dialog_save_describe).performClick();
        toast("请说出你的心里话");
        ((EditText) sheet.findViewById(R.id.layout_describe_widget_et)).setText("好呀，几点");
        sheet.findViewById(R.id.dialog_save_describe).performClick();
        toast("发送成功哦");
        // A count of 2 means the reply now sits beside the first word. A second tap on
        // rl_replace_txt, with the latest word being B's own, is expected to give the wait toast.
        until(() -> rv.getAdapter().getItemCount() == 2);
        detail.findViewById(R.id.rl_replace_txt).performClick();
        toast("请等待对方回复~");

        loggedIn("13800066002", "悄悄话作者");                   // A's second tap opens the conversation
        ActivityHomePage again = homePageOf(to);
        again.findViewById(R.id.fl_quietly).performClick();
        // next is given the home page, so this tap must open ActivityWhisperMyDetail directly once
        // a conversation exists, not the compose dialog.
        ActivityWhisperMyDetail mine = next(again, ActivityWhisperMyDetail.class);
        RecyclerView talk = mine.findViewById(R.id.activity_whisper_rv);
        until(() -> talk.getAdapter().getItemCount() == 2);
        talk.measure(0, 0);
        talk.layout(0, 0, 1000, 4000);
        assertTrue(texts(talk).toString(), texts(talk).contains("周末一起去图书馆吗") && texts(talk).contains("好呀，几点"));
    }

    /**
     * The recipient sets openStatus 1 and sendType 3. A user with no follow relation tapping the
     * flag is expected to get the followed-only toast.
     */
    @Test
    public void whispersTakenFromFollowedUsersOnlyTurnOthersAway() {
        Map<String, Object> to = server.register("13800066003", "只听关注的人");
        send("/myaceauth/whisperSetting", to.get("token"), Map.of("userId", "" + to.get("userId"), "whisperSetting", "1"));
        // Both calls use the recipient's token, and both must be stored before the stranger logs
        // in and loads the page.
        send("/whisper/editWhisperConfigById", to.get("token"), Map.of("userId", "" + to.get("userId"), "openStatus", "1", "sendType", "3"));
        loggedIn("13800066004", "陌生人");
        homePageOf(to).findViewById(R.id.fl_quietly).performClick();
        toast("对方只接收关注的人的悄悄话");
    }

    /** 我的 → 菜单 → 悄悄话 → 设置 before any save: whispers open, to anyone (as the home pages let them in). */
    @Test
    public void theSettingsSheetShowsWhispersOpenToAnyoneBeforeAnySave() {
        // No whisper setting is ever sent for this user, so the checked states asserted below are
        // the ones shown with nothing saved.
        loggedIn("13800066007", "从未设置");
        com.valbevio.bjss.view.ActivityHome home = start(com.valbevio.bjss.view.ActivityHome.class, intent(com.valbevio.bjss.view.ActivityHome.class));
        home.findViewById(R.id.activity_home_operll_4).performClick();
        // The row is looked up once, before the menu click. framesUntil then advances frames until
        // that same view reports isShown.
        android.view.View row = home.findViewById(R.id.rl_whispers_click);
        home.findViewById(R.id.fragment_wode_info_menu).performClick();
        framesUntil(home, row::isShown);                                          // frames move the drawer open
        row.performClick();
        ActivityWhisperMy whispers = next(home, ActivityWhisperMy.class);
        whispers.findViewById(R.id.ui_header_titleBar_rightrl).performClick();   // 设置
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.activity_whispers_open) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The open switch and the all-senders option must both be checked.
        assertTrue(((android.widget.CompoundButton) sheet.findViewById(R.id.activity_whispers_open)).isChecked());
        assertTrue(((android.widget.CompoundButton) sheet.findViewById(R.id.activity_whispers_status_all)).isChecked());
    }

    /**
     * The sender opens its own whisper with isReceived false. Replying is refused while only the
     * sender's word exists. Ending the whisper from the title menu sets finishStatus to 0 on the
     * server record. After that, reply gives the ended toast, and reopening from the menu is
     * refused inside 48 hours.
     */
    @Test
    public void theSenderEndsTheWhisperAfterWhichNeitherReplyNorReopeningIsAllowed() {
        Map<String, Object> login = loggedIn("13800066005", "发起人");
        Map<String, Object> to = server.register("13800066006", "收信人");
        send("/whisper/firstSendWhisperContent", login.get("token"), Map.of("userId", "" + userId(login), "sendUserId", "" + userId(to),
                "whisperContent", "在吗"));
        // The whisper just created is taken as the last record. This holds only if no other
        // whisper record is added between the send and this read.
        Map<String, Object> whisper = server.records("whisper").get(server.records("whisper").size() - 1);
        ActivityWhisperMyDetail detail = start(ActivityWhisperMyDetail.class, intent(ActivityWhisperMyDetail.class)
                .putExtra("whisperConnId", "" + whisper.get("id")).putExtra("isReceived", false));
        RecyclerView rv = detail.findViewById(R.id.activity_whisper_rv);
        until(() -> rv.getAdapter().getItemCount() == 1);
        detail.findViewById(R.id.rl_replace_txt).performClick();
        toast("请等待对方回复~");

        detail.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("结束悄悄话"));
        sheet.findViewById(R.id.dialog_set_artical_shui).performClick();
        // The confirm dialog is whichever dialog has replaced the sheet as the latest.
        until(() -> ShadowDialog.getLatestDialog() != sheet);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_ok).performClick();
        // finishStatus is compared as text, so a stored 0 matches whether it is a number or a
        // string. findFirst().get() throws if no record carries the id.
        until(() -> "0".equals("" + server.records("whisper").stream()
                .filter(w -> w.get("id").equals(whisper.get("id"))).findFirst().get().get("finishStatus")));
        // settle runs before the taps below, so they act on the screen after the end action.
        settle();
        detail.findViewById(R.id.rl_replace_txt).performClick();
        toast("会话已结束~");
        detail.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(texts(again.getWindow().getDecorView()).contains("打开悄悄话"));
        again.findViewById(R.id.dialog_set_artical_shui).performClick();
        toast("结束未到48小时,不能开启哦");
    }

    /** Older words pulled in, then the whisper ended from the menu: the reload shows each word once. */
    @Test
    public void endingAWhisperAfterReadingOlderWordsShowsEachWordOnce() {
        // Twenty-two words exist (0 through 21), which is more than the first page of 20. The
        // detail first holds the newest 20, and autoRefresh brings in the older 2 for 22. After
        // the whisper is ended, the reload must drop back to 20 instead of appending, so no word
        // is listed twice.
        Map<String, Object> login = loggedIn("13800066008", "话多的人");
        Map<String, Object> to = server.register("13800066009", "回话的人");
        send("/whisper/firstSendWhisperContent", login.get("token"), Map.of("userId", "" + userId(login), "sendUserId", "" + userId(to),
                "whisperContent", "第0句"));
        Map<String, Object> whisper = server.records("whisper").get(server.records("whisper").size() - 1);
        // Odd i is sent by the recipient and even i by the sender. So i=1 is to's, i=2 is login's,
        // and i=21 is to's; with word 0 that makes 22 words.
        for (int i = 1; i <= 21; i++) {                                      // as the reply sheet sends them, by turns
            Map<String, Object> by = i % 2 == 1 ? to : login;
            send("/whisper/replayWhisperMsgById", by.get("token"), Map.of("userId", "" + userId(by),
                    "whisperConnId", "" + whisper.get("id"), "whisperContent", "第" + i + "句"));
        }
        ActivityWhisperMyDetail detail = start(ActivityWhisperMyDetail.class, intent(ActivityWhisperMyDetail.class)
                .putExtra("whisperConnId", "" + whisper.get("id")).putExtra("isReceived", false));
        RecyclerView rv = detail.findViewById(R.id.activity_whisper_rv);
        until(() -> rv.getAdapter().getItemCount() == 20);                   // the newest page
        ((RefreshLoadmoreLayout) detail.findViewById(R.id.refreshlayout)).autoRefresh();   // pulled down for the older words
        // 22 is every word from 0 through 21, so the pull supplied the 2 that the first page left
        // out.
        until(() -> rv.getAdapter().getItemCount() == 22);

        detail.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.dialog_set_artical_shui).performClick();   // 结束悄悄话
        until(() -> ShadowDialog.getLatestDialog() != sheet);
        // from marks the length of the call log before confirming, so the search below only looks
        // at calls made after the end action.
        int from = server.calls().size();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_ok).performClick();
        // The awaited call is matched as the exact string shown. Only calls after from count, so
        // the earlier page loads cannot satisfy it.
        until(() -> server.calls().subList(from, server.calls().size()).contains("/whisper/getSendWhisperDetailListByPage21"));
        settle();
        assertEquals(20, rv.getAdapter().getItemCount());                    // the newest page again, no word twice
    }
}
