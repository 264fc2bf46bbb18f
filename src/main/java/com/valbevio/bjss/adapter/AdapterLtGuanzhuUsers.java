/*
 * Lists users, one map per row, in the item_lt_guanzhu_users layout. All row content is delegated
 * to AppUtil.setUserInfo with the same flag arguments the invited list uses. Each holder attaches
 * its tap handler once, in its constructor. A tap resolves the row by adapter position and opens
 * that user's home page through ActivityHomePage.show, unless AppUtil.canInUserInfo rejects the
 * map.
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

/**
 * 邀请好友
 *
 */
public class AdapterLtGuanzhuUsers extends RecyclerView.Adapter {
    private Context context;
    /**
     * Stored by reference; the row count and contents always come straight from it, so the caller
     * must notify the adapter after changing it.
     */
    private List list;

    public AdapterLtGuanzhuUsers(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lt_guanzhu_users, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map map = (Map) list.get(i);
        VH vh = (VH) viewHolder;

        // Unlike the invited list, the time view is left as setUserInfo leaves it.
        AppUtil.setUserInfo(context, map, vh.item_guanzhu_user_icon, vh.item_guanzhu_user_renzheng,
                vh.item_guanzhu_user_nickName, vh.item_guanzhu_user_time, vh.include_userinfo_level, vh.img_active, vh.img_creator, true, false);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView include_userinfo_level;
        ImageView item_guanzhu_user_icon;// 头像
        TextView item_guanzhu_user_renzheng;//认证 机构/实名
        BaseTextView item_guanzhu_user_nickName;//用户昵称
        BaseTextView item_guanzhu_user_time;//时间
        ImageView img_active;
        ImageView img_creator;
        public VH(@NonNull View itemView) {
            super(itemView);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_guanzhu_user_icon = itemView.findViewById(R.id.item_guanzhu_user_icon);
            item_guanzhu_user_renzheng = itemView.findViewById(R.id.item_guanzhu_user_renzheng);
            item_guanzhu_user_nickName = itemView.findViewById(R.id.item_guanzhu_user_nickName);
            item_guanzhu_user_time = itemView.findViewById(R.id.item_guanzhu_user_time);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//条目个人主页
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder no longer maps to a row, for example while it
                    // is being removed, and list.get would throw on it.
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    if (!AppUtil.canInUserInfo(map)) return;
                    // The id is turned into a string, so a missing userId is passed on as "null".
                    ActivityHomePage.show(context, map.get("userId") + "");
                }
            });

        }
    }
}
