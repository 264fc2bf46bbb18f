/*
 * Renders a flat list of content records, each a Map, into the same item_tois rows that the issue
 * list uses. Binding hides the rl_top header of that layout. onBindViewHolder fills the cover,
 * title, content, author signature, read count, time and badge straight from each map. It then
 * lets the anonymous branch override the avatar, name, tag and badge. VH's click handlers read the
 * current item when tapped. A tap on the row opens one of four detail activities chosen by
 * collectType, passing collectId and dailyId. A tap on the author area opens ActivityHomePage
 * unless the entry is anonymous. The context must be an Activity, because the row click casts it
 * to one.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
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
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterToIssueDailyDetail extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list is kept by reference and read both during binding and in VH's click
     * handlers.
     */
    private List list;

    public AdapterToIssueDailyDetail(Context context, List list) {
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
        // As in the issue list, only the cover's http check decides whether both image paths get
        // the prefix.
        String icon = "" + map.get("castCover");
        String headphotoIcon = "" + map.get("headphoto");
        if (!icon.startsWith("http")) {
            icon = "https://www.imagehost.example/labelImg/" + icon;
            headphotoIcon = "https://www.imagehost.example/labelImg/" + headphotoIcon;
        }
        // The layout's rl_top header is hidden on every bind, so no recycled row ever shows it
        // here.
        viewHolder.rl_top.setVisibility(View.GONE);
        GlideUtil.setCornerBmp_centerCrop(context, icon, viewHolder.img_ribao_info, 0, false);
        viewHolder.item_ribao_title.setText("" + map.get("contTitle"));
        if (map.get("contContent") != null) {
            viewHolder.item_ribao_content.setText("" + map.get("contContent"));
        } else {
            viewHolder.item_ribao_content.setText("");
        }
        viewHolder.item_ribao_user_nickName.setText("" + map.get("nickName"));

        // An empty authname, or a missing key (which "" + null turns into "null"), hides the
        // signature view; any other value is shown as its text.
        String authname = "" + map.get("authname");
        if (authname.equals("") || authname.equals("null")) {
            viewHolder.item_ribao_user_sigan.setVisibility(View.GONE);
        } else {
            viewHolder.item_ribao_user_sigan.setVisibility(View.VISIBLE);
            viewHolder.item_ribao_user_sigan.setText(authname);
        }
        // This call runs after the authname text and visibility are set, so anything it writes to
        // the same view takes effect over them.
        AppUtil.addTagToTextViewThree(context, map, viewHolder.item_ribao_user_sigan);

        StringBuffer describeBuffer = new StringBuffer();
        // browserCount must be numeric; a missing or non-numeric value makes parseInt throw
        // NumberFormatException.
        int browseCount = Integer.parseInt("" + map.get("browserCount"));
        // For example, 7 reads give "7", a tab, 阅读 and a dot before ptime, while 0 reads show
        // ptime alone.
        if (browseCount > 0) {
            describeBuffer.append(map.get("browserCount") + "\t阅读 · ");
        }
        describeBuffer.append("" + map.get("ptime"));
        viewHolder.item_ribao_user_describe.setText(describeBuffer.toString());
        GlideUtil.setRoundBmp_centerCrop(context, headphotoIcon, viewHolder.item_ribao_user_icon, false);

        String authtype = "" + map.get("authtype");
        // Values outside "1" to "4" hide the badge.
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
        // The anonymous check comes last so its fixed avatar and nickname, and the hidden tag and
        // badge, override everything bound above.
        boolean isAnon = "yes".equals("" + map.get("isAnon"));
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
     * Finds the views once for each created row and sets listeners that look up their item by
     * adapter position when clicked.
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
        BaseTextView item_ribao_user_sigan;
        RelativeLayout rl_top;


        public VH(@NonNull View v) {
            super(v);
            rl_top = v.findViewById(R.id.rl_top);
            img_ribao_info = v.findViewById(R.id.img_ribao_info);
            item_ribao_title = v.findViewById(R.id.item_ribao_title);
            item_ribao_content = v.findViewById(R.id.item_ribao_content);
            item_ribao_user_icon = v.findViewById(R.id.item_ribao_user_icon);
            item_ribao_user_renzheng = v.findViewById(R.id.item_ribao_user_renzheng);
            item_ribao_user_nickName = v.findViewById(R.id.item_ribao_user_nickName);
            item_ribao_user_describe = v.findViewById(R.id.item_ribao_user_describe);
            rl_ribao_userinfo = v.findViewById(R.id.rl_ribao_userinfo);
            item_ribao_user_sigan = v.findViewById(R.id.item_ribao_user_sigan);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the row is being removed or has not yet been laid out, so
                    // there is no item to open.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(pos);
                    // collectType must parse as an int or the click throws NumberFormatException.
                    // Values 1 to 4 each open a different detail screen, and any other number does
                    // nothing. Every branch casts context to Activity, which throws
                    // ClassCastException if the adapter was built with another kind of Context.
                    int collectType = Integer.parseInt("" + map.get("collectType"));
                    if (collectType == 1) {
                        //循思
                        ActivityDetailXunSi.showDaily((Activity) context, "" + map.get("collectId"), "" + map.get("dailyId"));
                    }
                    if (collectType == 2) {
                        //论题
                        ActivityDetailLunti.showDaily((Activity) context, "" + map.get("collectId"), "" + map.get("dailyId"), "" + map.get("thesistype"));
                    }
                    if (collectType == 3) {
                        //观点
                        ActivityDetailGuanDian.showDaily((Activity) context, "" + map.get("collectId"), "" + map.get("dailyId"));
                    }
                    if (collectType == 4) {
                        //学府
                        ActivityDetailXueFu.showDaily((Activity) context, "" + map.get("collectId"), "" + map.get("dailyId"));
                    }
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
                    // Anonymous entries have no profile to open, so the tap is ignored.
                    boolean isAnon = "yes".equals("" + map.get("isAnon"));
                    if (isAnon) {
                        return;
                    }
                    ActivityHomePage.show(context, "" + map.get("userId"));
                }
            });
        }
    }
}
