/*
 * Feeds a ViewPager from a replaceable list of Fragment instances held by the adapter. After
 * updateData, getItemPosition reports POSITION_NONE for fragments no longer listed, so the pager
 * destroys them and instantiates the new positions. When the list's fragment differs from the base
 * class's, those overrides add or remove fragments themselves with immediate transactions on the
 * same FragmentManager.
 */
package com.valbevio.bjss.widget;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 可动态更新Fragment列表的适配器
 */
public class DynamicFragmentAdapter extends FragmentStatePagerAdapter {

    private FragmentManager mFragmentManager;
    /**
     * Holds a copy of the caller's list; a null list in the constructor leaves it empty, so
     * getCount returns 0.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    public DynamicFragmentAdapter(FragmentManager fm,List<Fragment> list) {
        super(fm);
        mFragmentManager = fm;
        if(list==null){
            return;
        }
        mFragments.addAll(list);
    }

    /**
     * A null list is ignored and keeps the current fragments.
     */
    public void updateData(List<Fragment> list){
        if(list==null){
            return;
        }
        mFragments.clear();
        mFragments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 重写这个判断是否变更的方法，防止notifyDataSetChanged后，fragment没有重新新建
        if (((Fragment) object).isAdded() && mFragments.contains(object)) {//如果这个object还存在列表中
            // Only fragments that are both attached and still listed keep a position; after
            // updateData([B, A]), for example, fragment A reports 1.
            return mFragments.indexOf(object);
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment instantiateItem = (Fragment) super.instantiateItem(container, position);
        Fragment currentFragmentItem = mFragments.get(position);
        /**
         * Because we cannot update the older fragment's args, and we get
         * the older fragment when use super.instantiateItem(container,
         * position)
         *
         */
        if(instantiateItem == currentFragmentItem){
            return instantiateItem;
        }
        //add the fragment manually when fragment is a new one
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Reached when the base class returned a fragment other than the list's entry for this
        // position; the listed fragment is attached to the container at once so that it is in
        // place when returned.
        transaction.add(container.getId(), currentFragmentItem);
        transaction.commitNowAllowingStateLoss();
        return currentFragmentItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if(mFragments.contains(fragment)){
            //如果这个object还存在列表中，即表示没有被更新数据
            super.destroyItem(container, position, fragment);
        }else{
            //remove the old fragment manually when it has updated data
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // Fragments dropped by updateData skip the base class and are removed at once.
            transaction.remove(fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null keeps no page state across a save and restore.
        return null;
    }




}
