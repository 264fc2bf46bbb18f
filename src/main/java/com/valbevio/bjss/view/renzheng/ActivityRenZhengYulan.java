/*
 * Shows the user's current authentication details and offers the next step. initData loads the
 * info, and setData fills the fields, hides the debater entry once the user is a debater, and
 * stores userAuthStatus as the tag of the ok button. next reads that tag to open the school or
 * personal screen. Both sub-screens and the debater check are started for result, and any
 * RESULT_OK return closes this screen.
 */
package com.valbevio.bjss.view.renzheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityRenZhengYulan extends BaseActivity {

    private BaseTextView activity_renzheng_yulan_nickName;
    private BaseTextView activity_renzheng_yulan_tel;
    private BaseTextView activity_renzheng_yulan_trueName;
    private BaseTextView activity_renzheng_yulan_idNum;
    private BaseTextView activity_renzheng_yulan_fazhengJG;
    private BaseTextView activity_renzheng_yulan_nickName2;
    private ImageView activity_renzheng_yulan_Icon;
    private TextView activity_renzheng_yulan_typeTv;
    private TextView activity_renzheng_yulan_unit;
    private TextView activity_renzheng_yulan_ok;
    private TextView activity_renzheng_bianshou;

    /**
     * Null until the first OK response; next treats null as still loading, and AppUtil.setUserInfo
     * receives this stored map.
     */
    private Map map;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_renzheng_yulan);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("认证", null, null);
        activity_renzheng_yulan_nickName = findViewById(R.id.activity_renzheng_yulan_nickName);
        activity_renzheng_yulan_tel = findViewById(R.id.activity_renzheng_yulan_tel);
        activity_renzheng_yulan_trueName = findViewById(R.id.activity_renzheng_yulan_trueName);
        activity_renzheng_yulan_idNum = findViewById(R.id.activity_renzheng_yulan_idNum);
        activity_renzheng_yulan_fazhengJG = findViewById(R.id.activity_renzheng_yulan_fazhengJG);
        activity_renzheng_yulan_nickName2 = findViewById(R.id.activity_renzheng_yulan_nickName2);
        activity_renzheng_yulan_Icon = findViewById(R.id.activity_renzheng_yulan_Icon);
        activity_renzheng_yulan_typeTv = findViewById(R.id.activity_renzheng_yulan_typeTv);
        activity_renzheng_yulan_unit = findViewById(R.id.activity_renzheng_yulan_unit);
        activity_renzheng_yulan_ok = findViewById(R.id.activity_renzheng_yulan_ok);
        activity_renzheng_bianshou = findViewById(R.id.activity_renzheng_bianshou);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_renzheng_yulan_ok, true);
        setClickListener(activity_renzheng_bianshou, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getData();
    }

    private void getData() {
        Map<String, Object> map = askServer.getUserId();
        // An OK status feeds setData; any other status goes to apiNotDone and leaves map null, so
        // the ok button keeps refusing.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/getMyAceInfo", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity info = (ApiResultEntity) data;
                if (info.getStatus() == AskServer.OK) {
                    setData(objToMap(info.getData()));
                } else {
                    apiNotDone(info);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void setData(Map data) {
        if (data == null) {
            return;
        }
        this.map = data;

        activity_renzheng_yulan_nickName.setText(data.get("nickName") + "");
        activity_renzheng_yulan_tel.setText(data.get("phone") + "");
        // Each field shows "" when StringUtil.isEmpty judges the concatenated text empty, and the
        // value's text otherwise.
        activity_renzheng_yulan_trueName.setText(StringUtil.isEmpty(data.get("realname") + "") ? "" : data.get("realname") + "");
        activity_renzheng_yulan_idNum.setText(StringUtil.isEmpty(data.get("idnumber") + "") ? "" : data.get("idnumber") + "");
        activity_renzheng_yulan_fazhengJG.setText(StringUtil.isEmpty(data.get("licauthority") + "") ? "" : data.get("licauthority") + "");

        String debaterStatus = data.get("debaterStatus") + "";
        // Compared as text, so a Boolean true from the payload also matches.
        if (debaterStatus.equals("true")) {//已经认证为辩手
            activity_renzheng_bianshou.setVisibility(View.GONE);
        } else {
            activity_renzheng_bianshou.setVisibility(View.VISIBLE);
        }

        /*
            1  学校认证
            2  个人认证
         */

        String userAuthStatus = data.get("userAuthStatus") + ""; //获取用户可行认证状态
        // The tag is set before branching so next routes on exactly the status shown. "1" shows
        // the school label, "2" the personal label, and "3" or any other value hides the button.
        activity_renzheng_yulan_ok.setTag(userAuthStatus);
        if (userAuthStatus.equals("1")) {
            activity_renzheng_yulan_ok.setVisibility(View.VISIBLE);
            activity_renzheng_yulan_ok.setText("学校认证");
        } else if (userAuthStatus.equals("2")) {
            activity_renzheng_yulan_ok.setVisibility(View.VISIBLE);
            activity_renzheng_yulan_ok.setText("个人认证");
        } else if (userAuthStatus.equals("3")) {
            activity_renzheng_yulan_ok.setVisibility(View.GONE);
        } else {
            activity_renzheng_yulan_ok.setVisibility(View.GONE);
        }

        // Fills the icon, type text, second nickname and unit from the stored map; the two flags
        // are passed through as given.
        AppUtil.setUserInfo(this, map, activity_renzheng_yulan_Icon, activity_renzheng_yulan_typeTv, activity_renzheng_yulan_nickName2, activity_renzheng_yulan_unit, true, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_renzheng_yulan_ok:
                next();
                break;
            case R.id.activity_renzheng_bianshou:
                bianshou();
                break;
            default:
                break;
        }
    }

    private void bianshou() {
        Intent intent = new Intent(activity, ActivityBianShouRenZhengCheck.class);
        // Uses request code 0, the same code next uses, so onActivityResult looks only at the
        // result code.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from any of the three launched screens closes this preview; a cancel
        // leaves it open.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    private void next() {
        if (map == null) {
            ToastUtil.showToast("请等待数据加载完成");
            return;
        }
        Intent intent = new Intent();
        // Concatenating with "" means an unset tag reads as "null", which falls through to the
        // else branch and returns.
        String statusTag = activity_renzheng_yulan_ok.getTag() + "";
        if (statusTag.equals("1")) {
            intent.setClass(activity, ActivityRenZhengSchool.class);
        } else if (statusTag.equals("2")) {
            intent.setClass(activity, ActivityRenZhengShiming.class);
        } else if (statusTag.equals("3")) {
            // Status "3" and any unknown value launch nothing; the button is already hidden for
            // them in setData.
            return;
        } else {
            return;
        }
        startActivityForResult(intent, 0);
    }
}
