/*
 * Drives the publishing editors end to end under Robolectric and checks the records their releases
 * store on the backend server, which AppTest keeps in its server field. Tests fill views found by
 * id and open choosers and settings screens for a result, passing the answers back with
 * receiveResult. Pictures and clips are files in the cache directory, and clips also get their
 * decoder answers from ShadowMediaMetadataRetriever. Two tests swap in a fresh server and restore
 * the shared one in finally. The static helpers at the end search and lay out view trees and are
 * also used by MoreEditorsTest.
 */
package com.valbevio.bjss.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.AppTest;
import com.valbevio.bjss.R;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.rich.ActivityReleaseSettingGuanDian;
import com.valbevio.bjss.rich.RichInfoView;
import com.valbevio.bjss.rich.ActivityReleaseSettingXueFu;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.ActivityReleaseContent;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityMarkContent;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.view.home.release_content.ActivityAddTopic;
import com.valbevio.bjss.view.home.release_content.ActivitySy_CzjList;
import com.valbevio.bjss.view.home.release_content.create_shu_ying_dangan.ActivityCreateSy_Czj;
import com.valbevio.bjss.view.home.release_content.release_guandian.ActivityReleaseGuanDian;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import javax.imageio.ImageIO;

import stubs.server.BackendStandIn;

import java.util.List;
import java.util.Map;

/** Publishing: the editors opened from home, their release reaching the backend stand-in. */
public class PublishTest extends AppTest {

    /**
     * Runs on a stand-in of its own, so the home feed holds this post only (not what other tests left,
     * which the feed's own rows may not yet show).
     */
    @Test
    public void publishATextXunsiFromHome() {
        // The shared server is kept so finally can put it back. Until then, AskServer.url_pro
        // sends the app's requests to the fresh one.
        BackendStandIn shared = server;
        server = BackendStandIn.start();
        AskServer.url_pro = server.url();
        try {
            loggedIn("13800000401", "writer");
            ActivityHome home = start(ActivityHome.class, new Intent());
            // The add button on home opens the xunsi editor, which next picks up.
            home.findViewById(R.id.activity_home_operll_add).performClick();
            ActivityReleaseXunSi editor = next(home, ActivityReleaseXunSi.class);
            ((BaseEditText) editor.findViewById(R.id.activity_release_xunsi_title)).setText("A first thought");
            ((BaseEditText) editor.findViewById(R.id.activity_release_xunsi_content)).setText("Words of the thought");
            editor.findViewById(R.id.activity_release_xunsi_release).performClick();
            // The release is asynchronous, so idleUntil runs the looper until the editor finishes.
            idleUntil(editor::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
            assertEquals("A first thought", last("xunsi").get("xunsiTitle"));

            // A second home screen is started so that its feed loads after the post exists.
            // listShows only looks inside RecyclerView rows, so the words must appear in a feed
            // row.
            ActivityHome again = start(ActivityHome.class, new Intent());
            idleUntil(() -> listShows(again.getWindow().getDecorView(), "Words of the thought"));
        } finally {
            // Restoring both url_pro and the bjss.standin.url property points later tests at the
            // shared server again, even when an assertion above has failed.
            server.stop();
            server = shared;
            AskServer.url_pro = shared.url();
            System.setProperty("bjss.standin.url", shared.url());
        }
    }

    @Test
    public void publishAXunsiWithAPicture() throws Exception {
        loggedIn("13800000402", "painter");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Each direct launch of the xunsi editor in this file passes from "0".
        ActivityReleaseXunSi editor = start(ActivityReleaseXunSi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseXunSi.class).putExtra("from", "0"));
        editor.findViewById(R.id.activity_release_xunsi_oper_img).performClick();
        // getNextStartedActivityForResult consumes the picker launch. Its class name shows which
        // image picker screen the editor asked for.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("com.zhihu.matisse.ui.MatisseActivity", picker.intent.getComponent().getClassName());

        // the picker answers as Matisse does: the picked paths under extra_result_selection_path
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 2000×1500 image of random pixels, seeded with 4 so every run writes the same file.
        // Random pixels compress badly, so the PNG is large, and the upload checked below comes
        // out smaller.
        BufferedImage image = new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(4);
        for (int x = 0; x < 2000; x++) for (int y = 0; y < 1500; y++) image.setRGB(x, y, random.nextInt());
        ImageIO.write(image, "png", photo);
        Intent picked = new Intent().putStringArrayListExtra("extra_result_selection_path",
                new ArrayList<>(List.of(photo.getPath())));
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // Idling runs the work the result queued, which shows the loading dialog while the picture
        // uploads.
        shadowOf(Looper.getMainLooper()).idle();
        // the base's loading dialog shows while the picture goes up, and closes once it is in
        assertTrue(((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("LoadingDialog")).getDialog().isShowing());
        MediaContainer media = editor.findViewById(R.id.activity_release_xunsi_mc);
        // The wait ends when the media container holds one picture and the loading dialog fragment
        // has been removed.
        idleUntil(() -> media.getPureList().size() == 1
                && editor.getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null);

        editor.findViewById(R.id.activity_release_xunsi_release).performClick();
        idleUntil(editor::isFinishing);
        Map<String, Object> post = last("xunsi");
        // with no title and no words, the picture goes out after the placeholder text
        assertEquals("分享图片", ((Map<?, ?>) ((List<?>) post.get("pushContent")).get(0)).get("text_content"));
        Map<?, ?> img = (Map<?, ?>) ((Map<?, ?>) ((List<?>) post.get("pushContent")).get(1)).get("img_info");
        // A picture 2000 wide goes out as 1280 wide, so the editor scales it down before
        // uploading.
        assertEquals(1280, ((Number) img.get("img_width")).intValue());
        // Only the last path segment of img_url_big is kept. That segment is the key the server
        // filed the upload under.
        String key = ("" + img.get("img_url_big")).replaceAll(".*/", "");
        assertTrue(server.fileKeys().contains(key));
        // The stored file is smaller than the picked one, in line with the downscale.
        assertTrue(server.file(key).length < photo.length());
    }

    /**
     * The xunsi editor, 视频 tapped and a clip picked as Matisse answers; the device's decoder knows the clip's size
     * (640×360 pixels), its turn and its first frame.
     */
    private ActivityReleaseXunSi editorWithAClip(String phone, String name, String rotation) throws Exception {
        loggedIn(phone, name);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityReleaseXunSi editor = start(ActivityReleaseXunSi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseXunSi.class).putExtra("from", "0"));
        editor.findViewById(R.id.activity_release_xunsi_oper_video).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2, picker.requestCode);

