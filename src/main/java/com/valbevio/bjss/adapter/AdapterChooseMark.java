/*
 * Binds label rows: a check icon from "c", a corner-rounded image from "img", the name, and a
 * follow count. The holder VH_ChooseMark is created with this adapter, the context, the list and
 * imgHeight, and this class only reads the maps and sets views.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;

import java.util.List;
import java.util.Map;

public class AdapterChooseMark extends RecyclerView.Adapter {
    private Context context;
    private List list;
    private int imgHeight;

    public AdapterChooseMark(Context context, List list, int imgHeight) {
        this.context = context;
        this.list = list;
        this.imgHeight = imgHeight;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH_ChooseMark(LayoutInflater.from(context).inflate(R.layout.item_choose_mark, null), this, context, list, imgHeight);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VH_ChooseMark vh = (VH_ChooseMark) holder;
        Map map = (Map) list.get(position);
        // A missing "c" shows the unchecked icon; a present value must be a Boolean.
        boolean c = map.get("c") != null ? (boolean) map.get("c") : false;
        if (c) {
            vh.item_choose_mark_check.setBackgroundResource(R.mipmap.gx);
        } else {
            vh.item_choose_mark_check.setBackgroundResource(R.mipmap.uncheck);
        }
        String s = "" + map.get("img");
        // Relative image names get the fixed base prefix, and full "http" URLs are used as they
        // are. A missing "img" becomes the base followed by "null".
        if (!s.startsWith("http"))s="https://img.example/labelImg/"+s;
        GlideUtil.setCornerBmp_centerCrop(context, s, vh.item_choose_mark_img, 7, true);
        vh.item_choose_mark_title.setText("" + map.get("name"));
        // Example: follow 30 shows "30 关注".
        vh.item_choose_mark_num.setText(map.get("follow") + " 关注");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
