/*
 * Binds speech items inside a RecyclerView. For each map it fills user info, an optional pendant
 * image, a side badge from "cons", the content text, a nickname with an optional author image tag,
 * media through AppUtil.setMedia, and a line summing up time, likes and discussion count. Taps go
 * four ways: the user block opens the home page, the voice block goes to an optional
 * FragmentGuandianInLunti, and the row or the content opens ActivityDetailGuanDian with
 * "speechId". Taps on the nested RecyclerView are passed on to the content's parent. The context
 * is cast to Activity for MediaContainer.init and ActivityDetailGuanDian.show, so it must be an
 * Activity.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.FragmentGuandianInLunti;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CenterImageSpan;
import com.valbevio.bjss.widget.EllipsizeEndTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterGuandianInLT extends RecyclerView.Adapter {
    /**
     * Passed to AppUtil.setMedia as the caller tag for this adapter's media.
     */
    public static final String TAG="AdapterGuandianInLT";
    /**
     * Every element is cast to Map on bind and on click; the caller owns the list and must notify
     * the adapter after changing it.
     */
    private List list;
    private Context context;

    public AdapterGuandianInLT(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_guandian_inlt, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map info = (Map) list.get(position);
        VH vh = (VH) holder;

        AppUtil.setUserInfo(context, info, vh.item_detail_lunti_guandian_icon, vh.item_detail_lunti_guandian_renzheng,
                vh.item_detail_lunti_guandian_nickName, vh.item_detail_lunti_guandian_unit, vh.include_userinfo_level,
                vh.img_active, vh.img_creator, true, false);

        // The pendant is shown only when "userOrnaments" is non-empty and the author is not
        // anonymous. It then hides the renzheng view that setUserInfo may have just shown, so the
        // two never appear together.
        if (!StringUtil.isEmpty("" + info.get("userOrnaments")) && !AppUtil.isAnon(info)) {
            GlideUtil.setCornerBmp_centerCrop(context, "" + info.get("userOrnaments"), vh.item_img_user_pendant, 0, true);
            if (vh.item_detail_lunti_guandian_renzheng.getVisibility() == View.VISIBLE) {
                vh.item_detail_lunti_guandian_renzheng.setVisibility(View.GONE);
            }
            vh.item_img_user_pendant.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, keeps the pendant's space, so the avatar layout does not shift
            // between rows with and without one.
            vh.item_img_user_pendant.setVisibility(View.INVISIBLE);
        }

        // The value is turned into a string first, so a missing "cons" becomes "null" and falls to
        // default. Each case sets visibility explicitly, so recycled rows lose an old badge. For
        // example, "left" shows the view with the zhengfang7_28 background, and "openMinded" hides
        // it.
        switch ("" + info.get("cons")) {
            case "openMinded":
                vh.item_detail_lunti_guandian_fang.setVisibility(View.GONE);
                break;
            case "left":
                vh.item_detail_lunti_guandian_fang.setVisibility(View.VISIBLE);
                vh.item_detail_lunti_guandian_fang.setBackgroundResource(R.mipmap.zhengfang7_28);
                break;
            case "right":
                vh.item_detail_lunti_guandian_fang.setVisibility(View.VISIBLE);
                vh.item_detail_lunti_guandian_fang.setBackgroundResource(R.mipmap.fanfang7_28);
                break;
            default:
                vh.item_detail_lunti_guandian_fang.setVisibility(View.GONE);
                break;
        }

        // An unchecked cast; a missing "speechPushcount" becomes an empty list, so
        // getStringContent and setMedia below always receive a list.
        List<Map> picList = (List<Map>) info.get("speechPushcount");
        if (picList == null) {
            picList = new ArrayList<>();
        }

        String stringContent = AppUtil.getStringContent(picList);

        AppUtil.setContentInfo(context, this, info, position, vh.item_detail_lunti_guandian_content, stringContent, 5);
        vh.item_detail_lunti_guandian_content.setTextIsSelectable(true);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Concatenation makes a missing nickName show as "null".
        String userName = "" + info.get("nickName");
        spannableStringBuilder.append(StringUtil.isEmpty(userName) ? "" + info.get("nickName") : userName);
        // The value is compared as text, so both Boolean true and the string "true" add the tag.
        if (("" + info.get("pushAuthorTag")).equals("true")) {
            // The span covers every character of the placeholder text, so CenterImageSpan draws
            // the author image in its place; the space appended before it keeps the image apart
            // from the name.
            SpannableString spannableString = new SpannableString("imgreplace");
            spannableString.setSpan(new CenterImageSpan(context, R.mipmap.zuozhe6_3), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(spannableString);
        }
        vh.item_detail_lunti_guandian_nickName.setText(spannableStringBuilder);

        // Empty content hides the text view, so a media-only item leaves no blank gap.
        if (StringUtil.isEmpty(stringContent)){
            vh.item_detail_lunti_guandian_content.setVisibility(View.GONE);
        }else {
            vh.item_detail_lunti_guandian_content.setVisibility(View.VISIBLE);
            AppUtil.setContentInfo(context, this, info, position, vh.item_detail_lunti_guandian_content, stringContent, 5, vh.item_guandian_inlt_rv);
        }

        // Media is bound with the same picList that produced the content text; the voice row views
        // are passed too, so setMedia can show or hide each kind per item.
        AppUtil.setMedia(context, TAG, info, (List) picList, position, vh.item_detail_lunti_guandian_mc,
                vh.item_detail_lunti_guandian_playerview, vh.item_detail_lunti_guandian_voice_rl, vh.item_detail_lunti_guandian_voice_img,
                vh.item_detail_lunti_guandian_voice_time);

        // For example, ptime "2h", heatCount 5 and speechQuesCount 2 give "2h · 5赞 · 2讨论"; any
        // missing value prints as "null".
        vh.item_guandian_inlt_info.setText(info.get("ptime")+" · "+info.get("heatCount")+"赞 · "+info.get("speechQuesCount")+"讨论");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Optional. While it is null, taps on the voice block do nothing.
     */
    private FragmentGuandianInLunti fragmentGuandianInLunti;

    public FragmentGuandianInLunti getFragmentGuandianInLunti() {
        return fragmentGuandianInLunti;
    }

    public void setFragmentGuandianInLunti(FragmentGuandianInLunti fragmentGuandianInLunti) {
        this.fragmentGuandianInLunti = fragmentGuandianInLunti;
    }

    private class VH extends RecyclerView.ViewHolder {
        EllipsizeEndTextView item_detail_lunti_guandian_content;
        MediaContainer item_detail_lunti_guandian_mc;
        PlayerView item_detail_lunti_guandian_playerview;
        ImageView item_detail_lunti_guandian_icon, item_detail_lunti_guandian_zanicon, item_detail_lunti_guandian_pinglunicon, item_detail_lunti_guandian_voice_img, item_detail_lunti_guandian_zhiyiicon, item_detail_lunti_guandian_zhuanfaicon;
        BaseTextView include_userinfo_level, item_detail_lunti_guandian_voice_time, item_detail_lunti_guandian_nickName, item_detail_lunti_guandian_zhuanfanum, item_detail_lunti_guandian_zannum, item_detail_lunti_guandian_pinglunnum, item_detail_lunti_guandian_unit, item_detail_lunti_guandian_zhiyinum;
        RelativeLayout item_detail_lunti_guandian_voice_rl,item_guandian_inlt_userinfo_rl;
        RecyclerView item_guandian_inlt_rv;
        LinearLayout item_detail_lunti_guandian_zanll, item_detail_lunti_guandian_pinglunll, item_detail_lunti_guandian_zhiyill, item_detail_lunti_guandian_zhuanfall;
        TextView item_detail_lunti_guandian_renzheng, item_detail_lunti_guandian_fang;
        ImageView img_active, img_creator, item_img_user_pendant;
        FrameLayout include_userinfo_name_level_ll;
        BaseTextView item_guandian_inlt_info;

        public VH(View itemView) {
            super(itemView);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            item_img_user_pendant = itemView.findViewById(R.id.item_img_user_pendant);
            include_userinfo_name_level_ll = itemView.findViewById(R.id.include_userinfo_name_level_ll);
            item_guandian_inlt_rv = itemView.findViewById(R.id.item_guandian_inlt_rv);
            // Each holder gets its own LayoutManager once, because a RecyclerView cannot share one
            // and cannot lay out without it.
            item_guandian_inlt_rv.setLayoutManager(new LinearLayoutManager(context));
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_detail_lunti_guandian_icon = itemView.findViewById(R.id.item_detail_lunti_guandian_icon);
            item_detail_lunti_guandian_renzheng = itemView.findViewById(R.id.item_detail_lunti_guandian_renzheng);
            item_detail_lunti_guandian_nickName = itemView.findViewById(R.id.item_detail_lunti_guandian_nickName);
            item_detail_lunti_guandian_unit = itemView.findViewById(R.id.item_detail_lunti_guandian_unit);
            item_detail_lunti_guandian_fang = itemView.findViewById(R.id.item_detail_lunti_guandian_fang);
            item_detail_lunti_guandian_voice_rl = itemView.findViewById(R.id.item_detail_lunti_guandian_voice_rl);
            item_detail_lunti_guandian_voice_img = itemView.findViewById(R.id.item_detail_lunti_guandian_voice_img);
            item_detail_lunti_guandian_voice_time = itemView.findViewById(R.id.item_detail_lunti_guandian_voice_time);
            item_detail_lunti_guandian_content = itemView.findViewById(R.id.item_detail_lunti_guandian_content);

            item_detail_lunti_guandian_mc = itemView.findViewById(R.id.item_detail_lunti_guandian_mc);
            item_detail_lunti_guandian_mc.setAutoDiaplay(true);//展示的时候自动播放
            item_detail_lunti_guandian_mc.setShowAdd(false);//展示模式
            item_detail_lunti_guandian_mc.setShowDelIcon(false);
            item_detail_lunti_guandian_mc.setImgCorner(10);

            // The listener's tap opens the media viewer at the tapped index, and its delete
            // removes the item through the container; a long press does nothing.
            item_detail_lunti_guandian_mc.init((Activity) context, 5, 3, new MediaContainer.MediaContainerListener() {
                @Override
                public void onItemClick(MediaContainer container, List imgList, int position, Map info) {
                    container.showMedia(imgList, position, info);
                }

                @Override
                public void onDelete(MediaContainer container, List imgList, Map info) {
                    container.delMedia(imgList, info);
                }

                @Override
                public void onLongItemClick(MediaContainer container, List imgList, int position, Map info) {
                }
            });

            item_detail_lunti_guandian_playerview = itemView.findViewById(R.id.item_detail_lunti_guandian_playerview);
            item_detail_lunti_guandian_zanll = itemView.findViewById(R.id.item_detail_lunti_guandian_zanll);
            item_detail_lunti_guandian_zanicon = itemView.findViewById(R.id.item_detail_lunti_guandian_zanicon);
            item_detail_lunti_guandian_zannum = itemView.findViewById(R.id.item_detail_lunti_guandian_zannum);
            item_detail_lunti_guandian_pinglunll = itemView.findViewById(R.id.item_detail_lunti_guandian_pinglunll);
            item_detail_lunti_guandian_pinglunicon = itemView.findViewById(R.id.item_detail_lunti_guandian_pinglunicon);
            item_detail_lunti_guandian_pinglunnum = itemView.findViewById(R.id.item_detail_lunti_guandian_pinglunnum);
            item_detail_lunti_guandian_zhiyill = itemView.findViewById(R.id.item_detail_lunti_guandian_zhiyill);
            item_detail_lunti_guandian_zhiyiicon = itemView.findViewById(R.id.item_detail_lunti_guandian_zhiyiicon);
            item_detail_lunti_guandian_zhiyinum = itemView.findViewById(R.id.item_detail_lunti_guandian_zhiyinum);
            item_detail_lunti_guandian_zhuanfall = itemView.findViewById(R.id.item_detail_lunti_guandian_zhuanfall);
            item_detail_lunti_guandian_zhuanfaicon = itemView.findViewById(R.id.item_detail_lunti_guandian_zhuanfaicon);
            item_detail_lunti_guandian_zhuanfanum = itemView.findViewById(R.id.item_detail_lunti_guandian_zhuanfanum);

            item_guandian_inlt_info=itemView.findViewById(R.id.item_guandian_inlt_info);
            item_guandian_inlt_userinfo_rl=itemView.findViewById(R.id.item_guandian_inlt_userinfo_rl);

            // A touch listener on the nested list: on every ACTION_UP it performs a click on the
            // content view's parent, so a tap over the nested list acts like a tap on the item
            // body. Returning false never takes over the gesture, so the nested list still scrolls
            // and handles its own touches.
            item_guandian_inlt_rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        // 只处理点击事件
                        ((ViewGroup) item_detail_lunti_guandian_content.getParent()).performClick();  // 触发父容器的点击
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
            // Only the user info block opens the home page; canInUserInfo can block it, and the
            // row listener below opens the detail page instead.
            item_guandian_inlt_userinfo_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    Map info = (Map) list.get(adapterPosition);
                    if (!AppUtil.canInUserInfo(info)) return;
                    ActivityHomePage.show(context, "" + info.get("userId"));
                }
            });

            item_detail_lunti_guandian_voice_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions are read at click time; NO_POSITION means the row is being
                    // removed, so the tap is dropped.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    Map info = (Map) list.get(adapterPosition);
                    // The row's map and current position go to the fragment, which handles voice
                    // playback; with no fragment set the tap is ignored.
                    if (fragmentGuandianInLunti != null) fragmentGuandianInLunti.onVoiceClick(info, adapterPosition);
                }
            });
            // A tap anywhere else on the row opens the detail screen for this item's "speechId";
            // the context cast throws if the adapter was not built with an Activity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    Map info = (Map) list.get(adapterPosition);
                    ActivityDetailGuanDian.show((Activity) context, "" + info.get("speechId"));
                }
            });
            // The content view gets the same handler as the row, because a selectable TextView
            // takes its own clicks and would otherwise not open the detail screen.
            item_detail_lunti_guandian_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    Map info = (Map) list.get(adapterPosition);
                    ActivityDetailGuanDian.show((Activity) context, "" + info.get("speechId"));
                }
            });


        }
    }

}
