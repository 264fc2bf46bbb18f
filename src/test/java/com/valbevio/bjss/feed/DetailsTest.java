/*
 * Opens each kind of post's detail screen from a plain host activity through its static show, then
 * waits until the screen's visible texts include the post's words and its author. Before that, the
 * shared post helper stores each post with a fresh author, and a reader logs in. Related records
 * are stored first where a screen lists them: a viewpoint under its thesis, a challenge under its
 * viewpoint, a comment under its article. Two more tests hold the detail request back so buttons
 * can be clicked before it answers, and check how a missing post and an unknown login are
 * reported.
 */
package com.valbevio.bjss.feed;

import android.app.Activity;

import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityDetailZhiYi;

import static org.junit.Assert.assertEquals;

import com.valbevio.bjss.view.login.ActivityLogo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Opening each kind of post from the feed (its static show) shows the served post and its author. */
public class DetailsTest extends FeedBase {

    @Test
    public void openXunSi() {
        // The trailing name/value pairs become extra fields of the post's request, sent beside the
        // pushContent text block.
        Map<String, Object> p = post("xunsi", "作者甲", "今天读了一本书", "showPushThesisBtn", false);
        loggedIn("13800000001", "读者");
        Activity feed = host();
        // The stored record's id is an Object, so concatenation turns it into the string show
        // takes; next then takes the screen that show started from the host.
        ActivityDetailXunSi.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailXunSi.class);
        shows(a, "今天读了一本书");
        shows(a, "作者甲");
    }

    @Test
    public void openAXunSiOfSeveralQuestions() {
        // detailStatus "1" on the stored xunsi is what the call-log check at the end ties to the
        // several-questions page.
        Map<String, Object> p = post("xunsi", "作者己", "第一个问题是什么", "detailStatus", "1");
        loggedIn("13800000001", "读者");
        Activity feed = host();
        ActivityDetailXunSi.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailXunSi.class);
        shows(a, "第一个问题是什么");
        shows(a, "作者己");
        assertEquals(true, server.calls().contains("/relateCont/getRelatedPicDetailInfoById"));   // the several-questions page
    }

    @Test
    public void openLunTi() {
        Map<String, Object> p = post("thesis", "作者乙", "理由如下", "thesistitle", "读书有没有用", "thesistype", "0");
        // This speech's thesisid points at the thesis just stored, so it is listed as a viewpoint
        // on it.
        post("speech", "辩手", "读书当然有用", "thesisid", "" + p.get("id"), "thesistitle", "读书有没有用", "speechflag", "");
        loggedIn("13800000001", "读者");
        Activity feed = host();
        // The title and type "0" passed here match the thesistitle and thesistype stored above.
        ActivityDetailLunti.show(feed, "" + p.get("id"), "读书有没有用", "0");
        Activity a = next(feed, ActivityDetailLunti.class);
        shows(a, "读书有没有用");
        shows(a, "理由如下");           // what the thesis says
        shows(a, "作者乙");
        shows(a, "读书当然有用");       // a viewpoint posted on the thesis
    }

    @Test
    public void openGuanDian() {
        Map<String, Object> p = post("speech", "作者丙", "我认为有用");
        // speechId links the challenge to the viewpoint, so its text appears on the viewpoint's
        // page.
        post("challenge", "质疑者", "我质疑这个观点", "speechId", p.get("id"), "challengeType", "0", "positionStatus", "2");
        loggedIn("13800000001", "读者");
        Activity feed = host();
        ActivityDetailGuanDian.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailGuanDian.class);
        shows(a, "我认为有用");
        shows(a, "作者丙");
        shows(a, "我质疑这个观点");     // a challenge of the viewpoint
    }

    @Test
    public void openXueFu() {
        Map<String, Object> p = post("article", "作者丁", "正文第一段", "articleTitle", "论读书");
        // comment has no editor endpoint in FeedBase, so post stores it directly with the
        // commenter's userId and this articleId.
        Map<String, Object> c = post("comment", "评论者", "读书使人明智", "articleId", "" + p.get("id"));
        loggedIn("13800000001", "读者");
        Activity feed = host();
        ActivityDetailXueFu.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailXueFu.class);
        shows(a, "论读书");
        shows(a, "作者丁");
        shows(a, "读书使人明智");     // its comment list, and the count the header reads beside the page
        // One comment was stored above, so the count reads 评论1.
        shows(a, "评论1");
    }

    @Test
    public void openZhiYi() {
        Map<String, Object> speech = post("speech", "作者丙", "我认为有用");
        // The viewpoint is stored first so the challenge can carry its speechId; the challenge is
        // what show opens.
        Map<String, Object> p = post("challenge", "作者戊", "我不同意", "speechId", speech.get("id"), "challengeType", "0", "positionStatus", "2");
        loggedIn("13800000001", "读者");
        Activity feed = host();
        ActivityDetailZhiYi.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailZhiYi.class);
        shows(a, "我不同意");
        shows(a, "作者戊");
    }

    /**
     * While a post's detail has not answered yet, 赞赏 (and on a xunsi the menu) does nothing; the post then shows as
     * usual, on a viewpoint's page and on a xunsi's.
     */
    @Test
    public void rewardAndMenuBeforeTheDetailHasAnsweredDoNothing() {
        // Holds the latch the interceptor waits on; a fresh latch for each kind keeps that pass's
        // detail request blocked until it is counted down.
        java.util.concurrent.atomic.AtomicReference<java.util.concurrent.CountDownLatch> detailAnswers =
                new java.util.concurrent.atomic.AtomicReference<>();
        // Reaches the OkHttp client inside AskServer's client field by reflection and swaps in a
        // copy with one more interceptor, so the app's requests pass through it.
        Object http = org.robolectric.util.ReflectionHelpers.getField(
                com.valbevio.bjss.http.AskServer.getInstance(org.robolectric.RuntimeEnvironment.getApplication()), "client");
        okhttp3.OkHttpClient client = org.robolectric.util.ReflectionHelpers.getField(http, "client");
        org.robolectric.util.ReflectionHelpers.setField(http, "client", client.newBuilder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            // Only the two detail requests wait, on OkHttp's thread, so the screen lays out its
            // buttons while its data is still pending; an interrupt is rethrown as IOException so
            // OkHttp reports a failed call.
            if (path.endsWith("/speechdetail/getSpeechDetailInfo") || path.endsWith("/xunsidetail/getXunSiDetailInfo")) {
                try {
                    detailAnswers.get().await();
                } catch (InterruptedException e) {
                    throw new java.io.IOException(e);
                }
            }
            return chain.proceed(chain.request());
        }).build());
        loggedIn("13800000001", "读者");
        // Index 0 holds the viewpoint's 赞赏; index 1 holds the xunsi's 赞赏 and its menu.
        int[][] buttons = {{com.valbevio.bjss.R.id.fragment_detail_guandian_money_ll},
                {com.valbevio.bjss.R.id.fragment_detail_oper_money_ll, com.valbevio.bjss.R.id.fragment_detail_xunsi_menu}};
        for (int kind = 0; kind < 2; kind++) {
            String text = kind == 0 ? "观点正文" : "寻思正文";
            Map<String, Object> p = post(kind == 0 ? "speech" : "xunsi", "作者", text);
            Activity feed = host();
            // Set before show, so the request the screen sends meets a latch not yet counted down.
            detailAnswers.set(new java.util.concurrent.CountDownLatch(1));
            Activity a;
            if (kind == 0) {
                ActivityDetailGuanDian.show(feed, "" + p.get("id"));
                a = next(feed, ActivityDetailGuanDian.class);
            } else {
                ActivityDetailXunSi.show(feed, "" + p.get("id"));
                a = next(feed, ActivityDetailXunSi.class);
            }
            for (int id : buttons[kind]) {
                // Each button must exist and be shown before it is clicked, while the detail is
                // still unanswered.
                waitFor(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
                a.findViewById(id).performClick();
            }
            // Releases the held request; the post's text must then show as on a normal open.
            detailAnswers.get().countDown();
            shows(a, text);
        }
    }

    @Test
    public void aMissingPostOrAnEndedLoginIsReported() {
        // a post that is gone: the server's message is shown and no page is built
        loggedIn("13800000001", "读者");
        Activity feed = host();
        // No record has this id, so the server answers with its not-found message.
        ActivityDetailXunSi.show(feed, "987654");
        Activity a = next(feed, ActivityDetailXunSi.class);
        waitFor(() -> ShadowToast.showedToast("内容不存在或已删除"));
        // An empty ViewPager means no page was built for the missing post.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) a.findViewById(com.valbevio.bjss.R.id.activity_detail_xunsi_vp))
                .getChildCount());
        // a login the server no longer knows (501): the session ends and the app goes back to its start screen
        Map<String, Object> p = post("xunsi", "作者甲", "还在的寻思");
        // A token the server never issued makes the next detail call fail as an ended login.
        new com.valbevio.bjss.base.SPUtil(org.robolectric.RuntimeEnvironment.getApplication()).setToken("expired-token");
        ActivityDetailXunSi.show(feed, "" + p.get("id"));
        Activity b = next(feed, ActivityDetailXunSi.class);
        // Waits until the detail starts another screen, which next then requires to be the start
        // screen.
        waitFor(() -> org.robolectric.Shadows.shadowOf(b).peekNextStartedActivity() != null);
        next(b, ActivityLogo.class);
    }
}
