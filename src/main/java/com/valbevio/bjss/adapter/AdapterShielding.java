/*
 * Shows a list of shielded entries, each a Map from the caller, in a RecyclerView with two row
 * layouts: a user-style row and a topic row. getItemViewType picks the layout from shieldContType,
 * and onBindViewHolder reads the same field again to fill in that kind of row. Tapping a row opens
 * the user's home page or the topic's page. Tapping the status view in either row hands that row's
 * map to the OperationListener given at construction. Click handlers look the row up by its
 * current adapter position in the shared list, not by a position captured at bind time.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterShielding extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and to start every screen opened from a click.
     */
    private Context context;
    /**
     * Held by reference, not copied, so the caller must call a notify method after changing it;
     * getItemCount, binding and every click read it directly.
     */
    private List<Map> list;
    /**
     * Called from the status view in both row kinds without a null check, so it must be non-null
     * before any row is tapped.
     */
    private OperationListener operationListener;

    public AdapterShielding(Context context, List<Map> list,OperationListener listener){
        this.context = context;
        this.list = list;
        operationListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A missing shieldContType becomes the string "null" here. Like "2" or "3", it falls to
        // view type 0, the user layout.
        Map map = list.get(position);
        String type = ""+map.get("shieldContType");//屏蔽类型：1为话题，其余按用户样式展示
        switch (type){
            case "0":
                return 0;
            case "1":
                return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case 0: return new VH(LayoutInflater.from(context).inflate(R.layout.item_shielding_user, null));
            case 1: return new VH_Huati(LayoutInflater.from(context).inflate(R.layout.item_shielding_huati, null));
        }

        // Only reached for a view type other than 0 or 1, which getItemViewType never returns.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_shielding_user, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder cast in each branch relies on getItemViewType, which gave "1" a VH_Huati and
        // every other value a VH. A value outside 0 to 3 binds nothing, so a recycled row keeps
        // its old content.
        Map map = list.get(position);
        String type = ""+map.get("shieldContType");//屏蔽类型（0：用户;1：话题;3：匿名）
        if ("0".equals(type)){
            VH vh = (VH)holder;
            AppUtil.setUserInfo(context,map,
                    vh.item_beiguanzhu_user_icon,vh.item_beiguanzhu_user_renzheng,
                    vh.item_beiguanzhu_user_nickName,vh.item_beiguanzhu_user_time,
                    vh.include_userinfo_level,vh.img_active,vh.img_creator,
                    false,false);
            // Type 0 rows show the time field while types 2 and 3 hide it. It is set on every bind
            // to undo the state left by a recycled row.
            vh.item_beiguanzhu_user_time.setVisibility(View.VISIBLE);
        }else if ("1".equals(type)){
            VH_Huati vh = (VH_Huati)holder;
            vh.item_topic_ll.setVisibility(View.VISIBLE);
            GlideUtil.setCornerBmp_centerCrop(context, ""+map.get("topicIcon"), vh.item_topic_list_img,20,true);
            vh.item_topic_list_content.setText("#  "+map.get("topicName")+"  #");
            // For counts 12, 340 and 5 this reads "12内容 · 340浏览 · 5关注"; a missing count prints as
            // null.
            vh.item_topic_list_num.setText(map.get("topicContentCount")+"内容 · "+map.get("topicBrowerCount")+"浏览 · "+map.get("topicFollowCount")+"关注");
            vh.item_topic_line.setVisibility(View.VISIBLE);
        }else if ("2".equals(type)){
            VH vh = (VH)holder;
            AppUtil.setUserInfo(context,map,
                    vh.item_beiguanzhu_user_icon,vh.item_beiguanzhu_user_renzheng,
                    vh.item_beiguanzhu_user_nickName,vh.item_beiguanzhu_user_time,
                    vh.include_userinfo_level,vh.img_active,vh.img_creator,
                    false,false);
            vh.item_beiguanzhu_user_time.setVisibility(View.GONE);
        }else if ("3".equals(type)){
            VH vh = (VH)holder;
            AppUtil.setUserInfo(context,map,
                    vh.item_beiguanzhu_user_icon,vh.item_beiguanzhu_user_renzheng,
                    vh.item_beiguanzhu_user_nickName,vh.item_beiguanzhu_user_time,
                    vh.include_userinfo_level,vh.img_active,vh.img_creator,
                    false,false);
            vh.item_beiguanzhu_user_time.setVisibility(View.GONE);

            // Runs after setUserInfo so that the fixed anonymous label replaces whatever nickname
            // that call wrote.
            vh.item_beiguanzhu_user_nickName.setText("所有匿名必友");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {

        BaseTextView include_userinfo_level;
        ImageView item_beiguanzhu_user_icon;
        TextView item_beiguanzhu_user_renzheng;
        BaseTextView item_beiguanzhu_user_nickName;
        BaseTextView item_beiguanzhu_user_time;
        BaseTextView item_beiguanzhu_user_status;
        ImageView img_active;
        ImageView img_creator;

        public VH(View view){
            super(view);
            include_userinfo_level = view.findViewById(R.id.include_userinfo_level);
            item_beiguanzhu_user_icon = view.findViewById(R.id.item_beiguanzhu_user_icon);
            item_beiguanzhu_user_renzheng = view.findViewById(R.id.item_beiguanzhu_user_renzheng);
            item_beiguanzhu_user_nickName = view.findViewById(R.id.item_beiguanzhu_user_nickName);
            item_beiguanzhu_user_time = view.findViewById(R.id.item_beiguanzhu_user_time);
            item_beiguanzhu_user_status = view.findViewById(R.id.item_beiguanzhu_user_status);
            img_active = view.findViewById(R.id.img_active);
            img_creator = view.findViewById(R.id.img_creator);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a row moved since binding still maps
                    // to the right entry. NO_POSITION means the row has no current position, for
                    // example while it is being removed.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Map map = list.get(pos);
                    // Rows that AppUtil.canInUserInfo rejects do not open a home page.
                    if (!AppUtil.canInUserInfo(map))return;
                    ActivityHomePage.show(context,""+map.get("userId"));
                }
            });
            item_beiguanzhu_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Map map = list.get(pos);
                    // The host receives the row's own map and decides what the status tap does;
                    // the adapter changes nothing itself.
                    operationListener.onItemClick(map);
                }
            });
        }

    }

    private class VH_Huati extends RecyclerView.ViewHolder {

        LinearLayout item_topic_ll;
        ImageView item_topic_list_img;
        BaseTextView item_topic_list_content;
        BaseTextView item_topic_list_num;
        BaseTextView item_huati_user_status;
        TextView item_topic_line;

        public VH_Huati(View view){
            super(view);
            item_topic_line = view.findViewById(R.id.item_topic_line);
            item_topic_ll = view.findViewById(R.id.item_topic_ll);
            item_topic_list_img = view.findViewById(R.id.item_topic_list_img);
            item_topic_list_content = view.findViewById(R.id.item_topic_list_content);
            item_topic_list_num = view.findViewById(R.id.item_topic_list_num);
            item_huati_user_status = view.findViewById(R.id.item_huati_user_status);

            item_huati_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Map map = list.get(pos);
                    operationListener.onItemClick(map);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Map map = list.get(pos);

                    String topicName = ""+map.get("topicName");

                    // Every value is passed as a string, so a missing key arrives as "null" rather
                    // than null.
                    ActivityTopicContent.show(context,""+map.get("topicId"),topicName,
                            ""+map.get("topicContentCount"),
                            ""+map.get("topicIcon"),
                            ""+map.get("isFollow"));
                }
            });
        }

    }

    /**
     * Implemented by the host screen to handle taps on the status view of user and topic rows
     * alike.
     */
    public interface OperationListener{

        void onItemClick(Map map);

    }

}
