/*
 * Robolectric tests that open the topic, label, focus, thesis-follower, past-issue, book,
 * related-thesis and editor's-picks screens through their static show entry points, then check the
 * text each one displays and the records it writes back to the fake server. Each test seeds
 * `server` with posts or records first, signs a user in, and only then starts the screen from a
 * host activity, so whatever the screen loads is already there. Follow and edit tests click the
 * real views, wait for the asynchronous reply, and then check the server's records as well as the
 * on-screen text.
 */
package com.valbevio.bjss.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.home.detail.ActivityEditBg;
import com.valbevio.bjss.view.home.detail.ActivityJuJiao;
import com.valbevio.bjss.view.home.detail.ActivityLuntiGuanzhuUsers;
import com.valbevio.bjss.view.home.detail.ActivityMarkContent;
import com.valbevio.bjss.view.home.detail.ActivityReferToPast;
import com.valbevio.bjss.view.home.detail.ActivityRelate;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.view.home.detail.ActivityXiaoBiJingXuan;

import org.junit.Test;

import java.util.Map;

/** Topic, mark and collection screens: open them as the feed does, see the served data, follow. */
public class CollectionsTest extends FeedBase {

    @Test
    public void openATopicAndFollowIt() {
        // The post's topicname ties it to the topic made next. Its author's userId becomes the
        // topic's creator, who is checked by nickname further down.
        Map<String, Object> first = post("xunsi", "书友", "这周读完了围城", "topicname", "读书会");
        Map<String, Object> topic = server.put("topic", Map.of("userId", first.get("userId"), "name", "读书会", "topicname", "读书会", "browseCount", 7));
        // A post under a different topicname, used to prove the topic page filters by topic.
        post("xunsi", "影迷", "别的话题的寻思", "topicname", "看电影");
        Map<String, Object> me = loggedIn("13800000021", "话题迷");
        Activity feed = host();
        ActivityTopicContent.show(feed, "" + topic.get("id"), "读书会", "", "", "0");
        Activity a = next(feed, ActivityTopicContent.class);
        shows(a, "读书会");
        shows(a, "这周读完了围城");                                            // the topic's own posts only
        assertTrue(!texts(a.getWindow().getDecorView()).contains("别的话题的寻思"));
        TextView follow = a.findViewById(R.id.activity_topic_content_guanzhu);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        // Worked counts: one post carries topicname 读书会, so 1内容. browseCount was seeded as 7 and
        // this visit adds one, so 8浏览. The single follow just made gives 1关注.
        shows(a, "1内容 · 8浏览 · 1关注");                                     // this visit counted too
        shows(a, "书友");                                                     // its creator
        // Both ids go through "" + so a numeric id and a string id still compare equal as text.
        assertTrue(server.records("topicfollow").stream().anyMatch(f -> ("" + f.get("userId")).equals("" + me.get("userId"))
                && ("" + f.get("targetId")).equals("" + topic.get("id"))));
    }

    @Test
    public void openAMarkAndFollowIt() {
        // Index 1 is taken as the label the page opens by name below. Its id is what the new
        // follow record must target.
        Map<String, Object> label = server.records("label").get(1);                 // 电影
        Map<String, Object> me = loggedIn("13800000022", "标签迷");
        Activity feed = host();
        ActivityMarkContent.show(feed, "电影");
        Activity a = next(feed, ActivityMarkContent.class);
        shows(a, "光影之间(0)");
        TextView follow = a.findViewById(R.id.activity_mark_content_guanzhu);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        assertTrue(server.records("labelfollow").stream().anyMatch(f -> ("" + f.get("userId")).equals("" + me.get("userId"))
                && ("" + f.get("targetId")).equals("" + label.get("id"))));
    }

