/*
 * Single-choice list: each row shows a name and a check mark taken from the map's "c" flag, and
 * tapping a row makes it the only checked one. The selection state lives in the maps themselves.
 * The choice can therefore be read back from the same list passed to the constructor.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterCheck extends RecyclerView.Adapter{
    private Context context;
    private List list;

    public AdapterCheck(Context context, List list){
        this.context=context;
        this.list=list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_check,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map=(Map)list.get(position);

        VH h=(VH)holder;
        h.item_check_name.setText(""+map.get("name"));
        // A missing "c" counts as unchecked. A value that is present must be a Boolean or the cast
        // fails.
        boolean bool=map.get("c")==null?false:(Boolean)map.get("c");
        if(bool){
            h.item_check_check.setBackgroundResource(R.mipmap.gx);
        }else{
            h.item_check_check.setBackgroundResource(R.mipmap.uncheck);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    private class VH extends RecyclerView.ViewHolder{
        BaseTextView item_check_name;
        TextView item_check_check;
        public VH(View view) {
            super(view);
            item_check_name=view.findViewById(R.id.item_check_name);
            item_check_check=view.findViewById(R.id.item_check_check);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index=getAdapterPosition();
                    if(index==RecyclerView.NO_POSITION)
                        return;

                    // Clearing every row first leaves exactly one "c" true. With three rows,
                    // tapping index 1 leaves false, true, false.
                    for(int i=0;i<list.size();i++){
                        Map m=(Map)list.get(i);
                        m.put("c",false);
                    }
                    Map map=(Map)list.get(index);
                    map.put("c",true);
                    // A full refresh is used because the previously checked row, wherever it sits,
                    // has to be redrawn along with the tapped one.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
