/*
 * Renders a thesis detail screen as one RecyclerView in which each list entry is a Map whose
 * itemType string picks one of six row layouts. The layouts are the main thesis card with its
 * debate vote bar, share avatars, an online-match signup panel, a nested viewpoint list, a reward
 * strip and a whisper row. getItemViewType maps itemType to a view type, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder reads the same Map to set texts, visibility
 * and nested adapters. Each holder attaches its click listeners once in its constructor and looks
 * up the current Map by adapter position when tapped. Most actions go to the FragmentDetailLunti
 * given through setFragmentDetailLunti, but voting is handled here: vote posts to the server,
 * edits the Map in place and rebinds the row.
 */
package com.valbevio.bjss.view.home.detail.lunti;

import static android.view.View.GONE;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterGuandianInLT;
import com.valbevio.bjss.adapter.AdapterOnlineTeamMem;
import com.valbevio.bjss.adapter.AdapterShowMark;
import com.valbevio.bjss.adapter.SameItemImageAdapter;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityLuntiGuanzhuUsers;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.ActivityWhisperMyDetail;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.EllipsizeEndTextView;
import com.valbevio.bjss.widget.listener.WhispersListener;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The context passed in must be a FragmentActivity, because binding and several listeners cast it
 * to Activity or FragmentActivity. The list is kept by reference, so Map changes made by vote or
 * by the caller show up on the next bind.
 */
public class AdapterLunTiDetail extends RecyclerView.Adapter {
    public static final String TAG = "AdapterLunTiDetail";
    private Context context;
    /**
     * Rows of the adapter. Every bind and click handler casts each element to Map, so a non-Map
     * element throws ClassCastException.
     */
    private List list;
    /**
     * Receives most user actions. Listeners that call it without a null check (share buttons, body
     * and debate taps, vote bars, reward, like and online signup) need setFragmentDetailLunti to
     * have run before the user can tap.
     */
    private FragmentDetailLunti fragmentDetailLunti;

    /**
     * Handed to AppUtil.guanzhuShuYin when the bookShadow card's cancel area is tapped. While it
     * is null, that tap does nothing; it is set only through setAdapterLunTiDetail.
     */
    private AdapterLunTiDetail adapterLunTiDetail;

    public void setAdapterLunTiDetail(AdapterLunTiDetail adapterLunTiDetail) {
        this.adapterLunTiDetail = adapterLunTiDetail;
    }

