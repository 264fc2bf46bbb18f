/*
 * Exercises the screens behind the Me tab's settings: night mode, push switches, feedback, the
 * black list, privacy, who may comment, help and about, and the shield list. Most tests log in,
 * seed the user record and open ActivityMySetting with a myLevel extra. They then tap a menu row
 * and take the started screen with next. Finally they wait until the server record holds the value
 * the tapped switch should save. The night mode tests check the stored SPUtil flag and
 * AppCompatDelegate's default mode instead of a server record.
 */
package com.valbevio.bjss.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.view.wode.ActivityAbout;
import com.valbevio.bjss.view.wode.ActivityBlackList;
import com.valbevio.bjss.view.wode.ActivityHelp;
import com.valbevio.bjss.view.wode.ActivityFeedback;
import com.valbevio.bjss.view.wode.ActivityHelpFeedback;
import com.valbevio.bjss.view.wode.ActivityHuDongSetting;
import com.valbevio.bjss.view.wode.ActivityMySetting;
import com.valbevio.bjss.view.wode.ActivityYinsiSetting;
import com.valbevio.bjss.view.wode.ActivityNightSetting;
import com.valbevio.bjss.view.wode.ActivityPushSetting;
import com.valbevio.bjss.view.wode.ActivityShieldingUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Me tab: the settings menu, night mode, push switches. */
public class SettingsTest extends AccountBase {

