/*
 * Drives the editors' side screens under Robolectric and checks what their releases leave on the
 * backend server. Each test logs a user in and opens a screen, either directly or from a bare
 * FragmentActivity host, then fills views by id. When a screen answers for a result, the test
 * peeks the started intent, takes the opened screen and hands its result code and intent back to
 * the opener with receiveResult, because Robolectric does not pass results between activities by
 * itself. Stored records are read back with last and toasts with toastOf, both shared from
 * PublishTest.
 */
package com.valbevio.bjss.publish;

import static com.valbevio.bjss.publish.PublishTest.last;
import static com.valbevio.bjss.publish.PublishTest.layOut;
import static com.valbevio.bjss.publish.PublishTest.listShows;
import static com.valbevio.bjss.publish.PublishTest.shows;
import static com.valbevio.bjss.publish.PublishTest.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.AppTest;
import com.valbevio.bjss.R;
import com.valbevio.bjss.audio.AudioRecordManager;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.view.home.release_content.ActivityAddSchool;
import com.valbevio.bjss.view.home.release_content.ActivityDirectMessages;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseSetting;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengSchool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The editors' side screens: the lunti settings, the zhiyi voice, the school and message choosers. */
public class MoreEditorsTest extends AppTest {

    /** A voice debate needs a start time and a room password of four digits or none. */
    @Test
    public void publishAVoiceDebateLunti() {
        loggedIn("13800000430", "host");
        ActivityReleaseLunTi editor = start(ActivityReleaseLunTi.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReleaseLunTi.class).putExtra("from", "0"));
        ((EditText) editor.findViewById(R.id.activity_release_lunti_title)).setText("Shall we talk it over?");
        ((EditText) editor.findViewById(R.id.activity_release_lunti_zheng_et)).setText("Yes");
        ((EditText) editor.findViewById(R.id.activity_release_lunti_fan_et)).setText("No");
        // The settings screen opens for a result. Its intent is only peeked, so it stays queued
        // for next and can still be matched by receiveResult below.
        editor.findViewById(R.id.activity_release_lunti_oper_setting).performClick();
        Intent settingIntent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        ActivityReleaseSetting setting = next(editor, ActivityReleaseSetting.class);
        ((CompoundButton) setting.findViewById(R.id.activity_release_setting_voice_sw)).setChecked(true);
        View done = setting.findViewById(R.id.ui_header_titleBar_rightrl);
        // With the voice switch on and no start time yet, done is refused with a toast and the
        // settings screen stays open.
        assertEquals("请选择开始时间", toastOf(done::performClick));
        ((TextView) setting.findViewById(R.id.activity_release_setting_startTime)).setText("2027-01-01 20:00:00");
        EditText pwd = setting.findViewById(R.id.activity_release_setting_pwd_et);
        // Two digits break the four-digit rule. The same field set to four digits two steps later
        // passes.
        pwd.setText("12");
        assertEquals("房间密码需要设置4位数字", toastOf(done::performClick));
        pwd.setText("1234");
        // Accepted settings finish the screen. receiveResult then delivers its result to the
        // editor, so the voice, start time and password can reach the thesis checked below.
        done.performClick();
        assertTrue(setting.isFinishing());
        shadowOf(editor).receiveResult(settingIntent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

        editor.findViewById(R.id.activity_release_lunti_release).performClick();
        idleUntil(editor::isFinishing);
        Map<String, Object> thesis = last("thesis");
        assertEquals("Shall we talk it over?", thesis.get("thesistitle"));
        // With the voice switch on, voiceGameType is sent as "1", next to the start time and
        // password typed in settings.
        assertEquals("1", thesis.get("voiceGameType"));
        assertEquals("2027-01-01 20:00:00", thesis.get("gameStartDate"));
        assertEquals("1234", thesis.get("roomPassword"));
    }

