/*
 * Shows group records, each a Map, in item_buluo_list rows with an icon, a name and a summary line
 * of join and content counts. onBindViewHolder fills these three views from the map. VH's single
 * click listener looks up the tapped item by adapter position. It then either shows a toast when
 * flag is "0" or opens ActivityBuluoDetail with the record's groupId.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterTodayBuLuoList extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list is held by reference and read both when binding and when a row is clicked.
     */
    private List list;

    public AdapterTodayBuLuoList(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_buluo_list, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH viewHolder = (VH) holder;
        // The icon URL is passed through without any prefixing and loaded with a corner radius
        // argument of 15.
        GlideUtil.setCornerBmp_centerCrop(context, "" + map.get("groupIcon"), viewHolder.item_buluo_list_img, 15, true);
        viewHolder.item_buluo_list_name.setText("" + map.get("groupName"));

        String groupActionType = "" + map.get("groupActionType");
        // Type "0" ends the line with 内容 and "1" with 更新; e.g. 3 joins and 8 items give "3人加入 ·
        // 8内容". Any other type clears the text.
        if (groupActionType.equals("0")) {
            // Missing counts are concatenated as the text "null" rather than failing.
            viewHolder.item_buluo_list_info.setText(map.get("joinCount") + "人加入 · " + map.get("contentCount") + "内容");
        } else if (groupActionType.equals("1")) {
            viewHolder.item_buluo_list_info.setText(map.get("joinCount") + "人加入 · " + map.get("contentCount") + "更新");
        } else {
            viewHolder.item_buluo_list_info.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the three row views once and attaches a single click listener that resolves its item
     * when tapped.
     */
    private class VH extends RecyclerView.ViewHolder {
        ImageView item_buluo_list_img;
        BaseTextView item_buluo_list_name;
        BaseTextView item_buluo_list_info;

        public VH(@NonNull View v) {
            super(v);
            item_buluo_list_img = v.findViewById(R.id.item_buluo_list_img);
            item_buluo_list_name = v.findViewById(R.id.item_buluo_list_name);
            item_buluo_list_info = v.findViewById(R.id.item_buluo_list_info);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the row is being removed or has not been laid out, so
                    // there is no item to open.
                    int posClick = getAdapterPosition();
                    if (posClick == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(posClick);
                    // Only a flag of exactly "0" blocks opening the group and shows a toast
                    // instead. Any other value, including a missing flag, opens the detail screen.
                    if ("0".equals("" + map.get("flag"))) {
                        ToastUtil.showToast("部落已经解散了哟");
                        return;
                    }
                    ActivityBuluoDetail.show(context, "" + map.get("groupId"));
                }
            });
        }
    }
}
