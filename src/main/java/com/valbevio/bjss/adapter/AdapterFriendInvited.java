/*
 * Shows a list of user maps in a RecyclerView, one row per map. Each row gets its avatar, name,
 * level and badges from AppUtil.setUserInfo, plus a check icon chosen by the map's "c" flag.
 * Tapping a row opens that user's home page. Rows read the shared list by position, both when
 * bound and when clicked.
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
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterFriendInvited extends RecyclerView.Adapter {
    /**
     * The caller owns this list, and each element is cast to Map on bind and on click, so a
     * non-Map entry throws ClassCastException; after changing the list the caller has to notify
     * the adapter, or rows and positions drift apart.
     */
    private List list;
    private Context context;

    public AdapterFriendInvited(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_friend_invited,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH vh=(VH)holder;
        Map info= (Map) list.get(position);

        AppUtil.setUserInfo(context,info, vh.item_friend_invited_icon, vh.item_friend_invited_renzheng,
                vh.item_friend_invited_nickName, vh.item_friend_invited_unit, vh.include_userinfo_level, vh.img_active, vh.img_creator,true, false);

        // A missing "c" counts as false; a present value is cast to Boolean, so a string such as
        // "true" throws. Both branches set a background, so a recycled row never keeps the
        // previous row's icon.
        boolean c = info.get("c") != null ? (boolean) info.get("c") : false;
        if (c){
            vh.item_friend_invited_check.setBackgroundResource(R.mipmap.gx);
        }else {
            vh.item_friend_invited_check.setBackgroundResource(R.mipmap.wgx);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private class VH extends RecyclerView.ViewHolder{
        TextView item_friend_invited_renzheng;
        BaseTextView include_userinfo_level,item_friend_invited_check,item_friend_invited_nickName,item_friend_invited_oper,item_friend_invited_unit;
        ImageView item_friend_invited_icon,img_active,img_creator;
        public VH(View itemView) {
            super(itemView);
            include_userinfo_level=itemView.findViewById(R.id.include_userinfo_level);
            item_friend_invited_check=itemView.findViewById(R.id.item_friend_invited_check);
            item_friend_invited_icon=itemView.findViewById(R.id.item_friend_invited_icon);
            item_friend_invited_renzheng=itemView.findViewById(R.id.item_friend_invited_renzheng);
            item_friend_invited_nickName=itemView.findViewById(R.id.item_friend_invited_nickName);
            item_friend_invited_oper=itemView.findViewById(R.id.item_friend_invited_oper);
            item_friend_invited_unit=itemView.findViewById(R.id.item_friend_invited_unit);
            img_active=itemView.findViewById(R.id.img_active);
            img_creator=itemView.findViewById(R.id.img_creator);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind, because it may
                    // have moved since; NO_POSITION means the row is being removed or relaid out,
                    // so the click is dropped.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    Map info= (Map) list.get(adapterPosition);
                    if (!AppUtil.canInUserInfo(info))return;
                    // String concatenation turns a missing userId into the text "null", not a null
                    // argument.
                    ActivityHomePage.show(context,""+info.get("userId"));
                }
            });
        }
    }

}