    /** A voice zhiyi: a clip under ten seconds is refused by the recorder; a longer one is uploaded and sent with words. */
    @Test
    public void questionAGuandianWithARecordedVoice() throws Exception {
        Map<String, Object> author = server.register("13800000431", "speaker");
        Map<String, Object> speech = server.put("speech", Map.of("userId", author.get("userId"), "thesistitle", "Is it?"));
        loggedIn("13800000432", "doubter");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A bare FragmentActivity serves as the launcher, so showInGuandian can start the zhiyi
        // editor from it and next can pick the editor up.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityReleaseZhiYi.showInGuandian(host, List.of(Map.of("type", "type_text", "text_content", "It is so")),
                "" + speech.get("id"), "speaker", "" + author.get("userId"), "no", null, false);
        ActivityReleaseZhiYi editor = next(host, ActivityReleaseZhiYi.class);
        // The voice button opens the recording sheet as a dialog once the main looper has run its
        // queued work.
        editor.findViewById(R.id.activity_release_zhiyi_oper_voice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View button = sheet.findViewById(R.id.dialog_record_voice_btn);
        TextView state = sheet.findViewById(R.id.dialog_record_voice_state);

        // The first click starts recording and the second stops it after three seconds of looper
        // time. The sheet's state text reports that as too short.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        button.performClick();
        assertEquals("录音时间太短", state.getText().toString());

        // Recording starts again. The paused main looper advances only when idled, so the twelve
        // seconds below drive the sheet's timer.
        button.performClick();
        // the microphone fills the file the recorder writes to
        Field audioFile = AudioRecordManager.class.getDeclaredField("audioFile");
        // audioFile is private, so reflection reads it from the AudioRecordManager singleton to
        // learn which file the recording is written to.
        audioFile.setAccessible(true);
        File clip = (File) audioFile.get(AudioRecordManager.getInstance(RuntimeEnvironment.getApplication()));
        // No microphone writes under Robolectric, so a few bytes are put in the recorder's file by
        // hand. Their length is compared with the upload at the end.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // Twelve seconds of idling show as 00:12, and the same twelve goes out as audio_length
        // below.
        assertEquals("00:12", ((TextView) sheet.findViewById(R.id.dialog_record_voice_time)).getText().toString());
        button.performClick();
        // After stopping, ok hands the clip to the editor. The wait is for the editor's voice list
        // to hold exactly one item.
        sheet.findViewById(R.id.dialog_record_voice_ok).performClick();
        RecyclerView voices = editor.findViewById(R.id.activity_release_zhiyi_voice_rv);
        idleUntil(() -> voices.getAdapter() != null && voices.getAdapter().getItemCount() == 1);

        // A side is picked first, so the next refusal comes from the missing words, the same order
        // of checks as in questionAGuandianWithAZhiyi.
        editor.findViewById(R.id.ll_discuss_right).performClick();
        View release = editor.findViewById(R.id.activity_release_zhiyi_release);
        // a voice goes with words only
        assertEquals("请输入内容", toastOf(release::performClick));
        ((EditText) editor.findViewById(R.id.activity_release_zhiyi_content)).setText("Hear me out");
        release.performClick();
        idleUntil(editor::isFinishing);
        // The audio block is found by its type, not by its position in pushContent.
        Map<?, ?> audio = (Map<?, ?>) ((List<?>) last("challenge").get("pushContent")).stream()
                .filter(b -> "type_audio".equals(((Map<?, ?>) b).get("type"))).findFirst().orElseThrow();
        Map<?, ?> info = (Map<?, ?>) audio.get("audio_info");
        assertEquals("12", "" + info.get("audio_length"));
        // replaceAll drops everything up to the last slash of audio_url, leaving the key the
        // server filed the upload under. Equal lengths show the recorded bytes went up unchanged.
        assertEquals(clip.length(), server.file(("" + info.get("audio_url")).replaceAll(".*/", "")).length);
    }

