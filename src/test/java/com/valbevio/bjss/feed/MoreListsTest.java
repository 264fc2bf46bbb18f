/*
 * Covers the feed's smaller list and info screens: past issues, a user's picked issues, picked
 * authors, debate watchers, and a book or film's flag, follow and ratings. Each test seeds records
 * on the server, logs a user in, opens the screen from host() with a static show method and waits
 * for text with shows. Two tests create their book through send("/bookshadow/addBookShadow", ...),
 * as the archive screen does, then take the newest bookshadow record as its map. openBook is the
 * shared way into a book screen, and each call starts from a new host so a second call shows state
 * reloaded from the server.
 */
package com.valbevio.bjss.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.home.detail.ActivityAddFlag;
import com.valbevio.bjss.view.home.detail.ActivityCzjSyInfo;
import com.valbevio.bjss.view.home.detail.ActivityReferToPast;
import com.valbevio.bjss.view.home.detail.ActivityReferToPastDetail;
import com.valbevio.bjss.view.home.detail.ActivitySelectAll;
import com.valbevio.bjss.view.home.detail.ActivitySelectJournal;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.view.home.detail.ActivityTiyanDetail;
import com.valbevio.bjss.view.home.detail.ActivityWeiGuanUsers;
import com.valbevio.bjss.view.home.detail.ActivityXiaoBiJingXuan;
import com.valbevio.bjss.view.home.detail.ActivityZhuLiDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The smaller list and info screens of the feed: past issues, picks by user, viewers, visitors, a book's flag and scores. */
public class MoreListsTest extends FeedBase {

    @Test
    public void openAPastIssue() {
        // an issue's pick: the post it picks (collectType 4, an article) is its item
        Map<String, Object> p = post("article", "作者丁", "春天该读的书", "articleTitle", "春天读什么");
        // The daily record's firstHistoryData carries what the issue list displays, while
        // collectType and collectId tie the issue to the seeded article.
        server.put("daily", Map.of("topNum", "第1期", "sortTime", "2026-03-01", "collectType", "4", "collectId", "" + p.get("id"),
                "firstHistoryData", Map.of("contTitle", "春天读什么", "nickName", "作者丁", "authtype", "0", "browserCount", 5, "ptime", "2026-03-01",
                "castCover", "")));
        loggedIn("13800000031", "老读者");
        Activity feed = host();
        ActivityReferToPast.show(feed);
        Activity past = next(feed, ActivityReferToPast.class);
        shows(past, "春天读什么");
        RecyclerView rv = past.findViewById(R.id.fragment_refertopast_rv);
        // Tapping the first issue opens its detail, which must show the issue number, the picked
        // article's title, text and author.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity a = next(past, ActivityReferToPastDetail.class);
        shows(a, "第1期");
        shows(a, "春天读什么");
        shows(a, "春天该读的书");
        shows(a, "作者丁");
        RecyclerView items = a.findViewById(R.id.fragment_refertopast_rv);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Because the pick's collectType is 4, tapping its item must open the article detail,
        // ActivityDetailXueFu.
        next(a, com.valbevio.bjss.view.home.detail.ActivityDetailXueFu.class);
    }

