/*
 * Hosts two FragmentMoreTopic pages, built with type 0 and 1, in a pager, with two header texts
 * acting as tabs. The type field holds the selected index. Clicking either text sets type,
 * recolours the texts through setStyleByType and moves the pager, and onResume copies the pager's
 * current item back into type so the colours match the shown page.
 */
package com.valbevio.bjss.view.home.detail;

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

/*
 * 更多话题
 */
public class ActivityMoreTopci extends BaseActivity {
    private BaseTextView activity_more_topic_manage, activity_more_topic_join;
    /**
     * Selected tab index, 0 or 1, matching both the pager item and the fragment's type argument.
     */
    private int type = 0;
    private NoScrollViewPager activity_more_topic_vp;
    private List<Fragment> fragments;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_topic);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, null);
        activity_more_topic_manage = findViewById(R.id.activity_more_topic_manage);
        activity_more_topic_join = findViewById(R.id.activity_more_topic_join);
        activity_more_topic_vp = findViewById(R.id.activity_more_topic_vp);
        activity_more_topic_vp.setScanScroll(false);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_more_topic_manage, true);
        setClickListener(activity_more_topic_join, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs before the pages exist, with type still 0, so the first text starts highlighted.
        setStyleByType();
        fragments = new ArrayList<>();
        FragmentMoreTopic f0 = new FragmentMoreTopic();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("type", 0);
        f0.setArguments(bundle0);
        FragmentMoreTopic f1 = new FragmentMoreTopic();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        f1.setArguments(bundle1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        addFragmentToList(this, fragments, fragmentManager, f0, f1);
        CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, 1, fragments);
        // The limit is taken from the fragment count, so with both pages added neither is torn
        // down when switching.
        activity_more_topic_vp.setOffscreenPageLimit(fragments.size());
        activity_more_topic_vp.setAdapter(cFragmentPagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the shown page back into type so the highlight follows the pager.
        type = activity_more_topic_vp.getCurrentItem();
        setStyleByType();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_more_topic_join:
                // type is set before recolouring so setStyleByType reads the new index.
                type = 1;
                setStyleByType();
                activity_more_topic_vp.setCurrentItem(1,true);
                break;
            case R.id.activity_more_topic_manage:
                type = 0;
                setStyleByType();
                activity_more_topic_vp.setCurrentItem(0,true);
                break;
        }
    }

    // highlights the tab of the current type
    private void setStyleByType() {
        // Any type other than 0 or 1 leaves both colours as they were.
        switch (type) {
            case 0:
                activity_more_topic_manage.setTextColor(getResources().getColor(R.color.textblack));
                activity_more_topic_join.setTextColor(getResources().getColor(R.color.gray888888));
                break;
            case 1:
                activity_more_topic_manage.setTextColor(getResources().getColor(R.color.gray888888));
                activity_more_topic_join.setTextColor(getResources().getColor(R.color.textblack));
                break;
        }
    }
}
