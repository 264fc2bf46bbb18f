/*
 * Lists topic search results where each list element wraps the topic's fields in a nested Map
 * under "searchTopicInfoDTO". onBindViewHolder unwraps it to load the corner-cropped topic image,
 * the "#  name  #" title, the counts line and an exclusive badge. The click listener unwraps the
 * same entry and opens ActivityTopicContent.show with the topic's id, name, content count, image
 * and follow flag. When search is non-empty, each row's content and divider line are hidden
 * instead.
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
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class AdapterSearchTopic extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Any non-empty value hides a row's content and divider the next time that row is bound.
     */
    private String search = "";

    public AdapterSearchTopic(Context context, List list) {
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
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_search_topic, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Binding expects every element to carry the nested map; the click handler checks for it
        // before use.
        Map map = (Map) ((Map) list.get(i)).get("searchTopicInfoDTO");
        VH vh = (VH) viewHolder;
        if (search.equals("")) {
            vh.item_topic_ll.setVisibility(View.VISIBLE);
            GlideUtil.setCornerBmp_centerCrop(context, "" + map.get("topicImg"), vh.item_topic_list_img, 20, true);
            // A name "food" is shown as "#  food  #", with two spaces on each side.
            vh.item_topic_list_content.setText("#  " + map.get("name") + "  #");
            // Counts are joined as contents, views and follows, so 3, 40 and 0 give "3内容 · 40浏览 ·
            // 0关注".
            vh.item_topic_list_num.setText(("" + map.get("topicContextCount")) + "内容 · " + (("" + map.get("browseCount"))) + "浏览 · " + ("" + map.get("followUserCount")) + "关注");
            vh.item_topic_line.setVisibility(View.VISIBLE);
            // Putting the literal first avoids calling equals on the value; an absent status
            // prints "null" and hides the badge.
            if ("1".equals("" + map.get("exclusiveStatus"))) {
                vh.item_topic_exclusive.setVisibility(View.VISIBLE);
            } else {
                vh.item_topic_exclusive.setVisibility(View.GONE);
            }
        } else {
            // The divider is a separate view outside item_topic_ll, so it has to be hidden on its
            // own.
            vh.item_topic_ll.setVisibility(View.GONE);
            vh.item_topic_line.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        TextView item_topic_line;
        LinearLayout item_topic_ll;
        ImageView item_topic_list_img;
        BaseTextView item_topic_list_content;
        BaseTextView item_topic_list_num;
        ImageView item_topic_exclusive;

        public VH(View view) {
            super(view);
            item_topic_line = view.findViewById(R.id.item_topic_line);
            item_topic_ll = view.findViewById(R.id.item_topic_ll);
            item_topic_list_img = view.findViewById(R.id.item_topic_list_img);
            item_topic_list_content = view.findViewById(R.id.item_topic_list_content);
            item_topic_list_num = view.findViewById(R.id.item_topic_list_num);
            item_topic_exclusive = view.findViewById(R.id.item_topic_exclusive);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = getAdapterPosition();
                    if (i == RecyclerView.NO_POSITION) return;
                    Map searchTopicInfoDTO = (Map) list.get(i);
                    Map map = (Map) searchTopicInfoDTO.get("searchTopicInfoDTO");
                    // Shows a "parameter error" toast and opens nothing when the nested map is
                    // absent.
                    if (map == null) {
                        ToastUtil.showToast("参数错误");
                        return;
                    }
                    String json = "" + map.get("name");
                    // Every argument is passed as text, so missing fields reach the topic page as
                    // "null".
                    ActivityTopicContent.show(context, "" + map.get("id"), json, "" + map.get("topicContextCount"), "" + map.get("topicImg"), "" + map.get("isFollow"));
                }
            });
        }
    }
}
