/*
 * Shows a vertical list of associations, each with a round icon, name, description and a line
 * combining group and member count. A tap opens that association's detail screen. The caller's
 * list is read by position at both bind and click time.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.shetuan.ActivitySheTuanDetail;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterSheTuanList extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterSheTuanList(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_shetuan_list, null);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);

        VH vh = (VH) holder;

        // Concatenating with "" turns missing keys into the literal text "null" instead of
        // crashing.
        GlideUtil.setRoundBmp_centerCrop(context, map.get("assocIcon") + "", vh.item_buluo_list_img,true);
        vh.item_buluo_list_name.setText(map.get("assocName") + "");
        vh.item_buluo_list_info.setText(map.get("assocDescr") + "");
        // The group name and count are joined with a middle dot. For example, groupName "Art" and
        // assocUserCount 12 give "Art·12成员".
        vh.item_buluo_list_memnum.setText(map.get("groupName")+"·"+map.get("assocUserCount") + "成员");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_buluo_list_img;
        BaseTextView item_buluo_list_info;
        BaseTextView item_buluo_list_memnum;
        BaseTextView item_buluo_list_name;

        public VH(View v) {
            super(v);
            item_buluo_list_img = v.findViewById(R.id.item_buluo_list_img);
            item_buluo_list_name = v.findViewById(R.id.item_buluo_list_name);
            item_buluo_list_info = v.findViewById(R.id.item_buluo_list_info);
            item_buluo_list_memnum = v.findViewById(R.id.item_buluo_list_memnum);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is taken at click time because holders are reused. NO_POSITION
                    // means the row is being removed or rebound.
                    int pos = getAdapterPosition();

                    if (pos == RecyclerView.NO_POSITION)
                        return;
                    Map map = (Map) list.get(pos);
                    // The detail screen receives the map's "id" value as a string.
                    ActivitySheTuanDetail.show(context,map.get("id")+"");
                }
            });

        }


    }


}
