/*
 * A test that follows one user's footprint from start to finish. An author publishes a xunsi
 * through the publish endpoint. A second user opens its detail screen, comments twice and likes
 * it. The footprint screen, reached through the me tab's side menu, must then list both comments
 * newest first under the post's title, open that post when a comment is tapped, and show the liked
 * post on its likes tab once the server has been asked.
 */
package com.valbevio.bjss.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.wode.ActivityZanCollection;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** My footprint (ActivityZanCollection): my comments (FootprintCommentsFragment) and the posts I liked. */
public class FootprintTest extends MeBase {

    @Test
    public void myCommentsAndLikesAreListed() {
        Map<String, Object> author = server.register("13800000111", "author");
        send("/pushXunSi/pushXunsi", author.get("token"), Map.of("xunsititle", "A thought",       // as the xunsi editor sends it
                "pushContent", List.of(Map.of("type", "type_text", "text_content", "text"))));
        // The last xunsi record is the one just published, so its id names the post.
        Object post = server.records("xunsi").get(server.records("xunsi").size() - 1).get("id");
        loggedIn("13800000112", "walker");
        // A bare activity acts as the launcher; ActivityDetailXunSi.show starts the detail from
        // it, and next picks up that start.
        Activity feed = start(Activity.class, null);
        ActivityDetailXunSi.show(feed, "" + post);
        Activity detail = next(feed, ActivityDetailXunSi.class);
        idleUntil(() -> detail.findViewById(R.id.rl_ice_oper) != null);                   // the detail's page is in
        View bar = detail.findViewById(R.id.rl_ice_oper);
        TextView likes = bar.findViewById(R.id.fragment_xunsi_zan_num);
        // A visible bar with a like count of "0" shows the post's own data has loaded, so comments
        // and the like act on a loaded post.
        idleUntil(() -> bar.getVisibility() == View.VISIBLE && "0".equals(likes.getText().toString()));   // the post's answer is in
        for (String words : new String[]{"nice one", "and another"}) {                     // 说点什么… twice
            detail.findViewById(R.id.rl_discuss).performClick();
            ((EditText) detail.findViewById(R.id.layout_comment_widget_et)).setText(words);
            detail.findViewById(R.id.layout_comment_widget_fabu_rl).performClick();
            // Each round waits until the server holds this comment and the bar is visible, so the
            // second comment is not typed while the first is still pending.
            idleUntil(() -> server.records("comment").toString().contains(words) && bar.getVisibility() == View.VISIBLE);
        }
        detail.findViewById(R.id.fragment_oper_zanll).performClick();
        // A like is stored as a "heat" record; any record at all means the like reached the
        // server.
        idleUntil(() -> !server.records("heat").isEmpty());

        ActivityHome home = openMeTab("walker");
        openSideMenu(home);
        home.findViewById(R.id.fragment_wode_footprint_ll).performClick();
        ActivityZanCollection footprint = opened(home, ActivityZanCollection.class);
        RecyclerView rv = footprint.findViewById(R.id.activity_blacklist_rv);
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // The rows are laid out 2000 tall so both comment rows are bound children that can be read
        // by index.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1000, 2000);
        for (int i = 0; i < 2; i++) {                                                          // the newest first
            assertEquals(i == 0 ? "and another" : "nice one", ((TextView) rv.getChildAt(i).findViewById(R.id.item_msg_list_info)).getText().toString());
            assertEquals("A thought", ((TextView) rv.getChildAt(i).findViewById(R.id.item_msg_list_content)).getText().toString());
        }
        // Child 1 is the older comment, "nice one"; tapping its content must open the post by its
        // id.
        rv.getChildAt(1).findViewById(R.id.item_msg_list_content).performClick();              // opens the post commented on
        assertEquals("" + post, opened(footprint, ActivityDetailXunSi.class).getIntent().getStringExtra("id"));

        // Switches to the likes tab, whose list fills only after the likes-by-page request is
        // made.
        footprint.findViewById(R.id.rl_footprint_zan).performClick();
        RecyclerView liked = footprint.findViewById(R.id.fragment_info_rv);
        idleUntil(() -> server.calls().contains("/myheatAndCollect/getMyHeatDataInfoByPage")
                && liked.getAdapter() != null && liked.getAdapter().getItemCount() == 1);
    }
}
