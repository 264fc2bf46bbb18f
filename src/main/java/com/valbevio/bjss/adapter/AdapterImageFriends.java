/*
 * Shows list items as text labels by turning each element into a string. Every label gets the same
 * text color and background. getItemCount limits the rows to the first few elements of the list.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;

public class AdapterImageFriends extends RecyclerView.Adapter{
    private Context context;
    private List list;
    private boolean canChoose=false;

    public AdapterImageFriends(Context context, List list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_friend_yx,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Concatenating with "" turns any element into text, including null, which shows as
        // "null".
        String t= list.get(position)+"";
        VH vh= (VH) holder;
        vh.item_shanchang_tv.setText(t);
        // The same color and background are applied to every row on each bind.
        vh.item_shanchang_tv.setTextColor(context.getResources().getColor(R.color.white_night));
        vh.item_shanchang_tv.setBackgroundResource(R.drawable.bg_lightgray_cor20_withline40);
    }

    private class VH extends RecyclerView.ViewHolder {
        private BaseTextView item_shanchang_tv;
        public VH(View itemView) {
            super(itemView);
            item_shanchang_tv=itemView.findViewById(R.id.item_shanchang_tv);
        }
    }

    @Override
    public int getItemCount() {
        // show at most three entries
        if (list.size()>3){
            return 3;
        }else {
            return list.size();
        }
    }
}
