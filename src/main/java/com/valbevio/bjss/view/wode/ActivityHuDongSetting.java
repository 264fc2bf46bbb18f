/*
 * Shows the user's interaction settings as switches, loads them from the server once and writes
 * each change back through its own request. Six switches act as one radio-style group whose
 * position 0 to 5 is the secretSetting value, while two other switches stand alone for
 * followCommentSetting and payThesisApplysetting. A group change reaches the screen only after the
 * server accepts it; on an error or failure the group goes back to the last confirmed value. The
 * fields applyingData and savedType are shared by loading, saving and rollback so that changes
 * made by code send no request. The listeners use fields that initView assigns, so initView must
 * run before bindListener.
 */
package com.valbevio.bjss.view.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityHuDongSetting extends BaseActivity {

    /**
     * The first five switches plus activity_interactive_setting form the group for secretSetting
     * values 0 to 5, in that order; activity_level_focus_setting is only found and styled, with no
     * listener or data bound to it.
     */
    private SwitchCompat activity_yinsi_setting_a, activity_yinsi_setting_b, activity_yinsi_setting_c, activity_yinsi_setting_d, activity_yinsi_setting_e,
            activity_commfriend_setting,activity_paying_setting,activity_level_focus_setting,activity_interactive_setting;
    /**
     * rl_paying_setting and btv_paying_setting are always shown or hidden together, based on the
     * myLevel extra.
     */
    private RelativeLayout rl_paying_setting;
    private BaseTextView btv_paying_setting;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hudong_setting);
    }

    private int status;
    /**
     * Last secretSetting value the server confirmed, either loaded in setData or accepted in save;
     * -1 means none is known yet, and then revertGroup changes no switch because setStatusUI
     * matches no case.
     */
    private int savedType = -1;
    /**
     * True while code rather than the user is setting the group switches; save returns at once
     * while it is set.
     */
    private boolean applyingData;
    /**
     * myLevel travels as an int extra under the key "myLevel", and initData uses it to decide
     * whether the paying rows appear.
     */
    public static void show(Activity activity, int myLevel) {
        Intent intent = new Intent(activity, ActivityHuDongSetting.class);
        intent.putExtra("myLevel",myLevel);
        activity.startActivity(intent);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("互动设置", null, null);
        activity_yinsi_setting_a = findViewById(R.id.activity_yinsi_setting_a);
        activity_yinsi_setting_b = findViewById(R.id.activity_yinsi_setting_b);
        activity_yinsi_setting_c = findViewById(R.id.activity_yinsi_setting_c);
        activity_yinsi_setting_d = findViewById(R.id.activity_yinsi_setting_d);
        activity_yinsi_setting_e = findViewById(R.id.activity_yinsi_setting_e);
        activity_commfriend_setting = findViewById(R.id.activity_commfriend_setting);
        activity_paying_setting = findViewById(R.id.activity_paying_setting);
        activity_level_focus_setting = findViewById(R.id.activity_level_focus_setting);
        rl_paying_setting = findViewById(R.id.rl_paying_setting);
        btv_paying_setting = findViewById(R.id.btv_paying_setting);
        activity_interactive_setting = findViewById(R.id.activity_interactive_setting);

        // Only the look is set here; listeners are attached later in bindListener.
        new SwitchHelper(activity_yinsi_setting_a).setClassicalStyle();
        new SwitchHelper(activity_yinsi_setting_b).setClassicalStyle();
        new SwitchHelper(activity_yinsi_setting_c).setClassicalStyle();
        new SwitchHelper(activity_yinsi_setting_d).setClassicalStyle();
        new SwitchHelper(activity_yinsi_setting_e).setClassicalStyle();
        new SwitchHelper(activity_commfriend_setting).setClassicalStyle();
        new SwitchHelper(activity_paying_setting).setClassicalStyle();
        new SwitchHelper(activity_level_focus_setting).setClassicalStyle();
        new SwitchHelper(activity_interactive_setting).setClassicalStyle();

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Each group listener posts its own index when turned on, then uses isCheck to turn itself
        // back on if that left no group switch on. Turning a switch off posts nothing, and the
        // other switches are only cleared by setStatusUI after the server accepts the new value.
        // Example: with a on, tapping c calls save(2); on success setStatusUI(2) clears a, and a's
        // listener finds c on, so it does nothing more.
        activity_yinsi_setting_a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    save(0);
                }
                if (isCheck()) {
                    activity_yinsi_setting_a.setChecked(true);
                }
            }
        });

        activity_yinsi_setting_b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    save(1);
                }
                if (isCheck()) {
                    activity_yinsi_setting_b.setChecked(true);
                }
            }
        });

        activity_yinsi_setting_c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    save(2);
                }
                if (isCheck()) {
                    activity_yinsi_setting_c.setChecked(true);
                }
            }
        });

        activity_yinsi_setting_d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    save(3);
                }
                if (isCheck()) {
                    activity_yinsi_setting_d.setChecked(true);
                }
            }
        });

        activity_yinsi_setting_e.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    save(4);
                }
                if (isCheck()) {
                    activity_yinsi_setting_e.setChecked(true);
                }
            }
        });

        // activity_interactive_setting is the sixth group member and stands for value 5.
        activity_interactive_setting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    save(5);
                }
                if (isCheck()) {
                    activity_interactive_setting.setChecked(true);
                }
            }
        });


        // These two use click listeners rather than change listeners, so setData and the 692
        // branch can set them without sending a request; by the time onClick runs the switch has
        // already toggled, so isChecked gives the new state.
        activity_commfriend_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingComm(activity_commfriend_setting.isChecked());
            }
        });
        activity_paying_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingPay(activity_paying_setting.isChecked());
            }
        });
    }

    /**
     * Returns true and shows a toast only when all six group switches are off; the three
     * standalone switches play no part.
     */
    private boolean isCheck(){
        if (!activity_yinsi_setting_a.isChecked() && !activity_yinsi_setting_b.isChecked() &&
                !activity_yinsi_setting_c.isChecked() && !activity_yinsi_setting_d.isChecked() &&
                !activity_yinsi_setting_e.isChecked() &&!activity_interactive_setting.isChecked()) {
            ToastUtil.showToast("只能切换哦");
            return true;
        }
        return false;
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getData();
        // A missing extra reads as 0, so the paying rows stay hidden unless the caller passed a
        // level above 1; for example 2 shows them and 1 hides them.
        int myLevel = getIntent().getIntExtra("myLevel",0);
        if (myLevel > 1) {
            rl_paying_setting.setVisibility(View.VISIBLE);
            btv_paying_setting.setVisibility(View.VISIBLE);
        }else{
            rl_paying_setting.setVisibility(View.GONE);
            btv_paying_setting.setVisibility(View.GONE);
        }
    }

    /**
     * Loads all three settings in one request. On an OK status the data object is turned into a
     * map by objToMap and passed to setData, while any other status or a network failure goes to
     * the base handlers and leaves the switches as laid out.
     */
    private void getData() {
        Map<Object, Object> maps = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/getMyCommentSecretSetting", maps, null, new AskServer.OnResult() {
            @Override
            public void success(Object apiResultEntity) {
                ApiResultEntity resultEntity = (ApiResultEntity) apiResultEntity;
                if (resultEntity.getStatus() == AskServer.OK) {
                    setData(objToMap(resultEntity.getData()));
                } else {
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
        }, 0);
    }


    private void setData(Map map) {
        // A null map leaves every switch as it is.
        if (map == null) return;
        // Concatenating with "" turns a missing key into the text "null". For the group that
        // matches no case, so the group is left alone.
        String secretSetting = map.get("secretSetting") + "";
        String followCommentSetting = map.get("followCommentSetting") + "";
        String payThesisApplysetting = map.get("payThesisApplysetting") + "";
        // Turning a group switch on here runs its change listener just like a user toggle, but
        // save sends nothing while applyingData is set.
        applyingData = true;
        if ("0".equals(secretSetting)) {
            setChecked(true, false, false, false, false,false);
        }
        if ("1".equals(secretSetting)) {
            setChecked(false, true, false, false, false,false);
        }
        if ("2".equals(secretSetting)) {
            setChecked(false, false, true, false, false,false);
        }
        if ("3".equals(secretSetting)) {
            setChecked(false, false, false, true, false,false);
        }
        if ("4".equals(secretSetting)) {
            setChecked(false, false, false, false, true,false);
        }
        if ("5".equals(secretSetting)) {
            setChecked(false, false, false, false, false,true);
        }
        applyingData = false;
        // Only a single digit from 0 to 5 is stored, so values such as "7" or "null" leave
        // savedType unchanged. The regex check also keeps parseInt from throwing.
        if (secretSetting.matches("[0-5]")) savedType = Integer.parseInt(secretSetting);
        //0 打开 1 关闭
        if ("0".equals(followCommentSetting)) {
            activity_commfriend_setting.setChecked(true);
        }else{
            activity_commfriend_setting.setChecked(false);
        }
        //0 关闭 1 开启
        if ("0".equals(payThesisApplysetting)) {
            activity_paying_setting.setChecked(false);
        }else{
            activity_paying_setting.setChecked(true);
        }
    }

    /**
     * Sets all six group switches in one go. A switch whose state actually changes fires its
     * change listener, which is why setData and revertGroup set applyingData around calls that
     * reach here.
     */
    private void setChecked(boolean a, boolean b, boolean c, boolean d, boolean e,boolean def) {
        activity_yinsi_setting_a.setChecked(a);
        activity_yinsi_setting_b.setChecked(b);
        activity_yinsi_setting_c.setChecked(c);
        activity_yinsi_setting_d.setChecked(d);
        activity_yinsi_setting_e.setChecked(e);
        activity_interactive_setting.setChecked(def);
    }

    private void settingPay(boolean checked) {
        int bool;
        // The new switch state is sent as 1 for on and 0 for off.
        if (checked){
            bool = 1;
        }else{
            bool = 0;
        }
        Map<Object, Object> maps = askServer.getUserId();
        maps.put("payThesisApplysetting", bool);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/settingMyPayThesisApply", maps, null, new AskServer.OnResult() {
            @Override
            public void success(Object apiResultEntity) {
                ApiResultEntity resultEntity = (ApiResultEntity) apiResultEntity;
                if (resultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(resultEntity.getMsg());
                } else if(resultEntity.getStatus() == 692) {
                    apiNotDone(resultEntity);
                    activity_paying_setting.setChecked(false);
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
        }, 0);
    }


    private void settingComm(boolean checked) {
        Map<Object, Object> maps = askServer.getUserId();
        // Sends 0 when the switch is on and 1 when it is off, the same encoding setData reads
        // back.
        maps.put("followCommentSetting",!checked ? 1 : 0);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/settingFollowCommentStatus", maps, null, new AskServer.OnResult() {
            @Override
            public void success(Object apiResultEntity) {
                ApiResultEntity resultEntity = (ApiResultEntity) apiResultEntity;
                if (resultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(resultEntity.getMsg());
                } else {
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
        }, 0);
    }

    /**
     * type is the secretSetting value 0 to 5. The group is only updated after status 200. On an
     * error status or a network failure the group goes back to the last value known from the
     * server.
     */
    private void save(final int type) {
        // Returns early while setData or revertGroup is changing the group, so loaded or restored
        // values are not written back.
        if (applyingData) return;
        Map<Object, Object> maps = askServer.getUserId();
        maps.put("secretSetting", type);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/changeMyCommentSecretSetting", maps, null, new AskServer.OnResult() {
            @Override
            public void success(Object apiResultEntity) {
                ApiResultEntity resultEntity = (ApiResultEntity) apiResultEntity;
                if (resultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("设置成功");
                    // savedType is updated first so that a later revert returns to this accepted
                    // value.
                    savedType = type;
                    // The tapped switch is already on, so this only turns the others off. Their
                    // listeners then find a switch still on, so isCheck does nothing.
                    setStatusUI(type);
                } else {
                    apiNotDone(resultEntity);
                    revertGroup();
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
                revertGroup();
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Example: with savedType 1, a failed save(3) turns b back on and d off while applyingData is
     * set, so neither change posts. d's listener still runs isCheck, which finds b on. With
     * savedType -1 nothing changes and d stays on.
     */
    private void revertGroup() {
        applyingData = true;
        setStatusUI(savedType);
        applyingData = false;
    }

    /**
     * Values outside 0 to 5, such as the initial -1, match no branch and leave the group as it is.
     */
    private void setStatusUI(int type) {
        if (type == 0) {
            setChecked(true, false, false, false, false,false);
        }
        if (type == 1) {
            setChecked(false, true, false, false, false,false);
        }
        if (type == 2) {
            setChecked(false, false, true, false, false,false);
        }
        if (type == 3) {
            setChecked(false, false, false, true, false,false);
        }
        if (type == 4) {
            setChecked(false, false, false, false, true,false);
        }
        if (type == 5) {
            setChecked(false, false, false, false, false,true);
        }
    }
}
