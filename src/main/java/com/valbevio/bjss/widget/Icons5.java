/*
 * Row of up to five round avatar images, each overlapping the one before it by a third of its
 * size. setData rebuilds the row from a list, gets each item's URL from iconUrl and starts a
 * round-cropped load. init sets the size and the context used for loading; setData calls it with
 * 30 dp if the size was never set.
 */
package com.valbevio.bjss.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;

import java.util.List;
import java.util.Map;

/**
 * 一排最多5个圆形头像，后一个压住前一个的三分之一。
 * 列表项可以是头像地址(String)，或含 headphoto(地址，或含 imgurlsmall 的Map) / icon / assocIcon 的Map。
 */
public class Icons5 extends LinearLayout {

    public static final int MAX_COUNT = 5;

    public interface OnImgClickListener {
        void onClick(int position, Map item);
    }

    private Activity activity;
    private int sizePx;
    private OnImgClickListener listener;

    public Icons5(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * @param sizeDp 头像直径(dp)
     */
    public void init(Activity activity, int sizeDp) {
        this.activity = activity;
        // Converts dp to px with rounding; for example, 30 dp at density 2.75 gives 82.5 + 0.5,
        // which is 83 px.
        this.sizePx = (int) (sizeDp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setListener(OnImgClickListener listener) {
        this.listener = listener;
    }

    public void setData(List list) {
        removeAllViews();
        if (list == null) return;
        if (sizePx == 0) init(activity, 30);
        Context context = activity != null ? activity : getContext();
        // Items past the fifth are not shown.
        int count = Math.min(MAX_COUNT, list.size());
        for (int i = 0; i < count; i++) {
            final int position = i;
            final Object item = list.get(i);
            ImageView iv = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(sizePx, sizePx);
            // The negative margin slides each image over the previous one by a third of the size;
            // for example, a 90 px size gives -30.
            if (i > 0) lp.leftMargin = -sizePx / 3;
            iv.setLayoutParams(lp);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(getResources().getColor(R.color.lightlightgray));
            iv.setBackground(bg);   // 头像加载前(或没有头像时)的底色
            // 后面的头像盖在前面的上面
            iv.setElevation(i);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items that aren't maps reach the listener as null.
                    if (listener != null) listener.onClick(position, item instanceof Map ? (Map) item : null);
                }
            });
            addView(iv);
            String url = iconUrl(item);
            if (url != null) GlideUtil.setRoundBmp_centerCrop(context, url, iv, true);
        }
    }

    private static String iconUrl(Object item) {
        if (item instanceof String) return (String) item;
        if (!(item instanceof Map)) return null;
        Map map = (Map) item;
        Object photo = map.get("headphoto");
        // A headphoto map without imgurlsmall falls through to icon, then to assocIcon; any
        // non-null value found is turned into a string with toString.
        if (photo instanceof Map) photo = ((Map) photo).get("imgurlsmall");
        if (photo == null) photo = map.get("icon");
        if (photo == null) photo = map.get("assocIcon");
        return photo == null ? null : photo.toString();
    }
}
