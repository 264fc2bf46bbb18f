/*
 * Read-only list of lighting records. Each row shows an icon from "tagIcon", loaded through
 * GlideUtil with fit-center scaling, and the "lightTime" text as given. Rows have no tap handling.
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
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterDianLiangRecord extends RecyclerView.Adapter {
    private Context context;
    private List list;
    private boolean isBook = false;

    public AdapterDianLiangRecord(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public interface DidngetListener {
        void didnget(String userId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_dianliang_record, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        String tagIcon = map.get("tagIcon") + "";
        // Fit-center scaling keeps the whole icon visible inside the view, unlike the centre-crop
        // used for covers.
        GlideUtil.setNormalBmp_fitCenter(context, tagIcon, vh.img_dianliang, true);
        // The time is shown verbatim with no formatting; a missing value shows "null".
        vh.btv_dianliang_time.setText(map.get("lightTime") + "");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView img_dianliang;
        BaseTextView btv_dianliang_time;

        public VH(View view) {
            super(view);
            img_dianliang = view.findViewById(R.id.img_dianliang);
            btv_dianliang_time = view.findViewById(R.id.btv_dianliang_time);
        }
    }
}
