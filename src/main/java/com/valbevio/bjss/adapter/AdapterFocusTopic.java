/*
 * Lists followed topics with an icon, a name and activity counts, each read from a map row, and
 * opens the followed-topic view of a topic when its row is tapped.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterFocusTopic extends RecyclerView.Adapter {


    private Context context;
    private List list;


    public AdapterFocusTopic(Context context, List list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_topic_list, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Map map = (Map) list.get(position);
        VH vh = (VH) holder;

        GlideUtil.setCornerBmp_centerCrop(context, map.get("topicIcon") + "", vh.item_topic_list_img, 20, true);
        // The name is wrapped in hash marks, with two spaces on each side.
        vh.item_topic_list_content.setText("#  " + map.get("topicName") + "  #");
        // The content count suffix is added only when contentCount converts to more than zero: 3
        // updates and 12 items give "近一月内3更新 · 12内容", while a zero count leaves just the update
        // part.
        vh.item_topic_list_num.setText("近一月内" + map.get("lastMonthUpdateCount") + "更新" +
                (TypeConvertUtil.stringToInt(map.get("contentCount") + "") > 0 ? " · " + map.get("contentCount") + "内容" : ""));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {

        ImageView item_topic_list_img;
        BaseTextView item_topic_list_content;
        BaseTextView item_topic_list_num;
        TextView tv_topic_xian;//分组线

        public VH(@NonNull View view) {
            super(view);
            item_topic_list_img = view.findViewById(R.id.item_topic_list_img);
            item_topic_list_content = view.findViewById(R.id.item_topic_list_content);
            item_topic_list_num = view.findViewById(R.id.item_topic_list_num);
            tv_topic_xian = view.findViewById(R.id.tv_topic_xian);
            // The divider is hidden for every row of this list.
            tv_topic_xian.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = getAdapterPosition();
                    // Drops taps that arrive while the item has no adapter position, so the list
                    // is never read at -1.
                    if (p == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(p);
                    ActivityTopicContent.showGuanzhu(context, map.get("topicId") + "", map.get("topicName") + "");
                }
            });
        }
    }
}
