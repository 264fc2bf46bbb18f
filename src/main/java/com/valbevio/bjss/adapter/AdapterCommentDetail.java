/*
 * Shows one comment and its replies as a RecyclerView list in which each entry is a raw Map, and
 * the map's "type" picks either a parent row (the comment itself) or a child row (a reply).
 * onBindViewHolder turns map fields into avatar, nickname, text, media, counters and a long-press
 * menu. The two holder classes install click handlers once; each handler re-reads the current map
 * by adapter position and either calls a shared utility or reports to OnCommentClickListener. Rows
 * share state through keys written back into the maps: "l" marks the one row whose menu is open,
 * and "commendFoldStatus" marks folded comments. Handlers change these keys and call
 * notifyItemChanged, so the next bind redraws the row. The context is cast to Activity and
 * FragmentActivity, so it has to be one.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.view.home.release_content.util.MemeUtil;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.jubao.ActivityJubao;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CenterImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterCommentDetail extends RecyclerView.Adapter {
    /**
     * Used for inflation, resources, the clipboard and preferences, and cast to Activity or
     * FragmentActivity by several click handlers, so the adapter only works when built with an
     * Activity.
     */
    private Context context;
    /**
     * Raw list of Map rows, shared by reference with the caller. Handlers write "l" and
     * "commendFoldStatus" back into these maps. The reply delete callback treats index 0 as the
     * parent comment whose reply count it lowers.
     */
    private List list;

    public AdapterCommentDetail(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public OnCommentClickListener getOnCommentClickListener() {
        return onCommentClickListener;
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    /**
     * Receives reply, long-press and voice events. The reply and voice paths check it for null,
     * but both long-press handlers call it directly, so it has to be set before any row can be
     * long-pressed.
     */
    private OnCommentClickListener onCommentClickListener;

    /**
     * Content category code read only by the reply row's fold and reward actions, where "0", "2"
     * and "3" choose different type strings and reward codes.
     */
    private String typeId = "0";
    public void setTypeId(String typeId) {
        // Null or empty input falls back to "0", so the later equals calls on typeId never run on
        // null.
        if(TextUtils.isEmpty(typeId)){
            typeId = "0";
        }
        this.typeId = typeId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 inflates the parent layout and 1 the reply layout. getItemViewType falls
        // back to the base default of 0 for anything else, so these two branches cover every row
        // it produces.
        if (viewType == 0) {
            return new VH_Parent(LayoutInflater.from(context).inflate(R.layout.item_comment_detail_parent, null));
        } else if (viewType == 1) {
            return new VH_Child(LayoutInflater.from(context).inflate(R.layout.item_comment_detail_child, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each row is a Map; the holder's runtime class, not the map, decides which branch fills
        // it.
        Map item = (Map) list.get(position);
        if (holder instanceof VH_Parent) {
            VH_Parent vh_parent = (VH_Parent) holder;
            // The shared helper fills avatar, badge, nickname, time and level views. The nickname
            // text and the time text are both overwritten further down, so what it writes into
            // those two views does not survive this bind.
            AppUtil.setUserInfo(context, item, vh_parent.item_release_comment_icon, vh_parent.item_release_comment_renzheng, vh_parent.item_release_comment_nickName, vh_parent.item_release_comment_time, vh_parent.include_userinfo_level, vh_parent.img_active, vh_parent.img_creator, true, true);
            // A pendant frame is shown only when "userOrnaments" is non-empty and the comment is
            // not anonymous. Because the value is concatenated with "", a missing key reaches
            // isEmpty as the text "null".
            if (!StringUtil.isEmpty("" + item.get("userOrnaments")) && !AppUtil.isAnon(item)) {
                GlideUtil.setCornerBmp_centerCrop(context, "" + item.get("userOrnaments"), vh_parent.item_img_user_pendant, 0, true);
                // With a pendant the verification badge is hidden. The else branch never touches
                // the badge, so its visibility there is whatever setUserInfo left.
                if (vh_parent.item_release_comment_renzheng.getVisibility() == View.VISIBLE) {
                    vh_parent.item_release_comment_renzheng.setVisibility(View.GONE);
                }
                vh_parent.item_img_user_pendant.setVisibility(View.VISIBLE);
                //设置头像大小
                ViewGroup.LayoutParams layoutParamsIcon = vh_parent.item_release_comment_icon.getLayoutParams();
                // The avatar shrinks to 35dp inside the pendant frame and is 40dp without it. Both
                // branches set the size because a recycled holder keeps the layout params of the
                // row it last showed.
                layoutParamsIcon.width = ScreenUtil.dp2dx(context, 35);
                layoutParamsIcon.height = ScreenUtil.dp2dx(context, 35);
                vh_parent.item_release_comment_icon.setLayoutParams(layoutParamsIcon);
            } else {
                vh_parent.item_img_user_pendant.setVisibility(View.INVISIBLE);
                //设置头像大小
                ViewGroup.LayoutParams layoutParamsIcon = vh_parent.item_release_comment_icon.getLayoutParams();
                layoutParamsIcon.width = ScreenUtil.dp2dx(context, 40);
                layoutParamsIcon.height = ScreenUtil.dp2dx(context, 40);
                vh_parent.item_release_comment_icon.setLayoutParams(layoutParamsIcon);
            }

            // Nickname followed by an optional author marker. The placeholder text "imgreplace" is
            // covered end to end by a centered image span, so only the icon shows.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String alias = "" + item.get("nickName");
            builder.append(StringUtil.isEmpty(alias) ? "" + item.get("nickName") : alias);
            // pushAuthorTag is compared as text, so both a Boolean true and the string "true" turn
            // the marker on; a missing key reads "null" and does not.
            if(("" + item.get("pushAuthorTag")).equals("true")){
                SpannableString spannableString = new SpannableString("imgreplace");
                ImageSpan imageSpan = new CenterImageSpan(context,R.mipmap.zuozhe6_3);
                spannableString.setSpan(imageSpan, 0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("");
                builder.append(spannableString);
            }
            vh_parent.item_release_comment_nickName.setText(builder);

            vh_parent.item_release_comment_time.setVisibility(View.VISIBLE);
            // The time view is forced visible on every bind, whatever the user-info helper did
            // with it.
            vh_parent.item_release_comment_time.setText("" + item.get("commenttime"));

            // Content is a list of typed parts. A deleted comment (flag "0") gets a fresh single
            // text part reading "This comment has been deleted", with no spans, and its operation
            // row is hidden. Other flags show the row again, which recycled holders need.
            List commentContent = (List) item.get("pushContent");
            if (("" + item.get("flag")).equals("0")) {
                commentContent = new ArrayList();
                Map contentTemp = new HashMap();
                contentTemp.put("type","type_text");
                contentTemp.put("text_content","该评论已删除");
                contentTemp.put("text_spans",new ArrayList());
                commentContent.add(contentTemp);
                vh_parent.item_comment_detail_parent_operll.setVisibility(View.GONE);
            }else{
                vh_parent.item_comment_detail_parent_operll.setVisibility(View.VISIBLE);
            }
            // Null or empty content hides the text view and also skips the media setup below.
            if (commentContent == null || commentContent.size() == 0) {
                vh_parent.item_release_comment_content.setVisibility(View.GONE);

            } else {
                vh_parent.item_release_comment_content.setVisibility(View.VISIBLE);

                // The cast needs "commendFoldStatus" to hold an Integer; a missing key fails on
                // unboxing. Status 1 replaces whatever content is there with a folded placeholder.
                // Because this runs after the deleted check, a comment that is both deleted and
                // folded shows the folded text.
                int commendFoldStatus = (int)item.get("commendFoldStatus");//0,正常，1：折叠
                if(commendFoldStatus == 1){//折叠
                    commentContent = new ArrayList();
                    Map contentTemp = new HashMap();
                    contentTemp.put("type","type_text");
                    contentTemp.put("text_content","该评论已折叠 >");
                    contentTemp.put("text_spans",new ArrayList());
                    commentContent.add(contentTemp);
                }

                // Only the first text part and its spans go into the text view. The whole part
                // list, placeholder or real, is then passed to setMedia along with the row
                // position and the voice views.
                List commentSpans = AppUtil.getFirstTextSpans(commentContent);
                String commentText = AppUtil.getFirstTextContent(commentContent);
                SpannableString spannableString = AppUtil.getSpannableStringBySpans(context, commentSpans, commentText, vh_parent.item_release_comment_content);
                vh_parent.item_release_comment_content.setText(spannableString);

                //视频、音频等
                AppUtil.setMedia(context, "", item, commentContent, position, vh_parent.item_release_comment_mc, null, vh_parent.item_commentdetail_voice_rl, vh_parent.item_commentdetail_voice_img, vh_parent.item_commentdetail_voice_time);
            }

            //点赞，评论，转发
            vh_parent.item_release_comment_zannum.setText(StringUtil.formatNull("" + item.get("heatCount"), "0", true));
            // The like, reply and repost counters fall back to "0" through formatNull. The "all N
            // replies" label below uses the raw commentUserCount, which the reply delete callback
            // lowers in place.
            vh_parent.item_release_comment_pinglunnum.setText(StringUtil.formatNull("" + item.get("commentUserCount"), "0", true));
            vh_parent.item_release_comment_zhuanfanum.setText(StringUtil.formatNull("" + item.get("replayCount"), "0", true));
            vh_parent.item_release_comment_content_num.setText("全部"+item.get("commentUserCount")+"条回复");
            vh_parent.item_release_comment_content_num.setVisibility(View.VISIBLE);

            // The groupId check further down sets the repost button's visibility again after this
            // call, so that later check decides its final visibility.
            AppUtil.setButtonInGroupVisibility(vh_parent.item_release_comment_zhuanfall, item);

            //是否点赞
            if (("" + item.get("isLike")).equals("0")) {
                // Any isLike value other than "0", including a missing key read as "null", shows
                // the liked icon.
                vh_parent.item_release_comment_zanicon.setBackgroundResource(R.mipmap.unzan);
            } else {
                vh_parent.item_release_comment_zanicon.setBackgroundResource(R.mipmap.zan);
            }

            // "l" marks the row whose long-press menu is open. A missing key counts as closed, and
            // a present value must be a Boolean for the cast to succeed.
            boolean commentIsLong = false;
            if(item.get("l") != null){
                commentIsLong = (boolean)item.get("l");
            }
            if (commentIsLong) {
                vh_parent.item_comment_detail_parent_long_ll.setVisibility(View.VISIBLE);
                // The menu's second action reads "删除" (delete) for the signed-in user's own
                // comment and "举报" (report) for anyone else's. The long_2 click handler uses the
                // same userId test to choose what it does.
                if(SPUtil.getInstance(context).getUserId().equals(""+item.get("userId"))){
                    vh_parent.item_comment_detail_parent_long_icon2.setBackgroundResource(R.mipmap.shanchu9_18);
                    vh_parent.item_comment_detail_parent_long_tv2.setText("删除");
                }else{
                    vh_parent.item_comment_detail_parent_long_icon2.setBackgroundResource(R.mipmap.jubao9_18);
                    vh_parent.item_comment_detail_parent_long_tv2.setText("举报");
                }
            } else {
                vh_parent.item_comment_detail_parent_long_ll.setVisibility(View.GONE);
            }

            // A comment that carries a groupId gets its repost button set to INVISIBLE rather than
            // GONE, so the button keeps its space in the row. An empty value and the text "null"
            // from a missing key both count as no group.
            String groupId = ""+item.get("groupId");
            if(groupId.equals("") || groupId.equals("null")){
                vh_parent.item_release_comment_zhuanfall.setVisibility(View.VISIBLE);
            }else{
                //转发到圈子的评论，不可转发
                vh_parent.item_release_comment_zhuanfall.setVisibility(View.INVISIBLE);
            }


            // The quote line appears only when commentQuoteText is present and non-empty. A folded
            // comment shows "该引用已折叠" (the quote is folded) in place of the quoted text, using the
            // same Integer cast as above.
            if(item.get("commentQuoteText") != null){
                String commentQuoteText = ""+item.get("commentQuoteText");
                if(TextUtils.isEmpty(commentQuoteText)){
                    vh_parent.btv_reference.setVisibility(View.GONE);

                }else{
                    vh_parent.btv_reference.setVisibility(View.VISIBLE);
                    int commendFoldStatus = (int)item.get("commendFoldStatus");//0,正常，1：折叠
                    if(commendFoldStatus == 1){//折叠
                        vh_parent.btv_reference.setText("该引用已折叠");
                    }else{//正常
                        vh_parent.btv_reference.setText(commentQuoteText);
                    }
                }
            }else{
                vh_parent.btv_reference.setVisibility(View.GONE);
            }

        } else if (holder instanceof VH_Child) {
            VH_Child vh_child = (VH_Child) holder;
            // Reply rows reuse the parent row's user-info and pendant logic with a smaller avatar:
            // 30dp with a pendant and 35dp without.
            AppUtil.setUserInfo(context, item, vh_child.item_comment_detail_child_icon, vh_child.item_comment_detail_child_renzheng, vh_child.item_comment_detail_child_nickName, vh_child.item_comment_detail_child_time, vh_child.include_userinfo_level, vh_child.img_active, vh_child.img_creator, true, true);
            vh_child.item_comment_detail_child_time.setVisibility(View.VISIBLE);
            vh_child.item_comment_detail_child_time.setText("" + item.get("commenttime"));
            // Logs the anonymity check on every reply bind.
            L.i("==========="+AppUtil.isAnon(item));
            if (!StringUtil.isEmpty("" + item.get("userOrnaments")) && !AppUtil.isAnon(item)) {
                GlideUtil.setCornerBmp_centerCrop(context, "" + item.get("userOrnaments"), vh_child.item_img_userchild_pendant, 0, true);
                if (vh_child.item_comment_detail_child_renzheng.getVisibility() == View.VISIBLE) {
                    vh_child.item_comment_detail_child_renzheng.setVisibility(View.GONE);
                }
                vh_child.item_img_userchild_pendant.setVisibility(View.VISIBLE);

                //设置头像大小
                ViewGroup.LayoutParams layoutParamsIcon = vh_child.item_comment_detail_child_icon.getLayoutParams();
                layoutParamsIcon.width = ScreenUtil.dp2dx(context, 30);
                layoutParamsIcon.height = ScreenUtil.dp2dx(context, 30);
                vh_child.item_comment_detail_child_icon.setLayoutParams(layoutParamsIcon);
            } else {
                vh_child.item_img_userchild_pendant.setVisibility(View.INVISIBLE);
                //设置头像大小
                ViewGroup.LayoutParams layoutParamsIcon = vh_child.item_comment_detail_child_icon.getLayoutParams();
                layoutParamsIcon.width = ScreenUtil.dp2dx(context, 35);
                layoutParamsIcon.height = ScreenUtil.dp2dx(context, 35);
                vh_child.item_comment_detail_child_icon.setLayoutParams(layoutParamsIcon);
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            String alias = "" + item.get("nickName");
            builder.append(StringUtil.isEmpty(alias) ? "" + item.get("nickName") : alias);
            String  pushAuthorTag = "" + item.get("pushAuthorTag");
            if(pushAuthorTag.equals("true")){
                SpannableString spannableString = new SpannableString("imgreplace");
                ImageSpan imageSpan = new CenterImageSpan(context,R.mipmap.zuozhe6_3);
                spannableString.setSpan(imageSpan, 0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Here a space is put between the nickname and the author icon; the parent row
                // appends an empty string instead.
                builder.append(" ");
                builder.append(spannableString);
            }
            vh_child.item_comment_detail_child_nickName.setText(builder);

            //评论内容
            SpannableStringBuilder commentContentBuilder = new SpannableStringBuilder();

            // A deleted reply gets the same deleted placeholder as a deleted parent. Here it is
            // the like area that is hidden rather than an operation row.
            List commentContent = (List) item.get("pushContent");
            if (("" + item.get("flag")).equals("0")) {
                commentContent = new ArrayList();
                Map contentTemp = new HashMap();
                contentTemp.put("type","type_text");
                contentTemp.put("text_content","该评论已删除");
                contentTemp.put("text_spans",new ArrayList());
                commentContent.add(contentTemp);
                vh_child.item_comment_detail_child_zanrl.setVisibility(View.GONE);
            }else{
                vh_child.item_comment_detail_child_zanrl.setVisibility(View.VISIBLE);
            }
            // Unlike the parent branch, the fold check here runs even when content is null or
            // empty, so a folded reply always shows "This comment has been folded >". The same
            // Integer cast rule applies.
            int commendFoldStatus = (int)item.get("commendFoldStatus");//0,正常，1：折叠
            if(commendFoldStatus == 1){//折叠
                commentContent = new ArrayList();
                Map contentTemp = new HashMap();
                contentTemp.put("type","type_text");
                contentTemp.put("text_content","该评论已折叠 >");
                contentTemp.put("text_spans",new ArrayList());
                commentContent.add(contentTemp);
            }

            // The reply text is rendered here but set on the view only after the optional reply
            // prefix below has been added to the builder.
            List commentSpans = AppUtil.getFirstTextSpans(commentContent);
            String commentText = AppUtil.getFirstTextContent(commentContent);

            SpannableString commentSpannableString = AppUtil.getSpannableStringBySpans(context, commentSpans, commentText, vh_child.item_comment_detail_child_content);

            //视频、音频等
            AppUtil.setMedia(context, "", item, commentContent, position, vh_child.item_comment_detail_child_mc, null, vh_child.item_commentchild_voice_rl, vh_child.item_commentchild_voice_img, vh_child.item_commentchild_voice_time);

            String replayUserId = ""+item.get("replayUserId");
            // When replayUserId is present, the text starts with a clickable prefix built from "回复
            // " (reply) and the "replayNickName" value, drawn in gray555555. An empty value or the
            // text "null" from a missing key means no prefix.
            if(!replayUserId.equals("") && !replayUserId.equals("null")){
                int okColor = context.getResources().getColor(R.color.gray555555);
                commentContentBuilder.append(AppUtil.getClickableUsernameChild(context,item,"replayNickName","replayUserId","回复 ","",okColor,true));
            }

            // The prefix, if any, comes first and the reply's own text follows it in the same
            // view.
            commentContentBuilder.append(commentSpannableString);
            vh_child.item_comment_detail_child_content.setText(commentContentBuilder);

            //点赞，评论，转发
            vh_child.item_comment_detail_child_zannum.setText(StringUtil.formatNull("" + item.get("heatCount"), "0", true));

            //是否点赞
            if (("" + item.get("isLike")).equals("0")) {
                vh_child.item_comment_detail_child_zanicon.setBackgroundResource(R.mipmap.unzan);
            } else {
                vh_child.item_comment_detail_child_zanicon.setBackgroundResource(R.mipmap.zan);
            }

            boolean commentIsLong = false;
            if(item.get("l") != null){
                commentIsLong = (boolean)item.get("l");
            }
            /**核对当前用户展开并执行展开/取消操作**/
            if( (boolean)item.get("loginUserIsFlod") ){
                vh_child.item_comment_detail_zhedie.setVisibility(View.VISIBLE);

                if(commendFoldStatus == 1){//折叠
                    vh_child.tv_zhedie_txt.setText("取消");
                }else{
                    vh_child.tv_zhedie_txt.setText("折叠");
                }
            }else{
                vh_child.item_comment_detail_zhedie.setVisibility(View.GONE);
            }

            // On a reply menu the first action (long_1, which starts a reward) is hidden on the
            // user's own reply and shown on other people's replies, next to delete or report.
            if (commentIsLong) {
                vh_child.item_comment_detail_child_long_ll.setVisibility(View.VISIBLE);
                if(SPUtil.getInstance(context).getUserId().equals(""+item.get("userId"))){
                    vh_child.item_comment_detail_child_icon2.setBackgroundResource(R.mipmap.shanchu9_18);
                    vh_child.item_comment_detail_child_tv2.setText("删除");
                    vh_child.item_comment_detail_child_long_1.setVisibility(View.GONE);
                }else{
                    vh_child.item_comment_detail_child_icon2.setBackgroundResource(R.mipmap.jubao9_18);
                    vh_child.item_comment_detail_child_tv2.setText("举报");
                    vh_child.item_comment_detail_child_long_1.setVisibility(View.VISIBLE);
                }

            } else {
                vh_child.item_comment_detail_child_long_ll.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only "0" (parent) and "1" (reply) are recognised. Any other value or a missing key falls
        // back to the base adapter default of 0, so such rows bind as parents.
        Map releaseListData = (Map) list.get(position);
        String type = "" + releaseListData.get("type");
        if (type.equals("0")) {
            return 0;
        } else if (type.equals("1")) {
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for the top comment row. The constructor looks up the views and installs every
     * handler once. Each handler re-reads the map through getAdapterPosition, so a recycled holder
     * acts on the row it currently shows.
     */
    private class VH_Parent extends RecyclerView.ViewHolder {
        BaseTextView btv_reference;
        View item_info_comment_aa;
        ImageView img_active, img_creator;
        BaseTextView include_userinfo_level;
        RelativeLayout item_commentdetail_voice_rl;
        ImageView item_commentdetail_voice_img;
        BaseTextView item_commentdetail_voice_time;
        ImageView item_img_user_pendant;
        LinearLayout item_release_comment_zanll, item_release_comment_pinglunll, item_release_comment_zhuanfall;
        LinearLayout item_comment_detail_parent_long_ll, item_comment_detail_parent_long_1, item_comment_detail_parent_long_2;
        BaseTextView item_comment_detail_parent_long_icon2, item_comment_detail_parent_long_tv2;
        BaseTextView item_comment_detail_parent_click;
        LinearLayout item_comment_detail_parent_operll;
        RelativeLayout item_comment_detail_parent_inforl;
        ImageView item_release_comment_icon, item_release_comment_zanicon, item_release_comment_pinglunicon, item_release_comment_zhuanfaicon;
        TextView item_release_comment_renzheng;
        BaseTextView item_release_comment_nickName, item_release_comment_time, item_release_comment_content, item_release_comment_zannum, item_release_comment_pinglunnum, item_release_comment_zhuanfanum , item_release_comment_content_num;
        MediaContainer item_release_comment_mc;
        /**
         * A long press sets this false, and the click handler on the content's parent then
         * swallows the next click once and resets the flag. The click after that starts a reply as
         * usual.
         */
        boolean canResponseClick = true;//是否可以响应父布局点击事件


        public VH_Parent(@NonNull View itemView) {
            super(itemView);

            btv_reference = itemView.findViewById(R.id.btv_reference);

            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);


            item_info_comment_aa = itemView.findViewById(R.id.item_info_comment_aa);

            item_comment_detail_parent_operll = itemView.findViewById(R.id.item_comment_detail_parent_operll);
            item_release_comment_mc=itemView.findViewById(R.id.item_release_comment_mc);
            item_release_comment_content_num=itemView.findViewById(R.id.item_release_comment_content_num);
            item_img_user_pendant = itemView.findViewById(R.id.item_img_user_pendant);
            item_commentdetail_voice_rl = itemView.findViewById(R.id.item_commentdetail_voice_rl);
            item_commentdetail_voice_img = itemView.findViewById(R.id.item_commentdetail_voice_img);
            item_commentdetail_voice_time = itemView.findViewById(R.id.item_commentdetail_voice_time);
            //初始化图片、视频等父布局
            item_release_comment_mc.setAutoDiaplay(true);
            item_release_comment_mc.setShowAdd(false);
            item_release_comment_mc.setShowDelIcon(false);
            item_release_comment_mc.setImgCorner(5);
            // The media grid is set up without add or delete icons and with 5-pixel-radius image
            // corners. Its listener builds the full-screen viewer list on each tap.
            item_release_comment_mc.init((Activity) context,5,3, new MediaContainer.MediaContainerListener() {
                @Override
                public void onItemClick(MediaContainer mc, List mediaDataList, int position, Map item) {
                    //删除表情包的操作
                    if(MemeUtil.isMeme(item)){
                        return ;
                    }
                    List showMediaList = new ArrayList();
                    int showIndex = 0;
                    // The viewer list is built from a copy with meme parts removed, and showIndex
                    // is counted in that filtered list. For parts [image A, meme, image B],
                    // tapping B gives [A, B] and index 1. Items match on both big and small URLs;
                    // with no match the index stays 0, and with duplicates the last match wins.
                    mediaDataList = CopyUtil.copyList(mediaDataList);
                    for(int i=0;i<mediaDataList.size();i++){
                        Map m = (Map)mediaDataList.get(i);
                        if(MemeUtil.isMeme(m)){//删除表情包
                            continue;
                        }
                        showMediaList.add(m);
                        if( ("" + m.get("img_url_big")).equals(""+item.get("img_url_big")) && ("" + m.get("img_url_small")).equals(""+item.get("img_url_small")) ){
                            showIndex = showMediaList.size()-1;
                        }
                    }
                    mc.showMedia(showMediaList, showIndex, item);
                }

                @Override
                public void onLongItemClick(MediaContainer mc, List mediaDataList, int position, Map item) {

                }

                @Override
                public void onDelete(MediaContainer mc, List mediaDataList, Map item) {
                    mc.delMedia(mediaDataList, item);
                }
            });



            // Voice tap: the handler only works out the audio URL and passes it to the listener,
            // which does the playback.
            item_commentdetail_voice_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is not currently bound to a row, for example
                    // while it is being removed, so the tap is ignored.
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);
                    List commentContent;
                    // When "xunSiContType" is "0", audio is looked for in "speechPushcount" and
                    // then "pushContent". Otherwise it comes from "replayContent" inside
                    // "replayInfo". A missing list ends the tap silently.
                    boolean xunSiFlag = ("" + item.get("xunSiContType")).equals("0");
                    if(xunSiFlag){
                        commentContent = (List) item.get("speechPushcount");
                        if(commentContent == null){
                            commentContent = (List) item.get("pushContent");
                        }
                    }else{
                        Map replayInfo = (Map)item.get("replayInfo");
                        if(replayInfo != null){

                            commentContent = (List)replayInfo.get("replayContent");
                        }else{
                            commentContent = null;
                        }
                    }
                    if(commentContent == null){
                        return;
                    }

                    Map audioTempTemp = null;
                    // Only the first part of type "type_audio" is used; any later audio part is
                    // ignored, and a part without "audio_info" also ends the tap.
                    for(int i=0;i<commentContent.size();i++){
                        Map audioTemp = (Map)commentContent.get(i);
                        if( ("" + audioTemp.get("type")).equals("type_audio")){
                            audioTempTemp = audioTemp;
                            break;
                        }
                    }
                    if(audioTempTemp == null){
                        return;
                    }

                    Map audioTempInfo = (Map)audioTempTemp.get("audio_info");
                    if(audioTempInfo == null){
                        return;
                    }
                    String audio_url = ""+audioTempInfo.get("audio_url");
                    // A relative path gets the upload audio domain put in front of it: "a/b.mp3"
                    // becomes that domain followed by "a/b.mp3". Anything already starting with
                    // "http", which includes https URLs, is kept as it is.
                    if(!audio_url.startsWith("http")){
                        audio_url = Upload.getAudioDomain()+audio_url;
                    }

                    if(onCommentClickListener != null){
                        onCommentClickListener.comment_Voice_Click(audio_url, item, position);
                    }
                }
            });

            // While this row's menu is open, any touch on this area, including the first down
            // event, closes the menu and is consumed. With the menu closed the listener returns
            // false and the event carries on to other handlers.
            item_info_comment_aa.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return false;
                    Map item = (Map) list.get(position);
                    if(("" + item.get("l")).equals("true")){
                        item.put("l",false);
                        // Rebinding hides the menu layout because the bind reads "l" again.
                        notifyItemChanged(position);
                        return true;
                    }else{
                        return false;
                    }
                }
            });
            item_comment_detail_parent_click = itemView.findViewById(R.id.item_comment_detail_parent_click);
            item_comment_detail_parent_inforl = itemView.findViewById(R.id.item_comment_detail_parent_inforl);
            item_comment_detail_parent_long_ll = itemView.findViewById(R.id.item_comment_detail_parent_long_ll);
            item_comment_detail_parent_long_1 = itemView.findViewById(R.id.item_comment_detail_parent_long_1);
            item_comment_detail_parent_long_2 = itemView.findViewById(R.id.item_comment_detail_parent_long_2);
            item_comment_detail_parent_long_icon2 = itemView.findViewById(R.id.item_comment_detail_parent_long_icon2);
            item_comment_detail_parent_long_tv2 = itemView.findViewById(R.id.item_comment_detail_parent_long_tv2);
            item_release_comment_icon = itemView.findViewById(R.id.item_release_comment_icon);
            item_release_comment_renzheng = itemView.findViewById(R.id.item_release_comment_renzheng);
            item_release_comment_nickName = itemView.findViewById(R.id.item_release_comment_nickName);
            item_release_comment_time = itemView.findViewById(R.id.item_release_comment_time);
            item_release_comment_content = itemView.findViewById(R.id.item_release_comment_content);
            item_release_comment_zanll = itemView.findViewById(R.id.item_release_comment_zanll);
            item_release_comment_zanicon = itemView.findViewById(R.id.item_release_comment_zanicon);
            item_release_comment_zannum = itemView.findViewById(R.id.item_release_comment_zannum);
            item_release_comment_pinglunll = itemView.findViewById(R.id.item_release_comment_pinglunll);
            item_release_comment_pinglunicon = itemView.findViewById(R.id.item_release_comment_pinglunicon);
            item_release_comment_pinglunnum = itemView.findViewById(R.id.item_release_comment_pinglunnum);
            item_release_comment_zhuanfall = itemView.findViewById(R.id.item_release_comment_zhuanfall);
            item_release_comment_zhuanfaicon = itemView.findViewById(R.id.item_release_comment_zhuanfaicon);
            item_release_comment_zhuanfanum = itemView.findViewById(R.id.item_release_comment_zhuanfanum);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);


            // Repost turns the item's outer type into a repost code: "-1" gives "20", "-2" gives
            // "22" and "-3" gives "23". Any other outer type sends an empty code.
            item_release_comment_zhuanfall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);

                    String outerType = AppUtil.getOuterType(item);
                    String zhuanfaType = "";
                    switch (outerType) {
                        case "-1": {
                            zhuanfaType = "20";
                            break;
                        }
                        case "-2": {
                            zhuanfaType = "22";
                            break;
                        }
                        case "-3": {
                            zhuanfaType = "23";
                            break;
                        }
                    }
                    ActivityInfoZhuanFa.showInComment((Activity) context, zhuanfaType, "" + item.get("id"), 20);
                }
            });


            // An avatar tap opens the author's home page unless canInUserInfo rejects the item.
            item_release_comment_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);
                    if (!AppUtil.canInUserInfo(item)) return;
                    ActivityHomePage.show(context, "" + item.get("userId"));
                }
            });
            // Like a child row, this opens the menu for this row and closes other rows' menus.
            // Deleted comments (flag "0") get no menu, but the press is still consumed.
            item_release_comment_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return true;
                    Map item = (Map) list.get(position);
                    if(("" + item.get("flag")).equals("0")){
                        return true;
                    }
                    // "l" is set on this row first and then cleared on every other row, each with
                    // its own notifyItemChanged. A list of n rows therefore gets n - 1 rebinds
                    // before this row's own.
                    item.put("l", true);
                    for (int i = 0; i < list.size(); i++) {
                        Map m = (Map) list.get(i);
                        if (i != position) {
                            m.put("l", false);
                            notifyItemChanged(i);
                        }
                    }
                    notifyItemChanged(position);
                    canResponseClick = false;

                    // Passes true to mark a long press on the parent comment.
                    onCommentClickListener.longView(true);
                    return true;
                }
            });
            // The first parent menu action copies the comment text; copy() closes the menu itself.
            item_comment_detail_parent_long_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);

                    copy(item, position, item_release_comment_content);
                }
            });
            item_comment_detail_parent_long_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);
                    // The signed-in user's own comment is deleted through AppUtil, which is given
                    // the list and this adapter; the empty callback adjusts nothing else here.
                    // Other users' comments open the report screen. In both cases the menu is then
                    // closed and the row rebound.
                    if(SPUtil.getInstance(context).getUserId().equals(""+item.get("userId"))){
                        AppUtil.delComment(context, item, position, list, AdapterCommentDetail.this, new AppUtil.CommentDelListener() {
                            @Override
                            public void onDel( Map item,int position) {
                            }
                        });
                    }else{
                        ActivityJubao.show((Activity) context, AppUtil.getCommentJuBaoType(item), "" + item.get("id"));
                    }
                    item.put("l", false);
                    notifyItemChanged(position);
                }
            });
            item_release_comment_zanll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);
                    // The like toggle is handed the item, its position and this adapter along with
                    // the comment id.
                    ZanUtil.handleZan((Activity) context, item, position, AdapterCommentDetail.this, "" + item.get("id"));
                }
            });
            //点击回复评论
            ((ViewGroup)(item_release_comment_content.getParent())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This is the one-shot swallow set by the long press.
                    if(!canResponseClick){
                        canResponseClick = true;
                        return;
                    }
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);
                    if (onCommentClickListener != null) {
                        // For the parent comment its own id fills both the rootCommentId and
                        // commentId arguments.
                        onCommentClickListener.onCommentClick("" + item.get("nickName"),"" + item.get("userId"), "" + item.get("id"), "" + item.get("id"));
                    }
                }
            });
        }
    }


    /**
     * Holder for a reply row. It mirrors VH_Parent's wiring and adds fold, reward and parent
     * reply-count handling.
     */
    private class VH_Child extends RecyclerView.ViewHolder {
        boolean canResponseClick = true;//是否可以响应父布局点击事件

        View item_info_comment_aa;
        RelativeLayout item_commentchild_voice_rl;
        ImageView item_commentchild_voice_img;
        BaseTextView item_commentchild_voice_time;
        ImageView item_img_userchild_pendant;
        ImageView img_active, img_creator;
        BaseTextView include_userinfo_level;
        BaseTextView item_comment_detail_child_click;
        LinearLayout item_comment_detail_child_long_ll, item_comment_detail_child_long_1, item_comment_detail_child_long_2;
        BaseTextView item_comment_detail_child_icon2, item_comment_detail_child_tv2;
        RelativeLayout item_comment_detail_child_info_rl;
        ImageView item_comment_detail_child_icon;
        TextView item_comment_detail_child_renzheng;
        BaseTextView item_comment_detail_child_nickName, item_comment_detail_child_time;
        LinearLayout item_comment_detail_child_zanrl;
        BaseTextView item_comment_detail_child_zanicon, item_comment_detail_child_zannum;
        BaseTextView item_comment_detail_child_content;
        MediaContainer item_comment_detail_child_mc;
        LinearLayout item_comment_detail_zhedie;
        TextView tv_zhedie_line;
        TextView tv_zhedie_txt;

        public VH_Child(@NonNull View itemView) {
            super(itemView);
            item_info_comment_aa = itemView.findViewById(R.id.item_info_comment_aa);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            item_img_userchild_pendant = itemView.findViewById(R.id.item_img_userchild_pendant);
            item_commentchild_voice_rl = itemView.findViewById(R.id.item_commentchild_voice_rl);
            item_commentchild_voice_img = itemView.findViewById(R.id.item_commentchild_voice_img);
            item_commentchild_voice_time = itemView.findViewById(R.id.item_commentchild_voice_time);
            // Uses the same close-menu-on-touch rule as the parent row.
            item_info_comment_aa.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return false;
                    Map item = (Map) list.get(position);
                    if(("" + item.get("l")).equals("true")){
                        item.put("l",false);
                        notifyItemChanged(position);
                        return true;
                    }else{
                        return false;
                    }
                }
            });
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_comment_detail_child_click = itemView.findViewById(R.id.item_comment_detail_child_click);
            item_comment_detail_child_long_ll = itemView.findViewById(R.id.item_comment_detail_child_long_ll);
            item_comment_detail_child_long_1 = itemView.findViewById(R.id.item_comment_detail_child_long_1);
            item_comment_detail_child_long_2 = itemView.findViewById(R.id.item_comment_detail_child_long_2);
            item_comment_detail_child_icon2 = itemView.findViewById(R.id.item_comment_detail_child_icon2);
            item_comment_detail_child_tv2 = itemView.findViewById(R.id.item_comment_detail_child_tv2);
            item_comment_detail_child_icon = itemView.findViewById(R.id.item_comment_detail_child_icon);
            item_comment_detail_child_renzheng = itemView.findViewById(R.id.item_comment_detail_child_renzheng);
            item_comment_detail_child_nickName = itemView.findViewById(R.id.item_comment_detail_child_nickName);
            item_comment_detail_child_time = itemView.findViewById(R.id.item_comment_detail_child_time);
            item_comment_detail_child_zanrl = itemView.findViewById(R.id.item_comment_detail_child_zanrl);
            item_comment_detail_child_zanicon = itemView.findViewById(R.id.item_comment_detail_child_zanicon);
            item_comment_detail_child_zannum = itemView.findViewById(R.id.item_comment_detail_child_zannum);
            item_comment_detail_child_content = itemView.findViewById(R.id.item_comment_detail_child_content);
            item_comment_detail_child_mc = itemView.findViewById(R.id.item_comment_detail_child_mc);
            item_comment_detail_zhedie = itemView.findViewById(R.id.item_comment_detail_zhedie);
            tv_zhedie_line = itemView.findViewById(R.id.tv_zhedie_line);
            tv_zhedie_txt = itemView.findViewById(R.id.tv_zhedie_txt);
            //初始化图片、视频等父布局
            item_comment_detail_child_mc.setAutoDiaplay(true);
            item_comment_detail_child_mc.setShowAdd(false);
            item_comment_detail_child_mc.setShowDelIcon(false);
            item_comment_detail_child_mc.setImgCorner(5);
            item_comment_detail_child_mc.init((Activity) context, 5 ,3, new MediaContainer.MediaContainerListener() {
                @Override
                public void onItemClick(MediaContainer mc, List mediaDataList, int position, Map item) {
                    //删除表情包的操作
                    if(MemeUtil.isMeme(item)){
                        return ;
                    }
                    List showMediaList = new ArrayList();
                    int showIndex = 0;
                    mediaDataList = CopyUtil.copyList(mediaDataList);
                    for(int i=0;i<mediaDataList.size();i++){
                        Map m = (Map)mediaDataList.get(i);
                        if(MemeUtil.isMeme(m)){//删除表情包
                            continue;
                        }
                        showMediaList.add(m);
                        if( ("" + m.get("img_url_big")).equals(""+item.get("img_url_big")) && ("" + m.get("img_url_small")).equals(""+item.get("img_url_small")) ){
                            showIndex = showMediaList.size()-1;
                        }
                    }
                    mc.showMedia(showMediaList, showIndex, item);
                }

                @Override
                public void onLongItemClick(MediaContainer mc, List mediaDataList, int position, Map item) {

                }

                @Override
                public void onDelete(MediaContainer mc, List mediaDataList, Map item) {
                    mc.delMedia(mediaDataList, item);
                }
            });
            item_comment_detail_child_info_rl = itemView.findViewById(R.id.item_comment_detail_child_info_rl);
            // Voice taps on a reply resolve the audio URL the same way as on the parent row.
            item_commentchild_voice_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);

                    List commentContent;
                    boolean xunSiFlag = ("" + item.get("xunSiContType")).equals("0");
                    if(xunSiFlag){
                        commentContent = (List) item.get("speechPushcount");
                        if(commentContent == null){
                            commentContent = (List) item.get("pushContent");
                        }
                    }else{
                        Map replayInfo = (Map)item.get("replayInfo");
                        if(replayInfo != null){

                            commentContent = (List)replayInfo.get("replayContent");
                        }else{
                            commentContent = null;
                        }
                    }
                    if(commentContent == null){
                        return;
                    }

                    Map audioTempTemp = null;
                    for(int i=0;i<commentContent.size();i++){
                        Map audioTemp = (Map)commentContent.get(i);
                        if( ("" + audioTemp.get("type")).equals("type_audio")){
                            audioTempTemp = audioTemp;
                            break;
                        }
                    }
                    if(audioTempTemp == null){
                        return;
                    }

                    Map audioTempInfo = (Map)audioTempTemp.get("audio_info");
                    if(audioTempInfo == null){
                        return;
                    }
                    String audio_url = ""+audioTempInfo.get("audio_url");
                    if(!audio_url.startsWith("http")){
                        audio_url = Upload.getAudioDomain()+audio_url;
                    }
                    if(onCommentClickListener != null){
                        onCommentClickListener.comment_Voice_Click(audio_url, item, position);
                    }
                }
            });

            // A tap on the info area opens the author's home page unless canInUserInfo rejects the
            // item.
            item_comment_detail_child_info_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);
                    if (!AppUtil.canInUserInfo(item)) return;
                    ActivityHomePage.show(context, "" + item.get("userId"));
                }
            });

            // Toggles the fold state on the device first and then sends it. Status 0 becomes "1"
            // and any other value becomes "0". The map is updated, the menu closed and the row
            // rebound before ZanShangUtil.folding is called, so the redraw does not wait on that
            // call.
            item_comment_detail_zhedie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map item = (Map) list.get(position);
                    String typeStr = null;
                    // typeId "0", "2" and "3" give "xunsi", "speech" and "article". Any other
                    // value, such as "1", leaves typeStr null.
                    if(typeId.equals("0")){
                        typeStr = "xunsi";
                    }
                    if(typeId.equals("2")){
                        typeStr = "speech";
                    }
                    if(typeId.equals("3")){
                        typeStr = "article";
                    }

                    int commendFoldStatus = (int)item.get("commendFoldStatus");//0,正常，1：折叠
                    String foldStr = "0";
                    if(commendFoldStatus == 0){//正常
                        foldStr = "1";
                    }

                    commendFoldStatus = Integer.parseInt(foldStr);
                    item.put("commendFoldStatus",commendFoldStatus);
                    item.put("l",false);
                    notifyItemChanged(position);

                    // item.get("id").toString() needs the id to be present, or the tap throws
                    // before the fold is sent.
                    ZanShangUtil.folding((FragmentActivity) context, typeStr, item.get("id").toString(), foldStr);
                }
            });


            item_comment_detail_child_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return true;
                    Map item = (Map) list.get(position);
                    if(("" + item.get("flag")).equals("0")){
                        return true;
                    }
                    // Same open-one-menu pass as the parent row, with false passed to longView to
                    // mark a reply.
                    item.put("l", true);
                    for (int i = 0; i < list.size(); i++) {
                        Map m = (Map) list.get(i);
                        if (i != position) {
                            m.put("l", false);
                            notifyItemChanged(i);
                        }
                    }
                    notifyItemChanged(position);
                    canResponseClick = false;
                    onCommentClickListener.longView(false);
                    return true;
                }
            });
            item_comment_detail_child_long_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);

                    // The reward type defaults to "10", becomes "11" for typeId "2" and "12" for
                    // typeId "3". For example, typeId "1" keeps "10".
                    String zanShangType = "10";
                    if(typeId.equals("0")){
                        zanShangType = "10";
                    }
                    if(typeId.equals("2")){
                        zanShangType = "11";
                    }
                    if(typeId.equals("3")){
                        zanShangType = "12";
                    }

                    // The reply's "headphoto" is passed as text, so a missing key arrives as
                    // "null".
                    ZanShangUtil.zanShang((FragmentActivity) context, item.get("id").toString(), zanShangType, ""+item.get("headphoto"));
                }
            });
            item_comment_detail_child_long_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);
                    if(SPUtil.getInstance(context).getUserId().equals(""+item.get("userId"))){
                        AppUtil.delComment(context, item, position, list, AdapterCommentDetail.this, new AppUtil.CommentDelListener() {
                            @Override
                            public void onDel( Map item,int position) {
                                // After a reply is deleted, the row at index 0 has its
                                // commentUserCount lowered by one and is rebound, so "5" becomes
                                // 4. A non-numeric count stays unchanged because the parse
                                // exception is swallowed, and an emptied list skips the step.
                                if(list.size() != 0){
                                    Map parentItem = (Map)list.get(0);
                                    try {
                                        int commentUserCount = Integer.parseInt(""+parentItem.get("commentUserCount"));
                                        commentUserCount--;
                                        parentItem.put("commentUserCount",commentUserCount);
                                        notifyItemChanged(0);
                                    } catch (Exception e) {

                                    }

                                }
                            }
                        });
                    }else{
                        ActivityJubao.show((Activity) context, AppUtil.getCommentJuBaoType(item), "" + item.get("id"));
                    }
                    item.put("l", false);
                    // The menu flag is cleared and the row rebound right after the delete or
                    // report is started, without waiting for it.
                    notifyItemChanged(position);
                }
            });
            item_comment_detail_child_zanrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);
                    // The like toggle works as on the parent row.
                    ZanUtil.handleZan((Activity) context, item, position, AdapterCommentDetail.this, "" + item.get("id"));
                }
            });


            //点击回复评论
            ((ViewGroup)(item_comment_detail_child_content.getParent())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One-shot swallow after a long press, as in VH_Parent.
                    if(!canResponseClick){
                        canResponseClick = true;
                        return;
                    }
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);
                    // Tapping a folded reply only unfolds it on the device (status 0) and rebinds
                    // it; no reply starts and nothing is sent. Otherwise checkOperatePermission
                    // guards the reply, which passes the root comment id and the reply's own id.
                    if(item.get("commendFoldStatus").toString().equals("1")){
                        //评论折叠的话，只需重置成正常状态就可以
                        item.put("commendFoldStatus",0);
                        notifyItemChanged(position);
                    }else{
                        if(!AppUtil.checkOperatePermission(context, item, 0)){
                            //不具有操作权限，不处理
                            return;
                        }
                        if (onCommentClickListener != null) {
                            onCommentClickListener.onCommentClick("" + item.get("nickName"),"" + item.get("userId"),"" + item.get("rootCommentId"), "" + item.get("id"));
                        }
                    }
                }
            });
        }
    }


    /**
     * Callbacks to the host screen. onCommentClick starts a reply aimed at the given nickname,
     * user, root comment and comment. comment_Voice_Click receives an already resolved audio URL
     * with the row's map and position.
     */
    public interface OnCommentClickListener {
        void onCommentClick(String nickName,String userId,String rootCommentId, String commentId);

        void longView(boolean longView ); //true ：评论回复    false : 子评论

        void comment_Voice_Click(String audioUrl, Map item, int itemRealPosition);
    }


    /**
     * Copies the first text part of a comment, rendered with its spans, to the clipboard as plain
     * text, then closes the row's menu and shows "复制成功" (copied). A deleted comment copies the
     * deleted placeholder; content with no text part copies an empty string. Fold status is not
     * read, so a folded comment copies its real text.
     */
    public void copy(Map releaseCommentData, int position, TextView textView) {
        List pushContent_Comment = (List) releaseCommentData.get("pushContent");
        SpannableString spannableString ;
        if(("" + releaseCommentData.get("flag")).equals("0")){
            spannableString = new SpannableString("该评论已删除");
        }else if(pushContent_Comment != null && pushContent_Comment.size() != 0){
            //评论只取第一个文字片段
            Map commentText_Spans = null;
            String commentText = "";
            for(int i=0;i<pushContent_Comment.size();i++) {
                Map pushMap = (Map) pushContent_Comment.get(i);
                String type = "" + pushMap.get("type");
                if (type.equals("type_text")) {
                    commentText_Spans = pushMap;
                    break;
                }
            }
            if(commentText_Spans != null){
                List commentSpans = (List)commentText_Spans.get("text_spans");
                commentText = "" + commentText_Spans.get("text_content");
                // Missing spans become an empty list before rendering, so the span helper always
                // gets a list.
                if(commentSpans == null){
                    commentSpans = new ArrayList();
                }
                spannableString = AppUtil.getSpannableStringBySpans(context, commentSpans, commentText, textView);
            }else{
                spannableString = new SpannableString("");
            }
        }else{
            spannableString = new SpannableString("");
        }

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is given the description "Label" and holds the rendered text.
        ClipData clip = ClipData.newPlainText("Label", spannableString);
        clipboard.setPrimaryClip(clip);

        // Clearing "l" and rebinding closes the menu that offered the copy action.
        releaseCommentData.put("l", false);
        notifyItemChanged(position);

        ToastUtil.showToast("复制成功");

    }
}
