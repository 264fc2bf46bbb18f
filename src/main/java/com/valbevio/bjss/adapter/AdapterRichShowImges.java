/*
 * Renders a list of map-backed content blocks (text, audio, image grid, video, markers, topic,
 * title, divider and two media-card kinds) in a RecyclerView. getItemViewType turns each map's
 * "type" string into an integer code, onCreateViewHolder inflates the layout for that code, and
 * onBindViewHolder fills the holder's views from the map's keys. The holders and the adapter share
 * the one list: click handlers look up their entry by adapter position, and the delete buttons on
 * the two media cards remove entries from it in place. Several paths cast context to Activity, so
 * the adapter must be built with an Activity.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.valbevio.bjss.glide.GlideApp;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.video.VideoConfig;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.view.home.release_content.util.MemeUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.XMLReader;

public class AdapterRichShowImges extends RecyclerView.Adapter {
    /**
     * Passed as the tag argument when building each video's player options, alongside the item
     * position.
     */
    public final static String TAG = "AdapterRichShow";
    protected Context context;
    /**
     * Raw list whose entries are each cast to Map; it is read by binding and by click handlers,
     * and mutated by the media-card delete buttons, so it must support remove.
     */
    protected List list;
    /**
     * Only stored and returned here; none of the binding code below reads it.
     */
    private String useType="";
    /**
     * Receives audio-row clicks; null is allowed and makes those clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public AdapterRichShowImges(Context context, List list) {
        this.context = context;
        this.list = list;
    }


    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each code here must match the one getItemViewType returns for the same type string; a
        // code with no branch makes this method return null.
        if (viewType == 0) {
            return new VH_Text(LayoutInflater.from(context).inflate(R.layout.item_rich_show_text, null));
        } else if (viewType == 1) {
            return new VH_Audio(LayoutInflater.from(context).inflate(R.layout.item_rich_show_audio, null));
        } else if (viewType == 2) {
            return new VH_Img(LayoutInflater.from(context).inflate(R.layout.item_rich_show_imgmore, null));
        } else if (viewType == 3) {
            return new VH_Video(LayoutInflater.from(context).inflate(R.layout.item_rich_show_video, null));
        } else if (viewType == 4) {
            return new VH_Marker(LayoutInflater.from(context).inflate(R.layout.item_rich_show_marker, null));
        } else if (viewType == 5) {
            return new VH_Topic(LayoutInflater.from(context).inflate(R.layout.item_rich_show_topic, null));
        } else if (viewType == 6) {
            return new VH_Title(LayoutInflater.from(context).inflate(R.layout.item_rich_show_title, null));
        } else if (viewType == 7) {
            return new VH_Divide(LayoutInflater.from(context).inflate(R.layout.item_rich_show_divide, null));
        } else if (viewType == 8) {
            return new VH_ShuYing(LayoutInflater.from(context).inflate(R.layout.item_rich_shuying, null));
        } else if (viewType == 9) {
            return new VH_Czj(LayoutInflater.from(context).inflate(R.layout.item_rich_czj, null));
        } else if (viewType == 99) {
            return new VH_JJ(LayoutInflater.from(context).inflate(R.layout.item_rich_jj, null));
        }


        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every branch reads its data from this map under its own keys; absent keys turn into the
        // text "null" wherever they are concatenated with "".
        final Map map = (Map) list.get(position);

        if (holder instanceof VH_Text) {
            final VH_Text vh = (VH_Text) holder;
            // Concatenating with "" means a missing text_content shows as the word "null" instead
            // of throwing.
            String text_content = "" + map.get("text_content");
            List<Map> text_spans = (List<Map>) map.get("text_spans");
            // Span data takes priority; HTML parsing is used only when there are no spans and the
            // text contains both a '<' and a '>'.
            if (text_spans == null || text_spans.size() == 0) {
                if (text_content.contains("<") && text_content.contains(">")) {
                    // On API 24 and above, images in the HTML are loaded through the ImageGetter
                    // below; older versions use the plain overload, which loads no images.
                    if (android.os.Build.VERSION.SDK_INT >= 24)
                        vh.item_rich_show_text_tv.setText(Html.fromHtml(text_content, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                // Returned empty at once so fromHtml can finish; Glide fills level
                                // 1 of this drawable later, once the bitmap arrives.
                                final LevelListDrawable drawable = new LevelListDrawable();
                                try {
                                    GlideApp.with(context).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            if (resource != null) {
                                                BitmapDrawable d = new BitmapDrawable(resource);
                                                // Adding the bitmap as level 1 and switching to that
                                                // level swaps the empty placeholder for the image,
                                                // sized to the bitmap's own pixel size.
                                                drawable.addLevel(1, 1, d);
                                                drawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                                                drawable.setLevel(1);

                                                vh.item_rich_show_text_tv.invalidate();
                                                // Setting the same text again makes the TextView lay
                                                // the spans out afresh so the image, now sized, is
                                                // actually drawn.
                                                vh.item_rich_show_text_tv.setText(vh.item_rich_show_text_tv.getText());
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                }


                                return drawable;
                            }
                        }, new Html.TagHandler() {
                            @Override
                            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

                            }
                        }));
                    else
                        vh.item_rich_show_text_tv.setText(Html.fromHtml(text_content));
                } else {
                    vh.item_rich_show_text_tv.setText(text_content);
                }
            } else {

                SpannableString spannableString =
                        AppUtil.getSpannableStringBySpans(context, text_spans, text_content, vh.item_rich_show_text_tv);
                vh.item_rich_show_text_tv.setText(spannableString);
            }

            // Tapping the text opens the detail screen for this item's speechId; a missing id is
            // passed on as the text "null".
            vh.item_rich_show_text_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityDetailGuanDian.show((Activity) context, map.get("speechId") + "");
                }
            });


        } else if (holder instanceof VH_Audio) {
            VH_Audio vh = (VH_Audio) holder;
            Map audio_info = (Map) map.get("audio_info");
            // The length arrives as a string; "" or "null" (no value) hides the whole audio row.
            String audio_length = "" + audio_info.get("audio_length");
            if (audio_length.equals("") || audio_length.equals("null"))
                vh.item_rich_show_voice_rl.setVisibility(View.GONE);
            else {
                int length = 0;
                try {
                    // A value that is not an integer leaves length at 0, which also hides the row.
                    length = Integer.parseInt(audio_length);
                } catch (Exception e) {
                }
                if (length == 0)
                    vh.item_rich_show_voice_rl.setVisibility(View.GONE);
                else {

                    ViewGroup.LayoutParams layoutParams = vh.item_rich_show_voice_rl.getLayoutParams();
                    // Fixed width of 300 pixels, not dp, regardless of the clip's length.
                    layoutParams.width = 300;
                    vh.item_rich_show_voice_rl.setLayoutParams(layoutParams);

                    vh.item_rich_show_voice_rl.setVisibility(View.VISIBLE);

                    vh.item_rich_show_voice_time.setText(StringUtil.formatNull(audio_info.get("audio_length") + "", "00:00", true));

                    // The icon follows the "playing" flag only when the row is bound, so whoever
                    // changes that flag must notify the adapter for the icon to switch.
                    if (("" + map.get("playing")).equals("true")) {

                        GlideUtil.setGif(context, R.drawable.voice_white, vh.item_rich_show_voice_img);

                    } else
                        GlideUtil.setNormalBmp_fitCenter(context, R.mipmap.bofang7_17j, vh.item_rich_show_voice_img, true);
                }
            }


        } else if (holder instanceof VH_Img) {
            VH_Img vh = (VH_Img) holder;
            final List<Map> img = (List<Map>) map.get("IMG_LIST");

            // Holders are reused, so the previous item's images are cleared before this item's
            // IMG_LIST is added.
            vh.item_zhiyi_indetail_mc.clearData();
            vh.item_zhiyi_indetail_mc.addAll(img);

            vh.item_zhiyi_indetail_mc.getAdapter().notifyDataSetChanged();


        } else if (holder instanceof VH_Video) {
            VH_Video vh = (VH_Video) holder;
            Map video_info = (Map) map.get("video_info");
            // -1 marks "unknown"; if either parse fails the size stays invalid and the
            // fixed-height fallback below is used.
            int width = -1;
            int height = -1;

            try {
                width = Integer.parseInt(video_info.get("video_width") + "");
                height = Integer.parseInt(video_info.get("video_height") + "");
            } catch (Exception e) {
            }


            ViewGroup.LayoutParams layoutParams = vh.item_rich_show_video_playview.getLayoutParams();

            if (width > 0 && height > 0) {
                // Height is scaled to the available width (screen width minus 30dp) and capped at
                // 400dp. Example: with a 1080px screen and 30dp giving 90px, maxW is 990; a
                // 1920x1080 video gives 990*1080/1920 = 556 after truncation, below the cap, so
                // the view is 556px tall.
                int maxW = ScreenUtil.getScreenWidth((Activity) context) - ScreenUtil.dp2dx((Activity) context, 30);
                int realH = (int) (maxW * height * 1.0 / width);

                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = Math.min(realH, ScreenUtil.dp2dx((Activity) context, 400));
            } else {
                // Without a valid size the player gets full width and a fixed 200dp height.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ScreenUtil.dp2dx((Activity) context, 200);
            }


            vh.item_rich_show_video_playview.setLayoutParams(layoutParams);


            VideoConfig videoConfig = new VideoConfig();
            videoConfig.setPlayerView(vh.item_rich_show_video_playview);

            videoConfig.setPlayerStyleNotitleNoback();

            // A fresh ImageView is made on each bind to hold the thumbnail and is handed to the
            // player as its cover.
            ImageView coverImg = new ImageView(context);
            GlideUtil.setNormalBmp_centerCrop(context, video_info.get("video_thumb") + "", coverImg, true);


            String videoPath = video_info.get("video_url") + "";
            // The options are built for list use with this item's position, so the player is tied
            // to the row it is drawn in.
            videoConfig.getVideoOptionsInList(
                    vh.item_rich_show_video_playview,
                    videoPath,
                    coverImg,
                    "",
                    TAG,
                    position).build(vh.item_rich_show_video_playview);


        } else if (holder instanceof VH_Marker) {

            VH_Marker vh = (VH_Marker) holder;
            List<Map> mList = (List<Map>) map.get("markers");
            // A missing markers list becomes an empty one so the inner adapter still gets a list;
            // a new inner adapter is set on each bind.
            if (mList == null) {
                mList = new ArrayList<>();
            }

            AdapterShowMark adapterShowMark = new AdapterShowMark(context, mList);
            vh.item_rich_show_remark_rv.setAdapter(adapterShowMark);


        } else if (holder instanceof VH_Topic) {
            VH_Topic vh = (VH_Topic) holder;
            vh.item_rich_show_topic_tv.setText("" + map.get("topic_content"));
            // Both badges are set explicitly in each branch because holders are reused and would
            // otherwise keep the previous item's visibility.
            if (("" + map.get("choiceType")).equals("1")) {
                vh.item_rich_show_topic_jing.setVisibility(View.VISIBLE);
            } else {
                vh.item_rich_show_topic_jing.setVisibility(View.GONE);
            }

            if (("" + map.get("officialChoice")).equals("1")) {
                vh.item_jjjj.setVisibility(View.VISIBLE);
            } else {
                vh.item_jjjj.setVisibility(View.GONE);
            }


        } else if (holder instanceof VH_Title) {
            VH_Title vh = (VH_Title) holder;
            vh.item_rich_show_title.setText("" + map.get("title_content"));
        } else if (holder instanceof VH_ShuYing) {
            VH_ShuYing vh = (VH_ShuYing) holder;
            Map type = (Map) map.get("shuying_info");
            // A missing info map is replaced with an empty one so AppUtil always receives a map to
            // read from.
            if (type == null) {
                type = new HashMap();
            }
            AppUtil.setShuYing(context, type,
                    vh.item_add_sy_media_img,
                    vh.item_add_sy_media_title, vh.item_add_sy_media_author,
                    vh.item_add_sy_media_des, vh.item_add_sy_media_info);

        } else if (holder instanceof VH_Czj) {
            VH_Czj vh = (VH_Czj) holder;
            Map type = (Map) map.get("chuangzuoji_info");
            if (type == null) {
                type = new HashMap();
            }
            AppUtil.setCzj(context, type,
                    vh.item_add_sy_media_img,
                    vh.item_add_sy_media_title, vh.item_add_sy_media_author,
                    vh.item_add_sy_media_des, vh.item_add_sy_media_info);

        }

    }

    @Override
    public int getItemViewType(int position) {
        Map map = (Map) list.get(position);
        // A missing "type" becomes the string "null", which matches no case.
        String type = "" + map.get("type");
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
        }

        // Unmatched types fall through to RecyclerView's default of 0, so they are drawn as text
        // items.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class VH_Text extends RecyclerView.ViewHolder {
        BaseTextView item_rich_show_text_tv;

        public VH_Text(View itemView) {
            super(itemView);
            item_rich_show_text_tv = itemView.findViewById(R.id.item_rich_show_text_tv);
        }
    }


    /**
     * Holder for an audio row; the whole row is clickable and hands playback to the listener.
     */
    private class VH_Audio extends RecyclerView.ViewHolder {
        RelativeLayout item_rich_show_voice_rl;
        ImageView item_rich_show_voice_img;
        BaseTextView item_rich_show_voice_time;

        public VH_Audio(View itemView) {
            super(itemView);
            item_rich_show_voice_rl = itemView.findViewById(R.id.item_rich_show_voice_rl);
            item_rich_show_voice_img = itemView.findViewById(R.id.item_rich_show_voice_img);
            item_rich_show_voice_time = itemView.findViewById(R.id.item_rich_show_voice_time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The adapter position is read at click time, not captured at bind, so it
                    // stays right after inserts or removals; NO_POSITION occurs when the item is
                    // gone or a layout is pending.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    Map map = (Map) list.get(position);

                    if (onItemClickListener != null) {
                        // The adapter does not start playback itself; the listener gets the item
                        // map and position and decides what to do.
                        onItemClickListener.playAudil(map, position);
                    }

                }
            });
        }
    }


    /**
     * Holder for an image grid; the MediaContainer is configured once here in display-only mode
     * (no add button, no delete icon, rounded corners).
     */
    private class VH_Img extends RecyclerView.ViewHolder {
        MediaContainer item_zhiyi_indetail_mc;

        public VH_Img(View itemView) {
            super(itemView);
            item_zhiyi_indetail_mc = itemView.findViewById(R.id.item_zhiyi_indetail_mc);
            item_zhiyi_indetail_mc.setAutoDiaplay(true);
            item_zhiyi_indetail_mc.setShowAdd(false);
            item_zhiyi_indetail_mc.setShowDelIcon(false);
            item_zhiyi_indetail_mc.setImgCorner(10);

            item_zhiyi_indetail_mc.init((Activity) context, 5, 3, new MediaContainer.MediaContainerListener() {
                @Override
                public void onItemClick(MediaContainer mediaContainer, List datas, final int position, Map map) {
                    // Tapping a meme entry opens nothing.
                    if (MemeUtil.isMeme(map)){
                        return;
                    }
                    List showList_new = new ArrayList();
                    int realCur = 0;

                    // Works on a copy, so the viewer list is built without touching the
                    // container's own data.
                    List<Map> dataCopy = CopyUtil.copyList(datas);
                    for (int i = 0; i < dataCopy.size(); i++) {
                        Map mm = dataCopy.get(i);
                        if (MemeUtil.isMeme(mm)) {
                            continue;
                        }

                        showList_new.add(mm);
                        String mBig = mm.get("img_url_big") + "";
                        String mSmall = mm.get("img_url_small") + "";

                        String mc_big = map.get("img_url_big") + "";
                        String mc_small = map.get("img_url_small") + "";

                        // The clicked image is found by matching both URLs; if several entries
                        // match, the last one wins, and with no match the viewer opens at index 0.
                        // Example: for [image A, meme, image B] and a click on B, the viewer list
                        // is [A, B] and realCur is 1, because the meme is skipped.
                        if (mBig.equals(mc_big) && mSmall.equals(mc_small)) {
                            realCur = showList_new.size() - 1;
                        }
                    }

                    mediaContainer.showMedia(showList_new, realCur, map);
                }

                @Override
                public void onDelete(MediaContainer mediaContainer, List datas, Map map) {
                    // Deletion is handed straight back to the container with its own data and the
                    // tapped entry.
                    mediaContainer.delMedia(datas, map);
                }

                @Override
                public void onLongItemClick(MediaContainer mediaContainerz, List datasz, int potLoadImage, Map tag) {

                }
            });


        }
    }


    private class VH_Video extends RecyclerView.ViewHolder {
        PlayerView item_rich_show_video_playview;

        public VH_Video(View itemView) {
            super(itemView);
            item_rich_show_video_playview = itemView.findViewById(R.id.item_rich_show_video_playview);
        }
    }


    /**
     * Holder for a marker row; the nested list lays its markers out as wrapping rows, filled from
     * the start edge.
     */
    private class VH_Marker extends RecyclerView.ViewHolder {
        RecyclerView item_rich_show_remark_rv;

        public VH_Marker(View itemView) {
            super(itemView);
            item_rich_show_remark_rv = itemView.findViewById(R.id.item_rich_show_remark_rv);
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
            item_rich_show_remark_rv.setLayoutManager(flexboxLayoutManager);
        }
    }

    /**
     * Holder for a topic row; tapping anywhere on it opens that topic's content screen.
     */
    private class VH_Topic extends RecyclerView.ViewHolder {
        TextView item_rich_show_topic_jing;
        BaseTextView item_rich_show_topic_tv;
        View item_jjjj;

        public VH_Topic(View itemView) {
            super(itemView);
            item_jjjj = itemView.findViewById(R.id.item_jjjj);
            item_rich_show_topic_jing = itemView.findViewById(R.id.item_rich_show_topic_jing);
            item_rich_show_topic_tv = itemView.findViewById(R.id.item_rich_show_topic_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    Map map = (Map) list.get(position);


                    // Read but not passed on; only the five values below go to the topic screen.
                    String xunSiContType = "" + map.get("xunSiContType");

                    String topicname = "" + map.get("topicname");


                    // Each value is turned into a string, so missing keys reach the topic screen
                    // as "null".
                    String topicId = "" + map.get("topicId");
                    String topicContextCount = "" + map.get("topicContextCount");
                    String topicImg = "" + map.get("topicImg");
                    String logUserIsFollowTopic = "" + map.get("logUserIsFollowTopic");

                    ActivityTopicContent.show(context, topicId, topicname, topicContextCount, topicImg, logUserIsFollowTopic);


                }
            });
        }
    }

    private class VH_Title extends RecyclerView.ViewHolder {
        BaseTextView item_rich_show_title;

        public VH_Title(View itemView) {
            super(itemView);
            item_rich_show_title = itemView.findViewById(R.id.item_rich_show_title);
        }
    }

    private class VH_Divide extends RecyclerView.ViewHolder {
        public VH_Divide(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for a media card whose delete button is always shown and removes the item from the
     * list.
     */
    private class VH_ShuYing extends RecyclerView.ViewHolder {
        ImageView item_add_sy_media_img;
        BaseTextView item_add_sy_media_title;
        BaseTextView item_add_sy_media_author;
        BaseTextView item_add_sy_media_des;
        BaseTextView item_add_sy_media_info;
        RelativeLayout item_add_sy_media_del;


        public VH_ShuYing(View itemView) {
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
                public void onClick(View v) {
                    // The position is looked up at click time so the correct entry is removed even
                    // after earlier rows were deleted and the rest shifted.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;

                    Map map = (Map) list.get(position);
                    // Removing from the shared list and then calling notifyItemRemoved keeps the
                    // adapter's item count in step with the list; the list must be a mutable
                    // implementation.
                    list.remove(position);

                    notifyItemRemoved(position);

                }
            });
        }
    }

    /**
     * Holder for the second kind of media card; its delete button works the same way, removing the
     * item from the shared list at its current adapter position.
     */
    private class VH_Czj extends RecyclerView.ViewHolder {
        ImageView item_add_sy_media_img;
        BaseTextView item_add_sy_media_title;
        BaseTextView item_add_sy_media_author;
        BaseTextView item_add_sy_media_des;
        BaseTextView item_add_sy_media_info;
        RelativeLayout item_add_sy_media_del;


        public VH_Czj(View itemView) {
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
                public void onClick(View v) {
                    // Position is read when the click happens, and NO_POSITION is ignored, so a
                    // stale holder cannot remove a wrong entry.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;

                    Map map = (Map) list.get(position);
                    list.remove(position);

                    notifyItemRemoved(position);

                }
            });
        }
    }


    /**
     * Holder for the "jj" type; it only shows its inflated layout and binds no data.
     */
    class VH_JJ extends RecyclerView.ViewHolder {
        public VH_JJ(View itemView) {
            super(itemView);
        }
    }
    /**
     * Callback for clicks forwarded out of the adapter; in this adapter only playAudil is invoked,
     * from the audio row's click handler.
     */
    public interface OnItemClickListener {
        void onImgClick(List mediaDatas, Map item, int clickPos);


        /**
         * Receives the audio item's map and its current adapter position.
         */
        void playAudil(Map map, int position);

    }

}