    @Test
    public void seeTheIssuesAUserWasPickedIn() {
        Map<String, Object> author = server.register("13800000032", "入选作者");
        // The HashMap copy makes the seeded record mutable, unlike the Map.of seeds elsewhere.
        server.put("daily", new java.util.HashMap<>(Map.of("userId", author.get("userId"), "topNum", "第3期",
                "firstHistoryData", Map.of("contTitle", "被选进日报的文章", "nickName", "入选作者", "browserCount", 2, "ptime", "2026-03-02", "castCover", "", "collectType", "0"))));
        loggedIn("13800000033", "访客");
        Activity home = host();
        ActivitySelectJournal.show(home, "" + author.get("userId"));
        Activity a = next(home, ActivitySelectJournal.class);
        shows(a, "被选进日报的文章");
        shows(a, "第3期");
        // a user never picked: the placeholder instead of the list
        Map<String, Object> other = server.register("13800000034", "没入选的");
        // A second call with a user who has no daily record opens a fresh instance, which must
        // show the placeholder.
        ActivitySelectJournal.show(home, "" + other.get("userId"));
        Activity b = next(home, ActivitySelectJournal.class);
        waitFor(() -> b.findViewById(R.id.fragment_info_zhanwei_ll).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void seeAllPickedAuthorsAndFollowOne() {
        post("xunsi", "精选作者", "被选中的寻思", "featured", "1");
        // The newest user record is taken as the author that post just created for 精选作者.
        Map<String, Object> star = server.user(server.records("user").get(server.records("user").size() - 1).get("phone") + "");
        Map<String, Object> me = loggedIn("13800000035", "读者");
        Activity feed = host();
        ActivityXiaoBiJingXuan.showXunsi(feed);
        Activity picks = next(feed, ActivityXiaoBiJingXuan.class);
        shows(picks, "被选中的寻思");
        picks.findViewById(R.id.rl_genduo).performClick();
        Activity a = next(picks, ActivitySelectAll.class);
        shows(a, "精选作者");
        RecyclerView rv = a.findViewById(R.id.fragment_beiguanzhu_topic_rv);
        // row ends at the index of the last child showing 精选作者, or stays -1 if none does.
        int row = -1;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains("精选作者")) row = i;
        }
        // The counts read 1 pick, 0 follows and 0 recommendations, matching the one featured post
        // and no other records for this author.
        assertTrue(texts(rv.getChildAt(row)), texts(rv.getChildAt(row)).contains("1次精选 | 0关注 | 0推荐"));   // counted from their records
        rv.getChildAt(row).findViewById(R.id.item_beiguanzhu_user_status).performClick();
        // The follow is checked on the server, as a follow record from the reader.
        waitFor(() -> server.records("follow").stream().anyMatch(f -> ("" + f.get("userId")).equals("" + me.get("userId"))));
    }

    @Test
    public void seeWhoWatchesADebate() {
        Map<String, Object> p = post("thesis", "出题人", "辩论说明", "thesistitle", "辩论赛", "thesistype", "2");
        Map<String, Object> fan = server.register("13800000036", "围观者小李");
        // One lookon record is the seeded watcher, so the screen must list them and count 1围观.
        server.put("lookon", Map.of("userId", fan.get("userId"), "targetId", "" + p.get("id")));
        loggedIn("13800000037", "看客");
        Activity match = host();
        ActivityWeiGuanUsers.show(match, "" + p.get("id"));
        Activity a = next(match, ActivityWeiGuanUsers.class);
        shows(a, "围观者小李");
        shows(a, "1围观");
    }

    /**
     * A new host on each call means a reopened book shows what the server now holds.
     */
    private Activity openBook(Map<String, Object> book) {
        Activity feed = host();
        ActivityShuYingContent.show(feed, "" + book.get("id"));
        Activity a = next(feed, ActivityShuYingContent.class);
        shows(a, "" + book.get("shadowName"));
        return a;
    }

