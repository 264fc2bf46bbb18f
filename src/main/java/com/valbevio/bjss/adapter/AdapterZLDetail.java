/*
 * Shows a list of maps as title rows or user rows, chosen by each map's itemType. getItemViewType
 * turns "0" into type 0 and anything else into type 1. onCreateViewHolder then inflates the title
 * or the user layout for that type. For user rows, onBindViewHolder passes the map and the
 * holder's views to AppUtil.setUserInfo with the flags true and false.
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

public class AdapterZLDetail extends RecyclerView.Adapter {

    private Context context;
    private List list;

    public AdapterZLDetail(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new VH_Title(LayoutInflater.from(context).inflate(R.layout.item_zl_detail_title, null));
        } else if (viewType == 1) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_zl_detail, null));
        }
        // Only reached for view types other than 0 and 1, which getItemViewType here never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        // The instanceof check tells user holders apart from title holders, since both types share
        // this bind method.
        if (holder instanceof VH) {
            VH vh = (VH) holder;
            AppUtil.setUserInfo(context, map, vh.item_zl_detail_icon, vh.item_zl_detail_renzheng, vh.item_zl_detail_nickName, vh.item_zl_detail_time, vh.include_userinfo_level, vh.img_active, vh.img_creator, true,false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Map map = (Map) list.get(position);
        // Prefixing "" makes Integer 0 and String "0" compare alike, and turns a missing entry
        // into "null".
        String itemType = "" + map.get("itemType");
        if (itemType.equals("0")) {
            return 0;
        } else if (itemType.equals("1")) {
            return 1;
        }
        // Any other value, including a missing itemType, becomes a user row.
        return 1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_zl_detail_icon;
        TextView item_zl_detail_renzheng;
        BaseTextView item_zl_detail_nickName, item_zl_detail_time, item_zl_detail_info,include_userinfo_level;
        ImageView img_active, img_creator;

        public VH(View v) {
            super(v);
            include_userinfo_level = v.findViewById(R.id.include_userinfo_level);
            item_zl_detail_icon = v.findViewById(R.id.item_zl_detail_icon);
            item_zl_detail_renzheng = v.findViewById(R.id.item_zl_detail_renzheng);
            item_zl_detail_nickName = v.findViewById(R.id.item_zl_detail_nickName);
            item_zl_detail_time = v.findViewById(R.id.item_zl_detail_time);
            item_zl_detail_info = v.findViewById(R.id.item_zl_detail_info);
            img_active = v.findViewById(R.id.img_active);
            img_creator = v.findViewById(R.id.img_creator);
        }
    }

    private class VH_Title extends RecyclerView.ViewHolder {
        BaseTextView item_hb_detail_title_tv;

        public VH_Title(View v) {
            super(v);
            item_hb_detail_title_tv = v.findViewById(R.id.item_hb_detail_title_tv);
        }
    }

}
