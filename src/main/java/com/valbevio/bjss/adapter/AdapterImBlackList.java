/*
 * Lists blocked users as EaseUser entries, showing each user's nickname and round avatar, and
 * gives each row a remove button. The click does not change the list itself. It passes the user
 * and position to ActivityTheBlacklist.remove, so the adapter works only when its context is that
 * activity.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.domain.EaseUser;
import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.im.activity.ActivityTheBlacklist;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;

public class AdapterImBlackList extends RecyclerView.Adapter{
    private Context context;
    /**
     * Indices match adapter positions because getItemCount returns this list's size.
     */
    private List<EaseUser> list;

    public AdapterImBlackList(Context context, List<EaseUser> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_theim_blacklist,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EaseUser u= list.get(position);
        VH vh= (VH) holder;
        vh.item_blacklist_nickName.setText(u.getNickname());
        GlideUtil.setRoundBmp_centerCrop(context,u.getAvatar(),vh.item_blacklist_icon,true);
    }

    private class VH extends RecyclerView.ViewHolder {
        private ImageView item_blacklist_icon;
        private BaseTextView item_blacklist_nickName,item_blacklist_remove;

        public VH(View itemView) {
            super(itemView);
            item_blacklist_icon=itemView.findViewById(R.id.item_blacklist_icon);
            item_blacklist_nickName=itemView.findViewById(R.id.item_blacklist_nickName);
            item_blacklist_remove=itemView.findViewById(R.id.item_blacklist_remove);
            // Only the remove button is clickable, and taps elsewhere on the row do nothing here.
            item_blacklist_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when clicked rather than captured at bind time, so it
                    // stays correct after earlier items shift.
                    int position=getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    // The cast on the next line requires the context to be an
                    // ActivityTheBlacklist; any other context throws ClassCastException.
                    EaseUser u= list.get(position);
                    ((ActivityTheBlacklist)context).remove(u,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }



}
