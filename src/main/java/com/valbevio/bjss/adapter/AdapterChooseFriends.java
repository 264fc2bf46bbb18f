/*
 * Binds user rows: a check icon from "c", a round avatar from "headphoto", the nickname, an
 * optional certification label, and a stats line. The holder VH_ChooseFriends is created with this
 * adapter, the context, the list and imgHeight. This class itself only reads the maps and sets
 * views.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;

import java.util.List;
import java.util.Map;

public class AdapterChooseFriends extends RecyclerView.Adapter {
    private Context context;
    private List list;
    private int imgHeight;

    public AdapterChooseFriends(Context context, List list, int imgHeight) {
        this.context = context;
        this.list = list;
        this.imgHeight = imgHeight;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH_ChooseFriends(LayoutInflater.from(context).inflate(R.layout.item_choose_fridens, null), this, context, list, imgHeight);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VH_ChooseFriends vh = (VH_ChooseFriends) holder;
        Map map = (Map) list.get(position);
        // A missing "c" shows the unchecked icon; a present value must be a Boolean.
        boolean c = map.get("c") != null ? (boolean) map.get("c") : false;
        if (c) {
            vh.item_choose_mark_check.setBackgroundResource(R.mipmap.gx);
        } else {
            vh.item_choose_mark_check.setBackgroundResource(R.mipmap.uncheck);
        }
        String s = "" + map.get("headphoto");
        // Values that do not start with "http" are treated as relative names and prefixed with the
        // fixed image base. For example, "a.png" becomes the base followed by "a.png", and a
        // missing headphoto becomes the base followed by "null".
        if (!s.startsWith("http"))s="https://img.example/labelImg/"+s;
        GlideUtil.setRoundBmp_centerCrop(context, s, vh.item_choose_mark_img, true);
        vh.item_choose_mark_title.setText("" + map.get("nickName"));
        if (map.get("authname") != null) {
            vh.item_choose_certification.setVisibility(View.VISIBLE);
            vh.item_choose_certification.setText("" + map.get("authname"));
        } else {
            // INVISIBLE keeps the label's space, so rows with and without certification keep the
            // same layout.
            vh.item_choose_certification.setVisibility(View.INVISIBLE);
        }
        // Example: followCount 5, userPushCount 2 and heatCount 9 give "被5关注·2内容·9赞".
        vh.item_choose_mark_num.setText("被" + map.get("followCount") + "关注·" + map.get("userPushCount") + "内容·" + map.get("heatCount") + "赞");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
