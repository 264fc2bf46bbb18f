/*
 * A ViewPager that shows a list of media entries as a carousel of thumbnail pages. init must be
 * called with the entry maps and the host activity: it sets the spacing, installs a page
 * transformer and creates one FragmentGallyItem per entry whose "type" is video, image or audio.
 * Each page receives its type and "img_url_small" through arguments. Tapping any page opens
 * ActivityScanMedia with the full list and the entry's index.
 */
package com.valbevio.bjss.media_scan;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ocnyang.pagetransformerhelp.cardtransformer.AlphaAndScalePageTransformer;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GallyViewPager extends ViewPager {

    public static final float MIN_SCALE = 0.75f;
    public static final int PAGE_MARGIN_DP = 10;  // 这是 ViewPager 左右 pageItem 之间的 margin 值
    public static final int PADDING_DP = 30;  // 这是 ViewPager 左右的 padding 值


    private class TransFormer implements PageTransformer {

        @Override
        public void transformPage(@NonNull View page, float position) {
            ViewPager viewPager = (ViewPager) page.getParent();
            int scrollX = viewPager.getScrollX();
            int viewpagerWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
            // 页面中心相对 ViewPager 中心的偏移，以可用宽度为单位
            float offsetRate = (page.getLeft() - scrollX - (viewPager.getMeasuredWidth() - page.getWidth()) / 2.0f) / viewpagerWidth;
            float scaleFactor;
            if (offsetRate < -1) {
                scaleFactor = MIN_SCALE;
            } else if (offsetRate <= 1) {
                scaleFactor = MIN_SCALE + (1 - Math.abs(offsetRate)) * (1 - MIN_SCALE);
            } else {
                scaleFactor = MIN_SCALE;
            }
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }

    public GallyViewPager(@NonNull Context context) {
        super(context);
    }

    public GallyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call builds a fresh set of fragments and a new adapter from data, replacing whatever
     * adapter was set before.
     */
    public void init(final java.util.List<Map> data, final FragmentActivity activity) {
        // Lets neighbouring pages draw inside the side padding, so parts of them show at both
        // edges of the current page.
        setClipToPadding(false);

        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // With zero or one entry, there is no neighbour to show, so the single page takes the full
        // width.
        if (data.size() < 2) {
            setPadding(0, 0, 0, 0);
            setPageMargin(0);
        } else {
            // The density is truncated before multiplying but the margin keeps its fraction: at
            // density 2.75 the padding is 2 × 30 = 60 px and the margin is 27.5, stored as 27 px.
            float padding = (int) density * PADDING_DP;
            float margin = PAGE_MARGIN_DP * density;
            setPadding((int) padding, 0, (int) padding, 0);
            setPageMargin((int) margin);
        }
        AlphaAndScalePageTransformer transFormer = new AlphaAndScalePageTransformer();
        // Passing true makes the pager draw pages in reverse order.
        setPageTransformer(true, transFormer);


        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Map map = data.get(i);
            // A final copy of the loop index for the click listener; it is the position in data,
            // which no longer matches the page position once an entry of another type has been
            // skipped.
            final int index = i;
            // Concatenating with "" turns a missing type into the string "null", so equals never
            // throws; entries of any other type get no page.
            if ((map.get("type") + "").equals("type_video")) {
                FragmentGallyItem frag = new FragmentGallyItem();
                Bundle b = new Bundle();
                b.putString("type", "type_video");
                // A missing thumbnail URL is passed on as the string "null".
                b.putString("img_url_small", map.get("img_url_small") + "");
                frag.setOnGallyItemClickListener(new FragmentGallyItem.OnGallyItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        // Opens the viewer with the whole data list and this entry's index in it.
                        ActivityScanMedia.show(activity,data,index);
                    }
                });
                frag.setArguments(b);
                list.add(frag);
            } else if ((map.get("type") + "").equals("type_img")) {
                FragmentGallyItem frag = new FragmentGallyItem();
                Bundle b = new Bundle();
                b.putString("type", "type_img");
                b.putString("img_url_small", map.get("img_url_small") + "");
                frag.setOnGallyItemClickListener(new FragmentGallyItem.OnGallyItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        ActivityScanMedia.show(activity,data,index);
                    }
                });
                frag.setArguments(b);
                list.add(frag);
            }
            else if ((map.get("type") + "").equals("type_audio")) {
                FragmentGallyItem frag = new FragmentGallyItem();
                Bundle b = new Bundle();
                b.putString("type", "type_audio");
                b.putString("img_url_small", map.get("img_url_small") + "");
                frag.setOnGallyItemClickListener(new FragmentGallyItem.OnGallyItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        ActivityScanMedia.show(activity,data,index);
                    }
                });
                frag.setArguments(b);
                list.add(frag);
            }
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The FragmentStatePagerAdapter behaviour flag keeps every page except the current one
        // below the resumed state.
        CFragmentPagerAdapter fragmentStatePagerAdapter = new CFragmentPagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, list);
        // Keeps up to three pages on each side of the current one alive, so neighbours shown in
        // the padding are already created.
        setOffscreenPageLimit(3);
        setAdapter(fragmentStatePagerAdapter);
    }
}