    /** The school certificate's unit is picked from the stand-in's schools, or typed when none matches. */
    @Test
    public void pickTheSchoolOfACertificate() {
        loggedIn("13800000433", "student");
        ActivityRenZhengSchool form = start(ActivityRenZhengSchool.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityRenZhengSchool.class));
        // Tapping the school name opens the chooser for a result. Its intent is peeked and kept,
        // so it can be reused below to open the chooser a second time.
        form.findViewById(R.id.activity_renzheng_school_schoolName).performClick();
        Intent pickIntent = shadowOf(form).peekNextStartedActivityForResult().intent;
        ActivityAddSchool schools = next(form, ActivityAddSchool.class);
        RecyclerView list = schools.findViewById(R.id.activity_add_topic_rv);
        // The wait is for the first page of schools to show before the list is filtered.
        idleUntil(() -> listShows(list, "南山师范学院"));
        ((EditText) schools.findViewById(R.id.activity_add_topic_et)).setText("北湖");
        // The typed text narrows the list to a single school. The list is laid out again so its
        // one row exists as a child before it is checked and clicked.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        assertTrue(shows(list, "北湖大学"));
        list.getChildAt(0).performClick();
        assertTrue(schools.isFinishing());
        shadowOf(form).receiveResult(pickIntent, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        assertEquals("北湖大学",
                ((TextView) form.findViewById(R.id.activity_renzheng_school_schoolName)).getText().toString());

        // a name no school has is offered as it was typed
        ActivityAddSchool again = start(ActivityAddSchool.class, pickIntent);
        ((EditText) again.findViewById(R.id.activity_add_topic_et)).setText("Hill Top Academy");
        // The chooser is reopened with the form's intent. A name with no match shows the create
        // row holding the typed text, and tapping it returns that text under data_school.
        TextView typed = again.findViewById(R.id.activity_add_topic_createTopic);
        idleUntil(() -> again.findViewById(R.id.activity_add_topic_create_ll).getVisibility() == View.VISIBLE
                && typed.getText().toString().equals("Hill Top Academy"));
        typed.performClick();
        assertEquals("Hill Top Academy", shadowOf(again).getResultIntent().getStringExtra("data_school"));
    }

    /** The chooser of a lunti to send: a search, then the one row picked goes back. */
    @Test
    public void chooseALuntiToSend() {
        Map<String, Object> login = loggedIn("13800000434", "sender");
        // Both theses belong to the user and only the second contains "tea", so the search below
        // leaves one row.
        server.put("thesis", Map.of("userId", login.get("userId"), "thesistitle", "Are cats liquid?", "thesistype", "1", "leftopinion", "yes", "rightopinion", "no"));
        server.put("thesis", Map.of("userId", login.get("userId"), "thesistitle", "Is tea better than coffee?", "thesistype", "1", "leftopinion", "yes", "rightopinion", "no"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityDirectMessages.showChooseThesis(host, 7);
        ActivityDirectMessages chooser = next(host, ActivityDirectMessages.class);
        RecyclerView list = chooser.findViewById(R.id.activity_add_shu_ying_rv);
        idleUntil(() -> listShows(list, "Are cats liquid?"));
        // A thesis nobody has joined shows zero counts on its row.
        assertTrue(listShows(list, "0正方·0反方·0关注"));
        View ok = chooser.findViewById(R.id.activity_add_shu_ying_ok);
        // ok with nothing picked is refused with a toast.
        assertEquals("请选择内容", toastOf(ok::performClick));

        EditText search = chooser.findViewById(R.id.activity_search_et);
        search.setText("tea");
        // The search runs on the keyboard's search action, not on each change of the text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && listShows(list, "Is tea better than coffee?"));
        list.getChildAt(0).performClick();
        ok.performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The picked thesis comes back as JSON under "data" and is parsed with JsonHelper before
        // its title is compared.
        Map<?, ?> picked = JsonHelper.getInstance().jsonToMap(shadowOf(chooser).getResultIntent().getStringExtra("data"));
        assertEquals("Is tea better than coffee?", picked.get("thesistitle"));
    }
}
