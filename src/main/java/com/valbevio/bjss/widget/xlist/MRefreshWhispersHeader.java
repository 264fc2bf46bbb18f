/*
 * A classic pull-to-refresh header with a transparent background and without the last-update-time
 * line; the refresh states show as usual.
 */
package com.valbevio.bjss.widget.xlist;

import android.content.Context;
import android.graphics.Color;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * 悄悄话页的下拉头：透明背景，显示刷新各状态，不显示上次更新时间
 */
public class MRefreshWhispersHeader extends ClassicsHeader {

    public MRefreshWhispersHeader(Context context) {
        super(context);
        setEnableLastTime(false);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
