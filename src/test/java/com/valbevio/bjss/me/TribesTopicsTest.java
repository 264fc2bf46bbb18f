/*
 * Tests the me tab's list of tribes, topics and notes and the screens it opens, against the fake
 * server. Each test seeds records with server.put, or by sending the same requests the app sends,
 * then logs a user in, opens screens, and checks list rows, dialogs, stored records and balances.
 * Pager pages are found through their fragment's "type" argument, and lists are laid out by hand
 * before rows are read. Two builders set up the note scenarios: a free note opened by its owner,
 * and a paid note seen by a buyer who has a pay password. Pixel checks decide whether text is
 * really visible behind the paywall.
 */
package com.valbevio.bjss.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.tribes.HomePageSearchShareTest;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.release_content.create_shu_ying_dangan.ActivityCreateSy_Czj;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.wode.ActivityMyBuLuo;
import com.valbevio.bjss.view.wode.ActivityMyCreateTopic;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** "My tribes, topics and notes" on the me tab (FragmentWode's list) and the screens it opens. */
public class TribesTopicsTest extends MeBase {

    /**
     * A RecyclerView has no child views until it is laid out. The list is measured at an exact
     * width of 1000 with an unspecified height, then laid out into 1000 by 4000, which leaves room
     * for several rows. Returns null when fewer than i + 1 rows were laid out. Callers call it
     * inside waits so that each poll sees fresh children.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1000, 4000);
        return rv.getChildAt(i);
    }

    /** The list of the pager page whose fragment got the given "type" argument. */
    private static RecyclerView page(FragmentActivity a, int type) {
        // Only fragments that already have a view count, so a page that is not created yet gives
        // null. getInt with a default of -1 skips fragments whose arguments have no type. The
        // first match is returned.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type", -1) == type && f.getView() != null) {
                return f.getView().findViewById(R.id.fragment_mybuluo_rv);
            }
        }
        // Null also when no fragment has that type; the waits treat null as not loaded yet.
        return null;
    }

    private static String text(View v, int id) {
        // The id must name a TextView under v, or the cast fails.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Whether the drawn screen shows the view's text: more than one colour where the view lies. */
    private static boolean reads(Activity a, View v) {
        // Draws the whole decor view into an ARGB bitmap of the window's size. The test that calls
        // this runs in NATIVE graphics mode, so the canvas receives real pixels.
        View screen = a.getWindow().getDecorView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        int[] at = new int[2];
        // getLocationInWindow gives the view's top-left corner in the same coordinates as the
        // bitmap of the decor view.
        v.getLocationInWindow(at);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        // Every pixel within the view's bounds is collected. A single colour means a flat area,
        // for example a view covered by an overlay. Two or more colours mean something is drawn
        // there. A view with zero width or height yields no colours, so it reads false.
        for (int x = at[0]; x < at[0] + v.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + v.getHeight(); y++) colours.add(shot.getPixel(x, y));
        }
        return colours.size() > 1;
    }

    @Test
    public void myTribesJoinedAndManaged() {
        Map<String, Object> other = server.register("13800000091", "chief");
        Map<String, Object> me = loggedIn("13800000092", "member");
        server.put("tribe", Map.of("userId", me.get("userId"), "groupName", "Own tribe"));
        Map<String, Object> theirs = server.put("tribe", Map.of("userId", other.get("userId"), "groupName", "Their tribe"));
        // The join record ties me to the other user's tribe. The post in that tribe gives the
        // update count checked at the end.
        server.put("join", Map.of("userId", me.get("userId"), "targetId", theirs.get("id")));
        server.put("xunsi", Map.of("userId", other.get("userId"), "groupId", "" + theirs.get("id"), "xunsiTitle", "A post"));
        ActivityHome home = openMeTab("member");
        RecyclerView kinds = home.findViewById(R.id.fragment_rv_topic);
        // Only tribes are seeded, so the me tab's list holds a single kind row.
        idleUntil(() -> kinds.getAdapter().getItemCount() == 1);
        assertEquals("1个部落", text(row(kinds, 0), R.id.item_bubbles_status));

        row(kinds, 0).performClick();
        ActivityMyBuLuo tribes = opened(home, ActivityMyBuLuo.class);
        // opens on 我管理的 (the page whose list asks with searchType 0)
        idleUntil(() -> page(tribes, 0) != null && page(tribes, 0).getAdapter().getItemCount() == 1);
        assertEquals("Own tribe", text(row(page(tribes, 0), 0), R.id.item_mybuluo_name));

        // activity_mybuluo_manage switches the pager to the joined page, whose fragment has type
        // 1.
        tribes.findViewById(R.id.activity_mybuluo_manage).performClick();                    // 我加入的
        idleUntil(() -> page(tribes, 1) != null && page(tribes, 1).getAdapter().getItemCount() == 1);
        assertEquals("Their tribe", text(row(page(tribes, 1), 0), R.id.item_mybuluo_name));
        assertEquals("1人加入 · 1更新", text(row(page(tribes, 1), 0), R.id.item_mybuluo_update));   // me, and its post
    }

    @Test
    public void myTopicsFollowedAndCreated() {
        Map<String, Object> other = server.register("13800000093", "host");
        Map<String, Object> me = loggedIn("13800000094", "talker");
        server.put("topic", Map.of("userId", me.get("userId"), "name", "my topic"));
        Map<String, Object> followed = server.put("topic", Map.of("userId", other.get("userId"), "name", "their topic"));
        server.put("topicfollow", Map.of("userId", me.get("userId"), "targetId", followed.get("id")));
        ActivityHome home = openMeTab("talker");
        RecyclerView kinds = home.findViewById(R.id.fragment_rv_topic);
        idleUntil(() -> kinds.getAdapter().getItemCount() == 1);
        assertEquals("1个话题", text(row(kinds, 0), R.id.item_bubbles_status));

        row(kinds, 0).performClick();
        ActivityMyCreateTopic topics = opened(home, ActivityMyCreateTopic.class);
        assertEquals("我的话题", ((TextView) topics.findViewById(R.id.btv_title)).getText().toString());
        // opens on 我创建的
        idleUntil(() -> page(topics, 1) != null && page(topics, 1).getAdapter().getItemCount() == 1);
        // Topic names are shown inside "#", with two spaces on each side.
        assertEquals("#  my topic  #", text(row(page(topics, 1), 0), R.id.item_topic_list_content));

        // The same activity_mybuluo_manage id switches this screen to its followed page, type 0.
        topics.findViewById(R.id.activity_mybuluo_manage).performClick();                                // 我关注的
        idleUntil(() -> page(topics, 0) != null && page(topics, 0).getAdapter().getItemCount() == 1);
        assertEquals("#  their topic  #", text(row(page(topics, 0), 0), R.id.item_topic_list_content));
    }

    @Test
    public void createANoteShowsItsPriceAndMyNotesShowTheirCounts() {
        Map<String, Object> reader = server.register("13800000095", "reader");
        Map<String, Object> me = loggedIn("13800000096", "noter");
        ActivityHome home = openMeTab("noter");
        openSideMenu(home);
        home.findViewById(R.id.ll_myonclick_create_biji).performClick();                       // 创建笔记
        ActivityCreateSy_Czj create = opened(home, ActivityCreateSy_Czj.class);
        TextView price = create.findViewById(R.id.activity_create_sy_czj_money);
        // Waits for the create screen's price line, (10)麦芒. The paid-note tests below expect the
        // same figure, 10, to move between balances.
        idleUntil(() -> "(10)麦芒".contentEquals(price.getText()));

        // The note is made with the request the create screen sends, with isfree "1", the same
        // value paidNote uses for a paid note.
        send("/creative/addMyCreative", me.get("token"), Map.of("userId", "" + me.get("userId"), "creativeName", "晨读笔记", "groupId", "",
                "creativeAuthor", "noter", "creativeDescr", "每天读一点", "creativeCover", "", "isPushPic", "0", "topicTag", "0", "isfree", "1",
                "creativeType", "1"));
        // The newest creative record, the last in the list, is taken as this note.
        String id = "" + server.records("creative").get(server.records("creative").size() - 1).get("id");
        // One article, plus a follow and a browse by the reader, give the counts 1内容 · 1订阅 · 1浏览
        // checked below.
        send("/ArticleInfo/pushArtic", me.get("token"), Map.of("userId", "" + me.get("userId"), "articletitle", "第一篇", "creativeId", id));
        send("/creative/followCreativeById", reader.get("token"), Map.of("userId", "" + reader.get("userId"), "creativeId", id, "followType", "1"));
        send("/creative/getCreativeBasicInfoById", reader.get("token"), Map.of("userId", "" + reader.get("userId"), "creativeId", id,
                "browseStatus", "1"));
        // The me tab is opened again so its list is loaded after the note and its counts exist.
        ActivityHome again = openMeTab("noter");
        RecyclerView kinds = again.findViewById(R.id.fragment_rv_topic);
        idleUntil(() -> kinds.getAdapter().getItemCount() == 1);
        assertEquals("1个笔记", text(row(kinds, 0), R.id.item_bubbles_status));
        row(kinds, 0).performClick();
        ActivityMyCreateTopic notes = opened(again, ActivityMyCreateTopic.class);
        idleUntil(() -> page(notes, 5) != null && page(notes, 5).getAdapter().getItemCount() == 1);      // 我创建的
        assertEquals("1内容 · 1订阅 · 1浏览", text(row(page(notes, 5), 0), R.id.item_add_sy_media_info));
    }

    /** Logs phone in, makes a free note with the fields the create screen sends, and opens it from 我的笔记 → 我创建的. */
    private ActivityCzjContent myNewNote(String phone) {
        // The note starts with isfree "0" and isPushPic "0". The settings tests below count their
        // switch clicks from these values.
        Map<String, Object> me = loggedIn(phone, "owner");
        send("/creative/addMyCreative", me.get("token"), Map.of("userId", "" + me.get("userId"), "creativeName", "夜读笔记", "groupId", "",
                "creativeAuthor", "owner", "creativeDescr", "睡前读一点", "creativeCover", "", "isPushPic", "0", "topicTag", "0", "isfree", "0",
                "creativeType", "1"));
        // typeId 3 opens ActivityMyCreateTopic as the notes list, whose created page is the
        // fragment with type 5.
        ActivityMyCreateTopic notes = start(ActivityMyCreateTopic.class, new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                ActivityMyCreateTopic.class).putExtra("typeId", 3));                                       // 我的笔记
        idleUntil(() -> page(notes, 5) != null && page(notes, 5).getAdapter().getItemCount() == 1);      // 我创建的
        row(page(notes, 5), 0).performClick();
        // Tapping the only row opens the note's content screen, which is returned for the caller
        // to drive.
        return opened(notes, ActivityCzjContent.class);
    }

    @Test
    public void myOwnNoteShowsItsSettingsThatSaveAndAnotherSeesNone() {
        ActivityCzjContent mine = myNewNote("13800000098");
        // The note just made is the last creative record.
        Map<String, Object> note = server.records("creative").get(server.records("creative").size() - 1);
        TextView title = mine.findViewById(R.id.ui_header_titleBar_midtv);
        // The title shows once the note's data has loaded, so the visibility checks after it see
        // the owner's layout.
        idleUntil(() -> "夜读笔记".contentEquals(title.getText()));
        View setting = mine.findViewById(R.id.activity_czj_content_setting);
        assertEquals(View.VISIBLE, setting.getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.activity_shuying_content_guanzhu).getVisibility());   // no 订阅 on one's own
        setting.performClick();                                                                              // 设置
        // The wait is on the dialog's ok button, so it cannot end on an older or missing dialog.
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_setting_czj_ok) != null);
        SwitchCompat xunsi = latestDialog().findViewById(R.id.dialog_setting_czj_xunsi);
        assertTrue(xunsi.isChecked());                                                                       // as made: isPushPic 0
        xunsi.performClick();
        clickInLatestDialog(R.id.dialog_setting_czj_ok);                                                     // 确定
        idleUntil(() -> !latestDialog().isShowing());
        // The switch started checked with isPushPic "0". One click turns it off, and saving stores
        // "1", so the switch shows the opposite of the stored flag.
        assertEquals("1", "" + server.records("creative").get(server.records("creative").size() - 1).get("isPushPic"));
        // The saved dialog is kept so the wait below can tell the reopened dialog apart from it.
        android.app.Dialog saved = latestDialog();
        setting.performClick();                                                                              // reopened: as saved
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != saved);
        assertFalse(((SwitchCompat) latestDialog().findViewById(R.id.dialog_setting_czj_xunsi)).isChecked());

        // Another user opens the same note id: 订阅 shows and the settings are hidden, the reverse
        // of the owner's view.
        loggedIn("13800000097", "visitor");
        ActivityCzjContent.show(mine, "" + note.get("id"));
        ActivityCzjContent theirs = opened(mine, ActivityCzjContent.class);
        View subscribe = theirs.findViewById(R.id.activity_shuying_content_guanzhu);
        idleUntil(() -> subscribe.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, theirs.findViewById(R.id.activity_czj_content_setting).getVisibility());
    }

    @Test
    public void myNewNotesPaidSwitchTurnsOnceAMonth() {
        ActivityCzjContent mine = myNewNote("13800000090");
        View setting = mine.findViewById(R.id.activity_czj_content_setting);
        idleUntil(() -> setting.getVisibility() == View.VISIBLE);
        setting.performClick();                                                                              // 设置
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_setting_czj_ok) != null);
        SwitchCompat paid = latestDialog().findViewById(R.id.dialog_setting_czj_fufei);
        // The note starts with isfree "0", so one click turns paid on, and saving stores isfree
        // "1".
        paid.performClick();                                                                                 // 付费订阅 on
        assertTrue(paid.isChecked());
        clickInLatestDialog(R.id.dialog_setting_czj_ok);                                                     // 确定
        idleUntil(() -> !latestDialog().isShowing());
        assertEquals("1", "" + server.records("creative").get(server.records("creative").size() - 1).get("isfree"));
        android.app.Dialog saved = latestDialog();
        setting.performClick();                                                                              // reopened: locked for a month
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != saved);
        SwitchCompat again = latestDialog().findViewById(R.id.dialog_setting_czj_fufei);
        // On the reopened dialog a second change is refused: a toast appears and the switch stays
        // checked.
        again.performClick();
        idleUntil(() -> "一个月内不可更改哦~".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isChecked());
    }

    /** 发布 on one's own new note opens the 学富 editor; the 学富 published from it is listed in the note and shows its 赞 bar. */
    @Test
    public void myNewNotesReleaseOpensTheXuefuEditorAndListsWhatItPublished() {
        ActivityCzjContent mine = myNewNote("13800000089");
        TextView title = mine.findViewById(R.id.ui_header_titleBar_midtv);
        idleUntil(() -> "夜读笔记".contentEquals(title.getText()));
        settle();                                                                                             // its rights answered
        mine.findViewById(R.id.activity_shuying_content_fabu).performClick();                                 // 发布
        // Robolectric records the for-result start. The test checks that the recorded intent names
        // ActivityReleaseXueFu, then launches the editor with that same intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = org.robolectric.Shadows.shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(ActivityReleaseXueFu.class.getName(), opened.intent.getComponent().getClassName());
        ActivityReleaseXueFu editor = start(ActivityReleaseXueFu.class, opened.intent);
        RecyclerView rich = editor.findViewById(R.id.layout_rich_editor_rv);
        row(rich, 0);                                                                                         // laid out
        ((TextView) rich.findViewById(R.id.item_rich_title)).setText("第一夜");
        ((TextView) rich.findViewById(R.id.item_rich_text_et)).setText("读了三页");
        View release = editor.findViewById(R.id.activity_release_xuefu_release);
        assertTrue(release.isEnabled());
        release.performClick();
        idleUntil(editor::isFinishing);
        // The editor's result code and intent are passed back to the note screen by hand, so the
        // note screen handles the editor's result as it would after a real return.
        org.robolectric.Shadows.shadowOf(mine).receiveResult(opened.intent, org.robolectric.Shadows.shadowOf(editor).getResultCode(),
                org.robolectric.Shadows.shadowOf(editor).getResultIntent());

        RecyclerView listed = mine.findViewById(R.id.fragment_info_rv);
        // row is called on every poll so each check sees freshly laid-out children. The first
        // row's title must be the one typed in the editor.
        idleUntil(() -> listed.getAdapter().getItemCount() > 0 && row(listed, 0) != null
                && "第一夜".contentEquals(((TextView) row(listed, 0).findViewById(R.id.item_xuefu_title)).getText()));
        row(listed, 0).performClick();
        Activity xuefu = opened(mine, ActivityDetailXueFu.class);
        // The view is checked for null before isShown, because it may not exist until the detail
        // screen's layout is in place.
        idleUntil(() -> xuefu.findViewById(R.id.fragment_xuefu_zanll) != null && xuefu.findViewById(R.id.fragment_xuefu_zanll).isShown());   // 赞
    }

    /** A note made with 付费 on by a seller, as the create screen sends it; the buyer is logged in, with a pay password set. Answers the seller. */
    private Map<String, Object> paidNote(String seller, String buyer) {
        Map<String, Object> owner = server.register(seller, "seller");
        send("/creative/addMyCreative", owner.get("token"), Map.of("userId", "" + owner.get("userId"), "creativeName", "付费笔记", "groupId", "",
                "creativeAuthor", "seller", "creativeDescr", "要付费", "creativeCover", "", "isPushPic", "0", "topicTag", "0", "isfree", "1",
                "creativeType", "1"));
        Map<String, Object> me = loggedIn(buyer, "buyer");
        // The buyer gets the pay password 123456 and setupCyberPwd true. No cyberAmount is set
        // here, so the first payment attempt has no balance.
        server.put("user", Map.of("id", me.get("userId"), "cyberPwd", "123456", "setupCyberPwd", true));
        return owner;
    }

    /** A visitor of a note made with 付费 on pays its price through the pay sheet to subscribe: 余额不足 without a balance. */
    @Test
    public void aPaidNoteIsSubscribedToByPayingItsPrice() {
        paidNote("13800069201", "13800069202");
        Map<String, Object> note = server.records("creative").get(server.records("creative").size() - 1);
        ActivityCzjContent a = start(ActivityCzjContent.class, new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                ActivityCzjContent.class).putExtra("id", "" + note.get("id")));
        TextView subscribe = a.findViewById(R.id.activity_shuying_content_guanzhu);
        // For a visitor, a paid note's subscribe button reads 付费订阅.
        idleUntil(() -> "付费订阅".contentEquals(subscribe.getText()));
        subscribe.performClick();
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_pwd_et) != null);
        android.app.Dialog pwd = latestDialog();
        ((android.widget.EditText) pwd.findViewById(R.id.dialog_input_pwd_et)).setText("123456");
        // No button is clicked after typing: entering the password alone leads to the check. With
        // no balance the sheet shows 余额不足, and its forgot-password link reads 充值.
        idleUntil(() -> "余额不足".contentEquals(((TextView) pwd.findViewById(R.id.dialog_input_pwd_errmsg)).getText()));
        assertEquals("充值", text(pwd.getWindow().getDecorView(), R.id.dialog_input_pwd_forgetpwd));
        settle();
        assertEquals("付费订阅", subscribe.getText().toString());

        // Gives the buyer a balance of 50; the same password typed again below then goes through.
        server.put("user", Map.of("id", server.user("13800069202").get("id"), "cyberAmount", 50));
        ((android.widget.EditText) pwd.findViewById(R.id.dialog_input_pwd_et)).setText("123456");
        idleUntil(() -> "已订阅".contentEquals(subscribe.getText()));
        // The price of 10 moves from buyer to seller: 50 − 10 leaves the buyer 40, and the
        // seller's 0 becomes 10. The pattern accepts 40, 40.0 or 40.00, however the amount is
        // stored.
        assertTrue(("" + server.user("13800069202").get("cyberAmount")).matches("40(\\.0+)?"));
        assertTrue(("" + server.user("13800069201").get("cyberAmount")).matches("10(\\.0+)?"));
    }

    /** A reader of a paid note reads its first 3 posts free; the 4th shows the paywall, whose 付费阅读 pays the note's price and subscribes. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the screen drawn with its pixels
    public void aPaidNotesFourthPostIsReadByPayingAndTheNoteThenListsEveryPost() {
        Map<String, Object> owner = paidNote("13800072201", "13800072202");
        String note = "" + server.records("creative").get(server.records("creative").size() - 1).get("id");
        // Four posts are pushed in order. The first three are free to read, and the fourth sits
        // behind the paywall.
        for (String title : List.of("第一课", "第二课", "第三课", "第四课")) {                                // as the 学富 editor publishes into it
            send("/ArticleInfo/pushArtic", owner.get("token"), Map.of("userId", "" + owner.get("userId"), "articletitle", title,
                    "pushContent", List.of(), "groupId", "", "creativeId", note));
        }
        List<Map<String, Object>> posts = server.records("article");
        // posts.size() - 4 is the first of the four posts just pushed and size() - 1 the last, so
        // both lookups hold even if other article records exist.
        ActivityDetailXueFu first = start(ActivityDetailXueFu.class, new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                ActivityDetailXueFu.class).putExtra("id", "" + posts.get(posts.size() - 4).get("id")));
        idleUntil(() -> first.findViewById(R.id.fragment_detail_xuefu_rv) != null
                && ((RecyclerView) first.findViewById(R.id.fragment_detail_xuefu_rv)).getAdapter().getItemCount() > 0);
        settle();
        // The first post is free, so its paywall is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.fragment_detail_xuefu_fufei_rl).getVisibility());

        ActivityDetailXueFu fourth = start(ActivityDetailXueFu.class, new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                ActivityDetailXueFu.class).putExtra("id", "" + posts.get(posts.size() - 1).get("id")));
        idleUntil(() -> fourth.findViewById(R.id.fragment_detail_xuefu_fufei_rl) != null
                && fourth.findViewById(R.id.fragment_detail_xuefu_fufei_rl).getVisibility() == View.VISIBLE);
        assertEquals("(10)麦芒", text(fourth.getWindow().getDecorView(), R.id.fragment_detail_xuefu_fufei_money));
        // withText finds the row showing 第四课. reads gives false because that area is drawn in a
        // single colour beneath the paywall.
        assertFalse(reads(fourth, HomePageSearchShareTest.withText(fourth.findViewById(R.id.fragment_detail_xuefu_rv), "第四课")));   // under the paywall
        fourth.findViewById(R.id.fragment_detail_xuefu_fufei_pay).performClick();                             // 付费阅读
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_pwd_et) != null);
        android.app.Dialog pwd = latestDialog();
        ((android.widget.EditText) pwd.findViewById(R.id.dialog_input_pwd_et)).setText("123456");
        idleUntil(() -> "余额不足".contentEquals(((TextView) pwd.findViewById(R.id.dialog_input_pwd_errmsg)).getText()));
        // With a balance of 50 the same password goes through. The balances checked below are 40
        // and 10, as in the subscribe test.
        server.put("user", Map.of("id", server.user("13800072202").get("id"), "cyberAmount", 50));
        ((android.widget.EditText) pwd.findViewById(R.id.dialog_input_pwd_et)).setText("123456");
        // Paying hides the paywall. settle then lets the list redraw before the pixel check.
        idleUntil(() -> fourth.findViewById(R.id.fragment_detail_xuefu_fufei_rl).getVisibility() == View.GONE);
        settle();
        assertTrue(reads(fourth, HomePageSearchShareTest.withText(fourth.findViewById(R.id.fragment_detail_xuefu_rv), "第四课")));   // it reads
        assertTrue(("" + server.user("13800072202").get("cyberAmount")).matches("40(\\.0+)?"));
        assertTrue(("" + server.user("13800072201").get("cyberAmount")).matches("10(\\.0+)?"));

        ActivityCzjContent again = start(ActivityCzjContent.class, new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                ActivityCzjContent.class).putExtra("id", note));
        idleUntil(() -> again.findViewById(R.id.fragment_info_rv) != null
                && ((RecyclerView) again.findViewById(R.id.fragment_info_rv)).getAdapter().getItemCount() > 0);
        settle();
        // All four posts are listed now that the buyer has subscribed by paying.
        assertEquals(4, ((RecyclerView) again.findViewById(R.id.fragment_info_rv)).getAdapter().getItemCount());
        assertTrue(again.findViewById(R.id.fragment_home_rl_pay).getVisibility() != View.VISIBLE);        // no 解锁查看更多
    }
}
