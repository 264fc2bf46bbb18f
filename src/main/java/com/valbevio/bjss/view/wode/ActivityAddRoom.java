/*
 * Builds and submits a form that asks the server to create a voice room, then closes. The launch
 * extra "type" sets the mode: "1" shows the start-time row and sends a scheduled room with the
 * picked time, while any other value hides the row, sends an immediate room and opens that room
 * once it is created. The theme comes either from one of eight preset buttons, held in the theme
 * field, or from free text in the theme box, and choosing one clears the other. initData reads
 * type and roomType, so setFieldData has to run before it for the mode and the prefilled name to
 * apply.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.picker.wheelpicker.WheelPickerHelper;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.DateUtil;
import com.valbevio.bjss.voiceroom.ActivityRoom;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityAddRoom extends BaseActivity {

    private BaseTextView btv_theme_a, btv_theme_b, btv_theme_c, btv_theme_d, btv_theme_e, btv_theme_f, btv_theme_g, btv_theme_h;
    private TextView ui_header_titleBar_midtv;
    private SwitchCompat sw_pay, sw_apply;
    private BaseTextView tv_save_room, btv_select_time, rdt_room_num, rdt_room_theme_num;
    private BaseEditText rdt_room_name, rdt_room_theme_name;
    /**
     * Label of the selected preset theme, or empty when no preset is chosen or after the user
     * types a custom theme; createRoom sends it in preference to the typed text.
     */
    private String theme = "";
    /**
     * Launch mode from the intent; "1" means scheduled, and any other value, null included, means
     * immediate.
     */
    private String type = "";
    private LinearLayout ll_time;
    /**
     * Starts as "" and is replaced only by a non-null extra, so the equals call in initData cannot
     * hit a null.
     */
    private String roomType = "";

    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_room);
    }

    protected void initView(Bundle savedInstanceState) {
        // The title bar's click listener opens the help page with type "8".
        setTitleParams("圆桌", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, ActivityHelp.class);
                intent.putExtra("type", "8");
                startActivity(intent);
            }
        });
        rdt_room_name = findViewById(R.id.rdt_room_name);
        rdt_room_num = findViewById(R.id.rdt_room_num);
        rdt_room_theme_name = findViewById(R.id.rdt_room_theme_name);
        rdt_room_theme_num = findViewById(R.id.rdt_room_theme_num);
        ll_time = findViewById(R.id.ll_time);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);

        btv_select_time = findViewById(R.id.btv_select_time);
        sw_pay = findViewById(R.id.sw_pay);
        sw_apply = findViewById(R.id.sw_apply);
        tv_save_room = findViewById(R.id.tv_save_room);
        btv_theme_a = findViewById(R.id.btv_theme_a);
        btv_theme_b = findViewById(R.id.btv_theme_b);
        btv_theme_c = findViewById(R.id.btv_theme_c);
        btv_theme_d = findViewById(R.id.btv_theme_d);
        btv_theme_e = findViewById(R.id.btv_theme_e);
        btv_theme_f = findViewById(R.id.btv_theme_f);
        btv_theme_g = findViewById(R.id.btv_theme_g);
        btv_theme_h = findViewById(R.id.btv_theme_h);
    }

    /**
     * The roomTypeId and roomType extras are forwarded in the create request when roomType is
     * non-empty, and typeName prefills the name when roomType is "bookShadow".
     */
    public static void show(Context context, String type, String roomTypeId, String roomType, String typeName) {
        Intent intent = new Intent(context, ActivityAddRoom.class);
        intent.putExtra("type", type);
        intent.putExtra("roomTypeId", roomTypeId);
        intent.putExtra("roomType", roomType);
        intent.putExtra("typeName", typeName);
        context.startActivity(intent);
    }

    /**
     * Starts the screen without room-type extras, so createRoom leaves roomTypeId and roomType out
     * of the request.
     */
    public static void show(Context context, String type) {
        Intent intent = new Intent(context, ActivityAddRoom.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(tv_save_room, true);
        setClickListener(btv_select_time, true);
        setClickListener(btv_theme_a, true);
        setClickListener(btv_theme_b, true);
        setClickListener(btv_theme_c, true);
        setClickListener(btv_theme_d, true);
        setClickListener(btv_theme_e, true);
        setClickListener(btv_theme_f, true);
        setClickListener(btv_theme_g, true);
        setClickListener(btv_theme_h, true);

        rdt_room_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against the limit of 10 set in initData, for example
                // "3/10" after three characters.
                rdt_room_num.setText(rdt_room_name.getText().length() + "/10");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        rdt_room_theme_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same counter for the theme box, against its limit of 4, for example "2/4".
                rdt_room_theme_num.setText(rdt_room_theme_name.getText().length() + "/4");
                // The length check keeps a preset click from wiping itself: the preset's
                // setText("") fires this watcher with length 0, so theme survives, while real
                // typing clears the preset and its highlight.
                if (rdt_room_theme_name.getText().length() > 0) {
                    theme = "";
                    setStatusUi(false, false, false, false, false, false, false, false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    protected void setFieldData(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        // Reading the extra only when it is non-null keeps roomType at "" instead of null.
        if (getIntent().getStringExtra("roomType") != null) {
            roomType = getIntent().getStringExtra("roomType");
        }
    }

    protected void initData(Bundle savedInstanceState) {
        new SwitchHelper(sw_pay).setClassicalStyle();
        new SwitchHelper(sw_apply).setClassicalStyle();
        // The limits 10 and 4 passed here match the denominators the counters show.
        CopyUtil.setEditTextInputNoNewline(rdt_room_name, 10);
        CopyUtil.setEditTextInputSpace(rdt_room_theme_name, 4);
        if ("1".equals(type)) {
            ll_time.setVisibility(View.VISIBLE);
            ui_header_titleBar_midtv.setText("预告");
        } else {
            ll_time.setVisibility(View.GONE);
            ui_header_titleBar_midtv.setText("常规");
        }
        // Prefilling the name also fires the name watcher, so the counter matches the prefilled
        // text.
        if (roomType.equals("bookShadow")) {
            rdt_room_name.setText(getIntent().getStringExtra("typeName"));
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each preset case stores its label, highlights only its own button, and empties the theme
        // box so that only one theme source holds a value.
        switch (v.getId()) {
            case R.id.tv_save_room:
                createRoom();
                break;
            case R.id.btv_select_time:
                showDatePicker();
                break;
            case R.id.btv_theme_a:
                theme = "闲谈";
                setStatusUi(true, false, false, false, false, false, false, false);
                rdt_room_theme_name.setText("");
                break;
            case R.id.btv_theme_b:
                theme = "哲学";
                setStatusUi(false, true, false, false, false, false, false, false);
                rdt_room_theme_name.setText("");
                break;
            case R.id.btv_theme_c:
                theme = "文学";
                setStatusUi(false, false, true, false, false, false, false, false);
                rdt_room_theme_name.setText("");
                break;
            case R.id.btv_theme_d:
                theme = "情感";
                setStatusUi(false, false, false, true, false, false, false, false);
                rdt_room_theme_name.setText("");
                break;
            case R.id.btv_theme_e:
                theme = "职场";
                setStatusUi(false, false, false, false, true, false, false, false);
                rdt_room_theme_name.setText("");
                break;
            case R.id.btv_theme_f:
                theme = "心理";
                setStatusUi(false, false, false, false, false, true, false, false);
                rdt_room_theme_name.setText("");
                break;
            case R.id.btv_theme_g:
                theme = "情绪";
                setStatusUi(false, false, false, false, false, false, true, false);
                rdt_room_theme_name.setText("");
                break;
            case R.id.btv_theme_h:
                theme = "学习";
                setStatusUi(false, false, false, false, false, false, false, true);
                rdt_room_theme_name.setText("");
                break;
        }
    }

    /**
     * Each flag picks highlighted or plain text color and background for its button; the preset
     * clicks pass exactly one true, and the text watcher passes all false to reset all eight.
     */
    private void setStatusUi(boolean isThemeA, boolean isThemeB, boolean isThemeC, boolean isThemeD, boolean isThemeE, boolean isThemeF, boolean isThemeG, boolean isThemeH) {
        btv_theme_a.setTextColor(isThemeA ? getResources().getColor(R.color.white_night) : getResources().getColor(R.color.gray999999));
        btv_theme_a.setBackgroundResource(isThemeA ? R.drawable.bg_chengse_cor15 : R.drawable.bg_f8_cor15);
        btv_theme_b.setTextColor(isThemeB ? getResources().getColor(R.color.white_night) : getResources().getColor(R.color.gray999999));
        btv_theme_b.setBackgroundResource(isThemeB ? R.drawable.bg_chengse_cor15 : R.drawable.bg_f8_cor15);
        btv_theme_c.setTextColor(isThemeC ? getResources().getColor(R.color.white_night) : getResources().getColor(R.color.gray999999));
        btv_theme_c.setBackgroundResource(isThemeC ? R.drawable.bg_chengse_cor15 : R.drawable.bg_f8_cor15);
        btv_theme_d.setTextColor(isThemeD ? getResources().getColor(R.color.white_night) : getResources().getColor(R.color.gray999999));
        btv_theme_d.setBackgroundResource(isThemeD ? R.drawable.bg_chengse_cor15 : R.drawable.bg_f8_cor15);
        btv_theme_e.setTextColor(isThemeE ? getResources().getColor(R.color.white_night) : getResources().getColor(R.color.gray999999));
        btv_theme_e.setBackgroundResource(isThemeE ? R.drawable.bg_chengse_cor15 : R.drawable.bg_f8_cor15);
        btv_theme_f.setTextColor(isThemeF ? getResources().getColor(R.color.white_night) : getResources().getColor(R.color.gray999999));
        btv_theme_f.setBackgroundResource(isThemeF ? R.drawable.bg_chengse_cor15 : R.drawable.bg_f8_cor15);
        btv_theme_g.setTextColor(isThemeG ? getResources().getColor(R.color.white_night) : getResources().getColor(R.color.gray999999));
        btv_theme_g.setBackgroundResource(isThemeG ? R.drawable.bg_chengse_cor15 : R.drawable.bg_f8_cor15);
        btv_theme_h.setTextColor(isThemeH ? getResources().getColor(R.color.white_night) : getResources().getColor(R.color.gray999999));
        btv_theme_h.setBackgroundResource(isThemeH ? R.drawable.bg_chengse_cor15 : R.drawable.bg_f8_cor15);
    }

    private void showDatePicker() {
        // Hides the keyboard so it does not cover the wheel picker.
        inputManager.hideSoftInput(100);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());
        //结束时间
        Calendar endDate = Calendar.getInstance();
        // The end date comes from DateUtil.getTime(endDate, 7); subtracting 1 from the month turns
        // it into Calendar's zero-based month, for example 3 becomes 2.
        int[] time = DateUtil.getTime(endDate, 7);
        endDate.set(time[0], time[1] - 1, time[2]);

        WheelPickerHelper wheelPickerHelper = new WheelPickerHelper();
        // The range starts at the current moment, so earlier times cannot be picked.
        wheelPickerHelper.showTimePicker(activity, selectedDate, endDate, true, true, true, true,
                true, false, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Formats the pick as "yyyy-MM-dd HH:mm", for example "2020-01-05 14:30".
                        // That text, with the trailing space added on the next line, is sent as
                        // roomStartTime, and because it is non-empty it passes the start-time
                        // check in createRoom.
                        String time = DateUtil.formateLongTo_yyyyMMddHHmmss(date.getTime(), "yyyy-MM-dd HH:mm");
                        btv_select_time.setText(time + " ");
                    }
                });
    }

    //创建直播间
    public void createRoom() {
        String roomName = rdt_room_name.getText().toString();
        String roomTheme = rdt_room_theme_name.getText().toString();
        String roomtime = btv_select_time.getText().toString();
        // The name is checked after trimming, so a name of only spaces is rejected, but the
        // untrimmed text is what gets sent.
        if (StringUtil.isEmpty(rdt_room_name.getText().toString().trim())) {
            ToastUtil.showToast("请输入圆桌名称");
            return;
        }
        // At least one theme source must be filled, either a preset or typed text.
        if (StringUtil.isEmpty(theme) && StringUtil.isEmpty(roomTheme)) {
            ToastUtil.showToast("请选择主题");
            return;
        }
        // Only scheduled mode requires a start time; immediate mode skips this check.
        if ("1".equals(type) && StringUtil.isEmpty(roomtime)) {
            ToastUtil.showToast("请选择圆桌开始时间");
            return;
        }

        // The request fields are added to the map that askServer.getUserId() returns.
        Map nameValuePairs = askServer.getUserId();
        // Scheduled rooms send roomTimeType "2" with the picked time, while immediate rooms send
        // "1" with an empty start time.
        if ("1".equals(type)) {
            nameValuePairs.put("roomTimeType", "2");
            nameValuePairs.put("roomStartTime", roomtime);
        } else {
            nameValuePairs.put("roomTimeType", "1");
            nameValuePairs.put("roomStartTime", "");
        }
        nameValuePairs.put("roomGroupType", "1");
        nameValuePairs.put("roomName", roomName);
        // The two switches map to "1" when checked and "0" when not.
        nameValuePairs.put("roomPay", sw_pay.isChecked() ? "1" : "0");
        nameValuePairs.put("roomApply", sw_apply.isChecked() ? "1" : "0");
        // The preset label wins when set. Otherwise the typed text is sent, for example "读书" when
        // no preset is highlighted.
        nameValuePairs.put("roomTheme", StringUtil.isEmpty(theme) ? roomTheme : theme);
        // Reads the intent directly, so this holds only when the room-type overload of show was
        // used with a non-empty roomType.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("roomType"))) {
            nameValuePairs.put("roomTypeId", getIntent().getStringExtra("roomTypeId"));
            nameValuePairs.put("roomType", getIntent().getStringExtra("roomType"));
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/createAudioRoom", nameValuePairs, null, new AskServer.OnResult() {

            @Override
            public void success(Object result) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                // On an OK status the data is turned into a map. A null map leaves the screen
                // open; otherwise the screen closes, and for immediate rooms the new room opens
                // using roomId.
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    if (map == null) return;
                    activity.finish();
                    if (!"1".equals(type)) {
                        // String concatenation turns a missing roomId into the text "null".
                        ActivityRoom.show(activity, map.get("roomId") + "");
                    }
                } else {
                    // Non-OK statuses go to the base class's apiNotDone, and network failures go
                    // to onFailer.
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }

}
