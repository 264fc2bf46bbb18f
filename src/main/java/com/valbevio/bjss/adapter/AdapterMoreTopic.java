/*
 * Shows topic rows with a rounded cover image, the name wrapped in # marks, and a stats line.
 * isMyTopic switches that line between update and content counts, plus an exclusive marker, and
 * update and follower counts. Tapping a row opens ActivityTopicContent with the topic's fields
 * passed as strings.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterMoreTopic extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Read on every bind; a change made through setMyTopic only shows on rows that are bound again
     * afterwards.
     */
    private boolean isMyTopic = false;

    public AdapterMoreTopic(Context context, List list) {
        this.context = context;
        this.list = list;
    }
    public void setMyTopic(boolean myTopic) {
        isMyTopic = myTopic;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_topic_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map map = (Map) list.get(i);
        VH vh = (VH) viewHolder;

        // The cover is center-cropped with a corner value of 20.
        GlideUtil.setCornerBmp_centerCrop(context, map.get("topicImg") + "", vh.item_topic_list_img, 20, true);
        // For example, a name of Travel is shown as "#  Travel  #"; a missing name shows "#  null
        // #".
        vh.item_topic_list_content.setText("#  " + map.get("name") + "  #");
        if (isMyTopic) {
            // With lastMonthUpdateCount 3 and contentCount 12, this reads "近一月内3更新 · 12内容".
            vh.item_topic_list_num.setText("近一月内" + map.get("lastMonthUpdateCount") + "更新 · " + map.get("contentCount") + "内容");
            // The exclusive marker shows only when exclusiveStatus is "1" and is hidden for any
            // other value.
            if ("1".equals(""+map.get("exclusiveStatus"))){
                vh.item_topic_exclusive.setVisibility(View.VISIBLE);
            }else{
                vh.item_topic_exclusive.setVisibility(View.GONE);
            }
        }else{
            // The same line in the other mode ends with followUserCount instead of contentCount.
            vh.item_topic_list_num.setText("近一月内" + map.get("lastMonthUpdateCount") + "更新 · " + map.get("followUserCount") + "关注");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_topic_list_img,item_topic_exclusive;
        BaseTextView item_topic_list_content, item_topic_list_num;

        public VH(View itemView) {
            super(itemView);
            item_topic_list_img = itemView.findViewById(R.id.item_topic_list_img);
            item_topic_list_content = itemView.findViewById(R.id.item_topic_list_content);
            item_topic_list_num = itemView.findViewById(R.id.item_topic_list_num);
            item_topic_exclusive= itemView.findViewById(R.id.item_topic_exclusive);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION)
                        return;
                    Map map = (Map) list.get(position);
                    // Each value is concatenated with "", so a missing key reaches the next screen
                    // as the text "null".
                    ActivityTopicContent.show(context, map.get("id") + "", map.get("name") + "",
                            map.get("topicContextCount") + "", map.get("topicImg") + "", map.get("isFollow") + "");

                }
            });
        }
    }
}