    /**
     * Stores the caller's list itself rather than a copy, so the list and the Maps inside it are
     * shared with the caller.
     */
    public AdapterLunTiDetail(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public FragmentDetailLunti getFragmentDetailLunti() {
        return fragmentDetailLunti;
    }

    /**
     * Has to be called before the rows can be tapped; see the field above for which listeners
     * depend on it.
     */
    public void setFragmentDetailLunti(FragmentDetailLunti fragmentDetailLunti) {
        this.fragmentDetailLunti = fragmentDetailLunti;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View types come only from getItemViewType, which returns 0 for any unknown itemType.
        // Each of the six values used there has its own layout here.
        if (viewType == 0) {
            return new VH_LunTi(LayoutInflater.from(context).inflate(R.layout.item_detail_lunti, null));

        } else if (viewType == 1) {
            return new VH_Share(LayoutInflater.from(context).inflate(R.layout.item_detail_lunti_share, null));

        } else if (viewType == 2) {
            return new VH_onLineMatchSign(LayoutInflater.from(context).inflate(R.layout.item_online_match_sign, null));

        } else if (viewType == 3) {
            return new VH_LunGao(LayoutInflater.from(context).inflate(R.layout.item_lungao, null));
        } else if (viewType == -2) {
            return new VH_Zan(LayoutInflater.from(context).inflate(R.layout.item_appreciates_all, null));

        } else if (viewType == -3) {
            return new VH_Whispers(LayoutInflater.from(context).inflate(R.layout.item_whispers_detail, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every view type reads its data from the Map at this position. Values are turned into
        // text with "" + value, so a missing key or a null value compares as the text "null". That
        // is why many checks below test for both "" and "null".
        Map map = (Map) list.get(position);
        if (holder instanceof VH_LunTi) {
            VH_LunTi vh_luntih = (VH_LunTi) holder;
            // Only the exact text false disables the recommend area, so a missing ca key ("null")
            // leaves it enabled. A disabled area also ignores the tap listener set in VH_LunTi.
            String ca = "" + map.get("ca");
            if (ca.equals("false")) {
                vh_luntih.item_detail_lunti_tuijian_rl.setEnabled(false);
            } else {
                vh_luntih.item_detail_lunti_tuijian_rl.setEnabled(true);
            }
            if (("" + map.get("officialChoice")).equals("1")) {
                vh_luntih.item_detail_lunti_gfjx.setVisibility(View.VISIBLE);
            } else {
                vh_luntih.item_detail_lunti_gfjx.setVisibility(GONE);
            }
            AppUtil.setUserInfo(context, map, vh_luntih.item_detail_lunti_icon, vh_luntih.item_detail_lunti_renzheng,
                    vh_luntih.item_detail_lunti_nickName,
                    vh_luntih.item_detail_lunti_unit, vh_luntih.include_userinfo_level, vh_luntih.img_active, vh_luntih.img_creator, true, false);
            // A thesis counts as coming from a group when groupId is neither empty nor "null".
            // This flag also decides below whether the forward button is VISIBLE or only
            // INVISIBLE.
            String groupId = "" + map.get("groupId");
            String groupName = "";
            boolean isgroup = false; //true表示论题来自于论坛,false表示论题不来自论坛
            if (!groupId.equals("") && !groupId.equals("null")) {
                isgroup = true;
            }
            if (isgroup) {//如果论题来自于论坛
                groupName = "" + map.get("groupName");
                if (StringUtil.isEmpty(groupName)) {
                    vh_luntih.item_detail_lunti_buluo.setVisibility(View.GONE);//部落为空是隐藏来自
                } else {
                    vh_luntih.item_detail_lunti_buluo.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_buluo.setText("来自" + groupName);
                }
            } else {//如果论题不来自于论坛  那么隐藏
                vh_luntih.item_detail_lunti_buluo.setVisibility(View.GONE);
            }
            // voiceGameType 1 hides both invite and forward. Otherwise forward is INVISIBLE for
            // group theses, so it keeps its place in the row but cannot be tapped, and VISIBLE for
            // the rest; invite is hidden only when gameType is 1.
            String voiceGameType = "" + map.get("voiceGameType");
            String gameType = "" + map.get("gameType");
            if (voiceGameType.equals("1")) {
                vh_luntih.item_detail_lunti_revite_ll.setVisibility(GONE);
                vh_luntih.item_detail_lunti_zhuanfall.setVisibility(GONE);
            } else {
                if (isgroup) {//如果论题来自于论坛
                    vh_luntih.item_detail_lunti_zhuanfall.setVisibility(View.INVISIBLE);
                } else {
                    vh_luntih.item_detail_lunti_zhuanfall.setVisibility(View.VISIBLE);
                }
                if (gameType.equals("1")) {
                    vh_luntih.item_detail_lunti_revite_ll.setVisibility(GONE);
                } else {
                    vh_luntih.item_detail_lunti_revite_ll.setVisibility(View.VISIBLE);
                }
            }

            // When fromPicId is present, the line reads 论题来自 followed by the quoted fromPicTitle
            // in gray. An empty title is replaced by 来自寻思 before quoting, so a title T becomes
            // 论题来自"T" with only the quoted part colored.
            String fromPicId = "" + map.get("fromPicId");
            if (fromPicId.equals("null") || fromPicId.equals("")) {//论题是否来自寻思
                vh_luntih.item_detail_lunti_from.setVisibility(GONE);
            } else {
                vh_luntih.item_detail_lunti_from.setVisibility(View.VISIBLE);
                String fromPicTitle = "" + map.get("fromPicTitle");//寻思标题
                if (fromPicTitle.equals("")) {
                    fromPicTitle = "来自寻思";
                }
                fromPicTitle = "\"" + fromPicTitle + "\"";
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("论题来自");
                SpannableString ss = new SpannableString(fromPicTitle);
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray888888)), 0, fromPicTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置寻思标题的文字颜色
                ssb.append(ss);
                vh_luntih.item_detail_lunti_from.setText(ssb);
            }


            // The title and the type come through LuntiUtil instead of direct keys. The type
            // string decides whether the debate block and vote bar appear.
            String thesisTitle = "" + LuntiUtil.getThesisTitle(map);
            vh_luntih.widget_lunti_title.setText(thesisTitle);
            // thesisType 0 or empty is a plain thesis: the debate block, the small progress bar
            // and both vote badges are hidden. Types 1 and 2 show the two opinion texts and may
            // show the vote bar.
            String thesisType = "" + LuntiUtil.getThesisType(map);//论题类型
            if (thesisType.equals("0") || StringUtil.isEmpty(thesisType)) {
                vh_luntih.ll_debate.setVisibility(GONE);
                vh_luntih.ll_littl_progress.setVisibility(GONE);
                vh_luntih.btv_debate_fan_status.setVisibility(GONE);
                vh_luntih.btv_debate_zheng_status.setVisibility(GONE);
            } else if (thesisType.equals("1") || thesisType.equals("2")) {
                vh_luntih.ll_debate.setVisibility(View.VISIBLE);
                vh_luntih.btv_debate_is.setText("" + map.get("leftOpinion"));
                vh_luntih.btv_debate_the.setText("" + map.get("rightOpinion"));
                // Each side's share is its count over the total, formatted to at most two fraction
                // digits and parsed back to double for sizing and labels. For example, 2 left and
                // 1 right votes give a left share of 0.6666…, which formats as 0.67, and a right
                // share that formats as 0.33.
                int leftVoteCount = TypeConvertUtil.stringToInt("" + map.get("leftVoteCount"));//论题正方得票
                int rightVoteCount = TypeConvertUtil.stringToInt("" + map.get("rightVoteCount"));//论题反方得票
                double result_right, result_left = 0;
                // NumberFormat.getInstance follows the default locale and rounds half-even when it
                // cuts to two digits. TypeConvertUtil.stringToDouble then reads that text back.
                NumberFormat percentFormat = NumberFormat.getInstance();
                percentFormat.setMaximumFractionDigits(2);
                result_left = (leftVoteCount / (float) (leftVoteCount + rightVoteCount));
                result_right = (rightVoteCount / (float) (leftVoteCount + rightVoteCount));
                String results_left = percentFormat.format(result_left);
                String results_right = percentFormat.format(result_right);
                L.i("leftVoteCount==" + leftVoteCount);
                L.i("rightVoteCount==" + rightVoteCount);
                L.i("layoutParams==left==" + Math.round((getScreenWidth((FragmentActivity) context) - 90) * TypeConvertUtil.stringToDouble(results_left)));
                L.i("layoutParams==result_right==" + Math.round((getScreenWidth((FragmentActivity) context) - 100) * TypeConvertUtil.stringToDouble(results_right)));
                // Bar widths in pixels are the screen width minus 90 (left) or minus 100 (right),
                // times the share, rounded. On a 1080-pixel screen with shares 0.75 and 0.25, left
                // = round(990 × 0.75) = round(742.5) = 743 and right = round(980 × 0.25) = 245.
                long left = Math.round((getScreenWidth((FragmentActivity) context) - 90) * TypeConvertUtil.stringToDouble(results_left));
                long right = Math.round((getScreenWidth((FragmentActivity) context) - 100) * TypeConvertUtil.stringToDouble(results_right));
                // Without a voteType, the progress bar and both status badges stay hidden, so the
                // counts are drawn as bars only once voteType is set.
                if (StringUtil.isEmpty("" + map.get("voteType"))) {
                    vh_luntih.ll_littl_progress.setVisibility(View.GONE);
                    vh_luntih.btv_debate_fan_status.setVisibility(View.GONE);
                    vh_luntih.btv_debate_zheng_status.setVisibility(View.GONE);
                } else {
                    vh_luntih.ll_littl_progress.setVisibility(View.VISIBLE);
                    // Each bar is sized and shown only when its own side has votes. When both
                    // sides have votes, the divider shows and the left bar uses
                    // bg_chengse_left_cor60. When only the left has votes, it uses
                    // bg_chengse_cor60 and the divider hides. The label is the share times 100
                    // passed through TypeConvertUtil.doubleToInt, with a percent sign appended.
                    if (leftVoteCount > 0) {
                        ViewGroup.LayoutParams layoutParams = vh_luntih.btv_progress_is.getLayoutParams();
                        layoutParams.width = TypeConvertUtil.longToInt(left);
                        if (rightVoteCount > 0) {
                            vh_luntih.btv_middle.setVisibility(View.VISIBLE);
                            vh_luntih.btv_progress_is.setBackgroundResource(R.drawable.bg_chengse_left_cor60);
                        } else {
                            vh_luntih.btv_middle.setVisibility(View.GONE);
                            vh_luntih.btv_progress_is.setBackgroundResource(R.drawable.bg_chengse_cor60);
                        }
                        vh_luntih.btv_progress_is.setLayoutParams(layoutParams);
                        vh_luntih.btv_progress_is.setText(TypeConvertUtil.doubleToInt(TypeConvertUtil.stringToDouble(results_left) * 100) + "%");
                        vh_luntih.btv_progress_is.setVisibility(View.VISIBLE);
                    } else {
                        vh_luntih.btv_progress_is.setVisibility(View.GONE);
                        vh_luntih.btv_middle.setVisibility(View.GONE);
                    }
                    // Mirrors the left bar with the lanse backgrounds. The divider's visibility is
                    // set again here, so this later branch decides it: with left votes and no
                    // right votes, the divider ends GONE.
                    if (rightVoteCount > 0) {
                        ViewGroup.LayoutParams layoutParams = vh_luntih.btv_progress_the.getLayoutParams();
                        layoutParams.width = TypeConvertUtil.longToInt(right);
                        if (leftVoteCount > 0) {
                            vh_luntih.btv_progress_the.setBackgroundResource(R.drawable.bg_lanse_right_cor60);
                            vh_luntih.btv_middle.setVisibility(View.VISIBLE);
                        } else {
                            vh_luntih.btv_progress_the.setBackgroundResource(R.drawable.bg_lanse_cor60);
                            vh_luntih.btv_middle.setVisibility(View.GONE);
                        }
                        vh_luntih.btv_progress_the.setLayoutParams(layoutParams);
                        vh_luntih.btv_progress_the.setText(TypeConvertUtil.doubleToInt(TypeConvertUtil.stringToDouble(results_right) * 100) + "%");
                        vh_luntih.btv_progress_the.setVisibility(View.VISIBLE);
                    } else {
                        vh_luntih.btv_progress_the.setVisibility(View.GONE);
                        vh_luntih.btv_middle.setVisibility(View.GONE);
                    }
                    // left shows btv_debate_zheng_status and right shows btv_debate_fan_status,
                    // each hiding the other badge.
                    String voteType = "" + map.get("voteType");//用户是否已投票
                    if (voteType.equals("left")) {
                        vh_luntih.btv_debate_zheng_status.setVisibility(View.VISIBLE);
                        vh_luntih.btv_debate_fan_status.setVisibility(View.GONE);
                    } else if (voteType.equals("right")) {
                        vh_luntih.btv_debate_zheng_status.setVisibility(View.GONE);
                        vh_luntih.btv_debate_fan_status.setVisibility(View.VISIBLE);
                    }
                }
            }

            // gameType 1 swaps in the second info line, which adds the featured count, and the
            // second like control. Otherwise the first info line shows. item_detail_lunti_zanll is
            // set GONE in both branches.
            if (gameType.equals("1")) {
                vh_luntih.item_detail_lunti_edit_info2.setVisibility(View.VISIBLE);
                vh_luntih.item_detail_lunti_edit_info.setVisibility(View.GONE);
                vh_luntih.item_detail_lunti_zanll.setVisibility(View.GONE);
                vh_luntih.item_detail_lunti_zanll2.setVisibility(View.VISIBLE);
            } else {
                vh_luntih.item_detail_lunti_edit_info2.setVisibility(View.GONE);
                vh_luntih.item_detail_lunti_edit_info.setVisibility(View.VISIBLE);
                vh_luntih.item_detail_lunti_zanll.setVisibility(View.GONE);
                vh_luntih.item_detail_lunti_zanll2.setVisibility(View.GONE);
            }
            //书影
            Map bookShadow = (Map) map.get("bookShadow");
            // A bookShadow Map shows the media card, which AppUtil.setShuYingGuanzhu fills; a
            // missing one hides the card.
            if (bookShadow == null) {
                vh_luntih.item_detail_lunti_media_ll.setVisibility(GONE);
            } else {
                vh_luntih.item_detail_lunti_media_ll.setVisibility(View.VISIBLE);
                AppUtil.setShuYingGuanzhu(context, bookShadow, vh_luntih.item_detail_lunti_media_img, vh_luntih.item_detail_lunti_media_title,
                        vh_luntih.item_detail_lunti_media_author, vh_luntih.item_detail_lunti_media_des, vh_luntih.item_detail_lunti_media_info, vh_luntih.include_guanzhu_xunsi);
            }

            //设置第一段文字描述
            List thesisContent = (List) map.get("thesisContent");
            // A missing thesisContent becomes an empty list, so the AppUtil helpers and setMedia
            // below always get a list. The first text block and its spans are combined into one
            // SpannableString and passed to setContentInfo with Integer.MAX_VALUE as the last
            // argument.
            if (thesisContent == null) {
                thesisContent = new ArrayList();
            }
            String firstText = AppUtil.getFirstTextContent(thesisContent);
            List firstTextSpans = AppUtil.getFirstTextSpans(thesisContent);
            SpannableString spannableString = AppUtil.getSpannableStringBySpans(context, firstTextSpans, firstText, vh_luntih.item_detail_lunti_content);
            AppUtil.setContentInfo(context, this, map, position, vh_luntih.item_detail_lunti_content, spannableString, Integer.MAX_VALUE);
            String topicname = "" + map.get("topicname");
            // The topic row is hidden through the topic view's parent, so the whole enclosing
            // layout disappears when topicname is empty or "null". Otherwise it reads "# name #",
            // and the 精 tag follows choiceType 1.
            ViewGroup item_detail_lunti_topic_parent = (ViewGroup) vh_luntih.item_detail_lunti_topic.getParent();
            if (topicname.equals("") || topicname.equals("null")) {
                item_detail_lunti_topic_parent.setVisibility(View.GONE);//话题为空隐藏布局
            } else {
                item_detail_lunti_topic_parent.setVisibility(View.VISIBLE);
                vh_luntih.item_detail_lunti_topic.setText("# " + topicname + " #");
                String choiceType = "" + map.get("choiceType");//是否精选
                if (choiceType.equals("1")) {
                    vh_luntih.item_detail_lunti_jing.setVisibility(View.VISIBLE);
                } else {
                    vh_luntih.item_detail_lunti_jing.setVisibility(View.GONE);
                }

            }
            // Hands the content list, the media container and the player view to AppUtil.setMedia,
            // with null for the last three arguments.
            AppUtil.setMedia(context, "AdapterLunTiDetail", map, thesisContent, position, vh_luntih.item_detail_lunti_mc, vh_luntih.item_detail_lunti_playerview, null, null, null);

            // labelnames is a comma-separated string, and each piece becomes a Map with key name
            // for AdapterShowMark. For example, "a,b" gives [{name=a}, {name=b}]; String.split
            // drops trailing empty pieces, so "a,b," gives the same two. A new adapter is set on
            // each bind.
            String labelnames = "" + map.get("labelnames");//获取该论题所有标签
            if (labelnames.equals("") || labelnames.equals("null")) {
                vh_luntih.item_detail_lunti_mark_rv.setVisibility(GONE);
            } else {
                vh_luntih.item_detail_lunti_mark_rv.setVisibility(View.VISIBLE);
                String[] split = labelnames.split(",");
                List label = new ArrayList();
                for (int i = 0; i < split.length; i++) {
                    Map labelMap = new HashMap();
                    labelMap.put("name", split[i]);
                    label.add(labelMap);
                }
                AdapterShowMark adapterShowMark = new AdapterShowMark(context, label);
                vh_luntih.item_detail_lunti_mark_rv.setAdapter(adapterShowMark);
            }

            // The info line is built as prefix + ptime + reward part + reprint part. isRelease yes
            // gives the prefix 发布于, no gives 编辑于, and any other value gives no prefix. The reward
            // part " · N赞赏" appears only when rewardCount is non-empty after StringUtil.formatNull
            // and isCyber is yes. settingReprint 1 appends " · 转载". For example, yes, 3, yes and 1
            // give 发布于, then the ptime value, then " · 3赞赏 · 转载".
            String isRelease = "" + map.get("isRelease");
            String ptime = "";
            if (isRelease.equals("yes")) {
                ptime = "发布于";
            } else if (isRelease.equals("no")) {
                ptime = "编辑于";
            }
            String likeStr = "" + map.get("rewardCount");
            likeStr = StringUtil.formatNull(likeStr, "", true);
            if (!StringUtil.isEmpty(likeStr)) {
                String isCyber = "" + map.get("isCyber");
                if (isCyber.equals("yes")) {
                    likeStr = " · " + likeStr + "赞赏";
                } else {
                    likeStr = "";
                }
            } else {
                likeStr = "";
            }

            String transpond = "";
            String settingReprint = "" + map.get("settingReprint");
            if ("1".equals(settingReprint)) {
                transpond = " · 转载";
            }
            vh_luntih.item_detail_lunti_edit_info.setText(ptime + map.get("ptime") + likeStr + transpond);

            // The second info line inserts " · " + featured + 推荐 between ptime and the reward
            // part. It is the line shown when gameType is 1.
            vh_luntih.item_detail_lunti_edit_info2.setText(ptime + map.get("ptime") + " · " + map.get("featured") + "推荐" + likeStr + transpond);

            // Both like controls show heatCount and follow the same isLike rule: only the text 0
            // shows unzan, and any other value, including a missing key, shows zan.
            vh_luntih.item_detail_lunti_zannum.setText("" + map.get("heatCount"));
            String isLike = "" + map.get("isLike");
            if (isLike.equals("0")) {//0:没有点赞
                vh_luntih.item_detail_lunti_zanicon.setBackgroundResource(R.mipmap.unzan);
            } else {//1:已点赞
                vh_luntih.item_detail_lunti_zanicon.setBackgroundResource(R.mipmap.zan);
            }
            vh_luntih.item_detail_lunti_zannum2.setText("" + map.get("heatCount"));
            if (isLike.equals("0")) {//0:没有点赞
                vh_luntih.item_detail_lunti_zanicon2.setBackgroundResource(R.mipmap.unzan);
            } else {//1:已点赞
                vh_luntih.item_detail_lunti_zanicon2.setBackgroundResource(R.mipmap.zan);
            }

            // isFeatured yes shows 已推荐 in gray with the gray icon. no and every other value share
            // the orange 推荐 state.
            String isFeatured = "" + map.get("isFeatured");
            String featured = "" + map.get("featured");
            if (isFeatured.equals("yes")) {
                vh_luntih.item_detail_lunti_tuijian_tv.setText("已推荐");
                vh_luntih.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_gray_tuijian);
                vh_luntih.item_detail_lunti_tuijian_tv.setTextColor(context.getResources().getColor(R.color.gray999999));

            } else if (isFeatured.equals("no")) {
                vh_luntih.item_detail_lunti_tuijian_tv.setText("推荐");
                vh_luntih.item_detail_lunti_tuijian_tv.setTextColor(context.getResources().getColor(R.color.cheng));
                vh_luntih.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_orange_tuijian);
            } else {
                vh_luntih.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_orange_tuijian);
                vh_luntih.item_detail_lunti_tuijian_tv.setText("推荐");
                vh_luntih.item_detail_lunti_tuijian_tv.setTextColor(context.getResources().getColor(R.color.cheng));
            }

            // The anonymous flag is read from isanon first and falls back to isAnon when that
            // gives "null". Anonymous or own theses hide the follow-user button. Otherwise
            // isFollow yes or no picks the followed or unfollowed style through AppUtil, and any
            // other value hides the button with empty text.
            String isAnon = "";//是否匿名
            isAnon = "" + map.get("isanon");
            if (isAnon.equals("null")) {
                isAnon = "" + map.get("isAnon");
            }
            if (isAnon.equals("yes")) {//是匿名发的隐藏关注按钮
                vh_luntih.item_detail_lunti_guanzhu.setVisibility(GONE);
            } else {//非匿名发的
                String isSelf = "" + map.get("isSelf");
                if (isSelf.equals("true")) {//如果是自己，隐藏关注按钮
                    vh_luntih.item_detail_lunti_guanzhu.setVisibility(GONE);
                } else {//不是自己根据 isFollow 关注状态设置按钮
                    String isFollow = "" + map.get("isFollow");
                    if (isFollow.equals("yes")) {
                        vh_luntih.item_detail_lunti_guanzhu.setText("已关注");
                        vh_luntih.item_detail_lunti_guanzhu.setVisibility(View.VISIBLE);
                        AppUtil.setYGZ(context, vh_luntih.item_detail_lunti_guanzhu);
                    } else if (isFollow.equals("no")) {
                        vh_luntih.item_detail_lunti_guanzhu.setText("关注");
                        vh_luntih.item_detail_lunti_guanzhu.setVisibility(View.VISIBLE);
                        AppUtil.setWGZ(context, vh_luntih.item_detail_lunti_guanzhu);
                    } else {
                        vh_luntih.item_detail_lunti_guanzhu.setText("");
                        vh_luntih.item_detail_lunti_guanzhu.setVisibility(GONE);
                    }
                }
            }
            // isPushSheech 1 only dims the create-viewpoint button to half opacity. It stays
            // clickable, and its tap relies on AppUtil.checkOperatePermission instead.
            String isPushSheech = "" + map.get("isPushSheech");
            if (isPushSheech.equals("1")) {
                vh_luntih.item_detail_lunti_create_guandian_ll.setAlpha((float) 0.5);
            } else {
                vh_luntih.item_detail_lunti_create_guandian_ll.setAlpha((float) 1);
            }


            // The key is read as isfollowThesis with a lowercase f. Only yes shows the followed
            // state; no and any other value share the orange 关注论题 state.
            String isFollowThesis = "" + map.get("isfollowThesis");//是否关注该论题 yes 是，no 不是
            if (isFollowThesis.equals("yes")) {
                vh_luntih.item_detail_lunti_guanzhu_lunti_tv.setText("已关注");
                vh_luntih.item_detail_lunti_guanzhu_lunti_icon.setBackgroundResource(R.mipmap.ic_guanzhu_n);
                vh_luntih.item_detail_lunti_guanzhu_lunti_tv.setTextColor(context.getResources().getColor(R.color.gray999999));
            } else if (isFollowThesis.equals("no")) {
                vh_luntih.item_detail_lunti_guanzhu_lunti_tv.setText("关注论题");
                vh_luntih.item_detail_lunti_guanzhu_lunti_icon.setBackgroundResource(R.mipmap.ic_guanzhu_y);
                vh_luntih.item_detail_lunti_guanzhu_lunti_tv.setTextColor(context.getResources().getColor(R.color.cheng));
            } else {
                vh_luntih.item_detail_lunti_guanzhu_lunti_tv.setText("关注论题");
                vh_luntih.item_detail_lunti_guanzhu_lunti_icon.setBackgroundResource(R.mipmap.ic_guanzhu_y);
                vh_luntih.item_detail_lunti_guanzhu_lunti_tv.setTextColor(context.getResources().getColor(R.color.cheng));
            }


            // relayCount is shown as text, so a missing key shows "null".
            vh_luntih.item_detail_lunti_zhuanfanum.setText("" + map.get("relayCount"));
            // At most five follower avatars fit. A longer list is cut to its last five by keeping
            // indexes above size − 6; with 8 entries, indexes 3 to 7 are kept. The switch then
            // shows the first n ImageViews and loads entry k into slot k. An empty list also hides
            // the follow count.
            List followUserHeadPhoto = (List) map.get("followUserHeadPhoto");
            if (followUserHeadPhoto == null) {
                followUserHeadPhoto = new ArrayList();
            }
            if (followUserHeadPhoto.size() > 5) {
                List follow_list = new ArrayList();
                for (int i = 0; i < followUserHeadPhoto.size(); i++) {
                    if (i > (followUserHeadPhoto.size() - 1 - 5)) {
                        follow_list.add(followUserHeadPhoto.get(i));
                    }
                }
                followUserHeadPhoto = follow_list;
            }
            vh_luntih.item_detail_lunti_guanzhu_num.setVisibility(View.VISIBLE);
            switch (followUserHeadPhoto.size()) {
                case 0:
                    vh_luntih.item_detail_lunti_img1.setVisibility(GONE);
                    vh_luntih.item_detail_lunti_img2.setVisibility(GONE);
                    vh_luntih.item_detail_lunti_img3.setVisibility(GONE);
                    vh_luntih.item_detail_lunti_img4.setVisibility(GONE);
                    vh_luntih.item_detail_lunti_img5.setVisibility(GONE);
                    vh_luntih.item_detail_lunti_guanzhu_num.setVisibility(GONE);
                    break;
                case 1:
                    vh_luntih.item_detail_lunti_img1.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_img2.setVisibility(GONE);
                    vh_luntih.item_detail_lunti_img3.setVisibility(GONE);
                    vh_luntih.item_detail_lunti_img4.setVisibility(GONE);
                    vh_luntih.item_detail_lunti_img5.setVisibility(GONE);
                    setClickListener(vh_luntih.item_detail_lunti_img1, followUserHeadPhoto, 0);
                    break;
                case 2:
                    vh_luntih.item_detail_lunti_img1.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_img2.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_img3.setVisibility(GONE);
                    vh_luntih.item_detail_lunti_img4.setVisibility(GONE);
                    vh_luntih.item_detail_lunti_img5.setVisibility(GONE);
                    setClickListener(vh_luntih.item_detail_lunti_img1, followUserHeadPhoto, 0);
                    setClickListener(vh_luntih.item_detail_lunti_img2, followUserHeadPhoto, 1);
                    break;
                case 3:
                    vh_luntih.item_detail_lunti_img1.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_img2.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_img3.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_img4.setVisibility(GONE);
                    vh_luntih.item_detail_lunti_img5.setVisibility(GONE);
                    setClickListener(vh_luntih.item_detail_lunti_img1, followUserHeadPhoto, 0);
                    setClickListener(vh_luntih.item_detail_lunti_img2, followUserHeadPhoto, 1);
                    setClickListener(vh_luntih.item_detail_lunti_img3, followUserHeadPhoto, 2);
                    break;
                case 4:
                    vh_luntih.item_detail_lunti_img1.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_img2.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_img3.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_img4.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_img5.setVisibility(GONE);
                    setClickListener(vh_luntih.item_detail_lunti_img1, followUserHeadPhoto, 0);
                    setClickListener(vh_luntih.item_detail_lunti_img2, followUserHeadPhoto, 1);
                    setClickListener(vh_luntih.item_detail_lunti_img3, followUserHeadPhoto, 2);
                    setClickListener(vh_luntih.item_detail_lunti_img4, followUserHeadPhoto, 3);
                    break;
                case 5:
                    vh_luntih.item_detail_lunti_img1.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_img2.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_img3.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_img4.setVisibility(View.VISIBLE);
                    vh_luntih.item_detail_lunti_img5.setVisibility(View.VISIBLE);
                    setClickListener(vh_luntih.item_detail_lunti_img1, followUserHeadPhoto, 0);
                    setClickListener(vh_luntih.item_detail_lunti_img2, followUserHeadPhoto, 1);
                    setClickListener(vh_luntih.item_detail_lunti_img3, followUserHeadPhoto, 2);
                    setClickListener(vh_luntih.item_detail_lunti_img4, followUserHeadPhoto, 3);
                    setClickListener(vh_luntih.item_detail_lunti_img5, followUserHeadPhoto, 4);
                    break;
            }

            // The count text is followCount followed by 关注. It is set even when the count view was
            // just hidden for zero avatars.
            vh_luntih.item_detail_lunti_guanzhu_num.setText(map.get("followCount") + "关注");
            // Only the text true for showZanShang shows the reward button. Its label is 已赞赏 when
            // hasReward is 1 and 赞赏 otherwise.
            String showZanShang = "" + map.get("showZanShang");//是否显示赞赏
            if (showZanShang.equals("true")) {
                vh_luntih.item_detail_lunti_money_ll.setVisibility(View.VISIBLE);
                String hasReward = "" + map.get("hasReward");//是否赞赏过
                if (hasReward.equals("1")) {
                    vh_luntih.item_detail_lunti_money_tv.setText("已赞赏");
                } else {
                    vh_luntih.item_detail_lunti_money_tv.setText("赞赏");
                }
            } else {
                vh_luntih.item_detail_lunti_money_ll.setVisibility(GONE);
            }

            // flag -1 hides the author row. flag 0 hides the recommend, like, ll_flag_isshow and
            // follow-thesis areas. These branches only hide views; they do not show them again.
            String flag = "" + map.get("flag");
            if (flag.equals("-1")) {
                vh_luntih.item_detail_lunti_userinfo_rl.setVisibility(GONE);
            } else {
                vh_luntih.item_detail_lunti_userinfo_rl.setVisibility(View.VISIBLE);
            }
            if (flag.equals("0")) {
                vh_luntih.item_detail_lunti_tuijian_rl.setVisibility(GONE);
                vh_luntih.item_detail_lunti_zanll.setVisibility(GONE);
                vh_luntih.ll_flag_isshow.setVisibility(GONE);
                vh_luntih.item_detail_lunti_guanzhu_lunti_ll.setVisibility(GONE);
            }

            // verifyStatus 0 also hides the like control and ll_flag_isshow, on top of whatever
            // flag did.
            String verifyStatus = "" + map.get("verifyStatus");
            if (verifyStatus.equals("0")) {
                vh_luntih.item_detail_lunti_zanll.setVisibility(GONE);
                vh_luntih.ll_flag_isshow.setVisibility(GONE);
            }
        } else if (holder instanceof VH_Share) {
            VH_Share vh_share = (VH_Share) holder;
            // Share rows carry their users under key list, which shadows the adapter field of the
            // same name here. An empty or missing list hides the whole avatar row through the
            // first image's parent.
            List list = (List) map.get("list");
            if (list == null) {
                list = new ArrayList();
            }
            if (list.size() == 0) {
                ViewGroup linearLayout = (ViewGroup) vh_share.item_detail_lunti_share_img1.getParent();
                linearLayout.setVisibility(View.GONE);
            } else {
                ViewGroup linearLayout = (ViewGroup) vh_share.item_detail_lunti_share_img1.getParent();
                linearLayout.setVisibility(View.VISIBLE);
                List imageList = new ArrayList();
                imageList.add(vh_share.item_detail_lunti_share_img1);
                imageList.add(vh_share.item_detail_lunti_share_img2);
                imageList.add(vh_share.item_detail_lunti_share_img3);
                imageList.add(vh_share.item_detail_lunti_share_img4);
                imageList.add(vh_share.item_detail_lunti_share_img5);
                for (int i = 0; i < imageList.size(); i++) {
                    // Only the first five users are shown. Slots beyond the list size are hidden
                    // so that avatars from a recycled row do not stay on screen.
                    if (i < list.size()) {
                        ((ImageView) imageList.get(i)).setVisibility(View.VISIBLE);
                        Map shareMap = (Map) list.get(i);
                        String headphoto = "" + shareMap.get("headphoto");
                        GlideUtil.setRoundBmp_centerCrop(context, headphoto, (ImageView) imageList.get(i), true);
                    } else {
                        ((ImageView) imageList.get(i)).setVisibility(GONE);
                    }
                }
            }
        } else if (holder instanceof VH_onLineMatchSign) {
            VH_onLineMatchSign vh = (VH_onLineMatchSign) holder;
            // Each side shows a default icon and name from the leftDefault or rightDefault keys,
            // plus its seats in a horizontal AdapterOnlineTeamMem. A missing seat list becomes
            // empty.
            GlideUtil.setRoundBmp_centerCrop(context, "" + map.get("leftDefaultIcon"), vh.item_online_match_sign_zheng_img, true);
            vh.item_online_match_sign_zheng_name.setText("" + map.get("leftDefaultName"));
            List leftDebaterList = (List) map.get("leftDebaterList");//正方座位
            if (leftDebaterList == null) {
                leftDebaterList = new ArrayList();
            }
            AdapterOnlineTeamMem zheng_adapter = new AdapterOnlineTeamMem(context, leftDebaterList);
            vh.item_online_match_sign_zheng_users.setAdapter(zheng_adapter);

            GlideUtil.setRoundBmp_centerCrop(context, "" + map.get("rightDefaultIcon"), vh.item_online_match_sign_fan_img, true);
            vh.item_online_match_sign_fan_name.setText("" + map.get("rightDefaultName"));
            List rightDebaterList = (List) map.get("rightDebaterList");//反方座位
            if (rightDebaterList == null) {
                rightDebaterList = new ArrayList();
            }
            AdapterOnlineTeamMem fan_adapter = new AdapterOnlineTeamMem(context, rightDebaterList);
            vh.item_online_match_sign_fan_users.setAdapter(fan_adapter);

            // voctoryType left or right shows the matching trophy, draw shows both, and anything
            // else hides both.
            String voctoryType = "" + map.get("voctoryType");//胜利标志
            if (voctoryType.equals("left")) {//正方胜
                vh.item_online_match_sign_zheng_jiangbei.setVisibility(View.VISIBLE);
                vh.item_online_match_sign_fan_jiangbei.setVisibility(GONE);
            } else if (voctoryType.equals("right")) {//反方胜
                vh.item_online_match_sign_zheng_jiangbei.setVisibility(GONE);
                vh.item_online_match_sign_fan_jiangbei.setVisibility(View.VISIBLE);
            } else if (voctoryType.equals("draw")) {//平局
                vh.item_online_match_sign_zheng_jiangbei.setVisibility(View.VISIBLE);
                vh.item_online_match_sign_fan_jiangbei.setVisibility(View.VISIBLE);
            } else {
                vh.item_online_match_sign_zheng_jiangbei.setVisibility(View.GONE);
                vh.item_online_match_sign_fan_jiangbei.setVisibility(View.GONE);
            }

            // Without voiceAnchor, the empty host seat shows. With one, the host's user info
            // replaces it, filled through the same AppUtil.setUserInfo as the thesis author.
            Map voiceAnchor = (Map) map.get("voiceAnchor");//主持人
            if (voiceAnchor == null) {
                vh.item_online_match_sign_zhuzhi_seat.setVisibility(View.VISIBLE);
                vh.include_userinfo_rl.setVisibility(GONE);
            } else {
                vh.item_online_match_sign_zhuzhi_seat.setVisibility(GONE);
                vh.include_userinfo_rl.setVisibility(View.VISIBLE);
                AppUtil.setUserInfo(context, voiceAnchor, vh.include_userinfo_icon, vh.include_userinfo_renzheng,
                        vh.include_userinfo_nickName,
                        vh.include_userinfo_unit, vh.include_userinfo_level, vh.img_active, vh.img_creator, true, false);
            }

            // masterTaskPost true shows the host signup button, and debaterTaskPost true shows
            // both side signup buttons. Only the exact text true counts.
            String masterTaskPost = "" + map.get("masterTaskPost");
            if (masterTaskPost.equals("true")) {//是否展示主持人报名按钮
                vh.item_online_match_sign_bezhuzhi.setVisibility(View.VISIBLE);
            } else {
                vh.item_online_match_sign_bezhuzhi.setVisibility(GONE);
            }

            String debaterTaskPost = "" + map.get("debaterTaskPost");
            if (debaterTaskPost.equals("true")) {//是否展示辩手报名按钮
                vh.item_online_match_sign_zheng_detail.setVisibility(View.VISIBLE);
                vh.item_online_match_sign_fan_detail.setVisibility(View.VISIBLE);
            } else {
                vh.item_online_match_sign_zheng_detail.setVisibility(GONE);
                vh.item_online_match_sign_fan_detail.setVisibility(GONE);
            }


        } else if (holder instanceof VH_LunGao) {
            VH_LunGao vh_lunGao = (VH_LunGao) holder;

            // Builds a new AdapterGuandianInLT over debateThesis on each bind; a missing list
            // gives an empty adapter.
            List debateThesis = (List) map.get("debateThesis");
            if (debateThesis == null) {
                debateThesis = new ArrayList();
            }
            AdapterGuandianInLT adapterGuandianInLT = new AdapterGuandianInLT(context, debateThesis);
            vh_lunGao.item_lungao_rv.setAdapter(adapterGuandianInLT);
        } else if (holder instanceof VH_Zan) {
            VH_Zan vh_zan = (VH_Zan) holder;
            // A non-null rewardUserList hides btv_zan_null, and when it has entries the avatars
            // and rewardCount + 人已赞赏 are shown. A missing list shows the invitation text instead.
            // An empty non-null list sets neither the adapter nor the count text.
            List rewardUserList = (List) map.get("rewardUserList");
            if (rewardUserList != null) {
                if (rewardUserList.size() > 0) {
                    SameItemImageAdapter adapter = new SameItemImageAdapter((Activity) context, rewardUserList);
                    vh_zan.fragment_zs_imgrv.setAdapter(adapter);
                    vh_zan.btv_txt_num.setText(map.get("rewardCount") + "人已赞赏");
                }
                vh_zan.btv_zan_null.setVisibility(View.GONE);
            } else {
                vh_zan.btv_txt_num.setText("还没有人赞赏，成为第一个赞赏的人吧");
                vh_zan.btv_zan_null.setVisibility(View.GONE);
            }

        } else if (holder instanceof VH_Whispers) {
            // Whisper rows set nothing at bind time; all their behavior is in the click handler of
            // VH_Whispers.
            VH_Whispers vh_whispers = (VH_Whispers) holder;

        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so the caller must notify the adapter after adding or
        // removing entries.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // itemType is compared as text, so an Integer 1 and the string 1 both map to type 1. A
        // missing key gives "null" and falls through to 0, the main thesis card.
        Map map = (Map) list.get(position);
        String itemType = "" + map.get("itemType");
        switch (itemType) {
            case "1":
                return 1;
            case "2":
                return 2;
            case "3":
                return 3;
            case "-2":
                return -2;
            case "-3":
                return -3;
            default:
                return 0;
        }
    }