    @Test
    public void openTodaysFocusWithItsPosts() {
        // The background text is seeded here but not asserted on this screen. Only the title,
        // wrapped in # marks, and the linked post are checked.
        Map<String, Object> topic = server.put("topic", Map.of("name", "春日读诗", "topicname", "春日读诗",
                "topicBackground", "一起读一首春天的诗"));
        // The post links to the topic both by topicname and by the new topic's id.
        post("xunsi", "诗人", "春眠不觉晓", "topicname", "春日读诗", "topicId", topic.get("id"));
        loggedIn("13800000023", "读者");
        Activity feed = host();
        ActivityJuJiao.show(feed, "" + topic.get("id"), "春日读诗");
        Activity a = next(feed, ActivityJuJiao.class);
        shows(a, "# 春日读诗 #");
        shows(a, "春眠不觉晓");
    }

    @Test
    public void theCreatorEditsATopicsBackground() {
        Map<String, Object> me = loggedIn("13800000024", "话题主");
        // The signed-in user is made the topic's creator. The background click and the edit are
        // expected to work for this user.
        Map<String, Object> topic = server.put("topic", Map.of("userId", me.get("userId"), "name", "夜读", "topicBackground", "旧的介绍"));
        Activity feed = host();
        ActivityTopicContent.show(feed, "" + topic.get("id"), "夜读", "", "", "0");
        Activity a = next(feed, ActivityTopicContent.class);
        shows(a, "旧的介绍");
        // Clicking the background view opens ActivityEditBg. Its input field starts filled with
        // the current text.
        a.findViewById(R.id.activity_tipic_content_beijing).performClick();
        ActivityEditBg edit = next(a, ActivityEditBg.class);
        EditText et = edit.findViewById(R.id.activity_search_input_et);
        assertEquals("旧的介绍", et.getText().toString());
        et.setText("每晚十点一起读书");
        // The right button of the title bar submits the edit. The editor finishes only after the
        // server replies, so the test waits for isFinishing before reading the result.
        edit.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("每晚十点一起读书", server.records("topic").stream().filter(t -> t.get("id").equals(topic.get("id")))
                .findFirst().get().get("topicBackground"));
    }

    /** Back from the editor, the topic page shows the creator's new background. */
    @Test
    public void theEditedBackgroundShowsOnTheTopic() {
        Map<String, Object> me = loggedIn("13800000038", "话题主");
        Map<String, Object> topic = server.put("topic", Map.of("userId", me.get("userId"), "name", "午读", "topicBackground", "旧的介绍"));
        Activity feed = host();
        ActivityTopicContent.show(feed, "" + topic.get("id"), "午读", "", "", "0");
        // The page is built through an ActivityController rather than next(), so the test can
        // drive its pause, stop and restart by hand. That matches what Android does while the
        // editor sits on top of it.
        org.robolectric.android.controller.ActivityController<ActivityTopicContent> page =
                org.robolectric.Robolectric.buildActivity(ActivityTopicContent.class, shadowOf(feed).getNextStartedActivity()).setup();
        Activity a = page.get();
        shows(a, "旧的介绍");
        a.findViewById(R.id.activity_tipic_content_beijing).performClick();
        // The editor was started for a result. The recorded intent is reused both to launch it and
        // to match the result delivered back.
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        ActivityEditBg edit = start(ActivityEditBg.class, opened.intent);
        // Stopping the page here means the later restart and resume go through the same path a
        // real return from the editor takes.
        page.pause().stop();
        ((EditText) edit.findViewById(R.id.activity_search_input_et)).setText("午后一起读书");
        edit.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        waitFor(edit::isFinishing);
        // Passes the editor's result code and intent back to the page, since nothing in the test
        // does this on its own.
        shadowOf(a).receiveResult(opened.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The new background must appear only after this resume, which is what the next check
        // relies on.
        page.restart().start().resume();
        shows(a, "午后一起读书");
    }

    @Test
    public void anEmptyTopicBackgroundIsRefused() {
        Map<String, Object> me = loggedIn("13800000024", "话题主");
        Map<String, Object> topic = server.put("topic", Map.of("userId", me.get("userId"), "name", "晨读", "topicBackground", "介绍"));
        // Starts the editor directly with an empty topicEdt extra, so the submit runs with nothing
        // typed.
        Activity a = start(ActivityEditBg.class, new android.content.Intent().putExtra("topicId", "" + topic.get("id"))
                .putExtra("topicEdt", ""));
        a.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        // An empty submit must show this toast. The check below confirms the stored background
        // stays "介绍".
        waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("您还没有输入任何内容哦"));
        assertEquals("介绍", server.records("topic").stream().filter(t -> t.get("id").equals(topic.get("id")))
                .findFirst().get().get("topicBackground"));
    }

