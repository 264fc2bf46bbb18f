/*
 * Binds a list of footprint entries into rows, where each entry is a loosely typed Map. Each row
 * shows a time, a reply or comment text, and a line summarising the item it belongs to. Tapping
 * either text opens a detail screen. onBindViewHolder reads the row's map and passes it to
 * replyContents, which picks the first text by queryType and the second by dataType, and shows
 * delString instead when the nested map's flag marks it removed. Each VH builds a click listener
 * that reads the same list by adapter position, lets cannotClick veto the jump with a toast, and
 * then dispatches on dataType to a screen. The adapter holds the caller's list itself, and binding
 * writes extra keys into its maps.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.detail.ActivityCommentDetail;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityDetailZhiYi;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.match.ActivityMatchSign;
import com.valbevio.bjss.view.shetuan.ActivitySheTuanDetail;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The raw adapter type means onBindViewHolder must cast each holder to VH; the cast holds because
 * onCreateViewHolder returns a VH for every viewType.
 */
public class Adapter_footprint_comments extends RecyclerView.Adapter {
    private Context context;
    /**
     * Every element must be a Map, because binding and clicking both cast list.get(position) to
     * Map. The size of this list is the item count.
     */
    private List list;
    /**
     * Shown in place of either text whenever isDel or isDelLunTi reports the nested map as
     * deleted, so a removed item still gets a row.
     */
    private String delString = "该内容已删除";

    /**
     * The caller's list and context are kept as given. Changes the caller makes to the list reach
     * the screen only after the caller notifies the adapter. The context is later cast to Activity
     * by several click branches.
     */
    public Adapter_footprint_comments(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because the inflate call passes a null parent, the item layout's root layout_*
        // attributes are not resolved against the RecyclerView, and RecyclerView supplies default
        // layout params instead.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_foot_com, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are bound straight from the shared list by position, with no model class, so every
        // key lookup below is by string.
        Map bean_outer = (Map) list.get(position);
        VH vh = (VH) holder;
        // Concatenating with "" turns a missing ptime into the text "null" rather than throwing.
        vh.item_msg_list_time_oper.setText(bean_outer.get("ptime") + "");
        // replyContents also writes "type", "aId" and, for comment items, "replaytype" and "replayXunsiId"
        // into bean_outer, so binding a row changes the list item in place. obj[0] and obj[1] are
        // both shown here.
        String[] obj = replyContents(bean_outer.get("dataType") + "", bean_outer);
        //评论实体类
        Map messageCommentData = (Map) bean_outer.get("messageCommentData");
        // obj[0] is the reply or comment text chosen by queryType. It stays empty when queryType
        // is neither "comment" nor "replay".
        vh.item_msg_list_info.setText(obj[0]);
        // obj[1] is the parent item's summary chosen by dataType. It stays empty for dataTypes
        // such as "user" or "group" that replyContents does not handle.
        vh.item_msg_list_content.setText(obj[1]);
    }

