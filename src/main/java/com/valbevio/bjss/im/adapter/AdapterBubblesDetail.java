/*
 * Renders a list of chat bubbles, one Map per row, in one of two layouts: rows whose "userId"
 * equals the locally stored user id use the self layout, and all others use the other-user layout.
 * getItemViewType chooses the layout for each position, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder fills the text, avatar and optional time from the same map keys.
 * The context is shared by every step and is taken from the parent view when the constructor got
 * null.
 */
package com.valbevio.bjss.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBubblesDetail extends RecyclerView.Adapter{
    /**
     * Rows are raw Maps, cast on every type lookup and bind, so each element must be a Map.
     */
    private List mListData;
    private Context mContext;

    public AdapterBubblesDetail(Context context, List datas){
        this.mContext=context;
        this.mListData=datas;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falling back to the parent's context lets the adapter be built without one.
        if(mContext==null)
            mContext=parent.getContext();
        View viewSelf = LayoutInflater.from(mContext).inflate(R.layout.item_bubble_detail_self, parent, false);
        View viewOther = LayoutInflater.from(mContext).inflate(R.layout.item_bubble_detail_others, parent, false);
        // Type 0 is the current user's row; any type other than 0 or 1 also gets the self layout.
        if (viewType == 0) {
            return new ViewHolder(viewSelf);
        } else if (viewType == 1) {
            return new ViewOther(viewOther);
        }else{
            return new ViewHolder(viewSelf);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Concatenating with "" turns the stored id into text, so an Integer 42 under "userId"
        // matches a stored id of "42"; a missing key becomes "null".
        Map map= (Map) mListData.get(position);
        SPUtil spUtil=new SPUtil(mContext);
        if(spUtil.getUserId().equals(map.get("userId")+"")){
            return 0;
        }
        return 1;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each display value is turned into text with +"", so a missing key shows as the text
        // "null".
        final Map map= (Map) mListData.get(position);
        if(holder instanceof ViewHolder){
            ViewHolder mViewHolder= (ViewHolder) holder;
            mViewHolder.item_self_content.setText(map.get("bubContent")+"");

            GlideUtil.setRoundBmp_centerCrop(mContext,map.get("userHeadImage")+"",mViewHolder.item_self_user_icon,true);
            // Visibility is set in both branches because holders are recycled, and a row reused
            // after a hidden time must show it again.
            if(StringUtil.isEmpty(map.get("showTime")+""))
                mViewHolder.item_self_time.setVisibility(View.GONE);
            else{
                mViewHolder.item_self_time.setVisibility(View.VISIBLE);
                mViewHolder.item_self_time.setText(map.get("showTime")+"");
            }
        }else if(holder instanceof ViewOther){
            ViewOther mViewOther= (ViewOther) holder;
            mViewOther.item_other_content.setText(map.get("bubContent")+"");
            GlideUtil.setRoundBmp_centerCrop(mContext,map.get("userHeadImage")+"",mViewOther.item_other_user_icon,true);
            if(StringUtil.isEmpty(map.get("showTime")+""))
                mViewOther.item_other_time.setVisibility(View.GONE);
            else{
                mViewOther.item_other_time.setVisibility(View.VISIBLE);
                mViewOther.item_other_time.setText(map.get("showTime")+"");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mListData != null ? mListData.size() : 0;
    }

    /**
     * Holder for the self layout; its view ids belong to item_bubble_detail_self.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_self_user_icon;
        private BaseTextView item_self_content,item_self_time;

        public ViewHolder(View itemView) {
            super(itemView);
            item_self_user_icon = itemView.findViewById(R.id.item_self_user_icon);
            item_self_content=itemView.findViewById(R.id.item_self_content);
            item_self_time=itemView.findViewById(R.id.item_self_time);

        }
    }
    /**
     * Holder for the other-user layout; its view ids belong to item_bubble_detail_others.
     */
    private class ViewOther extends RecyclerView.ViewHolder {
        private ImageView item_other_user_icon;
        private BaseTextView item_other_content,item_other_time;

        public ViewOther(View itemView) {
            super(itemView);
            item_other_user_icon = itemView.findViewById(R.id.item_other_user_icon);
            item_other_content=itemView.findViewById(R.id.item_other_content);
            item_other_time=itemView.findViewById(R.id.item_other_time);

        }
    }

}
