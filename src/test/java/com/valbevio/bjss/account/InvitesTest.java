/*
 * Tests three lists from the me tab. The first seeds two users marked as invited by the login and
 * one five-character post, opens ActivityHome's me tab, opens the side drawer's invite-code row,
 * and checks the invited list and the share card's counts. The second stores one visit and expects
 * it listed under its day. The third has the login invite a followed friend to a thesis and checks
 * the thesisapply record stored on the server.
 */
package com.valbevio.bjss.account;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.wode.ActivityInviteFriends;
import com.valbevio.bjss.view.wode.ActivityInvited;
import com.valbevio.bjss.view.wode.ActivityVisitors;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Me tab: the friends who joined with my invite code; who visited my home page; inviting a friend to a thesis. */
public class InvitesTest extends AccountBase {

    /**
     * UNSPECIFIED measure specs and a 1000 by 4000 layout, so the rows are bound as children
     * before they are read.
     */
    private static void layOut(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
    }

    @Test
    public void theFriendsWhoJoinedWithMyCodeAreListed() {
        Map<String, Object> login = loggedIn("13800064001", "inviter");
        // Each friend is registered and then marked invitedBy the login through a put on its own
        // user id; the name takes the phone's last two digits, so 13800064011 gives "好友11".
        for (String phone : new String[]{"13800064011", "13800064012"}) {
            Map<String, Object> friend = server.register(phone, "好友" + phone.substring(9));
            server.put("user", Map.of("id", userId(friend), "invitedBy", userId(login)));
        }
        // One post with one text item of five characters; the share card is later expected to
        // count 5 characters and 1 thought.
        Map<String, Object> post = server.put("xunsi", Map.of("userId", userId(login), "pushContent", List.of(Map.of("type", "type_text", "text_content", "五个字的话"))));
        // The invite code is read from the server's user record for comparison with the screen.
        String code = "" + server.user("13800064001").get("inviteCode");
        com.valbevio.bjss.view.ActivityHome home = start(com.valbevio.bjss.view.ActivityHome.class, intent(com.valbevio.bjss.view.ActivityHome.class));
        home.findViewById(R.id.activity_home_operll_4).performClick();           // the me tab's menu shows my invite-code row
        View row = home.findViewById(R.id.fragment_wode_help_yaoqingma);
        // The row carries the code as its tag once the me tab has loaded the user.
        until(() -> code.equals(row.getTag()));
        until(() -> texts(home).contains("" + post.get("createTime")));           // my post among my own, dated
        home.findViewById(R.id.fragment_wode_info_menu).performClick();           // the side menu holds it
        framesUntil(home, row::isShown);                                          // frames move the drawer open
        row.performClick();
        ActivityInvited invited = next(home, ActivityInvited.class);
        invited.findViewById(R.id.activity_yq_manage).performClick();
        // "您已邀请2人" follows from the two users marked invitedBy the login.
        until(() -> texts(invited).contains("您已邀请2人"));
        assertTrue(texts(invited).contains(code));
        RecyclerView rv = invited.findViewById(R.id.activity_invited_rv);
        layOut(rv);
        assertTrue(texts(rv).toString(), texts(rv).contains("好友11") && texts(rv).contains("好友12"));

        invited.findViewById(R.id.activity_invited_share).performClick();         // my invite card: days, characters, posts
        com.valbevio.bjss.view.share.ActivityShareInfo card = next(invited, com.valbevio.bjss.view.share.ActivityShareInfo.class);
        // startsWith, because the card's sentence goes on after these counts.
        until(() -> texts(card).stream().anyMatch(t -> t.startsWith("Hi，我在必加思索已经有1天啦，我在这里共输出了5个字，记录了1条思考")));
        // The card also shows today's date in yyyy.MM.dd form.
        assertTrue(texts(card).contains(new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date())));
    }

    @Test
    public void theVisitorsOfMyHomePageAreListedByDay() {
        Map<String, Object> login = loggedIn("13800064002", "visited");
        Map<String, Object> visitor = server.register("13800064021", "来访者");
        // One visit with a fixed createTime to the login's page.
        server.put("visit", Map.of("userId", userId(visitor), "visitedUserId", userId(login),
                "createTime", "2026-12-14 20:15:00"));
        ActivityVisitors visitors = start(ActivityVisitors.class, intent(ActivityVisitors.class));
        RecyclerView rv = visitors.findViewById(R.id.fragment_beiguanzhu_topic_rv);
        // One visit gives two items: the row for its day and the row for the visitor.
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        layOut(rv);
        // The day row shows the date part of createTime.
        assertTrue(texts(rv).toString(), texts(rv).contains("2026-12-14"));
        assertTrue(texts(rv).toString(), texts(rv).contains("来访者"));
    }

    @Test
    public void aFollowedFriendIsInvitedFreeToPushASpeech() {
        Map<String, Object> login = loggedIn("13800064003", "论题主");
        Map<String, Object> friend = server.register("13800064031", "免费好友");
        // The friend's payThesisApplysetting is set to "0"; the test treats this friend as free to
        // invite.
        server.put("user", Map.of("id", userId(friend), "payThesisApplysetting", "0"));
        // Only followed users are listed for inviting, so this follow makes the friend the single
        // row.
        server.put("follow", Map.of("userId", userId(login), "targetId", userId(friend)));
        Map<String, Object> thesis = server.put("thesis", Map.of("userId", userId(login), "thesisTitle", "要不要读研"));
        ActivityInviteFriends invite = start(ActivityInviteFriends.class, intent(ActivityInviteFriends.class)
                .putExtra("thesisId", "" + thesis.get("id")));
        RecyclerView rv = invite.findViewById(R.id.activity_blacklist_rv);
        until(() -> rv.getAdapter().getItemCount() == 1);
        layOut(rv);
        assertTrue(texts(rv).toString(), texts(rv).contains("免费好友") && texts(rv).contains("邀请")
                && texts(rv).contains("0内容·1粉丝"));                             // their posts and followers
        rv.getChildAt(0).findViewById(R.id.item_ask_friend_oper).performClick();
        // Each round lays the list out again until the tapped row reads "已邀请".
        until(() -> {
            layOut(rv);
            return texts(rv).contains("已邀请");
        });
        // The invitation is stored as a thesisapply record naming the friend and the thesis, ids
        // compared as strings.
        assertTrue(server.records("thesisapply").stream().anyMatch(x -> ("" + userId(friend)).equals("" + x.get("targetId"))
                && ("" + thesis.get("id")).equals("" + x.get("thesisId"))));
    }
}