    /**
     * 解析类型2
     *
     * @param dataType
     * @return
     */
    private String[] replyContents(String dataType, Map bean_outer) {
        // A missing queryType becomes the string "null", which matches no case, so info stays "".
        String queryType = bean_outer.get("queryType") + "";
        String info = "";

        // This first switch fills only the first returned string. It reads the comment or reply
        // map that matches queryType.
        switch (queryType) {
            case "comment": {
                String text = "";
                Map messageCommentData = (Map) bean_outer.get("messageCommentData");
                // With a null map, text stays "" and isDel(null) returns false, so the row would
                // show "" rather than delString.
                if (messageCommentData != null)
                    text = messageCommentData.get("commentContent") + "";
                // These two puts copy fields from the comment map onto the outer row map. That
                // means they run again on every rebind of the row.
                bean_outer.put("replaytype",messageCommentData.get("replaytype")+"");
                bean_outer.put("replayXunsiId",messageCommentData.get("replayXunsiId")+"");
                // Deletion wins over the text: a flag of "0" or "-1" replaces the comment with
                // delString even when commentContent is present.
                if (isDel(messageCommentData))
                    info = delString;
                else
                    info = text;
                break;
            }
            case "replay": {
                String text = "";
                Map messageReplayData = (Map) bean_outer.get("messageReplayData");
                if (messageReplayData != null)
                    text = messageReplayData.get("content") + "";
                // Replies follow the same rule as comments, but they read "content" instead of
                // "commentContent" and write nothing back into bean_outer.
                if (isDel(messageReplayData))
                    info = delString;
                else
                    info = text;
                break;
            }
        }
        // The second switch fills the content string. Most of its branches also tag bean_outer
        // with a "type" code and an "aId". dataTypes it does not list leave content as "" and add
        // no keys.
        String content = "";
        switch (dataType) {
            case "thesis": {//论题
                Map messageThesisData = (Map) bean_outer.get("messageThesisData");
                if (messageThesisData == null)
                    messageThesisData = new HashMap();
                content = messageThesisData.get("thesisTitle") + "";
                // Both checks are needed because a missing title arrives as the literal "null"
                // after concatenation. For example, with no thesisTitle, content becomes "null"
                // and falls back to thesisContent.
                if (content.equals("") || content.equals("null"))
                    content = messageThesisData.get("thesisContent") + "";
                // Theses use isDelLunTi, which treats only flag "0" as deleted. A thesis flagged
                // "-1" therefore still shows its title, whereas every other branch would show
                // delString.
                if (isDelLunTi(messageThesisData))
                    content = delString;
                break;
            }
            case "speech": {//官点
                Map messageSpeechData = (Map) bean_outer.get("messageSpeechData");
                if (messageSpeechData == null)
                    messageSpeechData = new HashMap();
                content = messageSpeechData.get("speechContent") + "";
                if (isDel(messageSpeechData))
                    content = delString;
                // Speech and speech-comment rows are tagged "2", article rows "3", and xunsi rows
                // "0". Thesis and challenge rows get no type or aId here.
                bean_outer.put("type", "2");
                // aId takes the parent item's id, which is speechId here.
                bean_outer.put("aId", messageSpeechData.get("speechId") + "");
                break;
            }
            case "article": {//学府
                Map map = (Map) bean_outer.get("messageArticleData");
                if (map == null)
                    map = new HashMap();
                // Articles prefer the title and fall back to the content when the title is empty
                // or missing, the same way theses do.
                content = map.get("articleTitle") + "";
                if (content.equals("") || content.equals("null"))
                    content = map.get("articleContent") + "";
                if (isDel(map))
                    content = delString;
                bean_outer.put("type", "3");
                bean_outer.put("aId", map.get("articleId") + "");
                break;
            }
            case "challenge": {//质疑
                Map map = (Map) bean_outer.get("messageChallengeData");
                if (map == null)
                    map = new HashMap();
                content = map.get("challengeContent") + "";
                if (isDel(map))
                    content = delString;
                // Challenges set content only, with no type or aId and no title fallback.
                break;
            }
            case "xunsi": {//寻思
                Map messagePicData = (Map) bean_outer.get("messagePicData");
                if (messagePicData == null)
                    messagePicData = new HashMap();
                // Pic items prefer picTitle and fall back to picContent when the title is empty or
                // "null".
                content = messagePicData.get("picTitle") + "";
                if (content.equals("") || content.equals("null"))
                    content = messagePicData.get("picContent") + "";
                if (isDel(messagePicData))
                    content = delString;
                bean_outer.put("type", "0");
                bean_outer.put("aId", messagePicData.get("picId") + "");
                break;
            }
            case "commentpic": {//寻思下的回复
                Map messagePicCommentData = (Map) bean_outer.get("messagePicCommentData");
                if (messagePicCommentData == null)
                    messagePicCommentData = new HashMap();
                content = messagePicCommentData.get("commentContent") + "";
                if (isDel(messagePicCommentData))
                    content = delString;
                bean_outer.put("type", "0");
                // A pic comment's aId is its parent's picId, not a comment id. This lets comment
                // rows and pic rows carry the same kind of aId under type "0".
                bean_outer.put("aId", messagePicCommentData.get("picId") + "");
                break;
            }
            case "commentarticle": {//学府下的回复
                Map messageArticleCommentData = (Map) bean_outer.get("messageArticleCommentData");
                if (messageArticleCommentData == null)
                    messageArticleCommentData = new HashMap();
                content = messageArticleCommentData.get("commentContent") + "";
                if (isDel(messageArticleCommentData))
                    content = delString;
                bean_outer.put("type", "3");
                // An article comment is tagged with its parent's articleId under type "3", the
                // same as the article branch.
                bean_outer.put("aId", messageArticleCommentData.get("articleId") + "");
                break;
            }
            case "commentspeech": {//官点回复
                Map messageSpeechCommentData = (Map) bean_outer.get("messageSpeechCommentData");
                if (messageSpeechCommentData == null)
                    messageSpeechCommentData = new HashMap();
                content = messageSpeechCommentData.get("commentContent") + "";
                if (isDel(messageSpeechCommentData))
                    content = delString;
                bean_outer.put("type", "2");
                // A speech comment is tagged with its parent's speechId under type "2", the same
                // as the speech branch.
                bean_outer.put("aId", messageSpeechCommentData.get("speechId") + "");
                break;
            }
        }
        // The order is fixed: index 0 is the queryType text and index 1 is the dataType text, and
        // onBindViewHolder relies on that order.
        return new String[]{
                info,
                content
        };
    }

