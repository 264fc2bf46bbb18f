/*
 * Shows a list of images, each loaded from the "imgurlbig" value of its row Map, under one shared
 * piece of content set through setSelf. When that content Map is present, every row shows the same
 * author info through AppUtil.setUserInfo and the same "content" text. Tapping a row's detail area
 * opens a detail screen chosen by the content's collectType. The context must be an Activity,
 * because both binding and the click handler cast it.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 部落精选的筛选
 */
public class Adapter_tribes_select extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Shared by all rows, not stored per item. It stays null until setSelf is called; while it is
     * null, rows show only their image and taps do nothing.
     */
    private Map contentMap;     //信息

    public Adapter_tribes_select(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Binding reads this map only at bind time, so call it before the first layout, or notify the
     * adapter afterwards for rows already shown.
     */
    public void setSelf(Map contentMap) {
        this.contentMap = contentMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_pr_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map= (Map) list.get(position);
        VH vh= (VH) holder;
        GlideUtil.setCornerBmp_centerCrop(context, ""+map.get("imgurlbig"), vh.item_photo_icon, ScreenUtil.dp2dx((Activity) context,0),true);
        if(contentMap!=null){
            AppUtil.setUserInfo(context,contentMap,vh.item_tribes_user_icon,vh.item_tribes_user_renzheng,vh.item_tribes_user_nickName,vh.item_tribes_user_time,vh.include_userinfo_level,vh.img_top_active,vh.img_top_creator,true,false);
            // Runs after the user-info helper, so hiding the time view overrides whatever
            // visibility that helper gave it.
            vh.item_tribes_user_time.setVisibility(View.GONE);
            vh.item_photo_describe.setText(""+ contentMap.get("content"));
        }
        // A new listener is set on every bind and replaces the one left from the row this holder
        // showed before.
        vh.ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position ==RecyclerView.NO_POSITION){
                    return;
                }
                if(contentMap==null)return;
                // collectType is compared as text. "1" opens ActivityDetailXunSi and "5" opens
                // ActivityDetailXueFu, both with the collectId; any other value, including a
                // missing key read as "null", does nothing.
                switch (""+contentMap.get("collectType")){
                    case "1":
                        ActivityDetailXunSi.show((Activity) context,""+contentMap.get("collectId"));
                        break;
                    case "5":
                        ActivityDetailXueFu.show((Activity) context,""+contentMap.get("collectId"));
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_photo_icon,item_tribes_user_icon;
        LinearLayout ll_detail;
        BaseTextView item_photo_describe,item_tribes_user_nickName,item_tribes_user_time,include_userinfo_level;
        TextView item_tribes_user_renzheng;
        ImageView img_top_active,img_top_creator;

        public VH(View itemView) {
            super(itemView);
            item_photo_icon= itemView.findViewById(R.id.item_photo_icon);
            item_tribes_user_icon= itemView.findViewById(R.id.item_tribes_user_icon);
            item_tribes_user_renzheng= itemView.findViewById(R.id.item_tribes_user_renzheng);
            ll_detail= itemView.findViewById(R.id.ll_detail);
            item_tribes_user_nickName= itemView.findViewById(R.id.item_tribes_user_nickName);
            item_tribes_user_time= itemView.findViewById(R.id.item_tribes_user_time);
            include_userinfo_level= itemView.findViewById(R.id.include_userinfo_level);
            img_top_active= itemView.findViewById(R.id.img_top_active);
            img_top_creator= itemView.findViewById(R.id.img_top_creator);
            item_photo_describe= itemView.findViewById(R.id.item_photo_describe);
        }
    }
}
