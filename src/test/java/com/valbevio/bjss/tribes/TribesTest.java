/*
 * Exercises the tribe screens end to end against the shared server. Each test first seeds users,
 * tribes, joins and follows through server.register and server.put, then logs in and starts a
 * screen with the intent extras its caller would pass. It drives the screen by clicks and checks
 * toasts, visible texts and the server's records. The tribe helper stores a tribe for an owner
 * with a chosen joinType. Picture steps answer the pending picker start with pickedPicture and
 * wait on the running total of file records. Where one screen opens another for a result, the test
 * pops the pending start, runs it by hand and passes its answer back with receiveResult.
 */
package com.valbevio.bjss.tribes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.FragmentHome;
import com.valbevio.bjss.view.FragmentTribalAndList;
import com.valbevio.bjss.view.buluo.ActivityBuluoCreate;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.buluo.ActivityBuluoMember;
import com.valbevio.bjss.view.home.HomeMessageActivity;
import com.valbevio.bjss.view.msg.ActivityMsgList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Tribes (buluo) and clubs (shetuan). */
public class TribesTest extends TribesBase {

    /**
     * Stores one tribe with level 0 and groupType 1 and derives its remark from the name, so
     * "Runners" gets "Runners remark". It returns the map server.put gives back, whose id the
     * tests pass to screens as a string.
     */
    private Map<String, Object> tribe(Object owner, String name, int joinType) {
        Map<String, Object> t = new HashMap<>();
        t.put("userId", owner);
        t.put("groupName", name);
        t.put("remark", name + " remark");
        t.put("joinType", joinType);
        t.put("level", 0);
        t.put("groupType", 1);
        return server.put("tribe", t);
    }

