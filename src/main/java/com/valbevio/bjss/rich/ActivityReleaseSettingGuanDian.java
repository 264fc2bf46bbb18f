/*
 * Release-settings screen that offers only an anonymous-posting switch. show passes the current
 * "yes" or "no" value and whether the switch may be changed, then starts the screen for a result
 * with request code 280. initData applies both values to the switch. The title's right-hand button
 * runs save, which returns only isAnon with RESULT_OK and closes the screen.
 */
package com.valbevio.bjss.rich;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.widget.SwitchHelper;

public class ActivityReleaseSettingGuanDian extends BaseActivity{

    //匿名
    @Aiv(R.id.activity_release_setting_niming_sw)
    private SwitchCompat activity_release_setting_niming_sw;

    private String from = "";

    public static void show(Activity activity, String from, String isAnon, boolean isAnonEnable){
        Intent intent = new Intent(activity,ActivityReleaseSettingGuanDian.class);
        intent.putExtra("from",from);
        intent.putExtra("isAnon",isAnon);
        intent.putExtra("isAnonEnable",isAnonEnable);
        activity.startActivityForResult(intent,280);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_rich_setting_guandian);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("发布设置","完成",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        new SwitchHelper(activity_release_setting_niming_sw).setClassicalStyle();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Concatenating with "" turns a missing extra into the text "null" instead of a null
        // reference.
        from = ""+getIntent().getStringExtra("from");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();

        //初始化显示
        String isAnon = getIntent().getStringExtra("isAnon");
        // If the flag was not passed, the switch defaults to changeable.
        boolean isAnonEnable = getIntent().getBooleanExtra("isAnonEnable",true);
        // show must pass a non-null isAnon, or equals throws. Any value other than exactly "yes"
        // leaves the switch unchecked.
        if (isAnon.equals("yes")){
            activity_release_setting_niming_sw.setChecked(true);
        }else {
            activity_release_setting_niming_sw.setChecked(false);
        }
        // The checked state has already been set above, so the flag only chooses between
        // BaseActivity's enabled and disabled for the switch.
        if (isAnonEnable){
            enabled(activity_release_setting_niming_sw);
        }else {
            disabled(activity_release_setting_niming_sw);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            default:
                break;
        }
    }

    private void save() {
        // The result uses the same "yes"/"no" strings that show accepts, so the caller can pass it
        // back in next time.
        String isAnon = "no";
        if (activity_release_setting_niming_sw.isChecked()){
            isAnon = "yes";
        }

        Intent intent = new Intent();
        intent.putExtra("isAnon",isAnon);
        setResult(RESULT_OK,intent);
        finish();
    }



}