    @Test
    public void setAReadingFlagOnABook() {
        Map<String, Object> book = server.put("bookshadow", Map.of("shadowName", "活着", "shadowType", "1", "shadowAuthor", "余华",
                "shadowCover", "", "shadowDescr", "一个人的一生"));
        Map<String, Object> me = loggedIn("13800000040", "书友");
        Activity a = openBook(book);
        shows(a, "立Flag");                                                // no flag of mine yet
        // Tapping the title opens the info page with the book's description.
        a.findViewById(R.id.activity_shuying_content_title).performClick();
        Activity info = next(a, ActivityCzjSyInfo.class);
        shows(info, "一个人的一生");
        shows(info, "影片/书籍信息");
        a.findViewById(R.id.activity_shuying_add_flag).performClick();
        Activity flag = next(a, ActivityAddFlag.class);
        // The 15-day option then 确定: on success the flag screen closes and shows a toast.
        flag.findViewById(R.id.rl_time_15).performClick();
        flag.findViewById(R.id.rl_add_ok).performClick();
        waitFor(flag::isFinishing);
        waitFor(() -> ShadowToast.showedToast("设置成功"));
        Map<String, Object> f = server.records("flag").stream().filter(x -> ("" + me.get("userId")).equals("" + x.get("userId")))
                .findFirst().orElseThrow(() -> new AssertionError("flags " + server.records("flag") + " me " + me));   // my flag, whatever other users' flags the class's stand-in holds
        // targetDays is compared as text so a stored number 15 and the string "15" both pass.
        assertEquals("15", "" + f.get("targetDays"));
        Activity again = openBook(book);
        // Reopening shows the flag as running, the button now offering to finish it.
        shows(again, "完结flag");                                          // my flag runs: the button finishes it
    }

    /** A visitor of a book another user archived sees its 关注 and taps it. */
    @Test
    public void followABookAnotherArchived() {
        Map<String, Object> maker = loggedIn("13800000044", "建档人");
        send("/bookshadow/addBookShadow", maker.get("token"), Map.of("userId", "" + maker.get("userId"), "shadowName", "围城",
                "shadowAuthor", "钱钟书", "shaowDescr", "一座城", "shaowCover", "", "shadowType", 1));   // as the archive screen sends it
        // The newest bookshadow record is the one just added, with the id the server gave it.
        Map<String, Object> book = server.records("bookshadow").get(server.records("bookshadow").size() - 1);
        loggedIn("13800000045", "读者小吴");
        Activity a = openBook(book);
        shows(a, "+ 关注");
        a.findViewById(R.id.activity_shuying_content_guanzhu).performClick();
        // Following is checked only by the request reaching the server.
        waitFor(() -> server.calls().contains("/bookshadow/followOrCancelFollowShadowById"));
    }

    @Test
    public void aFlagNeedsADayCount() {
        loggedIn("13800000041", "书友");
        // The flag count before the taps lets the end check that neither failed attempt stored a
        // flag.
        int before = server.records("flag").size();
        Activity flag = start(ActivityAddFlag.class, new android.content.Intent().putExtra("shadowId", "1").putExtra("shadowType", "1"));
        // With no day option chosen and nothing typed, confirming must refuse with a toast.
        flag.findViewById(R.id.rl_add_ok).performClick();
        waitFor(() -> ShadowToast.showedToast("请选择目标完成天数"));
        ((EditText) flag.findViewById(R.id.activity_photo_name)).setText("0");
        flag.findViewById(R.id.rl_add_ok).performClick();
        waitFor(() -> ShadowToast.showedToast("不能自定义0天哦~"));
        assertEquals(before, server.records("flag").size());
    }

