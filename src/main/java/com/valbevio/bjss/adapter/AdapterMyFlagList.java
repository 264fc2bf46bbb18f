/*
 * Lists flag entries held as maps, each row showing a cover, a description, a title, a date range
 * and a status control whose look depends on "flagStatus" and on whether the list is the user's
 * own. Tapping a row opens ActivityShuYingContent for its "shadowId". Tapping the status control
 * does something only in self mode, where it hands the row's map to ActivityMyFlagList.theEnd.
 * setSelf switches that mode and should be called before rows are bound, because it does not
 * refresh them.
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
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.view.wode.ActivityMyFlagList;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterMyFlagList extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * False unless setSelf is called; it decides both how the status control looks and whether
     * tapping it does anything.
     */
    private boolean isSelf = false;

    public AdapterMyFlagList(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the flag; rows already on screen keep their current look until they are bound
     * again.
     */
    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    private class VH extends RecyclerView.ViewHolder {

        BaseTextView activity_my_flag;
        BaseTextView item_flagtime_data;
        BaseTextView item_flag_time;
        BaseTextView btv_flag_title;
        BaseTextView item_add_sy_media_des;
        ImageView item_add_sy_media_img;

        public VH(View view) {
            super(view);
            activity_my_flag = view.findViewById(R.id.activity_my_flag);
            item_flagtime_data = view.findViewById(R.id.item_flagtime_data);
            item_flag_time = view.findViewById(R.id.item_flag_time);
            btv_flag_title = view.findViewById(R.id.btv_flag_title);

            item_add_sy_media_des = view.findViewById(R.id.item_add_sy_media_des);
            item_add_sy_media_img = view.findViewById(R.id.item_add_sy_media_img);


            // In self mode the context is cast to ActivityMyFlagList, so an adapter with isSelf
            // true must be built with that activity as its context or the cast throws.
            activity_my_flag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    Map data = (Map) list.get(position);
                    if (isSelf) {
                        ((ActivityMyFlagList) (context)).theEnd(data);
                    }
                }
            });

            // Whole-row tap; the status control has its own listener, so a tap on it is handled
            // there and not here.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    Map data = (Map) list.get(position);
                    ActivityShuYingContent.show(context, data.get("shadowId") + "");
                }
            });

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_my_flaglist, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map data = (Map) list.get(i);
        VH holder = (VH) viewHolder;
        holder.item_flag_time.setText(data.get("dateRegion") + "");
        holder.btv_flag_title.setText(data.get("shadowName") + "");

        String time = data.get("dateRegion") + "";
        String st = data.get("flagDayTag") + "";
        holder.item_flagtime_data.setText(st);
        // Made visible on every bind so that a recycled holder does not keep the GONE set by a
        // status "0" row.
        holder.item_flagtime_data.setVisibility(View.VISIBLE);
        holder.item_flag_time.setText(time);

        // flagStatus is compared as text, so a number 0 and a string "0" both match. Status "0"
        // shows the control: in self mode with its layout styling, otherwise with no background,
        // gray text and the label "进行中". The day tag is hidden in both cases.
        if ("0".equals(data.get("flagStatus") + "")) {
            if (isSelf) {
                holder.activity_my_flag.setVisibility(View.VISIBLE);
            } else {
                holder.activity_my_flag.setBackgroundResource(0);
                holder.activity_my_flag.setTextColor(context.getResources().getColor(R.color.gray888888));
                holder.activity_my_flag.setText("进行中");
                holder.activity_my_flag.setVisibility(View.VISIBLE);
            }
            holder.item_flagtime_data.setVisibility(View.GONE);
        } else if ("1".equals(data.get("flagStatus") + "")) {
            holder.activity_my_flag.setVisibility(View.GONE);
        } else if ("2".equals(data.get("flagStatus") + "")) {
            holder.activity_my_flag.setVisibility(View.GONE);

        }

        // Reads "shaowCover" and "shaowDescr" exactly as spelled; the corner value here is 10.
        GlideUtil.setCornerBmp_centerCrop(context, data.get("shaowCover") + "", holder.item_add_sy_media_img, 10, true);
        holder.item_add_sy_media_des.setText(data.get("shaowDescr") + "");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
