package com.valbevio.bjss.p10;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.FragmentCreatorTribal;
import com.valbevio.bjss.view.homepage.ActivityHomePage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Part P10: the tribes a user belongs to, on their home page's last tab. */
public class CreatorTribalTest extends PartTest {

    @Test
    public void aUsersHomePageListsTheTribesTheyJoined() {
        Object them = server.register("13677600001", "joiner").get("userId");
        Map<String, Object> t = new HashMap<>();
        t.put("userId", them);
        t.put("groupName", "Kite flyers");
        t = server.put("tribe", t);
        Map<String, Object> join = new HashMap<>();
        join.put("userId", them);
        join.put("targetId", "" + t.get("id"));
        server.put("join", join);
        loggedIn("13677600002", "looker");

        ActivityHomePage page = start(ActivityHomePage.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityHomePage.class).putExtra("userId", "" + them));
        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.activity_home_page_vp)).setCurrentItem(3);
        FragmentCreatorTribal[] tab = new FragmentCreatorTribal[1];
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentCreatorTribal) tab[0] = (FragmentCreatorTribal) f;
        }
        View empty = tab[0].getView().findViewById(R.id.fragment_info_zhanwei_ll);
        settle(() -> empty.getVisibility() == View.VISIBLE);                         // the creative notes, none, came first
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // their refresh ends
        tab[0].getView().findViewById(R.id.ll_book_tribal).performClick();
        RecyclerView grid = tab[0].getView().findViewById(R.id.activity_add_Bl_rv);
        until(page, () -> texts(grid).contains("Kite flyers"));
    }
}