    @Test
    public void nightModeSwitchesTheThemeAndRestartsFromTheLauncher() {
        loggedIn("13800060002", "night");
        // A controller is kept because switching the theme rebuilds the activity, and c.get() then
        // returns the rebuilt instance.
        org.robolectric.android.controller.ActivityController<ActivityNightSetting> c = launch(ActivityNightSetting.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityNightSetting.class));
        SwitchCompat manual = c.get().findViewById(R.id.swipe_night_setting);
        assertFalse(manual.isChecked());
        manual.performClick();
        toast("设置成功");
        ActivityNightSetting night = c.get();                                     // the screen as rebuilt in the night theme
        assertTrue(new SPUtil(night).getIsNight());
        // The choice is kept in two places, the SPUtil flag and AppCompatDelegate's process-wide
        // default mode, and both are checked.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Leaving with the header's back control restarts the app from ActivityLogo.
        night.findViewById(R.id.ui_header_titleBar_leftrl).performClick();
        Intent restart = shadowOf(night).getNextStartedActivity();
        assertEquals("com.valbevio.bjss.view.login.ActivityLogo", restart.getComponent().getClassName());
        // the theme stays night after the restart (App re-reads the stored choice)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // A new instance must read the stored night choice and show the switch on. Turning it off
        // clears the flag and sets MODE_NIGHT_NO.
        ActivityNightSetting again = start(ActivityNightSetting.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityNightSetting.class));
        SwitchCompat manual2 = again.findViewById(R.id.swipe_night_setting);
        assertTrue(manual2.isChecked());
        manual2.performClick();
        until(() -> !new SPUtil(again).getIsNight());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void followingTheSystemsNightModeIsShownAgain() {
        loggedIn("13800060013", "system");
        ActivityNightSetting night = start(ActivityNightSetting.class, intent(ActivityNightSetting.class));
        SwitchCompat system = night.findViewById(R.id.swipe_night_setSystem);
        assertFalse(system.isChecked());
        // Turning on follow-system must leave the manual switch off when the screen is opened
        // again.
        system.performClick();
        ActivityNightSetting again = start(ActivityNightSetting.class, intent(ActivityNightSetting.class));
        assertTrue(((SwitchCompat) again.findViewById(R.id.swipe_night_setSystem)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.swipe_night_setting)).isChecked());
    }

    @Test
    public void pushSwitchesShowTheStoredStateAndSaveAChange() {
        Map<String, Object> login = loggedIn("13800060003", "push");
        // pushAtMe 1 and pushComment 0 should come back as one checked and one unchecked switch.
        server.put("user", Map.of("id", userId(login), "pushAtMe", "1", "pushComment", "0"));
        ActivityMySetting setting = start(ActivityMySetting.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMySetting.class).putExtra("myLevel", "1"));
        setting.findViewById(R.id.fragment_wode_dl_push).performClick();
        ActivityPushSetting push = next(setting, ActivityPushSetting.class);
        SwitchCompat aite = push.findViewById(R.id.activity_push_setting_sw_aite);
        SwitchCompat pinglun = push.findViewById(R.id.activity_push_setting_sw_pinglun);
        // Wait on the switch that should be checked, since it turns on only after the stored state
        // has loaded.
        until(aite::isChecked);
        assertFalse(pinglun.isChecked());
        // Each tap flips its stored value: pushComment goes from 0 to 1, then pushAtMe from 1 to
        // 0.
        pinglun.performClick();
        until(() -> "1".equals("" + server.user("13800060003").get("pushComment")));
        aite.performClick();
        until(() -> "0".equals("" + server.user("13800060003").get("pushAtMe")));
    }

    @Test
    public void feedbackIsSentFromHelpAndFeedback() {
        loggedIn("13800060004", "feedback");
        ActivityHelpFeedback help = start(ActivityHelpFeedback.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityHelpFeedback.class));
        help.findViewById(R.id.activity_help_feedback_fankui).performClick();
        ActivityFeedback feedback = next(help, ActivityFeedback.class);
        EditText text = feedback.findViewById(R.id.activity_feedback_et);
        text.setText("夜间模式下图标太暗");
        // The counter counts characters. The text's nine characters against the limit of 500 give
        // 9/500.
        assertTrue(texts(feedback).contains("9/500"));
        feedback.findViewById(R.id.activity_feedback).performClick();
        until(feedback::isFinishing);
        List<Map<String, Object>> sent = server.records("feedback");
        // The last feedback record is the one this send appended.
        assertEquals("夜间模式下图标太暗", sent.get(sent.size() - 1).get("feedcontent"));
    }

    @Test
    public void feedbackSendsTheChosenKind() {
        loggedIn("13800060020", "feedback3");
        ActivityFeedback feedback = start(ActivityFeedback.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityFeedback.class));
        RecyclerView kinds = feedback.findViewById(R.id.activity_feedback_rv);
        kinds.measure(0, 0);
        kinds.layout(0, 0, 1000, 2000);
        // The fourth row, at index 3, is the malfunction kind, and choosing it must send feedtype
        // 4.
        assertTrue(texts(kinds.getChildAt(3)).contains("某个功能故障或不能正常使用"));
        kinds.getChildAt(3).performClick();
        ((EditText) feedback.findViewById(R.id.activity_feedback_et)).setText("发布后图片不见了");
        feedback.findViewById(R.id.activity_feedback).performClick();
        until(feedback::isFinishing);
        List<Map<String, Object>> sent = server.records("feedback");
        assertEquals("4", "" + sent.get(sent.size() - 1).get("feedtype"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        loggedIn("13800060005", "feedback2");
        ActivityFeedback feedback = start(ActivityFeedback.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityFeedback.class));
        // Count the records first, so a refused send shows up as no new record.
        int before = server.records("feedback").size();
        feedback.findViewById(R.id.activity_feedback).performClick();
        toast("请输入内容");
        assertEquals(before, server.records("feedback").size());
        // A refused send also keeps the screen open.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void blackListShowsTheBlockedUserAndRemovesHim() {
        Map<String, Object> login = loggedIn("13800060006", "blocker");
        Map<String, Object> other = server.register("13800060007", "blocked one");
        // targetId comes from the registered account's userId field.
        server.put("black", Map.of("userId", userId(login), "targetId", other.get("userId")));
        ActivityMySetting setting = start(ActivityMySetting.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMySetting.class).putExtra("myLevel", "1"));
        setting.findViewById(R.id.fragment_wode_dl_blacklist).performClick();
        ActivityBlackList black = next(setting, ActivityBlackList.class);
        RecyclerView rv = black.findViewById(R.id.activity_blacklist_rv);
        until(() -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertTrue(texts(rv).contains("blocked one"));
        rv.getChildAt(0).findViewById(R.id.item_blacklist_remove).performClick();
        until(() -> rv.getAdapter().getItemCount() == 0);
        // Removing the only entry must leave no black record at all.
        assertTrue(server.records("black").isEmpty());
    }

    @Test
    public void privacyChoiceOfWhoSeesTheHomePageIsSaved() {
        Map<String, Object> login = loggedIn("13800060008", "privacy");
        // secretType 0 should show as the 公开 switch checked; whisperSetting starts at 0.
        server.put("user", Map.of("id", userId(login), "secretType", "0", "whisperSetting", "0"));
        ActivityMySetting setting = start(ActivityMySetting.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMySetting.class).putExtra("myLevel", "1"));
        setting.findViewById(R.id.fragment_wode_dl_yinsi).performClick();
        ActivityYinsiSetting privacy = next(setting, ActivityYinsiSetting.class);
        SwitchCompat everyone = privacy.findViewById(R.id.activity_yinsi_setting_sw_hp_gongkai);
        SwitchCompat self = privacy.findViewById(R.id.activity_yinsi_setting_sw_hp_self);
        until(everyone::isChecked);
        // The self switch stores secretType 1 and must turn 公开 off.
        self.performClick();
        until(() -> "1".equals("" + server.user("13800060008").get("secretType")));
        assertFalse(everyone.isChecked());
        // The whispers control flips whisperSetting from 0 to 1.
        privacy.findViewById(R.id.activity_yinsi_setting_whispers).performClick();
        until(() -> "1".equals("" + server.user("13800060008").get("whisperSetting")));
    }

    @Test
    public void interactionChoiceOfWhoMayCommentIsSaved() {
        Map<String, Object> login = loggedIn("13800060009", "interaction");
        server.put("user", Map.of("id", userId(login), "secretSetting", "0"));
        ActivityMySetting setting = start(ActivityMySetting.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMySetting.class).putExtra("myLevel", "3"));
        setting.findViewById(R.id.fragment_wode_dl_hudong).performClick();
        ActivityHuDongSetting interaction = next(setting, ActivityHuDongSetting.class);
        SwitchCompat a = interaction.findViewById(R.id.activity_yinsi_setting_a);
        SwitchCompat c = interaction.findViewById(R.id.activity_yinsi_setting_c);
        // secretSetting 0 is shown as switch a checked.
        until(a::isChecked);
        settle();
        assertFalse(server.calls().contains("/myaceauth/changeMyCommentSecretSetting")); // showing the stored choice saves nothing
        // Switch c stores secretSetting 2 and must turn a off.
        c.performClick();
        until(() -> "2".equals("" + server.user("13800060009").get("secretSetting")));
        until(() -> !a.isChecked());
        assertTrue(c.isChecked());
    }

    @Test
    public void helpTopicsAndTheAboutPageOpen() {
        loggedIn("13800060010", "help");
        ActivityHelpFeedback help = start(ActivityHelpFeedback.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityHelpFeedback.class));
        help.findViewById(R.id.activity_help_feedback_fabu).performClick();
        ActivityHelp topics = next(help, ActivityHelp.class);
        RecyclerView rv = topics.findViewById(R.id.activity_help_rv);
        // The topics are checked at once, with no wait, so the adapter must already be filled when
        // the screen has started.
        assertTrue(rv.getAdapter().getItemCount() > 0);

        ActivityMySetting setting = start(ActivityMySetting.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMySetting.class).putExtra("myLevel", "1"));
        setting.findViewById(R.id.fragment_wode_dl_about).performClick();
        ActivityAbout about = next(setting, ActivityAbout.class);
        // the manifest gives the app's own version (BuildConfig's)
        assertTrue(texts(about).toString(), texts(about).contains("v " + com.valbevio.bjss.BuildConfig.VERSION_NAME));
    }

    @Test
    public void shieldListShowsTheShieldedUserAndTopicAndUnshieldsOne() {
        Map<String, Object> login = loggedIn("13800060011", "shielder");
        Map<String, Object> other = server.register("13800060012", "被屏蔽的人");
        Map<String, Object> topic = server.put("topic", Map.of("userId", userId(other), "topicName", "吵架话题"));
        // shieldContType 0 shields a user by id and 1 shields a topic by id; the list must show
        // both.
        server.put("shield", Map.of("userId", userId(login), "shieldContType", 0, "shieldContParam", userId(other)));
        server.put("shield", Map.of("userId", userId(login), "shieldContType", 1, "shieldContParam", topic.get("id")));
        ActivityMySetting setting = start(ActivityMySetting.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMySetting.class).putExtra("myLevel", "1"));
        setting.findViewById(R.id.fragment_wode_pinbi).performClick();
        ActivityShieldingUser shield = next(setting, ActivityShieldingUser.class);
        RecyclerView rv = shield.findViewById(R.id.fragment_beiguanzhu_topic_rv);
        until(() -> rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        // A shielded topic's name is shown between # marks, with two spaces on each side.
        assertTrue(texts(rv).toString(), texts(rv).contains("被屏蔽的人") && texts(rv).contains("#  吵架话题  #"));
        // The test does not rely on row order, so the user's row is found by its text.
        int userRow = texts(rv.getChildAt(0)).contains("被屏蔽的人") ? 0 : 1;
        rv.getChildAt(userRow).findViewById(R.id.item_beiguanzhu_user_status).performClick();
        until(() -> rv.getAdapter().getItemCount() == 1);
        // After unshielding, exactly one shield record of this user is left, the topic one of type
        // 1.
        List<Map<String, Object>> left = server.records("shield").stream()
                .filter(x -> ("" + userId(login)).equals("" + x.get("userId"))).collect(java.util.stream.Collectors.toList());
        assertEquals(1, left.size());
        assertEquals("1", "" + left.get(0).get("shieldContType"));
    }
}
