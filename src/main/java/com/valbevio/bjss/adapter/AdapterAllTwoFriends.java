/*
 * Renders a shared list of user maps as recommendation rows showing avatar, nickname, level badge,
 * active and creator icons, tags and a follow label. The follow label only reflects followStatus:
 * no follow action is registered, and the only click handler opens the user's home page from the
 * whole row. All state lives in the list's maps and is read again on every bind, so changes to a
 * map show after the row is rebound.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 推荐好友
 **/
public class AdapterAllTwoFriends extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each element must be a Map; only the reference is stored, so outside edits show on the next
     * bind.
     */
    private List list;

    public AdapterAllTwoFriends(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the item root's layout params are not resolved against the
        // RecyclerView.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_all_friends, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map map = (Map) list.get(i);
        VH vh = (VH) viewHolder;
        // A missing headphoto becomes "null"; a value without an "http" start gets the fixed
        // image-server prefix, e.g. "b.jpg" becomes prefix + "b.jpg".
        String hpurl = map.get("headphoto")+"";
        if (!hpurl.startsWith("http")){
            hpurl = "https://www.app-server.example/labelImg/"+hpurl;
        }
        GlideUtil.setRoundBmp_centerCrop(context, hpurl, vh.item_topic_list_img,false);
        // nickName must be present, since toString is called on it directly.
        vh.fragment_wode_info_nickName.setText(map.get("nickName").toString() + "");
        String activeIcon = "";
        if(map.get("activeLevelIcon")!=null){
            activeIcon = ""+map.get("activeLevelIcon");
        }
        // Hidden explicitly when empty so a recycled holder does not keep a previous icon.
        String creatorTagIcon = map.get("creatorTagIcon")==null ? "" : ""+map.get("creatorTagIcon");
        if(!TextUtils.isEmpty(creatorTagIcon)){
            GlideUtil.setNormalBmp_centerCrop(context, creatorTagIcon, vh.img_creator, true);
            vh.img_creator.setVisibility(View.VISIBLE);
        }else{
            vh.img_creator.setVisibility(View.GONE);
        }
        // Concatenation makes a missing level "null", never null, which avoids a switch on null in
        // setLevelIcon.
        String level = ""+map.get("level");
        setLevelIcon(level,vh,activeIcon);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        // followStatus must be a non-null Boolean, or the cast or unboxing fails.
        if ((Boolean) map.get("followStatus")) {
            //已添加好友
            vh.activity_home_page_guanzhutv.setText("已关注");

        } else {
            vh.activity_home_page_guanzhutv.setText("+ 关注");

        }
        AppUtil.addTagToTextView(context,map,vh.fragment_wode_info_renzheng);
        // Created on each bind, capturing this bind's map and user id.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityHomePage.show(context,map.get("userId")+"");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        /**
         * findViewById yields null when the layout lacks an id; setLevelIcon checks img_active for
         * null, while the other views are used directly.
         */
        ImageView item_topic_list_img, img_active,img_creator;
        BaseTextView fragment_wode_info_nickName,activity_wode_level ;
        BaseTextView activity_home_page_guanzhutv,fragment_wode_info_renzheng ;

        public VH(View itemView) {
            super(itemView);
            item_topic_list_img = itemView.findViewById(R.id.fragment_wode_info_icon);
            fragment_wode_info_nickName =itemView.findViewById(R.id.fragment_wode_info_nickName);
            activity_wode_level = itemView.findViewById(R.id.activity_wode_level);
            activity_home_page_guanzhutv = itemView.findViewById(R.id.activity_home_page_guanzhutv);
            fragment_wode_info_renzheng = itemView.findViewById(R.id.fragment_wode_info_renzheng);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
        }
    }
    /**
     * Resets the badge and active icon first because holders are reused, then picks by level. "0"
     * hides the badge and shows the active icon only if the view exists and the icon is non-empty;
     * "-1" makes the badge INVISIBLE; "1" to "6" pick matching badges; "7" and every other value,
     * "null" included, use the last badge.
     */
    private void setLevelIcon(String level,VH vh,String activeIcon) {
        vh.activity_wode_level.setVisibility(View.VISIBLE);
        if(vh.img_active!=null){
            vh.img_active.setVisibility(View.GONE);
        }
        switch (level) {
            case "0":
                vh.activity_wode_level.setVisibility(View.GONE);
                if(vh.img_active!=null){
                    if(!TextUtils.isEmpty(activeIcon)){
                        GlideUtil.setNormalBmp_centerCrop(context, activeIcon, vh.img_active, true);
                        vh.img_active.setVisibility(View.VISIBLE);
                    }else{
                        vh.img_active.setVisibility(View.GONE);
                    }
                }
                break;
            case "-1":
                vh.activity_wode_level.setVisibility(View.INVISIBLE);
                break;
            case "1":
                vh.activity_wode_level.setBackgroundResource(R.mipmap.v18_10);

                break;
            case "2":
                vh.activity_wode_level.setBackgroundResource(R.mipmap.v28_10);

                break;
            case "3":
                vh.activity_wode_level.setBackgroundResource(R.mipmap.v38_10);

                break;
            case "4":
                vh.activity_wode_level.setBackgroundResource(R.mipmap.v48_10);

                break;
            case "5":
                vh.activity_wode_level.setBackgroundResource(R.mipmap.v58_10);

                break;
            case "6":
                vh.activity_wode_level.setBackgroundResource(R.mipmap.v68_10);

                break;
            case "7":
            default:
                vh.activity_wode_level.setBackgroundResource(R.mipmap.v78_10);
                break;
        }
    }

}
