/*
 * Lists topics as a cover image with the caption "topicName(contentCount)". Tapping a row opens
 * ActivityTopicContent.showWithUserId with the tapped map's "topicId", "topicName" and "userId".
 * Rows come from item_dangan_item inflated without a parent, so the XML root's size attributes are
 * not applied.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterDanganItem extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterDanganItem(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_dangan_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        // Corner value 20 with centre-crop scaling, as for the other cover tiles.
        GlideUtil.setCornerBmp_centerCrop(context, map.get("icon") + "", vh.item_dangan_item_img, 20, true);
        // Example: topicName "Travel" with contentCount 5 gives "Travel(5)"; missing keys print as
        // "null".
        vh.item_dangan_item_name.setText(map.get("topicName") + "(" + map.get("contentCount") + ")");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_dangan_item_img;
        BaseTextView item_dangan_item_name;

        public VH(View view) {
            super(view);
            item_dangan_item_img = view.findViewById(R.id.item_dangan_item_img);
            item_dangan_item_name = view.findViewById(R.id.item_dangan_item_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current position is used so a tap after list changes opens the right
                    // topic; NO_POSITION means the row is detached.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(pos);
                    // All three values are passed as concatenated strings, so absent keys arrive
                    // as "null".
                    ActivityTopicContent.showWithUserId(context, map.get("topicId") + "", map.get("topicName") + "", map.get("userId") + "");
                }
            });
        }
    }
}
