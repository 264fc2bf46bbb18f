/*
 * Shows one detail page whose fragment class depends on the server. initData posts the id with
 * collectType 5 to a status endpoint. On success, setRelate reads detailStatus and builds either
 * FragmentDetailXueFuType or FragmentDetailXueFu from the launch extras, then puts it in the
 * pager. The flags isDetailMultiple, isDaily and isBanner set there decide, in finish, refresh and
 * the keyboard listener, which class the current page is cast to, so that three-flag test must
 * stay the same everywhere. Until the reply arrives the list is empty.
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

public class ActivityDetailXueFu extends BaseActivity {

    private NoScrollViewPager activity_detail_xuefu_vp;

    private List<Fragment> fragments;

    /**
     * Set from detailStatus in setRelate and false until the status reply arrives.
     */
    private boolean isDetailMultiple;//是否多问题

    /**
     * Read from the launch intent in setRelate rather than at creation, so both stay false before
     * a successful status reply.
     */
    private boolean isDaily = false;//是否作业
    private boolean isBanner = false;//是否轮播图

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail_xuefu);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_detail_xuefu_vp = findViewById(R.id.activity_detail_xuefu_vp);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();

        fragments = new ArrayList<>();

        getIsDetail();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    private void getIsDetail() {
        // The base class's user-id map becomes the request body; a missing id is sent as the text
        // "null" because of the "" concatenation.
        Map data = askServer.getUserId();
        data.put("collectId",""+getIntent().getStringExtra("id"));
        data.put("collectType",5);
        // Transport failures go to onFailer and a non-OK status goes to apiNotDone. Only an OK
        // reply builds the page, so after any error the screen keeps an empty fragment list.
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
        // A null data map leaves the screen with no page and no keyboard listener.
        if(map==null) return;
        // Comparing the text form accepts both the number 1 and the string "1". A missing value
        // becomes "null" and a value parsed as 1.0 becomes "1.0", and both lead to the single
        // FragmentDetailXueFu layout.
        if("1".equals(""+map.get("detailStatus"))){
            isDetailMultiple = true;
        }else{
            isDetailMultiple = false;
        }
        // Both fragments are created, but only the one picked below gets the arguments and goes
        // into the list.
        FragmentDetailXueFu fragmentDetailXueFu = new FragmentDetailXueFu();
        FragmentDetailXueFuType fragmentDetailXueFuType = new FragmentDetailXueFuType();

        Bundle bundle = new Bundle();
        bundle.putString("id",""+getIntent().getStringExtra("id"));
        bundle.putString("noteId",""+getIntent().getStringExtra("noteId"));
        // A launch without noteId or toComment stores the text "null"; only showToComment sets
        // toComment, to "true".
        bundle.putString("toComment",""+getIntent().getStringExtra("toComment"));

        isDaily = getIntent().getBooleanExtra("isDaily",false);
        isBanner = getIntent().getBooleanExtra("isBanner",false);

        if(isDaily) {
            bundle.putBoolean("isDaily",true);
            bundle.putString("dailyId",""+getIntent().getStringExtra("dailyId"));
        }else{
            bundle.putBoolean("isDaily",false);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Daily and banner launches always get FragmentDetailXueFu, whatever detailStatus says;
        // FragmentDetailXueFuType is used only for a multiple status on a plain launch.
        if(isDetailMultiple && !isDaily && !isBanner){
            fragmentDetailXueFuType.setArguments(bundle);
            addFragmentToList(activity,fragments,fragmentManager,fragmentDetailXueFuType);
        }else{
            fragmentDetailXueFu.setArguments(bundle);
            addFragmentToList(activity,fragments,fragmentManager,fragmentDetailXueFu);
        }

        CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, 1,fragments);
        activity_detail_xuefu_vp.setOffscreenPageLimit(1);
        activity_detail_xuefu_vp.setAdapter(cFragmentPagerAdapter);

        // The listener is registered only after the page exists. When the keyboard hides, it tells
        // the current page, choosing the cast with the same flags that picked the fragment; a
        // mismatch would throw ClassCastException.
        KeyBoardUtil.setKeyboard(activity, new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int height) {

            }

            @Override
            public void keyboardHidden(int height) {
                if(fragments!=null && activity_detail_xuefu_vp!=null){
                    if(isDetailMultiple && !isDaily && !isBanner){
                        FragmentDetailXueFuType fragmentDetailXueFuType = (FragmentDetailXueFuType) fragments.get(activity_detail_xuefu_vp.getCurrentItem());
                        fragmentDetailXueFuType.keyboardHidden();
                    }else{
                        FragmentDetailXueFu fragmentDetailXueFu = (FragmentDetailXueFu) fragments.get(activity_detail_xuefu_vp.getCurrentItem());
                        fragmentDetailXueFu.keyboardHidden();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first page gets forwarded results; the guard covers results that arrive before
        // the status reply.
        if(fragments!=null && fragments.size()!=0){
            fragments.get(0).onActivityResult(requestCode,resultCode,data);
        }
    }

    public static void show(Activity activity,String id){
        Intent i = new Intent(activity, ActivityDetailXueFu.class);
        i.putExtra("id", id);
        // show, showBanner, showInBiji and showToComment wait for a result under request code
        // 6620. showDaily uses startActivity, so the JSON set in finish never reaches its caller.
        activity.startActivityForResult(i, 6620);
    }

    public static void showBanner(Activity activity,String id){
        Intent i = new Intent(activity, ActivityDetailXueFu.class);
        i.putExtra("id", id);
        i.putExtra("isBanner", true);
        activity.startActivityForResult(i, 6620);
    }

    public static void showDaily(Activity activity,String id,String dailyId){
        Intent i = new Intent(activity,ActivityDetailXueFu.class);
        i.putExtra("id",id);
        i.putExtra("isDaily",true);
        i.putExtra("dailyId",dailyId);
        activity.startActivity(i);
    }

    public static void showInBiji(Activity activity,String id,String noteId){
        Intent i = new Intent(activity, ActivityDetailXueFu.class);
        i.putExtra("id",  id);
        i.putExtra("noteId", noteId);
        activity.startActivityForResult(i, 6620);
    }

    public static void showToComment(Activity activity,String id){
        Intent i = new Intent(activity, ActivityDetailXueFu.class);
        i.putExtra("id",  id);
        i.putExtra("toComment", "true");
        activity.startActivityForResult(i, 6620);
    }

    @Override
    public void finish() {
        // With an empty list, for example after a failed status request, no result is set and the
        // caller gets Android's default RESULT_CANCELED with no data.
        if(fragments!=null && fragments.size()>0) {
            if (isDetailMultiple && !isDaily && !isBanner) {
                FragmentDetailXueFuType fragmentDetailXueFuType = (FragmentDetailXueFuType) fragments.get(activity_detail_xuefu_vp.getCurrentItem());
                Intent returnIntent = new Intent();
                returnIntent.putExtra("returnData", JsonHelper.getInstance().mapToJson(fragmentDetailXueFuType.getReturnData()));
                setResult(RESULT_OK, returnIntent);
            } else {
                FragmentDetailXueFu fragmentDetailXueFu = (FragmentDetailXueFu) fragments.get(activity_detail_xuefu_vp.getCurrentItem());
                Intent returnIntent = new Intent();
                returnIntent.putExtra("returnData", JsonHelper.getInstance().mapToJson(fragmentDetailXueFu.getReturnData()));
                setResult(RESULT_OK, returnIntent);
            }
        }
        super.finish();
    }


    public void refresh() {
        // Unlike finish there is no empty-list guard, so this must only run after setRelate has
        // added the page.
        if (isDetailMultiple && !isDaily && !isBanner) {
            FragmentDetailXueFuType fragmentDetailXueFuType = (FragmentDetailXueFuType) fragments.get(activity_detail_xuefu_vp.getCurrentItem());
            fragmentDetailXueFuType.updateData();
        } else {
            FragmentDetailXueFu fragmentDetailXueFu = (FragmentDetailXueFu) fragments.get(activity_detail_xuefu_vp.getCurrentItem());
            fragmentDetailXueFu.updateData();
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
