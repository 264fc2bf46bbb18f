/*
 * Drives the home activity's four bottom tabs and the home page's inner pager through the UI,
 * seeding the server with users, posts, tribes, personas, books, follows, rooms and daily items
 * before each start. Every test starts ActivityHome and reaches one tab's view through the two
 * static helpers at the bottom, which search the activity's support fragment manager by fragment
 * class. Deeper pages are found the same way, one level further down, through the home fragment's
 * child fragment manager. Waits are written as conditions on visible text or on server records,
 * because the screens fill in only after their requests return.
 */
package com.valbevio.bjss.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.im.fragment.VirtualFragment;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.FragmentHome;
import com.valbevio.bjss.view.FragmentTribalAndList;
import com.valbevio.bjss.view.FragmentWode;
import com.valbevio.bjss.view.home.FragmentInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** view.ActivityHome and its four tabs against the backend stand-in. */
public class HomeTest extends StartBase {

    @Test
    public void theFourTabsShowWhatTheServerHolds() {
        // The author owns the post, the tribe and the persona, while the logged-in user is a
        // separate account, so the feed check on the author's name shows that the post's owner is
        // looked up rather than taken from the viewer.
        Map<String, Object> author = server.register("13900000009", "作者甲");
        server.put("xunsi", Map.of("userId", author.get("userId"), "xunsiTitle", "寻思标题一"));
        server.put("tribe", Map.of("userId", author.get("userId"), "groupName", "摄影部落"));
        server.put("biyou", Map.of("userId", author.get("userId"), "biyouName", "虚拟人甲"));
        Map<String, Object> me = loggedIn("13900000002", "小红");
        // The profile text goes onto the logged-in user's own record, matched by its userId under
        // the key "id", which is the text the 我的 tab is then expected to show.
        server.put("user", Map.of("id", me.get("userId"), "personProfile", "爱读书的小红"));
        ActivityHome home = start(ActivityHome.class, new Intent());

        // The home tab is the one shown at start, so its feed is awaited without a click.
        idleUntil(() -> texts(tab(home, FragmentHome.class)).contains("寻思标题一"));
        assertTrue(texts(tab(home, FragmentHome.class)).contains("作者甲"));
        click(home, R.id.activity_home_operll_2);
        idleUntil(() -> texts(tab(home, VirtualFragment.class)).contains("虚拟人甲"));
        click(home, R.id.activity_home_operll_3);
        ((ViewPager) tab(home, FragmentTribalAndList.class).findViewById(R.id.activity_tribal_vp)).setCurrentItem(0);
        idleUntil(() -> texts(tab(home, FragmentTribalAndList.class)).contains("摄影部落"));
        click(home, R.id.activity_home_operll_4);
        idleUntil(() -> texts(tab(home, FragmentWode.class)).contains("爱读书的小红"));
        assertTrue(texts(tab(home, FragmentWode.class)).contains("小红"));
    }

    @Test
    public void theBookTabListsTheServersBooksAndFilms() {
        Map<String, Object> author = server.register("13900000049", "书友");
        // shadowType as the archive screen (ActivityCreateSy_Czj) stores it: 1 book, 2 film
        server.put("bookshadow", Map.of("userId", author.get("userId"), "shadowName", "红楼梦", "shadowAuthor", "曹雪芹", "shadowType", 1));
        // The film record must stay hidden until the film tab is chosen, which the assertFalse
        // below checks.
        server.put("bookshadow", Map.of("userId", author.get("userId"), "shadowName", "城南旧事", "shadowAuthor", "吴贻弓", "shadowType", 2));
        loggedIn("13900000013", "小郑");
        ActivityHome home = start(ActivityHome.class, new Intent());
        ViewPager pages = tab(home, FragmentHome.class).findViewById(R.id.fragment_home_indicator_vp);
        // Index 3 of the home indicator pager is the book page; only the shadowType 1 record is
        // expected there at first.
        pages.setCurrentItem(3);
        idleUntil(() -> texts(pages).contains("红楼梦"));
        assertTrue(texts(pages).contains("曹雪芹"));
        assertFalse(texts(pages).contains("城南旧事"));
        View book = null;
        // The book page is found among the home fragment's child fragments; if no FragmentBook is
        // present, book stays null and the lookup on the next line throws.
        for (Fragment f : fragment(home, FragmentHome.class).getChildFragmentManager().getFragments()) {
            if (f instanceof com.valbevio.bjss.view.FragmentBook) book = f.getView();
        }
        assertEquals("电影", ((android.widget.TextView) book.findViewById(R.id.tv_czj_video)).getText().toString());
        click(book, R.id.ll_video_click);    // the 电影 tab
        // Both conditions must hold, so the wait checks that the film list replaces the book list
        // rather than being added to it.
        idleUntil(() -> texts(pages).contains("城南旧事") && !texts(pages).contains("红楼梦"));
    }

