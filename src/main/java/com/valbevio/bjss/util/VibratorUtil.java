/*
 * Wraps the system vibrator so that a pattern plays once or loops.
 */
package com.valbevio.bjss.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    private Vibrator vibrator;

    //定义震动
    public VibratorUtil(Context context) {
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrate(long[] pattern, boolean isRepeat) {
        // Repeat index 0 loops the pattern from its start, while -1 plays it a single time.
        if (isRepeat) {
            vibrator.vibrate(pattern, 0);
        } else {
            vibrator.vibrate(pattern, -1);
        }
    }
}
