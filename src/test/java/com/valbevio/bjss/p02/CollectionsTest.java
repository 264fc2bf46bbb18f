package com.valbevio.bjss.p02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.home.detail.ActivityJuJiao;
import com.valbevio.bjss.view.home.detail.ActivityMarkContent;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;

import org.junit.Test;

import java.util.Map;

/** Topic, mark and collection screens (P03): open them as the feed does, see the served data, follow. */
public class CollectionsTest extends P02Test {

    @Test
    public void openATopicAndFollowIt() {
        Map<String, Object> topic = server.put("topic", Map.of("name", "读书会", "topicname", "读书会", "browseCount", 7));
        Map<String, Object> me = loggedIn("13800000021", "话题迷");
        Activity feed = host();
        ActivityTopicContent.show(feed, "" + topic.get("id"), "读书会", "", "", "0");
        Activity a = next(feed, ActivityTopicContent.class);
        shows(a, "读书会");
        TextView follow = a.findViewById(R.id.activity_topic_content_guanzhu);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        shows(a, "1关注");
        assertTrue(server.records("topicfollow").stream().anyMatch(f -> ("" + f.get("userId")).equals("" + me.get("userId"))
                && ("" + f.get("targetId")).equals("" + topic.get("id"))));
    }

    @Test
    public void openAMarkAndFollowIt() {
        server.put("label", Map.of("labelname", "历史", "remark", "历史类", "contextCount", 2));
        Map<String, Object> label = server.put("label", Map.of("labelname", "文学", "remark", "文学类", "contextCount", 3));
        Map<String, Object> me = loggedIn("13800000022", "标签迷");
        Activity feed = host();
        ActivityMarkContent.show(feed, "文学");
        Activity a = next(feed, ActivityMarkContent.class);
        shows(a, "文学类(3)");
        TextView follow = a.findViewById(R.id.activity_mark_content_guanzhu);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        assertTrue(server.records("labelfollow").stream().anyMatch(f -> ("" + f.get("userId")).equals("" + me.get("userId"))
                && ("" + f.get("targetId")).equals("" + label.get("id"))));
    }

    @Test
    public void openTodaysFocusWithItsPosts() {
        Map<String, Object> topic = server.put("topic", Map.of("name", "春日读诗", "topicname", "春日读诗",
                "topicBackground", "一起读一首春天的诗"));
        post("xunsi", "诗人", "春眠不觉晓", "topicname", "春日读诗", "topicId", topic.get("id"));
        loggedIn("13800000023", "读者");
        Activity feed = host();
        ActivityJuJiao.show(feed, "" + topic.get("id"), "春日读诗");
        Activity a = next(feed, ActivityJuJiao.class);
        shows(a, "# 春日读诗 #");
        shows(a, "春眠不觉晓");
    }
}
