/*
 * Shows a voice room's mic seats in a RecyclerView, one Map per seat from a list the caller
 * supplies and keeps by reference. Binding reads the keys userId, nickName, headphoto and
 * forbidMic, and treats position 0 as the host seat. An occupied seat shows the user's name and
 * avatar, while an empty one shows a placeholder label and image. Taps pass the seat's map to the
 * ImgItemListener.
 */
package com.valbevio.bjss.voiceroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class RoomMaiListAdapter extends RecyclerView.Adapter<RoomMaiListAdapter.ViewHolder> {

    private Context context;
    /**
     * Elements are cast to Map on every bind and click, so each entry has to be a Map.
     */
    private List list;
    private LayoutInflater mInflater;
    private ImgItemListener imgItemListener = null;

    public interface ImgItemListener {
        void onItem(Map map);
    }

    public RoomMaiListAdapter(Context context, List list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    public void setImgItemListener(ImgItemListener imgItemListener) {
        this.imgItemListener = imgItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_room_mai, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_voice_a;

        RelativeLayout rl_item_bg;
        ImageView img_banned;
        BaseTextView img_vname_a;

        ViewHolder(View view) {
            super(view);
            img_voice_a = itemView.findViewById(R.id.img_voice_a);
            rl_item_bg = itemView.findViewById(R.id.rl_item_bg);
            img_banned = itemView.findViewById(R.id.img_banned);
            img_vname_a = itemView.findViewById(R.id.img_vname_a);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time, so the map passed on matches the list
                    // even after the list has shifted.
                    int posY = getAdapterPosition();
                    if (posY == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map data = (Map) list.get(posY);
                    if (imgItemListener != null) {
                        imgItemListener.onItem(data);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Map map = (Map) list.get(position);
        // Seat 0 is always labelled as the host and gets the host background, whoever occupies it.
        if (position == 0) {
            holder.img_vname_a.setText("主持人");
            holder.rl_item_bg.setBackgroundResource(R.mipmap.ic_the_host);
        } else {
            // A seat counts as occupied when the string form of its userId is not empty; otherwise
            // the label invites joining the mic.
            if (!StringUtil.isEmpty(map.get("userId") + "")) {
                holder.img_vname_a.setText(map.get("nickName") + "");
            } else {
                holder.img_vname_a.setText("上麦");
            }
            // Cleared because a recycled holder may still carry the host background from position
            // 0.
            holder.rl_item_bg.setBackgroundResource(0);
        }
        if (!StringUtil.isEmpty(map.get("userId") + "")) {
            GlideUtil.setRoundBmp_centerCrop(context, map.get("headphoto") + "", holder.img_voice_a, true);
        } else {
            if (position == 0) {
                // An empty host seat uses the host picture as its avatar and drops the background
                // so the picture is not shown twice.
                GlideUtil.setRoundBmp_centerCrop(context, R.mipmap.ic_the_host, holder.img_voice_a, true);
                holder.rl_item_bg.setBackgroundResource(0);
            } else {
                GlideUtil.setRoundBmp_centerCrop(context, R.drawable.ic_room_shang, holder.img_voice_a, true);
            }

        }

        // The value is compared as a string, so forbidMic 0, whether stored as text or as a
        // number, shows the banned icon.
        if ("0".equals(map.get("forbidMic") + "")) {
            holder.img_banned.setVisibility(View.VISIBLE);
        } else {
            holder.img_banned.setVisibility(View.GONE);
        }

    }
}
