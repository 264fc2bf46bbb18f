/*
 * Shows selectable user rows in the item_xunsi_friend layout, with the user block filled by
 * AppUtil.setUserInfo. A tap doesn't navigate anywhere. It hands the tapped row's map to the
 * OnUserClickListener set through setOnUserClickListener, and does nothing if none is set.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * Xunsi 身份信息做扩展
 *
 */
public class AdapterLuntiFriend extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Read on every tap rather than captured, so a listener set or replaced after the holders
     * exist still takes effect.
     */
    private AdapterLuntiFriend.OnUserClickListener onUserClickListener;

    public AdapterLuntiFriend.OnUserClickListener getOnUserClickListener() {
        return onUserClickListener;
    }

    public void setOnUserClickListener(AdapterLuntiFriend.OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    public AdapterLuntiFriend(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xunsi_friend, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map map = (Map) list.get(i);
        VH vh = (VH) viewHolder;
        // The unit view is passed in the argument position where the other adapters pass their
        // time view, so that call writes into it in place of a time.
        AppUtil.setUserInfo(context, map, vh.item_xunsi_friend_icon, vh.item_xunsi_friend_renzheng,
                vh.item_xunsi_friend_name, vh.item_xunsi_friend_unit, vh.include_userinfo_level, vh.img_active, vh.img_creator, true, false);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_xunsi_friend_icon;// 头像
        BaseTextView item_xunsi_friend_name;//昵称
        BaseTextView item_xunsi_friend_unit;//机构名
        TextView item_xunsi_friend_renzheng;//认证
        BaseTextView include_userinfo_level;
        ImageView img_active;
        ImageView img_creator;
        public VH(@NonNull View itemView) {
            super(itemView);
            item_xunsi_friend_icon = itemView.findViewById(R.id.item_xunsi_friend_icon);
            item_xunsi_friend_name = itemView.findViewById(R.id.item_xunsi_friend_name);
            item_xunsi_friend_unit = itemView.findViewById(R.id.item_xunsi_friend_unit);
            item_xunsi_friend_renzheng = itemView.findViewById(R.id.item_xunsi_friend_renzheng);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder no longer maps to a row; the check keeps
                    // list.get(-1) from throwing.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    // Without a listener the tap is ignored, and no other handling happens.
                    if (onUserClickListener != null) onUserClickListener.onClick(map);//直接选中
                }
            });
        }
    }

    /**
     * Receives the row map itself, not a copy, so changes made to it land in the adapter's list.
     */
    public interface OnUserClickListener {
        void onClick(Map map);
    }

}
