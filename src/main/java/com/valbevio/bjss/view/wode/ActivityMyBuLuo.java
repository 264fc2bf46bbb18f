/*
 * Shows two FragmentMyBuLuo pages in a pager, switched by tapping one of two header text views.
 * The pages are built with a "type" argument of 1 and 0 and passed to addFragmentToList in that
 * order. The type field mirrors the pager index, and setStyleByType turns it into header colors
 * and underline visibility. initData selects index 1 at startup, and onResume re-reads the current
 * item so the header matches the page on show.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyBuLuo extends BaseActivity {
    private NoScrollViewPager activity_mybuluo_vp;
    private BaseTextView activity_mybuluo_manage, activity_mybuluo_join, activity_home_appreciated_line, activity_footprint_zan_line;
    private List<Fragment> fragments;
    /**
     * Selected index, 0 or 1. It starts at 1 so the first styling in initData matches the page
     * that initData selects.
     */
    private int type = 1;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mybuluo);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, null);

        activity_mybuluo_manage = findViewById(R.id.activity_mybuluo_manage);
        activity_mybuluo_join = findViewById(R.id.activity_mybuluo_join);
        activity_home_appreciated_line = findViewById(R.id.activity_home_appreciated_line);
        activity_footprint_zan_line = findViewById(R.id.activity_footprint_zan_line);
        activity_mybuluo_vp = findViewById(R.id.activity_mybuluo_vp);
        activity_mybuluo_vp.setScanScroll(false);
        activity_mybuluo_join.setText("我管理的");
        activity_mybuluo_manage.setText("我加入的");
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_mybuluo_manage, true);
        setClickListener(activity_mybuluo_join, true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs before the pager is filled, so it uses the initial type of 1.
        setStyleByType();

        fragments = new ArrayList<>();
        FragmentMyBuLuo fragmentMyChoose = new FragmentMyBuLuo();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        fragmentMyChoose.setArguments(bundle1);
        FragmentMyBuLuo fragmentMyOrder = new FragmentMyBuLuo();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 0);
        fragmentMyOrder.setArguments(bundle2);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The inherited helper fills the fragments list, and the order of that list becomes the
        // page order of the adapter built from it.
        addFragmentToList(this, fragments, fragmentManager, fragmentMyChoose, fragmentMyOrder);
        CFragmentPagerAdapter fragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, 1, fragments);
        // The limit is set to the page count, here 2, which asks the pager to keep the page that
        // is not showing alive instead of rebuilding it.
        activity_mybuluo_vp.setOffscreenPageLimit(fragments.size());
        activity_mybuluo_vp.setAdapter(fragmentPagerAdapter);
        // Index 1 matches the initial type of 1 styled above.
        activity_mybuluo_vp.setCurrentItem(1, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current index, 0 or 1, is reused as the type, so the header follows whichever page
        // was left showing.
        type = activity_mybuluo_vp.getCurrentItem();
        setStyleByType();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The join view maps to type 1 and index 1, and the manage view maps to 0. In each
            // case the style is set first, then the page is switched to the same index.
            case R.id.activity_mybuluo_join:
                type = 1;
                setStyleByType();
                activity_mybuluo_vp.setCurrentItem(1, true);
                break;
            case R.id.activity_mybuluo_manage:
                type = 0;
                setStyleByType();
                activity_mybuluo_vp.setCurrentItem(0, true);
                break;
        }
    }

    /**
     * Type 0 colors the manage view black, the join view gray, and shows only
     * activity_home_appreciated_line. Type 1 does the reverse and shows only
     * activity_footprint_zan_line. Any other value leaves all four views unchanged.
     */
    private void setStyleByType() {
        switch (type) {
            case 0:
                activity_mybuluo_manage.setTextColor(getResources().getColor(R.color.textblack));
                activity_mybuluo_join.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_appreciated_line.setVisibility(View.VISIBLE);
                activity_footprint_zan_line.setVisibility(View.GONE);
                break;
            case 1:
                activity_mybuluo_manage.setTextColor(getResources().getColor(R.color.gray888888));
                activity_mybuluo_join.setTextColor(getResources().getColor(R.color.textblack));
                activity_home_appreciated_line.setVisibility(View.GONE);
                activity_footprint_zan_line.setVisibility(View.VISIBLE);
                break;
        }
    }
}
