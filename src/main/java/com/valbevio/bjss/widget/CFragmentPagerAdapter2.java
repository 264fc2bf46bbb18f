/*
 * Serves a caller-owned list of fragments to ViewPager2 by position. The list is held by
 * reference, so both methods see any later change made to it elsewhere.
 */
package com.valbevio.bjss.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 用的 Fragment 列表适配器
 */
public class CFragmentPagerAdapter2 extends FragmentStateAdapter {
    private List<Fragment> fragments;

    public CFragmentPagerAdapter2(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance stored in the list at that position.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
