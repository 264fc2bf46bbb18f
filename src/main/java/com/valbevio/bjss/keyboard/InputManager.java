/*
 * Shows and hides the soft keyboard for one Activity through InputMethodManager. It also judges
 * whether the keyboard is up by comparing a window's visible frame with its decor view height.
 * Each show and hide method fetches the manager again into the shared imm field before using it.
 * hideSoftInputFoce and hideSoftInputInDialog first ask isSoftShowing, so they act only when the
 * keyboard looks visible.
 */
package com.valbevio.bjss.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputManager {
    private Activity context;
    private InputMethodManager imm;

    public InputManager(Activity context) {
        this.context = context;
    }

    //顯示鍵盤
    public void showSoftInput() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = context.getWindow().peekDecorView();
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    //顯示鍵盤
    public void showSoftInput(View view) {

        if (view == null) {
            return;
        }
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    //隐藏鍵盤
    public void hideSoftInput() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = context.getWindow().peekDecorView();
        // peekDecorView returns null while the window has no decor yet, so hiding is skipped then
        // and when no input method is active.
        if (view != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //延迟隐藏键盘
    public void hideSoftInput(int time) {

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread. The hide runs after time milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = context.getWindow().peekDecorView();
                if (view != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        }, time);
    }

    //强制关闭键盘
    public void hideSoftInputFoce() {
        // Runs on its own thread because Instrumentation's synchronous key methods cannot be
        // called from the main thread.
        new Thread() {
            @Override
            public void run() {
                if (!isSoftShowing(context)) {
                    return;
                }
                Instrumentation inst = new Instrumentation();
                // A BACK key press closes the keyboard when it is showing, which the check above
                // requires.
                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK); // BACK
            }
        }.start();
    }

    /**
     * 键盘在页面或对话框中显示时切换键盘
     *
     * @param dialog 可为null
     */
    public void hideSoftInputInDialog(Dialog dialog) {
        // Holds the activity window's keyboard state. The dialog's state is read into the other
        // variable below.
        boolean isDialogShowIME = isSoftShowing(context);
        if (dialog == null) {
            if (!isDialogShowIME) {
                return;
            }
        } else {
            boolean isActivityShowIME = isSoftShowing(dialog);
            // Returns only when neither the activity nor the dialog appears to show the keyboard.
            if (!isDialogShowIME && !isActivityShowIME) {
                return;
            }
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the current state, which is why it runs only after a check
            // says the keyboard is shown.
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        } catch (Exception e) {

        }
    }

    /**
     * 主要是判断当前输入软键盘是否显示
     */
    public boolean isSoftShowing(Activity context) {
        //获取当前屏幕内容的高度
        int screenHeight = context.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Counts the keyboard as shown when the visible bottom lies above two thirds of the decor
        // height. For a 1920 px decor the limit is 1280, so a bottom of 1100 gives true and 1920
        // gives false.
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * 主要是判断当前输入软键盘是否显示
     */
    public boolean isSoftShowing(Dialog dialog) {
        //获取当前屏幕内容的高度
        int screenHeight = dialog.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Same two-thirds test, applied to the dialog's own window.
        return screenHeight * 2 / 3 > rect.bottom;
    }

}
