/*
 * Shows a two-tab screen with a ViewPager holding a FragmentTheCustomSelect page and a
 * FragmentSmallWillSelect page, each told through its arguments whether the screen was opened with
 * isEdt set. Tab taps and swipes both end in setStyleByType, which keeps the tab highlight in step
 * with the page. Once the pager is built, a server request for existing edit data chooses the
 * starting page. Photos picked with Matisse come back through onActivityResult. They are
 * compressed and sent on to MainImageActivity, and the two Uris it returns are handed to the first
 * page.
 */
package com.valbevio.bjss.view.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.compress.img_compress.ImgCompressHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.im.fragment.FragmentSmallWillSelect;
import com.valbevio.bjss.im.fragment.FragmentTheCustomSelect;
import com.valbevio.bjss.util.clipphoto.MainImageActivity;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityCreateTheImg extends BaseActivity {


    private TextView tv_level_release;//个性放送
    /**
     * Indicator under the first tab; it is visible only while page 0 is selected.
     */
    private View v_release;
    private TextView tv_level_other;//自创放送
    /**
     * Indicator under the second tab; it is visible only while a page other than 0 is selected.
     */
    private View v_other;

    private NoScrollViewPager activity_level_vp;//viewpager
    /**
     * Pages in tab order. onActivityResult casts index 0 to FragmentTheCustomSelect, so the first
     * fragment passed to addFragmentToList must stay first.
     */
    private List<Fragment> fragments;//fragment

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_the);
    }

    /**
     * Starts this screen. setFragmentData reads isEdt back from this intent and forwards it to
     * both pages, and it defaults to false when the extra is absent.
     */
    public static void show(Activity activity, boolean isEdt) {
        Intent intent = new Intent(activity, ActivityCreateTheImg.class);
        intent.putExtra("isEdt", isEdt);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setTitleParams("", null, null);
        activity_level_vp = findViewById(R.id.activity_level_vp);
        tv_level_release = findViewById(R.id.tv_level_release);
        v_release = findViewById(R.id.v_release);
        tv_level_other = findViewById(R.id.tv_level_other);
        v_other = findViewById(R.id.v_other);

        activity_level_vp.setScanScroll(true);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(tv_level_release, true);
        setClickListener(tv_level_other, true);

        // Swipes reach onPageSelected, so the tab style follows the page even when no tab is
        // tapped.
        activity_level_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setStyleByType(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Position 0 darkens the first tab and shows its indicator. Any other position does the same
     * for the second tab, so only two pages are handled.
     */
    private void setStyleByType(int position) {
        if (position == 0) {
            tv_level_release.setTextColor(getResources().getColor(R.color.textblack));
            tv_level_other.setTextColor(getResources().getColor(R.color.gray888888));

            v_release.setVisibility(View.VISIBLE);
            v_other.setVisibility(View.GONE);

        } else {
            tv_level_release.setTextColor(getResources().getColor(R.color.gray888888));
            tv_level_other.setTextColor(getResources().getColor(R.color.textblack));

            v_release.setVisibility(View.GONE);
            v_other.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_level_release:
                // The style is set here directly because onPageSelected fires only when the page
                // actually changes.
                setStyleByType(0);
                activity_level_vp.setCurrentItem(0, true);
                break;
            case R.id.tv_level_other:
                setStyleByType(1);
                activity_level_vp.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs initView to have run first, since activity_level_vp is used below.
        fragments = new ArrayList<>();

        FragmentTheCustomSelect fragmentTheCustomSelect = new FragmentTheCustomSelect();
        setFragmentData(fragmentTheCustomSelect);

        FragmentSmallWillSelect fragmentSmallWillSelect = new FragmentSmallWillSelect();
        setFragmentData(fragmentSmallWillSelect);

        FragmentManager fragmentManager = getSupportFragmentManager();
        addFragmentToList(ActivityCreateTheImg.this, fragments, fragmentManager, fragmentTheCustomSelect, fragmentSmallWillSelect);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state.
        CFragmentPagerAdapter fragment_vp_adapter = new CFragmentPagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);

        // With two pages a limit of 2 keeps both alive, so switching tabs does not rebuild either
        // page.
        activity_level_vp.setOffscreenPageLimit(fragments.size());
        activity_level_vp.setAdapter(fragment_vp_adapter);
        // Called only after the adapter is set, because a successful response moves the pager to a
        // page.
        getEditData();
    }

    /**
     * Each page gets its own Bundle carrying the launching intent's isEdt flag.
     */
    private void setFragmentData(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdt", getIntent().getBooleanExtra("isEdt",false));
        fragment.setArguments(bundle);
    }

    //获取编辑初始数据
    private void getEditData() {
        // The request is sent whether or not isEdt is set, and the user id map from askServer is
        // its only parameter.
        Map params  = askServer.getUserId();
        askServer.request_content(activity,"POST_CONTENT","api", AskServer.url_pro + "/biyou/getEditBiyouInfo", params,null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity resultEntity = (ApiResultEntity) o;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map data = objToMap(resultEntity.getData());
                    setEditData(data);
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    private void setEditData(Map data) {
        if (data == null) {
            return;
        }

        // Concatenating with "" turns a missing isSystem into "null", so any value but "1" selects
        // page 1. For example, isSystem 1 selects page 0, while isSystem 0 or no isSystem selects
        // page 1.
        if ("1".equals("" + data.get("isSystem"))) {//个性放送
            activity_level_vp.setCurrentItem(0, true);
        } else {
            activity_level_vp.setCurrentItem(1, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 carries a Matisse selection. Only the first compressed file is used, and
        // an empty or null result does nothing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {//照片
            List<String> obtainPathResult = Matisse.obtainPathResult(data);
            ImgCompressHelper.compressImgs(activity, obtainPathResult, new ImgCompressHelper.OnCompressCompleteListener() {
                @Override
                public void OnCompressComplete(List<File> result) {
                    if (result == null || result.size() == 0) {
                        return;
                    }
                    Uri uri = Uri.fromFile(result.get(0));

                    // The gif check goes by the compressed file's path suffix, ignoring case.
                    if (result.get(0).getPath().toLowerCase().endsWith("gif")) {
                        ToastUtil.showToast("不能上传gif动图");
                    } else {
                        Intent intent = new Intent(activity, MainImageActivity.class);
                        intent.putExtra("image_url", uri);
                        // Request code 100 brings the result back into the branch below.
                        startActivityForResult(intent, 100);
                    }
                }
            });
        }
        // The two Uris are read from the image_head_url and image_bighead_url extras and passed to
        // the first page.
        if (requestCode == 100 & resultCode == BaseActivity.RESULT_OK && data != null) {
            Uri image_head_url = getOutput(data, 1);
            Uri image_bighead_url = getOutput(data, 2);
            if (fragments.size() > 0) {
                FragmentTheCustomSelect f = (FragmentTheCustomSelect) fragments.get(0);
                f.setImg(image_head_url, image_bighead_url);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Type 1 reads image_head_url and any other type reads image_bighead_url. The result is null
     * when that extra is absent.
     */
    public Uri getOutput(Intent data, int type) {
        Uri uri_out;
        if (type == 1) {
            uri_out = data.getParcelableExtra("image_head_url");
        } else {
            uri_out = data.getParcelableExtra("image_bighead_url");
        }
        return uri_out;
    }
}
