/*
 * Tests the Me tab's drafts and reading flags through MeBase. Drafts and flags are seeded straight
 * into server records, and the screens are reached from the home's Me tab: the side menu for
 * drafts, the kinds list for flags. Each change is checked both in the on-screen list and in the
 * server records. row lays out a RecyclerView at a fixed size before reading one of its children,
 * and mine counts one user's records of one kind.
 */
package com.valbevio.bjss.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.wode.ActivityMyFlagList;
import com.valbevio.bjss.view.wode.ActivityTempSpace;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** My drafts (ActivityTempSpace) and my reading flags (ActivityMyFlagList). */
public class DraftFlagTest extends MeBase {

    /**
     * Width is measured exactly at 1000 while the height spec 0 is UNSPECIFIED; laying out at 1000
     * by 4000 attaches the rows so getChildAt can return them, and getChildAt gives null for an
     * index past them.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1000, 4000);
        return rv.getChildAt(i);
    }

    /**
     * userIds are compared as strings, so a numeric id and its text form count alike.
     */
    private static long mine(String kind, Object userId) {
        return server.records(kind).stream().filter(x -> ("" + x.get("userId")).equals("" + userId)).count();
    }

    @Test
    public void deleteADraft() {
        Map<String, Object> me = loggedIn("13800000101", "drafter");
        // drafts as the xunsi and lunti editors save them: the post's fields inside its content DTO
        List<Map<String, String>> text = List.of(Map.of("type", "type_text", "text_content", "the first lines"));
        // The xunsi draft is saved first and the thesis draft second.
        server.put("draft", Map.of("userId", me.get("userId"), "dataType", "xunsi",
                "pushXunsiContentDTO", Map.of("xunsititle", "half done", "pushContent", text)));
        server.put("draft", Map.of("userId", me.get("userId"), "dataType", "thesis", "pushThesisContentDTO", Map.of(
                "thesistitle", "barely begun?", "thesistype", "1", "leftopinion", "yes", "rightopinion", "no", "pushContent", text)));
        ActivityHome home = openMeTab("drafter");
        openSideMenu(home);
        home.findViewById(R.id.ll_myonclick_caogao).performClick();
        ActivityTempSpace drafts = opened(home, ActivityTempSpace.class);
        RecyclerView rv = drafts.findViewById(R.id.fragment_tempspace_rv);
        // Both drafts must load before any row is read.
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        // The first-saved xunsi draft is at row 1, so the list puts the later draft first; its
        // title and first text block fill the row.
        assertEquals("half done", ((TextView) row(rv, 1).findViewById(R.id.item_tempspace_title)).getText().toString());
        assertEquals("the first lines", ((TextView) row(rv, 1).findViewById(R.id.item_tempspace_content)).getText().toString());
        // The time reads 编辑于 followed by a four-digit year.
        assertTrue(((TextView) row(rv, 1).findViewById(R.id.item_tempspace_time)).getText().toString().matches("编辑于\\d{4}-.*"));

        com.valbevio.bjss.refresh.RefreshLoadmoreLayout refresh = drafts.findViewById(R.id.refreshlayout);
        idleUntil(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);   // the load has ended
        drafts.findViewById(R.id.ui_header_titleBar_rightrl).performClick();    // 管理
        // Deleting in manage mode with nothing selected is refused with a toast.
        drafts.findViewById(R.id.tv_delete).performClick();
        toastShown("请选择删除对象");
        // Selecting row 1, the xunsi draft, then deleting asks for confirmation in a dialog.
        row(rv, 1).performClick();
        drafts.findViewById(R.id.tv_delete).performClick();
        clickInLatestDialog(R.id.dialog_install_alert_agree);
        // Only one of this user's drafts is left on the server, and the list drops to one row.
        idleUntil(() -> mine("draft", me.get("userId")) == 1);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);

        openSideMenu(home);
        home.findViewById(R.id.ll_myonclick_caogao).performClick();             // the lunti draft left reopens with its sides
        RecyclerView left = opened(home, ActivityTempSpace.class).findViewById(R.id.fragment_tempspace_rv);
        idleUntil(() -> left.getAdapter().getItemCount() == 1);
        row(left, 0).performClick();
        // The drafts list's context is the reopened drafts screen, from which the lunti editor is
        // started.
        ActivityReleaseLunTi lunti = opened((android.app.Activity) left.getContext(), ActivityReleaseLunTi.class);
        TextView side = lunti.findViewById(R.id.activity_release_lunti_zheng_et);
        // The editor fills its fields after loading, so the wait is on the left side's text; the
        // right side is then checked once.
        idleUntil(() -> "yes".contentEquals(side.getText()));
        assertEquals("no", ((TextView) lunti.findViewById(R.id.activity_release_lunti_fan_et)).getText().toString());
    }

    @Test
    public void finishAReadingFlag() {
        Map<String, Object> me = loggedIn("13800000102", "reader");
        Map<String, Object> book = server.put("bookshadow", Map.of("userId", me.get("userId"), "shadowName", "A Book", "shadowType", "1",
                "shadowDescr", "About a book"));
        Map<String, Object> flag = server.put("flag", Map.of("userId", me.get("userId"), "shadowId", book.get("id"),
                "targetDays", 30, "dateRegion", "12.01-12.31"));
        ActivityHome home = openMeTab("reader");
        RecyclerView kinds = home.findViewById(R.id.fragment_rv_topic);
        idleUntil(() -> kinds.getAdapter().getItemCount() == 2);    // 书影 and flag
        // Row 0 is the fallback; the loop picks whichever kind row reads 1个flag, the rows' order
        // not being fixed here.
        View flagRow = row(kinds, 0);
        for (int i = 0; i < kinds.getChildCount(); i++) {
            if ("1个flag".contentEquals(((TextView) row(kinds, i).findViewById(R.id.item_bubbles_status)).getText())) {
                flagRow = row(kinds, i);
            }
        }
        flagRow.performClick();
        ActivityMyFlagList flags = opened(home, ActivityMyFlagList.class);
        RecyclerView rv = flags.findViewById(R.id.fragment_tempspace_rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        // The flag row shows its book's name and description, looked up through shadowId.
        assertEquals("A Book", ((TextView) row(rv, 0).findViewById(R.id.btv_flag_title)).getText().toString());   // its book's
        assertEquals("About a book", ((TextView) row(rv, 0).findViewById(R.id.item_add_sy_media_des)).getText().toString());
        View finish = row(rv, 0).findViewById(R.id.activity_my_flag);
        // The finish button shows for a flag that is still running.
        assertEquals(View.VISIBLE, finish.getVisibility());

        finish.performClick();
        // Finishing asks for confirmation, and 确定 in that dialog sends it.
        clickInLatestDialog(R.id.dialog_isout_yes);
        // The server record of this flag must end with flagStatus "1".
        idleUntil(() -> "1".equals("" + server.records("flag").stream()
                .filter(f -> f.get("id").equals(flag.get("id"))).findFirst().get().get("flagStatus")));
        // Once finished, the row no longer offers the finish button.
        idleUntil(() -> row(rv, 0).findViewById(R.id.activity_my_flag).getVisibility() == View.GONE);
    }
}
