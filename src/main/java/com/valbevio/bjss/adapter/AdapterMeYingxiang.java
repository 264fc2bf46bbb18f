/*
 * Shows tag rows built from a list of maps. Each map's "replaytype" picks the row kind: "0" gives
 * a label reading impressionName(impressionCount), and any other value gives a "more" tile.
 * Tapping the tile calls startPer on the FragmentWode passed to setFragmentWode. Until that
 * fragment is set, taps on the tile do nothing. getItemViewType supplies the int that
 * onCreateViewHolder receives, even though that parameter is named position.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.FragmentWode;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterMeYingxiang extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Optional callback target for the "more" tile; it is null from construction until
     * setFragmentWode is called.
     */
    private FragmentWode fragmentWode;

    public AdapterMeYingxiang(Context context, List list) {
        fragmentWode = null;
        this.context = context;
        this.list = list;
    }

    public void setFragmentWode(FragmentWode fragmentWode) {
        this.fragmentWode = fragmentWode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The int here is a view type, not a list index: 0 builds a label holder, 1 builds the
        // tile holder, and any other value inflates a third layout into the same label holder
        // class.
        if (position == 0)
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_me_yx, null));
        else if (position == 1)
            return new VH_More(LayoutInflater.from(context).inflate(R.layout.item_yxme_more, null));
        else
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_yinxiang_more, null));
    }

    @Override
    public int getItemViewType(int position) {
        Map map = (Map) list.get(position);
        // Prefixing with "" makes a missing key read "null" and lets a number or a string compare
        // alike, so Integer 1 and "1" both match.
        String replayType = "" + map.get("replaytype");
        if (replayType.equals("1"))
            return 1;
        if (replayType.equals("0"))
            return 0;
        // Any value other than "0" or "1", including a missing key, is treated as the tile type.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Map map = (Map) list.get(position);
        // Only label holders are filled here; the tile carries no data from the map.
        if (viewHolder instanceof VH) {
            ((VH) viewHolder).item_shanchang_tv.setText(map.get("impressionName") + "(" + map.get("impressionCount") + ")");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView item_shanchang_tv;

        public VH(View itemView) {
            super(itemView);
            item_shanchang_tv = itemView.findViewById(R.id.item_shanchang_tv);
        }
    }

    private class VH_More extends RecyclerView.ViewHolder {
        ImageView img_yx_right;

        public VH_More(View itemView) {
            super(itemView);
            img_yx_right = itemView.findViewById(R.id.img_yx_right);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The null check lets the adapter work before or without a fragment being
                    // attached.
                    if (fragmentWode != null)
                        fragmentWode.startPer();
                }
            });
        }
    }

}
