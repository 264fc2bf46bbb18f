package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.span.XLinkMovementMethod;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.detail.ActivityCommentDetail;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailZhiYi;
import com.valbevio.bjss.view.home.detail.FragmentDetailGuanDianOuter;
import com.valbevio.bjss.view.home.detail.FragmentDetailGuanDianOuterType;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.home.release_content.release_guandian.ActivityReleaseGuanDian;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.ActivityAlumniList;
import com.valbevio.bjss.view.wode.ActivityWhisperMyDetail;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.listener.WhispersListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/*
 * 观点详情列表适配器
 */
public class AdapterGuanDianDetail extends AdapterRichShow{

    /**
     * Null until setFragmentDetailGuanDianOuter is called. It receives the vote, follow, invite,
     * question, run-ticket, recommend and tipping actions from the holders' click listeners.
     */
    private FragmentDetailGuanDianOuter fragmentDetailGuanDianOuter  = null;
    /**
     * Alternative receiver for the same row actions. When both fragment fields are null, the
     * forwarding click handlers return without doing anything.
     */
    private FragmentDetailGuanDianOuterType fragmentDetailGuanDianOuterType = null;
    /**
     * Drives the support-bar animation. A new Timer is created on each bind of a progress row that
     * has a position status, and its own task sets this field to null once the bar is full, so a
     * later bind only cancels a Timer that is still animating.
     */
    private Timer timer;
    /**
     * Drives the oppose-bar animation, with the same life cycle as timer but advancing numTwo
     * instead of num.
     */
    private Timer timerTwo;
    /**
     * Current support-bar task. The timer thread cancels it and sets it to null when the bar
     * reaches its value, and the next bind replaces it.
     */
    private TimerTask timerTask;
    /**
     * Current oppose-bar task. It is cleared the same way as timerTask, from the timer thread,
     * when the oppose bar reaches its value.
     */
    private TimerTask timerTaskTwo;

    /**
     * Tick counters for the support and oppose bar animations. Each bind of the progress row sets
     * them back to 1, and only the timer tasks advance them.
     */
    private int num=1;
    private int numTwo = 1;

    /**
     * Read only in the VH_ReleaseTime constructor. When true, release-time holders created
     * afterwards hide their recommend area for as long as they exist.
     */
    private boolean isDel = false;

    public boolean isDel() {
        return isDel;
    }

    /**
     * The new value only affects release-time holders created after this call; holders that
     * already exist keep whatever visibility they got when they were built.
     */
    public void setDel(boolean del) {
        isDel = del;
    }

    /**
     * Hands the context and the row list to AdapterRichShow. Every click handler below indexes
     * that same list with getAdapterPosition, so rows must be changed in this list and followed by
     * the matching notify call, or clicks will read the wrong map.
     */
    public AdapterGuanDianDetail(Context context, List<Map<String,Object>> list){
        super(context,list);

    }

