package com.valbevio.bjss.util;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterRichShow;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.media_scan.ActivityScanMedia;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.span.XLinkMovementMethod;
import com.valbevio.bjss.span.XReplacementSpan;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.util.MemeUtil;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.CommentView;
import com.valbevio.bjss.widget.EllipsizeEndTextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtil {

    /**
     * Binds post text in one of three modes, read from itemData: "detail" present shows
     * everything, "expand" equal to "true" shows the expanded form, and anything else collapses to
     * four lines with a "...全文" link. text must not be null, and the literal "null" counts as
     * empty because map values reach here through string concatenation.
     */
    public static void setContentInfo(Context context, RecyclerView.Adapter adapter, Map itemData,
                                      int position, TextView textView, String text, int maxLines, RecyclerView rv) {
        if (rv != null) {
            rv.setNestedScrollingEnabled(false);
        }

        if (!text.equals("") && !text.equals("null")) {
            if (textView instanceof EllipsizeEndTextView) {
                EllipsizeEndTextView tv = (EllipsizeEndTextView) textView;
                if (itemData.get("detail") != null) {
                    tv.setText(text);
                    tv.setMaxLines(Integer.MAX_VALUE);
                    tv.setVisibility(View.VISIBLE);
                    if (rv != null) {
                        rv.setVisibility(View.GONE);
                    }
                } else {
                    if (("" + itemData.get("expand")).equals("true")) {
                        SpannableString spanText = new SpannableString(text);
                        tv.setMaxLines(Integer.MAX_VALUE);
                        tv.setText(spanText);

                        if (rv != null) {
                            // Only an original post (xunSiContType "0") swaps the plain text for
                            // the rich list once expanded. The list then replaces the text view,
                            // so exactly one of the two stays visible.
                            if (("" + itemData.get("xunSiContType")).equals("0")) {
                                rv.setVisibility(View.VISIBLE);
                                List dacontent = (List) itemData.get("speechPushcount");
                                if (dacontent == null) {
                                    dacontent = new ArrayList();
                                }

                                // Only image and text blocks go into the expanded list. Video and
                                // audio entries in speechPushcount are dropped here.
                                List data = new ArrayList();
                                for (int i = 0; i < dacontent.size(); i++) {
                                    Map m = (Map) dacontent.get(i);
                                    String type = "" + m.get("type");
                                    if (type.equals("type_img") || type.equals("type_text")) {
                                        data.add(m);
                                    }
                                }

                                AdapterRichShow ars = new AdapterRichShow(context, data);
                                ars.setOnItemClickListener(new AdapterRichShow.OnItemClickListener() {
                                    @Override
                                    public void playAudil(Map m, int itemposition) {

                                    }

                                    // A tap on an image is passed to the text view's parent as a
                                    // click, so it behaves like a tap on the item itself. textView
                                    // must still have a ViewGroup parent when the tap happens.
                                    @Override
                                    public void onImgClick(List data, Map m, int itemposition) {
                                        ((ViewGroup) textView.getParent()).performClick();
                                    }
                                });
                                rv.setAdapter(ars);
                                tv.setVisibility(View.GONE);
                            } else {
                                rv.setVisibility(View.GONE);
                                tv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The maxLines argument is not read in this overload. Collapsed text is
                        // always cut at four lines.
                        tv.setMaxLines(4);
                        tv.setText(itemData, position, adapter, text, "...全文", context.getResources().getColor(R.color.cheng));
                        if (rv != null) {
                            rv.setVisibility(View.GONE);
                        }
                        tv.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
                if (rv != null) {
                    rv.setVisibility(View.GONE);
                }
            }
        } else {
            textView.setVisibility(View.GONE);
            if (rv != null) {
                rv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same modes as the overload above, without the rich-content list. text must not be null, and
     * the maxLines argument is not read here either.
     */
    public static void setContentInfo(Context context, RecyclerView.Adapter adapter, Map itemData,
                                      int position, TextView textView, String text, int maxLines) {

        if (!text.equals("") && !text.equals("null")) {
            textView.setVisibility(View.VISIBLE);

            if (textView instanceof EllipsizeEndTextView) {
                EllipsizeEndTextView tv = (EllipsizeEndTextView) textView;
                if (itemData.get("detail") != null) {
                    tv.setText(text);
                    tv.setMaxLines(Integer.MAX_VALUE);
                } else {
                    if (("" + itemData.get("expand")).equals("true")) {
                        SpannableString spanText = new SpannableString(text);
                        tv.setMaxLines(Integer.MAX_VALUE);
                        tv.setText(spanText);
                    } else {
                        tv.setMaxLines(4);
                        tv.setText(itemData, position, adapter, text, "...全文", context.getResources().getColor(R.color.cheng));
                    }
                }
            } else {
                textView.setText(text);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static void setContentInfo(Context context, RecyclerView.Adapter adapter, Map itemData,
                                      int position, TextView textView, SpannableString text, int maxLines) {

        // Concatenation turns a null text into "null", so a null SpannableString hides the view
        // instead of throwing.
        if (!("" + text).equals("") && !("" + text).equals("null")) {
            textView.setVisibility(View.VISIBLE);

            if (textView instanceof EllipsizeEndTextView) {
                EllipsizeEndTextView tv = (EllipsizeEndTextView) textView;
                if (itemData.get("detail") != null) {
                    tv.setText(text);
                    tv.setMaxLines(Integer.MAX_VALUE);
                    // Detail mode clears the ellipsis. Other modes set it back, because a recycled
                    // view may still carry the previous mode's setting.
                    tv.setEllipsize(null);
                } else {
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    if (("" + itemData.get("expand")).equals("true")) {
                        tv.setMaxLines(Integer.MAX_VALUE);
                        tv.setText(text);
                    } else {
                        tv.setMaxLines(maxLines);
                        tv.setText(itemData, position, adapter, text, "...全文", context.getResources().getColor(R.color.cheng));
                    }
                }
            } else {
                textView.setText(text);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setContentInfo, the expanded form ends with a "收起" link. Tapping it collapses the
     * item again by clearing "expand" and rebinding that adapter position.
     */
    public static void setContentInfo1(Context context, RecyclerView.Adapter adapter, Map itemData,
                                       int position, EllipsizeEndTextView textView, SpannableString text, int maxLines) {

        if (!("" + text).equals("") && !("" + text).equals("null")) {
            textView.setVisibility(View.VISIBLE);

            if (textView instanceof EllipsizeEndTextView) {
                EllipsizeEndTextView tv = textView;
                tv.setEllipsize(TextUtils.TruncateAt.END);
                if (("" + itemData.get("expand")).equals("true")) {
                    ClickableSpan semment2 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The flag is written as Boolean false, but it is read back through
                            // string concatenation, so it becomes "false" and fails the "true"
                            // test on rebind.
                            itemData.put("expand", false);
                            adapter.notifyItemChanged(position);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);//去掉下划线
                        }
                    };

                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.cheng));
                    // The link is the last two characters. For text "abc" the result is "abc收起",
                    // length 5, so both spans cover 3 to 5.
                    SpannableString semment3 = new SpannableString(text + "收起");
                    semment3.setSpan(colorSpan, semment3.length() - 2, semment3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    semment3.setSpan(semment2, semment3.length() - 2, semment3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without this movement method the ClickableSpan receives no taps.
                    tv.setMovementMethod(XLinkMovementMethod.getInstance());
                    tv.setMaxLines(Integer.MAX_VALUE);
                    tv.setText(semment3);
                } else {
                    tv.setMaxLines(4);
                    tv.setText(itemData, position, adapter, text, "...全文", context.getResources().getColor(R.color.cheng));
                }
            } else {
                textView.setText(text);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds comment text, with an optional "查看图片" link in front when imgList is non-empty. A null
     * receivedContent or a missing span list is treated as empty.
     */
    public static void setCommentContentInfo(Context context, Map receivedContent, List imgList, RecyclerView.Adapter adapter, Map itemData,
                                             int position, TextView textView, int maxLines) {
        if (receivedContent == null) {
            receivedContent = new HashMap();
        }
        String text = "" + receivedContent.get("text_content");
        List spans = (List) receivedContent.get("text_spans");
        if (spans == null) {
            spans = new ArrayList();
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString ss = getSpannableStringBySpans(context, spans, text, textView);
        if (imgList != null && imgList.size() != 0) {
            SpannableString semment2 = new SpannableString("查看图片");
            // The replacement span draws the four link characters as an icon in blue, and the
            // clickable span below covers the same 0 to 4 range, so a tap anywhere on the icon
            // opens the viewer.
            XReplacementSpan replacementSpan1 = new XReplacementSpan(textView, context.getResources().getColor(R.color.blue));
            replacementSpan1.setImgRes(R.mipmap.tupian7_13);

            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    List<Map> imgs = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        Map newmap = (Map) imgList.get(i);
                        Map img_info = (Map) newmap.get("img_info");
                        // Each img_info map is changed in place to type "type_img" before being
                        // handed to the media viewer. Memes are left out, and the viewer opens at
                        // index 0 of what remains.
                        img_info.put("type", "type_img");
                        if (!MemeUtil.isMeme(img_info)) {
                            imgs.add(img_info);
                        }
                    }
                    ActivityScanMedia.show(context, imgs, 0);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            semment2.setSpan(replacementSpan1, 0, semment2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            semment2.setSpan(span, 0, semment2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(semment2);
        }
        ssb.append(ss);

        // && binds tighter than ||, so the view is shown if the parsed text is real or if the
        // combined builder is non-empty. An image link alone is enough to keep the view visible.
        if (!("" + ss).equals("") && !("" + ss).equals("null") || !StringUtil.isEmpty(ssb.toString())) {
            textView.setVisibility(View.VISIBLE);

            if (textView instanceof EllipsizeEndTextView) {
                EllipsizeEndTextView tv = (EllipsizeEndTextView) textView;
                if (itemData.get("detail") != null) {
                    tv.setText(ssb);
                    tv.setMaxLines(Integer.MAX_VALUE);
                } else {
                    if (("" + itemData.get("expand")).equals("true")) {
                        tv.setMaxLines(Integer.MAX_VALUE);
                        tv.setText(ssb);
                    } else {
                        tv.setMaxLines(maxLines);
                        tv.setText(itemData, position, adapter, ssb, "...全文", context.getResources().getColor(R.color.cheng));
                    }
                }
            } else {
                textView.setText(ssb);
            }
        } else {
            textView.setVisibility(View.GONE);

        }
    }
    ////////////////////////////////////////帖子类型：0原创，1转发////////////////////////////////////////////

    /**
     * 获取外部类信息
     */
    public static String getOuterType(Map mapItem) {
        // A forwarded post (xunSiContType "1") always reports outer type "0", whatever replaytype
        // says.
        String replaytype = "" + mapItem.get("replaytype");
        if (("" + mapItem.get("xunSiContType")).equals("1")) {
            return "0";
        }
        return replaytype;
    }

    /**
     * 得到内部Id
     */
    public static String getInnerId(Map mapItem) {

        String targetId = "";
        if (("" + String.valueOf(mapItem.get("xunSiContType"))).equals("0")) {
            switch ("" + mapItem.get("replaytype")) {
                case "0"://寻思
                    targetId = "" + mapItem.get("targetXunSiId");
                    break;
                case "1"://论题
                    Map map1 = (Map) mapItem.get("replayThesisContent");
                    if (map1 != null) {
                        targetId = "" + map1.get("thesisId");
                    }
                    break;
                case "2"://说事
                    targetId = "" + mapItem.get("speechId");
                    break;
                case "3"://文章
                    targetId = "" + mapItem.get("articleId");
                    break;
                case "4"://接龙
                    targetId = "" + mapItem.get("challengeId");
                    break;
            }
        } else {
            Map map = (Map) mapItem.get("replayInfo");
            if (map != null) {
                switch ("" + mapItem.get("replaytype")) {
                    // Every forwarded type except thesis uses the same replayPushId.
                    case "0":
                    case "2":
                    case "3":
                    case "4":
                        Map replayUserInfo = (Map) map.get("replayUserInfo");
                        if (replayUserInfo != null) {
                            targetId = "" + replayUserInfo.get("replayPushId");
                        }
                        break;
                    case "1"://论题
                        Map replayThesisContent = (Map) map.get("replayThesisContent");
                        if (replayThesisContent != null) {
                            targetId = "" + replayThesisContent.get("thesisId");
                        }
                        break;
                }
            }
        }
        return targetId;
    }

    /**
     * 得到外部Id
     */
    public static String getOuterId(Map mapItem) {

        String targetId = "";
        if (("" + String.valueOf(mapItem.get("xunSiContType"))).equals("0")) {
            switch ("" + mapItem.get("replaytype")) {
                case "0"://寻思
                    targetId = "" + mapItem.get("targetXunSiId");
                    break;
                case "1"://论题
                    // Tries thesisId, then thesisid, then replayThesisContent.thesisId, moving on
                    // whenever StringUtil.isEmpty accepts the previous value.
                    targetId = "" + mapItem.get("thesisId");
                    if (StringUtil.isEmpty(targetId)) {
                        targetId = "" + mapItem.get("thesisid");
                    }
                    if (StringUtil.isEmpty(targetId)) {
                        Map map1 = (Map) mapItem.get("replayThesisContent");
                        if (map1 != null) {
                            targetId = "" + map1.get("thesisId");
                        }
                    }
                    break;
                case "2"://说事
                    targetId = "" + mapItem.get("speechId");
                    break;
                case "3"://文章
                    targetId = "" + mapItem.get("articleId");
                    break;
                case "4"://接龙
                    targetId = "" + mapItem.get("challengeId");
                    break;
            }
        } else {
            targetId = "" + mapItem.get("targetXunSiId");
        }
        return targetId;
    }

    /**
     * An original with replaytype "0" and any forward both map to "xunsi". Replaytype "4", any
     * other value, or any other xunSiContType returns "".
     */
    public static String getTypeString(Map mapItem) {
        if (mapItem == null) {
            return "";
        }
        String xunSiContType = "" + mapItem.get("xunSiContType");
        if (xunSiContType.equals("0")) {
            switch ("" + mapItem.get("replaytype")) {
                case "0":
                    break;
                case "1":
                    return "thesis";
                case "2":
                    return "speech";
                case "3":
                    return "article";
                default:
                    return "";
            }
        } else if (!xunSiContType.equals("1")) {
            return "";
        }
        return "xunsi";
    }

    public static boolean isZhuanFa(Map mapItem) {
        String zhuanfa = "" + mapItem.get("xunSiContType");
        // Anything other than "0", including a missing key, counts as a forward.
        return !zhuanfa.equals("0");//=="1" 即为转发
    }

    /**
     * Only ever shows the view, for items without a groupId. It never hides it, so the caller must
     * set the hidden default, or a recycled view keeps the earlier state.
     */
    public static void setButtonInGroupVisibility(View v, Map info) {
        String groupId = "" + info.get("groupId");
        if (groupId.equals("") || groupId.equals("null")) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted. Only the exact string
     * "false" blocks commenting. The action argument is not read.
     */
    public static boolean checkOperatePermission(Context context, Map itemData, int action) {
        String hasComment = ("" + itemData.get("hasComment"));
        if (hasComment.equals("false")) {
            ToastUtil.showToast("对方设置不可评论");
            return false;
        }
        if (("" + itemData.get("userForbidType")).equals("1")) {
            ToastUtil.showToast(itemData.get("userForbidComment") + "");
            return false;
        }
        if (("" + itemData.get("BlackShiedStatus")).equals("1")) {
            ToastUtil.showToast(context.getResources().getString(R.string.no_access));
            return false;
        }
        return true;
    }

    public static String getCommentJuBaoType(Map commentItem) {
        String type = "" + String.valueOf(commentItem.get("replaytype"));
        String commentJuBaoType = "";
        switch (type) {
            // Comment report types use negative replaytype values. Any other value gives "".
            case "-3":
                commentJuBaoType = "commentarticle";
                break;
            case "-2":
                commentJuBaoType = "commentspeech";
                break;
            case "-1":
                commentJuBaoType = "commentpic";
                break;
        }
        return commentJuBaoType;
    }

    public static void onCommentClick(Map commentItem, CommentView cv) {
        cv.setVisibility(View.VISIBLE);
        String parentId = "" + commentItem.get("parentId");
        // A missing parentId is passed on as "" rather than "null".
        if (!parentId.equals("") && !parentId.equals("null")) {
            cv.setParentCommentId(parentId);
        } else {
            cv.setParentCommentId("");
        }

        cv.setFirstLevelCommentId("" + commentItem.get("firstLevelCommentId"));
        cv.setShowState(true, "" + commentItem.get("userId"), "" + commentItem.get("nickName"));
    }

    public static boolean isAnon(Map pushSet) {
        // The lowercase key wins. The camelCase key is read only when the lowercase one is absent.
        // Only the exact value "yes" means anonymous.
        String isanon = "" + pushSet.get("isanon");
        if (isanon.equals("null")) {
            isanon = "" + pushSet.get("isAnon");
        }
        if (isanon.equals("yes")) {
            return true;
        }
        return false;
    }

    /**
     * isanon must not be null.
     */
    public static boolean isAnonTwo(String isanon) {
        if (isanon.equals("yes")) {
            return true;
        }
        return false;
    }

    /**
     * Anonymous users always get the fixed label. Otherwise falls back from nickName to name, and
     * returns "null" if both are missing.
     */
    public static String getNickName(Map userInfo) {
        String nickName = "";
        if (isAnon(userInfo)) {
            nickName = "匿名必友";
        } else {
            nickName = "" + userInfo.get("nickName");
            if (nickName.equals("null")) {
                nickName = "" + userInfo.get("nickName");
            }
            if (nickName.equals("null")) {
                nickName = "" + userInfo.get("name");
            }
        }
        return nickName;
    }

    /**
     * Gift types "1" to "6". Any other value gives "", and type must not be null.
     */
    public static String getGiftName(String type) {
        String gift = "";
        if (type.equals("1")) {
            gift = "咖啡";
        } else if (type.equals("2")) {
            gift = "钢笔";
        } else if (type.equals("3")) {
            gift = "智慧豆";
        } else if (type.equals("4")) {
            gift = "墨水";
        } else if (type.equals("5")) {
            gift = "糖果";
        } else if (type.equals("6")) {
            gift = "爱心";
        }
        return gift;
    }

    /**
     * 根据礼物类型获取对应的图片
     */
    public static int getGiftImg(String type) {
        // Unknown types keep the default icon.
        int img = R.drawable.def_icon;
        if (type.equals("1")) {
            img = R.drawable.ic_gift_1;
        }
        if (type.equals("2")) {
            img = R.drawable.ic_gift_2;
        }
        if (type.equals("3")) {
            img = R.drawable.ic_gift_3;
        }
        if (type.equals("4")) {
            img = R.drawable.ic_gift_4;
        }
        if (type.equals("5")) {
            img = R.drawable.ic_gift_5;
        }
        if (type.equals("6")) {
            img = R.drawable.ic_gift_6;
        }
        return img;
    }


    /**
     * Opens thesis creation seeded from this post, unless checkOperatePermission refuses it. The
     * title is derived when xunsiTitle is missing.
     */
    public static void createLuntiByXunsi(Activity activity, Map mapItem) {
        if (!checkOperatePermission(activity, mapItem, 3)) {
            return;
        }

        String xunsiTitle = "" + mapItem.get("xunsiTitle");
        String xunSiContType = "" + mapItem.get("xunSiContType");
        String replaytype = "" + mapItem.get("replaytype");
        if (xunsiTitle.equals("") || xunsiTitle.equals("null")) {
            if (xunSiContType.equals("0")) {
                List pushContent = (List) mapItem.get("pushContent");
                xunsiTitle = getFirstTextContent(pushContent);
                if (StringUtil.isEmpty(xunsiTitle) && pushContent != null) {
                    List list = new ArrayList();
                    List video_list = new ArrayList();
                    List audio_list = new ArrayList();
                    for (int i = 0; i < pushContent.size(); i++) {
                        Map m = (Map) pushContent.get(i);
                        String type = "" + m.get("type");
                        if (type.equals("type_img")) {
                            list.add(m);
                        } else if (type.equals("type_video")) {
                            video_list.add(m);
                        } else if (type.equals("type_audio")) {
                            audio_list.add(m);
                        }
                    }
                    // With no text, a placeholder is used: image beats video beats audio.
                    if (list.size() != 0) {
                        xunsiTitle = "【图片】";
                    } else if (video_list.size() != 0) {
                        xunsiTitle = "【视频】";
                    } else if (audio_list.size() != 0) {
                        xunsiTitle = "【语音】";
                    }
                }
            } else if (xunSiContType.equals("1")) {
                List list = (List) mapItem.get("replayContentList");
                if (list != null && list.size() != 0) {
                    Map map = (Map) list.get(0);
                    xunsiTitle = "" + map.get("content");
                    // Forwarded content is stored as JSON text, so its text_content is parsed out.
                    // If parsing yields null, the raw string stays as the title.
                    Map itemData01 = JsonHelper.getInstance().jsonToMap(xunsiTitle);
                    if (itemData01 != null) {
                        xunsiTitle = "" + itemData01.get("text_content");
                    }
                }
            }
        }

        if (StringUtil.isEmpty(xunsiTitle)) {
            xunsiTitle = "寻思";
        }

        // Titles are cut to the first 20 UTF-16 characters. A 25-character title keeps characters
        // 0 to 19.
        if (xunsiTitle.length() > 20) {
            xunsiTitle = xunsiTitle.substring(0, 20);
        }
        ActivityReleaseLunTi.showInSunsi(activity, "" + mapItem.get("targetXunSiId"), xunsiTitle, "" + mapItem.get("groupId"));
    }

    /**
     * Joins every text block, each followed by a space. Blocks "a" and "b" give "a b ", with a
     * trailing space. A null list gives "".
     */
    public static String getStringContent(List pushContent) {
        if (pushContent == null) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < pushContent.size(); i++) {
            Map map = (Map) pushContent.get(i);
            String type = "" + map.get("type");
            if (type.equals("type_text")) {
                stringBuilder.append(map.get("text_content") + " ");
            }
        }

        return stringBuilder.toString();
    }

    public static void playVoice(List pushContent, AudioPlayerView playView, Map itemData, RecyclerView.Adapter adapter, int positon) {
        if (pushContent == null) {
            return;
        }
        Map audioMap = null;
        // Only the first audio block is played.
        for (int i = 0; i < pushContent.size(); i++) {
            Map m = (Map) pushContent.get(i);
            if (("" + m.get("type")).equals("type_audio")) {
                audioMap = m;
                break;
            }
        }

        if (audioMap == null) {
            return;
        }

        Map audioInfo = (Map) audioMap.get("audio_info");
        if (audioInfo == null) {
            return;
        }
        String playUrl = "" + audioInfo.get("audio_url");
        // Any URL that does not start with "http" (https included) is treated as relative and gets
        // the audio domain prefixed.
        if (!playUrl.startsWith("http")) {
            playUrl = Upload.getAudioDomain() + playUrl;
        }
        playView.playAudio(playUrl, itemData, adapter, positon);
    }

    /**
     * 获取第一个文本值
     */
    public static String getFirstTextContent(List pushContent) {
        // Starts as an empty map, so the null check below always passes. With no text block, or no
        // text_content, the result is a single space, not "".
        Map firstTextItem = new HashMap();
        if (pushContent != null) {
            for (int i = 0; i < pushContent.size(); i++) {
                Map map = (Map) pushContent.get(i);
                String type = "" + map.get("type");
                if (type.equals("type_text")) {
                    firstTextItem = map;
                    break;
                }
            }
        }
        if (firstTextItem != null) {
            String text_content = "" + firstTextItem.get("text_content");
            if (text_content.equals("null")) {
                text_content = " ";
            }
            return text_content;
        }
        return "";
    }

    /**
     * 获取文本值的spans
     */
    public static List getFirstTextSpans(List pushContent) {
        // Returns the spans of the first text block, or an empty list when there is no text block
        // or it has no spans.
        Map firstTextItem = new HashMap();
        if (pushContent != null) {
            for (int i = 0; i < pushContent.size(); i++) {
                Map map = (Map) pushContent.get(i);
                String type = "" + map.get("type");
                if (type.equals("type_text")) {
                    firstTextItem = map;
                    break;
                }
            }
        }
        if (firstTextItem != null) {
            List spans = (List) firstTextItem.get("text_spans");
            if (spans == null) {
                spans = new ArrayList();
            }
            return spans;
        }
        return new ArrayList();
    }


}
