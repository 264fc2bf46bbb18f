/*
 * Covers muting tribe members, the verification preview, and sharing or browsing a user's home
 * page, with the same TribesBase helpers as the other tests. Screens started for a result are only
 * recorded, not launched. Each test therefore takes the started Intent from the shadow activity
 * and starts the next screen itself, and answer hands the result back through onActivityResult.
 * The helpers work as follows: await adds the screen's texts and the server calls to a time-out,
 * loads counts the calls to one path, and row returns a list item's root.
 */
package com.valbevio.bjss.tribes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.buluo.ActivityBuluoJinyanList;
import com.valbevio.bjss.view.buluo.ActivityBuluoMember;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengShiming;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengYulan;
import com.valbevio.bjss.view.share.ActivityShareImg;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Muting tribe members, the verification preview, sharing a home page as a picture. */
public class MoreScreensTest extends TribesBase {

    /**
     * Finds the text anywhere in the window and climbs to the item root whose parent is the
     * RecyclerView; the text must sit inside such an item.
     */
    private static View row(android.app.Activity shown, String text) {
        View row = HomePageSearchShareTest.withText(shown.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Hands an activity the result of the screen it started for a result, as the system would. */
    static void answer(android.app.Activity to, int requestCode, int resultCode) {
        try {
            // onActivityResult is protected, so it is reached by reflection. Looking it up on
            // Activity and invoking it on the instance still runs the subclass's override.
            java.lang.reflect.Method m = android.app.Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            // The data Intent passed is always null.
            m.invoke(to, requestCode, resultCode, null);
        } catch (ReflectiveOperationException e) {
            // Wrapping the reflection error makes the test fail with it as the cause.
            throw new AssertionError(e);
        }
    }

    /** settle, telling on a time-out what the screen shows and the calls made. */
    static void await(android.app.Activity shown, java.util.function.BooleanSupplier done) {
        try {
            settle(done);
        } catch (AssertionError e) {
            // The message lists every text on screen and every server call path in place of
            // settle's own message.
            throw new AssertionError("timed out; screen shows " + texts(shown) + "; calls " + server.calls());
        }
    }

    static long loads(String path) {
        // Counts exact path matches only. Tests read the count before an action and wait for it to
        // grow.
        return server.calls().stream().filter(path::equals).count();
    }

    @Test
    public void theChiefMutesAMemberAndUnmutesThemFromTheMutedList() {
        Object member = server.register("13677490001", "chatty").get("userId");
        Map<String, Object> chief = loggedIn("13677490002", "warden");
        Map<String, Object> t = new HashMap<>();
        t.put("userId", chief.get("userId"));
        t.put("groupName", "Library");
        t.put("remark", "Quiet reading");               // as ActivityBuluoCreate always sends them
        t.put("direction", "Books");
        t.put("joinType", 0);
        t.put("level", 0);
        Object id = server.put("tribe", t).get("id");
        // One join record, so the detail should count 1成员.
        server.put("join", Map.of("userId", member, "targetId", "" + id));

        ActivityBuluoDetail detail = start(ActivityBuluoDetail.class, new Intent().putExtra("id", "" + id));
        // Waits for the member count and for the 管理 entry shown to the logged-in owner.
        until(detail, () -> shows(detail, "1成员") && texts(detail).contains("管理"));
        assertTrue(shows(detail, "部落简介：Quiet reading"));
        detail.findViewById(R.id.activity_buluo_detail_info).performClick();
        ActivityBuluoMember members = next(detail, ActivityBuluoMember.class);
        until(members, () -> texts(members).contains("chatty"));
        row(members, "chatty").findViewById(R.id.item_buluo_member_oper_point).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // status5 is the permanent mute option, and it must be offered before it is clicked.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.dialog_manage_user_status5).getVisibility());
        sheet.findViewById(R.id.dialog_manage_user_status5).performClick();            // mute for good
        awaitToast("chatty已经被永久禁言");

        row(members, "禁言成员").performClick();                                       // the list's entry to the muted members
        ShadowActivity.IntentForResult asked = shadowOf(members).getNextStartedActivityForResult();
        while (asked.requestCode != 0) asked = shadowOf(members).getNextStartedActivityForResult();   // seeJinyan's, after this page's own start
        ActivityBuluoJinyanList muted = start(ActivityBuluoJinyanList.class, asked.intent);
        settle(() -> texts(muted).contains("chatty"));
        row(muted, "chatty").findViewById(R.id.item_buluo_jinyan_oper_circle).performClick();
        awaitToast("解禁成功");
        assertTrue(muted.isFinishing());                                                // nobody is left
        // Unmuting removes the only taboo record.
        assertTrue(server.records("taboo").isEmpty());

        // The muted list's own result code goes back with request code 0, which leads the member
        // list to reload.
        answer(members, 0, shadowOf(muted).getResultCode());                  // seeJinyan's request code
        // Each try opens the member's sheet, dismisses it at once and then reads whether status1
        // is visible, so no dialog stays open between tries.
        settle(() -> {                                          // the reloaded list offers muting again
            if (!texts(members).contains("chatty")) return false;
            row(members, "chatty").findViewById(R.id.item_buluo_member_oper_point).performClick();
            android.app.Dialog again = ShadowDialog.getLatestDialog();
            again.dismiss();
            return again.findViewById(R.id.dialog_manage_user_status1).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void theVerificationPreviewShowsTheServedDetailsAndLeadsToIdVerification() {
        Map<String, Object> me = loggedIn("13677490003", "verifier");
        Map<String, Object> fields = new HashMap<>();
        fields.put("id", me.get("userId"));
        fields.put("realname", "Li Lei");
        // A real name and userAuthStatus 2 are the served details the preview is expected to show,
        // together with 个人认证 and the phone number.
        fields.put("userAuthStatus", "2");
        server.put("user", fields);
        ActivityRenZhengYulan preview = start(ActivityRenZhengYulan.class,      // as AppUtil's "author" link opens it
                new Intent(RuntimeEnvironment.getApplication(), ActivityRenZhengYulan.class));
        until(preview, () -> texts(preview).contains("Li Lei") && texts(preview).contains("个人认证"));
        assertTrue(texts(preview).contains("13677490003"));
        preview.findViewById(R.id.activity_renzheng_yulan_ok).performClick();
        // The ok button starts ID verification for a result, which the shadow records instead of
        // launching.
        assertEquals(ActivityRenZhengShiming.class.getName(),
                shadowOf(preview).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theVerificationPreviewLeadsAUserWhoIsNoDebaterYetToDebaterVerification() {
        // A fresh user with no auth fields, for whom the debater entry should be shown.
        loggedIn("13677490006", "talker");
        ActivityRenZhengYulan preview = start(ActivityRenZhengYulan.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityRenZhengYulan.class));
        until(preview, () -> texts(preview).contains("13677490006"));
        View debater = preview.findViewById(R.id.activity_renzheng_bianshou);
        assertTrue(debater.isShown());
        debater.performClick();
        assertEquals(com.valbevio.bjss.view.renzheng.ActivityBianShouRenZhengCheck.class.getName(),
                shadowOf(preview).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void shareAUsersHomePageAsAPicture() {
        Object them = server.register("13677490004", "sculptor").get("userId");
        loggedIn("13677490005", "admirer");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityHomePage page = start(ActivityHomePage.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityHomePage.class).putExtra("userId", "" + them));
        until(page, () -> texts(page).contains("sculptor"));
        // the title bar with its 更多 shows once the user scrolls the page's header away
        ((com.google.android.material.appbar.AppBarLayout) page.findViewById(R.id.activity_home_page_appbar)).setExpanded(false, false);
        until(page, () -> page.findViewById(R.id.ui_header_titleBar_rightrl).isShown());
        page.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        // Clicking starts ActivityShareImg for a result; the test starts it itself from the
        // recorded intent.
        until(page, () -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ActivityShareImg share = start(ActivityShareImg.class, shadowOf(page).getNextStartedActivityForResult().intent);
        // The count is taken before the click, so the wait below needs a newer call.
        long shares = loads("/mycreatorcenter/updateShareCount");
        share.findViewById(R.id.activity_share_weixin_ll).performClick();     // the share's outcome is not shown (empty listener)
        until(share, () -> loads("/mycreatorcenter/updateShareCount") > shares);
        java.io.File[] written = share.getExternalFilesDir("img_temp").listFiles();
        assertTrue(written.length >= 2);                                        // the page capture and the shared picture
    }

    @Test
    public void aUsersHomePageTabsShowTheirPostsAndCard() {
        Map<String, Object> them = server.register("13677490008", "curator");
        Object uid = them.get("userId");
        Map<String, Object> fields = new HashMap<>();
        fields.put("id", uid);
        fields.put("personProfile", "I collect stamps");
        server.put("user", fields);
        Map<String, Object> thesis = new HashMap<>();
        thesis.put("userId", uid);
        thesis.put("thesistitle", "Stamps or coins");
        // The thesis is what the first shown tab should list under 论题.
        thesis.put("thesistype", "1");
        thesis.put("leftopinion", "stamps");
        thesis.put("rightopinion", "coins");
        server.put("thesis", thesis);
        loggedIn("13677490009", "visitor");

        ActivityHomePage page = start(ActivityHomePage.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityHomePage.class).putExtra("userId", "" + uid));
        androidx.viewpager.widget.ViewPager vp = page.findViewById(R.id.activity_home_page_vp);
        until(page, () -> texts(page).contains("论题") && shows(page, "Stamps or coins"));   // FragmentHomePageJx, the first shown

        vp.setCurrentItem(0);                                                             // FragmentWillCard
        // The card tab should show its heading together with the stored personProfile.
        settle(() -> texts(page).contains("TA的个人简介") && texts(page).contains("I collect stamps"));
    }
}
