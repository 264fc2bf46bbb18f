/*
 * Drives the app's entry screens and message centre under Robolectric against the test server's
 * seeded records, then checks which screen opens next, what it shows, and what stored preferences
 * or server records changed. Each test first seeds authors, posts, messages or tribes with
 * server.put or server.register, then signs a user in with loggedIn. It then starts one entry
 * activity, such as the splash, JumpActivity, home or the old launcher, and follows the chain of
 * started activities with next and started. idleUntil polls until content loaded over the network
 * appears, because the screens fill themselves asynchronously.
 */
package com.valbevio.bjss.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.valbevio.bjss.MainActivity;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.jpush.JumpActivity;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.FragmentHome;
import com.valbevio.bjss.view.home.HomeMessageActivity;
import com.valbevio.bjss.view.home.InterestingFriendsActivity;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.login.ActivityChooseFriends;
import com.valbevio.bjss.view.login.ActivityLoginType;
import com.valbevio.bjss.view.login.ActivityLogo;
import com.valbevio.bjss.view.msg.ActivityMsgList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The ways into the app besides the launcher (a shared link, a push), the message centre, and a lost session. */
public class StartLinkTest extends StartBase {

    @Test
    public void aSharedLinkOpensItsPostOnceHomeIsUp() {
        // The post belongs to a second user, so the detail screen can only show "作者乙" once it has
        // loaded the post's author from the server.
        Map<String, Object> author = server.register("13900000019", "作者乙");
        Map<String, Object> post = server.put("xunsi", Map.of("userId", author.get("userId"), "xunsiTitle", "分享的寻思"));
        loggedIn("13900000006", "小刚");
        // Opening the splash with an ACTION_VIEW intent mirrors tapping a shared link; the post's
        // id is the last path segment of the URL.
        ActivityLogo logo = start(ActivityLogo.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://example.com/share_web/content/xunsi/" + post.get("id"))));
        waitForStart(logo);
        ActivityHome home = next(logo, ActivityHome.class);
        // The detail is started by home and not by the splash, and started() drops any permission
        // screens home opened first.
        ActivityDetailXunSi detail = started(home, ActivityDetailXunSi.class);
        assertEquals("" + post.get("id"), detail.getIntent().getStringExtra("id"));
        idleUntil(() -> texts(detail.getWindow().getDecorView()).contains("作者乙"));
        // The default "x" is returned only when the key is absent, so this passes only if the
        // link's id was stored and then cleared to an empty string after use.
        assertEquals("", new SPUtil(RuntimeEnvironment.getApplication()).getValue("url_id", "x"));
    }

    @Test
    public void aPushOpensThePostItNames() {
        Map<String, Object> author = server.register("13900000029", "作者丙");
        Map<String, Object> post = server.put("xunsi", Map.of("userId", author.get("userId"), "xunsiTitle", "推送的寻思"));
        loggedIn("13900000008", "小周");
        // The push payload is a JSON string in the "data" extra; pushType "5" with picId set to
        // the post's id should lead to that post's detail.
        JumpActivity jump = start(JumpActivity.class, new Intent()
                .putExtra("data", "{\"pushType\":\"5\",\"picId\":\"" + post.get("id") + "\"}"));
        ActivityDetailXunSi detail = next(jump, ActivityDetailXunSi.class);
        // JumpActivity only forwards to the detail, so it must already be finishing once the
        // detail has started.
        assertTrue(jump.isFinishing());
        idleUntil(() -> texts(detail.getWindow().getDecorView()).contains("作者丙"));
    }

    @Test
    public void aPushWithoutDataLeavesNoBlankPage() {
        loggedIn("13900000041", "小郑");
        JumpActivity jump = start(JumpActivity.class, new Intent());           // a push with no extras
        assertTrue(jump.isFinishing());
    }

    @Test
    public void theMessageCentreCountsAndListsNewFollowers() {
        Map<String, Object> author = server.register("13900000039", "关注者丁");
        Map<String, Object> me = loggedIn("13900000010", "小吴");
        // Two unread messages of different types are seeded, so the test can check that reading
        // one category leaves the other untouched.
        Map<String, Object> followed = server.put("message", Map.of("userId", me.get("userId"), "msgType", "followMe",
                "fromUserId", author.get("userId"), "isread", "0", "messageTitle", "关注了你"));
        Map<String, Object> liked = server.put("message", Map.of("userId", me.get("userId"), "msgType", "heat", "isread", "0"));
        server.put("tribe", Map.of("userId", me.get("userId"), "groupName", "小吴的部落"));   // a tribe's owner gets its join requests
        ActivityHome home = start(ActivityHome.class, new Intent());
        click(HomeTest.tab(home, FragmentHome.class), R.id.fragment_xuefu_msg_rl);
        HomeMessageActivity centre = next(home, HomeMessageActivity.class);
        // Only the followMe message counts toward the followers number, so the expected count is
        // "1" and not 2.
        idleUntil(() -> "1".equals(((TextView) centre.findViewById(R.id.activity_msg_guanzhuwoNum)).getText().toString()));
        // The placeholder view is hidden once the message counts have loaded.
        idleUntil(() -> centre.findViewById(R.id.activity_msg_zhanwei).getVisibility() == android.view.View.GONE);
        assertTrue(centre.findViewById(R.id.activity_msg_buluoshenqingrl).isShown());
        click(centre, R.id.activity_msg_guanzhuworl);
        ActivityMsgList list = next(centre, ActivityMsgList.class);
        idleUntil(() -> texts(list.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("关注了你")));
        click(list, R.id.ui_header_titleBar_leftrl);                            // leaving the list reads its category
        // Reading the followers list marks only the followMe message as read; the heat message
        // must still be "0".
        idleUntil(() -> "1".equals(isread(followed)));
        assertEquals("0", isread(liked));
    }

    private static String isread(Map<String, Object> message) {
        // Finds the server's current copy of the message by id. The "" + turns the stored value
        // into a string whatever its type, and get() throws if no record has that id.
        return "" + server.records("message").stream().filter(m -> m.get("id").equals(message.get("id"))).findFirst().get().get("isread");
    }

    @Test
    public void aSessionTheServerNoLongerKnowsGoesBackThroughTheSplashToLogin() {
        loggedIn("13900000007", "小李");
        SPUtil sp = new SPUtil(RuntimeEnvironment.getApplication());
        // A token the server does not recognise makes home's first request fail as a lost session.
        sp.setToken("a-token-the-server-dropped");
        ActivityHome home = start(ActivityHome.class, new Intent());
        waitForStart(home);
        ActivityLogo logo = next(home, ActivityLogo.class);
        assertTrue(home.isFinishing());
        // "" + null would give "null", so this requires the stored token to be an empty string,
        // not just missing.
        assertEquals("", "" + sp.getToken());
        assertFalse(sp.getValue("logined", false));
        // The use-rules agreement survives the sign-out, while the logined flag is reset.
        assertTrue(sp.getValue("agreeUseRule", false));
        waitForStart(logo);
        // After a lost session the splash routes to the login choice, not back to home.
        started(logo, ActivityLoginType.class);
    }

    @Test
    public void theOldLauncherActivityForwardsToHome() {
        loggedIn("13900000014", "小钱");
        MainActivity main = start(MainActivity.class, new Intent());
        // The old launcher only forwards, so it finishes as soon as home has started.
        next(main, ActivityHome.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theInterestingPeopleScreenListsOtherUsers() {
        server.register("13900000059", "有趣的人");
        loggedIn("13900000015", "小孙");
        InterestingFriendsActivity people = start(InterestingFriendsActivity.class, new Intent());
        idleUntil(() -> texts(people.getWindow().getDecorView()).contains("有趣的人"));
    }

    @Test
    public void anInterestingPersonsNicknameShowsInTheRowsNameLine() {
        server.register("13900000089", "名字行的人");
        loggedIn("13900000017", "小冯");
        InterestingFriendsActivity people = start(InterestingFriendsActivity.class, new Intent());
        android.view.ViewGroup rows = people.findViewById(R.id.rv_fridens);
        // Only the rows the RecyclerView has laid out are children, so the loop is polled until
        // the row bound to the registered user's nickname exists.
        idleUntil(() -> java.util.stream.IntStream.range(0, rows.getChildCount()).anyMatch(i -> "名字行的人".equals(
                ((TextView) rows.getChildAt(i).findViewById(R.id.fragment_wode_info_nickName)).getText().toString())));
    }

    @Test
    public void aStoredLoginThatPickedNoTopicsYetResumesAtTheTopicPicker() {
        loggedIn("13900000020", "小卫");
        // A stored "0" marks a login whose topics were never chosen, so the splash resumes at the
        // topic picker instead of home.
        new SPUtil(RuntimeEnvironment.getApplication()).setValue("regFollowTopicStatus", "0");
        ActivityLogo logo = start(ActivityLogo.class, new Intent(Intent.ACTION_MAIN));
        waitForStart(logo);
        next(logo, ActivityChooseFriends.class);
    }
}
