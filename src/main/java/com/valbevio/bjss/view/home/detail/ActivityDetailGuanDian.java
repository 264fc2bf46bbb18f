/*
 * Opens one detail entry by id. It first asks the server which detail layout the entry has, then
 * places a single fragment in the pager. That fragment is FragmentDetailGuanDianOuterType when the
 * server reports detailStatus "1" and the screen was not opened as a daily or banner entry, and
 * FragmentDetailGuanDianOuter otherwise. The launcher extras are copied into that fragment's
 * arguments. The fragment talks back through setReturnMap, refresh and zanShangSuccess, and finish
 * packs the id plus any returned map as JSON into the result. Until the request succeeds the
 * fragment list is empty and the pager has no adapter.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 关点详情
 */
public class ActivityDetailGuanDian extends BaseActivity {

    private NoScrollViewPager activity_detail_guandian_vp;

    private List<Fragment> fragments;
    private boolean isDetailMultiple;//是否多维详情
    /**
     * Holds a copy of the latest map a fragment passed to setReturnMap; it is null until then.
     */
    private Map returnMap = null;

    private boolean isDaily = false;

    private boolean isBanner = false;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail_guandian);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_detail_guandian_vp = findViewById(R.id.activity_detail_guandian_vp);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();
        fragments = new ArrayList<>();
        getIsDetail();
    }

    /**
     * Posts the entry id as collectId with collectType 3. Only a successful reply reaches
     * setRelate, so on failure no fragment is ever added.
     */
    private void getIsDetail() {
        Map data = askServer.getUserId();
        data.put("collectId", getIntent().getStringExtra("id") + "");
        data.put("collectType",3);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/" + "pushXunSi" + "/" + "getRedirectDetailStatusById", data, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    setRelate(objToMap(resultEntity.getData()));
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

    private void setRelate(Map data) {
        if (data == null) return;
        // Only the string "1" selects the multi-type layout. Any other value, or a missing key
        // (which reads as "null"), keeps the single layout.
        String status = data.get("detailStatus") + "";
        if("1".equals(status)){
            isDetailMultiple = true;
        }else {
            isDetailMultiple = false;
        }
        FragmentDetailGuanDianOuter fragmentDetailGuanDianOuter = new FragmentDetailGuanDianOuter();
        FragmentDetailGuanDianOuterType fragmentDetailGuanDianOuterType = new FragmentDetailGuanDianOuterType();
        Bundle bundle = new Bundle();
        // Each string extra is appended to "", so an absent one reaches the fragment as "null"
        // instead of being left out. pageIndex defaults to 0.
        bundle.putString("id", getIntent().getStringExtra("id") + "");
        bundle.putString("noteId", getIntent().getStringExtra("noteId") + "");
        bundle.putString("thesisId", getIntent().getStringExtra("thesisId") + "");
        bundle.putString("toComment", getIntent().getStringExtra("toComment") + "");
        bundle.putInt("pageIndex", getIntent().getIntExtra("pageIndex", 0));
        isDaily = getIntent().getBooleanExtra("isDaily", false);
        isBanner = getIntent().getBooleanExtra("isBanner",false);
        if(isDaily){
            bundle.putBoolean("isDaily", true);
            bundle.putString("dailyId", getIntent().getStringExtra("dailyId") + "");
        }else {
            bundle.putBoolean("isDaily", false);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The same three flags are tested again in refresh, which casts the current page to the
        // class chosen here. The two conditions must stay identical or that cast fails.
        if(isDetailMultiple && !isDaily && !isBanner) {
            fragmentDetailGuanDianOuterType.setArguments(bundle);
            addFragmentToList(activity, fragments, fragmentManager, fragmentDetailGuanDianOuterType);
        }else{
            fragmentDetailGuanDianOuter.setArguments(bundle);
            addFragmentToList(activity, fragments, fragmentManager, fragmentDetailGuanDianOuter);
        }

        CFragmentPagerAdapter adapter = new CFragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        activity_detail_guandian_vp.setOffscreenPageLimit(1);
        activity_detail_guandian_vp.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1,
                                    Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Results can arrive before setRelate has added a fragment, and they are dropped then.
        // Afterwards they go to the only fragment, at index 0.
        if(fragments == null || fragments.size() == 0) return;
        fragments.get(0).onActivityResult(arg0, arg1, arg2);

    }

    /**
     * 传值跳转
     *
     * @param act     父activity
     * @param guandId 信息id
     */
    public static void show(Activity act, String guandId) {
        Intent intent = new Intent(act, ActivityDetailGuanDian.class);
        intent.putExtra("id", guandId);
        act.startActivityForResult(intent, 6620);
    }

    /**
     * 传值跳转
     *
     * @param act     父activity
     * @param guandId 信息id
     */
    public static void showBanner(Activity act, String guandId) {
        Intent intent = new Intent(act, ActivityDetailGuanDian.class);
        intent.putExtra("id", guandId);
        intent.putExtra("isBanner", true);
        act.startActivityForResult(intent, 6620);
    }

    /**
     * 传值跳转（关点日记）
     *
     * @param act     父activity
     * @param guandId 信息id
     */
    public static void showDaily(Activity act, String guandId, String dailyId) {
        Intent intent = new Intent(act, ActivityDetailGuanDian.class);
        intent.putExtra("id", guandId);
        intent.putExtra("isDaily", true);
        intent.putExtra("dailyId", dailyId);
        // Started without asking for a result, so the caller never receives the returnData this
        // screen sets in finish.
        act.startActivity(intent);
    }

    /**
     * 传值跳转
     *
     * @param act     父activity
     * @param guandId 信息id
     * @param noteId  笔记id
     */
    public static void showInBiji(Activity act, String guandId, String noteId) {
        Intent intent = new Intent(act, ActivityDetailGuanDian.class);
        intent.putExtra("id", guandId);
        intent.putExtra("noteId", noteId);
        act.startActivityForResult(intent, 6620);
    }

    /**
     * 传值跳转
     *
     * @param act     父activity
     * @param guandId 信息id
     */
    public static void showToComment(Activity act, String guandId) {
        Intent intent = new Intent(act, ActivityDetailGuanDian.class);
        intent.putExtra("id", guandId);
        intent.putExtra("toComment", "true");
        // pageIndex 1 here, against 0 in showToZhiYi, is the only difference between the two
        // launchers; both set toComment to "true".
        intent.putExtra("pageIndex", 1);
        act.startActivityForResult(intent, 6620);
    }

    /**
     * 传值跳转
     *
     * @param act     父activity
     * @param guandId 信息id
     */
    public static void showToZhiYi(Activity act, String guandId) {
        Intent intent = new Intent(act, ActivityDetailGuanDian.class);
        intent.putExtra("id", guandId);
        intent.putExtra("toComment", "true");
        intent.putExtra("pageIndex", 0);
        act.startActivityForResult(intent, 6620);
    }


    public void setReturnMap(Map map) {
        // Copies into a fresh map, so later additions or removals in the caller's map do not alter
        // what finish returns. Each call replaces the previous copy.
        returnMap = new HashMap();
        returnMap.putAll(map);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // Every way of leaving the screen, back included, goes through here and reports RESULT_OK
        // with the JSON of getReturnData.
        data.putExtra("returnData", JsonHelper.getInstance().mapToJson(getReturnData()));
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    public Map getReturnData() {
        HashMap data = new HashMap();
        data.put("id", getIntent().getStringExtra("id") + "");
        // Order matters: entries from returnMap may overwrite "id", but "type" is written last so
        // it is always "2". Example: returnMap {id: 5, like: true} gives {id: 5, like: true, type:
        // "2"}.
        if (returnMap != null)
            data.putAll(returnMap);
        data.put("type","2");
        return data;
    }

    public String getEnterGuanDianId() {
        return getIntent().getStringExtra("id") + "";
    }

    /**
     * Must only be called after setRelate has filled the list, since fragments.get on the empty
     * list throws.
     */
    public void refresh() {
        if(isDetailMultiple && !isDaily && !isBanner) {
            FragmentDetailGuanDianOuterType fragmentDetailGuanDianOuterType = (FragmentDetailGuanDianOuterType) fragments.get(activity_detail_guandian_vp.getCurrentItem());
            fragmentDetailGuanDianOuterType.updateData();
        }else {
            FragmentDetailGuanDianOuter fragmentDetailGuanDianOuter = (FragmentDetailGuanDianOuter) fragments.get(activity_detail_guandian_vp.getCurrentItem());
            fragmentDetailGuanDianOuter.updateData();
        }
    }

    /**
     * The argument is ignored; the call just reloads the shown fragment via refresh.
     */
    public void zanShangSuccess(Object zanShangType) {
        refresh();
    }
}
