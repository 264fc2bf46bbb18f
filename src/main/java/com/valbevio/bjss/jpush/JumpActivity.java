/*
 * Acts as a pass-through screen for push payloads. show or showInActivity puts the payload JSON
 * into the "data" extra and starts this page. initData turns that JSON into a map, and
 * openByPushType starts the page picked by its pushType value. The other BaseActivity hooks here
 * are empty, so the page builds no layout of its own.
 */
package com.valbevio.bjss.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityDetailZhiYi;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.msg.ActivityMsgList;
import com.valbevio.bjss.view.wode.ActivityMyInfo;

import java.util.Map;

/**
 * Description: 极光推送跳转页面
 **/

public class JumpActivity extends BaseActivity {
    /**
     * Reads the "data" extra as JSON, opens a page chosen by pushType, then leaves this screen. If
     * the JSON does not give a map, it opens nothing and only leaves.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String json = intent.getStringExtra("data");
        Map map = JsonHelper.getInstance().jsonToMap(json);
        if (map == null){
            onBackPressed();
            return;
        }
        openByPushType(map);
        onBackPressed();
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the given Context is not an Activity, such as a
     * receiver or service, so this variant works from a push callback.
     */
    public static void show(Context context, String data) {
        Intent intent = new Intent(context, JumpActivity.class);
        intent.putExtra("data", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the page without the new-task flag, inside the calling Activity's task.
     */
    public static void showInActivity(Activity context, String data) {
        Intent intent = new Intent(context, JumpActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);

    }

    //根据pushType打开对应页面
    private void openByPushType(Map map) {
            // Prefixing "" turns any value into its string form. A missing pushType becomes
            // "null", matches no case and opens nothing.
            switch ("" + map.get("pushType")) {
                case "14":
                    // For type 14, the profile of sendBiyouId opens only when logUserCuriousType
                    // reads "3". Otherwise an empty id is passed.
                    if ("3".equals("" + map.get("logUserCuriousType"))) {
                        ActivityMyInfo.show(activity, "" + map.get("sendBiyouId"));
                    } else {
                        ActivityMyInfo.show(activity, "");
                    }

                    break;
                // Types 1 and 2 open the same detail page with speechId.
                case "1":
                    ActivityDetailGuanDian.show(this, "" + map.get("speechId"));
                    break;
                case "2":
                    ActivityDetailGuanDian.show(this, "" + map.get("speechId"));
                    break;
                case "3":
                    ActivityDetailGuanDian.showToZhiYi(this, "" + map.get("speechId"));
                    break;
                case "4":
                    ActivityDetailZhiYi.show(this, "" + map.get("challengeId"));
                    break;
                case "5":
                    ActivityDetailXunSi.show(this, "" + map.get("picId"));
                    break;
                case "6":

                    ActivityDetailGuanDian.showToComment(this, "" + map.get("speechId"));
                    break;
                case "7":


                    ActivityDetailXueFu.show(this, "" + map.get("articleId"));
                    break;
                case "8":

                    // Type 8 opens the home page of the userId in the payload. Type 9 below opens
                    // the logged-in user's own page, read from SPUtil.
                    ActivityHomePage.show(this, "" + map.get("userId"));

                    break;
                case "9":

                    ActivityHomePage.show(this, SPUtil.getInstance(activity).getUserId());

                    break;
                case "12"://跳转到论题详情
                    ActivityDetailLunti.show(activity, "" + map.get("thesisId"), "" + map.get("title"),
                            "" + map.get("thesistype"));

                    break;
                case "13":
                    // Type 13 opens the message list with list type 8, started for a result with
                    // request code 1.
                    Intent i = new Intent(this, ActivityMsgList.class);
                    i.putExtra("type", 8);
                    startActivityForResult(i, 1);
                    break;
                default:
                    break;
            }

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void setView(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }
}
