/*
 * Shows a chat-style whisper conversation from a list of maps. getItemViewType compares each
 * message's "userId" with the stored user id from SPUtil: a match gives the self layout (type 0)
 * and anything else gives the other-side layout (type 1). Binding sets the message text, a round
 * avatar from "headphoto", and a time label that appears only when "showTime" is non-empty.
 * Tapping another user's message opens their home page unless setReceived(true) has been called.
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
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 悄悄话详情界面适配器
 */

public class AdapterWsDetail extends RecyclerView.Adapter {
    /**
     * May be null at construction; onCreateViewHolder then takes the parent's context.
     */
    private Context mContext;
    private List mListData;
    /**
     * When true, taps on other users' messages are ignored.
     */
    private boolean received=false;

    public AdapterWsDetail(Context context, List listData) {
        mContext = context;
        mListData = listData;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // Both layouts are inflated with the parent but not attached, so they get the parent's
        // layout params; only one ends up in the returned holder.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_whispers_detail_self, parent, false);
        View viewOther = LayoutInflater.from(mContext).inflate(R.layout.item_bubble_detail_others, parent, false);
        // The self holder is the default, so any view type other than 1 shows the self layout.
        RecyclerView.ViewHolder vh = new ViewHolder(view);

        if (viewType == 0) {
            vh = new ViewHolder(view);
        } else if (viewType == 1) {
            vh = new ViewOther(viewOther);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        Map map = (Map) mListData.get(position);
        // The message id is turned into a string before comparing, so a Long 1001 becomes "1001"
        // and matches a stored "1001".
        if (new SPUtil(mContext).getUserId().equals(map.get("userId") + "")) {
            return 0;
        } else return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) mListData.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            // The icon is set visible on every bind, so a recycled holder always shows it.
            vh.item_self_user_icon.setVisibility(View.VISIBLE);
            vh.item_self_content.setText("" + map.get("sendWhisperMsg"));
            GlideUtil.setRoundBmp_centerCrop(mContext, map.get("headphoto") + "", vh.item_self_user_icon, true);
            // Visibility is set in both branches because holders are recycled; an empty time hides
            // the label instead of leaving an old value on screen.
            if(StringUtil.isEmpty(""+map.get("showTime"))){
                vh.item_whisper_self_time.setVisibility(View.GONE);
            }else{
                vh.item_whisper_self_time.setVisibility(View.VISIBLE);
                vh.item_whisper_self_time.setText(""+map.get("showTime"));
            }
        } else if (holder instanceof ViewOther) {
            ViewOther vh = (ViewOther) holder;
            vh.item_other_content.setText("" + map.get("sendWhisperMsg"));

            vh.item_other_user_icon.setVisibility(View.VISIBLE);
            GlideUtil.setRoundBmp_centerCrop(mContext, map.get("headphoto") + "", vh.item_other_user_icon, true);
            if(StringUtil.isEmpty(""+map.get("showTime"))){
                vh.item_other_time.setVisibility(View.GONE);
            }else{
                vh.item_other_time.setVisibility(View.VISIBLE);
                vh.item_other_time.setText(""+map.get("showTime"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mListData != null ? mListData.size() : 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_self_user_icon;
        BaseTextView item_self_content;
        BaseTextView item_whisper_self_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_self_user_icon = itemView.findViewById(R.id.item_self_user_icon);
            item_self_content = itemView.findViewById(R.id.item_self_content);
            item_whisper_self_time = itemView.findViewById(R.id.item_whisper_self_time);
        }
    }

    private class ViewOther extends RecyclerView.ViewHolder {
        ImageView item_other_user_icon;
        BaseTextView item_other_content;
        BaseTextView item_other_time;

        public ViewOther(@NonNull View itemView) {
            super(itemView);
            item_other_user_icon = itemView.findViewById(R.id.item_other_user_icon);
            item_other_content = itemView.findViewById(R.id.item_other_content);
            item_other_time = itemView.findViewById(R.id.item_other_time);

            // Only other users' messages get a click listener; the self layout has none.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder with no current position (for example during removal) ignores the
                    // tap.
                    int nowPos = getAdapterPosition();
                    if (nowPos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if(received){
                        return;
                    }
                    Map map = (Map) mListData.get(nowPos);
                    // Opens the home page of the user who sent this message, using its "userId".
                    ActivityHomePage.show(mContext,map.get("userId")+"");
                }
            });
        }
    }
}
