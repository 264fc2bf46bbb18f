/*
 * Exercises clubs (assoc records) from four angles: opening one from its tribe's page and joining
 * it, creating one with uploaded pictures and a join level, and inviting clubs to a debate. It
 * also checks that the invite button can be used again after an invite. Tests seed users, tribes,
 * clubs, joins and theses directly on the test server. They drive the screens by clicking views,
 * feed picked pictures back as activity results, and check the server's stored records afterwards.
 * The club and thesis helpers build the records in the shape the app's own editors send, and
 * pick() completes one picture upload.
 */
package com.valbevio.bjss.tribes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.shetuan.ActivityAskSheTuan;
import com.valbevio.bjss.view.shetuan.ActivitySheTuanCreate;
import com.valbevio.bjss.view.shetuan.ActivitySheTuanDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Clubs (shetuan) of a tribe, and inviting clubs to a debate. */
public class ClubsTest extends TribesBase {

    private Map<String, Object> club(Object owner, Object groupId, String name) {
        // Stored under the given tribe id, or under "" for no tribe; the description is the name
        // plus " about", which is why the detail screen is expected to show "社团简介：Night owls
        // about".
        Map<String, Object> c = new HashMap<>();
        c.put("userId", owner);
        c.put("groupId", groupId);
        c.put("assocName", name);
        c.put("assocDescr", name + " about");
        return server.put("assoc", c);
    }

    /** A thesis with its sides, as the lunti editor publishes it, seen by access (pushPermissionType; "4" 社团可见). */
    private Object thesis(Object owner, String title, String access) {
        // groupId is left empty, so the thesis is tied to no tribe; only the new record's id is
        // returned, for the tests to pass as a string extra.
        return server.put("thesis", Map.of("userId", owner, "thesistitle", title, "thesistype", "1", "leftopinion", "yes",
                "rightopinion", "no", "groupId", "", "pushPermissionType", access)).get("id");
    }

    @Test
    public void openAClubOfATribeAndJoinIt() {
        Object owner = server.register("13677100001", "clubhead").get("userId");
        Map<String, Object> tribe = new HashMap<>();
        tribe.put("userId", owner);
        tribe.put("groupName", "Debaters");
        // Join type and the other tribe fields are set so the tribe record matches what the
        // creation screen stores.
        tribe.put("joinType", 1);
        tribe.put("remark", "Debate nights");                // as ActivityBuluoCreate always sends them
        tribe.put("direction", "Debate");
        Object tribeId = server.put("tribe", tribe).get("id");
        club(owner, tribeId, "Night owls");
        loggedIn("13677100002", "member");

        ActivityBuluoDetail detail = start(ActivityBuluoDetail.class, new Intent().putExtra("id", "" + tribeId));
        ViewGroup icons = detail.findViewById(R.id.activity_buluo_detail_icons5);
        // Waits both for the one club icon to be added and for its section to become visible,
        // since the icon cannot be tapped before its container is shown.
        until(detail, () -> icons.getChildCount() == 1 && ((View) icons.getParent()).getVisibility() == View.VISIBLE);
        icons.getChildAt(0).performClick();
        ActivitySheTuanDetail club = next(detail, ActivitySheTuanDetail.class);
        until(club, () -> shows(club, "社团简介：Night owls about"));
        // A freshly seeded club has no join records, so it starts at "0成员".
        assertTrue(texts(club).contains("0成员"));
        // the club's background has its view: a picture is shown there, and no load error is told
        assertNotNull(((ImageView) club.findViewById(R.id.activity_buluo_detail_bg)).getDrawable());
        assertFalse(ShadowToast.showedToast("图片加载异常"));

        club.findViewById(R.id.ui_header_titleBar_righttv).performClick();   // 申请加入
        // Tapping join should raise the member count to 1 and hide the join button.
        until(club, () -> texts(club).contains("1成员"));
        assertEquals(View.GONE, club.findViewById(R.id.ui_header_titleBar_righttv).getVisibility());
        // Exactly one join record must target the club; both ids go through "" + so they compare
        // as strings whatever type the server stores them as.
        assertEquals(1, server.records("assocjoin").stream().filter(j -> ("" + j.get("targetId")).equals(
                "" + server.records("assoc").get(server.records("assoc").size() - 1).get("id"))).count());

        club.findViewById(R.id.activity_buluo_detail_membernum).performClick();
        com.valbevio.bjss.view.shetuan.ActivitySheTuanMember members = next(club, com.valbevio.bjss.view.shetuan.ActivitySheTuanMember.class);
        until(members, () -> texts(members).contains("member") && texts(members).contains("clubhead"));
        // The member list shows the owner with the "社长" label next to the new member.
        assertTrue(texts(members).contains("社长"));
    }

