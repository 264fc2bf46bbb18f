/*
 * Drives the album screens end to end under Robolectric against the fake backend in server. Each
 * test logs a user in, then seeds albums and photos or creates them through the screens, clicks
 * real views, and checks both what the screens show and which records the server kept. A
 * RecyclerView is given an explicit measure and layout before its children are read, because a
 * list has no child views until it is laid out. Waits use idleUntil conditions on server records,
 * server calls or view text, so each assertion runs after the asynchronous work it depends on.
 */
package com.valbevio.bjss.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.wode.ActivityAddIntroduce;
import com.valbevio.bjss.view.wode.ActivityAddPhoto;
import com.valbevio.bjss.view.wode.ActivityAlbumDetails;
import com.valbevio.bjss.view.wode.ActivityMyPhoto;
import com.valbevio.bjss.view.wode.ActivityPreviewPhotos;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** My photos: albums (ActivityMyPhoto), creating one (ActivityAddPhoto), adding photos to it (ActivityAlbumDetails). */
public class PhotoTest extends MeBase {

    /**
     * One run covers the owner's whole path: create an album, reopen the list, add two photos,
     * like one, describe it, and answer a comment. Later steps reuse albumId, preview and shown
     * from earlier steps, so the steps must stay in this order.
     */
    @Test
    public void createAnAlbumWithACoverAndAddPhotosToIt() throws Exception {
        // me supplies the userId that picks this user's album out of all album records.
        Map<String, Object> me = loggedIn("13800000061", "albums");
        ActivityHome home = openMeTab("albums");
        openSideMenu(home);
        home.findViewById(R.id.ll_myonclick_photo).performClick();
        ActivityMyPhoto myPhoto = opened(home, ActivityMyPhoto.class);
        // Waits until the album page request has reached the server before the add button is
        // pressed.
        idleUntil(() -> server.calls().contains("/photoAlbum/getUserPhotoAlbumInfoByPage"));

        myPhoto.findViewById(R.id.btv_add_photo).performClick();
        ActivityAddPhoto add = opened(myPhoto, ActivityAddPhoto.class);
        ((EditText) add.findViewById(R.id.activity_photo_name)).setText("Trip");
        ((EditText) add.findViewById(R.id.activity_photo_js)).setText("by the sea");
        add.findViewById(R.id.activity_create_photo_img).performClick();
        pickImages(add, imageFile(add, "cover.jpg"));
        idleUntil(() -> server.fileKeys().size() > 0);
        settle();
        add.findViewById(R.id.tv_save_photo).performClick();
        // Waiting for the screen to finish puts the record checks after the save click has run its
        // course.
        idleUntil(add::isFinishing);
        List<Map<String, Object>> albums = server.records("album");
        // Albums of other users are dropped by comparing userId as strings, so a number on one
        // side and a string on the other still match.
        albums.removeIf(x -> !("" + x.get("userId")).equals("" + me.get("userId")));
        assertEquals(1, albums.size());
        assertEquals("Trip", albums.get(0).get("photoName"));
        assertEquals("by the sea", albums.get(0).get("photoDescr"));
        // photoCover only has to end with a stored file key, so a full URL in front of the key
        // still passes.
        String cover = "" + albums.get(0).get("photoCover");
        assertTrue(cover, server.fileKeys().stream().anyMatch(cover::endsWith));   // the uploaded file

        // back on my albums, the new one is listed
        resumeAgain(myPhoto);
        RecyclerView rv = myPhoto.findViewById(R.id.fragment_photo_imgrv);
        // The list reloads on resume. A count of 1 means the new album is this user's only one.
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        // measure(0, 0) leaves both sizes UNSPECIFIED, and layout to 1000 by 2000 gives the list
        // room to create its child views. Without these two calls getChildAt(0) would be null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals("Trip", ((TextView) rv.getChildAt(0).findViewById(R.id.item_photo_name)).getText().toString());

        rv.getChildAt(0).performClick();
        ActivityAlbumDetails details = opened(myPhoto, ActivityAlbumDetails.class);
        TextView title = details.findViewById(R.id.activity_photo_detail_name);
        // The title is filled in asynchronously, so this wait makes sure the album's data has
        // arrived before photos are added.
        idleUntil(() -> "Trip".contentEquals(title.getText()));
        details.findViewById(R.id.activity_add_img).performClick();
        // Two images are chosen at once. The wait below counts this album's photo records until
        // both are stored.
        pickImages(details, imageFile(details, "a.jpg"), imageFile(details, "b.jpg"));
        // The album id is turned into a string so it matches the photo records' albumId whether
        // that is stored as a number or as a string.
        String albumId = "" + albums.get(0).get("id");
        idleUntil(() -> server.records("photo").stream().filter(x -> albumId.equals("" + x.get("albumId"))).count() == 2);
        TextView info = details.findViewById(R.id.activity_buluo_detail_info);
        // The info line must begin with the photo count, here 2, followed by 张.
        idleUntil(() -> info.getText().toString().startsWith("2张"));

        // the new photos are listed under their day; tapping one opens the preview, where it can be liked
        RecyclerView photos = details.findViewById(R.id.activity_blacklist_rv);
        idleUntil(() -> photos.getAdapter().getItemCount() == 3);      // description, the day's photos, the owner
        // The list is measured at an exact width of 1000 with an unspecified height, so the grid
        // inside each row has a real width to lay its cells out in.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        photos.layout(0, 0, 1000, 4000);
        // Row 1 is the day's row, per the count of three above. Its item_photo_mc grid holds one
        // child per photo, so 2 children match the two uploads.
        android.view.ViewGroup grid = photos.getChildAt(1).findViewById(R.id.item_photo_mc);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(0).performClick();
        ActivityPreviewPhotos preview = opened(details, ActivityPreviewPhotos.class);
        RecyclerView shown = preview.findViewById(R.id.activity_blacklist_rv);
        assertEquals(2, shown.getAdapter().getItemCount());
        shown.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        shown.layout(0, 0, 1000, 4000);
        shown.getChildAt(0).findViewById(R.id.fragment_oper_zanll).performClick();
        // The like is stored as one photoheat record.
        idleUntil(() -> server.records("photoheat").size() == 1);
        // The list is measured and laid out again on every poll, because the count is redrawn only
        // after the server answers. A child read once would keep the old number.
        idleUntil(() -> {
            shown.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
            shown.layout(0, 0, 1000, 4000);
            return "1".contentEquals(((TextView) shown.getChildAt(0).findViewById(R.id.fragment_zan_num)).getText());
        });
        // There are no comments yet, so the comment count still reads 0 after the like.
        assertEquals("0", ((TextView) shown.getChildAt(0).findViewById(R.id.fragment_xunsi_commit_num)).getText().toString());

        // the owner describes the photo in the full editor (ActivityAddIntroduce)
        shown.getChildAt(0).findViewById(R.id.item_photo_describe).performClick();
        // In the sheet that opens, btv_all leads to the full editor, which the preview starts for
        // a result.
        clickInLatestDialog(R.id.btv_all);
        // Robolectric records the started intent but does not launch it. The test launches the
        // editor with that same intent, so the editor gets the preview's extras.
        org.robolectric.shadows.ShadowActivity.IntentForResult editor = shadowOf(preview).getNextStartedActivityForResult();
        ActivityAddIntroduce introduce = start(ActivityAddIntroduce.class, editor.intent);
        ((EditText) introduce.findViewById(R.id.activity_info_comment_et)).setText("at dawn");
        introduce.findViewById(R.id.activity_info_comment_fabu).performClick();
        idleUntil(introduce::isFinishing);
        assertTrue(server.records("photo").stream().anyMatch(p -> "at dawn".equals(p.get("photoDescr"))));

        // a visitor's comment on the photo reads "@owner：", the owner's reply to it (a tap on it) "回复 visitor："
        Map<String, Object> visitor = server.register("13800000067", "游客");
        // Each photo of this album gets one visitor comment, put straight into albumcomment. Its
        // albumCommentId is empty, so the comment answers no other comment.
        server.records("photo").stream().filter(x -> albumId.equals("" + x.get("albumId"))).forEach(x -> server.put("albumcomment",
                Map.of("userId", visitor.get("userId"), "albumPhotoId", x.get("id"), "albumCommentId", "", "commentText", "湖水很清")));
        shown.getChildAt(0).findViewById(R.id.fragment_oper_comm).performClick();
        android.app.Dialog sheet = latestDialog();
        RecyclerView rows = sheet.findViewById(R.id.dialog_info_comment_rv);
        // One child means the single seeded comment has loaded into the sheet's list.
        idleUntil(() -> rows.getChildCount() == 1);
        TextView first = rows.getChildAt(0).findViewById(R.id.item_release_comment_content);
        // The comment is shown addressed to the owner's user name, albums, from the login at the
        // top of the test.
        assertEquals("@albums：湖水很清", first.getText().toString());
        // Tapping the comment opens a reply input in a new dialog. From here on latestDialog()
        // returns that input, while sheet still holds the comment sheet.
        first.performClick();
        ((EditText) latestDialog().findViewById(R.id.layout_describe_widget_et)).setText("谢谢");
        clickInLatestDialog(R.id.dialog_save_describe);
        idleUntil(() -> rows.getChildCount() == 2);
        // The reply is expected at row 0, ahead of the comment it answers.
        assertEquals("回复 游客：谢谢", ((TextView) rows.getChildAt(0).findViewById(R.id.item_release_comment_content)).getText().toString());
    }

