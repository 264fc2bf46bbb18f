/*
 * Robolectric tests drive the home screen's "me" tab and the profile editor it opens, against the
 * in-process `server` that the tests seed and then query. Each test logs in under its own phone
 * number. It writes or reads records through `server.put`, `register` and `user`, and reads the
 * request paths the app sent through `server.calls()`. Screen loads finish asynchronously, so the
 * tests wait on visible state with `idleUntil` rather than asserting at once. Lists are measured
 * and laid out by hand before their first row is read.
 */
package com.valbevio.bjss.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.valbevio.bjss.AppTest;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.login.ActivityLoginType;
import com.valbevio.bjss.view.login.ActivityLogo;
import com.valbevio.bjss.view.wode.ActivityEditInfo;
import com.valbevio.bjss.voiceroom.ActivityMyRoom;
import com.valbevio.bjss.view.wode.ActivityMyInfoDetail;
import com.valbevio.bjss.view.homepage.ActivitySelfDes;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

/** The "me" tab (FragmentWode, ActivityHome tab index 3) and the profile editor it opens. */
public class WodeTest extends MeBase {

    @Test
    public void meTabShowsTheLoggedInUsersData() {
        // `loggedIn` hands back the user's record, and its `userId` keys the profile row written
        // next.
        Map<String, Object> me = loggedIn("13800000051", "wode");
        server.put("user", Map.of("id", me.get("userId"), "personProfile", "hello profile"));
        // The map that `put` returns carries the generated impression id, which links the log
        // entry below to the label 靠谱.
        Map<String, Object> kind = server.put("impression", Map.of("impressionName", "靠谱"));
        Map<String, Object> giver = server.register("13800000055", "friend");
        // The target and impression ids are sent as strings. `addImpressCount` 2 becomes the
        // number in parentheses on the list item.
        server.put("impresslog", Map.of("userId", giver.get("userId"), "targetUserId", "" + me.get("userId"), "impressId", "" + kind.get("id"), "addImpressCount", 2));
        ActivityHome home = openMeTab("wode");
        assertEquals("hello profile", ((TextView) home.findViewById(R.id.fragment_wode_qm)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.fragment_wode_join_tv)).getText().toString());   // days here, today the first
        androidx.recyclerview.widget.RecyclerView impressions = home.findViewById(R.id.fragment_rv_imp);   // the impressions given to me
        assertEquals(android.view.View.VISIBLE, impressions.getVisibility());
        // Measuring and laying out the list makes the adapter bind rows, so `getChildAt(0)`
        // returns a bound item instead of null.
        impressions.measure(0, 0);
        impressions.layout(0, 0, 1000, 400);
        // The item text is the impression name followed by its count: name 靠谱 with count 2 gives
        // "靠谱(2)".
        assertEquals("靠谱(2)", ((TextView) impressions.getChildAt(0).findViewById(R.id.item_shanchang_tv)).getText().toString());
    }

    @Test
    public void logoutFromTheSideMenuEndsTheSessionAtTheLoginChoice() {
        loggedIn("13800000056", "leaving");
        ActivityHome home = openMeTab("leaving");
        // The exit entry sits in the side menu, so the menu is opened before the click.
        openSideMenu(home);
        home.findViewById(R.id.fragment_wode_exit).performClick();   // 退出登录
        framesUntil(home, home::isFinishing);                           // the drawer closes, the alias is dropped
        // `server.calls()` logs request paths, so this proves the logout reached the server and
        // was not only cleared locally.
        assertTrue(server.calls().contains("/userlogin/loginOut"));
        SPUtil sp = new SPUtil(home);
        // The stored token is reset to the empty string, and the "logined" flag reads false. The
        // default passed is false, so a removed key also passes.
        assertEquals("", sp.getToken());
        assertFalse(sp.getValue("logined", false));
        ActivityLogo logo = opened(home, ActivityLogo.class);
        // `peek` waits without consuming the started intent, and the `get` that follows consumes
        // it.
        idleUntil(() -> shadowOf(logo).peekNextStartedActivity() != null);
        assertEquals(ActivityLoginType.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editNicknameBirthdayAndRegionFromThePickersIsStored() throws Exception {
        Map<String, Object> me = loggedIn("13800000052", "before");
        ActivityHome home = openMeTab("before");
        home.findViewById(R.id.fragment_wode_info_edit).performClick();
        ActivityEditInfo edit = opened(home, ActivityEditInfo.class);
        EditText nick = edit.findViewById(R.id.activity_edit_info_nickName);
        // The nickname is filled from the server after the editor opens, so the test waits for it
        // before typing over it.
        idleUntil(() -> "before".contentEquals(nick.getText()));
        assertEquals("申请认证", ((TextView) edit.findViewById(R.id.activity_edit_info_renzheng_tv)).getText().toString());   // not verified yet

        nick.setText("after");
        edit.findViewById(R.id.activity_edit_info_des_ll).performClick();   // 个人简介 opens its editor
        // `getNextStartedActivity` consumes this intent, so it no longer counts as a started
        // activity afterwards.
        assertEquals(ActivitySelfDes.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        edit.findViewById(R.id.activity_edit_info_birthday_ll).performClick();
        // `turn` takes a wheel and an item index, and the indexes are zero-based, as the notes
        // beside them show.
        turn(edit.findViewById(R.id.year), 90);   // 1900 + 90
        turn(edit.findViewById(R.id.month), 4);   // May
        turn(edit.findViewById(R.id.day), 19);    // 20th
        edit.findViewById(R.id.btnSubmit).performClick();
        // The field shows dashes and a trailing space, while the server stores the same date with
        // dots, as checked further down.
        assertEquals("1990-05-20 ",
                ((TextView) edit.findViewById(R.id.activity_edit_info_birthday_tv)).getText().toString());

        // the region picker reads its provinces, cities and districts from the app's asset
        edit.findViewById(R.id.activity_edit_info_area_ll).performClick();
        turn(edit.findViewById(R.id.options1), 18);  // 广东省
        turn(edit.findViewById(R.id.options2), 2);   // 深圳市
        ((WheelView) edit.findViewById(R.id.options3)).setCurrentItem(2);   // 南山区
        // Confirming the region joins province, city and district with single spaces.
        edit.findViewById(R.id.btnSubmit).performClick();
        assertEquals("广东省 深圳市 南山区",
                ((TextView) edit.findViewById(R.id.activity_edit_info_area_tv)).getText().toString());

        // The header's right button is the save.
        edit.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        // The editor finishes once the save succeeds, so `isFinishing` marks that the request has
        // completed.
        idleUntil(edit::isFinishing);
        Map<String, Object> stored = server.user("13800000052");
        assertEquals("after", stored.get("nickName"));
        assertEquals("1990.05.20", stored.get("birthday"));
        // The region is stored under the key "rigion", as the same space-joined text the editor
        // showed.
        assertEquals("广东省 深圳市 南山区", stored.get("rigion"));
        toastShown("保存成功");

        // back on the me tab the header shows the new name, and the details screen the stored birthday
        backToHome();
        TextView shownNick = home.findViewById(R.id.fragment_wode_info_nickName);
        // The tab fills the nickname again after returning from the editor, so the test waits for
        // the new value to appear.
        idleUntil(() -> "after".contentEquals(shownNick.getText()));
        home.findViewById(R.id.pop_userinfo_me_more).performClick();
        ActivityMyInfoDetail details = opened(home, ActivityMyInfoDetail.class);
        TextView birthday = details.findViewById(R.id.activity_more_info_birthday);
        // The details screen shows the stored, dotted birthday rather than the dashed text from
        // the picker.
        idleUntil(() -> "1990.05.20".contentEquals(birthday.getText()));
    }

    @Test
    public void anEmptyNicknameIsNotSaved() {
        loggedIn("13800000053", "keep");
        // The editor is started directly with an empty intent, so no me tab is involved.
        ActivityEditInfo edit = start(ActivityEditInfo.class, new Intent());
        EditText nick = edit.findViewById(R.id.activity_edit_info_nickName);
        idleUntil(() -> "keep".contentEquals(nick.getText()));
        // The count of earlier `editUserInfo` calls is taken first, so the equality check below
        // proves that no new save was sent.
        long saves = server.calls().stream().filter("/myaceauth/editUserInfo"::equals).count();
        // A nickname of only spaces is refused just as an empty one is, with the toast 请输入昵称.
        nick.setText("  ");
        edit.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        toastShown("请输入昵称");
        assertEquals(saves, server.calls().stream().filter("/myaceauth/editUserInfo"::equals).count());
        // The server record keeps the name it had at login.
        assertEquals("keep", server.user("13800000053").get("nickName"));
    }

    @Test
    public void theStoredSignatureShowsAndATypedOneIsSaved() {
        Map<String, Object> me = loggedIn("13800000058", "signer");
        server.put("user", Map.of("id", me.get("userId"), "signature", "旧签名"));
        ActivityEditInfo edit = start(ActivityEditInfo.class, new Intent());
        EditText sign = edit.findViewById(R.id.activity_edit_info_sign);
        // This confirms the stored signature was loaded into the field before it is replaced.
        idleUntil(() -> "旧签名".contentEquals(sign.getText()));
        sign.setText("新签名");
        edit.findViewById(R.id.ui_header_titleBar_rightrl).performClick();   // 保存
        idleUntil(edit::isFinishing);
        assertEquals("新签名", server.user("13800000058").get("signature"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // pictures with their pixels
    public void newPhotoIsCroppedUploadedAndDrawnOnMe() throws Exception {
        loggedIn("13800000054", "photo");
        ActivityHome home = openMeTab("photo");
        home.findViewById(R.id.fragment_wode_info_edit).performClick();
        ActivityEditInfo edit = opened(home, ActivityEditInfo.class);
        // The test waits for the editor's own profile fetch before touching the avatar.
        idleUntil(() -> server.calls().contains("/myaceauth/getMyDataInfoById"));
        edit.findViewById(R.id.activity_edit_info_icon).performClick();
        clickInLatestDialog(R.id.dialog_wode_icon_change);
        // This consumes the picker launch and checks that it is the Matisse picker.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());

        File picked = new File(edit.getCacheDir(), "picked.jpg");
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFFC81E3C);
        int[] right = new int[20 * 40];
        java.util.Arrays.fill(right, 0xFF1E64C8);
        // The fill paints all 40×40 pixels red, then writes a 20-wide blue block at x = 20..39
        // over all 40 rows, using offset 0 and stride 20.
        bmp.setPixels(right, 0, 20, 20, 0, 20, 40);                          // red left half, blue right half
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // JPEG at quality 90 loses some detail, which is why the color checks below allow a
            // tolerance.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        // This is the result the picker would return: a list of paths under Matisse's
        // selection-path extra.
        Intent data = new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, data);
        // After the pick, the editor starts the crop screen for a result, and the test waits until
        // that launch is queued.
        idleUntil(() -> String.valueOf(shadowOf(edit).peekNextStartedActivityForResult().intent.getComponent()).contains("UCropActivity"));
        Intent cropIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        UCropActivity crop = start(UCropActivity.class, cropIntent);
        crop.cropAndSaveImage();
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The record's `headphoto` turns non-empty only after the cropped file has been uploaded
        // and recorded.
        idleUntil(() -> !"".equals(server.user("13800000054").get("headphoto")));
        String head = "" + server.user("13800000054").get("headphoto");
        edit.findViewById(R.id.ui_header_titleBar_rightrl).performClick();   // 保存
        idleUntil(edit::isFinishing);

        // 我的 draws the uploaded picture (the file stored under the key its address ends in) in its avatar
        backToHome();
        ImageView icon = home.findViewById(R.id.fragment_wode_info_icon);
        idleUntil(() -> icon.getDrawable() instanceof BitmapDrawable);
        Bitmap drawn = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The server keeps files under the last path segment of the address; for ".../file/a.jpg"
        // the key is "a.jpg".
        byte[] file = server.file(head.substring(head.lastIndexOf('/') + 1));
        Bitmap uploaded = BitmapFactory.decodeByteArray(file, 0, file.length);
        // Both images are sampled at mid-height at 25% and 75% of their own width. For a
        // 40-pixel-wide image that gives columns 10 (red) and 30 (blue).
        for (float x : new float[]{0.25f, 0.75f}) {                            // its red half and its blue half, scaled to the avatar
            int was = uploaded.getPixel((int) (x * uploaded.getWidth()), uploaded.getHeight() / 2);
            int shown = drawn.getPixel((int) (x * drawn.getWidth()), drawn.getHeight() / 2);
            // Shifts of 0, 8, 16 and 24 pick each 8-bit channel of the ARGB int. Each channel may
            // differ by at most 8, which allows for JPEG loss and scaling.
            for (int channel = 0; channel < 32; channel += 8) {
                assertTrue(Integer.toHexString(was) + " drawn " + Integer.toHexString(shown), Math.abs((was >> channel & 255) - (shown >> channel & 255)) <= 8);
            }
        }
    }

    @Test
    public void aHostFindsTheRoomUnderMyRoundTables() {
        Map<String, Object> me = loggedIn("13800000057", "host57");
        ActivityHome before = openMeTab("host57");
        openSideMenu(before);
        // With no room yet, the 我的圆桌 entry stays hidden.
        assertEquals(View.GONE, before.findViewById(R.id.ll_myonclick_room).getVisibility());   // no room of mine yet
        // The room is created by posting straight to the server with the user's token, so the room
        // UI is not used.
        send("/agoraRadio/createAudioRoom", me.get("token"), Map.of("userId", "" + me.get("userId"), "roomTimeType", "1", "roomStartTime", "",
                "roomGroupType", "1", "roomName", "晚风电台", "roomPay", "0", "roomApply", "0", "roomTheme", "音乐"));   // as ActivityAddRoom sends it
        // A freshly opened home reloads the side menu, which now shows the entry.
        ActivityHome home = openMeTab("host57");
        openSideMenu(home);
        View mine = home.findViewById(R.id.ll_myonclick_room);                                      // 我的圆桌
        idleUntil(() -> mine.getVisibility() == View.VISIBLE);
        mine.performClick();
        ActivityMyRoom rooms = opened(home, ActivityMyRoom.class);
        androidx.recyclerview.widget.RecyclerView rv = rooms.findViewById(R.id.dialog_info_room_rv);
        // Exactly one room is expected, the one created above.
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        // Layout binds the first row so its name can be read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        assertEquals("晚风电台", ((TextView) rv.getChildAt(0).findViewById(R.id.item_create_name)).getText().toString());
    }
}
