/*
 * Shows a list of voice clips, one Map per row, each drawn as a play or pause icon and an mm:ss
 * duration inside a bar whose width grows with the clip length. onBindViewHolder reads the "time"
 * and "playing" entries to size and fill the bar. A row tap passes the row's "url" to the listener
 * set through setOnVoiceClick. The adapter never changes "playing" itself, so the icon only
 * switches after the owner edits that entry and the row rebinds.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterAudio extends RecyclerView.Adapter {

    private Context context;
    private List list;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnVoiceClick onVoiceClick;

    public AdapterAudio(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public OnVoiceClick getOnVoiceClick() {
        return onVoiceClick;
    }

    public void setOnVoiceClick(OnVoiceClick onVoiceClick) {
        this.onVoiceClick = onVoiceClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new VH(LayoutInflater.from(context).inflate(R.layout.item_audio, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Map map = (Map) list.get(position);

        VH h = (VH) holder;

        h.activity_info_zhuanfa_voice_rl.setVisibility(View.VISIBLE);

        String time = "" + map.get("time");

        // String concatenation turns a missing "time" into the text "null", so both an empty and a
        // missing value hide the bar.
        if (time.equals("") || time.equals("null")) {
            h.activity_info_zhuanfa_voice_rl.setVisibility(View.GONE);
        } else {

            // A value that doesn't parse as an int leaves times at 0, so it hides the bar just
            // like a zero duration.
            int times = 0;
            try {
                times = Integer.parseInt(time);
            } catch (Exception e) {
            }

            if (times == 0) {
                h.activity_info_zhuanfa_voice_rl.setVisibility(View.GONE);
            } else {

                h.activity_info_zhuanfa_voice_rl.setVisibility(View.VISIBLE);

                // Maps 240 units of time to 600 px of width, then floors the result at 350: 120
                // gives 300 and is raised to 350, 240 gives 600, and 480 gives 1200.
                int width = (int) ((times * 1.0 / 240) * 600);
                if (width < 350) width = 350;

                ViewGroup.LayoutParams layoutParamsi = h.activity_info_zhuanfa_voice_rl.getLayoutParams();
                layoutParamsi.width = width;
                h.activity_info_zhuanfa_voice_rl.setLayoutParams(layoutParamsi);

                // Builds "0", then the minutes, then ":" and two-digit seconds, so 75 gives
                // "01:15" and 5 gives "00:05".
                String min = "";
                String min_ = times % 60 + "";
                if (min_.length() == 1) min_ = "0" + min_;
                min = 0 + "" + times / 60 + ":" + min_;

                h.activity_info_zhuanfa_voice_time.setText(StringUtil.formatNull(min, "00:00", true));


                // Compares the string form, so only a Boolean true or the text "true" shows the
                // animated icon; anything else, including a missing entry, shows the static play
                // icon.
                if (("" + map.get("playing")).equals("true")) {
                    // 播放
                    GlideUtil.setGif(context, R.mipmap.ic_voice_suspended, h.activity_info_zhuanfa_voice_img);
                } else {
                    // 暂停
                    GlideUtil.setNormalBmp_fitCenter(context, R.mipmap.ic_voice_play, h.activity_info_zhuanfa_voice_img, true);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {

        RelativeLayout activity_info_zhuanfa_voice_rl;
        ImageView activity_info_zhuanfa_voice_img;
        BaseTextView activity_info_zhuanfa_voice_time;

        public VH(@NonNull View itemView) {
            super(itemView);
            activity_info_zhuanfa_voice_rl = itemView.findViewById(R.id.activity_info_zhuanfa_voice_rl);
            activity_info_zhuanfa_voice_img = itemView.findViewById(R.id.activity_info_zhuanfa_voice_img);
            activity_info_zhuanfa_voice_time = itemView.findViewById(R.id.activity_info_zhuanfa_voice_time);
            //点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the row has no current adapter position, for example while
                    // it is being removed, so the tap is dropped rather than reading a wrong
                    // index.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);

                    // A missing "url" reaches the listener as the text "null".
                    if (onVoiceClick != null) onVoiceClick.onClick("" + map.get("url"));
                }
            });
        }
    }

    public interface OnVoiceClick {
        void onClick(String url);
    }
}
