/*
 * Shows the user's impression tags as "name(count)" chips, plus two special rows chosen by each
 * row's "replaytype": an add row and a more row. getItemViewType maps "1" and "2" to those rows
 * and every other value to 0, which onCreateViewHolder inflates as a tag chip. Taps on the two
 * special rows go to the FragmentWode passed through setFragmentWode. When no fragment was passed,
 * they go to the context, which must then be an ActivityHomePage.
 */
package com.valbevio.bjss.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.FragmentWode;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterMyYingxiang extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * This field is null until setFragmentWode is called. The click handlers read it at tap time,
     * so setting it later also reroutes rows that already exist.
     */
    private FragmentWode fragmentWode = null;

    public void setFragmentWode(FragmentWode fragmentWode) {
        this.fragmentWode = fragmentWode;
    }

    public AdapterMyYingxiang(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_new_yx, null));

        } else if (viewType == 1) {
            return new VH_Add(LayoutInflater.from(context).inflate(R.layout.item_add_yinxiang, null));

        } else if (viewType == 2) {
            return new VH_More(LayoutInflater.from(context).inflate(R.layout.item_yinxiang_more, null));

        } else {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_shanchang, null));
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Any replaytype other than "1" or "2", including a missing key read as "null", falls
        // through to the base method, which returns 0.
        Map map = (Map) list.get(position);
        String replaytype = "" + map.get("replaytype");
        if (replaytype.equals("1")) {
            return 1;
        } else if (replaytype.equals("2")) {
            return 2;
        } else {
            return super.getItemViewType(position);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        // Only tag chips take data from their row; the add and more rows keep their layout as
        // inflated.
        if (holder instanceof VH) {
            VH vh = (VH) holder;
            // For example, impressionName "Kind" with impressionCount 3 reads "Kind(3)". Color and
            // background are set on each bind so that recycled chips all look the same.
            vh.item_shanchang_tv.setText(map.get("impressionName") + "(" + map.get("impressionCount") + ")");
            vh.item_shanchang_tv.setTextColor(context.getResources().getColor(R.color.cheng));
            vh.item_shanchang_tv.setBackgroundResource(R.drawable.bg_f5_cornight20);
        }
        if (holder instanceof VH_Add) {
            VH_Add vh = (VH_Add) holder;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView item_shanchang_tv;

        public VH(View view) {
            super(view);
            item_shanchang_tv = view.findViewById(R.id.item_shanchang_tv);
        }
    }

    private class VH_Add extends RecyclerView.ViewHolder {
        FrameLayout activity_home_page_addyx;

        public VH_Add(View itemView) {
            super(itemView);
            activity_home_page_addyx = itemView.findViewById(R.id.activity_home_page_addyx);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment takes priority. Without it, the context is cast to
                    // ActivityHomePage, which throws ClassCastException for any other context.
                    if (fragmentWode != null) {
                        fragmentWode.addYx();
                    } else {
                        ((ActivityHomePage) context).addYx();
                    }
                }
            });
        }
    }

    private class VH_More extends RecyclerView.ViewHolder {
        ImageView img_yx_right;

        public VH_More(View itemView) {
            super(itemView);
            img_yx_right = itemView.findViewById(R.id.img_yx_right);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same routing as the add row: the fragment is used when set, otherwise the
                    // context cast to ActivityHomePage.
                    if (fragmentWode != null) {
                        fragmentWode.startPer();
                    } else {
                        ((ActivityHomePage) context).startPer();
                    }
                }
            });
        }
    }
}
