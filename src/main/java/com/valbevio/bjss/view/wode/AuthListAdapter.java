/*
 * Binds a list of maps to checkable rows built from item_recycler. Each row shows "userAuthDescr"
 * and starts checked, with orange text, when "impressionNum" is positive. Clicks and long clicks
 * pass the row view, position and map to the shared OnItemClickListener, then check or uncheck the
 * row's CheckableLayout on screen. The delete area is hidden on each bind. The ViewHolder reads
 * mContext, so onCreateViewHolder fills it from the parent when the constructor was given null.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.wode.tab.CheckableLayout;
import com.valbevio.bjss.view.wode.tab.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuthListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List mListData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public AuthListAdapter(Context context, List data) {
        this.mContext = context;
        this.mListData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falling back to the parent's context gives both the inflater and the ViewHolder's
        // getDrawable call a context, even when the adapter was built with null.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recycler, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each element must be a Map; any other element type throws ClassCastException here.
        final Map bean = (Map) mListData.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        // The value is turned into a string before parsing, so a missing key becomes "null" and
        // parseInt throws. For example, 3 becomes "3", parses to 3, and the row is checked.
        int impressionNum = Integer.parseInt(bean.get("impressionNum") + "");
        viewHolder.rl_del_img.setVisibility(View.GONE);
        if (impressionNum > 0) {
            viewHolder.rootLayout.setChecked(true);
            viewHolder.typeTv.setTextColor(mContext.getResources().getColor(R.color.cheng));
        } else {
            viewHolder.rootLayout.setChecked(false);
            viewHolder.typeTv.setTextColor(mContext.getResources().getColor(R.color.gray545454));

        }
        // A missing description shows as the literal text "null".
        viewHolder.typeTv.setText("" + bean.get("userAuthDescr"));

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the view is checked here and the map is left unchanged, so a later
                    // rebind restores the state from impressionNum.
                    mOnItemClickListener.OnItemClick(holder.itemView, position, bean);
                    viewHolder.rootLayout.setChecked(true);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.OnItemLongClick(holder.itemView, position, bean);
                    // Unchecking happens after the callback, so the listener sees the row while it
                    // still shows its old state.
                    viewHolder.rootLayout.setChecked(false);
                    // Returning true consumes the long press, so no regular click follows on
                    // release.
                    return true;
                }
            });
        }
        viewHolder.rl_del_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.OnItemRemoveClick(holder.itemView, position, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows rather than failing.
        return mListData != null ? mListData.size() : 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        CheckableLayout rootLayout;
        TextView typeTv;
        ImageView img_remove_imp;
        RelativeLayout rl_del_img;

        public ViewHolder(View itemView) {
            super(itemView);
            typeTv = itemView.findViewById(R.id.alive_type_tv);
            img_remove_imp = itemView.findViewById(R.id.img_remove_imp);
            rl_del_img = itemView.findViewById(R.id.rl_del_img);
            rootLayout = itemView.findViewById(R.id.root_layout);
            // Every holder sets the selection background here, which is why mContext must be
            // non-null before any holder is created.
            rootLayout.setBackground(mContext.getDrawable(R.drawable.type_select_hopebg_color));
        }
    }

}
