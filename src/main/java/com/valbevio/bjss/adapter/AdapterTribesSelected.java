/*
 * Shows image cards, each half the screen wide with a height that keeps the image's aspect ratio,
 * along with like state, a heat count and poster info. onBindViewHolder reads the nested imageInfo
 * map for the size and thumbnail. It hands the poster views to AppUtil.setUserInfo and then hides
 * four of them. VH wires four click targets once, and each finds the current position at tap time.
 * Card taps open ActivitySelectImg, while avatar and nickname taps open ActivityHomePage. Like
 * taps go to the GiveLikeListener passed to the constructor.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.ActivitySelectImg;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterTribesSelected extends RecyclerView.Adapter {
    private Activity context;

    private List list;
    private AdapterTribesSelected adapterTribesSelected;


    private int itemWidth;
    /**
     * Receives like taps; the adapter itself changes no like state, so any update to the list or
     * redraw is left to this listener.
     */
    private GiveLikeListener giveLikeListener;
    public AdapterTribesSelected(Activity context, List list,GiveLikeListener giveLikeListener) {
        this.context = context;
        this.list = list;
        this.giveLikeListener=giveLikeListener;
        // Integer math: on a 1080-pixel-wide display this gives (1080 - 48) / 2 = 516.
        itemWidth= (getScreenWidth(context)-48)/2;
    }



    public void setAdapterTribesSelected(AdapterTribesSelected adapterTribesSelected) {
        this.adapterTribesSelected = adapterTribesSelected;
    }

    /**
     * Returns the display width in pixels, read into a Point from the activity's default display.
     */
    public int getScreenWidth(Activity context) {
        Point pt = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(pt);
        return pt.x;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_tribes_selected,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        Map mapImgInfo= (Map) map.get("imageInfo");
        // Width and height are read as text from imageInfo and turned into ints by
        // TypeConvertUtil.stringToIntImg.
        int imgWidth = TypeConvertUtil.stringToIntImg(mapImgInfo.get("imgwidth")+"");
        int imgHeight = TypeConvertUtil.stringToIntImg(mapImgInfo.get("imgheight")+"");

        ViewGroup.LayoutParams params = vh.img_tribes.getLayoutParams();
        // Example: a widthPixels of 1080 gives a width of 540, and an 800x1200 image then gets a
        // height of 1200 * (540 / 800.0) = 810, keeping its 2:3 shape.
        params.width= context.getResources().getDisplayMetrics().widthPixels/2;
        // The 1.0 forces floating-point division; in int math 540/800 would be 0 and every card
        // would get height 0. If imgWidth is 0 the ratio is Infinity, and the int cast turns a
        // positive height into Integer.MAX_VALUE.
        params.height=(int)(imgHeight*(params.width*1.0/imgWidth));
        vh.img_tribes.setLayoutParams(params);
        String zan=map.get("isLike")+"";
        // Only the exact string "0" shows unzan; any other value, including "null" for a missing
        // key, shows zan.
        if (zan.equals("0")){
            vh.img_give.setBackgroundResource(R.mipmap.unzan);
        }else{
            vh.img_give.setBackgroundResource(R.mipmap.zan);
        }
        vh.item_tribes_num.setText(map.get("heatCount")+"");


        GlideUtil.setCornerBmp_centerCrop(context, mapImgInfo.get("imgurlsmall")+"", vh.img_tribes, ScreenUtil.dp2dx(context,5),true);

        AppUtil.setUserInfo(context,map,vh.item_tribes_user_icon,vh.item_tribes_user_renzheng,vh.item_beiguanzhu_user_nickName,vh.item_guanzhu_user_time,vh.include_userinfo_level,vh.img_top_active,vh.img_top_creator,true,false);

        // These four lines run after setUserInfo, so the time, both top badges and the level stay
        // hidden whatever that call set on them.
        vh.item_guanzhu_user_time.setVisibility(View.GONE);
        vh.img_top_active.setVisibility(View.GONE);
        vh.img_top_creator.setVisibility(View.GONE);
        vh.include_userinfo_level.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder{
        ImageView img_top_creator;
        ImageView img_top_active;
        TextView img_give;
        ImageView img_tribes;
        ImageView item_tribes_user_icon;
        TextView item_tribes_user_renzheng;
        BaseTextView item_tribes_num;
        BaseTextView item_beiguanzhu_user_nickName;
        BaseTextView include_userinfo_level;
        BaseTextView item_guanzhu_user_time;

        public VH(@NonNull View itemView) {
            super(itemView);
            img_top_creator=itemView.findViewById(R.id.img_top_creator);
            img_top_active=itemView.findViewById(R.id.img_top_active);
            img_give=itemView.findViewById(R.id.img_give);
            img_tribes=itemView.findViewById(R.id.img_tribes);
            item_tribes_user_icon=itemView.findViewById(R.id.item_tribes_user_icon);
            item_tribes_user_renzheng=itemView.findViewById(R.id.item_tribes_user_renzheng);
            item_tribes_num=itemView.findViewById(R.id.item_tribes_num);

            item_beiguanzhu_user_nickName=itemView.findViewById(R.id.item_beiguanzhu_user_nickName);
            include_userinfo_level=itemView.findViewById(R.id.include_userinfo_level);
            item_guanzhu_user_time=itemView.findViewById(R.id.item_guanzhu_user_time);

            // Each of the four listeners is created once per holder and looks up the position when
            // clicked, so rebinding a holder never reattaches listeners.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map = (Map) list.get(position);
                    ActivitySelectImg.show(context,map.get("collectId")+"",map.get("collectType")+"");
                }
            });
            img_give.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map = (Map) list.get(position);
                    // The listener gets the element itself, not a copy, so changes it makes to the
                    // map show up the next time that position is bound.
                    giveLikeListener.giveLike(map,position);
                }
            });

            item_tribes_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map = (Map) list.get(position);

                    ActivityHomePage.show(context,map.get("userId")+"");
                }
            });
            item_beiguanzhu_user_nickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map = (Map) list.get(position);
                    ActivityHomePage.show(context,map.get("userId")+"");
                }
            });
        }
    }
    /**
     * Callback for like taps: map is the tapped list element and position is its adapter position
     * at tap time.
     */
    public interface GiveLikeListener{
        void giveLike(Map map,int position);
    }
}
