/*
 * Shows a list of map-backed entries as cards with a rounded cover image, a name and an update
 * count, and opens a detail screen when a card is tapped. The constructor keeps the caller's list.
 * onBindViewHolder reads one map per position, and the click listener in the holder reads that
 * same list again at tap time. The list therefore has to match what the adapter was last bound
 * with.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBuluoCJ  extends RecyclerView.Adapter{
    private Context context;
    private List list;
    private String userId="";

    public AdapterBuluoCJ(Context context, List list){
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
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_buluo_bit,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map=(Map)list.get(position);

        if(holder instanceof VH){
            VH h=(VH)holder;
            // Corner radius is 5 dp converted to pixels. Because of the cast, the context given to
            // the constructor must be an Activity.
            GlideUtil.setCornerBmp_centerCrop(context,map.get("artIcon"),h.item_buluo_bit_img, ScreenUtil.dp2dx((Activity)context,5),true);
            // artName is dereferenced with toString, so every entry needs a non-null name. The
            // count on the next line is only concatenated, so it has no such requirement.
            h.item_buluo_bit_name.setText(map.get("artName").toString());
            h.item_buluo_bit_info.setText(map.get("artUpdateCount")+"更新");
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    private class VH extends RecyclerView.ViewHolder{
        ImageView item_buluo_bit_img;
        BaseTextView item_buluo_bit_name,item_buluo_bit_info;
        public VH(View view) {
            super(view);
            item_buluo_bit_img=view.findViewById(R.id.item_buluo_bit_img);
            item_buluo_bit_name=view.findViewById(R.id.item_buluo_bit_name);
            item_buluo_bit_info=view.findViewById(R.id.item_buluo_bit_info);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position can be NO_POSITION while the item is being removed or a layout
                    // is pending, so the tap is ignored instead of indexing the list with -1.
                    int index=getAdapterPosition();
                    if(index==RecyclerView.NO_POSITION)
                        return;

                    Map map=(Map)list.get(index);
                    String artId=""+map.get("artId");
                    // Entries whose artType equals "group" open the group detail screen, and any
                    // other type opens the content screen with the same id. artType must be
                    // present or the equals call fails.
                    if(map.get("artType").equals("group")){
                        ActivityBuluoDetail.show(context,artId);
                    }else{
                        ActivityCzjContent.show(context,artId);
                    }
                }
            });
        }
    }
}
