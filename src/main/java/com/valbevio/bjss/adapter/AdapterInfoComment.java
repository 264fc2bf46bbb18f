/*
 * Renders a list of comment rows, each a raw Map, in a RecyclerView, and turns taps on a row into
 * calls on OnItemClickListener or into AppUtil and ZanShangUtil helpers. getItemViewType reads
 * each map's "selectAll" value to choose between a full comment row (VH_Comment) and a single
 * "show all" row (VH_More), which opens the FragmentComment dialog. onBindViewHolder reads
 * everything from the row map: author, content, deleted and folded states, up to two inline reply
 * previews, counters, and the long-press menu. That menu's open state is kept in the map under
 * "l", so handlers change the map and call notifyItemChanged, and the next bind redraws the row.
 * The caller sets the flags (type, isComment, isOperation, isHide, linNum) through setters before
 * binding.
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
import android.view.MotionEvent;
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
import com.valbevio.bjss.base.L;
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
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.home.detail.FragmentComment;
import com.valbevio.bjss.view.home.release_content.util.MemeUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.jubao.ActivityJubao;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CenterImageSpan;
import com.valbevio.bjss.widget.EllipsizeEndTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are untyped Maps that are changed in place (keys "l" and "commendFoldStatus"), so a change
 * made by a handler is still there when the row is bound again.
 */
