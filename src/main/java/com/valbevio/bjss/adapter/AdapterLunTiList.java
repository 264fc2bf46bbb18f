/*
 * Lists posts, one map per row. The author block goes through AppUtil.setUserInfo, then the bind
 * overrides the time, stats, nickname and content-title views from the same map. The nickname is
 * rebuilt as a span so an author badge image can follow the name. Tapping the author block opens
 * the user's home page, guarded by AppUtil.canInUserInfo. Tapping elsewhere on the row opens the
 * thesis detail screen for the nested replayThesisContent map, and both handlers resolve the row
 * by adapter position at click time.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CenterImageSpan;

import java.util.List;
import java.util.Map;

/**
 * CollectionLuntiFragment 心得/提问
 *
 */
public class AdapterLunTiList extends RecyclerView.Adapter {
    /**
     * Used for inflation, for the badge span's resources and for navigation; the row tap casts it
     * to Activity, so the adapter must be built with one.
     */
    private Context context;
    private List list;

    public AdapterLunTiList(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_luntilist, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;
        Map map = (Map) list.get(position);

        // -----------------User----------------------
        AppUtil.setUserInfo(context, map, vh.item_luntilist_icon, vh.item_luntilist_renzheng,
                vh.item_luntilist_nickName, vh.item_luntilist_time, vh.include_userinfo_level, vh.img_active, vh.img_creator, true, true);
        // Forced visible after setUserInfo so the post time always shows in this list, whatever
        // visibility that call applied.
        vh.item_luntilist_time.setVisibility(View.VISIBLE);
        vh.item_luntilist_time.setText(map.get("ptime") + "");
        vh.item_luntilist_data.setText(map.get("picThesisCountMsg") + "");
        //----------作者-----
        {
            SpannableStringBuilder sp = new SpannableStringBuilder();
            String nickName = map.get("nickName") == null ? "" : map.get("nickName") + "";
            // When nickName is null or empty, the text already in the view, as setUserInfo left it
            // just above, is reused, so this block must stay after that call.
            sp.append(StringUtil.isEmpty(nickName) ? vh.item_luntilist_nickName.getText() : nickName);//nickName可能真空！！！
            String pushAuthorTag = map.get("pushAuthorTag") + "";
            // Compared as text, so both a Boolean true and the string "true" match, while a
            // missing key, which reads as "null", does not.
            if (pushAuthorTag.equals("true")) {//是作者
                // The placeholder characters are covered end to end by the image span, so the
                // badge image is drawn in their place and the placeholder text never shows.
                SpannableString spZuozhe = new SpannableString("imgreplace");
                CenterImageSpan imageSpan = new CenterImageSpan(context, R.mipmap.zuozhe6_3);
                spZuozhe.setSpan(imageSpan, 0, spZuozhe.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.append(" ");
                sp.append(spZuozhe);
            }
            vh.item_luntilist_nickName.setText(sp);
        }

        // A row without replayThesisContent shows empty content, and its row tap does nothing.
        Map replayThesisContent = (Map) map.get("replayThesisContent");
        if (replayThesisContent != null)
            vh.item_luntilist_content.setText(replayThesisContent.get("thesistitle") + "");
        else vh.item_luntilist_content.setText("");
        // Hides the divider only on the last row: with 3 items, position 2 gives 2 + 1 == 3, so
        // the line turns invisible, and the else branch restores it when a recycled holder binds
        // an earlier row.
        if (position + 1 == getItemCount()) vh.tv_line_bot.setVisibility(View.INVISIBLE);
        else vh.tv_line_bot.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        TextView tv_line_bot;
        BaseTextView include_userinfo_level;
        ImageView item_luntilist_icon;// 头像
        BaseTextView item_luntilist_nickName;//用户昵称
        BaseTextView item_luntilist_time;//时间
        TextView item_luntilist_renzheng;//认证 机构/实名
        BaseTextView item_luntilist_content;// 帖子内容
        BaseTextView item_luntilist_data;//数据
        RelativeLayout item_luntilist_userinfo_rl;//用户信息条目
        ImageView img_active;
        ImageView img_creator;

        public VH(@NonNull View itemView) {
            super(itemView);
            tv_line_bot = itemView.findViewById(R.id.tv_line_bot);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_luntilist_icon = itemView.findViewById(R.id.item_luntilist_icon);
            item_luntilist_nickName = itemView.findViewById(R.id.item_luntilist_nickName);
            item_luntilist_time = itemView.findViewById(R.id.item_luntilist_time);
            item_luntilist_renzheng = itemView.findViewById(R.id.item_luntilist_renzheng);
            item_luntilist_content = itemView.findViewById(R.id.item_luntilist_content);
            item_luntilist_data = itemView.findViewById(R.id.item_luntilist_data);
            item_luntilist_userinfo_rl = itemView.findViewById(R.id.item_luntilist_userinfo_rl);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            // Kept separate from the row handler so taps on the author block open the profile
            // instead of the post.
            item_luntilist_userinfo_rl.setOnClickListener(new View.OnClickListener() {// 用户信息
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    if (!AppUtil.canInUserInfo(map)) return;
                    ActivityHomePage.show(context, map.get("userId") + "");
                }
            });
            //----------------------条目点击--------------------------
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//条目点击
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    Map replayThesisContent = (Map) map.get("replayThesisContent");
                    // Matches the bind: a row without nested content has no post to open.
                    if (replayThesisContent == null) return;
                    // LuntiUtil takes the id, title and type from the nested map, not from the
                    // outer row map.
                    ActivityDetailLunti.show((Activity) context, LuntiUtil.getThesisId(replayThesisContent),
                            LuntiUtil.getThesisTitle(replayThesisContent),
                            LuntiUtil.getThesisType(replayThesisContent));

                }
            });
        }
    }
}
