/*
 * RecyclerView adapter for a single-choice list of named options. Each row's selection is kept in
 * the row Map under "c": the bound row shows one of two icons, and a tap marks that row true and
 * every other row false. A row whose "type" is "customTime" is never marked. Instead, a tap on it
 * calls the registered listener, and all rows end up cleared.
 */
package com.valbevio.bjss.view.home.release_content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterReleaseItem extends RecyclerView.Adapter {
    private List list;
    private Context context;
    /**
     * When false, row taps are ignored, but rows are still drawn with their current "c" state.
     */
    private boolean clickable = true;

    public AdapterReleaseItem(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    private ReleaseItemClickListener listener;

    public ReleaseItemClickListener getListener() {
        return listener;
    }

    public void setListener(ReleaseItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_release_access, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map item = (Map) list.get(position);
        VH vh = (VH) holder;
        // Only an explicit true counts as checked; null, false or a missing key all show the
        // unchecked icon.
        if (item.get("c") != null && (Boolean) item.get("c")) {
            vh.item_release_access_check.setBackgroundResource(R.mipmap.gx);
        } else {
            vh.item_release_access_check.setBackgroundResource(R.mipmap.weixuanzhuanfa7_23);
        }
        // A missing name is shown as the text "null".
        vh.item_release_access_name.setText("" + item.get("name"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        BaseTextView item_release_access_name;
        BaseTextView item_release_access_check;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_release_access_name = itemView.findViewById(R.id.item_release_access_name);
            item_release_access_check = itemView.findViewById(R.id.item_release_access_check);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while disabled or when the row has no adapter position
                    // (-1), for example while it is being removed.
                    if (!clickable) return;
                    int index = getAdapterPosition();
                    if (index == -1) return;
                    for (int i = 0; i < list.size(); i++) {
                        Map item = (Map) list.get(i);
                        if (i == index) {
                            // A customTime row is set to false like the others, so after the
                            // listener runs no row is checked.
                            if (("" + item.get("type")).equals("customTime")) {
                                item.put("c", false);
                                if (listener != null) {
                                    listener.onCustomTimeClick();
                                }
                            } else {
                                item.put("c", true);
                            }
                        } else {
                            item.put("c", false);
                        }
                    }
                    // Every row's "c" may have changed, so the whole list is redrawn.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface ReleaseItemClickListener {
        public void onCustomTimeClick();
    }
}
