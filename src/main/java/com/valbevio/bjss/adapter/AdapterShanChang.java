/*
 * Shows named tags; when choosing is enabled, the user can toggle up to three of them. Each map's
 * "name" fills the text, and an optional Boolean under "c" marks selection, drawn in the cheng
 * color instead of gray888888. canChoose starts false. While it is false, rows draw gray and taps
 * change nothing. Rows already bound keep their colors after setCanChoose until they are bound
 * again.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterShanChang extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /* 是否可以选择 */
    private boolean canChoose = false;

    public boolean isCanChoose() {
        return canChoose;
    }

    public void setCanChoose(boolean canChoose) {
        this.canChoose = canChoose;
    }

    public AdapterShanChang(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_shanchang, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        vh.item_shanchang_tv.setText(map.get("name") + "");

        // With choosing off, selected entries still draw gray, but their "c" flags stay in the
        // maps.
        if (canChoose) {
            if (map.get("c") != null) {
                boolean isSelect = (boolean) map.get("c");
                if (isSelect) {
                    vh.item_shanchang_tv.setTextColor(context.getResources().getColor(R.color.cheng));
                } else {
                    vh.item_shanchang_tv.setTextColor(context.getResources().getColor(R.color.gray888888));
                }
            } else {
                vh.item_shanchang_tv.setTextColor(context.getResources().getColor(R.color.gray888888));
            }
        } else {
            vh.item_shanchang_tv.setTextColor(context.getResources().getColor(R.color.gray888888));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView item_shanchang_tv;

        public VH(View itemView) {
            super(itemView);
            item_shanchang_tv = itemView.findViewById(R.id.item_shanchang_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map data = (Map) list.get(position);
                    if (canChoose == false) return;
                    // Entries without "c" cannot be toggled.
                    if (data.get("c") == null) return;
                    boolean isSelect = (boolean) data.get("c");
                    // The limit is checked only when adding. The loop counts current true flags:
                    // with three already selected, 3 > 2 shows the toast and nothing changes; with
                    // two selected, the third is accepted. Deselecting is always allowed.
                    if (isSelect == false) {
                        List selectList = new ArrayList();
                        for (int i = 0; i < list.size(); i++) {
                            Map map = (Map) list.get(i);
                            if (map.get("c") == null) continue;
                            if ((boolean) map.get("c")) {
                                selectList.add(map);
                            }
                        }
                        if (selectList.size() > 2) {
                            ToastUtil.showToast("最多选择三个哦");
                            return;
                        }
                    }
                    // The flag is written into the caller's map; only this row is redrawn because
                    // no other row changes.
                    data.put("c", !isSelect);
                    notifyItemChanged(position);
                }
            });
        }
    }
}
