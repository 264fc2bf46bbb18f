/*
 * Binds a list of seat entries, each a Map, to rows of a RecyclerView. onCreateViewHolder inflates
 * a row, and VH looks up that row's views once. onBindViewHolder then reads the entry at its
 * position and shows either the occupant's user details or a take button. The chifang string, set
 * through setChifang, picks the take button's background for every row, so it must be set before
 * the first bind.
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

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterMatchOnlineSignSeats extends RecyclerView.Adapter {
    /**
     * Compared with "0" and "1" in onBindViewHolder; any other value gets the same background as
     * "0".
     */
    private String chifang;
    private Context context;
    /**
     * Raw list of Map entries, read by position both when binding and in the click handler; its
     * size is the item count.
     */
    private List list;

    public AdapterMatchOnlineSignSeats(Context context, List list) {
        this.context=context;
        this.list=list;
    }

    public String getChifang() {
        return chifang;
    }

    public void setChifang(String chifang) {
        this.chifang = chifang;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_match_online_sign_seats, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        // equals is called on chifang itself, so a null value throws here. Only "1" gets
        // bg_lightgreen_cor20; "0" and every other value get bg_chengse_cor60.
        if(chifang.equals("0")){
            vh.item_match_online_sign_seats_take.setBackgroundResource(R.drawable.bg_chengse_cor60);
        }else if(chifang.equals("1")){
            vh.item_match_online_sign_seats_take.setBackgroundResource(R.drawable.bg_lightgreen_cor20);
        }else{
            vh.item_match_online_sign_seats_take.setBackgroundResource(R.drawable.bg_chengse_cor60);
        }
        // Concatenating with "" turns a missing name into the text "null" instead of failing.
        vh. item_match_online_sign_seats_name.setText(map.get("debaterName")+"");
        // An empty userId marks a free seat. A missing key becomes the string "null" before
        // StringUtil.isEmpty sees it.
        if(StringUtil.isEmpty(map.get("userId")+"")){
            // Visibility is set on every branch because holders are recycled and would otherwise
            // keep a previous row's state.
            vh.item_match_online_sign_seats_userInfo.setVisibility(View.GONE);
            // Comparing the concatenated text means both a Boolean true and the string "true" show
            // the button; anything else, including a missing key, hides it.
            if((map.get("position")+"").equals("true")){//判断是否能点击此位置
                vh.item_match_online_sign_seats_take.setVisibility(View.VISIBLE);
            }else{
                vh.item_match_online_sign_seats_take.setVisibility(View.GONE);
            }
        }else{
            // An occupied seat hides the take button and passes the whole entry map to
            // AppUtil.setUserInfo to fill the user views.
            vh.item_match_online_sign_seats_userInfo.setVisibility(View.VISIBLE);
            vh.item_match_online_sign_seats_take.setVisibility(View.GONE);
            AppUtil.setUserInfo(context,map,vh.include_userinfo_icon,vh.include_userinfo_renzheng,vh.include_userinfo_nickName,
                    vh.include_userinfo_unit,vh.include_userinfo_level,vh.img_top_active,vh.img_top_creator,true,false);
        }

    }

    @Override
    public int getItemCount() { return list.size(); }

    class VH extends RecyclerView.ViewHolder {
        ImageView include_userinfo_icon;
        TextView include_userinfo_level;
        TextView include_userinfo_renzheng;
        BaseTextView include_userinfo_nickName;
        BaseTextView include_userinfo_unit;
        ImageView img_top_creator;
        ImageView img_top_active;
        BaseTextView item_match_online_sign_seats_name;
        BaseTextView item_match_online_sign_seats_take;
        RelativeLayout item_match_online_sign_seats_userInfo;
        public VH(@NonNull View itemView) {
            super(itemView);
            item_match_online_sign_seats_name=itemView.findViewById(R.id.item_match_online_sign_seats_name);
            item_match_online_sign_seats_take=itemView.findViewById(R.id.item_match_online_sign_seats_take);
            item_match_online_sign_seats_userInfo=itemView.findViewById(R.id.item_match_online_sign_seats_userInfo);

            include_userinfo_icon = itemView.findViewById(R.id.include_userinfo_icon);
            include_userinfo_nickName = itemView.findViewById(R.id.include_userinfo_nickName);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            include_userinfo_renzheng = itemView.findViewById(R.id.include_userinfo_renzheng);
            include_userinfo_unit = itemView.findViewById(R.id.include_userinfo_unit);
            img_top_active = itemView.findViewById(R.id.img_top_active);
            img_top_creator = itemView.findViewById(R.id.img_top_creator);
            // This view is hidden once per holder, so no row shows it whatever its data.
            itemView.findViewById(R.id.include_userinfo_operll).setVisibility(View.GONE);


            item_match_online_sign_seats_take.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder that is detached or whose data awaits a layout returns NO_POSITION
                    // (-1), so the click is ignored rather than indexing the list with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map item=(Map) list.get(position);
                }
            });
        }
    }
}
