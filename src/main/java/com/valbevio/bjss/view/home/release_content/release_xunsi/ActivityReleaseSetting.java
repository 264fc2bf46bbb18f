/*
 * Lets the user pick a tribe, anonymity and a visibility type for a post, then returns them to the
 * screen that opened it. showXunSi starts this screen for a result, passing the current values,
 * and initData shows them again. Choosing a tribe resets visibility to the first option and turns
 * anonymity off, and both controls are disabled until the tribe is removed. Tapping "完成" collects
 * the values; a non-anonymous choice is returned at once. An anonymous one is returned only after
 * the server allows it, through setResult and finish.
 */
package com.valbevio.bjss.view.home.release_content.release_xunsi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.home.release_content.AdapterReleaseItem;
import com.valbevio.bjss.view.home.release_content.util.GroupChooseHelper;
import com.valbevio.bjss.view.home.release_content.util.ReleaseSettingUtil;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/*
* 发布设置：部落、匿名、可见类型
* */

public class ActivityReleaseSetting extends BaseActivity {

    /**
     * Each Aiv gives its view's layout id; the two marked isClickable are the ids handled in
     * onClick.
     */
    @Aiv(R.id.activity_release_setting_niming_sw)
    private SwitchCompat activity_release_setting_niming_sw;

    @Aiv(isClickable = true, value = R.id.activity_release_setting_buluo_rl)
    private RelativeLayout activity_release_setting_buluo_rl;

    @Aiv(isClickable = true, value = R.id.activity_release_setting_buluoinfo_del)
    private BaseTextView activity_release_setting_buluoinfo_del;

    @Aiv(R.id.activity_release_setting_access_rv)
    private RecyclerView activity_release_setting_access_rv;


    @Aiv(R.id.activity_release_setting_buluoinfo_ll)
    private LinearLayout activity_release_setting_buluoinfo_ll;

    @Aiv(R.id.activity_release_setting_buluoinfo_name)
    private BaseTextView activity_release_setting_buluoinfo_name;


    private AdapterReleaseItem adapterReleaseItem;
    /**
     * Filled by ReleaseSettingUtil.loadAccessData; each entry is a map with an "id" and a boolean
     * "c" flag marking the selected option.
     */
    private List list_access;

    private String from = "";


    //    这里发布到部落，部落也是从这里选择的
    private Map buluoMap = null;

