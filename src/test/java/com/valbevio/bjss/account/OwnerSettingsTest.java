/*
 * Checks three screens a user sees as the owner of something: the daily diary card, a tribe's
 * setting page and a topic's page of exclusive applicants. Each test seeds server records with
 * server.put and opens the screen with the extras it reads. It then waits for the server state
 * that the user's tap should leave behind.
 */
package com.valbevio.bjss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.wode.ActivityAdiary;
import com.valbevio.bjss.view.wode.ActivityExclusive;
import com.valbevio.bjss.view.wode.ActivityTribalSetting;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** The day's diary card shown once after login; a tribe owner's private layer; a topic owner's exclusive applicants. */
public class OwnerSettingsTest extends AccountBase {

    @Test
    public void theDiaryCardShowsTodayAndTheQuoteThenLeadsToTheNote() {
        loggedIn("13800068001", "日记");
        server.put("quote", Map.of("famousContent", "读书破万卷"));
        // The note the card leads to is taken from this stored preference, and the same 77 must
        // come back as the id extra of the note screen.
        new SPUtil(org.robolectric.RuntimeEnvironment.getApplication()).setValue("sysNoteCreativeId", "77");
        ActivityAdiary diary = start(ActivityAdiary.class, intent(ActivityAdiary.class));
        TextView quote = diary.findViewById(R.id.btv_quotes);
        until(() -> "读书破万卷".equals(quote.getText().toString()));
        // The day of the month in two digits, so on the 5th the card must show 05.
        assertEquals(new SimpleDateFormat("dd").format(new Date()),
                ((TextView) diary.findViewById(R.id.btv_diary_day)).getText().toString());
        // popSystemNoteStatus set to 1 records on the server that the card has been shown.
        assertEquals("1", server.user("13800068001").get("popSystemNoteStatus"));
        diary.findViewById(R.id.tv_rj_next).performClick();
        Intent note = shadowOf(diary).getNextStartedActivity();
        assertEquals(ActivityCzjContent.class.getName(), note.getComponent().getClassName());
        assertEquals("77", note.getStringExtra("id"));
        // Opening the note also closes the diary card.
        assertTrue(diary.isFinishing());
    }

    @Test
    public void theTribeOwnerMakesTheTribePrivate() {
        Map<String, Object> login = loggedIn("13800068002", "酋长");
        // privateGroupLayer starts at 0 and the intent passes false for it, so the switch opens
        // unchecked.
        Map<String, Object> tribe = server.put("tribe", Map.of("userId", userId(login), "groupName", "读书会",
                "privateGroupLayer", "0", "tribeType", "1"));
        Intent intent = intent(ActivityTribalSetting.class).putExtra("id", "" + tribe.get("id"))
                .putExtra("privateGroupLayer", false).putExtra("tribeType", "1");
        ActivityTribalSetting setting = start(ActivityTribalSetting.class, intent);
        SwitchCompat layer = setting.findViewById(R.id.activity_yinsi_setting_sw_hp_self);
        assertTrue(!layer.isChecked());
        layer.performClick();
        // Values are compared through "" +, so a stored number 1 and a stored string 1 both match.
        until(() -> server.records("tribe").stream().anyMatch(t -> t.get("id").equals(tribe.get("id")) && "1".equals("" + t.get("privateGroupLayer"))));
    }

    @Test
    public void theTopicOwnerSwitchesExclusivityOffAndRemovesAnApplicant() {
        Map<String, Object> login = loggedIn("13800068003", "话题主");
        Map<String, Object> applicant = server.register("13800068004", "申请人");
        Map<String, Object> topic = server.put("topic", Map.of("userId", userId(login), "topicName", "独家", "exclusiveStatus", "1"));
        // One application for the topic, so the list must settle at exactly one row before the
        // removal.
        server.put("topicapply", Map.of("userId", userId(applicant), "topicId", topic.get("id"), "applyReason", "想加入"));
        ActivityExclusive exclusive = start(ActivityExclusive.class, intent(ActivityExclusive.class)
                .putExtra("topicId", "" + topic.get("id")).putExtra("exclusiveStatus", "1"));
        RecyclerView rv = exclusive.findViewById(R.id.activity_blacklist_rv);
        until(() -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        assertTrue(texts(rv).toString(), texts(rv).contains("申请人"));
        // The status control on the applicant's row removes the application, both from the list
        // and from the server's topicapply records.
        rv.getChildAt(0).findViewById(R.id.item_guanzhu_user_status).performClick();
        until(() -> rv.getAdapter().getItemCount() == 0);
        assertTrue(server.records("topicapply").stream().noneMatch(x -> x.get("topicId").equals(topic.get("id"))));

        // exclusiveStatus 1 from the extras puts this switch on. Turning it off must store 0 for
        // this topic and show the toast.
        SwitchCompat on = exclusive.findViewById(R.id.activity_yinsi_setting_a);
        assertTrue(on.isChecked());
        on.performClick();
        toast("设置成功");
        assertTrue(server.records("topic").stream().anyMatch(t -> t.get("id").equals(topic.get("id")) && "0".equals("" + t.get("exclusiveStatus"))));
        assertFalse(rv.isShown());                                    // with exclusivity off there are no applicants to show
    }
}
