/*
 * Lists users on the badge-giving screen. Each row shows user info from AppUtil.setUserInfo, with
 * the map's "authname" in the time slot, and a fixed orange-styled status button. Tapping the row
 * opens the user's home page. Tapping the button hands that row's map to
 * ActivityGivingBadge.giving through the adapter's context, so the adapter must be built with that
 * activity as its context.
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
import com.valbevio.bjss.view.wode.ActivityGivingBadge;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 赠送
 */
public class AdapterGivingUser extends RecyclerView.Adapter {
    /**
     * Elements are cast to Map when bound and clicked; the caller owns the list and must notify
     * the adapter after changing it.
     */
    private List list;
    private Context context;
    private ActivityGivingBadge activityGivingBadge;

    public AdapterGivingUser(Context context, List list, ActivityGivingBadge activityGivingBadge) {
        this.context = context;
        this.list = list;
        this.activityGivingBadge=activityGivingBadge;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params, while RecyclerView itself adds the view.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_beiguanzhu_user,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map info= (Map) list.get(position);
        VH vh= (VH) holder;
        AppUtil.setUserInfo(context,info, vh.item_beiguanzhu_user_icon, vh.item_beiguanzhu_user_renzheng,
                vh.item_beiguanzhu_user_nickName, vh.item_beiguanzhu_user_time,
                vh.include_userinfo_level, vh.img_active, vh.img_creator,true, false);
        // This runs after setUserInfo, which was handed this same view as its unit slot. The
        // visibility and text set here are therefore what the row finally shows, and the row is
        // visible even if that call hid it.
        vh.item_beiguanzhu_user_time.setVisibility(View.VISIBLE);
        // A missing authname is shown as the text "null" because of the string concatenation.
        vh.item_beiguanzhu_user_time.setText(""+info.get("authname"));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{
        TextView item_beiguanzhu_user_renzheng,tv_line;
        BaseTextView item_beiguanzhu_user_nickName,item_beiguanzhu_user_status,include_userinfo_level,item_beiguanzhu_user_time,item_add_fs_check;
        ImageView item_beiguanzhu_user_icon,img_active,img_creator;
        public VH(View itemView) {
            super(itemView);
            include_userinfo_level=itemView.findViewById(R.id.include_userinfo_level);
            item_beiguanzhu_user_icon=itemView.findViewById(R.id.item_beiguanzhu_user_icon);
            item_beiguanzhu_user_renzheng=itemView.findViewById(R.id.item_beiguanzhu_user_renzheng);
            item_beiguanzhu_user_nickName=itemView.findViewById(R.id.item_beiguanzhu_user_nickName);
            item_beiguanzhu_user_time=itemView.findViewById(R.id.item_beiguanzhu_user_time);
            item_beiguanzhu_user_status=itemView.findViewById(R.id.item_beiguanzhu_user_status);
            item_add_fs_check=itemView.findViewById(R.id.item_add_fs_check);
            img_active=itemView.findViewById(R.id.img_active);
            img_creator=itemView.findViewById(R.id.img_creator);
            tv_line=itemView.findViewById(R.id.tv_line);
            // The divider hiding and the status label, colour and background are the same for
            // every row, so they are set once per inflated holder, not on each bind.
            tv_line.setVisibility(View.GONE);
            item_beiguanzhu_user_status.setText("赠送");
            item_beiguanzhu_user_status.setTextColor(context.getResources().getColor(R.color.cheng));
            item_beiguanzhu_user_status.setBackgroundResource(R.drawable.bg_chengline_cor60);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because rows move; NO_POSITION means the
                    // row is leaving, so the tap is ignored.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition==RecyclerView.NO_POSITION)return;
                    Map info= (Map) list.get(adapterPosition);
                    if (!AppUtil.canInUserInfo(info))return;
                    ActivityHomePage.show(context,""+info.get("userId"));
                }
            });

            // The status button has its own listener, so tapping it starts the giving flow instead
            // of opening the home page through the row listener.
            item_beiguanzhu_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition==RecyclerView.NO_POSITION)return;
                    // The context is cast to ActivityGivingBadge at click time, so an adapter
                    // built with any other context throws ClassCastException here.
                    Map info= (Map) list.get(adapterPosition);
                    ((ActivityGivingBadge)context).giving(info);
                }
            });
        }
    }
}
