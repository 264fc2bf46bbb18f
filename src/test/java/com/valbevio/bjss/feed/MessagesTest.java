/*
 * One reader comments twice on a xunsi, likes it, follows its author, collects it and forwards it.
 * The test then logs in as the author and walks home's message centre. Each message list is opened
 * from its row in the centre and must hold the expected number of rows, show the reader's name,
 * words and the post's title, and contain no "null". The comment list's row must open the same
 * post, and the follower row's time line must fit inside the row.
 */
package com.valbevio.bjss.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.FragmentHome;
import com.valbevio.bjss.view.home.HomeMessageActivity;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import com.valbevio.bjss.view.msg.ActivityMsgList;

import org.junit.Test;

import java.util.Map;

/** What a reader's acts on a post leave its author under home's 消息: who did it, their words, the post, which a row opens. */
public class MessagesTest extends FeedBase {

    @Test
    public void theActsOnAPostReachItsAuthorsMessages() {
        Map<String, Object> p = post("xunsi", "作者乙", "乙的正文", "xunsititle", "乙的寻思");
        // post registers a fresh author, so the author's phone is found by matching the post's
        // userId against each user record's id; it is needed to log in as the author later.
        Object authorPhone = server.records("user").stream().filter(u -> u.get("id").equals(p.get("userId"))).findFirst().get().get("phone");
        loggedIn("13800000921", "小甲");
        Activity feed = host();
        ActivityDetailXunSi.show(feed, "" + p.get("id"));
        Activity a = next(feed, ActivityDetailXunSi.class);
        shows(a, "乙的正文");
        View bar = a.findViewById(R.id.rl_ice_oper);
        // Two comments, so the comments-and-forwards list later holds three rows once the forward
        // is added.
        for (String words : new String[]{"说得真好", "再补一句"}) {
            a.findViewById(R.id.rl_discuss).performClick();
            ((EditText) a.findViewById(R.id.layout_comment_widget_et)).setText(words);
            a.findViewById(R.id.layout_comment_widget_fabu_rl).performClick();
            shows(a, words);
            // The operation bar must show again before the next comment or the like, follow and
            // collect clicks below.
            waitFor(() -> bar.getVisibility() == View.VISIBLE);
        }
        a.findViewById(R.id.fragment_oper_zanll).performClick();
        TextView follow = a.findViewById(R.id.fragment_detail_xunsi_title_guanzhu);
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        TextView collects = bar.findViewById(R.id.fragment_xunsi_coll_num);
        bar.findViewById(R.id.fragment_oper_shoucang).performClick();             // no folder made first: straight into its one
        waitFor(() -> collects.getText().toString().equals("1"));
        a.findViewById(R.id.fragment_oper_zhuanfall).performClick();
        ActivityInfoZhuanFa forward = next(a, ActivityInfoZhuanFa.class);
        // Both the post's title and its body begin with 乙的, so this waits until the forwarded post
        // has loaded on the forward screen.
        waitFor(() -> texts(forward.getWindow().getDecorView()).contains("乙的"));       // the post it forwards has come
        ((EditText) forward.findViewById(R.id.activity_info_zhuanfa_et)).setText("推荐大家看看");
        forward.findViewById(R.id.activity_info_zhuanfa_fabu).performClick();
        waitFor(forward::isFinishing);

        // Logs in as the author by the phone found above, with the name given when the post was
        // made.
        loggedIn("" + authorPhone, "作者乙");
        ActivityHome home = start(ActivityHome.class, new Intent());
        View tab = null;
        // Keeps the view of the last FragmentHome found; tab stays null if there is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            tab = f instanceof FragmentHome ? f.getView() : tab;
        }
        tab.findViewById(R.id.fragment_xuefu_msg_rl).performClick();
        HomeMessageActivity centre = next(home, HomeMessageActivity.class);

        // Three rows: the two comments and the forward, each naming 小甲 and the post's title.
        ActivityMsgList comments = list(centre, R.id.activity_msg_pinglunzhuanfall, 3, "评论了你的寻思", "转发了你的寻思",
                "说得真好", "再补一句", "推荐大家看看", "乙的寻思", "小甲");
        RecyclerView rv = comments.findViewById(R.id.activity_msg_list_rv);
        // Child 2 is the third row laid out; its content opens the detail, whose id extra must be
        // the post's id.
        rv.getChildAt(2).findViewById(R.id.item_msg_list_content).performClick();     // a comment's row opens the post
        assertEquals("" + p.get("id"), next(comments, ActivityDetailXunSi.class).getIntent().getStringExtra("id"));
        list(centre, R.id.activity_msg_zanzhichill, 1, "赞了你的寻思", "乙的寻思", "小甲");
        View follower = ((RecyclerView) list(centre, R.id.activity_msg_guanzhuworl, 1, "关注了你", "小甲").findViewById(R.id.activity_msg_list_rv)).getChildAt(0);
        // getDrawingRect gives the line's own bounds and offsetDescendantRectToMyCoords moves them
        // into the row's coordinates, so a bottom past the row's height would mean the line is
        // clipped.
        android.graphics.Rect line = new android.graphics.Rect();
        follower.findViewById(R.id.item_msg_list_time_oper).getDrawingRect(line);
        ((android.view.ViewGroup) follower).offsetDescendantRectToMyCoords(follower.findViewById(R.id.item_msg_list_time_oper), line);
        assertTrue(line + " in a row " + follower.getHeight() + " high", line.bottom <= follower.getHeight());   // its time / 关注了你 line reads whole
        list(centre, R.id.activity_msg_tuijianll, 1, "收藏了你的寻思", "乙的寻思", "小甲");
    }

    /** The list a row of the message centre opens, once it shows its rows with these texts and no "null". */
    private static ActivityMsgList list(HomeMessageActivity centre, int row, int rows, String... shown) {
        // Each call opens a fresh list screen from the centre, and next takes it.
        centre.findViewById(row).performClick();
        ActivityMsgList list = next(centre, ActivityMsgList.class);
        RecyclerView rv = list.findViewById(R.id.activity_msg_list_rv);
        // Both the adapter count and the laid-out child count must equal rows, so rows are bound
        // and on screen before their texts are read; any other count keeps waiting until waitFor
        // times out.
        waitFor(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        for (String text : shown) {
            shows(list, text);
        }
        // texts reads only visible TextViews, so this catches a missing value printed as null on
        // any shown row.
        assertFalse(texts(list.getWindow().getDecorView()), texts(list.getWindow().getDecorView()).contains("null"));
        return list;
    }
}