    @Test
    public void theTribesTabListsTheServedTribes() {
        Object owner = server.register("13677000001", "chief").get("userId");
        tribe(owner, "Chess players", 0);
        loggedIn("13677000002", "me");
        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_3).performClick();
        // Idling applies the tab switch, so the tribes fragment is attached before the fragment
        // manager is searched for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FragmentTribalAndList tab = null;
        // The loop keeps the last FragmentTribalAndList found; if none is attached, tab stays null
        // and the next statement fails.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentTribalAndList) tab = (FragmentTribalAndList) f;
        }
        ((ViewPager) tab.getView().findViewById(R.id.activity_tribal_vp)).setCurrentItem(0);
        // Page 0 must show the seeded tribe's name, and its row must offer V0加入.
        idleUntil(() -> texts(home).contains("Chess players"));
        assertTrue(texts(home).contains("V0加入"));
    }

    @Test
    public void createATribeAndOpenIt() {
        loggedIn("13677000003", "founder");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBuluoCreate.class);
        intent.putExtra("msgId", "");
        ActivityBuluoCreate create = start(ActivityBuluoCreate.class, intent);
        ((EditText) create.findViewById(R.id.activity_buluo_create_name)).setText("Go club");
        ((EditText) create.findViewById(R.id.activity_buluo_create_des)).setText("We play go");
        ((EditText) create.findViewById(R.id.activity_buluo_create_fangxiang)).setText("board games");
        // pick waits on a running total of file records, not a per-call count: the icon must bring
        // it to at least 2, the background to 4, and the proof picture in pickProof to 6, which is
        // two records per picture.
        pick(create, R.id.activity_buluo_create_icon, "icon", 2);
        pick(create, R.id.activity_buluo_create_bg, "bg", 4);
        create.findViewById(R.id.activity_buluo_create_mc); // proof pictures: the container's add tile
        // The proof picture is picked through pickProof, which calls the screen's own selector
        // directly instead of clicking a tile.
        pickProof(create);
        create.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        // Sending finishes the create screen; the newest tribe record is then read as the one just
        // created.
        until(create, create::isFinishing);
        List<Map<String, Object>> tribes = server.records("tribe");
        Map<String, Object> made = tribes.get(tribes.size() - 1);
        assertEquals("Go club", made.get("groupName"));

        ActivityBuluoDetail detail = start(ActivityBuluoDetail.class,
                new Intent().putExtra("id", "" + made.get("id")));
        // The reopened detail must show the description after 部落简介：, and the 管理 entry must be
        // offered to its creator.
        idleUntil(() -> shows(detail, "部落简介：We play go"));
        assertTrue(texts(detail).contains("管理"));
        assertTrue(shows(detail, "1成员"));                                    // its creator, the first member
    }

    /** A proof picture deleted again leaves the add tile, so another can be picked and the tribe sent. */
    @Test
    public void aDeletedProofPictureCanBePickedAgain() {
        // Uses a phone number of its own, so the user it registers stays apart from those of the
        // other tests.
        loggedIn("13677000031", "founder2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityBuluoCreate create = start(ActivityBuluoCreate.class, new Intent().putExtra("msgId", ""));
        com.valbevio.bjss.media_scan.MediaContainer proofs = create.findViewById(R.id.activity_buluo_create_mc);
        // tile lays the container out first, so its first child, the add tile, exists to be
        // clicked.
        tile(proofs, R.id.item_media_container).performClick();                  // the add tile
        ShadowActivity.IntentForResult asked = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create).receiveResult(asked.intent, Activity.RESULT_OK, pickedPicture("proof"));
        // getPureList holds the single picked picture once the answer is handled and the loading
        // dialog has closed.
        idleUntil(() -> proofs.getPureList().size() == 1 && loadingClosed(create));

        // The delete icon sits in the first tile, which is now the picked picture.
        tile(proofs, R.id.item_media_del_icon).performClick();                   // deletes it again
        // Idling applies the removal before the container's visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The container stays visible after its only picture is removed, which leaves the add tile
        // reachable.
        assertEquals(View.VISIBLE, proofs.getVisibility());
        tile(proofs, R.id.item_media_container).performClick();
        // peek is used so the check leaves the new picker start queued.
        assertTrue(shadowOf(create).peekNextStartedActivityForResult() != null);   // the picker opens again
    }

    /**
     * Measures the list and lays it out at a fixed 1000 by 1000, so its children exist even though
     * no layout pass has run in the test. Only the child at index 0 is searched, so the wanted
     * view must be in the first tile.
     */
    private static View tile(androidx.recyclerview.widget.RecyclerView rv, int id) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        return rv.getChildAt(0).findViewById(id);
    }

    /**
     * Clicks the view, waits for the picker start, and answers it with a PNG named after name. It
     * then waits until the server holds at least files file records in total and the loading
     * dialog is gone. Because files is a total, callers must pass the count expected after this
     * upload.
     */
    private void pick(Activity activity, int id, String name, int files) {
        activity.findViewById(id).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, pickedPicture(name));
        idleUntil(() -> server.records("file").size() >= files && loadingClosed(activity));
    }

    /**
     * Opens the proof picker by calling the private selectImg with 2 through reflection; any
     * reflective failure becomes an AssertionError. It answers the picker with a picked picture
     * and waits for 6 file records in total, a threshold that holds only after two earlier uploads
     * have brought the total to 4.
     */
    private void pickProof(ActivityBuluoCreate create) {
        try {
            java.lang.reflect.Method m = ActivityBuluoCreate.class.getDeclaredMethod("selectImg", int.class);
            m.setAccessible(true);
            m.invoke(create, 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idleUntil(() -> shadowOf(create).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create).receiveResult(asked.intent, Activity.RESULT_OK, pickedPicture("proof"));
        idleUntil(() -> server.records("file").size() >= 6 && loadingClosed(create));
    }

    @Test
    public void joinATribeAndSeeItsMembers() {
        Object owner = server.register("13677000004", "chief").get("userId");
        Map<String, Object> t = tribe(owner, "Runners", 0);
        // The xunsi record is tied to the tribe through groupId, giving it the one content item
        // the count below expects.
        server.put("xunsi", Map.of("userId", owner, "groupId", "" + t.get("id"), "isanon", "no", "xunsititle", "Dawn run"));   // published into it
        loggedIn("13677000005", "runner");
        ActivityBuluoDetail detail = start(ActivityBuluoDetail.class, new Intent().putExtra("id", "" + t.get("id")));
        until(detail, () -> texts(detail).contains("V0加入"));
        // For a tribe of joinType 0, the header's right text joins at once, with no reason asked
        // for.
        detail.findViewById(R.id.ui_header_titleBar_righttv).performClick();
        awaitToast("加入成功");
        // After joining, the detail reloads to 1成员,1内容, and the join text is then hidden.
        until(detail, () -> shows(detail, "1成员,1内容"));
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.ui_header_titleBar_righttv).getVisibility());

        detail.findViewById(R.id.activity_buluo_detail_info).performClick();
        ActivityBuluoMember members = next(detail, ActivityBuluoMember.class);
        until(members, () -> texts(members).contains("runner"));
        assertTrue(texts(members).contains("chief"));
        // The member list labels the owner 酋长 and lists the joined runner.
        assertTrue(texts(members).contains("酋长"));
    }

    /**
     * A tribe of joinType 1 is applied to with a reason; its creator's 消息 → 部落申请 shows who and why, and only 通过 joins:
     * then it has two members, its creator the 酋长.
     */
    @Test
    public void applyingToATribeNeedsAReason() {
        Map<String, Object> keeper = server.register("13677000006", "gatekeeper");
        // The tribe is created through the createTribe request with the keeper's token and
        // joinType 1, not through server.put, so it is stored the way the create screen's request
        // stores it. The newest tribe record is then taken as that tribe.
        send("/tribe/createTribe", keeper.get("token"), Map.of("userId", "" + keeper.get("userId"), "name", "Closed circle", "icon", "",
                "backgroundIcon", "", "remark", "circles", "direction", "circles", "prove", "", "joinType", 1, "msgId", ""));   // as ActivityBuluoCreate sends it
        Map<String, Object> t = server.records("tribe").get(server.records("tribe").size() - 1);
        Object applicant = loggedIn("13677000007", "applicant").get("userId");
        ActivityBuluoDetail detail = start(ActivityBuluoDetail.class, new Intent().putExtra("id", "" + t.get("id")));
        // For a joinType 1 tribe, the header offers 申请加入 instead of a direct join.
        until(detail, () -> texts(detail).contains("申请加入"));

        detail.findViewById(R.id.ui_header_titleBar_righttv).performClick();
        until(detail, () -> dialog(detail) != null);
        // The dialog's width must equal 300dp in pixels, within 1 pixel; at density 2, for
        // example, that is 600 pixels. The check runs on the first opening.
        assertEquals(300 * detail.getResources().getDisplayMetrics().density, dialog(detail).getWidth(), 1);   // the dialogs' 300dp, the first time too
        dialog(detail).findViewById(R.id.dialog_apply_joinbuluo_ok).performClick();
        // Confirming with an empty reason is refused by a toast.
        awaitToast("申请理由不能为空");

        detail.findViewById(R.id.ui_header_titleBar_righttv).performClick();
        // The dialog is opened afresh and looked up again, so the reason is typed into the view
        // that is currently shown.
        until(detail, () -> dialog(detail) != null);
        View sheet = dialog(detail);
        ((EditText) sheet.findViewById(R.id.dialog_apply_joinbuluo_et)).setText("I like circles");
        sheet.findViewById(R.id.dialog_apply_joinbuluo_ok).performClick();
        awaitToast("申请成功");
        // The predicate compares the applicant's id with equals on the raw value, but compares the
        // target as text; it is checked now and again after approval.
        java.util.function.BooleanSupplier member = () -> server.records("join").stream().anyMatch(j -> applicant.equals(j.get("userId"))
                && ("" + t.get("id")).equals("" + j.get("targetId")));
        assertTrue(!member.getAsBoolean());                                    // pending until its creator answers

        // Logging in as the creator again switches the user for every screen started after this
        // point.
        loggedIn("13677000006", "gatekeeper");
        ActivityHome home = start(ActivityHome.class, new Intent());
        // The message-centre entry lives in FragmentHome's view, so it is clicked through every
        // attached FragmentHome.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentHome) f.getView().findViewById(R.id.fragment_xuefu_msg_rl).performClick();
        }
        HomeMessageActivity centre = next(home, HomeMessageActivity.class);
        // isShown also requires the row's ancestors to be visible, so this waits until the
        // tribe-applications row can actually be seen.
        until(centre, () -> centre.findViewById(R.id.activity_msg_buluoshenqingrl).isShown());
        centre.findViewById(R.id.activity_msg_buluoshenqingrl).performClick();
        ActivityMsgList applications = next(centre, ActivityMsgList.class);
        // The application row must show the applicant's name, 申请加入 followed by the tribe's name,
        // the typed reason and the 通过 button.
        until(applications, () -> texts(applications).containsAll(List.of("applicant", "申请加入Closed circle", "I like circles", "通过")));
        // No text may read null, which would mean a field of the application was missing.
        assertTrue(!texts(applications).contains("null"));
        applications.findViewById(R.id.item_msg_list_permission_tongguo).performClick();
        // Approval must create the join record and relabel the row 已通过.
        until(applications, () -> member.getAsBoolean() && texts(applications).contains("已通过"));

        // A fresh detail screen is started so that the member count is loaded again after the
        // approval.
        ActivityBuluoDetail detail2 = start(ActivityBuluoDetail.class, new Intent().putExtra("id", "" + t.get("id")));
        until(detail2, () -> shows(detail2, "2成员"));
        detail2.findViewById(R.id.activity_buluo_detail_info).performClick();
        ActivityBuluoMember members = next(detail2, ActivityBuluoMember.class);
        // The member list must show the 酋长 heading, the creator, the 必友1 heading and the
        // applicant.
        until(members, () -> texts(members).containsAll(List.of("酋长", "gatekeeper", "必友1", "applicant")));
        assertTrue(texts(members).indexOf("gatekeeper") < texts(members).indexOf("必友1"));   // under 酋长; one other member
    }

    @Test
    public void aTribeNeedsANameAndAnIconBeforeItIsSent() {
        loggedIn("13677000008", "hasty");
        ActivityBuluoCreate create = start(ActivityBuluoCreate.class, new Intent().putExtra("msgId", ""));
        // With nothing filled in, the send is stopped at the name check; once a name is given, it
        // stops at the icon check.
        create.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        awaitToast("名称不能为空");
        ((EditText) create.findViewById(R.id.activity_buluo_create_name)).setText("Nameless no more");
        create.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        awaitToast("请上传图标");
        // Passes if createTribe was never called or, if it was, no tribe with the typed name was
        // stored.
        assertTrue(server.calls().stream().noneMatch("/tribe/createTribe"::equals) || server.records("tribe").stream()
                .noneMatch(t -> "Nameless no more".equals(t.get("groupName"))));
    }

    @Test
    public void findATribeToJoinThroughTheSearchBox() {
        Object owner = server.register("13677000009", "lister").get("userId");
        tribe(owner, "Alpha hikers", 0);
        tribe(owner, "Beta swimmers", 0);
        loggedIn("13677000010", "finder");
        com.valbevio.bjss.view.buluo.ActivityBuluoList list = start(com.valbevio.bjss.view.buluo.ActivityBuluoList.class,
                new Intent().putExtra("type", "0"));                                  // as FragmentBuluo's join button
        until(list, () -> texts(list).contains("Alpha hikers") && texts(list).contains("Beta swimmers"));

        list.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        // The search screen's start is popped and run by hand, and its answer is passed back to
        // the list.
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        com.valbevio.bjss.view.ActivitySearchInput input = start(com.valbevio.bjss.view.ActivitySearchInput.class, asked.intent);
        ((EditText) input.findViewById(R.id.activity_search_input_et)).setText("hikers");
        input.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        // Confirming the search finishes the input screen; its result code and intent are what the
        // list receives.
        assertTrue(input.isFinishing());
        shadowOf(list).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        // After the search, only the tribe whose name contains "hikers" may remain.
        until(list, () -> texts(list).contains("Alpha hikers") && !texts(list).contains("Beta swimmers"));

        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.activity_buluo_list_rv);
        // The first row is the only remaining match, and clicking it opens that tribe's detail.
        rv.getChildAt(0).performClick();
        ActivityBuluoDetail detail = next(list, ActivityBuluoDetail.class);
        until(detail, () -> texts(detail).contains("Alpha hikers"));
    }

    @Test
    public void theChiefInvitesAFollowedUserToTheTribe() {
        Object friend = server.register("13677000021", "friendA").get("userId");
        Object member = server.register("13677000022", "friendB").get("userId");
        server.register("13677000023", "stranger");
        Map<String, Object> chief = loggedIn("13677000024", "chief4");
        Map<String, Object> t = tribe(chief.get("userId"), "Night owls", 0);
        // The chief follows both friends but not the stranger; only followed users are offered for
        // inviting.
        for (Object who : new Object[]{friend, member}) {
            server.put("follow", Map.of("userId", chief.get("userId"), "targetId", "" + who));
        }
        // friendB is already a member of the tribe, so inviting them must be refused.
        server.put("join", Map.of("userId", member, "targetId", "" + t.get("id")));
        // as ActivityTribalSetting's 邀请 row opens it
        com.valbevio.bjss.view.buluo.ActivityAskFriend ask = start(com.valbevio.bjss.view.buluo.ActivityAskFriend.class,
                new Intent().putExtra("type", 0).putExtra("groupId", "" + t.get("id")));
        // The invite-all button's count of 2 matches the two followed users, and nothing has been
        // invited yet.
        until(ask, () -> shows(ask, "一键邀请2好友") && shows(ask, "已邀请(0)"));
        assertTrue(shows(ask, "friendA") && !shows(ask, "stranger"));
        // Starting from the name's text view, the test climbs parents until it reaches the
        // RecyclerView's direct child, which is the clickable row.
        View row = HomePageSearchShareTest.withText(ask.getWindow().getDecorView(), "friendB");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        awaitToast("该用户已经报名了");                                          // already a member
        row = HomePageSearchShareTest.withText(ask.getWindow().getDecorView(), "friendA");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        // Selecting friendA and pressing invite raises the success toast, and the invited count
        // rises from 0 to 1.
        row.performClick();
        ask.findViewById(R.id.activity_ask_friend_ask).performClick();
        awaitToast("邀请成功！");
        until(ask, () -> shows(ask, "已邀请(1)"));
    }

    @Test
    public void theChiefRemovesAMemberFromTheMemberList() {
        Object member = server.register("13677000011", "noisy").get("userId");
        Map<String, Object> chief = loggedIn("13677000012", "chief2");
        Map<String, Object> t = tribe(chief.get("userId"), "Quiet readers", 0);
        Map<String, Object> join = new HashMap<>();
        join.put("userId", member);
        join.put("targetId", "" + t.get("id"));
        // The join record makes noisy a member of the tribe, whose targetId is the tribe id as
        // text.
        server.put("join", join);

        ActivityBuluoDetail detail = start(ActivityBuluoDetail.class, new Intent().putExtra("id", "" + t.get("id")));
        // The chief's detail must show one member and the 管理 entry before the member list is
        // opened.
        until(detail, () -> shows(detail, "1成员") && texts(detail).contains("管理"));
        detail.findViewById(R.id.activity_buluo_detail_info).performClick();
        ActivityBuluoMember members = next(detail, ActivityBuluoMember.class);
        until(members, () -> texts(members).contains("noisy"));
        View row = HomePageSearchShareTest.withText(members.getWindow().getDecorView(), "noisy");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        // The row's operations point opens a dialog, found below as Robolectric's latest dialog.
        row.findViewById(R.id.item_buluo_member_oper_point).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.dialog_manage_user_remove).performClick();
        awaitToast("noisy已经被移除部落");
        until(members, () -> !texts(members).contains("noisy"));
        // After removal, no join record may reference the tribe, compared as text.
        assertTrue(server.records("join").stream().noneMatch(j -> ("" + t.get("id")).equals("" + j.get("targetId"))));
    }

    @Test
    public void leaveATribeFromItsMenu() {
        Object owner = server.register("13677000013", "host3").get("userId");
        Map<String, Object> t = tribe(owner, "Leavers", 0);
        Map<String, Object> me = loggedIn("13677000014", "leaver");
        Map<String, Object> join = new HashMap<>();
        join.put("userId", me.get("userId"));
        join.put("targetId", "" + t.get("id"));
        server.put("join", join);
        ActivityBuluoDetail detail = start(ActivityBuluoDetail.class, new Intent().putExtra("id", "" + t.get("id")));
        // The menu's parent becomes visible once the detail has loaded for a member, which is what
        // the test waits for.
        until(detail, () -> ((View) detail.findViewById(R.id.activity_buluo_detail_menu).getParent()).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.activity_buluo_detail_menu_rl).performClick();
        // The leave option sits in the dialog the menu opens, found as Robolectric's latest
        // dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buluo_out_out).performClick();
        awaitToast("已退出部落");
        // Leaving finishes the detail screen and removes the member's join record for the tribe.
        assertTrue(detail.isFinishing());
        assertTrue(server.records("join").stream().noneMatch(j -> ("" + t.get("id")).equals("" + j.get("targetId"))));
    }

    @Test
    public void theChiefEditsTheTribe() {
        Map<String, Object> chief = loggedIn("13677000015", "editor");
        Map<String, Object> t = tribe(chief.get("userId"), "Old name", 0);
        Map<String, Object> pictures = new HashMap<>();
        // A second put with the tribe's id adds icon and background URLs to it, so the tribe the
        // edit screen loads has pictures as well as a name.
        pictures.put("id", t.get("id"));
        pictures.put("icon", "http://archive.image.media-cdn.example/icon");
        pictures.put("backgroundIcon", "http://archive.image.media-cdn.example/bg");
        server.put("tribe", pictures);
        // as the tribe settings screen opens it
        com.valbevio.bjss.view.buluo.ActivityBuluoEdit edit = start(com.valbevio.bjss.view.buluo.ActivityBuluoEdit.class,
                new Intent().putExtra("groupId", "" + t.get("id")));
        // The screen counts as loaded once the name field holds the stored name.
        until(edit, () -> "Old name".equals(((EditText) edit.findViewById(R.id.activity_buluo_edit_name)).getText().toString()));
        ((EditText) edit.findViewById(R.id.activity_buluo_edit_des)).setText("");
        // Saving with an empty description is refused by a toast.
        edit.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        awaitToast("简介不能为空");
        ((EditText) edit.findViewById(R.id.activity_buluo_edit_name)).setText("New name");
        ((EditText) edit.findViewById(R.id.activity_buluo_edit_des)).setText("Renamed");
        edit.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        // A successful save finishes the edit screen.
        until(edit, edit::isFinishing);

        ActivityBuluoDetail detail = start(ActivityBuluoDetail.class, new Intent().putExtra("id", "" + t.get("id")));
        // A fresh detail screen must show the new name and the new description.
        until(detail, () -> texts(detail).contains("New name") && shows(detail, "部落简介：Renamed"));
    }

    /** Saving the settings of a tribe joined by application, its join buttons untouched, keeps it joined by application. */
    @Test
    public void editingATribeKeepsItsJoinType() {
        Map<String, Object> chief = loggedIn("13677000032", "editor2");
        // A joinType of 1 is the setting that must survive a save in which the join buttons are
        // never touched.
        Map<String, Object> t = tribe(chief.get("userId"), "Closed club", 1);
        Map<String, Object> pictures = new HashMap<>();
        pictures.put("id", t.get("id"));
        pictures.put("icon", "http://archive.image.media-cdn.example/icon");
        pictures.put("backgroundIcon", "http://archive.image.media-cdn.example/bg");
        server.put("tribe", pictures);
        com.valbevio.bjss.view.buluo.ActivityBuluoEdit edit = start(com.valbevio.bjss.view.buluo.ActivityBuluoEdit.class,
                new Intent().putExtra("groupId", "" + t.get("id")));
        until(edit, () -> "Closed club".equals(((EditText) edit.findViewById(R.id.activity_buluo_edit_name)).getText().toString()));
        ((EditText) edit.findViewById(R.id.activity_buluo_edit_des)).setText("Still closed");
        edit.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        until(edit, edit::isFinishing);
        // The record is looked up by the tribe's id; get throws if no record has that id.
        Map<String, Object> saved = server.records("tribe").stream().filter(r -> t.get("id").equals(r.get("id"))).findFirst().get();
        assertEquals("Still closed", saved.get("remark"));
        // joinType is compared as text, so a stored number 1 and a stored string "1" both pass.
        assertEquals("1", "" + saved.get("joinType"));
    }
}
