/*
 * Shows impression tags from Map rows as "impressionName(impressionCount)". isDel switches the
 * list into a selection mode: a check marker appears, and impressionNum decides between a filled
 * and an outlined look, with taps forwarded to OnItemClickListener only in that mode. The delete
 * area is hidden on every bind. Its handler, created once per holder, passes the current row map
 * to delYx on the hosting ActivityImpression. None of the flag setters notify the adapter, so the
 * caller must refresh it to redraw rows.
 */
package com.valbevio.bjss.view.wode.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.wode.ActivityImpression;

import java.util.List;
import java.util.Map;

/**
 * 我的印象界面线上显示布局adapter
 *
 */
public class MultipleBanAdapter extends RecyclerView.Adapter<MultipleBanAdapter.ViewHolder> {

    public MultipleBanAdapter(Context context, List listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private Context mContext;
    private List mListData;
    private boolean isVip=false;
    private boolean isSelf=false;
    /**
     * Read while binding to choose the style, and read again at click time inside the item
     * listener. Changing it therefore affects taps on existing rows at once, but changes their
     * look only after a rebind.
     */
    private boolean isDel=false;

    /**
     * Nothing is notified here; call a notify method afterwards to restyle rows.
     */
    public void setDel(boolean del) {
        isDel = del;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    @Override
    public MultipleBanAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 声明一个视图对象
        if (mContext == null) mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_mytag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MultipleBanAdapter.ViewHolder holder, int position) {
        final Map bean = (Map)mListData.get(position);
        // For example, impressionName "Kind" with impressionCount 12 shows "Kind(12)"; a missing
        // key prints "null" in its place.
        holder.typeTv.setText(bean.get("impressionName")+"("+bean.get("impressionCount")+")");
        // Both branches hide the delete area, so it stays hidden for every combination of isVip
        // and isSelf.
        if (isVip && isSelf) {
            holder.rl_del_img.setVisibility(View.GONE);
        } else {
            holder.rl_del_img.setVisibility(View.GONE);
        }

        if(isDel){
            // The value is turned into text before the conversion; only a result above zero counts
            // as selected.
            int impressionNum= TypeConvertUtil.stringToInt(bean.get("impressionNum")+"");
            holder.tv_checked.setVisibility(View.VISIBLE);
            if(impressionNum>0) {
                // Selected rows get the filled background and the gx marker image.
                holder.rootLayout.setBackgroundResource(R.drawable.bg_f5_cornight20);
                holder.tv_checked.setBackgroundResource(R.mipmap.gx);
                holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.cheng));
            }else{
                // Unselected rows get the outlined background and marker drawables; the text color
                // is the same either way.
                holder.rootLayout.setBackgroundResource(R.drawable.bg_chengline_cor20);
                holder.tv_checked.setBackgroundResource(R.drawable.bg_chengline_cor60_white);
                holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.cheng));
            }
        }else{
            // Outside selection mode every row looks the same, and the marker is hidden.
            holder.rootLayout.setBackgroundResource(R.drawable.bg_f5_cornight20);
            holder.typeTv.setTextColor(mContext.getResources().getColor(R.color.cheng));
            holder.tv_checked.setVisibility(View.GONE);
        }


        // The listener is reattached on every bind with that bind's position and map, and it
        // checks isDel only when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isDel){
                    mOnItemClickListener.OnItemClick(holder.itemView, position,bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData != null ? mListData.size() : 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeTv;
        TextView tv_checked;
        RelativeLayout rl_del_img;
        CheckableLayout rootLayout;

        public ViewHolder(View view) {
            super(view);

            typeTv = view.findViewById(R.id.alive_type_tv);
            rootLayout = view.findViewById(R.id.root_layout);
            rl_del_img=view.findViewById(R.id.rl_del_img);
            tv_checked=view.findViewById(R.id.tv_checked);
            // Attached once per holder, so the position is resolved when the tap happens. mContext
            // must be an ActivityImpression, or the cast throws ClassCastException.
            rl_del_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    // NO_POSITION means the row is being removed or laid out; returning early
                    // avoids a bad list index.
                    if (position == RecyclerView.NO_POSITION) return;
                    Map br = (Map) mListData.get(position);
                    ((ActivityImpression) mContext).delYx(br,position);
                }
            });
        }
    }
}
