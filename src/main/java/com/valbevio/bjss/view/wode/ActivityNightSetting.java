/*
 * Lets the user choose between a manually set night mode and following the system's night setting,
 * and applies the choice to this screen's resources. initView restores both switches from two
 * stored flags, and the follow-system flag wins over the manual one. The click listeners write the
 * flags and call updateConfig, which rewrites the configuration's night bits and recreates the
 * screen. Leaving through the back key or the title bar's left area finishes every activity
 * tracked by ActivityManager, relaunches the app's launch intent and posts a ChangeModeBean on the
 * default EventBus.
 */
package com.valbevio.bjss.view.wode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.valbevio.bjss.R;
import com.valbevio.bjss.app.App;
import com.valbevio.bjss.app.ChangeModeBean;
import com.valbevio.bjss.base.ActivityManager;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.util.NightModeConfig;
import com.valbevio.bjss.widget.SwitchHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 夜间设置界面
 */
public class ActivityNightSetting extends BaseActivity {


    private SwitchCompat swipe_night_setting; //夜间模式
    private SwitchCompat swipe_night_setSystem; //跟随系统模式
    private RelativeLayout ui_header_titleBar_leftrl;
    private boolean isStatus = false;
    private static Activity homeActivity;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_night_setting);
    }

    /**
     * Keeps the caller in a static field before starting this screen; the field is cleared when
     * this screen is destroyed.
     */
    public static void show(Activity home) {
        homeActivity = home;
        home.startActivity(new Intent(home,ActivityNightSetting.class));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("夜间模式", null, null);
        swipe_night_setting = findViewById(R.id.swipe_night_setting);
        swipe_night_setSystem = findViewById(R.id.swipe_night_setSystem);
        ui_header_titleBar_leftrl = findViewById(R.id.ui_header_titleBar_leftrl);
        new SwitchHelper(swipe_night_setting).setClassicalStyle();
        new SwitchHelper(swipe_night_setSystem).setClassicalStyle();
        // SYSTEM_NIGHT is read through a new SPUtil, while the manual flag comes from the
        // inherited spUtil, so the two switches depend on both stores.
        boolean is_system_night = new SPUtil(activity).getValue("SYSTEM_NIGHT", false);
        isStatus = spUtil.getIsNight();
        // The manual switch is checked only when night is stored and system-following is off. For
        // example, is_night true and SYSTEM_NIGHT true falls through to the block below, which
        // checks the system switch and unchecks the manual one.
        if (spUtil.getIsNight()) {
            if (!is_system_night) {
                swipe_night_setting.setChecked(true);
                swipe_night_setSystem.setChecked(false);
            }
        } else {
            swipe_night_setting.setChecked(false);
        }

        if (is_system_night) {
            swipe_night_setSystem.setChecked(is_system_night);
            swipe_night_setting.setChecked(false);
        }
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

        // The listener reads the state the click has already toggled. Checked applies
        // UI_MODE_NIGHT_YES and stores is_night true; unchecked stores false and applies
        // UI_MODE_NIGHT_NO.
        swipe_night_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipe_night_setting.isChecked()) {
                    updateConfig(activity, Configuration.UI_MODE_NIGHT_YES);
                    spUtil.setValue("is_night", true);
                    ToastUtil.showToast("设置成功");
                    NightModeConfig.getInstance().setNightMode(getApplicationContext(), true);
                } else {
                    spUtil.setValue("is_night", false);
                    updateConfig(activity, Configuration.UI_MODE_NIGHT_NO);
                    ToastUtil.showToast("设置成功");
                    NightModeConfig.getInstance().setNightMode(getApplicationContext(), false);
                }
            }
        });

        swipe_night_setSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking only clears the stored flag and leaves the current configuration and
                // the manual switch as they are.
                if (!swipe_night_setSystem.isChecked()) {
                    new SPUtil(activity).setValue("SYSTEM_NIGHT", false);
                } else {
                    // Checking stores SYSTEM_NIGHT as true, reapplies the configuration and
                    // unchecks the manual switch.
                    new SPUtil(activity).setValue("SYSTEM_NIGHT", true);
                    // Masking the system-wide uiMode keeps only its night bits, for example
                    // UI_MODE_NIGHT_YES (0x20) on a dark device, and updateConfig copies exactly
                    // those bits into this activity's configuration.
                    updateConfig(activity,  Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

                    NightModeConfig.getInstance().setNightMode(getApplicationContext(), true);
                    swipe_night_setting.setChecked(false);
                }
            }
        });




        ui_header_titleBar_leftrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing all tracked activities before relaunching means every screen is
                // rebuilt under the new mode. The ChangeModeBean is posted after the restart has
                // been requested.
                ActivityManager.finishAll();
                Intent intent = getPackageManager()
                        .getLaunchIntentForPackage(getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                EventBus.getDefault().post(new ChangeModeBean());
            }
        });


    }

    /**
     * Works on a copy of the current configuration. Clearing UI_MODE_NIGHT_MASK (0x30) before
     * OR-ing keeps old and new bits from mixing: uiMode 0x11 becomes 0x01, then 0x21 for
     * UI_MODE_NIGHT_YES. The copy is pushed into the resources, recreate rebuilds this screen with
     * it, and App is then told to reapply its night mode.
     */
    private void updateConfig(Activity activity, int nightMode) {
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        // 先清除模式
        configuration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        configuration.uiMode |= nightMode;
        activity.getResources().updateConfiguration(configuration, null);
        recreate();
        App.getInstance().setNightMode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the inherited loading indicator on every pause, including the one recreate causes.
        stopLoading();
    }

    @Override
    public void onBackPressed() {
        // This is the same restart sequence as the title bar's left area, with super.onBackPressed
        // run last, after the relaunch has been started.
        ActivityManager.finishAll();
        Intent intent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        EventBus.getDefault().post(new ChangeModeBean());
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        homeActivity = null;
        super.onDestroy();
    }
}
