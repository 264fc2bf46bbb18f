/*
 * Shows a privacy settings screen whose switches mirror the user's home-page settings on the
 * server and post changes back one field at a time. getData loads the settings, and setData maps
 * them onto the switches. The three visibility switches act as a single choice encoded as
 * secretType "0", "1" or "2". save() sends whichever of them is on, then re-applies the server's
 * reply through setData. The home-lock, whisper and comment switches each post their own field
 * when tapped, while the personalized switch lives only in local preferences under "gx_status";
 * bindListener relies on initView having looked up every switch first.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.widget.SwitchHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 隐私设置
 * */
public class ActivityYinsiSetting extends BaseActivity {
    /**
     * Switches looked up in initView; the _hp_gongkai, _hp_self and _hp_v0 switches form the
     * exclusive group behind secretType, and activity_home_setting_sw_hp_v0 is the home-lock
     * switch whose enabled state is controlled by setData and saveHome.
     */
    private SwitchCompat activity_yinsi_setting_sw_tongxunlu,activity_yinsi_setting_sw_weixin,activity_yinsi_setting_sw_homePage,activity_yinsi_setting_sw_zhiyi,activity_yinsi_setting_sw_hp_gongkai,activity_yinsi_setting_sw_hp_self,activity_yinsi_setting_sw_hp_v0,activity_home_setting_sw_hp_v0,activity_home_setting_flg,activity_yinsi_setting_personalized,activity_yinsi_setting_whispers,activity_yinsi_setting_comment;//公开到云、仅自己可见

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yinsi_setting);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("隐私设置",null,null);

        activity_yinsi_setting_sw_tongxunlu = findViewById(R.id.activity_yinsi_setting_sw_tongxunlu);
        activity_yinsi_setting_sw_weixin = findViewById(R.id.activity_yinsi_setting_sw_weixin);
        activity_yinsi_setting_sw_homePage = findViewById(R.id.activity_yinsi_setting_sw_homePage);
        activity_yinsi_setting_sw_zhiyi = findViewById(R.id.activity_yinsi_setting_sw_zhiyi);
        activity_yinsi_setting_sw_hp_gongkai = findViewById(R.id.activity_yinsi_setting_sw_hp_gongkai);
        activity_yinsi_setting_sw_hp_self = findViewById(R.id.activity_yinsi_setting_sw_hp_self);
        activity_yinsi_setting_sw_hp_v0 = findViewById(R.id.activity_yinsi_setting_sw_hp_v0);
        activity_home_setting_sw_hp_v0 = findViewById(R.id.activity_home_setting_sw_hp_v0);
        activity_home_setting_flg = findViewById(R.id.activity_home_setting_flg);
        activity_yinsi_setting_personalized = findViewById(R.id.activity_yinsi_setting_personalized);
        activity_yinsi_setting_whispers = findViewById(R.id.activity_yinsi_setting_whispers);
        activity_yinsi_setting_comment = findViewById(R.id.activity_yinsi_setting_comment);

        // Every switch styled here except the home-lock one, whose style setData picks from the
        // server's isEdit flag.
        new SwitchHelper(activity_yinsi_setting_sw_tongxunlu).setClassicalStyle();
        new SwitchHelper(activity_yinsi_setting_sw_weixin).setClassicalStyle();
        new SwitchHelper(activity_yinsi_setting_sw_homePage).setClassicalStyle();
        new SwitchHelper(activity_yinsi_setting_sw_zhiyi).setClassicalStyle();
        new SwitchHelper(activity_yinsi_setting_sw_hp_gongkai).setClassicalStyle();
        new SwitchHelper(activity_yinsi_setting_sw_hp_self).setClassicalStyle();
        new SwitchHelper(activity_yinsi_setting_sw_hp_v0).setClassicalStyle();
        new SwitchHelper(activity_home_setting_flg).setClassicalStyle();
        new SwitchHelper(activity_yinsi_setting_personalized).setClassicalStyle();
        new SwitchHelper(activity_yinsi_setting_whispers).setClassicalStyle();
        new SwitchHelper(activity_yinsi_setting_comment).setClassicalStyle();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Click listeners handle user taps and decide whether to save, whereas the checked-change
        // listeners below also react to setChecked calls from code such as setData; setChecked
        // fires only the checked-change listener, so loading data never triggers a save.
        activity_yinsi_setting_sw_hp_gongkai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity_yinsi_setting_sw_hp_gongkai.isChecked()){
                    activity_yinsi_setting_sw_hp_self.setChecked(false);
                    activity_yinsi_setting_sw_hp_v0.setChecked(false);
                    save();
                }else{ // 用户点击取消公开云
                    // A tap that turns the public switch off is undone: the first check restores
                    // it when neither alternative is on, and the second restores it in every
                    // remaining case, so one option stays selected and no request is sent.
                    if(!activity_yinsi_setting_sw_hp_self.isChecked() && !activity_yinsi_setting_sw_hp_v0.isChecked()){
                        activity_yinsi_setting_sw_hp_gongkai.setChecked(true);
                    }
                    if(!activity_yinsi_setting_sw_hp_gongkai.isChecked()){
                        activity_yinsi_setting_sw_hp_gongkai.setChecked(true);
                    }
                }
            }
        });

        // Keeps the group exclusive when the public switch is turned on from code, for example by
        // setData for secretType "0"; unchecking the other two fires their listeners with false,
        // which do nothing, so these calls don't bounce back and forth.
        activity_yinsi_setting_sw_hp_gongkai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    activity_yinsi_setting_sw_hp_self.setChecked(false);
                    activity_yinsi_setting_sw_hp_v0.setChecked(false);
                }
            }
        });

        activity_yinsi_setting_sw_hp_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity_yinsi_setting_sw_hp_self.isChecked()){
                    activity_yinsi_setting_sw_hp_gongkai.setChecked(false);
                    activity_yinsi_setting_sw_hp_v0.setChecked(false);
                }else{
                    // Tapping the already-on switch turns it off, so it is re-checked here; save()
                    // still runs and simply resends secretType "1".
                    activity_yinsi_setting_sw_hp_self.setChecked(true);
                }

                // Runs after the other two switches were cleared, so save() sees only this one as
                // on.
                save();
            }
        });

        activity_yinsi_setting_sw_hp_self.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    activity_yinsi_setting_sw_hp_gongkai.setChecked(false);
                    activity_yinsi_setting_sw_hp_v0.setChecked(false);
                }
            }
        });

        activity_yinsi_setting_sw_hp_v0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity_yinsi_setting_sw_hp_v0.isChecked()){
                    activity_yinsi_setting_sw_hp_gongkai.setChecked(false);
                    activity_yinsi_setting_sw_hp_self.setChecked(false);
                }else{
                    // Same re-check as the self switch; a tap on an already-on switch resends
                    // secretType "2".
                    activity_yinsi_setting_sw_hp_v0.setChecked(true);
                }

                save();
            }
        });

        activity_yinsi_setting_sw_hp_v0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    activity_yinsi_setting_sw_hp_gongkai.setChecked(false);
                    activity_yinsi_setting_sw_hp_self.setChecked(false);
                }
            }
        });

        // This option never reaches the server; its state is written to local preferences under
        // "gx_status" each time it changes.
        activity_yinsi_setting_personalized.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                spUtil.setValue("gx_status",isChecked);
            }
        });

        activity_home_setting_sw_hp_v0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap has already toggled the switch, so saveHome reads and sends the new
                // state.
                saveHome();
            }
        });

        activity_yinsi_setting_whispers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWhisperSetting();
            }
        });

        activity_yinsi_setting_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCommentSetting();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getData();
        // With no stored "gx_status" value the personalized switch starts on.
        activity_yinsi_setting_personalized.setChecked(spUtil.getValue("gx_status",true));
    }

    /**
     * Posts the user id map to getUserHomePageSettingSecretById; an OK status passes the data
     * through objToMap into setData, other statuses go to apiNotDone and transport failures to
     * onFailer.
     */
    private void getData(){
        Map params = askServer.getUserId();

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/getUserHomePageSettingSecretById", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                ApiResultEntity resultEntity = (ApiResultEntity) obj;
                if(resultEntity.getStatus() == AskServer.OK){
                    setData(objToMap(resultEntity.getData()));
                }else{
                    apiNotDone(resultEntity);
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

    private void setData(Map map){
        // A reply with no convertible data leaves every switch as it was.
        if(map == null){
            return;
        }

        // Values are compared in their string form ("" + value), so a missing key becomes "null"
        // and matches no case; checking one visibility switch clears the other two through its
        // checked-change listener.
        switch (map.get("secretType")+""){
            case "0":
                activity_yinsi_setting_sw_hp_gongkai.setChecked(true);
                break;
            case "1":
                activity_yinsi_setting_sw_hp_self.setChecked(true);
                break;
            case "2":
                activity_yinsi_setting_sw_hp_v0.setChecked(true);
                break;
        }

        // Only lockUserHomeType "1" turns the lock on; any other value, including a missing key,
        // turns it off.
        if("1".equals(""+map.get("lockUserHomeType"))){
            activity_home_setting_sw_hp_v0.setChecked(true);
        }else{
            activity_home_setting_sw_hp_v0.setChecked(false);
        }

        // commentShow uses an inverted encoding: "0" means the switch is on, matching
        // saveCommentSetting, which sends "0" when checked.
        activity_yinsi_setting_comment.setChecked("0".equals(""+map.get("commentShow")));

        // Only the literal "false" disables the home-lock switch; nothing on this screen calls
        // setEnabled(true), so once disabled it stays that way.
        if("false".equals(""+map.get("isEdit"))){
            activity_home_setting_sw_hp_v0.setEnabled(false);
            new SwitchHelper(activity_home_setting_sw_hp_v0).setClassicalEnabledStyle();
        }else{
            new SwitchHelper(activity_home_setting_sw_hp_v0).setClassicalStyle();
        }

        // whisperSetting "1" turns the whisper switch on and anything else turns it off.
        activity_yinsi_setting_whispers.setChecked("1".equals(""+map.get("whisperSetting")));
    }

    private void save(){
        Map params = askServer.getUserId();

        boolean gongkai = activity_yinsi_setting_sw_hp_gongkai.isChecked();
        boolean self = activity_yinsi_setting_sw_hp_self.isChecked();
        boolean v0 = activity_yinsi_setting_sw_hp_v0.isChecked();

        // Priority is public "0", then self "1", then v0 "2"; with none checked the method returns
        // without sending a request.
        if(gongkai){
            params.put("secretType","0");
        }else if(self){
            params.put("secretType","1");
        }else if(v0){
            params.put("secretType","2");
        }else{
            return;
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/settingUserHomePageSecret", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                ApiResultEntity resultEntity = (ApiResultEntity) obj;
                if(resultEntity.getStatus() == AskServer.OK){
                    // The reply is fed back through setData, so the switches show what the server
                    // stored rather than the local guess.
                    setData(objToMap(resultEntity.getData()));
                }else{
                    apiNotDone(resultEntity);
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

    private void saveHome(){
        Map params = askServer.getUserId();

        // Sends lockUserHomeType "1" for on and "0" for off.
        if(activity_home_setting_sw_hp_v0.isChecked()){
            params.put("lockUserHomeType","1");
        }else{
            params.put("lockUserHomeType","0");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/settingLockUserHome", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                ApiResultEntity resultEntity = (ApiResultEntity) obj;
                if(resultEntity.getStatus() == AskServer.OK){
                    // After an OK reply the switch is greyed out and disabled, so the lock can be
                    // set only once on this screen.
                    new SwitchHelper(activity_home_setting_sw_hp_v0).setClassicalEnabledStyle();
                    activity_home_setting_sw_hp_v0.setEnabled(false);
                }else{
                    apiNotDone(resultEntity);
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

    private void saveWhisperSetting(){
        Map params = askServer.getUserId();

        // Sends whisperSetting "1" or "0"; an OK reply changes nothing on screen, and only
        // failures are reported.
        if(activity_yinsi_setting_whispers.isChecked()){
            params.put("whisperSetting", "1");
        }else{
            params.put("whisperSetting", "0");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/whisperSetting", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                ApiResultEntity resultEntity = (ApiResultEntity) obj;
                if(resultEntity.getStatus() != AskServer.OK){
                    apiNotDone(resultEntity);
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

    private void saveCommentSetting(){
        Map params = askServer.getUserId();

        // Checked sends commentShow "0" and unchecked sends "1"; this is the only save that shows
        // a success toast.
        if(activity_yinsi_setting_comment.isChecked()){
            params.put("commentShow", "0");
        }else{
            params.put("commentShow", "1");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/saveCommentShowSetting", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                ApiResultEntity resultEntity = (ApiResultEntity) obj;
                if(resultEntity.getStatus() == AskServer.OK){
                    ToastUtil.showToast("设置成功");
                }else{
                    apiNotDone(resultEntity);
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

}
