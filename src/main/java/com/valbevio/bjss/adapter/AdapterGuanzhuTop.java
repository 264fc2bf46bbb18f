/*
 * Binds followed entries to rows whose holder, VH_GuanzhuTop, is built with this adapter, the
 * context and the same list. Each bind picks a background by read status, loads a round icon, sets
 * the name, and shows an animated voice indicator only for audio room entries.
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

public class AdapterGuanzhuTop extends RecyclerView.Adapter{

    private Context context;
    private List list;

    public AdapterGuanzhuTop(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH_GuanzhuTop(LayoutInflater.from(context).inflate(R.layout.item_guanzhu_top,null),this,context,list);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VH_GuanzhuTop vh=(VH_GuanzhuTop)holder;
        Map map=(Map) list.get(position);
        // The value is unboxed from Boolean, so the key must be present and hold a Boolean. true
        // gives bg_guanzhu_select, and false gives the read variant.
        if((Boolean)map.get("followReadStatus")){
            vh.rl_guanzhu_bg_a.setBackgroundResource(R.drawable.bg_guanzhu_select);
        }else{
            vh.rl_guanzhu_bg_a.setBackgroundResource(R.drawable.bg_guanzhu_select_read);
        }

        String imgUrl=""+map.get("followContIcon");
        // A bare file name gets the label image path in front of it; a full http or https address
        // is kept.
        if(!imgUrl.startsWith("http")){
            imgUrl="https://www.app-server.example/labelImg/"+imgUrl;
        }
        GlideUtil.setRoundBmp_centerCrop(context,imgUrl,vh.img_guanzhu_a,true);
        vh.tv_guanzhu_a.setText(map.get("followContName").toString());

        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // row reused from an audio room entry would keep the indicator.
        if(map.get("followContType").equals("audioFollowtRoom")){
            vh.img_guanzhu_gif.setVisibility(View.VISIBLE);
            GlideUtil.setGif(context,R.drawable.ic_guanzhu_voice,vh.img_guanzhu_gif);
        }else{
            vh.img_guanzhu_gif.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
