/*
 * Edits the settings for publishing a lunti and returns them to the calling activity as string
 * extras. showLunTi packs the current values into an Intent and starts this screen for a result.
 * initData restores the switches, the selected access category and the buluo from those extras.
 * save reads the widgets back, checks the voice fields and returns the same keys with RESULT_OK.
 * The voice, ismatch and niming switches are linked through listeners, and buluoMap records
 * whether a buluo is chosen, which locks the category list and the niming switch.
 */
package com.valbevio.bjss.view.home.release_content.release_lunti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.picker.wheelpicker.WheelPickerHelper;
import com.valbevio.bjss.util.DateUtil;
import com.valbevio.bjss.view.home.release_content.AdapterReleaseItem;
import com.valbevio.bjss.view.home.release_content.util.GroupChooseHelper;
import com.valbevio.bjss.view.home.release_content.util.ReleaseSettingUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**发布内容设置
 * @property 所属功能模块：发布模块-发布内容设置
 */
public class ActivityReleaseSetting extends BaseActivity {

    /**
     * The three views marked isClickable are exactly the ones that onClick below dispatches by id.
     */
    @Aiv(isClickable = true, value = R.id.activity_release_setting_buluo_rl)
    private RelativeLayout activity_release_setting_buluo_rl;
    @Aiv(R.id.activity_release_setting_access_rv)
    private RecyclerView activity_release_setting_access_rv;
    @Aiv(R.id.activity_release_setting_ismatch_rl)
    private RelativeLayout activity_release_setting_ismatch_rl;
    @Aiv(R.id.activity_release_setting_buluoinfo_name)
    private BaseTextView activity_release_setting_buluoinfo_name;
    @Aiv(R.id.activity_release_setting_ismatch_sw)
    private SwitchCompat activity_release_setting_ismatch_sw;
    @Aiv(R.id.activity_release_setting_voice_sw)
    private SwitchCompat activity_release_setting_voice_sw;
    @Aiv(R.id.activity_release_setting_voice_innerll)
    private LinearLayout activity_release_setting_voice_innerll;
    @Aiv(R.id.activity_release_setting_zhuchi_sw)
    private SwitchCompat activity_release_setting_zhuchi_sw;

    /**
     * Rows of the access category list. Each row is a Map with an "id" and a boolean "c" that
     * marks it selected. The list is filled by ReleaseSettingUtil.loadAccessData and shared with
     * adapterReleaseItem, so changes to "c" need notifyDataSetChanged to show.
     */
    private List list_access;
    private AdapterReleaseItem adapterReleaseItem;
    @Aiv(R.id.activity_release_setting_niming_sw)
    private SwitchCompat activity_release_setting_niming_sw;

    @Aiv(isClickable = true, value = R.id.activity_release_setting_startTime)
    private BaseTextView activity_release_setting_startTime;
    @Aiv(R.id.activity_release_setting_pwd_et)
    private BaseEditText activity_release_setting_pwd_et;
    @Aiv(R.id.activity_release_setting_buluoinfo_ll)
    private LinearLayout activity_release_setting_buluoinfo_ll;
    @Aiv(isClickable = true, value = R.id.activity_release_setting_buluoinfo_del)
    private BaseTextView activity_release_setting_buluoinfo_del;


    /**
     * Holds the "from" extra, which showLunTi fills from its isIssueUserTitle argument. Because of
     * the "" + concatenation, a missing extra becomes the string "null" rather than null.
     */
    private String from = "";
    /**
     * The chosen buluo, with "tribeid" and "tribename" keys, or null when none is chosen. Both
     * switch listeners and delGroup test it to decide whether niming may be enabled again.
     */
    private Map buluoMap = null;

