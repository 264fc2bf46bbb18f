/*
 * Shows a row of images, each one third of the screen wide, with one item marked as selected by
 * its background. setStatus chooses the selected position and onBindViewHolder compares each
 * position against it. A click passes the tapped position, as text, to the registered listener.
 * smoothMoveToPosition scrolls a given RecyclerView so that a position comes into view.
 */
package com.valbevio.bjss.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;

import java.util.List;
import java.util.Map;

public class AdapterVirtual extends RecyclerView.Adapter<RecyclerViewHolder>{
    private List mListData;
    private Context mContext;
    /**
     * Starts at 0, so the first item is marked until setStatus is called.
     */
    private int selectPosition;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public AdapterVirtual(Context context, List datas){
        this.mContext=context;
        this.mListData=datas;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params are set by hand; on a 1080 px wide
        // screen each item is 360 px wide.
        View view=LayoutInflater.from(mContext).inflate(R.layout.item_virtual,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int Width=mContext.getResources().getDisplayMetrics().widthPixels/3;
        params.width =Width;
        view.setLayoutParams(params);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Map map= (Map) mListData.get(position);
        ImageView target= holder.itemView.findViewById(R.id.item_self_user_icon);
        RelativeLayout rl_virtual_bg= holder.itemView.findViewById(R.id.rl_virtual_bg);
        GlideUtil.setCornerBmp_fitCenter(mContext,map.get("image")+"",target,0,true);
        // Both branches set a background because recycled views keep the previous one.
        if(position==selectPosition){
            rl_virtual_bg.setBackgroundResource(R.drawable.ic_virtual_y);
        }else{
            rl_virtual_bg.setBackgroundResource(R.drawable.ic_virtual_n);
        }
        // The bound position is stored as the tag and sent as text, such as "2"; the click
        // listener is replaced on every bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no listener is registered.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, v.getTag().toString());
                }
            }
        });
    }
    /**
     * Uses the layout positions of the first and last attached children as the visible range. A
     * target outside that range is handed to smoothScrollToPosition. A target inside it is turned
     * into a child index, and the list scrolls vertically by that child's top so it lands at the
     * top edge; for example, first visible 4 and target 6 picks child 2, and a top of 300 scrolls
     * by 300 px.
     */
    public void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // The bounds check keeps getChildAt from returning null when the computed index is
            // past the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
        }
    }
    @Override
    public int getItemCount() {
        return mListData != null ? mListData.size() : 0;
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    /**
     * Only stores the position; rows change their background when they are next bound.
     */
    public void setStatus(int position){
        selectPosition=position;
    }

}
