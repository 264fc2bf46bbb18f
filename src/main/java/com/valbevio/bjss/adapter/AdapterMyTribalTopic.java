/*
 * Binds a list of map rows, one per kind of the user's own content, to cards that show a label, a
 * count and up to two images, and opens that kind's list screen when a card is tapped. Each row's
 * "type" string is compared with six known values both when binding and when clicking, so the
 * label and the click target stay matched only because the same comparisons are repeated in both
 * places. The adapter reads the list it was given directly. Its context must be an Activity,
 * because binding casts it for the dp conversion.
 */
package com.valbevio.bjss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivitySelectJournal;
import com.valbevio.bjss.view.wode.ActivityMyBuLuo;
import com.valbevio.bjss.view.wode.ActivityMyCreateTopic;
import com.valbevio.bjss.view.wode.ActivityMyFlagList;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterMyTribalTopic extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterMyTribalTopic(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_my_tribaltopic, null));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are raw Maps, and the "" + map.get(...) form turns a missing key into the text
        // "null" instead of throwing, so a row without "total" shows "null" in place of the count.
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        String total = "" + map.get("total");
        // The label stays empty for a type outside the six below, so such a row shows a count with
        // a blank name label.
        String typeName = "";
        if ("bookShadow".equals("" + map.get("type"))) {
            typeName = "书影";
        }
        if ("group".equals("" + map.get("type"))) {
            typeName = "部落";
        }
        if ("bookFlag".equals("" + map.get("type"))) {
            typeName = "flag";
        }
        if ("creative".equals("" + map.get("type"))) {
            typeName = "笔记";
        }
        if ("topic".equals("" + map.get("type"))) {
            typeName = "话题";
        }
        if ("daily".equals("" + map.get("type"))) {
            typeName = "日报";
        }

        // Daily rows read as a selection count, so total 3 gives "被选中3个". Every other type reads
        // as count then label, so a topic row with total 3 gives "3个话题".
        if ("daily".equals("" + map.get("type"))) {
            vh.item_bubbles_status.setText("被选中" + total + "个");
        } else {
            vh.item_bubbles_status.setText(total + "个" + typeName);
        }
        vh.item_bubbles_nickName.setText(typeName);
        // A list of two or more shows its first two images. A missing or empty list hides both
        // image views.
        List imageList = (List) map.get("imageList");
        if (imageList != null && !imageList.isEmpty()) {
            // A single image fills the first view and removes the second with GONE, while the
            // empty case below uses INVISIBLE and keeps the space. Visibility is set on every bind
            // because recycled holders would otherwise keep the previous row's state.
            if (imageList.size() == 1) {
                // The cast to Activity throws ClassCastException if the adapter was built with a
                // non-Activity context, and 5 dp is converted to pixels before it is passed to
                // GlideUtil.
                GlideUtil.setCornerBmp_centerCrop(context, imageList.get(0), vh.item_img_1, ScreenUtil.dp2dx((Activity) context, 5), true);
                vh.item_img_1.setVisibility(View.VISIBLE);
                vh.item_img_2.setVisibility(View.GONE);
            }
            if (imageList.size() >= 2) {
                GlideUtil.setCornerBmp_centerCrop(context, imageList.get(0), vh.item_img_1, ScreenUtil.dp2dx((Activity) context, 5), true);
                GlideUtil.setCornerBmp_centerCrop(context, imageList.get(1), vh.item_img_2, ScreenUtil.dp2dx((Activity) context, 5), true);
                vh.item_img_1.setVisibility(View.VISIBLE);
                vh.item_img_2.setVisibility(View.VISIBLE);
            }
        } else {
            vh.item_img_1.setVisibility(View.INVISIBLE);
            vh.item_img_2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView item_bubbles_nickName, item_bubbles_status;
        ImageView item_img_1, item_img_2;

        public VH(View view) {
            super(view);
            item_bubbles_nickName = view.findViewById(R.id.item_bubbles_nickName);
            item_bubbles_status = view.findViewById(R.id.item_bubbles_status);
            item_img_1 = view.findViewById(R.id.item_img_1);
            item_img_2 = view.findViewById(R.id.item_img_2);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // before layout catches up, so the tap is dropped instead of reading index -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    // These branches mirror the label checks in onBindViewHolder.
                    // ActivityMyCreateTopic opens with code 2 for bookShadow, 3 for creative and 1
                    // for topic, the flag and daily screens receive the stored user id, and an
                    // unknown type does nothing.
                    if ("bookShadow".equals("" + map.get("type"))) {
                        ActivityMyCreateTopic.show(context, 2);
                    }
                    if ("group".equals("" + map.get("type"))) {
                        Intent intent = new Intent();
                        intent.setClass(context, ActivityMyBuLuo.class);
                        context.startActivity(intent);
                    }
                    if ("bookFlag".equals("" + map.get("type"))) {
                        ActivityMyFlagList.show(context, new SPUtil(context).getUserId());
                    }
                    if ("creative".equals("" + map.get("type"))) {
                        ActivityMyCreateTopic.show(context, 3);
                    }
                    if ("topic".equals("" + map.get("type"))) {
                        ActivityMyCreateTopic.show(context, 1);
                    }
                    if ("daily".equals("" + map.get("type"))) {
                         ActivitySelectJournal.show(context,new SPUtil(context).getUserId());
                    }
                }
            });
        }
    }
}
