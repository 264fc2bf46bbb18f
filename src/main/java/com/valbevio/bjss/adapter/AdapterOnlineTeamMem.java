/*
 * Lists the members signed up for an online team, showing each member's round avatar and
 * debaterName. Tapping a row opens that user's home page, but only when the userId string is not
 * empty and AppUtil.canInUserInfo accepts the member map.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 线上组队报名用户列表(战队成员)
 *
 */

public class AdapterOnlineTeamMem extends RecyclerView.Adapter
{
    private Context context;
    /**
     * Entries are Maps; the caller's list reference is stored without copying.
     */
    private List list;

    public AdapterOnlineTeamMem(Context context, List list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // A single row layout is used for every member.
        View view = LayoutInflater.from(context).inflate(R.layout.item_online_team_mem, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position)
    {
        Map item = (Map) list.get(position);

        // The headphoto value is passed to GlideUtil as a string, and the name is set by
        // concatenation.
        VH holder = (VH) hold;
        //头像
        GlideUtil.setRoundBmp_centerCrop(context, "" + item.get("headphoto"), holder.item_online_team_mem_icon, true);
        //姓名
        holder.item_online_team_mem_name.setText(item.get("debaterName") + "");
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder
    {
        ImageView item_online_team_mem_icon;
        BaseTextView item_online_team_mem_name;

        public VH(View itemview)
        {
            super(itemview);
            item_online_team_mem_icon = itemview.findViewById(R.id.item_online_team_mem_icon);
            item_online_team_mem_name = itemview.findViewById(R.id.item_online_team_mem_name);

            itemview.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The member is looked up at click time, so the tap still hits the right entry
                    // after the list changes.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION)
                    {
                        return;
                    }
                    Map item = (Map) list.get(pos);
                    String userId = item.get("userId") + "";
                    // An empty userId means there is no page to open.
                    if ( StringUtil.isEmpty(userId) )
                    {
                        return;
                    }

                    // The whole member map decides access; navigation happens only when
                    // canInUserInfo returns true.
                    if (!AppUtil.canInUserInfo(item))
                    {
                        return;
                    }

                    ActivityHomePage.show(context, userId);
                }
            });
        }

    }
}
