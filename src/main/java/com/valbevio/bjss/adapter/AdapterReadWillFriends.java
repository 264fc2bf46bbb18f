/*
 * Lists users as rows with follow buttons. Binding hands each Map to AppUtil.setUserInfo for
 * avatar, badges, name and level, then overrides the secondary line with the authname value and
 * styles the follow button from followStatus. The button is hidden on the row of the signed-in
 * user, whose id is compared through SPUtil. Tapping a row opens that user's ActivityHomePage when
 * AppUtil.canInUserInfo allows it. Tapping the button passes the row's Map to the
 * ReadFriendsListener, which owns the actual follow request and any refresh of the list.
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
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterReadWillFriends extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Receives follow-button taps; it is called without a null check, so the constructor must get
     * a non-null listener.
     */
    private ReadFriendsListener friendsListener;

    public AdapterReadWillFriends(Context context, List list, ReadFriendsListener listener) {
        this.context = context;
        this.list = list;
        this.friendsListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_read_will_friends, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;

        AppUtil.setUserInfo(context, map, vh.item_beiguanzhu_user_icon, vh.item_beiguanzhu_user_renzheng,
                vh.item_beiguanzhu_user_nickName, vh.item_beiguanzhu_user_time, vh.include_userinfo_level,
                vh.img_active, vh.img_creator, false, false);

        // Forced visible after setUserInfo because the secondary text line is reused here to show
        // authname.
        vh.item_beiguanzhu_user_time.setVisibility(View.VISIBLE);
        vh.item_beiguanzhu_user_time.setText("" + map.get("authname"));

        // The user id from the Map is turned into a string with "" + so that a numeric id compares
        // equal to the stored string id; a missing userId becomes "null" and so does not match a
        // stored id.
        if (SPUtil.getInstance(context).getUserId().equals("" + map.get("userId"))) {
            vh.item_beiguanzhu_user_status.setVisibility(View.GONE);
        } else {
            vh.item_beiguanzhu_user_status.setVisibility(View.VISIBLE);
        }

        // followStatus must be present as a Boolean, because a null value would throw on unboxing.
        if ((Boolean) map.get("followStatus")) {
            //已关注
            vh.item_beiguanzhu_user_status.setText("已关注");
            // The followed state uses gray text on a light outlined background; the else branch
            // uses the orange outline style that invites a follow.
            vh.item_beiguanzhu_user_status.setTextColor(context.getResources().getColor(R.color.gray888888));
            vh.item_beiguanzhu_user_status.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
        } else {
            vh.item_beiguanzhu_user_status.setText("关注");
            vh.item_beiguanzhu_user_status.setTextColor(context.getResources().getColor(R.color.cheng));
            vh.item_beiguanzhu_user_status.setBackgroundResource(R.drawable.bg_chengline_cor60);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class VH extends RecyclerView.ViewHolder {
        ImageView item_beiguanzhu_user_icon;
        TextView item_beiguanzhu_user_renzheng;
        BaseTextView item_beiguanzhu_user_nickName;
        BaseTextView item_beiguanzhu_user_time;
        BaseTextView item_beiguanzhu_user_status;

        ImageView img_active;
        ImageView img_creator;
        BaseTextView include_userinfo_level;

        public VH(@NonNull View v) {
            super(v);
            include_userinfo_level = v.findViewById(R.id.include_userinfo_level);

            item_beiguanzhu_user_icon = v.findViewById(R.id.item_beiguanzhu_user_icon);
            item_beiguanzhu_user_renzheng = v.findViewById(R.id.item_beiguanzhu_user_renzheng);
            item_beiguanzhu_user_nickName = v.findViewById(R.id.item_beiguanzhu_user_nickName);
            item_beiguanzhu_user_time = v.findViewById(R.id.item_beiguanzhu_user_time);
            item_beiguanzhu_user_status = v.findViewById(R.id.item_beiguanzhu_user_status);
            img_active = v.findViewById(R.id.img_active);
            img_creator = v.findViewById(R.id.img_creator);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    // Rows that AppUtil.canInUserInfo rejects do nothing when tapped.
                    if (!AppUtil.canInUserInfo(map)) return;
                    ActivityHomePage.show(context, "" + map.get("userId"));
                }
            });

            item_beiguanzhu_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    // The adapter does not change followStatus itself; the listener has to update
                    // the Map and notify the adapter for the button to redraw.
                    friendsListener.focus(map);
                }
            });
        }
    }

    /**
     * Callback for the follow button. focus receives the exact Map of the tapped row, so the
     * caller can change its fields in place.
     */
    public interface ReadFriendsListener {
        void focus(Map map);
    }
}
