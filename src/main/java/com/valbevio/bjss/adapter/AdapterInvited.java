/*
 * Shows a list of users, one map per row, in the item_recommended layout. Each row's user block is
 * handed to AppUtil.setUserInfo, and the record's createTime is written into the status view.
 * Holders attach their click handlers once, in the constructor, so the handlers look up the row by
 * adapter position at click time instead of keeping a bound map. A row tap opens that user's home
 * page when AppUtil.canInUserInfo allows it. A tap on the status view passes the row map to the
 * hosting ActivityInvited.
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
import com.valbevio.bjss.view.wode.ActivityInvited;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 邀请 列表
 *
 */
public class AdapterInvited extends RecyclerView.Adapter {
    /**
     * Used for inflation and navigation, and it is cast to ActivityInvited for the status-view
     * tap, so the adapter must be built with that activity.
     */
    private Context context;
    /**
     * Stored by reference, not copied, so the caller's later changes show up only after a notify
     * call on this adapter.
     */
    private List list;

    public AdapterInvited(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommended, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map map = (Map) list.get(i);
        VH vh = (VH) viewHolder;
        AppUtil.setUserInfo(context, map, vh.item_guanzhu_user_icon, vh.item_guanzhu_user_renzheng,
                vh.item_guanzhu_user_nickName, vh.item_guanzhu_user_time, vh.include_userinfo_level, vh.img_active, vh.img_creator, true, false);
        // A missing createTime becomes the text "null" through the string concatenation.
        String createTime = map.get("createTime") + "";
        vh.item_guanzhu_user_status.setText(createTime);
        // Runs after setUserInfo, so the time view ends up hidden whatever that call did with it;
        // the date shows in the status view instead.
        vh.item_guanzhu_user_time.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        BaseTextView include_userinfo_level;
        ImageView item_guanzhu_user_icon;
        TextView item_guanzhu_user_renzheng;
        BaseTextView item_guanzhu_user_nickName;
        BaseTextView item_guanzhu_user_time;// 时间
        BaseTextView item_guanzhu_user_status;//关注 已关注
        ImageView img_active;
        ImageView img_creator;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_guanzhu_user_icon = itemView.findViewById(R.id.item_guanzhu_user_icon);
            item_guanzhu_user_renzheng = itemView.findViewById(R.id.item_guanzhu_user_renzheng);
            item_guanzhu_user_nickName = itemView.findViewById(R.id.item_guanzhu_user_nickName);
            item_guanzhu_user_time = itemView.findViewById(R.id.item_guanzhu_user_time);
            item_guanzhu_user_status = itemView.findViewById(R.id.item_guanzhu_user_status);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//条目个人主页
                    int position = getAdapterPosition();
                    // NO_POSITION comes back while the holder no longer maps to a row, such as
                    // during removal; without this check list.get(-1) would throw.
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    if (!AppUtil.canInUserInfo(map)) return;
                    ActivityHomePage.show(context, map.get("userId") + "");
                }
            });
            item_guanzhu_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 关注
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The row map itself, not a copy, goes to the activity, so any changes it
                    // makes land in this adapter's list.
                    Map map = (Map) list.get(position);
                    ((ActivityInvited) context).guanzhu(map);
                }
            });
        }
    }
}
