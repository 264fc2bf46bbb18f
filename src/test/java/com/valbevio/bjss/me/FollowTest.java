/*
 * Robolectric tests of the follow screens against a seeded test server. Each test registers users,
 * seeds follow records or sends them through the app's own endpoint, opens screens by clicking,
 * waits with idleUntil for lists to fill, then checks row views and the records the server kept.
 * row forces a RecyclerView to lay out so its rows are bound before one is read. follows scans the
 * server's "follow" records, and topicList finds the followed-topics list through the fragment
 * manager.
 */
package com.valbevio.bjss.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.ActivityBeiGuanZhu;
import com.valbevio.bjss.view.wode.ActivityGuanZhu;

import org.junit.Test;

import java.util.Map;

/** Whom I follow (ActivityGuanZhu, FragmentGuanzhuUser) and who follows me (ActivityBeiGuanZhu, FragmentBeiGuanzhuUser). */
public class FollowTest extends MeBase {

    /**
     * Measures the list at an exact width of 1000 with an unspecified height, then lays it out
     * 4000 tall so that the rows fitting there are bound as children. Index i counts laid-out
     * children, not adapter positions, so the two agree only while the list sits at its top. Each
     * call lays the list out again, so rows read after a click show any rebinding.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1000, 4000);
        return rv.getChildAt(i);
    }

    /**
     * Ids are compared as strings built by "" + value, so a number id and its string form match; a
     * missing field becomes "null" and matches nothing real.
     */
    private static boolean follows(Object who, Object whom) {
        return server.records("follow").stream().anyMatch(f -> ("" + f.get("userId")).equals("" + who)
                && ("" + f.get("targetId")).equals("" + whom));
    }

    /**
     * One follow record is put on the server directly, so the me tab's followed count must read
     * "1" before the list is opened.
     */
    @Test
    public void myFollowsListAndARemarkForOne() {
        Map<String, Object> alice = server.register("13800000081", "alice");
        Map<String, Object> me = loggedIn("13800000082", "follower");
        server.put("follow", Map.of("userId", me.get("userId"), "targetId", alice.get("userId")));
        ActivityHome home = openMeTab("follower");
        assertEquals("1", ((TextView) home.findViewById(R.id.fragment_wode_guanzhu_tv)).getText().toString());

        home.findViewById(R.id.fragment_wode_guanzhu_ll).performClick();
        ActivityGuanZhu guanZhu = opened(home, ActivityGuanZhu.class);
        // The users list belongs to a fragment whose view may be inflated after the activity
        // starts, so the wait checks for the view before asking its adapter.
        idleUntil(() -> guanZhu.findViewById(R.id.fragment_guanzhu_topic_rv) != null
                && ((RecyclerView) guanZhu.findViewById(R.id.fragment_guanzhu_topic_rv)).getAdapter().getItemCount() == 1);
        RecyclerView rv = guanZhu.findViewById(R.id.fragment_guanzhu_topic_rv);
        assertEquals("alice", ((TextView) row(rv, 0).findViewById(R.id.item_guanzhu_user_nickName)).getText().toString());

        // Tapping the row's status area opens the remark dialog; the remark is typed into its edit
        // field and confirmed.
        row(rv, 0).findViewById(R.id.item_guanzhu_user_status).performClick();
        ((EditText) latestDialog().findViewById(R.id.dialog_jibiji_et)).setText("Al");
        clickInLatestDialog(R.id.dialog_jibiji_ok);
        toastShown("备注设置成功");
        // After the success toast the row is bound again and shows the remark "Al" in place of the
        // nickname "alice".
        assertEquals("Al", ((TextView) row(rv, 0).findViewById(R.id.item_guanzhu_user_nickName)).getText().toString());
        // The remark must be stored against alice's id as targetUserId, not against the follower.
        assertTrue(server.records("remark").stream().anyMatch(r -> "Al".equals(r.get("userRemark"))
                && ("" + alice.get("userId")).equals("" + r.get("targetUserId"))));
    }