    @Test
    public void theFollowTabShowsOnlyPostsOfFollowedUsers() {
        Map<String, Object> followed = server.register("13900000069", "被关注者");
        Map<String, Object> stranger = server.register("13900000079", "陌生人");
        server.put("xunsi", Map.of("userId", followed.get("userId"), "xunsiTitle", "关注的人的寻思"));
        server.put("xunsi", Map.of("userId", stranger.get("userId"), "xunsiTitle", "陌生人的寻思"));
        Map<String, Object> me = loggedIn("13900000016", "小冯");
        // The follow record links the logged-in user to the followed author through targetId, and
        // the stranger has no such link.
        server.put("follow", Map.of("userId", me.get("userId"), "targetId", followed.get("userId")));
        ActivityHome home = start(ActivityHome.class, new Intent());
        ViewPager pages = tab(home, FragmentHome.class).findViewById(R.id.fragment_home_indicator_vp);
        pages.setCurrentItem(0);
        View follow = null;
        for (Fragment f : fragment(home, FragmentHome.class).getChildFragmentManager().getFragments()) {
            // Several FragmentInfo pages exist side by side, so the "type" argument "0" picks the
            // follow feed out of them.
            if (f instanceof FragmentInfo && "0".equals(f.getArguments().getString("type"))) follow = f.getView();
        }
        // follow is reassigned in the loop, so the lambda below needs this effectively final copy.
        View shown = follow;
        idleUntil(() -> texts(shown).contains("关注的人的寻思"));
        assertFalse(texts(shown).contains("陌生人的寻思"));
    }

    @Test
    public void aPostIsCommentedFromTheFeed() {
        Map<String, Object> author = server.register("13900000089", "作者戊");
        Map<String, Object> post = server.put("xunsi", Map.of("userId", author.get("userId"), "xunsiTitle", "可评论的寻思",
                "type", "0")); // the kind code the comment box picks its endpoint by; the stand-in's records lack it
        loggedIn("13900000017", "小陈");
        ActivityHome home = start(ActivityHome.class, new Intent());
        idleUntil(() -> texts(tab(home, FragmentHome.class)).contains("可评论的寻思"));
        View row = null;
        // The feed lies two levels down, in the children of the home fragment's children; the row
        // taken is child 0 of the RecyclerView in the FragmentInfo whose view shows the post
        // title.
        for (Fragment f : fragment(home, FragmentHome.class).getChildFragmentManager().getFragments()) {
            for (Fragment g : f.getChildFragmentManager().getFragments()) {
                if (g instanceof FragmentInfo && g.getView() != null && texts(g.getView()).contains("可评论的寻思")) {
                    row = ((RecyclerView) g.getView().findViewById(R.id.fragment_info_rv)).getChildAt(0);
                }
            }
        }
        click(row, R.id.include_show_info_pinglunll);
        // The click on the comment button opens a dialog, and the latest dialog is taken as that
        // comment sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View content = sheet.findViewById(R.id.dialog_info_commentview);
        // The hint names the post's author, so a reply is aimed at the author and not at the
        // logged-in user.
        assertEquals("回复:作者戊", ((android.widget.TextView) content.findViewById(R.id.layout_comment_widget_et)).getHint().toString());
        idleUntil(() -> content.findViewById(R.id.layout_comment_widget_et).isShown());   // no comment yet: the input opens itself
        type(content, R.id.layout_comment_widget_et, "写得真好");
        click(content, R.id.layout_comment_widget_fabu_rl);
        idleUntil(() -> server.records("comment").toString().contains("写得真好"));
        // Both sides are turned into strings, so the post id and the stored picId compare equal
        // whatever numeric type each was stored as.
        assertEquals("" + post.get("id"), "" + server.records("comment").get(0).get("picId"));
        // The final wait checks that the new comment also appears in the open sheet after posting.
        idleUntil(() -> texts(sheet.getWindow().getDecorView()).contains("写得真好"));
    }

