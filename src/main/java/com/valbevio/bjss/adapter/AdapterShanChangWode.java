/*
 * Shows the user's own tag list from the item_shanchang_wode layout; when choosing is enabled, up
 * to three tags can be toggled. Each entry's "name" is shown, and a Boolean under "c" marks
 * selection, drawn in the cheng color, otherwise gray888888. canChoose defaults to false, which
 * makes every row draw gray and ignores taps. The selection lives in the caller's maps, so the
 * caller reads it back from the list it passed in.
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

public class AdapterShanChangWode extends RecyclerView.Adapter {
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

    public AdapterShanChangWode(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_shanchang_wode, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        vh.item_shanchang_tv.setText(map.get("name") + "");


        // All three non-selected paths set gray explicitly so a recycled holder never keeps a
        // previous row's cheng color.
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
                    // A row whose map lacks "c" is never selectable, even with choosing enabled.
                    if (data.get("c") == null) return;
                    boolean isSelect = (boolean) data.get("c");
                    // Only a select attempt is limited. The loop counts maps whose "c" is true, so
                    // a fourth selection (count 3 > 2) is refused with a toast, and unselecting
                    // always goes through.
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
                    // Toggles the flag in place and refreshes only the tapped row, since the limit
                    // check changes no other row.
                    data.put("c", !isSelect);
                    notifyItemChanged(position);
                }
            });
        }
    }
}