    /** A picture picked from the picker for the control tapped, uploaded as the screen uploads it. */
    private void pick(Activity activity, View control) {
        // Counting the uploaded files first lets the wait below detect that this pick, and not an
        // earlier one, has finished uploading.
        int files = server.records("file").size();
        control.performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Each picked picture is named after the current file count, so the icon and the
        // background get different files. The later assert that backgroundIcon differs from
        // assocIcon relies on this.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, pickedPicture("club" + files));
        idleUntil(() -> server.records("file").size() > files && loadingClosed(activity));
    }

    @Test
    public void aNewClubKeepsItsBackgroundDirectionAndJoinLevel() {
        loggedIn("13677100007", "founder7");
        // Granting these permissions up front lets the picker open directly instead of stopping at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivitySheTuanCreate create = start(ActivitySheTuanCreate.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySheTuanCreate.class));
        ((EditText) create.findViewById(R.id.activity_buluo_create_name)).setText("Chess club");
        ((EditText) create.findViewById(R.id.activity_buluo_create_des)).setText("We play chess");
        ((EditText) create.findViewById(R.id.activity_buluo_create_fangxiang)).setText("board games");
        pick(create, create.findViewById(R.id.activity_buluo_create_icon));
        pick(create, create.findViewById(R.id.activity_buluo_create_bg));
        // Choosing join by level should store joinType "0" and shows the list of levels.
        create.findViewById(R.id.activity_buluo_create_level).performClick();          // 等级加入
        androidx.recyclerview.widget.RecyclerView levels = create.findViewById(R.id.activity_buluo_create_rv);
        // The RecyclerView creates its rows only when measured and laid out, so this forced layout
        // is what makes getChildAt(3) exist.
        levels.measure(0, 0);
        levels.layout(0, 0, 1000, 200);
        assertTrue(texts(levels.getChildAt(3)).contains("V3"));
        // The row at index 3 is labelled "V3", so choosing it should store level "3".
        levels.getChildAt(3).performClick();
        com.valbevio.bjss.media_scan.MediaContainer evidence = create.findViewById(R.id.activity_buluo_create_mc);
        evidence.measure(0, 0);
        evidence.layout(0, 0, 1000, 1000);
        // Child 0 of the media container is the add tile, so picking through it adds one evidence
        // picture.
        pick(create, evidence.getChildAt(0).findViewById(R.id.item_media_container));   // the add tile
        idleUntil(() -> evidence.getPureList().size() == 1);
        create.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        // The screen finishes only after the club is saved, so waiting for that also waits for the
        // save request.
        until(create, create::isFinishing);
        List<Map<String, Object>> clubs = server.records("assoc");
        // The newest assoc record is the one just created.
        Map<String, Object> made = clubs.get(clubs.size() - 1);
        assertEquals("Chess club", made.get("assocName"));
        assertNotNull(made.get("backgroundIcon"));
        assertFalse(made.get("backgroundIcon").equals(made.get("assocIcon")));
        assertEquals("board games", made.get("direction"));
        assertEquals("0", "" + made.get("joinType"));
        assertEquals("3", "" + made.get("level"));
    }

