/*
 * Shows a list of maps as impression tags, styled by the adapter's type: mode 0 shows each name
 * with its count, and mode 1 shows name plus "+1" as a tag the user can toggle. A row whose custom
 * entry reads "true" is the entry row, whatever the mode. Tapping it hands this adapter to
 * ActivityHomePage.inputYinXiang, so the context must be that activity. In mode 1, the toggle
 * state lives as key "c" in the list's own maps, so it survives rebinding and can be read back
 * from the list.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterYinXiang extends RecyclerView.Adapter {
    /**
     * Read on every bind and click rather than cached, so after setType the caller must refresh
     * the rows for the new style to appear.
     */
    private int type;//0 是 自己的印象，1是 赞印象

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private Context context;
    private List list;

    public AdapterYinXiang(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_yinxiang_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;
        Map map = (Map) list.get(position);
        // Concatenating with "" turns a missing entry into "null", so such a row is an ordinary
        // tag; a Boolean true and the String "true" both mark the entry row.
        if (("" + map.get("custom")).equals("true")) {
            vh.item_yinxiang_item_tv.setText("输入印象");
            vh.item_yinxiang_item_tv.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            vh.item_yinxiang_item_tv.setTextColor(context.getResources().getColor(R.color.gray888888));
        } else {
            if (type == 0) {
                // For example, name "kind" with count 3 shows as "kind(3)".
                vh.item_yinxiang_item_tv.setText(map.get("impressionName") + "(" + map.get("impressionCount") + ")");
                vh.item_yinxiang_item_tv.setBackgroundResource(R.drawable.bg_lightgreen_cor20);
                vh.item_yinxiang_item_tv.setTextColor(context.getResources().getColor(R.color.white));
            } else if (type == 1) {
                vh.item_yinxiang_item_tv.setText(map.get("impressionName") + "+1");
                // A missing "c" counts as not selected.
                boolean isc = map.get("c") == null ? false : (boolean) map.get("c");
                if (isc) {
                    vh.item_yinxiang_item_tv.setBackgroundResource(R.drawable.bg_chengse_cor60);
                    vh.item_yinxiang_item_tv.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    vh.item_yinxiang_item_tv.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                    vh.item_yinxiang_item_tv.setTextColor(context.getResources().getColor(R.color.gray888888));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        BaseTextView item_yinxiang_item_tv;

        public VH(View v) {
            super(v);
            item_yinxiang_item_tv = v.findViewById(R.id.item_yinxiang_item_tv);
            item_yinxiang_item_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the row is being removed or the layout is
                    // pending, so the click is ignored rather than reading a wrong index.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(position);
                    if (("" + map.get("custom")).equals("true")) {
                        //输入印象
                        ((ActivityHomePage) context).inputYinXiang(AdapterYinXiang.this);
                    } else {
                        if (type == 1) {
                            // Flips the stored flag: null or false becomes true, and true becomes
                            // false, written into the shared map so the next bind reads it.
                            map.put("c", map.get("c") == null || !((boolean) map.get("c")));
                            // Rebinds only this row, which redraws its colours from the new flag.
                            notifyItemChanged(position);
                        }
                    }
                }
            });
        }
    }
}
