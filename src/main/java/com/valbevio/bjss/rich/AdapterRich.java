/*
 * Renders a rich-content list in which each entry is a Map whose "type" key picks one of eleven
 * row layouts: text, audio, image, video, marker, topic, title, divider, shuying, chuangzuoji and
 * bu_luo. getItemViewType turns the type string into an int, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder reads that entry's keys. For text, image and video rows,
 * binding also checks richInfoView.getMode() and picks an editable "mode_edit" look or a smaller
 * read-only "mode_compose" look. Holders write user edits straight back into the same Map objects,
 * remove entries from the shared list on delete, and pass clicks, focus changes and text updates
 * to richInfoView.
 */
package com.valbevio.bjss.rich;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterReleaseMark;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.span.SpanUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.video.VideoConfig;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterRich extends RecyclerView.Adapter{
    public static final String TAG="AdapterRich";
    private Context context;
    /**
     * Shared with the caller and changed in place: text and title watchers write into its maps,
     * and delete buttons remove elements. The caller therefore sees every edit without a copy
     * step, and changes the caller makes must be followed by the matching notify call.
     */
    private List list;
    /**
     * Supplies the current display mode on every bind and receives every user event from the
     * holders; it must stay non-null for the adapter's lifetime.
     */
    private RichInfoView richInfoView;
    public AdapterRich(Context context, List list, RichInfoView richInfoView) {
        this.context=context;
        this.list=list;
        this.richInfoView=richInfoView;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType values 0 to 10 come only from getItemViewType, so adding a row kind needs a
        // new case there, a branch here and a holder class. Any other value falls through to
        // return null.
        if(viewType==0)
        {
            // Inflating with a null parent means LayoutInflater ignores the layout parameters
            // declared on each layout's root element.
            return new VH_Text(LayoutInflater.from(context).inflate(R.layout.item_rich_text,null));
        }else if(viewType==1)
        {
            return new VH_Audio(LayoutInflater.from(context).inflate(R.layout.item_rich_audio,null));
        }else if(viewType==2)
        {
            return new VH_Img(LayoutInflater.from(context).inflate(R.layout.item_rich_img,null));
        }else if(viewType==3)
        {
            return new VH_Video(LayoutInflater.from(context).inflate(R.layout.item_rich_video,null));
        }else if(viewType==4)
        {
            return new VH_Marker(LayoutInflater.from(context).inflate(R.layout.item_rich_marker,null));
        }else if(viewType==5)
        {
            return new VH_Topic(LayoutInflater.from(context).inflate(R.layout.item_rich_topic,null));

        }else if(viewType==6)
        {
            return new VH_Title(LayoutInflater.from(context).inflate(R.layout.item_rich_title,null));
        }else if(viewType==7)
        {
            return new VH_Divide(LayoutInflater.from(context).inflate(R.layout.item_rich_divide,null));

        }else if(viewType==8)
        {
            return new VH_ShuYing(LayoutInflater.from(context).inflate(R.layout.item_rich_shuying,null));
        }else if(viewType==9)
        {
            return new VH_Czj(LayoutInflater.from(context).inflate(R.layout.item_rich_czj,null));
        }else if(viewType==10)
        {
            return new VH_BuLuo(LayoutInflater.from(context).inflate(R.layout.item_rich_buluo,null));
        }
        return null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only text rows need the reattach step; the other holders have no EditText that must be
        // re-enabled.
        if(holder instanceof VH_Text) {
            VH_Text et=(VH_Text)holder;
            {
                // toggle enabled state so the reattached EditText works again
                et.item_rich_text_et.setEnabled(false);
                et.item_rich_text_et.setEnabled(true);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Each list element must be a Map, because binding and every listener cast it without
        // checking.
        Map map=(Map) list.get(position);
        if(holder instanceof VH_Text) {
            VH_Text et=(VH_Text)holder;
            et.item_rich_text_et.setHint(map.get("text_hint")+"");
            // A mode other than "mode_edit" or "mode_compose" changes neither view's visibility,
            // so a recycled holder keeps whatever the previous bind set.
            if(richInfoView.getMode().equals("mode_edit")) {
                et.item_rich_text_tv.setVisibility(View.GONE);
                et.item_rich_text_et.setVisibility(View.VISIBLE);
                String string = map.get("text_content") + "";
                List spans = (List) map.get("text_spans");
                // The spans that the text watcher stored under "text_spans" are applied again over
                // "text_content", so styling survives scrolling and rebinding.
                et.item_rich_text_et.setText(new SpanUtil().getSpannableStringBySpans(spans, string, et.item_rich_text_et));
            }else if(richInfoView.getMode().equals("mode_compose"))
            {
                et.item_rich_text_tv.setVisibility(View.VISIBLE);
                et.item_rich_text_et.setVisibility(View.GONE);

                String string = map.get("text_content") + "";
                List spans = (List) map.get("text_spans");
                et.item_rich_text_tv.setText(new SpanUtil().getSpannableStringBySpans(spans, string, et.item_rich_text_et));

            }
            // Focus is cleared on every bind, so a recycled text row never comes back already
            // focused.
            et.item_rich_text_tv.clearFocus();
        }else if(holder instanceof  VH_Audio)
        {
            VH_Audio audio=(VH_Audio)holder;
            Map audio_info=(Map)map.get("audio_info");
            int length=0;
            try{
                // fixed length used for the bubble width
                length=Integer.parseInt(400+"");
            }catch (Exception e){
            }
            if(length==0)
            {
                audio.item_rich_voice_rl.setVisibility(View.GONE);
            }else{
                ViewGroup.LayoutParams params=audio.item_rich_voice_rl.getLayoutParams();
                params.width=(int)(1.5*length);
                audio.item_rich_voice_rl.setLayoutParams(params);
                audio.item_rich_voice_rl.setVisibility(View.VISIBLE);
                // StringUtil.formatNull is given "00:00" as fallback text for the "audio_length"
                // value of the nested "audio_info" map.
                audio.item_rich_voice_time.setText(StringUtil.formatNull(audio_info.get("audio_length")+"","00:00",true));
                // The flag is compared as text, so either a Boolean true or the string "true" in
                // "playing" selects the animated icon. Whoever changes the flag must notify the
                // adapter for the icon to switch.
                if((map.get("playing")+"").equals("true")){
                    GlideUtil.setGif(context,R.mipmap.ic_voice_suspended,audio.item_rich_voice_img);
                }else
                {
                    GlideUtil.setNormalBmp_fitCenter(context,R.mipmap.ic_voice_play,audio.item_rich_voice_img,true);
                }
            }
        }else if(holder instanceof VH_Img)
        {
            VH_Img img=(VH_Img)holder;
            Map img_info=(Map)map.get("img_info");
            if(richInfoView.getMode().equals("mode_edit")) {
                img.item_rich_img_img.setVisibility(View.VISIBLE);
                img.item_rich_img_smallimg.setVisibility(View.GONE);
                // -1 marks "size unknown": a missing key or a non-numeric value makes parseInt
                // throw, the exception is swallowed, and the fallback sizing below is used.
                int width=-1;
                int height=-1;
                try{
                    width=Integer.parseInt(img_info.get("img_width")+"");
                    height=Integer.parseInt(img_info.get("img_height")+"");

                }catch (Exception e)
                {
                }
                ViewGroup.LayoutParams layoutParams=img.item_rich_img_img.getLayoutParams();
                if(width<0||height<0) {
                    layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                }else
                {
                    // The height is scaled from the screen width minus 30dp, keeping the image's
                    // aspect ratio. Example: with a 1080 px screen and 30dp = 90 px, w = 990, so a
                    // 1000 x 500 image gets h = 990*500/1000 = 495. The context must be an
                    // Activity for these casts.
                    int w=ScreenUtil.getScreenWidth((Activity) context)-ScreenUtil.dp2dx((Activity) context,30);
                    int h= (int) (1.0*w*height/(width*1.0));
                    layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height=h;
                }
                img.item_rich_img_img.setLayoutParams(layoutParams);
                // Both modes load the "img_url_small" address. Edit mode shows it in the large
                // view with the editable description row; compose mode shows it in the small view.
                GlideUtil.setNormalBmp_fitCenter(context,img_info.get("img_url_small")+"",img.item_rich_img_img,true);

                img.item_rich_img_des_ll.setVisibility(View.VISIBLE);
            }else if(richInfoView.getMode().equals("mode_compose"))
            {
                img.item_rich_img_img.setVisibility(View.GONE);
                img.item_rich_img_smallimg.setVisibility(View.VISIBLE);
                GlideUtil.setNormalBmp_fitCenter(context,img_info.get("img_url_small")+"",img.item_rich_img_smallimg,true);
                img.item_rich_img_des_ll.setVisibility(View.GONE);

            }
            // String concatenation turns a missing key or null value into the text "null", which
            // is why "null" is checked alongside the empty string.
            String img_des=img_info.get("img_des")+"";
            if(img_des.equals("null")||img_des.equals(""))
            {
                img.item_rich_img_des_tv.setVisibility(View.GONE);
            }else{
                img.item_rich_img_des_tv.setVisibility(View.VISIBLE);
                img.item_rich_img_des_tv.setText(img_des);
            }
        }else if(holder instanceof VH_Video)
        {
            VH_Video video=(VH_Video)holder;
            Map video_info=(Map)map.get("video_info");
            // Edit mode gives the player full width and a fixed 220dp height; compose mode shrinks
            // it to a 160 x 110 dp tile. Any other mode keeps the sizes from the previous bind.
            if(richInfoView.getMode().equals("mode_edit")){
                ViewGroup.LayoutParams layoutParams=video.item_rich_video_playview.getLayoutParams();
                layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height= ScreenUtil.dp2dx(context,220);
                video.item_rich_video_playview.setLayoutParams(layoutParams);
            }else if(richInfoView.getMode().equals("mode_compose"))
            {
                ViewGroup.LayoutParams layoutParams=video.item_rich_video_playview.getLayoutParams();
                layoutParams.width=ScreenUtil.dp2dx(context,160);
                layoutParams.height= ScreenUtil.dp2dx(context,110);
                video.item_rich_video_playview.setLayoutParams(layoutParams);
            }
            VideoConfig config=new VideoConfig();
            config.setPlayerView(video.item_rich_video_playview);
            config.setPlayerStyleNotitleNoback();
            // A new ImageView is created on every bind to carry the thumbnail into the player
            // options, so thumbnails are never shared between rows.
            ImageView thumb=new ImageView(context);
            GlideUtil.setNormalBmp_centerCrop(context,video_info.get("video_thumb")+"",thumb,true);

            String url=video_info.get("video_url")+"";

            // The url, thumbnail, the "AdapterRich" tag and the adapter position are handed to
            // VideoConfig; build then applies the resulting options to this row's PlayerView.
            config.getVideoOptionsInList(video.item_rich_video_playview,url,thumb,"","AdapterRich",position).build(video.item_rich_video_playview);
        }else if(holder instanceof VH_Marker)
        {
            // The entry carries a ready-made AdapterReleaseMark, so the nested list's data is
            // owned elsewhere. The holder only supplies the Flexbox layout manager.
            AdapterReleaseMark adapterReleaseMark=(AdapterReleaseMark)map.get("adapter");
            ((VH_Marker) holder).item_rich_remark_rv.setAdapter(adapterReleaseMark);
        }else if(holder instanceof VH_Topic)
        {
            ((VH_Topic) holder).item_rich_topic_tv.setText(map.get("topic_content")+"");
        }else if(holder instanceof VH_Title)
        {
            VH_Title title=(VH_Title)holder;
            if(!TextUtils.isEmpty(map.get("title_hint")+""))
            {
                title.item_rich_title.setHint(map.get("title_hint")+"");
            }
            if(!TextUtils.isEmpty(map.get("title_content")+""))
            {
                title.item_rich_title.setText(map.get("title_content")+"");
            }
            // The counter shows the stored title length out of 80. Example: a title "hello" shows
            // "5/80".
            title.item_rich_num.setText((map.get("title_content")+"").length()+"/80");
        }else if(holder instanceof VH_ShuYing)
        {
            VH_ShuYing shuying=(VH_ShuYing)holder;
            Map shuyingInfo=(Map)map.get("shuying_info");

            // A missing info map is replaced with an empty HashMap, so AppUtil.setShuYing always
            // receives a map.
            if(shuyingInfo==null)
            {
                shuyingInfo=new HashMap();
            }

            AppUtil.setShuYing(context,shuyingInfo,shuying.item_add_sy_media_img,shuying.item_add_sy_media_title,shuying.item_add_sy_media_author,shuying.item_add_sy_media_des,shuying.item_add_sy_media_info);

        }else if(holder instanceof VH_Czj)
        {
            VH_Czj czj=(VH_Czj) holder;
            Map czjinfo=(Map)map.get("chuangzuoji_info");

            // Same empty-map fallback as the shuying row, so AppUtil.setCzj never receives null.
            if(czjinfo==null)
            {
                czjinfo=new HashMap();
            }

            AppUtil.setCzj(context,czjinfo,czj.item_add_sy_media_img,czj.item_add_sy_media_title,czj.item_add_sy_media_author,czj.item_add_sy_media_des,czj.item_add_sy_media_info);

        }else if(holder instanceof VH_BuLuo)
        {
            VH_BuLuo bl=(VH_BuLuo)holder;
            bl.item_rich_buluo_tv.setText(map.get("buluo_name")+"");
        }
    }
    @Override
    public int getItemViewType(int position) {
        Map map=(Map) list.get(position);
        // Unknown or missing types fall to the default RecyclerView type 0 and are therefore
        // rendered and bound as text rows.
        String type=map.get("type")+"";
        switch (type)
        {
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
            case "type_bu_luo":
                return 10;
        }
        return super.getItemViewType(position);

    }
    @Override
    public int getItemCount() {
        // The count always mirrors the shared list's current size, which the delete handlers
        // shrink before calling notifyItemRemoved.
        return list.size();
    }

    private class VH_Text extends RecyclerView.ViewHolder {
        BaseTextView item_rich_text_tv;
        BaseEditText item_rich_text_et;
        public VH_Text(@NonNull View itemView) {
            super(itemView);
            item_rich_text_tv=itemView.findViewById(R.id.item_rich_text_tv);
            item_rich_text_et=itemView.findViewById(R.id.item_rich_text_et);
            ((Activity)context).registerForContextMenu(item_rich_text_et);
            item_rich_text_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the holder is unbound or
                    // being removed, and the map cannot be looked up then. The watcher can also
                    // fire while onBindViewHolder sets the text, which writes the freshly bound
                    // text and spans back into the same map.
                    int position=getAdapterPosition();
                    if(position==-1)
                    {
                        return;
                    }
                    Map map=(Map)list.get(position);
                    Editable edit=item_rich_text_et.getText();
                    // Text and spans are saved on every keystroke, so a later bind rebuilds
                    // exactly the styled text the user typed.
                    map.put("text_content",edit.toString());
                    SpanUtil spanUtil=new SpanUtil();
                    List spans=spanUtil.getEditTextSpansExactEnds(item_rich_text_et);
                    map.put("text_spans",spans);
                    if(TextUtils.isEmpty(item_rich_text_et.getText()))
                    {
                        // Once the field is emptied the hint is cleared and stays cleared until
                        // the next bind sets it again from "text_hint".
                        item_rich_text_et.setHint("");
                    }
                    // Only trimmed text reaches richInfoView, so leading and trailing whitespace
                    // does not affect whatever it updates.
                    richInfoView.updateContentUi(edit.toString().trim());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            item_rich_text_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    int position=getAdapterPosition();
                    if(position==-1)
                    {
                        return;
                    }
                    Map map=(Map)list.get(position);
                    // The entry's map is passed along so richInfoView can tell which text block
                    // gained or lost focus.
                    richInfoView.handleEtFocusChanged(focused,item_rich_text_et,map);
                }
            });
        }
    }
    private class VH_Audio extends RecyclerView.ViewHolder {
        RelativeLayout item_rich_voice_rl;
        ImageView item_rich_voice_img;
        BaseTextView item_rich_voice_time;
        public VH_Audio(@NonNull View itemView) {
            super(itemView);

            item_rich_voice_rl=itemView.findViewById(R.id.item_rich_voice_rl);
            item_rich_voice_img=itemView.findViewById(R.id.item_rich_voice_img);
            item_rich_voice_time=itemView.findViewById(R.id.item_rich_voice_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position=getAdapterPosition();
                    if(position==-1)
                    {
                        return;
                    }
                    Map map=(Map)list.get(position);
                    // Tapping anywhere on the audio row hands the entry and its position to
                    // richInfoView. The play icon only changes when the "playing" flag is updated
                    // and the row is bound again.
                    richInfoView.playAudio(map,position);
                }
            });
        }
    }
    private class VH_Img extends RecyclerView.ViewHolder {
        ImageView item_rich_img_img;
        ImageView item_rich_img_smallimg;
        LinearLayout item_rich_img_des_ll;
        BaseTextView item_rich_img_des_tv;
        public VH_Img(@NonNull View itemView) {
            super(itemView);
            item_rich_img_img=itemView.findViewById(R.id.item_rich_img_img);
            item_rich_img_smallimg=itemView.findViewById(R.id.item_rich_img_smallimg);
            item_rich_img_des_ll=itemView.findViewById(R.id.item_rich_img_des_ll);
            item_rich_img_des_tv=itemView.findViewById(R.id.item_rich_img_des_tv);
            // Taps on the description row or the description text both open the description editor
            // for this entry, passing its map and position.
            item_rich_img_des_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position=getAdapterPosition();
                    if(position==-1)
                    {
                        return;
                    }
                    Map map=(Map)list.get(position);
                    richInfoView.editImgDes(map,position);
                }
            });
            item_rich_img_des_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position=getAdapterPosition();
                    if(position==-1)
                    {
                        return;
                    }
                    Map map=(Map)list.get(position);
                    richInfoView.editImgDes(map,position);
                }
            });
            item_rich_img_des_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position=getAdapterPosition();
                    if(position==-1)
                    {
                        return;
                    }
                    Map map=(Map)list.get(position);
                    richInfoView.editImgDes(map,position);
                }
            });
        }
    }
    private class VH_Video extends RecyclerView.ViewHolder {
        PlayerView item_rich_video_playview;
        public VH_Video(@NonNull View itemView) {
            super(itemView);

            item_rich_video_playview=itemView.findViewById(R.id.item_rich_video_playview);
        }
    }
    private class VH_Marker extends RecyclerView.ViewHolder {
        RecyclerView item_rich_remark_rv;
        public VH_Marker(@NonNull View itemView) {
            super(itemView);
            item_rich_remark_rv=itemView.findViewById(R.id.item_rich_remark_rv);
            // Marker chips wrap onto new rows, run left to right from the start edge and are
            // stretched to their line's height.
            FlexboxLayoutManager manager=new FlexboxLayoutManager(context);
            manager.setFlexWrap(FlexWrap.WRAP);
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setJustifyContent(JustifyContent.FLEX_START);
            manager.setAlignItems(AlignItems.STRETCH);
            item_rich_remark_rv.setLayoutManager(manager);
        }
    }
    private class VH_Topic extends RecyclerView.ViewHolder {
        BaseTextView item_rich_topic_tv;
        RelativeLayout item_rich_topic_del;
        public VH_Topic(@NonNull View itemView) {
            super(itemView);
            item_rich_topic_tv=itemView.findViewById(R.id.item_rich_topic_tv);
            item_rich_topic_del=itemView.findViewById(R.id.item_rich_topic_del);

            item_rich_topic_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position=getAdapterPosition();
                    // Removes the topic entry from the shared list and tells the adapter which
                    // position disappeared.
                    list.remove(position);
                    notifyItemRemoved(position);
                }
            });

            // The topic row's root view is hidden when the holder is created, and binding never
            // makes it visible, so topic entries stay in the list without being shown.
            itemView.setVisibility(View.GONE);
            item_rich_topic_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position=getAdapterPosition();
                    Map map=(Map)list.get(position);
                    // Opens the topic screen with the entry's "topic_id" and "topic_content"
                    // values.
                    ActivityTopicContent.showGuanzhu(context,map.get("topic_id")+"",map.get("topic_content")+"");
                }
            });
        }
    }
    private class VH_Divide extends RecyclerView.ViewHolder {
        public VH_Divide(@NonNull View itemView) {
            super(itemView);
        }
    }
    private class VH_Title extends RecyclerView.ViewHolder {
        BaseEditText item_rich_title;
        BaseTextView item_rich_num;
        public VH_Title(@NonNull View itemView) {
            super(itemView);
            item_rich_title=itemView.findViewById(R.id.item_rich_title);
            item_rich_num=itemView.findViewById(R.id.item_rich_num);
            item_rich_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int position=getAdapterPosition();
                    if(position==-1)
                    {
                        return;
                    }
                    Map map=(Map)list.get(position);
                    // Title focus changes are passed on together with the entry's map, in the same
                    // way as the text rows do.
                    richInfoView.handleTitleFocusChanged(hasFocus,item_rich_title,map);
                }
            });
            item_rich_title.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int position=getAdapterPosition();
                    if(position==-1)
                    {
                        return;
                    }
                    Map map=(Map)list.get(position);
                    Editable edit=item_rich_title.getText();
                    String txt=edit.toString();
                    if(TextUtils.isEmpty(item_rich_title.getText()))
                    {
                        item_rich_title.setHint("");
                    }
                    // The title map, the counter and richInfoView are updated on every change.
                    // Example: typing a 12-character title stores it, shows "12/80" and passes the
                    // untrimmed text to updateTitleUi.
                    map.put("title_content",txt);
                    item_rich_num.setText(txt.length()+"/80");
                    richInfoView.updateTitleUi(txt);
                }
                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }
    private class VH_ShuYing extends RecyclerView.ViewHolder {
        ImageView item_add_sy_media_img;
        BaseTextView item_add_sy_media_title;
        BaseTextView item_add_sy_media_author;
        BaseTextView item_add_sy_media_des;
        BaseTextView item_add_sy_media_info;
        public VH_ShuYing(@NonNull View itemView) {
            super(itemView);
            item_add_sy_media_img=itemView.findViewById(R.id.item_add_sy_media_img);
            item_add_sy_media_title=itemView.findViewById(R.id.item_add_sy_media_title);
            item_add_sy_media_author=itemView.findViewById(R.id.item_add_sy_media_author);
            item_add_sy_media_des=itemView.findViewById(R.id.item_add_sy_media_des);
            item_add_sy_media_info=itemView.findViewById(R.id.item_add_sy_media_info);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position=getAdapterPosition();
                    if(position==-1)
                    {
                        return;
                    }
                    Map map=(Map)list.get(position);
                    // The "shadowId" value is preferred; when StringUtil.isEmpty rejects it, the
                    // entry's own "id" is used instead.
                    String id=map.get("shadowId")+"";
                    if(StringUtil.isEmpty(id))
                    {
                        id=map.get("id")+"";
                    }
                    ActivityShuYingContent.show(context,id);
                }
            });
        }
    }
    private class VH_Czj extends RecyclerView.ViewHolder {
        ImageView item_add_sy_media_img;
        BaseTextView item_add_sy_media_title;
        BaseTextView item_add_sy_media_author;
        BaseTextView item_add_sy_media_des;
        BaseTextView item_add_sy_media_info;
        public VH_Czj(@NonNull View itemView) {
            super(itemView);
            item_add_sy_media_img=itemView.findViewById(R.id.item_add_sy_media_img);
            item_add_sy_media_title=itemView.findViewById(R.id.item_add_sy_media_title);
            item_add_sy_media_author=itemView.findViewById(R.id.item_add_sy_media_author);
            item_add_sy_media_des=itemView.findViewById(R.id.item_add_sy_media_des);
            item_add_sy_media_info=itemView.findViewById(R.id.item_add_sy_media_info);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position=getAdapterPosition();
                    if(position==-1)
                    {
                        return;
                    }
                    Map map=(Map)list.get(position);
                    // The entry's own "id" is tried first; when it is empty, the id is taken from
                    // the nested "chuangzuoji_info" map if that map exists.
                    String id=map.get("id")+"";
                    if(StringUtil.isEmpty(id))
                    {
                        Map czjinfo=(Map)map.get("chuangzuoji_info");
                        if(czjinfo!=null)
                        {
                            id=czjinfo.get("id")+"";
                        }
                    }
                    ActivityCzjContent.show(context,id);
                }
            });
        }
    }
    private class VH_BuLuo extends RecyclerView.ViewHolder {
        BaseTextView item_rich_buluo_tv;
        RelativeLayout item_rich_buluo_del;
        public VH_BuLuo(@NonNull View itemView) {
            super(itemView);
            item_rich_buluo_tv=itemView.findViewById(R.id.item_rich_buluo_tv);
            item_rich_buluo_del=itemView.findViewById(R.id.item_rich_buluo_del);
            item_rich_buluo_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position=getAdapterPosition();
                    if(position==-1)
                    {
                        return;
                    }
                    Map map=(Map)list.get(position);
                    // The entry is removed by object rather than by index, the removal is reported
                    // at the position read before it, and the group id held by richInfoView is
                    // then cleared.
                    list.remove(map);
                    notifyItemRemoved(position);
                    richInfoView.setGroupId("");
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position=getAdapterPosition();
                    if(position==-1)
                    {
                        return;
                    }
                    Map map=(Map)list.get(position);

                    // Opens the detail screen with the entry's "buluo_id" value.
                    ActivityBuluoDetail.show(context,map.get("buluo_id")+"");
                }
            });
        }
    }

}
