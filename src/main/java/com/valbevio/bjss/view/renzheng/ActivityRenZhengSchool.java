/*
 * Collects a school verification request and posts it to the server. The request holds a school
 * name, a certificate photo and agreement to the terms. On start the screen shows the cached
 * nickname and avatar and sends two independent requests: one loads the major lists behind the
 * major picker, the other refreshes the profile and can close the screen while a verification is
 * pending. Clicks go through onClick to the pickers, the image selector, the school chooser and
 * the rules page. Image and school choices come back through onActivityResult into the img map and
 * the school views, which next() then validates and submits.
 */
package com.valbevio.bjss.view.renzheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.picker.wheelpicker.WheelPickerHelper;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.DateUtil;
import com.valbevio.bjss.view.home.release_content.ActivityAddSchool;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.widget.BaseTextView;
import com.zhihu.matisse.MimeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 学校认证
 */
public class ActivityRenZhengSchool extends BaseActivity {
    private ImageView activity_renzheng_school_img, activity_renzheng_school_Icon;
    private BaseTextView activity_renzheng_school_schoolName, activity_renzheng_school_major, activity_renzheng_time, activity_renzheng_school_nickName, activity_renzheng_school_unit, activity_renzheng_school_xieyi, activity_renzheng_school_ok;
    /**
     * Whether the user has agreed to the terms. It is flipped by the agreement row, drawn by
     * setCheckStyle and required by next() before anything is sent.
     */
    private boolean checked = false;
    private TextView activity_renzheng_school_lawTv;
    private LinearLayout activity_renzheng_school_lawll, activity_renzheng_time_ll;
    /**
     * Filled by Upload.uploadImg after an image is picked. next() treats an empty map as no photo
     * uploaded and sends its "img_url_small" entry.
     */
    private Map img = new HashMap();
    /**
     * Stay null until getMajors succeeds, which showMajorPicker checks before opening. majors_2 is
     * read by the index of a first-level item, so entry i of majors_2 is the list of second-level
     * maps for entry i of majors_1.
     */
    private List
            majors_1,//一级专业
            majors_2,//二级专业
            majors_3;//三级专业


    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_renzheng_school);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("学校认证", null, null);

        activity_renzheng_school_schoolName = findViewById(R.id.activity_renzheng_school_schoolName);
        activity_renzheng_school_major = findViewById(R.id.activity_renzheng_school_major);
        activity_renzheng_time = findViewById(R.id.activity_renzheng_time);
        activity_renzheng_time_ll = findViewById(R.id.activity_renzheng_time_ll);
        activity_renzheng_school_img = findViewById(R.id.activity_renzheng_school_img);
        activity_renzheng_school_nickName = findViewById(R.id.activity_renzheng_school_nickName);
        activity_renzheng_school_Icon = findViewById(R.id.activity_renzheng_school_Icon);
        activity_renzheng_school_unit = findViewById(R.id.activity_renzheng_school_unit);
        activity_renzheng_school_xieyi = findViewById(R.id.activity_renzheng_school_xieyi);
        activity_renzheng_school_ok = findViewById(R.id.activity_renzheng_school_ok);
        activity_renzheng_school_lawTv = findViewById(R.id.activity_renzheng_school_lawTv);
        activity_renzheng_school_lawll = findViewById(R.id.activity_renzheng_school_lawll);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_renzheng_school_major, true);
        setClickListener(activity_renzheng_time_ll, true);
        setClickListener(activity_renzheng_school_ok, true);
        setClickListener(activity_renzheng_school_lawll, true);
        setClickListener(activity_renzheng_school_img, true);
        setClickListener(activity_renzheng_school_xieyi, true);
        setClickListener(activity_renzheng_school_schoolName, true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Draws the agreement box in its unchecked state before any click, since checked starts
        // false.
        setCheckStyle();

        // Shows the locally cached nickname and avatar at once; setData overwrites them when the
        // profile request returns.
        activity_renzheng_school_nickName.setText(spUtil.getNickname());
        GlideUtil.setRoundBmp_centerCrop(activity, spUtil.getHeadImgUrl(), activity_renzheng_school_Icon, true);
        // Both requests run asynchronously and in no fixed order. The major picker shows a loading
        // toast until getMajors has filled majors_1.
        getMajors();
        getData();
    }

    /**
     * Fetches the user's center info. On an OK status it hands the data to setData; any other
     * status goes to apiNotDone, and transport errors go to onFailer.
     */
    private void getData() {
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/getMyCenterInfo", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity response = (ApiResultEntity) object;
                if (response.getStatus() == AskServer.OK) {
                    setData(objToMap(response.getData()));
                } else {
                    apiNotDone(response);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void setData(Map map) {
        if (map == null) {
            return;
        }
        if (map == null) {
            return;
        }

        // Concatenating with "" turns a missing key into the text "null", so formatNull is applied
        // to the nickname before display. The avatar URL is passed through unchanged.
        activity_renzheng_school_nickName.setText(StringUtil.formatNull("" + map.get("nickName"), "", true));
        GlideUtil.setRoundBmp_centerCrop(activity, "" + map.get("headphoto"), activity_renzheng_school_Icon, true);
        String authName = "" + map.get("authname");
        String debaterStatus = "" + map.get("debaterStatus");
        activity_renzheng_school_unit.setText("学校名称");

        //认证中
        if (("" + map.get("isSchoolVerify")).equals("3")) {
            showAlertDialog();
        }
    }

    //提示提交的认证正在审核中
    private void showAlertDialog() {

        DiyDialog.show(this, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);
                dialog_alert_title.setText("您提交的认证正在审核中");
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("确定");
                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                        finish();
                    }
                });
                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                        finish();
                    }
                });

            }
        }, true);

    }

    /**
     * Loads the three levels of majors. Missing lists are replaced with empty ones so later size()
     * calls do not hit null, and a null data map leaves the fields untouched.
     */
    private void getMajors() {
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userHomePage/getMajorList", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity response = (ApiResultEntity) object;
                if (response.getStatus() == AskServer.OK) {
                    Map map = objToMap(response.getData());
                    if (map == null) {
                        return;
                    }

                    majors_1 = (List) map.get("first");
                    majors_2 = (List) map.get("second");
                    majors_3 = (List) map.get("third");
                    if (majors_1 == null) {
                        majors_1 = new ArrayList();
                    }
                    if (majors_2 == null) {
                        majors_2 = new ArrayList();
                    }
                    if (majors_3 == null) {
                        majors_3 = new ArrayList();
                    }
                } else {
                    apiNotDone(response);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the switch below only reacts to the views
        // registered in bindListener.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_renzheng_school_major:
                showMajorPicker();
                break;
            case R.id.activity_renzheng_time_ll:
                showDatePicker();
                break;
            case R.id.activity_renzheng_school_ok:
                next();
                break;
            case R.id.activity_renzheng_school_lawll:
                // Flips the agreement state and redraws the box, so two taps return it to
                // unchecked.
                checked = !checked;
                setCheckStyle();
                break;
            case R.id.activity_renzheng_school_img:
                selectImg();
                break;
            case R.id.activity_renzheng_school_xieyi:
                ActivityRule.show(activity, "4");
                break;
            case R.id.activity_renzheng_school_schoolName:
                // Opens the school chooser. onActivityResult's 1001 branch reads a chosen school
                // from the "data_school" extra.
                ActivityAddSchool.show(activity);
                break;
        }
    }

    private void showMajorPicker() {
        // Guards against opening the picker before getMajors has returned or when the server sent
        // no first-level majors.
        if (majors_1 == null || majors_1.size() == 0) {
            ToastUtil.showToast("专业数据加载中");
            return;
        }

        List majorsTitle_1 = new ArrayList();
        List majorsTitle_2 = new ArrayList();
        for (int i = 0; i < majors_1.size(); i++) {
            majorsTitle_1.add("" + ((Map) majors_1.get(i)).get("majorName"));
        }

        // Builds the second column per first-level item. An empty or null group gets one "" entry
        // so the wheel still has a row to show for that item.
        for (int i = 0; i < majors_2.size(); i++) {
            List list = new ArrayList();
            List maps = (List) majors_2.get(i);
            if (maps == null) {
                maps = new ArrayList();
            }
            if (maps.size() != 0) {
                for (int j = 0; j < maps.size(); j++) {
                    list.add("" + ((Map) maps.get(j)).get("majorName"));
                }
            } else {
                list.add("");
            }
            majorsTitle_2.add(list);
        }

        inputManager.hideSoftInput(100);
        // Only two columns of titles are given; the third column is null, so the picker never
        // offers majors_3.
        new WheelPickerHelper().showThreePicker(activity, majorsTitle_1, majorsTitle_2, null, false, false, false, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View vv) {
                Map major_1 = (Map) majors_1.get(options1);
                List major_2s = (List) majors_2.get(options1);
                Map major_2 = null;
                if (major_2s == null || major_2s.size() == 0) {
                    major_2 = new HashMap();
                    major_2.put("majorName", "");
                } else {
                    major_2 = (Map) major_2s.get(option2);
                }

                String m_1 = "" + major_1.get("majorName");
                String m_2 = "" + major_2.get("majorName");

                String tag = "";
                // The dash is added only when a second-level name exists. For example, "工学" with
                // "计算机" displays "工学-计算机", and "工学" with an empty group displays "工学".
                if (!StringUtil.isEmpty(m_2)) {
                    tag = "-" + m_2;
                }
                String name = m_1 + tag;
                activity_renzheng_school_major.setText("" + name);

            }
        });
    }

    private void showDatePicker() {
        inputManager.hideSoftInput(100);
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the earliest selectable date is 1 February 1951. The
        // wheel opens at the current date.
        startDate.set(1951, 1, 1);
        new WheelPickerHelper().showTimePicker(activity, startDate, selectedDate, true, false, false, false, false, false, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the year is kept. For example, a date in 2015 shows "2015年" and stores
                // "2015" as the view's tag, which next() reads back.
                String time = DateUtil.formateLongTo_yyyyMMddHHmmss(date.getTime(), "yyyy");
                activity_renzheng_time.setText(time + "年");
                activity_renzheng_time.setTag(time);
            }
        });
    }

    private void selectImg() {
        new InputManager(activity).hideSoftInput(50);
        // The picked image returns through onActivityResult, where request code 0 is the branch
        // handled as an image result.
        ImgSelector.select(activity, MimeType.ofImage(), true, true, false, 1, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Upload.uploadImg puts the result into img and into the school image view, which is what
        // lets next() pass its photo check.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            Upload.uploadImg(this, data, activity_renzheng_school_img, img, true);
        }
        //选择学校
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            String school = data.getStringExtra("data_school");
            // The chosen school is written to both the unit label and the school name view, and
            // next() validates and sends the school name view's text.
            activity_renzheng_school_unit.setText(school);
            activity_renzheng_school_schoolName.setText(school);
        }
    }

    private void setCheckStyle() {
        if (checked) {
            activity_renzheng_school_lawTv.setBackgroundResource(R.mipmap.gx);
        } else {
            activity_renzheng_school_lawTv.setBackgroundResource(R.mipmap.wgx);
        }
    }

    /**
     * Checks run in this order: agreement, then school name, then photo. The first failure shows a
     * toast and stops before any request is sent.
     */
    private void next() {
        if (!checked) {
            ToastUtil.showToast("请先同意协议");
            return;
        }
        String schoolName = activity_renzheng_school_schoolName.getText().toString();
        String major = activity_renzheng_school_major.getText().toString().trim();
        // A year that was never picked leaves the tag null, which this concatenation turns into
        // the text "null".
        String time = "" + activity_renzheng_time.getTag();
        String img_url = "" + img.get("img_url_small");
        if (schoolName.equals("")) {
            ToastUtil.showToast("请填写学校名称");
            return;
        }

        if (img.size() == 0) {
            ToastUtil.showToast("请上传证件图片");
            return;
        }

        Map map = askServer.getUserId();
        map.put("authtype", 1);
        map.put("schoolname", schoolName);
        map.put("schoolauthphoto", img_url);

        // The submit button stays disabled for the whole request and is re-enabled in complete(),
        // which prevents duplicate submissions while one is in flight.
        disabled(activity_renzheng_school_ok);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/addUserAuthInfo", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity response = (ApiResultEntity) object;
                if (response.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(response.getMsg());
                    // Reports success to the caller with RESULT_OK before closing, so the opening
                    // screen can react to a finished verification.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    apiNotDone(response);
                }
            }

            @Override
            public void complete() {
                enabled(activity_renzheng_school_ok);
            }
        }, 0);
    }
}
