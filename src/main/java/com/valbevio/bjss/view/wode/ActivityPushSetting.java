/*
 * Loads the user's ten push-notification preferences from the server, shows each as a switch, and
 * sends every later change back to the server. initView finds and styles the switches, and
 * initData requests the current states through getData. setData checks each switch from its field
 * and only then attaches the change listeners. Each listener passes its own numeric code and the
 * new state to save, which posts them to the switch endpoint; the screen keeps no local copy of
 * the states.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.widget.SwitchHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityPushSetting extends BaseActivity {
    /**
     * The first six switches use save codes 1 to 6 and the four below use codes 7 to 10; the exact
     * pairing is set by the listeners in setData.
     */
    private SwitchCompat activity_push_setting_sw_guandian;
    private SwitchCompat activity_push_setting_sw_zhiyi;
    private SwitchCompat activity_push_setting_sw_aite;
    private SwitchCompat activity_push_setting_sw_pinglun;
    private SwitchCompat activity_push_setting_sw_guanzhu;
    private SwitchCompat activity_push_setting_sw_buluoshenqing;

    private SwitchCompat activity_push_setting_sw_guanzhu_person;
    private SwitchCompat activity_push_setting_sw_guanzhu_huati;
    private SwitchCompat activity_push_setting_sw_guanzhu_shuying;
    private SwitchCompat activity_push_setting_sw_guanzhu_buluo;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_push_setting);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Until the reply reaches setData, the switches keep the state the layout gives them and
        // have no listeners, so toggling them sends nothing.
        setStatusBarTextColorBlack();
        getData();
    }


    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("推送设置",null,null);

        activity_push_setting_sw_guandian = findViewById(R.id.activity_push_setting_sw_guandian);
        activity_push_setting_sw_zhiyi = findViewById(R.id.activity_push_setting_sw_zhiyi);
        activity_push_setting_sw_aite = findViewById(R.id.activity_push_setting_sw_aite);
        activity_push_setting_sw_guanzhu = findViewById(R.id.activity_push_setting_sw_guanzhu);
        activity_push_setting_sw_pinglun = findViewById(R.id.activity_push_setting_sw_pinglun);
        activity_push_setting_sw_buluoshenqing = findViewById(R.id.activity_push_setting_sw_buluoshenqing);


        activity_push_setting_sw_guanzhu_person = findViewById(R.id.activity_push_setting_sw_guanzhu_person);
        activity_push_setting_sw_guanzhu_huati = findViewById(R.id.activity_push_setting_sw_guanzhu_huati);
        activity_push_setting_sw_guanzhu_shuying = findViewById(R.id.activity_push_setting_sw_guanzhu_shuying);
        activity_push_setting_sw_guanzhu_buluo = findViewById(R.id.activity_push_setting_sw_guanzhu_buluo);

        new SwitchHelper(activity_push_setting_sw_guandian).setClassicalStyle();
        new SwitchHelper(activity_push_setting_sw_zhiyi).setClassicalStyle();
        new SwitchHelper(activity_push_setting_sw_aite).setClassicalStyle();
        new SwitchHelper(activity_push_setting_sw_guanzhu).setClassicalStyle();
        new SwitchHelper(activity_push_setting_sw_pinglun).setClassicalStyle();
        new SwitchHelper(activity_push_setting_sw_buluoshenqing).setClassicalStyle();

        new SwitchHelper(activity_push_setting_sw_guanzhu_person).setClassicalStyle();
        new SwitchHelper(activity_push_setting_sw_guanzhu_huati).setClassicalStyle();
        new SwitchHelper(activity_push_setting_sw_guanzhu_shuying).setClassicalStyle();
        new SwitchHelper(activity_push_setting_sw_guanzhu_buluo).setClassicalStyle();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    private void getData() {
        Map map = askServer.getUserId();
        // The request body is just the user map from askServer. Any non-OK status goes to
        // apiNotDone and leaves the switches untouched.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/getPushMsgSwitchStatus", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object success) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) success;

                if (apiResultEntity.getStatus() == AskServer.OK) {
                    setData(objToMap(apiResultEntity.getData()));

                } else {
                    apiNotDone(apiResultEntity);
                }

            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void setData(Map data) {
        // Each value is turned into text by string concatenation. A missing key therefore becomes
        // the text null, and any value whose text is not exactly 1 (for example 0, null or 1.0)
        // leaves its switch unchecked.
        final String pushNewSpeech = data.get("pushNewSpeech")+"";
        final String pushChallenge = data.get("pushChallenge")+"";
        final String pushAtMe = data.get("pushAtMe")+"";
        final String pushHasFans = data.get("pushHasFans")+"";
        final String pushComment = data.get("pushComment")+"";
        final String groupApply = data.get("groupApply")+"";

        final String followUserPush = data.get("followUserPush")+"";
        final String followTopicPush = data.get("followTopicPush")+"";
        final String followBookshadowPush = data.get("followBookshadowPush")+"";
        final String joinGroupPush = data.get("joinGroupPush")+"";

        // The switches are set before any listener exists, so restoring the server state here
        // posts nothing back. If the listeners were attached first, every switch whose state
        // changed here would trigger a save.
        if(pushNewSpeech.equals("1")){
            activity_push_setting_sw_guandian.setChecked(true);
        }else {
            activity_push_setting_sw_guandian.setChecked(false);
        }

        if(pushChallenge.equals("1")){
            activity_push_setting_sw_zhiyi.setChecked(true);
        }else {
            activity_push_setting_sw_zhiyi.setChecked(false);
        }

        if(pushAtMe.equals("1")){
            activity_push_setting_sw_aite.setChecked(true);
        }else {
            activity_push_setting_sw_aite.setChecked(false);
        }

        if(pushHasFans.equals("1")){
            activity_push_setting_sw_guanzhu.setChecked(true);
        }else {
            activity_push_setting_sw_guanzhu.setChecked(false);
        }

        if(pushComment.equals("1")){
            activity_push_setting_sw_pinglun.setChecked(true);
        }else {
            activity_push_setting_sw_pinglun.setChecked(false);
        }

        if(groupApply.equals("1")){
            activity_push_setting_sw_buluoshenqing.setChecked(true);
        }else {
            activity_push_setting_sw_buluoshenqing.setChecked(false);
        }

        // followUserPush, followTopicPush, followBookshadowPush and joinGroupPush drive the
        // person, huati, shuying and buluo switches, in that order.
        if(followUserPush.equals("1")){
            activity_push_setting_sw_guanzhu_person.setChecked(true);
        }else {
            activity_push_setting_sw_guanzhu_person.setChecked(false);
        }

        if(followTopicPush.equals("1")){
            activity_push_setting_sw_guanzhu_huati.setChecked(true);
        }else {
            activity_push_setting_sw_guanzhu_huati.setChecked(false);
        }

        if(followBookshadowPush.equals("1")){
            activity_push_setting_sw_guanzhu_shuying.setChecked(true);
        }else {
            activity_push_setting_sw_guanzhu_shuying.setChecked(false);
        }

        if(joinGroupPush.equals("1")){
            activity_push_setting_sw_guanzhu_buluo.setChecked(true);
        }else {
            activity_push_setting_sw_guanzhu_buluo.setChecked(false);
        }

        // Save codes do not follow the field order: guandian sends 3, aite 1, guanzhu 4, pinglun
        // 2, zhiyi 5 and buluoshenqing 6. A new switch therefore has to be matched to its code by
        // hand, not by position.
        activity_push_setting_sw_guandian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                save("3",isChecked);
            }
        });

        activity_push_setting_sw_aite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                save("1",isChecked);
            }
        });

        activity_push_setting_sw_guanzhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                save("4",isChecked);
            }
        });

        activity_push_setting_sw_pinglun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                save("2",isChecked);
            }
        });

        activity_push_setting_sw_zhiyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                save("5",isChecked);
            }
        });

        activity_push_setting_sw_buluoshenqing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                save("6",isChecked);
            }
        });

        // The four follow switches take codes 7 to 10 in the order person, huati, shuying, buluo.
        activity_push_setting_sw_guanzhu_person.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                save("7",isChecked);
            }
        });

        activity_push_setting_sw_guanzhu_huati.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                save("8",isChecked);
            }
        });

        activity_push_setting_sw_guanzhu_shuying.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                save("9",isChecked);
            }
        });

        activity_push_setting_sw_guanzhu_buluo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                save("10",isChecked);
            }
        });
    }

    /**
     * The request is the user map plus the switch code under the key getInteger and the state as
     * text. For example, turning the aite switch off posts getInteger 1 and states 0.
     */
    private void save(String position,boolean isChecked){
        Map map = askServer.getUserId();
        map.put("getInteger",position);
        if(isChecked){
            map.put("states","1");
        }else {
            map.put("states","0");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/choosePushMsgSwitch", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object success) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) success;

                // Only a non-OK status is reported. On success nothing on screen changes, since
                // the switch already shows the new state, and a failed request also leaves the
                // switch in its toggled position.
                if (apiResultEntity.getStatus() != AskServer.OK) {
                    apiNotDone(apiResultEntity);
                }

            }

            @Override
            public void complete() {

            }
        }, 0);
    }
}
