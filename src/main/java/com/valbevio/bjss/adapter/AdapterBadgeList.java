/*
 * Shows badges, one Map per row, each with an image sized to about half the screen width, a name,
 * an owned count and a giving button. onBindViewHolder picks the text, colours and visibility from
 * "allNum", "laveNum" and "canGiverNum". The isSelf flag, set with setSelf, decides whether the
 * giving button can appear and whether the count responds to taps. Giving taps go to the hosting
 * ActivityBadgeList, and count taps open ActivityMyBadge for the row's "badgeId".
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.wode.ActivityBadgeList;
import com.valbevio.bjss.view.wode.ActivityMyBadge;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBadgeList extends RecyclerView.Adapter {

    private Activity context;
    private List list;
    /**
     * Read both at bind time and at tap time; setSelf doesn't refresh the list, so rows already on
     * screen keep their old look until they rebind.
     */
    private boolean isSelf = false;

    public AdapterBadgeList(Activity context, List list) {
        this.context = context;
        this.list = list;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new VH(LayoutInflater.from(context).inflate(R.layout.item_badge, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Map map = (Map) list.get(position);

        VH h = (VH) holder;

        GlideUtil.loadImage(context, "" + map.get("badgeImage"), h.item_badge_img);
        ViewGroup.LayoutParams layoutParams = h.item_badge_img.getLayoutParams();
        // Half the screen width minus 55 px, so a 1080 px screen gives 485 px; the height is 144
        // passed through ScreenUtil.dp2dx.
        layoutParams.width = getScreenWidth(context) / 2 - 55;
        layoutParams.height = ScreenUtil.dp2dx(context, 144);
        h.item_badge_img.setLayoutParams(layoutParams);

        // Badges with no positive "allNum" get a grey name and no count; owned ones show "laveNum"
        // in the count text, with a trailing " >" only when isSelf is true.
        if (TypeConvertUtil.stringToInt("" + map.get("allNum")) > 0) {
            h.item_giving_badge.setText("已获得" + map.get("laveNum") + "个" + (isSelf ? " >" : ""));
            // The count text is already set, but it stays visible only while canGiverNum is above
            // zero.
            if (TypeConvertUtil.stringToInt("" + map.get("canGiverNum")) > 0) {
                h.item_giving_badge.setVisibility(View.VISIBLE);
            } else {
                h.item_giving_badge.setVisibility(View.GONE);
            }
            h.item_badge_name.setTextColor(context.getResources().getColor(R.color.textblack));
        } else {
            h.item_giving_badge.setVisibility(View.GONE);
            h.item_badge_name.setTextColor(context.getResources().getColor(R.color.gray999999));
        }
        h.item_badge_name.setText("" + map.get("badgeName"));

        // The giving button needs both isSelf and a positive canGiverNum.
        if (isSelf && TypeConvertUtil.stringToInt("" + map.get("canGiverNum")) > 0)
            h.item_giving.setVisibility(View.VISIBLE);
        else h.item_giving.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class VH extends RecyclerView.ViewHolder {

        ImageView item_badge_img;
        BaseTextView item_badge_name, item_giving, item_giving_badge;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_badge_img = itemView.findViewById(R.id.item_badge_img);
            item_badge_name = itemView.findViewById(R.id.item_badge_name);
            item_giving_badge = itemView.findViewById(R.id.item_giving_badge);
            item_giving = itemView.findViewById(R.id.item_giving);
            //点击事件
            item_giving.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    // This tap hands the row's map to the host by casting context, so the adapter
                    // must have been built with an ActivityBadgeList wherever this button can
                    // show.
                    Map map = (Map) list.get(position);

                    ((ActivityBadgeList) context).giving(map);
                }
            });

            item_giving_badge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    // Checked at tap time, so the count opens the badge detail only in the owner's
                    // list.
                    if (!isSelf) return;

                    Map map = (Map) list.get(position);

                    // A missing "badgeId" is passed as the text "null".
                    ActivityMyBadge.showBadgeId(context,"" + map.get("badgeId"), 1);
                }
            });

        }
    }

    public int getScreenWidth(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point.x;
    }
}
