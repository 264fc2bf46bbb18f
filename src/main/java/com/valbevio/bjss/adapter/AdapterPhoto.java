/*
 * Shows a grid of photo albums. Each row of the backing list is a Map whose cover is loaded
 * through GlideUtil with rounded corners, whose name and photo and view counts fill two text
 * views, and whose image is sized to a square from the current screen width. Tapping a cell reads
 * the album id from the same Map and opens ActivityAlbumDetails for it. The list is held by
 * reference, so changes the caller makes show only after it notifies the adapter.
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
import com.valbevio.bjss.view.wode.ActivityAlbumDetails;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterPhoto extends RecyclerView.Adapter {
    private Activity context;
    /**
     * Each element is a Map read by key: binding uses photoCover, photoName, photoCount and
     * browseCount, and the click uses albumId.
     */
    private List list;

    public AdapterPhoto(Activity context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_photo, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        GlideUtil.setCornerBmp_centerCrop(context, map.get("photoCover"), vh.item_photo_bit_img, ScreenUtil.dp2dx(context, 10), true);
        vh.item_photo_name.setText("" + map.get("photoName"));
        // Builds text such as "12张 · 340浏览" from photoCount 12 and browseCount 340; a missing key
        // prints as "null".
        vh.item_photo_str.setText(map.get("photoCount") + "张 · " + map.get("browseCount") + "浏览");

        ViewGroup.LayoutParams layoutParams = vh.item_photo_bit_img.getLayoutParams();
        // The square side is half the screen width minus 55 pixels, e.g. a 1080 px wide screen
        // gives 540 - 55 = 485 px for both width and height.
        layoutParams.width = getScreenWidth(context) / 2 - 55;
        layoutParams.height = getScreenWidth(context) / 2 - 55;
        vh.item_photo_bit_img.setLayoutParams(layoutParams);
    }

    public int getScreenWidth(Activity activity) {//宽度
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class VH extends RecyclerView.ViewHolder {

        ImageView item_photo_bit_img;
        BaseTextView item_photo_name;
        BaseTextView item_photo_str;

        public VH(@NonNull View itemView) {
            super(itemView);

            item_photo_bit_img = itemView.findViewById(R.id.item_photo_bit_img);
            item_photo_name = itemView.findViewById(R.id.item_photo_name);
            item_photo_str = itemView.findViewById(R.id.item_photo_str);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder may be detached or the list may be changing, in which case there
                    // is no position to look up.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(position);
                    ActivityAlbumDetails.show(context, "" + map.get("albumId"));
                }
            });
        }
    }
}
