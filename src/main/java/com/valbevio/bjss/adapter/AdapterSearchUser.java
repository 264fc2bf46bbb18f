/*
 * Lists user search results, each a Map of user fields. AppUtil.setUserInfo fills the avatar,
 * name, unit, level and badges, and a follow button is labelled from "followStatus". A row click
 * opens the user's home page when AppUtil.canInUserInfo allows it. A follow-button click is
 * forwarded to the FragmentSearchUser given through setFragmentSearchUser. Until that setter is
 * called, follow-button clicks do nothing, and the button text only changes when the row is bound
 * again.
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
import com.valbevio.bjss.view.search.FragmentSearchUser;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class AdapterSearchUser extends RecyclerView.Adapter {
    /**
     * Used for inflating rows, filling user info, styling the follow button and starting the home
     * page.
     */
    private Context context;
    private List list;

    /**
     * Receives follow-button clicks; the constructor does not set it, so it stays null until
     * setFragmentSearchUser is called.
     */
    private FragmentSearchUser fragmentSearchUser;

    public AdapterSearchUser(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_search_user, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map map = (Map) list.get(i);
        VH vh = (VH) viewHolder;
        AppUtil.setUserInfo(context, map, vh.item_search_user_icon, vh.item_search_user_renzheng, vh.item_search_user_nickName, vh.item_search_user_unit, vh.include_userinfo_level, vh.img_active,vh.img_creator,true, false);
        // Joining to "" makes an absent status the text "null", which falls through to the plain
        // follow label.
        String followStatus = "" + map.get("followStatus");
        // "1" shows "已关注" (following) styled by setYGZ, "2" shows "互相关注" (mutual) with the same
        // style, and anything else shows "关注" styled by setWGZ.
        if (followStatus.equals("1")) {
            vh.item_search_user_guanzhu.setText("已关注");
            AppUtil.setYGZ(context, vh.item_search_user_guanzhu);
        } else if(followStatus.equals("2")) {
            vh.item_search_user_guanzhu.setText("互相关注");
            AppUtil.setYGZ(context, vh.item_search_user_guanzhu);
        }else{
            vh.item_search_user_guanzhu.setText("关注");
            AppUtil.setWGZ(context, vh.item_search_user_guanzhu);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView include_userinfo_level;
        ImageView item_search_user_icon;
        TextView item_search_user_renzheng;
        BaseTextView item_search_user_nickName;
        BaseTextView item_search_user_unit;
        BaseTextView item_search_user_guanzhu;
        ImageView img_active;
        ImageView img_creator;


        public VH(View view) {
            super(view);
            include_userinfo_level = view.findViewById(R.id.include_userinfo_level);
            item_search_user_icon = view.findViewById(R.id.item_search_user_icon);
            item_search_user_renzheng = view.findViewById(R.id.item_search_user_renzheng);
            item_search_user_nickName = view.findViewById(R.id.item_search_user_nickName);
            item_search_user_unit = view.findViewById(R.id.item_search_user_unit);
            item_search_user_guanzhu = view.findViewById(R.id.item_search_user_guanzhu);
            img_active = view.findViewById(R.id.img_active);
            img_creator = view.findViewById(R.id.img_creator);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = getAdapterPosition();
                    if (i == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(i);
                    // The map decides whether this user's page may be opened; otherwise the row
                    // click is dropped.
                    if(!AppUtil.canInUserInfo(map)){
                        return;
                    }
                    ActivityHomePage.show(context, "" + map.get("userId"));
                }
            });
            // The button has its own listener, so tapping it is handled by the button and does not
            // also trigger the row's home-page click.
            item_search_user_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = getAdapterPosition();
                    if (i == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(i);
                    // With no fragment set, follow clicks are ignored rather than throwing.
                    if(fragmentSearchUser!=null) {
                        fragmentSearchUser.onItemClick(map);
                    }
                }
            });
        }
    }

    public FragmentSearchUser getFragmentSearchUser() {
        return fragmentSearchUser;
    }

    /**
     * Can be called at any time after construction, because each follow click reads this field
     * afresh.
     */
    public void setFragmentSearchUser(FragmentSearchUser fragmentSearchUser) {
        this.fragmentSearchUser = fragmentSearchUser;
    }
}
