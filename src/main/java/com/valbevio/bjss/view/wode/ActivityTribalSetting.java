/*
 * Shows a settings screen for one group, identified by an id passed in the launching Intent, with
 * a switch for the private-layer flag and three rows that open the edit, invite and member
 * screens. showBuluoSetting packs the id, flag and type into extras, setFieldData reads them back,
 * and initData sets the switch from the flag, so the base class must call setFieldData before
 * initData. Tapping the switch posts its new state with the group id to the server and toasts the
 * reply message on success.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.buluo.ActivityAskFriend;
import com.valbevio.bjss.view.buluo.ActivityBuluoEdit;
import com.valbevio.bjss.view.buluo.ActivityBuluoMember;
import com.valbevio.bjss.widget.SwitchHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

//部落设置
public class ActivityTribalSetting extends BaseActivity {
    private SwitchCompat activity_yinsi_setting_sw_hp_self;

    private RelativeLayout groupEditLayout;
    private RelativeLayout askFriendLayout;
    private RelativeLayout memberLayout;

    /**
     * Group id from the "id" extra; passed on as "groupId" to the edit and invite screens and the
     * server request, and as-is to the member screen; null if the extra is absent.
     */
    private String id;
    private String tribeType;
    /**
     * Only the initial switch state; it is not updated after a save.
     */
    private boolean privateGroupLayer;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tribal_setting);
    }

    /**
     * The extra keys written here must match the ones read in setFieldData.
     */
    public static void showBuluoSetting(Context context, String id, boolean layer, String type) {
        Intent intent = new Intent(context, ActivityTribalSetting.class);
        intent.putExtra("id", id);
        intent.putExtra("privateGroupLayer", layer);
        intent.putExtra("tribeType", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, null);

        activity_yinsi_setting_sw_hp_self = findViewById(R.id.activity_yinsi_setting_sw_hp_self);

        groupEditLayout = findViewById(R.id.rl_a);
        askFriendLayout = findViewById(R.id.rl_b);
        memberLayout = findViewById(R.id.rl_c);

        new SwitchHelper(activity_yinsi_setting_sw_hp_self).setClassicalStyle();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // A click listener is used rather than a checked-change listener, so setChecked in
        // initData sends no request; by the time onClick runs the switch has already toggled, so
        // isChecked gives the new state.
        activity_yinsi_setting_sw_hp_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWhisperSetting();
            }
        });

        groupEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ActivityBuluoEdit.class, "groupId", id, false);
            }
        });

        askFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ActivityAskFriend.class, "type", 0, "groupId", id, false);
            }
        });

        memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityBuluoMember.showBuluoMember(activity, id, true, tribeType);
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        tribeType = getIntent().getStringExtra("tribeType");
        privateGroupLayer = getIntent().getBooleanExtra("privateGroupLayer", false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        activity_yinsi_setting_sw_hp_self.setChecked(privateGroupLayer);
    }

    private void saveWhisperSetting() {
        // Starts from the map returned by askServer.getUserId and adds the request fields to it.
        Map map = askServer.getUserId();
        // Encodes the switch as "1" when checked and "0" when unchecked, e.g. turning it on sends
        // privateGroupLayer=1.
        if (activity_yinsi_setting_sw_hp_self.isChecked())
            map.put("privateGroupLayer", "1");
        else
            map.put("privateGroupLayer", "0");
        map.put("groupId", id);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribe/settingPrivateLayer", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object entity) {
                ApiResultEntity apiResult = (ApiResultEntity) entity;
                // Any status other than AskServer.OK goes to apiNotDone instead of a toast.
                if (apiResult.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(apiResult.getMsg());
                } else {
                    apiNotDone(apiResult);
                }
            }

            @Override
            public void fail(Call call, IOException exception, Response response) {
                onFailer(call, exception, response);
            }

            // Nothing needs doing once the request finishes, whatever the outcome.
            @Override
            public void complete() {
            }
        }, 0);
    }
}
