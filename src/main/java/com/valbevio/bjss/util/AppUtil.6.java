package com.valbevio.bjss.util;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.media_scan.ActivityScanMedia;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.span.SpanUtil;
import com.valbevio.bjss.span.XLinkMovementMethod;
import com.valbevio.bjss.span.XReplacementSpan;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.video.VideoConfig;
import com.valbevio.bjss.view.home.release_content.util.MemeUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CenterImageSpan;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class AppUtil {

    /**
     * Binds one post's media to the given views. Images, video and audio are split by "type".
     * Images go to rvContent; the first video is shown only when there are no images; the first
     * audio fills lay_audio. Any of these views may be null, and that kind is then skipped.
     * textView and imageView are required whenever lay_audio is given and audio is present.
     */
    public static void setMedia(Context context, String type, Map<String, Object> obj, List<Map<String, Object>> medias, int position, MediaContainer rvContent,
                                PlayerView videoView, RelativeLayout lay_audio, ImageView imageView, TextView textView) {
        if (medias == null) {
            return;
        }
        // Values are read with + "", so a missing key becomes the string "null". Comparisons
        // throughout this class rely on that.
        String replaytype = obj.get("replaytype") + "";

        List<Map<String, Object>> medias_img = new ArrayList<>();
        List<Map<String, Object>> medias_video = new ArrayList<>();
        List<Map<String, Object>> medias_audio = new ArrayList<>();
        for (int i = 0; i < medias.size(); i++) {
            Map<String, Object> media = medias.get(i);
            String mediaType = media.get("type") + "";
            if (mediaType.equals("type_img")) {
                Map<String, Object> img_info = (Map<String, Object>) media.get("img_info");
                if (MemeUtil.isMeme(img_info)) {
                    // Memes are forced to 200 by 200. This writes into the caller's own img_info
                    // map.
                    img_info.put("img_width", 200);
                    img_info.put("img_height", 200);
                    medias_img.add(media);
                } else {
                    medias_img.add(media);
                }
            } else if (mediaType.equals("type_video")) {
                medias_video.add(media);
            } else if (mediaType.equals("type_audio")) {
                medias_audio.add(media);
            }
        }

        // An expanded post with replaytype "2" hides the image grid whatever images it has.
        if ((obj.get("expand") + "").equals("true") && replaytype.equals("2")) {
            if (rvContent != null) {
                rvContent.setVisibility(View.GONE);
            }
        } else if (rvContent != null) {
            if (medias_img.size() != 0) {
                rvContent.setVisibility(View.VISIBLE);
                List<Map<String, Object>> mediaList = new ArrayList<>();
                for (int i = 0; i < medias_img.size(); i++) {
                    Map<String, Object> media = medias_img.get(i);
                    Map<String, Object> img_info = (Map<String, Object>) media.get("img_info");
                    Map<String, Object> img_data = new HashMap<>();
                    // Type "1" takes the name from replayInfo.replayUserInfo, and img_data stays
                    // without "nickName" if either level is missing. Every other type uses the
                    // post's own nickName.
                    String xunSiContType = obj.get("xunSiContType") + "";
                    if (xunSiContType.equals("0")) {//思想
                        img_data.put("nickName", obj.get("nickName") + "");
                    } else if (xunSiContType.equals("1")) {//回复
                        Map<String, Object> replayInfo = (Map<String, Object>) obj.get("replayInfo");
                        if (replayInfo != null) {
                            Map<String, Object> replyUserInfo = (Map<String, Object>) replayInfo.get("replayUserInfo");
                            if (replyUserInfo != null) {
                                img_data.put("nickName", replyUserInfo.get("nickName") + "");
                            }
                        }
                    } else {
                        img_data.put("nickName", obj.get("nickName") + "");
                    }
                    // The caller's img_info maps are updated in place and handed to the grid
                    // directly.
                    img_info.put("img_data", img_data);
                    img_info.put("type", "type_img");
                    mediaList.add(img_info);
                }
                // The previous items are cleared first so a reused view does not keep the last
                // post's images.
                rvContent.clearData();
                rvContent.addAll(mediaList);
                rvContent.getAdapter().notifyDataSetChanged();


            } else {
                rvContent.setVisibility(View.GONE);
            }
        }


        // Images take priority over video. The video view is shown only for posts without images,
        // and only the first video is used.
        if (medias_img.size() == 0) {
            if (videoView != null) {
                if (medias_video.size() != 0) {
                    videoView.setVisibility(View.VISIBLE);
                    Map<String, Object> video_info = (Map<String, Object>) medias_video.get(0).get("video_info");
                    VideoConfig v = new VideoConfig();
                    v.setPlayerView(videoView);
                    v.setPlayerStyleNotitleNoback();
                    ImageView img = new ImageView(context);
                    GlideUtil.setNormalBmp_centerCrop(context, video_info.get("video_thumb") + "", img, true);
                    v.getVideoOptionsInList(videoView, video_info.get("video_url") + "", img, "",
                            type, position)
                            .build(videoView);
                } else {
                    videoView.setVisibility(View.GONE);

                }
            }
        } else {
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
        }

        if (lay_audio != null) {
            if (medias_audio.size() != 0) {
                lay_audio.setVisibility(View.VISIBLE);
                String audio_length = ((Map<String, Object>) medias_audio.get(0).get("audio_info")).get("audio_length") + "";
                if (!audio_length.equals("") && !audio_length.equals("null")) {
                    int voice_width;
                    int min = 0, sec = 0, voice_length = 0;
                    try {
                        voice_length = Integer.parseInt(audio_length);
                    } catch (Exception e) {
                    }
                    // A length of zero, or one that fails to parse (voice_length keeps its default
                    // of 0), hides the audio row rather than showing 00:00.
                    if (voice_length == 0) {
                        lay_audio.setVisibility(View.GONE);
                    } else {
                        lay_audio.setVisibility(View.VISIBLE);
                        sec = voice_length % 60;
                        min = voice_length / 60;
                        //240秒对应600宽度，最小350
                        voice_width = (int) (voice_length * 1.0 / 240 * 600);
                        if (voice_width < 350) {
                            voice_width = 350;
                        }
                        ViewGroup.LayoutParams params = lay_audio.getLayoutParams();
                        params.width = voice_width;
                        lay_audio.setLayoutParams(params);
                        // Seconds are padded to two digits and minutes get one leading zero. For
                        // example, 125 s gives min 2 and sec 5, shown as "02:05".
                        String sec_fix = sec + "";
                        if (sec_fix.length() == 1) {
                            sec_fix = "0" + sec_fix;
                        }
                        textView.setText(StringUtil.formatNull("0" + min + ":" + sec_fix, "00:00", true));
                        if ((obj.get("playing") + "").equals("true")) {
                            GlideUtil.setNormalBmp_fitCenter(context, R.mipmap.ic_voice_suspended, imageView, true);
                        } else {
                            GlideUtil.setNormalBmp_fitCenter(context, R.mipmap.ic_voice_play, imageView, true);
                        }
                    }
                } else {
                    lay_audio.setVisibility(View.GONE);
                }
            } else {
                lay_audio.setVisibility(View.GONE);

            }
        }
    }

    private static ImageSpan getHopeImageSpanTwo(Context context, String text, int flag) {
        LinearLayout linearLayout = new LinearLayout(context);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setBackground(context.getResources().getDrawable(R.drawable.bg_hope_cor10));
        tv.setTextSize(8);
        tv.setTextColor(context.getResources().getColor(R.color.white_night));
        tv.setIncludeFontPadding(false);
        tv.setPadding(UIUtil.dip2px(context, 6), 0, UIUtil.dip2px(context, 6), 0);
        tv.setHeight(UIUtil.dip2px(context, 11));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A flag of 1 drops the 3 dp left margin, for a label placed at the very start of a line.
        if (flag == 1) {
            params.leftMargin = UIUtil.dip2px(context, 0);
        } else {
            params.leftMargin = UIUtil.dip2px(context, 3);
        }
        params.bottomMargin = UIUtil.dip2px(context, 3);
        linearLayout.addView(tv, params);
        // The TextView is drawn off-screen into a bitmap. It is measured UNSPECIFIED so it takes
        // its natural size, then laid out 5 dp wider than the label so the left margin fits. The
        // bitmap must be taken from the drawing cache before the cache is destroyed.
        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        linearLayout.layout(0, 0,
                tv.getMeasuredWidth() + UIUtil.dip2px(context, 5),
                tv.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
        linearLayout.destroyDrawingCache();
        return new ImageSpan(context, bitmap);
    }


    /**
     * Defaults to the blue colour without bold.
     */
    public static void setTitleWithClickableUsername(Context context, final Map<String, Object> map, String content, BaseTextView baseTextView) {
        setTitleWithClickableUsername(context, map, content, baseTextView, context.getResources().getColor(R.color.blue), false);
    }

    public static SpannableString setTitleWithClickableUsername(Context context, final Map<String, Object> map, String content, BaseTextView baseTextView, int color, boolean isBold) {
        SpannableString ss = getClickableUsername(context, map, "nickName", "userId", "", content, color, isBold);
        baseTextView.setMovementMethod(XLinkMovementMethod.getInstance());
        baseTextView.setText(ss);
        baseTextView.setVisibility(View.VISIBLE);
        return ss;
    }

    /**
     * Routes to the quoted-author variant, not the plain nickname one.
     */
    public static void setTitleWithClickableUsernameYinyon(Context context, final Map<String, Object> map, String content, BaseTextView baseTextView) {
        setTitleWithClickableUsernameTwo(context, map, content, baseTextView, context.getResources().getColor(R.color.blue), false);
    }

    public static SpannableString setTitleWithClickableUsernameTwo(Context context, final Map<String, Object> map, String content, BaseTextView baseTextView, int color, boolean isBold) {
        String quotenickname = "quoteNickName";
        // When the quoted author's name is missing, the post's own nickName is used. The click
        // target is always read from "quoteUserId".
        if (map.get("quoteNickName") == null) {
            quotenickname = "nickName";
        }
        SpannableString ss = getClickableUsernameTwo(context, map, quotenickname, "quoteUserId", "", content, color, isBold);
        baseTextView.setMovementMethod(XLinkMovementMethod.getInstance());
        baseTextView.setText(ss);
        baseTextView.setMaxLines(4);
        baseTextView.setVisibility(View.VISIBLE);
        return ss;
    }

    public static SpannableStringBuilder setTitleWithClickableUsername1(Context context, final Map<String, Object> map, String content, BaseTextView baseTextView, int color, boolean isBold) {
        SpannableStringBuilder ss = getClickableUsername1(context, map, "nickName", "userId", "", content, color, isBold);
        baseTextView.setMovementMethod(XLinkMovementMethod.getInstance());
        baseTextView.setText(ss);
        baseTextView.setVisibility(View.VISIBLE);
        return ss;
    }

    public static SpannableString getClickableUsernameTwo(Context context, Map<String, Object> map, String key_nickName, String key_userId, String start_text, String end_text, int color, boolean isBold) {
        SpannableString spannableString;
        String nickName = map.get(key_nickName) + ":";

        List<Map<String, Object>> spans = new ArrayList<>();
        Map<String, Object> span = new HashMap<>();
        span.put("color", color);
        span.put("start", start_text.length());
        // The visible text is always the fixed label "引用原文：", which is five characters long, so
        // the colour, click and bold ranges cover exactly that label. The nickname computed above
        // does not appear in the output.
        span.put("end", start_text.length() + 5);
        span.put("clickableSpan", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityHomePage.show(context, map.get(key_userId) + "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        spans.add(span);
        spannableString = StringUtil.getClickableString(start_text + "引用原文：" + end_text, spans);
        if (isBold)
            spannableString.setSpan(new SpanUtil().getStyleSpan(Typeface.BOLD), start_text.length(), start_text.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public static SpannableString getClickableUsernameChild(Context context, Map<String, Object> map, String key_nickName, String key_userId, String start_text, String end_text, int color, boolean isBold) {
        SpannableString spannableString;
        String is_anon = map.get("replayUserIsAnon") + "";
        if (is_anon.equals("null")) {
            is_anon = map.get("replayUserIsAnon") + "";
        }
        String finalIs_anon = is_anon;
        String nickName = map.get(key_nickName) + ":";
        if (finalIs_anon.equals("yes")) {
            nickName = "匿名必友:";
        }
        String finalNickName = nickName;

        List<Map<String, Object>> spans = new ArrayList<>();
        Map<String, Object> span = new HashMap<>();
        span.put("color", color);
        span.put("start", start_text.length());
        span.put("end", start_text.length() + nickName.length());
        span.put("clickableSpan", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!finalIs_anon.equals("yes")) {
                    if (finalNickName.contains("匿名必友")) {
                        return;
                    }
                    ActivityHomePage.show(context, map.get(key_userId) + "");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        spans.add(span);
        spannableString = StringUtil.getClickableString(start_text + nickName + end_text, spans);
        if (isBold)
            spannableString.setSpan(new SpanUtil().getStyleSpan(Typeface.BOLD), start_text.length(), start_text.length() + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getClickableUsername(Context context, Map<String, Object> map, String key_nickName, String key_userId, String start_text, String end_text, int color, boolean isBold) {
        SpannableString spannableString;
        // The lowercase "isanon" key is checked first and "isAnon" is the fallback. Only "yes"
        // switches to the anonymous label and disables the profile link.
        String is_anon = map.get("isanon") + "";
        if (is_anon.equals("null")) {
            is_anon = map.get("isAnon") + "";
        }
        String finalIs_anon = is_anon;
        String nickName = map.get(key_nickName) + ":";
        if (finalIs_anon.equals("yes")) {
            nickName = "匿名必友:";
        }
        String finalNickName = nickName;

        List<Map<String, Object>> spans = new ArrayList<>();
        Map<String, Object> span = new HashMap<>();
        span.put("color", color);
        span.put("start", start_text.length());
        span.put("end", start_text.length() + nickName.length());
        span.put("clickableSpan", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!finalIs_anon.equals("yes")) {
                    // A nickname containing the anonymous label never opens a profile, even when
                    // the anon flag is not "yes".
                    if (finalNickName.contains("匿名必友")) {
                        return;
                    }
                    ActivityHomePage.show(context, map.get(key_userId) + "");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        spans.add(span);
        spannableString = StringUtil.getClickableString(start_text + nickName + end_text, spans);
        if (isBold)
            spannableString.setSpan(new SpanUtil().getStyleSpan(Typeface.BOLD), start_text.length(), start_text.length() + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public static SpannableStringBuilder getClickableUsername1(Context context, Map<String, Object> map, String key_nickName, String key_userId, String start_text, String end_text, int color, boolean isBold) {
        SpannableString spannableString;
        String is_anon = map.get("isanon") + "";
        if (is_anon.equals("null")) {
            is_anon = map.get("isAnon") + "";
        }
        String finalIs_anon = is_anon;
        // Unlike the sibling builders, the nickname here has no colon. The colon is appended last,
        // after the optional badge, so the click and bold ranges cover only the name.
        String nickName = map.get(key_nickName) + "";
        if (finalIs_anon.equals("yes")) {
            nickName = "匿名必友";
        }
        String finalNickName = nickName;

        List<Map<String, Object>> spans = new ArrayList<>();
        Map<String, Object> span = new HashMap<>();
        span.put("color", color);
        span.put("start", start_text.length());
        span.put("end", start_text.length() + nickName.length());
        span.put("clickableSpan", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!finalIs_anon.equals("yes")) {
                    if (finalNickName.contains("匿名必友")) {
                        return;
                    }
                    ActivityHomePage.show(context, map.get(key_userId) + "");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        spans.add(span);
        spannableString = StringUtil.getClickableString(start_text + nickName + end_text, spans);
        if (isBold)
            spannableString.setSpan(new SpanUtil().getStyleSpan(Typeface.BOLD), start_text.length(), start_text.length() + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        spannableStringBuilder.append(spannableString);

        String pushAuthorTag = map.get("pushAuthorTag") + "";
        if (pushAuthorTag.equals("true")) {
            // The placeholder text "imgreplace" is covered end to end by the author badge image.
            // It is padded with a space on each side and placed before the colon, so the badge
            // sits between the name and the colon.
            SpannableString spannableString1 = new SpannableString("imgreplace");
            spannableString1.setSpan(new CenterImageSpan(context,
                            R.mipmap.zuozhe6_3),
                    0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(spannableString1);
            spannableStringBuilder.append(" ");
        }

        spannableStringBuilder.append(":");
        return spannableStringBuilder;
    }

    public static void setZhuanFaContent(Context context, List<Map<String, Object>> contentList, BaseTextView tvConetnt, String getthesisType, int maxLines) {
        if (contentList == null) {
            return;
        }
        // A maxLines of 0 means the collapsed view, capped at 4 lines. Any other value shows every
        // line.
        if (maxLines == 0) {
            if (tvConetnt != null) {
                tvConetnt.setMaxLines(4);
            }
        } else {
            if (tvConetnt != null) {
                tvConetnt.setMaxLines(Integer.MAX_VALUE);
            }
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < contentList.size(); i++) {
            Map<String, Object> content = contentList.get(i);
            SpannableString spanStr = new SpanUtil().getSpannableString(content.get("content") + "");
            Map<String, Object> audio;
            if (!StringUtil.isEmpty(content.get("audio") + "")) {
                audio = JsonHelper.getInstance().jsonToMap(StringUtil.unescapeCsv(content.get("audio") + ""));
            } else {
                audio = null;
            }
            if (spanStr.equals("") || spanStr.equals("null")) {
                switch (getthesisType) {
                    case "0":
                        spanStr = new SpanUtil().getSpannableString("转发寻思");
                        break;
                    case "1":
                        spanStr = new SpanUtil().getSpannableString("转发论题");
                        break;
                    case "2":
                        spanStr = new SpanUtil().getSpannableString("转发观点");
                        break;
                    case "3":
                        spanStr = new SpanUtil().getSpannableString("转发学富");
                        break;
                    case "4":
                        spanStr = new SpanUtil().getSpannableString("转发质疑");
                        break;
                }
            }
            // Content stored as JSON is rebuilt from "text_content" and "text_spans", with an
            // empty span list when "text_spans" is absent. When it does not parse to a map, the
            // plain text is kept.
            Map<String, Object> contentMap = JsonHelper.getInstance().jsonToMap(StringUtil.unescapeCsv(spanStr.toString()));
            if (contentMap != null) {
                List text_spans = (List) contentMap.get("text_spans");
                if (text_spans == null) {
                    text_spans = new ArrayList();
                }
                spanStr = AppUtil.getSpannableStringBySpans(context, text_spans, contentMap.get("text_content") + "", (TextView) tvConetnt);
            }
            if (spanStr.equals("该内容已删除")) {
                spanStr.setSpan(new SpanUtil().getForegroundColorSpan(context.getResources().getColor(R.color.gray888888)), 0, spanStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The first entry is the forwarder's own text and is shown without a prefix. Every
            // later entry in the forward chain is prefixed with a blue, clickable "//@name:".
            if (i == 0) {
                spannableStringBuilder.append(spanStr);
            } else {
                String notshowUserMsg = content.get("notshowUserMsg") + "";
                String showusermsg = content.get("showUserStatus") + "";
                // The camelCase "isAnon" key is checked first here, the reverse of
                // getClickableUsername. Only "no" shows the real name; any other value, including
                // a missing key, shows the anonymous label.
                String isanon = content.get("isAnon") + "";
                if (isanon.equals("null")) {
                    isanon = content.get("isanon") + "";
                }
                String finalIsanon = isanon;
                String nickName = content.get("nickName") + "";
                if (nickName.equals("null"))
                    nickName = content.get("nickName") + "";
                if (finalIsanon.equals("no")) {
                    nickName = "//@" + nickName + ":";
                } else {
                    nickName = "//@匿名必友:";
                }
                ClickableSpan nickClick = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!finalIsanon.equals("yes")) {
                            // When "showUserStatus" is "false", tapping shows the server-supplied
                            // message instead of opening the profile.
                            if (showusermsg.equals("false")) {
                                ToastUtil.showToast(notshowUserMsg);
                            } else
                                ActivityHomePage.show(context, content.get("userId") + "");
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                ClickableSpan sound = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                    }
                };
                SpannableString spanContent = new SpannableString(nickName);
                SpannableString spanvoice = new SpannableString("【语音】");
                spanContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanContent.setSpan(nickClick, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanvoice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanvoice.setSpan(sound, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spanContent);
                // The 【语音】 tag is added only for the second entry in the chain, and only when it
                // carries audio.
                if (i == 1) {
                    if (audio != null)
                        spannableStringBuilder.append(spanvoice);
                }
                spannableStringBuilder.append(spanStr);
            }
            String url = content.get("url") + "";
            List<Map<String, Object>> mediasGif = new ArrayList<>();
            List<Map<String, Object>> mediasTemp = new ArrayList<>();
            List<Map<String, Object>> mediasFilter = new ArrayList<>();
            // "url" holds comma-separated image addresses. Meme images go to one viewer list and
            // all others to another, so each link opens only its own kind, starting at the first
            // image.
            String split[] = url.split(",");
            if (!StringUtil.isEmpty(url)) {
                for (int j = 0; j < split.length; j++) {
                    Map<String, Object> img = new HashMap<>();
                    img.put("type", "type_img");
                    img.put("img_url_small", split[j]);
                    if (!MemeUtil.isMeme(img)) {
                        mediasTemp.add(img);
                    } else {
                        mediasGif.add(img);
                    }
                }
                SpannableString imgString = new SpannableString("查看图片");
                XReplacementSpan viewBack = new XReplacementSpan(tvConetnt, context.getResources().getColor(R.color.blue));
                viewBack.setImgRes(R.mipmap.tupian7_13);
                ClickableSpan myclick = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ActivityScanMedia.show(context, mediasTemp, 0);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                imgString.setSpan(viewBack, 0, imgString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                imgString.setSpan(myclick, 0, imgString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Some addresses were memes, so a "[表情]" link is added. It comes before the "查看图片"
                // link, which appears only when at least one non-meme image exists.
                if (split.length > mediasTemp.size()) {
                    SpannableString expressionImgString = new SpannableString("[表情]");
                    ClickableSpan expressionImgclick = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ActivityScanMedia.show(context, mediasGif, 0);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    };
                    expressionImgString.setSpan(new XReplacementSpan(tvConetnt, context.getResources().getColor(R.color.blue)), 0, expressionImgString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    expressionImgString.setSpan(expressionImgclick, 0, expressionImgString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(expressionImgString);
                }
                if (mediasTemp.size() != 0)
                    spannableStringBuilder.append(imgString);
            }

            String contentUrl = content.get("contentUrl") + "";
            if (!contentUrl.equals("")) {
                if (!contentUrl.equals("null")) {
                }
            }
        }
        tvConetnt.setMovementMethod(XLinkMovementMethod.getInstance());
        tvConetnt.setFocusable(false);
        tvConetnt.setText(spannableStringBuilder);
        tvConetnt.setVisibility(View.VISIBLE);
    }

    /**
     * Prefers the lowercase key and falls back to "thesisType". Returns the string "null" when
     * both are absent.
     */
    public static String getThesisType(Map<String, Object> map) {
        String thesistype = map.get("thesistype") + "";
        if (thesistype.equals("null")) {
            return map.get("thesisType") + "";
        } else {
            return thesistype;
        }
    }

    /*
     * 获取content 用
     * */
    public static SpannableString getSpannableStringBySpans(Context context, List list, String spanContent, TextView tvContent) {
        return getSpannableStringBySpans(context, list, spanContent, tvContent, true);
    }

}
