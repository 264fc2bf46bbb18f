/*
 * Lists schools by officeSchoolName and sends the tapped school's map back to the hosting screen.
 * Each holder's click handler finds the row's current position, reads that map from the shared
 * list, and calls onItemClick on the context. This works only when the context is an
 * ActivityAddSchool. The search string is stored and returned through its getter and setter, but
 * no other code in this adapter reads it.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.home.release_content.ActivityAddSchool;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 选择学校
 */
public class AdapterAddSchool extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Starts as an empty string so getSearch never returns null before setSearch has been called.
     */
    private String search = "";



    public AdapterAddSchool(Context context, List list){
        this.context = context;
        this.list = list;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_add_school,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh= (VH) holder;

        vh.activity_add_school.setText(map.get("officeSchoolName")+"");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

   private class VH extends RecyclerView.ViewHolder{
        BaseTextView activity_add_school;
        public VH(@NonNull View itemView) {
            super(itemView);
            activity_add_school = itemView.findViewById(R.id.activity_add_school);
            // Attached once per holder, the handler reads the adapter position at click time, so
            // recycled holders always report the row they currently show.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    // This cast throws ClassCastException if the adapter was created with any
                    // other context.
                    ActivityAddSchool myContext = (ActivityAddSchool) context;
                    myContext.onItemClick(map);
                }
            });
        }
    }
}
