/*
 * Shows blacklisted users from a list of Maps with the item_blacklist layout. Binding first fills
 * the row through AppUtil.setUserInfo, then replaces the time label with the blackout length.
 * Tapping the row opens the user's home page when AppUtil.canInUserInfo allows it, and tapping the
 * remove label passes the row and its position to the host ActivityBlackList. Every handler
 * resolves its row through getAdapterPosition when tapped, so it matches the list as currently
 * displayed.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.ActivityBlackList;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBlackList extends RecyclerView.Adapter {
    private Context context;
    /**
     * Shared with the host by reference; the position sent by the remove handler indexes into this
     * same list.
     */
    private List list;

    public AdapterBlackList(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_blacklist, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        // This call also receives item_blacklist_time; the setText below runs afterward so the day
        // count is what that label finally shows.
        AppUtil.setUserInfo(context, map, vh.item_blacklist_icon, vh.item_blacklist_renzheng, vh.item_blacklist_nickName, vh.item_blacklist_time, vh.include_userinfo_level, vh.img_active, vh.img_creator, true, true);
        // blackoutdays 7 gives "被关7天"; a missing key prints "被关null天" because the value is
        // concatenated as text.
        vh.item_blacklist_time.setText("被关" + map.get("blackoutdays") + "天");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_blacklist_icon, img_active, img_creator;
        TextView item_blacklist_renzheng;
        BaseTextView item_blacklist_nickName, item_blacklist_remove, item_blacklist_time, include_userinfo_level;

        public VH(View itemView) {
            super(itemView);
            item_blacklist_icon = itemView.findViewById(R.id.item_blacklist_icon);
            item_blacklist_renzheng = itemView.findViewById(R.id.item_blacklist_renzheng);
            item_blacklist_nickName = itemView.findViewById(R.id.item_blacklist_nickName);
            item_blacklist_time = itemView.findViewById(R.id.item_blacklist_time);
            item_blacklist_remove = itemView.findViewById(R.id.item_blacklist_remove);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Ignores taps while the row has no adapter position, such as during its
                    // removal.
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    if (!AppUtil.canInUserInfo(map)) return;
                    ActivityHomePage.show(context, map.get("userId") + "");
                }
            });

            // The context must be an ActivityBlackList. The row is passed along so the host can
            // remove that exact row.
            item_blacklist_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The position is read at tap time, not captured at bind, so after earlier
                    // rows are removed it still points at this row.
                    Map map = (Map) list.get(position);
                    ((ActivityBlackList) context).remove(map, position);
                }
            });
        }
    }
}
