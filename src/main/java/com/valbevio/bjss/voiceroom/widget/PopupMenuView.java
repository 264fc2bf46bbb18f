/*
 * Wraps an OptionMenuView in a focusable PopupWindow. setMenuItems fills the rows, and show then
 * measures them to place the popup beside an anchor. A row tap passes through the inner listener
 * to the one given to setOnMenuClickListener, and the popup is dismissed unless that listener
 * returns false.
 */
package com.valbevio.bjss.voiceroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A popup listing OptionMenus next to an anchor view. setSites gives the sides to try in order
 * (0 left, 1 above, 2 right, 3 below); the first side with room on the screen is used, else the
 * last one.
 */
public class PopupMenuView extends PopupWindow {
    public static final int SITE_LEFT = 0;
    public static final int SITE_TOP = 1;
    public static final int SITE_RIGHT = 2;
    public static final int SITE_BOTTOM = 3;

    private OptionMenuView optionMenuView;
    /**
     * Default order of sides to try: below, above, right, then left.
     */
    private int[] sites = {SITE_BOTTOM, SITE_TOP, SITE_RIGHT, SITE_LEFT};
    private OptionMenuView.OnOptionMenuClickListener onMenuClickListener;

    public PopupMenuView(Context context) {
        super(context);
        optionMenuView = new OptionMenuView(context);
        optionMenuView.setBackgroundColor(Color.WHITE);
        optionMenuView.setOnOptionMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                // With no listener set, every tap closes the popup; a listener that returns false
                // keeps it open.
                boolean close = onMenuClickListener == null || onMenuClickListener.onOptionMenuClick(position, menu);
                if (close) {
                    dismiss();
                }
                return close;
            }
        });
        setContentView(optionMenuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with the outside-touchable and focusable settings, the transparent background
        // lets a tap outside the popup or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setMenuItems(List<OptionMenu> menus) {
        optionMenuView.setOptionMenus(menus);
    }

    public void setSites(int... sites) {
        // A null or empty argument keeps the previous order, so the loop in show always tries at
        // least one side.
        if (sites != null && sites.length > 0) {
            this.sites = sites;
        }
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        this.onMenuClickListener = listener;
    }

    public void show(View anchor) {
        // Passing UNSPECIFIED lets the rows take their natural size, which is then used in the fit
        // checks.
        optionMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = optionMenuView.getMeasuredWidth();
        int height = optionMenuView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;

        int x = location[0];
        int y = location[1] + anchor.getHeight();
        for (int i = 0; i < sites.length; i++) {
            int site = sites[i];
            boolean fits;
            int sx;
            int sy;
            // Any value other than 0, 1 or 2 falls to the default branch and is placed below.
            switch (site) {
                case SITE_LEFT:
                    sx = location[0] - width;
                    sy = location[1];
                    // For the left and top sides, only one edge is checked. For example, an anchor
                    // at x=100 with a popup 300 wide gives sx=-200, which does not fit.
                    fits = sx >= 0;
                    break;
                case SITE_TOP:
                    sx = location[0];
                    sy = location[1] - height;
                    fits = sy >= 0;
                    break;
                case SITE_RIGHT:
                    sx = location[0] + anchor.getWidth();
                    sy = location[1];
                    fits = sx + width <= screenWidth;
                    break;
                default:
                    sx = location[0];
                    sy = location[1] + anchor.getHeight();
                    // For example, an anchor at y=1800 and 100 tall, with a popup 400 tall on a
                    // 2200 screen, gives 2300, which does not fit below. Trying above then gives
                    // 1400, which fits.
                    fits = sy + height <= screenHeight;
                    break;
            }
            // The coordinates are stored before the fit test, so when no side fits, the last side
            // tried is used.
            x = sx;
            y = sy;
            if (fits) {
                break;
            }
        }
        // With NO_GRAVITY, x and y are taken as the popup's top-left corner.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
