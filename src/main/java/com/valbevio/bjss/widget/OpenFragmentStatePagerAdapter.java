/*
 * Keeps one ItemInfo per position holding the page fragment, the data item it was built for and,
 * while the page is off screen, its saved instance state. ViewPager drives it in the usual order:
 * startUpdate, then instantiateItem and destroyItem queue adds and removes in one shared
 * transaction, setPrimaryItem flags the visible page, and finishUpdate commits.
 * notifyDataSetChanged remaps the records through getDataPosition, after which getItemPosition
 * reports each fragment's index or POSITION_NONE so the pager keeps or drops it. saveState and
 * restoreState carry fragments and saved states across recreation, keyed by position.
 */
package com.valbevio.bjss.widget;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Fragment pager adapter whose pages follow their data: after the data list is reordered, added
 * to or removed from, notifyDataSetChanged keeps each live page with its data item (found with
 * getDataPosition) instead of rebuilding every page. A page whose item is gone is removed.
 */
public abstract class OpenFragmentStatePagerAdapter<T> extends PagerAdapter {

    /**
     * Per-position record; fragment is null while the page is destroyed, and state is kept only
     * until the page is instantiated again.
     */
    private static class ItemInfo<D> {
        Fragment fragment;
        D data;
        Fragment.SavedState state;

        ItemInfo(Fragment fragment, D data) {
            this.fragment = fragment;
            this.data = data;
        }
    }

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    /**
     * Indexed by adapter position; may be shorter than getCount and may hold null gaps.
     */
    private ArrayList<ItemInfo<T>> mItemInfos = new ArrayList<>();
    /**
     * The fragment last passed to setPrimaryItem; cleared when that fragment is destroyed.
     */
    private Fragment mCurrentPrimaryItem;

    public OpenFragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * Returns the data item now at position; it is stored with the page and later compared through
     * dataEquals.
     */
    protected abstract T getItemData(int position);

    protected abstract boolean dataEquals(T oldData, T newData);

    /**
     * Must return the current position of a data item, or a negative value when it is gone;
     * notifyDataSetChanged relies on it to move pages.
     */
    public abstract int getDataPosition(T data);

    public Fragment getCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    /**
     * The page for position, created (not yet shown) when it does not exist yet.
     */
    public Fragment getFragmentByPosition(int position) {
        ItemInfo<T> ii = infoAt(position);
        if (ii != null && ii.fragment != null) return ii.fragment;
        Fragment fragment = getItem(position);
        T data = getItemData(position);
        ItemInfo<T> newInfo = new ItemInfo<>(fragment, data);
        // A saved state is reused only if the record still describes equal data, so a position now
        // showing a different item starts fresh.
        if (ii != null && ii.state != null && dataEquals(ii.data, data)) {
            newInfo.state = ii.state;
        }
        // Grows the list with null gaps up to position before setting the record.
        putInfo(position, newInfo);
        return fragment;
    }

    private ItemInfo<T> infoAt(int position) {
        return position >= 0 && position < mItemInfos.size() ? mItemInfos.get(position) : null;
    }

    private void putInfo(int position, ItemInfo<T> ii) {
        while (mItemInfos.size() <= position) mItemInfos.add(null);
        mItemInfos.set(position, ii);
    }

