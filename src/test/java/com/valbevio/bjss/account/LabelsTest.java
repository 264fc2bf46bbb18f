/*
 * Tests profile labels: hopes a user picks from ActivityHope, and impressions left on a user
 * through ActivityImpression. Both screens show a lower list of choices (rv_yx_bot) and an upper
 * list of what is saved or given (rv_yx_top), and rl_imp_ok saves the picks. layOut measures each
 * list at a fixed width so its chips can wrap; tap clicks the first chip whose texts hold a given
 * string, and longPress sends a raw touch down and up so a long press is felt without a click
 * after it. Results are checked on the screens and as hope, impresslog and user records on the
 * server.
 */
package com.valbevio.bjss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.wode.ActivityEditInfo;
import com.valbevio.bjss.view.wode.ActivityHope;
import com.valbevio.bjss.view.wode.ActivityImpression;

import org.junit.Test;

import java.util.Map;

/** Profile labels: the hopes a user picks; the impressions others leave on a user. */
public class LabelsTest extends AccountBase {

    /**
     * Unlike measure(0, 0), which passes UNSPECIFIED specs, EXACTLY specs fix the list at 1000 by
     * 4000 so the chips wrap within that width.
     */
    private static void layOut(RecyclerView rv) {
        // the flex-box lists wrap their chips: they need a width to lay them out in
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
    }

    @Test
    public void aPickedHopeIsSavedAndShownAmongMyHopes() {
        Map<String, Object> login = loggedIn("13800070001", "有希望");
        // popMyHopeStatus starts at "0"; saving a hope is expected to turn it to "1".
        server.put("user", Map.of("id", userId(login), "popMyHopeStatus", "0"));
        ActivityHope hope = start(ActivityHope.class, intent(ActivityHope.class));
        RecyclerView system = hope.findViewById(R.id.rv_yx_bot);
        RecyclerView mine = hope.findViewById(R.id.rv_yx_top);
        until(() -> system.getAdapter().getItemCount() == server.records("hopemodel").size() + 1);   // the hopes and the add box
        layOut(system);
        assertTrue(texts(system).toString(), texts(system).contains("去旅行"));
        // Every chip that shows "去旅行" is clicked; the loop does not stop at the first.
        for (int i = 0; i < system.getChildCount(); i++) {
            if (texts(system.getChildAt(i)).contains("去旅行")) {
                system.getChildAt(i).performClick();
            }
        }
        hope.findViewById(R.id.rl_imp_ok).performClick();
        until(() -> mine.getAdapter().getItemCount() == 1);
        layOut(mine);
        assertTrue(texts(mine).toString(), texts(mine).contains("去旅行"));
        assertTrue(server.records("hope").stream().anyMatch(x -> "去旅行".equals(x.get("hopeText")) && ("" + userId(login)).equals("" + x.get("userId"))));
        // The saved hope sets the user's popMyHopeStatus to "1".
        assertEquals("1", "" + server.user("13800070001").get("popMyHopeStatus"));
    }

