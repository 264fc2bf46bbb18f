/*
 * Pairs a tab title with its fragment; equality and hash code depend on the title alone, so two
 * models with the same title but different fragments count as equal, and two null titles are equal
 * too.
 */
package com.valbevio.bjss.widget;

import androidx.fragment.app.Fragment;

/**
 * 一个标签页：标题 + 页面；同标题即同一页(equals)
 */
public class TabModel {

    private String mTitle;
    private Fragment mFragment;

    public TabModel(String title, Fragment fragment) {
        this.mTitle = title;
        this.mFragment = fragment;
    }

    public Fragment getmFragment() {
        return mFragment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TabModel)) return false;
        TabModel other = (TabModel) o;
        return mTitle == null ? other.mTitle == null : mTitle.equals(other.mTitle);
    }

    @Override
    public int hashCode() {
        return mTitle == null ? 0 : mTitle.hashCode();
    }
}
