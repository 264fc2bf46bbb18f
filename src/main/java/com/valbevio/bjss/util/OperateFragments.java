/*
 * Wraps one FragmentTransaction, begun when the object is built, from an activity's fragment
 * manager or a fragment's child manager. add, remove and replace only queue operations on that
 * transaction; nothing takes effect until commit or commitNow runs it. Both commit methods first
 * check whether the manager has saved its state and return false instead of committing. A
 * transaction can be committed only once, so each instance serves a single batch of operations.
 */
package com.valbevio.bjss.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment事务操作的封装
 * 在Activity保存状态之后不再提交事务
 */
public class OperateFragments {
    private FragmentActivity activity;//宿主
    private FragmentManager fm;
    private FragmentTransaction fragmentTransaction;

    /**
     * 构造函数
     *
     * @param newActivity    在FragmentActivity中使用
     */
    public OperateFragments(FragmentActivity newActivity) {
        this.activity = newActivity;
        this.fm = activity.getSupportFragmentManager();
        this.fragmentTransaction = fm.beginTransaction();
    }

    /**
     * 构造函数
     *
     * @param fragment    在Fragment中使用
     */
    public OperateFragments(Fragment fragment) {
        this.activity = fragment.getActivity();
        // The child manager hosts fragments nested inside this fragment, so container ids refer to
        // views in this fragment's layout.
        this.fm = fragment.getChildFragmentManager();
        this.fragmentTransaction = fm.beginTransaction();
    }

    /**
     * 添加fragment
     */
    public void add(int containerViewId, Fragment fragment, String name) {
        fragmentTransaction.add(containerViewId, fragment, name);
    }

    /**
     * 删除
     */
    public void remove(Fragment fragment) {
        fragmentTransaction.remove(fragment);
    }

    /**
     * 替换
     */
    public void replace(int containerViewId, Fragment fragment, String name) {
        fragmentTransaction.replace(containerViewId, fragment, name);
    }

    /**
     *
     * 查找
     */
    public Fragment findFragmentById(int containerViewId) {
        // Lookups go to the manager itself, so fragments queued here but not yet committed are not
        // found.
        return fm.findFragmentById(containerViewId);
    }
    public Fragment findFragmentByTag(String tag) {
        return fm.findFragmentByTag(tag);
    }

    /**
     * 提交，状态已保存时不提交并返回false
     */
    public boolean commit() {
        // Committing after state is saved would throw; here the queued operations stay pending and
        // the caller gets false.
        if (fm.isStateSaved()) {
            return false;
        }
        fragmentTransaction.commit();
        return true;
    }

    /**
     * 立即提交，状态已保存时不提交并返回false
     */
    public boolean commitNow() {
        if (fm.isStateSaved()) {
            return false;
        }
        // Unlike commit, which schedules the work for later, commitNow runs it before returning.
        fragmentTransaction.commitNow();
        return true;
    }


    /**
     * 获取FragmentManager
     */
    public FragmentManager getFragmentManager() {
        return fm;
    }

    public FragmentTransaction getFragmentTransaction() {
        return fragmentTransaction;
    }
}
