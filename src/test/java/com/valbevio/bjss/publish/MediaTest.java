/*
 * Robolectric tests cover `ActivityScanMedia`: paging through pictures and a video, saving a
 * picture by long press into MediaStore, and closing it with a tap. They also open a user's avatar
 * in the same viewer and ask the app's FileProvider about a shared capture. Another test shows a
 * pushed whisper dialog on home. The package-level helpers `png` and `upload` supply real image
 * bytes and put them on the test server. `png` draws with java.awt on the JVM and encodes with
 * ImageIO. `upload` fetches an upload token and then posts the bytes, returning the address that
 * the viewer and pages load.
 */
package com.valbevio.bjss.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.valbevio.bjss.AppTest;
import com.valbevio.bjss.R;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.media_scan.ActivityScanMedia;
import com.valbevio.bjss.media_scan.PinchImageView;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.wode.ActivityWhisperMyDetail;
import com.valbevio.bjss.widget.TopWhispersDialog;
import com.valbevio.bjss.media_scan.FragmentScanVideo;
import com.valbevio.bjss.video.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The media viewer, its save dialog and the app's file provider. */
public class MediaTest extends AppTest {

    @Test
    public void viewAPostsPictures() throws Exception {
        Map<String, Object> login = loggedIn("13800000420", "viewer");
        // Both storage permissions are granted in advance, so a permission check during the save
        // finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The two pictures differ in orientation, so the saved file's 200×300 size later proves
        // the second one was saved.
        String first = upload("" + login.get("token"), "view-1.png", png(300, 200));
        String second = upload("" + login.get("token"), "view-2.png", png(200, 300));
        // A bare `FragmentActivity` serves as the launching screen for the viewer.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Three items open at start index 0. The index text is the 1-based position over the
        // count, so it reads "1/3".
        ActivityScanMedia.show(host, List.of(
                Map.of("type", "type_img", "img_url_big", first, "img_url_small", first),
                Map.of("type", "type_img", "img_url_big", second, "img_url_small", second),
                Map.of("type", "type_video", "video_url", server.url() + "/file/clip.mp4", "video_thumb", first,
                        "video_title", "A clip", "video_width", 640, "video_height", 360)), 0);
        ActivityScanMedia viewer = next(host, ActivityScanMedia.class);
        TextView index = viewer.findViewById(R.id.activity_scanimg_rltop_index);
        assertEquals("1/3", index.getText().toString());
        ViewPager pager = viewer.findViewById(R.id.activity_scanimg_vp);
        pager.setCurrentItem(1);
        assertEquals("2/3", index.getText().toString());

        // the second page shows the picture the stand-in served
        View page = viewer.getSupportFragmentManager().getFragments().get(1).getView();
        SubsamplingScaleImageView picture = (SubsamplingScaleImageView) PublishTest.firstOf(page, SubsamplingScaleImageView.class);
        idleUntil(() -> picture.getVisibility() == View.VISIBLE);

        // a long press offers to save it
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 1280);
        picture.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        // A DOWN with no following UP, held for 700 ms, outlasts the platform's default 500 ms
        // long-press timeout.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.dialog_imgscan_download_start));
        sheet.findViewById(R.id.dialog_imgscan_download_start).performClick();
        // Tapping save dismisses the sheet at once, before the toast reports success.
        assertTrue(!sheet.isShowing());
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // the saved picture is a row of MediaStore, in Pictures/myPhotos, and its bytes read back
        try (Cursor saved = viewer.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.WIDTH}, null, null, null)) {
            assertTrue(saved.moveToFirst());
            assertEquals("Pictures/myPhotos", saved.getString(1));
            Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getLong(0));
            try (InputStream in = viewer.getContentResolver().openInputStream(row)) {
                Bitmap back = BitmapFactory.decodeStream(in);
                // 200×300 is the second picture, the page being shown, not the first picture at
                // 300×200.
                assertEquals(200, back.getWidth());
                assertEquals(300, back.getHeight());
            }
        }

        // the third page plays the clip, with its title above
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", index.getText().toString());
        // The title comes from the video item's "video_title".
        assertEquals("A clip", ((TextView) viewer.findViewById(R.id.activity_scanimg_rltop_title)).getText().toString());
        PlayerView player = ((FragmentScanVideo) viewer.getSupportFragmentManager().getFragments().get(2)).getPlayerView();
        // The player's URL must equal the item's "video_url" unchanged.
        assertEquals(server.url() + "/file/clip.mp4", player.getCurrentPlayer().getUrl());
        // Moving back to the picture page leaves its image view in place for the closing tap.
        pager.setCurrentItem(1);

        // a tap closes the viewer
        picture.performClick();
        assertTrue(viewer.isFinishing());
    }

    /** A user's avatar, tapped on their home page, shows in the viewer (the page hands it only the small address). */
    @Test
    public void aUsersAvatarOpensInTheViewer() throws Exception {
        // The avatar belongs to another user, who is registered and gets an uploaded head picture
        // with the same address for small and big.
        Map<String, Object> them = server.register("13800000424", "sitter");
        String head = upload("" + them.get("token"), "head-1.png", png(120, 120));
        send("/myaceauth/addUserHeadImage", them.get("token"), Map.of("imageInfo", Map.of("imgurlsmall", head, "imgurlbig", head)));   // as ActivityEditInfo
        loggedIn("13800000425", "visitor");
        // The home page is opened for that user, with their id passed as a string extra.
        ActivityHomePage page = start(ActivityHomePage.class, new Intent(RuntimeEnvironment.getApplication(), ActivityHomePage.class)
                .putExtra("userId", "" + them.get("userId")));
        View icon = page.findViewById(R.id.activity_home_page_icon);
        // The icon gets its click listener and drawable only after the page has loaded its user,
        // so the test waits for both.
        idleUntil(() -> icon.hasOnClickListeners() && ((android.widget.ImageView) icon).getDrawable() != null);   // the page shows its user
        icon.performClick();
        ActivityScanMedia viewer = next(page, ActivityScanMedia.class);
        // The viewer holds a single page, fragment 0.
        View shown = viewer.getSupportFragmentManager().getFragments().get(0).getView();
        PinchImageView picture = (PinchImageView) PublishTest.firstOf(shown, PinchImageView.class);
        idleUntil(() -> picture.getDrawable() != null);
    }

    @Test
    public void theCameraWritesThePictureThroughTheAppsFileProvider() throws Exception {
        // a picture file of the app's, shared under ImgSelector.AUTHORITY as the picker's capture shares it
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "capture.jpg");
        photo.getParentFile().mkdirs();
        // `getUriForFile` maps the file through the provider's configured paths, and it throws
        // `IllegalArgumentException` for a file outside them.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), ImgSelector.AUTHORITY, photo);
        assertEquals("content", uri.getScheme());
        assertEquals("com.valbevio.bjss.fileprovider", uri.getAuthority());
        byte[] bytes = png(20, 20);
        // PNG bytes are written under a .jpg name.
        java.nio.file.Files.write(photo.toPath(), bytes);
        // what a receiving app asks the provider about the shared file
        assertEquals("image/jpeg", RuntimeEnvironment.getApplication().getContentResolver().getType(uri));
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("capture.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // `SIZE` is the file's length on disk, which equals the bytes written.
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** A whisper pushed to the user shows on top of home; reading it opens the whisper. */
    @Test
    public void aPushedWhisperShowsOnTopOfHomeAndOpens() {
        loggedIn("13800000421", "listener");
        ActivityHome home = start(ActivityHome.class, new Intent());
        // The push arrives as a JSON string whose `whisperConnId` 77 should come back as an extra
        // on the opened screen.
        home.setJpuschData("{\"pushType\":\"18\",\"whisperConnId\":\"77\"}");
        // Idling the main looper lets the dialog fragment attach and show.
        shadowOf(Looper.getMainLooper()).idle();
        // `orElseThrow` fails the test if no `TopWhispersDialog` was added.
        TopWhispersDialog top = (TopWhispersDialog) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TopWhispersDialog).findFirst().orElseThrow();
        assertTrue(top.getDialog().isShowing());
        top.getDialog().findViewById(R.id.btv_read).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityWhisperMyDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("77", opened.getStringExtra("whisperConnId"));
        // `isReceived` defaults to false here, so only an explicit true passes.
        assertTrue(opened.getBooleanExtra("isReceived", false));
    }

    static byte[] png(int w, int h) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Each pixel gets `x*997 + y*31` as its RGB int, for example (1,2) gives 1059.
        // `TYPE_INT_RGB` ignores the top byte, and the values vary across the image.
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) image.setRGB(x, y, x * 997 + y * 31);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Uploads bytes as the Qiniu stand-in takes them and answers the file's address on the stand-in. */
    static String upload(String loginToken, String key, byte[] bytes) throws Exception {
        // The first request asks for an upload token, with the login token as its Authorization
        // header and `bucketType` "1" as the body.
        HttpURLConnection tokens = (HttpURLConnection) new URL(server.url() + "/qn/getQiNiuToken").openConnection();
        tokens.setRequestMethod("POST");
        tokens.setDoOutput(true);
        tokens.setRequestProperty("Authorization", loginToken);
        tokens.setRequestProperty("Content-Type", "application/json");
        tokens.getOutputStream().write("{\"bucketType\":\"1\"}".getBytes(StandardCharsets.UTF_8));
        String answer = new String(tokens.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // `(?s)` lets `.*` span line breaks, and the group takes the first string in the "data"
        // array: `{"data":["t1"]}` gives `t1`. With no match, `replaceAll` returns the whole
        // answer unchanged.
        String token = answer.replaceAll("(?s).*\"data\"\\s*:\\s*\\[\\s*\"([^\"]+)\".*", "$1");
        // Key and token are URL-encoded as query parameters, with the bytes as the raw POST body.
        HttpURLConnection up = (HttpURLConnection) new URL(server.url() + "/upload?key=" + URLEncoder.encode(key, "UTF-8")
                + "&token=" + URLEncoder.encode(token, "UTF-8")).openConnection();
        up.setRequestMethod("POST");
        up.setDoOutput(true);
        up.getOutputStream().write(bytes);
        assertEquals(200, up.getResponseCode());
        // The address ends in the same encoded key that the server stores the file under.
        return server.url() + "/file/" + URLEncoder.encode(key, "UTF-8");
    }
}
