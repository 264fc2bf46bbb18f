/*
 * Shows a read-only profile page for the user whose id arrives in the "userId" intent extra.
 * initData fetches that profile from the server, and setUserData copies its fields into the text
 * views. Tapping the description row opens ActivitySelfDes in view mode with the text currently
 * shown. Other screens open this page through show(), which supplies the id the request depends
 * on.
 */
package com.valbevio.bjss.view.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 更多资料
 */
public class ActivityMoreInfo extends BaseActivity {

    /**
     * Only clickable row on this page; onClick routes its id to the read-only description screen.
     */
    @Aiv(value = R.id.activity_more_info_des_rl, isClickable = true)
    private RelativeLayout activity_more_info_des_rl;

    private BaseTextView activity_more_info_qgzt;
    private BaseTextView activity_more_info_nickName;
    private BaseTextView activity_more_info_renzheng;
    private BaseTextView activity_more_info_sign;
    private BaseTextView activity_more_info_sex;
    private BaseTextView activity_more_info_birthday;
    private BaseTextView activity_more_info_area;
    /**
     * Holds the profile description; onClick reads its current text, so it must be filled by
     * setUserData before the tap shows anything useful.
     */
    @Aiv(value = R.id.activity_more_info_des)
    private BaseTextView activity_more_info_des;
    private BaseTextView activity_more_info_hangye;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_info);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("更多资料",null,null);
        activity_more_info_qgzt = findViewById(R.id.activity_more_info_qgzt);
        activity_more_info_nickName = findViewById(R.id.activity_more_info_nickName);
        activity_more_info_renzheng = findViewById(R.id.activity_more_info_renzheng);
        activity_more_info_sign = findViewById(R.id.activity_more_info_sign);
        activity_more_info_sex = findViewById(R.id.activity_more_info_sex);
        activity_more_info_birthday = findViewById(R.id.activity_more_info_birthday);
        activity_more_info_area = findViewById(R.id.activity_more_info_area);
        activity_more_info_hangye = findViewById(R.id.activity_more_info_hangye);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getUserData();
    }

    /**
     * Builds the request from askServer.getUserId() plus the target id. On OK status the data is
     * turned into a map and rendered; any other status goes to apiNotDone, and transport errors go
     * to onFailer.
     */
    private void getUserData() {
        Map params = askServer.getUserId();
        // String concatenation means a missing extra is sent as the text "null", not as an absent
        // value.
        params.put("userId",""+getIntent().getStringExtra("userId"));

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/myaceauth/getMyDataInfoById", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object resultEntity) {
                final ApiResultEntity apiResultEntity = (ApiResultEntity) resultEntity;
                if (apiResultEntity.getStatus()==AskServer.OK){
                    Map map = objToMap(apiResultEntity.getData());
                    setUserData(map);
                }else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void complete() {

            }
        },0);
    }

    /**
     * objToMap may give null, so this returns early and leaves every view untouched. Each value is
     * concatenated with "" first, so a missing key reaches StringUtil.formatNull as the text
     * "null".
     */
    private void setUserData(Map map) {
        if (map == null)return;

        String realname = "" + map.get("nickName");
        activity_more_info_nickName.setText(StringUtil.formatNull(realname, "", true));

        String authtype = "" + map.get("authtype");

        switch (authtype) {
            case "0":
                break;
            case "1":
                break;
            case "2":
                break;
            case "3":
                break;
        }
        String authName = "" + map.get("authname");
        activity_more_info_renzheng.setText(StringUtil.formatNull(authName, "", true));

        String personProfile = "" + map.get("personProfile");//用户简介
        activity_more_info_des.setText(StringUtil.formatNull(personProfile, "", true));
        String emotion = "" + map.get("emotion");//情感状态
        emotion = StringUtil.formatNull(emotion, "", true);
        activity_more_info_qgzt.setText(emotion);
        String gender = "" + map.get("gender");
        // Maps the server codes to labels: "male" to 男, "female" to 女, and "thirdSex" to 保密.
        // Anything else, including a missing key (the text "null"), clears the field.
        if(gender.equals("male")){
            activity_more_info_sex.setText("男");
        }else if (gender.equals("female")){
            activity_more_info_sex.setText("女");
        }else if (gender.equals("thirdSex")) {
            activity_more_info_sex.setText("保密");
        }else {
            activity_more_info_sex.setText("");
        }
        String rigion = "" + map.get("rigion");//地址
        String age = "" + map.get("birthday");//生日
        activity_more_info_birthday.setText(StringUtil.formatNull(age, "", true));
        activity_more_info_area.setText(StringUtil.formatNull(rigion, "", true));
        String hangye = "" + map.get("hangye");//行业
        activity_more_info_hangye.setText(StringUtil.formatNull(hangye, "", true));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.activity_more_info_des_rl:
                // Passes the displayed description, not the server value, and opens the editor
                // with edit set to false, so no result comes back.
                ActivitySelfDes.showView(activity,activity_more_info_des.getText().toString());
                break;
            default:

                break;
        }
    }

    /**
     * Puts the id under "userId", the key getUserData reads back.
     */
    public static void show(Activity activity, String userId) {
        Intent intent = new Intent(activity, ActivityMoreInfo.class);
        intent.putExtra("userId",userId);
        activity.startActivity(intent);
    }
}
