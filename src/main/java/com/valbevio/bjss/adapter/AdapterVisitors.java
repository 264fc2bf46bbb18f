/*
 * Shows a visitor list that mixes user rows and time header rows in one list of maps.
 * getItemViewType reads shieldContType to pick type 0 or 1, and onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder checks the holder's class to decide which fields to
 * fill. User rows get their common views from AppUtil.setUserInfo plus the hour value, header rows
 * show sortTime, and only user rows respond to taps.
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

public class AdapterVisitors extends RecyclerView.Adapter {

    private Context context;
    private List list;

    public AdapterVisitors(Context context, List list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 uses the user layout with VH, and type 1 uses the time layout with VH_TIME.
        switch (viewType){
            case 0:
                return new VH(LayoutInflater.from(context).inflate(R.layout.item_visitors_user,null));
            case 1:
                return new VH_TIME(LayoutInflater.from(context).inflate(R.layout.item_visitors_time,null));
        }
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_visitors_time,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map= (Map) list.get(position);

        // Dispatching on the holder's class rather than the view type means each branch reads only
        // the views its own holder declares.
        if (holder instanceof VH){
            VH vh= (VH) holder;
            AppUtil.setUserInfo(context,map,vh.item_beiguanzhu_user_icon,vh.item_beiguanzhu_user_renzheng,vh.item_beiguanzhu_user_nickName,vh.item_beiguanzhu_user_time,vh.include_userinfo_level,vh.img_active,vh.img_creator,true,false);

            // hour is shown as text; a missing key shows as "null".
            vh.item_beiguanzhu_user_status.setText(map.get("hour")+"");

        }else if (holder instanceof VH_TIME){
            VH_TIME vh_time= (VH_TIME) holder;
            vh_time.item_visitors_time.setText(map.get("sortTime")+"");

        }
    }

    @Override
    public int getItemViewType(int position) {
        Map map = (Map) list.get(position);
        // Example: "1" gives a header, while "0", any other text, and "null" for a missing key all
        // give a user row.
        String type=map.get("shieldContType")+"";
        switch (type){
            case "0":
                return 0;
            case "1":
                return 1;
                default:
                    return 0;
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{
        BaseTextView include_userinfo_level;
        ImageView item_beiguanzhu_user_icon;
        TextView item_beiguanzhu_user_renzheng;
        BaseTextView item_beiguanzhu_user_nickName;
        BaseTextView item_beiguanzhu_user_time;
        BaseTextView item_beiguanzhu_user_status;
        ImageView img_active ;
        ImageView img_creator ;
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
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap with NO_POSITION is ignored, so a row being removed never indexes the
                    // list with -1.
                    int position = getAdapterPosition();
                    if(position == RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map = (Map) list.get(position);
                    // Rows that AppUtil.canInUserInfo rejects stay tappable but open nothing.
                    if (!AppUtil.canInUserInfo(map)){
                        return;
                    }
                    ActivityHomePage.show(context, map.get("userId")+"");
                }
            });
        }
    }
    /**
     * Holds only the header text view and sets no click listener, so header rows ignore taps.
     */
    private class VH_TIME extends RecyclerView.ViewHolder{
        BaseTextView item_visitors_time;

        public VH_TIME(@NonNull View itemView) {
            super(itemView);
            item_visitors_time = itemView.findViewById(R.id.item_visitors_time);
        }
    }
}
