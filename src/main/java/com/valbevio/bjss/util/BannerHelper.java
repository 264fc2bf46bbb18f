/*
 * Configures a Banner carousel with an image adapter over dataList, a circle indicator and
 * lifecycle observing by lifecycleOwner. How each page's image gets loaded is left to the caller's
 * ImgLoader.
 */
package com.valbevio.bjss.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class BannerHelper {
    public static void setBanner(Context context, LifecycleOwner lifecycleOwner, Banner banner, List dataList, ImgLoader imgLoader, OnBannerListener onBannerListener) {
        // A null banner makes the whole call a no-op.
        if (banner == null) {
            return;
        }
        banner.setAdapter(new BannerImageAdapter(dataList) {
            @Override
            public void onBindView(Object holder, Object data, int position, int size) {
                BannerImageHolder bannerImageHolder = holder instanceof BannerImageHolder ? (BannerImageHolder) holder : null;
                if (bannerImageHolder == null) {
                    return;
                }
                ImageView view = bannerImageHolder.imageView;
                // Without a loader, the page's ImageView is left as it is.
                if (imgLoader != null) {
                    imgLoader.onLoad(view, data, position, size);
                }
            }
        }).setIndicator(new CircleIndicator(context)).addBannerLifecycleObserver(lifecycleOwner);
        // A null listener leaves any listener already set on the banner in place.
        if (onBannerListener != null) {
            banner.setOnBannerListener(onBannerListener);
        }
    }


    /**
     * Called once per bound page with that page's ImageView, its data item, its position and the
     * size the adapter passes in.
     */
    public interface ImgLoader {
        void onLoad(ImageView imageView, Object data, int position, int size);
    }
}
