/*
 * Drives the home page, search and share screens under Robolectric, using the server object and
 * helpers inherited from TribesBase. Each test seeds users or records on server, logs a viewer in,
 * starts an activity from an Intent, and waits on visible text with until or settle before it
 * clicks and asserts. Views are found by their text through withText. List rows are reached by
 * climbing from a text view up to the RecyclerView's direct child. Afterwards the tests check what
 * reached the server through records, user and calls.
 */
package com.valbevio.bjss.tribes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.search.ActivitySearch;
import com.valbevio.bjss.view.wode.ActivityYinsiSetting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** A user's home page, search and share. */
public class HomePageSearchShareTest extends TribesBase {

    /** The first visible view under root showing exactly text. */
    public static View withText(View root, String text) {
        // This check runs before the text match, so an INVISIBLE or GONE view is skipped along
        // with its whole subtree. A view that is VISIBLE but off screen or of zero size is still
        // returned, which is why some tests also assert getGlobalVisibleRect.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The match is exact on the whole text as a String, so "1 内容" and "1内容" differ and a
        // prefix never matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            // The walk is pre-order in child index order, so the first match in the earliest
            // branch wins; each child's own visibility is checked by the recursive call.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        // Returns null when nothing matches; callers that use the result directly do so only after
        // an until has seen it non-null.
        return null;
    }

