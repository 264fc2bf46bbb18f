/*
 * Help and feedback menu in which eight rows each open a screen when tapped. Seven rows open
 * ActivityHelp with a "type" string extra from "1" to "7", and the feedback row opens
 * ActivityFeedback with no extra. Views are bound in initView and registered in bindListener, and
 * no data is loaded.
 */
package com.valbevio.bjss.view.wode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;

/**
 * @ClassName :ActivityHelpFeedback
 * @Description：我的-帮助与反馈
 */
public class ActivityHelpFeedback extends BaseActivity {

    /**
     * One row per menu entry; each is registered in bindListener and matched by its id in onClick.
     */
    private LinearLayout activity_help_feedback_fabu,
            activity_help_feedback_renzheng,
            activity_help_feedback_jubao,
            activity_help_feedback_bisai,
            activity_help_feedback_buluo,
            activity_help_feedback_fankui,
            activity_help_feedback_biyou,
            activity_help_feedback_room;

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_feedback);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("帮助与反馈", null, null);
        activity_help_feedback_fabu = findViewById(R.id.activity_help_feedback_fabu);
        activity_help_feedback_renzheng = findViewById(R.id.activity_help_feedback_renzheng);//身份认证
        activity_help_feedback_jubao = findViewById(R.id.activity_help_feedback_jubao);//举报
        activity_help_feedback_bisai = findViewById(R.id.activity_help_feedback_bisai);
        activity_help_feedback_buluo = findViewById(R.id.activity_help_feedback_buluo);
        activity_help_feedback_fankui = findViewById(R.id.activity_help_feedback_fankui);//反馈
        activity_help_feedback_biyou = findViewById(R.id.activity_help_feedback_biyou);//笔友
        activity_help_feedback_room = findViewById(R.id.activity_help_feedback_room);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_help_feedback_fabu, true);
        setClickListener(activity_help_feedback_renzheng, true);
        setClickListener(activity_help_feedback_jubao, true);
        setClickListener(activity_help_feedback_bisai, true);
        setClickListener(activity_help_feedback_buluo, true);
        setClickListener(activity_help_feedback_fankui, true);
        setClickListener(activity_help_feedback_biyou, true);
        setClickListener(activity_help_feedback_room, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent is filled in by the switch and started after it, so each case only sets the
        // target class and any extra.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.activity_help_feedback_fabu:
                intent.setClass(activity, ActivityHelp.class);
                // The type values by row are fabu 1, renzheng 2, jubao 3, bisai 4, buluo 5, biyou
                // 6 and room 7, all sent as strings rather than ints.
                intent.putExtra("type", "1");
                break;

            case R.id.activity_help_feedback_renzheng:
                intent.setClass(activity, ActivityHelp.class);
                intent.putExtra("type", "2");
                break;

            case R.id.activity_help_feedback_jubao:
                intent.setClass(activity, ActivityHelp.class);
                intent.putExtra("type", "3");
                break;

            case R.id.activity_help_feedback_bisai:
                intent.setClass(activity, ActivityHelp.class);
                intent.putExtra("type", "4");
                break;

            case R.id.activity_help_feedback_buluo:
                intent.setClass(activity, ActivityHelp.class);
                intent.putExtra("type", "5");
                break;

            case R.id.activity_help_feedback_fankui:
                // The feedback row opens its own screen and carries no type extra.
                intent.setClass(activity, ActivityFeedback.class);
                break;

            case R.id.activity_help_feedback_biyou:
                intent.setClass(activity, ActivityHelp.class);
                intent.putExtra("type", "6");
                break;

            case R.id.activity_help_feedback_room:
                intent.setClass(activity, ActivityHelp.class);
                intent.putExtra("type", "7");
                break;
        }
        startActivity(intent);
    }
}