    public static void showXunSi(Activity activity, String from, String groupId, String groupName, String isAnon, String accessId) {
        Intent intent = new Intent(activity, ActivityReleaseSetting.class);
        intent.putExtra("from", from);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("isAnon", isAnon);
        intent.putExtra("accessId", accessId);
        // Request code 280; the result carries the same four extra keys that saveData sets.
        activity.startActivityForResult(intent, 280);
    }


    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_xunsi_setting);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setTitleParams("发布设置", "完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        activity_release_setting_access_rv.setLayoutManager(new LinearLayoutManager(activity));

        SwitchHelper switchHelper = new SwitchHelper(activity_release_setting_niming_sw);
        switchHelper.setClassicalStyle();

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Appending "" turns a missing extra into "null", so from is never null when compared
        // below.
        from = getIntent().getStringExtra("from") + "";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();

        // The adapter shares list_access, so the "c" flags set below change what it shows after
        // notifyDataSetChanged.
        list_access = new ArrayList();
        adapterReleaseItem = new AdapterReleaseItem(activity, list_access);
        activity_release_setting_access_rv.setAdapter(adapterReleaseItem);
        ReleaseSettingUtil.loadAccessData(list_access, adapterReleaseItem, 0);

        String isAnon = getIntent().getStringExtra("isAnon");
        String accessId = getIntent().getStringExtra("accessId");
        String groupId = getIntent().getStringExtra("groupId") + "";
        String groupName = getIntent().getStringExtra("groupName") + "";
//        回显匿名
        if (isAnon.equals("yes")) {
            activity_release_setting_niming_sw.setChecked(true);
        } else {
            activity_release_setting_niming_sw.setChecked(false);
        }

//        回显可见类型
        for (int i = 0; i < list_access.size(); i++) {
            Map map = (Map) list_access.get(i);
            if ((map.get("id") + "").equals(accessId)) {
                map.put("c", true);
            } else {
                map.put("c", false);
            }
        }
        adapterReleaseItem.notifyDataSetChanged();

        // Builds a map with the same keys the tribe chooser delivers, so addGroupData handles both
        // sources alike.
        if (!StringUtil.isEmpty(groupId)) {
            Map map = new HashMap();
            map.put("tribeid", groupId);
            map.put("tribename", groupName);
            addGroupData(map);
        }

        // Entry "3" locks the tribe row and hides the delete button, so the tribe cannot be
        // changed.
        if (from.equals("3")) {
            disabled(activity_release_setting_buluo_rl);
            activity_release_setting_buluoinfo_del.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_release_setting_buluo_rl:
                chooseBuluo();
                break;
            case R.id.activity_release_setting_buluoinfo_del:
                delGroup();
                break;
            default:
        }
    }

    private void chooseBuluo() {
        GroupChooseHelper.getInstance().showMyBuluoDialog(activity, GroupChooseHelper.TYPE_XUNSI, new GroupChooseHelper.ChooseResultListener() {
            @Override
            public void onChoosed(Map map) {
                addGroupData(map);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * A null map is stored and the method returns early, leaving the views as they were.
     */
    private void addGroupData(Map buluoMap) {

        this.buluoMap = buluoMap;
        if (this.buluoMap == null)
            return;
        activity_release_setting_buluoinfo_ll.setVisibility(View.VISIBLE);
        activity_release_setting_buluoinfo_del.setVisibility(View.VISIBLE);

        activity_release_setting_buluoinfo_name.setText(this.buluoMap.get("tribename") + "");

//        可见权限回到第一个，然后禁用
        for (int i = 0; i < list_access.size(); i++) {
            Map map = (Map) list_access.get(i);
            if (i == 0) {
                map.put("c", true);
            } else {
                map.put("c", false);
            }
        }
        adapterReleaseItem.notifyDataSetChanged();
        adapterReleaseItem.setClickable(false);
        disabled(activity_release_setting_access_rv);

//        匿名设为否，然后禁用
        activity_release_setting_niming_sw.setChecked(false);
        disabled(activity_release_setting_niming_sw);

    }

    /**
     * Re-enables visibility and anonymity but keeps them on the values addGroupData forced.
     */
    private void delGroup() {
        this.buluoMap = null;
        activity_release_setting_buluoinfo_ll.setVisibility(View.GONE);

        adapterReleaseItem.setClickable(true);
        enabled(activity_release_setting_access_rv);
        enabled(activity_release_setting_niming_sw);

    }

    private void save() {

        String groupId = "";
        String groupName = "";

        if (buluoMap != null) {
            groupId = buluoMap.get("tribeid") + "";
            groupName = buluoMap.get("tribename") + "";
        }

        String isAnon;

//        获取匿名参数
        if (activity_release_setting_niming_sw.isChecked()) {
//            选中匿名
            isAnon = "yes";
        } else {
//            未选中匿名
            isAnon = "no";
        }

//        获取可见类型
        String accessId = "";
        // Takes the first option with "c" true; each entry's flag is cast to Boolean.
        for (int i = 0; i < list_access.size(); i++) {
            Map map = (Map) list_access.get(i);
            if ((Boolean) map.get("c")) {
                accessId = map.get("id") + "";
                break;
            }
        }

//      取得参数进行接口前的判断
        if (isAnon.equals("no")) {
            saveData(groupId, groupName, isAnon, accessId);
        } else {

//      需要先问接口能否发布，才能存储数据
            checkCanSave(groupId, groupName, isAnon, accessId);

        }
    }

    private void checkCanSave(String groupId, String groupName, String isAnon, String accessId) {
        Map params = askServer.getUserId();
        // Posts the user map; an OK status with pushStatus "true" saves, any other pushStatus
        // shows notPushMsg, null data stops silently, and a non-OK status goes to apiNotDone.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/pushXunSi/checkPushPicAnon", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity resultSubmit = (ApiResultEntity) o;
                if (resultSubmit.getStatus() == AskServer.OK) {
                    Map map = objToMap(resultSubmit.getData());
                    if (map == null) {
                        return;
                    }
                    if ((map.get("pushStatus") + "").equals("true")) {
                        saveData(groupId, groupName, isAnon, accessId);
                    } else {
                        ToastUtil.showToast(map.get("notPushMsg") + "");
                    }

                } else {

                    apiNotDone(resultSubmit);

                }
            }

            @Override
            public void complete() {
            }
        }, 0);

    }

    /**
     * Returns the settings under the same keys showXunSi sends, with RESULT_OK, and closes the
     * screen.
     */
    private void saveData(String groupId, String groupName, String isAnon, String accessId) {
        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("isAnon", isAnon);
        intent.putExtra("accessId", accessId);
        // 设置返回值和结果
        setResult(RESULT_OK, intent);
        finish();
    }
}
