/*
 * Shows group search results, where each list entry is a Map that wraps the group data under
 * myFollowGroupDataDTO. Binding fills the icon, name and content count from that nested Map, and a
 * row tap opens ActivityBuluoDetail with its groupId.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterSearchBuluo extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterSearchBuluo(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_search_buluo, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        // The nested Map can be absent; in that case binding leaves the row's views untouched.
        Map myFollowGroupDataDTO = (Map) map.get("myFollowGroupDataDTO");
        if (myFollowGroupDataDTO != null) {
            // groupIcon is loaded with corner radius 20.
            GlideUtil.setCornerBmp_centerCrop(context, myFollowGroupDataDTO.get("groupIcon") + "",
                    vh.item_search_buluo_img, 20, true);//部落图标
            vh.item_search_buluo_name.setText(myFollowGroupDataDTO.get("groupName") + "");//部落名称
            // contentCount is shown followed by " 内容", so 5 appears as 5 内容.
            vh.item_search_buluo_des.setText(myFollowGroupDataDTO.get("contentCount") + " 内容");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_search_buluo_img;
        BaseTextView item_search_buluo_name, item_search_buluo_des;

        public VH(View view) {
            super(view);
            item_search_buluo_img = view.findViewById(R.id.item_search_buluo_img);
            item_search_buluo_name = view.findViewById(R.id.item_search_buluo_name);
            item_search_buluo_des = view.findViewById(R.id.item_search_buluo_des);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The nested Map is looked up again from the position at tap time, so it
                    // matches the row currently shown; when it is missing, a toast appears instead
                    // of navigation.
                    Map myFollowGroupDataDTO = (Map) ((Map) list.get(position)).get("myFollowGroupDataDTO");
                    if (myFollowGroupDataDTO == null) {
                        ToastUtil.showToast("参数错误");
                        return;
                    }
                    // String concatenation converts the id, so a missing groupId is passed on as
                    // "null".
                    String groupId = "" + myFollowGroupDataDTO.get("groupId");
                    ActivityBuluoDetail.show(context, groupId);
                }
            });
        }
    }
}
