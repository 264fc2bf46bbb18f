/*
 * A BottomSheetDialog whose window, once created, lets its content extend under the status bar.
 * From Lollipop on, it clears the translucent flag, draws the bar background itself in transparent
 * and asks for a fullscreen, stable layout. On older versions it uses the translucent status flag
 * instead.
 */
package com.valbevio.bjss.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 用于处理沉浸式状态栏
 */
public class CustomBSDialog extends BottomSheetDialog {
    public CustomBSDialog(@NonNull Context context) {
        super(context);
    }

    public CustomBSDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected CustomBSDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are changed after super.onCreate, once the dialog has built its window.
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared and the bar-background flag is added, so the
            // status bar colour set below takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //状态栏透明
            window.setStatusBarColor(Color.TRANSPARENT);//状态栏无背景
            // LAYOUT_FULLSCREEN lets the content lay out behind the status bar, and LAYOUT_STABLE
            // keeps the insets given to it fixed while system bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
