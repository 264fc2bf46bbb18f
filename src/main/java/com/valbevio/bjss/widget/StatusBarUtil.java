/*
 * Colors the status bar from a color resource and, from Android 6.0, picks dark or light status
 * bar icons; the translucent flag is cleared and the bar-background flag set because the window
 * paints the setStatusBarColor color only with that combination.
 */
package com.valbevio.bjss.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色与文字颜色
 */
public class StatusBarUtil {

    /**
     * @param darkText true: 深色状态栏文字(6.0起)；false: 浅色文字
     * @param colorRes 状态栏背景颜色资源
     */
    public static void setStatusBarMode(Activity activity, boolean darkText, int colorRes) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // Only the light-status-bar bit is changed; other system UI flags already set on the
            // decor view are kept.
            int flags = decorView.getSystemUiVisibility();
            if (darkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