    /**
     * Holds the nested viewpoint list. Nested scrolling is turned off so the inner list moves with
     * the outer list instead of scrolling on its own.
     */
    class VH_LunGao extends RecyclerView.ViewHolder {
        BaseTextView item_lungao_num;
        RecyclerView item_lungao_rv;

        public VH_LunGao(@NonNull View itemView) {
            super(itemView);
            item_lungao_num = itemView.findViewById(R.id.item_lungao_num);
            item_lungao_rv = itemView.findViewById(R.id.item_lungao_rv);
            item_lungao_rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            item_lungao_rv.setNestedScrollingEnabled(false);
        }
    }


    /**
     * Listeners are attached once here and find the row through getAdapterPosition. They return on
     * NO_POSITION, which ignores taps that land while the row's position is not yet known.
     */
    class VH_onLineMatchSign extends RecyclerView.ViewHolder {
        ImageView img_active, img_creator;
        ImageView item_online_match_sign_zheng_img, item_online_match_sign_fan_img;
        TextView item_online_match_sign_zheng_jiangbei, item_online_match_sign_fan_jiangbei;
        BaseTextView item_online_match_sign_zheng_name, item_online_match_sign_fan_name;
        BaseTextView item_online_match_sign_zheng_detail, item_online_match_sign_fan_detail;
        RecyclerView item_online_match_sign_zheng_users, item_online_match_sign_fan_users;
        ImageView item_online_match_sign_zhuzhi_seat;
        LinearLayout item_online_match_sign_bezhuzhi;
        RelativeLayout include_userinfo_rl;
        ImageView include_userinfo_icon;
        TextView include_userinfo_renzheng;
        BaseTextView include_userinfo_nickName, include_userinfo_level, include_userinfo_unit;