    @Test
    public void seeWhoFollowsAThesis() {
        Map<String, Object> p = post("thesis", "出题人", "题目说明", "thesistitle", "早起好不好", "thesistype", "1",
                "leftopinion", "好", "rightopinion", "不好");
        Map<String, Object> fan = server.register("13800000026", "关注者小王");
        // The follow record stores targetId as a string, matching the string id the screen is
        // opened with.
        server.put("thesisfollow", Map.of("userId", fan.get("userId"), "targetId", "" + p.get("id")));
        loggedIn("13800000025", "看客");
        Activity detail = host();
        ActivityLuntiGuanzhuUsers.show(detail, "" + p.get("id"));
        Activity a = next(detail, ActivityLuntiGuanzhuUsers.class);
        shows(a, "关注者小王");
    }

    @Test
    public void browsePastIssues() {
        // A daily record with its first history entry nested as a map. The page is expected to
        // show both the issue number and that entry's title.
        server.put("daily", Map.of("topNum", "第1期", "firstHistoryData", Map.of("contTitle", "春天读什么", "nickName", "编辑部",
                "browserCount", 5, "ptime", "2026-03-01", "castCover", "")));
        loggedIn("13800000027", "老读者");
        Activity feed = host();
        ActivityReferToPast.show(feed);
        Activity a = next(feed, ActivityReferToPast.class);
        shows(a, "春天读什么");
        shows(a, "第1期");
    }

    @Test
    public void openABooksPage() {
        Map<String, Object> book = server.put("bookshadow", Map.of("shadowName", "百年孤独", "shadowType", "1",
                "shadowAuthor", "马尔克斯", "browseCount", 3, "shadowCover", ""));
        // The post refers to the book only through shadowId as a string. The book page must still
        // find it.
        post("xunsi", "读者甲", "读完百年孤独的感想", "shadowId", "" + book.get("id"));
        loggedIn("13800000029", "书友");
        Activity feed = host();
        ActivityShuYingContent.show(feed, "" + book.get("id"));
        Activity a = next(feed, ActivityShuYingContent.class);
        shows(a, "百年孤独");
        shows(a, "读完百年孤独的感想");
    }

    @Test
    public void seeTheThesesAPostLedTo() {
        Map<String, Object> x = post("xunsi", "作者庚", "引出讨论的寻思");
        post("thesis", "出题人", "由此而来", "thesistitle", "由此引出的论题", "thesistype", "1", "leftopinion", "是", "rightopinion", "否",
                "quotexunsiId", "" + x.get("id"), "quotexunsicont", "引出讨论的寻思");
        loggedIn("13800000028", "读者");
        Activity detail = host();
        ActivityRelate.show(detail, "" + x.get("id"));
        Activity a = next(detail, ActivityRelate.class);
        shows(a, "由此引出的论题");
        // Nothing in this test likes the thesis or adds opinions to it, so each count is expected
        // to read 0.
        shows(a, "0赞 · 0正方观点 · 0反方观点");
    }

    @Test
    public void browseTheEditorsPicks() {
        // Only this post carries featured set to "1". The picks screen must list it and leave out
        // the next one.
        post("xunsi", "精选作者", "被选中的寻思", "featured", "1");
        post("xunsi", "普通作者", "没被选中的寻思");
        loggedIn("13800000030", "读者");
        Activity feed = host();
        ActivityXiaoBiJingXuan.showXunsi(feed);
        Activity a = next(feed, ActivityXiaoBiJingXuan.class);
        shows(a, "小必精选(寻思)");
        shows(a, "被选中的寻思");
        assertTrue(!texts(a.getWindow().getDecorView()).contains("没被选中的寻思"));
        // The list must also have a non-empty adapter, so the text above is checked against real
        // list rows.
        assertTrue(((androidx.recyclerview.widget.RecyclerView) a.findViewById(R.id.rv_jinxuan_list)).getAdapter().getItemCount() > 0);
    }
}