    @Test
    public void twoRatingsOfAFilmShowTheirShares() {
        Map<String, Object> maker = loggedIn("13800000042", "建档人");
        send("/bookshadow/addBookShadow", maker.get("token"), Map.of("userId", "" + maker.get("userId"), "shadowName", "霸王别姬",
                "shadowAuthor", "陈凯歌", "shaowDescr", "一出戏", "shaowCover", "", "shadowType", 2));   // as the archive screen sends it
        Map<String, Object> film = server.records("bookshadow").get(server.records("bookshadow").size() - 1);
        loggedIn("13800000043", "打分者小周");
        Activity a = openBook(film);
        a.findViewById(R.id.rl_useful).performClick();                         // 喜悦 opens the editor, the rating chosen
        com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi editor = next(a,
                com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi.class);
        ((EditText) editor.findViewById(R.id.activity_release_xunsi_content)).setText("看哭了");
        editor.findViewById(R.id.activity_release_xunsi_release).performClick();   // 发布
        waitFor(editor::isFinishing);
        // A second rating goes straight to the server as the maker, with bookScore "1", so the
        // film has one 喜悦 and one 痛苦 rating.
        send("/pushXunSi/pushXunsi", maker.get("token"), Map.of("userId", "" + maker.get("userId"), "xunsititle", "", "shadowId",
                "" + film.get("id"), "bookScore", "1", "pushContent", List.of(Map.of("type", "type_text", "text_content", "太沉重"))));   // 痛苦
        Activity again = openBook(film);
        // Two ratings, one of them 喜悦, give 50% on the reopened book.
        shows(again, "50%");
        again.findViewById(R.id.ll_tiyan_jindu).performClick();
        Activity t = next(again, ActivityTiyanDetail.class);
        shows(t, "观影体验");
        RecyclerView kinds = t.findViewById(R.id.rv_tiyan_list);                 // each kind's share of the two ratings
        waitFor(() -> kinds.getAdapter().getItemCount() == 3);
        // Measuring and laying out the list creates all three rows as children before texts reads
        // them.
        kinds.measure(0, 0);
        kinds.layout(0, 0, 1000, 2000);
        // Each kind's share is its ratings over the two: 1 of 2 is 50%, 0 of 2 is 0%.
        assertEquals("喜悦 | 50% | 痛苦 | 50% | 经典 | 0% | ", texts(kinds));
        shows(t, "打分者小周");                                                   // the users who rated it
        shows(t, "建档人");
    }

    /** A book whose details don't come (the server no longer has it): its rating buttons, 发布, the experience row, 关注 and share leave the screen open. */
    @Test
    public void aBooksButtonsWaitForItsDetails() {
        loggedIn("13800000047", "书友小陈");
        Activity feed = host();
        // No book has id 999999, so the details never come and the screen shows the not-found
        // toast.
        ActivityShuYingContent.show(feed, "999999");
        Activity a = next(feed, ActivityShuYingContent.class);
        waitFor(() -> ShadowToast.showedToast("内容不存在或已删除"));
        // Each of the seven controls must still be on screen, and a tap on any of them must
        // neither open a screen nor close this one.
        for (int id : new int[]{R.id.rl_useful, R.id.rl_useless, R.id.rl_ribs, R.id.activity_shuying_content_fabu, R.id.ll_tiyan_jindu,
                R.id.activity_shuying_content_guanzhu, R.id.activity_shuying_content_share}) {
            assertTrue(a.findViewById(id).isShown());
            a.findViewById(id).performClick();
        }
        // The condition already holds, so this wait only comes before the checks that nothing was
        // started and the screen is still open.
        waitFor(() -> true);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    /** More topics than one page: pulling up adds the next page's topics once, after the first page. */
    @Test
    public void loadingMoreTopicsAddsTheNextPageOnce() {
        // 21 topics are one more than a page of 20, so a second page is needed.
        for (int i = 0; i < 21; i++) {
            server.put("topic", Map.of("topicName", "话题" + i));
        }
        // The total is read from the records, so topics already held by the server count too.
        int topics = server.records("topic").size();
        loggedIn("13800000046", "看话题的");
        Activity feed = host();
        ActivityZhuLiDetail.show(feed, "1");
        Activity a = next(feed, ActivityZhuLiDetail.class);
        RefreshLoadmoreLayout refresh = a.findViewById(R.id.refreshlayout);
        RecyclerView rv = a.findViewById(R.id.activity_zhuli_detail_rv);
        refresh.autoRefresh();                                            // pulled down: the header and the first 20
        // 21 rows are the header plus the first 20 topics.
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
        refresh.autoLoadMore();                                           // pulled up past the last
        waitFor(() -> rv.getAdapter().getItemCount() > 21);
        // After one load-more the list must hold the header plus every topic exactly once; a
        // repeated page would give more.
        assertEquals(topics + 1, rv.getAdapter().getItemCount());
    }
}
