/*
 * Shows a grid or strip of association tiles of three kinds: a "more" tile, a "create" tile and
 * ordinary association tiles. The kind comes from the map's "more" and "add" flags. Binding and
 * clicking check those flags in the same order, so a tile looks and behaves the same way. A tap
 * opens the association list, the create screen or a blocking toast, or the detail screen for that
 * association.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.shetuan.ActivitySheTuanCreate;
import com.valbevio.bjss.view.shetuan.ActivitySheTuanDetail;
import com.valbevio.bjss.view.shetuan.ActivitySheTuanList;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterSheTuanItem extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterSheTuanItem(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_shetuan_item, null);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VH vh = (VH) holder;

        Map map = (Map) list.get(position);

        // Turning the value into a string lets both Boolean true and the string "true" match. A
        // missing key becomes "null" and matches neither flag.
        String more = map.get("more") + "";
        String add = map.get("add") + "";
        // "more" is tested before "add", so a map carrying both flags becomes a "more" tile.
        if (more.equals("true")){
            vh.item_shetuan_item_more.setVisibility(View.VISIBLE);
            GlideUtil.setRoundBmp_centerCrop(context, map.get("assocIcon") + "", vh.item_shetuan_item_icon,true);
            vh.item_shetuan_item_name.setText("更多");
            vh.item_shetuan_item_name.setGravity(Gravity.CENTER_HORIZONTAL);

        }else if (add.equals("true")){
            vh.item_shetuan_item_more.setVisibility(View.GONE);
            // The create tile loads a bundled drawable id, boxed as an Integer, instead of a URL
            // from the map.
            GlideUtil.setRoundBmp_centerCrop(context, Integer.valueOf(R.mipmap.chuangjianshetuan3_2), vh.item_shetuan_item_icon,true);
            vh.item_shetuan_item_name.setText("创建社团");
            vh.item_shetuan_item_name.setGravity(Gravity.CENTER_HORIZONTAL);

        }else {
            // Every branch sets visibility, image, text and gravity. A recycled holder must not
            // keep the "more" overlay or the centred text from the tile it showed before.
            vh.item_shetuan_item_more.setVisibility(View.GONE);
            GlideUtil.setRoundBmp_centerCrop(context, map.get("assocIcon") + "", vh.item_shetuan_item_icon,true);
            vh.item_shetuan_item_name.setText(map.get("assocName") + "");
            vh.item_shetuan_item_name.setGravity(Gravity.LEFT);

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        ImageView item_shetuan_item_icon;
        BaseTextView item_shetuan_item_name;
        RelativeLayout item_shetuan_item_more;

        public VH(View v) {
            super(v);
            item_shetuan_item_icon = v.findViewById(R.id.item_shetuan_item_icon);
            item_shetuan_item_name = v.findViewById(R.id.item_shetuan_item_name);
            item_shetuan_item_more = v.findViewById(R.id.item_shetuan_item_more);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();

                    if (pos == RecyclerView.NO_POSITION)
                        return;

                    Map map = (Map) list.get(pos);
                    String more = map.get("more") + "";
                    String add = map.get("add") + "";
                    String createAssociation = map.get("createAssociation")+"";//0可以创建1不可以创建
                    String createAssocDescr = map.get("createAssocDescr")+"";

                    if (more.equals("true")) {
                       ActivitySheTuanList.show(context);
                    } else if (add.equals("true")) {
                        // Only the exact string "1" blocks creation and shows the server's
                        // createAssocDescr text. Any other value opens the create screen,
                        // including "0" or a missing key that becomes "null".
                        if (createAssociation.equals("1")){
                            ToastUtil.showToast(createAssocDescr);
                        }else {
                            // The cast requires the adapter to be built with an Activity context,
                            // otherwise a tap throws ClassCastException.
                            ActivitySheTuanCreate.show((Activity) context);
                        }
                    } else {
                        // Ordinary tiles take their id from "id", not "assocId".
                        ActivitySheTuanDetail.show(context,map.get("id")+"");
                    }

                }
            });

        }


    }


}
