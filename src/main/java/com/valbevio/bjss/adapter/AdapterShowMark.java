/*
 * Lists mark entries by the name field of each map. Tapping a row opens ActivityMarkContent for
 * that name. The list is held by reference and read again at click time through the row's current
 * adapter position, so a row without a position ignores the tap.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.home.detail.ActivityMarkContent;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterShowMark extends RecyclerView.Adapter {

    private Context context;
    private List<? extends Map> list;

    public AdapterShowMark(Context context,List<? extends Map> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_show_mark, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = list.get(position);
        VH vh = (VH)holder;

        // A missing name shows as the text "null".
        vh.item_show_mark_tv.setText(""+map.get("name"));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{

        BaseTextView item_show_mark_tv;

        public VH(View view){
            super(view);

            item_show_mark_tv = view.findViewById(R.id.item_show_mark_tv);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // NO_POSITION arrives when the row has been removed or not yet laid out, and
                    // list.get would then fail.
                    if (pos == RecyclerView.NO_POSITION)return;

                    Map map = list.get(pos);

                    ActivityMarkContent.show(context,""+map.get("name"));
                }
            });

        }

    }

}