    @Test
    public void myFansFollowBackAndRemoveOne() {
        Map<String, Object> bob = server.register("13800000083", "bob");
        Map<String, Object> me = loggedIn("13800000084", "popular");
        server.put("follow", Map.of("userId", bob.get("userId"), "targetId", me.get("userId")));
        ActivityHome home = openMeTab("popular");
        assertEquals("1", ((TextView) home.findViewById(R.id.fragment_wode_beiguanzhu_tv)).getText().toString());

        home.findViewById(R.id.fragment_wode_beiguanzhu_ll).performClick();
        ActivityBeiGuanZhu fans = opened(home, ActivityBeiGuanZhu.class);
        RecyclerView rv = fans.findViewById(R.id.fragment_beiguanzhu_topic_rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("bob", ((TextView) row(rv, 0).findViewById(R.id.item_beiguanzhu_user_nickName)).getText().toString());
        TextView status = row(rv, 0).findViewById(R.id.item_beiguanzhu_user_status);
        assertEquals("+ 关注", status.getText().toString());

        status.performClick();
        // Waits first for the follow-back record on the server, then for the row's label to leave
        // "+ 关注", because the row changes only once the answer arrives.
        idleUntil(() -> follows(me.get("userId"), bob.get("userId")));
        idleUntil(() -> !"+ 关注".contentEquals(((TextView) row(rv, 0).findViewById(R.id.item_beiguanzhu_user_status)).getText()));
        home.findViewById(R.id.fragment_wode_beiguanzhu_ll).performClick();   // opened again, the served list knows the follow-back
        // opened skips the intents home sent earlier and starts the newest fans screen; rv still
        // belongs to the first one, which is used for the removal below.
        RecyclerView again = opened(home, ActivityBeiGuanZhu.class).findViewById(R.id.fragment_beiguanzhu_topic_rv);
        idleUntil(() -> again.getAdapter().getItemCount() == 1);
        assertEquals("互相关注", ((TextView) row(again, 0).findViewById(R.id.item_beiguanzhu_user_status)).getText().toString());

        // remove the fan: select mode, tick the row, delete, confirm
        fans.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        // With no row ticked, delete only shows a toast and sends no removal.
        fans.findViewById(R.id.tv_delete).performClick();
        toastShown("请选择移除对象");
        // In select mode a row tap ticks the row instead of opening the user.
        row(rv, 0).performClick();
        fans.findViewById(R.id.tv_delete).performClick();
        clickInLatestDialog(R.id.dialog_alert_ok);
        // Removal deletes bob's follow of me; my follow of bob is not what is checked here.
        idleUntil(() -> !follows(bob.get("userId"), me.get("userId")));
        idleUntil(() -> rv.getAdapter().getItemCount() == 0);
    }

    /** Another user's fans, opened from their home page: the rows offer no follow button, as that list is not the viewer's own. */
    @Test
    public void othersFansListOffersNoFollowButton() {
        // dave follows carol through the same request the follow button sends, so the count and
        // list come from the server's real handling, not a seeded record.
        Map<String, Object> carol = server.register("13800000087", "carol");
        Map<String, Object> dave = server.register("13800000088", "dave");
        send("/mycenter/addOrCancelConnWith", dave.get("token"), Map.of("aimUserId", carol.get("userId"), "operationType", "yes"));   // as + 关注 sends it
        loggedIn("13800000089", "visitor");
        // The home page takes the shown user's id as a string extra; the viewer is the logged-in
        // visitor, not carol.
        ActivityHomePage page = start(ActivityHomePage.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), ActivityHomePage.class).putExtra("userId", "" + carol.get("userId")));
        TextView fansNum = page.findViewById(R.id.activity_home_page_beiguanzhuNum);
        idleUntil(() -> "1".contentEquals(fansNum.getText()));

        page.findViewById(R.id.activity_home_page_beiguanzhu_ll).performClick();
        RecyclerView rv = opened(page, ActivityBeiGuanZhu.class).findViewById(R.id.fragment_beiguanzhu_topic_rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("dave", ((TextView) row(rv, 0).findViewById(R.id.item_beiguanzhu_user_nickName)).getText().toString());
        // Because the viewer is not carol, the status control on dave's row is hidden rather than
        // offering a follow.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.item_beiguanzhu_user_status).getVisibility());
    }

