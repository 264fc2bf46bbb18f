/*
 * Binds a list of room records, each a raw Map, to item_room rows and routes taps on them.
 * onBindViewHolder reads keys such as roomTheme, roomName, nickName, headphoto, roomTimeType and
 * opening to set the texts and images and to choose between the live widgets and the onlookers
 * widgets. VH attaches its click listeners once and finds the current row through
 * getAdapterPosition at tap time. Row taps and onlookers taps go to the ItemListener given to
 * setItemListener, while avatar taps open ActivityHomePage directly.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterRoomItem extends RecyclerView.Adapter {
    private Context context;
    /**
     * Backing data shared with the caller; every element must be a Map, and it is read live at
     * bind and tap time, so the caller must use the notify methods after changing it.
     */
    private List list;
    /**
     * Stays null until setItemListener is called; while null, row taps do nothing and onlookers
     * taps only show the already-watched toast.
     */
    private ItemListener itemListener = null;

    /**
     * Each callback receives the tapped row's own Map; onlookers also receives that row's adapter
     * position.
     */
    public interface ItemListener {
        /**
         * 点击item
         */
        void item(Map item);

        /**
         * 围观
         */
        void onlookers(Map item, int position);
    }

    public AdapterRoomItem(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_room, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map itemInfo = (Map) list.get(position);
        VH vh = (VH) holder;
        // String concatenation turns a missing key into the text "null", so these fields show
        // "null" rather than failing when a key is absent.
        vh.item_create_id.setText(itemInfo.get("roomTheme") + "");
        vh.item_create_name.setText(itemInfo.get("roomName") + "");
        vh.btv_create_name.setText(itemInfo.get("nickName") + "");
        // The same headphoto URL feeds both the round owner avatar and the background, which uses
        // corner radius 50.
        GlideUtil.setRoundBmp_centerCrop(context, itemInfo.get("headphoto") + "", vh.activity_room_chief_icon, true);//房主头像
        GlideUtil.setCornerBmp_centerCrop(context, itemInfo.get("headphoto") + "", vh.image_room_bg, 50, false);//房间背景
        GlideUtil.setGif(context, R.drawable.ic_roomlist_gif, vh.activity_room_gif);//房间动画
        // roomTimeType "1" always shows the online count and the animation; it also falls into the
        // else below, which hides the onlookers button.
        if ("1".equals(itemInfo.get("roomTimeType") + "")) {
            vh.item_create_luck.setText("正在热聊中...");
            vh.item_num.setText(itemInfo.get("onlineUserCount") + "人在线");
            vh.activity_room_gif.setVisibility(View.VISIBLE);
        }
        // For roomTimeType "2", opening decides the state: "1" shows the same live state as type
        // "1", and any other value shows roomStartTime, the onlookers count and the button, with
        // the animation INVISIBLE so its space is kept.
        if ("2".equals(itemInfo.get("roomTimeType") + "")) {
            //预约房
            if ("1".equals(itemInfo.get("opening") + "")) {
                //房间已开启
                vh.item_create_luck.setText("正在热聊中...");
                vh.item_num.setText(itemInfo.get("onlineUserCount") + "人在线");
                vh.item_onlookers.setVisibility(View.GONE);
                vh.activity_room_gif.setVisibility(View.VISIBLE);
            } else {
                vh.item_create_luck.setText(itemInfo.get("roomStartTime") + "");
                vh.item_num.setText(itemInfo.get("onlookersCount") + "人围观");
                vh.item_onlookers.setVisibility(View.VISIBLE);//预约
                vh.activity_room_gif.setVisibility(View.INVISIBLE);
            }
            // Text, colour and background are set on both branches so a reused holder never keeps
            // the other state's look; this runs even when opening has hidden the button.
            if (TypeConvertUtil.stringToBoolean(itemInfo.get("onlookers") + "")) {
                //已围观
                vh.item_onlookers.setText("已围观");
                vh.item_onlookers.setTextColor(context.getResources().getColor(R.color.room_44));
                vh.item_onlookers.setBackgroundResource(R.drawable.bg_44_cor12_lin);
            } else {
                //没围观
                vh.item_onlookers.setText("围观");
                vh.item_onlookers.setBackgroundResource(R.drawable.bg_friends_1_cor12);
                vh.item_onlookers.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else {
            vh.item_onlookers.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static so its listeners can reach the adapter's list, context and itemListener.
     */
    private class VH extends RecyclerView.ViewHolder {
        LinearLayout ll_bg;
        BaseTextView item_create_id, item_create_name, item_create_luck, item_num, item_onlookers, btv_create_name;
        ImageView image_room_bg, activity_room_gif, activity_room_chief_icon;

        public VH(View view) {
            super(view);
            ll_bg = view.findViewById(R.id.ll_bg);
            item_create_id = view.findViewById(R.id.item_create_id);
            item_create_name = view.findViewById(R.id.item_create_name);
            item_create_luck = view.findViewById(R.id.item_create_luck);
            item_num = view.findViewById(R.id.item_num);
            image_room_bg = view.findViewById(R.id.image_room_bg);
            activity_room_gif = view.findViewById(R.id.activity_room_gif);
            item_onlookers = view.findViewById(R.id.item_onlookers);
            activity_room_chief_icon = view.findViewById(R.id.activity_room_chief_icon);
            btv_create_name = view.findViewById(R.id.btv_create_name);
            activity_room_chief_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at tap time rather than captured once, because the holder
                    // is reused for different rows; NO_POSITION means the holder is not tied to a
                    // data row, so the tap is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    // The tapped room's createUserId selects the profile to open; a missing key
                    // passes "null".
                    ActivityHomePage.show(context, map.get("createUserId") + "");
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map dataInfo = (Map) list.get(position);
                    if (itemListener != null) {
                        // flag "0" shows a toast instead of calling item, so the listener never
                        // receives such a room from a tap.
                        if ("0".equals(dataInfo.get("flag") + "")) {
                            ToastUtil.showToast("该房间已解散");
                        } else {
                            itemListener.item(dataInfo);
                        }
                    }
                }
            });
            item_onlookers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map dataInfo = (Map) list.get(position);
                    // A room already marked as watched only gets a toast, so onlookers is called
                    // only for rooms not yet watched, together with the position of the tapped
                    // row.
                    if (TypeConvertUtil.stringToBoolean(dataInfo.get("onlookers") + "")) {
                        ToastUtil.showToast("已围观");
                    } else if (itemListener != null) {
                        itemListener.onlookers(dataInfo, position);
                    }
                }
            });
        }
    }

}