    @Test
    public void inviteClubsToADebate() {
        Object owner = server.register("13677100003", "host").get("userId");
        club(owner, "", "Owls");
        // Larks gets one join record below, so its row should read "1成员" while Owls has none.
        Object larks = club(owner, "", "Larks").get("id");
        server.put("assocjoin", Map.of("userId", owner, "targetId", "" + larks));
        Object me = loggedIn("13677100004", "inviter").get("userId");
        // Access "4" makes the debate visible to clubs, which shows the invite control. The second
        // thesis, with "0", is the one that must not appear in an invited club's list.
        Object debate = thesis(me, "Dawn or dusk?", "4");
        thesis(me, "Tea or coffee?", "0");                                   // invited to no club
        ActivityDetailLunti page = start(ActivityDetailLunti.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityDetailLunti.class).putExtra("id", "" + debate).putExtra("title", "Dawn or dusk?").putExtra("thesistype", "1"));
        until(page, () -> texts(page).contains("inviter") && page.findViewById(R.id.fragment_detail_lunti_revite_ll).isShown());   // loaded
        page.findViewById(R.id.fragment_detail_lunti_revite_ll).performClick();   // 邀请: the clubs, for a 社团可见 debate
        ActivityAskSheTuan ask = next(page, ActivityAskSheTuan.class);
        // The bulk-invite label counts every club record on the server, so the expected text is
        // built from that size.
        int clubs = server.records("assoc").size();
        until(ask, () -> texts(ask).contains("一键邀请" + clubs + "社团") && texts(ask).contains("Larks"));
        View row = HomePageSearchShareTest.withText(ask.getWindow().getDecorView(), "Larks");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        assertTrue(texts(row).contains("1成员"));                           // its member

        ask.findViewById(R.id.activity_ask_friend_ask).performClick();       // nothing chosen yet
        // Inviting with nothing selected only shows a toast and must not disable the button.
        awaitToast("请选择用户");
        assertTrue(ask.findViewById(R.id.activity_ask_friend_ask).isEnabled());   // still there to tap once one is chosen

        ask.findViewById(R.id.activity_ask_friend_check_ll).performClick();  // 全选
        ask.findViewById(R.id.activity_ask_friend_ask).performClick();
        awaitToast("邀请成功！");
        List<Map<String, Object>> invites = server.records("associnvite");
        // Selecting all sends every club's id in a single invite record.
        assertEquals(clubs, ((List<?>) invites.get(0).get("assocIds")).size());
        until(ask, () -> texts(ask).contains("已邀请(1)"));

        // Opening Larks by id checks from the club's side that only the debate invited to clubs is
        // listed.
        ActivitySheTuanDetail.show(ask, "" + larks);                          // an invited club's 全部 lists the debate only
        ActivitySheTuanDetail club = next(ask, ActivitySheTuanDetail.class);
        until(club, () -> shows(club, "Dawn or dusk?"));
        assertFalse(shows(club, "Tea or coffee?"));
    }

    @Test
    public void theInviteButtonWorksAgainAfterAnInvite() {
        club(server.register("13677100005", "host5").get("userId"), "", "Wrens");
        Object me = loggedIn("13677100006", "inviter6").get("userId");
        Object debate = thesis(me, "Snow or sand?", "4");
        ActivityAskSheTuan ask = start(ActivityAskSheTuan.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityAskSheTuan.class).putExtra("type", 2).putExtra("thesisId", "" + debate));   // as the debate's 邀请 starts it
        until(ask, () -> texts(ask).contains("Wrens"));
        ask.findViewById(R.id.activity_ask_friend_check_ll).performClick();  // 全选
        View invite = ask.findViewById(R.id.activity_ask_friend_ask);
        invite.performClick();
        awaitToast("邀请成功！");
        // The button may be disabled while the invite request runs, and must be enabled again
        // afterwards.
        until(ask, invite::isEnabled);                                       // ready for the next invite
    }
}
