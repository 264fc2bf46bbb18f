/*
 * Follows one deleted xunsi through the recycle bin. The post is deleted with the request the
 * post's 删除 sends. A non-member's restore attempt then leads to the membership screen, and once
 * the account is VIP the same bin restores the post. The steps share the server records and the
 * one ActivityController, which brings the bin back after the membership screen.
 */
package com.valbevio.bjss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.wode.ActivityMembers;
import com.valbevio.bjss.view.wode.ActivityRecycling;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Me tab: the recycle bin; a member restores a deleted post, others are offered the membership. */
public class RecyclingTest extends AccountBase {

    /**
     * Rows exist only after layout. A height of 4000 pixels leaves room for every row the test
     * reads.
     */
    private static void layOut(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
    }

    @Test
    public void aMemberRestoresADeletedPostOthersAreOfferedTheMembership() {
        Map<String, Object> login = loggedIn("13800067001", "回收者");
        Map<String, Object> post = server.put("xunsi", Map.of("userId", userId(login),
                "title", "被删的寻思", "pushContent", List.of(Map.of("type", "type_text", "text_content", "正文"))));
        send("/pushXunSi/delPicById", login.get("token"), Map.of("picId", "" + post.get("id")));   // as the post's 删除 sends it
        ActivityController<ActivityRecycling> c = launch(ActivityRecycling.class, intent(ActivityRecycling.class));
        ActivityRecycling bin = c.get();
        RecyclerView rv = bin.findViewById(R.id.fragment_tempspace_rv);
        until(() -> rv.getAdapter().getItemCount() == 1);
        layOut(rv);
        assertTrue(texts(rv).toString(), texts(rv).contains("被删的寻思"));

        settle();
        // While the user is not a member, the row's restore control shows the membership offer
        // instead of restoring.
        rv.getChildAt(0).findViewById(R.id.item_tempspace_del_ll).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("开通会员即可还原已删除的东西哦~",
                ((TextView) offer.findViewById(R.id.dialog_install_alert_seeDetail)).getText().toString());
        offer.findViewById(R.id.dialog_install_alert_agree).performClick();
        next(bin, ActivityMembers.class);

        // Make the account VIP on the server while the membership screen is in front.
        server.put("user", Map.of("id", userId(login), "isVip", true));
        // Remember how many requests were made, so the wait below looks only at those sent after
        // the bin comes back.
        int asked = server.calls().size();
        comeBack(c);
        // The VIP status must be read again after returning; a status call made before the
        // membership screen does not count.
        until(() -> server.calls().subList(asked, server.calls().size()).contains("/vip/getLoginUserVipStatus"));
        settle();
        bin.findViewById(R.id.ui_header_titleBar_rightrl).performClick();   // 管理
        // With nothing selected, delete is refused with a toast.
        bin.findViewById(R.id.tv_delete).performClick();
        toast("请选择删除对象");
        layOut(rv);
        // Selecting the single row makes the next delete ask to restore 1 item.
        rv.getChildAt(0).performClick();
        bin.findViewById(R.id.tv_delete).performClick();
        // Wait for a dialog other than the offer, since the offer stays the latest one until a new
        // dialog shows.
        until(() -> ShadowDialog.getLatestDialog() != offer);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("已选中1条内容，是否要还原?",
                ((TextView) confirm.findViewById(R.id.dialog_install_alert_seeDetail)).getText().toString());
        confirm.findViewById(R.id.dialog_install_alert_agree).performClick();
        until(() -> rv.getAdapter().getItemCount() == 0);
        // Restoring removes this user's recycle record and leaves a xunsi with the original title
        // and owner.
        assertTrue(server.records("recycle").stream().noneMatch(x -> ("" + userId(login)).equals("" + x.get("userId"))));
        assertTrue(server.records("xunsi").stream().anyMatch(x -> "被删的寻思".equals(x.get("title"))
                && ("" + userId(login)).equals("" + x.get("userId"))));
    }
}
