/*
 * Lists followed users. Each row fills its avatar, certification mark, nickname,
 * item_beiguanzhu_user_time view, level and two badge images from its map through
 * AppUtil.setUserInfo. A tap on the whole row opens that user's home page. The adapter keeps the
 * caller's list by reference and reads it again at click time, so list changes must be followed by
 * a notify call to keep positions in step.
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
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterHomeGuanzhuUser extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterHomeGuanzhuUser(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_guanzhu_user_home, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        // The time view goes in the argument slot that AdapterHelpRenZheng fills with a unit view,
        // so whatever setUserInfo writes there appears as this row's time text.
        AppUtil.setUserInfo(context, map,
                vh.item_beiguanzhu_user_icon, vh.item_beiguanzhu_user_renzheng, vh.item_beiguanzhu_user_nickName, vh.item_beiguanzhu_user_time, vh.include_userinfo_level,vh.img_top_active,vh.img_top_creator, true, false);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView img_top_active,img_top_creator;
        ImageView item_beiguanzhu_user_icon;
        BaseTextView item_beiguanzhu_user_nickName;
        BaseTextView item_beiguanzhu_user_time;
        TextView item_beiguanzhu_user_renzheng;
        BaseTextView include_userinfo_level;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_beiguanzhu_user_icon = itemView.findViewById(R.id.item_beiguanzhu_user_icon);
            item_beiguanzhu_user_nickName = itemView.findViewById(R.id.item_beiguanzhu_user_nickName);
            item_beiguanzhu_user_time = itemView.findViewById(R.id.item_beiguanzhu_user_time);
            item_beiguanzhu_user_renzheng = itemView.findViewById(R.id.item_beiguanzhu_user_renzheng);
            img_top_creator = itemView.findViewById(R.id.img_top_creator);
            img_top_active = itemView.findViewById(R.id.img_top_active);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is resolved at click time. NO_POSITION occurs when the row is
                    // being removed, and the click is then ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(pos);
                    // Navigation is skipped when AppUtil.canInUserInfo returns false for the map.
                    if (!AppUtil.canInUserInfo(map)) return;
                    ActivityHomePage.show(context, map.get("userId") + "");
                }
            });
        }
    }
}
