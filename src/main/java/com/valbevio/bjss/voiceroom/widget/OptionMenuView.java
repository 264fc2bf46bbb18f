package com.valbevio.bjss.voiceroom.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical column of menu entries; a tap reports the entry and its position.
 */
public class OptionMenuView extends LinearLayout {
    private OnOptionMenuClickListener onOptionMenuClickListener;

    public OptionMenuView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnOptionMenuClickListener(OnOptionMenuClickListener onOptionMenuClickListener) {
        this.onOptionMenuClickListener = onOptionMenuClickListener;
    }

    /**
     * Rebuilds one row per menu, in list order. A title resource of 0 shows an empty row.
     */
    public void setOptionMenus(List<OptionMenu> menuList) {
        List<OptionMenu> menus = menuList == null ? new ArrayList<>() : menuList;
        removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menus.size(); i++) {
            final int position = i;
            final OptionMenu menu = menus.get(i);
            TextView item = new TextView(getContext());
            item.setId(menu.getId());
            if (menu.getTitleRes() != 0) {
                item.setText(menu.getTitleRes());
            }
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOptionMenuClickListener != null) {
                        onOptionMenuClickListener.onOptionMenuClick(position, menu);
                    }
                }
            });
            addView(item);
        }
    }

    public interface OnOptionMenuClickListener {
        /**
         * Return true to close the popup after the click.
         */
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }
}
