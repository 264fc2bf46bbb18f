/*
 * Shows whisper messages as rows with an unread dot, time, content, avatar and nickname taken from
 * each map. The received flag, set through setReceived, decides where the avatar and nickname come
 * from: the top-level map, or its nested "basic" map. A row tap opens ActivityWhisperMyDetail for
 * that row's "whisperConnId", passing the same flag on. The list is kept by reference, not copied.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.wode.ActivityWhisperMyDetail;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterWhispers extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Read at bind and click time, so set it before the list is first shown to keep rows and the
     * detail screen consistent.
     */
    private boolean received = false;

    public void setReceived(boolean received) {
        this.received = received;
    }

    public AdapterWhispers(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null parent means the layout's root layout_* attributes are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_whispers_user,null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map map = (Map) list.get(i);
        VH vh = (VH) viewHolder;

        // Only an "isRead" of "0" shows the dot; 1, or a missing key ("null"), hides it, and both
        // branches run because holders are reused.
        if("0".equals(""+map.get("isRead"))){
            vh.item_msg_sys_red.setVisibility(View.VISIBLE);
        }else {
            vh.item_msg_sys_red.setVisibility(View.GONE);
        }

        // Missing keys show as the text "null" since values are concatenated with "".
        vh.item_self_user_time.setText(""+map.get("ptime"));
        vh.item_whisper_content.setText(""+map.get("sendWhisperMsg"));

        if(received){
            // In received mode the sender's avatar and name sit at the top level of the map.
            GlideUtil.setRoundBmp_centerCrop(context,""+map.get("headphoto"),vh.item_self_user_icon,true);
            vh.item_self_user_nickName.setText(""+map.get("nickName"));
        }else {
            // Otherwise they are read from the nested "basic" map, which must be a Map if present;
            // when it is absent, neither view is set and both keep what the reused holder showed
            // before.
            Map subMap = (Map) map.get("basic");
            if(subMap!=null){
                GlideUtil.setRoundBmp_centerCrop(context,""+subMap.get("headphoto"),vh.item_self_user_icon,true);
                vh.item_self_user_nickName.setText(""+subMap.get("nickName"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        TextView item_msg_sys_red;
        ImageView item_self_user_icon;
        BaseTextView item_self_user_nickName;
        BaseTextView item_self_user_time;
        BaseTextView item_whisper_content;

        public VH(View itemView) {
            super(itemView);

            item_msg_sys_red = itemView.findViewById(R.id.item_msg_sys_red);
            item_self_user_icon = itemView.findViewById(R.id.item_self_user_icon);
            item_self_user_nickName = itemView.findViewById(R.id.item_self_user_nickName);
            item_self_user_time = itemView.findViewById(R.id.item_self_user_time);
            item_whisper_content = itemView.findViewById(R.id.item_whisper_content);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Skips taps on rows that are being removed, where the position is
                    // NO_POSITION.
                    if (position == RecyclerView.NO_POSITION){return;}
                    Map map = (Map) list.get(position);
                    // Passes the flag so the detail screen opens in the same mode as the list.
                    ActivityWhisperMyDetail.showDetail(context,""+map.get("whisperConnId"),received);
                }
            });
        }
    }
}
