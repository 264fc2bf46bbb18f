/*
 * Shows tags for a post as toggle chips, with at most three selected. Each Map carries a name and
 * a Boolean selection flag under the key "c". Binding colors the chip from that flag. A tap flips
 * the flag in place, refuses a fourth pick with a toast, redraws the tapped chip, and rewrites the
 * counter TextView passed to the constructor with how many picks remain. Callers read the chosen
 * tags back from the same list by the "c" flag.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterReleaseChooseMark extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Counter label owned by the caller; it is rewritten after each accepted tap but not at
     * construction.
     */
    private TextView textView;

    public AdapterReleaseChooseMark(Context context, List list, TextView textView) {
        this.context = context;
        this.list = list;
        this.textView = textView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_release_choosemark, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        vh.item_release_choosemark_tv.setText("" + map.get("name"));

        // A missing flag is drawn as unselected here.
        boolean c = map.get("c") == null ? false : (Boolean) map.get("c");
        if (c) {
            vh.item_release_choosemark_tv.setBackgroundResource(R.drawable.bg_chengse_cor60);
            vh.item_release_choosemark_tv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            vh.item_release_choosemark_tv.setBackgroundResource(R.drawable.bg_lightgray_cor20_withline);
            vh.item_release_choosemark_tv.setTextColor(Color.parseColor("#555555"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class VH extends RecyclerView.ViewHolder {
        BaseTextView item_release_choosemark_tv;

        public VH(@NonNull View v) {
            super(v);
            item_release_choosemark_tv = v.findViewById(R.id.item_release_choosemark_tv);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);

                    // Counts the current selections first; the click path unboxes "c" directly, so
                    // every Map needs the flag set before the first tap.
                    List<Map> maps = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        Map map1 = (Map) list.get(i);
                        boolean c = (Boolean) map1.get("c");
                        if (c) {
                            maps.add(map1);
                        }
                    }

                    // At three picks only deselecting is allowed: tapping a selected chip drops
                    // the count to two, while tapping an unselected one shows the toast and
                    // changes nothing.
                    if (maps.size() == 3) {
                        if ((Boolean) map.get("c")) {
                            map.put("c", false);
                        } else {
                            ToastUtil.showToast("最多选择三个标签");
                            return;
                        }
                    } else {
                        map.put("c", !(Boolean) map.get("c"));
                    }

                    notifyItemChanged(position);

                    // Recounted after the toggle so the label matches the new state, e.g. two
                    // selected tags give "可以选择1个标签".
                    maps.clear();
                    for (int i = 0; i < list.size(); i++) {
                        Map map1 = (Map) list.get(i);
                        boolean c = (Boolean) map1.get("c");
                        if (c) {
                            maps.add(map1);
                        }
                    }

                    textView.setText("可以选择" + (3 - maps.size()) + "个标签");
                }
            });
        }
    }
}
