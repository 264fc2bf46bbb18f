/*
 * Shows group search results as cards with a rounded icon and a layer name, and opens the group
 * detail screen when a card is tapped. onCreateViewHolder creates only the card holder. Binding
 * and the click handler both read maps from the list passed to the constructor. On a click the
 * handler works out which key holds the result's group id.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.buluo.ActivityBuluoList;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBuluoSearch  extends RecyclerView.Adapter{
    private Context context;
    private List list;
    private boolean moreByUserId=false;
    private String userId="";

    public AdapterBuluoSearch(Context context, List list){
        this.context=context;
        this.list=list;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_buluo_search,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map=(Map)list.get(position);

        if(holder instanceof VH){
            VH h=(VH)holder;
            // The icon value is turned into a string before it reaches GlideUtil. The radius is 5
            // dp, and the context must be an Activity for the cast.
            GlideUtil.setCornerBmp_centerCrop(context,""+map.get("groupIcon"),h.item_buluo_bit_img,ScreenUtil.dp2dx((Activity)context,5),true);
            h.item_buluo_bit_name.setText(""+map.get("groupLayerName"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH_More extends RecyclerView.ViewHolder{
        public VH_More(View view) {
            super(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the group list screen with type "1". userId is added only when
                    // moreByUserId is set.
                    Intent intent=new Intent(context,ActivityBuluoList.class);
                    if(moreByUserId)
                        intent.putExtra("userId",userId);
                    intent.putExtra("type","1");
                    context.startActivity(intent);
                }
            });
        }
    }
    private class VH extends RecyclerView.ViewHolder{
        ImageView item_buluo_bit_img;
        BaseTextView item_buluo_bit_name;
        public VH(View view) {
            super(view);
            item_buluo_bit_img=view.findViewById(R.id.item_buluo_bit_img);
            item_buluo_bit_name=view.findViewById(R.id.item_buluo_bit_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index=getAdapterPosition();
                    if(index==RecyclerView.NO_POSITION)
                        return;

                    Map map=(Map)list.get(index);
                    // The id is tried under "id", then "tribeid", then "groupId". Each fallback
                    // runs only when StringUtil.isEmpty judges the previous value empty, and the
                    // last value is used whatever it holds.
                    String groupId=""+map.get("id");
                    if(StringUtil.isEmpty(groupId))
                        groupId=""+map.get("tribeid");
                    if(StringUtil.isEmpty(groupId))
                        groupId=""+map.get("groupId");

                    ActivityBuluoDetail.show(context,groupId);
                }
            });
        }
    }
}
