/*
 * Shows mood choices as checkable tiles, each made from a map with moodName, moodUrl and
 * impressionNum. A tile starts checked when impressionNum is above zero. Its click handler, added
 * during binding, passes the view, the position and the map to the OnItemClickListener and then
 * marks the tile checked. The listener must be set before the rows are bound, because a row bound
 * while it is null gets no click handler.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.wode.tab.CheckableLayout;
import com.valbevio.bjss.view.wode.tab.OnItemClickListener;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterAddMood extends RecyclerView.Adapter {
    private OnItemClickListener mOnItemClickListener;
    private List mListData = new ArrayList();
    private Context mContext;

    public AdapterAddMood(Context context, List mListData) {
        mContext = context;
        this.mListData=mListData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was built with a null context.
        if (mContext == null)
            mContext = parent.getContext();
        // Passing the parent with attachToRoot false lets the item keep its layout parameters from
        // XML without being added twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_mood, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map bean = (Map) mListData.get(position);
        ViewHolder imp_vh = (ViewHolder) holder;
        // A missing or non-numeric impressionNum reaches Integer.parseInt as a string such as
        // "null" and throws NumberFormatException.
        if(Integer.parseInt(bean.get("impressionNum")+"")>0){
            imp_vh.rootLayout.setChecked(true);
        }else {
            imp_vh.rootLayout.setChecked(false);
        }
        imp_vh.typeTv.setText(bean.get("moodName") + "");
        GlideUtil.loadImage(mContext,bean.get("moodUrl") + "",imp_vh.img_mood_icon);
        if (mOnItemClickListener != null) {
            // A new listener is set on each bind, so it captures the position and map of the row
            // being bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.OnItemClick(holder.itemView, position,bean);
                    // This only checks the view; the map is unchanged, so a later rebind restores
                    // the state from impressionNum unless the listener updates it.
                    imp_vh.rootLayout.setChecked(true);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mListData != null ? mListData.size() : 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        BaseTextView typeTv;
        CheckableLayout rootLayout;
        ImageView img_mood_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            img_mood_icon = itemView.findViewById(R.id.img_mood_icon);
            typeTv = itemView.findViewById(R.id.item_btv_tab);
            rootLayout = itemView.findViewById(R.id.root_layout);
        }
    }
}
