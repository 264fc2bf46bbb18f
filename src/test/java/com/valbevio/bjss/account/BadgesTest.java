/*
 * Tests honour badges: giving one that was received, refusing a second gift, and giving one from
 * another user's home page. giveScreen seeds the server with a system account, the logged-in
 * holder A and a followed user B, records one badge passed from the system account to A, then
 * opens A's badge list and the giving screen and returns that screen, with A and B handed back
 * through the array. giveToFirst taps the first listed user's give button and confirms the dialog.
 * Gifts are checked as badgelog records on the server and as rows on the badge screens.
 */
package com.valbevio.bjss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.ActivityBadgeList;
import com.valbevio.bjss.view.wode.ActivityGivingBadge;
import com.valbevio.bjss.view.wode.ActivityMyBadge;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Me tab: honour badges received, given on to a followed user, and their records. */
public class BadgesTest extends AccountBase {

    /**
     * UNSPECIFIED measure specs and a 1000 by 4000 layout, so the rows are bound as children
     * before getChildAt is used.
     */
    private static void layOut(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
    }

    /** A holds one badge from the system account and follows B; opens A's badge list and the giving screen. */
    private ActivityGivingBadge giveScreen(String phoneA, String phoneB, Map<String, Object>[] users) {
        // The system account takes phoneA with its last digit replaced: 13800065001 gives
        // 13800065009.
        Map<String, Object> system = server.register(phoneA.substring(0, 10) + "9", "官方");
        Map<String, Object> a = loggedIn(phoneA, "持有者");
        Map<String, Object> b = server.register(phoneB, "被赠者");
        // The first badge record on the server is the one passed to A.
        Map<String, Object> badge = server.records("badge").get(0);
        server.put("badgelog", Map.of("userId", userId(system), "recipientUserId", userId(a), "badgeId", badge.get("id")));
        server.put("follow", Map.of("userId", userId(a), "targetId", userId(b)));
        // The users go back through the array because the method's result is the giving screen.
        users[0] = a;
        users[1] = b;
        ActivityBadgeList list = start(ActivityBadgeList.class, intent(ActivityBadgeList.class).putExtra("userId", "" + userId(a)));
        RecyclerView rv = list.findViewById(R.id.activity_blacklist_rv);
        until(() -> rv.getAdapter().getItemCount() > 0);
        layOut(rv);
        // The count "已获得1个 >" comes from the one badgelog record to A.
        assertTrue(texts(rv).toString(), texts(rv).contains("已获得1个 >"));
        rv.getChildAt(0).findViewById(R.id.item_giving).performClick();
        ActivityGivingBadge giving = next(list, ActivityGivingBadge.class);
        RecyclerView users2 = giving.findViewById(R.id.activity_blacklist_rv);
        // The giving screen lists the users A follows; B is the only one, so one row.
        until(() -> users2.getAdapter().getItemCount() == 1);
        layOut(users2);
        assertTrue(texts(users2).contains("被赠者"));
        return giving;
    }

    private static void giveToFirst(ActivityGivingBadge giving) {
        RecyclerView rv = giving.findViewById(R.id.activity_blacklist_rv);
        // The dialog shown before the tap is kept so the wait can tell the new confirm dialog from
        // an older one that getLatestDialog would still return.
        Dialog before = ShadowDialog.getLatestDialog();
        rv.getChildAt(0).findViewById(R.id.item_beiguanzhu_user_status).performClick();
        until(() -> ShadowDialog.getLatestDialog() != before);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_ok).performClick();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aReceivedBadgeIsGivenToAFollowedUser() {
        // A generic array cannot be created directly; the raw Map array is what needs the
        // unchecked suppression.
        Map<String, Object>[] users = new Map[2];
        ActivityGivingBadge giving = giveScreen("13800065001", "13800065002", users);
        // The new gift is read at index before, the old count, so the server must append records
        // in order.
        int before = server.records("badgelog").size();
        giveToFirst(giving);
        until(() -> server.records("badgelog").size() == before + 1);
        Map<String, Object> gift = server.records("badgelog").get(before);
        assertEquals("" + userId(users[0]), "" + gift.get("userId"));
        assertEquals("" + userId(users[1]), "" + gift.get("recipientUserId"));

        // Type 0 opens on the badges A gave, where B shows; rl_received then switches to those
        // received, where the system account shows.
        ActivityMyBadge mine = start(ActivityMyBadge.class, intent(ActivityMyBadge.class)
                .putExtra("userId", "" + userId(users[0])).putExtra("type", 0));
        RecyclerView rv = mine.findViewById(R.id.activity_blacklist_rv);
        until(() -> rv.getAdapter().getItemCount() == 1);
        layOut(rv);
        assertTrue(texts(rv).toString(), texts(rv).contains("被赠者"));
        mine.findViewById(R.id.rl_received).performClick();
        // Each round lays the list out again, since switching tabs binds its rows anew.
        until(() -> {
            layOut(rv);
            return texts(rv).contains("官方");
        });
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aBadgeCannotBeGivenTwice() {
        Map<String, Object>[] users = new Map[2];
        ActivityGivingBadge giving = giveScreen("13800065003", "13800065004", users);
        giveToFirst(giving);
        // The first gift must be stored before the second tap, so the second is judged against A's
        // single badge already spent.
        until(() -> server.records("badgelog").stream().anyMatch(l -> ("" + userId(users[1])).equals("" + l.get("recipientUserId"))));
        giveToFirst(giving);
        // The second gift is refused with a toast, and A's gifts stay at one record.
        toast("可赠送的徽章不足");
        List<Object> gifts = server.records("badgelog").stream()
                .filter(l -> ("" + userId(users[0])).equals("" + l.get("userId"))).collect(Collectors.toList());
        assertEquals(1, gifts.size());
    }

    @Test
    public void aBadgeGivenFromAnotherUsersPageShowsOnIt() {
        Map<String, Object> b = server.register("13800065006", "收徽章");
        loggedIn("13800065005", "送徽章");                                   // has received none
        // The controller is kept so the page can be paused and resumed after the gift.
        org.robolectric.android.controller.ActivityController<ActivityHomePage> c = launch(ActivityHomePage.class,
                intent(ActivityHomePage.class).putExtra("userId", "" + userId(b)));
        ActivityHomePage page = c.get();
        until(() -> page.findViewById(R.id.activity_home_page_giving).isShown());
        page.findViewById(R.id.activity_home_page_giving).performClick();     // 赠送徽章
        ActivityBadgeList list = next(page, ActivityBadgeList.class);
        RecyclerView rv = list.findViewById(R.id.activity_blacklist_rv);
        // The badge list opened from B's page lists badges to give, and the first row's give
        // button must be visible.
        until(() -> rv.getAdapter().getItemCount() > 0);
        layOut(rv);
        View give = rv.getChildAt(0).findViewById(R.id.item_giving);           // 赠送
        assertTrue(give.isShown());
        give.performClick();
        // Waits for a dialog that holds the ok button, not just any dialog.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_ok).performClick();
        until(() -> server.records("badgelog").stream().anyMatch(l -> ("" + userId(b)).equals("" + l.get("recipientUserId"))));
        // After coming back, the page must show the badge block, the count "已获得1个" and exactly one
        // badge; contentEquals compares the CharSequence without a toString.
        comeBack(c);
        until(() -> page.findViewById(R.id.rl_badge).isShown()
                && "已获得1个".contentEquals(((android.widget.TextView) page.findViewById(R.id.btv_badge_num)).getText())
                && ((RecyclerView) page.findViewById(R.id.rv_badge)).getChildCount() == 1);
    }
}
