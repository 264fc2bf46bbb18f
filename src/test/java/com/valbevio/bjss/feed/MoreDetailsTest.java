/*
 * Drives the feed's detail screens end to end through the FeedBase helpers. Each test seeds
 * records on the server (post, register, put), logs a user in with loggedIn, and opens a screen
 * from host() with a static show method. It then takes the newly started activity with next and
 * checks visible text with shows, or the server's recorded calls and records. The private more
 * helper is shared by the last three tests: it opens a xunsi post's detail and then its 更多 page,
 * so those tests begin on the operations screen. Where a test logs in twice, the second more call
 * must show the reader's menu rather than the author's.
 */
package com.valbevio.bjss.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.home.detail.ActivityCreativeToday;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.share.ActivityArticalOper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Map;

/** The detail variants (several-part, daily, banner), the likers and debaters tabs, a creation's page, and a post's 更多 page. */
public class MoreDetailsTest extends FeedBase {

    @Test
    public void openAViewpointOfSeveralPartsAndFromTheDaily() {
        // The trailing arguments of post are field name and value pairs; detailStatus "1" is what
        // sends this viewpoint down the several-parts path checked below.
        Map<String, Object> p = post("speech", "作者丙", "分几部分的观点", "detailStatus", "1");
        loggedIn("13800000051", "读者");
        Activity feed = host();
        // Counting the calls first lets the check below look only at the requests this detail
        // made, not those from login or the feed.
        int from = server.calls().size();
        ActivityDetailGuanDian.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailGuanDian.class);
        shows(a, "分几部分的观点");
        shows(a, "作者丙");
        assertTrue(server.calls().subList(from, server.calls().size()).contains("/relateCont/getRelatedContIdListByParam"));   // the several-parts page
        // The daily entry starts the same activity class again, so next returns a second instance
        // d, which must show the same text.
        ActivityDetailGuanDian.showDaily(feed, "" + p.get("id"), "7");
        Activity d = next(feed, ActivityDetailGuanDian.class);
        shows(d, "分几部分的观点");
    }

    @Test
    public void openAnArticleOfSeveralPartsAndFromABanner() {
        Map<String, Object> p = post("article", "作者丁", "分几部分的正文", "articleTitle", "论写作", "detailStatus", "1");
        loggedIn("13800000052", "读者");
        Activity feed = host();
        int from = server.calls().size();
        // Same pattern as the viewpoint: articleTitle is what the XueFu detail shows as its
        // heading, so 论写作 proves the article loaded.
        ActivityDetailXueFu.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailXueFu.class);
        shows(a, "论写作");
        assertTrue(server.calls().subList(from, server.calls().size()).contains("/relateCont/getRelatedContIdListByParam"));   // the several-parts page
        // The banner entry takes only the id and must still reach the same title and author.
        ActivityDetailXueFu.showBanner(feed, "" + p.get("id"));
        Activity b = next(feed, ActivityDetailXueFu.class);
        shows(b, "论写作");
        shows(b, "作者丁");
    }

    @Test
    public void likeAViewpointAndSeeItsLikers() {
        Map<String, Object> p = post("speech", "作者丙", "很多人赞的观点");
        Map<String, Object> fan = server.register("13800000053", "点赞者小赵");
        // A heat record from another user gives the viewpoint one like before the reader arrives,
        // so after the reader's own like the list must hold exactly two names.
        server.put("heat", Map.of("userId", fan.get("userId"), "targetId", "" + p.get("id")));
        loggedIn("13800000054", "读者小孙");
        Activity feed = host();
        ActivityDetailGuanDian.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailGuanDian.class);
        shows(a, "很多人赞的观点");
        a.findViewById(R.id.fragment_guandian_zanll).performClick();
        // the likers page of the comment list reloads on a like and lists both
        RecyclerView rv = a.findViewById(R.id.fragment_zan_users_rv);
        // The count is checked before the names so a half-reloaded list with one row does not
        // pass.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        waitFor(() -> texts(rv).contains("读者小孙") && texts(rv).contains("点赞者小赵"));
    }

    @Test
    public void likeAChallengeInItsDetail() {
        // The thesis, speech and challenge are chained by thesisid and speechId, which is how the
        // challenge detail can show both the thesis title and a reply to the speech's author.
        Map<String, Object> t = post("thesis", "出题人", "说明", "thesistitle", "观点站得住吗", "thesistype", "0");
        Map<String, Object> speech = post("speech", "作者丙", "被质疑的观点", "thesisid", "" + t.get("id"), "thesistitle", "观点站得住吗",
                "speechflag", "");
        Map<String, Object> c = post("challenge", "质疑者", "这个观点站不住", "speechId", speech.get("id"),
                "challengeType", "0", "positionStatus", "2");
        Map<String, Object> me = loggedIn("13800000060", "读者");
        Activity feed = host();
        com.valbevio.bjss.view.home.detail.ActivityDetailZhiYi.show(feed, "" + c.get("id"));
        Activity a = next(feed, com.valbevio.bjss.view.home.detail.ActivityDetailZhiYi.class);
        shows(a, "回复 作者丙:这个观点站不住");                               // it answers the viewpoint's author
        shows(a, "观点站得住吗");
        RecyclerView rv = a.findViewById(R.id.activity_zhiyi_detail_rv);
        // The first child row carries the challenge's own like count; it starts at "0" because no
        // heat record targets the challenge yet.
        TextView num = rv.getChildAt(0).findViewById(R.id.item_zhiyi_indetail_zannum_two);
        assertEquals("0", num.getText().toString());
        rv.getChildAt(0).findViewById(R.id.item_zhiyi_indetail_zanll_two).performClick();
        // The view is looked up again on each poll because the row may be rebound when the count
        // reloads.
        waitFor(() -> ((TextView) rv.getChildAt(0).findViewById(R.id.item_zhiyi_indetail_zannum_two)).getText().toString().equals("1"));
        // The like must also reach the server as a heat record from the logged-in user to the
        // challenge; ids are compared as strings so a number and its text form match.
        assertTrue(server.records("heat").stream().anyMatch(h -> ("" + h.get("userId")).equals("" + me.get("userId"))
                && ("" + h.get("targetId")).equals("" + c.get("id"))));
    }

    @Test
    public void seeTheDebatersOfAVoiceDebate() {
        Map<String, Object> p = post("thesis", "主持人", "语音辩论的说明", "thesistitle", "语音辩论", "thesistype", "1", "leftopinion", "是", "rightopinion", "否",
                "voiceGameType", "1", "voiceThesisInfo", Map.of("voiceTitle", "语音辩论"));
        Map<String, Object> d = server.register("13800000055", "辩手小钱");
        // A debate record ties the registered user to this thesis, which is what should list them
        // among the debaters.
        server.put("debate", Map.of("userId", d.get("userId"), "targetId", "" + p.get("id")));
        loggedIn("13800000056", "听众");
        Activity feed = host();
        ActivityDetailLunti.show(feed, "" + p.get("id"), "语音辩论", "1");
        Activity a = next(feed, ActivityDetailLunti.class);
        // Both the debater slot label and the seeded debater's name must appear.
        shows(a, "辩手1");
        shows(a, "辩手小钱");
    }

    @Test
    public void openACreationSubscribeAndSeeItsVisitors() {
        Map<String, Object> owner = server.register("13800000057", "创作者");
        Map<String, Object> visitor = server.register("13800000058", "来访者小张");
        // server.put returns the stored map with its generated id, which the look record and the
        // show call below use.
        Map<String, Object> c = server.put("creative", Map.of("userId", owner.get("userId"), "creativeName", "我的小说",
                "creativeAuthor", "创作者", "creativeDescr", "一部连载小说", "isFinish", "1", "draftStatus", "1"));
        // One look record is the seeded visit; the reader's own visit on opening makes the second.
        server.put("look", Map.of("userId", visitor.get("userId"), "targetId", "" + c.get("id")));
        Map<String, Object> me = loggedIn("13800000059", "读者");
        Activity feed = host();
        ActivityCzjContent.show(feed, "" + c.get("id"));
        Activity a = next(feed, ActivityCzjContent.class);
        shows(a, "我的小说");
        shows(a, "创作者");
        shows(a, "今日来访2");                                               // the visitor, and me
        // Before subscribing the stats line reads 0 contents, 2 views and 0 subscriptions;
        // subscribing must move only the last count, to 1.
        shows(a, "0内容 · 2浏览 · 0订阅");
        // Tapping the cover opens the creation's info page, which shows its creativeDescr.
        a.findViewById(R.id.activity_shuying_content_media_img).performClick();
        Activity info = next(a, com.valbevio.bjss.view.home.detail.ActivityCzjSyInfo.class);
        shows(info, "笔记信息");
        shows(info, "一部连载小说");
        TextView sub = a.findViewById(R.id.activity_shuying_content_guanzhu);
        // The button starts as 订阅 only once the follow state has come back, so the click waits for
        // it.
        waitFor(() -> sub.getText().toString().equals("订阅"));
        sub.performClick();
        waitFor(() -> sub.getText().toString().equals("已订阅"));
        shows(a, "0内容 · 2浏览 · 1订阅");
        // The subscription must be stored as a creativefollow record from this user to the
        // creation.
        assertTrue(server.records("creativefollow").stream().anyMatch(f -> ("" + f.get("userId")).equals("" + me.get("userId"))
                && ("" + f.get("targetId")).equals("" + c.get("id"))));
        // The visitors entry is visible here, and tapping it lists the seeded visitor by name.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_guanzhu_list).getVisibility());
        a.findViewById(R.id.ll_guanzhu_list).performClick();
        Activity v = next(a, ActivityCreativeToday.class);
        shows(v, "来访者小张");
    }

    /** A post's 更多 as the detail opens it, once the server's answer has shown its 收藏. */
    private Activity more(Map<String, Object> p) {
        Activity feed = host();
        // Waiting for the post's text before tapping the menu makes sure the detail has loaded the
        // post the menu acts on.
        ActivityDetailXunSi.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailXunSi.class);
        shows(a, "更多页的寻思");
        a.findViewById(R.id.fragment_detail_xunsi_menu).performClick();
        Activity more = next(a, ActivityArticalOper.class);
        shows(more, "收藏");
        return more;
    }

    @Test
    public void aPostsMoreOffersEditToItsAuthorAndReportAndCollectToAReader() {
        Map<String, Object> p = post("xunsi", "作者甲", "更多页的寻思");
        // The author logs in with the phone of the user record whose id matches the post's userId;
        // get throws if there is none.
        loggedIn("" + server.records("user").stream().filter(u -> ("" + u.get("id")).equals("" + p.get("userId"))).findFirst().get().get("phone"), "作者甲");
        Activity mine = more(p);
        // texts of the decor view gathers every text on the screen, and it is also the assertion
        // message so a failure shows what was there.
        String t = texts(mine.getWindow().getDecorView());
        // Its author is offered edit, delete and anonymity, and no report.
        assertTrue(t, t.contains("编辑") && t.contains("删除") && t.contains("匿名") && !t.contains("举报"));
        // Logging in as a different user before the second more call turns the same post into
        // someone else's.
        Map<String, Object> me = loggedIn("13800000061", "读者");
        Activity theirs = more(p);
        t = texts(theirs.getWindow().getDecorView());
        assertTrue(t, t.contains("举报") && t.contains("复制链接") && !t.contains("编辑") && !t.contains("删除"));
        // Collecting must flip the label to 已收藏 and store a collect record from this reader to the
        // post.
        theirs.findViewById(R.id.activity_share_shoucang_ll).performClick();
        shows(theirs, "已收藏");
        assertTrue(server.records("collect").stream().anyMatch(c -> ("" + c.get("userId")).equals("" + me.get("userId"))
                && ("" + c.get("targetId")).equals("" + p.get("id"))));
    }

    @Test
    public void anonymityOnAPostsMoreHidesItsAuthorInTheFeedUntilTappedAgain() {
        Map<String, Object> p = post("xunsi", "作者乙", "更多页的寻思", "isanon", "no", "groupId", "");   // as the editor sends it, outside a tribe
        loggedIn("" + server.records("user").stream().filter(u -> ("" + u.get("id")).equals("" + p.get("userId"))).findFirst().get().get("phone"), "作者乙");
        Activity more = more(p);
        // The operations row sits inside a HorizontalScrollView, found as the parent of
        // activity_share_oper_ll; the cast fails if the layout changes.
        HorizontalScrollView row = (HorizontalScrollView) more.findViewById(R.id.activity_share_oper_ll).getParent();
        row.scrollTo(row.getChildAt(0).getWidth(), 0);                        // swiped to the row's end, where 匿名 is
        TextView anon = more.findViewById(R.id.activity_share_niming_tv);
        // Before tapping, the label must read 匿名, the post being sent with isanon "no".
        waitFor(() -> anon.getText().toString().equals("匿名"));
        more.findViewById(R.id.activity_share_niming_ll).performClick();
        waitFor(() -> anon.getText().toString().equals("已匿名"));
        // A freshly started home reloads the feed from the server, so it reflects the anonymity
        // just set: the post appears under 匿名必友 and the author's name is gone.
        View feed = start(ActivityHome.class, new Intent()).findViewById(R.id.fragment_home_indicator_vp);
        waitFor(() -> texts(feed).contains("更多页的寻思") && texts(feed).contains("匿名必友"));
        assertTrue(texts(feed), !texts(feed).contains("作者乙"));
        // A second tap on the same entry turns anonymity off again.
        more.findViewById(R.id.activity_share_niming_ll).performClick();
        waitFor(() -> anon.getText().toString().equals("匿名"));
        // Another fresh home must show the author's name again and no 匿名必友.
        View again = start(ActivityHome.class, new Intent()).findViewById(R.id.fragment_home_indicator_vp);
        waitFor(() -> texts(again).contains("作者乙"));
        assertTrue(texts(again), !texts(again).contains("匿名必友"));
    }

    @Test
    public void saveOnAPostsMoreStoresItsPictureInTheGallery() throws Exception {
        Map<String, Object> p = post("xunsi", "作者丙", "更多页的寻思");
        loggedIn("13800000062", "读者");
        Activity more = more(p);
        shows(more, "保存");
        more.findViewById(R.id.activity_share_save_ll).performClick();
        // The save reports success with a toast before the gallery is checked.
        waitFor(() -> ShadowToast.showedToast("保存成功"));
        // the saved picture is a row of MediaStore whose bytes read back as the post's picture
        try (Cursor saved = more.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID}, null, null, null)) {
            // moveToFirst returning true shows at least one image row exists in MediaStore after
            // the save.
            assertTrue(saved.moveToFirst());
            Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getLong(0));
            try (InputStream in = more.getContentResolver().openInputStream(row)) {
                Bitmap back = BitmapFactory.decodeStream(in);
                // Only the width is compared: the stored bitmap must be as wide as the
                // activity_share_ll view.
                assertEquals(more.findViewById(R.id.activity_share_ll).getWidth(), back.getWidth());
            }
        }
    }
}
