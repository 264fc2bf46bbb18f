/*
 * Binds a list of map rows into flag cards, each showing the poster's user info, a date range and
 * a state read from flagStatus. onBindViewHolder fills the shared user fields through
 * AppUtil.setUserInfo and splits flagDayTag into a status label and a data value. It then picks
 * one of three layouts: a progress bar for in-progress rows, an ok icon for checked-in rows and a
 * fail icon for failed rows. The user area of each holder reads its row again at click time and
 * opens that user's home page.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterFlagList extends RecyclerView.Adapter {


    private Context context;
    /**
     * Kept by reference and expected to hold Map rows; callers that change it must notify the
     * adapter themselves.
     */
    private List list;


    public AdapterFlagList(Context context, List list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_flaglist, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = ((VH) holder);
        AppUtil.setUserInfo(context, map, vh.item_blacklist_icon, vh.item_blacklist_renzheng,
                vh.item_blacklist_nickName,
                vh.item_blacklist_time, vh.include_userinfo_level, vh.img_active, vh.img_creator,
                true, true);
        vh.item_flag_time.setText(map.get("dateRegion") + "");
        // A missing key becomes the text "null" here, because null + "" yields "null".
        String flagDayTag = map.get("flagDayTag") + "";
        String status = "";
        String data = "";
        try {
            // The first two characters become the status label, and everything from index 2 up to
            // but not including the last character becomes the data, so "ab123c" gives "ab" and
            // "123". A tag shorter than three characters throws inside the try and leaves data
            // empty; under two characters, status stays empty too.
            status = flagDayTag.substring(0, 2);
            data = flagDayTag.substring(2, flagDayTag.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only flagStatus "0", "1" and "2" change the views; any other value leaves the recycled
        // holder showing whatever it last bound.
        if ("0".equals(map.get("flagStatus") + "")) {//进行中
            int progress = 0;
            try {
                // Strips the percent sign, so "45%" becomes 45; a missing timePercent throws on
                // toString and the bar falls back to 0.
                progress = TypeConvertUtil.stringToInt(map.get("timePercent").toString().replace("%", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            vh.pb_bar.setProgress(progress);
            vh.pb_bar.setVisibility(View.VISIBLE);
            vh.ll_flag_time.setVisibility(View.VISIBLE);
            vh.img_flag_icon.setVisibility(View.GONE);
            vh.item_flagtime_status.setText(status);
            vh.item_flagtime_data.setText(data);
            // The text color is reset in every branch because a recycled holder may still carry
            // the highlight color set for a checked-in row.
            vh.item_flagtime_data.setTextColor(context.getResources().getColor(R.color.textblack));
        } else if ("1".equals(map.get("flagStatus") + "")) {//已打卡
            vh.pb_bar.setVisibility(View.GONE);
            vh.img_flag_icon.setVisibility(View.VISIBLE);
            vh.img_flag_icon.setBackgroundResource(R.mipmap.ic_flag_ok);
            vh.item_flagtime_status.setText(status);
            vh.item_flagtime_data.setText(data);
            vh.item_flagtime_data.setTextColor(context.getResources().getColor(R.color.textblack));
            // For checked-in rows the time strip is hidden by default and shown, in the highlight
            // color, only when the data converts to a non-zero number.
            vh.ll_flag_time.setVisibility(View.GONE);
            if (TypeConvertUtil.stringToInt(data) != 0) {
                vh.item_flagtime_data.setTextColor(context.getResources().getColor(R.color.cheng));
                vh.ll_flag_time.setVisibility(View.VISIBLE);
            }
        } else if ("2".equals(map.get("flagStatus") + "")) {//打卡失败
            vh.pb_bar.setVisibility(View.GONE);
            vh.img_flag_icon.setVisibility(View.VISIBLE);
            vh.img_flag_icon.setBackgroundResource(R.mipmap.ic_flag_fail);
            vh.ll_flag_time.setVisibility(View.VISIBLE);
            vh.item_flagtime_status.setText(status);
            vh.item_flagtime_data.setText(data);
            vh.item_flagtime_data.setTextColor(context.getResources().getColor(R.color.textblack));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        RelativeLayout rl_user;
        ImageView img_flag_icon;
        ImageView item_blacklist_icon;
        TextView item_blacklist_renzheng;
        BaseTextView item_blacklist_nickName;
        BaseTextView item_blacklist_time;
        BaseTextView include_userinfo_level;
        ImageView img_active;
        ImageView img_creator;
        ProgressBar pb_bar;
        BaseTextView item_flagtime_status;
        BaseTextView item_flagtime_data;
        BaseTextView item_flag_time;
        LinearLayout ll_flag_time;

        public VH(@NonNull View view) {
            super(view);
            rl_user = view.findViewById(R.id.rl_user);
            img_flag_icon = view.findViewById(R.id.img_flag_icon);
            item_blacklist_icon = view.findViewById(R.id.item_blacklist_icon);
            item_blacklist_renzheng = view.findViewById(R.id.item_blacklist_renzheng);
            item_blacklist_nickName = view.findViewById(R.id.item_blacklist_nickName);
            item_blacklist_time = view.findViewById(R.id.item_blacklist_time);
            include_userinfo_level = view.findViewById(R.id.include_userinfo_level);
            img_active = view.findViewById(R.id.img_active);
            img_creator = view.findViewById(R.id.img_creator);
            pb_bar = view.findViewById(R.id.pb_bar);
            item_flagtime_status = view.findViewById(R.id.item_flagtime_status);
            item_flagtime_data = view.findViewById(R.id.item_flagtime_data);
            item_flag_time = view.findViewById(R.id.item_flag_time);
            ll_flag_time = view.findViewById(R.id.ll_flag_time);

            rl_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the item is being removed or is
                    // not laid out yet, so the click is dropped instead of indexing the list with
                    // -1.
                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(p);
                    // AppUtil.canInUserInfo decides whether this row may open a home page; when it
                    // refuses, the click does nothing.
                    if (!AppUtil.canInUserInfo(map)) return;
                    ActivityHomePage.show(context, map.get("userId") + "");
                }
            });
        }
    }
}
