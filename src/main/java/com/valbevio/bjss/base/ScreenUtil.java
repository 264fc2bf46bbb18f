package com.valbevio.bjss.base;

import android.content.Context;

/**
 * dp to px and the screen width, for code that has a Context but no BaseActivity.
 */
public class ScreenUtil {

    //单位转像素
    public static int dp2dx(Context context, int dp) {
        // Rounded to the nearest pixel. For example, 10 dp at density 3 gives 30 px and 10 dp at
        // density 2.75 gives 28 px.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    //屏幕宽(px)
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
