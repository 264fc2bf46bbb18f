package com.valbevio.bjss.p05;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valbevio.bjss.AppTest;
import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;

import org.junit.Test;

import java.util.Map;

public class WodeTest extends AppTest {

    @Test
    public void meTabShowsTheLoggedInUsersData() {
        Map<String, Object> me = loggedIn("13800000051", "wode");
        server.put("user", Map.of("id", me.get("userId"), "personProfile", "hello profile"));
        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_4).performClick();
        TextView nick = home.findViewById(R.id.fragment_wode_info_nickName);
        idleUntil(() -> server.calls().contains("/mycenter/getMyCenterInfo") && "wode".contentEquals(nick.getText()));
        assertEquals("hello profile", ((TextView) home.findViewById(R.id.fragment_wode_qm)).getText().toString());
    }
}
