/*
 * Lists hot topics mixed with label rows. getItemViewType reads each Map's "type", and
 * RecyclerView passes the result to onCreateViewHolder to pick a holder. onBindViewHolder then
 * fills only topic rows. A topic row shows the name and a line of content, browse and follow
 * counts; clicking it opens ActivityTopicContent.showGuanzhu with the topic's id and name. The
 * externally set search field hides each topic row's content while it is non-empty, and only rows
 * bound after a change pick up the new value.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class AdapterSearchHotTopic extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Empty means topic rows are shown; any other text collapses them in onBindViewHolder.
     */
    private String search = "";

    public AdapterSearchHotTopic(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type -1 and every value other than 0 produce a topic holder; only 0 gives a label
        // holder.
        if(i==-1) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_search_hottopic, null));
        }else if(i==0){
            return new VH_Lable(LayoutInflater.from(context).inflate(R.layout.item_search_member_lable, null));
        }else{
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_search_hottopic, null));
        }
    }

    @Override
    public int getItemViewType(int position) {
        Map map = (Map) list.get(position);
        // A type of "0" or the number 0 both print as "0" and make a label row; an absent type
        // prints "null" and makes a topic row.
        if(("" + map.get("type")).equals("0")){
            return 0;
        }else{
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map map = (Map) list.get(i);
        if (viewHolder instanceof VH) {
            VH vh = (VH) viewHolder;
            if (search.equals("")) {
                vh.item_topic_ll.setVisibility(View.VISIBLE);
                vh.item_topic_list_content.setText("" + map.get("name"));
                // For topicContextCount 12, browseCount 300 and followUserCount 5 this shows "12内容
                // · 300浏览 · 5关注"; a missing count appears as "null".
                vh.item_topic_list_num.setText(("" + map.get("topicContextCount")) + "内容 · " + (("" + map.get("browseCount"))) + "浏览 · " + ("" + map.get("followUserCount")) + "关注");

            } else {
                // GONE takes the content container out of layout, so with a non-empty search the
                // row shows none of its topic content.
                vh.item_topic_ll.setVisibility(View.GONE);
            }
        }else if(viewHolder instanceof VH_Lable){
            // No map data is set on label rows here.
            VH_Lable vh= (VH_Lable) viewHolder;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class VH_Lable extends RecyclerView.ViewHolder{
        BaseTextView btv_hottopic_name;
        public VH_Lable(View view){
            super(view);
            btv_hottopic_name=view.findViewById(R.id.btv_hottopic_name);
        }
    }
    private class VH extends RecyclerView.ViewHolder {
        LinearLayout item_topic_ll;
        ImageView item_topic_list_img;
        BaseTextView item_topic_list_content;
        BaseTextView item_topic_list_num;

        public VH(View view) {
            super(view);
            item_topic_ll = view.findViewById(R.id.item_topic_ll);
            item_topic_list_img = view.findViewById(R.id.item_topic_list_img);
            item_topic_list_content = view.findViewById(R.id.item_topic_list_content);
            item_topic_list_num = view.findViewById(R.id.item_topic_list_num);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = getAdapterPosition();
                    // Ignores clicks on a holder that no longer maps to a list index.
                    if (i == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(i);
                    ActivityTopicContent.showGuanzhu(context, "" + map.get("id"), "" + map.get("name"));
                }
            });
        }
    }
}
