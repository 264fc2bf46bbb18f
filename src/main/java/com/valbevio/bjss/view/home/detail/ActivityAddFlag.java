/*
 * Lets the user set a target number of days for finishing an item, either by tapping one of four
 * preset tiles (7, 15, 30, 60) or by typing a custom number, and posts it to the server. The tiles
 * and the text field exclude each other: a tile tap stores its days in flag_num and clears the
 * text, while typing any text deselects every tile and resets flag_num to 0. addFlag prefers typed
 * text over the preset and closes the screen on a successful response. Callers open it through
 * show, which supplies the shadowId and shadowType extras this screen reads.
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.DateUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityAddFlag extends BaseActivity {

    private TextView rl_add_ok;
    private BaseEditText activity_photo_name;

    private RelativeLayout rl_time_7, rl_time_15, rl_time_30, rl_time_60;
    private BaseTextView btv_time_state;
    /**
     * Days of the selected preset tile, 0 when none is selected; addFlag treats any value of 0 or
     * less as "no choice made".
     */
    private int flag_num = 0;
    // 标记类型  7天 15天 30天 60天
    private BaseTextView btv_txt_60, btv_txt_30, btv_txt_15, vip_txt_type;


    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addflag);
    }

    /**
     * Both extras are read back with "" prepended, so a missing one becomes the text "null" rather
     * than null.
     */
    public static void show(Context context, String shadowId, String shadowType) {
        Intent intent = new Intent(context, ActivityAddFlag.class);
        intent.putExtra("shadowId", shadowId);
        intent.putExtra("shadowType", shadowType);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_add_ok = findViewById(R.id.rl_add_ok);
        activity_photo_name = findViewById(R.id.activity_photo_name);

        rl_time_7 = findViewById(R.id.rl_time_7);
        rl_time_15 = findViewById(R.id.rl_time_15);
        rl_time_30 = findViewById(R.id.rl_time_30);
        rl_time_60 = findViewById(R.id.rl_time_60);

        btv_txt_60 = findViewById(R.id.btv_txt_60);
        btv_txt_30 = findViewById(R.id.btv_txt_30);
        btv_txt_15 = findViewById(R.id.btv_txt_15);
        vip_txt_type = findViewById(R.id.vip_txt_type);
        btv_time_state = findViewById(R.id.btv_time_state);

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(rl_add_ok, true);
        setClickListener(rl_time_7, true);
        setClickListener(rl_time_15, true);
        setClickListener(rl_time_30, true);
        setClickListener(rl_time_60, true);
        activity_photo_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Only non-empty text clears the preset, so the empty text set by the tile clicks
                // leaves the just-made selection intact.
                String num = activity_photo_name.getText().toString();

                if (num.length() > 0) {
                    selectStatus(false, false, false, false);
                    flag_num = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleParams("您准备多久" + getBookType() + "呢？", null, null);
        // Shows today's date, formatted like "yyyy.MM.dd", followed by "(今天)".
        btv_time_state.setText(DateUtil.getCurrentTime("yyyy.MM.dd") + "(今天)");
    }


    /**
     * Each tile gets the highlighted background and orange text when its flag is true, else the
     * plain background and grey; note the 7-day tile's label is vip_txt_type. Callers pass at most
     * one true, or all false.
     */
    private void selectStatus(boolean s7, boolean s15, boolean s30, boolean s60) {
        rl_time_7.setBackgroundResource(s7 ? R.drawable.bg_unlock_pay : R.drawable.bg_unlock_pay_no);
        vip_txt_type.setTextColor(s7 ? getResources().getColor(R.color.cheng) : getResources().getColor(R.color.gray545454));

        rl_time_15.setBackgroundResource(s15 ? R.drawable.bg_unlock_pay : R.drawable.bg_unlock_pay_no);
        btv_txt_15.setTextColor(s15 ? getResources().getColor(R.color.cheng) : getResources().getColor(R.color.gray545454));

        rl_time_30.setBackgroundResource(s30 ? R.drawable.bg_unlock_pay : R.drawable.bg_unlock_pay_no);
        btv_txt_30.setTextColor(s30 ? getResources().getColor(R.color.cheng) : getResources().getColor(R.color.gray545454));

        rl_time_60.setBackgroundResource(s60 ? R.drawable.bg_unlock_pay : R.drawable.bg_unlock_pay_no);
        btv_txt_60.setTextColor(s60 ? getResources().getColor(R.color.cheng) : getResources().getColor(R.color.gray545454));
    }


    /**
     * 1-书 2-电影 3-电视剧 4-纪录片，其他按书处理
     */
    private String getBookType() {
        // A missing extra becomes "null", matches no case and keeps the book wording; for example
        // "3" gives the title "您准备多久看完这部电视剧呢？".
        String shadowType = "" + getIntent().getStringExtra("shadowType");
        String res = "读完这本书";
        if ("1".equals(shadowType)) {
            res = "读完这本书";
        }
        if ("2".equals(shadowType)) {
            res = "看完这部电影";
        }
        if ("3".equals(shadowType)) {
            res = "看完这部电视剧";
        }
        if ("4".equals(shadowType)) {
            res = "看完这部纪录片";
        }
        return res;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_add_ok:
                addFlag();
                break;
            case R.id.rl_time_7:
                selectStatus(true, false, false, false);
                flag_num = 7;
                // flag_num is set before the text is cleared; the watcher then sees empty text and
                // does not undo the selection.
                activity_photo_name.setText("");
                break;
            case R.id.rl_time_15:
                selectStatus(false, true, false, false);
                flag_num = 15;
                activity_photo_name.setText("");
                break;
            case R.id.rl_time_30:
                selectStatus(false, false, true, false);
                flag_num = 30;
                activity_photo_name.setText("");
                break;
            case R.id.rl_time_60:
                selectStatus(false, false, false, true);
                flag_num = 60;
                activity_photo_name.setText("");
                break;
        }
    }

    private void addFlag() {
        // 	● userId       用户Id
        //	● shadowId    影子Id
        //	● targetDays 目标天数 选择天数 或者 自定义
        String targetDays = activity_photo_name.getText().toString();
        Map map = askServer.getUserId();
        map.put("shadowId", "" + getIntent().getStringExtra("shadowId"));
        // Typed text wins over a selected tile; it is sent as the typed string, while a preset is
        // sent as an int.
        if (!TextUtils.isEmpty(targetDays)) {
            // A custom value converting to 0 or less shows a toast and returns before any request
            // is made.
            if (TypeConvertUtil.stringToInt(targetDays) <= 0) {
                ToastUtil.showToast("不能自定义0天哦~");
                return;
            } else {
                map.put("targetDays", targetDays);
            }
        } else {
            if (flag_num <= 0) {
                ToastUtil.showToast("请选择目标完成天数");
                return;
            } else {
                map.put("targetDays", flag_num);
            }
        }

        // On OK status the user is told and the screen finishes; other statuses go to apiNotDone
        // and transport failures to onFailer.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userFlag/addBookFlagById", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity entity = (ApiResultEntity) result;
                if (entity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("设置成功");
                    finish();

                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            ;
        }, 0);
    }


}
