/*
 * Opens a screen that shows one FragmentInfo page, of data type "33", scoped to the groupId passed
 * in through show(). setFieldData reads the groupId from the intent, and initData copies it into
 * the fragment's arguments, so the groupId must already be read when initData runs. The pager has
 * swiping turned off and holds only this one page.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ActivityTribalSelect extends BaseActivity {

    private RelativeLayout ui_header_titleBar_leftrl;
    private NoScrollViewPager activity_zan_collection_vp;
    /**
     * Starts empty and is replaced by the intent extra; it is null if the extra was never put.
     */
    private String groupId = "";

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tribal_select);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_zan_collection_vp = findViewById(R.id.activity_zan_collection_vp);
        ui_header_titleBar_leftrl = findViewById(R.id.ui_header_titleBar_leftrl);
        // Swiping is disabled; with a single page the pager only serves as the fragment's
        // container.
        activity_zan_collection_vp.setScanScroll(false);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        ui_header_titleBar_leftrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Entry point: starts this activity with the given groupId as the "groupId" extra.
     */
    public static void show(Context context, String groupId) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityTribalSelect.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        FragmentInfo type33Fragment = new FragmentInfo();//33

        L.i("initData=="+"=="+groupId);
        setFragmentData(type33Fragment, "33");//设置 Fragment加载的数据和数据类型

        FragmentManager fm = getSupportFragmentManager();
        addFragmentToList(ActivityTribalSelect.this, fragmentList, fm, type33Fragment);


        CFragmentPagerAdapter mAdapter = new CFragmentPagerAdapter(fm, 1, fragmentList);
        // The offscreen limit equals the page count, so every page is kept in memory.
        activity_zan_collection_vp.setOffscreenPageLimit(fragmentList.size());
        activity_zan_collection_vp.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Arguments shown in this code: the data type, the operations area on, the collection area
     * off, and the group id under "groupId_tribal".
     */
    private void setFragmentData(Fragment fragment, String dataType) {
        Bundle bundle = new Bundle();//33
        bundle.putString("type", dataType);
        bundle.putBoolean("showOperll", true);
        bundle.putBoolean("showCollectionLl", false);
        bundle.putString("groupId_tribal", groupId);
        fragment.setArguments(bundle);
    }
}
