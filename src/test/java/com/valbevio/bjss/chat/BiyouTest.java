/*
 * Exercises the biyou tab of ActivityHome and the screens it leads to, against a test server
 * seeded through server.put, server.register and send. Each test logs a user in, starts a screen
 * and clicks through it. It then checks either what the screen renders or what the server records
 * after a save. Rows are found with rowOf by view id and text; where the whole card must be
 * tapped, the test climbs parent views from the matched text. Screens opened by a tap are taken
 * with started or next from the screen that opened them, and until is passed the screen whose work
 * it waits on.
 */
package com.valbevio.bjss.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.valbevio.bjss.R;
import com.valbevio.bjss.im.activity.ActivityAddMood;
import com.valbevio.bjss.im.activity.ActivityAddVirtual;
import com.valbevio.bjss.im.fragment.FragmentSmallWillSelect;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.home.ActivityCreateTheImg;
import com.valbevio.bjss.view.wode.ActivityVirtualInfo;
import com.valbevio.bjss.view.wode.ActivityVirtualIntroduce;
import com.valbevio.bjss.view.wode.ActivityRoomList;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

/** The biyou tab (ActivityHome tab 1, im.fragment.VirtualFragment) and what it opens. */
public class BiyouTest extends ChatBase {

    @Test
    public void theBiyouTabShowsTheServedBiyousAndLogsIntoChat() {
        Map<String, Object> me = loggedIn("13800000801", "me801");
        server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "我的必友"));
        Map<String, Object> other = server.register("13800000802", "other802");
        server.put("biyou", Map.of("userId", other.get("userId"), "biyouName", "小鹿", "biyouAge", "25",
                "biyouRigion", "杭州"));
        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_2).performClick();
        RecyclerView grid = home.findViewById(R.id.activity_friend_rv);
        // The row and the chat login are awaited together, since either may be ready before the
        // other.
        until(home, () -> rowOf(grid, R.id.item_fr_name, "小鹿") != null && EMClient.getInstance().isLoggedInBefore());
        // Age 25 and region 杭州 are expected as one text: the age followed by 岁, then two spaces,
        // then the region.
        assertTrue(rowOf(grid, R.id.item_fr_age, "25岁  杭州") != null);
        // The user's own biyou, stored by the same kind of server.put, must be left out of the
        // grid.
        assertNull(rowOf(grid, R.id.item_fr_name, "我的必友"));
        assertTrue(("hx" + me.get("userId")).equals(EMClient.getInstance().getCurrentUser()));
    }

    @Test
    public void aUserWithoutABiyouMakesOneFromTheTabAndOthersSeeItsPicture() {
        loggedIn("13800000808", "me808");
        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_2).performClick();
        // With no biyou stored for this user, opening the tab is expected to bring up a dialog
        // holding rl_add_info.
        until(home, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_add_info) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_add_info).performClick();      // 创建必友形象
        ActivityCreateTheImg create = started(home, ActivityCreateTheImg.class);
        create.findViewById(R.id.tv_level_other).performClick();                          // 随机形象
        // The image picker is the FragmentSmallWillSelect attached to ActivityCreateTheImg. get()
        // throws if none is attached, so this lookup comes after started has returned the screen.
        View page = create.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentSmallWillSelect).findFirst().get().getView();
        // The save below is made only once img_create holds a drawable, which is the random image
        // the tap above requested.
        until(create, () -> ((ImageView) page.findViewById(R.id.img_create)).getDrawable() != null);
        ((EditText) page.findViewById(R.id.edt_nickname)).setText("小白");
        page.findViewById(R.id.btv_ina_select).performClick();
        // The save counts as done once the screen is finishing. Only then does the second user log
        // in and load the grid.
        until(create, create::isFinishing);

        loggedIn("13800000809", "other809");
        ActivityHome other = start(ActivityHome.class, new Intent());
        other.findViewById(R.id.activity_home_operll_2).performClick();
        RecyclerView grid = other.findViewById(R.id.activity_friend_rv);
        // img_biyou and img_biyou_head are both looked up by the name 小白, and each must hold a
        // drawable. That shows the saved picture reached another user's grid.
        until(other, () -> rowOf(grid, R.id.img_biyou, "小白") != null
                && ((ImageView) rowOf(grid, R.id.img_biyou, "小白")).getDrawable() != null
                && ((ImageView) rowOf(grid, R.id.img_biyou_head, "小白")).getDrawable() != null);
        ((View) rowOf(grid, R.id.item_fr_name, "小白").getParent().getParent()).performClick();
        // The tapped card opens ActivityVirtualIntroduce. For someone else's biyou, rl_add_img is
        // expected to stay hidden.
        ActivityVirtualIntroduce card = started(other, ActivityVirtualIntroduce.class);
        ImageView picture = card.findViewById(R.id.img_biyou);
        until(card, () -> shows(card, "小白") && picture.isShown() && picture.getDrawable() != null);
        assertFalse(card.findViewById(R.id.rl_add_img).isShown());
    }

    /**
     * Tapping 好奇TA first requires the user's own biyou info to be complete. The first tap gives a
     * dialog leading to ActivityVirtualInfo. After a description is saved there, a second tap
     * shows the waiting notice, and the row's label reads 已好奇.
     */
    @Test
    public void curiosityAsksForTheBiyousInfoFirstAndAfterItTellsTheUserToWait() {
        // The seeded f1 entry of biyouimage supplies the image both biyous are saved with. get()
        // throws if no such entry exists.
        Map<String, Object> image = server.records("biyouimage").stream().filter(i -> "f1".equals(i.get("imageId"))).findFirst().get();
        Map<String, Object> other = server.register("13800000819", "other819");
        Map<String, Object> me = loggedIn("13800000820", "me820");
        for (Map<String, Object> u : List.of(other, me)) {          // as the create screen's 随机形象 sends it
            // u == me compares references, giving 小风 to the logged-in user and 小雪 to the other.
            // biyouDescr is sent empty here and is only filled later through edt_v_txt.
            send("/biyou/saveBiyouImageInfo", u.get("token"), Map.of("userId", "" + u.get("userId"), "biyouName", u == me ? "小风" : "小雪",
                    "biyouGender", "female", "imageId", "f1", "image", image.get("image"), "headImage", "", "biyouDescr", ""));
        }
        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_2).performClick();
        RecyclerView grid = home.findViewById(R.id.activity_friend_rv);
        until(home, () -> rowOf(grid, R.id.img_haoqi_txt, "小雪") != null);
        rowOf(grid, R.id.img_haoqi_txt, "小雪").performClick();                          // 好奇TA
        until(home, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btv_add) != null);
        Dialog fill = ShadowDialog.getLatestDialog();
        assertTrue(texts(fill.getWindow().getDecorView()).contains("完善个人信息后才可以去好奇其他人哦~\n赶紧去完善吧"));
        fill.findViewById(R.id.btv_add).performClick();
        ActivityVirtualInfo info = started(home, ActivityVirtualInfo.class);
        // The description is typed only after the screen has loaded the user's stored name 小风, so
        // the save goes out with loaded data.
        until(info, () -> "小风".contentEquals(((EditText) info.findViewById(R.id.edt_v_name)).getText()));
        ((EditText) info.findViewById(R.id.edt_v_txt)).setText("喜欢下雪天");
        info.findViewById(R.id.rl_imp_ok).performClick();
        until(info, info::isFinishing);

        // The same grid in home is reused, and the row is looked up again instead of keeping the
        // earlier view.
        rowOf(grid, R.id.img_haoqi_txt, "小雪").performClick();
        // != fill excludes the first dialog, which would otherwise still count as the latest.
        until(home, () -> ShadowDialog.getLatestDialog() != fill && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_status) != null);
        View told = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(told).contains("等待对方好奇您之后就可以开启聊天咯") && texts(told).contains("已阅"));
        until(home, () -> rowOf(grid, R.id.img_haoqi_txt, "小雪") != null
                && "已好奇".contentEquals(((TextView) rowOf(grid, R.id.img_haoqi_txt, "小雪")).getText()));
    }

    @Test
    public void theBiyouTabsHotChatCardOpensTheRoomList() {
        Map<String, Object> other = server.register("13800000806", "other806");
        // The four biyous and the one room all belong to other. The test expects the grid to carry
        // a card with the text 必友热聊中... whose tap opens the room list.
        for (String name : new String[]{"一号", "二号", "三号", "四号"}) {
            server.put("biyou", Map.of("userId", other.get("userId"), "biyouName", name));
        }
        server.put("room", Map.of("userId", other.get("userId"), "roomName", "深夜电台", "roomTheme", "闲聊", "roomTimeType", "1"));
        loggedIn("13800000807", "me807");
        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_2).performClick();
        RecyclerView grid = home.findViewById(R.id.activity_friend_rv);
        until(home, () -> rowOf(grid, R.id.item_other_content, "必友热聊中...") != null);
        ((View) rowOf(grid, R.id.item_other_content, "必友热聊中...").getParent().getParent()).performClick();
        ActivityRoomList rooms = started(home, ActivityRoomList.class);
        until(rooms, () -> shows(rooms, "深夜电台"));
    }

    /**
     * Choosing 平静 must store a mood record whose modelId equals the id of the seeded 平静 mood
     * model.
     */
    @Test
    public void choosingAMoodStoresItOnTheUsersBiyou() {
        Map<String, Object> calm = server.records("moodmodel").stream().filter(m -> "平静".equals(m.get("moodName"))).findFirst().get();
        Map<String, Object> me = loggedIn("13800000803", "me803");
        server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "小满"));
        // as ActivityMyInfo opens it, with no mood chosen yet
        ActivityAddMood add = start(ActivityAddMood.class, new Intent().putExtra("select_id", ""));
        RecyclerView moods = add.findViewById(R.id.activity_blacklist_rv);
        until(add, () -> rowOf(moods, R.id.item_btv_tab, "平静") != null);
        ((View) rowOf(moods, R.id.item_btv_tab, "平静").getParent()).performClick();
        // Confirming saves the choice and finishes the screen. The last mood record is then taken
        // as this save.
        add.findViewById(R.id.rl_addmood_ok).performClick();
        until(add, add::isFinishing);
        List<Map<String, Object>> mine = server.records("mood");
        assertEquals("平静", mine.get(mine.size() - 1).get("moodName"));
        // Both ids are turned into text, so a number and a string holding the same digits compare
        // equal.
        assertEquals("" + calm.get("id"), "" + mine.get(mine.size() - 1).get("modelId"));
    }

    @Test
    public void choosingACartoonImageGivesTheUsersBiyouThatImage() {
        Map<String, Object> me = loggedIn("13800000804", "me804");
        Map<String, Object> biyou = server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "小寒"));
        // The first biyou_image_man dict entry is expected to be what gets saved when save is
        // pressed without browsing.
        Map<String, Object> image = server.records("dict").stream().filter(d -> "biyou_image_man".equals(d.get("dictType"))).findFirst().get();
        // as ActivityVirtualIntroduce opens it for a biyou without an image
        ActivityAddVirtual add = start(ActivityAddVirtual.class, new Intent());
        until(add, () -> server.calls().contains("/systemDict/getDictList/biyou_image_man"));
        // Save is pressed only after the gallery has at least one item, so an image is on show to
        // be saved. The dict call can already be logged while the list is still empty.
        idleUntil(() -> ((RecyclerView) add.findViewById(R.id.activity_virtual_rv)).getAdapter() != null
                && ((RecyclerView) add.findViewById(R.id.activity_virtual_rv)).getAdapter().getItemCount() > 0);
        add.findViewById(R.id.btv_virtual_save).performClick();
        until(add, () -> "添加成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        Map<String, Object> saved = server.records("biyou").stream().filter(b -> b.get("id").equals(biyou.get("id")))
                .findFirst().get();
        assertEquals("" + image.get("id"), "" + saved.get("biyouCartoonId"));
    }

    /**
     * Two more men's images join the seeded one, making three. Moving right twice reaches the
     * third, at index 2. Switching to the women's list leaves one item, and save must store that
     * woman's image, not the man's that sat at the old index.
     */
    @Test
    public void afterSwitchingToTheShorterImageListSaveGivesTheBiyouTheImageShown() {
        Map<String, Object> me = loggedIn("13800000844", "me844");
        Map<String, Object> biyou = server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "小满"));
        for (int i = 0; i < 2; i++) {                                         // three men's images, one women's
            server.put("dict", Map.of("dictType", "biyou_image_man",
                    "image", "android.resource://com.valbevio.bjss/drawable/ic_virtualman_n"));
        }
        Map<String, Object> woman = server.records("dict").stream().filter(d -> "biyou_image_woman".equals(d.get("dictType"))).findFirst().get();
        ActivityAddVirtual add = start(ActivityAddVirtual.class, new Intent());
        RecyclerView gallery = add.findViewById(R.id.activity_virtual_rv);
        // 3 is the seeded man's image plus the two added above.
        until(add, () -> gallery.getAdapter().getItemCount() == 3);
        add.findViewById(R.id.btv_virtual_right).performClick();             // the third man's image
        add.findViewById(R.id.btv_virtual_right).performClick();
        add.findViewById(R.id.btv_virtual_woman).performClick();
        // Both the woman dict call and a one-item gallery are required before save, so the save
        // acts on the shorter list.
        until(add, () -> server.calls().contains("/systemDict/getDictList/biyou_image_woman") && gallery.getAdapter().getItemCount() == 1);
        add.findViewById(R.id.btv_virtual_save).performClick();
        until(add, () -> "添加成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        Map<String, Object> saved = server.records("biyou").stream().filter(b -> b.get("id").equals(biyou.get("id")))
                .findFirst().get();
        assertEquals("" + woman.get("id"), "" + saved.get("biyouCartoonId"));
    }

    @Test
    public void renamingTheBiyouWithANewImageSavesIt() {
        Map<String, Object> me = loggedIn("13800000805", "me805");
        Map<String, Object> biyou = server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "旧名",
                "biyouGender", "female", "isSystem", "1"));
        // as ActivityMyInfo opens it to edit the biyou
        ActivityCreateTheImg edit = start(ActivityCreateTheImg.class, new Intent().putExtra("isEdt", true));
        // The fragment's img_List is read by reflection, and its toString is searched for
        // imageId=m1 or imageId=f1. That shows which gender's images are loaded.
        FragmentSmallWillSelect images = (FragmentSmallWillSelect) edit.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentSmallWillSelect).findFirst().get();
        View page = images.getView();
        EditText name = page.findViewById(R.id.edt_nickname);
        // The stored name and the male list must both be loaded before switching, so the later f1
        // check can only pass because of the switch.
        until(edit, () -> "旧名".contentEquals(name.getText())
                && ReflectionHelpers.getField(images, "img_List").toString().contains("imageId=m1"));   // the male images first
        page.findViewById(R.id.tv_select_women).performClick();             // the female images
        until(edit, () -> ReflectionHelpers.getField(images, "img_List").toString().contains("imageId=f1"));
        name.setText("新名");
        page.findViewById(R.id.btv_ina_select).performClick();
        until(edit, edit::isFinishing);
        Map<String, Object> saved = server.records("biyou").stream().filter(b -> b.get("id").equals(biyou.get("id")))
                .findFirst().get();
        assertEquals("新名", saved.get("biyouName"));
        // The saved record must carry both changes: the typed name and the female image f1.
        assertEquals("f1", saved.get("imageId"));
    }

    /**
     * The other user saves a biyou and picks three moods on its info screen. A second user then
     * opens that biyou's card from the grid and sees the three moods laid out side by side.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // pictures with their pixels
    public void anotherUsersPageShowsTheMoodsThatUserChose() {
        Map<String, Object> other = loggedIn("13800000842", "other842");
        send("/biyou/saveBiyouImageInfo", other.get("token"), Map.of("biyouName", "小雨", "biyouGender", "female",
                "imageId", "f1", "image", "", "headImage", ""));
        ActivityVirtualInfo info = start(ActivityVirtualInfo.class, new Intent().putExtra("biyouId", ""));   // as the biyou tab opens it
        info.findViewById(R.id.img_xq_add).performClick();
        ActivityAddMood add = next(info, ActivityAddMood.class);
        RecyclerView moods = add.findViewById(R.id.activity_blacklist_rv);
        // 期待 is the last of the three moods picked below, and the loop waits for its row before
        // clicking any of them.
        until(add, () -> rowOf(moods, R.id.item_btv_tab, "期待") != null);
        for (String mood : new String[]{"开心", "平静", "期待"}) {
            ((View) rowOf(moods, R.id.item_btv_tab, mood).getParent()).performClick();
        }
        add.findViewById(R.id.rl_addmood_ok).performClick();
        until(add, add::isFinishing);

        Map<String, Object> me = loggedIn("13800000843", "me843");
        // The viewer saves a biyou of its own before opening the tab. In the create test, a user
        // without one gets a dialog when the tab opens.
        send("/biyou/saveBiyouImageInfo", me.get("token"), Map.of("biyouName", "阿晴", "biyouGender", "male",
                "imageId", "m1", "image", "", "headImage", ""));
        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_2).performClick();
        RecyclerView grid = home.findViewById(R.id.activity_friend_rv);
        until(home, () -> rowOf(grid, R.id.item_fr_name, "小雨") != null);
        View card = rowOf(grid, R.id.item_fr_name, "小雨");
        // Climbs from the name view to the grid's direct child, which is the whole card whose tap
        // opens the page. This relies on the name view sitting inside the grid.
        while (card.getParent() != grid) {
            card = (View) card.getParent();
        }
        card.performClick();
        ActivityVirtualIntroduce page = started(home, ActivityVirtualIntroduce.class);
        RecyclerView shown = page.findViewById(R.id.rv_dq_item);
        // Three rows are awaited, each holding a BitmapDrawable, so the cast in the loop below
        // cannot fail.
        until(page, () -> shown.isShown() && shown.getChildCount() == 3 && IntStream.range(0, 3).allMatch(i ->
                ((ImageView) shown.getChildAt(i).findViewById(R.id.img_mood_icon)).getDrawable() instanceof BitmapDrawable));
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            View mood = shown.getChildAt(i);
            Bitmap picture = ((BitmapDrawable) ((ImageView) mood.findViewById(R.id.img_mood_icon)).getDrawable()).getBitmap();
            // The centre pixel of each bitmap goes into a set. Native graphics mode gives real
            // pixel data, so three distinct values mean three different pictures.
            colours.add(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
            assertTrue(mood.getHeight() > 0 && mood.getLeft() >= 0 && mood.getRight() <= shown.getWidth());   // whole, none a swipe away
            assertTrue(i == 0 || mood.getLeft() > shown.getChildAt(i - 1).getRight());                       // side by side, apart
        }
        assertEquals(3, colours.size());                                     // three pictures told apart
        // The mood editor row stays hidden on another user's page.
        assertEquals(View.GONE, page.findViewById(R.id.rl_xq_show).getVisibility());   // its mood editor stays the owner's
    }

    /**
     * A name typed on the info screen before leaving for the mood picker must survive the reload
     * on return, and it must be the name saved.
     */
    @Test
    public void aNameTypedBeforeChoosingMoodsIsTheOneSaved() {
        Map<String, Object> image = server.records("biyouimage").stream().filter(i -> "f1".equals(i.get("imageId"))).findFirst().get();
        Map<String, Object> me = loggedIn("13800000851", "me851");
        send("/biyou/saveBiyouImageInfo", me.get("token"), Map.of("userId", "" + me.get("userId"), "biyouName", "小岚",
                "biyouGender", "female", "imageId", "f1", "image", image.get("image"), "headImage", "", "biyouDescr", ""));
        // Built through an ActivityController and not start, so the test can call pause and resume
        // on this screen itself.
        org.robolectric.android.controller.ActivityController<ActivityVirtualInfo> screen = org.robolectric.Robolectric
                .buildActivity(ActivityVirtualInfo.class, new Intent().putExtra("biyouId", "")).setup();   // as the biyou tab opens it
        ActivityVirtualInfo info = screen.get();
        EditText name = info.findViewById(R.id.edt_v_name);
        until(info, () -> "小岚".contentEquals(name.getText()));
        name.setText("小云");
        info.findViewById(R.id.img_xq_add).performClick();                      // 心情
        ActivityAddMood add = next(info, ActivityAddMood.class);
        RecyclerView moods = add.findViewById(R.id.activity_blacklist_rv);
        until(add, () -> rowOf(moods, R.id.item_btv_tab, "开心") != null);
        ((View) rowOf(moods, R.id.item_btv_tab, "开心").getParent()).performClick();
        add.findViewById(R.id.rl_addmood_ok).performClick();
        until(add, add::isFinishing);
        screen.pause().resume();                                                 // back on the edit screen, which loads again
        until(info, () -> info.findViewById(R.id.rl_xq_show).getVisibility() == View.VISIBLE);   // with the chosen mood
        // The text typed before leaving must still be in edt_v_name after the reload, not the
        // stored 小岚.
        assertEquals("小云", name.getText().toString());
        ((EditText) info.findViewById(R.id.edt_v_txt)).setText("喜欢下雪天");
        info.findViewById(R.id.rl_imp_ok).performClick();
        until(info, info::isFinishing);
        // Matched by userId as text and by name, so this passes whether the save updated the
        // existing record or added a new one.
        assertTrue(server.records("biyou").stream().anyMatch(b -> ("" + me.get("userId")).equals("" + b.get("userId"))
                && "小云".equals(b.get("biyouName"))));
    }
}
