/*
 * Shows tags, each as an icon from "tagIcon" with the text from "tagMsg". Tapping a tag whose
 * "lightStatus" is false passes its "tagIconLevel" to the DidngetListener given at construction;
 * taps on lit tags do nothing.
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

import java.util.List;
import java.util.Map;

public class AdapterDianLiang extends RecyclerView.Adapter {
    private Context context;
    private List list;
    private boolean isBook = false;
    private DidngetListener didngetListener;

    public AdapterDianLiang(Context context, List list, DidngetListener didngetListener) {
        this.context = context;
        this.list = list;
        this.didngetListener = didngetListener;
    }

    /**
     * Receives the tapped unlit tag's "tagIconLevel" as a string; an absent level arrives as
     * "null".
     */
    public interface DidngetListener {
        void didnget(String tagIconLevel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_dianliang, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        String tagIcon = map.get("tagIcon") + "";
        GlideUtil.loadImage(context, tagIcon, vh.img_dianliang);
        vh.btv_dianliang_contont.setText(map.get("tagMsg") + "");

        // A new listener is set on every bind and captures this bind's map, replacing the one a
        // recycled holder carried from its old row.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "lightStatus" must hold a Boolean: the cast throws ClassCastException for other
                // types, and unboxing throws NullPointerException when the key is absent.
                Boolean lightStatus = (Boolean) map.get("lightStatus");
                if (!lightStatus) {
                    didngetListener.didnget(map.get("tagIconLevel") + "");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView img_dianliang;
        BaseTextView btv_dianliang_contont;

        public VH(View view) {
            super(view);
            img_dianliang = view.findViewById(R.id.img_dianliang);
            btv_dianliang_contont = view.findViewById(R.id.btv_dianliang_contont);
        }
    }
}
