/*
 * Seeds one open tribe owned by another user and logs in a second user. It then opens the home
 * screen's tribes tab on its recommended page and joins the tribe from its row. Finally it checks
 * that the server recorded a join linking that user to that tribe.
 */
package com.valbevio.bjss.tribes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The tribes tab's second page, the recommended tribes. */
public class RecommendedTribesTest extends TribesBase {

    @Test
    public void joinARecommendedTribe() {
        Object owner = server.register("13677700001", "elder").get("userId");
        Map<String, Object> t = new HashMap<>();
        t.put("userId", owner);
        t.put("groupName", "Bird watchers");
        t.put("remark", "We watch birds");
        t.put("joinType", 0);
        t.put("level", 0);
        // The map server.put returns replaces the local one, because only the returned map carries
        // the id that the join record is matched against below.
        t = server.put("tribe", t);
        Map<String, Object> me = loggedIn("13677700002", "newbie");
        ActivityHome home = start(ActivityHome.class, new Intent());
        home.findViewById(R.id.activity_home_operll_3).performClick();
        // Running the queued main-looper tasks lets the tab switch finish, so the recommended
        // page's view exists before it is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.fragment_buluo_tuijian_rl).performClick();       // the tribes tab opens on its second page
        // Waits until the list shows both the seeded tribe's name and the V0加入 button, so the text
        // lookup below finds a view to click.
        until(home, () -> texts(home).contains("Bird watchers") && texts(home).contains("V0加入"));

        HomePageSearchShareTest.withText(home.getWindow().getDecorView(), "V0加入").performClick();
        awaitToast("加入成功");
        Object id = t.get("id");
        // Both ids are compared as strings, so a record holding a number still matches an id held
        // as text; the tribe and the logged-in user must match in the same record.
        assertTrue(server.records("join").stream().anyMatch(j -> ("" + id).equals("" + j.get("targetId"))
                && ("" + me.get("userId")).equals("" + j.get("userId"))));
    }
}
