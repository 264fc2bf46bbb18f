/*
 * A classic load-more footer with a transparent background; all its state texts and icons stay as
 * the base class shows them.
 */
package com.valbevio.bjss.widget.xlist;

import android.content.Context;
import android.graphics.Color;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/**
 * 悄悄话页的上拉尾：透明背景，显示加载各状态
 */
public class MRefreshWhispersFooter extends ClassicsFooter {

    public MRefreshWhispersFooter(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
