/*
 * Renders issue records into item_tois rows. Each record is a Map holding topNum and a nested
 * firstHistoryData map, and the nested map supplies the cover, title, content, author and read
 * count. onBindViewHolder fills the row from the nested map first and then, for anonymous entries,
 * overwrites the avatar, name, tag and badge, so the anonymous step has to stay last. VH attaches
 * its click listeners once and resolves the current item through getAdapterPosition when tapped. A
 * tap on the row opens ActivityReferToPastDetail with sortTime and topNum; a tap on the author
 * area opens ActivityHomePage unless the entry is anonymous.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.RoundImageViewTwo;
import com.valbevio.bjss.view.home.detail.ActivityReferToPastDetail;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterToIssueDaily extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list is held by reference and read both when binding and inside VH's click
     * handlers, so it must match what the RecyclerView has been notified of.
     */
    private List list;

    public AdapterToIssueDaily(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_tois, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH viewHolder = (VH) holder;
        // Binding requires every item to carry a firstHistoryData map, because the reads below use
        // it directly.
        Map mapSubscription = (Map) map.get("firstHistoryData");
        viewHolder.btv_period.setText("" + map.get("topNum"));
        String icon = "" + mapSubscription.get("castCover");
        String headphotoIcon = "" + mapSubscription.get("headphoto");
        // Only the cover decides whether a prefix is added. A cover "a.jpg" with headphoto "b.jpg"
        // gives the prefix plus "a.jpg" and the prefix plus "b.jpg". A cover that starts with http
        // leaves the headphoto exactly as given.
        if (!icon.startsWith("http")) {
            icon = "https://www.imagehost.example/labelImg/" + icon;
            headphotoIcon = "https://www.imagehost.example/labelImg/" + headphotoIcon;
        }
        GlideUtil.setCornerBmp_centerCrop(context, icon, viewHolder.img_ribao_info, 0, false);
        viewHolder.item_ribao_title.setText("" + mapSubscription.get("contTitle"));
        // A null check is needed here because "" + null would display the word "null".
        if (mapSubscription.get("contContent") != null) {
            viewHolder.item_ribao_content.setText("" + mapSubscription.get("contContent"));
        } else {
            viewHolder.item_ribao_content.setText("");
        }
        viewHolder.item_ribao_user_nickName.setText("" + mapSubscription.get("nickName"));
        StringBuffer describeBuffer = new StringBuffer();
        // browserCount must parse as an int. A missing value becomes "null", which makes parseInt
        // throw NumberFormatException and stops the bind.
        int browseCount = Integer.parseInt("" + mapSubscription.get("browserCount"));
        // A count of 25 gives "25", a tab, 阅读 and a dot, followed by ptime. A count of 0 or less
        // leaves only ptime.
        if (browseCount > 0) {
            describeBuffer.append(mapSubscription.get("browserCount") + "\t阅读 · ");
        }
        describeBuffer.append("" + mapSubscription.get("ptime"));
        // The tag view is filled from the same map before the anonymous branch below can hide it.
        AppUtil.addTagToTextViewThree(context, mapSubscription, viewHolder.item_ribao_user_sigan);
        viewHolder.item_ribao_user_describe.setText(describeBuffer.toString());
        GlideUtil.setRoundBmp_centerCrop(context, headphotoIcon, viewHolder.item_ribao_user_icon, false);

        String authtype = "" + mapSubscription.get("authtype");
        // Any value outside "1" to "4", including a missing key ("null"), hides the badge.
        switch (authtype) {
            case "0":
                viewHolder.item_ribao_user_renzheng.setVisibility(View.GONE);
                break;
            case "1":
                viewHolder.item_ribao_user_renzheng.setVisibility(View.VISIBLE);
                viewHolder.item_ribao_user_renzheng.setBackgroundResource(R.mipmap.gerenrenzheng7_13);
                break;
            case "2":
                viewHolder.item_ribao_user_renzheng.setVisibility(View.VISIBLE);
                viewHolder.item_ribao_user_renzheng.setBackgroundResource(R.mipmap.xuexiaorenzheng7_13);
                break;
            case "3":
                viewHolder.item_ribao_user_renzheng.setVisibility(View.VISIBLE);
                viewHolder.item_ribao_user_renzheng.setBackgroundResource(R.mipmap.qiyerenzheng7_13);
                break;
            case "4":
                viewHolder.item_ribao_user_renzheng.setVisibility(View.VISIBLE);
                viewHolder.item_ribao_user_renzheng.setBackgroundResource(R.mipmap.bianhsou1_15);
                break;
            default:
                viewHolder.item_ribao_user_renzheng.setVisibility(View.GONE);
                break;
        }
        // Only the exact string "yes" counts as anonymous. A fixed avatar URL and a fixed nickname
        // then replace the values loaded above.
        boolean isAnon = "yes".equals("" + mapSubscription.get("isAnon"));
        if (isAnon) {
            GlideUtil.setRoundBmp_centerCrop(context, "http://test.original.image.imagehost.example/anonhead.png", viewHolder.item_ribao_user_icon, false);
            viewHolder.item_ribao_user_sigan.setVisibility(View.GONE);
            viewHolder.item_ribao_user_renzheng.setVisibility(View.GONE);
            viewHolder.item_ribao_user_nickName.setText("匿名必友");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the row's views once per created row and installs click handlers that look up their
     * item when tapped, not when bound.
     */
    private class VH extends RecyclerView.ViewHolder {
        RoundImageViewTwo img_ribao_info;
        BaseTextView item_ribao_title;
        BaseTextView item_ribao_content;
        ImageView item_ribao_user_icon;
        TextView item_ribao_user_renzheng;
        BaseTextView item_ribao_user_nickName;
        BaseTextView item_ribao_user_describe;
        RelativeLayout rl_ribao_userinfo;
        BaseTextView btv_period, item_ribao_user_sigan;

        public VH(@NonNull View v) {
            super(v);
            img_ribao_info = v.findViewById(R.id.img_ribao_info);
            item_ribao_title = v.findViewById(R.id.item_ribao_title);
            item_ribao_content = v.findViewById(R.id.item_ribao_content);
            item_ribao_user_icon = v.findViewById(R.id.item_ribao_user_icon);
            item_ribao_user_renzheng = v.findViewById(R.id.item_ribao_user_renzheng);
            item_ribao_user_nickName = v.findViewById(R.id.item_ribao_user_nickName);
            item_ribao_user_describe = v.findViewById(R.id.item_ribao_user_describe);
            rl_ribao_userinfo = v.findViewById(R.id.rl_ribao_userinfo);
            btv_period = v.findViewById(R.id.btv_period);
            item_ribao_user_sigan = v.findViewById(R.id.item_ribao_user_sigan);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while a row is being removed or has
                    // not yet been laid out. Returning here avoids calling list.get(-1).
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(pos);
                    ActivityReferToPastDetail.show(context, "" + map.get("sortTime"), "" + map.get("topNum"));
                }
            });
            rl_ribao_userinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(pos);
                    Map mapSubscription = (Map) map.get("firstHistoryData");
                    // The click reads the list afresh, so the nested map and the anonymous flag
                    // are checked again instead of relying on what was bound.
                    if (mapSubscription == null) {
                        return;
                    }
                    // Taps on an anonymous author area do nothing, so no profile is opened.
                    if ("yes".equals("" + mapSubscription.get("isAnon"))) {
                        return;
                    }
                    ActivityHomePage.show(context, "" + mapSubscription.get("userId"));
                }
            });
        }
    }
}
