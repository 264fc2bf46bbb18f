/*
 * Shows a list of maps as rows with a cover image, a name and a join/update count line, and opens
 * ActivityBuluoDetail with the row's "tribeid" when a row is tapped. The adapter keeps the
 * caller's list reference, so changes to it appear only after the caller notifies the adapter.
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
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterMyBuLuo extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterMyBuLuo(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    private class VH extends RecyclerView.ViewHolder{
        ImageView item_mybuluo_img;
        BaseTextView item_mybuluo_name;
        BaseTextView item_mybuluo_update;
        public VH(View v){
            super(v);
            item_mybuluo_img=v.findViewById(R.id.item_mybuluo_img);
            item_mybuluo_name=v.findViewById(R.id.item_mybuluo_name);
            item_mybuluo_update=v.findViewById(R.id.item_mybuluo_update);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // The holder can be detached or waiting for a layout pass, which gives no row
                    // to read, and list.get would fail on the negative index.
                    if (position == RecyclerView.NO_POSITION) return;
                    Map data = (Map) list.get(position);
                    // Concatenating with "" turns a missing id into the text "null" rather than
                    // passing null.
                    ActivityBuluoDetail.show(context,data.get("tribeid")+"");
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_mybuluo,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map data = (Map) list.get(i);
        VH holder= (VH) viewHolder;
        // Loads "tribephoto" into the image view through GlideUtil, with a corner value of 15.
        GlideUtil.setCornerBmp_centerCrop(context, data.get("tribephoto") + "", holder.item_mybuluo_img, 15, true);
        holder.item_mybuluo_name.setText(data.get("tribename") + "");
        // With "tribejoincount" 12 and "lastupadteartcount" 3 this reads "12人加入 · 3更新"; a missing
        // key prints as "null".
        holder.item_mybuluo_update.setText(data.get("tribejoincount")+"人加入 · "+data.get("lastupadteartcount")+"更新");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
