/*
 * Binds a list of map-based discussion entries into a RecyclerView with two row kinds: a full
 * discussion row and a "view all discussions" footer row, chosen by each map's "selectAll" value.
 * onBindViewHolder reads string-converted keys from the item map to fill the author header, a time
 * line with a stance icon, rich content, counters, like state, up to two child-reply previews and
 * a quoted text. VH registers every click and long-click handler once and looks up the map at the
 * current adapter position when the event fires. A long press writes "l" = true into the item map
 * and rebinds, which shows an action strip; each action writes "l" = false and rebinds again.
 * Delete, voice and content events go to the optional host fragment and to the detail activity
 * when that is the context.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.view.home.detail.ActivityDetailZhiYi;
import com.valbevio.bjss.view.home.detail.FragmentZhiYi;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;
import com.valbevio.bjss.view.home.release_content.util.MemeUtil;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.jubao.ActivityJubao;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CenterImageSpan;
import com.valbevio.bjss.widget.EllipsizeEndTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterZhiyi extends RecyclerView.Adapter {

    /**
     * Cast to Activity or FragmentActivity in many handlers and in VH's constructor, so it must be
     * a FragmentActivity-derived activity or those casts throw ClassCastException.
     */
    private Context context;
    /**
     * Raw list whose elements are each cast to Map. The adapter writes the "l" key into these maps
     * and hands the list itself to AppUtil.delComment.
     */
    private List list;
    /**
     * Optional host; every use is null-checked, so voice taps, deletes and footer taps simply skip
     * it when unset.
     */
    private FragmentZhiYi fragmentZhiYi;
    /**
     * Handed to ZanUtil.handleZan from both like rows in place of this adapter.
     */
    private AdapterZhiyi zanAdapter;
    /**
     * Set through setLin and read in onBindViewHolder when setting the visibility of tv_bg_lin.
     */
    private boolean isLin = true;
    /**
     * Collapsed mode: getItemCount caps the row count at three, and every bound row hides its
     * reply block, operation bar and tv_bg_lin.
     */
    private boolean isHide = false;

    /**
     * Maximum line count for the quoted reference text; applied only when a row shows that text.
     */
    private int linNum = 2;

    /**
     * Keeps the caller's list reference, so later changes to that list appear here after the
     * caller notifies the adapter.
     */
    public AdapterZhiyi(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Read only during binding, so a new value shows on rows bound after the call.
     */
    public void setLinNum(int linNum) {
        this.linNum = linNum;
    }

    public void setLin(boolean lin) {
        isLin = lin;
    }

    public void setZanAdapter(AdapterZhiyi zanAdapter) {
        this.zanAdapter = zanAdapter;
    }

    /**
     * Type 1 gets the footer layout; type 0 and any other value get the discussion layout.
     * Inflating with a null parent means the root element's layout_width and layout_height are not
     * turned into layout params for the RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0)
        {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_zhiyi_indetail, null));
        }

        else if(viewType == 1)
        {
            return new VH_More(LayoutInflater.from(context).inflate(R.layout.item_comment_all, null));
        }

        return new VH(LayoutInflater.from(context).inflate(R.layout.item_zhiyi_indetail, null));
    }

    /**
     * "selectAll" is compared as a string, so "1001" maps to the footer type 1 and "1002" to type
     * 0. A missing key becomes "null" and falls to the default, which for RecyclerView.Adapter is
     * 0, so it is bound as a discussion row.
     */
    @Override
    public int getItemViewType(int position) {
        Map map = (Map) list.get(position);

        switch (""+map.get("selectAll"))
        {
            case "1001":
                return 1;

            case "1002":
                return 0;

            default:
                return super.getItemViewType(position);
        }
    }


    /**
     * Only discussion rows are filled here; footer rows keep the fixed text set when they were
     * created.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);

        if (holder instanceof VH) {
            VH vh = (VH) holder;

            // The two trailing flags are passed through to AppUtil.setUserInfo unchanged; the
            // pendant block below runs after it so it can override the certification badge's
            // visibility.
            AppUtil.setUserInfo(context, map, vh.item_zhiyi_indetail_icon, vh.item_zhiyi_indetail_renzheng,
                    vh.item_zhiyi_indetail_nickName, vh.item_zhiyi_indetail_time, vh.include_userinfo_level,
                    vh.img_active, vh.img_creator, true,
                    false);

            // A pendant image is loaded only when "userOrnaments" is non-empty and the item is not
            // anonymous. When it shows, the certification badge is hidden so both do not overlap;
            // otherwise the pendant is INVISIBLE, which keeps its space in the layout.
            if (!StringUtil.isEmpty(map.get("userOrnaments")+"")&&!AppUtil.isAnon(map)) {
                GlideUtil.setCornerBmp_centerCrop(context,map.get("userOrnaments")+"",vh.item_img_user_pendant,0,true);
                if (vh.item_zhiyi_indetail_renzheng.getVisibility() == View.VISIBLE){
                    vh.item_zhiyi_indetail_renzheng.setVisibility(View.GONE);
                }
                vh.item_img_user_pendant.setVisibility(View.VISIBLE);
            }else {
                vh.item_img_user_pendant.setVisibility(View.INVISIBLE);
            }



            // Nickname line: the name, then, for the question's author, a space and an image span
            // laid over the placeholder word "imgreplace".
            SpannableStringBuilder builder = new SpannableStringBuilder();

            String userNickName = map.get("nickName") + "";
            if (StringUtil.isEmpty(userNickName)) {
                userNickName = map.get("nickName") + "";
            }
            builder.append(userNickName);

            // Compared as text, so both a Boolean true and the string "true" turn the author tag
            // on.
            boolean pushAuthorTag = (map.get("pushAuthorTag") + "").equals("true");  //是否是问题作者
            if (pushAuthorTag) {
                SpannableString spannableString = new SpannableString("imgreplace");
                CenterImageSpan centerImageSpan = new CenterImageSpan(context, R.mipmap.zuozhe6_3);
                spannableString.setSpan(centerImageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
                builder.append(spannableString);
            }
            vh.item_zhiyi_indetail_nickName.setText(builder);


            //时间
            vh.item_zhiyi_indetail_time.setVisibility(View.VISIBLE);

            // The placeholder word and a space are prepended only for stance "1" or "2". Because
            // "1".equals is used on the raw object, only a String value matches; an Integer 1 gets
            // no icon.
            StringBuffer imgAll_sb = new StringBuffer();
            Object positionStatus = map.get("positionStatus");


            if ("1".equals(positionStatus) || "2".equals(positionStatus)) {
                imgAll_sb.append("imgreplace");
                imgAll_sb.append(" ");
            }
            // Example: positionStatus "1" and ptime "3分钟前" build "imgreplace 3分钟前", and the span
            // below covers characters 0 to 10 with the support icon.
            imgAll_sb.append(map.get("ptime") + "");
            SpannableString stringSpan = new SpannableString(imgAll_sb);

            if ("1".equals(positionStatus)) {

                SpannableString spannableString = new SpannableString("imgreplace");
                CenterImageSpan centerImageSpan = new CenterImageSpan(context, R.mipmap.ic_taolun_zhichi);
                // The end index comes from a separate "imgreplace" string of the same length as
                // the prepended placeholder, so the icon replaces exactly that word and leaves the
                // space and the time text.
                stringSpan.setSpan(centerImageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if ("2".equals(positionStatus)) {

                SpannableString spannableString = new SpannableString("imgreplace");
                CenterImageSpan centerImageSpan = new CenterImageSpan(context, R.mipmap.ic_taolun_fandui);
                stringSpan.setSpan(centerImageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            vh.item_zhiyi_indetail_time.setText(stringSpan);


            //内容
            List<Map> pushContent = (List<Map>) map.get("pushContent");
            // Normalises a missing content list so the lookups below never receive null.
            if (pushContent == null) pushContent = new ArrayList<>();

            // A "flag" of "0" marks the entry as deleted; any other value, including a missing
            // key, is treated as live.
            boolean isDel = (map.get("flag") + "").equals("0");  //0已删除

            // A deleted entry's content is replaced by a single text block holding the
            // deleted-notice text and an empty span list, so the first-text lookups below render
            // only that notice and setMedia receives no media blocks.
            if (isDel) {
                pushContent = new ArrayList<>();
                Map textMa = new HashMap();

                textMa.put("type", "type_text");
                textMa.put("text_content", "该讨论已删除");
                textMa.put("text_spans", new ArrayList<>());

                pushContent.add(textMa);

                vh.item_zhiyi_indetail_oper_rl.setVisibility(View.GONE);
            } else {
                vh.item_zhiyi_indetail_oper_rl.setVisibility(View.GONE);
            }

            //多媒体
            AppUtil.setMedia(context, "", map, (List) pushContent,
                    position, vh.item_zhiyi_indetail_mc, null
                    , vh.item_zhiyi_indetail_voice_rl, vh.item_zhiyi_indetail_voice_img, vh.item_zhiyi_indetail_voice_time);

            // Span data and text both come from the first text block;
            // AppUtil.getSpannableStringBySpans then merges them into the styled content used by
            // either branch below.
            List<Map> text_spans = AppUtil.getFirstTextSpans(pushContent);
            String text_content = AppUtil.getFirstTextContent(pushContent);

            //最终的spannablestring
            SpannableString spannableStringContent;

            spannableStringContent = AppUtil.getSpannableStringBySpans(context, text_spans, text_content,
                    vh.item_zhiyi_indetail_content);


            // Both like counters show "heatCount", with "0" passed as formatNull's fallback.
            vh.item_zhiyi_indetail_zannum.setText(StringUtil.formatNull(map.get("heatCount") + "", "0", true));
            vh.item_zhiyi_indetail_zannum_two.setText(StringUtil.formatNull(map.get("heatCount") + "", "0", true));
            vh.item_zhiyi_indetail_pinglunnum.setText(StringUtil.formatNull(map.get("childchallengeUserCount") + "", "0", true));
            // This forward count is replaced below by "replayChallengeCount" before the row is
            // drawn, so that key decides what the counter shows.
            vh.item_zhiyi_indetail_zhuanfa_num.setText(StringUtil.formatNull(map.get("replayCount") + "", "0", true));

            // Only the string "0" shows the unliked icon; any other value, including a missing key
            // that reads as "null", shows the liked icon on both like rows.
            if ((map.get("isLike") + "").equals("0")) {
                vh.item_zhiyi_indetail_zanicon.setBackgroundResource(R.mipmap.unzan);
                vh.item_zhiyi_indetail_zanicon_two.setBackgroundResource(R.mipmap.unzan);
            } else {
                vh.item_zhiyi_indetail_zanicon.setBackgroundResource(R.mipmap.zan);
                vh.item_zhiyi_indetail_zanicon_two.setBackgroundResource(R.mipmap.zan);
            }

            // Items shown inside a detail page are prefixed with "回复 " and the clickable name of
            // the replied-to user. Otherwise the content goes through setContentInfoWithCollapse.
            if (TypeConvertUtil.stringToBoolean(map.get("inDetail") + "")) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(AppUtil.getClickableUsernameChild(context, map, "challengeName",
                        "challengeUserId", "回复 ", "", context.getResources().getColor(R.color.gray555555), true));

                spannableStringBuilder.append(spannableStringContent);

                vh.item_zhiyi_indetail_content.setText(spannableStringBuilder);
            } else {
                // Passes this adapter and the position so the collapse helper can work against
                // this row.
                AppUtil.setContentInfoWithCollapse(context, this, map, position, vh.item_zhiyi_indetail_content, spannableStringContent, 4);
            }

            vh.item_zhiyi_indetail_zhuanfa_num.setText(StringUtil.formatNull(map.get("replayChallengeCount") + "", "0", true));

            String itemType = map.get("itemType") + "";

            // These margin objects belong to the recycled views and are changed in place; an
            // "itemType" other than "0" or "1" leaves whatever margins the holder had from its
            // previous item.
            ViewGroup.MarginLayoutParams paramsFl = (ViewGroup.MarginLayoutParams) vh.item_zhiyi_indetail_bg_fl.getLayoutParams();
            ViewGroup.MarginLayoutParams paramsLlInner = (ViewGroup.MarginLayoutParams) vh.item_zhiyi_indetail_bg_ll_inner.getLayoutParams();


            // Type "0": the outer frame sits flush left, the inner block is indented 50dp, and the
            // background is white.
            if (itemType.equals("0")) {

                paramsFl.setMargins(0, paramsFl.topMargin, paramsFl.rightMargin, paramsFl.bottomMargin);
                paramsLlInner.setMargins(ScreenUtil.dp2dx((Activity) context, 50), paramsLlInner.topMargin,
                        paramsLlInner.rightMargin, paramsLlInner.bottomMargin);

                vh.item_zhiyi_indetail_bg_fl.setBackgroundColor(context.getResources().getColor(R.color.white));


            } else if (itemType.equals("1")) {

                // Type "1": the indent moves to the outer frame, the inner block sits flush, the
                // background turns light gray, and only the compact like row stays visible.
                paramsFl.setMargins(ScreenUtil.dp2dx((Activity) context, 50), paramsFl.topMargin,
                        paramsFl.rightMargin, paramsFl.bottomMargin);
                paramsLlInner.setMargins(0, paramsLlInner.topMargin,
                        paramsLlInner.rightMargin, paramsLlInner.bottomMargin);

                vh.item_zhiyi_indetail_bg_fl.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray_two));
                vh.tv_bg_lin.setVisibility(View.GONE);

                //底部操作按钮改为仅显示赞数量
                vh.item_zhiyi_indetail_oper_rl.setVisibility(View.GONE);
                vh.item_zhiyi_indetail_oper_rl.setVisibility(View.GONE);
                vh.item_zhiyi_indetail_zanll_two.setVisibility(View.VISIBLE);
            }

            if (isLin) {
                vh.tv_bg_lin.setVisibility(View.GONE);
            } else {
                vh.tv_bg_lin.setVisibility(View.GONE);
            }


            // Previews at most two child replies: index 0 goes into tv1 and index 1 into tv2. A
            // null or empty list hides the whole reply block.
            List<Map> childChallengeList = (List<Map>) map.get("childChallengeList");
            if (childChallengeList != null) {

                // This block hides tv2 and the summary line; the size > 1 block below turns them
                // back on, so with exactly one child only tv1 is visible.
                if (childChallengeList.size() > 0) {
                    vh.ll_erji.setVisibility(View.VISIBLE);
                    vh.item_zhiyi_indetail_zhiyi_info.setVisibility(View.VISIBLE);

                    Map childMap = childChallengeList.get(0);

                    //内容
                    List<Map> pushContentDet = (List<Map>) childMap.get("pushContent");
                    String stringContent = AppUtil.getStringContent(pushContentDet);
                    String fuyanErji;
                    if (!stringContent.equals("") || !stringContent.equals("null")) {

                        //有内容或者有表情
                        Map audioMap = new HashMap();
                        if (pushContentDet != null) {
                            for (int i = 0; i < pushContentDet.size(); i++) {
                                Map tempDetMap = pushContentDet.get(i);
                                String type = tempDetMap.get("type") + "";
                                if (type.equals("type_audio")) {
                                    audioMap = tempDetMap;
                                    break;
                                }
                            }
                        }


                        if (audioMap.size() != 0) {
                            //如果有语音
                            fuyanErji = "【语音】";
                        } else {
                            //没有语音
                            fuyanErji = "";
                        }

                    } else {
                        //没有内容、没有表情
                        fuyanErji = "";
                    }

                    // The label is blue and carries a clickable span whose underline is turned off
                    // and whose onClick is empty.
                    SpannableString spannableStringErj = new SpannableString(fuyanErji);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(@NonNull View widget) {

                        }
                    };
                    spannableStringErj.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, fuyanErji.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringErj.setSpan(clickableSpan, 0, fuyanErji.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    SpannableStringBuilder spannableStringBuilderEr = new SpannableStringBuilder();


                    //子评论者的昵称
                    SpannableStringBuilder spannableStringEr = AppUtil.setTitleWithClickableUsernameAndAuthorTag(context, childMap, "",
                            vh.item_zhiyi_indetail_tv1, context.getResources().getColor(R.color.cheng), false);
                    spannableStringBuilderEr.append(spannableStringEr);


                    // Preview order is nickname, image spans, the voice label if any, then the
                    // plain text.
                    SpannableString imgSpannableString = AppUtil.getImgSpannableString(context, (List) pushContentDet, vh.item_zhiyi_indetail_tv1);
                    spannableStringBuilderEr.append(imgSpannableString);

                    if (!TextUtils.isEmpty(fuyanErji)) {
                        spannableStringBuilderEr.append(spannableStringErj);
                    }

                    //子评论内容
                    spannableStringBuilderEr.append(stringContent);
                    // When neither the text nor the trimmed image-span string has visible content,
                    // "[表情]" is appended if getFirstImgMap finds an entry; otherwise nothing is
                    // appended.
                    if (StringUtil.isEmpty(stringContent) && StringUtil.isEmpty(imgSpannableString.toString().trim())) {

                        Map firstImgMap = AppUtil.getFirstImgMap(pushContentDet);
                        if (firstImgMap != null) {
                            spannableStringBuilderEr.append("[表情]");
                        } else {
                            spannableStringBuilderEr.append("");
                        }

                    }

                    vh.item_zhiyi_indetail_tv1.setText(spannableStringBuilderEr);
                    vh.item_zhiyi_indetail_tv2.setVisibility(View.GONE);
                    vh.item_zhiyi_indetail_zhiyi_info.setVisibility(View.GONE);
                }

                // Hides the block for an empty list; the null case is handled by the outer else.
                if (childChallengeList.size() == 0) {
                    vh.ll_erji.setVisibility(View.GONE);
                }


                // Repeats the preview steps for the second child into tv2 and also shows the
                // summary line.
                if (childChallengeList.size() > 1) {
                    vh.ll_erji.setVisibility(View.VISIBLE);
                    vh.item_zhiyi_indetail_zhiyi_info.setVisibility(View.VISIBLE);
                    vh.item_zhiyi_indetail_tv2.setVisibility(View.VISIBLE);

                    Map childMap = childChallengeList.get(1);

                    //内容
                    List<Map> pushContentDet = (List<Map>) childMap.get("pushContent");
                    String stringContent = AppUtil.getStringContent(pushContentDet);
                    String fuyanErji;
                    if (!stringContent.equals("") || !stringContent.equals("null")) {

                        //有内容或者有表情
                        Map audioMap = new HashMap();
                        if (pushContentDet != null) {
                            for (int i = 0; i < pushContentDet.size(); i++) {
                                Map tempDetMap = pushContentDet.get(i);
                                String type = tempDetMap.get("type") + "";
                                if (type.equals("type_audio")) {
                                    audioMap = tempDetMap;
                                    break;
                                }
                            }
                        }


                        if (audioMap.size() != 0) {
                            //如果有语音
                            fuyanErji = "【语音】";
                        } else {
                            //没有语音
                            fuyanErji = "";
                        }

                    } else {
                        //没有内容、没有表情
                        fuyanErji = "";
                    }

                    SpannableString spannableStringErj = new SpannableString(fuyanErji);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(@NonNull View widget) {

                        }
                    };
                    spannableStringErj.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, fuyanErji.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringErj.setSpan(clickableSpan, 0, fuyanErji.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    SpannableStringBuilder spannableStringBuilderEr = new SpannableStringBuilder();


                    //子评论者的昵称
                    SpannableStringBuilder spannableStringEr = AppUtil.setTitleWithClickableUsernameAndAuthorTag(context, childMap, "",
                            vh.item_zhiyi_indetail_tv2, context.getResources().getColor(R.color.cheng), false);
                    spannableStringBuilderEr.append(spannableStringEr);


                    SpannableString imgSpannableString = AppUtil.getImgSpannableString(context, (List) pushContentDet, vh.item_zhiyi_indetail_tv2);
                    spannableStringBuilderEr.append(imgSpannableString);

                    if (!TextUtils.isEmpty(fuyanErji)) {
                        spannableStringBuilderEr.append(spannableStringErj);
                    }

                    //子评论内容
                    spannableStringBuilderEr.append(stringContent);
                    if (StringUtil.isEmpty(stringContent) && StringUtil.isEmpty(imgSpannableString.toString().trim())) {

                        Map firstImgMap = AppUtil.getFirstImgMap(pushContentDet);
                        if (firstImgMap != null) {
                            spannableStringBuilderEr.append("[表情]");
                        } else {
                            spannableStringBuilderEr.append("");
                        }

                    }

                    vh.item_zhiyi_indetail_tv2.setText(spannableStringBuilderEr);
                    // Summary reads "<childChallengeUserNickName>等<childchallengeUserCount>条讨论"; a
                    // missing key shows as the text "null".
                    vh.item_zhiyi_indetail_zhiyi_info.setText(map.get("childChallengeUserNickName") + "等" + map.get("childchallengeUserCount") + "条讨论");
                }
            } else {
                vh.ll_erji.setVisibility(View.GONE);
            }

            AppUtil.setButtonInGroupVisibility(vh.item_zhiyi_indetail_zhuanfa_ll, map);


            //如果是自己，则隐藏赞赏按钮
            if (SPUtil.getInstance(context).getUserId().equals(map.get("userId") + ""))
                vh.item_info_zhiyi_long_1.setVisibility(View.GONE);
            else
                vh.item_info_zhiyi_long_1.setVisibility(View.VISIBLE);


            // "l" is the action-strip flag written by the long-press handlers and cleared by each
            // action. It is cast straight to boolean, so a non-Boolean value throws
            // ClassCastException.
            boolean bln = false;
            if (map.get("l") != null) {
                bln = (boolean) map.get("l");
            }

            // On the user's own entry the strip uses one background, shows the edit button and
            // labels the second button "删除"; on other entries it uses another background, hides
            // edit and labels it "举报".
            if (bln) {
                vh.item_info_zhiyi_long_ll.setVisibility(View.VISIBLE);
                if (SPUtil.getInstance(context).getUserId().equals(map.get("userId") + "")) {
                    vh.item_info_zhiyi_long_ll.setBackgroundResource(R.mipmap.tanchuang10_16);
                    vh.item_info_zhiyi_long_3.setVisibility(View.VISIBLE);
                    vh.item_info_zhiyi_long_icon2.setBackgroundResource(R.mipmap.shanchu9_18);
                    vh.item_info_zhiyi_long_tv2.setText("删除");
                } else {
                    vh.item_info_zhiyi_long_ll.setBackgroundResource(R.mipmap.kuang8_19);
                    vh.item_info_zhiyi_long_3.setVisibility(View.GONE);
                    vh.item_info_zhiyi_long_icon2.setBackgroundResource(R.mipmap.jubao9_18);
                    vh.item_info_zhiyi_long_tv2.setText("举报");
                }

            } else {
                vh.item_info_zhiyi_long_ll.setVisibility(View.GONE);
            }


            // The quote is shown only when "commentQuoteText" is present and non-empty, clipped to
            // linNum lines; both other cases hide it.
            if (map.get("commentQuoteText") != null) {
                String commentQuoteText = "" + map.get("commentQuoteText");

                if (!TextUtils.isEmpty(commentQuoteText)){
                    vh.btv_reference.setVisibility(View.VISIBLE);
                    vh.btv_reference.setText(commentQuoteText);
                    vh.btv_reference.setMaxLines(linNum);
                }else vh.btv_reference.setVisibility(View.GONE);


            } else vh.btv_reference.setVisibility(View.GONE);


            // Applied last so that, in collapsed mode, it overrides every earlier visibility
            // choice for these three views.
            if (isHide) {
                vh.ll_erji.setVisibility(View.GONE);
                vh.item_zhiyi_indetail_oper_rl.setVisibility(View.GONE);
                vh.tv_bg_lin.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Returns an HTML-style img tag, two spaces and the location; isLiZi chooses between two fixed
     * src values.
     */
    private String getAddress(boolean isLiZi, CharSequence location) {
        if (isLiZi) {
            return "<img src='2131624206'/>  " + location;
        } else {
            return "<img src='2131624205'/>  " + location;
        }

    }

    /**
     * Holds the discussion row's views. Every listener below reads getAdapterPosition when it
     * fires and returns early on NO_POSITION, so it acts on whatever item the holder is bound to
     * at that moment.
     */
    private class VH extends RecyclerView.ViewHolder {

        LinearLayout item_zhiyi_indetail_bg_ll, item_zhiyi_indetail_bg_ll_inner;
        ImageView item_zhiyi_indetail_icon, item_zhiyi_indetail_voice_img;
        TextView item_zhiyi_indetail_renzheng;
        BaseTextView item_zhiyi_indetail_nickName,btv_reference;
        BaseTextView item_zhiyi_indetail_time;
        EllipsizeEndTextView item_zhiyi_indetail_content;
        MediaContainer item_zhiyi_indetail_mc;
        RelativeLayout item_zhiyi_indetail_bg_userinfo;
        BaseTextView item_zhiyi_indetail_tv1, item_zhiyi_indetail_tv2, item_info_zhiyi_long_icon2, item_info_zhiyi_long_tv2, item_zhiyi_indetail_zannum, item_zhiyi_indetail_zhuanfa_num, include_userinfo_level, item_zhiyi_indetail_zannum_two, item_zhiyi_indetail_pinglunnum, item_zhiyi_indetail_zhiyi_info, item_zhiyi_indetail_voice_time;

        ImageView img_active, img_creator, item_zhiyi_indetail_zanicon, item_zhiyi_indetail_zanicon_two;

        LinearLayout item_zhiyi_indetail_zhuanfa_ll, item_zhiyi_indetail_oper_rl, item_zhiyi_indetail_zanll_two;

        LinearLayout item_zhiyi_indetail_pinglunll, item_zhiyi_indetail_zanll;

        RelativeLayout item_zhiyi_indetail_voice_rl;

        LinearLayout item_info_zhiyi_long_1, item_info_zhiyi_long_2, item_info_zhiyi_long_3, item_info_zhiyi_long_ll, item_info_comment_long_1;
        FrameLayout item_zhiyi_indetail_bg_fl;
        LinearLayout ll_erji;

        TextView tv_bg_lin;
        ImageView item_img_user_pendant;

        public VH(View itemView) {
            super(itemView);

            item_zhiyi_indetail_pinglunll = itemView.findViewById(R.id.item_zhiyi_indetail_pinglunll);
            item_zhiyi_indetail_zanll = itemView.findViewById(R.id.item_zhiyi_indetail_zanll);

            item_zhiyi_indetail_zannum = itemView.findViewById(R.id.item_zhiyi_indetail_zannum);
            item_zhiyi_indetail_zannum_two = itemView.findViewById(R.id.item_zhiyi_indetail_zannum_two);
            item_zhiyi_indetail_pinglunnum = itemView.findViewById(R.id.item_zhiyi_indetail_pinglunnum);

            tv_bg_lin = itemView.findViewById(R.id.tv_bg_lin);
            item_zhiyi_indetail_zanicon = itemView.findViewById(R.id.item_zhiyi_indetail_zanicon);
            item_zhiyi_indetail_zanicon_two = itemView.findViewById(R.id.item_zhiyi_indetail_zanicon_two);

            item_img_user_pendant = itemView.findViewById(R.id.item_img_user_pendant);

            ll_erji = itemView.findViewById(R.id.ll_erji);
            item_zhiyi_indetail_tv1 = itemView.findViewById(R.id.item_zhiyi_indetail_tv1);
            item_zhiyi_indetail_tv2 = itemView.findViewById(R.id.item_zhiyi_indetail_tv2);

            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);

            item_zhiyi_indetail_bg_fl = itemView.findViewById(R.id.item_zhiyi_indetail_bg_fl);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);

            item_zhiyi_indetail_oper_rl = itemView.findViewById(R.id.item_zhiyi_indetail_oper_rl);
            item_zhiyi_indetail_zanll_two = itemView.findViewById(R.id.item_zhiyi_indetail_zanll_two);

            item_info_zhiyi_long_icon2 = itemView.findViewById(R.id.item_info_zhiyi_long_icon2);
            item_info_zhiyi_long_tv2 = itemView.findViewById(R.id.item_info_zhiyi_long_tv2);
            item_info_zhiyi_long_1 = itemView.findViewById(R.id.item_info_zhiyi_long_1);
            item_info_zhiyi_long_2 = itemView.findViewById(R.id.item_info_zhiyi_long_2);
            item_info_zhiyi_long_3 = itemView.findViewById(R.id.item_info_zhiyi_long_3);

            item_info_zhiyi_long_ll = itemView.findViewById(R.id.item_info_zhiyi_long_ll);

            item_zhiyi_indetail_bg_userinfo = itemView.findViewById(R.id.item_zhiyi_indetail_bg_userinfo);
            item_zhiyi_indetail_bg_ll_inner = itemView.findViewById(R.id.item_zhiyi_indetail_bg_ll_inner);
            item_zhiyi_indetail_bg_ll = itemView.findViewById(R.id.item_zhiyi_indetail_bg_ll);

            item_zhiyi_indetail_icon = itemView.findViewById(R.id.item_zhiyi_indetail_icon);
            item_zhiyi_indetail_renzheng = itemView.findViewById(R.id.item_zhiyi_indetail_renzheng);
            item_zhiyi_indetail_nickName = itemView.findViewById(R.id.item_zhiyi_indetail_nickName);

            btv_reference =  itemView.findViewById(R.id.btv_reference);

            item_zhiyi_indetail_time = itemView.findViewById(R.id.item_zhiyi_indetail_time);
            item_zhiyi_indetail_voice_rl = itemView.findViewById(R.id.item_zhiyi_indetail_voice_rl);
            item_zhiyi_indetail_voice_img = itemView.findViewById(R.id.item_zhiyi_indetail_voice_img);
            item_zhiyi_indetail_voice_time = itemView.findViewById(R.id.item_zhiyi_indetail_voice_time);

            item_zhiyi_indetail_content = itemView.findViewById(R.id.item_zhiyi_indetail_content);
            item_zhiyi_indetail_mc = itemView.findViewById(R.id.item_zhiyi_indetail_mc);
            item_info_comment_long_1 = itemView.findViewById(R.id.item_info_comment_long_1);
            // Configures the shared media grid and registers the listener that opens the media
            // viewer.
            item_zhiyi_indetail_mc.setAutoDiaplay(true);
            item_zhiyi_indetail_mc.setShowAdd(false);
            item_zhiyi_indetail_mc.setShowDelIcon(false);
            item_zhiyi_indetail_mc.setImgCorner(10);
            item_zhiyi_indetail_mc.init((Activity) context, 5, 3, new MediaContainer.MediaContainerListener() {
                @Override
                public void onItemClick(MediaContainer mediaContainer, List mediaList, int position, Map dataMap) {

                    // Taps on memes open nothing.
                    if (MemeUtil.isMeme(dataMap)) return;

                    // Builds the viewer list from a copy of the media with memes removed, and
                    // finds the tapped item by matching both "img_url_big" and "img_url_small".
                    // Example: media [A, meme, B] with B tapped gives [A, B] and index 1, although
                    // the container reported position 2. With no match the index stays 0; with
                    // duplicates the last match wins.
                    List<Map> smallImgList = new ArrayList<>();
                    int imgpostion = 0;
                    List<Map> copyList = CopyUtil.copyList(mediaList);
                    for (int i = 0; i < copyList.size(); i++) {
                        Map map = copyList.get(i);
                        if (!MemeUtil.isMeme(map)) {
                            smallImgList.add(map);
                            if (("" + map.get("img_url_big")).equals("" + dataMap.get("img_url_big")) && ("" + map.get("img_url_small")).equals("" + dataMap.get("img_url_small"))) {
                                imgpostion = smallImgList.size() - 1;
                            }
                        }


                    }
                    mediaContainer.showMedia(smallImgList, imgpostion, dataMap);
                }

                @Override
                public void onLongItemClick(MediaContainer mediaContainer, List mediaList, int position, Map dataMap) {

                }

                @Override
                public void onDelete(MediaContainer mediaContainer, List list, Map delMap) {
                    // Deletion is handed straight back to the container.
                    mediaContainer.delMedia(list, delMap);
                }
            });

            item_zhiyi_indetail_zhuanfa_ll = itemView.findViewById(R.id.item_zhiyi_indetail_zhuanfa_ll);
            item_zhiyi_indetail_zhuanfa_num = itemView.findViewById(R.id.item_zhiyi_indetail_zhuanfa_num);
            item_zhiyi_indetail_zhiyi_info = itemView.findViewById(R.id.item_zhiyi_indetail_zhiyi_info);

            //语音长按
            item_zhiyi_indetail_voice_rl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return true;
                    Map map = (Map) list.get(position);

                    boolean isDel = (map.get("flag") + "").equals("0");  //0已删除
                    if (isDel) return true;

                    map.put("l", true);
                    notifyItemChanged(position);
                    canResponseClick = false;
                    return true;
                }
            });
            // Same action-strip behaviour as the voice long press, for the text content.
            item_zhiyi_indetail_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return true;
                    Map map = (Map) list.get(position);

                    boolean isDel = (map.get("flag") + "").equals("0");  //0已删除
                    if (isDel) return true;

                    map.put("l", true);
                    notifyItemChanged(position);
                    canResponseClick = false;

                    return true;
                }
            });


            //问题内容
            item_zhiyi_indetail_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(p);


                    String isAnon = map.get("isAnon") + "";
                    String flag = map.get("flag") + "";


                    ActivityReleaseZhiYi.showInZhiYi((FragmentActivity) context, (List<Map>) map.get("pushContent"),
                            map.get("speechId") + "", map.get("rootChallengeId") + "",
                            map.get("challengeId") + "", map.get("nickName") + "",
                            map.get("userId") + "", isAnon, flag);
                }
            });

            //赞赏
            item_info_zhiyi_long_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(p);

                    ZanShangUtil.zanShang((FragmentActivity) context, map.get("challengeId").toString(), "13",
                            map.get("headphoto") + "");

                    map.put("l", false);
                    notifyItemChanged(p);
                }
            });


            //复制
            item_info_comment_long_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(p);
                    map.put("l", false);
                    notifyItemChanged(p);
                    copy(map, p, item_zhiyi_indetail_content);
                }
            });

            //评论
            item_zhiyi_indetail_pinglunll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(p);

                    String isAnon = map.get("isAnon") + "";
                    String flag = map.get("flag") + "";


                    ActivityReleaseZhiYi.showInZhiYi((FragmentActivity) context, (List<Map>) map.get("pushContent"),
                            map.get("speechId") + "", map.get("rootChallengeId") + "",
                            map.get("challengeId") + "", map.get("nickName") + "",
                            map.get("userId") + "", isAnon, flag);
                }
            });


            //删除或举报
            item_info_zhiyi_long_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(p);

                    if (SPUtil.getInstance(context).getUserId().equals(map.get("userId") + "")) {

                        AppUtil.delComment(context, map, p, list, AdapterZhiyi.this, new AppUtil.CommentDelListener() {
                            @Override
                            public void onDel(Map map1, int position) {

                                if (fragmentZhiYi!=null){
                                    fragmentZhiYi.onDel(map1, position);
                                }

                                if (context instanceof ActivityDetailZhiYi){
                                    ((ActivityDetailZhiYi) context).onDel(map1, position);
                                }
                            }
                        });
                    } else {
                        ActivityJubao.show((Activity) context, "question", map.get("challengeId") + "");
                    }

                    map.put("l", false);
                    notifyItemChanged(p);
                }
            });
            // Sends the entry's group, id and stance to the edit screen with 100 as the third
            // argument, then closes the strip.
            item_info_zhiyi_long_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);


                    ActivityReleaseZhiYi.showInEdit((Activity) context, map.get("groupId") + "",
                            map.get("challengeId") + "", 100, map.get("positionStatus") + "");

                    map.put("l", false);
                    notifyItemChanged(position);
                }
            });
            // Both like rows run the same handler with the item's "challengeId" as a string.
            item_zhiyi_indetail_zanll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);


                    // This passes the adapter given to setZanAdapter, not this one; it stays null
                    // until that setter is called.
                    ZanUtil.handleZan((FragmentActivity) context, map, position, zanAdapter, "" + map.get("challengeId"));
                }
            });

            item_zhiyi_indetail_zanll_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);


                    ZanUtil.handleZan((FragmentActivity) context, map, position, zanAdapter, "" + map.get("challengeId"));
                }
            });

            // Opens the author's home page only when AppUtil.canInUserInfo allows it for this map.
            item_zhiyi_indetail_bg_userinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pop = getAdapterPosition();
                    if (pop == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(pop);

                    boolean can = AppUtil.canInUserInfo(map);
                    if (!can) return;

                    ActivityHomePage.show(context, "" + map.get("userId"));
                }
            });
            // A long press clears canResponseClick, so the first tap afterwards only sets it back
            // to true. Later taps reach onContentClick, and only when the context is
            // ActivityDetailZhiYi.
            item_zhiyi_indetail_bg_ll_inner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canResponseClick) {
                        canResponseClick = true;
                        return;
                    }

                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(p);


                    if (context instanceof ActivityDetailZhiYi)
                        ((ActivityDetailZhiYi) context).onContentClick(map, p);

                }
            });

            // Opens the forward list using the outer type and id that AppUtil derives from the
            // map.
            item_zhiyi_indetail_zhuanfa_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);
                    ActivityInfoZhuanFa.show((Activity) context, AppUtil.getOuterType(map),
                            AppUtil.getOuterId(map), 20);
                }
            });

            // Opens the detail page for this row's own "challengeId", not for the child reply
            // shown in the preview.
            item_zhiyi_indetail_zhiyi_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pop = getAdapterPosition();
                    if (pop == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(pop);
                    ActivityDetailZhiYi.show((Activity) context,"" + map.get("challengeId"));
                }
            });
            // Opens the same detail page as the summary line.
            item_zhiyi_indetail_tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pop = getAdapterPosition();
                    if (pop == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(pop);

                    ActivityDetailZhiYi.show((Activity) context,"" + map.get("challengeId"));

                }
            });

            // The voice tap is sent to the host fragment and to the detail activity when each is
            // present, so both can receive it.
            item_zhiyi_indetail_voice_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(p);
                    if (fragmentZhiYi!=null)fragmentZhiYi.onVoiceClick(map, p);

                    if (context instanceof ActivityDetailZhiYi)
                    ((ActivityDetailZhiYi) context).onVoiceClick(map, p);
                }
            });

        }


        /**
         * Per-holder flag, not per-item: it is cleared by either long press and read by the inner
         * block's tap handler.
         */
        boolean canResponseClick = true;

        /**
         * Copies the first text block, styled through AppUtil.getSpannableStringBySpans, or the
         * deleted notice when "flag" is "0", or an empty string when there is no text block or no
         * content. It then closes the action strip and shows a toast.
         */
        public void copy(Map map, int position, TextView textView) {

            List<Map> pushContent = (List<Map>) map.get("pushContent");

            boolean isDel = (map.get("flag") + "").equals("0");  //0已删除
            SpannableString spannableString = null;
            if (isDel) {
                spannableString = new SpannableString("该讨论已删除");
            } else if (pushContent != null && pushContent.size() != 0) {

                Map textMap = null;
                // Only the first "type_text" block is used; media and later text blocks are not
                // copied.
                for (int i = 0; i < pushContent.size(); i++) {
                    Map map11 = pushContent.get(i);
                    String type = map11.get("type") + "";
                    if (type.equals("type_text")) {
                        textMap = map11;
                        break;
                    }
                }

                if (textMap != null) {
                    List<Map> spans = (List<Map>) textMap.get("text_spans");
                    String content = textMap.get("text_content") + "";
                    if (spans == null) spans = new ArrayList<>();
                    spannableString = AppUtil.getSpannableStringBySpans(context, spans, content, textView);
                } else {
                    spannableString = new SpannableString("");
                }
            } else {
                spannableString = new SpannableString("");
            }


            ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // ClipData.newPlainText takes the styled text as a CharSequence under the label
            // "Label".
            myClipboard.setPrimaryClip(ClipData.newPlainText("Label", spannableString));

            map.put("l", false);
            notifyItemChanged(position);
            ToastUtil.showToast("复制成功");
        }
    }

    /**
     * Footer row with fixed text; tapping it opens the host fragment's dialog only when a fragment
     * has been set.
     */
    private class VH_More extends RecyclerView.ViewHolder {
        TextView activity_xunsicomm_all;

        public VH_More(View itemView) {
            super(itemView);
            activity_xunsicomm_all = itemView.findViewById(R.id.activity_xunsicomm_all);
            activity_xunsicomm_all.setText("查看全部讨论");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragmentZhiYi != null) {
                        fragmentZhiYi.showDialog();
                    }
                }
            });
        }
    }

    public FragmentZhiYi getFragmentZhiYi() {
        return fragmentZhiYi;
    }

    public void setFragmentZhiYi(FragmentZhiYi fragmentZhiYi) {
        this.fragmentZhiYi = fragmentZhiYi;
    }

    /**
     * In collapsed mode the count is the list size capped at three: 5 items give 3, 2 give 2, 1
     * gives 1, 0 gives 0. Otherwise it is the full size, and any footer entry in the list counts
     * as a row.
     */
    @Override
    public int getItemCount() {
        if (isHide) {
            if (list.size() == 2) {
                return 2;
            } else if (list.size() >= 3) {
                return 3;
            }

            return list.size();
        }

        return list.size();
    }

    /**
     * Does not notify the adapter; the new count and hidden views apply on the next layout pass or
     * rebind.
     */
    public void setHide(boolean hide) {
        isHide = hide;
    }
}
