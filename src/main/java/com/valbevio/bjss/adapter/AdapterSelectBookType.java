/*
 * Lists book types by their shadowTypeName and, when a row is tapped, passes that row's map to the
 * hosting ActivityCreateSy_Czj through selectBookType.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.home.release_content.create_shu_ying_dangan.ActivityCreateSy_Czj;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterSelectBookType extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterSelectBookType(Context context, List list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_booktype, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map item = (Map) list.get(i);
        VH holder = (VH) viewHolder;
        // A missing name shows as the text "null".
        holder.btv_type.setText(""+item.get("shadowTypeName"));




    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView btv_type;
        public VH(View view) {
            super(view);
            btv_type = view.findViewById(R.id.btv_type);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap can arrive while the holder is detached or the data is changing, when
                    // the position is NO_POSITION and list.get would throw.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(position);
                    // The cast requires the adapter to be created with an ActivityCreateSy_Czj
                    // context; any other context throws ClassCastException on the first tap.
                    ActivityCreateSy_Czj ascz = (ActivityCreateSy_Czj) context;
                    ascz.selectBookType(map);

                }
            });


        }
    }


}
