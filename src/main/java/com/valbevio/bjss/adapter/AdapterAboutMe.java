/*
 * Shows a list of strings as tab labels, plus one extra entry that opens a friend image screen
 * when tapped. getItemViewType looks at each entry; the entry "-1001" gets view type 1 and every
 * other string gets type 0. onCreateViewHolder then builds a VH or a VH_MORE for that type, and
 * onBindViewHolder writes label text only into VH holders. The adapter and the caller share the
 * same list, and the context must be an Activity because the "more" holder casts it to one when
 * clicked.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.wode.ActivityImgfriends;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;

public class AdapterAboutMe extends RecyclerView.Adapter {
    private Context context;
    private List list;
    public AdapterAboutMe(Context context, List list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is an ordinary label row and type 1 is the "more" row, matching the values
        // returned by getItemViewType.
        if (viewType == 0){
            return  new VH(LayoutInflater.from(context).inflate(R.layout.item_about_me,null));
        }else if (viewType == 1){
            return  new VH_MORE(LayoutInflater.from(context).inflate(R.layout.item_about_memore,null));
        }

        return  new VH (LayoutInflater.from(context).inflate(R.layout.item_about_memore,null));
    }

    @Override
    public int getItemViewType(int position) {
        // Every element must be a String, or this cast throws ClassCastException while the list is
        // being laid out.
        String s = (String)  list.get(position);
        // "-1001" marks the trailing "more" entry
        if ("-1001".equals(s)){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String tabName = (String)  list.get(position);
        // The "more" row shows fixed layout content, so it gets no bound data.
        if (holder instanceof VH){
            ((VH)holder).item_btv_tab.setText(tabName);
        }else if(holder instanceof VH_MORE){
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{
        BaseTextView item_btv_tab;
        public VH(@NonNull View itemView) {
            super(itemView);
            item_btv_tab = itemView.findViewById(R.id.item_btv_tab);
        }
    }
    private class VH_MORE extends RecyclerView.ViewHolder{

        public VH_MORE(@NonNull View itemView) {
            super(itemView);
            // The listener is set once when the holder is created, not on each bind, because this
            // row has no per-position data.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityImgfriends.show((Activity) context);
                }
            });
        }
    }
}
