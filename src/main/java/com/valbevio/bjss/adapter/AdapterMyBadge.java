/*
 * Lists badges in one of two modes. When type is 0 and sendType is "giver", each row shows the
 * badge image at 52 by 63, the nickname and the gift time, and the user decorations are hidden. In
 * every other case, the row shows the giving user through AppUtil.setUserInfo with a 45 by 45
 * avatar, a line reading createTime + "赠送您一个" + badgeName, and an optional pendant from
 * userOrnaments. Tapping a row opens the home page of the map's userId when AppUtil.canInUserInfo
 * allows it. The setters only take effect on rows bound after they are called.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterMyBadge extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Defaults of 0 and "giver" mean a new adapter starts in the badge-image mode.
     */
    private int type = 0;
    private String sendType = "giver";

    public AdapterMyBadge(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_my_badge, null));
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        // Both conditions must hold for badge mode. Type 1 with "giver", or type 0 with any other
        // sendType, takes the user branch.
        if (type == 0&&sendType.equals("giver")) {
            vh.item_blacklist_nickName.setText("" + map.get("nickName"));
            GlideUtil.loadImage(context, "" + map.get("badgeImage"), vh.item_blacklist_icon);
            // Each branch sets the icon size itself, because a recycled holder keeps whatever size
            // it was last given.
            ViewGroup.LayoutParams layoutParams = vh.item_blacklist_icon.getLayoutParams();
            layoutParams.width = ScreenUtil.dp2dx(context, 52);
            layoutParams.height = ScreenUtil.dp2dx(context, 63);
            vh.item_blacklist_icon.setLayoutParams(layoutParams);
            vh.item_blacklist_time.setText("赠送时间:" + map.get("createTime"));
            vh.item_blacklist_renzheng.setVisibility(View.GONE);
            vh.include_userinfo_level.setVisibility(View.GONE);
            vh.img_active.setVisibility(View.GONE);
            vh.img_creator.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the pendant's space in the layout.
            vh.item_img_user_pendant.setVisibility(View.INVISIBLE);
        } else {
            ViewGroup.LayoutParams layoutParams = vh.item_blacklist_icon.getLayoutParams();
            layoutParams.width = ScreenUtil.dp2dx(context, 45);
            layoutParams.height = ScreenUtil.dp2dx(context, 45);
            vh.item_blacklist_icon.setLayoutParams(layoutParams);

            AppUtil.setUserInfo(context, map,
                    vh.item_blacklist_icon, vh.item_blacklist_renzheng, vh.item_blacklist_nickName,
                    vh.item_blacklist_time, vh.include_userinfo_level, vh.img_active, vh.img_creator,
                    true,true);
            // This forces the view visible after setUserInfo, overriding what that call set; the
            // pendant check below may hide it again.
            vh.item_blacklist_renzheng.setVisibility(View.VISIBLE);
            // The time view now holds a sentence instead of a bare time, for example "2 days ago"
            // followed by "赠送您一个" and then the badge name.
            vh.item_blacklist_time.setText( map.get("createTime")+"赠送您一个"+map.get("badgeName"));
            vh.item_blacklist_time.setVisibility(View.VISIBLE);
            // When a pendant is shown, the renzheng view is hidden, so the two never show at once.
            if (!StringUtil.isEmpty(""+map.get("userOrnaments"))){
                GlideUtil.setCornerBmp_centerCrop(context,""+map.get("userOrnaments"),vh.item_img_user_pendant,0,true);
                if (vh.item_blacklist_renzheng.getVisibility()==View.VISIBLE)
                    vh.item_blacklist_renzheng.setVisibility(View.GONE);
                vh.item_img_user_pendant.setVisibility(View.VISIBLE);
            }else{
                vh.item_img_user_pendant.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reads the pixel width of the given activity's default display through Display.getSize.
     */
    public int getScreenWidth(Activity context) {
        Point point = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(point);
        return point.x;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_blacklist_icon, img_creator, img_active,item_img_user_pendant;
        BaseTextView item_blacklist_nickName, item_blacklist_time, include_userinfo_level;
        TextView item_blacklist_renzheng;

        public VH(View itemView) {
            super(itemView);
            item_blacklist_icon = itemView.findViewById(R.id.item_blacklist_icon);
            item_blacklist_nickName = itemView.findViewById(R.id.item_blacklist_nickName);
            item_blacklist_time = itemView.findViewById(R.id.item_blacklist_time);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);

            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_blacklist_renzheng = itemView.findViewById(R.id.item_blacklist_renzheng);
            item_img_user_pendant = itemView.findViewById(R.id.item_img_user_pendant);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click during a pending change has no position and is ignored.
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION)
                        return;
                    Map map = (Map) list.get(position);
                    // Navigation is gated on canInUserInfo, the same check the message user list
                    // uses.
                    if (!AppUtil.canInUserInfo(map))
                        return;
                    ActivityHomePage.show(context, map.get("userId") + "");

                }
            });
        }
    }
}
