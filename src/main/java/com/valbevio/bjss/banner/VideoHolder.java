/*
 * Wraps one banner slide containing a GSY video player, found by id once when the holder is
 * created so binding code can reach it directly.
 */
package com.valbevio.bjss.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.valbevio.bjss.R;

public class VideoHolder extends RecyclerView.ViewHolder {


    public StandardGSYVideoPlayer player;

    public VideoHolder(View view) {
        super(view);
        player = view.findViewById(R.id.player);

    }
}
