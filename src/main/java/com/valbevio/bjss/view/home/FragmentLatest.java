/*
 * Hosts a single FragmentInfo page inside a NoScrollViewPager, whose arguments fix range to "0"
 * and type to "2". onCreateView inflates the layout into mView. initView then looks up the pager
 * in it, and initData builds the page and attaches the adapter.
 */
package com.valbevio.bjss.view.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentLatest extends BaseFragment {
    private NoScrollViewPager fragment_latest_vp;
    private List<Fragment> fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is stored in mView before delegating, and super.onCreateView's result
        // is what gets returned.
        mView = inflater.inflate(R.layout.fragment_latest, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_latest_vp = mView.findViewById(R.id.fragment_latest_vp);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragments = new ArrayList<>();

        FragmentInfo recommendFragment = new FragmentInfo();
        Bundle bundle = new Bundle();
        bundle.putString("range", "0");
        bundle.putString("type", "2");
        recommendFragment.setArguments(bundle);

        // The child fragment manager ties the page's lifecycle to this fragment rather than to the
        // activity.
        FragmentManager mFragmentManager = getChildFragmentManager();
        addFragmentToList(FragmentLatest.this, fragments, mFragmentManager, recommendFragment);

        CFragmentPagerAdapter fragment_vp_adapter = new CFragmentPagerAdapter(mFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        // A limit equal to the page count keeps every page in memory.
        fragment_latest_vp.setOffscreenPageLimit(fragments.size());
        fragment_latest_vp.setAdapter(fragment_vp_adapter);

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }
}
