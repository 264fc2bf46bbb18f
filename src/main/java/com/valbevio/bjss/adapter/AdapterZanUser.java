/*
 * Shows the users behind a like list, one map per row. Each row's views are filled by
 * AppUtil.setUserInfo, then the time view is overwritten with the map's authname. An author badge
 * is shown or hidden from pushAuthorTag. Tapping a row opens ActivityHomePage for the map's
 * userId, unless AppUtil.canInUserInfo turns the map down. The row's position is looked up again
 * at click time, so changes to the list after binding are respected.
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
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.detail.FragmentZanUsers;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterZanUser extends RecyclerView.Adapter {
    private Context context;
    private List list;
    private FragmentZanUsers fragmentZanUsers;

    public AdapterZanUser(Context context, List list, FragmentZanUsers fragmentZanUsers) {
        this.context = context;
        this.list = list;
        this.fragmentZanUsers = fragmentZanUsers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_zan_user, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        AppUtil.setUserInfo(context, map, vh.item_guanzhu_user_icon, vh.item_guanzhu_user_renzheng, vh.item_guanzhu_user_nickName, vh.item_guanzhu_user_time, vh.include_userinfo_level, vh.img_active, vh.img_creator, true, false);
        // This runs after setUserInfo, so whatever it wrote into the time view is replaced by the
        // authname text.
        vh.item_guanzhu_user_time.setText(""+map.get("authname"));

        // The value is cast and unboxed directly, so every row map must hold a Boolean
        // pushAuthorTag.
        boolean ispushAuthorTag = (boolean)map.get("pushAuthorTag");//作者
        if(ispushAuthorTag){
            vh.img_theauthor.setVisibility(View.VISIBLE);
        }else{
            // Both branches set visibility because recycled views keep the previous row's state;
            // GONE also frees the badge's space.
            vh.img_theauthor.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_guanzhu_user_icon,img_theauthor;
        TextView item_guanzhu_user_renzheng;
        BaseTextView item_guanzhu_user_nickName, item_guanzhu_user_time, item_guanzhu_user_status,include_userinfo_level;
        ImageView img_active, img_creator;

        public VH(View v) {
            super(v);
            img_theauthor = v.findViewById(R.id.img_theauthor);
            item_guanzhu_user_icon = v.findViewById(R.id.item_guanzhu_user_icon);
            item_guanzhu_user_renzheng = v.findViewById(R.id.item_guanzhu_user_renzheng);
            item_guanzhu_user_nickName = v.findViewById(R.id.item_guanzhu_user_nickName);
            item_guanzhu_user_time = v.findViewById(R.id.item_guanzhu_user_time);
            item_guanzhu_user_status = v.findViewById(R.id.item_guanzhu_user_status);
            include_userinfo_level = v.findViewById(R.id.include_userinfo_level);
            img_active = v.findViewById(R.id.img_active);
            img_creator = v.findViewById(R.id.img_creator);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click during removal or a pending layout yields NO_POSITION and is
                    // ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(position);
                    // Rows this check rejects do nothing when tapped.
                    if (!AppUtil.canInUserInfo(map)) {
                        return;
                    }
                    // The "" prefix passes userId as a String whatever type the map holds.
                    ActivityHomePage.show(context, "" + map.get("userId"));
                }
            });

            // Giving the status view its own click listener makes it clickable, so taps on it are
            // consumed there and don't open the home page.
            item_guanzhu_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(position);
                }
            });
        }
    }
}
