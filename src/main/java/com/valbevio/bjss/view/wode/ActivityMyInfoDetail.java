/*
 * Shows a read-only profile detail page for the user whose id arrives in the "userId" extra.
 * show() starts the screen with that id, and initView binds the views and gives the impressions
 * list a wrapping flexbox layout. initData then posts one request, and its success callback turns
 * the response data into a map and hands it to setUserData. setUserData fills the header, the
 * profile text, the impression tags, up to two hope items and the gender, emotion, birthday,
 * region and industry fields, and shows "no data" labels when lists are missing or empty.
 */
package com.valbevio.bjss.view.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMyYingxiang;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityMyInfoDetail extends BaseActivity{
    private ImageView fragment_wode_info_icon;
    private TextView fragment_wode_info_renzhengIcon;
    private TextView tv_info_name;
    private TextView tv_info_jianjie;
    private BaseTextView activity_home_page_unit;
    private BaseTextView item_xw_1;
    private BaseTextView item_xw_2;
    private BaseTextView btv_xw_nodata;
    private BaseTextView activity_more_info_sex;
    private BaseTextView activity_more_info_qgzt;
    private BaseTextView activity_more_info_birthday;
    private BaseTextView activity_more_info_area;
    private BaseTextView activity_more_info_hangye;
    private BaseTextView btv_yx_nodata;
    private RecyclerView activity_home_page_yinxiang_rv;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myinfo_detail);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("更多资料", null, null);
        fragment_wode_info_icon = findViewById(R.id.fragment_wode_info_icon);
        fragment_wode_info_renzhengIcon = findViewById(R.id.fragment_wode_info_renzhengIcon);
        tv_info_name = findViewById(R.id.tv_info_name);
        tv_info_jianjie = findViewById(R.id.tv_info_jianjie);
        activity_home_page_unit = findViewById(R.id.activity_home_page_unit);
        item_xw_1 = findViewById(R.id.item_xw_1);
        item_xw_2 = findViewById(R.id.item_xw_2);
        btv_xw_nodata = findViewById(R.id.btv_xw_nodata);
        activity_more_info_sex =findViewById(R.id.activity_more_info_sex);
        activity_more_info_qgzt = findViewById(R.id.activity_more_info_qgzt);
        activity_more_info_birthday = findViewById(R.id.activity_more_info_birthday);
        activity_more_info_area = findViewById(R.id.activity_more_info_area);
        activity_more_info_hangye = findViewById(R.id.activity_more_info_hangye);
        btv_yx_nodata = findViewById(R.id.btv_yx_nodata);
        activity_home_page_yinxiang_rv = findViewById(R.id.activity_home_page_yinxiang_rv);
        // Flexbox lets impression tags of different widths flow left to right and wrap onto new
        // rows, instead of each tag taking a fixed column.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP); //设置是否换行
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//属性用于规定灵活容器中的弹性项目如何被放置。
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);//属性用于规定弹性容器中的弹性项目如何沿着主轴线对齐。
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);//属性规定项目在侧轴上如何对齐。
        activity_home_page_yinxiang_rv.setLayoutManager(flexboxLayoutManager);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    /**
     * The id travels as a String extra under "userId", which getUserData reads back from the
     * intent.
     */
    public static void show(Activity activity,String userid){
        Intent intent = new Intent(activity, ActivityMyInfoDetail.class);
        intent.putExtra("userId",userid);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getUserData();
    }

    private void getUserData(){
        // The map from askServer.getUserId() is the base parameter set, and the viewed user's id
        // is added on top of it.
        Map map = askServer.getUserId();
        // Prefixing with "" turns a missing extra into the text "null" rather than a null value,
        // so the parameter is always sent as a string.
        map.put("userId",""+getIntent().getStringExtra("userId"));
        // The callback runs success with the parsed result and fail on transport errors; complete
        // has nothing to reset here.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/getHomePageUserInfo", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                // Only a status equal to AskServer.OK reaches setUserData. Any other status goes
                // to apiNotDone and leaves the views as they are.
                if (apiResultEntity.getStatus()==AskServer.OK) {
                    Map map =objToMap(apiResultEntity.getData());
                    setUserData(map);
                }else{
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void complete() {

            }
        },0);
    }

    /**
     * A null map, for example when the data cannot be converted, returns before any view is
     * touched.
     */
    private void setUserData(Map map) {
        if (map == null){
            return;
        }
        // The shared helper gets the map plus the avatar, badge, name and unit views. The profile
        // text and the lists below are filled here instead.
        AppUtil.setUserInfoWithoutTags(activity,map,fragment_wode_info_icon,fragment_wode_info_renzhengIcon, tv_info_name,activity_home_page_unit, true,true);
        // String concatenation turns a null personProfile into "null", so both that text and an
        // empty value end up as a blank bio.
        String jianjie = ""+map.get("personProfile");
        if(jianjie.equals("null")||jianjie.equals("")){
            jianjie = "";
        }
        tv_info_jianjie.setText(jianjie);

        // A null list and an empty list both hide the RecyclerView and show the no-impressions
        // label. Only a non-empty list builds a new adapter over the list.
        List list = (List) map.get("myUserPressionList");
        if(list==null){
            activity_home_page_yinxiang_rv.setVisibility(View.GONE);
            btv_yx_nodata.setVisibility(View.VISIBLE);
        }else {
            if(list.size()>0) {
                activity_home_page_yinxiang_rv.setVisibility(View.VISIBLE);
                btv_yx_nodata.setVisibility(View.GONE);
                AdapterMyYingxiang adapterMyYingxiang = new AdapterMyYingxiang(activity, list);
                activity_home_page_yinxiang_rv.setAdapter(adapterMyYingxiang);
                adapterMyYingxiang.notifyDataSetChanged();
            }else{
                activity_home_page_yinxiang_rv.setVisibility(View.GONE);
                btv_yx_nodata.setVisibility(View.VISIBLE);
            }
        }
        // hopeList fills at most two text views: one entry shows item_xw_1 alone, and two entries
        // show both.
        List hopeList = (List) map.get("hopeList");
        if(hopeList==null){
            item_xw_1.setVisibility(View.GONE);
            item_xw_2.setVisibility(View.GONE);
            btv_xw_nodata.setVisibility(View.VISIBLE);
        }else {
            // With more than two entries neither inner branch runs, so only the no-data label is
            // hidden.
            if (hopeList.size() > 0) {
                if (hopeList.size() == 1) {
                    item_xw_1.setVisibility(View.VISIBLE);
                    item_xw_2.setVisibility(View.GONE);
                    item_xw_1.setText("" + hopeList.get(0));
                }
                if (hopeList.size() == 2) {
                    item_xw_1.setVisibility(View.VISIBLE);
                    item_xw_2.setVisibility(View.VISIBLE);
                    item_xw_1.setText("" + hopeList.get(0));
                    item_xw_2.setText("" + hopeList.get(1));
                }
                btv_xw_nodata.setVisibility(View.GONE);
            }else{
                item_xw_1.setVisibility(View.GONE);
                item_xw_2.setVisibility(View.GONE);
                btv_xw_nodata.setVisibility(View.VISIBLE);
            }
        }


        // Appending "" makes a null gender the text "null", which matches none of the three codes
        // and clears the field. "male", "female" and "thirdSex" map to male, female and private.
        String gender = map.get("gender")+"";
        if(gender.equals("male")){
            activity_more_info_sex.setText("男");
        }else if(gender.equals("female")){
            activity_more_info_sex.setText("女");
        }else if(gender.equals("thirdSex")){
            activity_more_info_sex.setText("保密");
        }else{
            activity_more_info_sex.setText("");
        }
        // Each value is turned into a string first, so a missing key reaches formatNull as "null",
        // along with "" and true.
        activity_more_info_qgzt.setText(StringUtil.formatNull(""+map.get("emotion"),"",true));
        activity_more_info_birthday.setText(StringUtil.formatNull(""+map.get("birthday"),"",true));
        activity_more_info_area.setText(StringUtil.formatNull(""+map.get("rigion"),"",true));
        activity_more_info_hangye.setText(StringUtil.formatNull(""+map.get("hangye"),"",true));

    }
}
