/*
 * Shows one detail page whose fragment class depends on a server reply. initData posts the id with
 * collectType 1 to a status endpoint. setRelate turns detailStatus and the launch extras into
 * either a FragmentDetailXunSiMultiple or a FragmentDetailXunSi placed in the pager. finish and
 * refresh test the same three flags again to cast the current page back to its class, so each copy
 * of that test must match the one that picked the fragment. A back press goes straight to finish,
 * which returns the page's map as JSON.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityDetailXunSi extends BaseActivity {

    private NoScrollViewPager activity_detail_xunsi_vp;

    private List<Fragment> fragments;

    /**
     * Set from detailStatus in setRelate; it stays false, and the single layout is assumed, until
     * the reply arrives.
     */
    private boolean isDetailMultiple;//是否多问题

    private boolean isDaily = false;//是否作业
    private boolean isBanner = false;//是否轮播图

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail_xunsi);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_detail_xunsi_vp = findViewById(R.id.activity_detail_xunsi_vp);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();

        // Called before the status request, so this setup happens even if no page is ever
        // installed.
        KeyBoardUtil.setKeyboard(activity);

        fragments = new ArrayList<>();

        getIsDetail();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first page gets forwarded results; the guard skips them while the list is still
        // empty.
        if(fragments!=null && fragments.size()!=0){
            fragments.get(0).onActivityResult(requestCode,resultCode,data);
        }
    }

    public static void show(Activity activity,String id){
        Intent i = new Intent(activity, ActivityDetailXunSi.class);
        i.putExtra("id", id);
        // This launcher and showBanner, showInBiji and showToComment use request code 6620 and get
        // the finish JSON. showDaily uses startActivity and gets no result.
        activity.startActivityForResult(i, 6620);
    }

    public static void showBanner(Activity activity,String id){
        Intent i = new Intent(activity, ActivityDetailXunSi.class);
        i.putExtra("id", id);
        i.putExtra("isBanner", true);
        activity.startActivityForResult(i, 6620);
    }

    public static void showInBiji(Activity activity,String id,String noteId){
        Intent i = new Intent(activity, ActivityDetailXunSi.class);
        i.putExtra("id",  id);
        i.putExtra("noteId", noteId);
        activity.startActivityForResult(i, 6620);
    }

    public static void showToComment(Activity activity,String id){
        Intent i = new Intent(activity, ActivityDetailXunSi.class);
        i.putExtra("id",  id);
        i.putExtra("toComment", "true");
        activity.startActivityForResult(i, 6620);
    }

    public static void showDaily(Activity activity,String id,String dailyId){
        Intent i = new Intent(activity,ActivityDetailXunSi.class);
        i.putExtra("id",id);
        i.putExtra("isDaily",true);
        i.putExtra("dailyId",dailyId);
        activity.startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Back presses go straight to the finish override, so leaving by back still builds and
        // sets the returnData result.
        finish();
    }

    private void getIsDetail() {
        // The base class's user-id map is the request body; a missing id is sent as the text
        // "null".
        Map data = askServer.getUserId();
        data.put("collectId",""+getIntent().getStringExtra("id"));
        data.put("collectType",1);
        // Transport failures go to onFailer and a non-OK status to apiNotDone. Only an OK reply
        // reaches setRelate, so after an error the fragment list stays empty.
        askServer.request_content(activity,"POST_CONTENT", "api", AskServer.url_pro+"/pushXunSi/getRedirectDetailStatusById",data , null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                if(apiResultEntity.getStatus()==AskServer.OK) {
                    setRelate(objToMap(apiResultEntity.getData()));
                }else{
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

    private void setRelate(Map map){
        // A null data map leaves the screen with no page.
        if(map==null) return;
        // Both the number 1 and the string "1" give "1" and match. A missing value gives "null"
        // and a parsed 1.0 gives "1.0", and both select the single layout.
        if("1".equals(""+map.get("detailStatus"))){
            isDetailMultiple = true;
        }else{
            isDetailMultiple = false;
        }

        // Both start null. The later setArguments and list steps test the exact opposite of the
        // creation test, so only the instance actually created is ever used.
        FragmentDetailXunSi fragmentDetailXunSi = null;
        FragmentDetailXunSiMultiple fragmentDetailXunSiMultiple = null;

        Bundle bundle = new Bundle();
        bundle.putString("id",""+getIntent().getStringExtra("id"));
        bundle.putString("noteId",""+getIntent().getStringExtra("noteId"));
        bundle.putString("toComment",""+getIntent().getStringExtra("toComment"));

        isDaily = getIntent().getBooleanExtra("isDaily",false);
        isBanner = getIntent().getBooleanExtra("isBanner",false);

        // Daily and banner launches always get FragmentDetailXunSi, whatever detailStatus says.
        if(!isDetailMultiple || isDaily || isBanner) {
            fragmentDetailXunSi = new FragmentDetailXunSi();
        }else{
            fragmentDetailXunSiMultiple = new FragmentDetailXunSiMultiple();
        }

        // Only showDaily sets isDaily, so only that launch copies dailyId, which becomes "null" if
        // it is absent.
        if(isDaily) {
            bundle.putBoolean("isDaily",true);
            bundle.putString("dailyId",""+getIntent().getStringExtra("dailyId"));
        }else{
            bundle.putBoolean("",false);
        }

        if(isDetailMultiple && !isDaily && !isBanner) {
            fragmentDetailXunSiMultiple.setArguments(bundle);
        }else{
            fragmentDetailXunSi.setArguments(bundle);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        if(isDetailMultiple && !isDaily && !isBanner){
            addFragmentToList(activity,fragments,fragmentManager,fragmentDetailXunSiMultiple);
        }else{
            addFragmentToList(activity,fragments,fragmentManager,fragmentDetailXunSi);
        }

        CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, 1,fragments);
        activity_detail_xunsi_vp.setOffscreenPageLimit(1);
        activity_detail_xunsi_vp.setAdapter(cFragmentPagerAdapter);
    }

    @Override
    public void finish() {
        // With an empty list no result is set, and the caller gets Android's default
        // RESULT_CANCELED with no data.
        if(fragments!=null && fragments.size()>0) {
            if (isDetailMultiple && !isDaily && !isBanner) {
                FragmentDetailXunSiMultiple fragmentDetailXunSiMultiple = (FragmentDetailXunSiMultiple) fragments.get(activity_detail_xunsi_vp.getCurrentItem());
                Intent returnIntent = new Intent();
                returnIntent.putExtra("returnData", JsonHelper.getInstance().mapToJson(fragmentDetailXunSiMultiple.getReturnData()));
                setResult(RESULT_OK, returnIntent);
            } else {
                FragmentDetailXunSi fragmentDetailXunSi = (FragmentDetailXunSi) fragments.get(activity_detail_xunsi_vp.getCurrentItem());
                Intent returnIntent = new Intent();
                returnIntent.putExtra("returnData", JsonHelper.getInstance().mapToJson(fragmentDetailXunSi.getReturnData()));
                setResult(RESULT_OK, returnIntent);
            }
        }
        super.finish();
    }

    public void refresh() {
        // There is no empty-list guard here, so this must only run after setRelate has added the
        // page.
        if(isDetailMultiple && !isDaily && !isBanner) {
            FragmentDetailXunSiMultiple fragmentDetailXunSiMultiple = (FragmentDetailXunSiMultiple) fragments.get(activity_detail_xunsi_vp.getCurrentItem());
            fragmentDetailXunSiMultiple.updateData();
        }else{
            FragmentDetailXunSi fragmentDetailXunSi = (FragmentDetailXunSi) fragments.get(activity_detail_xunsi_vp.getCurrentItem());
            fragmentDetailXunSi.updateData();
        }
    }

    /**
     * 赞赏成功
     */
    public void zanShangSuccess(Object data){
        // The data argument is ignored; a success only reloads the current page.
        refresh();
    }

}
