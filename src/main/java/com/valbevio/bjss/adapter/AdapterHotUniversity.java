/*
 * Shows schools as rows, with a rounded, center-cropped logo loaded through GlideUtil from
 * "officeSchoolLogo" and the name taken from "officeSchoolName". The context is typed as Activity
 * because both the Glide call and getScreenWidth take one.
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
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterHotUniversity extends RecyclerView.Adapter {
    private Activity context;
    private List list;
    public AdapterHotUniversity(Activity context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_hot_university, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        // Concatenation turns a missing logo key into the string "null", which is then handed to
        // GlideUtil as the image source.
        GlideUtil.setRoundBmp_centerCrop(context,map.get("officeSchoolLogo")+"",vh.item_un_img,true);
        vh.btv_un_name.setText(map.get("officeSchoolName")+"");
    }

    /**
     * Fills a Point with the default display's size and returns its x value, the width in pixels.
     * For example, a 1080 by 2340 portrait display gives 1080. The value follows the current
     * rotation, so the same device reports a different width in landscape.
     */
    public int getScreenWidth(Activity activity) {
        Point outSize = new Point();
        // 通过Activity获取到默认的Display，并通过getSize获取到当前屏幕的宽高值
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        // 获取到的x值即是屏幕的宽度
        return outSize.x;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_un_img;
        BaseTextView btv_un_name;
        public VH(@NonNull View itemView) {
            super(itemView);
            item_un_img = itemView.findViewById(R.id.item_un_img);
            btv_un_name = itemView.findViewById(R.id.btv_un_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();

                }
            });
        }
    }
}
