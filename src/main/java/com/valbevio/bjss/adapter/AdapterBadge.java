/*
 * Shows one image per entry of a list of URL strings, loading each one into its row's ImageView
 * through GlideUtil.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;

import java.util.List;

public class AdapterBadge extends RecyclerView.Adapter {

    private Activity context;
    /**
     * Image URLs, one per row, in display order.
     */
    private List list;

    public AdapterBadge(Activity context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new VH(LayoutInflater.from(context).inflate(R.layout.item_badge_img, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Each entry must be a String; any other type fails this cast when the row binds.
        String url = (String) list.get(position);

        VH h = (VH) holder;

        GlideUtil.loadImage(context, url, h.item_tribes_bit_img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class VH extends RecyclerView.ViewHolder {

        ImageView item_tribes_bit_img;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_tribes_bit_img = itemView.findViewById(R.id.item_tribes_bit_img);
        }
    }

    /**
     * Returns the default display's width in pixels, read through the activity's WindowManager.
     */
    public int getScreenWidth(Activity activity){
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point.x;
    }
}
