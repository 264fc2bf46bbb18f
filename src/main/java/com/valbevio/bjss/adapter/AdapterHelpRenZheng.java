/*
 * Renders rows of certified users. For each map in the list, AppUtil.setUserInfo fills the avatar,
 * badges, nickname, unit and level views. setBianShouInfo fills a description, and
 * setBianShouShanChang fills a tag list in a nested RecyclerView laid out by a wrapping Flexbox
 * manager. A check mark appears only when showCheck is on and the row's map has a "c" entry, and
 * its value picks the checked or unchecked image. Taps on the user header open that user's home
 * page, while taps elsewhere on the row go to the hosting ActivityBianShouList's onItemClick with
 * the map and position.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.valbevio.bjss.R;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.ActivityBianShouList;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterHelpRenZheng extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Read on every bind, so after changing it the caller must refresh the adapter before visible
     * rows show the new state.
     */
    boolean showCheck = false;

    public boolean isShowCheck() {
        return showCheck;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public AdapterHelpRenZheng(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_help_renzheng, null));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;
        Map map = (Map) list.get(position);
        AppUtil.setUserInfo(context, map,
                vh.include_userinfo_icon, vh.include_userinfo_renzheng, vh.include_userinfo_nickName, vh.include_userinfo_unit, vh.include_userinfo_level,vh.img_active,vh.img_creator, true, false);

        AppUtil.setBianShouInfo(map, vh.item_help_renzheng_content);
        AppUtil.setBianShouShanChang(context, map, vh.item_help_renzheng_rv);
        // Every branch sets the check view's visibility explicitly. This matters because holders
        // are recycled and would otherwise keep a previous row's state.
        if (showCheck) {
            if (map.get("c") != null) {
                vh.item_help_renzheng_check.setVisibility(View.VISIBLE);
                // The "c" value must be a Boolean; the cast fails for any other type, such as the
                // String "true".
                if ((boolean) map.get("c")) {
                    vh.item_help_renzheng_check.setBackgroundResource(R.mipmap.gx);
                } else {
                    vh.item_help_renzheng_check.setBackgroundResource(R.mipmap.wgx);
                }
            } else {
                vh.item_help_renzheng_check.setVisibility(View.GONE);
            }

        } else {
            vh.item_help_renzheng_check.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        ImageView img_active,img_creator;
        RelativeLayout include_userinfo_rl;
        ImageView include_userinfo_icon;
        BaseTextView include_userinfo_nickName;
        TextView include_userinfo_renzheng;
        BaseTextView include_userinfo_unit;
        TextView include_userinfo_level;
        TextView item_help_renzheng_check;
        BaseTextView item_help_renzheng_content;
        RecyclerView item_help_renzheng_rv;

        public VH(@NonNull View itemView) {
            super(itemView);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            include_userinfo_rl = itemView.findViewById(R.id.include_userinfo_rl);
            include_userinfo_icon = itemView.findViewById(R.id.include_userinfo_icon);
            include_userinfo_nickName = itemView.findViewById(R.id.include_userinfo_nickName);
            include_userinfo_renzheng = itemView.findViewById(R.id.include_userinfo_renzheng);
            include_userinfo_unit = itemView.findViewById(R.id.include_userinfo_unit);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_help_renzheng_check = itemView.findViewById(R.id.item_help_renzheng_check);
            item_help_renzheng_content = itemView.findViewById(R.id.item_help_renzheng_content);
            item_help_renzheng_rv = itemView.findViewById(R.id.item_help_renzheng_rv);
            // A new Flexbox manager is made for each holder, since a layout manager can belong to
            // only one RecyclerView. With WRAP, tags flow left to right and start a new line when
            // the current one is full.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW); // 横向排布
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START); // 沿主轴起点对齐
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
            item_help_renzheng_rv.setLayoutManager(flexboxLayoutManager);

            include_userinfo_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time rather than captured at bind time,
                    // so inserts or removals since binding still map to the right element.
                    // NO_POSITION means the holder is no longer tied to an item, and the click is
                    // ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(pos);
                    // Navigation is skipped when AppUtil.canInUserInfo returns false for this map.
                    if (!AppUtil.canInUserInfo(map)) return;
                    // userId is passed as text, so a missing key arrives as "null".
                    ActivityHomePage.show(context, map.get("userId") + "");
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // The context must be an ActivityBianShouList for the cast on the next line to
                    // succeed; with any other context the click throws ClassCastException.
                    Map map = (Map) list.get(pos);
                    ((ActivityBianShouList) context).onItemClick(map, pos);

                }
            });
        }
    }
}
