/*
 * Tests what a reader can do on a post's detail screens against the seeded server. Covered actions
 * are commenting through the bottom box, the full-screen editor and replies, liking, following,
 * collecting into bookmarks, forwarding, tipping with the pay-password sheet, and voting on theses
 * and viewpoints. Each test seeds posts with post, logs in a reader and opens a detail screen
 * through the activity's static show. It then waits for the screen and the server records to
 * reflect each click. Private helpers open a xunsi detail, seed bookmarks, tip ten through the
 * payment sheets, and open a viewpoint already supported once. One test installs an OkHttp
 * interceptor that holds back thesis-detail responses to force one answer order.
 */
package com.valbevio.bjss.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.home.detail.ActivityCommentDetail;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityInfoComment;
import com.valbevio.bjss.view.home.release_content.release_guandian.ActivityReleaseGuanDian;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** What a reader does on a post's detail: comment (box, full-screen editor, reply), like, follow, forward, vote on a thesis or a viewpoint. */
public class ActionsTest extends FeedBase {

    /**
     * Opens the xunsi detail from the host activity and returns the new activity. It relies on the
     * post's pushContent being a list of maps, and waits until the first block's text_content is
     * on screen.
     */
    private Activity openXunSi(Map<String, Object> p) {
        Activity feed = host();
        ActivityDetailXunSi.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailXunSi.class);
        shows(a, "" + ((Map<?, ?>) ((java.util.List<?>) p.get("pushContent")).get(0)).get("text_content"));
        return a;
    }

    /** Two comments one after the other from the bottom bar (说点什么…), which the box hides and each comment sent brings back. */
    @Test
    public void commentOnAPost() {
        Map<String, Object> p = post("xunsi", "作者甲", "第一篇寻思");
        loggedIn("13800000011", "评论者");
        Activity a = openXunSi(p);
        // The creation time stored on the seeded post is expected verbatim on the page.
        shows(a, "" + p.get("createTime"));                                   // when it was posted
        android.view.View bar = a.findViewById(R.id.rl_ice_oper);
        for (String text : new String[]{"说得真好", "再补一句"}) {
            a.findViewById(R.id.rl_discuss).performClick();
            // While the comment box is open, the action bar must be hidden.
            assertEquals(android.view.View.GONE, bar.getVisibility());
            ((EditText) a.findViewById(R.id.layout_comment_widget_et)).setText(text);
            a.findViewById(R.id.layout_comment_widget_fabu_rl).performClick();
            shows(a, text);
            // The bar comes back only after the send completes, so this wait must come before the
            // next loop turn clicks the discussion entry again.
            waitFor(() -> bar.getVisibility() == android.view.View.VISIBLE);
            // The newest comment record must belong to this post, with picId carrying the post id.
            Map<String, Object> c = server.records("comment").get(server.records("comment").size() - 1);
            assertEquals("" + p.get("id"), "" + c.get("picId"));
        }
        waitFor(() -> ShadowToast.showedToast("您又收获一份成长哦"));
    }

    /** A reader with 30麦芒 and the password 123456 tips 10 on an article and gets the pay-password sheet. */
    private Dialog tipTen(Map<String, Object> p, String phone) {
        // Needs an article posted with isCyber "yes" and a phone not yet used. The reader gets
        // balance 30 and password 123456, opens the article and enters 10 in the reward sheet. It
        // returns the password dialog that follows.
        Map<String, Object> me = loggedIn(phone, "赞赏者");
        server.put("user", Map.of("id", me.get("userId"), "cyberAmount", 30, "cyberPwd", "123456", "setupCyberPwd", true));
        Activity feed = host();
        com.valbevio.bjss.view.home.detail.ActivityDetailXueFu.show(feed, "" + p.get("id"));
        Activity a = next(feed, com.valbevio.bjss.view.home.detail.ActivityDetailXueFu.class);
        waitFor(() -> a.findViewById(R.id.btv_zanshang) != null);
        a.findViewById(R.id.btv_zanshang).performClick();   // the one 赞赏 of the window: the reward row's
        // The sheet is recognised by its balance view, since other dialogs may already have been
        // shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_zanshang_leftMoney) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("您的麦芒余额：30", ((TextView) sheet.findViewById(R.id.dialog_zanshang_leftMoney)).getText().toString());
        ((EditText) sheet.findViewById(R.id.dialog_chongzhi_et)).setText("10");
        sheet.findViewById(R.id.btn_new_ok).performClick();
        // The password dialog must be a new dialog, not the sheet, and is recognised by its
        // password field.
        waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_pwd_et) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tipAnArticlesAuthor() {
        Map<String, Object> p = post("article", "作者丁", "正文第一段", "articleTitle", "论读书", "isCyber", "yes");
        ((EditText) tipTen(p, "13800000911").findViewById(R.id.dialog_input_pwd_et)).setText("123456");
        Map<String, Object> author = server.records("user").stream().filter(u -> ("" + u.get("id")).equals("" + p.get("userId"))).findFirst().get();
        // The regexes accept "10", "10.0" and the like, since the amount may come back as a
        // floating value. The payer goes from 30 − 10 = 20, and the author's balance is expected
        // to be 10.
        waitFor(() -> ("" + server.user("" + author.get("phone")).get("cyberAmount")).matches("10(\\.0+)?"));
        assertTrue(("" + server.user("13800000911").get("cyberAmount")).matches("20(\\.0+)?"));
    }

    /** The pay-password sheet (inflated with no parent) opens 300dp wide; the focused field draws no digit, and each digit typed shows a dot in its own box, the earlier ones staying put. */
    @Test
    public void thePayPasswordSheetShowsABoxForEachDigit() {
        Dialog pwd = tipTen(post("article", "作者戊", "正文", "articleTitle", "论写作", "isCyber", "yes"), "13800000912");
        EditText et = pwd.findViewById(R.id.dialog_input_pwd_et);
        // The sheet's outer view, two parents above the box row, must be 300dp in pixels, within
        // one pixel. For example, at density 2 it is 600 ± 1.
        assertEquals(300 * et.getResources().getDisplayMetrics().density, ((android.view.View) pwd.findViewById(R.id.dialog_input_pwd_ll).getParent().getParent()).getWidth(), 1);
        int[] dots = {R.id.dialog_input_pwd_1, R.id.dialog_input_pwd_2, R.id.dialog_input_pwd_3, R.id.dialog_input_pwd_4, R.id.dialog_input_pwd_5, R.id.dialog_input_pwd_6};
        int[][] at = new int[6][2];
        // Only five digits are typed, because the sixth would submit the payment.
        for (int i = 0; i < 5; i++) {                                      // the sixth digit would pay
            et.append("" + (i + 1));
            // Positions are only compared once layout has settled and the hidden field still holds
            // focus.
            waitFor(() -> !pwd.getWindow().getDecorView().isLayoutRequested() && et.isFocused());
            // Alpha 0 keeps the real field invisible, so typed digits never draw over the boxes.
            assertEquals(0, et.getAlpha(), 0);
            for (int j = 0; j < 6; j++) {
                android.view.View dot = pwd.findViewById(dots[j]), box = (android.view.View) dot.getParent();
                // After typing i + 1 digits, exactly the dots of boxes 0..i are shown.
                assertEquals(j <= i, dot.isShown());
                int[] now = new int[2];
                dot.getLocationOnScreen(now);
                if (j == i) {                                              // centred in its box, right of the last
                    // Box width equal to 2·left + width means equal margins on both sides. For
                    // example, a 100px box with a 20px dot needs left 40.
                    assertEquals(box.getWidth(), 2 * dot.getLeft() + dot.getWidth(), 1);
                    // The newest dot must sit at least one box width right of the previous dot's
                    // screen position.
                    assertTrue(dot.getWidth() > 0 && (j == 0 || now[0] >= at[j - 1][0] + box.getWidth()));
                    at[j] = now;
                } else if (j < i) {
                    // Dots typed earlier must keep the exact screen position recorded when they
                    // appeared.
                    assertArrayEquals(at[j], now);
                }
            }
        }
        pwd.findViewById(R.id.dialog_input_pwd_ll).performClick();        // a tap on the boxes keeps the field focused
        assertTrue(et.isFocused());
    }

    /** Bookmarks of the user as /bookMark/addBookMarkById leaves them. */
    private static void bookmarks(Map<String, Object> me, String... names) {
        // Each name gives one bookmark record of the user, with a description built from the name.
        for (String name : names) {
            server.put("bookmark", Map.of("userId", me.get("userId"), "bookmarkName", name, "bookmarkDescr", name + "收藏"));
        }
    }

    @Test
    public void collectAPostAndSeeItCounted() {
        Map<String, Object> p = post("xunsi", "作者甲", "收进书签的寻思");
        Map<String, Object> me = loggedIn("13800000913", "收藏者");          // the one folder it has from registration: collected straight into it
        Activity a = openXunSi(p);
        android.view.View bar = a.findViewById(R.id.rl_ice_oper);
        TextView count = bar.findViewById(R.id.fragment_xunsi_coll_num);
        // A fresh post starts with zero collects.
        assertEquals("0", count.getText().toString());
        bar.findViewById(R.id.fragment_oper_shoucang).performClick();
        waitFor(() -> count.getText().toString().equals("1"));
        // The user's first bookmark record is taken as the folder the collect should point to.
        Object folder = server.records("bookmark").stream().filter(b -> ("" + me.get("userId")).equals("" + b.get("userId"))).findFirst().get().get("id");
        assertTrue(server.records("collect").stream().anyMatch(c -> ("" + c.get("userId")).equals("" + me.get("userId"))
                && ("" + c.get("targetId")).equals("" + p.get("id")) && ("" + folder).equals("" + c.get("bookmarkId"))));
        // Reopening the post checks that the count comes from stored collects, not from the
        // click's local update.
        Activity again = openXunSi(p);                                        // counted from the stored collects
        TextView counted = again.findViewById(R.id.rl_ice_oper).findViewById(R.id.fragment_xunsi_coll_num);
        waitFor(() -> counted.getText().toString().equals("1"));
    }

    @Test
    public void collectAViewpointIntoABookmark() {
        Map<String, Object> t = post("thesis", "出题人", "说说理由", "thesistitle", "要不要早起", "thesistype", "1",
                "leftopinion", "要", "rightopinion", "不要");
        Map<String, Object> p = post("speech", "作者戊", "早起的人更从容", "thesisid", "" + t.get("id"), "thesistitle", "要不要早起",
                "speechflag", "left");                                       // as the viewpoint editor publishes it
        Map<String, Object> me = loggedIn("13800000914", "收藏者");
        // Two extra folders on top of the one from registration give three, which the chooser
        // shows in its rows.
        bookmarks(me, "读书", "电影");
        Activity feed = host();
        ActivityDetailGuanDian.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailGuanDian.class);
        shows(a, "早起的人更从容");
        shows(a, "要不要早起");                                              // the thesis it answers
        a.findViewById(R.id.fragment_detail_guandian_oper_ll).findViewById(R.id.fragment_oper_shoucang).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_cc_a) != null);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.GONE, chooser.findViewById(R.id.ll_cc_c).getVisibility());   // three folders: rows a, b and d only
        chooser.findViewById(R.id.ll_cc_a).performClick();                   // the first of them
        chooser.findViewById(R.id.dialog_alert_ok).performClick();
        waitFor(() -> server.records("collect").stream().anyMatch(c -> ("" + c.get("userId")).equals("" + me.get("userId"))));
        // The collect must succeed without the "not found or deleted" toast, which would mean the
        // viewpoint id was not resolved.
        assertTrue(!ShadowToast.showedToast("内容不存在或已删除"));
        Object first = server.records("bookmark").stream().filter(b -> ("" + me.get("userId")).equals("" + b.get("userId"))).findFirst().get().get("id");
        assertTrue(server.records("collect").stream().anyMatch(c -> ("" + first).equals("" + c.get("bookmarkId"))));   // in the one chosen
    }

    @Test
    public void takeASideOnAViewpoint() {
        // detailStatus "1" seeds the multi-part page, which shows each side's share.
        Map<String, Object> p = post("speech", "作者戊", "分几部分说的观点", "detailStatus", "1");   // its page shows the sides' shares
        Map<String, Object> me = loggedIn("13800000915", "表态者");
        Activity feed = host();
        ActivityDetailGuanDian.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailGuanDian.class);
        shows(a, "分几部分说的观点");
        a.findViewById(R.id.rl_discuss).performClick();                        // 说点什么… asks for a side first
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.fh) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.fh).performClick();   // 支持: voted, then on to the question editor
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        ActivityReleaseZhiYi editor = next(a, ActivityReleaseZhiYi.class);
        // The editor's support button drawn from R.mipmap.gx is how the chosen side shows as
        // marked.
        assertEquals(R.mipmap.gx, shadowOf(editor.findViewById(R.id.tv_zhiyi_zhichi).getBackground()).getCreatedFromResId());
        // The supplier queries the server each time it is called, so later checks see the vote
        // after it changes.
        java.util.function.Supplier<java.util.List<Map<String, Object>>> votes = () -> server.records("vote").stream()
                .filter(v -> ("" + v.get("userId")).equals("" + me.get("userId")) && ("" + v.get("targetId")).equals("" + p.get("id")))
                .collect(java.util.stream.Collectors.toList());
        // Support is stored as side "1". After the oppose click, the single record must read "2",
        // which shows the vote was changed rather than a second one added.
        assertEquals("1", votes.get().get(0).get("side"));
        a.findViewById(R.id.rl_fandui).performClick();                         // then 反对 on the shares
        // With this reader's vote the only one, opposing gives 100% against and 0% for.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_fandui_num)).getText().toString().equals("100%"));
        assertEquals("0%", ((TextView) a.findViewById(R.id.tv_zhichi_num)).getText().toString());
        assertEquals(1, votes.get().size());
        assertEquals("2", votes.get().get(0).get("side"));
    }

    /** A viewpoint one user has supported, opened by a second, new user (loggedIn), its words shown. */
    private Activity aViewpointWithOneSupport(String author, String text, String firstPhone, String phone) {
        // Posts a multi-part viewpoint and has a registered first user support it through the API
        // with positionStatus 1. It then logs in a second user and opens the page. The viewpoint
        // starts with one supporting vote.
        Map<String, Object> p = post("speech", author, text, "detailStatus", "1");
        Map<String, Object> first = server.register(firstPhone, "先表态者");
        send("/speechdetail/voteSpeechById", first.get("token"), Map.of("userId", first.get("userId"), "speechId", "" + p.get("id"),
                "positionStatus", 1, "voteType", "vote"));
        loggedIn(phone, "后表态者");
        Activity feed = host();
        ActivityDetailGuanDian.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailGuanDian.class);
        shows(a, text);
        return a;
    }

    /** A later vote fills the shares' bars again from the start: 支持 with the one vote before makes it all, taken back and 反对 half. */
    @Test
    public void theSharesBarsFollowALaterVote() {
        Activity a = aViewpointWithOneSupport("作者辛", "先后表态的观点", "13800000916", "13800000917");
        // One earlier support plus this one gives 2 of 2, so the support bar must fill to 100.
        a.findViewById(R.id.rl_zhichi).performClick();                         // 支持 as well: all of the votes
        waitFor(() -> ((android.widget.ProgressBar) a.findViewById(R.id.pbr_zhichi)).getProgress() == 100);
        a.findViewById(R.id.rl_zhichi).performClick();                         // 支持 again takes the vote back
        // Clicking support again takes the vote back, and the support bar is hidden.
        waitFor(() -> a.findViewById(R.id.pbr_zhichi).getVisibility() == android.view.View.GONE);
        a.findViewById(R.id.rl_fandui).performClick();                         // then 反对: half of them
        // Opposing now makes 1 support out of 2 votes, so 50% and a bar at 50.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_zhichi_num)).getText().toString().equals("50%"));
        waitFor(() -> ((android.widget.ProgressBar) a.findViewById(R.id.pbr_zhichi)).getProgress() == 50);
    }

    /** A vote taken back and cast again on the other side while the bar still fills: the bar stops at the new share, not the old one. */
    @Test
    public void aQuickSecondVoteStopsTheFirstBar() {
        Activity a = aViewpointWithOneSupport("作者壬", "改了主意的观点", "13800000918", "13800000919");
        android.widget.ProgressBar bar = a.findViewById(R.id.pbr_zhichi);
        a.findViewById(R.id.rl_zhichi).performClick();                         // 支持: its bar starts filling to 100
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        a.findViewById(R.id.rl_zhichi).performClick();                         // taken back at once
        waitFor(() -> bar.getVisibility() == View.GONE);
        a.findViewById(R.id.rl_fandui).performClick();                         // then 反对: half of them
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_zhichi_num)).getText().toString().equals("50%"));
        waitFor(() -> a.findViewById(R.id.ll_right_zhichi).getVisibility() == View.VISIBLE);
        // The wait runs past the clock time a full bar would take. If the first fill were still
        // running, the bar would end at 100 instead of the new 50.
        long end = System.currentTimeMillis() + 1000;                          // longer than a full bar takes
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(50, bar.getProgress());
    }

    /**
     * A viewpoint's page asks for the viewpoint and for its thesis at once; here the thesis answers second each time
     * the page opens (on the plain page, then on the multi-part one): 支持 from 说点什么…'s sheet records the side and
     * opens the question editor with it marked, and on reopening 说点什么… opens the editor at once.
     */
    @Test
    public void aViewpointKeepsItsSideWhenItsThesisAnswersSecond() {
        // With no permits, every thesis-detail request waits until the test releases one. This
        // makes the viewpoint's answer arrive first.
        java.util.concurrent.Semaphore thesisAnswers = new java.util.concurrent.Semaphore(0);
        // Reflection reaches the OkHttp client held inside the object returned by
        // AskServer.getInstance. It swaps in a copy with the added interceptor, so later requests
        // from the app pass through it.
        Object http = org.robolectric.util.ReflectionHelpers.getField(
                com.valbevio.bjss.http.AskServer.getInstance(org.robolectric.RuntimeEnvironment.getApplication()), "client");
        okhttp3.OkHttpClient client = org.robolectric.util.ReflectionHelpers.getField(http, "client");
        org.robolectric.util.ReflectionHelpers.setField(http, "client", client.newBuilder().addInterceptor(chain -> {
            // Only the thesis-detail path is held. Every other request proceeds at once.
            if (chain.request().url().encodedPath().endsWith("/thesisdetail/getThesisDetailInfo")) {
                thesisAnswers.acquireUninterruptibly();
            }
            return chain.proceed(chain.request());
        }).build());
        Map<String, Object> t = post("thesis", "出题人", "说说理由", "thesistitle", "该不该午睡", "thesistype", "1",
                "leftopinion", "该", "rightopinion", "不该");
        // "0" is the plain page and "1" is the multi-part page. Each pass uses a new viewpoint and
        // a new reader.
        for (String detailStatus : new String[]{"0", "1"}) {
            Map<String, Object> p = post("speech", "作者庚", "午睡让下午更清醒" + detailStatus, "thesisid", "" + t.get("id"),
                    "thesistitle", "该不该午睡", "speechflag", "left", "detailStatus", detailStatus);
            // The phone ends in the status digit, giving 13800000920 and 13800000921, so each pass
            // logs in a user with no vote yet.
            Map<String, Object> me = loggedIn("1380000092" + detailStatus, "午睡者");
            // The first open sets the side through the sheet. The second open must find it stored
            // and go straight to the editor.
            for (int open = 0; open < 2; open++) {
                Activity feed = host();
                ActivityDetailGuanDian.show(feed, "" + p.get("id"));
                Activity a = next(feed, ActivityDetailGuanDian.class);
                shows(a, "午睡让下午更清醒" + detailStatus);                        // the viewpoint has answered
                // One permit per open lets exactly one held thesis request through, after the
                // viewpoint text is already on screen.
                thesisAnswers.release();                                              // then the thesis
                waitFor(() -> ((TextView) a.findViewById(R.id.item_guandian_top_title)).getText().toString().equals("该不该午睡"));
                a.findViewById(R.id.rl_discuss).performClick();
                if (open == 0) {                                                      // no side yet: the sheet asks, 支持
                    waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.fh) != null);
                    ShadowDialog.getLatestDialog().findViewById(R.id.fh).performClick();
                }
                waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
                ActivityReleaseZhiYi editor = next(a, ActivityReleaseZhiYi.class);
                assertEquals(R.mipmap.gx, shadowOf(editor.findViewById(R.id.tv_zhiyi_zhichi).getBackground()).getCreatedFromResId());
                // The stored vote must be the support side "1" for this user and this viewpoint on
                // both opens.
                assertTrue(server.records("vote").stream().anyMatch(v -> ("" + v.get("userId")).equals("" + me.get("userId"))
                        && ("" + v.get("targetId")).equals("" + p.get("id")) && "1".equals("" + v.get("side"))));
            }
        }
    }

    @Test
    public void commentRules() {
        // an empty comment is refused before any request
        Map<String, Object> p = post("xunsi", "作者甲", "第二篇寻思");
        loggedIn("13800000011", "评论者");
        Activity a = openXunSi(p);
        // The comment count is taken first, so the refusal can be shown to send no request at all.
        int before = server.records("comment").size();
        a.findViewById(R.id.rl_discuss).performClick();
        ((EditText) a.findViewById(R.id.layout_comment_widget_et)).setText("   ");
        a.findViewById(R.id.layout_comment_widget_fabu_rl).performClick();
        waitFor(() -> ShadowToast.showedToast("评论内容不能为空"));
        assertEquals(before, server.records("comment").size());
        // a post whose author closed comments shows the author's message instead of the comment box
        Map<String, Object> closed = post("xunsi", "作者甲", "不许评论的寻思", "secretSettingStatus", false,
                "secretSettingMsg", "作者已关闭评论");
        Activity b = openXunSi(closed);
        b.findViewById(R.id.rl_discuss).performClick();
        waitFor(() -> ShadowToast.showedToast("作者已关闭评论"));
    }

    @Test
    public void likeThePostAndFollowItsAuthor() {
        Map<String, Object> p = post("xunsi", "作者乙", "第三篇寻思");
        loggedIn("13800000012", "点赞者");
        Activity a = openXunSi(p);
        TextView zan = a.findViewById(R.id.fragment_xunsi_zan_num);
        // A fresh post starts at zero likes. One click must raise the count to 1 and leave a heat
        // record aimed at the post.
        assertEquals("0", zan.getText().toString());
        a.findViewById(R.id.fragment_oper_zanll).performClick();
        waitFor(() -> zan.getText().toString().equals("1"));
        assertTrue(server.records("heat").stream().anyMatch(h -> ("" + h.get("targetId")).equals("" + p.get("id"))));
        TextView follow = a.findViewById(R.id.fragment_detail_xunsi_title_guanzhu);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        // The follow record targets the post's author id, not the post.
        assertTrue(server.records("follow").stream().anyMatch(f -> ("" + f.get("targetId")).equals("" + p.get("userId"))));
    }

    @Test
    public void forwardAPost() {
        Map<String, Object> p = post("xunsi", "作者丙", "值得转发的寻思");
        Map<String, Object> me = loggedIn("13800000013", "转发者");
        Activity a = openXunSi(p);
        a.findViewById(R.id.fragment_oper_zhuanfall).performClick();
        ActivityInfoZhuanFa z = next(a, ActivityInfoZhuanFa.class);
        shows(z, "值得转发的寻思");
        ((EditText) z.findViewById(R.id.activity_info_zhuanfa_et)).setText("推荐大家看看");
        z.findViewById(R.id.activity_info_zhuanfa_fabu).performClick();
        waitFor(z::isFinishing);
        waitFor(() -> ShadowToast.showedToast("转发成功"));
        // The forward is stored as a new xunsi by the reader, pointing back through replayXunsiId
        // and holding the typed note in replaycontent.
        Map<String, Object> fwd = server.records("xunsi").get(server.records("xunsi").size() - 1);
        assertEquals("" + me.get("userId"), "" + fwd.get("userId"));
        assertEquals("" + p.get("id"), "" + fwd.get("replayXunsiId"));
        assertTrue(("" + fwd.get("replaycontent")).contains("推荐大家看看"));
        // The forward screen ends with RESULT_OK, which the page that started it can act on.
        assertEquals(Activity.RESULT_OK, shadowOf(z).getResultCode());
        Activity again = openXunSi(p);
        // Reopening the original post must show one forward, counted from the stored record.
        assertEquals("1", ((TextView) again.findViewById(R.id.fragment_oper_zhuanfanum)).getText().toString());
    }

    @Test
    public void replyToAComment() {
        Map<String, Object> p = post("xunsi", "作者丁", "有争议的寻思");
        Map<String, Object> other = server.register("13800000015", "先评论者");
        // A top-level comment by one user, then a reply to it by another. The reply names the root
        // through rootCommentId and the person answered through replayUserId.
        Map<String, Object> root = server.put("comment", Map.of("userId", other.get("userId"), "picId", p.get("id"),
                "replaytype", "0", "pushContent", java.util.List.of(Map.of("type", "type_text", "text_content", "我先说两句"))));
        Map<String, Object> third = server.register("13800000013", "插话者");
        server.put("comment", Map.of("userId", third.get("userId"), "picId", p.get("id"), "rootCommentId", root.get("id"),
                "replayUserId", other.get("userId"), "pushContent", java.util.List.of(Map.of("type", "type_text", "text_content", "你说得对"))));
        loggedIn("13800000014", "回复者");
        Activity list = host();
        // Opens the root comment's own page. The second argument "0" is passed as the page is
        // opened elsewhere.
        ActivityCommentDetail.show(list, "" + root.get("id"), "0");
        Activity a = next(list, ActivityCommentDetail.class);
        shows(a, "我先说两句");
        shows(a, "回复 先评论者:你说得对");                                    // a reply names whom it answers
        // Only the one seeded reply exists, so the count reads one.
        shows(a, "全部1条回复");
        shows(a, "" + root.get("createTime"));
        a.findViewById(R.id.layout_comment_widget_ll).performClick();          // 写评论 opens the input
        ((EditText) a.findViewById(R.id.layout_comment_widget_et)).setText("我不同意");
        a.findViewById(R.id.layout_comment_widget_fabu_rl).performClick();
        waitFor(() -> ShadowToast.showedToast("您又收获一份成长哦"));
        shows(a, "我不同意");
        Map<String, Object> reply = server.records("comment").get(server.records("comment").size() - 1);
        // The new reply must hang under the root comment and keep the post id.
        assertEquals("" + root.get("id"), "" + reply.get("rootCommentId"));
        assertEquals("" + p.get("id"), "" + reply.get("picId"));
    }

    @Test
    public void replyOnTheDetailShowsUnderItsComment() {
        Map<String, Object> p = post("xunsi", "作者丁", "值得讨论的寻思");
        Map<String, Object> other = server.register("13800000018", "先评论者");
        server.put("comment", Map.of("userId", other.get("userId"), "picId", p.get("id"),
                "pushContent", java.util.List.of(Map.of("type", "type_text", "text_content", "我先说两句"))));
        loggedIn("13800000019", "回复者");
        Activity a = openXunSi(p);
        shows(a, "我先说两句");
        // The comment's own discuss button makes the next send a reply to that comment rather than
        // to the post.
        a.findViewById(R.id.item_release_comment_pinglunll).performClick();   // the comment's 评论
        ((EditText) a.findViewById(R.id.layout_comment_widget_et)).setText("我也这么想");
        a.findViewById(R.id.layout_comment_widget_fabu_rl).performClick();
        waitFor(() -> ShadowToast.showedToast("您又收获一份成长哦"));
        Activity again = openXunSi(p);
        shows(again, "回复者:我也这么想");                                      // under the comment it answers
        TextView replies = again.findViewById(R.id.item_release_comment_pinglunnum);
        // The comment's reply counter counts the new reply.
        assertEquals("1", replies.getText().toString());                       // the comment's 评论
        // split with limit −1 keeps trailing empty pieces, so pieces minus one equals occurrences.
        // For example, "a我也这么想b" gives 2 pieces, which is 1 occurrence.
        assertEquals(1, texts(again.getWindow().getDecorView()).split("我也这么想", -1).length - 1);   // no row of its own
    }

    @Test
    public void commentInTheFullScreenEditor() {
        Map<String, Object> p = post("xunsi", "作者戊", "一个观点");
        loggedIn("13800000016", "长评者");
        Activity a = openXunSi(p);
        a.findViewById(R.id.rl_discuss).performClick();                         // 说点什么 opens the comment input
        ((EditText) a.findViewById(R.id.layout_comment_widget_et)).setText("长评开头");
        // The enlarge button carries the typed text into the full-screen editor.
        a.findViewById(R.id.layout_comment_widget_fangda_rl).performClick();
        ActivityInfoComment editor = next(a, ActivityInfoComment.class);
        EditText et = editor.findViewById(R.id.activity_info_comment_et);
        assertEquals("长评开头", et.getText().toString());
        et.setText("长评开头，然后展开说");
        editor.findViewById(R.id.activity_info_comment_fabu).performClick();
        waitFor(editor::isFinishing);
        waitFor(() -> ShadowToast.showedToast("评论成功"));
        // The full-screen editor's post must also land as a comment on this post, with the
        // extended text in pushContent.
        Map<String, Object> c = server.records("comment").get(server.records("comment").size() - 1);
        assertEquals("" + p.get("id"), "" + c.get("picId"));
        assertTrue(("" + c.get("pushContent")).contains("长评开头，然后展开说"));
    }

    /**
     * On a thesis's page a reader who took 正方 looks at 反方's viewpoints, then writes one (发表观点): back on the page
     * the list turns to all viewpoints, latest first, and shows the new one.
     */
    @Test
    public void aViewpointWrittenWhileReadingTheOtherSideShowsInAllViewpoints() {
        Map<String, Object> p = post("thesis", "出题人", "说说你的看法", "thesistitle", "该不该早起", "thesistype", "1",
                "leftopinion", "该", "rightopinion", "不该");
        loggedIn("13800000016", "写观点者");
        Activity feed = host();
        ActivityDetailLunti.show(feed, "" + p.get("id"), "该不该早起", "1");
        Activity a = next(feed, ActivityDetailLunti.class);
        shows(a, "说说你的看法");
        a.findViewById(R.id.btv_is_user).performClick();                                  // 正方
        waitFor(() -> ((TextView) a.findViewById(R.id.btv_progress_is)).getText().toString().equals("100%"));
        // Counts the server calls that fetch a side's viewpoint list, so a new load can be
        // detected.
        java.util.function.LongSupplier lists = () -> server.calls().stream().filter(c -> c.endsWith("/getThesisSpeechListByType")).count();
        // The viewpoint list is a child fragment of one of the activity's fragments, so the search
        // goes one manager deeper.
        View viewpoints = ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof com.valbevio.bjss.view.home.detail.FragmentGuandianInLunti).findFirst().get().getView();
        // The count is sampled only after the first load ends, so that load cannot be mistaken for
        // the one the side switch triggers.
        waitFor(() -> ((com.scwang.smart.refresh.layout.api.RefreshLayout) viewpoints.findViewById(R.id.refreshlayout)).getState()
                == com.scwang.smart.refresh.layout.constant.RefreshState.None);           // the first load has ended
        long before = lists.getAsLong();
        a.findViewById(R.id.layout_comment_title_btn3).performClick();                    // 反方's viewpoints
        waitFor(() -> lists.getAsLong() > before);
        a.findViewById(R.id.item_detail_lunti_create_guandian_ll).performClick();         // 发表观点
        // peek keeps the intent available, so the editor's result can later be delivered against
        // it.
        Intent written = shadowOf(a).peekNextStartedActivityForResult().intent;
        ActivityReleaseGuanDian editor = next(a, ActivityReleaseGuanDian.class);
        RecyclerView rich = editor.findViewById(R.id.layout_rich_editor_rv);
        // The rich editor's RecyclerView is measured and laid out by hand at 720×4000. Its first
        // row must exist before its text field can be filled.
        rich.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rich.layout(0, 0, 720, 4000);
        ((EditText) rich.getChildAt(0).findViewById(R.id.item_rich_text_et)).setText("早起一天更长");
        editor.findViewById(R.id.activity_release_guandian_release).performClick();
        waitFor(editor::isFinishing);
        // The editor's result code and intent are passed back to the thesis page by hand, which
        // then switches its list to all viewpoints.
        shadowOf(a).receiveResult(written, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shows(a, "早起一天更长");
    }

    @Test
    public void voteOnAThesisAndFollowIt() {
        Map<String, Object> p = post("thesis", "出题人", "说说你的看法", "thesistitle", "该不该读闲书", "thesistype", "1",
                "leftopinion", "该", "rightopinion", "不该");
        Map<String, Object> s = post("speech", "辩手", "闲书也长见识", "thesisid", "" + p.get("id"), "thesistitle", "该不该读闲书",
                "speechflag", "left");
        Map<String, Object> me = loggedIn("13800000017", "投票者");
        Activity feed = host();
        ActivityDetailLunti.show(feed, "" + p.get("id"), "该不该读闲书", "1");
        Activity a = next(feed, ActivityDetailLunti.class);
        shows(a, "说说你的看法");
        // The one seeded left-side viewpoint makes the support count 1 and the opposing count 0.
        shows(a, "正方1");
        shows(a, "反方0");
        // A viewpoint row shows its creation time followed by zero likes and zero discussions.
        shows(a, s.get("createTime") + " · 0赞 · 0讨论");
        a.findViewById(R.id.btv_is_user).performClick();
        waitFor(() -> ((TextView) a.findViewById(R.id.btv_progress_is)).getText().toString().equals("100%"));
        assertTrue(server.records("vote").stream().anyMatch(v -> ("" + v.get("userId")).equals("" + me.get("userId"))
                && ("" + v.get("targetId")).equals("" + p.get("id")) && "left".equals(v.get("side"))));
        a.findViewById(R.id.btv_the_user).performClick();
        // Voting the other side while a left vote stands is refused with a toast asking to cancel
        // first.
        waitFor(() -> ShadowToast.showedToast("您已经投了正方，请先取消正方投票"));
        TextView follow = a.findViewById(R.id.item_detail_lunti_guanzhu_lunti_tv);
        assertEquals("关注论题", follow.getText().toString());
        a.findViewById(R.id.item_detail_lunti_guanzhu_lunti_ll).performClick();
        waitFor(() -> ((TextView) a.findViewById(R.id.item_detail_lunti_guanzhu_lunti_tv)).getText().toString().equals("已关注"));
        // Following a thesis leaves a thesisfollow record whose target is the thesis id.
        assertTrue(server.records("thesisfollow").stream().anyMatch(f -> ("" + f.get("targetId")).equals("" + p.get("id"))));
    }
}
