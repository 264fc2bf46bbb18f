/*
 * Renders a shared list of loosely typed maps as a RecyclerView of rich content rows: text, audio,
 * images, video, marker chips, topics, titles, dividers, and the shuying, chuangzuoji and jj
 * kinds. getItemViewType turns each map's "type" string into a number, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder fills it from keys such as text_content,
 * audio_info, img_info or video_info. The list is held by reference, and click handlers look up
 * their row by adapter position at tap time, so removals stay in step. Callers receive taps, text
 * selections and image galleries through three listener interfaces. Several paths cast the context
 * to Activity or FragmentActivity.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideApp;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.video.VideoConfig;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.VerticalTextView;
import com.valbevio.bjss.widget.listener.ContentOnclickListener;
import com.valbevio.bjss.widget.select.OnNoteBookClickListener;
import com.valbevio.bjss.widget.select.SelectableTextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.XMLReader;

public class AdapterRichShow extends RecyclerView.Adapter {
    public static final String TAG = "AdapterRichShow";
    /**
     * Used for inflating, Glide loads and resources; image sizing, video layout, the detail screen
     * and the shuying delete tap cast it to Activity or FragmentActivity, so it must be one for
     * those rows.
     */
    protected Context context;
    /**
     * Held by reference, not copied, so edits made here are visible to the caller: row removal in
     * VH_Czj, and the "type" key written into img_info maps on an image tap. Callers that change
     * it must notify the adapter themselves.
     */
    protected List<Map<String,Object>> list;
    private String useType = "";

    /**
     * When true, tapping a text row opens the detail screen for that row's speechId; when false
     * the text tap does nothing.
     */
    private boolean isGuanDian = false;

    public AdapterRichShow(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public void setIsGuanDian(boolean isGuanDian) {
        this.isGuanDian = isGuanDian;
    }

    // 设置监听
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // 点击音频和图片
    public interface OnItemClickListener {

        /**
         * Receives every type_img row's img_info in list order, the tapped row's map, and the
         * tapped image's index within that gallery list.
         */
        void onImgClick(List imgList, Map map, int index);

        /**
         * Called when an audio row is tapped, with that row's map and its current adapter
         * position.
         */
        void playAudil(Map map, int position);
    }

    // 设置引用和标题监听
    private OnTitleClickListener onTitleClickListener;
    /**
     * Checked at bind time, so only text rows bound while it is set get the selection helper; set
     * it before the list is shown.
     */
    private OnReferenceListener onReferenceListener;

    public void setOnReferenceListener(OnReferenceListener onReferenceListener) {
        this.onReferenceListener = onReferenceListener;
    }

    public void setOnTitleListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    /**
     * Maps each number from getItemViewType to its layout and holder; 7 and 99 get holders with no
     * fields and nothing to bind. The final null branch is not reached through getItemViewType,
     * because unknown types there fall back to the superclass value 0 (text).
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rich_show_text, null);
            return new VH_Text(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rich_show_audio, null);
            return new VH_Audio(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rich_show_img, null);
            return new VH_Img(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rich_show_video, null);
            return new VH_Video(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rich_show_marker, null);
            return new VH_Marker(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rich_show_topic, null);
            return new VH_Topic(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rich_show_title, null);
            return new VH_Title(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rich_show_divide, null);
            return new VH_Divide(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rich_shuying, null);
            return new VH_ShuYing(view);
        } else if (viewType == 9) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rich_czj, null);
            return new VH_Czj(view);
        } else if (viewType == 99) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rich_jj, null);
            return new VH_JJ(view);
        } else {
            return null;
        }

    }

    /**
     * Dispatches on the holder's class rather than the view type and reads the row's map once.
     * Optional views are shown or hidden explicitly on every bind, because a recycled holder still
     * carries the previous row's state. VH_Divide and VH_JJ match no branch and keep their
     * inflated layout.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int selPosition) {
        Map map_data = (Map) list.get(selPosition); // 获取map数据
        if (holder instanceof VH_Text) {
            VH_Text vh = (VH_Text) holder;
            // Concatenating with "" turns a missing text_content into the string "null" rather
            // than throwing.
            String text = "" + map_data.get("text_content");
            List<Map> text_spans = (List<Map>) map_data.get("text_spans"); //显示文本的span

            // Spans take priority: a non-empty text_spans list means AppUtil styles the text, and
            // the HTML check below is skipped.
            if (text_spans != null && text_spans.size() != 0) {  //使用文本的span来设定文本
                vh.item_rich_show_text_tv.setText(AppUtil.getSpannableStringBySpans(context, text_spans, text, vh.item_rich_show_text_tv));
            } else {
                // The HTML path is taken as soon as both angle brackets appear anywhere, so "a < b
                // and c > d" takes this path too.
                if (text.contains("<") && text.contains(">")) { // 使用html来设定文本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        vh.item_rich_show_text_tv.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                // fromHtml calls getDrawable synchronously while it parses and
                                // needs a drawable back at once. An empty LevelListDrawable at
                                // level 0 with zero bounds is therefore returned now and filled
                                // when Glide delivers the bitmap asynchronously.
                                LevelListDrawable drawable = new LevelListDrawable();
                                try {
                                    GlideApp.with(context).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            if (resource != null) {
                                                BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                                                // Level 1 holds the bitmap, and its bounds are the
                                                // bitmap's pixel size, so a 600x400 image takes
                                                // 600x400 px inside the text and is not scaled to
                                                // the view's width.
                                                drawable.addLevel(1, 1, bitmapDrawable);
                                                drawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                                                drawable.setLevel(1);
                                                // 不添加这两句代码显示不出图片
                                                vh.item_rich_show_text_tv.invalidate();
                                                vh.item_rich_show_text_tv.setText(vh.item_rich_show_text_tv.getText());
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                }

                                return drawable;

                            }
                        }, new Html.TagHandler() {
                            // A no-op handler: tags Html does not recognise are passed here and
                            // ignored, so only their inner text remains.
                            @Override
                            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

                            }
                        }));
                    } else {
                        // No image getter is passed on versions below API 24, so img tags there
                        // are not loaded through Glide.
                        vh.item_rich_show_text_tv.setText(Html.fromHtml(text));
                    }
                } else { // 使用纯文本来设定文本
                    vh.item_rich_show_text_tv.setText(text);
                }
            }

            // 点击观点文本时，打开观点详情
            vh.item_rich_show_text_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only lists flagged through setIsGuanDian react. A row whose displayed text
                    // equals the deleted-notice string only shows that string as a toast.
                    if (isGuanDian) {
                        if (vh.item_rich_show_text_tv.getText().equals("该观点已经删除")) {
                            ToastUtil.showToast("该观点已经删除");
                        } else {
                            // speechId is stringified, so a missing key is passed as "null"; the
                            // context must be an Activity here.
                            ActivityDetailGuanDian.show((Activity) context, map_data.get("speechId") + "");
                        }
                    }
                }
            });

            // The vertical title view in the same layout receives the raw text_content, never the
            // span or HTML rendering.
            vh.course_title.setText(text);

            // 添加文本选择
            if (onReferenceListener != null) {
                //SelectableTextHelper为核心构造器
                SelectableTextHelper mTextHelper = new SelectableTextHelper.Builder(vh.item_rich_show_text_tv)
                        .setSelectedColor(context.getResources().getColor(R.color.mark_green))
                        .setCursorHandleSizeInDp(10)
                        .setContClick(new ContentOnclickListener() {
                            // A plain tap on the selectable text is forwarded as a title click, if
                            // a title listener is set at the moment of the tap.
                            @Override
                            public void onClick() {
                                if (onTitleClickListener != null) {
                                    onTitleClickListener.titleClick();
                                }
                            }
                        })
                        .setCursorHandleColor(context.getResources().getColor(R.color.mark_green))
                        .build();

                // A new helper is built on every bind of a text row, and the selected text is
                // handed to onReferenceListener as a String.
                mTextHelper.setOnNotesClickListener(new OnNoteBookClickListener() {
                    @Override
                    public void onTextSelect(CharSequence text) {
                        // text是选择的文本内容
                        onReferenceListener.longText(text.toString());
                    }
                });
            }
        } else if (holder instanceof VH_Audio) {
            VH_Audio vh = (VH_Audio) holder;

            // Audio rows must carry audio_info; its audio_length alone decides whether the audio
            // view is shown.
            Map audio_info = (Map) map_data.get("audio_info");
            String audio_length = audio_info.get("audio_length") + ""; // 音频长度
            // A missing length stringifies to "null", so absent and empty lengths both hide the
            // audio view while the row itself stays.
            if (audio_length.equals("") || audio_length.equals("null")) { // 不显示音频
                vh.item_rich_show_voice_rl.setVisibility(View.GONE);
            } else {
                // A non-numeric length such as "1:20" fails to parse and leaves 0, which hides the
                // audio view just as a zero length does.
                int audio_length_int = 0;
                try {
                    audio_length_int = Integer.parseInt(audio_length);
                } catch (Exception e) {
                }

                if (audio_length_int == 0) { // 不显示音频
                    vh.item_rich_show_voice_rl.setVisibility(View.GONE);
                } else { // 显示音频
                    ViewGroup.LayoutParams param = vh.item_rich_show_voice_rl.getLayoutParams(); //取控件当前的布局参数

                    // The width is a fixed 300 px, not dp, so its size on screen varies with the
                    // display density.
                    param.width = 300;  // 控件的宽
                    vh.item_rich_show_voice_rl.setLayoutParams(param); //使设置好的布局参数应用到控件
                    vh.item_rich_show_voice_rl.setVisibility(View.VISIBLE);
                    // 显示时间
                    String audio_time = "" + audio_info.get("audio_length");
                    // The raw audio_length value is shown as the time text, with "00:00" given to
                    // formatNull as the fallback.
                    audio_time = StringUtil.formatNull(audio_time, "00:00", true);
                    vh.item_rich_show_voice_time.setText(audio_time);

                    // 正在播的设置gif
                    String itemplaying = map_data.get("playing") + "";
                    if (itemplaying.equals("true")) {
                        GlideUtil.setGif(context, R.drawable.voice_white, vh.item_rich_show_voice_img);
                    } else {
                        GlideUtil.setNormalBmp_fitCenter(context, R.mipmap.bofang7_17j, vh.item_rich_show_voice_img, true);
                    }
                }
            }

        } else if (holder instanceof VH_Img) {
            VH_Img vh = (VH_Img) holder;
            Map img_info = (Map) map_data.get("img_info");

            // Both dimensions pass through string concatenation, so a missing value becomes
            // "null", fails to parse, and sends the row to the unknown-size path.
            String img_url_width = "" + img_info.get("img_width");
            String img_url_height = "" + img_info.get("img_height");
            int imgW = -1;
            int imgH = -1;
            // If the width parses but the height does not, the catch resets both to -1, so a
            // half-parsed pair is never used.
            try {
                imgW = Integer.parseInt(img_url_width);
                imgH = Integer.parseInt(img_url_height);
            } catch (Exception e) {
                imgW = -1;
                imgH = -1;
            }

            ViewGroup.LayoutParams param = vh.item_rich_show_img_img.getLayoutParams(); //取控件当前的布局参数
            // Unknown size: the view wraps the loaded image with fitCenter, so the bitmap sets its
            // height.
            if (imgW <= 0 || imgH <= 0) {
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;  // 控件的宽
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                GlideUtil.setNormalBmp_fitCenter(context, img_info.get("img_url_small"), vh.item_rich_show_img_img, true);
            } else {
                // Known size: the height comes from a width of screen width minus 30dp. For
                // example, a 1080 px screen at density 3 gives 1080 - 90 = 990, so an 800x600
                // image gets height (int)(990*600/800) = 742. centerCrop then fills that box.
                int width = ScreenUtil.getScreenWidth((Activity) context) - ScreenUtil.dp2dx((Activity) context, 30);
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;  // 控件的宽
                int height = (int) (width * imgH * 1.0 / imgW);

                param.height = height;
                GlideUtil.setNormalBmp_centerCrop(context, img_info.get("img_url_small"), vh.item_rich_show_img_img, true);
            }
            vh.item_rich_show_img_img.setLayoutParams(param);

            // 图片描述
            String img_des = img_info.get("img_des") + "";
            if (img_des.equals("null") || img_des.equals("")) {
                vh.item_rich_show_img_des_tv.setVisibility(View.GONE);
            } else {
                vh.item_rich_show_img_des_tv.setVisibility(View.VISIBLE);
                vh.item_rich_show_img_des_tv.setText(img_des);
            }
        } else if (holder instanceof VH_Video) {
            VH_Video vh = (VH_Video) holder;
            Map video_info = (Map) map_data.get("video_info");

            // Parsed the same way as image rows; any missing or unparsable dimension falls back to
            // a player 200dp tall.
            String video_url_width = "" + video_info.get("video_width");
            String video_url_height = "" + video_info.get("video_height");
            int videoW = -1;
            int videoH = -1;
            try {
                videoW = Integer.parseInt(video_url_width);
                videoH = Integer.parseInt(video_url_height);
            } catch (Exception e) {
                videoW = -1;
                videoH = -1;
            }
            ViewGroup.LayoutParams param = vh.item_rich_show_video_playview.getLayoutParams(); //取控件当前的布局参数
            if (videoW <= 0 || videoH <= 0) {
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;  // 控件的宽
                param.height = ScreenUtil.dp2dx((Activity) context, 200);
            } else {
                // The height follows the video's aspect ratio at screen width minus 30dp and is
                // capped at 400dp. For example, a width of 990 px at density 3 and a 1080x1920
                // video give 990*1920/1080 = 1760, clipped to 1200.
                int width = ScreenUtil.getScreenWidth((Activity) context) - ScreenUtil.dp2dx((Activity) context, 30);
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;  // 控件的宽
                int height = (int) (width * videoH * 1.0 / videoW);
                // 高度最多400dp
                param.height = Math.min(height, ScreenUtil.dp2dx((Activity) context, 400));
            }
            vh.item_rich_show_video_playview.setLayoutParams(param);
            // A fresh VideoConfig sets up the bound PlayerView on every bind, using the style with
            // no title and no back control.
            VideoConfig videoConfig = new VideoConfig();
            videoConfig.setPlayerView(vh.item_rich_show_video_playview);
            videoConfig.setPlayerStyleNotitleNoback();
            // A new ImageView is created on each bind to load video_thumb. It is passed into
            // getVideoOptionsInList together with the video URL, this adapter's TAG and the row
            // position.
            ImageView imgView = new ImageView(context);
            GlideUtil.setNormalBmp_centerCrop(context, video_info.get("video_thumb") + "", imgView, true);
            String video_url = video_info.get("video_url") + "";
            videoConfig.getVideoOptionsInList(vh.item_rich_show_video_playview, video_url, imgView, "", TAG, selPosition)
                    .build(vh.item_rich_show_video_playview);

        } else if (holder instanceof VH_Marker) {
            VH_Marker vh = (VH_Marker) holder;

            // A null markers list is replaced by an empty one, so the nested adapter always gets a
            // list. A new AdapterShowMark replaces the recycled holder's previous one on every
            // bind.
            List<Map> textItems = (List<Map>) map_data.get("markers");
            if (textItems == null) {
                textItems = new ArrayList<>();
            }
            AdapterShowMark adapterShowMark = new AdapterShowMark(context, textItems);
            vh.item_rich_show_remark_rv.setAdapter(adapterShowMark);
        } else if (holder instanceof VH_Topic) {
            VH_Topic vh = (VH_Topic) holder;
            vh.item_rich_show_topic_tv.setText(map_data.get("topic_content") + "");
            // Both badge flags are compared as strings with "1"; any other value, including a
            // missing key, hides the badge.
            if ((map_data.get("choiceType") + "").equals("1")) { // 精选
                vh.item_rich_show_topic_jing.setVisibility(View.VISIBLE);
            } else {
                vh.item_rich_show_topic_jing.setVisibility(View.GONE);
            }

            if ((map_data.get("officialChoice") + "").equals("1")) { // 精选
                vh.item_jjjj.setVisibility(View.VISIBLE);
            } else {
                vh.item_jjjj.setVisibility(View.GONE);
            }
        } else if (holder instanceof VH_Title) {
            VH_Title vh = (VH_Title) holder;
            // A missing title_content shows as the text "null".
            vh.item_rich_show_title.setText("" + map_data.get("title_content"));
        } else if (holder instanceof VH_ShuYing) {
            VH_ShuYing vh = (VH_ShuYing) holder;
            // A missing shuying_info is replaced by an empty map, so AppUtil always receives a
            // non-null map; chuangzuoji_info below is handled the same way.
            Map map = (Map) map_data.get("shuying_info");
            if (map == null) {
                map = new HashMap();
            }
            AppUtil.setShuYingGuanzhu(context, map, vh.item_add_sy_media_img, vh.item_add_sy_media_title, vh.item_add_sy_media_author, vh.item_add_sy_media_des, vh.item_add_sy_media_info, vh.include_guanzhu_xunsi);
        } else if (holder instanceof VH_Czj) {
            VH_Czj vh = (VH_Czj) holder;
            Map map = (Map) map_data.get("chuangzuoji_info");
            if (map == null) {
                map = new HashMap();
            }
            AppUtil.setCzj(context, map, vh.item_add_sy_media_img, vh.item_add_sy_media_title, vh.item_add_sy_media_author, vh.item_add_sy_media_des, vh.item_add_sy_media_info);
        }
    }

    /**
     * Translates the map's "type" string into the numbers onCreateViewHolder switches on; for
     * example, "type_divide" gives 7 and a VH_Divide. Any other string, or a missing type
     * (stringified to "null"), falls to the superclass default of 0 and is laid out and bound as a
     * text row from text_content.
     */
    @Override
    public int getItemViewType(int position) {
        Map map_data = (Map) list.get(position); // 获取map数据
        String type = "" + map_data.get("type");
        switch (type) {
            case "type_text":
                return 0;
            case "type_audio":
                return 1;
            case "type_img":
                return 2;
            case "type_video":
                return 3;
            case "type_marker":
                return 4;
            case "type_topic":
                return 5;
            case "type_title":
                return 6;
            case "type_divide":
                return 7;
            case "type_shuying":
                return 8;
            case "type_chuangzuoji":
                return 9;
            case "jj":
                return 99;
            default:
                return super.getItemViewType(position);
        }

    }

    /**
     * Counts every map in the shared list, including those whose type is not recognised.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    // item类型
    private class VH_Text extends RecyclerView.ViewHolder {
        /**
         * Receives spans, HTML or plain text, the click handling, and optionally the selection
         * helper.
         */
        BaseTextView item_rich_show_text_tv;
        VerticalTextView course_title;

        public VH_Text(@NonNull View itemView) {
            super(itemView);
            item_rich_show_text_tv = itemView.findViewById(R.id.item_rich_show_text_tv);
            course_title = itemView.findViewById(R.id.course_title);
        }
    }

    /**
     * The click listener is attached once per holder rather than on each bind, and it finds its
     * row only when tapped.
     */
    private class VH_Audio extends RecyclerView.ViewHolder {
        RelativeLayout item_rich_show_voice_rl;
        ImageView item_rich_show_voice_img;
        BaseTextView item_rich_show_voice_time;

        public VH_Audio(@NonNull View itemView) {
            super(itemView);
            item_rich_show_voice_rl = itemView.findViewById(R.id.item_rich_show_voice_rl);
            item_rich_show_voice_img = itemView.findViewById(R.id.item_rich_show_voice_img);
            item_rich_show_voice_time = itemView.findViewById(R.id.item_rich_show_voice_time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read on each tap so the row stays correct after insertions
                    // or removals. NO_POSITION means the holder is being removed or is not yet
                    // laid out, so the tap is ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Map map_data = (Map) list.get(pos); // 获取map数据
                    if (onItemClickListener != null) {
                        onItemClickListener.playAudil(map_data, pos);
                    }
                }
            });

        }
    }

    private class VH_Img extends RecyclerView.ViewHolder {
        ImageView item_rich_show_img_img;
        BaseTextView item_rich_show_img_des_tv;

        public VH_Img(@NonNull View itemView) {
            super(itemView);
            item_rich_show_img_img = itemView.findViewById(R.id.item_rich_show_img_img);
            item_rich_show_img_des_tv = itemView.findViewById(R.id.item_rich_show_img_des_tv);

            item_rich_show_img_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Map map_data = (Map) list.get(pos); // 获取map数据


                    if (onItemClickListener != null) {

                        // Walks the whole list in order and collects the img_info of every
                        // type_img row. For example, rows [text, img A, video, img B, img C]
                        // tapped on B give [A, B, C] and index 1.
                        List<Map> imgList = new ArrayList<Map>();
                        int index = 0;
                        for (int i = 0; i < list.size(); i++) {
                            Map temp = (Map) list.get(i);
                            if ((temp.get("type") + "").equals("type_img")) {

                                Map imgInfo = (Map) temp.get("img_info");
                                // Writes "type" into the shared img_info map itself, so the key
                                // stays in the list's data after the tap.
                                imgInfo.put("type", "type_img");
                                imgList.add(imgInfo);

                                Map curImgInfo = (Map) map_data.get("img_info");
                                String imgUrl = imgInfo.get("img_url_small") + "";
                                String curImgUrl = curImgInfo.get("img_url_small") + "";
                                // Matches by img_url_small, so if two images share a URL the later
                                // one's index wins; if none matches, the index stays 0.
                                if (imgUrl.equals(curImgUrl)) {
                                    index = imgList.size() - 1;
                                }
                            }
                        }
                        onItemClickListener.onImgClick(imgList, map_data, index);
                    }
                }
            });

        }
    }

    private class VH_Video extends RecyclerView.ViewHolder {
        PlayerView item_rich_show_video_playview;

        public VH_Video(@NonNull View itemView) {
            super(itemView);
            item_rich_show_video_playview = itemView.findViewById(R.id.item_rich_show_video_playview);
        }
    }

    private class VH_Marker extends RecyclerView.ViewHolder {
        RecyclerView item_rich_show_remark_rv;

        public VH_Marker(@NonNull View itemView) {
            super(itemView);
            item_rich_show_remark_rv = itemView.findViewById(R.id.item_rich_show_remark_rv);
            // The nested list's layout manager is set once per holder. Chips flow left to right in
            // rows, wrap onto new lines, start at the leading edge, and stretch to each line's
            // height.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
            item_rich_show_remark_rv.setLayoutManager(flexboxLayoutManager);
        }
    }

    private class VH_Topic extends RecyclerView.ViewHolder {
        View item_jjjj;
        TextView item_rich_show_topic_jing;
        BaseTextView item_rich_show_topic_tv;

        public VH_Topic(@NonNull View itemView) {
            super(itemView);
            item_jjjj = itemView.findViewById(R.id.item_jjjj);
            item_rich_show_topic_jing = itemView.findViewById(R.id.item_rich_show_topic_jing);
            item_rich_show_topic_tv = itemView.findViewById(R.id.item_rich_show_topic_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(pos);
                    // Each value is stringified before the topic screen is launched, so absent
                    // keys arrive there as "null"; only a plain Context is needed here.
                    String xunSiContType = map.get("xunSiContType") + "";
                    String topicname = map.get("topicname") + "";
                    String topicId = map.get("topicId") + "";
                    String topicContextCount = map.get("topicContextCount") + "";
                    String topicImg = map.get("topicImg") + "";
                    String logUserIsFollowTopic = map.get("logUserIsFollowTopic") + "";
                    ActivityTopicContent.show(context, topicId, topicname, topicContextCount, topicImg, logUserIsFollowTopic);
                }
            });
        }
    }

    private class VH_Title extends RecyclerView.ViewHolder {
        BaseTextView item_rich_show_title;

        public VH_Title(@NonNull View itemView) {
            super(itemView);
            item_rich_show_title = itemView.findViewById(R.id.item_rich_show_title);
        }
    }

    private class VH_Divide extends RecyclerView.ViewHolder {

        /**
         * Nothing to bind; the inflated divider layout is the whole row.
         */
        public VH_Divide(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class VH_ShuYing extends RecyclerView.ViewHolder {

        /**
         * The same media-card views as VH_Czj plus the include_guanzhu_xunsi label, all of which
         * are handed to AppUtil.setShuYingGuanzhu.
         */
        ImageView item_add_sy_media_img;
        BaseTextView item_add_sy_media_title, item_add_sy_media_author, item_add_sy_media_des, item_add_sy_media_info;
        RelativeLayout item_add_sy_media_del;
        BaseTextView include_guanzhu_xunsi;

        public VH_ShuYing(@NonNull View itemView) {
            super(itemView);
            item_add_sy_media_img = itemView.findViewById(R.id.item_add_sy_media_img);
            item_add_sy_media_title = itemView.findViewById(R.id.item_add_sy_media_title);
            item_add_sy_media_author = itemView.findViewById(R.id.item_add_sy_media_author);
            item_add_sy_media_des = itemView.findViewById(R.id.item_add_sy_media_des);
            item_add_sy_media_info = itemView.findViewById(R.id.item_add_sy_media_info);
            item_add_sy_media_del = itemView.findViewById(R.id.item_add_sy_media_del);
            include_guanzhu_xunsi = itemView.findViewById(R.id.include_guanzhu_xunsi);

            // The del container is forced visible in the holder. Its tap hands the row's
            // shuying_info, its position and this adapter to AppUtil.guanzhuShuYin, and it needs a
            // FragmentActivity context.
            item_add_sy_media_del.setVisibility(View.VISIBLE);
            item_add_sy_media_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Map map_data1 = (Map) list.get(pos); // 获取map数据
                    Map shuyingInfo = (Map) map_data1.get("shuying_info");
                    AppUtil.guanzhuShuYin((FragmentActivity) context, shuyingInfo, pos, AdapterRichShow.this);
                }
            });
        }
    }

    private class VH_Czj extends RecyclerView.ViewHolder {

        ImageView item_add_sy_media_img;
        BaseTextView item_add_sy_media_title, item_add_sy_media_author, item_add_sy_media_des, item_add_sy_media_info;
        RelativeLayout item_add_sy_media_del;

        public VH_Czj(@NonNull View itemView) {
            super(itemView);
            item_add_sy_media_img = itemView.findViewById(R.id.item_add_sy_media_img);
            item_add_sy_media_title = itemView.findViewById(R.id.item_add_sy_media_title);
            item_add_sy_media_author = itemView.findViewById(R.id.item_add_sy_media_author);
            item_add_sy_media_des = itemView.findViewById(R.id.item_add_sy_media_des);
            item_add_sy_media_info = itemView.findViewById(R.id.item_add_sy_media_info);
            item_add_sy_media_del = itemView.findViewById(R.id.item_add_sy_media_del);

            item_add_sy_media_del.setVisibility(View.VISIBLE);
            item_add_sy_media_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Map map_data = (Map) list.get(pos); // 获取map数据
                    // The row is removed from the shared list before notifying, which keeps the
                    // list and the RecyclerView in step. Later rows shift down by one, and the
                    // per-tap position lookups pick that up.
                    list.remove(pos);
                    notifyItemRemoved(pos);
                }
            });
        }
    }

    public interface OnReferenceListener {
        /**
         * Receives the text a user selected in a text row; it only applies to rows bound while it
         * is set.
         */
        void longText(String text);
    }

    public interface OnTitleClickListener {
        /**
         * Fired by a plain tap on text rows that have the selection helper attached.
         */
        void titleClick();
    }

    /**
     * Holder for type "jj" (view type 99); onBindViewHolder binds nothing into it.
     */
    class VH_JJ extends RecyclerView.ViewHolder {

        public VH_JJ(@NonNull View itemView) {
            super(itemView);
        }

    }
}
