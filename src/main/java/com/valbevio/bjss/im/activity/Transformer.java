/*
 * Shrinks gallery items by their offset from the centre, from full size down to MIN_SCALE.
 */
package com.valbevio.bjss.im.activity;

import android.view.View;

import com.valbevio.bjss.widget.GalleryLayoutManager;

/**
 * 画廊项按离中心的距离缩小：正中 1.0，离开一个项宽及以上为 MIN_SCALE
 */
public class Transformer implements GalleryLayoutManager.ItemTransformer {

    public static final float MIN_SCALE = 0.75f;

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        // A fraction of 0 gives 1.0, 0.5 gives 0.875 and 1 gives 0.75.
        float scaleFactor = MIN_SCALE + (1 - Math.abs(fraction)) * (1 - MIN_SCALE);
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scaleFactor);
        item.setScaleY(scaleFactor);
    }
}
