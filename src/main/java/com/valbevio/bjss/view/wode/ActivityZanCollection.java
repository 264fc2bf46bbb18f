/*
 * Shows a footprint screen with two tab headers, comments and likes, above a view pager of
 * fragments. initData builds the fragment list and adapter, then selects tab 0. Header clicks
 * arrive in onClick and go through setStyleByType, which restyles the headers and moves the pager
 * to the same index. Activity results are forwarded to the fragment on the current page.
 */
package com.valbevio.bjss.view.wode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ActivityZanCollection extends BaseActivity {

    /**
     * The line views are the underlines and the tv views the labels of the comment and like tabs;
     * the rl layouts are the tappable headers registered in bindListener.
     */
    private BaseTextView activity_home_footprint_com_line,activity_footprint_com_tv,activity_footprint_zan_line,activity_footprint_zan_tv;
    private RelativeLayout rl_footprint_com,rl_footprint_zan;
    private NoScrollViewPager activity_zan_collection_vp;
    /**
     * Page list shared by the adapter and onActivityResult, so a page's index in the pager is its
     * index here.
     */
    private List<Fragment> fragments;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zan_collection);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("我的足迹",null,null);

        activity_home_footprint_com_line = findViewById(R.id.activity_home_footprint_com_line);
        activity_footprint_com_tv = findViewById(R.id.activity_footprint_com_tv);
        activity_footprint_zan_line = findViewById(R.id.activity_footprint_zan_line);
        activity_footprint_zan_tv = findViewById(R.id.activity_footprint_zan_tv);
        rl_footprint_com = findViewById(R.id.rl_footprint_com);
        rl_footprint_zan = findViewById(R.id.rl_footprint_zan);
        activity_zan_collection_vp = findViewById(R.id.activity_zan_collection_vp);

        activity_zan_collection_vp.setScanScroll(false);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(rl_footprint_com,true);
        setClickListener(rl_footprint_zan,true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        FootprintCommentsFragment footprintCommentsFragment = new FootprintCommentsFragment();

        FragmentInfo footprintCommentsInfo = new FragmentInfo();
        // The comment fragment is paired with a FragmentInfo whose arguments carry type "10",
        // which setFragmentData extends with showOperll.
        setFragmentData(footprintCommentsInfo,"10");

        FragmentManager fragmentManager = getSupportFragmentManager();
        addFragmentToList(this,fragments,fragmentManager,footprintCommentsFragment,footprintCommentsInfo);

        CFragmentPagerAdapter adapter = new CFragmentPagerAdapter(fragmentManager,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,fragments);

        // An offscreen limit equal to the list size keeps every page in memory, so switching tabs
        // does not rebuild them.
        activity_zan_collection_vp.setOffscreenPageLimit(fragments.size());
        activity_zan_collection_vp.setAdapter(adapter);
        // Selecting tab 0 after setAdapter both styles the headers and shows the first page.
        setStyleByType(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that arrive before initData has built the list, or when it is empty, are dropped
        // instead of indexing into it.
        if(this.fragments == null || this.fragments.size() == 0){
            return;
        }

        // The pager's current index is used directly as the list index because the adapter was
        // built from this same list.
        Fragment fragment = this.fragments.get(activity_zan_collection_vp.getCurrentItem());
        fragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the comment header then maps to tab 0 and the
        // like header to tab 1.
        super.onClick(v);
        int id = v.getId();
        switch (id){
            case R.id.rl_footprint_com:
                setStyleByType(0);
                break;
            case R.id.rl_footprint_zan:
                setStyleByType(1);
                break;
            default:
                break;
        }
    }

    /**@param type 0评论;1赞;
     * */
    private void setStyleByType(int type){
        // Type 0 underlines the comment tab, darkens its label and greys the like label; type 1
        // does the reverse; any other value leaves the headers unchanged but still reaches
        // setCurrentItem.
        switch (type){
            case 0:
                activity_home_footprint_com_line.setVisibility(View.VISIBLE);
                activity_footprint_zan_line.setVisibility(View.INVISIBLE);

                activity_footprint_com_tv.setTextColor(getResources().getColor(R.color.textblack));
                activity_footprint_zan_tv.setTextColor(getResources().getColor(R.color.gray888888));
                break;
            case 1:
                activity_home_footprint_com_line.setVisibility(View.INVISIBLE);
                activity_footprint_zan_line.setVisibility(View.VISIBLE);

                activity_footprint_com_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_footprint_zan_tv.setTextColor(getResources().getColor(R.color.textblack));
                break;
            default:
                break;
        }

        // The tab type doubles as the pager index, so tab order must match the order of fragments
        // in the list.
        activity_zan_collection_vp.setCurrentItem(type,true);
    }

    private void setFragmentData(Fragment fragment, String type){
        // The bundle always carries "type", plus showOperll for "10" or showCollectionLl for "11";
        // other types get only "type", and setArguments replaces any arguments set earlier.
        Bundle bundle = new Bundle();
        bundle.putString("type",type);

        if(type.equals("10")){
            bundle.putBoolean("showOperll",true);
        }else if(type.equals("11")){
            bundle.putBoolean("showCollectionLl",true);
        }

        fragment.setArguments(bundle);
    }

}
