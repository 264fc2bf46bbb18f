/*
 * Lists accounts to choose from and hands the tapped entry to a listener. Binding shows an avatar,
 * the nickname with a trailing space, follow counts, and a status image chosen by whether
 * "logining" converts to true. The listener is optional and may be set at any time; taps made
 * while it is null are dropped. The map passed to the listener is the list's own entry object.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/*
 * 选择用户列表
 * 点击某个item以后，通过接口返回position和map
 * */
public class AdapterSelectUserList extends RecyclerView.Adapter {
    private Context context;
    private List list;

    /**
     * Can be called before or after the list is shown, because the click handler reads the field
     * at tap time.
     */
    public void setUserSelectListener(UserSelectListener userSelectListener) {
        this.userSelectListener = userSelectListener;
    }

    private UserSelectListener userSelectListener;

    public AdapterSelectUserList(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_select_user, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;

        // The flag is converted from text, so a missing key reaches stringToBoolean as "null".
        if (TypeConvertUtil.stringToBoolean(map.get("logining") + "")) {
            vh.btv_item_status.setBackgroundResource(R.mipmap.xuanzhuanfa7_23);
        } else {
            vh.btv_item_status.setBackgroundResource(R.mipmap.ic_loggin_xb);
        }

        // For example, myFollowCount 10 and followMyCount 3 give "关注 10  被关注 3"; a missing count
        // shows as "null".
        String str = "关注 " + map.get("myFollowCount") + "  被关注 " + map.get("followMyCount");

        vh.item_guanzhu_user_time.setText(str);
        vh.item_guanzhu_user_nickName.setText(map.get("nickName") + " ");
        // The head image value is passed as the raw map value, not converted to a String first.
        GlideUtil.setRoundBmp_centerCrop(context, map.get("headImage"), vh.item_guanzhu_user_icon, true);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_guanzhu_user_icon;
        BaseTextView item_guanzhu_user_nickName, item_guanzhu_user_time, btv_item_status;

        public VH(View itemView) {
            super(itemView);
            item_guanzhu_user_icon = itemView.findViewById(R.id.item_guanzhu_user_icon);
            item_guanzhu_user_nickName = itemView.findViewById(R.id.item_guanzhu_user_nickName);
            item_guanzhu_user_time = itemView.findViewById(R.id.item_guanzhu_user_time);
            btv_item_status = itemView.findViewById(R.id.btv_item_status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returning on NO_POSITION keeps a tap on a row being removed from reaching
                    // list.get.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    /* 接口形式返回position和map */
                    Map map = (Map) list.get(position);
                    if (userSelectListener != null) {
                        userSelectListener.setUser(position, map);
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped row's adapter position and its entry map.
     */
    public interface UserSelectListener {
        void setUser(int position, Map map);
    }
}
