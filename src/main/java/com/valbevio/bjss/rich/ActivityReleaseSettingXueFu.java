/*
 * Release-settings screen for choosing an access level, an optional delayed push time, anonymity
 * and a group (tribe) to share into, and handing them back to the caller. show sends the current
 * values as extras and starts the screen for a result with request code 280. initData fills both
 * option lists through ReleaseSettingUtil and marks the incoming choices by setting each item
 * map's "c" flag. Choosing a group forces access to the first option and turns anonymity off,
 * locking both until the group is removed. save reads the switches and "c" flags back into extras
 * with the same names show uses.
 */
package com.valbevio.bjss.rich;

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

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.picker.wheelpicker.WheelPickerHelper;
import com.valbevio.bjss.view.home.release_content.AdapterReleaseItem;
import com.valbevio.bjss.view.home.release_content.util.GroupChooseHelper;
import com.valbevio.bjss.view.home.release_content.util.ReleaseSettingUtil;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityReleaseSettingXueFu extends BaseActivity {

    //访问权限
    @Aiv(R.id.activity_release_setting_access_rv)
    private RecyclerView activity_release_setting_access_rv;
    /**
     * Items are Maps with at least an "id" and a Boolean "c" selection flag; initData,
     * addGroupData and save all read or write "c".
     */
    private List list_access;
    private AdapterReleaseItem adapterReleaseAccess;

    //推送时间
    @Aiv(R.id.activity_release_setting_pushtime_ll)
    private LinearLayout activity_release_setting_pushtime_ll;
    @Aiv(R.id.activity_release_setting_pushtime_sw)//发布时间开关
    private SwitchCompat activity_release_setting_pushtime_sw;
    @Aiv(R.id.activity_release_setting_time_rv)
    private RecyclerView activity_release_setting_time_rv;
    /**
     * Items share the shape of list_access, and save takes the "id" of the flagged item as the
     * push time.
     */
    private List list_time;
    private AdapterReleaseItem adapterReleaseTime;

    //匿名
    @Aiv(R.id.activity_release_setting_niming_sw)
    private SwitchCompat activity_release_setting_niming_sw;

    private String from = "";

    @Aiv(isClickable = true, value = R.id.activity_release_setting_buluo_rl)//选择部落
    private RelativeLayout activity_release_setting_buluo_rl;
    @Aiv(R.id.activity_release_setting_buluoinfo_ll)//部落信息
    private LinearLayout activity_release_setting_buluoinfo_ll;
    @Aiv(isClickable = true, value = R.id.activity_release_setting_buluoinfo_del)//删除
    private BaseTextView activity_release_setting_buluoinfo_del;
    @Aiv(R.id.activity_release_setting_buluoinfo_name)//部落名称
    private BaseTextView activity_release_setting_buluoinfo_name;
    /**
     * Holds the chosen group with keys "tribeid" and "tribename"; null means no group, and save
     * then returns empty group fields.
     */
    private Map buluoMap = null;


    public static void show(Activity activity, String from,String groupId,String groupName,String pushTime ,String isAnon,String accessId){
        Intent intent = new Intent(activity,ActivityReleaseSettingXueFu.class);
        intent.putExtra("from",from);

        intent.putExtra("groupId",groupId);
        intent.putExtra("groupName",groupName);

        intent.putExtra("pushTime",pushTime);

        intent.putExtra("isAnon",isAnon);

        intent.putExtra("accessId",accessId);

        activity.startActivityForResult(intent,280);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_rich_setting_xuefu);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("发布设置","完成",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        //访问权限
        activity_release_setting_access_rv.setLayoutManager(new LinearLayoutManager(activity));
        //发布时间
        activity_release_setting_time_rv.setLayoutManager(new LinearLayoutManager(activity));
        // The time list starts hidden, and after this its visibility follows the push-time switch
        // through the listener set in bindListener.
        activity_release_setting_time_rv.setVisibility(View.GONE);
        new SwitchHelper(activity_release_setting_pushtime_sw).setClassicalStyle();
        new SwitchHelper(activity_release_setting_niming_sw).setClassicalStyle();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        activity_release_setting_pushtime_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    activity_release_setting_time_rv.setVisibility(View.VISIBLE);
                }else {
                    activity_release_setting_time_rv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        from = ""+getIntent().getStringExtra("from");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();

        //访问权限
        list_access = new ArrayList();
        adapterReleaseAccess = new AdapterReleaseItem(activity,list_access);
        activity_release_setting_access_rv.setAdapter(adapterReleaseAccess);
        // The list must be filled before the incoming accessId is matched against it further down.
        ReleaseSettingUtil.loadAccessData(list_access,adapterReleaseAccess,3);

        //发布时间
        list_time = new ArrayList();
        adapterReleaseTime = new AdapterReleaseItem(activity,list_time);
        activity_release_setting_time_rv.setAdapter(adapterReleaseTime);
        adapterReleaseTime.setListener(new AdapterReleaseItem.ReleaseItemClickListener() {
            @Override
            public void onCustomTimeClick() {
                showHourPicker();
            }
        });
        ReleaseSettingUtil.loadPushTimeData(list_time,adapterReleaseTime);

        //初始化显示
        String isAnon = getIntent().getStringExtra("isAnon");
        String accessId = getIntent().getStringExtra("accessId");

        String groupId = ""+getIntent().getStringExtra("groupId");
        String groupName = ""+getIntent().getStringExtra("groupName");

        // show must pass a non-null isAnon, or equals throws.
        if (isAnon.equals("yes")){
            activity_release_setting_niming_sw.setChecked(true);
        }else {
            activity_release_setting_niming_sw.setChecked(false);
        }


        // Items are matched by comparing the text of "id" with accessId. If nothing matches, for
        // example when accessId is null, no item is flagged and save returns an empty accessId.
        for (int i=0;i<list_access.size();i++){
            Map map = (Map) list_access.get(i);
            if ((""+map.get("id")).equals(accessId)){
                map.put("c",true);
            }else {
                map.put("c",false);
            }
        }
        adapterReleaseAccess.notifyDataSetChanged();

        //推送
        activity_release_setting_pushtime_ll.setVisibility(View.VISIBLE);
        String pushTime = ""+getIntent().getStringExtra("pushTime");
        // A value of "0" or empty leaves the switch off and marks no time; any other value is
        // handed to setChoosedTime to flag the matching item.
        if (pushTime.equals("0") || StringUtil.isEmpty(pushTime)){
            activity_release_setting_pushtime_sw.setChecked(false);
        }else {
            activity_release_setting_pushtime_sw.setChecked(true);
            ReleaseSettingUtil.setChoosedTime(pushTime,list_time,adapterReleaseTime);
        }

        //此处进行分享部落的情况
        if (!StringUtil.isEmpty(groupId)){
            Map tribeMap = new HashMap();
            tribeMap.put("tribeid",groupId);
            tribeMap.put("tribename",groupName);
            addGroupData(tribeMap);
        }

        // This runs after any passed group has been applied, so for from "3" that group stays
        // shown but cannot be changed or removed, and the push time is switched off.
        if (from.equals("3")){
            disabled(activity_release_setting_buluo_rl);
            activity_release_setting_buluoinfo_del.setVisibility(View.GONE);
            activity_release_setting_pushtime_sw.setChecked(false);
        }

    }

    //自定义时间
    private void showHourPicker() {
        // The two lists run in parallel: index i holds "i" and its label. Picking the sixth row
        // (options1 = 5) sends "5" to setChoosedTime, so hours range from 0 to 23.
        List hourValues = new ArrayList();
        List hourKeys = new ArrayList();
        for (int i=0;i<24;i++){
            hourValues.add(""+i);
            hourKeys.add(i+"小时后");
        }
        new WheelPickerHelper().showOnePicker(activity,hourKeys,true, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String modifyFlag = ""+hourValues.get(options1);
                ReleaseSettingUtil.setChoosedTime(""+modifyFlag,list_time,adapterReleaseTime);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_release_setting_buluo_rl:
                chooseBuluo();
                break;
            case R.id.activity_release_setting_buluoinfo_del:
                delGroup();
                break;
            default:
                break;
        }
    }

    /*部落*/
    private void chooseBuluo() {
        GroupChooseHelper.getInstance().showMyBuluoDialog(activity, 0, new GroupChooseHelper.ChooseResultListener() {
            @Override
            public void onCancel() {
            }
            @Override
            public void onChoosed(Map data) {
                addGroupData(data);
            }
        });
    }

    /**
     * data is stored first, so null clears the selection; the view changes below run only for a
     * non-null group.
     */
    private void addGroupData(Map data) {
        buluoMap = data;

        if (buluoMap==null){
            return;
        }

        activity_release_setting_buluoinfo_ll.setVisibility(View.VISIBLE);
        activity_release_setting_buluoinfo_del.setVisibility(View.VISIBLE);

        // "tribename" must be present or toString throws. A name that arrived as a missing extra
        // was turned into "null" by initData, and this check keeps it off screen.
        if (!buluoMap.get("tribename").toString().equals("null")){
            activity_release_setting_buluoinfo_name.setText(""+buluoMap.get("tribename"));
        }
        //访问权限 转发给部落时默认选中第一项
        for (int i=0;i<list_access.size();i++){
            Map map = (Map) list_access.get(i);
            if (i==0){
                map.put("c",true);
            }else {
                map.put("c",false);
            }
        }
        adapterReleaseAccess.notifyDataSetChanged();
        adapterReleaseAccess.setClickable(false);
        disabled(activity_release_setting_access_rv);
        //转发到部落的时候要关闭匿名功能
        activity_release_setting_niming_sw.setChecked(false);
        disabled(activity_release_setting_niming_sw);
    }

    private void delGroup() {
        // Removing the group unlocks access and anonymity but keeps the choices that addGroupData
        // forced onto them.
        buluoMap = null;
        activity_release_setting_buluoinfo_ll.setVisibility(View.GONE);
        adapterReleaseAccess.setClickable(true);
        enabled(activity_release_setting_access_rv);
        enabled(activity_release_setting_niming_sw);
    }


    private void save() {
        String pushTime = "";
        // With the switch off, pushTime stays "". The loop does not break, so if several items are
        // flagged the last one wins. Every item needs a Boolean "c", or the cast throws.
        if (activity_release_setting_pushtime_sw.isChecked()){
            //发布时间
            for (int i=0;i<list_time.size();i++){
                Map map = (Map) list_time.get(i);
                boolean isSelect = (boolean) map.get("c");
                if (isSelect){
                    pushTime = ""+map.get("id");
                }
            }
        }

        String groupId = "";//其实最终就是groupId你传过来的时候tribeid就直接命名groupId
        String groupName = "";
        if (buluoMap!=null){
            // A missing key would come back as the text "null" because of the concatenation.
            groupId = ""+buluoMap.get("tribeid");
            groupName = ""+buluoMap.get("tribename");
        }

        String isAnon = "no";
        if (activity_release_setting_niming_sw.isChecked()){
            isAnon = "yes";
        }

        //访问权限 取第一个选中项
        String accessId = "";
        // Unlike the push-time loop, this stops at the first flagged item.
        for (int i=0;i<list_access.size();i++){
            Map map = (Map) list_access.get(i);
            boolean isSelect = (boolean) map.get("c");
            if (isSelect){
                accessId = ""+map.get("id");
                break;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("groupId",groupId);
        intent.putExtra("groupName",groupName);
        intent.putExtra("pushTime",pushTime);
        intent.putExtra("isAnon",isAnon);
        intent.putExtra("accessId",accessId);
        setResult(RESULT_OK,intent);
        finish();
    }



}
