/*
 * An activity that makes its own window transparent and shows a DiyDialog over whatever lies
 * behind it, so a dialog appears without a visible page. The setView step turns the window
 * transparent. The initData step then shows the dialog using the intent's LAYOUT extra and a fixed
 * dim of 0.5. The dialog cannot be cancelled and the back key is ignored. Tapping the content view
 * is the exit wired here: it dismisses the dialog and finishes the activity without a transition.
 */
package com.valbevio.bjss.dialog;

import android.app.Activity;
import android.app.ActivityOptions;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.valbevio.bjss.base.BaseActivity;

import java.lang.reflect.Method;

public class DialogActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        //  Activity通过反射将自身转为透明，实现Dialog效果
        setActivityTransparent();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //显示Dialog
        showDialog();
    }

    /**
     * Each reflective method is found by name and opened with setAccessible; if any lookup or call
     * throws, the exception is ignored and the window keeps only the transparent background set
     * first.
     */
    private void setActivityTransparent() {
        try {
            // 将自身背景设为透明
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().getDecorView().setBackground(null);
            // 获取ActivityOptions对象，回调后使自身透明
            Method method = Activity.class.getDeclaredMethod("getActivityOptions");
            method.setAccessible(true);
            Object options = method.invoke(this);
            // 通过此对象转变透明
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // The nested class found here is the parameter type needed to look up
            // convertToTranslucent; if several names match, the last one wins.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // null is passed as the listener, so no callback comes back when the conversion
            // finishes.
            convertToTranslucent.invoke(this, null, options);
        } catch (Exception ignored) {
        }
    }

    /**
     * Left empty so the back key neither finishes the activity nor closes the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    private void dismiss(DiyDialog diyDialog) {
        if (diyDialog != null) {
            diyDialog.dismiss();
        }
        // The activity ends together with the dialog, and overridePendingTransition(0,0) removes
        // the exit animation.
        finish();
        overridePendingTransition(0,0);
    }

    private void showDialog() {
        try {
            final DiyDialog diyDialog = new DiyDialog();
            Bundle bundle = new Bundle();
            // A missing extra yields 0 as the layout id.
            bundle.putInt(DiyDialog.LAYOUT, getIntent().getIntExtra(DiyDialog.LAYOUT, 0));
            bundle.putFloat(DiyDialog.DIM_AMOUNT, 0.5f);//背景变暗程度
            diyDialog.setArguments(bundle);
            diyDialog.setOnGetViewListener(new DiyDialog.OnGetViewListener() {
                @Override
                public void getView(View contentView, DiyDialog d) {
                    //点击内容视图关闭dialog并结束页面
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss(diyDialog);
                        }
                    });
                }
            });
            // Not cancelable, so neither back nor an outside tap closes it; only the content click
            // set above does.
            diyDialog.setCancelable(false);
            // The tag is empty; an exception that escapes show() after its own retries is caught
            // and printed.
            diyDialog.show(getSupportFragmentManager(),"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