    /**
     * One album with one photo is seeded straight into the server, and the test checks its card on
     * the me tab's photo page without using the create screens.
     */
    @Test
    public void theMeTabPhotoPageListsMyAlbums() {
        Map<String, Object> me = loggedIn("13800000062", "albums2");
        Map<String, Object> album = server.put("album", Map.of("userId", me.get("userId"), "photoName", "Summer", "photoCover", "c.jpg"));
        server.put("photo", Map.of("userId", me.get("userId"), "albumId", album.get("id"), "photoUrlSmall", "p.jpg"));
        ActivityHome home = openMeTab("albums2");
        home.findViewById(R.id.activity_home_page_photo_rl).performClick();
        RecyclerView rv = home.findViewById(R.id.fragment_photo_imgrv);
        // The adapter can still be null before the page shows, so null is checked before the
        // count.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals("Summer", ((TextView) rv.getChildAt(0).findViewById(R.id.item_photo_name)).getText().toString());
        // The line reads the photo count, then the view count: one seeded photo and no views give
        // 1张 · 0浏览.
        assertEquals("1张 · 0浏览", ((TextView) rv.getChildAt(0).findViewById(R.id.item_photo_str)).getText().toString());
    }

    @Test
    public void likeAndCommentOnSomeonesAlbum() {
        Map<String, Object> owner = server.register("13800000063", "owner");
        Map<String, Object> album = server.put("album", Map.of("userId", owner.get("userId"), "photoName", "Hills"));
        loggedIn("13800000064", "visitor");
        ActivityAlbumDetails details = start(ActivityAlbumDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAlbumDetails.class).putExtra("albumId", "" + album.get("id")));
        TextView zan = details.findViewById(R.id.fragment_zan_num);
        // The wait covers both the like count reading 0 and the comment-setting request, so the
        // clicks below come after the screen's first loads.
        idleUntil(() -> "0".contentEquals(zan.getText()) && server.calls().contains("/photoAlbum/getCommentSecretSettingById"));
        assertEquals(View.GONE, details.findViewById(R.id.activity_add_img).getVisibility());   // not the owner

