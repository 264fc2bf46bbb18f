/*
 * Shows image thumbnails built from maps and opens ActivitySelectImg when one is tapped. Each
 * element holds a nested imageInfo map whose imgurlsmall value is the thumbnail URL. The click
 * passes on collectId and collectType from the outer map, and the listener is set once per holder.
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
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.wode.ActivitySelectImg;

import java.util.List;
import java.util.Map;

public class AdapterTribesImg extends RecyclerView.Adapter {
    private Activity context;

    private List list;

    public AdapterTribesImg(Activity context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_tribes_img,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        // Every element needs an imageInfo Map, or the next get throws NullPointerException.
        Map imageInfo = (Map) map.get("imageInfo");
        VH vh = (VH) holder;

        String bookcover = imageInfo.get("imgurlsmall")+"";
        // Zero dp is passed as the corner size, so the same helper used for rounded covers gets
        // radius 0 here.
        GlideUtil.setCornerBmp_centerCrop(context,bookcover,vh.item_tribes_bit_img, ScreenUtil.dp2dx(context,0),true);
    }

    /**
     * Returns the display width in pixels, read through the activity's WindowManager.
     */
    public int getScreenWidth(Activity context) {
        Point pt = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(pt);
        return pt.x;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{
        ImageView item_tribes_bit_img;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_tribes_bit_img = itemView.findViewById(R.id.item_tribes_bit_img);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is not tied to a row right now, so the tap is
                    // dropped instead of indexing the list with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(position);
                    ActivitySelectImg.show(context,map.get("collectId")+"",map.get("collectType")+"");
                }
            });
        }
    }
}
