/*
 * Shows selectable tags by their name field and keeps single selection through a Boolean "c" entry
 * written into the row maps themselves. A tap sets "c" to true on the tapped map and false on all
 * others, then redraws every row. It then reports the tapped map to the OnLevelClickListener given
 * at construction. Because the flag lives in the shared maps, the selection survives rebinding and
 * is visible to whoever owns the list.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * CreateHuati 学段/主题词
 *
 */
public class AdapterLevel extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * May be null, in which case taps only change the selection.
     */
    private OnLevelClickListener listener;

    public AdapterLevel(Context context, List list, OnLevelClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_level, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        vh.item_levlel_tv.setText(map.get("name") + "");
        // A map without "c" counts as not selected, so a fresh list shows no highlighted row.
        boolean c = false;
        if (map.get("c") != null) c = (boolean) map.get("c");
        if (c) {
            vh.item_levlel_tv.setBackgroundResource(R.drawable.bg_chengse_cor60);
            vh.item_levlel_tv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            vh.item_levlel_tv.setBackgroundResource(R.drawable.bg_lightgray_cor10_line);
            vh.item_levlel_tv.setTextColor(context.getResources().getColor(R.color.gray888888));
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView item_levlel_tv;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_levlel_tv = itemView.findViewById(R.id.item_levlel_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // Taken before the loop so the listener gets the tapped map, the same object
                    // the loop marks true.
                    Map ma = (Map) list.get(position);
                    for (int i = 0; i < list.size(); i++) {
                        Map map = (Map) list.get(i);
                        if (i == position) {
                            map.put("c", true);
                        } else map.put("c", false);
                    }
                    // Every row is redrawn because the previously selected row, wherever it sits,
                    // must lose its highlight.
                    notifyDataSetChanged();
                    if (listener != null) listener.onClick(ma);
                }
            });
        }
    }

    /**
     * Receives the tapped map after its "c" entry is already true.
     */
    public interface OnLevelClickListener {
        void onClick(Map map);
    }
}