    /**
     * Compares by identity, as ViewPager hands back the same object instantiateItem returned; -1
     * means the fragment is no longer tracked.
     */
    private int indexOfFragment(Object fragment) {
        for (int i = 0; i < mItemInfos.size(); i++) {
            ItemInfo<T> ii = mItemInfos.get(i);
            if (ii != null && ii.fragment == fragment) return i;
        }
        return -1;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Fragments are added into the container by its id, so a pager without an id cannot host
        // them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = getFragmentByPosition(position);
        // An already added fragment is returned as it is, without touching its state or visibility
        // flags.
        if (fragment.isAdded()) return fragment;
        ItemInfo<T> ii = infoAt(position);
        if (ii.state != null && !fragment.isAdded()) {
            // setInitialSavedState only takes effect before the fragment is added; the state is
            // cleared so it is applied once.
            fragment.setInitialSavedState(ii.state);
            ii.state = null;
        }
        // Pages other than the primary one start hidden from the menu and marked not user-visible.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        if (mCurTransaction == null) mCurTransaction = mFragmentManager.beginTransaction();
        mCurTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // A negative index means notifyDataSetChanged dropped the record, so the page is removed
        // without keeping its state.
        int index = indexOfFragment(fragment);
        if (index >= 0) {
            // 数据仍在：保存状态，下次创建时恢复
            ItemInfo<T> ii = mItemInfos.get(index);
            // A fragment not yet added has no state to save.
            ii.state = fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null;
            ii.fragment = null;
        }
        if (mCurTransaction == null) mCurTransaction = mFragmentManager.beginTransaction();
        mCurTransaction.remove(fragment);
        if (fragment == mCurrentPrimaryItem) mCurrentPrimaryItem = null;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // Only a change of primary page toggles the flags, so repeated calls for the same page do
        // nothing.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits synchronously so the fragment views exist right after the update; allowing
            // state loss avoids an exception when this runs after the host saved its state.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches the view the fragment created for itself.
        return ((Fragment) object).getView() == view;
    }

    /**
     * Moves the kept pages to the new positions of their data before the pager asks for them.
     */
    @Override
    public void notifyDataSetChanged() {
        // Example: old data [A, B, C] becomes [C, A]; A maps to 1, B to -1 and is dropped, C to 0,
        // giving [C's record, A's record]. When two records map to one position, the first in the
        // old order wins and the other is dropped.
        int count = getCount();
        ArrayList<ItemInfo<T>> newInfos = new ArrayList<>();
        for (int i = 0; i < count; i++) newInfos.add(null);
        for (ItemInfo<T> ii : mItemInfos) {
            if (ii == null) continue;
            int newPosition = getDataPosition(ii.data);
            if (newPosition >= 0 && newPosition < count && newInfos.get(newPosition) == null) {
                newInfos.set(newPosition, ii);
            }
        }
        mItemInfos = newInfos;
        // The records must be moved before the superclass call, since the pager then asks
        // getItemPosition about each live fragment.
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = indexOfFragment(object);
        // A fragment keeps its page only if it is still tracked, its index is within the count and
        // its stored data equals the data now at that index; otherwise the pager destroys it.
        if (index < 0 || index >= getCount() || !dataEquals(mItemInfos.get(index).data, getItemData(index))) {
            return POSITION_NONE;
        }
        return index;
    }

    @Override
    public Parcelable saveState() {
        // Keys are a one-letter prefix plus the position: s for a saved state, f for a live added
        // fragment.
        Bundle state = new Bundle();
        for (int i = 0; i < mItemInfos.size(); i++) {
            ItemInfo<T> ii = mItemInfos.get(i);
            if (ii == null) continue;
            if (ii.state != null) state.putParcelable("s" + i, ii.state);
            if (ii.fragment != null && ii.fragment.isAdded()) {
                mFragmentManager.putFragment(state, "f" + i, ii.fragment);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (!(state instanceof Bundle)) return;
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        // Rebuilds the records from the keys, so both keys of one position fill the same record.
        mItemInfos.clear();
        for (String key : bundle.keySet()) {
            int position = Integer.parseInt(key.substring(1));
            // Positions at or beyond the current count are skipped.
            if (position >= getCount()) continue;
            ItemInfo<T> ii = infoAt(position);
            if (ii == null) {
                // The data is taken from the current data set at that position.
                ii = new ItemInfo<>(null, getItemData(position));
                putInfo(position, ii);
            }
            if (key.startsWith("s")) {
                ii.state = bundle.getParcelable(key);
            } else {
                // The fragment manager has already restored these fragments; they are linked back
                // to their records and kept out of the menu until setPrimaryItem picks one.
                Fragment f = mFragmentManager.getFragment(bundle, key);
                if (f != null) {
                    f.setMenuVisibility(false);
                    ii.fragment = f;
                }
            }
        }
    }
}