    @Test
    public void aVirtualPersonaIsMarkedCuriousFromTheBiyouTab() {
        Map<String, Object> author = server.register("13900000099", "作者己");
        // The persona's id is kept so the curious record can be matched against it as targetId.
        Map<String, Object> persona = server.put("biyou", Map.of("userId", author.get("userId"), "biyouName", "好奇的对象"));
        Map<String, Object> me = loggedIn("13900000018", "小褚");
        server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "小褚的必友",        // a biyou, its info filled
                "biyouHeadImage", server.url() + "/file/head.png", "biyouDescr", "喜欢聊天"));
        ActivityHome home = start(ActivityHome.class, new Intent());
        click(home, R.id.activity_home_operll_2);
        idleUntil(() -> texts(tab(home, VirtualFragment.class)).contains("好奇的对象"));
        RecyclerView list = tab(home, VirtualFragment.class).findViewById(R.id.activity_friend_rv);
        View row = null;
        // Only the rows the list has laid out are scanned; row stays null if the persona's row is
        // not among them.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("好奇的对象")) row = list.getChildAt(i);
        }
        assertTrue(texts(row).contains("好奇TA"));
        click(row, R.id.img_haoqi_txt);
        View shown = row;
        idleUntil(() -> texts(shown).contains("已好奇"));
        // The curious record must pair this user with this persona; ids are compared as strings.
        assertTrue(server.records("curious").stream().anyMatch(c -> ("" + c.get("userId")).equals("" + me.get("userId"))
                && ("" + c.get("targetId")).equals("" + persona.get("id"))));
    }

    @Test
    public void theDailyAndARoomBannerShowAndTheRoomIsEntered() {
        Map<String, Object> host = server.register("13900000109", "房主");
        // The room's generated id is reused in the daily item and in the final assertion on the
        // started intent.
        Map<String, Object> room = server.put("room", Map.of("userId", host.get("userId"), "roomName", "夜聊房间"));
        // The collectType "1" item carries the daily title, and the banner is recognised by that
        // title further down.
        server.put("daily", Map.of("collectType", "1", "collectId", "1", "contTitle", "今日日报标题", "nickName", "编辑部",
                "authtype", "0", "castCover", ""));
        // The collectType "5" item points at the room through roomId, which is given as a string.
        server.put("daily", Map.of("collectType", "5", "roomId", "" + room.get("id"), "roomName", "夜聊房间", "nickName", "房主",
                "flag", "1", "roomTheme", "闲聊"));
        loggedIn("13900000019", "小卫");
        ActivityHome home = start(ActivityHome.class, new Intent());
        // the daily banner heads the 最新 page (FragmentInfoContainer.loadLatestData; onResume loads the daily)
        ((ViewPager) tab(home, FragmentHome.class).findViewById(R.id.fragment_home_indicator_vp)).setCurrentItem(2);
        // A one-element array lets the lambda store the banner it finds, since a lambda cannot
        // assign a captured local variable.
        View[] banner = new View[1];
        // Every child page is searched on each poll, and only a visible banner already showing the
        // daily title counts as found.
        idleUntil(() -> {
            for (Fragment f : fragment(home, FragmentHome.class).getChildFragmentManager().getFragments()) {
                View b = f.getView() == null ? null : f.getView().findViewById(R.id.banner_ribao);
                if (b != null && b.getVisibility() == View.VISIBLE && texts(b).contains("今日日报标题")) {
                    banner[0] = b;
                }
            }
            return banner[0] != null;
        });
        ((com.youth.banner.Banner) banner[0]).setCurrentItem(2, false);   // the next page: the room (the first page is a loop copy)
        idleUntil(() -> texts(banner[0]).contains("夜聊房间"));
        assertTrue(texts(banner[0]).contains("闲聊"));
        click(banner[0], R.id.btv_enter);
        idleUntil(() -> {   // the room, past the system's screens started meanwhile
            // An intent that names a component ends the wait; one without a component is taken off
            // the queue by getNextStartedActivity and the wait goes on, so only the room's
            // explicit intent is left at the head.
            Intent i = org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity();
            return i != null && (i.getComponent() != null || org.robolectric.Shadows.shadowOf(home).getNextStartedActivity() == null);
        });
        Intent opened = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(com.valbevio.bjss.voiceroom.ActivityRoom.class.getName(), opened.getComponent().getClassName());
        // The room id reaches ActivityRoom as a string extra, so it is compared with the id turned
        // into a string.
        assertEquals("" + room.get("id"), opened.getStringExtra("roomId"));
    }

    /** A voice debate published from home (the result the debate editor returns) brings the 动态 page up. */
    @Test
    public void aPublishedVoiceDebateShowsTheLatestPage() {
        loggedIn("13900000020", "小蒋");
        ActivityHome home = start(ActivityHome.class, new Intent());
        ViewPager pages = tab(home, FragmentHome.class).findViewById(R.id.fragment_home_indicator_vp);
        // toNew is called directly with request code 4 and an isVoice extra, taking the place of
        // the debate editor's returned result.
        home.toNew(4, new Intent().putExtra("isVoice", true));
        // The page is checked right away with no wait, so the switch to index 2 has to happen
        // within toNew's call.
        assertEquals(2, pages.getCurrentItem());
    }

    /**
     * Returns the fragment's root view, which is null if that fragment has not created its view
     * yet.
     */
    static View tab(ActivityHome home, Class<? extends Fragment> type) {
        return fragment(home, type).getView();
    }

    /**
     * Returns the first top-level fragment that is an instance of type, so subclasses match as
     * well; when none matches, the AssertionError fails the test and names the tab.
     */
    static Fragment fragment(ActivityHome home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
