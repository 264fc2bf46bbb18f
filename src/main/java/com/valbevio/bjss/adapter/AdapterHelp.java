/*
 * Shows a list of title and content pairs, one row per map in the supplied list, each row inflated
 * from item_help. onBindViewHolder copies the "title" and "content" keys of the map at the bound
 * position into the holder's two text views. The list is kept by reference, so callers that change
 * it must notify the adapter themselves.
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

public class AdapterHelp extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterHelp(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_help, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each element must be a Map. String concatenation turns a missing key into the text
        // "null" rather than failing.
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        vh.item_help_title.setText(map.get("title") + "");
        vh.item_help_content.setText(map.get("content") + "");
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView item_help_title;
        BaseTextView item_help_content;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_help_title = itemView.findViewById(R.id.item_help_title);
            item_help_content = itemView.findViewById(R.id.item_help_content);
        }
    }
}
