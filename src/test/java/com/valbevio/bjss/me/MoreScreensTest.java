/*
 * Tests of several remaining screens: more tribes with joining and applying, a tribe's featured
 * area, a speech's questions, thanking a collector, and an album pager. Each test seeds records on
 * the test server, starts a screen directly or with the intent a show(..) helper builds, and
 * checks what the window shows or what the server stored. texts gathers visible text depth first,
 * laying out lists so their rows exist. shows, row and menuOf build on it to find text, rows and a
 * row's menu.
 */
package com.valbevio.bjss.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.wode.ActivityGuanAllRead;
import com.valbevio.bjss.view.wode.ActivityMessageUserList;
import com.valbevio.bjss.view.wode.ActivityMoreTribesList;
import com.valbevio.bjss.view.wode.ActivitySelectImg;
import com.valbevio.bjss.view.wode.ActivityTribalSelect;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The remaining screens of this part: more tribes, a featured tribe area, an album pager, a speech's questions, thankers. */
public class MoreScreensTest extends MeBase {

    /**
     * Returns the non-empty texts of v and its visible descendants, parents before children. An
     * invisible or gone view is skipped with its whole subtree, so text hidden by any ancestor
     * never appears.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        // A list's rows exist as children only after layout, so it is laid out before its children
        // are walked.
        if (v instanceof RecyclerView) {     // lay rows out so they are bound
            v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
            v.layout(0, 0, 1000, 4000);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Matches by substring, so "Poets" also matches the text "Poets remark".
     */
    private static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1000, 4000);
        return rv.getChildAt(i);
    }

    /** The intent a caller's show(..) sends from its screen, as the app builds it. */
    private static Intent sent(java.util.function.Consumer<Context> show) {
        // A bare set-up activity stands in for the calling screen; the returned intent is null if
        // show started nothing.
        Activity caller = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        show.accept(caller);
        return Shadows.shadowOf(caller).getNextStartedActivity();
    }

    /**
     * Builds a mutable map so callers can change fields such as joinType or id before putting it.
     * joinType 0 gives the "V0加入" button checked below, and joinType 1 gives "申请加入".
     */
    private static Map<String, Object> tribe(Object owner, String name) {
        Map<String, Object> t = new HashMap<>();
        t.put("userId", owner);
        t.put("groupName", name);
        t.put("remark", name + " remark");
        t.put("joinType", 0);
        t.put("level", 0);
        t.put("groupType", 1);
        return t;
    }

    @Test
    public void moreTribesFromTheTribesTabAndJoinOne() {
        Object chief = server.register("13800000131", "chief").get("userId");
        Map<String, Object> t = server.put("tribe", tribe(chief, "Chess players"));
        Map<String, Object> me = loggedIn("13800000132", "joiner");
        ActivityHome home = start(ActivityHome.class, new Intent());
        // The fourth bottom button opens the tribes tab, whose 更多 button may be inflated after the
        // click.
        home.findViewById(R.id.activity_home_operll_3).performClick();
        idleUntil(() -> home.findViewById(R.id.fragment_buluo_more) != null);
        home.findViewById(R.id.fragment_buluo_more).performClick();
        ActivityMoreTribesList more = opened(home, ActivityMoreTribesList.class);
        RecyclerView rv = more.findViewById(R.id.activity_blacklist_rv);
        idleUntil(() -> shows(more, "Chess players"));
        int at = 0;                                   // this class's other tests have tribes on the stand-in too
        // Steps through laid-out rows until one holds the tribe's name; the row must be among
        // those bound in the 4000-tall layout.
        while (!texts(row(rv, at)).contains("Chess players")) {
            at++;
        }
        TextView join = row(rv, at).findViewById(R.id.jrf4);
        assertEquals("V0加入", join.getText().toString());

        join.performClick();
        toastShown("加入成功");
        assertTrue(server.records("join").stream().anyMatch(j -> ("" + me.get("userId")).equals("" + j.get("userId"))
                && ("" + t.get("id")).equals("" + j.get("targetId"))));
        // After joining an open tribe, the row's join button is hidden.
        assertEquals(View.GONE, row(rv, at).findViewById(R.id.jrf4).getVisibility());
    }

    /**
     * A tribe with joinType 1 needs an application: an empty reason is refused with a toast, and a
     * given reason sends a groupApply message to the tribe's owner.
     */
    @Test
    public void applyingFromMoreTribesNeedsAReason() {
        Object chief = server.register("13800000141", "keeper").get("userId");
        Map<String, Object> closed = tribe(chief, "Closed circle");
        closed.put("joinType", 1);
        server.put("tribe", closed);
        loggedIn("13800000142", "applicant");
        ActivityMoreTribesList more = start(ActivityMoreTribesList.class, new Intent());     // as the tribes tab's 更多 sends it
        RecyclerView rv = more.findViewById(R.id.activity_blacklist_rv);
        idleUntil(() -> shows(more, "Closed circle"));
        int at = 0;
        while (!texts(row(rv, at)).contains("Closed circle")) {
            at++;
        }
        TextView apply = row(rv, at).findViewById(R.id.jrf4);
        assertEquals("申请加入", apply.getText().toString());
        apply.performClick();
        clickInLatestDialog(R.id.dialog_apply_joinbuluo_ok);
        toastShown("申请理由不能为空");
        // Tapping apply again shows a new dialog, and latestDialog reads that newest one.
        apply.performClick();
        ((TextView) latestDialog().findViewById(R.id.dialog_apply_joinbuluo_et)).setText("I like circles");
        clickInLatestDialog(R.id.dialog_apply_joinbuluo_ok);
        toastShown("申请成功");
        assertTrue(server.records("message").stream().anyMatch(m -> "groupApply".equals(m.get("msgType"))
                && ("" + chief).equals("" + m.get("userId"))));
    }

    @Test
    public void theFeaturedAreaOfATribe() {
        // The logged-in user owns the tribe, so the posts' menus offer the owner's 精选 switch.
        Object chief = loggedIn("13800000133", "founder").get("userId");
        Map<String, Object> t = server.put("tribe", tribe(chief, "Poets"));
        Object member = server.register("13800000134", "member").get("userId");
        Map<String, Object> chosen = server.put("xunsi", Map.of("userId", member, "groupId", t.get("id"), "xunsiTitle", "A chosen post"));
        server.put("xunsi", Map.of("userId", member, "groupId", t.get("id"), "xunsiTitle", "A plain post"));
        ActivityBuluoDetail detail = start(ActivityBuluoDetail.class, new Intent().putExtra("id", "" + t.get("id")));
        idleUntil(() -> shows(detail, "A chosen post"));
        // the tribe's owner picks a member's post from its menu: 精选
        menuOf(detail.getWindow().getDecorView(), "A chosen post").performClick();
        SwitchCompat pick = latestDialog().findViewById(R.id.activity_jinxuan_setting_sw);
        pick.performClick();
        // Waits until the server stores groupChoice "1" on the chosen post only.
        idleUntil(() -> server.records("xunsi").stream().anyMatch(x -> x.get("id").equals(chosen.get("id")) && "1".equals("" + x.get("groupChoice"))));
        // the tribe's page, opened again, shows its 精选内容区
        ActivityBuluoDetail again = start(ActivityBuluoDetail.class, new Intent().putExtra("id", "" + t.get("id")));
        // The featured area appears on a freshly opened tribe page only after its data has loaded.
        idleUntil(() -> again.findViewById(R.id.rl_buluo_jx).isShown());
        again.findViewById(R.id.rl_buluo_jx).performClick();
        ActivityTribalSelect picks = next(again, ActivityTribalSelect.class);
        idleUntil(() -> shows(picks, "A chosen post"));
        // Only the chosen post appears among the picks; the plain post from the same tribe does
        // not.
        assertTrue(!shows(picks, "A plain post"));
    }

    /** The menu of the list row that shows this text. */
    private static View menuOf(View v, String text) {
        if (v instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) v).getChildCount(); i++) {
                View row = ((RecyclerView) v).getChildAt(i);
                if (texts(row).stream().anyMatch(x -> x.contains(text))) {
                    return row.findViewById(R.id.include_userinfo_oper_menu);
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View m = menuOf(((ViewGroup) v).getChildAt(i), text);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void aSpeechsQuestionsAndDiscussIt() {
        Object author = server.register("13800000135", "speaker").get("userId");
        loggedIn("13800000136", "asker");
        Map<String, Object> speech = server.put("speech", Map.of("userId", author, "thesistitle", "Is it?"));
        server.put("challenge", Map.of("userId", author, "speechId", speech.get("id"), "challengeType", "0", "positionStatus", "2",
                "pushContent", List.of(Map.of("type", "type_text", "text_content", "Why so?"))));
        // The seeded speech record is copied into a HashMap and passed as the article map to show.
        Map<String, Object> articalMap = new HashMap<>(speech);
        ActivityGuanAllRead all = start(ActivityGuanAllRead.class,
                sent(c -> ActivityGuanAllRead.show(c, articalMap, "" + speech.get("id"))));
        idleUntil(() -> shows(all, "Why so?"));
        // settle lets any answers still on their way arrive before the discuss button is tapped.
        settle();
        all.findViewById(R.id.rl_discuss).performClick();
        // Tapping discuss must start the question-release screen.
        Intent discuss = Shadows.shadowOf(all).getNextStartedActivity();
        assertEquals(com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi.class.getName(),
                discuss.getComponent().getClassName());
    }

    @Test
    public void thankOneWhoCollected() {
        Object giver = server.register("13800000137", "giver").get("userId");
        Map<String, Object> me = loggedIn("13800000138", "author");
        // A recommend message for me records the collection of my xunsi, and a msgcollect record
        // below links the giver to it, not yet thanked.
        Map<String, Object> msg = server.put("message", Map.of("userId", me.get("userId"), "msgType", "recommend", "dataType", "xunsi",
                "userCollectMsgType", "17", "msgUserCollectNames", "giver", "messagePicData", Map.of("picTitle", "My post"),
                "messageTitle", "收藏了你的寻思"));
        Map<String, Object> collect = server.put("msgcollect", Map.of("userId", giver, "msgId", msg.get("id"),
                "toUserId", me.get("userId"), "collectType", "17", "thankPushFlag", "0", "ptime", "2026-12-01"));
        // the message tab's 推荐我 list, as FragmentMessage opens it
        com.valbevio.bjss.view.msg.ActivityMsgList msgs = start(com.valbevio.bjss.view.msg.ActivityMsgList.class,
                new Intent().putExtra("type", 3));
        RecyclerView msgRv = msgs.findViewById(R.id.activity_msg_list_rv);
        idleUntil(() -> msgRv.getAdapter().getItemCount() == 1);
        // The time line joins the createTime the server set, three spaces and the message title.
        assertEquals(msg.get("createTime") + "   收藏了你的寻思",
                ((TextView) row(msgRv, 0).findViewById(R.id.item_msg_list_time_oper)).getText().toString());   // when it came
        ViewGroup icons = row(msgRv, 0).findViewById(R.id.activity_message_icons5);
        // One icon per collector; this message has one, giver.
        assertEquals(1, icons.getChildCount());
        icons.getChildAt(0).performClick();
        ActivityMessageUserList users = next(msgs, ActivityMessageUserList.class);
        RecyclerView rv = users.findViewById(R.id.activity_blacklist_rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("giver", ((TextView) row(rv, 0).findViewById(R.id.item_blacklist_nickName)).getText().toString());
        View thank = row(rv, 0).findViewById(R.id.item_msg_list_ganxie_ll);
        assertEquals(View.VISIBLE, thank.getVisibility());
        thank.performClick();
        // Once thanked, the row's thank control hides and the collect record's thankPushFlag
        // becomes "1".
        idleUntil(() -> row(rv, 0).findViewById(R.id.item_msg_list_ganxie_ll).getVisibility() == View.GONE);
        assertTrue(server.records("msgcollect").stream().anyMatch(x -> ("" + collect.get("id")).equals("" + x.get("id"))
                && "1".equals("" + x.get("thankPushFlag"))));
    }

    @Test
    public void theAlbumPagerOfAFeaturedCollection() {
        Object owner = server.register("13800000139", "collector").get("userId");
        loggedIn("13800000140", "viewer");
        // post6 has only a cover image and no image list.
        server.put("eyes", Map.of("userId", owner, "collectId", "post6", "collectType", "1", "content", "Nothing left",
                "imageInfo", Map.of("imgurlsmall", server.url() + "/file/c")));          // a collection without pictures
        server.put("eyes", Map.of("userId", owner, "collectId", "post7", "collectType", "1", "content", "Seen in spring",
                "imageInfo", Map.of("imgurlsmall", server.url() + "/file/a"),
                "imageInfoList", List.of(Map.of("imgurlbig", server.url() + "/file/a"), Map.of("imgurlbig", server.url() + "/file/b"))));
        Map<String, Object> eyes = tribe(owner, "Recommended");
        eyes.put("id", "fea39a6fe5fb4306abbf0412e167cf67");            // the tribe whose featured list shows collections
        server.put("tribe", eyes);
        ActivityBuluoDetail detail = start(ActivityBuluoDetail.class, new Intent().putExtra("id", "" + eyes.get("id")));
        RecyclerView thumbs = detail.findViewById(R.id.item_buluo_jx_rv);
        // Both collections appear in the featured list; row 0 is post7 with two pictures, and row
        // 1 is post6.
        idleUntil(() -> thumbs.getAdapter().getItemCount() == 2);
        row(thumbs, 0).performClick();
        ActivitySelectImg pager = opened(detail, ActivitySelectImg.class);
        TextView title = pager.findViewById(R.id.ui_header_titleBar_midtv);
        // The header title ends "/2)" once the pager holds the collection's two pictures.
        idleUntil(() -> title.getText().toString().endsWith("/2)"));       // the pager holds the collection's two pictures
        assertTrue(shows(pager, "Seen in spring"));
        assertTrue(shows(pager, "collector"));

        row(thumbs, 1).performClick();                                         // the one without pictures opens empty
        ActivitySelectImg bare = opened(detail, ActivitySelectImg.class);
        // A second detail request shows the bare collection was asked for too, and settle lets its
        // answer land.
        idleUntil(() -> server.calls().stream().filter("/tribe/getMyeysGroupDetailInfo"::equals).count() == 2);
        settle();
        // With no pictures, the title keeps the default "相册名".
        assertEquals("相册名", ((TextView) bare.findViewById(R.id.ui_header_titleBar_midtv)).getText().toString());
    }

    @Test
    public void theMenuOfAnAlbumPagerWithoutPicturesOpensNothing() {
        Object owner = server.register("13800000143", "keeper2").get("userId");
        loggedIn("13800000144", "looker");
        server.put("eyes", Map.of("userId", owner, "collectId", "post8", "collectType", "1", "content", "Gone quiet",
                "imageInfo", Map.of("imgurlsmall", server.url() + "/file/d")));          // a collection without pictures
        // Counts earlier detail requests, so the wait below looks for exactly one more.
        long asked = server.calls().stream().filter("/tribe/getMyeysGroupDetailInfo"::equals).count();
        ActivitySelectImg bare = start(ActivitySelectImg.class, sent(c -> ActivitySelectImg.show(c, "post8", "1")));
        idleUntil(() -> server.calls().stream().filter("/tribe/getMyeysGroupDetailInfo"::equals).count() == asked + 1);
        settle();
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        bare.findViewById(R.id.ui_header_titleBar_rightrl).performClick();      // 管理 with no picture to save
        settle();
        // The same latest dialog before and after the tap means the manage button opened no
        // dialog, and the screen stays open.
        assertTrue(before == org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertFalse(bare.isFinishing());
    }
}
