/*
 * Holds the views of the room slide layout. They are looked up once here, and MultipleTypesAdapter
 * then fills them and attaches the enter-button listener on each bind of a viewType 4 item.
 */
package com.valbevio.bjss.banner;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valbevio.bjss.R;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.Icons5;

public class RoomHolder extends RecyclerView.ViewHolder {
    public RoundedImageView activity_home_room_bg;//背景大图
    public BaseTextView btv_enter;//进入房间按钮
    public ImageView activity_room_icon;//房间头像
    public Icons5 activity_room_icons5;//麦序头像
    public BaseTextView item_create_name;
    public ImageView img_banner_gif;//动图
    public BaseTextView btv_banner_rname;
    public BaseTextView btv_banner_style;//房间类型


    /**
     * The layout passed in must contain all eight ids. The adapter uses each field without a null
     * check, so a missing id fails on the first room bind.
     */
    public RoomHolder(View view) {
        super(view);
        activity_home_room_bg = view.findViewById(R.id.activity_home_room_bg);
        activity_room_icon = view.findViewById(R.id.activity_room_icon);
        item_create_name = view.findViewById(R.id.item_create_name);
        img_banner_gif = view.findViewById(R.id.img_banner_gif);
        activity_room_icons5 = view.findViewById(R.id.activity_room_icons5);
        btv_enter = view.findViewById(R.id.btv_enter);
        btv_banner_rname = view.findViewById(R.id.btv_banner_rname);
        btv_banner_style = view.findViewById(R.id.btv_banner_style);
    }
}
