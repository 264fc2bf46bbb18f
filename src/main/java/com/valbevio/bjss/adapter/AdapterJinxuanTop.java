/*
 * Shows a strip of round, center-cropped avatars from a list of maps, loading each headPhoto
 * through GlideUtil. Tapping an image opens the matching user's home page.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;

import java.util.List;
import java.util.Map;

/**
 * PageJinxuan的top
 *
 */
public class AdapterJinxuanTop extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterJinxuanTop(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jinxuan_top, null);
        return new VH_Lable(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VH_Lable vh_lable = (VH_Lable) viewHolder;
        Map map = (Map) list.get(i);
        String headPhoto = map.get("headPhoto") + "";
        // A value that doesn't start with "http" is treated as a bare file name and gets a fixed
        // image base URL prepended, while a full http or https URL passes through unchanged; a
        // missing key becomes "null" and is prefixed too.
        if (!headPhoto.startsWith("http")) {
            headPhoto = "https://app.example/labelImg/" + headPhoto;
        }
        GlideUtil.setRoundBmp_centerCrop(context, headPhoto, vh_lable.img_guanzhu_a, true);

        // The listener is replaced on every bind and closes over this bind's map, so a recycled
        // holder always opens the user it currently shows; no AppUtil.canInUserInfo check is made
        // here.
        vh_lable.img_guanzhu_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//条目个人主页
                ActivityHomePage.show(context, map.get("userId") + "");
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH_Lable extends RecyclerView.ViewHolder {

        ImageView img_guanzhu_a;

        public VH_Lable(@NonNull View itemView) {
            super(itemView);
            img_guanzhu_a = itemView.findViewById(R.id.img_guanzhu_a);
        }
    }

}
