/*
 * Shows hot topics two per row: each list entry is a Map holding a left topic under "map1" and a
 * right one under "map2". Binding fills each half from its map, or hides the half when the map is
 * null. Tapping a half reads that map again and opens the topic's content screen, with its fields
 * passed as strings. The holder forces its outer container to fill the item when it is created.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 两张图的热门话题
 */
public class AdapterTopic2 extends RecyclerView.Adapter {

    /**
     * Each entry is a pair map rather than a topic; either map1 or map2 may be null, and that half
     * is then hidden.
     */
    private List list;
    private Context context;

    public AdapterTopic2(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout file's own size parameters
        // are resolved against the RecyclerView.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_topic2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Map<String, Object> map = (Map<String, Object>) list.get(position);
        VH vh = (VH) holder;

        Map<String, Object> map1 = (Map<String, Object>) map.get("map1");
        Map<String, Object> map2 = (Map<String, Object>) map.get("map2");

        // Visibility is set in both branches so that a recycled holder that showed two topics
        // hides a half when the next row lacks it; e.g. map1 = topic A and map2 = null shows "#  A
        // #" on the left, with the right half GONE.
        if (map1 != null) {
            vh.item_topic_ll1.setVisibility(View.VISIBLE);
            GlideUtil.setCornerBmp_centerCrop(context, map1.get("topicImg") + "", vh.item_topic_list_img1, 20, true);
            vh.item_topic_list_content1.setText("#  " + map1.get("name") + "  #");
            // The count comes from topicContextCount, and a missing key prints as "null" before
            // the suffix.
            vh.item_topic_list_num1.setText(map1.get("topicContextCount") + "内容");
        } else {
            vh.item_topic_ll1.setVisibility(View.GONE);
        }

        if (map2 != null){
            vh.item_topic_ll2.setVisibility(View.VISIBLE);
            GlideUtil.setCornerBmp_centerCrop(context, map2.get("topicImg") + "", vh.item_topic_list_img2, 20, true);
            vh.item_topic_list_content2.setText("#  " + map2.get("name") + "  #");
            vh.item_topic_list_num2.setText(map2.get("topicContextCount") + "内容");
        }else{
            vh.item_topic_ll2.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class VH extends RecyclerView.ViewHolder {

        LinearLayout item_topic_ll;

        LinearLayout item_topic_ll1;
        ImageView item_topic_list_img1;
        BaseTextView item_topic_list_content1;
        BaseTextView item_topic_list_num1;

        LinearLayout item_topic_ll2;
        ImageView item_topic_list_img2;
        BaseTextView item_topic_list_content2;
        BaseTextView item_topic_list_num2;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_topic_ll = itemView.findViewById(R.id.item_topic_ll);

            //左
            item_topic_ll1 = itemView.findViewById(R.id.item_topic_ll1);
            item_topic_list_img1 = itemView.findViewById(R.id.item_topic_list_img1);
            item_topic_list_content1 = itemView.findViewById(R.id.item_topic_list_content1);
            item_topic_list_num1 = itemView.findViewById(R.id.item_topic_list_num1);
            //右
            item_topic_ll2 = itemView.findViewById(R.id.item_topic_ll2);
            item_topic_list_img2 = itemView.findViewById(R.id.item_topic_list_img2);
            item_topic_list_content2 = itemView.findViewById(R.id.item_topic_list_content2);
            item_topic_list_num2 = itemView.findViewById(R.id.item_topic_list_num2);


            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the container fills the item's width
            // and height whatever the layout file sets.
            ViewGroup.LayoutParams layoutParams = item_topic_ll.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            item_topic_ll.setLayoutParams(layoutParams);

            //点击
            item_topic_ll1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is read at tap time rather than captured at bind, so the click
                    // follows the holder's current position; a null map1 makes the tap do nothing.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    Map<String, Object> map = (Map<String, Object>) list.get(position);
                    Map<String, Object> content =(Map<String, Object>) map.get("map1");
                    if (content!=null){
                        // All five arguments are concatenated to strings, so a missing id, count,
                        // image or isFollow arrives as "null".
                        ActivityTopicContent.show(context,""+content.get("id"),content.get("name")+"",content.get("topicContextCount")+"",content.get("topicImg")+"",content.get("isFollow")+"");
                    }
                }
            });

            // Mirrors the left-half listener, but reads map2.
            item_topic_ll2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    Map<String, Object> map = (Map<String, Object>) list.get(position);
                    Map<String, Object> content =(Map<String, Object>) map.get("map2");
                    if (content!=null){
                        ActivityTopicContent.show(context,""+content.get("id"),content.get("name")+"",content.get("topicContextCount")+"",content.get("topicImg")+"",content.get("isFollow")+"");
                    }
                }
            });

        }
    }

}
