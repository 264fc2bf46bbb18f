package com.valbevio.bjss.p05;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.wode.ActivityZanCollection;

import org.junit.Test;

import java.util.Map;

/** My footprint (ActivityZanCollection): my comments (FootprintCommentsFragment) and the posts I liked. */
public class FootprintTest extends P05Base {

    @Test
    public void myCommentsAndLikesAreListed() {
        Map<String, Object> author = server.register("13800000111", "author");
        Map<String, Object> me = loggedIn("13800000112", "walker");
        Map<String, Object> post = server.put("xunsi", Map.of("userId", author.get("userId"), "picTitle", "A thought", "picContent", "text"));
        server.put("comment", Map.of("userId", me.get("userId"), "picId", post.get("id"), "commentContent", "nice one"));
        server.put("heat", Map.of("userId", me.get("userId"), "targetId", post.get("id")));
        ActivityHome home = openMeTab("walker");
        openSideMenu(home);
        home.findViewById(R.id.fragment_wode_footprint_ll).performClick();
        ActivityZanCollection footprint = opened(home, ActivityZanCollection.class);
        RecyclerView rv = footprint.findViewById(R.id.activity_blacklist_rv);
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals("nice one", ((TextView) rv.getChildAt(0).findViewById(R.id.item_msg_list_info)).getText().toString());
        assertEquals("A thought", ((TextView) rv.getChildAt(0).findViewById(R.id.item_msg_list_content)).getText().toString());

        footprint.findViewById(R.id.rl_footprint_zan).performClick();
        RecyclerView liked = footprint.findViewById(R.id.fragment_info_rv);
        idleUntil(() -> server.calls().contains("/myheatAndCollect/getMyHeatDataInfoByPage")
                && liked.getAdapter() != null && liked.getAdapter().getItemCount() == 1);
    }
}