        public VH_onLineMatchSign(@NonNull View itemView) {
            super(itemView);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            item_online_match_sign_zheng_img = itemView.findViewById(R.id.item_online_match_sign_zheng_img);
            item_online_match_sign_fan_img = itemView.findViewById(R.id.item_online_match_sign_fan_img);
            item_online_match_sign_zheng_jiangbei = itemView.findViewById(R.id.item_online_match_sign_zheng_jiangbei);
            item_online_match_sign_fan_jiangbei = itemView.findViewById(R.id.item_online_match_sign_fan_jiangbei);
            item_online_match_sign_zheng_name = itemView.findViewById(R.id.item_online_match_sign_zheng_name);
            item_online_match_sign_fan_name = itemView.findViewById(R.id.item_online_match_sign_fan_name);
            item_online_match_sign_zheng_detail = itemView.findViewById(R.id.item_online_match_sign_zheng_detail);
            item_online_match_sign_fan_detail = itemView.findViewById(R.id.item_online_match_sign_fan_detail);
            item_online_match_sign_zheng_users = itemView.findViewById(R.id.item_online_match_sign_zheng_users);
            item_online_match_sign_zheng_users.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            item_online_match_sign_fan_users = itemView.findViewById(R.id.item_online_match_sign_fan_users);
            item_online_match_sign_fan_users.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            item_online_match_sign_zhuzhi_seat = itemView.findViewById(R.id.item_online_match_sign_zhuzhi_seat);
            item_online_match_sign_bezhuzhi = itemView.findViewById(R.id.item_online_match_sign_bezhuzhi);
            include_userinfo_rl = itemView.findViewById(R.id.include_userinfo_rl);
            include_userinfo_icon = itemView.findViewById(R.id.include_userinfo_icon);
            include_userinfo_renzheng = itemView.findViewById(R.id.include_userinfo_renzheng);
            include_userinfo_nickName = itemView.findViewById(R.id.include_userinfo_nickName);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            include_userinfo_unit = itemView.findViewById(R.id.include_userinfo_unit);
            // The host avatar opens that user's home page, but only when voiceAnchor exists and
            // AppUtil.canInUserInfo accepts it.
            include_userinfo_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }

