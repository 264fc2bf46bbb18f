/*
 * Keeps the classic pull-to-refresh header's states, without the last-update time, and lets a
 * caller swap the finish text once: setTitleHit stores a hint that the next onFinish shows instead
 * of the base text.
 */
package com.valbevio.bjss.widget.xlist;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 下拉刷新头(下拉刷新 / 释放立即刷新 / 正在刷新 / 刷新完成)。setTitleHit 设置的提示在本次刷新结束时
 * 代替“刷新完成”显示一次，如“到顶了哦~”。
 */
public class MRefreshHeader extends ClassicsHeader {

    private String titleHit;

    public MRefreshHeader(Context context) {
        super(context);
        setEnableLastTime(false);
    }

    public void setTitleHit(String titleHit) {
        this.titleHit = titleHit;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        int delay = super.onFinish(layout, success);
        if (titleHit != null) {
            // Runs after super.onFinish so the hint overrides the base text; null means no
            // override, and clearing it makes the hint a one-shot.
            mTitleText.setText(titleHit);
            titleHit = null;
        }
        return delay;
    }
}
