/*
 * Shows thesis entries as rows that allow a single choice, keeping the choice in each entry map
 * under the Boolean key "c". When "c" is present, the row shows a check image that follows it;
 * when it is absent, the check's parent is hidden and taps on the row are ignored. Tapping a row
 * either clears its own flag, or sets it and clears every other row's flag, then redraws all rows.
 * The maps are changed in place, so the caller reads the choice back from the same list.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterSelectThesis extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterSelectThesis(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_select_thesis, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        /* 是否显示选择框 */
        VH vh = (VH) holder;

        // When present, "c" must be a Boolean; any other type throws ClassCastException when
        // unboxed.
        if (map.get("c") != null) {
            boolean isSelect = (boolean) map.get("c");
            // Visibility is set on the check's parent, so its whole container shows or hides. Both
            // branches set it because holders are recycled.
            ViewGroup vh_parent = (ViewGroup) vh.item_add_sy_check.getParent();
            vh_parent.setVisibility(View.VISIBLE);
            if (isSelect) {
                vh.item_add_sy_check.setBackgroundResource(R.mipmap.gx);
            } else {
                vh.item_add_sy_check.setBackgroundResource(R.mipmap.wgx);
            }
        } else {
            ViewGroup vh_parent = (ViewGroup) vh.item_add_sy_check.getParent();
            vh_parent.setVisibility(View.GONE);
        }
        /* 绑定数据 */
        Map map_replayTc = (Map) map.get("replayThesisContent");
        vh.item_add_sy_media_author
                .setText(map_replayTc.get("thesistitle") + "");

        vh.item_add_sy_media_des
                .setText(map_replayTc.get("leftSpeechCount") + "正方·" + map_replayTc.get("rightSpeechCount")
                        + "反方·" + map.get("followCount") + "关注");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        BaseTextView item_add_sy_media_author, item_add_sy_check;
        BaseTextView item_add_sy_media_des;

        public VH(View itemView) {
            super(itemView);
            item_add_sy_media_author = itemView.findViewById(R.id.item_add_sy_media_author);
            item_add_sy_check = itemView.findViewById(R.id.item_add_sy_check);
            item_add_sy_media_des = itemView.findViewById(R.id.item_add_sy_media_des);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map data = (Map) list.get(position);
                    // Entries without "c" cannot be selected.
                    if (data.get("c") == null) return;
                    if ((boolean) data.get("c")) {
                        data.put("c", false);
                    } else {
                        // Rows without "c" are skipped so they never gain the key and stay hidden.
                        for (int i = 0; i < list.size(); i++) {
                            Map temp = (Map) list.get(i);
                            if (temp.get("c") == null) continue;
                            if (i == position) {
                                temp.put("c", true);
                            } else {
                                temp.put("c", false);
                            }
                        }
                    }
                    // A full refresh is used because selecting one row may have cleared any other
                    // row.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
