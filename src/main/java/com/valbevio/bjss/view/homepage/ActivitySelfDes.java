/*
 * Shows a single description text in either a read-only mode or an editable mode, chosen by the
 * "edit" intent extra. showView opens it read-only with startActivity. showEdit opens it editable
 * with startActivityForResult, request code 186. In edit mode the OK button returns the trimmed
 * text under "des" with RESULT_OK. The close button finishes without setting a result.
 */
package com.valbevio.bjss.view.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.widget.BaseEditText;

/**
 * 个人简介显示
 */
public class ActivitySelfDes extends BaseActivity {

    /**
     * Filled by setFieldData and written into the editor by initData, so initData depends on
     * setFieldData having run first.
     */
    private String content = "";
    @Aiv(R.id.activity_self_des_sb)
    private TextView activity_self_des_sb;
    @Aiv(value = R.id.activity_self_des_ok, isClickable = true)
    private RelativeLayout activity_self_des_ok;
    @Aiv(value = R.id.activity_self_des_close, isClickable = true)
    private RelativeLayout activity_self_des_close;
    @Aiv(R.id.activity_self_des_et)
    private BaseEditText activity_self_des_et;
    /**
     * Drives the whole mode switch; it defaults to false when the extra is absent.
     */
    private boolean edit;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_des);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(activity_self_des_sb);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // A missing "des" extra becomes the text "null" before formatNull sees it.
        content = StringUtil.formatNull(""+getIntent().getStringExtra("des"),"",true);
        edit = getIntent().getBooleanExtra("edit",false);

        // Read-only mode disables the editor and hides OK, so save can only run in edit mode.
        if (edit){
            activity_self_des_et.setEnabled(true);
            activity_self_des_ok.setVisibility(View.VISIBLE);

            // Posting defers focusing and showing the soft keyboard until the view's message queue
            // runs it, after the current setup pass.
            activity_self_des_et.post(new Runnable() {
                @Override
                public void run() {
                    activity_self_des_et.requestFocus();
                    inputManager.showSoftInput(activity_self_des_et);
                }
            });
        }else{
            activity_self_des_et.setEnabled(false);
            activity_self_des_ok.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        activity_self_des_et.setText(content);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.activity_self_des_close:
                finish();
                break;
            case R.id.activity_self_des_ok:
                save();
                break;
        }
    }

    /**
     * Returns the trimmed editor text under the same "des" key used for input. The result only
     * reaches a caller that used showEdit.
     */
    private void save() {
        Intent intent = new Intent();
        intent.putExtra("des",activity_self_des_et.getText().toString().trim());
        setResult(RESULT_OK,intent);
        finish();
    }

    public static void showView(Activity activity, String description) {
        Intent intent = new Intent(activity, ActivitySelfDes.class);
        intent.putExtra("des",description);
        intent.putExtra("edit",false);
        activity.startActivity(intent);
    }

    public static void showEdit(Activity activity, String description) {
        Intent intent = new Intent(activity, ActivitySelfDes.class);
        intent.putExtra("des",description);
        intent.putExtra("edit",true);
        activity.startActivityForResult(intent,186);
    }
}
