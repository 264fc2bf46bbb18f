/*
 * Lists users, one Map per row. AppUtil.setUserInfo fills each row's avatar, name, level and flag
 * icons, and the adapter adds an "authname" line and a follow button whose label and colours
 * follow the Boolean "followStatus". A row tap opens that user's ActivityHomePage when
 * AppUtil.canInUserInfo allows it. A follow-button tap hands the row's Map to the
 * OperationListener given to the constructor. The adapter doesn't change "followStatus" itself, so
 * the button only changes after the listener's owner updates the map and the row rebinds.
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

public class AdapterBeiGuanzhuToday extends RecyclerView.Adapter {

    private Context context;
    private List list;

    /**
     * Called without a null check on every follow-button tap, so it must be non-null.
     */
    private OperationListener operationListener;

    public AdapterBeiGuanzhuToday(Context context, List list,OperationListener operationListener) {
        this.context = context;
        this.list = list;
        this.operationListener = operationListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the attaching to RecyclerView.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_beiguanzhu_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Map map = (Map) list.get(position);

        VH h = (VH) holder;

        // Runs first so that the lines below can overwrite its time view with "authname" and force
        // that view visible.
        AppUtil.setUserInfo(context, map, h.item_beiguanzhu_user_icon, h.item_beiguanzhu_user_renzheng, h.item_beiguanzhu_user_nickName, h.item_beiguanzhu_user_time, h.include_userinfo_level, h.img_active,h.img_creator, false, false);

        h.item_beiguanzhu_user_time.setVisibility(View.VISIBLE);
        h.item_beiguanzhu_user_time.setText(""+map.get("authname"));

        h.item_beiguanzhu_user_status.setVisibility(View.VISIBLE);
        // Unboxes straight from the map, so "followStatus" must hold a Boolean for every row; a
        // missing entry throws when the row binds.
        boolean b = (boolean) map.get("followStatus");
        // True shows the grey "已关注" style, false the "关注" style in the cheng colour with its
        // outlined background.
        if (b) {
            h.item_beiguanzhu_user_status.setText("已关注");
            h.item_beiguanzhu_user_status.setTextColor(context.getResources().getColor(R.color.gray888888));
            h.item_beiguanzhu_user_status.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
        } else {
            h.item_beiguanzhu_user_status.setText("关注");
            h.item_beiguanzhu_user_status.setTextColor(context.getResources().getColor(R.color.cheng));
            h.item_beiguanzhu_user_status.setBackgroundResource(R.drawable.bg_chengline_cor60);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class VH extends RecyclerView.ViewHolder {

        BaseTextView
                include_userinfo_level,
                item_beiguanzhu_user_nickName,
                item_beiguanzhu_user_time,
                item_beiguanzhu_user_status;
        ImageView item_beiguanzhu_user_icon, img_active,img_creator;
        TextView item_beiguanzhu_user_renzheng;

        public VH(@NonNull View itemView) {
            super(itemView);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_beiguanzhu_user_icon = itemView.findViewById(R.id.item_beiguanzhu_user_icon);
            item_beiguanzhu_user_renzheng = itemView.findViewById(R.id.item_beiguanzhu_user_renzheng);
            item_beiguanzhu_user_nickName = itemView.findViewById(R.id.item_beiguanzhu_user_nickName);
            item_beiguanzhu_user_time = itemView.findViewById(R.id.item_beiguanzhu_user_time);
            item_beiguanzhu_user_status = itemView.findViewById(R.id.item_beiguanzhu_user_status);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            //点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);

                    // Rows that AppUtil.canInUserInfo rejects ignore the tap.
                    if (!AppUtil.canInUserInfo(map)) return;

                    ActivityHomePage.show(context, "" + map.get("userId"));
                }
            });

            item_beiguanzhu_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);

                    // The listener receives the same Map object the list holds, so changes it
                    // makes there show on the next bind.
                    operationListener.onItemClick(map);
                }
            });
        }
    }


    /**
     * Receives the Map of the row whose follow button was tapped.
     */
    public interface OperationListener{
        void onItemClick(Map map);
    }

}
