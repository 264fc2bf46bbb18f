/*
 * Shows a list that mixes title rows and user rows, with the type of each row taken from its
 * itemType key. getItemViewType maps "0" to the title layout and anything else to the user layout.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills only user rows
 * through AppUtil.setUserInfo. Neither holder sets a click listener.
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
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterHBDetail extends RecyclerView.Adapter{

    private Context context;
    private List list;

    public AdapterHBDetail(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only ever returns 0 or 1, so one of these two branches handles every
        // row.
        if(viewType==0){
            return new VH_Title(LayoutInflater.from(context).inflate(R.layout.item_hb_detail_title,null));
        }else if(viewType==1){
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_hb_detail,null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The map is read before the holder type is checked, so every position, title rows
        // included, must be inside the list.
        Map map=(Map)list.get(position);

        // title rows have nothing to bind
        if(!(holder instanceof VH)){
            return;
        }
        VH vh=(VH)holder;
        // User rows are drawn entirely by setUserInfo from the row's map; the two booleans are
        // passed straight through.
        AppUtil.setUserInfo(context,map,vh.item_hb_detail_icon,vh.item_hb_detail_renzheng,vh.item_hb_detail_nickName,vh.item_hb_detail_time,vh.include_userinfo_level, vh.img_active, vh.img_creator,true,false);
    }

    @Override
    public int getItemViewType(int position) {
        // itemType is compared as text, so the number 0 and the string "0" both give a title row.
        // A missing key becomes "null" and, like itemType 2, returns 1.
        String itemType=""+((Map)list.get(position)).get("itemType");
        if(itemType.equals("0")){
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH_Title extends RecyclerView.ViewHolder{

        BaseTextView item_hb_detail_title_tv;

        public VH_Title(View itemview) {
            super(itemview);
            item_hb_detail_title_tv=itemview.findViewById(R.id.item_hb_detail_title_tv);

        }
    }

    private class VH extends RecyclerView.ViewHolder{

        BaseTextView include_userinfo_level;
        ImageView item_hb_detail_icon;
        TextView item_hb_detail_renzheng;
        BaseTextView item_hb_detail_nickName,item_hb_detail_time;
        BaseTextView item_hb_detail_money;
        //动态头像装饰
        ImageView img_active;
        //创建时间旗子
        ImageView img_creator;
        public VH(View itemview) {
            super(itemview);

            include_userinfo_level=itemview.findViewById(R.id.include_userinfo_level);
            item_hb_detail_icon=itemview.findViewById(R.id.item_hb_detail_icon);
            item_hb_detail_renzheng=itemview.findViewById(R.id.item_hb_detail_renzheng);
            item_hb_detail_nickName=itemview.findViewById(R.id.item_hb_detail_nickName);
            item_hb_detail_time=itemview.findViewById(R.id.item_hb_detail_time);
            item_hb_detail_money=itemview.findViewById(R.id.item_hb_detail_money);
            img_active = itemview.findViewById(R.id.img_active);
            img_creator = itemview.findViewById(R.id.img_creator);

        }
    }

}
