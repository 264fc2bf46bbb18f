/*
 * Binds a list of user maps to rows of a search-for-invite list, each showing user info plus an
 * action button whose label and style depend on the row's isApply value. Binding and both click
 * handlers read the same shared list by adapter position, so the list object passed in is both
 * what the screen shows and what taps act on. Tapping the avatar opens that user's home page when
 * AppUtil.canInUserInfo allows it. Tapping the button hands the user map to the hosting
 * ActivitySearchUser for inviting, and does so only while isApply is "0".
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
import com.valbevio.bjss.view.buluo.ActivitySearchUser;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterSearchUserForInvite extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds raw Map rows by reference, so changes the owner makes to this list appear here after a
     * notify call.
     */
    private List list;

    public AdapterSearchUserForInvite(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_search_user_forinvite, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VH holder = (VH) viewHolder;
        Map user = (Map) list.get(i);
        AppUtil.setUserInfo(context,user, holder.item_ask_friend_icon, holder.item_ask_friend_renzheng, holder.item_ask_friend_nickName, holder.item_ask_friend_unit, holder.include_userinfo_level, holder.img_active, holder.img_creator,true,false);

        // Concatenation turns a missing key into "null" and a number into its text, so an Integer
        // 1 gives "1" but a Double 1.0 gives "1.0"; anything other than exactly "0", "1" or "2"
        // hides the button.
        String isApply = user.get("isApply")+"";

        // "0" shows the active invite button in the highlight colour, while "1" (already invited)
        // and "2" (already signed up) show a greyed label.
        if(isApply.equals("0")){
            holder.item_ask_friend_oper.setVisibility(View.VISIBLE);
            holder.item_ask_friend_oper.setText("邀请");
            holder.item_ask_friend_oper.setTextColor(context.getResources().getColor(R.color.cheng));
            holder.item_ask_friend_oper.setBackgroundResource(R.drawable.bg_chengline_cor60);
        }else if(isApply.equals("1")){
            holder.item_ask_friend_oper.setVisibility(View.VISIBLE);
            holder.item_ask_friend_oper.setText("已邀请");
            holder.item_ask_friend_oper.setTextColor(context.getResources().getColor(R.color.gray888888));
            holder.item_ask_friend_oper.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
        }else if(isApply.equals("2")){
            holder.item_ask_friend_oper.setVisibility(View.VISIBLE);
            holder.item_ask_friend_oper.setText("已报名");
            holder.item_ask_friend_oper.setTextColor(context.getResources().getColor(R.color.gray888888));
            holder.item_ask_friend_oper.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
        }else{
            holder.item_ask_friend_oper.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView include_userinfo_level;
        BaseTextView item_ask_friend_check;
        ImageView item_ask_friend_icon;
        TextView item_ask_friend_renzheng;
        BaseTextView item_ask_friend_nickName;
        BaseTextView item_ask_friend_unit;
        BaseTextView item_ask_friend_oper;

        ImageView img_active;
        ImageView img_creator;
        public VH(View view) {
            super(view);
            include_userinfo_level = view.findViewById(R.id.include_userinfo_level);
            item_ask_friend_check = view.findViewById(R.id.item_ask_friend_check);
            item_ask_friend_icon = view.findViewById(R.id.item_ask_friend_icon);
            item_ask_friend_renzheng = view.findViewById(R.id.item_ask_friend_renzheng);
            item_ask_friend_nickName = view.findViewById(R.id.item_ask_friend_nickName);
            item_ask_friend_unit = view.findViewById(R.id.item_ask_friend_unit);
            item_ask_friend_oper = view.findViewById(R.id.item_ask_friend_oper);
            img_active = view.findViewById(R.id.img_active);
            img_creator = view.findViewById(R.id.img_creator);

            item_ask_friend_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap can arrive while the holder is detached or the data is changing, when
                    // the position is NO_POSITION (-1) and list.get would throw.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map user = (Map) list.get(position);
                    // A false result from AppUtil.canInUserInfo makes the tap do nothing.
                    boolean fl = AppUtil.canInUserInfo(user);
                    if(!fl)return;
                    ActivityHomePage.show(context,""+user.get("userId"));
                }
            });

            item_ask_friend_oper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map user = (Map) list.get(position);
                    // The flag is re-read at tap time rather than captured at bind time, so the
                    // tap acts on the map's current value even if it changed after binding.
                    String isApply = user.get("isApply")+"";
                    if(!isApply.equals("0"))return;
                    // The cast requires this adapter to be built with an ActivitySearchUser as its
                    // context; any other context throws ClassCastException here.
                    ActivitySearchUser userActivity = (ActivitySearchUser)context;
                    userActivity.invite(user);
                }
            });
        }
    }

}
