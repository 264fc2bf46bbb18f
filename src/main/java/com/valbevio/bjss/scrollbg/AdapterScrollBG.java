/*
 * Supplies an endless run of identical background tiles for a scrolling list. The picture is set
 * when each holder is created, so binding has nothing to do. Positions never index any data.
 */
package com.valbevio.bjss.scrollbg;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;

/**
 * 登录页滚动背景：同一张背景图无限重复，每张高度为控件高度
 */
public class AdapterScrollBG extends RecyclerView.Adapter<AdapterScrollBG.VH> {

    private final Activity activity;
    /**
     * Height of each tile in pixels; zero or less makes each tile match the parent instead.
     */
    private final int height;

    public AdapterScrollBG(Activity activity, int height) {
        this.activity = activity;
        this.height = height;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.login_scroll_bg);
        return new VH(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The largest int count lets the list scroll on without ever reaching an end.
        return Integer.MAX_VALUE;
    }

    static class VH extends RecyclerView.ViewHolder {
        VH(ImageView itemView) {
            super(itemView);
        }
    }
}
