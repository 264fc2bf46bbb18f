/*
 * Lays out a row of five icon items and gives every item after the first a negative left margin,
 * so each one overlaps its neighbour. The item count is fixed and does not follow the list size.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;

import java.util.List;

public class AdapterIcons extends RecyclerView.Adapter{
    private Context context;
    private List list;

    public AdapterIcons(Context context, List list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent gives the item MarginLayoutParams, which onBindViewHolder
        // casts and changes.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_icons,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH vh= (VH) holder;
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) vh.itemView.getLayoutParams();
        // icons after the first overlap the previous one
        if (position==0){
            // The margin is reset to zero because a recycled view keeps the margin from its
            // previous position.
            margin.leftMargin=0;
        }else {
            // The context must be an Activity for this cast, and the value -10 goes through
            // ScreenUtil.dp2dx before it is used as the margin.
            margin.leftMargin= ScreenUtil.dp2dx((Activity) context,-10);
        }
    }

    class VH extends RecyclerView.ViewHolder {
        private ImageView item_icons_icon;
        public VH(View itemView) {
            super(itemView);
            item_icons_icon=itemView.findViewById(R.id.item_icons_icon);
        }
    }

    @Override
    public int getItemCount() {
        // There are always five rows, whatever the list holds.
        return 5;
    }
}
