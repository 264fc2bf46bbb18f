/*
 * Lists users in item_guanzhu_user rows, each with a delete button. AppUtil.setUserInfo fills the
 * user fields, and the status view is restyled as a gray bordered "删除" button at least 60dp wide.
 * Tapping the row opens ActivityHomePage for "userId" when AppUtil.canInUserInfo accepts the map.
 * Tapping the button passes the map and its current position to ActivityExclusive.remove, so the
 * context given at construction must be that activity. This adapter never changes the list itself.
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
import com.valbevio.bjss.view.wode.ActivityExclusive;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class AdapterExclusiveUser extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterExclusiveUser(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the XML root's size attributes are dropped in favour of
        // RecyclerView's default layout params.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_guanzhu_user, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        AppUtil.setUserInfo(context, map, vh.item_guanzhu_user_icon, vh.item_guanzhu_user_renzheng, vh.item_guanzhu_user_nickName, vh.item_guanzhu_user_time, vh.include_userinfo_level, vh.img_active, vh.img_creator, true, false);
        // Every row gets the same text, color, background and width on each bind, so recycled
        // holders never keep a different look.
        vh.item_guanzhu_user_status.setText("删除");
        vh.item_guanzhu_user_status.setTextColor(context.getResources().getColor(R.color.gray888888));
        vh.item_guanzhu_user_status.setBackgroundResource(R.drawable.bg_888line_cor60);
        // UIUtil.dip2px converts 60dp to pixels for the screen density; for example, it gives
        // 120px at density 2.0.
        vh.item_guanzhu_user_status.setMinWidth(UIUtil.dip2px(context, 60));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_guanzhu_user_icon, img_active, img_creator;
        TextView item_guanzhu_user_renzheng;
        BaseTextView item_guanzhu_user_nickName, item_guanzhu_user_time, item_guanzhu_user_status, include_userinfo_level;

        public VH(View view) {
            super(view);
            item_guanzhu_user_icon = view.findViewById(R.id.item_guanzhu_user_icon);
            item_guanzhu_user_renzheng = view.findViewById(R.id.item_guanzhu_user_renzheng);
            item_guanzhu_user_nickName = view.findViewById(R.id.item_guanzhu_user_nickName);
            item_guanzhu_user_time = view.findViewById(R.id.item_guanzhu_user_time);
            item_guanzhu_user_status = view.findViewById(R.id.item_guanzhu_user_status);
            include_userinfo_level = view.findViewById(R.id.include_userinfo_level);
            img_active = view.findViewById(R.id.img_active);
            img_creator = view.findViewById(R.id.img_creator);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time so the tap follows the row after earlier removals;
                    // NO_POSITION means the row is already leaving.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(pos);
                    // Users the check rejects get no profile page; the tap is simply ignored.
                    if (!AppUtil.canInUserInfo(map)) {
                        return;
                    }
                    ActivityHomePage.show(context, map.get("userId") + "");
                }
            });
            item_guanzhu_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The position handed on is the one current at tap time, so it lines up with
                    // the list the activity holds. The cast throws ClassCastException if the
                    // context is any other class.
                    Map map = (Map) list.get(pos);
                    ((ActivityExclusive) context).remove(map,pos);
                }
            });
        }
    }
}
