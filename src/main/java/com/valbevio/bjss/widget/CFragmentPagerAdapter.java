/*
 * Serves a ViewPager one page per fragment in the given list, in list order; getItem maps each
 * position back into the list through formatIndex.
 */
package com.valbevio.bjss.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Fragment 列表适配器（构造参数 behavior 同 FragmentStatePagerAdapter）
 */
public class CFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held as given, not copied, and getCount reads its size, so it must not be null.
     */
    private List<Fragment> fragments;

    public CFragmentPagerAdapter(FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        int index = formatIndex(position, fragments);
        return fragments.get(index);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public int formatIndex(int i, List list) {
        if (list == null || list.size() == 0) return i;

        // Wraps a position past the end, e.g. 5 with 3 fragments gives 2; a negative position
        // comes back unchanged.
        return i >= list.size() ? i % list.size() : i;
    }
}
