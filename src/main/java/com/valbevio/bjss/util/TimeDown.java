package com.valbevio.bjss.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeDown {
    /**
     * One flag shared by every countdown. skip() ends whichever loop checks it next.
     */
    private static boolean skip = false;

    /**
     * @param tv         defaulttext 会用来倒计时结束后还原
     * @param time       倒计时秒数
     * @param startimmed 倒计时期间控件的可用状态
     */
    public static void timeDown(Activity context, TextView tv, int time, boolean startimmed) {
        if (context == null || tv == null || time <= 0) return;
        final String tvdata = tv.getText().toString();
        new Thread() {
            @Override
            public void run() {
                super.run();
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv.setEnabled(startimmed);
                        // Dimmed whether or not startimmed leaves it enabled.
                        tv.setAlpha(0.5f);
                    }
                });
                for (int i = time; i >= 0; i--) {
                    if (skip) {
                        break;
                    }
                    int finalI = i;
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv.setText(finalI + " (秒)");
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Cleared so the next countdown is not ended at once.
                skip = false;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv.setEnabled(true);
                        tv.setAlpha(1f);
                        tv.setText(tvdata);
                    }
                });
            }
        }.start();
    }

    public static void skip(){
        skip =true;
    }

    public static CountDownTimer getCountDownTimer(final CountDownTimer countDownTimer) {
        return countDownTimer;
    }

}
