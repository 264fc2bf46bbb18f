/*
 * Shows moods in item_current_mood rows, each as an icon loaded through GlideUtil from "moodUrl"
 * plus a label from "moodName". setTextShow toggles the labels, but it only affects rows bound
 * afterwards, so the caller must refresh the adapter for rows already on screen to change.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterCurrentMood extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * then reports zero rows.
     */
    private List mListData = new ArrayList();
    private Context mContext;
    private boolean isTextShow = true;

    public AdapterCurrentMood(Context mContext, List mListData) {
        this.mContext = mContext;
        this.mListData = mListData;
    }

    public void setTextShow(boolean textShow) {
        isTextShow = textShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context, so a null Context passed to the constructor still
        // lets rows inflate and images load.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_current_mood, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Map map = (Map) mListData.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.typeTv.setText(map.get("moodName") + "");
        GlideUtil.loadImage(mContext, map.get("moodUrl") + "", vh.img_mood_icon);
        // Both branches set visibility because a recycled holder keeps whatever state its previous
        // bind left.
        if (isTextShow) {
            vh.typeTv.setVisibility(View.VISIBLE);
        } else {
            vh.typeTv.setVisibility(View.GONE);
        }

    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_mood_icon;
        BaseTextView typeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            img_mood_icon = itemView.findViewById(R.id.img_mood_icon);
            typeTv = itemView.findViewById(R.id.item_btv_tab);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mListData != null ? mListData.size() : 0;
    }
}
