/*
 * Shows a list of bubble conversations, one Map per row, with title, latest content, time, image
 * and an unread badge. Two flags change behaviour: setShowHead hides the image and badge, and
 * setOut stops taps from opening the detail screen. A tap clears the row's unread count in its
 * map, rebinds that row and opens ActivityBubblesDetail with the row's dialog id and content. The
 * flags are read at bind and click time, so a change shows only on rows bound or tapped
 * afterwards.
 */
package com.valbevio.bjss.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.im.activity.ActivityBubblesDetail;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.wode.tab.OnItemClickListener;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBubblesList extends RecyclerView.Adapter{
    private OnItemClickListener mOnItemClickListener;
    private List mListData;
    private Context mContext;
    /**
     * Defaults to showing the image and badge.
     */
    private boolean isShowHead=true;
    /**
     * When true, row taps do nothing.
     */
    private boolean isOut=false;
    public AdapterBubblesList(Context context, List datas){
        this.mContext=context;
        this.mListData=datas;
    }
    public void setOut(boolean out){
        isOut=out;
    }

    public void setShowHead(boolean b){
        isShowHead=b;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(mContext==null)
        mContext=parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bubble_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map= (Map) mListData.get(position);
        ViewHolder mViewHolder=(ViewHolder)holder;
        mViewHolder.item_self_user_nickName.setText(map.get("bubbleTitle")+"");
        // The content line is hidden when empty; the else branch restores it for recycled holders.
        if(StringUtil.isEmpty(map.get("newContent")+""))
            mViewHolder.item_whisper_content.setVisibility(View.GONE);
        else{
            mViewHolder.item_whisper_content.setVisibility(View.VISIBLE);
            mViewHolder.item_whisper_content.setText(""+map.get("newContent"));
        }
        mViewHolder.item_self_user_time.setText(map.get("ptime")+"");

        GlideUtil.setRoundBmp_centerCrop(mContext,map.get("bubbleImage")+"",mViewHolder.item_self_user_icon,true);
        // The unread count is parsed from its text form; for example 7 shows "7", 150 shows "99+",
        // and 0 or less hides the badge.
        int number= TypeConvertUtil.stringToInt(""+map.get("noReadNumber"));
        if(number>0){
            mViewHolder.item_msg_sys_red.setVisibility(View.VISIBLE);
            mViewHolder.item_msg_sys_red.setText(number>99?"99+":""+number);
        }
        else
            mViewHolder.item_msg_sys_red.setVisibility(View.GONE);
        // Runs after the badge logic, so hiding the head also hides a badge that was just made
        // visible.
        if(isShowHead){
            mViewHolder.item_self_user_icon.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.item_self_user_icon.setVisibility(View.GONE);
            mViewHolder.item_msg_sys_red.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mListData != null ? mListData.size() : 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_self_user_icon;
        private BaseTextView item_self_user_nickName,item_self_user_time,item_whisper_content;
        private TextView item_msg_sys_red;
        public ViewHolder(View itemView) {
            super(itemView);
            item_self_user_nickName = itemView.findViewById(R.id.item_self_user_nickName);
            item_self_user_icon = itemView.findViewById(R.id.item_self_user_icon);
            item_whisper_content=itemView.findViewById(R.id.item_whisper_content);
            item_self_user_time=itemView.findViewById(R.id.item_self_user_time);
            item_msg_sys_red=itemView.findViewById(R.id.item_msg_sys_red);
            // The listener is attached once per holder, and the position is looked up at click
            // time so it follows inserts and removals.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=getAdapterPosition();
                    // NO_POSITION means the row is no longer bound to an item, so there is nothing
                    // to open.
                    if(position==RecyclerView.NO_POSITION)
                        return;
                    Map map= (Map) mListData.get(position);
                    if(!isOut) {
                        // Writing 0 into the shared map changes the list data itself; the rebind
                        // then hides the badge because 0 is not above 0.
                        map.put("noReadNumber",0);
                        notifyItemChanged(position);
                        // The dialog id and bubble content are passed on as text.
                        ActivityBubblesDetail.show(mContext, map.get("dialogId") + "", map.get("bubbleContent") + "");
                    }
                }
            });

        }
    }


}
