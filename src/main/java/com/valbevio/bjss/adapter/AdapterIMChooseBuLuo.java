/*
 * Shows a list of groups, each a Map read by key, and lets at most one row be checked through the
 * Boolean stored under "c". onBindViewHolder reads the map at a position to fill the image, name
 * and count line and to pick the check background. The click listener set up in VH rewrites the
 * "c" values across the shared list and then redraws every row. Selection state lives only in
 * those maps, which the adapter changes in place, so anything holding the same list sees the
 * current choice.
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
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterIMChooseBuLuo extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public interface OnItemClickListener{
        void onItemClick(Map map,int position);
    }

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AdapterIMChooseBuLuo(Context context, List list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_choose_buluo,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        final VH vh=(VH) holder;
        // Each value is joined to a string, so a missing key shows as the text "null" rather than
        // failing.
        GlideUtil.setCornerBmp_centerCrop(context,""+map.get("groupIcon"),vh.item_mybuluo_img,15,true);
        vh.item_mybuluo_name.setText(""+map.get("groupName"));
        // The count line joins joinCount and contentCount with fixed labels; for example, 12 and 3
        // give "12人加入 · 3更新".
        vh.item_mybuluo_update.setText(map.get("joinCount")+"人加入 · "+map.get("contentCount")+"更新");
        // A map with no "c" entry is drawn unchecked, the same as false.
        boolean isCheck=false;
        if (map.get("c")!=null){
            // The cast unboxes, so any value under "c" that is not a Boolean throws
            // ClassCastException.
            isCheck=(boolean)map.get("c");
        }
        if (isCheck){
            vh.item_mybuluo_check.setBackgroundResource(R.mipmap.gx);
        }else {
            vh.item_mybuluo_check.setBackgroundResource(R.mipmap.wgx);
        }
    }

    private class VH extends RecyclerView.ViewHolder {
        private ImageView item_mybuluo_img;
        private BaseTextView item_mybuluo_name,item_mybuluo_update,item_mybuluo_check;
        public VH(View itemView) {
            super(itemView);
            item_mybuluo_img=itemView.findViewById(R.id.item_mybuluo_img);
            item_mybuluo_name=itemView.findViewById(R.id.item_mybuluo_name);
            item_mybuluo_update=itemView.findViewById(R.id.item_mybuluo_update);
            item_mybuluo_check=itemView.findViewById(R.id.item_mybuluo_check);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time and is NO_POSITION while the row is being
                    // removed or awaiting layout, so the tap is ignored then.
                    int position=getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map= (Map) list.get(position);
                    // Rows without a "c" entry cannot be selected, and tapping them changes
                    // nothing.
                    if (map.get("c")==null){
                        return;
                    }
                    boolean c= (boolean) map.get("c");
                    // Tapping the checked row clears it, so the list can end with nothing
                    // selected.
                    if (c){
                        map.put("c",false);
                    }else {
                        // single selection: check this item, uncheck all others
                        for (int i = 0; i < list.size(); i++) {
                            Map m= (Map) list.get(i);
                            // Rows without "c" are skipped so they never gain the key; for
                            // example, with flags [false, null, true] and position 0 tapped, the
                            // result is [true, null, false].
                            if (m.get("c")==null){
                                continue;
                            }
                            if (i==position){
                                m.put("c",true);
                            }else {
                                m.put("c",false);
                            }
                        }
                    }
                    // Every row is refreshed because the row that lost its check can be anywhere
                    // in the list.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
