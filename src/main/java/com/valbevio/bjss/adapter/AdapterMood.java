/*
 * Shows mood entries as a name plus an image loaded through GlideUtil, along with an "add" tile
 * for any entry whose isAdd is 1001. Tapping the tile opens ActivityAddMood with the id list from
 * setIds serialized to JSON. The Context must therefore be an Activity. If setIds is never called,
 * the list sent is the empty default, which serializes as "[]".
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.im.activity.ActivityAddMood;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterMood extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Starts as an empty list, so serialization always has a non-null value to write.
     */
    private List<String> ids = new ArrayList<>();

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public AdapterMood(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View type 1 builds the add tile; 0 and any other value build the ordinary mood row.
        if (i == 0)
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_about_mood, null));
        else if (i == 1)
            return new VH_MORE(LayoutInflater.from(context).inflate(R.layout.item_addnew_mood, null));
        else
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_about_mood, null));
    }

    @Override
    public int getItemViewType(int position) {
        // A map with no isAdd key falls through to type 0, an ordinary mood.
        Map map = (Map) list.get(position);
        // entries marked isAdd = 1001 show the "add" tile
        if (map.get("isAdd") != null && "1001".equals(""+map.get("isAdd"))) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map map = (Map) list.get(i);
        // The add tile's text is fixed in its constructor, so binding has nothing to fill for it.
        if (viewHolder instanceof VH) {
            VH vh = (VH) viewHolder;
            vh.item_btv_tab.setText(""+map.get("moodName"));
            GlideUtil.loadImage(context,""+map.get("moodUrl"),vh.img_my_ic);
        } else if (viewHolder instanceof VH_MORE) {
            VH_MORE vh_more = (VH_MORE) viewHolder;

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView item_btv_tab;
        ImageView img_my_ic;

        public VH(View itemView) {
            super(itemView);
            item_btv_tab = itemView.findViewById(R.id.item_btv_tab);
            img_my_ic = itemView.findViewById(R.id.img_my_ic);
        }
    }

    private class VH_MORE extends RecyclerView.ViewHolder {
        BaseTextView btv_add;

        public VH_MORE(View itemView) {
            super(itemView);
            btv_add = itemView.findViewById(R.id.btv_add);
            btv_add.setText("+ 添加");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ids is read when the click happens, not when the holder is built, so a later
                    // setIds call also reaches tiles that already exist.
                    Gson gson = new Gson();
                    ActivityAddMood.show((Activity) context, gson.toJson(ids));
                }
            });
        }
    }
}
