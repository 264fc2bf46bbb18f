/*
 * Lists hot search keywords from Map elements, showing each one's "keyword" value in an item_hot
 * row, the same layout the history adapter uses. Clicking a row passes the clicked map to
 * ActivitySearch.onClickContent, so the context given to the constructor has to be an
 * ActivitySearch.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.search.ActivitySearch;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class AdapterSearchHot extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterSearchHot(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH_Hot(LayoutInflater.from(context).inflate(R.layout.item_hot, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map map = (Map) list.get(i);
        VH_Hot vh_hot = (VH_Hot) viewHolder;
        // Joining to "" means a null or absent keyword displays as "null" instead of throwing.
        vh_hot.item_hot_name.setText(("" + map.get("keyword")));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH_Hot extends RecyclerView.ViewHolder {
        BaseTextView item_hot_name;

        public VH_Hot(View view) {
            super(view);
            item_hot_name = view.findViewById(R.id.item_hot_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION when the holder is detached from the
                    // data, for example mid-removal, and reading list with it would fail.
                    if (i == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(i);
                    ((ActivitySearch) context).onClickContent(map);
                }
            });
        }
    }
}