    /**
     * Maps each code returned by getItemViewType to its layout and holder; codes not listed here
     * fall through to the base class. Layouts are inflated with a null parent, so their root
     * layout_ attributes do not become LayoutParams, and RecyclerView assigns its default params
     * when it adds the item.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Codes 30 to 36 must stay in step with the switch in getItemViewType; a code returned
        // there but missing here ends up in the base class.
        if (viewType == 30) {
            return new VH_Top(LayoutInflater.from(context).inflate(R.layout.item_guandian_top,null));
        }else if (viewType == 34){
            return new VH_Progress(LayoutInflater.from(context).inflate(R.layout.item_rich_show_progress,null));
        }else if (viewType == 31) {
            return new VH_Bottom(LayoutInflater.from(context).inflate(R.layout.item_guandian_bottom,null));
        }else if (viewType == 32) {
            return new VH_ReleaseTime(LayoutInflater.from(context).inflate(R.layout.item_rich_show_releasetime,null));
        }else if (viewType == 33) {
            return new VH_UserInfo(LayoutInflater.from(context).inflate(R.layout.item_rich_show_userinfo,null));
        }else if (viewType == 35) {
            return new VH_Zan(LayoutInflater.from(context).inflate(R.layout.item_appreciates_all,null));
        }else if (viewType == 36) {
            return new VH_Whispers(LayoutInflater.from(context).inflate(R.layout.item_whispers_detail,null));
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * The base class binds first for every holder, then this method fills only its own holder
     * types. Values are read with ""+map.get(key), so a missing key becomes the string "null" and
     * usually lands in the final else branch of each check.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The same map that getItemViewType classified; the holder type tested below was chosen
        // from its "type" value.
        Map<String,Object> map = list.get(position);
        if (holder instanceof VH_Top){
            VH_Top vh_top = (VH_Top) holder;
            vh_top.item_guandian_top_title.setText(""+map.get("thesistitle"));

            // voteType controls both the masked counts and the highlight of the two vote buttons;
            // "left" and "right" name the side the user has already chosen.
            String voteType = ""+map.get("voteType");

            // Both side panels show only for thesistype "1" or "2" and are hidden for "0" or an
            // empty value. Any other value leaves their visibility as it was after the previous
            // bind of this holder.
            String gameType = ""+map.get("thesistype");
            if (gameType.equals("0") || StringUtil.isEmpty(gameType)) {
                vh_top.item_guandian_top_zheng_ll.setVisibility(View.GONE);
                vh_top.item_guandian_top_fan_ll.setVisibility(View.GONE);
            }else if (gameType.equals("1") || gameType.equals("2")){
                vh_top.item_guandian_top_zheng_ll.setVisibility(View.VISIBLE);
                vh_top.item_guandian_top_fan_ll.setVisibility(View.VISIBLE);
                // Counts stay masked as "(**)" while StringUtil.isEmpty reports no recorded side.
                // Once voteType is set, the stored leftVoteCount appears, with formatNull
                // supplying "0" as the fallback.
                if (StringUtil.isEmpty(voteType)){
                    vh_top.item_guandian_top_zheng_num.setText("正方(**)");
                }else {
                    vh_top.item_guandian_top_zheng_num.setText("正方("+StringUtil.formatNull(""+map.get("leftVoteCount"),"0",true)+")");
                }

                // Each side's opinion text is written as is, so a missing opinion key shows the
                // string "null".
                vh_top.item_guandian_top_zheng_guandian.setText(""+map.get("leftOpinion"));
                if (StringUtil.isEmpty(voteType)){
                    vh_top.item_guandian_top_fan_num.setText("反方(**)");
                }else {
                    vh_top.item_guandian_top_fan_num.setText("反方("+StringUtil.formatNull(""+map.get("rightVoteCount"),"0",true)+")");
                }

                vh_top.item_guandian_top_fan_guandian.setText(""+map.get("rightOpinion"));
            }

            // Highlights the chosen side's button: orange with white_night text for "left", green
            // for "right", and both gray with textblack otherwise. Example: voteType "right" gives
            // a gray support button and a green oppose button.
            if (voteType.equals("")){
                vh_top.item_guandian_top_zheng_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                vh_top.item_guandian_top_fan_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                vh_top.item_guandian_top_zheng_addNum.setTextColor(context.getResources().getColor(R.color.textblack));
                vh_top.item_guandian_top_fan_addNum.setTextColor(context.getResources().getColor(R.color.textblack));
            }else if (voteType.equals("left")){
                vh_top.item_guandian_top_zheng_addNum.setBackgroundResource(R.drawable.bg_chengse_cor15);
                vh_top.item_guandian_top_fan_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                vh_top.item_guandian_top_zheng_addNum.setTextColor(context.getResources().getColor(R.color.white_night));
                vh_top.item_guandian_top_fan_addNum.setTextColor(context.getResources().getColor(R.color.textblack));
            }else if(voteType.equals("right")){
                vh_top.item_guandian_top_zheng_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                vh_top.item_guandian_top_fan_addNum.setBackgroundResource(R.drawable.bg_lightgreen_cornight20);
                vh_top.item_guandian_top_zheng_addNum.setTextColor(context.getResources().getColor(R.color.textblack));
                vh_top.item_guandian_top_fan_addNum.setTextColor(context.getResources().getColor(R.color.white_night));
            }else {
                vh_top.item_guandian_top_zheng_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                vh_top.item_guandian_top_fan_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                vh_top.item_guandian_top_zheng_addNum.setTextColor(context.getResources().getColor(R.color.textblack));
                vh_top.item_guandian_top_fan_addNum.setTextColor(context.getResources().getColor(R.color.textblack));
            }
            
            // Only "yes" shows the followed icon, label and orange colour; "no", a missing key and
            // any other value all show the unfollowed prompt in gray.
            String isfollowThesis = ""+map.get("isfollowThesis");

            if (isfollowThesis.equals("yes")){
                vh_top.item_guandian_top_guanzhu_icon.setBackgroundResource(R.mipmap.guanzhulunti7_28);
                vh_top.item_guandian_top_guanzhu_tv.setText("已关注");
                vh_top.item_guandian_top_guanzhu_tv.setTextColor(context.getResources().getColor(R.color.cheng));
            }else if (isfollowThesis.equals("no")){
                vh_top.item_guandian_top_guanzhu_icon.setBackgroundResource(R.mipmap.guanzhulunti9_23);
                vh_top.item_guandian_top_guanzhu_tv.setText("关注论题");
                vh_top.item_guandian_top_guanzhu_tv.setTextColor(context.getResources().getColor(R.color.gray555555));
            }else {
                vh_top.item_guandian_top_guanzhu_icon.setBackgroundResource(R.mipmap.guanzhulunti9_23);
                vh_top.item_guandian_top_guanzhu_tv.setText("关注论题");
                vh_top.item_guandian_top_guanzhu_tv.setTextColor(context.getResources().getColor(R.color.gray555555));
            }

        }else if (holder instanceof VH_Bottom){
            VH_Bottom vh_bottom = (VH_Bottom) holder;
            // The count goes through formatNull with a "0" fallback, and "0" hides the parent
            // container of the run-ticket line.
            String runningTicketNickName = ""+map.get("runningTicketNickName");
            String runTicketCount = StringUtil.formatNull(""+map.get("runTicketCount"),"0",true);
            // Any other count shows nickname, "等", count and "跑票" joined together; for example,
            // nickname A and count 3 give "A等3跑票".
            if (runTicketCount.equals("0")){
                ((ViewGroup)vh_bottom.item_guandian_bottom_paopiao_info.getParent()).setVisibility(View.GONE);
            }else {
                ((ViewGroup)vh_bottom.item_guandian_bottom_paopiao_info.getParent()).setVisibility(View.VISIBLE);
                vh_bottom.item_guandian_bottom_paopiao_info.setText(
                        runningTicketNickName+"等"+runTicketCount+"跑票"
                );
            }

            // index chooses the highlight block: "0" shows the best comment from
            // speechdetailComment, "1" the best question from speechdetailQues, and any other
            // value hides the block.
            String index = ""+map.get("index");
            if (index.equals("0")){
                vh_bottom.item_guandian_bottom_label.setText("精彩评论");
                // A null comment map hides the whole block. The heat count is shown with "赞", and
                // the content is built from the push entries below.
                Map<String,Object> commentMap = (Map<String, Object>) map.get("speechdetailComment");
                if (commentMap == null){
                    vh_bottom.item_guandian_bottom_jc_ll.setVisibility(View.GONE);
                }else {
                    vh_bottom.item_guandian_bottom_jc_ll.setVisibility(View.VISIBLE);
                    String heatCount = ""+commentMap.get("heatCount");
                    vh_bottom.item_guandian_bottom_zhichi_num.setText(heatCount+"赞");

                    // Takes the first push entry whose type is "type_text" and stops there. If the
                    // list is null or has no such entry, the fresh empty map is kept, so
                    // text_content reads as "null" and text_spans is null.
                    List<Map<String,Object>> commentPushcount = (List<Map<String, Object>>) commentMap.get("commentPushcount");
                    Map<String,Object> commentPushMap = new HashMap<>();
                    if (commentPushcount!=null){
                        for (int i=0;i<commentPushcount.size();i++){
                            Map<String,Object> pushMap = commentPushcount.get(i);
                            if (("" + pushMap.get("type")).equals("type_text")) {
                                commentPushMap = pushMap;
                                break;
                            }
                        }
                    }
                    // The text is made of two parts: the author's clickable nickname in blue, then
                    // the rich text AppUtil rebuilds from text_content and its span descriptions,
                    // drawn against the content view.
                    if (commentPushMap!=null){
                        String text_content = "" + commentPushMap.get("text_content");
                        List<Map<String,Object>> text_spans = (List<Map<String, Object>>) commentPushMap.get("text_spans");

                        SpannableStringBuilder ssb = new SpannableStringBuilder();

                        SpannableString sps_nickName =  AppUtil.getClickableUsername(context,commentMap,"nickName","userId","","",
                                context.getResources().getColor(R.color.blue),false);

                        // Clickable spans only react to taps when the TextView has a link-aware
                        // movement method, which XLinkMovementMethod supplies here.
                        vh_bottom.item_guandian_bottom_zhichi_content.setMovementMethod(XLinkMovementMethod.getInstance());

                        SpannableString spans = AppUtil.getSpannableStringBySpans(context,text_spans,text_content,
                                vh_bottom.item_guandian_bottom_zhichi_content);

                        ssb.append(sps_nickName);
                        ssb.append(spans);

                        vh_bottom.item_guandian_bottom_zhichi_content.setText(ssb);
                    }else {
                        vh_bottom.item_guandian_bottom_zhichi_content.setText("");
                    }

                }
            } else if (index.equals("1")){
                vh_bottom.item_guandian_bottom_label.setText("精彩质疑");
                // The question block is built the same way as the comment block: a null map hides
                // it, the count shows supportVotesCount with "支持", and the push entries come from
                // speechQuesPushcount.
                Map<String,Object> questionMap = (Map<String, Object>) map.get("speechdetailQues");
                if (questionMap==null){
                    vh_bottom.item_guandian_bottom_jc_ll.setVisibility(View.GONE);
                }else {
                    vh_bottom.item_guandian_bottom_jc_ll.setVisibility(View.VISIBLE);
                    String supportVotesCount = ""+questionMap.get("supportVotesCount");
                    vh_bottom.item_guandian_bottom_zhichi_num.setText(supportVotesCount+"支持");
                    // Uses the same first-"type_text" rule as the comment block, with the same
                    // empty-map result when nothing matches.
                    List<Map<String,Object>> quesPushcount = (List<Map<String, Object>>) questionMap.get("speechQuesPushcount");
                    Map<String,Object> quesPushMap = new HashMap<>();
                    if (quesPushcount!=null){
                        for (int i=0;i<quesPushcount.size();i++){
                            Map<String,Object> pushMap = quesPushcount.get(i);
                            if (("" + pushMap.get("type")).equals("type_text")) {
                                quesPushMap = pushMap;
                                break;
                            }
                        }
                    }

                    if (quesPushMap!=null){
                        String text_content = "" + quesPushMap.get("text_content");
                        List<Map<String,Object>> text_spans = (List<Map<String, Object>>) quesPushMap.get("text_spans");

                        SpannableStringBuilder ssb = new SpannableStringBuilder();

                        SpannableString sps_nickName =  AppUtil.getClickableUsername(context,questionMap,"nickName","userId","","",
                                context.getResources().getColor(R.color.blue),false);
                        SpannableString spans = AppUtil.getSpannableStringBySpans(context,text_spans,text_content,
                                vh_bottom.item_guandian_bottom_zhichi_content);

                        ssb.append(sps_nickName);
                        ssb.append(spans);
                        vh_bottom.item_guandian_bottom_zhichi_content.setText(ssb);

                    }else {
                        vh_bottom.item_guandian_bottom_zhichi_content.setText("");
                    }
                }
            }else {
                vh_bottom.item_guandian_bottom_jc_ll.setVisibility(View.GONE);
            }

            // isRunningTickets "0" dims the run-ticket button to half opacity, while "1" and any
            // other value keep it fully opaque; the click handler in VH_Bottom refuses a tap only
            // in the "0" case.
            String isRunningTickets = ""+map.get("isRunningTickets");
            if (isRunningTickets.equals("1")){
                vh_bottom.item_guandian_bottom_paopiao_ll.setAlpha(1f);
            }else if (isRunningTickets.equals("0")){
                vh_bottom.item_guandian_bottom_paopiao_ll.setAlpha(0.5f);
            }else {
                vh_bottom.item_guandian_bottom_paopiao_ll.setAlpha(1f);
            }

        }else if (holder instanceof VH_ReleaseTime){
            VH_ReleaseTime vh_releaseTime = (VH_ReleaseTime) holder;
            // The prefix is "发布于" for "yes", "编辑于" for "no" and empty otherwise. It is joined
            // directly to ptime without a separator.
            String isRelease = ""+map.get("isRelease");
            String str = "";
            if (isRelease.equals("yes")){
                str = "发布于";
            }else if (isRelease.equals("no")){
                str = "编辑于";
            }
            // Only the exact string "false" in "ca" disables the recommend area, so a missing key
            // leaves it enabled and clickable.
            if (((""+map.get("ca"))).equals("false")){
                vh_releaseTime.item_rich_show_releasetime_tuijian_rl.setEnabled(false);
            }else {
                vh_releaseTime.item_rich_show_releasetime_tuijian_rl.setEnabled(true);
            }

            // The reward count is appended only when it is non-empty after formatNull and isCyber
            // is "yes". Example: prefix "发布于", reward "5" and settingReprint "1" give
            // "著作权归作者所有\n发布于" + ptime + " · 5 · 转载".
            String rewardCount = StringUtil.formatNull(""+map.get("rewardCount"),"",true);
            String strReward = "";
            if (!StringUtil.isEmpty(rewardCount)){
                if ((""+map.get("isCyber")).equals("yes")) {
                    strReward = " · "+rewardCount;
                }
            }
            String strReprint = "";
            if ("1".equals("" + map.get("settingReprint"))){
                strReprint = " · 转载";
            }
            vh_releaseTime.item_rich_show_releasetime_tv.setText("著作权归作者所有\n"+str+map.get("ptime")+strReward+strReprint);
            // isFeatured "yes" shows the gray "已推荐" state; every other value, including a missing
            // key, shows the orange "推荐" prompt.
            String isFeatured = ""+map.get("isFeatured");
            String featured = ""+map.get("featured");
            if (isFeatured.equals("yes")){
                vh_releaseTime.item_rich_show_releasetime_tuijian_tv.setText("已推荐");
                vh_releaseTime.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_gray_tuijian);
                vh_releaseTime.item_rich_show_releasetime_tuijian_tv.setTextColor(context.getResources().getColor(R.color.gray999999));
            }else if (isFeatured.equals("no")){
                vh_releaseTime.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_orange_tuijian);
                vh_releaseTime.item_rich_show_releasetime_tuijian_tv.setText("推荐");
                vh_releaseTime.item_rich_show_releasetime_tuijian_tv.setTextColor(context.getResources().getColor(R.color.cheng));
            }else {
                vh_releaseTime.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_orange_tuijian);
                vh_releaseTime.item_rich_show_releasetime_tuijian_tv.setText("推荐");
                vh_releaseTime.item_rich_show_releasetime_tuijian_tv.setTextColor(context.getResources().getColor(R.color.cheng));
            }

        }else if (holder instanceof VH_UserInfo){
            VH_UserInfo vh_userInfo = (VH_UserInfo) holder;
            // AppUtil.setUserInfo fills the avatar, badges, nickname, unit, level and the two
            // status icons from this row map; the click listener for avatar, nickname and badge is
            // attached in the holder constructor.
            AppUtil.setUserInfo(context,map,vh_userInfo.item_rich_show_userinfo_icon,vh_userInfo.item_rich_show_userinfo_renzheng,
                    vh_userInfo.item_rich_show_userinfo_nickName,vh_userInfo.item_rich_show_userinfo_unit,vh_userInfo.include_userinfo_level,
                    vh_userInfo.img_active,vh_userInfo.img_creator,true,false);

            String officialChoice = ""+map.get("officialChoice");
            if (officialChoice.equals("1")){
                vh_userInfo.item_detail_guandian_gfjx.setVisibility(View.GONE);
            }else {
                vh_userInfo.item_detail_guandian_gfjx.setVisibility(View.GONE);
            }

            // The follow button is hidden for anonymous posts and when isSelf is "true". Otherwise
            // "yes" and "no" pick the followed or follow style through AppUtil.setYGZ or setWGZ,
            // and any other value hides the button.
            if (AppUtil.isAnon(map)){
                vh_userInfo.item_rich_show_userinfo_guanzhu.setVisibility(View.GONE);

            }else {

                String isSelf = ""+map.get("isSelf");
                if (isSelf.equals("true")){
                    vh_userInfo.item_rich_show_userinfo_guanzhu.setVisibility(View.GONE);
                }else {

                    String isFollow = ""+map.get("isFollow");
                    if (isFollow.equals("yes")){
                        vh_userInfo.item_rich_show_userinfo_guanzhu.setVisibility(View.VISIBLE);
                        vh_userInfo.item_rich_show_userinfo_guanzhu.setText("已关注");
                        AppUtil.setYGZ(context,vh_userInfo.item_rich_show_userinfo_guanzhu);

                        if (vh_userInfo.include_userinfo_level.getVisibility() == View.VISIBLE){
                        }else {
                        }

                    }else if (isFollow.equals("no")){
                        vh_userInfo.item_rich_show_userinfo_guanzhu.setVisibility(View.VISIBLE);
                        vh_userInfo.item_rich_show_userinfo_guanzhu.setText("关注");
                        AppUtil.setWGZ(context,vh_userInfo.item_rich_show_userinfo_guanzhu);

                        if (vh_userInfo.include_userinfo_level.getVisibility() == View.VISIBLE){
                        }else {
                        }

                    }else {
                        vh_userInfo.item_rich_show_userinfo_guanzhu.setVisibility(View.GONE);
                        if (vh_userInfo.include_userinfo_level.getVisibility() == View.VISIBLE){
                        }else {
                        }

                    }

                    // Sets a 5 dp right padding on the nickname, converted to pixels by
                    // ScreenUtil.dp2dx, while keeping its other three paddings. This runs only for
                    // non-anonymous rows that are not the user's own.
                    vh_userInfo.item_rich_show_userinfo_nickName.setPadding(
                            vh_userInfo.item_rich_show_userinfo_nickName.getPaddingLeft(),vh_userInfo.item_rich_show_userinfo_nickName.getPaddingTop(),
                            ScreenUtil.dp2dx(context,5),vh_userInfo.item_rich_show_userinfo_nickName.getPaddingBottom()
                    );

                }

            }

            // LuntiUtil.getThesisTitle supplies the linked thesis title. An empty title hides the
            // view; otherwise the text is set, and the view's click listener opens that thesis.
            if (StringUtil.isEmpty(LuntiUtil.getThesisTitle(map))){
                vh_userInfo.item_rich_show_userinfo_luntiTitle.setVisibility(View.GONE);
            }else {
                vh_userInfo.item_rich_show_userinfo_luntiTitle.setText(""+LuntiUtil.getThesisTitle(map));
            }

            // The invite line shows only for a non-empty, non-zero count on a non-anonymous post.
            // Its text is "感谢", then one "@nickName" for each entry of applyPushSpeechUserList,
            // then "等" + count + "人邀请".
            String beInvigtePushSpeechCount = ""+map.get("beInvigtePushSpeechCount");
            if (StringUtil.isEmpty(beInvigtePushSpeechCount) || beInvigtePushSpeechCount.equals("0")){
                vh_userInfo.item_rich_show_userinfo_invite.setVisibility(View.GONE);
            }else {
                if (AppUtil.isAnon(map)){
                    vh_userInfo.item_rich_show_userinfo_invite.setVisibility(View.GONE);
                }else {
                    vh_userInfo.item_rich_show_userinfo_invite.setVisibility(View.VISIBLE);
                }
                // applyPushSpeechUserList is read whenever the count is non-zero, even when the
                // line is hidden for an anonymous post, so the list must be present in that case.
                List<Map<String,Object>> postSpeechList = (List<Map<String, Object>>) map.get("applyPushSpeechUserList");
                StringBuffer strAt = new StringBuffer();
                strAt.append("感谢");
                for (int i=0;i<postSpeechList.size();i++){
                    Map<String,Object> postMap = postSpeechList.get(i);
                    strAt.append("@"+postMap.get("nickName"));
                }
                strAt.append("等"+beInvigtePushSpeechCount+"人邀请");
                vh_userInfo.item_rich_show_userinfo_invite.setText(strAt);

                // setTextInfo needs the length of the count string: the text after the names is
                // "等", the count and "人邀请", which is the count length + 4 characters. Example:
                // "感谢@A@B等12人邀请" has length 12, so the span runs from 2 to 12-2-4 = 6, exactly
                // "@A@B".
                setTextInfo(vh_userInfo.item_rich_show_userinfo_invite,beInvigtePushSpeechCount.length());
            }

            // cons "left" shows the support-side icon and "right" the oppose-side icon; any other
            // value hides the icon.
            String cons = ""+map.get("cons");
            if (cons.equals("left")){
                vh_userInfo.item_rich_show_userinfo_fang.setVisibility(View.VISIBLE);
                vh_userInfo.item_rich_show_userinfo_fang.setBackgroundResource(R.mipmap.zhengfang7_28);
            }else if (cons.equals("right")){
                vh_userInfo.item_rich_show_userinfo_fang.setVisibility(View.VISIBLE);
                vh_userInfo.item_rich_show_userinfo_fang.setBackgroundResource(R.mipmap.fanfang7_28);
            }else {
                vh_userInfo.item_rich_show_userinfo_fang.setVisibility(View.GONE);
            }

        } else if (holder instanceof VH_Progress){
            final VH_Progress vh_progress = (VH_Progress) holder;
            // supporter and opponent are percentage strings such as "60%". Only the "%" is removed
            // before parsing.
            String supporter =  "" + map.get("supporter");
            String opponent =  "" + map.get("opponent");
            String speechPositionStatus = "" + map.get("speechPositionStatus");

            // Parsing runs before the status check, so a missing key ("null") or any other
            // non-number throws NumberFormatException from parseInt, even for rows whose bars end
            // up hidden.
            int supportNum = Integer.parseInt(supporter.replace("%",""));
            int opponentNum = Integer.parseInt(opponent.replace("%",""));

            // With no position status (missing, the string "null" or empty), the bars and side
            // arrows are hidden and only the centre labels show. No timers start in that case, and
            // the percentage labels are not written.
            if ("null".equals(speechPositionStatus) || TextUtils.isEmpty(speechPositionStatus)){
                vh_progress.pbr_zhichi.setVisibility(View.GONE);
                vh_progress.pbr_fandui.setVisibility(View.GONE);
                vh_progress.ll_left_fandui.setVisibility(View.GONE);
                vh_progress.ll_left_zhichi.setVisibility(View.GONE);
                vh_progress.ll_right_zhichi.setVisibility(View.GONE);
                vh_progress.ll_right_fandui.setVisibility(View.GONE);
                vh_progress.ll_center_fandui.setVisibility(View.VISIBLE);
                vh_progress.ll_center_zhichi.setVisibility(View.VISIBLE);
            }else {
                vh_progress.pbr_zhichi.setVisibility(View.VISIBLE);
                vh_progress.pbr_fandui.setVisibility(View.VISIBLE);
                vh_progress.ll_left_fandui.setVisibility(View.VISIBLE);
                vh_progress.ll_left_zhichi.setVisibility(View.VISIBLE);
                vh_progress.ll_center_fandui.setVisibility(View.GONE);
                vh_progress.ll_center_zhichi.setVisibility(View.GONE);
                vh_progress.ll_right_zhichi.setVisibility(View.GONE);
                vh_progress.ll_right_fandui.setVisibility(View.GONE);

                // Stops the previous support animation before the shared counter is reset. The
                // field may already be null if that animation finished, because its task clears
                // the field from the timer thread.
                try {

                    if (timer!=null){
                        timer.cancel();
                        timer = null;
                        timerTask = null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // num is reset before the new Timer starts because the task reads and advances
                // this field rather than a local copy. A second progress row bound later takes
                // over the same field.
                num = 1;
                timer = new Timer();

                // Runs on the Timer's background thread. Each tick advances num by one and sets it
                // as the progress while it stays within supportNum. Example: supportNum 60 walks
                // the bar through 2..60 in 59 ticks, and the 60th tick, about 420 ms after the
                // start, shows the right-hand label and stops the task.
                timerTask = new TimerTask() {
                    @Override
                    public void run() {

                        // A zero percentage pins the bar at 0. num then passes supportNum on the
                        // same tick, so the task finishes on its first run.
                        if (supportNum == 0) {
                            vh_progress.pbr_zhichi.setProgress(0);//支持
                        }
                        num++;
                        if (num<=supportNum){
                            vh_progress.pbr_zhichi.setProgress(num);//支持
                        }else {
                            // The visibility change is posted to the view so that it runs on the
                            // UI thread instead of the timer thread.
                            vh_progress.ll_right_zhichi.post(new Runnable() {
                                @Override
                                public void run() {
                                    vh_progress.ll_right_zhichi.setVisibility(View.VISIBLE);

                                }
                            });
                            // Clearing the fields here means the next bind finds nothing to
                            // cancel, and cancelling timerTask stops any further runs of this
                            // task.
                            timer = null;
                            if (timerTask!=null){
                                timerTask.cancel();
                            }
                            timerTask = null;
                        }

                    }
                };
                // The first run starts at once (delay 0), then repeats every 7 ms. Each bar has
                // its own Timer thread, so the two bars fill independently.
                timer.schedule(timerTask,0,7);


                // Read once: the timer thread sets the field to null when its bar is full.
                Timer lastTimerTwo = timerTwo;
                // Timer.cancel discards the old oppose task's scheduled runs before numTwo is
                // reset; a run that is already executing still finishes.
                if (null != lastTimerTwo) {
                    lastTimerTwo.cancel();
                    timerTwo = null;
                    timerTaskTwo = null;
                }

                // numTwo restarts from 1 for the same reason as num: the new oppose task reads and
                // advances this field.
                numTwo = 1;
                timerTwo = new Timer();

                // Mirrors the support task with numTwo, opponentNum and the oppose bar. Example:
                // opponentNum 40 reaches 40 on the 39th tick and reveals ll_right_fandui on the
                // 40th.
                timerTaskTwo = new TimerTask() {
                    @Override
                    public void run() {
                        if (opponentNum == 0) {
                            vh_progress.pbr_fandui.setProgress(0);//反对
                        }
                        numTwo++;
                        if (numTwo <= opponentNum) {
                            vh_progress.pbr_fandui.setProgress(numTwo);//反对
                        } else {
                            vh_progress.ll_right_fandui.post(new Runnable() {
                                @Override
                                public void run() {
                                    vh_progress.ll_right_fandui.setVisibility(View.VISIBLE);
                                }
                            });

                            timerTwo = null;
                            if (null != timerTaskTwo) {
                                timerTaskTwo.cancel();
                            }
                            timerTaskTwo = null;
                        }
                    }
                };
                timerTwo.schedule(timerTaskTwo, 0, 7);

                // The percentage labels get the raw strings, "%" included, straight away, while
                // the bars are still animating toward the same values.
                vh_progress.tv_zhichi_num.setText(supporter);
                vh_progress.tv_fandui_num.setText(opponent);

            }

        }else if (holder instanceof VH_Zan){

            VH_Zan vh_zan = (VH_Zan) holder;



            // A non-null list with at least one entry gets a new SameItemImageAdapter on every
            // bind, and the count text from rewardCount with "人已赞赏". A null list shows the prompt
            // inviting the first tip. btv_zan_null is hidden in both branches.
            List<Map<String, Object>> rewardUserList = (List<Map<String, Object>>) map.get("rewardUserList");
            if (rewardUserList!=null){
                if (rewardUserList.size()>0){
                    // The cast requires the adapter's context to be an Activity; any other Context
                    // throws ClassCastException here.
                    SameItemImageAdapter imageAdapter = new SameItemImageAdapter((Activity) context,rewardUserList);
                    vh_zan.fragment_zs_imgrv.setAdapter(imageAdapter);
                    vh_zan.btv_txt_num.setText(map.get("rewardCount") + "人已赞赏");

                }
                vh_zan.btv_zan_null.setVisibility(View.GONE);
            }else {
                // A null rewardUserList leaves the avatar list's adapter as it was; only the text
                // changes.
                vh_zan.btv_txt_num.setText("还没有人赞赏，成为第一个赞赏的人吧");
                vh_zan.btv_zan_null.setVisibility(View.GONE);
            }


        }
        else if (holder instanceof VH_Whispers){

            VH_Whispers vh_whispers = (VH_Whispers) holder;

        }


    }

    //设置用户名的字体颜色
    private void setTextInfo(final TextView tv, int userNameLen){
        // Turns the "@name" run of the invite text into a clickable, coloured span. The range
        // starts at index 2, right after the two-character "感谢" prefix, and ends userNameLen + 4
        // characters before the end. The caller passes the length of the count string, so the
        // suffix "等", count and "人邀请" is left out.
        String text = tv.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);
        //点击事件
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //下划线是否显示，true显示, false不显示
                tv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));//文本被点击时的背景颜色
            }
        };

        // Length of the text copied into ssb above, used to place the end of the clickable span.
        int len = tv.getText().length();

        // If applyPushSpeechUserList was empty, the text is "感谢等N人邀请", so start and end are both 2
        // and the span has zero width.
        ssb.setSpan(span,2 , len-userNameLen-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This setText shows only the clickable span; the builder is set again below after the
        // colour span is added.
        tv.setText(ssb);
        // The colour span covers the same range, recomputed from tv's text, which has the same
        // length as ssb; #4894ba colours the names.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4894ba")),2 , tv.getText().length()-userNameLen-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //点击生效
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(ssb);

    }

    @Override
    public int getItemViewType(int position) {
        // Reads the row's "type" string. The codes returned here must match the branches in
        // onCreateViewHolder, and any other type, including a missing one ("null"), is resolved by
        // AdapterRichShow.
        Map<String,Object> map = list.get(position);

        String type = ""+map.get("type");
        switch (type){
            case "TYPE_GD_TOP":
                return 30;
            case "TYPE_GD_BOTTOM":
                return 31;
            case "TYPE_RELEASE_TIME":
                return 32;
            case "TYPE_USER_INFO":
                return 33;
            case "TYPE_PROGRESS":
                return 34;
            case "TYPE_ZANSHANG":
                return 35;
            case "TYPE_WHISPERS":
                return 36;

            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Holder for the thesis header: title, two sides with counts, opinions and vote buttons, and
     * the invite, create and follow-thesis actions. Every listener is attached once here and reads
     * the row again on each click.
     */
    private class VH_Top extends RecyclerView.ViewHolder{
        LinearLayout item_guandian_top_zheng_ll,item_guandian_top_fan_ll;
        BaseTextView item_guandian_top_title;
        BaseTextView item_guandian_top_zheng_num,item_guandian_top_zheng_guandian,item_guandian_top_zheng_addNum;
        BaseTextView item_guandian_top_fan_num,item_guandian_top_fan_guandian,item_guandian_top_fan_addNum;
        LinearLayout item_guandian_top_yaoqing_ll,item_guandian_top_create_ll,item_guandian_top_guanzhu_ll;
        BaseTextView item_guandian_top_guanzhu_icon,item_guandian_top_guanzhu_tv;

