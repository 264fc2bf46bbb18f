/*
 * Binds a list of user records, each a raw Map, into item_experience_user rows inside a
 * RecyclerView. The list is read in place. getItemCount reports its size, and onBindViewHolder
 * casts each element to a Map. Binding writes the ptime text, hands the avatar, badge, name and
 * level views to AppUtil.setUserInfo, and sets a click on the whole row that opens
 * ActivityHomePage for that record's userId. VH looks up the row's views once, when the row is
 * created, so binding does not repeat findViewById.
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

public class AdapterTiYanUser extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor stores the caller's list reference as is, so later changes to that list
     * appear here once the RecyclerView is notified of them.
     */
    private List list;
    private boolean isBook=false;

    public AdapterTiYanUser(Context context, List list) {
        this.context=context;
        this.list=list;
    }
    public void setBookIs(boolean isBook){
        this.isBook=isBook;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_experience_user,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each element must be a Map; any other type throws ClassCastException during binding.
        Map map= (Map) list.get(position);
        VH viewHolder= (VH) holder;

        // Prefixing "" turns a missing ptime into the text "null" instead of throwing.
        viewHolder.btv_vw_time.setText(""+map.get("ptime"));
        // One call fills every profile view of the row from the same map.
        AppUtil.setUserInfo(context,map,viewHolder.fragment_wode_info_icon,viewHolder.fragment_wode_info_renzhengIcon,viewHolder.fragment_tiyan_info_nickName,viewHolder.fragment_wode_info_renzheng,viewHolder.activity_tiyan_level,viewHolder.img_active,viewHolder.img_creator,true,false);
        int shadowScoreType=Integer.parseInt(""+map.get("shadowScoreType"));
        int bookshadowType=Integer.parseInt(""+map.get("bookshadowType"));
        // The listener is set again on every bind and captures this bind's map, so a recycled row
        // opens the user it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing userId is passed on as the text "null".
                ActivityHomePage.show(context,""+String.valueOf(map.get("userId")));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    private class VH extends RecyclerView.ViewHolder{
        ImageView fragment_wode_info_icon;
        TextView fragment_wode_info_renzhengIcon;
        BaseTextView fragment_tiyan_info_nickName;
        BaseTextView activity_tiyan_level;
        BaseTextView fragment_wode_info_renzheng;
        BaseTextView btv_vw_time;
        ImageView img_vw_xiyue;
        ImageView img_active,img_creator;
        public VH(@NonNull View v) {
            super(v);
            fragment_wode_info_icon=v.findViewById(R.id.fragment_wode_info_icon);
            fragment_wode_info_renzhengIcon=v.findViewById(R.id.fragment_wode_info_renzhengIcon);
            fragment_tiyan_info_nickName=v.findViewById(R.id.fragment_tiyan_info_nickName);
            activity_tiyan_level=v.findViewById(R.id.activity_tiyan_level);
            fragment_wode_info_renzheng=v.findViewById(R.id.fragment_wode_info_renzheng);
            btv_vw_time=v.findViewById(R.id.btv_vw_time);
            img_vw_xiyue=v.findViewById(R.id.img_vw_xiyue);
            img_active=v.findViewById(R.id.img_active);
            img_creator=v.findViewById(R.id.img_creator);
        }
    }
}
