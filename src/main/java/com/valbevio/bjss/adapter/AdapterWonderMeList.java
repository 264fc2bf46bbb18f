/*
 * Lists curiosity records grouped by time: each row shows its "time" value and fills a nested
 * vertical RecyclerView with an AdapterHaoqi over that row's "curUserList".
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterWonderMeList extends RecyclerView.Adapter{
    private List list;
    private Context context;

    public AdapterWonderMeList(Context context, List list){
        this.context=context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so every row uses the same layout.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_wonder_it,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map= (Map) list.get(position);
        VH h= (VH) holder;
        h.item_wm_time.setText(map.get("time")+"");

        // curUserList must be present; when it is empty the nested list's adapter is cleared,
        // so it shows no users.
        List listTem= (List) map.get("curUserList");
        if(listTem.size()>0){
            // Each bind builds a fresh AdapterHaoqi, which replaces whatever adapter a recycled
            // row held before.
            AdapterHaoqi adapterHaoqi=new AdapterHaoqi(context,listTem);
            h.activity_wonder_my_rv.setAdapter(adapterHaoqi);
        }else{
            // A recycled holder would otherwise keep the previous row's user list.
            h.activity_wonder_my_rv.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{
        RecyclerView activity_wonder_my_rv;
        BaseTextView item_wm_time;

        public VH(@NonNull View itemView) {
            super(itemView);
            activity_wonder_my_rv=itemView.findViewById(R.id.activity_wonder_my_rv);
            item_wm_time=itemView.findViewById(R.id.item_wm_time);
            // The layout manager is set once per holder, so binding only has to swap adapters.
            activity_wonder_my_rv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        }
    }
}
