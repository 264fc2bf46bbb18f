/*
 * Shows a loading dialog with a transparent window background and a text label that setMessage
 * changes, returning the dialog so calls can be chained; touching outside the dialog does not
 * cancel it.
 */
package com.valbevio.bjss.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.TextView;

import com.valbevio.bjss.R;

public class LoadingDialog extends Dialog {

    private TextView tv_text;

    public LoadingDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.dialog_loadding_home);
            tv_text = findViewById(R.id.tv_text);
            setCanceledOnTouchOutside(false);
        }
    }

    public LoadingDialog setMessage(String message) {
        tv_text.setText(message);
        return this;
    }

    /**
     * Left empty so the back key does not dismiss the dialog, which means it has to be closed from
     * code.
     */
    @Override
    public void onBackPressed() {

    }

    //解决点触透传的问题
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
