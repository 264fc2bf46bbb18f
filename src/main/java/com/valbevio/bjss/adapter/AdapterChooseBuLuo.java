/*
 * Shows rows with a rounded photo, a name, and a line combining a join count and an update count,
 * plus a check icon driven by the "c" flag. Taps do not change "c" here; they pass the row's map
 * and position to OnItemClickListener. Changing the flag and refreshing the list are left to
 * whoever owns that listener.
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
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterChooseBuLuo extends RecyclerView.Adapter {
    private Context context;
    private List list;
    public AdapterChooseBuLuo(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    /**
     * When this listener is null, taps on rows do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_choose_buluo, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        GlideUtil.setCornerBmp_centerCrop(context,""+map.get("tribephoto"),vh.item_mybuluo_img,15,true);
        vh.item_mybuluo_name.setText(""+map.get("tribename"));
        // Example: tribejoincount 12 and lastupadteartcount 3 show "12人加入 · 3更新". A missing key is
        // shown as the text "null" because of string concatenation.
        vh.item_mybuluo_update.setText(""+map.get("tribejoincount")+"人加入 · "+map.get("lastupadteartcount")+"更新");
        // A missing "c" counts as unchecked; a present value must be a Boolean for the cast.
        boolean c = map.get("c") != null ? (boolean) map.get("c") : false;
        if (c){
            vh.item_mybuluo_check.setBackgroundResource(R.mipmap.gx);
        }else{
            vh.item_mybuluo_check.setBackgroundResource(R.mipmap.wgx);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_mybuluo_img;
        BaseTextView item_mybuluo_name,item_mybuluo_update,item_mybuluo_check;
        public VH(@NonNull View inflate) {
            super(inflate);
            item_mybuluo_img = inflate.findViewById(R.id.item_mybuluo_img);
            item_mybuluo_name = inflate.findViewById(R.id.item_mybuluo_name);
            item_mybuluo_update = inflate.findViewById(R.id.item_mybuluo_update);
            item_mybuluo_check = inflate.findViewById(R.id.item_mybuluo_check);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    // Skips taps that arrive while the holder has no valid adapter position, so
                    // list.get never receives -1.
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(adapterPosition);
                    if (onItemClickListener!=null)onItemClickListener.onItemClick(map,adapterPosition);
                }
            });
        }
    }
    public interface OnItemClickListener {
        void onItemClick(Map map, int pos);
    }
}
