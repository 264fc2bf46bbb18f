/*
 * Starts screens of the me area the way other screens launch them: the screen's static show(..)
 * runs on a throwaway activity, and the intent it records starts the target, so the extras come
 * from the app's own code. Each test seeds the shared fake server with server.put and register,
 * works the screen, and then checks the views and server.records. Some tests also act as a second
 * client through send(..) or raw HTTP, changing server state in the middle of a flow or cleaning
 * up words that later tests in the class would otherwise be offered. Waits are conditions given to
 * idleUntil, and settle is called before rows are read.
 */
package com.valbevio.bjss.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.valbevio.bjss.R;
import com.valbevio.bjss.view.wode.ActivityAssociatedMoreList;
import com.valbevio.bjss.view.wode.ActivityFlagList;
import com.valbevio.bjss.view.wode.ActivityImgfriends;
import com.valbevio.bjss.view.wode.ActivityInqui;
import com.valbevio.bjss.view.wode.ActivityVirtualInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.LocalDate;
import java.time.Period;
import java.util.Map;

/** Screens of this part that other parts' screens open, started as their callers start them. */
public class OtherEntriesTest extends MeBase {

    /**
     * The width is EXACTLY 1000 so that rows sized to their parent's width get a definite size,
     * while the height spec of 0 is UNSPECIFIED. RecyclerView only creates rows during layout, so
     * this must run before getChildAt, which otherwise returns null.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1000, 4000);
        return rv.getChildAt(i);
    }

    /** The intent a caller's show(..) sends from its screen, as the app builds it. */
    private static Intent sent(java.util.function.Consumer<Context> show) {
        // A fresh activity set up by Robolectric, so show(..) gets a real Context. Robolectric
        // records the intent it starts instead of launching the target.
        android.app.Activity caller = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        show.accept(caller);
        // Returns null if show(..) started nothing.
        return Shadows.shadowOf(caller).getNextStartedActivity();
    }