    @Test
    public void aUsersHomePageShowsThemAndCanBeFollowed() {
        // The page owner's id comes from the registration map and is passed as a String extra,
        // hence the "" + prefix.
        Object them = server.register("13677200001", "painter").get("userId");
        // One album owned by them, so their album count should read 1.
        server.put("album", Map.of("userId", them, "photoName", "Sketches", "photoDescr", "", "photoCover", "c.jpg"));
        loggedIn("13677200002", "viewer");
        ActivityHomePage page = start(ActivityHomePage.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityHomePage.class).putExtra("userId", "" + them));
        // Both the nickname and the unfollowed 关注 label must be drawn before anything is clicked.
        until(page, () -> texts(page).contains("painter") && texts(page).contains("关注"));
        TextView albums = page.findViewById(R.id.activity_home_page_photo_num);   // the 相册 tab counts their album
        until(page, () -> "1".contentEquals(albums.getText()));
        assertEquals("1", ((TextView) page.findViewById(R.id.activity_home_page_joinTime)).getText().toString());   // joined today
        // The click should both relabel the button 已关注 and leave a follow record whose targetId is
        // the owner. Both sides are compared as strings, so a number and its text form still
        // match.
        page.findViewById(R.id.activity_home_page_guanzhull).performClick();
        until(page, () -> texts(page).contains("已关注"));
        assertTrue(server.records("follow").stream().anyMatch(f -> ("" + them).equals("" + f.get("targetId"))));
    }

    /** 隐私设置's lock: a stranger reads 5 of 7 posts, then the lock's numbers and a paid 解锁; a friend reads all 7. */
    @Test
    public void aLockedHomePageOpensToFriendsAndToAPaidUnlock() {
        Map<String, Object> owner = loggedIn("13677200018", "locker");
        ActivityYinsiSetting privacy = start(ActivityYinsiSetting.class, new Intent());
        // The v0 switch is the lock; after the click the test waits until it is disabled and the
        // server's user record holds lockUserHomeType 1.
        View lock = privacy.findViewById(R.id.activity_home_setting_sw_hp_v0);
        lock.performClick();                                                   // 锁定主页
        until(privacy, () -> !lock.isEnabled() && "1".equals("" + server.user("13677200018").get("lockUserHomeType")));
        // Seven posts, Day 1 to Day 7, are sent in that order through the same endpoint the app
        // uses.
        for (int i = 1; i <= 7; i++) {                                         // as the xunsi editor sends them
            send("/pushXunSi/pushXunsi", owner.get("token"), Map.of("xunsititle", "Day " + i,
                    "pushContent", java.util.List.of(Map.of("type", "type_text", "text_content", "note " + i))));
        }
        Map<String, Object> fan = server.register("13677200019", "fan");
        // The fan recommends the first stored xunsi record. The unlock tip later counts it as 1条推荐
        // among the hidden posts, so it must be one of the two held back.
        send("/xunsidetail/pushPicUpFeaturedById", fan.get("token"), Map.of("picId", "" + server.records("xunsi").get(0).get("id")));   // 推荐
        Map<String, Object> me = loggedIn("13677200020", "stranger");
        // Gives the stranger a balance of 50 and the payment password the later dialog is filled
        // with.
        server.put("user", Map.of("id", me.get("userId"), "cyberAmount", 50, "cyberPwd", "123456", "setupCyberPwd", true));
        ActivityHomePage page = homePage(owner);
        // The list runs newest first, so Day 7 down to Day 3 are the five a non-friend may read,
        // and Day 2 and Day 1 are held back.
        until(page, () -> posts(page).contains("Day 7") && posts(page).contains("Day 3"));
        assertTrue(!posts(page).contains("Day 2"));                          // a locked list: its first 5
        View list = shown(page).findViewById(R.id.fragment_info_refreshlayout);
        ((com.valbevio.bjss.refresh.RefreshLoadmoreLayout) list).autoLoadMore();   // pulled up past the last
        View bar = shown(page).findViewById(R.id.rl_unlock);
        until(page, bar::isShown);
        bar.performClick();                                                    // 解锁查看更多
        until(page, () -> dialog(page) != null && dialog(page).findViewById(R.id.btv_unlock) != null);
        View sheet = dialog(page);
        // Worked numbers: 7 posts minus the 5 readable ones leaves 2 unread, and the fan's
        // recommendation makes 1 of them 1条推荐.
        assertEquals("非好友只能阅读5条内容哦，还有2条内容未阅读，其中0条精选，1条推荐，0篇日报",
                ((TextView) sheet.findViewById(R.id.dialog_tips_content)).getText().toString());
        assertEquals("你的麦芒余额：50", ((TextView) sheet.findViewById(R.id.btv_tat_num)).getText().toString());
        sheet.findViewById(R.id.rl_tat_left).performClick();                   // 20
        sheet.findViewById(R.id.btv_unlock).performClick();
        // Unlocking opens a password dialog. Setting its text to the stored password is all the
        // test does before it expects the success toast.
        until(page, () -> dialog(page) != null && dialog(page).findViewById(R.id.dialog_input_pwd_et) != null);
        ((EditText) dialog(page).findViewById(R.id.dialog_input_pwd_et)).setText("123456");
        awaitToast("解锁成功");
        until(page, () -> posts(page).contains("Day 1") && posts(page).contains("Day 7"));
        // Paying 20 out of 50 leaves 30 in the stranger's server record.
        assertEquals("30", "" + server.user("13677200020").get("cyberAmount"));

        Map<String, Object> friend = loggedIn("13677200021", "friend");       // 互相关注
        // Each side adds the other, which makes them mutual. The owner's page is then opened again
        // for the friend, who is the logged-in viewer now.
        send("/mycenter/addOrCancelConnWith", friend.get("token"), Map.of("aimUserId", "" + owner.get("userId"), "operationType", "yes"));
        send("/mycenter/addOrCancelConnWith", owner.get("token"), Map.of("aimUserId", "" + friend.get("userId"), "operationType", "yes"));
        ActivityHomePage theirs = homePage(owner);
        until(theirs, () -> posts(theirs).contains("Day 1") && posts(theirs).contains("Day 7"));   // all 7 on page one
    }

    /**
     * Starts the owner's page for whoever is logged in at that moment, so each call shows the
     * current viewer's rights.
     */
    private static ActivityHomePage homePage(Map<String, Object> user) {
        return start(ActivityHomePage.class, new Intent(RuntimeEnvironment.getApplication(), ActivityHomePage.class)
                .putExtra("userId", "" + user.get("userId")));
    }

    /** The view of the home page's list now shown (全部 under 动态). */
    private static View shown(ActivityHomePage page) {
        // Looks in the FragmentHomePageJx fragments for the first child fragment that is resumed
        // and has a view, which is the pager page in front. Optional.get throws when no child
        // qualifies yet.
        return page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.valbevio.bjss.view.homepage.FragmentHomePageJx)
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream()).filter(f -> f.isResumed() && f.getView() != null)
                .findFirst().get().getView();
    }

    private static String posts(ActivityHomePage page) {
        // Joining the texts lets posts(page).contains test substrings of the whole list rather
        // than match whole elements.
        return String.join("\n", texts(shown(page)));
    }

    /** On one's own home page, 设置 → 我关注的人 → 确定: reopened, the sheet marks 我关注的人. */
    @Test
    public void theCommentSettingChosenIsMarkedOnReopening() {
        Map<String, Object> me = loggedIn("13677200017", "keeper");
        ActivityHomePage page = start(ActivityHomePage.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityHomePage.class).putExtra("userId", "" + me.get("userId")));
        View setting = page.findViewById(R.id.activity_home_page_setting);
        // The setting button is clicked only when it is shown and enabled. The same enabled check
        // is used again after 确定 to know the save has finished.
        until(page, () -> setting.isShown() && setting.isEnabled());
        setting.performClick();                                                // 设置
        until(page, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hp_setting_2_ll) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The 'cheng' color marks the chosen option; the option's text color is compared with it
        // before and after saving.
        int marked = page.getColor(R.color.cheng);
        assertTrue(marked != ((TextView) sheet.findViewById(R.id.dialog_hp_setting_2_tv)).getCurrentTextColor());   // none chosen yet
        sheet.findViewById(R.id.dialog_hp_setting_2_ll).performClick();        // 我关注的人
        sheet.findViewById(R.id.dialog_hp_setting_ok).performClick();          // 确定
        awaitToast("操作成功");
        until(page, () -> !sheet.isShowing() && setting.isEnabled());
        setting.performClick();
        // Waiting for a dialog other than the first one makes the mark be read from a newly built
        // sheet, not from the sheet just clicked.
        until(page, () -> ShadowDialog.getLatestDialog() != sheet);
        TextView followed = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hp_setting_2_tv);
        assertEquals(marked, followed.getCurrentTextColor());
    }

    @Test
    public void searchFindsUsersTribesAndTopicsTheServerHolds() {
        Object them = server.register("13677200003", "zebrafan").get("userId");
        Map<String, Object> tribe = new HashMap<>();
        tribe.put("userId", them);
        tribe.put("groupName", "Zebra lovers");
        Object tribeId = server.put("tribe", tribe).get("id");
        // Its groupId, held as a String, links the post to the tribe; this is what the 部落 tab
        // later counts as 1 内容.
        server.put("xunsi", Map.of("userId", them, "groupId", "" + tribeId, "isanon", "no", "xunsititle", "Stripes"));   // published into it
        Map<String, Object> topic = new HashMap<>();
        topic.put("userId", them);
        topic.put("name", "Zebra stripes");
        server.put("topic", topic);
        loggedIn("13677200004", "seeker");

        ActivitySearch search = start(ActivitySearch.class, new Intent().putExtra("from", 1));
        EditText et = search.findViewById(R.id.activity_search_et);
        et.setText("zebra");
        // IME_ACTION_SEARCH through onEditorAction does what the keyboard's search key would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        until(search, () -> withText(search.getWindow().getDecorView(), "必友") != null);
        withText(search.getWindow().getDecorView(), "必友").performClick();
        View users = search.getSupportFragmentManager().getFragments().stream()   // the 必友 page: 综合 shows them too
                .filter(f -> f instanceof com.valbevio.bjss.view.search.FragmentSearchUser).findFirst().get().getView();
        until(search, () -> texts(users).contains("zebrafan"));
        View row = null;
        // Up to five attempts. Each attempt finds the row afresh, clicks its follow button and
        // gives settle a bounded wait. The loop stops as soon as 已关注 shows anywhere on screen.
        for (int tries = 0; tries < 5 && !texts(search).contains("已关注"); tries++) {   // the list may be redrawn by a second load
            row = withText(users, "zebrafan");
            while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
            row.findViewById(R.id.item_search_user_guanzhu).performClick();   // follow from the results
            try {
                // settle throws AssertionError once its bound passes; the error is caught here so
                // that the next attempt can run.
                settle(() -> texts(search).contains("已关注"), 3000);
            } catch (AssertionError notYet) {
                // clicked a holder the list had just replaced
            }
        }
        // Checks the follow once more with the usual wait, after all attempts.
        until(search, () -> texts(search).contains("已关注"));
        // The row is looked up again, because the one held from the loop may belong to a replaced
        // holder. It is clicked only after the tab checks below.
        row = withText(users, "zebrafan");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();

        withText(search.getWindow().getDecorView(), "部落").performClick();
        until(search, () -> texts(search).contains("Zebra lovers"));
        // Matched as a whole text, so the space before 内容 matters; the count comes from the single
        // post that carries this groupId.
        assertTrue(texts(search).contains("1 内容"));                         // its post counted
        withText(search.getWindow().getDecorView(), "话题").performClick();
        // Topic names are shown padded and wrapped in #, and only that exact text matches.
        until(search, () -> texts(search).contains("#  Zebra stripes  #"));

        // The follow made earlier from the results should show on their home page as 已关注.
        row.performClick();                                                    // the user's home page
        ActivityHomePage page = next(search, ActivityHomePage.class);
        until(page, () -> texts(page).contains("zebrafan") && texts(page).contains("已关注"));
    }

    @Test
    public void aNicknameSearchShowsThatUserUnderTheFirstTab() {
        server.register("13677200014", "otterfan");
        loggedIn("13677200015", "seeker");
        ActivitySearch search = start(ActivitySearch.class, new Intent().putExtra("from", 1));
        EditText et = search.findViewById(R.id.activity_search_et);
        et.setText("otterfan");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching only inside activity_search_vp limits the match to the pager's pages.
        until(search, () -> withText(search.findViewById(R.id.activity_search_vp), "otterfan") != null);
        View row = withText(search.findViewById(R.id.activity_search_vp), "otterfan");
        // getGlobalVisibleRect is false for pager pages laid out off screen, so this shows the row
        // sits on the visible page.
        assertTrue(row.getGlobalVisibleRect(new android.graphics.Rect()));   // under 综合, with no tab tapped
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        ActivityHomePage page = next(search, ActivityHomePage.class);
        until(page, () -> texts(page).contains("otterfan"));
    }

    @Test
    public void aBookShadowsNameShowsItsRowUnderTheFirstTab() {
        Map<String, Object> maker = loggedIn("13677200016", "archivist");
        // The response isn't read; the new shadow's id is taken from the last bookshadow record.
        send("/bookshadow/addBookShadow", maker.get("token"), Map.of("userId", "" + maker.get("userId"), "shadowName", "Walden Pond",
                "shadowAuthor", "Thoreau", "shaowDescr", "woods", "shaowCover", "", "shadowType", 1));   // as the archive screen sends it
        Object id = server.records("bookshadow").get(server.records("bookshadow").size() - 1).get("id");
        // The post links to the shadow through shadowId, which is what the row's 1内容 counts.
        send("/pushXunSi/pushXunsi", maker.get("token"), Map.of("xunsititle", "A cabin", "shadowId", "" + id,
                "pushContent", java.util.List.of(Map.of("type", "type_text", "text_content", "two years"))));
        ActivitySearch search = start(ActivitySearch.class, new Intent().putExtra("from", 1));
        EditText et = search.findViewById(R.id.activity_search_et);
        et.setText("Walden");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(search, () -> withText(search.findViewById(R.id.activity_search_vp), "Walden Pond") != null);
        assertTrue(withText(search.findViewById(R.id.activity_search_vp), "Walden Pond").getGlobalVisibleRect(new android.graphics.Rect()));
        // Unlike the tribe row, this count has no space, and texts matches whole strings.
        assertTrue(texts(search.findViewById(R.id.activity_search_vp)).contains("1内容"));
    }

    @Test
    public void aWordInAPostsTextFindsThePost() {
        loggedIn("13677200013", "reader");
        com.valbevio.bjss.view.ActivityHome home = start(com.valbevio.bjss.view.ActivityHome.class, new Intent());
        // Goes through the real editor: the home screen's add button opens ActivityReleaseXunSi,
        // which next returns.
        home.findViewById(R.id.activity_home_operll_add).performClick();
        com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi editor = next(home,
                com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi.class);
        ((EditText) editor.findViewById(R.id.activity_release_xunsi_title)).setText("Week one");
        ((EditText) editor.findViewById(R.id.activity_release_xunsi_content)).setText("每天读书打卡，第七天");
        editor.findViewById(R.id.activity_release_xunsi_release).performClick();
        // Waiting for the editor to finish ensures the post was sent before the search runs.
        until(editor, editor::isFinishing);

        home.findViewById(R.id.tv_home_seach).performClick();
        ActivitySearch search = next(home, ActivitySearch.class);
        EditText et = search.findViewById(R.id.activity_search_et);
        // The query is a middle part of the content, not of the title, so a hit shows that search
        // reaches the post's text.
        et.setText("读书打卡");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(search, () -> texts(search.findViewById(R.id.activity_search_vp)).contains("Week one"));   // under 综合
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
    public void aHotWordTappedSearchesForIt() {
        // One post whose title begins with the hot word that is tapped below.
        send("/pushXunSi/pushXunsi", server.register("13677200011", "hiker").get("token"), Map.of("xunsititle", "周末去哪儿玩",
                "pushContent", java.util.List.of(Map.of("type", "type_text", "text_content", "爬山"))));   // as the xunsi editor sends it
        loggedIn("13677200012", "wanderer");
        ActivitySearch search = start(ActivitySearch.class, new Intent().putExtra("from", 1));
        // Both the hot-topic header and the word must be loaded before the tap.
        until(search, () -> withText(search.getWindow().getDecorView(), "热点话题(4)") != null      // the hot topics are in too
                && withText(search.findViewById(R.id.rv_search_hot), "周末去哪儿") != null);
        View word = withText(search.findViewById(R.id.rv_search_hot), "周末去哪儿");
        // The qualifiers give a phone-sized screen, so this shows the word is visible on it
        // without scrolling.
        assertTrue(word.getGlobalVisibleRect(new android.graphics.Rect()));   // on the phone's screen
        ((View) word.getParent()).performClick();
        assertEquals("周末去哪儿", ((EditText) search.findViewById(R.id.activity_search_et)).getText().toString());
        // The result is the full title, which holds the tapped word as a prefix.
        until(search, () -> texts(search).contains("周末去哪儿玩"));                // under 综合, with no tab tapped
    }

    @Test
    public void shareATribesInviteCardReportsThatNoClientAppIsThere() {
        Object owner = server.register("13677200005", "sharer-owner").get("userId");
        Map<String, Object> tribe = new HashMap<>();
        tribe.put("userId", owner);
        tribe.put("groupName", "Kite flyers");
        tribe.put("remark", "We fly kites");
        tribe.put("joinType", 0);
        tribe.put("level", 0);
        Object id = server.put("tribe", tribe).get("id");
        Map<String, Object> me = loggedIn("13677200006", "sharer");
        Map<String, Object> join = new HashMap<>();
        join.put("userId", me.get("userId"));
        join.put("targetId", "" + id);
        // A join record makes the viewer a member before the detail screen loads.
        server.put("join", join);

        com.valbevio.bjss.view.buluo.ActivityBuluoDetail detail = start(com.valbevio.bjss.view.buluo.ActivityBuluoDetail.class,
                new Intent().putExtra("id", "" + id));
        // The share button is clicked only once it is VISIBLE.
        until(detail, () -> texts(detail).contains("Kite flyers")
                && detail.findViewById(R.id.activity_buluo_detail_share).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.activity_buluo_detail_share).performClick();
        com.valbevio.bjss.view.share.ActivityShareInfo share = next(detail, com.valbevio.bjss.view.share.ActivityShareInfo.class);
        // The invite card should show the tribe's remark and its id.
        until(share, () -> texts(share).contains("We fly kites") && texts(share).contains("" + id));
        share.findViewById(R.id.activity_share_weixin_ll).performClick();
        // No WeChat app is installed under Robolectric, so the share ends in this toast, yet the
        // share-count call is still made.
        awaitToast("未安装weixin客户端，无法分享");
        assertTrue(server.calls().contains("/mycreatorcenter/updateShareCount"));
    }

    @Test
    public void shareAMatchThroughTheShareSheet() {
        Object host = server.register("13677200007", "organiser").get("userId");
        Map<String, Object> game = new HashMap<>();
        game.put("userId", host);
        game.put("xunSiContType", "0");
        game.put("thesistype", "1");                                          // a match, not a plain thesis
        game.put("leftopinion", "tea");
        game.put("rightopinion", "coffee");
        game.put("thesistitle", "Tea or coffee");
        Object thesisId = server.put("thesis", game).get("id");
        loggedIn("13677200008", "spreader");
        // Storage permissions are granted before the match screen starts.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.valbevio.bjss.view.match.ActivityMatchSign match = start(com.valbevio.bjss.view.match.ActivityMatchSign.class,
                new Intent().putExtra("thesisId", "" + thesisId));
        until(match, () -> texts(match).contains("Tea or coffee"));
        match.findViewById(R.id.item_match_sign_qq).performClick();
        // peek leaves the intent queued and get below takes it. The sheet is started by hand
        // because Robolectric records started activities rather than launching them.
        until(match, () -> org.robolectric.Shadows.shadowOf(match).peekNextStartedActivityForResult() != null);
        com.valbevio.bjss.view.share.ActivityArticalOper sheet = start(com.valbevio.bjss.view.share.ActivityArticalOper.class,
                org.robolectric.Shadows.shadowOf(match).getNextStartedActivityForResult().intent);
        sheet.findViewById(R.id.activity_share_qq_ll).performClick();
        awaitToast("未安装qq客户端，无法分享");
    }

    @Test
    public void aUsersMoreInfoAndSelfDescriptionFromTheirHomePage() {
        Map<String, Object> them = server.register("13677200009", "poet");
        Map<String, Object> fields = new HashMap<>();
        fields.put("id", them.get("userId"));
        fields.put("personProfile", "I write haiku");
        server.put("user", fields);
        loggedIn("13677200010", "reader");
        ActivityHomePage page = start(ActivityHomePage.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityHomePage.class).putExtra("userId", "" + them.get("userId")));
        until(page, () -> texts(page).contains("poet"));
        page.findViewById(R.id.activity_home_page_menu).performClick();
        // The menu is a PopupWindow, reached through the application shadow's latest popup.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_userinfo_menu_more).performClick();
        com.valbevio.bjss.view.homepage.ActivityMoreInfo more = next(page, com.valbevio.bjss.view.homepage.ActivityMoreInfo.class);
        until(more, () -> texts(more).contains("poet") && texts(more).contains("I write haiku"));
        more.findViewById(R.id.activity_more_info_des_rl).performClick();
        com.valbevio.bjss.view.homepage.ActivitySelfDes des = next(more, com.valbevio.bjss.view.homepage.ActivitySelfDes.class);
        // The self-description editor should open filled with the stored personProfile.
        assertEquals("I write haiku", ((TextView) des.findViewById(R.id.activity_self_des_et)).getText().toString());
    }

    @Test
    public void theWeChatAndAlipayCallbackScreensHandBackAtOnce() {
        // Started by the WeChat / Alipay app (the host) through their manifest entries after a share.
        com.calrivia.xunsi.wxapi.WXEntryActivity wx = start(com.calrivia.xunsi.wxapi.WXEntryActivity.class,
                new Intent(Intent.ACTION_VIEW).setClassName(RuntimeEnvironment.getApplication(), "com.calrivia.xunsi.wxapi.WXEntryActivity"));
        // Each screen finishes while it starts, so isFinishing is already true when start returns.
        assertTrue(wx.isFinishing());
        com.calrivia.xunsi.apshare.ShareEntryActivity ali = start(com.calrivia.xunsi.apshare.ShareEntryActivity.class,
                new Intent(Intent.ACTION_VIEW).setClassName(RuntimeEnvironment.getApplication(), "com.calrivia.xunsi.apshare.ShareEntryActivity"));
        assertTrue(ali.isFinishing());
    }
}
