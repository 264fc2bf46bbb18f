package com.valbevio.bjss.util;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.span.HorizontalAlignTextSpan;
import com.valbevio.bjss.span.SpanUtil;
import com.valbevio.bjss.span.XForegroundColorSpan;
import com.valbevio.bjss.span.XLinkMovementMethod;
import com.valbevio.bjss.span.XReplacementSpan;
import com.valbevio.bjss.view.buluo.ActivityBuluoCreate;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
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
import com.valbevio.bjss.view.renzheng.ActivityRenZhengSchool;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengShiming;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengYulan;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.view.shetuan.ActivitySheTuanDetail;
import com.valbevio.bjss.web.ActivityWeb;
import com.valbevio.bjss.widget.BaseTextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 工具
 */
public class AppUtil {

    /**
     * Defaults to drawing links as images and not opening web links (data type "100") on tap.
     */
    public static SpannableString getSpannableStringBySpansTwo(Context context, List spans, String content, TextView tv) {
        return getSpannableStringBySpansTwo(context, spans, content, tv, true, false);
    }

    /**
     * Builds a styled string from content plus a list of span maps. Each map has "type",
     * "spanStart" and "spanEnd", and may have "color", "data" and "noteContent". A null list is
     * treated as empty. Unknown span types are skipped.
     */
    public static SpannableString getSpannableStringBySpansTwo(Context context, List spans, String content, TextView tv, boolean isLinkUseImage, boolean isLinkOnClickListener) {
        if (spans == null) {
            spans = new ArrayList();
        }
        // Returns before tv is touched, so empty or null content leaves the view's movement method
        // unchanged.
        if (StringUtil.isEmpty(content)) {
            return new SpannableString("");
        }
        // Clickable spans only receive taps when the view has a link-handling movement method. An
        // EditText is then made focusable again so it can still be edited.
        tv.setMovementMethod(XLinkMovementMethod.getInstance());
        if (tv instanceof EditText) {
            tv.setFocusable(true);
        }
        final SpannableString spannableString = new SpannableString(content);
        for (int i = 0; i < spans.size(); i++) {
            Map<String, Object> span = (Map) spans.get(i);
            String type = "" + span.get("type");
            int spanStart = 0;
            int spanEnd = 0;
            Object objStart = span.get("spanStart");
            Object objEnd = span.get("spanEnd");
            // Positions may come in as Integer or in some other form, such as a Long or a string
            // from parsed JSON. Those are parsed from their string form. A Double prints as "3.0",
            // which parseInt rejects.
            if (objStart instanceof Integer && objEnd instanceof Integer) {
                spanStart = (int) span.get("spanStart");
                spanEnd = (int) span.get("spanEnd");
            } else {
                // On a parse failure spanEnd becomes 0. If spanStart parsed, for example to 5,
                // then start > end and every range check below drops the span. If spanStart also
                // failed, the range is 0..0.
                try {
                    spanStart = Integer.parseInt("" + span.get("spanStart"));
                    spanEnd = Integer.parseInt("" + span.get("spanEnd"));
                } catch (Exception e) {
                    spanEnd = 0;
                }
            }
            final Map<String, Object> data = (Map) span.get("data");//附加数据
            // A missing color, or one Color.parseColor rejects, falls back to opaque black instead
            // of throwing. For example, "#fb9f86" parses and "red1" does not.
            int color = 0xff000000;//默认黑色
            if (span.get("color") != null) {
                try {
                    color = Color.parseColor("" + span.get("color"));
                } catch (Exception e) {
                    color = 0xff000000;
                }
            }
            switch (type) {
                case "ForegroundColorSpan":
                    ForegroundColorSpan fcs_color = new ForegroundColorSpan(color);
                    // Every case applies its span only when start <= end and end <= the content
                    // length. A server range longer than the content is dropped rather than passed
                    // to setSpan.
                    if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                        spannableString.setSpan(fcs_color, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                case "XForegroundColorSpan":
                    XForegroundColorSpan fcs_xcolor = new XForegroundColorSpan(color);
                    if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                        spannableString.setSpan(fcs_xcolor, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                case "StyleSpan_BOLD":
                    StyleSpan ss_B = new SpanUtil().getStyleSpan(Typeface.BOLD);//加粗
                    if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                        spannableString.setSpan(ss_B, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                case "StyleSpan_ITALIC":
                    StyleSpan ss_I = new SpanUtil().getStyleSpan(Typeface.ITALIC);//斜体
                    if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                        spannableString.setSpan(ss_I, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                // Despite its type name, this case draws a background highlight plus a tap target
                // that opens the note dialog. updateDrawState turns off the underline a
                // ClickableSpan draws by default.
                case "UnderlineSpan":
                    BackgroundColorSpan fcs_Color = new BackgroundColorSpan(Color.parseColor("#fb9f86"));
                    final ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Read at tap time from the span map. A missing key gives the text
                            // "null".
                            final String noteContent = "" + span.get("noteContent");
                            // Requires context to be a FragmentActivity.
                            showBijiDialog((FragmentActivity) context, noteContent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false); // 去下划线
                        }
                    };
                    // Both spans cover the same range, so the highlighted text is also the tap
                    // area.
                    if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                        spannableString.setSpan(clickableSpan2, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(fcs_Color, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                case "XReplacementSpan":
                    // Image mode draws the link through XReplacementSpan and text mode only
                    // recolours it. In both modes the clickable span below is added over the same
                    // range, so taps work either way.
                    if (isLinkUseImage) {//图片模式
                        XReplacementSpan whiteTextSpan2 = new XReplacementSpan(tv, color);//直接使用color
                        if (data != null) {
                            whiteTextSpan2.setData(data);
                            String dataType = "" + data.get("type");
                            // Data type "100" gets its own image. Other types keep whatever image
                            // XReplacementSpan uses by default.
                            if (dataType.equals("100")) {
                                whiteTextSpan2.setImgRes(R.mipmap.lianjie7_30);//特殊链接
                            }
                        }
                        if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                            spannableString.setSpan(whiteTextSpan2, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {//文字模式
                        XForegroundColorSpan whiteTextSpan2 = new XForegroundColorSpan(color);
                        if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                            spannableString.setSpan(whiteTextSpan2, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // spanStart and spanEnd are reassigned in the loop, so the click handler
                    // captures these final copies. The type "100" branch uses them to cut out the
                    // linked text.
                    final int finalSpanStart = spanStart;
                    final int finalSpanEnd = spanEnd;
                    final ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Taps are routed by data "type". Types with empty branches, unlisted
                            // types and a missing type (which becomes "null") do nothing. Many
                            // branches cast context to Activity, so context is expected to be an
                            // Activity. Several later branches read params without a null check,
                            // so data of those types is expected to carry params.
                            if (data != null) {
                                String type = "" + data.get("type");
                                Map<String, Object> params = (Map<String, Object>) data.get("params");
                                if (type.equals("1")) {
                                } else if (type.equals("2")) {
                                    if (params != null) {
                                        ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
                                    }
                                } else if (type.equals("3")) {
                                    if (params != null) {
                                        // A flag of "0" shows a toast and stops, so no detail
                                        // screen is opened.
                                        String flag = "" + params.get("flag");
                                        if (flag.equals("0")) {
                                            ToastUtil.showToast("该文章已经删除");
                                            return;
                                        }
                                        String dataType = "" + params.get("dataType");
                                        // Comment variants open the same screen as their base
                                        // type. "commentpic", "pic" and "xunsi" all open the same
                                        // screen.
                                        switch (dataType) {
                                            case "thesis":
                                                ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
                                                break;
                                            case "article":
                                                ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "speech":
                                                ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "commentspeech":
                                                ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "commentarticle":
                                                ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "commentpic":
                                                ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "pic":
                                                ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "xunsi":
                                                ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "user":
                                                ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "challenge":
                                                ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
                                                break;

                                        }
                                    }
                                } else if (type.equals("4")) {
                                } else if (type.equals("5")) {
                                } else if (type.equals("6")) {
                                } else if (type.equals("7")) {
                                    Intent intent = new Intent(context, ActivityRenZhengYulan.class);
                                    context.startActivity(intent);
                                } else if (type.equals("8")) {
                                    if (params != null) {
                                        String dataType = "" + params.get("dataType");
                                        // Same routing as type "3" with no flag check, plus "url",
                                        // which opens rule page "2".
                                        switch (dataType) {
                                            case "thesis":
                                                ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
                                                break;
                                            case "article":
                                                ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "speech":
                                                ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "commentspeech":
                                                ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "commentarticle":
                                                ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "commentpic":
                                                ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "xunsi":
                                                ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "pic":
                                                ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "user":
                                                ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "challenge":
                                                ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "url":
                                                ActivityRule.show(context, "2");
                                                break;
                                        }
                                    }
                                } else if (type.equals("9")) {
                                } else if (type.equals("10")) {
                                    // Types 10, 11, 13 and 14 all open the same detail screen by
                                    // typeId.
                                    if (params != null) {
                                        ActivityBuluoDetail.show(context, "" + params.get("typeId"));
                                    }
                                } else if (type.equals("11")) {
                                    if (params != null) {
                                        ActivityBuluoDetail.show(context, "" + params.get("typeId"));
                                    }
                                } else if (type.equals("12")) {
                                } else if (type.equals("13")) {
                                    if (params != null) {
                                        ActivityBuluoDetail.show(context, "" + params.get("typeId"));
                                    }
                                } else if (type.equals("14")) {
                                    if (params != null) {
                                        ActivityBuluoDetail.show(context, "" + params.get("typeId"));
                                    }
                                } else if (type.equals("15")) {
                                    // Missing params become the string "null", so both checks
                                    // below fail quietly instead of dereferencing null.
                                    String dataType = params == null ? "null" : "" + params.get("dataType");
                                    if (dataType.equals("group")) {
                                        if (params != null) {
                                            // A flag of "0" shows a toast and stops, so the create
                                            // screen is not opened.
                                            String flag = "" + params.get("flag");
                                            if (flag.equals("0")) {
                                                ToastUtil.showToast("您已经创建过部落了");
                                                return;
                                            }
                                            // Both indices default to 0. A missing key throws on
                                            // unboxing and a non-Integer value throws on the cast,
                                            // and both are caught. If only indexInner fails, index
                                            // keeps its parsed value.
                                            int index = 0;
                                            int indexInner = 0;
                                            try {
                                                index = (int) params.get("index");
                                                indexInner = (int) params.get("indexInner");
                                            } catch (Exception e) {

                                            }
                                            ActivityBuluoCreate.show((Activity) context, "" + params.get("typeId"), index, indexInner);
                                        }
                                    }
                                    if (dataType.equals("url")) {
                                        ActivityRule.show(context, "3");
                                    }
                                } else if (type.equals("16")) {
                                } else if (type.equals("17")) {
                                } else if (type.equals("18")) {
                                    ActivityShuYingContent.show(context, "" + params.get("typeId"));
                                } else if (type.equals("19")) {
                                    ActivityHomePage.show(context, "" + params.get("typeId"));
                                } else if (type.equals("20")) {
                                    ActivityRule.show(context, "2");
                                } else if (type.equals("21")) {
                                    ActivityCzjContent.show(context, "" + params.get("typeId"));
                                } else if (type.equals("22")) {
                                    ActivityHomePage.show(context, "" + params.get("typeId"));
                                } else if (type.equals("23")) {
                                    ActivityCzjContent.show(context, "" + params.get("typeId"));
                                } else if (type.equals("24")) {
                                    ActivitySheTuanDetail.show(context, "" + params.get("typeId"));
                                } else if (type.equals("25")) {
                                } else if (type.equals("26")) {
                                    ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
                                } else if (type.equals("28")) {
                                    Intent intent = new Intent(context, ActivityRenZhengSchool.class);
                                    context.startActivity(intent);
                                } else if (type.equals("29")) {
                                    Intent intent = new Intent(context, ActivityRenZhengShiming.class);
                                    context.startActivity(intent);
                                } else if (type.equals("30")) {

                                } else if (type.equals("31")) {
                                    ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
                                } else if (type.equals("32")) {
                                    ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
                                } else if (type.equals("33")) {
                                    ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
                                } else if (type.equals("35")) {
                                    ActivityRule.show(context, "" + params.get("typeId"));
                                } else if (type.equals("36")) {
                                    ActivityTopicContent.show(context, "" + params.get("typeId"), "" + params.get("topicName"), "" + params.get("topicContextCount"), "" + params.get("topicImg"), "" + params.get("isFollow"));
                                } else if (type.equals("37")) {
                                    ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
                                } else if (type.equals("38")) {//跳转详情
                                    ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
                                } else if (type.equals("39")) {
                                    ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
                                } else if (type.equals("40")) {
                                    ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
                                } else if (type.equals("41")) {

                                } else if (type.equals("42")) {

                                } else if (type.equals("43")) {

                                } else if (type.equals("44")) {
                                    ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
                                }else if (type.equals("45")) {//跳转个人
                                    ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
                                } else if (type.equals("52")) {
                                    // The dataType picks which daily screen opens. Any other
                                    // dataType does nothing.
                                    String dataType = "" + params.get("dataType");
                                    if (dataType.equals("xunsi")) {
                                        ActivityDetailXunSi.showDaily((Activity) context, "" + params.get("typeId"), "" + params.get("dailyId"));
                                    }
                                    if (dataType.equals("thesis")) {
                                        // The thesis screen reads "thesistype" here, all lower
                                        // case, unlike the thesis helpers used in other branches.
                                        ActivityDetailLunti.showDaily((Activity) context, "" + params.get("typeId"), "" + params.get("dailyId"), "" + params.get("thesistype"));
                                    }
                                    if (dataType.equals("speech")) {
                                        ActivityDetailGuanDian.showDaily((Activity) context, "" + params.get("typeId"), "" + params.get("dailyId"));
                                    }
                                    if (dataType.equals("article")) {
                                        ActivityDetailXueFu.showDaily((Activity) context, "" + params.get("typeId"), "" + params.get("dailyId"));
                                    }
                                } else if (type.equals("100")) {
                                    // Web links open only when the caller asked for it. The page
                                    // title is the linked text itself. The clickable span is only
                                    // attached when its range passed the check, so subSequence
                                    // stays in bounds.
                                    if (isLinkOnClickListener) {
                                        String url = "" + data.get("url");
                                        ActivityWeb.show(context, url, "" + spannableString.subSequence(finalSpanStart, finalSpanEnd), false);
                                    }
                                } else if (type.equals("200")) {
                                    // Uses "userId" when present and falls back to "id" when that
                                    // key is missing (its string form is "null").
                                    String userId = "" + data.get("userId");
                                    if (userId.equals("null")) {
                                        userId = "" + data.get("id");
                                    }
                                    String userName = "" + data.get("nickName");
                                    if (userName.equals("null")) {
                                        userName = "" + data.get("nickName");
                                    }
                                    ActivityHomePage.show(context, userId);
                                }
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false); // 去下划线
                        }
                    };
                    // Added after the visual span of this case, over the same checked range.
                    if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                        spannableString.setSpan(clickableSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                case "HorizontalAlignTextSpan":
                    // Uses the view's current text size and width. getWidth() returns 0 until the
                    // view has been laid out, so calling this before layout passes a width of 0.
                    int textSize = (int) tv.getTextSize();
                    int viewWidth = tv.getWidth();
                    HorizontalAlignTextSpan span_HorizontalAlignTextSpan = new HorizontalAlignTextSpan(textSize, viewWidth);
                    if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {//范围合法时才设置
                        spannableString.setSpan(span_HorizontalAlignTextSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
            }
        }
        return spannableString;
    }

    /**
     * Shows the note text in a dialog whose close button dismisses it.
     */
    private static void showBijiDialog(FragmentActivity fragmentActivity, final String noteContent) {
        DiyDialog.show(fragmentActivity, R.layout.dialog_bj_show, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog dialog) {
                final BaseTextView title = view.findViewById(R.id.dialog_bj_show_title);
                title.setText(noteContent);
                RelativeLayout close = view.findViewById(R.id.dialog_bj_show_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }, true);
    }
}
