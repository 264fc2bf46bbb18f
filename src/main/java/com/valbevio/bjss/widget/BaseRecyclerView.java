/*
 * A RecyclerView subclass that adds only the constructor used when inflating from a layout.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 全局列表控件
 */
public class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