    /** A picture uploaded as the app uploads one (a Qiniu token, then the file); answers its address. */
    private static String uploaded(Object loginToken, String path) throws Exception {
        // Asks for an upload token, sending the login token as the Authorization header.
        java.net.HttpURLConnection tokens = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/qn/getQiNiuToken").openConnection();
        tokens.setRequestMethod("POST");
        tokens.setDoOutput(true);
        tokens.setRequestProperty("Authorization", "" + loginToken);
        tokens.setRequestProperty("Content-Type", "application/json");
        // The request body asks for bucket type 1.
        tokens.getOutputStream().write("{\"bucketType\":\"1\"}".getBytes("UTF-8"));
        // Takes the first string in the JSON "data" array. The (?s) flag lets the dots cross line
        // breaks; if the body has no such array, replaceAll leaves the whole body unchanged and
        // that is sent as the token.
        String token = new String(tokens.getInputStream().readAllBytes(), "UTF-8").replaceAll("(?s).*\"data\"\\s*:\\s*\\[\\s*\"([^\"]+)\".*", "$1");
        // Uploads the file's bytes under the fixed key head.jpg with the token as a query
        // parameter.
        java.net.HttpURLConnection up = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/upload?key=head.jpg&token=" + token).openConnection();
        up.setRequestMethod("POST");
        up.setDoOutput(true);
        up.getOutputStream().write(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()));
        // Fails the test unless the upload returns 200.
        assertEquals(200, up.getResponseCode());
        // The address is built from the fixed key, not read from the upload reply.
        return server.url() + "/file/head.jpg";
    }

    @Test
    public void theFlagsSetOnOneBook() {
        Map<String, Object> a = server.register("13800000121", "flagger");
        loggedIn("13800000122", "looker");
        Map<String, Object> book = server.put("bookshadow", Map.of("userId", a.get("userId"), "shadowName", "Dune"));
        Map<String, Object> other = server.put("bookshadow", Map.of("userId", a.get("userId"), "shadowName", "Emma"));
        // Only the first book's flag carries a date range; the second flag belongs to another
        // book, so the screen for the first book must list exactly one row.
        server.put("flag", Map.of("userId", a.get("userId"), "shadowId", book.get("id"), "flagStatus", "0", "dateRegion", "12.01-12.31"));
        server.put("flag", Map.of("userId", a.get("userId"), "shadowId", other.get("id"), "flagStatus", "0"));
        ActivityFlagList flags = start(ActivityFlagList.class, sent(c -> ActivityFlagList.show(c, "" + book.get("id"), "Dune")));
        RecyclerView rv = flags.findViewById(R.id.fragment_tempspace_rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        // The row shows the flag owner's nickname and the flag's dateRegion text unchanged.
        assertEquals("flagger", ((TextView) row(rv, 0).findViewById(R.id.item_blacklist_nickName)).getText().toString());
        assertEquals("12.01-12.31", ((TextView) row(rv, 0).findViewById(R.id.item_flag_time)).getText().toString());
    }

    @Test
    public void theCreativesAssociatedWithATribe() {
        Map<String, Object> a = server.register("13800000123", "maker");
        loggedIn("13800000124", "looker2");
        Map<String, Object> tribe = server.put("tribe", Map.of("userId", a.get("userId"), "groupName", "Readers"));
        server.put("creative", Map.of("userId", a.get("userId"), "groupId", tribe.get("id"), "creativeName", "Notes on Dune"));
        // This creative's groupId "0" differs from the tribe's id, so it must be left out of the
        // tribe's list.
        server.put("creative", Map.of("userId", a.get("userId"), "groupId", "0", "creativeName", "Elsewhere"));
        ActivityAssociatedMoreList list = start(ActivityAssociatedMoreList.class,
                sent(c -> ActivityAssociatedMoreList.show(c, "" + tribe.get("id"))));
        RecyclerView rv = list.findViewById(R.id.activity_blacklist_rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Notes on Dune", ((TextView) row(rv, 0).findViewById(R.id.item_add_sy_media_title)).getText().toString());
    }

    @Test
    public void myBiyouProfileFromAPushAndWhoIsCuriousAboutMe() {
        Map<String, Object> me = loggedIn("13800000125", "bubbly");
        // The viewer's own biyou record, whose id the curious record below points at.
        Map<String, Object> mine = server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "Foam", "isEdit", true, "editDay", "0"));
        Map<String, Object> other = server.register("13800000129", "curious one");
        server.put("biyou", Map.of("userId", other.get("userId"), "biyouName", "小鹿"));
        // A second user is curious about the viewer's biyou, so the count shows 1 and the list
        // holds that user's biyou.
        server.put("curious", Map.of("userId", other.get("userId"), "targetId", mine.get("id")));
        com.valbevio.bjss.view.wode.ActivityMyInfo info = start(com.valbevio.bjss.view.wode.ActivityMyInfo.class,
                sent(c -> com.valbevio.bjss.view.wode.ActivityMyInfo.show(c, "")));
        TextView name = info.findViewById(R.id.item_fr_name);
        idleUntil(() -> "Foam".contentEquals(name.getText()));
        // The count is shown followed by a fixed suffix.
        assertEquals("1好奇", ((TextView) info.findViewById(R.id.btv_hq_num)).getText().toString());

        // 谁好奇我: the biyous of the users curious about mine, by day
        info.findViewById(R.id.rl_wonder_more).performClick();
        // Takes the screen that the more button started.
        ActivityInqui inqui = next(info, ActivityInqui.class);
        RecyclerView days = inqui.findViewById(R.id.activity_blacklist_rv);
        idleUntil(() -> days.getAdapter().getItemCount() == 1);
        // Each day row holds its own nested list of users.
        RecyclerView users = row(days, 0).findViewById(R.id.activity_wonder_my_rv);
        // The curious user's biyou name is shown with four asterisks appended.
        assertEquals("小鹿****", ((TextView) row(users, 0).findViewById(R.id.item_guanzhu_user_nickName)).getText().toString());
    }

    @Test
    public void aNewBiyouHeadKeepsItsNameAndDescription() throws Exception {
        Map<String, Object> me = loggedIn("13800000132", "header");
        // A head is uploaded and stored first, so the profile icon has a drawable that the wait
        // below can check for.
        String head = uploaded(me.get("token"), imageFile(RuntimeEnvironment.getApplication(), "old.jpg"));
        Map<String, Object> mine = server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "Foam", "biyouDescr", "爱读书",
                "biyouHeadImage", head, "isEdit", true, "editDay", "0"));
        com.valbevio.bjss.view.wode.ActivityMyInfo info = start(com.valbevio.bjss.view.wode.ActivityMyInfo.class,
                sent(c -> com.valbevio.bjss.view.wode.ActivityMyInfo.show(c, "")));
        android.widget.ImageView icon = info.findViewById(R.id.img_biyou_head);
        idleUntil(() -> icon.getDrawable() != null && "Foam".contentEquals(((TextView) info.findViewById(R.id.item_fr_name)).getText()));
        icon.performClick();
        // Picking an image must lead to a crop screen, which the next wait looks for among the
        // started activities.
        pickImages(info, imageFile(info, "head.jpg"));
        idleUntil(() -> String.valueOf(Shadows.shadowOf(info).peekNextStartedActivityForResult().intent.getComponent()).contains("UCropActivity"));
        Intent cropIntent = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
        // Runs the crop screen here from the recorded intent and crops, then returns its result to
        // the profile.
        com.yalantis.ucrop.UCropActivity crop = start(com.yalantis.ucrop.UCropActivity.class, cropIntent);
        crop.cropAndSaveImage();
        Shadows.shadowOf(info).receiveResult(cropIntent, Shadows.shadowOf(crop).getResultCode(), Shadows.shadowOf(crop).getResultIntent());
        // Reads the record again on each call, so every check sees the server's current state.
        java.util.function.Supplier<Map<String, Object>> stored = () -> server.records("biyou").stream()
                .filter(b -> ("" + mine.get("id")).equals("" + b.get("id"))).findFirst().get();
        // The wait checks the headImage field, which differs from the biyouHeadImage field that
        // was seeded.
        idleUntil(() -> stored.get().get("headImage") != null);                 // the new head is saved
        Map<String, Object> saved = stored.get();
        // Saving the new head must leave the name and description the record already had.
        assertEquals("Foam", saved.get("biyouName"));
        assertEquals("爱读书", saved.get("biyouDescr"));
    }

    @Test
    public void aVipPicksAnOfferedImageWord() {
        Map<String, Object> me = loggedIn("13800000130", "vip");
        // Marks the viewer as a VIP in the user record.
        server.put("user", Map.of("id", me.get("userId"), "isVip", true));
        server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "Foam", "isEdit", true, "editDay", "0"));
        Map<String, Object> other = server.register("13800000131", "reader");
        // A word held by another user, which makes it the one word on offer.
        server.put("keyword", Map.of("userId", other.get("userId"), "keyWords", "爱读书"));
        com.valbevio.bjss.view.wode.ActivityMyInfo info = start(com.valbevio.bjss.view.wode.ActivityMyInfo.class,
                sent(c -> com.valbevio.bjss.view.wode.ActivityMyInfo.show(c, "")));
        View addWords = info.findViewById(R.id.btv_no_xx);   // 添加印象, shown while I have no words
        idleUntil(() -> addWords.getVisibility() == View.VISIBLE);
        addWords.performClick();
        ActivityImgfriends words = next(info, ActivityImgfriends.class);
        RecyclerView offered = words.findViewById(R.id.rv_yx_bot);
        // Two offered rows, the custom entry first and then the word, and the VIP status request
        // must already have been made.
        idleUntil(() -> offered.getAdapter().getItemCount() == 2 && server.calls().contains("/vip/getLoginUserVipStatus"));
        settle();                                                      // 自定义, then the offered word; VIP known
        TextView word = row(offered, 1).findViewById(R.id.alive_type_tv);
        assertEquals("爱读书", word.getText().toString());
        // Selects the offered word, then confirms with the OK button.
        row(offered, 1).performClick();
        words.findViewById(R.id.rl_imp_ok).performClick();
        RecyclerView mine = words.findViewById(R.id.rv_yx_top);
        idleUntil(() -> mine.getAdapter().getItemCount() == 2);      // 已选, then my word
        assertEquals("爱读书", ((TextView) row(mine, 1).findViewById(R.id.alive_type_tv)).getText().toString());
        // The server must now hold that word under the viewer's userId. The ids are compared as
        // strings.
        org.junit.Assert.assertTrue(server.records("keyword").stream().anyMatch(k -> "爱读书".equals(k.get("keyWords"))
                && ("" + me.get("userId")).equals("" + k.get("userId"))));

        // with the word held, my profile shows it; back on 必友印象 the word is deleted
        info = start(com.valbevio.bjss.view.wode.ActivityMyInfo.class, sent(c -> com.valbevio.bjss.view.wode.ActivityMyInfo.show(c, "")));
        RecyclerView held = info.findViewById(R.id.activity_about_my_rv);
        idleUntil(() -> held.getAdapter().getItemCount() == 2);         // my word, then "more"
        assertEquals("爱读书", ((TextView) row(held, 0).findViewById(R.id.item_btv_tab)).getText().toString());
        // The profile is closed before the delete, which is done on the still open words screen.
        info.finish();
        row(mine, 1).findViewById(R.id.rl_del_img).performClick();
        idleUntil(() -> mine.getAdapter().getItemCount() == 1);         // 已选 alone
        // No word for this user may remain on the server.
        org.junit.Assert.assertTrue(server.records("keyword").stream().noneMatch(k -> ("" + me.get("userId")).equals("" + k.get("userId"))));
    }

    @Test
    public void noOfferedWordIsShownOnceTheLastIsTaken() {
        Map<String, Object> me = loggedIn("13800000150", "vip2");
        server.put("user", Map.of("id", me.get("userId"), "isVip", true));
        // Seeds a word that the viewer already holds, so the selected list starts with its header
        // and that word.
        server.put("keyword", Map.of("userId", me.get("userId"), "keyWords", "书"));          // a word I hold already
        Map<String, Object> other = server.register("13800000151", "reader2");
        server.put("keyword", Map.of("userId", other.get("userId"), "keyWords", "茶"));
        ActivityImgfriends words = start(ActivityImgfriends.class, sent(c -> ActivityImgfriends.show((Activity) c)));
        RecyclerView mine = words.findViewById(R.id.rv_yx_top);
        RecyclerView offered = words.findViewById(R.id.rv_yx_bot);
        // Counts laid-out children rather than adapter items, so the waits see rows that are
        // actually on screen.
        idleUntil(() -> mine.getChildCount() == 2 && offered.getChildCount() == 2
                && server.calls().contains("/vip/getLoginUserVipStatus"));          // 已选 and 书; 自定义 and 茶; VIP known
        settle();
        // The number of offer requests so far, so that the wait below can see the list reload
        // exactly once more.
        long offers = server.calls().stream().filter("/biyou/getVipTobeAddKeyWords"::equals).count();
        offered.getChildAt(1).performClick();                                      // 茶
        // meanwhile its holder deletes 茶, as 必友印象's delete sends it for a word added there
        send("/vip/delImageKeyById", other.get("token"), Map.of("imageKeyWord", "茶", "isSystem", "null"));
        words.findViewById(R.id.rl_imp_ok).performClick();
        // The viewer's list grows to three rows, the header and both words, and the offers are
        // fetched once more.
        idleUntil(() -> mine.getChildCount() == 3
                && server.calls().stream().filter("/biyou/getVipTobeAddKeyWords"::equals).count() == offers + 1);
        settle();
        // After the reload there are no offered rows at all.
        assertEquals(0, offered.getChildCount());                                 // no word is left to offer
        // my words go again (as 必友印象's 删除 sends it), so the class's other cases are not offered them
        for (String held : new String[] {"书", "茶"}) {
            // Removes the viewer's words because the server is shared by the class's other tests.
            send("/vip/delImageKeyById", me.get("token"), Map.of("imageKeyWord", held, "isSystem", "null"));
        }
    }

    @Test
    public void editMyBiyousTextAgeAndRegion() throws Exception {
        Map<String, Object> me = loggedIn("13800000128", "owner");
        Map<String, Object> biyou = server.put("biyou", Map.of("userId", me.get("userId"), "biyouName", "Foam",
                "biyouHeadImage", server.url() + "/file/head.png"));
        // as ActivityVirtualIntroduce's 编辑信息 and the biyou tab's dialog open it
        ActivityVirtualInfo edit = start(ActivityVirtualInfo.class, sent(c -> ActivityVirtualInfo.show((Activity) c, "")));
        EditText name = edit.findViewById(R.id.edt_v_name);
        idleUntil(() -> "Foam".contentEquals(name.getText()));
        ((EditText) edit.findViewById(R.id.edt_v_txt)).setText("喜欢读书和散步");
        // The counter shows the 7 characters just typed, out of a limit of 100.
        assertEquals("7/100", ((TextView) edit.findViewById(R.id.btv_virtual_num)).getText().toString());

        edit.findViewById(R.id.ll_select_data).performClick();
        // The wheels are turned by zero-based item index: month 4 and day 19 give 20 May, the date
        // used in the age check below.
        turn(edit.findViewById(R.id.year), 90);   // 1990
        turn(edit.findViewById(R.id.month), 4);
        turn(edit.findViewById(R.id.day), 19);
        edit.findViewById(R.id.btnSubmit).performClick();
        // The expected age is worked out from today's date, so the check stays right whenever the
        // test runs.
        String age = "" + Period.between(LocalDate.of(1990, 5, 20), LocalDate.now()).getYears();
        assertEquals(age + "岁", ((TextView) edit.findViewById(R.id.btv_select_age)).getText().toString());

        edit.findViewById(R.id.ll_select_address).performClick();
        // Province, city and district are chosen by index on the three linked wheels, and the
        // third is set directly with setCurrentItem.
        turn(edit.findViewById(R.id.options1), 10);   // 浙江省
        turn(edit.findViewById(R.id.options2), 0);    // 杭州市
        ((WheelView) edit.findViewById(R.id.options3)).setCurrentItem(2);   // 西湖区
        edit.findViewById(R.id.btnSubmit).performClick();

        // Saves the profile, and the screen must then finish.
        edit.findViewById(R.id.rl_imp_ok).performClick();
        idleUntil(edit::isFinishing);
        Map<String, Object> saved = server.records("biyou").stream().filter(b -> b.get("id").equals(biyou.get("id")))
                .findFirst().get();
        assertEquals("喜欢读书和散步", saved.get("biyouDescr"));
        // The stored age is compared as text, whatever type the record holds it as.
        assertEquals(age, "" + saved.get("biyouAge"));
        // The stored region joins the three names with single spaces.
        assertEquals("浙江省 杭州市 西湖区", saved.get("biyouRigion"));
    }

    @Test
    public void askAFollowedDebaterForVerificationHelp() {
        Map<String, Object> dan = server.register("13800000126", "dan");
        Map<String, Object> me = loggedIn("13800000127", "novice");
        // The viewer follows this user, so the user appears in the list of debaters who can help.
        server.put("follow", Map.of("userId", me.get("userId"), "targetId", dan.get("userId")));
        com.valbevio.bjss.view.wode.ActivityBianShouList help = start(com.valbevio.bjss.view.wode.ActivityBianShouList.class,
                sent(c -> com.valbevio.bjss.view.wode.ActivityBianShouList.showHelpRenZheng(c, "logic")));
        RecyclerView rv = help.findViewById(R.id.activity_help_renzheng_rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        // The content shows how many users follow the debater, here 1.
        assertEquals("被1关注", ((TextView) row(rv, 0).findViewById(R.id.item_help_renzheng_content)).getText().toString());   // only counts above 0
        help.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        // Sending before a debater is picked must only raise a toast.
        toastShown("请先选择辩手");
        // Picks the row, sends, and confirms in the dialog.
        row(rv, 0).performClick();
        help.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        clickInLatestDialog(R.id.dialog_alert_ok);
        // The server must hold a message of type debaterHelp addressed to the followed user, with
        // the category logic.
        idleUntil(() -> server.records("message").stream().anyMatch(m -> "debaterHelp".equals(m.get("msgType"))
                && ("" + dan.get("userId")).equals("" + m.get("debaterId")) && "logic".equals(m.get("mainlyMainly"))));
    }
}