    /**
     * One thesis, label and topic follow are seeded for me, and each tab of the followed screen
     * must list exactly that one item.
     */
    @Test
    public void followedThesesAndLabelsHaveTheirTabs() {
        Map<String, Object> other = server.register("13800000085", "poser");
        Map<String, Object> me = loggedIn("13800000086", "curious");
        Map<String, Object> thesis = server.put("thesis", Map.of("userId", other.get("userId"), "thesisTitle", "Is it so?"));
        server.put("thesisfollow", Map.of("userId", me.get("userId"), "targetId", thesis.get("id")));
        // Uses the first label the server already holds; the test expects that label's name to be
        // "读书" when the label tab is shown.
        Map<String, Object> label = server.records("label").get(0);
        server.put("labelfollow", Map.of("userId", me.get("userId"), "targetId", label.get("id")));
        Map<String, Object> topic = server.records("topic").get(0);
        server.put("topicfollow", Map.of("userId", me.get("userId"), "targetId", topic.get("id")));
        // The followed screen is started directly with my id as a string extra instead of being
        // reached through the me tab.
        ActivityGuanZhu guanZhu = start(ActivityGuanZhu.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), ActivityGuanZhu.class).putExtra("userId", "" + me.get("userId")));

        guanZhu.findViewById(R.id.activity_guanzhu_lunti_rl).performClick();
        idleUntil(() -> guanZhu.findViewById(R.id.fragment_guanzhu_lunti_rv) != null
                && ((RecyclerView) guanZhu.findViewById(R.id.fragment_guanzhu_lunti_rv)).getAdapter().getItemCount() == 1);
        RecyclerView theses = guanZhu.findViewById(R.id.fragment_guanzhu_lunti_rv);
        assertEquals("Is it so?", ((TextView) row(theses, 0).findViewById(R.id.item_guanzhu_lunti_title)).getText().toString());

        guanZhu.findViewById(R.id.activity_guanzhu_mark_rl).performClick();
        idleUntil(() -> guanZhu.findViewById(R.id.fragment_guanzhu_mark_rv) != null
                && ((RecyclerView) guanZhu.findViewById(R.id.fragment_guanzhu_mark_rv)).getAdapter().getItemCount() == 1);
        RecyclerView labels = guanZhu.findViewById(R.id.fragment_guanzhu_mark_rv);
        assertEquals("读书", ((TextView) row(labels, 0).findViewById(R.id.item_guanzhu_mark_title)).getText().toString());
        assertEquals("1  好书共读", ((TextView) row(labels, 0).findViewById(R.id.item_guanzhu_mark_info)).getText().toString());   // its followers

        guanZhu.findViewById(R.id.activity_guanzhu_topic_rl).performClick();      // the fourth tab: followed topics
        // The topics fragment may not have a view yet, so topicList can return null and is checked
        // before its adapter is read.
        idleUntil(() -> topicList(guanZhu) != null && topicList(guanZhu).getAdapter().getItemCount() == 1);
        assertEquals("# 读书 #", ((TextView) row(topicList(guanZhu), 0).findViewById(R.id.item_guanzhu_topic_title)).getText().toString());
    }

    /**
     * The users tab's list uses the same id fragment_guanzhu_topic_rv, so findViewById on the
     * activity could return that list; searching for the FragmentGuanzhuTopic instance picks the
     * topics one. Returns null until that fragment has a view.
     */
    private static RecyclerView topicList(ActivityGuanZhu a) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.valbevio.bjss.view.wode.FragmentGuanzhuTopic && f.getView() != null) {
                return f.getView().findViewById(R.id.fragment_guanzhu_topic_rv);
            }
        }
        return null;
    }

    /** More fans than one page: after loading the next page and removing a fan, the list is reloaded from the top. */
    @Test
    public void removingAFanAfterLoadingMoreShowsTheRestOnce() {
        // 21 fans is one more than the first page holds, so a load-more is needed to see them all.
        Map<String, Object> me = loggedIn("13800090000", "very popular");
        for (int i = 0; i < 21; i++) {
            // Phones run from "13800090110" at i = 0 to "13800090130" at i = 20, giving 21
            // distinct accounts.
            Map<String, Object> fan = server.register("138000901" + (10 + i), "fan" + i);
            send("/mycenter/addOrCancelConnWith", fan.get("token"), Map.of("aimUserId", me.get("userId"), "operationType", "yes"));   // as + 关注 sends it
        }
        ActivityHome home = openMeTab("very popular");
        home.findViewById(R.id.fragment_wode_beiguanzhu_ll).performClick();
        ActivityBeiGuanZhu fans = opened(home, ActivityBeiGuanZhu.class);
        RecyclerView rv = fans.findViewById(R.id.fragment_beiguanzhu_topic_rv);
        // The first page shows 20 rows; the load-more below brings the 21st.
        idleUntil(() -> rv.getAdapter().getItemCount() == 20);
        ((RefreshLoadmoreLayout) fans.findViewById(R.id.refreshlayout)).autoLoadMore();   // pulled up past the last
        idleUntil(() -> rv.getAdapter().getItemCount() == 21);

        fans.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        // Remembers the nickname of the first row, the one ticked and removed.
        String gone = ((TextView) row(rv, 0).findViewById(R.id.item_beiguanzhu_user_nickName)).getText().toString();
        row(rv, 0).performClick();
        // The call count before delete marks where to look, so only a list request made after the
        // removal satisfies the wait.
        int from = server.calls().size();
        fans.findViewById(R.id.tv_delete).performClick();
        clickInLatestDialog(R.id.dialog_alert_ok);
        idleUntil(() -> server.calls().subList(from, server.calls().size()).contains("/mycenter/getMyConcernPageList"));
        // settle gives the reloaded page time to reach the adapter before the count is read.
        settle();
        // 21 fans minus the removed one is 20, one full page, so the list holds a fresh first page
        // rather than the earlier rows plus a reload.
        assertEquals(20, rv.getAdapter().getItemCount());
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        // Laid out 40000 tall so that all 20 rows are bound as children and each can be checked
        // against the removed name.
        rv.layout(0, 0, 1000, 40000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            assertNotEquals(gone, ((TextView) rv.getChildAt(i).findViewById(R.id.item_beiguanzhu_user_nickName)).getText().toString());
        }
    }
}
