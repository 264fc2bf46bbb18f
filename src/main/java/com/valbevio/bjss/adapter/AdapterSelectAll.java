/*
 * Lists users, each row showing an avatar, a nickname, the authname text, a follow button and a
 * line of three counters. Tapping the row opens the user's home page when AppUtil.canInUserInfo
 * allows it. Tapping the follow button passes the row's map to the OperationListener supplied in
 * the constructor, leaving both the follow action and any list update to that listener. Both click
 * handlers look up the map by adapter position in the same shared list that binding reads.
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
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterSelectAll extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Required, because the follow button handler calls it without a null check.
     */
    private AdapterSelectAll.OperationListener operationListener;

    public AdapterSelectAll(Context context, List list, AdapterSelectAll.OperationListener listener) {
        this.context = context;
        this.list = list;
        this.operationListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_jinxuan_user, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);

        VH vh = (VH) holder;
        // These three visibility settings are applied on every bind, so a recycled row never keeps
        // them from a previous user.
        vh.item_beiguanzhu_user_time.setVisibility(View.VISIBLE);
        vh.item_beiguanzhu_user_renzheng.setVisibility(View.GONE);
        vh.include_userinfo_level.setVisibility(View.INVISIBLE);
        // A missing headphoto becomes the text "null". A value not starting with "http", such as a
        // bare file name, is treated as relative and gets the fixed image host path prepended,
        // while full http or https URLs pass through unchanged.
        String headPhoto = "" + map.get("headphoto");
        if (!headPhoto.startsWith("http")) {
            headPhoto = "https://www.app.example/labelImg/" + headPhoto;
        }
        GlideUtil.setRoundBmp_centerCrop(context, headPhoto, vh.item_beiguanzhu_user_icon, false);
        vh.item_beiguanzhu_user_nickName.setText("" + map.get("nickName"));
        vh.item_beiguanzhu_user_time.setText("" + map.get("authname"));
        vh.item_beiguanzhu_user_status.setVisibility(View.VISIBLE);
        // Unboxing requires followStatus to be a Boolean: a missing key throws
        // NullPointerException and any other type throws ClassCastException.
        boolean followStatus = (boolean) map.get("followStatus");
        if (followStatus) {
            // A followed user gets the grey followed styling, but the button then ends up GONE, so
            // only unfollowed users show a tappable follow button.
            vh.item_beiguanzhu_user_status.setText("已关注");
            vh.item_beiguanzhu_user_status.setTextColor(context.getResources().getColor(R.color.gray888888));
            vh.item_beiguanzhu_user_status.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
            vh.item_beiguanzhu_user_status.setVisibility(View.GONE);
        } else {
            vh.item_beiguanzhu_user_status.setText("关注");
            vh.item_beiguanzhu_user_status.setTextColor(context.getResources().getColor(R.color.cheng));
            vh.item_beiguanzhu_user_status.setBackgroundResource(R.drawable.bg_chengline_cor60);
        }
        // Example: choiceCount 3, followUserCount 10 and sendFeaturedCount 2 give "3次精选 | 10关注 |
        // 2推荐 ", and a missing count prints as "null".
        vh.item_beiguanzhu_user_unit.setText( map.get("choiceCount") + "次精选 | " + map.get("followUserCount") + "关注 | " + map.get("sendFeaturedCount") + "推荐 ");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView include_userinfo_level;
        ImageView item_beiguanzhu_user_icon;
        TextView item_beiguanzhu_user_renzheng;
        BaseTextView item_beiguanzhu_user_nickName;
        BaseTextView item_beiguanzhu_user_time;
        BaseTextView item_beiguanzhu_user_status;
        BaseTextView item_beiguanzhu_user_unit;

        TextView tv_line;

        public VH(View view) {
            super(view);
            include_userinfo_level = view.findViewById(R.id.include_userinfo_level);
            item_beiguanzhu_user_icon = view.findViewById(R.id.item_beiguanzhu_user_icon);
            item_beiguanzhu_user_renzheng = view.findViewById(R.id.item_beiguanzhu_user_renzheng);
            item_beiguanzhu_user_nickName = view.findViewById(R.id.item_beiguanzhu_user_nickName);
            item_beiguanzhu_user_time = view.findViewById(R.id.item_beiguanzhu_user_time);
            item_beiguanzhu_user_status = view.findViewById(R.id.item_beiguanzhu_user_status);
            item_beiguanzhu_user_unit = view.findViewById(R.id.item_beiguanzhu_user_unit);

            tv_line = view.findViewById(R.id.tv_line);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap can arrive while the holder is detached or the data is changing, when
                    // the position is NO_POSITION and list.get would throw.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(position);
                    boolean fl = AppUtil.canInUserInfo(map);
                    if (!fl) return;
                    ActivityHomePage.show(context, "" + map.get("userId"));
                }
            });

            item_beiguanzhu_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(position);
                    // The handler only reports the tap, so the listener must change the map and
                    // refresh the list itself for the button to change.
                    operationListener.onItemClick(map);
                }
            });

        }
    }

    /**
     * Callback for the follow button, which receives the raw row map.
     */
    public interface OperationListener {
        void onItemClick(Map map);
    }
}