        public VH_Top(View itemView) {
            super(itemView);
            item_guandian_top_zheng_ll = itemView.findViewById(R.id.item_guandian_top_zheng_ll);
            item_guandian_top_fan_ll = itemView.findViewById(R.id.item_guandian_top_fan_ll);


            item_guandian_top_title = itemView.findViewById(R.id.item_guandian_top_title);

            item_guandian_top_zheng_num = itemView.findViewById(R.id.item_guandian_top_zheng_num);
            item_guandian_top_zheng_guandian = itemView.findViewById(R.id.item_guandian_top_zheng_guandian);
            item_guandian_top_zheng_addNum = itemView.findViewById(R.id.item_guandian_top_zheng_addNum);

            item_guandian_top_fan_num = itemView.findViewById(R.id.item_guandian_top_fan_num);
            item_guandian_top_fan_guandian = itemView.findViewById(R.id.item_guandian_top_fan_guandian);
            item_guandian_top_fan_addNum = itemView.findViewById(R.id.item_guandian_top_fan_addNum);

            item_guandian_top_yaoqing_ll = itemView.findViewById(R.id.item_guandian_top_yaoqing_ll);
            item_guandian_top_create_ll = itemView.findViewById(R.id.item_guandian_top_create_ll);
            item_guandian_top_guanzhu_ll = itemView.findViewById(R.id.item_guandian_top_guanzhu_ll);
            item_guandian_top_guanzhu_icon = itemView.findViewById(R.id.item_guandian_top_guanzhu_icon);
            item_guandian_top_guanzhu_tv = itemView.findViewById(R.id.item_guandian_top_guanzhu_tv);

            item_guandian_top_create_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition reflects pending adapter changes. NO_POSITION means the
                    // row is being removed or is not laid out yet, so the click is dropped; the
                    // same guard opens most handlers below.
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map<String,Object> map = list.get(position);
                    // When gameType is "1", only users whose loginUserIsSignUp is "1" may
                    // continue. This reads gameType, a different key from the thesistype used when
                    // binding the header, and AppUtil.checkOperatePermission can still stop the
                    // click afterwards.
                    if ((""+map.get("gameType")).equals("1")) {
                        if (!(""+map.get("loginUserIsSignUp")).equals("1")) {//是否已经报名
                            ToastUtil.showToast("已经报名用户才可以发表观点哦");
                            return;
                        }
                    }

                    if (!AppUtil.checkOperatePermission(context,map,2)){
                        return;
                    }

                    // The release mode prefers thesisType and falls back to lower-case thesistype
                    // when thesisType is empty or the string "null", which is what a missing key
                    // turns into.
                    String releaseMode = ""+map.get("thesisType");
                    if (releaseMode.equals("") || releaseMode.equals("null")) {
                        //thesisType为空时改用thesistype
                        releaseMode = ""+map.get("thesistype");
                    }

                    // The context must be an Activity. The unmodified thesisType is passed as a
                    // separate argument next to the chosen mode, and absent values arrive as the
                    // string "null".
                    ActivityReleaseGuanDian.show((Activity) context,""+map.get("thesisId"),releaseMode,""+map.get("thesisType"),
                            ""+map.get("speechflag"),""+map.get("groupId"),2);
                }
            });

            // Passes the row map and its position to the fragment. This class never changes
            // isfollowThesis itself, so the header only updates when the fragment edits the map
            // and rebinds.
            item_guandian_top_guanzhu_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map<String,Object> map = list.get(position);
                    if (fragmentDetailGuanDianOuter!=null){
                        fragmentDetailGuanDianOuter.onGuanZhuClick(map,position);
                    }else if(fragmentDetailGuanDianOuterType!=null){
                        fragmentDetailGuanDianOuterType.onGuanZhuClick(map,position);
                    }else {
                        return;
                    }
                }
            });

            // Passes only the row map to the fragment's invite; no position is needed because the
            // header's display does not depend on the invite.
            item_guandian_top_yaoqing_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map<String,Object> map = list.get(position);
                    if (fragmentDetailGuanDianOuter!=null){
                        fragmentDetailGuanDianOuter.invite(map);
                    }else if(fragmentDetailGuanDianOuterType!=null){
                        fragmentDetailGuanDianOuterType.invite(map);
                    }else {
                        return;
                    }
                }
            });

            // A tap on the title calls likeDouble, the same call a tap on the release-time line
            // makes; it carries no row data.
            item_guandian_top_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragmentDetailGuanDianOuter!=null){
                        fragmentDetailGuanDianOuter.likeDouble();
                    }else if(fragmentDetailGuanDianOuterType!=null){
                        fragmentDetailGuanDianOuterType.likeDouble();
                    }else {
                        return;
                    }
                }
            });

            // Chooses vote's last argument from the recorded side. With no side ("" or an unknown
            // value such as "null") it passes true, with "left" recorded it passes false, and with
            // "right" recorded it shows a toast asking to withdraw the opposing vote first and
            // does not call vote.
            item_guandian_top_zheng_addNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map<String,Object> map = list.get(position);
                    String voteType = ""+map.get("voteType");
                    if (voteType.equals("")){
                        if (fragmentDetailGuanDianOuter!=null){
                            fragmentDetailGuanDianOuter.vote(map,position,"zheng",true);
                        }else if(fragmentDetailGuanDianOuterType!=null){
                            fragmentDetailGuanDianOuterType.vote(map,position,"zheng",true);
                        }else {
                            return;
                        }
                    }else if(voteType.equals("left")){
                        if (fragmentDetailGuanDianOuter!=null){
                            fragmentDetailGuanDianOuter.vote(map,position,"zheng",false);
                        }else if(fragmentDetailGuanDianOuterType!=null){
                            fragmentDetailGuanDianOuterType.vote(map,position,"zheng",false);
                        }else {
                            return;
                        }
                    }else if (voteType.equals("right")){

                        ToastUtil.showToast("您已经投了反方，请先取消反方投票");
                    }else {
                        if (fragmentDetailGuanDianOuter!=null){
                            fragmentDetailGuanDianOuter.vote(map,position,"zheng",true);
                        }else if(fragmentDetailGuanDianOuterType!=null){
                            fragmentDetailGuanDianOuterType.vote(map,position,"zheng",true);
                        }else {
                            return;
                        }
                    }
                }
            });

            // Mirror of the support button with side "fan": "right" passes false, "left" is
            // refused with a toast, and an empty or unknown voteType passes true.
            item_guandian_top_fan_addNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map<String,Object> map = list.get(position);
                    String voteType = ""+map.get("voteType");
                    if (voteType.equals("")){
                        if (fragmentDetailGuanDianOuter!=null){
                            fragmentDetailGuanDianOuter.vote(map,position,"fan",true);
                        }else if(fragmentDetailGuanDianOuterType!=null){
                            fragmentDetailGuanDianOuterType.vote(map,position,"fan",true);
                        }else {
                            return;
                        }
                    }else if (voteType.equals("left")){
                        ToastUtil.showToast("您已经投了正方，请先取消正方投票");
                    }else if(voteType.equals("right")){
                        if (fragmentDetailGuanDianOuter!=null){
                            fragmentDetailGuanDianOuter.vote(map,position,"fan",false);
                        }else if(fragmentDetailGuanDianOuterType!=null){
                            fragmentDetailGuanDianOuterType.vote(map,position,"fan",false);
                        }else {
                            return;
                        }
                    }else {
                        if (fragmentDetailGuanDianOuter!=null){
                            fragmentDetailGuanDianOuter.vote(map,position,"fan",true);
                        }else if(fragmentDetailGuanDianOuterType!=null){
                            fragmentDetailGuanDianOuterType.vote(map,position,"fan",true);
                        }else {
                            return;
                        }
                    }
                }
            });

        }

    }

    /**
     * Holder for the row under the post body: the question button, the run-ticket button and the
     * highlight block, whose label and content switch between comment and question according to
     * the row's index.
     */
    private class VH_Bottom extends RecyclerView.ViewHolder{
        LinearLayout item_guandian_bottom_zhiyi_ll,item_guandian_bottom_paopiao_ll;
        BaseTextView item_guandian_bottom_zan_info
                ,item_guandian_bottom_paopiao_info//跑票信息
                ,item_guandian_bottom_zhichi_num//点赞数或支持数
                ,item_guandian_bottom_zhichi_content;//精彩评论或者精彩质疑内容
        LinearLayout item_guandian_bottom_jc_ll;//说明有精彩评论或者精彩质疑信息
        BaseTextView item_guandian_bottom_label;//精彩评论，或者精彩质疑
        public VH_Bottom(View itemView) {
            super(itemView);

            item_guandian_bottom_zhiyi_ll = itemView.findViewById(R.id.item_guandian_bottom_zhiyi_ll);
            item_guandian_bottom_paopiao_ll = itemView.findViewById(R.id.item_guandian_bottom_paopiao_ll);
            item_guandian_bottom_zan_info = itemView.findViewById(R.id.item_guandian_bottom_zan_info);
            item_guandian_bottom_paopiao_info = itemView.findViewById(R.id.item_guandian_bottom_paopiao_info);
            item_guandian_bottom_zhichi_num = itemView.findViewById(R.id.item_guandian_bottom_zhichi_num);
            item_guandian_bottom_zhichi_content = itemView.findViewById(R.id.item_guandian_bottom_zhichi_content);
            item_guandian_bottom_jc_ll = itemView.findViewById(R.id.item_guandian_bottom_jc_ll);
            item_guandian_bottom_label = itemView.findViewById(R.id.item_guandian_bottom_label);

            // Opens whatever the highlight block shows. For index "0" this is the comment, which
            // also needs the nested "map" entry so AppUtil.getOuterType can derive the outer type;
            // for index "1" it is the question, found by speechQuesId. A missing map returns
            // silently, and other indexes do nothing.
            item_guandian_bottom_zhichi_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map<String,Object> checkMap = list.get(position);
                    String index = ""+checkMap.get("index");
                    if (index.equals("0")){
                        Map<String,Object> comment = (Map<String, Object>) checkMap.get("speechdetailComment");
                        if (comment == null){
                            return;
                        }
                        Map<String,Object> outerMap = (Map<String, Object>) checkMap.get("map");
                        if (outerMap == null){
                            return;
                        }
                        ActivityCommentDetail.show(context,""+comment.get("commentId"), AppUtil.getOuterType(outerMap));
                    }else if (index.equals("1")){
                        Map<String,Object> superMap = (Map<String, Object>) checkMap.get("speechdetailQues");
                        if (superMap == null){
                            return;
                        }
                        ActivityDetailZhiYi.show((Activity) context,""+superMap.get("speechQuesId"));
                    }
                }
            });

            // Starts a new question through the fragment, always passing an empty string.
            item_guandian_bottom_zhiyi_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map<String,Object> map = list.get(position);
                    if (fragmentDetailGuanDianOuter!=null){
                        fragmentDetailGuanDianOuter.zhiyi("");
                    }else if(fragmentDetailGuanDianOuterType!=null){
                        fragmentDetailGuanDianOuterType.zhiyi("");
                    }else {
                        return;
                    }
                }
            });

            // Only "0" is refused, which matches the half-opacity state set during binding. "1", a
            // missing key and any other value are forwarded to paopiao with the row and its
            // position.
            item_guandian_bottom_paopiao_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }

                    Map<String,Object> map = list.get(position);
                    String isRunningTickets = ""+map.get("isRunningTickets");
                    if (isRunningTickets.equals("0")){//不可跑票
                        ToastUtil.showToast("现在不可以跑票哦");
                        return;
                    }else if(isRunningTickets.equals("1")){//可以跑票
                        if (fragmentDetailGuanDianOuter!=null){
                            fragmentDetailGuanDianOuter.paopiao(map,position);
                        }else if(fragmentDetailGuanDianOuterType!=null){
                            fragmentDetailGuanDianOuterType.paopiao(map,position);
                        }else {
                            return;
                        }
                    }else {
                        if (fragmentDetailGuanDianOuter!=null){
                            fragmentDetailGuanDianOuter.paopiao(map,position);
                        }else if(fragmentDetailGuanDianOuterType!=null){
                            fragmentDetailGuanDianOuterType.paopiao(map,position);
                        }else {
                            return;
                        }
                    }
                }
            });

        }
    }

    /**
     * Holder for the author line: avatar, badges, nickname, unit, level, follow button, side icon,
     * linked thesis title and invite line.
     */
    private class VH_UserInfo extends RecyclerView.ViewHolder{
        View item_detail_guandian_gfjx;
        BaseTextView include_userinfo_level;//获赞等级
        BaseTextView item_rich_show_userinfo_invite;
        BaseTextView item_rich_show_userinfo_luntiTitle;
        BaseTextView item_rich_show_userinfo_guanzhu;
        TextView item_rich_show_userinfo_fang;
        ImageView item_rich_show_userinfo_icon;
        TextView item_rich_show_userinfo_renzheng;
        BaseTextView item_rich_show_userinfo_nickName;
        BaseTextView item_rich_show_userinfo_unit;

        ImageView img_active,img_creator;
        public VH_UserInfo(View itemView) {
            super(itemView);
            item_detail_guandian_gfjx = itemView.findViewById(R.id.item_detail_guandian_gfjx);//官方精选
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);//获赞等级
            item_rich_show_userinfo_invite = itemView.findViewById(R.id.item_rich_show_userinfo_invite);//邀请
            item_rich_show_userinfo_luntiTitle = itemView.findViewById(R.id.item_rich_show_userinfo_luntiTitle);//论题标题
            item_rich_show_userinfo_guanzhu = itemView.findViewById(R.id.item_rich_show_userinfo_guanzhu);//关注
            item_rich_show_userinfo_fang = itemView.findViewById(R.id.item_rich_show_userinfo_fang);
            item_rich_show_userinfo_icon = itemView.findViewById(R.id.item_rich_show_userinfo_icon);//用户头像
            item_rich_show_userinfo_renzheng = itemView.findViewById(R.id.item_rich_show_userinfo_renzheng);//认证
            item_rich_show_userinfo_nickName = itemView.findViewById(R.id.item_rich_show_userinfo_nickName);//用户昵称
            item_rich_show_userinfo_unit = itemView.findViewById(R.id.item_rich_show_userinfo_unit);//用户单位

            // One listener serves avatar, nickname and certification badge. AppUtil.canInUserInfo
            // decides from the row whether the author's home page may open, and the page is then
            // opened with the row's userId.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }

                    Map<String,Object> map = list.get(position);
                    if (!AppUtil.canInUserInfo(map)){
                        return;
                    }

                    ActivityHomePage.show(context,""+map.get("userId"));
                }
            };

            item_rich_show_userinfo_icon.setOnClickListener(onClickListener);
            item_rich_show_userinfo_nickName.setOnClickListener(onClickListener);
            item_rich_show_userinfo_renzheng.setOnClickListener(onClickListener);

            // Opens the linked thesis with id, title and type, all taken from the row through
            // LuntiUtil; the context must be an Activity.
            item_rich_show_userinfo_luntiTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }

                    Map<String,Object> map = list.get(position);
                    ActivityDetailLunti.show((Activity) context,LuntiUtil.getThesisId(map),LuntiUtil.getThesisTitle(map),LuntiUtil.getThesisType(map));

                }
            });
            
            // Delegates to userGuanZhu, which changes the follow state on the server first and
            // only then in the row map.
            item_rich_show_userinfo_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }

                    Map<String,Object> map = list.get(position);
                    userGuanZhu(map,position);
                }
            });

            // Opens the list of inviting users for this post's speechId.
            item_rich_show_userinfo_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }

                    Map<String,Object> map = list.get(position);
                    ActivityAlumniList.show(context, "" + map.get("speechId"), 5, true);
                }
            });
        }

    }

    /**
     * fragmentDetailGuanDianOuter takes priority over the other fragment in every click handler when
     * both are set.
     */
    public void setFragmentDetailGuanDianOuter(FragmentDetailGuanDianOuter fragmentDetailGuanDianOuter) {
        this.fragmentDetailGuanDianOuter = fragmentDetailGuanDianOuter;
    }

    public void setFragmentDetailGuanDianOuterType(FragmentDetailGuanDianOuterType fragmentDetailGuanDianOuterType) {
        this.fragmentDetailGuanDianOuterType = fragmentDetailGuanDianOuterType;
    }

    /**
     * Builds the request from the parameter map that AskServer.getUserId returns, adds the
     * author's userId and the opposite of the current isFollow as operationType, and posts it to
     * /mycenter/addOrCancelConnWith. The row does not change until a successful reply arrives.
     */
    public void userGuanZhu(final Map<String,Object> map, final int position){
        Map<String, Object> hashMap = AskServer.getInstance(context).getUserId();

        hashMap.put("aimUserId", "" + map.get("userId"));
        // Captured before the request, so the reply flips the value the request was based on.
        // Example: "yes" sends operationType "no"; "no" or a missing key sends "yes".
        final String isFollow = ""+map.get("isFollow");
        if (isFollow.equals("yes")){
            hashMap.put("operationType", "no");
        }else {
            hashMap.put("operationType", "yes");
        }
        // The context is cast to Activity for the request call, so this method also requires an
        // Activity context.
        AskServer.getInstance(context).request_content((Activity) context,
                "POST_CONTENT", "api",
                AskServer.url_pro + "/mycenter/addOrCancelConnWith",
                hashMap, null, new AskServer.OnResult() {

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // A transport failure shows a generic toast and leaves the row map
                        // unchanged.
                        ToastUtil.showToast("请求失败");
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        // On status OK, the row's isFollow is flipped and notifyItemChanged
                        // rebinds the position captured at click time, which redraws the button.
                        // Any other status shows the server message and keeps the map as it was.
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            if (isFollow.equals("yes")){
                                map.put("isFollow","no");
                            }else {
                                map.put("isFollow","yes");
                            }
                            notifyItemChanged(position);
                        } else {
                            ToastUtil.showToast(apiResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void complete() {

                    }
                },0);
    }

    /**
     * Holder for the release-time line and the recommend button below the post.
     */
    private class VH_ReleaseTime extends RecyclerView.ViewHolder{
        BaseTextView item_rich_show_releasetime_tv,item_rich_show_releasetime_tuijian_tv;
        RelativeLayout item_rich_show_releasetime_tuijian_rl;
        TextView tv_tuijian_img;
        public VH_ReleaseTime(View itemView) {
            super(itemView);
            tv_tuijian_img = itemView.findViewById(R.id.tv_tuijian_img);//推荐图标
            item_rich_show_releasetime_tv = itemView.findViewById(R.id.item_rich_show_releasetime_tv);//发布时间信息
            item_rich_show_releasetime_tuijian_rl = itemView.findViewById(R.id.item_rich_show_releasetime_tuijian_rl);//推荐
            item_rich_show_releasetime_tuijian_tv = itemView.findViewById(R.id.item_rich_show_releasetime_tuijian_tv);//推荐

            // isDel is read once, when the holder is built. Binding only enables or disables the
            // recommend area and never makes it visible again.
            if (isDel){
                item_rich_show_releasetime_tuijian_rl.setVisibility(View.GONE);
            }

            // Tapping the release-time text calls likeDouble, like the header title, with no row
            // data.
            item_rich_show_releasetime_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragmentDetailGuanDianOuter!=null){
                        fragmentDetailGuanDianOuter.likeDouble();
                    }else if(fragmentDetailGuanDianOuterType!=null){
                        fragmentDetailGuanDianOuterType.likeDouble();
                    }else {
                        return;
                    }
                }
            });

            // Forwards the row and its position to tuijian. Binding disables this area when "ca"
            // is "false", and a disabled view does not deliver clicks.
            item_rich_show_releasetime_tuijian_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map<String,Object> map = list.get(position);
                    if (fragmentDetailGuanDianOuter!=null){
                        fragmentDetailGuanDianOuter.tuijian(map,position);
                    }else if(fragmentDetailGuanDianOuterType!=null){
                        fragmentDetailGuanDianOuterType.tuijian(map,position);
                    }else {
                        return;
                    }
                }
            });


        }
    }

    /**
     * Holder for the support and oppose bars, their percentage labels, and the arrow and centre
     * labels that onBindViewHolder switches between.
     */
    private class VH_Progress extends RecyclerView.ViewHolder{
        ProgressBar pbr_zhichi,pbr_fandui;
        TextView tv_zhichi_num,tv_fandui_num;
        LinearLayout ll_left_fandui,ll_left_zhichi,ll_right_zhichi,ll_right_fandui,ll_center_zhichi,ll_center_fandui;
        RelativeLayout rl_zhichi,rl_fandui;
        LinearLayout ll_progress_top;
        public VH_Progress(View itemView) {
            super(itemView);
            pbr_zhichi = itemView.findViewById(R.id.pbr_zhichi);// 支持进度条
            pbr_fandui = itemView.findViewById(R.id.pbr_fandui);// 反对进度条
            tv_zhichi_num = itemView.findViewById(R.id.tv_zhichi_num);// 支持比例
            tv_fandui_num = itemView.findViewById(R.id.tv_fandui_num);// 反对比例
            ll_left_fandui = itemView.findViewById(R.id.ll_left_fandui);//左箭头反对
            ll_left_zhichi = itemView.findViewById(R.id.ll_left_zhichi);//左箭头支持
            ll_right_zhichi = itemView.findViewById(R.id.ll_right_zhichi);//右箭头支持
            ll_right_fandui = itemView.findViewById(R.id.ll_right_fandui);//右箭头反对
            ll_center_zhichi = itemView.findViewById(R.id.ll_center_zhichi);//中间支持
            ll_center_fandui = itemView.findViewById(R.id.ll_center_fandui);//中间反对
            rl_zhichi = itemView.findViewById(R.id.rl_zhichi);//整个支持部分
            rl_fandui = itemView.findViewById(R.id.rl_fandui);//整个反对部分
            ll_progress_top = itemView.findViewById(R.id.ll_progress_top);//上面分组部分

            // The support area passes 1 and the oppose area below passes 2 to votIng, both with
            // false as the last argument. The bars are only redrawn when the row is bound again.
            rl_zhichi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map<String,Object> map = list.get(position);
                    if (fragmentDetailGuanDianOuter!=null){
                        fragmentDetailGuanDianOuter.votIng(map,position,1,false);
                    }else if(fragmentDetailGuanDianOuterType!=null){
                        fragmentDetailGuanDianOuterType.votIng(map,position,1,false);
                    }else {
                        return;
                    }
                }
            });

            // Same forwarding as the support area, with 2 as the side argument.
            rl_fandui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map<String,Object> map = list.get(position);
                    if (fragmentDetailGuanDianOuter!=null){
                        fragmentDetailGuanDianOuter.votIng(map,position,2,false);
                    }else if(fragmentDetailGuanDianOuterType!=null){
                        fragmentDetailGuanDianOuterType.votIng(map,position,2,false);
                    }else {
                        return;
                    }
                }
            });

        }
    }

    /**
     * Holder for the tipping row: the tip button, the count text and a horizontal list of tipper
     * avatars.
     */
    private class VH_Zan extends RecyclerView.ViewHolder{
        BaseTextView btv_zanshang,btv_txt_num,btv_zan_null;
        RecyclerView fragment_zs_imgrv;
        public VH_Zan(View itemView) {
            super(itemView);
            btv_zanshang = itemView.findViewById(R.id.btv_zanshang);//赞赏
            btv_txt_num = itemView.findViewById(R.id.btv_txt_num);//赞赏
            fragment_zs_imgrv = itemView.findViewById(R.id.fragment_zs_imgrv);
            btv_zan_null = itemView.findViewById(R.id.btv_zan_null);//赞赏
            // The horizontal list uses stackFromEnd, so the avatars are anchored to the end of the
            // row instead of the start.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            linearLayoutManager.setStackFromEnd(true);
            fragment_zs_imgrv.setLayoutManager(linearLayoutManager);


            // The tip button calls zanShang without passing any row data.
            btv_zanshang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragmentDetailGuanDianOuter!=null){
                        fragmentDetailGuanDianOuter.zanShang();
                    }else if(fragmentDetailGuanDianOuterType!=null){
                        fragmentDetailGuanDianOuterType.zanShang();
                    }else {
                        return;
                    }
                }
            });

        }
    }

    /**
     * Holder for the private-message row. The whole row is the tap target.
     */
    private class VH_Whispers extends RecyclerView.ViewHolder{
        RelativeLayout item_whispers;
        public VH_Whispers(View itemView) {
            super(itemView);
            item_whispers = itemView.findViewById(R.id.item_whispers);//私信布局

            // What happens depends on dialogueStatus in the row map: "0" starts a conversation,
            // "1" shows why messaging is not allowed, and "3" opens the existing conversation.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }

                    Map<String,Object> whispersMap = list.get(position);

                    L.i("dialogueStatus==========="+whispersMap.get("userId"));

                    if (whispersMap == null){
                        return;
                    }

                    // AppUtil.sendWhispers needs a FragmentActivity context. Its listener stores
                    // the returned whisperConnId and sets status "3" in the row map, which is the
                    // value later clicks check before opening the conversation.
                    if ("0".equals(""+whispersMap.get("dialogueStatus"))) {
                        AppUtil.sendWhispers((FragmentActivity) context, "" + whispersMap.get("userId"), new WhispersListener() {
                            @Override
                            public void onClick(String whisperConnId) {
                                whispersMap.put("whisperConnId", whisperConnId);
                                whispersMap.put("dialogueStatus", "3");
                            }
                        });
                    }

                    // The server-provided notDialogueMsg is shown, and nothing else happens on
                    // this click.
                    if ("1".equals(""+whispersMap.get("dialogueStatus"))){
                        ToastUtil.showToast(""+whispersMap.get("notDialogueMsg"));
                        return ;
                    }

                    // The checks are separate if statements, so if the listener has already stored
                    // "3" by this point, this same click opens the conversation.
                    if ("3".equals(""+whispersMap.get("dialogueStatus"))){
                        ActivityWhisperMyDetail.showDetail(context,""+whispersMap.get("whisperConnId"),false);
                    }
                }
            });

        }
    }
    
}
