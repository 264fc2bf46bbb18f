/*
 * Lists users in item_room_user rows, with an optional multi-select mode. Each row's Map goes to
 * AppUtil.setUserInfo for the profile widgets, and userIsApply decides the status button's style
 * and whether the row view is enabled. With setChecked(true), a check mark replaces the status
 * button and row taps flip the Map's isSelect value. Otherwise the status button forwards taps to
 * the hosting ActivityInvitationRoom, so the context has to be one of those activities.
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
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.ActivityInvitationRoom;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterRoomUserList extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Selection-mode flag; setChecked does not rebind anything, so the caller has to refresh the
     * list for the switch to show.
     */
    private boolean isChecked = false;

    public AdapterRoomUserList(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_room_user, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        AppUtil.setUserInfo(context, map, vh.item_guanzhu_user_icon, vh.item_guanzhu_user_renzheng, vh.item_guanzhu_user_nickName, vh.item_guanzhu_user_time, vh.include_userinfo_level, vh.img_active, vh.img_creator, true, false);
        // In selection mode the check mark reflects isSelect and the status button is hidden;
        // otherwise the check mark is hidden and the status button shows.
        if (isChecked) {
            vh.btv_check_status.setBackgroundResource(TypeConvertUtil.stringToBoolean(map.get("isSelect") + "") ?
                    R.mipmap.ic_loggin_xbxz : R.mipmap.ic_loggin_xb);
            vh.btv_check_status.setVisibility(View.VISIBLE);
            vh.btv_item_status.setVisibility(View.GONE);
        } else {
            vh.btv_check_status.setVisibility(View.GONE);
            vh.btv_item_status.setVisibility(View.VISIBLE);
        }
        // userIsApply above zero, for example 1, styles the button with setYGZ and disables the
        // row view; zero or below uses setWGZ and enables it again, which a reused holder needs.
        int userIsApply = TypeConvertUtil.stringToInt(map.get("userIsApply") + "");
        if (userIsApply > 0) {
            AppUtil.setYGZ(context, vh.btv_item_status);
            vh.itemView.setEnabled(false);
        } else {
            AppUtil.setWGZ(context, vh.btv_item_status);
            vh.itemView.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_guanzhu_user_icon, img_active, img_creator;
        TextView item_guanzhu_user_renzheng;
        BaseTextView item_guanzhu_user_nickName, item_guanzhu_user_time, btv_check_status, include_userinfo_level, btv_item_status;

        public VH(View view) {
            super(view);
            item_guanzhu_user_icon = view.findViewById(R.id.item_guanzhu_user_icon);
            item_guanzhu_user_renzheng = view.findViewById(R.id.item_guanzhu_user_renzheng);
            item_guanzhu_user_nickName = view.findViewById(R.id.item_guanzhu_user_nickName);
            item_guanzhu_user_time = view.findViewById(R.id.item_guanzhu_user_time);
            btv_check_status = view.findViewById(R.id.btv_check_status);
            include_userinfo_level = view.findViewById(R.id.include_userinfo_level);
            img_active = view.findViewById(R.id.img_active);
            img_creator = view.findViewById(R.id.img_creator);
            btv_item_status = view.findViewById(R.id.btv_item_status);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // Outside selection mode a row tap does nothing, and the status button handles
                    // taps instead.
                    if (!isChecked) return;
                    Map map = (Map) list.get(position);
                    if (TypeConvertUtil.stringToBoolean(map.get("isSelect") + "")) {
                        // isSelect is written back into the caller's own Map as "1" or "0", so the
                        // choice survives rebinding and can be read from the list later;
                        // notifyItemChanged then rebinds only this row to redraw the check mark.
                        map.put("isSelect", "0");
                    } else {
                        map.put("isSelect", "1");
                    }
                    notifyItemChanged(position);
                }
            });
            item_guanzhu_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    ActivityHomePage.show(context, map.get("userId") + "");
                }
            });
            btv_item_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    // The apply count is read again from the Map at tap time, so a row whose data
                    // already shows a positive count only gets the toast and is not forwarded to
                    // the activity.
                    int userIsApply = TypeConvertUtil.stringToInt(map.get("userIsApply") + "");
                    // The context is one of the two ActivityInvitationRoom copies. The activity
                    // receives the position so it can refresh the row after inviting.
                    if (userIsApply > 0) {
                        ToastUtil.showToast("已邀请");
                    } else if (context instanceof com.valbevio.bjss.voiceroom.ActivityInvitationRoom) {
                        ((com.valbevio.bjss.voiceroom.ActivityInvitationRoom) context).operation(map, position);
                    } else {
                        ((ActivityInvitationRoom) context).operation(map, position);
                    }
                }
            });
        }
    }
}