public class AdapterInfoComment extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor keeps the caller's list reference, so changes the caller makes to it appear
     * after the matching notify call.
     */
    private List list;
    private OnItemClickListener listener;
    /**
     * Chooses the codes sent from row actions: 0 gives "10"/"xunsi", 2 gives "12"/"speech", 3
     * gives "11"/"article". It is also passed as text to onMoreCommentClick.
     */
    private int type;
    /**
     * When false, the comment button shows showMsg as a toast and does not start a reply.
     */
    private boolean isComment = true;
    private String showMsg;
    /**
     * When true, frl_hide is forced GONE near the end of each bind.
     */
    private boolean isOperation = false;
    /**
     * When true, the reply block and frl_hide are hidden. This is applied last in the bind, so it
     * overrides the visibility set earlier.
     */
    private boolean isHide = false;
    /**
     * Maximum number of lines for the quoted reference text btv_reference.
     */
    private int linNum = 2;
    //log
    private String TAG = "";
    /**
     * Used only by the VH_More row. While it is null, tapping that row does nothing.
     */
    private FragmentComment fragmentComment = null;

    public AdapterInfoComment(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public void setLinNum(int linNum) {
        this.linNum = linNum;
    }

    public void setFragmentComment(FragmentComment fragmentComment) {
        this.fragmentComment = fragmentComment;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * showMsg only matters while isComment is false, because it is the toast text for a blocked
     * comment tap.
     */
    public void setIsComment(boolean isComment, String showMsg) {
        this.isComment = isComment;
        this.showMsg = showMsg;
    }

    public void setIsOperation(boolean operation) {
        isOperation = operation;
    }

    /**
     * Every callback receives the row map from the list itself, not a copy, so a listener that
     * changes it changes what the next bind shows.
     */
    public interface OnItemClickListener {
        public void onZhuanFaClick(Map info);

        /**
         * The adapter is passed along so the receiver can notify the changed position after
         * updating the map.
         */
        public void onZanClick(Map info, int position,RecyclerView.Adapter adapter);

        /**
         * The main-comment handlers pass the row's id as both the third and fourth argument. The
         * reply-preview handlers pass the row id and then the reply's id.
         */
        public void onContentClick(String touser, String touserId, String commentId, String commentUserid);

        public void onMoreCommentClick(Map info, String commnetType);

        /**
         * Called from the AppUtil.delComment callback, with the map and position that callback
         * reports.
         */
        public void onDelComment(Map info, int position);

        public void comment_Voice_Click(Map info, int position);
    }

    /**
     * View type 1 gets the item_comment_all layout in a VH_More. Type 0 and any other value get a
     * VH_Comment.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_info_comment, null);
            viewHolder = new VH_Comment(v);
            return viewHolder;
        } else if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_comment_all, null);
            viewHolder = new VH_More(v);
            return viewHolder;
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_info_comment, null);
            viewHolder = new VH_Comment(v);
            return viewHolder;
        }
    }

    /**
     * A "selectAll" of "1002" maps to 0 and "1001" maps to 1. Any other value keeps the base
     * adapter's default of 0, so it renders as a comment row.
     */
    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Concatenating with "" turns a missing value into the text "null" rather than null, so
        // the String switch cannot throw and that case falls through to the default.
        switch ("" + ((Map) list.get(position)).get("selectAll")) {
            case "1002":
                type = 0;
                break;
            case "1001":
                type = 1;
                break;
        }
        return type;
    }

    /**
     * Only VH_Comment rows bind data. VH_More has nothing that depends on the row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        if (holder instanceof VH_Comment) {
            VH_Comment vh = (VH_Comment) holder;
            AppUtil.setUserInfo(context, map, vh.item_release_comment_icon, vh.item_release_comment_renzheng, vh.item_release_comment_nickName, vh.item_release_comment_time,
                    vh.include_userinfo_level, vh.img_active, vh.img_creator, true, true);
            //头像挂件
            if (StringUtil.isEmpty("" + map.get("userOrnaments")) || AppUtil.isAnon(map)) {
                // INVISIBLE, not GONE, so the pendant keeps its place in the layout.
                vh.item_img_user_pendant.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams layoutParams = vh.item_release_comment_icon.getLayoutParams();
                layoutParams.width = ScreenUtil.dp2dx(context, 40);
                layoutParams.height = ScreenUtil.dp2dx(context, 40);
                vh.item_release_comment_icon.setLayoutParams(layoutParams);
            } else {
                GlideUtil.setCornerBmp_centerCrop(context, "" + map.get("userOrnaments"), vh.item_img_user_pendant, 0, true);
                if (vh.item_release_comment_renzheng.getVisibility() == View.VISIBLE) {
                    vh.item_release_comment_renzheng.setVisibility(View.GONE);
                }
                vh.item_img_user_pendant.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = vh.item_release_comment_icon.getLayoutParams();
                layoutParams.width = ScreenUtil.dp2dx(context, 35);
                layoutParams.height = ScreenUtil.dp2dx(context, 35);
                vh.item_release_comment_icon.setLayoutParams(layoutParams);
            }

            //pushAuthorTag为true时显示作者图标
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String nickName = map.get("nickName") == null ? "" : "" + map.get("nickName");
            // When the map has no usable nickname, the builder starts from the text the nickname
            // view already shows.
            ssb.append(StringUtil.isEmpty(nickName) ? vh.item_release_comment_nickName.getText() : nickName);

            String authorTag = "" + map.get("pushAuthorTag");
            if (authorTag.equals("true")) {
                // The placeholder characters are fully covered by CenterImageSpan, so the author
                // badge image is drawn in place of the letters.
                SpannableString imgSpan = new SpannableString("imgreplace");
                imgSpan.setSpan(new CenterImageSpan(context, R.mipmap.zuozhe6_3),
                        0, imgSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append("");
                ssb.append(imgSpan);
            }
            vh.item_release_comment_nickName.setText(ssb);
            vh.item_release_comment_time.setVisibility(View.VISIBLE);
            vh.item_release_comment_time.setText("" + map.get("commenttime"));

            // pushContent is a list of part maps keyed by "type" (type_text, type_audio and so
            // on). childCommentList holds reply maps with the same shape.
            List pushContent = (List) map.get("pushContent");
            List childCommentList = (List) map.get("childCommentList");
            String commentStatus = "" + map.get("flag");//0 该评论已删除 1正常
            // A deleted row (flag "0") gets a new one-part list holding only the deleted text.
            // Only the local variable is replaced, so the map's own pushContent is left as it was.
            if (commentStatus.equals("0")) {
                //该评论已删除
                pushContent = new ArrayList();
                Map mm = new HashMap();
                mm.put("type", "type_text");
                mm.put("text_content", "该评论已删除");
                mm.put("text_spans", new ArrayList());
                pushContent.add(mm);

                vh.frl_hide.setVisibility(View.GONE);
            } else {
                vh.frl_hide.setVisibility(View.GONE);
            }
            //0展开 1折叠
            int foldStatus = (int) map.get("commendFoldStatus");
            // This check runs after the deleted check and replaces pushContent again. A row with
            // flag "0" and fold status 1 therefore shows the folded text, not the deleted text.
            if (foldStatus == 1) {
                //该评论已折叠
                pushContent = new ArrayList();
                Map mm = new HashMap();
                mm.put("type", "type_text");
                mm.put("text_content", "该评论已折叠 >");
                mm.put("text_spans", new ArrayList());
                pushContent.add(mm);
            }

            // The text comes from the first text part's spans and content. setMedia then lays out
            // images, video or voice from the same parts. For a deleted or folded row, only the
            // placeholder text part exists.
            if (pushContent != null && pushContent.size() != 0) {
                vh.item_release_comment_content.setVisibility(View.VISIBLE);
                SpannableString ss = AppUtil.getSpannableStringBySpans(context, AppUtil.getFirstTextSpans(pushContent), AppUtil.getFirstTextContent(pushContent), vh.item_release_comment_content);
                AppUtil.setContentInfo(context, this, map, position, vh.item_release_comment_content, ss, 4);
                setMedia(map, pushContent, position, vh.item_release_comment_mc, null, vh.item_comment_voice_rl,
                        vh.item_comment_voice_img, vh.item_comment_voice_time);
            } else {
                vh.item_release_comment_content.setVisibility(View.GONE);
            }

            // With no child replies the whole reply block is hidden. Otherwise up to two replies
            // are previewed, one in tv2 and one in tv3.
            if (childCommentList == null || childCommentList.size() == 0) {
                vh.item_release_comment_ll2.setVisibility(View.GONE);
            } else {
                //设置二级评论
                L.i("commentContextCount==条回复===" + map.get("commentContextCount") + "childCommentList===" + childCommentList.size());

                vh.item_release_comment_ll2.setVisibility(View.VISIBLE);
                // The "see all" link appears only when commentContextCount is above 2, because two
                // replies already fit inline. A count of 5 gives "查看全部5条回复"; a count of 2 hides
                // the link.
                if (TypeConvertUtil.stringToInt("" + map.get("commentContextCount")) <= 2) {
                    vh.item_release_comment_info2.setVisibility(View.GONE);
                } else {
                    vh.item_release_comment_info2.setText("查看全部" + StringUtil.formatNull("" + map.get("commentContextCount"), "0", true) + "条回复");
                    vh.item_release_comment_info2.setVisibility(View.VISIBLE);
                }

                if (childCommentList.size() > 0) {
                    boolean hasAudio = false;
                    Map content = (Map) childCommentList.get(0);
                    List replyPushContent = (List) content.get("pushContent");
                    String replyText = AppUtil.getStringContent(replyPushContent);

                    String replyStatus = "" + content.get("flag");
                    // Reply maps share the precondition that commendFoldStatus holds an Integer.
                    int replyFoldStatus = (int) content.get("commendFoldStatus");
                    //0展开 1折叠
                    if (replyFoldStatus == 1) {
                        //一级级评论已折叠
                        replyText = "该评论已折叠 >";
                    }
                    // A deleted reply shows only the deleted text, with none of the title, image
                    // or voice parts.
                    if (replyStatus.equals("0")) {
                        //该评论已删除
                        if (replyStatus.equals("0")) {
                            vh.item_release_comment_tv2.setText("该评论已删除");
                        }
                    } else {
                        if (!replyText.equals("") || !replyText.equals("null")) {
                            // The loop looks for the first type_audio part. If one is found,
                            // hasAudio adds the 【语音】 marker ahead of the reply text.
                            Map voiceMap = new HashMap();
                            if (replyPushContent != null) {
                                for (int i = 0; i < replyPushContent.size(); i++) {
                                    Map mapTmp = (Map) replyPushContent.get(i);
                                    if (("" + mapTmp.get("type")).equals("type_audio")) {
                                        voiceMap = mapTmp;
                                        break;
                                    }
                                }
                            }
                            if (voiceMap.size() != 0) {
                                hasAudio = true;
                            }
                        }
                        String text = "";
                        if (hasAudio) {
                            text = "【语音】";
                        }
                        // Without audio the text is empty, so both spans cover a zero-length range
                        // and nothing is appended below.
                        SpannableString ss = new SpannableString(text);
                        ClickableSpan clickableSpans = new ClickableSpan() {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(@NonNull View widget) {
                                //音频部分的点击事件
                            }
                        };

                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)),
                                0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
                        ss.setSpan(clickableSpans, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//文本点击
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        // The preview is built in order: clickable name title in cheng colour,
                        // image spans, voice marker, then the text (or the folded text), with a
                        // "[表情]" fallback when nothing else is visible.
                        spannableStringBuilder.append(AppUtil.setTitleWithClickableUsernameAndAuthorTag(context, content, "", vh.item_release_comment_tv2, context.getResources().getColor(R.color.cheng), false));
                        SpannableString spanImage = replyPushContent == null ? new SpannableString("") : AppUtil.getImgSpannableString(context, replyPushContent, vh.item_release_comment_tv2);//构建Span文本中图片
                        spannableStringBuilder.append(spanImage);
                        if (!TextUtils.isEmpty(text)) {
                            spannableStringBuilder.append(ss);
                        }
                        spannableStringBuilder.append(replyFoldStatus == 1 ? new SpannableString(replyText) : AppUtil.getSpannableStringBySpans(context, AppUtil.getFirstTextSpans(replyPushContent),
                                AppUtil.getFirstTextContent(replyPushContent), vh.item_release_comment_content));
                        // When both the reply text and the image span text are empty, a reply
                        // whose first image part exists is shown as "[表情]".
                        if (StringUtil.isEmpty(replyText) && StringUtil.isEmpty(spanImage.toString().trim())) {
                            if (AppUtil.getFirstImgMap(replyPushContent) != null) {
                                spannableStringBuilder.append("[表情]");
                            } else {
                                spannableStringBuilder.append("");
                            }
                        }
                        vh.item_release_comment_tv2.setText(spannableStringBuilder);
                    }
                    // The reply map is stored on the view so the tap handlers can read its
                    // nickName, userId and id without going back to the list.
                    vh.item_release_comment_tv2.setTag(content);//方便取值
                }

                // The second reply goes through the same steps into tv3. tv3 is shown again here
                // and hidden in the else branch, because a recycled holder may have hidden it for
                // a previous row.
                if (childCommentList.size() > 1) {
                    boolean hasAudio = false;
                    vh.item_release_comment_tv3.setVisibility(View.VISIBLE);
                    Map content = (Map) childCommentList.get(1);
                    List replyPushContent = (List) content.get("pushContent");
                    String replyText = AppUtil.getStringContent(replyPushContent);

                    String replyStatus = "" + content.get("flag");
                    int replyFoldStatus = (int) content.get("commendFoldStatus");
                    //0展开 1折叠
                    if (replyFoldStatus == 1) {
                        //二级级评论已折叠
                        replyText = "该评论已折叠 >";
                    }
                    if (replyStatus.equals("0")) {
                        //该评论已删除
                        if (replyStatus.equals("0")) {
                            vh.item_release_comment_tv3.setText("该评论已删除");
                        }
                    } else {
                        if (!replyText.equals("") || !replyText.equals("null")) {
                            Map voiceMap = new HashMap();
                            if (replyPushContent != null) {
                                for (int i = 0; i < replyPushContent.size(); i++) {
                                    Map mapTmp = (Map) replyPushContent.get(i);
                                    if (("" + mapTmp.get("type")).equals("type_audio")) {
                                        voiceMap = mapTmp;
                                        break;
                                    }
                                }
                            }
                            if (voiceMap.size() != 0) {
                                hasAudio = true;
                            }
                        }
                        String text = "";
                        if (hasAudio) {
                            text = "【语音】";
                        }
                        SpannableString ss = new SpannableString(text);
                        ClickableSpan clickableSpans = new ClickableSpan() {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(@NonNull View widget) {
                                //音频部分的点击事件
                            }
                        };

                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)),
                                0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
                        ss.setSpan(clickableSpans, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//文本点击
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        spannableStringBuilder.append(AppUtil.setTitleWithClickableUsernameAndAuthorTag(context, content, "", vh.item_release_comment_tv3,
                                context.getResources().getColor(R.color.cheng), false));
                        SpannableString spanImage = replyPushContent == null ? new SpannableString("") : AppUtil.getImgSpannableString(context, replyPushContent, vh.item_release_comment_tv3);//构建Span文本中图片
                        spannableStringBuilder.append(spanImage);
                        if (!TextUtils.isEmpty(text)) {
                            spannableStringBuilder.append(ss);
                        }
                        spannableStringBuilder.append(replyFoldStatus == 1 ? new SpannableString(replyText) : AppUtil.getSpannableStringBySpans(context, AppUtil.getFirstTextSpans(replyPushContent),
                                AppUtil.getFirstTextContent(replyPushContent), vh.item_release_comment_content));
                        if (StringUtil.isEmpty(replyText) && StringUtil.isEmpty(spanImage.toString().trim())) {
                            if (AppUtil.getFirstImgMap(replyPushContent) != null) {
                                spannableStringBuilder.append("[表情]");
                            } else {
                                spannableStringBuilder.append("");
                            }
                        }
                        vh.item_release_comment_tv3.setText(spannableStringBuilder);
                    }
                    // Stores the second reply's map on tv3 in the same way as tv2.
                    vh.item_release_comment_tv3.setTag(content);//方便取值
                } else {
                    vh.item_release_comment_tv3.setVisibility(View.GONE);
                }
            }

            // Whether the forward button shows is decided by AppUtil from this row's map.
            AppUtil.setButtonInGroupVisibility(vh.item_release_comment_zhuanfall, map);
            // Missing counters show as "0" through StringUtil.formatNull.
            vh.item_release_comment_zannum.setText(StringUtil.formatNull(map.get("heatCount") + "", "0", true));
            vh.item_release_comment_pinglunnum.setText(StringUtil.formatNull("" + map.get("commentContextCount"), "0", true));
            vh.item_release_comment_zhuanfanum.setText(StringUtil.formatNull("" + map.get("replayCount"), "0", true));
            String isZan = "" + map.get("isLike");
            // Only "0" shows the unliked icon. Any other value, including a missing one that
            // becomes "null", shows the liked icon.
            if (isZan.equals("0")) {
                vh.item_release_comment_zanicon.setBackgroundResource(R.mipmap.unzan);
            } else {
                vh.item_release_comment_zanicon.setBackgroundResource(R.mipmap.zan);
            }

            // The "l" flag set by the long-press handlers. When the key is absent the row counts
            // as not open. When present it must be a Boolean.
            boolean l = false;
            if (null != map.get("l")) {
                l = (boolean) map.get("l");
            }
            // loginUserIsFlod must be a Boolean, because the cast unboxes it. When it is true the
            // fold control shows, labelled "取消" for a folded row and "折叠" otherwise.
            if ((boolean) map.get("loginUserIsFlod")) {
                vh.item_comment_detail_zhedie.setVisibility(View.VISIBLE);

                foldStatus = (int) map.get("commendFoldStatus");
                //0展开 1折叠
                if (foldStatus == 1) {
                    vh.tv_zhedie_txt.setText("取消");
                } else {
                    vh.tv_zhedie_txt.setText("折叠");
                }
            } else {
                vh.item_comment_detail_zhedie.setVisibility(View.GONE);
            }

            // The open menu's second action depends on ownership: delete for the signed-in user's
            // own comment, report for anyone else's. The long_2 click handler makes the same
            // userId comparison.
            if (l) {
                vh.item_info_comment_long_ll.setVisibility(View.VISIBLE);
                if (SPUtil.getInstance(context).getUserId().equals("" + map.get("userId"))) {
                    vh.item_info_comment_long_icon2.setBackgroundResource(R.mipmap.shanchu9_18);
                    vh.item_info_comment_long_tv2.setText("删除");
                } else {
                    vh.item_info_comment_long_icon2.setBackgroundResource(R.mipmap.jubao9_18);
                    vh.item_info_comment_long_tv2.setText("举报");
                }
            } else {
                vh.item_info_comment_long_ll.setVisibility(View.GONE);
            }

            // Tipping is hidden on the user's own comments. The copy action stays visible either
            // way.
            if (SPUtil.getInstance(context).getUserId().equals("" + map.get("userId"))) {
                vh.item_comment_detail_zanshang.setVisibility(View.GONE);
                vh.item_info_comment_long_1.setVisibility(View.VISIBLE);
            } else {
                vh.item_comment_detail_zanshang.setVisibility(View.VISIBLE);
                vh.item_info_comment_long_1.setVisibility(View.VISIBLE);
            }
            if (isOperation) {
                vh.frl_hide.setVisibility(View.GONE);
            }
            //评论引用
            if (map.get("commentQuoteText") != null) {
                String commentQuoteText = "" + map.get("commentQuoteText");
                if (!TextUtils.isEmpty(commentQuoteText)) {
                    vh.btv_reference.setVisibility(View.VISIBLE);
                    foldStatus = (int) map.get("commendFoldStatus");
                    //0展开 1折叠
                    if (foldStatus == 1) {
                        vh.btv_reference.setText("该引用已折叠");
                    } else {
                        vh.btv_reference.setText(commentQuoteText);
                    }
                    vh.btv_reference.setMaxLines(linNum);
                } else {
                    vh.btv_reference.setVisibility(View.GONE);
                }
            } else {
                vh.btv_reference.setVisibility(View.GONE);
            }

            // Runs last so that isHide wins over the visibility the reply block and frl_hide were
            // given above.
            if (isHide) {
                vh.item_release_comment_ll2.setVisibility(View.GONE);
                vh.frl_hide.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * canResponseClick is set false by every long-press handler. The next tap on the content's
     * parent then clears it and returns, so the tap that follows a long press does not also start
     * a reply.
     */
    private class VH_Comment extends RecyclerView.ViewHolder {
        boolean canResponseClick = true;
        BaseTextView btv_reference;
        View item_info_comment_aa;
        ImageView img_active;
        ImageView img_creator;
        BaseTextView include_userinfo_level;
        BaseTextView item_info_comment_click;
        LinearLayout item_info_comment_long_ll;
        LinearLayout item_info_comment_long_1;
        LinearLayout item_info_comment_long_2;
        BaseTextView item_info_comment_long_icon2;
        BaseTextView item_info_comment_long_tv2;
        ImageView item_img_user_pendant;
        LinearLayout item_release_comment_ll2;
        BaseTextView item_release_comment_tv2;
        BaseTextView item_release_comment_tv3;
        BaseTextView item_release_comment_info2;
        MediaContainer item_release_comment_mc;
        FrameLayout frl_hide;
        ImageView item_release_comment_icon;
        TextView item_release_comment_renzheng;
        BaseTextView item_release_comment_nickName;
        BaseTextView item_release_comment_time;
        EllipsizeEndTextView item_release_comment_content;
        LinearLayout item_release_comment_zanll;
        ImageView item_release_comment_zanicon;
        BaseTextView item_release_comment_zannum;
        LinearLayout item_release_comment_pinglunll;
        ImageView item_release_comment_pinglunicon;
        BaseTextView item_release_comment_pinglunnum;
        LinearLayout item_release_comment_zhuanfall;
        ImageView item_release_comment_zhuanfaicon;
        BaseTextView item_release_comment_zhuanfanum;
        BaseTextView tv_zhedie_txt;
        ImageView item_comment_voice_img;
        BaseTextView item_comment_voice_time;
        RelativeLayout item_info_comment_userinfo_rl, item_comment_voice_rl;
        LinearLayout item_comment_detail_zanshang;
        LinearLayout item_comment_detail_zhedie;
        LinearLayout ll_show;

        /**
         * Listeners are attached once per holder. Each one asks getAdapterPosition when it fires,
         * because the row shown by this holder changes over time, and returns early on
         * NO_POSITION.
         */
        public VH_Comment(@NonNull View itemView) {
            super(itemView);
            //  三、一级评论 头像昵称  时间
            btv_reference = itemView.findViewById(R.id.btv_reference);
            item_info_comment_aa = itemView.findViewById(R.id.item_info_comment_aa);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_info_comment_click = itemView.findViewById(R.id.item_info_comment_click);
            item_info_comment_long_ll = itemView.findViewById(R.id.item_info_comment_long_ll);
            item_info_comment_long_1 = itemView.findViewById(R.id.item_info_comment_long_1);
            item_info_comment_long_2 = itemView.findViewById(R.id.item_info_comment_long_2);
            item_info_comment_long_icon2 = itemView.findViewById(R.id.item_info_comment_long_icon2);
            item_info_comment_long_tv2 = itemView.findViewById(R.id.item_info_comment_long_tv2);
            item_img_user_pendant = itemView.findViewById(R.id.item_img_user_pendant);

            //评论二
            item_release_comment_ll2 = itemView.findViewById(R.id.item_release_comment_ll2);
            item_release_comment_tv2 = itemView.findViewById(R.id.item_release_comment_tv2);
            item_release_comment_tv3 = itemView.findViewById(R.id.item_release_comment_tv3);

            item_release_comment_info2 = itemView.findViewById(R.id.item_release_comment_info2);
            item_release_comment_mc = itemView.findViewById(R.id.item_release_comment_mc);
            tv_zhedie_txt = itemView.findViewById(R.id.tv_zhedie_txt);
            frl_hide = itemView.findViewById(R.id.frl_hide);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            ll_show = itemView.findViewById(R.id.ll_show);
            item_comment_voice_rl = itemView.findViewById(R.id.item_comment_voice_rl);
            item_comment_voice_img = itemView.findViewById(R.id.item_comment_voice_img);
            item_comment_voice_time = itemView.findViewById(R.id.item_comment_voice_time);
            // Sets up a display-only grid with no add or delete icons. init casts the adapter's
            // context, so that context must be an Activity.
            item_release_comment_mc.setAutoDiaplay(true);
            item_release_comment_mc.setShowAdd(false);
            item_release_comment_mc.setShowDelIcon(false);
            item_release_comment_mc.setImgCorner(5);
            item_release_comment_mc.init((Activity) context, 5, 3, new MediaContainer.MediaContainerListener() {
                @Override
                public void onItemClick(MediaContainer mediaContainer, List list, int postion, Map mapClick) {
                    if (MemeUtil.isMeme(mapClick)) {
                        return;
                    }
                    List listTmp = new ArrayList();
                    List list1 = CopyUtil.copyList(list);
                    int targetPostion = 0;
                    for (int i = 0; i < list1.size(); i++) {
                        Map map = (Map) list1.get(i);
                        if (!MemeUtil.isMeme(map)) {
                            listTmp.add(map);
                            //查看时显示的第一张，显示在当前点击的图片
                            if (("" + map.get("img_url_big")).equals("" + mapClick.get("img_url_big"))
                                    && ("" + map.get("img_url_small")).equals("" + mapClick.get("img_url_small"))) {
                                targetPostion = listTmp.size() - 1;
                            }
                        }
                    }
                    mediaContainer.showMedia(listTmp, targetPostion, mapClick);
                }

                @Override
                public void onLongItemClick(MediaContainer mediaContainer, List list, int postion, Map mapClick) {
                    // Like the content long press, this opens the menu on this row and closes
                    // menus on other rows.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map1 = (Map) AdapterInfoComment.this.list.get(adapterPosition);

                    //停用,用户删除了评论
                    String flag = "" + map1.get("flag");//0 已删除 1正常
                    if (flag.equals("0")) {
                        return;
                    }
                    // After this loop only this row's map has "l" true. Every other row is set
                    // false and rebound so any menu it had open closes.
                    map1.put("l", true);
                    for (int i = 0; i < AdapterInfoComment.this.list.size(); i++) {
                        if (i != adapterPosition) {
                            Map map2 = (Map) AdapterInfoComment.this.list.get(i);
                            map2.put("l", false);
                            notifyItemChanged(i);
                        }
                    }
                    notifyItemChanged(adapterPosition);
                    // Makes the tap that follows this long press be ignored by the content
                    // parent's click handler.
                    canResponseClick = false;

                }

                @Override
                public void onDelete(MediaContainer mediaContainer, List list, Map map) {
                    mediaContainer.delMedia(list, map);
                }
            });
            item_release_comment_icon = itemView.findViewById(R.id.item_release_comment_icon);
            item_release_comment_renzheng = itemView.findViewById(R.id.item_release_comment_renzheng);
            item_release_comment_nickName = itemView.findViewById(R.id.item_release_comment_nickName);
            item_release_comment_time = itemView.findViewById(R.id.item_release_comment_time);
            //截取多余部分替换成省略号, 展开全文, 收起部分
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
            item_info_comment_userinfo_rl = itemView.findViewById(R.id.item_info_comment_userinfo_rl);
            item_comment_detail_zanshang = itemView.findViewById(R.id.item_comment_detail_zanshang);
            item_comment_detail_zhedie = itemView.findViewById(R.id.item_comment_detail_zhedie);
            // Plays or handles the voice part through the listener, using the row's current map
            // and position.
            item_comment_voice_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    Map info = (Map) list.get(position);
                    if (listener != null) {
                        listener.comment_Voice_Click(info, position);
                    }
                }
            });
            // Sends a tip for this comment id. businessTypeTmp starts at "10", so type 1 or any
            // unmapped type also sends "10". Afterwards the menu closes and the row rebinds.
            item_comment_detail_zanshang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map info = (Map) list.get(position);

                    int source = type;
                    String businessTypeTmp = "10";

                    if (type == 0) {
                        businessTypeTmp = "10";
                    }
                    if (type == 2) {
                        businessTypeTmp = "12";
                    }
                    if (type == 3) {
                        businessTypeTmp = "11";
                    }
                    // The row's "id" must be non-null here, because toString is called on it
                    // directly.
                    ZanShangUtil.zanShang((FragmentActivity) context, info.get("id").toString(), businessTypeTmp,
                            "" + info.get("headphoto"));
                    info.put("l", false);
                    notifyItemChanged(position);
                }
            });
            // Flips fold status 0↔1 in the map and rebinds at once, then passes the new value to
            // ZanShangUtil.folding. With a type other than 0, 2 or 3, typeTmp stays null. For
            // example, status 0 becomes 1 and "1" is sent.
            item_comment_detail_zhedie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String typeTmp = null;
                    Map info = (Map) list.get(position);
                    if (type == 0) {
                        typeTmp = "xunsi";
                    }
                    if (type == 2) {
                        typeTmp = "speech";
                    }
                    if (type == 3) {
                        typeTmp = "article";
                    }
                    int foldStatus = (int) info.get("commendFoldStatus");
                    //0展开 1折叠
                    if (foldStatus == 0) {
                        foldStatus = 1;
                    } else {
                        foldStatus = 0;
                    }
                    info.put("commendFoldStatus", foldStatus);
                    info.put("l", false);
                    notifyItemChanged(position);
                    ZanShangUtil.folding((FragmentActivity) context, typeTmp, info.get("id").toString(), String.valueOf(foldStatus));
                }
            });
            // While this row's menu is open, the first touch on this area closes it and returns
            // true, so the event is consumed. With the menu closed it returns false and the touch
            // is handled normally.
            item_info_comment_aa.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    // Concatenation makes a Boolean true read as "true", and a missing flag reads
                    // as "null", which counts as closed.
                    String l = "" + map.get("l");
                    if (l.equals("true")) {
                        map.put("l", false);
                        notifyItemChanged(adapterPosition);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // Returning true for a deleted row consumes the long press without opening the menu,
            // so nothing else reacts to it.
            item_release_comment_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return false;
                    }

                    Map map1 = (Map) list.get(adapterPosition);
                    //停用,用户删除了评论
                    String flag = "" + map1.get("flag");//0 已删除 1正常
                    if (flag.equals("0")) {
                        return true;
                    }
                    map1.put("l", true);

                    for (int i = 0; i < list.size(); i++) {
                        if (i != adapterPosition) {
                            Map map2 = (Map) list.get(i);
                            map2.put("l", false);
                            notifyItemChanged(i);
                        }
                    }
                    notifyItemChanged(adapterPosition);
                    canResponseClick = false;
                    return true;
                }
            });
            // The voice area gets the same menu-opening long press as the content text, so a long
            // press there behaves like one on the text.
            item_comment_voice_rl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return false;
                    }

                    Map map1 = (Map) list.get(adapterPosition);
                    //停用,用户删除了评论
                    String flag = "" + map1.get("flag");//0 已删除 1正常
                    if (flag.equals("0")) {
                        return true;
                    }
                    map1.put("l", true);

                    for (int i = 0; i < list.size(); i++) {
                        if (i != adapterPosition) {
                            Map map2 = (Map) list.get(i);
                            map2.put("l", false);
                            notifyItemChanged(i);
                        }
                    }
                    notifyItemChanged(adapterPosition);
                    canResponseClick = false;
                    return true;
                }
            });
            // Opens the menu on this row and closes menus already open on other rows.
            ll_show.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return false;
                    }

                    Map map1 = (Map) list.get(adapterPosition);
