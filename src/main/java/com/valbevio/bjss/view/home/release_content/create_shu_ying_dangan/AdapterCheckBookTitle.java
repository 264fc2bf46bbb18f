/*
 * Binds a list of map rows to item views, showing each row's "shadowName" with the current search
 * text highlighted, and opens ActivityShuYingContent for the row's "shadowId" when an item is
 * tapped. The caller sets the text to highlight with setContent before notifying the adapter.
 * Every list element must be a Map, and the context must be an Activity because the click handler
 * casts it.
 */
package com.valbevio.bjss.view.home.release_content.create_shu_ying_dangan;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.TVHelper;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterCheckBookTitle extends RecyclerView.Adapter{

    private Context context;
    private List list;
    private String content;

    public AdapterCheckBookTitle(Context context, List list){
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the item layout's root are
        // not applied.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_check_title,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map= (Map) list.get(position);
        VH myh= (VH) holder;
        // String concatenation turns a missing key into the text "null" instead of throwing.
        myh.item_check_title_tv.setText(""+map.get("shadowName"));
        // The highlight uses whatever content was last set; with no setContent call it is null.
        TVHelper.setTextColor(myh.item_check_title_tv,content,"#f95f36");
        myh.item_check_title_info.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    class VH extends RecyclerView.ViewHolder{

        BaseTextView item_check_title_tv,item_check_title_info;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_check_title_tv=itemView.findViewById(R.id.item_check_title_tv);
            item_check_title_info=itemView.findViewById(R.id.item_check_title_info);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 when the item was removed or is waiting for
                    // layout, so returning here avoids list.get(-1).
                    int p=getAdapterPosition();
                    if(p==-1){
                        return ;
                    }
                    Map m= (Map) list.get(p);

                    // The context is cast to Activity, so this adapter must be constructed with an
                    // Activity.
                    ActivityShuYingContent.show((Activity) context,""+m.get("shadowId"));

                }
            });
        }
    }
}