        // The clip file holds only a few bytes. The decoder's answers come from
        // ShadowMediaMetadataRetriever entries keyed by the absolute path, so the path handed to
        // the editor must be this same file.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
        // Duration is in milliseconds, so 3000 is a three-second clip.
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // A 64×36 bitmap is registered as the frame at time 1, giving the editor an image to
        // preview.
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "extra_result_selection_path", new ArrayList<>(List.of(clip.getPath()))));
        // The player view exists as soon as the result is delivered. The video map only appears
        // after asynchronous work, hence the wait.
        assertNotNull(editor.getVideoConfig().getPlayerView());
        idleUntil(() -> editor.getVideoMap() != null);
        return editor;
    }

    @Test
    public void publishAXunsiWithAVideo() throws Exception {
        // With rotation 0 the clip keeps its 640×360 size, as the width check below shows.
        ActivityReleaseXunSi editor = editorWithAClip("13800000411", "filmer", "0");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.activity_release_video_fl).getVisibility());

        editor.findViewById(R.id.activity_release_xunsi_release).performClick();
        idleUntil(editor::isFinishing);
        // With no title or words, block 0 of pushContent is placeholder text and block 1 carries
        // the video.
        assertEquals("分享视频", ((Map<?, ?>) ((List<?>) last("xunsi").get("pushContent")).get(0)).get("text_content"));
        Map<?, ?> video = (Map<?, ?>) ((Map<?, ?>) ((List<?>) last("xunsi").get("pushContent")).get(1)).get("video_info");
        assertEquals(640, ((Number) video.get("video_width")).intValue());
        String key = ("" + video.get("video_url")).replaceAll(".*/", "");
        // The uploaded file has the clip's length, so the clip goes up as it was picked.
        assertEquals(new File(RuntimeEnvironment.getApplication().getCacheDir(), "filmer.mp4").length(), server.file(key).length);
    }

    /** A phone held upright records landscape pixels and notes a turn of 90 degrees: the clip is previewed and sent upright. */
    @Test
    public void aPortraitPhoneRecordingIsPreviewedAndSentUpright() throws Exception {
        // Rotation 90 on a 640×360 clip: the preview's layout params come out taller than wide,
        // and the sent size is swapped to 360 wide by 640 high.
        ActivityReleaseXunSi editor = editorWithAClip("13800000426", "upright", "90");
        ViewGroup.LayoutParams player = editor.findViewById(R.id.activity_release_playerView).getLayoutParams();
        assertTrue(player.height > player.width);

        editor.findViewById(R.id.activity_release_xunsi_release).performClick();
        idleUntil(editor::isFinishing);
        Map<?, ?> video = (Map<?, ?>) ((Map<?, ?>) ((List<?>) last("xunsi").get("pushContent")).get(1)).get("video_info");
        assertEquals(360, ((Number) video.get("video_width")).intValue());
        assertEquals(640, ((Number) video.get("video_height")).intValue());
    }

    @Test
    public void chooseALuntiInTheReleaseChooser() {
        Map<String, Object> login = loggedIn("13800000412", "chooser");
        // the user's level lets them post pictures and luntis only
        server.put("user", Map.of("id", login.get("userId"), "picAuth", true, "thesisAuth", true,
                "articleAuth", false, "bookShadowAuth", false, "creativeAuth", false, "videoAuth", false));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the intent ActivityHome.release() sends; its onActivityResult opens the editor the answer's type names
        Intent release = new Intent(host, ActivityReleaseContent.class).putExtra("showShuYing", true).putExtra("showCzj", true);
        // Each start of the chooser calls this path. The calls made so far are counted so the wait
        // can recognise the new one.
        String hotPath = "/pushXunSi/getPushPageApplyThesisUser";
        long asked = server.calls().stream().filter(hotPath::equals).count();
        host.startActivityForResult(release, 1);
        ActivityReleaseContent none = next(host, ActivityReleaseContent.class);     // no thesis yet: no hot topic, no crash
        // The wait needs both the new call and a non-null tag on the lunti button before the
        // screen is treated as loaded.
        idleUntil(() -> server.calls().stream().filter(hotPath::equals).count() > asked
                && none.findViewById(R.id.activity_release_content_lunti).getTag() != null);
        // Half a second of wall-clock time passes while idling, so a late hot-topic answer would
        // have had time to fill the field before it is checked as empty.
        long shown = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > shown);
        assertEquals(0, ((TextView) none.findViewById(R.id.btv_hot_topic)).length());

        // One thesis, plus one speech on it by another user: the hot topic becomes this thesis,
        // counted as one participant and listed as one item in the participant list.
        Map<String, Object> thesis = server.put("thesis", Map.of("userId", login.get("userId"), "thesistitle", "Hot or not?", "thesistype", "1"));
        Object speaker = server.register("13800000417", "speaker").get("userId");
        server.put("speech", Map.of("userId", speaker, "thesisid", "" + thesis.get("id")));
        host.startActivityForResult(release, 1);
        ActivityReleaseContent chooser = next(host, ActivityReleaseContent.class);
        TextView hot = chooser.findViewById(R.id.btv_hot_topic);
        idleUntil(() -> chooser.findViewById(R.id.activity_release_content_lunti).getTag() != null && hot.length() > 0);
        assertEquals("Hot or not?", ((TextView) chooser.findViewById(R.id.btv_hot_topic)).getText().toString());
        assertEquals("1参与", ((TextView) chooser.findViewById(R.id.btv_hot_participation)).getText().toString());
        assertEquals(1, ((RecyclerView) chooser.findViewById(R.id.fragment_participate_imgrv)).getAdapter().getItemCount());
        // The flags put on the user record decide which buttons show: here xunsi is visible and
        // yuanchuang is gone.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.activity_release_content_xunsi).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.activity_release_content_yuanchuang).getVisibility());
        chooser.findViewById(R.id.activity_release_content_lunti).performClick();
        // Choosing lunti finishes the chooser at once with RESULT_OK and type "2".
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("2", shadowOf(chooser).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void publishADebateLunti() {
        loggedIn("13800000403", "debater");
        ActivityReleaseLunTi editor = start(ActivityReleaseLunTi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseLunTi.class).putExtra("from", "0"));
        ((EditText) editor.findViewById(R.id.activity_release_lunti_title)).setText("Is thinking a kind of talk?");
        ((EditText) editor.findViewById(R.id.activity_release_lunti_zheng_et)).setText("Yes, inside");
        ((EditText) editor.findViewById(R.id.activity_release_lunti_fan_et)).setText("No, it is not");
        ((EditText) editor.findViewById(R.id.activity_release_lunti_content)).setText("Say why");
        // All four fields are filled, so every check passes. The thesis goes out with thesistype
        // "1" and the two sides as left and right opinion.
        editor.findViewById(R.id.activity_release_lunti_release).performClick();
        idleUntil(editor::isFinishing);
        Map<String, Object> thesis = last("thesis");
        assertEquals("Is thinking a kind of talk?", thesis.get("thesistitle"));
        assertEquals("1", thesis.get("thesistype"));
        assertEquals("Yes, inside", thesis.get("leftopinion"));
        assertEquals("No, it is not", thesis.get("rightopinion"));
    }

    /** A lunti published from a tribe's page (its showInBuluo) goes out in that tribe. */
    @Test
    public void publishALuntiInATribe() {
        Map<String, Object> me = loggedIn("13800000498", "tribesman");
        Map<String, Object> tribe = server.put("tribe", Map.of("userId", me.get("userId"), "groupName", "读书部落"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // showInBuluo carries the tribe's id into the editor, and the release sends it back as
        // groupId.
        ActivityReleaseLunTi.showInBuluo(host, "" + tribe.get("id"), 4);
        ActivityReleaseLunTi editor = next(host, ActivityReleaseLunTi.class);
        ((EditText) editor.findViewById(R.id.activity_release_lunti_title)).setText("Is reading together better?");
        ((EditText) editor.findViewById(R.id.activity_release_lunti_zheng_et)).setText("Yes, we talk");
        ((EditText) editor.findViewById(R.id.activity_release_lunti_fan_et)).setText("No, too slow");
        editor.findViewById(R.id.activity_release_lunti_release).performClick();
        idleUntil(editor::isFinishing);
        Map<String, Object> thesis = last("thesis");
        assertEquals("Is reading together better?", thesis.get("thesistitle"));
        // Both ids are compared as strings, since the stored values need not have the same type.
        assertEquals("" + tribe.get("id"), "" + thesis.get("groupId"));
    }

    @Test
    public void publishAXunsiUnderATopic() {
        Map<String, Object> login = loggedIn("13800000414", "topical");
        server.put("xunsi", Map.of("userId", login.get("userId"), "topicname", "读书"));
        // Two posts sit under the same topic and one is dated years back. The topic row therefore
        // counts one update in the last month and two posts in all.
        server.put("xunsi", Map.of("userId", login.get("userId"), "topicname", "读书", "createTime", "2020-01-01 08:00:00"));
        ActivityReleaseXunSi editor = start(ActivityReleaseXunSi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseXunSi.class).putExtra("from", "0"));
        ((BaseEditText) editor.findViewById(R.id.activity_release_xunsi_content)).setText("One page a day");
        editor.findViewById(R.id.ll_topic__xunsi).performClick();
        // The topic chooser's intent is peeked, leaving it for next and for the receiveResult call
        // below.
        Intent topicIntent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        ActivityAddTopic topics = next(editor, ActivityAddTopic.class);
        RecyclerView list = topics.findViewById(R.id.activity_add_topic_rv);
        idleUntil(() -> listShows(list, "读书"));
        assertTrue(listShows(list, "近一月内1更新 · 2内容"));                 // its posts of the last month, of all time
        // The loop keeps the last child showing the topic name, not the first.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "读书")) row = list.getChildAt(i);
        }
        row.performClick();
        assertTrue(topics.isFinishing());
        shadowOf(editor).receiveResult(topicIntent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        // The editor shows the chosen topic followed by " > ".
        assertEquals("读书 > ", ((TextView) editor.findViewById(R.id.item_topic__xunsicontent)).getText().toString());
        editor.findViewById(R.id.activity_release_xunsi_release).performClick();
        idleUntil(editor::isFinishing);
        assertEquals("读书", last("xunsi").get("topicname"));
    }

    /** 话题 → a name no topic has → 创建话题: the post makes the topic, which the chooser then finds and whose page lists the post. */
    @Test
    public void publishAXunsiUnderANewTopic() {
        loggedIn("13800000419", "runner");
        ActivityReleaseXunSi editor = start(ActivityReleaseXunSi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseXunSi.class).putExtra("from", "0"));
        ((BaseEditText) editor.findViewById(R.id.activity_release_xunsi_content)).setText("Five laps before class");
        // topicsFor types a name that no topic has yet.
        ActivityAddTopic topics = topicsFor(editor, "校园晨跑打卡");
        View create = topics.findViewById(R.id.activity_add_topic_createTopic);
        // The create entry is shown only after the typed search, so the wait is on that entry.
        idleUntil(create::isShown);
        assertTrue(shows(topics.findViewById(R.id.activity_add_topic_create_ll), "创建话题"));
        assertTrue(!topics.findViewById(R.id.activity_add_topic_sw).isShown());   // 设为焦点话题: the administrator's only
        create.performClick();
        // topicsFor started the chooser, so the chooser's own intent is what the editor matches in
        // receiveResult.
        shadowOf(editor).receiveResult(topics.getIntent(), shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertEquals("校园晨跑打卡 > ", ((TextView) editor.findViewById(R.id.item_topic__xunsicontent)).getText().toString());
        editor.findViewById(R.id.activity_release_xunsi_release).performClick();
        idleUntil(editor::isFinishing);

        // A fresh editor and chooser search the same name. The topic now exists, so its row shows
        // and the create row is gone.
        ActivityAddTopic again = topicsFor(start(ActivityReleaseXunSi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseXunSi.class).putExtra("from", "0")), "校园晨跑打卡");
        idleUntil(() -> listShows(again.findViewById(R.id.activity_add_topic_rv), "校园晨跑打卡"));
        assertEquals(View.GONE, again.findViewById(R.id.activity_add_topic_create_ll).getVisibility());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The detail screen is opened by the id of the last stored xunsi, the post released above.
        ActivityDetailXunSi.show(host, "" + last("xunsi").get("id"));
        ActivityDetailXunSi detail = next(host, ActivityDetailXunSi.class);
        idleUntil(() -> listShows(detail.getWindow().getDecorView(), "#校园晨跑打卡#"));
        // The topic view of the row showing the #name# text opens that topic's page.
        row(detail, "#校园晨跑打卡#", R.id.item_xunsi_huati).performClick();             // the post's topic
        ActivityTopicContent page = next(detail, ActivityTopicContent.class);
        idleUntil(() -> listShows(page.getWindow().getDecorView(), "Five laps before class"));
        // The topic page counts the one post made under the new topic.
        assertTrue(shows(page.getWindow().getDecorView(), "1内容"));
    }

    /** On one's own home page, 更多 → 编辑 → 话题 → 创建话题 → 发布: the post's #topic# opens the new topic's page, which lists it. */
    @Test
    public void aXunsiEditedToANewTopicOpensThatTopic() {
        Map<String, Object> login = loggedIn("13800000420", "reviser");
        // The post is made through send with the login token rather than through an editor.
        send("/pushXunSi/pushXunsi", login.get("token"), Map.of("xunsititle", "", "topicname", "晨读", "focus", "",   // as the xunsi editor sends it
                "pushContent", List.of(Map.of("type", "type_text", "text_content", "Ten pages at dawn"))));
        ActivityHomePage home = start(ActivityHomePage.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityHomePage.class).putExtra("userId", "" + login.get("userId")));
        idleUntil(() -> listShows(home.getWindow().getDecorView(), "Ten pages at dawn"));
        row(home, "Ten pages at dawn", R.id.item_self_menu).performClick();                      // 更多
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_artical_edit).performClick();   // 编辑
        ActivityReleaseXunSi editor = next(home, ActivityReleaseXunSi.class);
        // Editing opens the xunsi editor filled from the post. The topic is picked only after the
        // post's text has arrived.
        idleUntil(() -> ((TextView) editor.findViewById(R.id.activity_release_xunsi_content)).length() > 0);
        ActivityAddTopic topics = topicsFor(editor, "晨读小组");
        View create = topics.findViewById(R.id.activity_add_topic_createTopic);
        idleUntil(create::isShown);
        create.performClick();
        shadowOf(editor).receiveResult(topics.getIntent(), shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        editor.findViewById(R.id.activity_release_xunsi_release).performClick();
        idleUntil(editor::isFinishing);

        // A new home page from the same intent reloads the user's posts after the edit.
        ActivityHomePage again = start(ActivityHomePage.class, home.getIntent());
        idleUntil(() -> listShows(again.getWindow().getDecorView(), "#晨读小组#"));
        row(again, "#晨读小组#", R.id.item_xunsi_huati).performClick();
        ActivityTopicContent page = next(again, ActivityTopicContent.class);
        TextView title = page.findViewById(R.id.activity_topic_content_title);
        // The wait also covers the title, which fills from the topic's own record after the page
        // opens.
        idleUntil(() -> listShows(page.getWindow().getDecorView(), "Ten pages at dawn") && title.length() > 0);
        assertEquals("晨读小组", title.getText().toString());                                    // the topic's own record
    }

    /** The administrator's 创建话题 offers 设为焦点话题; turned on, the topic is made a focus one, marked 焦点 on its row. */
    @Test
    public void theAdministratorsNewTopicIsAFocusOne() {
        // The focus switch on the chooser is checked for the administrator, so this test logs in
        // through administratorLogsIn.
        administratorLogsIn();
        ActivityReleaseXunSi editor = start(ActivityReleaseXunSi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseXunSi.class).putExtra("from", "0"));
        ((BaseEditText) editor.findViewById(R.id.activity_release_xunsi_content)).setText("Morning reading, day one");
        ActivityAddTopic topics = topicsFor(editor, "清晨读书会");
        View focus = topics.findViewById(R.id.activity_add_topic_sw);
        // The wait is for the focus switch to be shown once the name has been typed.
        idleUntil(focus::isShown);
        focus.performClick();
        topics.findViewById(R.id.activity_add_topic_createTopic).performClick();
        shadowOf(editor).receiveResult(topics.getIntent(), shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        editor.findViewById(R.id.activity_release_xunsi_release).performClick();
        idleUntil(editor::isFinishing);

        ActivityAddTopic again = topicsFor(start(ActivityReleaseXunSi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseXunSi.class).putExtra("from", "0")), "清晨读书会");
        idleUntil(() -> listShows(again.findViewById(R.id.activity_add_topic_rv), "清晨读书会"));
        // The row's iem_topic_sw is the focus mark. It must be shown, checked and carry the text
        // compared below.
        CompoundButton mark = (CompoundButton) row(again, "清晨读书会", R.id.iem_topic_sw);
        assertTrue(mark.isShown() && mark.isChecked());
        assertEquals("焦点", mark.getText().toString());
    }

    /** The xunsi editor's 话题 chooser, with name typed in its search field once its first page has loaded, as a user types. */
    static ActivityAddTopic topicsFor(ActivityReleaseXunSi editor, String name) {
        editor.findViewById(R.id.ll_topic__xunsi).performClick();
        ActivityAddTopic topics = next(editor, ActivityAddTopic.class);
        RecyclerView list = topics.findViewById(R.id.activity_add_topic_rv);
        // A child in the list means the first page has arrived. The name is only typed afterwards,
        // and each caller waits on the chooser for what the search brings.
        idleUntil(() -> list.getChildCount() > 0);
        ((EditText) topics.findViewById(R.id.activity_add_topic_et)).setText(name);
        return topics;
    }

    @Test
    public void publishAXunsiAboutABook() {
        Map<String, Object> login = loggedIn("13800000415", "reader");
        Map<String, Object> book = server.put("bookshadow", Map.of("userId", login.get("userId"), "shadowName", "The Rings",
                "shadowAuthor", "A. Writer", "shadowDescr", "A long walk", "shadowType", "1"));
        // The book has one xunsi pointing at it through shadowId, so its row counts one post.
        server.put("xunsi", Map.of("userId", login.get("userId"), "shadowId", "" + book.get("id"), "xunsiTitle", "First read"));
        ActivityReleaseXunSi editor = start(ActivityReleaseXunSi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseXunSi.class).putExtra("from", "0"));
        ((BaseEditText) editor.findViewById(R.id.activity_release_xunsi_content)).setText("Read it twice");
        editor.findViewById(R.id.activity_release_xunsi_oper_menu).performClick();        // 更多 opens 书影, 笔记, 标签, 设置
        // The media button sits under 更多 and opens the book list for a result with request code 5.
        editor.findViewById(R.id.activity_release_xunsi_oper_media).performClick();
        // The launch is peeked, not consumed, so next can still find the book list.
        ShadowActivity.IntentForResult forResult = shadowOf(editor).peekNextStartedActivityForResult();
        assertEquals(5, forResult.requestCode);
        ActivitySy_CzjList books = next(editor, ActivitySy_CzjList.class);
        View ok = books.findViewById(R.id.activity_add_shu_ying_ok);
        assertEquals("请选择内容", toastOf(ok::performClick));
        RecyclerView list = books.findViewById(R.id.activity_add_shu_ying_rv);
        idleUntil(() -> listShows(list, "The Rings"));
        assertTrue(listShows(list, "1内容 · 0浏览 · 0关注"));                     // its post, visits, followers
        // The one row is picked before ok, and ok then returns the book to the editor.
        list.getChildAt(0).performClick();
        ok.performClick();
        assertTrue(books.isFinishing());
        shadowOf(editor).receiveResult(forResult.intent, shadowOf(books).getResultCode(), shadowOf(books).getResultIntent());
        // The editor shows the chosen book in a widget with its name and post count.
        View widget = editor.findViewById(R.id.activity_release_widget_shuying);
        assertEquals(View.VISIBLE, widget.getVisibility());
        assertTrue(shows(widget, "The Rings"));
        assertTrue(shows(widget, "1内容"));
        editor.findViewById(R.id.activity_release_xunsi_release).performClick();
        idleUntil(editor::isFinishing);
        // The post carries the book's id as shadowId.
        assertEquals("" + book.get("id"), last("xunsi").get("shadowId"));
    }

    /** 更多 → 标签 offers the stand-in's labels; the two picked go with the post, and a label's page lists it. */
    @Test
    public void publishAXunsiWithTwoLabelsThatTheirPageLists() {
        loggedIn("13800000418", "labeller");
        ActivityReleaseXunSi editor = start(ActivityReleaseXunSi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseXunSi.class).putExtra("from", "0"));
        ((BaseEditText) editor.findViewById(R.id.activity_release_xunsi_content)).setText("Notes from the road");
        editor.findViewById(R.id.activity_release_xunsi_oper_menu).performClick();        // 更多
        idleUntil(() -> editor.getList_totalMark() != null && !editor.getList_totalMark().isEmpty());   // the labels have come
        editor.findViewById(R.id.activity_release_xunsi_oper_addmark).performClick();     // 标签
        // The labels picker is the latest dialog. Its list is laid out so that its rows exist as
        // children.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView marks = picker.findViewById(R.id.dialog_release_mark_rv);
        layOut(marks);
        // Each row showing either of the two labels is clicked, so two are picked when both are
        // offered.
        for (int i = 0; i < marks.getChildCount(); i++) {
            if (shows(marks.getChildAt(i), "读书") || shows(marks.getChildAt(i), "旅行")) marks.getChildAt(i).performClick();
        }
        // The dialog's hint changes with the picks and is compared as it reads after two.
        assertTrue(shows(picker, "可以选择1个标签"));
        picker.findViewById(R.id.dialog_release_mark_ok).performClick();
        editor.findViewById(R.id.activity_release_xunsi_release).performClick();
        idleUntil(editor::isFinishing);
        Map<String, Object> post = last("xunsi");
        // The two names go out joined by a comma, in the order of the list rows they were picked
        // from.
        assertEquals("读书,旅行", post.get("labelnames"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityDetailXunSi.show(host, "" + post.get("id"));
        ActivityDetailXunSi detail = next(host, ActivityDetailXunSi.class);
        idleUntil(() -> listShows(detail.getWindow().getDecorView(), "旅行"));
        ((View) row(detail, "读书", R.id.item_show_mark_tv).getParent()).performClick();   // the post's first label
        ActivityMarkContent page = next(detail, ActivityMarkContent.class);
        idleUntil(() -> listShows(page.getWindow().getDecorView(), "Notes from the road"));
        assertTrue(shows(page.getWindow().getDecorView(), "好书共读(1)"));              // the label's remark and its posts
    }

    /** A book archive needs a type, a name, an author, a description and a cover, checked in that order. */
    @Test
    public void createABookArchive() throws Exception {
        loggedIn("13800000416", "archivist");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // showShuYing opens the archive editor from a bare host, so next can pick it up.
        ActivityCreateSy_Czj.showShuYing(host, 0);
        ActivityCreateSy_Czj create = next(host, ActivityCreateSy_Czj.class);
        View save = create.findViewById(R.id.activity_create_syda_save);
        // Each save with a field still missing is refused with its own toast. One field is filled
        // per step, so the order of the toasts is the order of the checks.
        assertEquals("请选择创建类型", toastOf(save::performClick));
        create.findViewById(R.id.activity_create_syda_shuji).performClick();
        assertEquals("请输入名称", toastOf(save::performClick));
        ((EditText) create.findViewById(R.id.activity_create_syda_name)).setText("The Rings");
        assertEquals("请输入作者", toastOf(save::performClick));
        ((EditText) create.findViewById(R.id.activity_create_syda_author)).setText("A. Writer");
        assertEquals("请输入简介", toastOf(save::performClick));
        ((EditText) create.findViewById(R.id.activity_create_syda_des)).setText("A long walk");
        assertEquals("请添加背景图片", toastOf(save::performClick));

        // The cover button starts the picker, and the result carries the cover path under
        // extra_result_selection_path.
        create.findViewById(R.id.activity_create_syda_img).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        java.nio.file.Files.write(cover.toPath(), MediaTest.png(120, 160));
        // File records are counted before the result, so the wait can see the two new ones that
        // the cover upload adds.
        int files = server.records("file").size();
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "extra_result_selection_path", new ArrayList<>(List.of(cover.getPath()))));
        shadowOf(Looper.getMainLooper()).idle();
        // the upload's loading dialog closes once the cover is in
        idleUntil(() -> server.records("file").size() == files + 2
                && create.getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null);

        // The click and the wait for finishing both run inside toastOf, so the toast shown on
        // saving is caught.
        assertEquals("小必会在一个工作日内完成审核哦~", toastOf(() -> {
            save.performClick();
            idleUntil(create::isFinishing);
        }));
        Map<String, Object> book = last("bookshadow");
        assertEquals("The Rings", book.get("shadowName"));
        assertEquals("A. Writer", book.get("shadowAuthor"));
        assertEquals("A long walk", book.get("shadowDescr"));                 // sent as shaowDescr/shaowCover, kept as the screens read them
        // shadowCover holds a url whose last path segment must be a key of a stored file.
        assertTrue(server.fileKeys().contains(("" + book.get("shadowCover")).replaceAll(".*/", "")));
    }

    /** The settings screen: anonymous posting needs the server's leave; the access chosen goes with the post. */
    @Test
    public void publishAnAnonymousXunsiOnlyMeCanSee() {
        Map<String, Object> login = loggedIn("13800000413", "shy");
        // The user record refuses anonymous posting and carries the message the settings screen
        // then shows as its toast.
        server.put("user", Map.of("id", login.get("userId"), "pushStatus", "false", "notPushMsg", "今日匿名次数已用完"));
        ActivityReleaseXunSi editor = start(ActivityReleaseXunSi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseXunSi.class).putExtra("from", "0"));
        ((BaseEditText) editor.findViewById(R.id.activity_release_xunsi_content)).setText("Nobody knows");
        editor.findViewById(R.id.activity_release_xunsi_oper_menu).performClick();        // 更多
        editor.findViewById(R.id.activity_release_xunsi_oper_setting).performClick();
        Intent settingIntent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseSetting setting = next(editor,
                com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseSetting.class);
        ((CompoundButton) setting.findViewById(R.id.activity_release_setting_niming_sw)).setChecked(true);
        RecyclerView access = setting.findViewById(R.id.activity_release_setting_access_rv);
        layOut(access);
        // The row at index 3 of the access list is chosen, and it goes out as pushPermissionType
        // "3".
        access.getChildAt(3).performClick();
        View done = setting.findViewById(R.id.ui_header_titleBar_rightrl);
        assertEquals("今日匿名次数已用完", toastOf(done::performClick));
        // A refused done leaves the settings screen open.
        assertTrue(!setting.isFinishing());

        // Once the server allows anonymous posting, the same done finishes the screen.
        server.put("user", Map.of("id", login.get("userId"), "pushStatus", "true"));
        done.performClick();
        idleUntil(setting::isFinishing);
        shadowOf(editor).receiveResult(settingIntent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        editor.findViewById(R.id.activity_release_xunsi_release).performClick();
        idleUntil(editor::isFinishing);
        Map<String, Object> post = last("xunsi");
        assertEquals("yes", post.get("isanon"));
        assertEquals("3", post.get("pushPermissionType"));
    }

    @Test
    public void keepAXunsiDraftAndResumeIt() {
        loggedIn("13800000410", "drafter");
        ActivityReleaseXunSi editor = start(ActivityReleaseXunSi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseXunSi.class).putExtra("from", "0"));
        ((BaseEditText) editor.findViewById(R.id.activity_release_xunsi_title)).setText("Half a thought");
        ((BaseEditText) editor.findViewById(R.id.activity_release_xunsi_content)).setText("Only the start");
        // Going back with unsent text asks, through a DiyDialog, whether to keep a draft.
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DiyDialog dialog = (DiyDialog) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DiyDialog).findFirst().orElseThrow();
        View ask = dialog.getDialog().getWindow().getDecorView();
        assertTrue(shows(ask, "你还有未发布的寻思，是否保存草稿？"));
        assertEquals("保存成功", toastOf(() -> {
            // ok saves the draft, shows the toast and finishes the editor, so all of it runs
            // inside toastOf.
            ask.findViewById(R.id.dialog_alert_ok).performClick();
            idleUntil(editor::isFinishing);
        }));
        Map<String, Object> draft = last("draft");
        // The draft record stores its kind and the xunsi's fields under pushXunsiContentDTO.
        assertEquals("xunsi", draft.get("dataType"));
        assertEquals("Half a thought", ((Map<?, ?>) draft.get("pushXunsiContentDTO")).get("xunsititle"));

        // the draft box (AdapterTempSpace) reopens it in the editor with its text
        FragmentActivity box = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityReleaseXunSi.showInCaoGao(box, "" + draft.get("id"), 1);
        ActivityReleaseXunSi resumed = next(box, ActivityReleaseXunSi.class);
        TextView title = resumed.findViewById(R.id.activity_release_xunsi_title);
        // The title fills asynchronously, so the wait is on it, and the content is checked
        // afterwards.
        idleUntil(() -> title.getText().toString().equals("Half a thought"));
        assertEquals("Only the start", ((TextView) resumed.findViewById(R.id.activity_release_xunsi_content)).getText().toString());
    }

    /** The lunti editor's rules: a title ending in a question mark, at least five characters, both sides. */
    @Test
    public void aLuntiIsRefusedWithoutAQuestionOrASide() {
        loggedIn("13800000404", "debater");
        ActivityReleaseLunTi editor = start(ActivityReleaseLunTi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseLunTi.class).putExtra("from", "0"));
        EditText title = editor.findViewById(R.id.activity_release_lunti_title);
        // Calls made before this test are counted, so only this test's calls are searched at the
        // end.
        int callsBefore = server.calls().size();
        // Each case pairs a title with the toast it meets, with both sides left empty. An empty
        // title fails first, then a title with no question mark. "Why?" ends with one but has only
        // 4 characters, fewer than 5. "Is it so?" has 9 and passes, so the empty positive side is
        // refused.
        String[][] cases = {{"", "请输入标题"}, {"No question here", "论题标题必须以问号结尾"},
                {"Why?", "论题标题不能少于5个字"}, {"Is it so?", "请输入正方观点"}};
        for (int i = 0; i < cases.length; i++) {
            title.setText(cases[i][0]);
            assertEquals(cases[i][1], toastOf(editor.findViewById(R.id.activity_release_lunti_release)::performClick));
        }
        // None of the refused attempts reached the thesis release path.
        assertTrue(server.calls().subList(callsBefore, server.calls().size()).stream()
                .noneMatch(c -> c.equals("/pushThesisController/pushThesis")));
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void questionAGuandianWithAZhiyi() {
        Map<String, Object> author = server.register("13800000405", "speaker");
        Map<String, Object> speech = server.put("speech", Map.of("userId", author.get("userId"), "thesistitle", "Is it?"));
        loggedIn("13800000406", "doubter");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityReleaseZhiYi.showInGuandian(host, List.of(Map.of("type", "type_text", "text_content", "It is so")),
                "" + speech.get("id"), "speaker", "" + author.get("userId"), "no", null, false);
        ActivityReleaseZhiYi editor = next(host, ActivityReleaseZhiYi.class);
        // The source content passed to showInGuandian is listed in the editor, and the author's
        // name heads it as @name:.
        assertTrue(listShows(editor.findViewById(R.id.activity_release_zhiyi_src_rv), "It is so"));
        assertEquals("@speaker:", ((TextView) editor.findViewById(R.id.activity_release_zhiyi_nickName)).getText().toString());
        View release = editor.findViewById(R.id.activity_release_zhiyi_release);
        // The side is checked before the words.
        assertEquals("请选择支持还是反对", toastOf(release::performClick));
        // ll_discuss_right picks the side that goes out as positionStatus "2".
        editor.findViewById(R.id.ll_discuss_right).performClick();
        assertEquals("请输入内容", toastOf(release::performClick));
        ((EditText) editor.findViewById(R.id.activity_release_zhiyi_content)).setText("I doubt it");
        release.performClick();
        idleUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Map<String, Object> challenge = last("challenge");
        assertEquals("" + speech.get("id"), challenge.get("speechId"));
        assertEquals("2", challenge.get("positionStatus"));
        // A zhiyi with text only goes out with challengeType "0".
        assertEquals("0", challenge.get("challengeType"));
    }

    @Test
    public void aZhiyiWithAVideoSendsTheVideo() throws Exception {
        Map<String, Object> author = server.register("13800000441", "speaker");
        Map<String, Object> speech = server.put("speech", Map.of("userId", author.get("userId"), "thesistitle", "Is it?"));
        loggedIn("13800000442", "filmer");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityReleaseZhiYi.showInGuandian(host, List.of(Map.of("type", "type_text", "text_content", "It is so")),
                "" + speech.get("id"), "speaker", "" + author.get("userId"), "no", null, false);
        ActivityReleaseZhiYi editor = next(host, ActivityReleaseZhiYi.class);
        editor.findViewById(R.id.ll_discuss_right).performClick();
        ((EditText) editor.findViewById(R.id.activity_release_zhiyi_content)).setText("See for yourself");
        editor.findViewById(R.id.activity_release_zhiyi_oper_video).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        // The video button asks with request code 2, as the xunsi editor's does.
        assertEquals(2, picker.requestCode);
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doubt.mp4");
        // The clip's bytes are written once, and their length is compared with the upload at the
        // end.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 7});
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        // File keys are counted before the result. The clip's upload adds two, and the loading
        // dialog must also have gone.
        int files = server.fileKeys().size();
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "extra_result_selection_path", new ArrayList<>(List.of(clip.getPath()))));
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> server.fileKeys().size() == files + 2
                && editor.getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null);

        editor.findViewById(R.id.activity_release_zhiyi_release).performClick();
        idleUntil(editor::isFinishing);
        List<?> sent = (List<?>) last("challenge").get("pushContent");
        // The video block is found by its type, since the text block may come before it.
        Map<?, ?> video = (Map<?, ?>) sent.stream().map(p -> (Map<?, ?>) p)
                .filter(p -> "type_video".equals(p.get("type"))).findFirst().orElseThrow().get("video_info");
        String key = ("" + video.get("video_url")).replaceAll(".*/", "");
        assertEquals(clip.length(), server.file(key).length);
    }

    @Test
    public void publishAnAnonymousGuandianOnALunti() {
        Map<String, Object> author = server.register("13800000407", "asker");
        Map<String, Object> thesis = server.put("thesis", Map.of("userId", author.get("userId"),
                "thesistitle", "Is thinking a kind of talk?", "thesistype", "1", "leftopinion", "Yes", "rightopinion", "No"));
        loggedIn("13800000408", "speaker");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The guandian editor opens on the thesis by its id and title.
        ActivityReleaseGuanDian.show(host, "" + thesis.get("id"), "Is thinking a kind of talk?", "1", "1", "", 7);
        ActivityReleaseGuanDian editor = next(host, ActivityReleaseGuanDian.class);
        RecyclerView rich = editor.findViewById(R.id.layout_rich_editor_rv);
        View release = editor.findViewById(R.id.activity_release_guandian_release);
        // With nothing typed, release is refused before the rich editor has even been laid out.
        assertEquals("请添加内容", toastOf(release::performClick));
        // The rich editor's rows exist only after layout. The first row's EditText then takes the
        // words.
        layOut(rich);
        ((EditText) firstOf(rich.getChildAt(0), EditText.class)).setText("Thinking is talk to oneself");
        editor.findViewById(R.id.layout_rich_editor_oper_setting).performClick();
        Intent settingIntent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        ActivityReleaseSettingGuanDian setting = next(editor, ActivityReleaseSettingGuanDian.class);
        ((CompoundButton) setting.findViewById(R.id.activity_release_setting_niming_sw)).setChecked(true);
        // done finishes the settings screen, and its result carries the anonymous choice back to
        // the editor.
        setting.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        shadowOf(editor).receiveResult(settingIntent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        release.performClick();
        idleUntil(editor::isFinishing);
        Map<String, Object> speech = last("speech");
        assertEquals("" + thesis.get("id"), speech.get("thesisid"));
        // speechflag goes out as "1" with the arguments passed to show above.
        assertEquals("1", speech.get("speechflag"));
        assertEquals("Is thinking a kind of talk?", speech.get("thesistitle"));
        assertEquals("yes", speech.get("isanon"));
        assertEquals("Thinking is talk to oneself",
                ((Map<?, ?>) ((List<?>) speech.get("speechPushcount")).get(0)).get("text_content"));
    }

    /**
     * Two luntis and two guandians written with their editors: the home feed's rows show them (a lunti by its title, a
     * guandian by what it says), and each detail, opened from its row, what was written. Own stand-in: the feed holds these.
     */
    @Test
    public void luntisAndGuandiansShowWhatTheirEditorsWrote() {
        BackendStandIn shared = server;
        server = BackendStandIn.start();
        AskServer.url_pro = server.url();
        try {
            loggedIn("13800000418", "thinker");
            // Each lunti is released from its own editor, which must finish before the next one
            // starts.
            for (int i = 1; i <= 2; i++) {
                ActivityReleaseLunTi lunti = start(ActivityReleaseLunTi.class,
                        new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseLunTi.class).putExtra("from", "0"));
                ((EditText) lunti.findViewById(R.id.activity_release_lunti_title)).setText("Is talk " + i + " a thought?");
                ((EditText) lunti.findViewById(R.id.activity_release_lunti_zheng_et)).setText("Yes");
                ((EditText) lunti.findViewById(R.id.activity_release_lunti_fan_et)).setText("No");
                ((EditText) lunti.findViewById(R.id.activity_release_lunti_content)).setText("Reason number " + i);
                lunti.findViewById(R.id.activity_release_lunti_release).performClick();
                idleUntil(lunti::isFinishing);
            }
            // Home starts after both luntis exist, so its feed loads them.
            ActivityHome home = start(ActivityHome.class, new Intent());
            for (int i = 1; i <= 2; i++) {
                String title = "Is talk " + i + " a thought?", reason = "Reason number " + i;
                idleUntil(() -> listShows(home.getWindow().getDecorView(), title));
                // item_lunti_contentbg_ll of the row showing the title opens that lunti's detail.
                row(home, title, R.id.item_lunti_contentbg_ll).performClick();
                ActivityDetailLunti thesis = next(home, ActivityDetailLunti.class);
                idleUntil(() -> listShows(thesis.getWindow().getDecorView(), reason));
                row(thesis, reason, R.id.item_detail_lunti_create_guandian_ll).performClick();   // 发表观点
                ActivityReleaseGuanDian guandian = next(thesis, ActivityReleaseGuanDian.class);
                RecyclerView rich = guandian.findViewById(R.id.layout_rich_editor_rv);
                // layOut gives the rich list its rows, so firstOf can find the EditText in the
                // first one.
                layOut(rich);
                ((EditText) firstOf(rich.getChildAt(0), EditText.class)).setText("View number " + i);
                guandian.findViewById(R.id.activity_release_guandian_release).performClick();
                idleUntil(guandian::isFinishing);
            }
            // A new home screen loads the guandians written above.
            ActivityHome again = start(ActivityHome.class, new Intent());
            for (int i = 1; i <= 2; i++) {
                String view = "View number " + i;
                idleUntil(() -> listShows(again.getWindow().getDecorView(), view));
                row(again, view, R.id.item_guandian_contentbg_ll).performClick();
                ActivityDetailGuanDian speech = next(again, ActivityDetailGuanDian.class);
                idleUntil(() -> listShows(speech.getWindow().getDecorView(), view));
            }
        } finally {
            // The shared server and its url are restored even when a step above has failed.
            server.stop();
            server = shared;
            AskServer.url_pro = shared.url();
            System.setProperty("bjss.standin.url", shared.url());
        }
    }

    /**
     * Two xunsis and two xuefus written with their editors show the titles written on the home feed's rows and on each
     * detail opened from its row.
     */
    @Test
    public void xunsisAndXuefusShowTheTitlesTheirEditorsWrote() {
        loggedIn("13800000419", "titler");
        // One bare host starts each xuefu editor, while the xunsi editors are started directly.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (int i = 1; i <= 2; i++) {
            ActivityReleaseXunSi xunsi = start(ActivityReleaseXunSi.class,
                    new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseXunSi.class).putExtra("from", "0"));
            ((BaseEditText) xunsi.findViewById(R.id.activity_release_xunsi_title)).setText("Thought title " + i);
            ((BaseEditText) xunsi.findViewById(R.id.activity_release_xunsi_content)).setText("Thought words " + i);
            xunsi.findViewById(R.id.activity_release_xunsi_release).performClick();
            idleUntil(xunsi::isFinishing);
            ActivityReleaseXueFu.show(host, 5);
            ActivityReleaseXueFu xuefu = next(host, ActivityReleaseXueFu.class);
            RecyclerView rich = xuefu.findViewById(R.id.layout_rich_editor_rv);
            // Row 0 of the rich editor takes the essay's title and row 1 its words.
            layOut(rich);
            ((EditText) firstOf(rich.getChildAt(0), EditText.class)).setText("Essay title " + i);
            ((EditText) firstOf(rich.getChildAt(1), EditText.class)).setText("Essay words " + i);
            xuefu.findViewById(R.id.activity_release_xuefu_release).performClick();
            idleUntil(xuefu::isFinishing);
        }
        ActivityHome home = start(ActivityHome.class, new Intent());
        for (int i = 1; i <= 2; i++) {
            String thought = "Thought title " + i, essay = "Essay title " + i;
            // Both titles must show before any row is clicked.
            idleUntil(() -> listShows(home.getWindow().getDecorView(), thought) && listShows(home.getWindow().getDecorView(), essay));
            row(home, thought, R.id.item_xunsi_contentbg_ll).performClick();
            Activity xunsi = next(home, com.valbevio.bjss.view.home.detail.ActivityDetailXunSi.class);
            idleUntil(() -> listShows(xunsi.getWindow().getDecorView(), thought));
            // row returns the title view of the essay's row. The loop climbs from it to the direct
            // child of the RecyclerView.
            View title = row(home, essay, R.id.item_xuefu_title);
            while (!(title.getParent() instanceof RecyclerView)) title = (View) title.getParent();
            title.performClick();                                    // the row itself opens the xuefu
            Activity xuefu = next(home, com.valbevio.bjss.view.home.detail.ActivityDetailXueFu.class);
            idleUntil(() -> listShows(xuefu.getWindow().getDecorView(), essay));
        }
    }

    /**
     * The administrator (the operator's phone) logs in by SMS code; its lunti set as a match in its release settings
     * (设为重点论题, shown to a super user only) opens as one: no invite, the honour board asked for.
     */
    @Test
    public void aLuntiSetAsAMatchOpensAsOne() {
        administratorLogsIn();
        ActivityReleaseLunTi editor = start(ActivityReleaseLunTi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseLunTi.class).putExtra("from", "0"));
        ((EditText) editor.findViewById(R.id.activity_release_lunti_title)).setText("Who wins the match?");
        ((EditText) editor.findViewById(R.id.activity_release_lunti_zheng_et)).setText("Us");
        ((EditText) editor.findViewById(R.id.activity_release_lunti_fan_et)).setText("Them");
        ((EditText) editor.findViewById(R.id.activity_release_lunti_content)).setText("The match rules");
        editor.findViewById(R.id.activity_release_lunti_oper_setting).performClick();
        Intent settingIntent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseSetting setting = next(editor,
                com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseSetting.class);
        assertTrue(setting.findViewById(R.id.activity_release_setting_ismatch_sw).isShown());   // 设为重点论题: shown to the administrator
        // The match switch is turned on with a click, and done then finishes the settings screen.
        setting.findViewById(R.id.activity_release_setting_ismatch_sw).performClick();
        setting.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        assertTrue(setting.isFinishing());
        shadowOf(editor).receiveResult(settingIntent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        editor.findViewById(R.id.activity_release_lunti_release).performClick();
        idleUntil(editor::isFinishing);

        ActivityHome home = start(ActivityHome.class, new Intent());
        idleUntil(() -> listShows(home.getWindow().getDecorView(), "Who wins the match?"));
        // Calls are counted before the detail opens, so the wait sees the honour board request
        // made for that screen.
        int asked = server.calls().size();
        row(home, "Who wins the match?", R.id.item_lunti_contentbg_ll).performClick();
        ActivityDetailLunti thesis = next(home, ActivityDetailLunti.class);
        idleUntil(() -> server.calls().subList(asked, server.calls().size()).contains("/thesisGame/getGameHonors") && listShows(thesis.getWindow().getDecorView(), "The match rules"));
        // A match lunti opens with its invite section gone.
        assertEquals(View.GONE, thesis.findViewById(R.id.fragment_detail_lunti_revite_ll).getVisibility());
    }

    /** The administrator (the operator's phone) logs in by SMS code, as a user does. */
    static void administratorLogsIn() {
        // The login type screen shows its agreement dialog on start, and that dialog is accepted
        // before the invite-code login opens.
        com.valbevio.bjss.view.login.ActivityLoginType type = start(com.valbevio.bjss.view.login.ActivityLoginType.class, new Intent());
        ((DiyDialog) type.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DiyDialog).findFirst().get())
                .contentView.findViewById(R.id.dialog_2xieyi_ok).performClick();                 // the agreement first
        type.findViewById(R.id.acivity_login_type_inviteCodelogin).performClick();
        com.valbevio.bjss.view.login.ActivityLoginInviteCode login = next(type, com.valbevio.bjss.view.login.ActivityLoginInviteCode.class);
        ((EditText) login.findViewById(R.id.activity_login_pnum_phoneNum)).setText("13800000000");
        login.findViewById(R.id.activity_login_pnum_code).performClick();
        // Asking for a code makes the server record one for the phone, which the wait reads back.
        idleUntil(() -> server.lastSmsCode("13800000000") != null);
        ((EditText) login.findViewById(R.id.activity_login_pnum_codeEt)).setText(server.lastSmsCode("13800000000"));
        // The law row is tapped before login is pressed.
        login.findViewById(R.id.activity_login_lawll).performClick();
        login.findViewById(R.id.activity_login_pnum_login).performClick();
        // Login counts as done once the screen starts another activity. That next screen is not
        // checked.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);   // logged in: on to the first-login profile
    }

    /** The view id of the first row, of a list on the screen, that shows text and has that view. */
    static View row(Activity screen, String text, int id) {
        // A breadth-first search: views is the queue, grown as each ViewGroup's children are
        // appended, and n walks along it.
        List<View> views = new ArrayList<>(List.of(screen.getWindow().getDecorView()));
        for (int n = 0; n < views.size(); n++) {
            View v = views.get(n);
            // Each RecyclerView is laid out before its children are queued, so the queued rows are
            // those of the fresh layout.
            if (v instanceof RecyclerView) layOut(v);          // whole, as listShows saw it (pictures coming in lay a list out anew)
            // Only direct children of a RecyclerView count as rows. A row must hold the id and
            // show the text, and the view with the id is returned, not the row. With rows showing
            // "Is talk 1 a thought?" and "Is talk 2 a thought?", the text "Is talk 2" skips the
            // first row.
            if (v.getParent() instanceof RecyclerView && v.findViewById(id) != null && shows(v, text)) return v.findViewById(id);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        // When no row anywhere on the screen matches, the test fails.
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void publishAnAnonymousXuefuWithAPictureInTheRichEditor() throws Exception {
        loggedIn("13800000409", "essayist");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityReleaseXueFu.show(host, 5);
        ActivityReleaseXueFu editor = next(host, ActivityReleaseXueFu.class);
        RecyclerView rich = editor.findViewById(R.id.layout_rich_editor_rv);
        View release = editor.findViewById(R.id.activity_release_xuefu_release);
        // The empty title is refused first, and after the title is typed, the empty words are
        // refused.
        assertEquals("请输入标题", toastOf(release::performClick));
        layOut(rich);
        ((EditText) firstOf(rich.getChildAt(0), EditText.class)).setText("On essays");
        assertEquals("请输入内容", toastOf(release::performClick));
        ((EditText) firstOf(rich.getChildAt(1), EditText.class)).setText("An essay tries.");

        // a picture goes in through the rich editor's picker, uploaded as the xunsi editor's are
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        editor.findViewById(R.id.layout_rich_editor_img).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        // The rich editor's picker uses request code 501, not the 2 used for clips in this file.
        assertEquals(501, picker.requestCode);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "essay.png");
        java.nio.file.Files.write(photo.toPath(), MediaTest.png(90, 60));
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "extra_result_selection_path", new ArrayList<>(List.of(photo.getPath()))));
        RichInfoView richView = editor.findViewById(R.id.activity_release_xuefu_rich);
        // The wait ends when the rich view's list holds an image item.
        idleUntil(() -> richView.getList().stream().anyMatch(item -> "type_img".equals(((Map<?, ?>) item).get("type"))));

        editor.findViewById(R.id.layout_rich_editor_oper_setting).performClick();
        Intent settingIntent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        ActivityReleaseSettingXueFu setting = next(editor, ActivityReleaseSettingXueFu.class);
        ((CompoundButton) setting.findViewById(R.id.activity_release_setting_niming_sw)).setChecked(true);
        setting.findViewById(R.id.ui_header_titleBar_rightrl).performClick();
        assertTrue(setting.isFinishing());
        shadowOf(editor).receiveResult(settingIntent, shadowOf(setting).getResultCode(),
                shadowOf(setting).getResultIntent());

        release.performClick();
        idleUntil(editor::isFinishing);
        Map<String, Object> article = last("article");
        assertEquals("On essays", article.get("articleTitle"));
        // Block 0 of pushContent is the words, because the title goes out separately as
        // articleTitle.
        assertEquals("An essay tries.", ((Map<?, ?>) ((List<?>) article.get("pushContent")).get(0)).get("text_content"));
        Map<?, ?> img = (Map<?, ?>) ((List<?>) article.get("pushContent")).stream()
                .filter(item -> "type_img".equals(((Map<?, ?>) item).get("type"))).findFirst().orElseThrow();
        // The picture is sent 90 wide.
        assertEquals(90, ((Number) ((Map<?, ?>) img.get("img_info")).get("img_width")).intValue());
        assertEquals("yes", article.get("isanon"));
    }

    /** The record of the kind stored last. */
    static Map<String, Object> last(String kind) {
        // The last index of the kind's records is read, so a kind with no records throws instead
        // of returning null.
        List<Map<String, Object>> records = server.records(kind);
        return records.get(records.size() - 1);
    }

    static void layOut(View view) {
        // Measuring and laying out at exactly 720×4000 gives the view a fixed screen, tall enough
        // for a list to bind many rows at once.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
    }

    /** The first view of the type under view, depth first. */
    static View firstOf(View view, Class<?> type) {
        // Search is pre-order: the view itself is tested before its children, and the first child
        // subtree with a match wins. null is returned when nothing matches.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the toast the action shows (ToastUtil posts it from another thread). */
    static String toastOf(Runnable action) {
        // The count taken before the action separates a new toast from earlier ones. If the action
        // shows several toasts, the text of the latest is returned.
        int before = ShadowToast.shownToastCount();
        action.run();
        idleUntil(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Whether a row of a list under view shows text. The lists are given a screen of their own first, as
     * the generated layouts leave a feed below the fold no height.
     */
    static boolean listShows(View view, String text) {
        // Only a RecyclerView with items is laid out and searched. Text outside any such list
        // never counts, so a header or title alone does not satisfy a wait.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            layOut(view);
            if (shows(view, text)) return true;
        }
        // Lists nested deeper in the tree are reached by recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (listShows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Whether a shown TextView under view holds text. */
    static boolean shows(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) return false;
        // contains matches substrings, so the text "1内容" also matches a view holding "11内容".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
