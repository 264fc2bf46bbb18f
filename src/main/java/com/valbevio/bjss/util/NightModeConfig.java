package com.valbevio.bjss.util;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Applies the night-mode choice made on the night setting screen as the default night mode. The
 * choice itself is kept by that screen in SPUtil ("is_night"); this runs after it is stored, so the
 * mode set here is the one just chosen.
 */
public class NightModeConfig {

    private static NightModeConfig instance;

    private NightModeConfig() {
    }

    public static NightModeConfig getInstance() {
        if (instance == null) {
            synchronized (NightModeConfig.class) {
                if (instance == null) {
                    instance = new NightModeConfig();
                }
            }
        }
        return instance;
    }

    public void setNightMode(Context context, boolean nightMode) {
        AppCompatDelegate.setDefaultNightMode(nightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