                    Map map = (Map) list.get(adapterPosition);
                    Map voiceAnchor = (Map) map.get("voiceAnchor");//主持人
                    if (voiceAnchor == null) {
                        return;
                    }
                    if (!AppUtil.canInUserInfo(voiceAnchor)) {
                        return;
                    }
                    ActivityHomePage.show(context, "" + voiceAnchor.get("userId"));
                }
            });
            // The signup buttons pass the whole row Map to enterOnlineSign with a role string:
            // zhuchi for the host button, 0 for the zheng side and 1 for the fan side.
            item_online_match_sign_bezhuzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    fragmentDetailLunti.enterOnlineSign(map, "zhuchi");
                }
            });
            item_online_match_sign_zheng_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    fragmentDetailLunti.enterOnlineSign(map, "0");
                }
            });
            item_online_match_sign_fan_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    fragmentDetailLunti.enterOnlineSign(map, "1");
                }
            });
        }
    }


    /**
     * The five platform buttons all make the same no-argument share call, so this holder does not
     * tell the platforms apart. The five avatar slots each open the home page of the user at their
     * index.
     */
    class VH_Share extends RecyclerView.ViewHolder {
        ImageView item_detail_lunti_share_weixin, item_detail_lunti_share_circle, item_detail_lunti_share_weibo,
                item_detail_lunti_share_qq, item_detail_lunti_share_qzone;
        ImageView item_detail_lunti_share_img1, item_detail_lunti_share_img2, item_detail_lunti_share_img3,
                item_detail_lunti_share_img4, item_detail_lunti_share_img5;

        public VH_Share(@NonNull View itemView) {
            super(itemView);
            item_detail_lunti_share_weixin = itemView.findViewById(R.id.item_detail_lunti_share_weixin);
            item_detail_lunti_share_circle = itemView.findViewById(R.id.item_detail_lunti_share_circle);
            item_detail_lunti_share_weibo = itemView.findViewById(R.id.item_detail_lunti_share_weibo);
            item_detail_lunti_share_qq = itemView.findViewById(R.id.item_detail_lunti_share_qq);
            item_detail_lunti_share_qzone = itemView.findViewById(R.id.item_detail_lunti_share_qzone);
            item_detail_lunti_share_img1 = itemView.findViewById(R.id.item_detail_lunti_share_img1);
            item_detail_lunti_share_img2 = itemView.findViewById(R.id.item_detail_lunti_share_img2);
            item_detail_lunti_share_img3 = itemView.findViewById(R.id.item_detail_lunti_share_img3);
            item_detail_lunti_share_img4 = itemView.findViewById(R.id.item_detail_lunti_share_img4);
            item_detail_lunti_share_img5 = itemView.findViewById(R.id.item_detail_lunti_share_img5);
            // Slot k (counting from 0) checks that the row's list has more than k entries before
            // reading it, because the listener stays attached even when the slot is hidden. The
            // inner list shadows the adapter field.
            item_detail_lunti_share_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    List list = (List) map.get("list");
                    if (list == null || list.size() < 1) {
                        return;
                    }
                    Map userMap = (Map) list.get(0);
                    if (!AppUtil.canInUserInfo(userMap)) {
                        return;
                    }
                    ActivityHomePage.show(context, "" + userMap.get("userId"));
                }
            });
            item_detail_lunti_share_img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    List list = (List) map.get("list");
                    if (list == null || list.size() < 2) {
                        return;
                    }
                    Map userMap = (Map) list.get(1);
                    if (!AppUtil.canInUserInfo(userMap)) {
                        return;
                    }
                    ActivityHomePage.show(context, "" + userMap.get("userId"));
                }
            });
            item_detail_lunti_share_img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    List list = (List) map.get("list");
                    if (list == null || list.size() < 3) {
                        return;
                    }
                    Map userMap = (Map) list.get(2);
                    if (!AppUtil.canInUserInfo(userMap)) {
                        return;
                    }
                    ActivityHomePage.show(context, "" + userMap.get("userId"));
                }
            });
            item_detail_lunti_share_img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    List list = (List) map.get("list");
                    if (list == null || list.size() < 4) {
                        return;
                    }
                    Map userMap = (Map) list.get(3);
                    if (!AppUtil.canInUserInfo(userMap)) {
                        return;
                    }
                    ActivityHomePage.show(context, "" + userMap.get("userId"));
                }
            });
            item_detail_lunti_share_img5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    List list = (List) map.get("list");
                    if (list == null || list.size() < 5) {
                        return;
                    }
                    Map userMap = (Map) list.get(4);
                    if (!AppUtil.canInUserInfo(userMap)) {
                        return;
                    }
                    ActivityHomePage.show(context, "" + userMap.get("userId"));
                }
            });
            // Every platform button runs the same FragmentDetailLunti.share call.
            item_detail_lunti_share_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentDetailLunti.share();
                }
            });
            item_detail_lunti_share_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentDetailLunti.share();
                }
            });
            item_detail_lunti_share_weibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentDetailLunti.share();
                }
            });
            item_detail_lunti_share_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentDetailLunti.share();
                }
            });
            item_detail_lunti_share_qzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentDetailLunti.share();
                }
            });
        }
    }


    /**
     * Holds the main thesis card. Each listener resolves the row Map by adapter position at tap
     * time, so it sees changes made to the Map after binding, such as those written by vote.
     */
    class VH_LunTi extends RecyclerView.ViewHolder {
        BaseTextView btv_is_user, btv_the_user;
        LinearLayout ll_debate;//论题类型
        BaseTextView btv_debate_is, btv_debate_the, btv_debate_fan_status, btv_debate_zheng_status;//是非及正反方的状态
        RelativeLayout ll_littl_progress;//投票进度条
        BaseTextView btv_progress_is, btv_middle, btv_progress_the;//投票进度条  是非及正反方的百分比边显示边修改长度
        BaseTextView widget_lunti_title;//论题标题
        TextView tv_tuijian_img;//推荐图标
        ImageView img_active, img_creator;
        View item_detail_lunti_gfjx;//官方精选的小角标
        TextView item_detail_lunti_jing;//精的图片标签
        BaseTextView include_userinfo_level;
        LinearLayout item_detail_lunti_media_ll;//书影ll
        ImageView item_detail_lunti_media_img;//书影image
        BaseTextView item_detail_lunti_media_title, item_detail_lunti_media_author,
                item_detail_lunti_media_des, item_detail_lunti_media_info, include_guanzhu_xunsi;//书影信息
        RelativeLayout item_detail_lunti_media_del;//书影取消关注
        LinearLayout item_detail_lunti_money_ll;//赞赏布局
        BaseTextView item_detail_lunti_money_tv;
        BaseTextView item_detail_lunti_from;
        MediaContainer item_detail_lunti_mc;//图片视频展示布局
        BaseTextView item_detail_lunti_buluo;//来自部落XXXXX
        BaseTextView item_detail_lunti_edit_info2;//发布时间
        BaseTextView item_detail_lunti_tuijian_tv;//推荐
        PlayerView item_detail_lunti_playerview;//视频展示布局
        ImageView item_detail_lunti_icon;//头像
        TextView item_detail_lunti_renzheng;//v认证标识
        BaseTextView item_detail_lunti_nickName;//用户昵称
        BaseTextView item_detail_lunti_unit;//用户描述
        BaseTextView item_detail_lunti_guanzhu;//关注按钮
        EllipsizeEndTextView item_detail_lunti_content;//论题正文
        RecyclerView item_detail_lunti_mark_rv;//论题标签展示
        BaseTextView item_detail_lunti_topic;//论题话题
        BaseTextView item_detail_lunti_edit_info;//发布时间
        RelativeLayout item_detail_lunti_tuijian_rl;//推荐
        LinearLayout item_detail_lunti_zanll;//点赞
        LinearLayout ll_flag_isshow;
        ImageView item_detail_lunti_zanicon;//点赞
        BaseTextView item_detail_lunti_zannum;//点赞
        LinearLayout item_detail_lunti_zanll2;//点赞2
        ImageView item_detail_lunti_zanicon2;//点赞2
        BaseTextView item_detail_lunti_zannum2;//点赞2
        LinearLayout item_detail_lunti_zhuanfall;//转发
        ImageView item_detail_lunti_zhuanfaicon;//转发
        BaseTextView item_detail_lunti_zhuanfanum;//转发
        LinearLayout item_detail_lunti_create_guandian_ll;//创建观点
        LinearLayout ll_guanzhu_list;//论题关注列表
        RelativeLayout rl_cennt_hint;
        ImageView item_detail_lunti_img1, item_detail_lunti_img2, item_detail_lunti_img3,
                item_detail_lunti_img4, item_detail_lunti_img5;
        BaseTextView item_detail_lunti_guanzhu_num;
        LinearLayout item_detail_lunti_guanzhu_lunti_ll;//关注论题
        BaseTextView item_detail_lunti_guanzhu_lunti_icon, item_detail_lunti_guanzhu_lunti_tv;
        LinearLayout item_detail_lunti_revite_ll;//邀请好友
        RelativeLayout item_detail_lunti_userinfo_rl;//用户信息

        public VH_LunTi(@NonNull View itemView) {
            super(itemView);
            btv_is_user = itemView.findViewById(R.id.btv_is_user);
            btv_the_user = itemView.findViewById(R.id.btv_the_user);
            ll_debate = itemView.findViewById(R.id.ll_debate);
            btv_debate_is = itemView.findViewById(R.id.btv_debate_is);
            btv_debate_the = itemView.findViewById(R.id.btv_debate_the);
            btv_debate_fan_status = itemView.findViewById(R.id.btv_debate_fan_status);
            btv_debate_zheng_status = itemView.findViewById(R.id.btv_debate_zheng_status);
            ll_littl_progress = itemView.findViewById(R.id.ll_littl_progress);
            btv_progress_is = itemView.findViewById(R.id.btv_progress_is);
            btv_middle = itemView.findViewById(R.id.btv_middle);
            btv_progress_the = itemView.findViewById(R.id.btv_progress_the);
            widget_lunti_title = itemView.findViewById(R.id.widget_lunti_title);
            tv_tuijian_img = itemView.findViewById(R.id.tv_tuijian_img);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            item_detail_lunti_gfjx = itemView.findViewById(R.id.item_detail_lunti_gfjx);
            item_detail_lunti_jing = itemView.findViewById(R.id.item_detail_lunti_jing);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_detail_lunti_media_ll = itemView.findViewById(R.id.item_detail_lunti_media_ll);
            item_detail_lunti_media_img = itemView.findViewById(R.id.item_detail_lunti_media_img);
            item_detail_lunti_media_title = itemView.findViewById(R.id.item_detail_lunti_media_title);
            item_detail_lunti_media_author = itemView.findViewById(R.id.item_detail_lunti_media_author);
            item_detail_lunti_media_des = itemView.findViewById(R.id.item_detail_lunti_media_des);
            item_detail_lunti_media_info = itemView.findViewById(R.id.item_detail_lunti_media_info);
            include_guanzhu_xunsi = itemView.findViewById(R.id.include_guanzhu_xunsi);
            item_detail_lunti_media_del = itemView.findViewById(R.id.item_detail_lunti_media_del);
            item_detail_lunti_money_ll = itemView.findViewById(R.id.item_detail_lunti_money_ll);
            item_detail_lunti_money_tv = itemView.findViewById(R.id.item_detail_lunti_money_tv);
            item_detail_lunti_from = itemView.findViewById(R.id.item_detail_lunti_from);
            item_detail_lunti_mc = itemView.findViewById(R.id.item_detail_lunti_mc);
            // The media container is set to display automatically, with adding and delete icons
            // off and an image corner of 20. init sends taps to showMedia and deletes to delMedia;
            // long presses do nothing.
            item_detail_lunti_mc.setAutoDiaplay(true);
            item_detail_lunti_mc.setShowAdd(false);
            item_detail_lunti_mc.setShowDelIcon(false);
            item_detail_lunti_mc.setImgCorner(20);
            item_detail_lunti_mc.init((Activity) context, 5, 3, new MediaContainer.MediaContainerListener() {
                @Override
                public void onItemClick(MediaContainer mediaContainer, List list, int position, Map media) {
                    mediaContainer.showMedia(list, position, media);
                }

                @Override
                public void onLongItemClick(MediaContainer mediaContainer, List list, int position, Map media) {

                }

                @Override
                public void onDelete(MediaContainer mediaContainer, List list, Map media) {
                    mediaContainer.delMedia(list, media);
                }
            });
            item_detail_lunti_buluo = itemView.findViewById(R.id.item_detail_lunti_buluo);
            item_detail_lunti_edit_info2 = itemView.findViewById(R.id.item_detail_lunti_edit_info2);
            item_detail_lunti_tuijian_tv = itemView.findViewById(R.id.item_detail_lunti_tuijian_tv);
            item_detail_lunti_playerview = itemView.findViewById(R.id.item_detail_lunti_playerview);
            item_detail_lunti_icon = itemView.findViewById(R.id.item_detail_lunti_icon);
            item_detail_lunti_renzheng = itemView.findViewById(R.id.item_detail_lunti_renzheng);
            item_detail_lunti_nickName = itemView.findViewById(R.id.item_detail_lunti_nickName);
            item_detail_lunti_unit = itemView.findViewById(R.id.item_detail_lunti_unit);
            item_detail_lunti_guanzhu = itemView.findViewById(R.id.item_detail_lunti_guanzhu);
            item_detail_lunti_content = itemView.findViewById(R.id.item_detail_lunti_content);
            item_detail_lunti_mark_rv = itemView.findViewById(R.id.item_detail_lunti_mark_rv);
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            // 方向 主轴为水平方向，起点在左端
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            // 超出一行时换行
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            // 交叉轴方向上拉伸铺满
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
            //内容在主轴方向上的对齐方式，是内容而不是 item，实际是通过调整 Margin 的大小来达到调整效果
            //如果 flex-direction 是正序（row,column），那么内容向左对齐
            // 就是把第一个元素移动到主轴的起点，剩余元素依次紧贴着它的右边排列
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            // 设置LayoutManager
            item_detail_lunti_mark_rv.setLayoutManager(flexboxLayoutManager);
            item_detail_lunti_topic = itemView.findViewById(R.id.item_detail_lunti_topic);
            item_detail_lunti_edit_info = itemView.findViewById(R.id.item_detail_lunti_edit_info);
            item_detail_lunti_tuijian_rl = itemView.findViewById(R.id.item_detail_lunti_tuijian_rl);
            item_detail_lunti_zanll = itemView.findViewById(R.id.item_detail_lunti_zanll);
            ll_flag_isshow = itemView.findViewById(R.id.ll_flag_isshow);
            item_detail_lunti_zanicon = itemView.findViewById(R.id.item_detail_lunti_zanicon);
            item_detail_lunti_zannum = itemView.findViewById(R.id.item_detail_lunti_zannum);
            item_detail_lunti_zanll2 = itemView.findViewById(R.id.item_detail_lunti_zanll2);
            item_detail_lunti_zanicon2 = itemView.findViewById(R.id.item_detail_lunti_zanicon2);
            item_detail_lunti_zannum2 = itemView.findViewById(R.id.item_detail_lunti_zannum2);
            item_detail_lunti_zhuanfall = itemView.findViewById(R.id.item_detail_lunti_zhuanfall);
            item_detail_lunti_zhuanfaicon = itemView.findViewById(R.id.item_detail_lunti_zhuanfaicon);
            item_detail_lunti_zhuanfanum = itemView.findViewById(R.id.item_detail_lunti_zhuanfanum);
            item_detail_lunti_create_guandian_ll = itemView.findViewById(R.id.item_detail_lunti_create_guandian_ll);
            ll_guanzhu_list = itemView.findViewById(R.id.ll_guanzhu_list);
            rl_cennt_hint = itemView.findViewById(R.id.rl_cennt_hint);
            item_detail_lunti_img1 = itemView.findViewById(R.id.item_detail_lunti_img1);
            item_detail_lunti_img2 = itemView.findViewById(R.id.item_detail_lunti_img2);
            item_detail_lunti_img3 = itemView.findViewById(R.id.item_detail_lunti_img3);
            item_detail_lunti_img4 = itemView.findViewById(R.id.item_detail_lunti_img4);
            item_detail_lunti_img5 = itemView.findViewById(R.id.item_detail_lunti_img5);
            item_detail_lunti_guanzhu_num = itemView.findViewById(R.id.item_detail_lunti_guanzhu_num);
            item_detail_lunti_guanzhu_lunti_ll = itemView.findViewById(R.id.item_detail_lunti_guanzhu_lunti_ll);
            item_detail_lunti_guanzhu_lunti_icon = itemView.findViewById(R.id.item_detail_lunti_guanzhu_lunti_icon);
            item_detail_lunti_guanzhu_lunti_tv = itemView.findViewById(R.id.item_detail_lunti_guanzhu_lunti_tv);
            item_detail_lunti_revite_ll = itemView.findViewById(R.id.item_detail_lunti_revite_ll);
            item_detail_lunti_userinfo_rl = itemView.findViewById(R.id.item_detail_lunti_userinfo_rl);
            // Taps on the body text and on the debate block both go to
            // FragmentDetailLunti.likeDouble.
            item_detail_lunti_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentDetailLunti.likeDouble();
                }
            });
            ll_debate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentDetailLunti.likeDouble();
                }
            });
            // Zheng vote toggle. An empty voteType, or any unknown value including "null" for a
            // missing key, adds a left vote, and left removes it. right is blocked with a toast
            // asking the user to cancel the other side first. After a successful removal, vote
            // stores "", which sends the next tap back to adding.
            btv_is_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    String voteType = "" + map.get("voteType");//用户是否已投票
                    if (voteType.equals("")) {
                        vote(map, adapterPosition, "zheng", true);
                    } else if (voteType.equals("left")) {
                        vote(map, adapterPosition, "zheng", false);
                    } else if (voteType.equals("right")) {
                        ToastUtil.showToast("您已经投了反方，请先取消反方投票");
                    } else {
                        vote(map, adapterPosition, "zheng", true);
                    }
                }
            });
            // Tapping a drawn bar opens the vote dialog for the row; true stands for the left bar
            // and false for the right.
            btv_progress_is.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    fragmentDetailLunti.showVoteDialog(map, true);
                }
            });
            btv_progress_the.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    fragmentDetailLunti.showVoteDialog(map, false);
                }
            });
            // Fan vote toggle, the mirror of btv_is_user: right removes the vote, left is blocked
            // with a toast, and everything else adds a right vote.
            btv_the_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    String voteType = "" + map.get("voteType");//用户是否已投票
                    if (voteType.equals("")) {
                        vote(map, adapterPosition, "fan", true);
                    } else if (voteType.equals("left")) {
                        ToastUtil.showToast("您已经投了正方，请先取消正方投票");
                    } else if (voteType.equals("right")) {
                        vote(map, adapterPosition, "fan", false);
                    } else {
                        vote(map, adapterPosition, "fan", true);
                    }
                }
            });
            // The reward tap goes to zanshang; the Map looked up here is not passed on.
            item_detail_lunti_money_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    fragmentDetailLunti.zanshang();
                }
            });
            // Opens the list of users following this thesis, keyed by thesisId.
            ll_guanzhu_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    ActivityLuntiGuanzhuUsers.show(context, "" + map.get("thesisId"));
                }
            });
            // Runs only when setAdapterLunTiDetail has supplied an adapter. The bookShadow Map and
            // position are handed with it to AppUtil.guanzhuShuYin.
            item_detail_lunti_media_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    Map bookShadow = (Map) map.get("bookShadow");
                    if (adapterLunTiDetail != null) {
                        AppUtil.guanzhuShuYin((FragmentActivity) context, bookShadow, adapterPosition, adapterLunTiDetail);
                    }
                }
            });
            // Opens the source item by fromPicId. The view is GONE whenever fromPicId is empty or
            // "null", so a visible view always has an id to pass.
            item_detail_lunti_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    String fromPicId = "" + map.get("fromPicId");
                    ActivityDetailXunSi.show((Activity) context, fromPicId);
                }
            });

            // Passes the row Map itself to canInUserInfo and reads userId from it, because the
            // author fields sit directly in the thesis Map.
            item_detail_lunti_userinfo_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map userInfo = (Map) list.get(adapterPosition);
                    if (!AppUtil.canInUserInfo(userInfo)) {
                        return;
                    }
                    ActivityHomePage.show(context, "" + userInfo.get("userId"));
                }
            });
            // Opens the topic page with the id, name, content count, image and follow state taken
            // from the row Map. A missing field arrives there as the text "null".
            item_detail_lunti_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    String topicName = "" + map.get("topicname");
                    String topicId = "" + map.get("topicId");
                    String itemCount = "" + map.get("topicContextCount");
                    String avatar = "" + map.get("topicImg");//话题图片
                    String logUserIsFollowTopic = "" + map.get("logUserIsFollowTopic");//是否关注了当前话题
                    ActivityTopicContent.show(context, topicId, topicName, itemCount, avatar, logUserIsFollowTopic);
                }
            });
            // Forwarding first has to pass AppUtil.checkOperatePermission with kind 1, while
            // creating a viewpoint below uses kind 2. Both skip the fragment call when the
            // fragment is null.
            item_detail_lunti_zhuanfall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    if (!AppUtil.checkOperatePermission(context, map, 1)) {//转发权限判断
                        return;
                    }
                    if (fragmentDetailLunti != null) {
                        fragmentDetailLunti.zhuanFa(map);
                    }
                }
            });
            // Both like controls route the row Map and its position to onZanChanged.
            item_detail_lunti_zanll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    fragmentDetailLunti.onZanChanged(map, adapterPosition);
                }
            });
            item_detail_lunti_zanll2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    fragmentDetailLunti.onZanChanged(map, adapterPosition);
                }
            });
            item_detail_lunti_create_guandian_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    if (!AppUtil.checkOperatePermission(context, map, 2)) {//观点权限判断
                        return;
                    }
                    if (fragmentDetailLunti != null) {
                        fragmentDetailLunti.createGuanDian();
                    }
                }
            });
            // The follow-user button and the follow-thesis area pass the row Map and position to
            // separate fragment handlers. Each is skipped when the fragment is null.
            item_detail_lunti_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    if (fragmentDetailLunti != null) {
                        fragmentDetailLunti.onUserGuanZhuClick(map, adapterPosition);
                    }
                }
            });
            item_detail_lunti_guanzhu_lunti_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    if (fragmentDetailLunti != null) {
                        fragmentDetailLunti.onLunTiGuanZhuClick(map, adapterPosition);
                    }
                }
            });
            // The recommend tap needs a fragment. When ca is false, bind disables this area, so
            // these taps stop arriving.
            item_detail_lunti_tuijian_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (fragmentDetailLunti == null) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    if (fragmentDetailLunti != null) {
                        fragmentDetailLunti.tuijian(map, adapterPosition);
                    }
                }
            });
            // Invite passes the row Map to FragmentDetailLunti.invite. The button is hidden for
            // voice games and for gameType 1.
            item_detail_lunti_revite_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (fragmentDetailLunti == null) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    fragmentDetailLunti.invite(map);
                }
            });
        }
    }

    /**
     * Reward strip. The avatars are laid out horizontally with stackFromEnd set, so they line up
     * from the end of the row; the reward button goes straight to zanshang.
     */
    private class VH_Zan extends RecyclerView.ViewHolder {
        BaseTextView btv_zanshang;
        BaseTextView btv_txt_num;
        RecyclerView fragment_zs_imgrv;
        BaseTextView btv_zan_null;

        public VH_Zan(@NonNull View itemView) {
            super(itemView);
            btv_zanshang = itemView.findViewById(R.id.btv_zanshang);
            btv_txt_num = itemView.findViewById(R.id.btv_txt_num);
            fragment_zs_imgrv = itemView.findViewById(R.id.fragment_zs_imgrv);
            btv_zan_null = itemView.findViewById(R.id.btv_zan_null);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            linearLayoutManager.setStackFromEnd(true);
            fragment_zs_imgrv.setLayoutManager(linearLayoutManager);
            btv_zanshang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentDetailLunti.zanshang();
                }
            });
        }
    }

    //获取屏幕宽度
    public int getScreenWidth(Activity context) {
        // Returns the default display's width in pixels, which onBindViewHolder uses to size the
        // vote bars. The argument is the adapter's context cast to FragmentActivity.
        Point outSize = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(outSize);
        return outSize.x;
    }

    /**
     * 投票或取消投票
     */
    private void vote(Map map, int position, String type, boolean isAdd) {
        // Posts a vote or a cancellation and, on an OK status, mirrors it in the Map and rebinds
        // the row. type must be zheng (sent as cons left) or fan (cons right), and any other type
        // stops with a toast. isAdd sends voteType 0 and removal sends 1.
        AskServer as = AskServer.getInstance(context);
        String canVote = "" + map.get("canVote");
        // The request is sent only when canVote is empty, "null" or 1. Any other value, such as 0,
        // shows a toast and returns before anything is sent.
        if (!canVote.equals("") && !canVote.equals("null") && !canVote.equals("1")) {
            ToastUtil.showToast("已经发表了观点不可以操作");
            return;
        }
        Map data = as.getUserId();
        data.put("thesisId", LuntiUtil.getThesisId(map));
        if (type.equals("zheng")) {
            data.put("cons", "left");
        } else if (type.equals("fan")) {
            data.put("cons", "right");
        } else {
            ToastUtil.showToast("参数错误");
            return;
        }
        if (isAdd) {//添加一票
            data.put("voteType", 0);
        } else {//删除一票
            data.put("voteType", 1);
        }
        as.request_content((FragmentActivity) context, "POST_CONTENT", "api",
                AskServer.url_pro + "/thesisdetail/thesisVoteOrCancelVote", data, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object object) {
                        ApiResultEntity result = (ApiResultEntity) object;
                        if (result.getStatus() == AskServer.OK) {

                            // On success the Map is updated locally, without refetching. Adding
                            // sets voteType to left or right and adds one to that side's count.
                            // Removing sets voteType to "" and subtracts one unless the count is
                            // already 0. A count that fails to parse is left as is and the
                            // exception is swallowed, but voteType is still written. Example:
                            // leftVoteCount 4 plus a successful left add gives voteType left and a
                            // count of 5.
                            if (isAdd) {//加票成功
                                if (type.equals("zheng")) {//正方
                                    map.put("voteType", "left");
                                    try {//总票数+1
                                        int leftVoteCount = Integer.parseInt(map.get("leftVoteCount") + "");
                                        map.put("leftVoteCount", leftVoteCount + 1);
                                    } catch (Exception e) {
                                    }
                                } else if (type.equals("fan")) {//反方
                                    try {//总票数+1
                                        map.put("voteType", "right");
                                        int rightVoteCount = Integer.parseInt(map.get("rightVoteCount") + "");
                                        map.put("rightVoteCount", rightVoteCount + 1);
                                    } catch (Exception e) {
                                    }
                                }
                            } else {//删票成功
                                map.put("voteType", "");
                                if (type.equals("zheng")) {//正方
                                    try {//总票数-1
                                        int leftVoteCount = Integer.parseInt(map.get("leftVoteCount") + "");
                                        if (leftVoteCount > 0) map.put("leftVoteCount", leftVoteCount - 1);
                                    } catch (Exception e) {
                                    }

                                } else if (type.equals("fan")) {//反方
                                    try {//总票数-1
                                        int rightVoteCount = Integer.parseInt(map.get("rightVoteCount") + "");
                                        if (rightVoteCount > 0) map.put("rightVoteCount", rightVoteCount - 1);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // Rebinding redraws the bars, badges and percentages from the updated
                            // Map. The position is the one captured when the vote was tapped.
                            notifyItemChanged(position);
                        } else {
                            // A non-OK status shows the server's message. fail and complete are
                            // empty, so on a network failure the Map and the row stay unchanged.
                            ToastUtil.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {

                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * Loads the headphoto of entry i into the view as a rounded, center-cropped image and attaches
     * no listener. The caller only passes i below the list size, because the switch case matches
     * that size.
     */
    private void setClickListener(ImageView view, List list, int i) {
        Map map = (Map) list.get(i);
        GlideUtil.setRoundBmp_centerCrop(context, "" + map.get("headphoto"), view, true);
    }

    /**
     * Whisper row with one click handler on the whole item, driven by the row's dialogueStatus.
     */
    private class VH_Whispers extends RecyclerView.ViewHolder {

        RelativeLayout item_whispers;

        public VH_Whispers(@NonNull View itemView) {
            super(itemView);
            item_whispers = itemView.findViewById(R.id.item_whispers);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map mapWhispers = (Map) list.get(adapterPosition);
                    L.i("dialogueStatus===========" + mapWhispers.get("userId"));
                    if (mapWhispers != null) {

                        // dialogueStatus drives the tap. 0 starts a conversation through
                        // AppUtil.sendWhispers, whose callback stores whisperConnId and sets the
                        // status to 3. 1 shows notDialogueMsg and stops, and 3 opens the
                        // conversation by whisperConnId. The checks are separate ifs that re-read
                        // the Map, so if the callback has already set 3 by the last check, the
                        // conversation opens on the same tap.
                        if ("0".equals("" + mapWhispers.get("dialogueStatus"))) {
                            AppUtil.sendWhispers((FragmentActivity) context, "" + mapWhispers.get("userId"), new WhispersListener() {
                                @Override
                                public void onClick(String whisperConnId) {
                                    mapWhispers.put("whisperConnId", whisperConnId);
                                    mapWhispers.put("dialogueStatus", "3");
                                }
                            });
                        }
                        if ("1".equals("" + mapWhispers.get("dialogueStatus"))) {
                            ToastUtil.showToast("" + mapWhispers.get("notDialogueMsg"));
                            return;
                        }

                        if ("3".equals("" + mapWhispers.get("dialogueStatus"))) {
                            ActivityWhisperMyDetail.showDetail(context, "" + mapWhispers.get("whisperConnId"), false);
                        }
                    }
                }
            });

        }
    }
}