    /**
     * Every value travels as a string. The flags use "1" or "0", except isAnon, which initData
     * compares with "yes". pwd is prefixed with "", so a null password arrives as the text "null".
     * The result comes back to the caller under request code 280, with the keys written by save.
     */
    public static void showLunTi(Activity from, String isIssueUserTitle, String isMatch, String isVoice, String startTime, String pwd, String isZhuChi, String groupId, String groupName, String isAnon, String accessId) {
        Intent intent = new Intent(from, ActivityReleaseSetting.class);
        intent.putExtra("from", isIssueUserTitle);
        intent.putExtra("isMatch", isMatch);
        intent.putExtra("isVoice", isVoice);
        intent.putExtra("startTime", startTime);
        intent.putExtra("pwd", "" + pwd);
        intent.putExtra("isZhuChi", isZhuChi);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("isAnon", isAnon);
        intent.putExtra("accessId", accessId);
        from.startActivityForResult(intent, 280);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_lunti_setting);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("发布设置", "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        activity_release_setting_access_rv.setLayoutManager(new LinearLayoutManager(activity));
        //开关
        new SwitchHelper(activity_release_setting_ismatch_sw).setClassicalStyle();
        new SwitchHelper(activity_release_setting_voice_sw).setClassicalStyle();
        new SwitchHelper(activity_release_setting_niming_sw).setClassicalStyle();
        new SwitchHelper(activity_release_setting_zhuchi_sw).setClassicalStyle();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        //是否开启语音，会影响是否可以使用匿名发布的权限
        activity_release_setting_voice_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking ismatch here runs its own listener with false, which may enable
                // niming again. The niming lines come after it, so niming ends up unchecked and
                // disabled while voice is on.
                if (isChecked){
                    //开启语音，关闭重点v区，关闭匿名，变为不可选
                    activity_release_setting_ismatch_sw.setChecked(false);
                    activity_release_setting_voice_innerll.setVisibility(View.VISIBLE);
                    activity_release_setting_niming_sw.setChecked(false);
                    disabled(activity_release_setting_niming_sw);
                }else{
                    //关闭语音，隐藏语音选项，如果没有选择部落，那么可以使用匿名权限
                    activity_release_setting_voice_innerll.setVisibility(View.GONE);
                    //选择了部落时不能匿名
                    if (buluoMap!=null){
                        activity_release_setting_niming_sw.setChecked(false);
                        disabled(activity_release_setting_niming_sw);
                    }else{
                        enabled(activity_release_setting_niming_sw);
                    }
                }
            }
        });

        //是否开启聚焦，会影响是否可以使用匿名发布的权限
        activity_release_setting_ismatch_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking voice runs the voice listener with false, which hides the voice
                // options and may enable niming. Disabling niming afterwards keeps it locked while
                // ismatch is on.
                if (isChecked){
                    //开启重点v区，关闭语音，关闭匿名，变为不可选
                    activity_release_setting_voice_sw.setChecked(false);
                    activity_release_setting_niming_sw.setChecked(false);
                    disabled(activity_release_setting_niming_sw);
                }else{
                    //关闭重点v区，如果没有选择部落，那么可以使用匿名权限
                    //选择了部落时不能匿名
                    if (buluoMap!=null){
                        activity_release_setting_niming_sw.setChecked(false);
                        disabled(activity_release_setting_niming_sw);
                    }else{
                        enabled(activity_release_setting_niming_sw);
                    }
                }
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        from = "" + getIntent().getStringExtra("from");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //状态栏使用黑色字体
        setStatusBarTextColorBlack();
        //定义发布类别adapter
        list_access = new ArrayList();
        adapterReleaseItem = new AdapterReleaseItem(activity,list_access);
        activity_release_setting_access_rv.setAdapter(adapterReleaseItem);
        // The selection loop below marks only the rows that are in list_access at the moment it
        // runs.
        ReleaseSettingUtil.loadAccessData(list_access, adapterReleaseItem, 2);

        String isAnon = getIntent().getStringExtra("isAnon");
        String accessId = getIntent().getStringExtra("accessId");
        String groupId = "" + getIntent().getStringExtra("groupId");
        String groupName = "" + getIntent().getStringExtra("groupName");
        // Niming is restored first. When a groupId was passed, addGroupData below unchecks and
        // disables it again.
        if (isAnon.equals("yes")){
            //匿名
            activity_release_setting_niming_sw.setChecked(true);
        }else{
            //非匿名
            activity_release_setting_niming_sw.setChecked(false);
        }

        //选中传递进来的选项
        for (int i = 0; i < list_access.size(); i++) {
            Map peekMap = (Map) list_access.get(i);
            // Rows whose id string equals accessId get c = true and all others get false. An empty
            // or unmatched accessId leaves no row selected, and save then returns an empty
            // accessId.
            if (("" + peekMap.get("id")).equals(accessId)) {
                peekMap.put("c",true);
            }else{
                peekMap.put("c",false);
            }
        }
        adapterReleaseItem.notifyDataSetChanged();

        //设置部落信息
        if (!StringUtil.isEmpty(groupId)){
            // The passed group is rebuilt with the same keys a picked buluo carries, so
            // addGroupData applies the same locks. It also replaces the accessId selection made
            // above by selecting row 0.
            Map needMap = new HashMap();
            needMap.put("tribeid",groupId);
            needMap.put("tribename",groupName);
            addGroupData(needMap);
        }
        // Only users for whom spUtil.isSuper() is true see the ismatch row. For others it is set
        // unchecked and hidden, so save returns isMatch "0" for them.
        if (spUtil.isSuper()) {
            activity_release_setting_ismatch_rl.setVisibility(View.VISIBLE);
            if (("" + getIntent().getStringExtra("isMatch")).equals("1")) {
                activity_release_setting_ismatch_sw.setChecked(true);
            } else {
                activity_release_setting_ismatch_sw.setChecked(false);
            }
        } else {
            activity_release_setting_ismatch_sw.setChecked(false);
            activity_release_setting_ismatch_rl.setVisibility(View.GONE);
        }
        // Start time, password and zhuchi are restored only when isVoice is "1". Otherwise those
        // widgets keep their layout defaults.
        if (("" + getIntent().getStringExtra("isVoice")).equals("1")) {
            activity_release_setting_voice_sw.setChecked(true);

            String startTime = ""+getIntent().getStringExtra("startTime");
            activity_release_setting_startTime.setText(startTime);
            String pwd = ""+getIntent().getStringExtra("pwd");
            activity_release_setting_pwd_et.setText(pwd);
            if (("" + getIntent().getStringExtra("isZhuChi")).equals("1")) {
                activity_release_setting_zhuchi_sw.setChecked(true);
            } else {
                activity_release_setting_zhuchi_sw.setChecked(false);
            }
        } else {
            activity_release_setting_voice_sw.setChecked(false);
        }

        // With from equal to "3", the buluo row, the voice switch, the start time, the password
        // and zhuchi are passed to disabled(), and the buluo delete button is hidden. Niming,
        // ismatch and the categories keep their usual rules.
        if (from.equals("3")){
            //from为3时不允许修改以下选项
            disabled(activity_release_setting_buluo_rl);
            activity_release_setting_buluoinfo_del.setVisibility(View.GONE);
            disabled(activity_release_setting_voice_sw);
            disabled(activity_release_setting_startTime);
            disabled(activity_release_setting_pwd_et);
            disabled(activity_release_setting_zhuchi_sw);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_release_setting_buluo_rl:
                chooseBuluo();
                break;
            case R.id.activity_release_setting_buluoinfo_del:
                delGroup();
                break;
            case R.id.activity_release_setting_startTime:
                showTimePicker();
                break;
        }
    }

    /**选择语音开启时间*/
    public void showTimePicker() {
        inputManager.hideSoftInput(100);
        Calendar startCal = Calendar.getInstance();
        // The earliest selectable start is one hour ahead: 1 * 60 * 60 * 1000 = 3,600,000 ms added
        // to the current time.
        long startTimeLong = startCal.getTime().getTime() + 1 * 60 * 60 * 1000;
        startCal.setTime(new Date(startTimeLong));
        Calendar endCal = Calendar.getInstance();
        int[] yearInfo = DateUtil.getTime(endCal, 30);
        // yearInfo is read as year, 1-based month and day. The month is reduced by 1 because
        // Calendar months start at 0, and the result sets the latest selectable date.
        endCal.set(yearInfo[0], yearInfo[1] - 1, yearInfo[2]);
        new WheelPickerHelper().showTimePicker(activity, startCal, startCal, endCal, true, true, true, true, true, false, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The pattern writes a literal "00" for seconds, so the stored text always ends in
                // ":00". save only checks that it is not empty.
                String startDate = DateUtil.formateLongTo_yyyyMMddHHmmss(date.getTime(), "yyyy-MM-dd HH:mm:00");
                activity_release_setting_startTime.setText(startDate);
            }
        });
    }

    /**选择部落*/
    private void chooseBuluo() {
        // A pick goes through addGroupData. Cancelling leaves the current buluo and every lock as
        // they were.
        GroupChooseHelper.getInstance().showMyBuluoDialog(activity, 0, new GroupChooseHelper.ChooseResultListener() {
            @Override
            public void onChoosed(Map map) {
                addGroupData(map);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**添加部落数据*/
    private void addGroupData(Map needMap) {
        // buluoMap is assigned before the null check, so a null argument clears the stored buluo.
        // It then returns without touching the views or unlocking the categories and niming.
        buluoMap = needMap;
        if (buluoMap == null) {
            return;
        }
        activity_release_setting_buluoinfo_ll.setVisibility(View.VISIBLE);
        activity_release_setting_buluoinfo_del.setVisibility(View.VISIBLE);
        activity_release_setting_buluoinfo_name.setText("" + buluoMap.get("tribename"));

        //选择部落后，自动选择第一个发布类别，并禁止使用发布类别选项
        for (int i = 0; i < list_access.size(); i++) {
            // Row 0 is forced on whatever was chosen before. With an empty list nothing is
            // selected, and save returns an empty accessId.
            Map peekMap = (Map) list_access.get(i);
            if (i==0){
                peekMap.put("c",true);
            }else{
                peekMap.put("c",false);
            }
        }
        adapterReleaseItem.notifyDataSetChanged();
        // Taps are stopped in the adapter and the list is passed to disabled(). delGroup reverses
        // both.
        adapterReleaseItem.setClickable(false);
        disabled(activity_release_setting_access_rv);

        //选择部落后，禁止选择匿名选项
        activity_release_setting_niming_sw.setChecked(false);
        disabled(activity_release_setting_niming_sw);
    }

    /**清空部落信息*/
    private void delGroup() {
        // Reverses addGroupData, so the category list becomes usable again, and the anonymous
        // switch too unless voice or focus is on.
        buluoMap = null;
        // Only the info container is hidden. The row 0 selection and the unchecked niming set by
        // addGroupData stay until the user changes them.
        activity_release_setting_buluoinfo_ll.setVisibility(View.GONE);
        //可以修改发布类别
        adapterReleaseItem.setClickable(true);
        enabled(activity_release_setting_access_rv);
        if (!activity_release_setting_voice_sw.isChecked() && !activity_release_setting_ismatch_sw.isChecked()) {
            enabled(activity_release_setting_niming_sw);
        }
    }

    /**
     * Writes the same keys, and the same value forms, that initData reads. Flags are "1" or "0",
     * and isAnon is "yes" or "no". groupId and groupName are empty when no buluo is chosen.
     */
    private void save() {
        String isMatch = "0";
        if (activity_release_setting_ismatch_sw.isChecked()){
            isMatch = "1";
        }
        String isVoice = "0";
        if (activity_release_setting_voice_sw.isChecked()){
            isVoice = "1";
        }
        // Start time and password are read even with voice off and returned as they are. The
        // checks below apply only when voice is on.
        String startTime = activity_release_setting_startTime.getText().toString();
        String pwd = activity_release_setting_pwd_et.getText().toString();
        String isZhuChi = "0";
        if (activity_release_setting_zhuchi_sw.isChecked()){
            isZhuChi = "1";
        }
        //选择部落
        String groupId = "";
        String groupName = "";
        if (buluoMap!=null){
            groupId = "" + buluoMap.get("tribeid");
            groupName =  "" + buluoMap.get("tribename");
        }
        //是否匿名
        String isAnon = "no";
        if (activity_release_setting_niming_sw.isChecked()){
            isAnon = "yes";
        }

        //是否选中了发布类别
        String accessId = "";
        // The first row whose c is true supplies accessId. initData and addGroupData write c on
        // every row present when they run.
        for (int i = 0; i < list_access.size(); i++) {
            Map peekMap = (Map) list_access.get(i);
            if ((boolean)peekMap.get("c")) {
                accessId = "" + peekMap.get("id");
                break;
            }
        }

        // With voice on, a start time is required, and the password must be empty or exactly 4
        // characters; only the length is checked here. For example, "" and "1234" pass, while
        // "123" shows a toast and the screen stays open with no result set.
        if (isVoice.equals("1")){
            if (StringUtil.isEmpty(startTime)){
                ToastUtil.showToast("请选择开始时间");
                return;
            }
            if (StringUtil.isEmpty(pwd)){
                pwd = "";
            }
            if (!(pwd.length()==0) && !(pwd.length()==4)){
                ToastUtil.showToast("房间密码需要设置4位数字");
                return;
            }

        }

        // The result carries the same nine keys that showLunTi sends.
        Intent intent = new Intent();
        intent.putExtra("isMatch",isMatch);
        intent.putExtra("isVoice",isVoice);
        intent.putExtra("startTime",startTime);
        intent.putExtra("pwd",pwd);
        intent.putExtra("isZhuChi",isZhuChi);
        intent.putExtra("groupId",groupId);
        intent.putExtra("groupName",groupName);
        intent.putExtra("isAnon",isAnon);
        intent.putExtra("accessId",accessId);
        setResult(RESULT_OK,intent);
        finish();
    }

}
