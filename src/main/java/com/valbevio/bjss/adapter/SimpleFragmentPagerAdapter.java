/*
 * Pages over a private copy of a Fragment list, with optional tab titles. setFragments removes the
 * old fragments from the FragmentManager and runs that removal at once, then swaps in the new
 * list. getItemPosition returns POSITION_NONE for fragments the adapter no longer holds, so the
 * pager drops their pages and asks getItem for the new ones.
 */
package com.valbevio.bjss.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List tabTitles = null;

    private List<Fragment> fragments = new ArrayList<>();

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List tabTitles) {
        super(fm);
        this.fragmentManager = fm;
        // The fragments are copied into this adapter's own list, so later changes to the caller's
        // list do not reach the pager.
        this.fragments.addAll(fragments);
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched to pages by index and converted with toString; when there is no title
        // at that index, the base class default is returned.
        if (tabTitles != null && position < tabTitles.size()) {
            return tabTitles.get(position).toString();
        }
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment missing from the current list is reported as removed, while one still present
        // keeps the base class behaviour.
        if (!fragments.contains(object)) {
            return FragmentPagerAdapter.POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    public void setTabTitles(List tabTitles) {
        this.tabTitles = tabTitles;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        if (this.fragments != null){
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for(Fragment f:this.fragments){
                ft.remove(f);
            }
            ft.commit();
            // Running the pending transaction here finishes the removal synchronously, so the old
            // fragments are gone before notifyDataSetChanged makes the pager create its pages
            // again.
            fragmentManager.executePendingTransactions();
        }
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }
}
