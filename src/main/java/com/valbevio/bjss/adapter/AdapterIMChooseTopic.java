/*
 * Shows a list of topics held as Maps and lets at most one be checked through the Boolean under
 * key "c", with the same rules as the group chooser. Binding fills the image, a title wrapped in
 * "#" marks, the monthly update and follow counts, and the check background. The click handler
 * built in VH updates the "c" flags across the whole list and then redraws. The search string is
 * only stored and returned by its accessors.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterIMChooseTopic extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Starts as an empty string rather than null, so getSearch returns "" until setSearch is
     * called.
     */
    private String search="";

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public AdapterIMChooseTopic(Context context, List list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_search_topic,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map t= (Map) list.get(position);
        final VH vh = (VH) holder;
        // An absent "c" entry is shown as unchecked.
        boolean isCheck=false;
        if (t.get("c")!=null){
            isCheck=(boolean)t.get("c");
        }
        if (isCheck){
            vh.item_topic_check.setBackgroundResource(R.mipmap.gx);
        }else {
            vh.item_topic_check.setBackgroundResource(R.mipmap.wgx);
        }

        // The container, check mark and divider are made visible on every bind, so a recycled row
        // shows them whatever state it had before.
        vh.item_topic_ll.setVisibility(View.VISIBLE);
        vh.item_topic_check.setVisibility(View.VISIBLE);
        GlideUtil.setCornerBmp_centerCrop(context, ""+t.get("topicImg"), vh.item_topic_list_img, 20, true);
        // Values are concatenated, so a map without "name" shows "#  null  #".
        vh.item_topic_list_content.setText("#  "+t.get("name")+"  #");
        // For example, 8 monthly updates and 40 follows give "近一月内8更新 · 40关注".
        vh.item_topic_list_num.setText("近一月内"+t.get("lastMonthUpdateCount")+"更新 · "+t.get("followCount")+"关注");

        vh.item_topic_line.setVisibility(View.VISIBLE);

    }

    private class VH extends RecyclerView.ViewHolder {
        private TextView item_topic_line;
        private BaseTextView item_topic_list_content,item_topic_list_num,item_topic_check;
        private ImageView item_topic_list_img;
        private LinearLayout item_topic_ll;
        public VH(View itemView) {
            super(itemView);
            item_topic_line=itemView.findViewById(R.id.item_topic_line);
            item_topic_ll = itemView.findViewById(R.id.item_topic_ll);
            item_topic_list_img=itemView.findViewById(R.id.item_topic_list_img);
            item_topic_list_content=itemView.findViewById(R.id.item_topic_list_content);
            item_topic_list_num=itemView.findViewById(R.id.item_topic_list_num);
            item_topic_check=itemView.findViewById(R.id.item_topic_check);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is dropped while the row has no adapter position, for example during
                    // removal.
                    int position=getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map m= (Map) list.get(position);
                    // Topics without a "c" entry are not selectable.
                    if (m.get("c")==null){
                        return;
                    }
                    boolean c= (boolean) m.get("c");
                    // A second tap on the checked topic clears it, leaving none chosen.
                    if (c){
                        m.put("c",false);
                    }else {
                        // single selection: check this item, uncheck all others
                        for (int i = 0; i < list.size(); i++) {
                            Map s= (Map) list.get(i);
                            // Only rows carrying "c" are changed; for example, flags [true, null,
                            // false] with position 2 tapped become [false, null, true].
                            if (s.get("c")==null){
                                continue;
                            }
                            if (i==position){
                                s.put("c",true);
                            }else {
                                s.put("c",false);
                            }
                        }
                    }
                    // A full refresh is needed because the row that lost its check can be
                    // anywhere.
                    notifyDataSetChanged();

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }









}
