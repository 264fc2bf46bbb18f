/*
 * Exercises voice rooms against the test server. It creates a room directly and from a tribe's
 * page, opens it from the room list and from "my rooms", and enters a paid room. It also covers
 * taking a seat, closing and dismissing a room, and inviting an onlooker. Most tests seed users
 * and rooms with server.put or register, log in as the acting user, and drive the screens through
 * clicks. They then check both what the screen shows and the records the server kept. Two private
 * helpers find views in the current window: the visible view for an id, and the content of the
 * DiyDialog currently showing.
 */
package com.valbevio.bjss.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.wode.ActivityAddRoom;
import com.valbevio.bjss.view.wode.ActivityInvitationRoom;
import com.valbevio.bjss.view.wode.ActivityRoomList;
import com.valbevio.bjss.view.wode.ActivityRoomMy;
import com.valbevio.bjss.voiceroom.ActivityMyRoom;
import com.valbevio.bjss.voiceroom.ActivityRoom;
import com.valbevio.bjss.voiceroom.ActivityRoomManagement;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Voice rooms: create one (also from a tribe's page), find it in "my rooms" (also from the room list), enter it, take a seat. A tall screen leaves the room's
 * message list (the rest of the height under the seats) room to show. */
@Config(qualifiers = "w411dp-h2000dp")
public class RoomTest extends ChatBase {

    @Test
    public void aRoomCreatedNowOpensWithItsNameThemeAndHost() {
        // The extra type "2" opens the editor as the "start now" choice, so the stored room should
        // get roomTimeType "1".
        loggedIn("13800000831", "host831");
        // the "start now" choice of AppUtil.showCreateRoomDialog
        ActivityAddRoom add = start(ActivityAddRoom.class, new Intent().putExtra("type", "2"));
        ((EditText) add.findViewById(R.id.rdt_room_name)).setText("夜读会");
        ((EditText) add.findViewById(R.id.rdt_room_theme_name)).setText("读诗");
        add.findViewById(R.id.tv_save_room).performClick();
        ActivityRoom room = started(add, ActivityRoom.class);
        until(room, () -> shows(room, "夜读会") && shows(room, "1人在线"));
        assertTrue(shows(room, "读诗"));
        assertTrue(shows(room, "host831"));
        List<Map<String, Object>> rooms = server.records("room");
        // Prepending "" turns the stored value into a string, so the check passes whether the
        // server keeps the value as a number or as text.
        assertEquals("1", "" + rooms.get(rooms.size() - 1).get("roomTimeType"));

        ((EditText) room.findViewById(R.id.activity_room_et)).setText("大家好");   // talk in the room
        room.findViewById(R.id.activity_room_send).performClick();
        RecyclerView said = room.findViewById(R.id.activity_room_msg_rv);
        until(room, () -> rowOf(said, R.id.tv_message, "大家好") != null);
        // The second send has nothing typed, since the first send left the box empty. It must be
        // refused with the toast instead of posting an empty message.
        room.findViewById(R.id.activity_room_send).performClick();
        until(room, () -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The visible view of the given id on the screen (a tribe page's tabs each hold one), or null. */
    private static View shown(Activity a, int id) {
        // Several tabs of a tribe page can hold a view with the same id. isShown is true only when
        // the view and all its ancestors are visible, so the hidden copies are dropped. The first
        // visible one is returned, or null when none is on screen.
        List<View> vs = views(a.getWindow().getDecorView(), id);
        return vs.stream().filter(View::isShown).findFirst().orElse(null);
    }

    @Test
    public void aRoomCreatedFromATribePageIsJoinedByAnotherUser() {
        Map<String, Object> chief = loggedIn("13800000840", "chief840");
        // The tribe is made through the API with the chief's token, so the test does not go
        // through the tribe-creation screens. Its id is then read from the last tribe record.
        send("/tribe/createTribe", chief.get("token"), Map.of("userId", "" + chief.get("userId"), "name", "夜读部落", "icon", "",
                "backgroundIcon", "", "remark", "一起读书", "direction", "读书", "prove", "", "joinType", 0, "level", 0, "msgId", ""));
        List<Map<String, Object>> tribes = server.records("tribe");
        Intent tribePage = new Intent().putExtra("id", "" + tribes.get(tribes.size() - 1).get("id"));   // as ActivityBuluoDetail.show sends it
        ActivityBuluoDetail detail = start(ActivityBuluoDetail.class, tribePage);
        until(detail, () -> shown(detail, R.id.btv_create_room) != null);          // its chief may make a room
        shown(detail, R.id.btv_create_room).performClick();                          // 创建声聊: the rules first, then how to start
        // The rules come in a DiyDialog fragment, not a plain Dialog, so diyDialog is used to find
        // its confirm button. The choice of how to start comes next in an ordinary Dialog.
        diyDialog(detail, R.id.dialog_2xieyi_ok).findViewById(R.id.dialog_2xieyi_ok).performClick();
        until(detail, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_set_conventional) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_set_conventional).performClick();
        ActivityAddRoom add = started(detail, ActivityAddRoom.class);
        ((EditText) add.findViewById(R.id.rdt_room_name)).setText("部落夜谈");
        ((EditText) add.findViewById(R.id.rdt_room_theme_name)).setText("读诗");
        add.findViewById(R.id.tv_save_room).performClick();
        ActivityRoom hostRoom = started(add, ActivityRoom.class);
        until(hostRoom, () -> shows(hostRoom, "部落夜谈") && shows(hostRoom, "1人在线"));

        // Logging in as a second user switches the session. The same tribePage intent then opens
        // the page as a non-member.
        loggedIn("13800000841", "guest841");                                         // not a member: sees the room, may not make one
        ActivityBuluoDetail other = start(ActivityBuluoDetail.class, tribePage);
        until(other, () -> shown(other, R.id.rl_room_id) != null);
        // The create button must not be visible to this user, so shown returns null.
        assertEquals(null, shown(other, R.id.btv_create_room));
        shown(other, R.id.rl_room_id).performClick();
        until(other, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_comment_rv) != null);
        RecyclerView rooms = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_comment_rv);
        until(other, () -> rowOf(rooms, R.id.item_create_name, "部落夜谈") != null);
        // The room dialog lists only this tribe's one room, so its first row is that room.
        rooms.getChildAt(0).performClick();
        ActivityRoom room = started(other, ActivityRoom.class);
        // The host is still counted, so the guest's entry brings the online count to two.
        until(room, () -> shows(room, "部落夜谈") && shows(room, "2人在线"));
    }

    @Test
    public void theRoomListsTitleBarOpensMyRooms() {
        Map<String, Object> host = loggedIn("13800000834", "host834");
        server.put("room", Map.of("userId", host.get("userId"), "roomName", "午后茶话", "roomTheme", "闲聊", "roomTimeType", "1"));
        ActivityRoomList list = start(ActivityRoomList.class, new Intent());   // as ActivityRoomList.show sends it
        assertTrue(shows(list, "圆桌"));
        View mineButton = list.findViewById(R.id.ui_header_titleBar_rightrl);
        // A positive height shows the title bar's right-hand area is actually laid out, not just
        // present in the view tree.
        assertTrue(mineButton.getHeight() > 0 && texts(mineButton).contains("我的圆桌"));
        mineButton.performClick();
        ActivityRoomMy mine = next(list, ActivityRoomMy.class);
        until(mine, () -> shows(mine, "午后茶话"));
    }

    @Test
    public void myRoomsListOpensTheRoomAndAListenerTakesASeat() {
        Map<String, Object> host = loggedIn("13800000832", "host832");
        Map<String, Object> made = server.put("room", Map.of("userId", host.get("userId"), "roomName", "清晨电台",
                "roomTheme", "音乐", "roomTimeType", "1"));
        ActivityMyRoom mine = start(ActivityMyRoom.class, new Intent());
        until(mine, () -> shows(mine, "清晨电台"));
        ((RecyclerView) mine.findViewById(R.id.dialog_info_room_rv)).getChildAt(0).performClick();
        ActivityRoom hostRoom = started(mine, ActivityRoom.class);
        until(hostRoom, () -> shows(hostRoom, "清晨电台") && shows(hostRoom, "host832"));
        // The host leaves before the session switches to the guest.
        hostRoom.findViewById(R.id.activity_room_exit).performClick();

        loggedIn("13800000833", "guest833");
        Intent open = new Intent().putExtra("roomId", "" + made.get("id"));   // as ActivityRoom.show sends it
        ActivityRoom room = start(ActivityRoom.class, open);
        until(room, () -> shows(room, "2人在线"));
        RecyclerView seats = room.findViewById(R.id.activity_room_mai_rv);
        // Seat rows are indexed from zero, and the click on row index 3 is expected to store
        // micNumber "3".
        seats.getChildAt(3).performClick();
        until(room, () -> texts(seats).contains("guest833") && !server.records("mic").isEmpty());
        Map<String, Object> mic = server.records("mic").get(0);
        assertEquals("3", "" + mic.get("micNumber"));

        // A fresh ActivityRoom built from the same intent can only show the guest seated if the
        // seat comes back from the server.
        ActivityRoom again = start(ActivityRoom.class, open);   // the seat is served back
        until(again, () -> texts(again.findViewById(R.id.activity_room_mai_rv)).contains("guest833"));
        // Clicking another seat in the first room while already seated must be refused with a
        // toast.
        seats.getChildAt(4).performClick();
        until(room, () -> "您已经在麦上了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The content of the DiyDialog the activity shows now, once it shows the view of the given id. */
    private static android.view.View diyDialog(androidx.fragment.app.FragmentActivity a, int id) {
        // A lambda can only capture effectively final locals, so a one-slot array carries the
        // found view out of the condition.
        android.view.View[] found = new android.view.View[1];
        until(a, () -> {
            // All fragments are scanned on each check without breaking, so if several dialogs
            // match, the last one found wins.
            for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                // isAdded and a non-null contentView skip dialogs that are dismissed or whose
                // content does not exist yet. The id check makes sure the right one of several
                // DiyDialogs is picked.
                if (f instanceof com.valbevio.bjss.dialog.DiyDialog && f.isAdded() && ((com.valbevio.bjss.dialog.DiyDialog) f).contentView != null
                        && ((com.valbevio.bjss.dialog.DiyDialog) f).contentView.findViewById(id) != null) {
                    found[0] = ((com.valbevio.bjss.dialog.DiyDialog) f).contentView;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void enteringAPaidRoomFromTheRoomListChargesItsPrice() {
        // Host and early listener are registered without logging in, so the session stays free for
        // the buyer logged in below.
        Map<String, Object> host = server.register("13800000837", "host837");
        Object early = server.register("13800000838", "early838").get("userId");
        Map<String, Object> later = server.put("room", Map.of("userId", host.get("userId"), "roomName", "预约夜谈",
                "roomTheme", "闲聊", "roomTimeType", "2", "roomStartTime", "2030-01-06 21:00 "));
        // A roomjoin record for the scheduled room is what the list shows as one onlooker.
        server.put("roomjoin", Map.of("userId", early, "targetId", "" + later.get("id")));   // one waits for a room yet to open
        Map<String, Object> made = server.put("room", Map.of("userId", host.get("userId"), "roomName", "付费夜谈",
                "roomTheme", "闲聊", "roomTimeType", "1", "roomPay", "1"));
        // A roomtoken record puts one listener inside the paid room, giving its "1人在线" row.
        server.put("roomtoken", Map.of("userId", early, "roomId", made.get("id")));     // one listener is in already
        Map<String, Object> me = loggedIn("13800000839", "guest839");
        // The buyer starts with 50 and a set pay password. The check below expects 50 − 20 = 30
        // after entry.
        server.put("user", Map.of("id", me.get("userId"), "cyberAmount", 50, "cyberPwd", "123456", "setupCyberPwd", true));
        // as the biyou grid's 热聊 cell opens it (ActivityRoomList.show)
        com.valbevio.bjss.view.wode.ActivityRoomList list = start(com.valbevio.bjss.view.wode.ActivityRoomList.class, new Intent());
        RecyclerView rooms = list.findViewById(R.id.dialog_info_room_rv);
        until(list, () -> rowOf(rooms, R.id.item_num, "1人围观") != null && rowOf(rooms, R.id.item_create_luck, "2030-01-06 21:00") != null
                && rowOf(rooms, R.id.item_num, "1人在线") != null);   // the room yet to open: its start and who waits; then back to the top
        // The test relies on the top row being the paid room once the list has loaded.
        rooms.getChildAt(0).performClick();
        diyDialog(list, R.id.dialog_alert_ok).findViewById(R.id.dialog_alert_ok).performClick();   // 确认进入
        ((EditText) diyDialog(list, R.id.dialog_input_pwd_et).findViewById(R.id.dialog_input_pwd_et)).setText("123456");
        started(list, ActivityRoom.class);
        // Going through Number accepts the balance whether the server stores it as an integer or a
        // floating value.
        assertEquals(30, ((Number) server.user("13800000839").get("cyberAmount")).intValue());   // the room's price, 20
    }

    @Test
    public void theHostClosesTheRoomThenDismissesIt() {
        Map<String, Object> host = loggedIn("13800000834", "host834");
        Map<String, Object> made = server.put("room", Map.of("userId", host.get("userId"), "roomName", "午后茶话",
                "roomTheme", "闲聊", "roomTimeType", "1"));
        ActivityRoom room = start(ActivityRoom.class, new Intent().putExtra("roomId", "" + made.get("id")));
        until(room, () -> shows(room, "午后茶话") && room.findViewById(R.id.activity_room_manage).isShown());
        room.findViewById(R.id.activity_room_manage).performClick();
        ActivityRoomManagement manage = next(room, ActivityRoomManagement.class);
        SwitchCompat status = manage.findViewById(R.id.activity_room_status);
        // The switch being checked stands for the room being open, and clicking it must close it.
        until(manage, status::isChecked);                        // the served room is open
        status.performClick();                                   // close it
        until(room, () -> shows(room, "圆桌已关闭，所有人不可以再聊天"));
        // After closing, the stored room's flag must read "2", compared as text.
        assertEquals("2", "" + server.records("room").stream().filter(r -> r.get("id").equals(made.get("id")))
                .findFirst().get().get("flag"));
        ((EditText) room.findViewById(R.id.activity_room_et)).setText("还有人吗");
        room.findViewById(R.id.activity_room_send).performClick();
        // Sending into a closed room must be refused by a toast rather than posted.
        until(room, () -> "圆桌已关闭".equals(ShadowToast.getTextOfLatestToast()));

        manage.findViewById(R.id.btv_del_room).performClick();
        until(manage, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_ok).performClick();
        // Deleting from the management screen must also end the room page behind it, not only the
        // management screen.
        until(room, room::isFinishing);                          // dismissed: the room page leaves
        assertTrue(server.records("room").stream().noneMatch(r -> r.get("id").equals(made.get("id"))));
    }

    @Test
    public void theHostInvitesAnOnlookerFromTheRoom() {
        Map<String, Object> guest = server.register("13800000835", "guest835");
        Map<String, Object> host = loggedIn("13800000836", "host836");
        Map<String, Object> made = server.put("room", Map.of("userId", host.get("userId"), "roomName", "周末读书",
                "roomTheme", "小说", "roomTimeType", "2", "roomStartTime", "2030-01-05 20:00 "));
        // A roomjoin record on a room yet to open makes the guest an onlooker, which is who the
        // invite list offers.
        server.put("roomjoin", Map.of("userId", guest.get("userId"), "targetId", "" + made.get("id")));  // watching it
        ActivityRoom room = start(ActivityRoom.class, new Intent().putExtra("roomId", "" + made.get("id")));
        until(room, () -> room.findViewById(R.id.activity_room_invite).isShown());
        room.findViewById(R.id.activity_room_invite).performClick();
        ActivityInvitationRoom invite = next(room, ActivityInvitationRoom.class);
        RecyclerView users = invite.findViewById(R.id.activity_blacklist_rv);
        until(invite, () -> rowOf(users, R.id.btv_item_status, "guest835") != null);
        assertTrue(shows(invite, "邀请必友"));
        // The row found for the guest's name is clicked to send the invitation.
        rowOf(users, R.id.btv_item_status, "guest835").performClick();
        until(invite, () -> !server.records("roomapply").isEmpty());
        Map<String, Object> apply = server.records("roomapply").get(0);
        assertEquals("" + made.get("id"), "" + apply.get("roomId"));
        // The apply record must name exactly this one guest, with the id stored as text in a list.
        assertEquals(List.of("" + guest.get("userId")), apply.get("applyUserIdList"));
    }
}
