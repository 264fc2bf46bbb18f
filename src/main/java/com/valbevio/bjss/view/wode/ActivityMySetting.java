/*
 * Shows a settings menu whose eight rows each open another screen, except the last row, which
 * checks for an app upgrade. show() carries the caller's level as a String extra. initView binds
 * the rows, bindListener registers this activity as their click handler, and onClick dispatches by
 * view id.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.tencent.bugly.beta.Beta;

public class ActivityMySetting  extends BaseActivity{
    private LinearLayout fragment_wode_dl_count_safe;
    private LinearLayout fragment_wode_pinbi;
    private LinearLayout fragment_wode_dl_push;
    private LinearLayout fragment_wode_dl_yinsi;
    private LinearLayout fragment_wode_dl_hudong;
    private LinearLayout fragment_wode_dl_blacklist;
    private LinearLayout fragment_wode_dl_about;
    private LinearLayout fragment_wode_dl_update;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_setting);
    }

    /**
     * The level is stored as a String and converted to an int only when the interaction settings
     * row is opened.
     */
    public static void show(Context context,String myLevel){
        Intent intent = new Intent(context, ActivityMySetting.class);
        intent.putExtra("myLevel",myLevel);
        context.startActivity(intent);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("设置",null,null);

        fragment_wode_dl_count_safe = findViewById(R.id.fragment_wode_dl_count_safe);
        fragment_wode_pinbi = findViewById(R.id.fragment_wode_pinbi);
        fragment_wode_dl_push = findViewById(R.id.fragment_wode_dl_push);
        fragment_wode_dl_yinsi = findViewById(R.id.fragment_wode_dl_yinsi);
        fragment_wode_dl_hudong = findViewById(R.id.fragment_wode_dl_hudong);
        fragment_wode_dl_blacklist = findViewById(R.id.fragment_wode_dl_blacklist);
        fragment_wode_dl_about = findViewById(R.id.fragment_wode_dl_about);
        fragment_wode_dl_update = findViewById(R.id.fragment_wode_dl_update);

    }

    /**
     * Every row uses the same onClick, so a new row needs both a listener here and a case in the
     * switch.
     */
    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(fragment_wode_dl_count_safe,true);
        setClickListener(fragment_wode_pinbi,true);
        setClickListener(fragment_wode_dl_push,true);
        setClickListener(fragment_wode_dl_yinsi,true);
        setClickListener(fragment_wode_dl_hudong,true);
        setClickListener(fragment_wode_dl_blacklist,true);
        setClickListener(fragment_wode_dl_about,true);
        setClickListener(fragment_wode_dl_update,true);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.fragment_wode_dl_count_safe://账号安全中心

                startActivity(ActivityCountSafe.class,false);
                break;
            case R.id.fragment_wode_pinbi://屏蔽用户

                // Some targets are opened through their own show() method, and others through the
                // base class's startActivity with false.
                ActivityShieldingUser.show(activity);
                break;
            case R.id.fragment_wode_dl_push://推送通知设置

              startActivity(ActivityPushSetting.class,false);
                break;
            case R.id.fragment_wode_dl_yinsi://隐私设置

                startActivity(ActivityYinsiSetting.class,false);
                break;
            case R.id.fragment_wode_dl_hudong:
                // The stored level text is converted to an int for the interaction settings. If
                // show() was not used to start this screen, the extra is null and the result
                // depends on stringToInt.
                ActivityHuDongSetting.show(activity, TypeConvertUtil.stringToInt(getIntent().getStringExtra("myLevel")));
                break;
            case R.id.fragment_wode_dl_blacklist:
                startActivity(ActivityBlackList.class,false);
                break;
            case R.id.fragment_wode_dl_about://关于

                startActivity(ActivityAbout.class,false);
                break;
            case R.id.fragment_wode_dl_update://版本更新
                checkUpdate();
                break;
        }

    }
    /**
     * 检查更新
     */
    private void checkUpdate(){
        Beta.strToastYourAreTheLatestVersion = "当前为最新版本";
        Beta.checkUpgrade(true, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
