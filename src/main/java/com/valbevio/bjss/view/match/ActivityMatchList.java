/*
 * Shows a two-page match list, with two text views acting as tabs above a NoScrollViewPager whose
 * pages come from the fragments list. A tab click sets showType, restyles both tabs through
 * setStyleByType, then moves the pager. onResume works the other way: it copies the pager's
 * current page back into showType, so the highlighted tab matches the page on screen. showType is
 * the one piece of state these paths share, and setStyleByType needs the views found in initView.
 */
package com.valbevio.bjss.view.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ActivityMatchList extends BaseActivity {

    private BaseTextView activity_match_list_ing;
    private BaseTextView activity_match_list_ed;
    private NoScrollViewPager activity_match_list_vp;

    /**
     * Filled by addFragmentToList in initData. Its order fixes which page tab 0 and tab 1 open,
     * and its size sets the pager's offscreen limit.
     */
    private List<Fragment> fragments;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_match_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_match_list_vp = findViewById(R.id.activity_match_list_vp);
        activity_match_list_ing = findViewById(R.id.activity_match_list_ing);
        activity_match_list_ed = findViewById(R.id.activity_match_list_ed);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_match_list_ing,true);
        setClickListener(activity_match_list_ed,true);
    }

    private int showType = 0; //0进行中 1已结束

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the pager instead of trusting the last click, so showType follows the page
        // actually shown. A page other than 0 or 1 leaves showType unchanged. The pager field must
        // already be set when this runs.
        if (activity_match_list_vp.getCurrentItem() == 0){
            showType = 0;
        }else if (activity_match_list_vp.getCurrentItem() == 1){
            showType = 1;
        }
        setStyleByType();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        FragmentInfo fragmentInfo1 = new FragmentInfo();
        FragmentInfo fragmentInfo2 = new FragmentInfo();
        FragmentManager fragmentManager = getSupportFragmentManager();

        addFragmentToList(activity,fragments,fragmentManager,fragmentInfo1,fragmentInfo2);

        CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, 1, fragments);
        // With the limit equal to the page count (2 pages gives limit 2), every page stays created
        // while switching tabs.
        activity_match_list_vp.setOffscreenPageLimit(fragments.size());
        activity_match_list_vp.setAdapter(cFragmentPagerAdapter);

        setStyleByType();

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.activity_match_list_ing:{
                showType = 0;
                setStyleByType();
                activity_match_list_vp.setCurrentItem(0);
            }return;
            case R.id.activity_match_list_ed:{
                showType = 1;
                setStyleByType();
                activity_match_list_vp.setCurrentItem(1);
            }return;
            default:return;
        }
    }

    /**
     * Highlights the tab for showType and greys the other, swapping the left and right rounded
     * backgrounds and the white and gray text. Any value other than 0 or 1 changes nothing.
     */
    private void setStyleByType(){
        switch (showType){
            case 0:{
                activity_match_list_ing.setBackgroundResource(R.drawable.bg_chengse_left_cor60);
                activity_match_list_ing.setTextColor(getResources().getColor(R.color.white));

                activity_match_list_ed.setBackgroundResource(R.drawable.bg_lightgray_right_cor60);
                activity_match_list_ed.setTextColor(getResources().getColor(R.color.gray888888));
            }break;
            case 1:{
                activity_match_list_ing.setBackgroundResource(R.drawable.bg_lightgray_left_cor60);
                activity_match_list_ing.setTextColor(getResources().getColor(R.color.gray888888));

                activity_match_list_ed.setBackgroundResource(R.drawable.bg_chengse_right_cor60);
                activity_match_list_ed.setTextColor(getResources().getColor(R.color.white));
            }break;
            default:break;
        }
    }

    /**
     * Starts this screen with no extras, since nothing here reads the intent.
     */
    public static void show(Context context){
        Intent intent = new Intent(context,ActivityMatchList.class);
        context.startActivity(intent);
    }
}
