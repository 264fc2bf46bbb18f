/*
 * Keeps the classic load-more footer's states and lets a caller swap the finish text once:
 * setTitleHit stores a hint, and the next onFinish shows it instead of the base text, then drops
 * it.
 */
package com.valbevio.bjss.widget.xlist;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 上拉加载尾(上拉加载更多 / 释放立即加载 / 正在加载 / 加载完成)。setTitleHit 设置的提示在本次加载结束时
 * 代替“加载完成”显示一次，如“到底了哦~”。
 */
public class MRefreshFooter extends ClassicsFooter {

    private String titleHit;

    public MRefreshFooter(Context context) {
        super(context);
    }

    public void setTitleHit(String titleHit) {
        this.titleHit = titleHit;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        int delay = super.onFinish(layout, success);
        if (titleHit != null) {
            // Set after super.onFinish so the hint replaces the text the base class just set;
            // clearing it means later finishes show the base text again, and the base delay is
            // returned unchanged.
            mTitleText.setText(titleHit);
            titleHit = null;
        }
        return delay;
    }
}