//停用,用户删除了评论
                    String flag = "" + map1.get("flag");//0 已删除 1正常
                    if (flag.equals("0")) {
                        return true;
                    }

                    // Same exclusive opening as the other long-press handlers: this row is set
                    // open and every other row is closed and rebound.
                    map1.put("l", true);
                    for (int i = 0; i < list.size(); i++) {
                        if (i != adapterPosition) {
                            Map map2 = (Map) list.get(i);
                            map2.put("l", false);
                            notifyItemChanged(i);
                        }
                    }
                    notifyItemChanged(adapterPosition);
                    canResponseClick = false;
                    return true;
                }
            });
            // Opens the author's home page only when AppUtil.canInUserInfo allows it for this map.
            item_info_comment_userinfo_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map info = (Map) list.get(adapterPosition);
                    if (!AppUtil.canInUserInfo(info)) {
                        return;
                    }
                    ActivityHomePage.show(context, info.get("userId") + "");
                }
            });
            //复制
            item_info_comment_long_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }

                    Map map = (Map) list.get(adapterPosition);
                    // Copies from the content view's row map. copy also closes the menu.
                    copy(map, adapterPosition, item_release_comment_content);
                }
            });
            //删除或举报
            item_info_comment_long_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // The same userId comparison used in bind decides between delete and report,
                    // so the action always matches the label that was shown.
                    Map info = (Map) list.get(adapterPosition);
                    if (SPUtil.getInstance(context).getUserId().equals("" + info.get("userId"))) {
                        //删除
                        AppUtil.delComment(context, info, adapterPosition, list, AdapterInfoComment.this,
                                new AppUtil.CommentDelListener() {
                                    @Override
                                    public void onDel(Map info, int position) {
                                        if (listener != null) {
                                            listener.onDelComment(info, position);
                                        }
                                    }
                                });
                    } else {
                        //举报
                        ActivityJubao.show((Activity) context, AppUtil.getCommentJuBaoType(info), info.get("id") + "");
                    }
                    // Runs after either action, closing the menu on this row's map and rebinding
                    // it.
                    info.put("l", false);
                    notifyItemChanged(adapterPosition);

                }
            });
            item_release_comment_zanll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }

                    Map info = (Map) list.get(adapterPosition);

                    if (listener != null) {
                        listener.onZanClick(info, adapterPosition, AdapterInfoComment.this);
                    }
                }
            });
            //回复第一条
            ((ViewGroup) item_release_comment_content.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canResponseClick) {
                        canResponseClick = true;
                        return;
                    }
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }

                    Map map = (Map) list.get(adapterPosition);
                    // commendFoldStatus must be non-null, because toString is called on it. An
                    // Integer 1 reads as "1".
                    if (map.get("commendFoldStatus").toString().equals("1")) {
                        map.put("commendFoldStatus", 0);
                        notifyItemChanged(adapterPosition);
                    } else {
                        //评论有权限
                        if (!AppUtil.checkOperatePermission(context, map, 0))
                            return;
                        if (listener != null) {
                            listener.onContentClick("" + map.get("nickName"), "" + map.get("userId"), map.get("id") + "", map.get("id") + "");
                        }
                    }
                }
            });
            //转发按钮
            item_release_comment_zhuanfall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map info = (Map) list.get(adapterPosition);
                    if (listener != null) {
                        listener.onZhuanFaClick(info);
                    }
                }
            });
            //评论按钮
            item_release_comment_pinglunll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map info = (Map) list.get(adapterPosition);
                    // The isComment gate comes before the permission check, so a disabled comment
                    // button only shows showMsg.
                    if (!isComment) {
                        ToastUtil.showToast(showMsg);
                        return;
                    }
                    //评论有权限
                    if (!AppUtil.checkOperatePermission(context, info, 0))
                        return;
                    if (listener != null) {
                        listener.onContentClick("" + info.get("nickName"), "" + info.get("userId"), info.get("id") + "", info.get("id") + "");
                    }
                }
            });
            //查看更多评论
            item_release_comment_info2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);

                    if (listener != null) {
                        // The adapter's type is sent as its decimal text, for example "2".
                        listener.onMoreCommentClick(map, type + "");
                    }
                }
            });
            //点击展开二级评论
            ((ViewGroup) item_release_comment_tv2.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    List childCommentList = (List) map.get("childCommentList");
                    if (childCommentList == null || childCommentList.size() < 1) {
                        //评论有权限
                        if (!AppUtil.checkOperatePermission(context, map, 0))
                            return;
                        if (listener != null) {
                            Map mm = (Map) item_release_comment_tv2.getTag();
                            if (mm == null)
                                return;
                            listener.onContentClick("" + mm.get("nickName"), "" + mm.get("userId"), map.get("id") + "", mm.get("id") + "");
                        }
                    } else {
                        if (listener != null) {
                            listener.onMoreCommentClick(map, type + "");
                        }
                    }
                }
            });
            ((ViewGroup) item_release_comment_tv3.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    List childCommentList = (List) map.get("childCommentList");
                    if (childCommentList == null || childCommentList.size() < 1) {
                        //评论有权限
                        if (!AppUtil.checkOperatePermission(context, map, 0))
                            return;
                        if (listener != null) {
                            Map mm = (Map) item_release_comment_tv2.getTag();
                            if (mm == null)
                                return;
                            listener.onContentClick("" + mm.get("nickName"), "" + mm.get("userId"), map.get("id") + "", mm.get("id") + "");
                        }
                    } else {
                        if (listener != null) {
                            listener.onMoreCommentClick(map, type + "");
                        }
                    }
                }
            });
        }

    }

    /**
     * A single row with no per-row data. Its click opens the dialog on fragmentComment when one is
     * set.
     */
    private class VH_More extends RecyclerView.ViewHolder {

        public VH_More(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //显示全部数据
                    if (fragmentComment != null) {
                        fragmentComment.showDialog();
                    }
                }
            });
        }
    }

    /**
     * Passes the adapter's TAG and this bind's views straight to AppUtil.setMedia. Bind always
     * passes a null playerView.
     */
    private void setMedia(Map info, List pushContent, int position, MediaContainer mediaContainer, PlayerView playerView
            , RelativeLayout item_comment_voice_rl, ImageView item_comment_voice_img, TextView item_comment_voice_time) {
        //设置显示多媒体图片或视频
        AppUtil.setMedia(context, TAG, info, pushContent, position, mediaContainer, playerView, item_comment_voice_rl, item_comment_voice_img, item_comment_voice_time);
    }

    /**
     * 字符复制
     *
     * @param map
     */
    public void copy(Map map, int pos, TextView textView) {
        List pushContent = (List) map.get("pushContent");
        SpannableString commentString;
        String commentStatus = "" + map.get("flag");
        if (commentStatus.equals("0")) {
            commentString = new SpannableString("该评论已删除");
        } else if (pushContent != null && pushContent.size() != 0) {
            Map firTextMap = null;
            for (int i = 0; i < pushContent.size(); i++) {
                Map map2 = (Map) pushContent.get(i);
                if (("" + map2.get("type")).equals("type_text")) {
                    firTextMap = map2;
                    break;
                }
            }
            if (firTextMap != null) {
                List spansTmp = (List) firTextMap.get("text_spans");
                String contentTmp = "" + firTextMap.get("text_content");
                // A text part without spans is rendered from an empty span list, so only its plain
                // text is used.
                if (spansTmp == null) {
                    spansTmp = new ArrayList();
                }
                commentString = AppUtil.getSpannableStringBySpans(context, spansTmp, contentTmp, textView);
            } else {
                commentString = new SpannableString("");
            }
        } else {
            commentString = new SpannableString("");
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // newPlainText takes a CharSequence, so the spanned text is passed as it is and the
        // clipboard item carries it as plain text.
        ClipData clipData = ClipData.newPlainText("Label", commentString);
        clipboardManager.setPrimaryClip(clipData);
        // Clears the menu flag so the rebind of pos hides the long-press menu once the copy is
        // done.
        map.put("l", false);
        notifyItemChanged(pos);
        ToastUtil.showToast("复制成功");
    }
}
