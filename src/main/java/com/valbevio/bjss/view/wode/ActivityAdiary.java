/*
 * Shows a diary page. initData reads a stored sysNoteCreativeId with an empty default, then posts
 * the user's id to the note-info endpoint and fills five text views from the returned map. The
 * next button opens the content page for the stored id, closes this screen and plays the top-in
 * and top-out transition.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityAdiary extends BaseActivity {

    private ImageView img;
    private TextView tv_rj_next;
    /**
     * Loaded from SPUtil in initData and passed to ActivityCzjContent when next is tapped.
     */
    private String sysNoteCreativeId;
    private BaseTextView btv_diary_day, btv_diary_month, btv_diary_time, btv_time_all, btv_quotes;

    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diarty);
    }

    protected void initView(Bundle savedInstanceState) {
        img = findViewById(R.id.img_riji);
        tv_rj_next = findViewById(R.id.tv_rj_next);
        btv_diary_day = findViewById(R.id.btv_diary_day);
        btv_diary_month = findViewById(R.id.btv_diary_month);
        btv_diary_time = findViewById(R.id.btv_diary_time);
        btv_time_all = findViewById(R.id.btv_time_all);
        btv_quotes = findViewById(R.id.btv_quotes);
        tv_rj_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish after starting the content page removes this screen from the back
                // stack, and overridePendingTransition right after finish applies the custom
                // animations.
                ActivityCzjContent.show(ActivityAdiary.this, sysNoteCreativeId);
                finish();
                overridePendingTransition(R.anim.activity_top_in, R.anim.activity_top_out);
            }
        });
    }

    public static void show(Context context) {
        Intent intent = new Intent(context, ActivityAdiary.class);
        context.startActivity(intent);
    }

    protected void bindListener(Bundle savedInstanceState) {

    }

    protected void setFieldData(Bundle savedInstanceState) {

    }

    protected void initData(Bundle savedInstanceState) {
        sysNoteCreativeId = SPUtil.getInstance(this).getValue("sysNoteCreativeId", "");
        getRijiData();
    }

    /**
     * 获取日记的信息
     */
    public void getRijiData() {
        Map nameValuePairs = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userlogin/getNoteInfoById", nameValuePairs, null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                // Non-OK statuses are ignored here, as are network failures below, so the views
                // keep whatever text the layout gives them.
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    setData(map);
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {

            }
        }, 0);
    }

    private void setData(Map map) {
        // A null map is ignored. Each value is concatenated with "", so a missing key shows as
        // "null"; for example, a response without "day" shows "null" in the day field.
        if (map == null) return;
        btv_diary_day.setText(map.get("day") + "");
        btv_diary_month.setText(map.get("month") + "");
        btv_diary_time.setText(map.get("todayHour") + "");
        btv_time_all.setText(map.get("todayDate") + "");
        btv_quotes.setText(map.get("famousContent") + "");
    }


    @Override
    protected void onResume() {
        super.onResume();

    }
}
