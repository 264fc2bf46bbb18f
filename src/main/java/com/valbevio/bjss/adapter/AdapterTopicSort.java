/*
 * Shows a ranked list of users, one Map per row. Each bind draws ranks 1 to 3 as images instead of
 * numbers and hands the avatar, name, time, level and badge views to AppUtil.setUserInfo with the
 * row map. It then prints the row's post count. A separator appears under the first row only when
 * that row's userId matches the id from SPUtil. Tapping a row opens that user's home page when
 * AppUtil.canInUserInfo accepts the row map.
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
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterTopicSort extends RecyclerView.Adapter {

    private List list;
    private Context context;

    public AdapterTopicSort(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_topicsort_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map<String, Object> map = (Map<String, Object>) list.get(position);
        // A new SPUtil is built on each bind, but it is only consulted for row 0.
        SPUtil sp = new SPUtil(context);

        VH vh = (VH) holder;
        // Only position 0 can show tv_line, and only when its userId equals sp.getUserId(); every
        // other row hides it so a recycled holder does not carry the line into another row.
        if (position == 0) {
            if (sp.getUserId().equals("" + map.get("userId"))) {
                vh.tv_line.setVisibility(View.VISIBLE);
            } else {
                vh.tv_line.setVisibility(View.GONE);
            }
        } else {
            vh.tv_line.setVisibility(View.GONE);
        }

        // sortNum 1, 2 and 3 clear the text and set a rank image; any other value is shown as
        // text, and setBackgroundResource(0) removes an image left from recycling, so sortNum 5
        // shows "5" with no background.
        if (TypeConvertUtil.stringToInt("" + map.get("sortNum")) == 1) {
            vh.tv_sort_ic.setBackgroundResource(R.mipmap.ic_topic_sort1);
            vh.tv_sort_ic.setText("");
        } else if (TypeConvertUtil.stringToInt("" + map.get("sortNum")) == 2) {
            vh.tv_sort_ic.setBackgroundResource(R.mipmap.ic_topic_sort2);
            vh.tv_sort_ic.setText("");
        } else if (TypeConvertUtil.stringToInt("" + map.get("sortNum")) == 3) {
            vh.tv_sort_ic.setBackgroundResource(R.mipmap.ic_topic_sort3);
            vh.tv_sort_ic.setText("");
        } else {
            vh.tv_sort_ic.setText("" + map.get("sortNum"));
            vh.tv_sort_ic.setBackgroundResource(0);
        }

        // Passes every user-info view and the row map, with two boolean flags, to
        // AppUtil.setUserInfo in one call.
        AppUtil.setUserInfo(context, map, vh.item_beiguanzhu_user_icon, vh.item_beiguanzhu_user_renzheng, vh.item_beiguanzhu_user_nickName, vh.item_beiguanzhu_user_time,
                vh.include_userinfo_level, vh.img_active, vh.img_creator, true, false);

        // pushContextCount is printed as it is, so a missing key shows "null" before the suffix.
        vh.item_beiguanzhu_user_status.setText(map.get("pushContextCount") + " 发言");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class VH extends RecyclerView.ViewHolder {
        TextView tv_line;
        TextView tv_sort_ic;

        ImageView item_beiguanzhu_user_icon;
        BaseTextView item_beiguanzhu_user_nickName;
        BaseTextView item_beiguanzhu_user_time;
        BaseTextView item_beiguanzhu_user_status;
        BaseTextView include_userinfo_level;//等级
        TextView item_beiguanzhu_user_renzheng;//认证

        ImageView img_active;//活跃
        ImageView img_creator;//创作

        public VH(@NonNull View itemView) {
            super(itemView);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_beiguanzhu_user_icon = itemView.findViewById(R.id.item_beiguanzhu_user_icon);
            item_beiguanzhu_user_renzheng = itemView.findViewById(R.id.item_beiguanzhu_user_renzheng);
            item_beiguanzhu_user_nickName = itemView.findViewById(R.id.item_beiguanzhu_user_nickName);
            item_beiguanzhu_user_time = itemView.findViewById(R.id.item_beiguanzhu_user_time);
            item_beiguanzhu_user_status = itemView.findViewById(R.id.item_beiguanzhu_user_status);

            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            tv_line = itemView.findViewById(R.id.tv_line);
            tv_sort_ic = itemView.findViewById(R.id.tv_sort_ic);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time; NO_POSITION during a pending update drops
                    // the tap.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;

                    Map<String, Object> map = (Map<String, Object>) list.get(position);
                    // When canInUserInfo rejects the row map the tap is ignored; otherwise the
                    // userId, as text, opens ActivityHomePage.
                    if (!AppUtil.canInUserInfo(map)) {
                        //不可进入个人主页
                        return;
                    }

                    ActivityHomePage.show(context, map.get("userId") + "");

                }
            });
        }
    }
}
