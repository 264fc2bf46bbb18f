package com.valbevio.bjss.p06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.wode.ActivityLevel;
import com.valbevio.bjss.view.wode.ActivityScoreHistory;
import com.valbevio.bjss.view.wode.ActivityTaskCenter;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Me tab: creator level and points, the invite task centre. */
public class LevelsTest extends P06Test {

    private void invite(Map<String, Object> inviter, String... phones) {
        for (String phone : phones) {
            Map<String, Object> friend = server.register(phone, "friend" + phone.substring(9));
            server.put("user", Map.of("id", userId(friend), "invitedBy", userId(inviter)));
        }
    }

    @Test
    public void aTaskIsLitOnceEnoughFriendsJoined() {
        Map<String, Object> login = loggedIn("13800063001", "tasks");
        invite(login, "13800063011", "13800063012");
        ActivityTaskCenter tasks = start(ActivityTaskCenter.class, intent(ActivityTaskCenter.class));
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

    @Test
    public void theLevelShowsThePointsAndTheirHistory() {
        Map<String, Object> login = loggedIn("13800063003", "creator");
        server.put("user", Map.of("id", userId(login), "level", 2, "targetPoints", 120, "nextMaxPoints", 200,
                "scaleValue", 0.6, "nextLevelMsg", "还差80积分升级"));
        server.put("points", Map.of("userId", userId(login), "remark", "发布寻思", "type", "0", "value", 20,
                "ptime", "2026-12-01", "totalpoints", 120));
        ActivityLevel level = start(ActivityLevel.class, intent(ActivityLevel.class).putExtra("myLevel", 2));
        until(() -> texts(level).contains("当前积分值：120"));
        level.findViewById(R.id.tv_level_num).performClick();
        ActivityScoreHistory history = next(level, ActivityScoreHistory.class);
        RecyclerView rv = history.findViewById(R.id.activity_score_history_rv);
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertTrue(texts(rv).toString(), texts(rv).contains("发布寻思"));
        assertTrue(texts(rv).contains("+20"));
    }
}
