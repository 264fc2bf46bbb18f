/*
 * Drives the Me tab's level and task screens against the server object kept by AccountBase. Each
 * test logs in a fresh phone number, then either seeds invited friends or earns points by
 * publishing xunsis. It opens the screen and checks both the visible text and the records the
 * screen's taps leave on the server. Friends are made through invite, which links each new account
 * to the inviter through invitedBy. Points come from publishing, either through the editor or by
 * sending the editor's own request directly.
 */
package com.valbevio.bjss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.wode.ActivityLevel;
import com.valbevio.bjss.view.wode.ActivityScoreHistory;
import com.valbevio.bjss.view.wode.ActivityTaskCenter;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Me tab: creator level and points, the invite task centre. */
public class LevelsTest extends AccountBase {

    /**
     * Registers one account per phone and points its invitedBy at the inviter's id. The nickname
     * takes the phone's last two digits, so 13800063011 becomes friend11.
     */
    private void invite(Map<String, Object> inviter, String... phones) {
        for (String phone : phones) {
            Map<String, Object> friend = server.register(phone, "friend" + phone.substring(9));
            server.put("user", Map.of("id", userId(friend), "invitedBy", userId(inviter)));
        }
    }

    /**
     * Two invited friends meet the first task's bar of 2 but not the second's bar of 3, so only
     * the first status button may be enabled. Lighting it must leave exactly one light record for
     * this user, with lightType 1.
     */
    @Test
    public void aTaskIsLitOnceEnoughFriendsJoined() {
        Map<String, Object> login = loggedIn("13800063001", "tasks");
        invite(login, "13800063011", "13800063012");
        ActivityTaskCenter tasks = start(ActivityTaskCenter.class, intent(ActivityTaskCenter.class));
        // Wait on the 2/2 line, which appears only once the task list has loaded together with the
        // friend count.
        until(() -> texts(tasks).contains("邀请2/2个好友"));
        assertTrue(texts(tasks).contains("邀请2/3个好友"));
        assertTrue(tasks.findViewById(R.id.bt_makervisiting_status).isEnabled());
        assertFalse(tasks.findViewById(R.id.bt_ic_makeryinxiang_status).isEnabled());

        tasks.findViewById(R.id.bt_makervisiting_status).performClick();
        toast("点亮成功");
        List<Object> lit = server.records("light").stream().filter(l -> ("" + userId(login)).equals("" + l.get("userId")))
                .map(l -> "" + l.get("lightType")).collect(Collectors.toList());
        assertEquals(List.of("1"), lit);
    }

    /**
     * With one friend the page shows 1/2, yet the button is still tapped. The test expects the
     * refusal toast and no light record at all for this user.
     */
    @Test
    public void theServerRefusesATaskWithTooFewFriends() {
        Map<String, Object> login = loggedIn("13800063002", "tasks2");
        invite(login, "13800063021");
        ActivityTaskCenter tasks = start(ActivityTaskCenter.class, intent(ActivityTaskCenter.class));
        until(() -> texts(tasks).contains("邀请1/2个好友"));
        tasks.findViewById(R.id.bt_makervisiting_status).performClick();
        toast("邀请人数不足");
        assertTrue(server.records("light").stream().noneMatch(l -> ("" + userId(login)).equals("" + l.get("userId"))));
    }

    /** Two xunsis published from the level page's 去发布 (one declared original) earn 1 and 2 points: the page and 积分记录 show them. */
    @Test
    public void publishedPostsEarnThePointsTheLevelPageShows() {
        loggedIn("13800063003", "creator");
        org.robolectric.android.controller.ActivityController<ActivityLevel> page = launch(ActivityLevel.class, intent(ActivityLevel.class));
        ActivityLevel level = page.get();
        until(() -> texts(level).contains("当前积分值：0"));
        // Each pass taps 去发布, fills the editor and publishes. The second pass also declares the
        // post original, so the plain post earns 1 point and the original one 2, for a total of 3.
        for (int i = 1; i <= 2; i++) {
            level.findViewById(R.id.bt_release_a).performClick();                 // 去发布
            ActivityReleaseXunSi editor = next(level, ActivityReleaseXunSi.class);
            ((EditText) editor.findViewById(R.id.activity_release_xunsi_content)).setText("Post " + i);
            if (i == 2) editor.findViewById(R.id.activity_release_xunsi_sm_ll).performClick();   // 声明原创
            editor.findViewById(R.id.activity_release_xunsi_release).performClick();
            // Wait for the editor to finish, so the next pass starts from the level page again.
            idleUntil(editor::isFinishing);
        }
        // Bring the paused level page back so it reloads. 3 points against a mark of 100 leave 97,
        // hence 还差97积分升级.
        comeBack(page);
        until(() -> texts(level).contains("当前积分值：3"));
        assertTrue(texts(level).stream().anyMatch(t -> t.contains("还差97积分升级")));
        level.findViewById(R.id.tv_level_num).performClick();
        ActivityScoreHistory history = next(level, ActivityScoreHistory.class);
        RecyclerView rv = history.findViewById(R.id.activity_score_history_rv);
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no child rows until it is measured and laid out, so without these
        // two calls texts would miss the history entries.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        List<String> shown = texts(history);
        assertTrue(shown.toString(), shown.containsAll(List.of("3/100", "还差97积分升级", "发布寻思", "+1", "+2", "3")));
        // Fails on any line built from a missing field or from a request the server answered with
        // 参数错误.
        assertFalse(shown.toString(), shown.stream().anyMatch(t -> t.contains("null") || t.contains("参数错误")));
    }

    /** 50 original xunsis, sent as the editor sends them, earn 100 points: 我的 shows V2, 创作者中心 我的V2特权 and 发布学府, which opens the editor. */
    @Test
    public void reachingAMarkRaisesTheLevel() {
        Map<String, Object> login = loggedIn("13800063004", "riser");
        // Each original post is worth 2 points, as the test above shows, so 50 of them give
        // exactly 100, the mark for V2.
        for (int i = 0; i < 50; i++) {
            send("/pushXunSi/pushXunsi", login.get("token"), Map.of("xunsititle", "", "originalStatus", "1",
                    "pushContent", List.of(Map.of("type", "type_text", "text_content", "Post " + i))));
        }
        ActivityHome home = start(ActivityHome.class, intent(ActivityHome.class));
        // Open the 我的 tab of the home screen so its level badge loads.
        home.findViewById(R.id.activity_home_operll_4).performClick();
        View badge = home.findViewById(R.id.activity_wode_level);
        // The badge has no text, so the level is read from the drawable resource its background
        // was created from.
        until(() -> badge.getBackground() != null && shadowOf(badge.getBackground()).getCreatedFromResId() == R.mipmap.v28_10);   // V2
        ActivityLevel level = start(ActivityLevel.class, intent(ActivityLevel.class));
        until(() -> texts(level).contains("我的V2特权"));
        // At V2 the 发布学府 row must be visible, and its button must open the 学府 editor.
        assertTrue(level.findViewById(R.id.rl_release_c).isShown());                 // 发布学府
        level.findViewById(R.id.bt_release_c).performClick();
        next(level, ActivityReleaseXueFu.class);
    }
}
