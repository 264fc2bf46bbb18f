/*
 * Lists friend entries, each a Map, with the common user-info views filled by AppUtil.setUserInfo.
 * A row tap is passed to the registered OnUserClickListener only when the entry's
 * secretSettingStatus is true; otherwise the entry's secretSettingMsg is shown as a toast. Without
 * a registered listener, taps do nothing at all.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterXunSiFriend extends RecyclerView.Adapter {

    private Context context;
    private List list;

    public OnUserClickListener getOnUserClickListener() {
        return onUserClickListener;
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    /**
     * Receiver for row taps; it may stay null, in which case taps are ignored, toast included.
     */
    private OnUserClickListener onUserClickListener;

    public AdapterXunSiFriend(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_xunsi_friend, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map item = (Map) list.get(position);
        VH vh = (VH) holder;
        // All visual binding is delegated to AppUtil.setUserInfo with the same flags the detail
        // adapter's author row uses.
        AppUtil.setUserInfo(context, item, vh.item_xunsi_friend_icon, vh.item_xunsi_friend_renzheng, vh.item_xunsi_friend_name, vh.item_xunsi_friend_unit, vh.include_userinfo_level, vh.img_active, vh.img_creator,true, false);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView img_active,img_creator;
        BaseTextView include_userinfo_level;
        ImageView item_xunsi_friend_icon;
        TextView item_xunsi_friend_renzheng;
        BaseTextView item_xunsi_friend_name,item_xunsi_friend_unit;
        public VH(View itemView) {
            super(itemView);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);

            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_xunsi_friend_icon = itemView.findViewById(R.id.item_xunsi_friend_icon);
            item_xunsi_friend_name = itemView.findViewById(R.id.item_xunsi_friend_name);
            item_xunsi_friend_unit = itemView.findViewById(R.id.item_xunsi_friend_unit);
            item_xunsi_friend_renzheng = itemView.findViewById(R.id.item_xunsi_friend_renzheng);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Skips taps on holders that no longer have a position, which would make
                    // list.get throw.
                    if (position == RecyclerView.NO_POSITION) return;
                    Map itemMap = (Map) list.get(position);
                    if(onUserClickListener!=null){
                        // The value is unboxed, so each entry must hold a Boolean under
                        // secretSettingStatus; a missing key throws NullPointerException and a
                        // value of another type throws ClassCastException.
                        boolean secretSettingStatus = (Boolean) itemMap.get("secretSettingStatus");
                        if(secretSettingStatus) {
                            onUserClickListener.onClick(itemMap);
                        } else {
                            ToastUtil.showToast(""+itemMap.get("secretSettingMsg"));
                        }
                    }
                }
            });
        }
    }

    /**
     * Callback receiving the tapped entry's Map, called only for entries whose secretSettingStatus
     * is true.
     */
    public interface OnUserClickListener {
        void onClick(Map itemMap);
    }

}
