/*
 * Subclass of the library's SwipeRecyclerView that adds nothing of its own, passing each
 * constructor's arguments straight to the matching super constructor.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * 可侧滑菜单、长按拖拽的列表控件
 */
public class BaseSwipRecyclerView extends SwipeRecyclerView {

    public BaseSwipRecyclerView(Context context) {
        super(context);
    }

    public BaseSwipRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSwipRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