        details.findViewById(R.id.fragment_oper_zanll).performClick();
        idleUntil(() -> "1".contentEquals(zan.getText()));
        // The like is stored as one albumheat record whose targetId is the album id. Both ids are
        // compared as strings.
        assertEquals(1, server.records("albumheat").stream().filter(h -> ("" + h.get("targetId")).equals("" + album.get("id"))).count());

        settle();
        // rl_discuss opens a text input dialog. Saving it posts the comment, and the count on the
        // screen goes to 1.
        details.findViewById(R.id.rl_discuss).performClick();
        ((EditText) latestDialog().findViewById(R.id.layout_describe_widget_et)).setText("lovely");
        clickInLatestDialog(R.id.dialog_save_describe);
        TextView comments = details.findViewById(R.id.fragment_xunsi_commit_num);
        idleUntil(() -> "1".contentEquals(comments.getText()));
        assertTrue(server.records("albumcomment").stream().anyMatch(c -> "lovely".equals(c.get("commentText"))));
    }

    @Test
    public void renameThenDeleteMyAlbum() {
        Map<String, Object> me = loggedIn("13800000065", "albums3");
        Map<String, Object> album = server.put("album", Map.of("userId", me.get("userId"), "photoName", "Old", "photoCover", "c.jpg"));
        // The album id is passed as a String extra named albumId.
        ActivityAlbumDetails details = start(ActivityAlbumDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAlbumDetails.class).putExtra("albumId", "" + album.get("id")));
        View menu = details.findViewById(R.id.ui_header_titleBar_rightrl);
        idleUntil(() -> menu.getVisibility() == View.VISIBLE);          // the owner's menu

        menu.performClick();
        // In the owner's menu dialog, dialog_set_save_photoo opens ActivityAddPhoto prefilled for
        // editing this album.
        clickInLatestDialog(R.id.dialog_set_save_photoo);
        ActivityAddPhoto edit = opened(details, ActivityAddPhoto.class);
        EditText name = edit.findViewById(R.id.activity_photo_name);
        // The name is waited for first, so a value loaded later cannot overwrite the "New" typed
        // below.
        idleUntil(() -> "Old".contentEquals(name.getText()));
        name.setText("New");
        edit.findViewById(R.id.tv_save_photo).performClick();
        idleUntil(edit::isFinishing);
        // stored reads the server's copy again on each call, so both checks see the album as it is
        // after saving.
        assertEquals("New", stored(album).get("photoName"));
        assertEquals("c.jpg", stored(album).get("photoCover"));   // no new cover chosen: the old one stays

        menu.performClick();
        // Delete asks in a second dialog, and dialog_install_alert_agree confirms it.
        clickInLatestDialog(R.id.dialog_set_del_photo);
        clickInLatestDialog(R.id.dialog_install_alert_agree);
        idleUntil(details::isFinishing);
        // stored gives null once no album record has this id, which shows the album was removed.
        assertEquals(null, stored(album));
    }

    @Test
    public void anAddedPhotoIsStoredWithItsWidthAndHeight() throws Exception {
        Map<String, Object> me = loggedIn("13800000068", "albums5");
        Map<String, Object> album = server.put("album", Map.of("userId", me.get("userId"), "photoName", "Wide", "photoCover", "c.jpg"));
        ActivityAlbumDetails details = start(ActivityAlbumDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAlbumDetails.class).putExtra("albumId", "" + album.get("id")));
        View add = details.findViewById(R.id.activity_add_img);
        // Tapping add before it is visible would do nothing, so the test waits for it first.
        idleUntil(() -> add.getVisibility() == View.VISIBLE);             // the owner's 添加
        add.performClick();
        pickImages(details, imageFile(details, "wide.jpg"));              // 40 wide, 30 high
        // The photo is matched to the album by albumId as strings; the first match found is taken
        // as the single uploaded photo.
        idleUntil(() -> server.records("photo").stream().anyMatch(x -> ("" + album.get("id")).equals("" + x.get("albumId"))));
        Map<String, Object> photo = server.records("photo").stream()
                .filter(x -> ("" + album.get("id")).equals("" + x.get("albumId"))).findFirst().get();
        // The sizes are compared as strings, so a number or a string in the record both pass.
        assertEquals("40", "" + photo.get("photoWidth"));
        assertEquals("30", "" + photo.get("photoHeight"));
    }

    @Test
    public void aNewAlbumNeedsANameAndACover() {
        loggedIn("13800000066", "albums4");
        // An empty Intent carries no album to edit, so the screen opens for a new album.
        ActivityAddPhoto add = start(ActivityAddPhoto.class, new Intent());
        add.findViewById(R.id.tv_save_photo).performClick();
        // Saving with no name only shows a toast. With a name but no cover a second toast follows,
        // and neither attempt stores an album.
        toastShown("为你的相册起一个名字");
        ((EditText) add.findViewById(R.id.activity_photo_name)).setText("Nameless cover");
        add.findViewById(R.id.tv_save_photo).performClick();
        toastShown("请上传封面");
        assertTrue(server.records("album").stream().noneMatch(x -> "Nameless cover".equals(x.get("photoName"))));
    }

    /**
     * Finds the server's current copy of an album by rec's id. The raw id objects are compared
     * with equals, not as strings, so rec's id must have the same type as the stored one. Returns
     * null when no record matches.
     */
    private static Map<String, Object> stored(Map<String, Object> rec) {
        return server.records("album").stream().filter(x -> x.get("id").equals(rec.get("id"))).findFirst().orElse(null);
    }

    @Test
    public void aVisitorIsOfferedToSaveSomeonesPhoto() {
        Map<String, Object> owner = server.register("13800000068", "owner2");
        // The album and its photo are made through the app's own requests, sent with the owner's
        // token, instead of being put into the store directly.
        send("/photoAlbum/addPhotoAlbum", owner.get("token"), Map.of("userId", "" + owner.get("userId"), "photoName", "Lake",
                "photoDescr", "blue", "photoCover", server.url() + "/file/c"));
        Map<String, Object> album = server.records("album").stream().filter(a -> "Lake".equals(a.get("photoName"))).findFirst().get();
        // uploadPhotoList holds one 100 by 100 photo, with small and big URLs on the fake server.
        send("/photoAlbum/uploadPhotoInfo", owner.get("token"), Map.of("userId", "" + owner.get("userId"), "albumId", "" + album.get("id"),
                "uploadPhotoList", List.of(Map.of("photoHeight", "100", "photoWidth", "100",
                        "photoUrlSmall", server.url() + "/file/s", "photoUrlBig", server.url() + "/file/b"))));
        loggedIn("13800000069", "visitor2");
        ActivityAlbumDetails details = start(ActivityAlbumDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAlbumDetails.class).putExtra("albumId", "" + album.get("id")));
        RecyclerView photos = details.findViewById(R.id.activity_blacklist_rv);
        idleUntil(() -> photos.getAdapter().getItemCount() == 3);      // description, the day's photo, the owner
        photos.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        photos.layout(0, 0, 1000, 4000);
        ((android.view.ViewGroup) photos.getChildAt(1).findViewById(R.id.item_photo_mc)).getChildAt(0).performClick();
        ActivityPreviewPhotos preview = opened(details, ActivityPreviewPhotos.class);
        View menu = preview.findViewById(R.id.ui_header_titleBar_rightrl);
        // A visitor sees the preview's menu too. Its sheet shows the save entry but hides delete.
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        android.app.Dialog sheet = latestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.dialog_set_save_photoo).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.dialog_set_del_photo).getVisibility());   // not the owner's photo
    }
}
