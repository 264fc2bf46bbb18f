/*
 * Shows the tags already attached to a post, with each row a Map whose name fills a text view and
 * a delete control that removes that tag. Deletion edits the caller's list directly, so whoever
 * owns the list sees the removal without a callback.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterReleaseMark extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterReleaseMark(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_release_mark, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;

        vh.item_release_mark_tv.setText("" + map.get("name"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class VH extends RecyclerView.ViewHolder {

        BaseTextView item_release_mark_tv;
        RelativeLayout item_release_mark_del;

        public VH(@NonNull View v) {
            super(v);
            item_release_mark_tv = v.findViewById(R.id.item_release_mark_tv);
            item_release_mark_del = v.findViewById(R.id.item_release_mark_del);
            item_release_mark_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // Removal happens in place on the shared list; notifyItemRemoved then animates
                    // the row out and shifts later rows so their adapter positions stay in step
                    // with the list.
                    list.remove(position);
                    notifyItemRemoved(position);
                }
            });
        }
    }
}
