package com.valbevio.bjss.p06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.wode.ActivityMySetting;
import com.valbevio.bjss.view.wode.ActivityNightSetting;
import com.valbevio.bjss.view.wode.ActivityPushSetting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Me tab: the settings menu, night mode, push switches. */
public class SettingsTest extends P06Test {

    @Test
    public void meTabOpensTheSettingsAndTheNightScreen() {
        loggedIn("13800060001", "settings");
        ActivityHome home = start(ActivityHome.class, new Intent(RuntimeEnvironment.getApplication(), ActivityHome.class));
        home.findViewById(R.id.activity_home_operll_4).performClick();
        home.findViewById(R.id.fragment_wode_setting).performClick();
        ActivityMySetting setting = next(home, ActivityMySetting.class);
        assertTrue(texts(setting).contains("设置"));
        home.findViewById(R.id.fragment_wode_night).performClick();
        next(home, ActivityNightSetting.class);
    }

    @Test
    public void nightModeSwitchesTheThemeAndRestartsFromTheLauncher() {
        loggedIn("13800060002", "night");
        ActivityNightSetting night = start(ActivityNightSetting.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityNightSetting.class));
        SwitchCompat manual = night.findViewById(R.id.swipe_night_setting);
        assertFalse(manual.isChecked());
        manual.performClick();
        toast("设置成功");
        assertTrue(new SPUtil(night).getIsNight());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        night.findViewById(R.id.ui_header_titleBar_leftrl).performClick();
        Intent restart = shadowOf(night).getNextStartedActivity();
        assertEquals("com.valbevio.bjss.view.login.ActivityLogo", restart.getComponent().getClassName());
        // the theme stays night after the restart (App re-reads the stored choice)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        ActivityNightSetting again = start(ActivityNightSetting.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityNightSetting.class));
        SwitchCompat manual2 = again.findViewById(R.id.swipe_night_setting);
        assertTrue(manual2.isChecked());
        manual2.performClick();
        idleUntil(() -> !new SPUtil(again).getIsNight());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void pushSwitchesShowTheStoredStateAndSaveAChange() {
        Map<String, Object> login = loggedIn("13800060003", "push");
        server.put("user", Map.of("id", userId(login), "pushAtMe", "1", "pushComment", "0"));
        ActivityMySetting setting = start(ActivityMySetting.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMySetting.class).putExtra("myLevel", "1"));
        setting.findViewById(R.id.fragment_wode_dl_push).performClick();
        ActivityPushSetting push = next(setting, ActivityPushSetting.class);
        SwitchCompat aite = push.findViewById(R.id.activity_push_setting_sw_aite);
        SwitchCompat pinglun = push.findViewById(R.id.activity_push_setting_sw_pinglun);
        idleUntil(aite::isChecked);
        assertFalse(pinglun.isChecked());
        pinglun.performClick();
        idleUntil(() -> "1".equals("" + server.user("13800060003").get("pushComment")));
        aite.performClick();
        idleUntil(() -> "0".equals("" + server.user("13800060003").get("pushAtMe")));
    }
}