    /**
     * Texts are matched whole, so "靠谱" does not match a chip that now reads "靠谱+1"; on no match
     * the error lists what the list shows.
     */
    private static void tap(RecyclerView rv, String text) {
        layOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(rv));
    }

    @Test
    public void anImpressionIsLeftTwiceOnAnotherUser() {
        loggedIn("13800070002", "评价人");
        Map<String, Object> other = server.register("13800070003", "被评价人");
        // Two impression kinds, so the lower list holds the add box and two chips.
        server.put("impression", Map.of("impressionName", "靠谱"));
        server.put("impression", Map.of("impressionName", "幽默"));
        ActivityImpression impression = start(ActivityImpression.class, intent(ActivityImpression.class)
                .putExtra("userId", "" + userId(other)).putExtra("isAdd", true));
        RecyclerView all = impression.findViewById(R.id.rv_yx_bot);
        RecyclerView given = impression.findViewById(R.id.rv_yx_top);
        until(() -> all.getAdapter().getItemCount() == server.records("impression").size() + 1);   // the add box and the kinds
        // With isAdd true, the screen is headed "别人对Ta的印象".
        assertTrue(texts(impression).contains("别人对Ta的印象"));
        // The first tap relabels the chip "靠谱+1", so the second tap must look for the new label;
        // two taps are saved as "靠谱(2)".
        tap(all, "靠谱");
        tap(all, "靠谱+1");
        impression.findViewById(R.id.rl_imp_ok).performClick();
        until(() -> given.getAdapter().getItemCount() == 1);
        layOut(given);
        assertTrue(texts(given).toString(), texts(given).contains("靠谱(2)"));
        // The saved impressions are stored as impresslog records whose targetUserId is the other
        // user.
        assertTrue(server.records("impresslog").stream().anyMatch(x -> ("" + userId(other)).equals("" + x.get("targetUserId"))));
    }

    /** A finger held on a chip until the chip lets go of its check, then lifted: a long press, and no tap after it. */
    private static void longPress(RecyclerView rv, String text) {
        layOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            android.view.View chip = rv.getChildAt(i);
            if (texts(chip).contains(text)) {
                android.widget.Checkable check = chip.findViewById(R.id.root_layout);
                // Both events touch the chip's centre, in its own coordinates.
                float x = chip.getWidth() / 2f, y = chip.getHeight() / 2f;
                long t = android.os.SystemClock.uptimeMillis();
                // Only DOWN is sent at first; the long press is a delayed task on the main looper,
                // so it fires only as the loop below runs queued tasks.
                chip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                for (int n = 0; check.isChecked() && n < 1000; n++) {   // lifted as soon as the press is felt, before the list redraws
                    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
                }
                long up = android.os.SystemClock.uptimeMillis();
                // UP shares the DOWN's downTime t, so the view treats both as one gesture.
                chip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, up, android.view.MotionEvent.ACTION_UP, x, y, 0));
                // Runs what the release queued, such as the list's redraw.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(rv));
    }

    /** A long press takes back what was given to one impression; a tap then gives it once. */
    @Test
    public void aLongPressTakesBackAnImpressionsCount() {
        loggedIn("13800070007", "改主意的人");
        Map<String, Object> other = server.register("13800070008", "被评价人乙");
        server.put("impression", Map.of("impressionName", "守时"));
        ActivityImpression impression = start(ActivityImpression.class, intent(ActivityImpression.class)
                .putExtra("userId", "" + userId(other)).putExtra("isAdd", true));
        RecyclerView all = impression.findViewById(R.id.rv_yx_bot);
        RecyclerView given = impression.findViewById(R.id.rv_yx_top);
        until(() -> all.getAdapter().getItemCount() == server.records("impression").size() + 1);
        // Tap gives one, the long press on "守时+1" takes it back, and a second tap gives one again,
        // so "守时(1)" is expected.
        tap(all, "守时");
        longPress(all, "守时+1");
        tap(all, "守时");
        impression.findViewById(R.id.rl_imp_ok).performClick();
        until(() -> given.getAdapter().getItemCount() == 1);
        layOut(given);
        assertTrue(texts(given).toString(), texts(given).contains("守时(1)"));
    }

    @Test
    public void aVipDeletesOnlyTheImpressionsGivenToThem() {
        Map<String, Object> me = loggedIn("13800070004", "会员");
        // The login is made a VIP before the screen opens.
        server.put("user", Map.of("id", userId(me), "isVip", true));
        Map<String, Object> giver = server.register("13800070005", "朋友");
        Map<String, Object> kind = server.put("impression", Map.of("impressionName", "靠谱"));
        // One impression given to me and one given by me, with the same kind; ids stored as
        // strings.
        server.put("impresslog", Map.of("userId", userId(giver), "targetUserId", "" + userId(me), "impressId", "" + kind.get("id"), "addImpressCount", 1));
        server.put("impresslog", Map.of("userId", userId(me), "targetUserId", "" + userId(giver), "impressId", "" + kind.get("id"), "addImpressCount", 1));
        ActivityImpression impression = start(ActivityImpression.class, intent(ActivityImpression.class)
                .putExtra("userId", "" + userId(me)).putExtra("isAdd", false));
        RecyclerView given = impression.findViewById(R.id.rv_yx_top);
        // Only the log aimed at me counts, so the upper list holds one chip.
        until(() -> given.getAdapter().getItemCount() == 1);
        impression.findViewById(R.id.ui_header_titleBar_rightrl).performClick();   // 管理
        // In manage mode the tap selects "靠谱(1)" for deletion.
        tap(given, "靠谱(1)");
        impression.findViewById(R.id.btv_del_all).performClick();
        // Deleting removes every log aimed at me while the kind itself stays on the server.
        until(() -> server.records("impresslog").stream().noneMatch(x -> ("" + userId(me)).equals("" + x.get("targetUserId"))));
        assertTrue(server.records("impresslog").stream().anyMatch(x -> ("" + userId(giver)).equals("" + x.get("targetUserId"))));   // what I gave stays
        assertTrue(server.records("impression").stream().anyMatch(x -> x.get("id").equals(kind.get("id"))));
        // The upper list then empties.
        until(() -> given.getAdapter().getItemCount() == 0);
    }

    /** A hope picked from 编辑资料 → 希望 is shown on 编辑资料 once back there, and under the name on 我的. */
    @Test
    public void aHopePickedFromTheProfileEditorIsShownThereAndOnMe() {
        loggedIn("13800070006", "盼望");
        // The controller is kept so the editor can be resumed after the hope is picked.
        org.robolectric.android.controller.ActivityController<ActivityEditInfo> c = launch(ActivityEditInfo.class, intent(ActivityEditInfo.class));
        ActivityEditInfo edit = c.get();
        TextView shown = edit.findViewById(R.id.activity_edit_info_hope_tv);
        // Waits until the editor has asked for the profile before leaving it for ActivityHope.
        until(() -> server.calls().contains("/myaceauth/getMyDataInfoById"));
        edit.findViewById(R.id.activity_edit_info_hope_ll).performClick();         // 希望
        ActivityHope hope = next(edit, ActivityHope.class);
        RecyclerView system = hope.findViewById(R.id.rv_yx_bot);
        until(() -> system.getAdapter().getItemCount() == server.records("hopemodel").size() + 1);
        tap(system, "去旅行");
        hope.findViewById(R.id.rl_imp_ok).performClick();
        // The upper list holding one hope shows the save has been answered.
        until(() -> ((RecyclerView) hope.findViewById(R.id.rv_yx_top)).getAdapter().getItemCount() == 1);
        comeBack(c);
        // The resumed editor loads again and shows the picked hope.
        until(() -> "去旅行".contentEquals(shown.getText()));
        ActivityHome home = start(ActivityHome.class, intent(ActivityHome.class));
        home.findViewById(R.id.activity_home_operll_4).performClick();
        // On the me tab the hope appears in fragment_wode_info_sign, under the name.
        TextView tags = home.findViewById(R.id.fragment_wode_info_sign);
        until(() -> "去旅行".contentEquals(tags.getText()));
    }
}
