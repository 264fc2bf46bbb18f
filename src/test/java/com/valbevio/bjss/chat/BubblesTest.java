/*
 * Drives the bubble screens end to end under Robolectric against the test backend held in server.
 * Each test seeds records with server.put or server.register, logs a user in with loggedIn, starts
 * an activity, and clicks through views found by id and by nearby text. It then checks both what
 * the screen shows and what the backend recorded. Every wait goes through ChatBase.until, which
 * idles until a condition holds and, on time-out, reports the visible texts, backend calls and
 * last toast. Activities launched by a click are picked up with next or started and then run, so a
 * test moves from screen to screen in a fixed order.
 */
package com.valbevio.bjss.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.im.activity.ActivityAirBubbles;
import com.valbevio.bjss.im.activity.ActivityBubblesDetail;
import com.valbevio.bjss.im.activity.ActivityBubblesList;
import com.valbevio.bjss.im.activity.ActivityBubblesThrowList;
import com.valbevio.bjss.im.activity.ActivityReleaseBubbles;
import com.valbevio.bjss.im.activity.ActivityScoop;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.ActivityHome;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** Bubbles: the home page's bubble strip (FragmentInfoContainer "latest"), throwing one and scooping one. */
public class BubblesTest extends ChatBase {

    /**
     * One user throws a bubble of the kind 开心事 from the home page, then a second user logs in on
     * the same device, scoops that bubble and replies to it.
     */
    @Test
    public void aBubbleThrownFromHomeIsScoopedByAnotherUser() {
        Map<String, Object> me = loggedIn("13800000821", "me821");
        // A bubbleNum of 1 gives the thrower exactly one bubble to spend; the check after the
        // throw expects it to drop to 0.
        server.put("user", Map.of("id", me.get("userId"), "bubbleNum", 1));

        ActivityHome home = start(ActivityHome.class, new Intent());
        // The home strip fills in asynchronously, so the test waits until a throw button sits
        // beside the text 开心事 before clicking it; beside matches on the button's parent's texts.
        until(home, () -> beside(home.getWindow().getDecorView(), R.id.item_bubbles_throw, "开心事") != null);
        beside(home.getWindow().getDecorView(), R.id.item_bubbles_throw, "开心事").performClick();
        // With no bubble of its own yet, the click is expected to raise a dialog, and the test
        // waits for it to be showing before pressing its confirm button.
        until(home, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_2xieyi_ok).performClick();   // none yet: throw one
        // next takes the release page as the activity the home page started next.
        ActivityReleaseBubbles release = next(home, ActivityReleaseBubbles.class);

        release.findViewById(R.id.ll_add_bubbles).performClick();
        // The wait checks for btv_tribal_booknum as well as a showing dialog, so the confirm
        // dialog from the home page, which may still be the latest one, is not mistaken for the
        // kind picker.
        until(release, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btv_tribal_booknum) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Before anything has been thrown, the label beside 开心事 in the picker must read 0人已捞过.
        assertEquals("0人已捞过", ((TextView) beside(picker.getWindow().getDecorView(), R.id.btv_tribal_booksign, "开心事")).getText().toString());
        picker.findViewById(R.id.btv_tribal_booknum).performClick();
        picker.findViewById(R.id.dialog_info_comment_close).performClick();
        ((EditText) release.findViewById(R.id.activity_release_xunsi_content)).setText("今天吃到了好吃的");
        release.findViewById(R.id.tv_release_bg).performClick();
        // The release page finishing marks the throw as done; the backend records are read only
        // after that.
        until(release, release::isFinishing);
        List<Map<String, Object>> bubbles = server.records("bubble");
        // The newest bubble record is the last in the list, so its content must be the text typed
        // above.
        assertEquals("今天吃到了好吃的", bubbles.get(bubbles.size() - 1).get("userBubContent"));
        // The single bubble given at the start is spent: 1 becomes 0.
        assertEquals(0, ((Number) server.user("13800000821").get("bubbleNum")).intValue());

        Map<String, Object> other = loggedIn("13800000822", "other822");
        // The second user also gets one bubble, which the scoop started by the next click can use.
        server.put("user", Map.of("id", other.get("userId"), "bubbleNum", 1));
        ActivityHome home2 = start(ActivityHome.class, new Intent());
        until(home2, () -> beside(home2.getWindow().getDecorView(), R.id.item_bubbles_throw, "开心事") != null);
        beside(home2.getWindow().getDecorView(), R.id.item_bubbles_throw, "开心事").performClick();
        // started passes over any other intents the home page sends and takes the first one for
        // the scoop page.
        ActivityScoop scoop = started(home2, ActivityScoop.class);
        until(scoop, () -> shows(scoop, "今天吃到了好吃的"));

        scoop.findViewById(R.id.btv_edit).performClick();                  // reply to the bubble
        // The reply dialog is identified by its describe input field rather than just being the
        // latest dialog.
        until(scoop, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.layout_describe_widget_et) != null);
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.layout_describe_widget_et)).setText("我也想吃");
        reply.findViewById(R.id.dialog_save_describe).performClick();
        // The reply counts as sent once a bubblechat record with its text exists, so the test
        // waits on the backend rather than on the screen.
        until(scoop, () -> server.records("bubblechat").stream().anyMatch(c -> "我也想吃".equals(c.get("content"))));
    }

    /**
     * A user with no bubbles left tries to throw one, is offered a purchase, picks a pack of five
     * and is stopped by an insufficient balance.
     */
    @Test
    public void throwingWithoutABubbleLeftOffersToBuyOne() {
        // Index 1 depends on the order in which the backend seeds bubble kinds; the same text is
        // passed below as bubbleContent.
        Map<String, Object> kind = server.records("bubbletype").get(1);            // 深夜的话
        Map<String, Object> me = loggedIn("13800000823", "me823");
        // The release page is opened directly with the kind id as a string and its text, so no
        // kind has to be picked.
        ActivityReleaseBubbles release = start(ActivityReleaseBubbles.class, new Intent()
                .putExtra("bubbleId", "" + kind.get("id")).putExtra("bubbleContent", "深夜的话"));
        release.findViewById(R.id.tv_release_bg).performClick();
        // Sending with empty content must raise only a toast and no dialog.
        until(release, () -> "请输入气泡内容".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) release.findViewById(R.id.activity_release_xunsi_content)).setText("睡不着");
        release.findViewById(R.id.tv_release_bg).performClick();
        until(release, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btv_add) != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("抱歉，次数已用完"));
        // A payment password of 123456 is set before buying; the same value is typed at the
        // password prompt further down.
        server.put("user", Map.of("id", me.get("userId"), "cyberPwd", "123456", "setupCyberPwd", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.btv_add).performClick();      // 去购买
        // The purchase sheet counts as ready only when it shows the dialog_mm_up part and a tab
        // labelled 5个气泡.
        until(release, () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mm_up) != null
                && beside(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.item_btv_tab, "5个气泡") != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((View) beside(sheet.getWindow().getDecorView(), R.id.item_btv_tab, "5个气泡").getParent()).performClick();
        sheet.findViewById(R.id.dialog_ok).performClick();
        until(release, () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_pwd_et) != null);
        Dialog pwd = ShadowDialog.getLatestDialog();
        // The password dialog must state the price of the chosen pack, 25麦芒.
        assertTrue(texts(pwd.getWindow().getDecorView()).contains("25麦芒"));
        ((EditText) pwd.findViewById(R.id.dialog_input_pwd_et)).setText("123456");
        // The password check ends in 余额不足 because this user holds no balance.
        until(release, () -> "余额不足".contentEquals(((TextView) pwd.findViewById(R.id.dialog_input_pwd_errmsg)).getText()));
        // getOrDefault treats a missing bubbleNum as 0; the failed purchase must leave the user
        // with no bubbles.
        assertEquals(0, ((Number) server.user("13800000823").getOrDefault("bubbleNum", 0)).intValue());
    }

    /**
     * From the bubble entry in the biyou tab, the user opens the kind list, picks a new kind and
     * scoops the only bubble another user threw into it.
     */
    @Test
    public void fromTheBiyouTabsBubbleEntryAUserScoopsABubbleOfTheChosenKind() {
        // The new kind holds one bubble by the other user, linked through bubbleId as a string of
        // the kind's id.
        Map<String, Object> kind = server.put("bubbletype", Map.of("bubbleContent", "周末去哪儿", "scopeBubble", "0"));
        Map<String, Object> other = server.register("13800000824", "other824");
        server.put("bubble", Map.of("userId", other.get("userId"), "bubbleId", "" + kind.get("id"),
                "userBubContent", "去爬山吧"));
        for (String name : new String[]{"一号", "二号", "三号", "四号"}) {
            server.put("biyou", Map.of("userId", other.get("userId"), "biyouName", name));
        }
        // The scooping user is given one bubble, so the scoop below can use it.
        Map<String, Object> me = loggedIn("13800000825", "me825");
        server.put("user", Map.of("id", me.get("userId"), "bubbleNum", 1));
        server.put("dialog", Map.of("userId", other.get("userId"), "toUserId", me.get("userId")));   // other824 scooped my bubble

        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_2).performClick();
        RecyclerView grid = home.findViewById(R.id.activity_friend_rv);
        // The entry is found by its label 1人已捞过, which matches the one dialog record seeded above;
        // the click goes two levels above the label.
        until(home, () -> rowOf(grid, R.id.item_other_content, "1人已捞过") != null);
        ((View) rowOf(grid, R.id.item_other_content, "1人已捞过").getParent().getParent()).performClick();
        ActivityAirBubbles air = started(home, ActivityAirBubbles.class);
        RecyclerView kinds = air.findViewById(R.id.rv_list);
        until(air, () -> rowOf(kinds, R.id.tv_name, "周末去哪儿") != null);
        // Choosing the kind row comes before pressing rl_scoop, so the scoop draws from 周末去哪儿.
        rowOf(kinds, R.id.tv_name, "周末去哪儿").performClick();
        air.findViewById(R.id.rl_scoop).performClick();
        ActivityScoop scoop = started(air, ActivityScoop.class);
        // The scoop page must show the other user's bubble, 去爬山吧, from the chosen kind.
        until(scoop, () -> shows(scoop, "去爬山吧"));
        // Scooping spends the user's one bubble: 1 becomes 0.
        assertEquals(0, ((Number) server.user("13800000825").get("bubbleNum")).intValue());
    }

    /**
     * The title bar's right button on the kind list opens the user's own thrown bubbles, each
     * shown with its text and its kind's name.
     */
    @Test
    public void theBubblesAUserThrewAreListedUnderWhatTheyThrew() {
        Map<String, Object> kind = server.put("bubbletype", Map.of("bubbleContent", "一句晚安", "scopeBubble", "0"));
        Map<String, Object> me = loggedIn("13800000826", "me826");
        server.put("bubble", Map.of("userId", me.get("userId"), "bubbleId", "" + kind.get("id"),
                "userBubContent", "晚安，星星"));
        ActivityAirBubbles air = start(ActivityAirBubbles.class, new Intent());   // as the biyou tab's bubble entry opens it
        air.findViewById(R.id.ui_header_titleBar_rightrl).performClick();         // 我扔出的
        ActivityBubblesThrowList thrown = next(air, ActivityBubblesThrowList.class);
        until(thrown, () -> shows(thrown, "晚安，星星"));
        // A row must show both the bubble text and the name of the kind it was thrown under.
        assertTrue(shows(thrown, "一句晚安"));
    }

    /**
     * Opening a row on the bubble messages page leads to a detail page that lists only the words
     * of that dialog.
     */
    @Test
    public void aBubbleDialogOpensFromTheBubbleMessagesShowingItsReplies() {
        Map<String, Object> kind = server.put("bubbletype", Map.of("bubbleContent", "想说的话", "scopeBubble", "0"));
        Map<String, Object> other = server.register("13800000827", "other827");
        Map<String, Object> bub = server.put("bubble", Map.of("userId", other.get("userId"), "userBubContent", "海边的风",
                "bubbleId", "" + kind.get("id")));
        Map<String, Object> me = loggedIn("13800000828", "me828");
        Map<String, Object> dialog = server.put("dialog", Map.of("userId", me.get("userId"), "userBubId", bub.get("id"),
                "toUserId", other.get("userId")));
        server.put("bubblechat", Map.of("userId", other.get("userId"), "dialogId", "" + dialog.get("id"), "content", "谢谢你捞到它"));
        // A second word carries dialogId 0, which belongs to no seeded dialog, so the detail page
        // is shown to filter by dialog.
        server.put("bubblechat", Map.of("userId", other.get("userId"), "dialogId", "0", "content", "别的对话"));
        ActivityBubblesList messages = start(ActivityBubblesList.class, new Intent());   // nothing in the app starts it yet
        RecyclerView rows = messages.findViewById(R.id.activity_blacklist_rv);
        // Rows arrive asynchronously, so the test waits until at least one visible nickname view
        // exists.
        until(messages, () -> !views(rows, R.id.item_self_user_nickName).isEmpty());
        View row = views(rows, R.id.item_self_user_nickName).get(0);
        assertEquals("想说的话", ((TextView) row).getText().toString());    // titled by the bubble's kind
        // The test climbs from the title text to the first ancestor with a click listener, since
        // the row's click is not set on the text view itself.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        ActivityBubblesDetail detail = next(messages, ActivityBubblesDetail.class);
        until(detail, () -> shows(detail, "谢谢你捞到它"));
        // A word from another dialog must not appear on the detail page.
        assertFalse(shows(detail, "别的对话"));
        assertEquals(View.GONE, detail.findViewById(R.id.btv_recognition).getVisibility());   // only the thrower rewards
    }

    /**
     * The thrower opens a dialog on their own bubble, answers it, and then confirms a recognition,
     * which the backend stores on the dialog.
     */
    @Test
    public void theThrowerAnswersAndRecognizesWhoAnsweredTheirBubble() {
        Map<String, Object> me = loggedIn("13800000829", "me829");
        // This bubble has no bubbleId, so no kind name is involved; the row is found by the
        // dialog's latest word instead.
        Map<String, Object> bub = server.put("bubble", Map.of("userId", me.get("userId"), "userBubContent", "山顶的云"));
        Map<String, Object> other = server.register("13800000830", "other830");
        Map<String, Object> dialog = server.put("dialog", Map.of("userId", other.get("userId"), "userBubId", bub.get("id"),
                "toUserId", me.get("userId")));
        server.put("bubblechat", Map.of("userId", other.get("userId"), "dialogId", "" + dialog.get("id"), "content", "我也看到了"));
        ActivityBubblesList messages = start(ActivityBubblesList.class, new Intent());
        RecyclerView rows = messages.findViewById(R.id.activity_blacklist_rv);
        until(messages, () -> shows(messages, "我也看到了"));                       // the latest word of a dialog on my bubble
        View row = views(rows, R.id.item_self_user_nickName).get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        ActivityBubblesDetail detail = next(messages, ActivityBubblesDetail.class);
        until(detail, () -> shows(detail, "我也看到了"));
        detail.findViewById(R.id.btv_send).performClick();                        // answer in the dialog
        // The answer sheet is recognized by its dialog_save_describe button.
        until(detail, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_describe) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.layout_describe_widget_et)).setText("谢谢你");
        sheet.findViewById(R.id.dialog_save_describe).performClick();
        // The answer must appear on the detail page before the recognition button is checked.
        until(detail, () -> shows(detail, "谢谢你"));
        // The recognition button is awaited until it becomes visible, since on this page it is
        // shown to the thrower.
        until(detail, () -> detail.findViewById(R.id.btv_recognition).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btv_recognition).performClick();
        until(detail, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_ok).performClick();
        // Once confirmed, the button hides again and the test reads the backend record.
        until(detail, () -> detail.findViewById(R.id.btv_recognition).getVisibility() == View.GONE);
        // The dialog record is looked up by id; the "" + prefix compares the recognized flag as
        // text, so a stored 1 or "1" both pass.
        assertEquals("1", "" + server.records("dialog").stream().filter(d -> d.get("id").equals(dialog.get("id")))
                .findFirst().get().get("recognized"));
    }

    /**
     * After older words are loaded by pulling down, a reply is added once, and no word in the
     * activity's list appears twice.
     */
    @Test
    public void aReplySentAfterPullingDownForOlderWordsIsShownWithNoWordTwice() {
        Map<String, Object> me = loggedIn("13800000845", "me845");
        Map<String, Object> bub = server.put("bubble", Map.of("userId", me.get("userId"), "userBubContent", "湖上的月"));
        Map<String, Object> other = server.register("13800000846", "other846");
        Map<String, Object> dialog = server.put("dialog", Map.of("userId", other.get("userId"), "userBubId", bub.get("id"),
                "toUserId", me.get("userId")));
        for (int i = 1; i <= 12; i++) {                                           // more words than a page of 10
            // Each word is posted to the backend with the other user's token, giving twelve
            // distinct texts from 第1句 to 第12句.
            send("/biyouBubble/chatBubble", other.get("token"), Map.of("dialogId", "" + dialog.get("id"), "content", "第" + i + "句"));
        }
        ActivityBubblesDetail detail = start(ActivityBubblesDetail.class, new Intent()      // as the bubble messages open it
                .putExtra("dialogId", "" + dialog.get("id")).putExtra("bubbleContent", "湖上的月"));
        RecyclerView words = detail.findViewById(R.id.activity_blacklist_rv);
        // The first load shows one page: 10 of the 12 words.
        until(detail, () -> words.getAdapter().getItemCount() == 10);
        ((RefreshLoadmoreLayout) detail.findViewById(R.id.refreshlayout)).autoRefresh();   // pulled down for older words
        // The pull-down adds the remaining 2, for 12 in all.
        until(detail, () -> words.getAdapter().getItemCount() == 12);
        detail.findViewById(R.id.btv_send).performClick();
        until(detail, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_describe) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.layout_describe_widget_et)).setText("晚安");
        sheet.findViewById(R.id.dialog_save_describe).performClick();
        // The reply shows in a row of the user's own words, found through item_self_content.
        until(detail, () -> rowOf(words, R.id.item_self_content, "晚安") != null);
        // The activity's private list field is read by reflection, since only there are the
        // duplicates visible rather than in the rows on screen.
        List<?> shown = ReflectionHelpers.getField(detail, "list");
        // With 12 words and the reply, 13 entries must give 13 distinct bubContent values; any
        // repeat would make the distinct count smaller.
        assertEquals(shown.size(), shown.stream().map(w -> ((Map<?, ?>) w).get("bubContent")).distinct().count());   // no word twice
    }
}
