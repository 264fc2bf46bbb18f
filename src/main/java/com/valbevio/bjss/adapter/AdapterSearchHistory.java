/*
 * Lists search-history keywords from Map elements and shows each one's "keyword" value as the row
 * text. A row click hands that element's whole map back to ActivitySearch.onClickContent. The
 * context passed in must therefore be an ActivitySearch, or the cast in the click listener throws.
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
public class AdapterSearchHistory extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterSearchHistory(Context context, List list) {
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
        // A missing keyword shows as the text "null", because the value is joined to an empty
        // string.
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
                    // Skips clicks that arrive while the row has no adapter position, such as
                    // during removal, so list is never read with NO_POSITION.
                    if (i == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(i);
                    ((ActivitySearch) context).onClickContent(map);
                }
            });
        }
    }
}