    /**
     * A thesis counts as deleted only when flag is exactly "0". A null map, or a missing flag
     * (which becomes "null"), both return false.
     */
    private boolean isDelLunTi(Map entity) {
        if (entity != null) {
            String flag = entity.get("flag") + "";
            return flag.equals("0");
        }
        return false;
    }

    /**
     * 是否已删除
     *
     * @param entity
     * @return
     */
    private boolean isDel(Map entity) {
        // A null map is never reported deleted, so a missing nested map shows its default text
        // rather than delString.
        if (entity != null) {
            String flag = entity.get("flag") + "";
            // Two flag values count as deleted here: "0" and "-1". Any other value, including the
            // "null" from a missing key, counts as present.
            return flag.equals("0") || flag.equals("-1");
        }
        return false;
    }

    /**
     * This check is not pure: when it returns true it has already shown the toast. It vetoes only
     * when redirectStatus is exactly "false". A null map, or a missing key (which becomes "null"),
     * lets the click through. A missing notRedirectMsg would toast the text "null".
     */
    private boolean cannotClick(Map entity) {
        if (entity != null) {
            String status = entity.get("redirectStatus") + "";
            String notRedirectMsg = entity.get("notRedirectMsg") + "";
            if (status.equals("false")) {
                ToastUtil.showToast(notRedirectMsg);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // The count reads the list's size on every call, so it follows the caller's list as it
        // currently stands.
        return list.size();
    }

    /**
     * VH is a non-static inner class so its click listener can read the adapter's list and context
     * directly.
     */
    private class VH extends RecyclerView.ViewHolder {

        BaseTextView item_msg_list_time_oper;
        BaseTextView item_msg_list_info;
        BaseTextView item_msg_list_content;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_msg_list_time_oper = itemView.findViewById(R.id.item_msg_list_time_oper);
            item_msg_list_info = itemView.findViewById(R.id.item_msg_list_info);
            item_msg_list_content = itemView.findViewById(R.id.item_msg_list_content);

            // One listener is created per holder and shared by both text views. Because it looks
            // up the position at click time, a recycled holder opens the item it currently shows.
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION occurs when the holder's item was removed or the data changed
                    // before layout. The click is then dropped instead of reading a wrong index.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    Map bean_outer = (Map) list.get(position);

                    // Clicks branch on dataType, the same key replyContents uses for the second string.
                    // However, this switch handles types replyContents ignores (activity, user, group,
                    // game, topic and others), and the reverse is not true either.
                    switch (bean_outer.get("dataType") + "") {
                        // "activity" rows open the same screen as "bookshadow" rows from
                        // bookShadowData. They skip the deleted-flag check that bookshadow
                        // applies.
                        case "activity": {//活动
                            Map bookShadowData = (Map) bean_outer.get("bookShadowData");
                            if (bookShadowData == null)
                                bookShadowData = new HashMap();
                            if (cannotClick(bookShadowData))
                                return;
                            ActivityShuYingContent.show(context, bookShadowData.get("id") + "");
                            break;
                        }
                        case "bookshadow": {//书影档案
                            Map bookShadowData = (Map) bean_outer.get("bookShadowData");
                            if (bookShadowData == null)
                                bookShadowData = new HashMap();
                            if (cannotClick(bookShadowData))
                                return;

                            // Only flag "0" blocks a book shadow, and it blocks with its own toast
                            // instead of opening the screen.
                            if ("0".equals(bookShadowData.get("flag") + "")) {
                                ToastUtil.showToast("该书影档案已删除");
                            } else {
                                ActivityShuYingContent.show(context, bookShadowData.get("id") + "");
                            }
                            break;
                        }
                        case "user": {
                            // For users, the AppUtil check runs before cannotClick. The redirect
                            // flags are read from the outer map itself, not from a nested one.
                            if (!AppUtil.canInUserInfo(bean_outer))
                                return;
                            if (cannotClick(bean_outer))
                                return;

                            ActivityHomePage.show(context, bean_outer.get("userId") + "");
                            break;
                        }
                        case "group": {//圈子//社团
                            Map map = (Map) bean_outer.get("messageGroupData");
                            // messageGroupData may be null here, and cannotClick(null) returns
                            // false, so a missing map is caught only by the later null checks.
                            if (cannotClick(map))
                                return;
                            String groupId = bean_outer.get("groupId") + "";
                            // The outer groupId is preferred, and the nested map's groupId is used
                            // only when the outer one is empty.
                            if (StringUtil.isEmpty(groupId)) {//没有外层groupId时从messageGroupData中取
                                if (map == null) {
                                    ToastUtil.showToast("参数错误");
                                    return;
                                }
                                groupId = map.get("groupId") + "";
                            }
                            String applyType = bean_outer.get("applyType") + "";
                            // Association groups open directly. Every other applyType needs the
                            // nested map and passes through a second redirect check.
                            if (applyType.equals("association")) {
                                ActivitySheTuanDetail.show(context, groupId);
                            } else {
                                if (map == null) {
                                    ToastUtil.showToast("参数错误");
                                    return;
                                }
                                // This second check reads redirectStatus from the outer map,
                                // separately from the nested map's flag that cannotClick already
                                // tested.
                                if ((bean_outer.get("redirectStatus") + "").equals("false")) {
                                    ToastUtil.showToast(bean_outer.get("notRedirectMsg") + "");
                                } else
                                    ActivityBuluoDetail.show(context, groupId);
                            }
                            break;
                        }
                        case "creative": {
                            Map map = (Map) bean_outer.get("creative");
                            if (map == null)
                                map = new HashMap();
                            if (cannotClick(map))
                                return;
                            ActivityCzjContent.show(context, map.get("id") + "");
                            break;
                        }
                        case "game": {//辩界
                            Map messageThesisData = (Map) bean_outer.get("messageThesisData");
                            if (messageThesisData == null)
                                messageThesisData = new HashMap();
                            if (cannotClick(messageThesisData))
                                return;
                            String signUpStatus = bean_outer.get("signUpStatus") + "";
                            // signUpStatus "1" ends the flow with a toast before the sign-up
                            // screen is opened.
                            if (signUpStatus.equals("1")) {
                                ToastUtil.showToast("报名已经结束");
                                return;
                            }
                            ActivityMatchSign.show(context, LuntiUtil.getThesisId(messageThesisData));
                            break;
                        }
                        case "thesis": {//玩论界
                            Map messageThesisData = (Map) bean_outer.get("messageThesisData");
                            if (messageThesisData == null)
                                messageThesisData = new HashMap();
                            if (cannotClick(messageThesisData))
                                return;
                            // Here and in the other branches that cast it, context must be an
                            // Activity, otherwise the cast throws ClassCastException.
                            ActivityDetailLunti.show((Activity) context, LuntiUtil.getThesisId(messageThesisData), LuntiUtil.getThesisTitle(messageThesisData), LuntiUtil.getThesisType(messageThesisData));
                            break;
                        }
                        case "article": {//学府
                            Map messageArticleData = (Map) bean_outer.get("messageArticleData");
                            if (messageArticleData == null)
                                messageArticleData = new HashMap();
                            if (cannotClick(messageArticleData))
                                return;
                            ActivityDetailXueFu.show((Activity) context, messageArticleData.get("articleId") + "");
                            break;
                        }
                        case "speech": {//官点
                            Map messageSpeechData = (Map) bean_outer.get("messageSpeechData");
                            if (messageSpeechData == null)
                                messageSpeechData = new HashMap();
                            if (cannotClick(messageSpeechData))
                                return;
                            ActivityDetailGuanDian.show((Activity) context, messageSpeechData.get("speechId") + "");
                            break;
                        }
                        case "commentspeech": {//官点评论
                            Map messageSpeechCommentData = (Map) bean_outer.get("messageSpeechCommentData");
                            if (messageSpeechCommentData == null)
                                messageSpeechCommentData = new HashMap();
                            if (cannotClick(messageSpeechCommentData))
                                return;
                            // A non-empty rootCommentId opens the comment thread with code "-2"
                            // for speech comments. Pic comments use "-1" and article comments use
                            // "-3" below. Otherwise the parent speech opens at its comments.
                            String commentId = messageSpeechCommentData.get("rootCommentId") + "";
                            if (!StringUtil.isEmpty(commentId))
                                ActivityCommentDetail.show(context, commentId, "-2");
                            else
                                ActivityDetailGuanDian.showToComment((Activity) context, messageSpeechCommentData.get("speechId") + "");
                            break;
                        }
                        case "xunsi": {//寻思
                            Map messagePicData = (Map) bean_outer.get("messagePicData");
                            if (messagePicData == null)
                                messagePicData = new HashMap();
                            if (cannotClick(messagePicData))
                                return;
                            ActivityDetailXunSi.show((Activity) context, messagePicData.get("picId") + "");
                            break;
                        }
                        case "commentpic": {//寻思（评论）
                            Map messagePicCommentData = (Map) bean_outer.get("messagePicCommentData");
                            if (messagePicCommentData == null)
                                messagePicCommentData = new HashMap();
                            if (cannotClick(messagePicCommentData))
                                return;
                            String commentId = messagePicCommentData.get("rootCommentId") + "";
                            if (!StringUtil.isEmpty(commentId))
                                ActivityCommentDetail.show(context, commentId, "-1");
                            else
                                ActivityDetailXunSi.showToComment((Activity) context, messagePicCommentData.get("picId") + "");
                            break;
                        }
                        case "challenge": {//质疑
                            Map messageChallengeData = (Map) bean_outer.get("messageChallengeData");
                            if (messageChallengeData == null)
                                messageChallengeData = new HashMap();
                            if (cannotClick(messageChallengeData))
                                return;
                            ActivityDetailZhiYi.show((Activity) context, messageChallengeData.get("challengeId") + "");
                            break;
                        }
                        case "topic": {//话题
                            Map messageTopicData = (Map) bean_outer.get("messageTopicData");
                            // Unlike the other branches, a missing topic map is treated as an
                            // error with a toast, instead of being replaced by an empty map.
                            if (messageTopicData == null) {
                                ToastUtil.showToast("参数错误");
                                return;
                            }
                            if (cannotClick(messageTopicData))
                                return;

                            String topicName = messageTopicData.get("topicName") + "";
                            // All five arguments are passed as strings, so any missing key reaches
                            // the topic screen as the text "null".
                            ActivityTopicContent.show(context,
                                    messageTopicData.get("topicId") + "",
                                    topicName,
                                    messageTopicData.get("topicContextCount") + "",
                                    messageTopicData.get("topicImg") + "",
                                    messageTopicData.get("isFollow") + "");
                            break;
                        }
                        case "commentarticle": {//学府评论
                            Map messageArticleCommentData = (Map) bean_outer.get("messageArticleCommentData");
                            if (messageArticleCommentData == null)
                                messageArticleCommentData = new HashMap();
                            if (cannotClick(messageArticleCommentData))
                                return;
                            String commentId = messageArticleCommentData.get("rootCommentId") + "";
                            if (!StringUtil.isEmpty(commentId))
                                ActivityCommentDetail.show(context, commentId, "-3");
                            else
                                ActivityDetailXueFu.showToComment((Activity) context, messageArticleCommentData.get("articleId") + "");
                            break;
                        }
                        case "comment": {
                            // Generic comments are routed by commentType. Only "xunsi" and
                            // "article" are handled, so any other commentType makes the click do
                            // nothing.
                            String commentType = bean_outer.get("commentType") + "";
                            if (commentType.equals("xunsi")) {
                                Map messagePicCommentData = (Map) bean_outer.get("messagePicCommentData");
                                if (messagePicCommentData == null)
                                    messagePicCommentData = new HashMap();
                                if (cannotClick(messagePicCommentData))
                                    return;
                                String commentId = messagePicCommentData.get("rootCommentId") + "";
                                // The same rule as the "commentpic" branch applies: go to the
                                // thread with code "-1" when there is a root comment, otherwise
                                // open the pic's comments.
                                if (!StringUtil.isEmpty(commentId))
                                    ActivityCommentDetail.show(context, commentId, "-1");
                                else
                                    ActivityDetailXunSi.showToComment((Activity) context, messagePicCommentData.get("picId") + "");

                            } else if (commentType.equals("article")) {
                                Map messageArticleCommentData = (Map) bean_outer.get("messageArticleCommentData");
                                if (messageArticleCommentData == null)
                                    messageArticleCommentData = new HashMap();
                                if (cannotClick(messageArticleCommentData))
                                    return;
                                String commentId = messageArticleCommentData.get("rootCommentId") + "";
                                // This mirrors the "commentarticle" branch, using code "-3" or the
                                // article's comment section.
                                if (!StringUtil.isEmpty(commentId))
                                    ActivityCommentDetail.show(context, commentId, "-3");
                                else
                                    ActivityDetailXueFu.showToComment((Activity) context, messageArticleCommentData.get("articleId") + "");
                            }
                            break;
                        }
                    }
                }
            };
            // Only the two text views get the listener, so tapping the time or the row's empty
            // space does nothing.
            item_msg_list_info.setOnClickListener(click);
            item_msg_list_content.setOnClickListener(click);
        }
    }
}
