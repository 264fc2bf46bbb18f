/*
 * Checks that the last tab of another user's home page lists the tribes that user joined. It seeds
 * a tribe and a join record for that user, opens their home page as a second signed-in user and
 * switches the pager to index 3. It then waits until that tab's fragment exists and its first load
 * has settled before opening the tribes section. Because the pager creates the fragment
 * asynchronously, the fragment is found through the fragment manager rather than held directly.
 */
package com.valbevio.bjss.tribes;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valbevio.bjss.R;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.FragmentCreatorTribal;
import com.valbevio.bjss.view.homepage.ActivityHomePage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The tribes a user belongs to, on their home page's last tab. */
public class CreatorTribalTest extends TribesBase {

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
        // The join record's targetId is the tribe's id as a string, tying the user to the tribe.
        server.put("join", join);
        loggedIn("13677600002", "looker");

        ActivityHomePage page = start(ActivityHomePage.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityHomePage.class).putExtra("userId", "" + them));
        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.activity_home_page_vp)).setCurrentItem(3);
        // A one-element array lets the lambda below hand the found fragment back out.
        FragmentCreatorTribal[] tab = new FragmentCreatorTribal[1];
        // The pager creates its fragments lazily, so this waits for both the fragment and its
        // view.
        settle(() -> {                                                              // the pager has made the tab
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentCreatorTribal) tab[0] = (FragmentCreatorTribal) f;
            }
            return tab[0] != null && tab[0].getView() != null;
        });
        RefreshLoadmoreLayout refresh = tab[0].getView().findViewById(R.id.refreshlayout);
        settle(() -> server.calls().contains("/creative/getMyCreateiveListByPageV21"));   // the creative notes came first
        long asked = System.currentTimeMillis();                                    // their answer's finishRefresh would
        settle(() -> System.currentTimeMillis() - asked > 1000 && refresh.getState() == RefreshState.None); // cancel a refresh
        // Opens the tribes section only after the refresh has settled, so the list this tap loads
        // is not replaced.
        tab[0].getView().findViewById(R.id.ll_book_tribal).performClick();
        RecyclerView grid = tab[0].getView().findViewById(R.id.activity_add_Bl_rv);
        until(page, () -> texts(grid).contains("Kite flyers"));
    }
}
