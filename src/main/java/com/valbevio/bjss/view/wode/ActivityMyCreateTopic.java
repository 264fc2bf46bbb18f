/*
 * Shows a two-page screen whose pages are both FragmentMyCreateTopic instances, each given a
 * "type" argument chosen from the typeId extra that show() puts on the Intent. setFieldData reads
 * typeId, and initData then uses it to set the title and tab captions and to build the pager. The
 * two tab views and the pager are kept in step through the shared type field: a tap sets type,
 * restyles the tabs with setStyleByType and moves the pager. onResume copies the pager's current
 * page back into type.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyCreateTopic extends BaseActivity {
    private BaseTextView activity_mybuluo_manage;
    private BaseTextView activity_mybuluo_join;
    private BaseTextView activity_home_appreciated_line;
    private BaseTextView activity_footprint_zan_line;
    private BaseTextView btv_title;
    private NoScrollViewPager activity_mybuluo_vp;
    private List<Fragment> fragments;

    /**
     * Read in setFieldData with a default of 1, so it must be set before initData, which branches
     * on the values 1, 2 and 3.
     */
    private int typeId;
    /**
     * Index of the highlighted tab, which is also the pager page: 0 is the manage tab, 1 is the
     * join tab. Its starting value of 1 matches the page initData opens on.
     */
    private int type = 1;

    /**
     * Entry point: starts this screen with typeId as an Intent extra; any value other than 1, 2 or
     * 3 leaves the titles as laid out and gives the fragments no arguments.
     */
    public static void show(Context context, int typeId){
        Intent intent = new Intent(context,ActivityMyCreateTopic.class);
        intent.putExtra("typeId",typeId);
        context.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mybuluo);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_mybuluo_manage = findViewById(R.id.activity_mybuluo_manage);
        activity_mybuluo_join = findViewById(R.id.activity_mybuluo_join);
        activity_home_appreciated_line = findViewById(R.id.activity_home_appreciated_line);
        activity_footprint_zan_line = findViewById(R.id.activity_footprint_zan_line);
        btv_title = findViewById(R.id.btv_title);

        activity_mybuluo_vp = findViewById(R.id.activity_mybuluo_vp);
        activity_mybuluo_vp.setScanScroll(false);

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_mybuluo_manage,true);
        setClickListener(activity_mybuluo_join,true);

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        typeId = getIntent().getIntExtra("typeId", 1);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        if (typeId ==1){
            setTitleParams("",null,null);
            btv_title.setText("我的话题");
            activity_mybuluo_manage.setText("我关注的");
            activity_mybuluo_join.setText("我创建的");

        }
        if (typeId ==2){
            setTitleParams("",null,null);
            btv_title.setText("我的书影");
            activity_mybuluo_manage.setText("我关注的");
            // Only typeId 2 hides the manage tab, leaving the join tab and page 1 as the only
            // reachable page.
            activity_mybuluo_manage.setVisibility(View.GONE);
            activity_mybuluo_join.setText("我创建的");

        }

        if (typeId ==3){
            setTitleParams("",null,null);
            btv_title.setText("我的笔记");
            activity_mybuluo_manage.setText("我订阅的");
            activity_mybuluo_join.setText("我创建的");

        }

        // Runs with type still 1, so the join tab starts highlighted, matching setCurrentItem(1)
        // below.
        setStyleByType();

        fragments = new ArrayList<>();
        FragmentMyCreateTopic f1 = new FragmentMyCreateTopic();
        FragmentMyCreateTopic f2 = new FragmentMyCreateTopic();

        // Each typeId gives its two pages consecutive argument values, first page 2*(typeId-1) and
        // second page one more: typeId 3 gives 4 and 5.
        if (typeId ==1){
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            f1.setArguments(bundle);
            Bundle bundle2 = new Bundle();
            bundle2.putInt("type", 1);
            f2.setArguments(bundle2);
        }
        if (typeId ==2){
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            f1.setArguments(bundle);
            Bundle bundle2 = new Bundle();
            bundle2.putInt("type", 3);
            f2.setArguments(bundle2);
        }
         if (typeId ==3){
            Bundle bundle = new Bundle();
            bundle.putInt("type", 4);
            f1.setArguments(bundle);
            Bundle bundle2 = new Bundle();
            bundle2.putInt("type", 5);
            f2.setArguments(bundle2);
        }


        FragmentManager fragmentManager = getSupportFragmentManager();
        addFragmentToList(this, fragments, fragmentManager, f1, f2);
        CFragmentPagerAdapter adapter = new CFragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        // The limit equals the page count (two), so neither page is destroyed when the other is
        // shown.
        activity_mybuluo_vp.setOffscreenPageLimit(fragments.size());
        activity_mybuluo_vp.setAdapter(adapter);
        activity_mybuluo_vp.setCurrentItem(1,true);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the page back so the tab styling matches the pager after returning to this screen.
        type = activity_mybuluo_vp.getCurrentItem();
        setStyleByType();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.activity_mybuluo_join:
                //我创建的
                type = 1;
                setStyleByType();
                activity_mybuluo_vp.setCurrentItem(1,true);
                break;
            case R.id.activity_mybuluo_manage:
                //我关注的
                type = 0;
                setStyleByType();
                activity_mybuluo_vp.setCurrentItem(0,true);
                break;

        }
    }
    /**
     * Only the values 0 and 1 change anything; each colors one tab dark and the other gray and
     * shows the underline view under the active tab.
     */
    private void setStyleByType() {
        switch (type) {
            case 1://我创建的

                activity_mybuluo_manage.setTextColor(getResources().getColor(R.color.gray888888));
                activity_mybuluo_join.setTextColor(getResources().getColor(R.color.textblack));
                activity_home_appreciated_line.setVisibility(View.GONE);
                activity_footprint_zan_line.setVisibility(View.VISIBLE);
                break;
            case 0://我关注的
                activity_mybuluo_manage.setTextColor(getResources().getColor(R.color.textblack));
                activity_mybuluo_join.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_appreciated_line.setVisibility(View.VISIBLE);
                activity_footprint_zan_line.setVisibility(View.GONE);

                break;
        }
    }

}
