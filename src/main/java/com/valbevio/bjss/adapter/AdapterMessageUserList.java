/*
 * Lists users for a message category. AppUtil.setUserInfo fills the avatar, badge, name, level and
 * icons, and the time text is then replaced with the map's ptime. A thank button shows only when
 * collectType is "17" and thankPushFlag is "0". Tapping that button calls
 * ActivityMessageUserList.thankYou with the row's map, so the Context must be that activity.
 * Tapping anywhere else opens the user's home page, if AppUtil.canInUserInfo allows it.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.ActivityMessageUserList;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterMessageUserList extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterMessageUserList(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_message_userlist, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        AppUtil.setUserInfo(context,map,
                vh.item_blacklist_icon, vh.item_blacklist_renzheng, vh.item_blacklist_nickName,
                vh.item_blacklist_time, vh.include_userinfo_level, vh.img_active, vh.img_creator,
                true,true);
        // This runs after setUserInfo, so ptime wins over whatever that call wrote into the same
        // view.
        vh.item_blacklist_time.setText(""+map.get("ptime"));
        // Every branch sets the button's visibility explicitly, so a recycled holder never keeps
        // the button from an earlier row. Example: collectType "17" with thankPushFlag "1" hides
        // it.
        if ("17".equals(""+map.get("collectType"))){
            if ("0".equals(""+map.get("thankPushFlag"))){
                vh.item_msg_list_ganxie_ll.setVisibility(View.VISIBLE);
            }else{
                vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);

            }
        }else{
            vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_blacklist_icon, img_creator,img_active;
        TextView item_blacklist_renzheng;
        BaseTextView item_blacklist_nickName, item_blacklist_time,include_userinfo_level;

        LinearLayout item_msg_list_ganxie_ll;

        public VH(View itemView) {
            super(itemView);
            item_blacklist_icon = itemView.findViewById(R.id.item_blacklist_icon);
            item_blacklist_renzheng = itemView.findViewById(R.id.item_blacklist_renzheng);
            item_blacklist_nickName = itemView.findViewById(R.id.item_blacklist_nickName);
            item_blacklist_time = itemView.findViewById(R.id.item_blacklist_time);
            item_msg_list_ganxie_ll = itemView.findViewById(R.id.item_msg_list_ganxie_ll);

            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A pending adapter change can leave the holder without a position; the early
                    // return skips the stale click.
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION)
                        return;
                    Map map = (Map) list.get(position);
                    // Some entries may not open a profile; canInUserInfo decides this from the map
                    // before any navigation happens.
                    if (!AppUtil.canInUserInfo(map))
                        return;
                    ActivityHomePage.show(context, map.get("userId") + "");

                }
            });
            // The button has its own listener, so a tap on it is handled here rather than by the
            // row listener that opens the home page.
            item_msg_list_ganxie_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION)
                        return;
                    Map map = (Map) list.get(position);
                    ((ActivityMessageUserList)context).thankYou(map);
                }
            });

        }
    }
}
