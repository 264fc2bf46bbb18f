/*
 * Runs a fragment pager from its own list of TabModel entries, where each entry supplies the
 * fragment for its page. Each mutating method edits that list and then calls notifyDataSetChanged
 * so the pager refreshes. The getItemData, dataEquals and getDataPosition overrides let the base
 * class match pages to entries after such changes. The constructor copies the given list, so later
 * changes to the caller's list are not seen here.
 */
package com.valbevio.bjss.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyOpenPagerAdapter extends OpenFragmentStatePagerAdapter<TabModel> {

    private List<TabModel> mDatas = new ArrayList<>();

    public MyOpenPagerAdapter(FragmentManager fm, List<TabModel> list) {
        super(fm);
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mDatas.get(position).getmFragment();
    }

    @Override
    protected TabModel getItemData(int position) {
        return mDatas.get(position);
    }

    @Override
    protected boolean dataEquals(TabModel oldData, TabModel updateData) {
        // Depends on TabModel.equals; if that is not overridden, only the same instance counts as
        // unchanged.
        return oldData.equals(updateData);
    }

    @Override
    public int getDataPosition(TabModel updateData) {
        // Returns -1 when the entry is no longer in the list.
        return mDatas.indexOf(updateData);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    public Fragment getCurrentFragmentItem() {
        return getCurrentPrimaryItem();
    }

    public void setNewData(List<TabModel> newData) {
        mDatas.clear();
        mDatas.addAll(newData);
        notifyDataSetChanged();
    }

    public void addData(TabModel data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void addData(int index, TabModel data) {
        mDatas.add(index, data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void moveData(int from, int to) {
        if (from == to) {
            return;
        }
        // This swaps the two entries rather than shifting the ones between them: from 0 to 2 in
        // [A,B,C] gives [C,B,A].
        Collections.swap(mDatas, from, to);
        notifyDataSetChanged();
    }

    public void updateByPosition(int index, TabModel data) {
        // An index out of range is ignored instead of throwing.
        if (index < 0 || mDatas.size() <= index) {
            return;
        }
        mDatas.set(index, data);
        // Replaces the entry, makes sure the fragment for this index exists in cache, then
        // notifies the adapter so the page shows the new data.
        getCachedFragmentByPosition(index);
        notifyDataSetChanged();
    }

    public void moveDataToFirst(int position) {
        // This shifts the other entries back by one: position 2 in [A,B,C] gives [C,A,B].
        TabModel model = mDatas.remove(position);
        mDatas.add(0, model);
        notifyDataSetChanged();
    }

    /***
     * 如果需要改变某个下标的页面, 请先调用此方法
     * 此方法会确保对应的fragment一定存在
     * Make sure that the given fragment already exists in cache.
     * @param position
     * @return
     */
    public Fragment getCachedFragmentByPosition(int position) {
        return getFragmentByPosition(position);
    }
}
