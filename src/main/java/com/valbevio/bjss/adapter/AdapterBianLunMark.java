/*
 * Shows one text label per Map in the list, taken from its "name" entry; rows have no tap
 * handling.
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

public class AdapterBianLunMark extends RecyclerView.Adapter {

    private Context context;
    private List list;

    public AdapterBianLunMark(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new VH(LayoutInflater.from(context).inflate(R.layout.item_bianlun_mark, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Each entry must be a Map; any other type fails this cast when the row binds.
        Map map = (Map) list.get(position);

        VH h = (VH) holder;

        // String concatenation shows a missing "name" as the text "null" rather than throwing.
        h.item_bianlun_mark_tv.setText("" + map.get("name"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class VH extends RecyclerView.ViewHolder {

        BaseTextView item_bianlun_mark_tv;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_bianlun_mark_tv = itemView.findViewById(R.id.item_bianlun_mark_tv);
        }
    }
}
