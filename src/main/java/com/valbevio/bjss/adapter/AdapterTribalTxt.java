/*
 * Shows rows of a round avatar, a nickname and an optional text body, each filled from one map in
 * the list. VH_More caches the three views once per inflated row, and onBindViewHolder refills
 * them for each position. The list is held by reference, and getItemCount reads its size on every
 * call.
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
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterTribalTxt extends RecyclerView.Adapter {

    private Context context;
    private List list;

    public AdapterTribalTxt(Context context, List list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row root's layout attributes apply,
        // while RecyclerView attaches the view itself.
        return new VH_More(LayoutInflater.from(context).inflate(R.layout.item_tribal_txt,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VH_More vh = (VH_More) holder;
        // Each element must be a Map, or this cast throws ClassCastException.
        Map map = (Map) list.get(position);

        // Appending "" turns a missing or null value into the text "null" instead of null.
        String hnup = map.get("headphoto")+"";
        GlideUtil.setRoundBmp_centerCrop(context,hnup,vh.item_guanzhu_user_icon,true);
        vh.item_user_nickName.setText(map.get("nickName")+"");
        String content = map.get("content")+"";
        // Both branches set visibility because holders are reused; without the VISIBLE reset, a
        // row bound after an empty one would keep its text hidden.
        if (StringUtil.isEmpty(content)){
            vh.item_user_txt.setVisibility(View.GONE);
        }else{
            vh.item_user_txt.setText(map.get("content")+"");
            vh.item_user_txt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH_More extends RecyclerView.ViewHolder{
        ImageView item_guanzhu_user_icon;
        BaseTextView item_user_nickName;
        BaseTextView item_user_txt;

        public VH_More(@NonNull View itemView) {
            super(itemView);
            item_guanzhu_user_icon = itemView.findViewById(R.id.item_guanzhu_user_icon);
            item_user_nickName = itemView.findViewById(R.id.item_user_nickName);
            item_user_txt = itemView.findViewById(R.id.item_user_txt);
        }
    }
}
