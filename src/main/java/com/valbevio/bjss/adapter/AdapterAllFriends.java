/*
 * Renders a shared list of user maps as friend rows and lets each row follow or unfollow that user
 * through the server. onBindViewHolder copies each map's photo, nickname, level, icons, tags and
 * followStatus into the holder's views. The holder's follow button looks up the map at its current
 * position and passes it to onGuanZhuClick. That method posts the opposite operation, writes the
 * server's answer back into the same map and calls notifyItemChanged, so the next bind redraws the
 * label. The button stays disabled from the click until a response or failure arrives, which
 * blocks repeated requests.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 查看所有朋友
 */
public class AdapterAllFriends extends RecyclerView.Adapter {
    /**
     * Must be an Activity, because onGuanZhuClick casts it to Activity for the request call.
     */
    private Context context;
    /**
     * Each element must be a Map; only the reference is stored, so followStatus changes written
     * here are visible to whoever owns the list.
     */
    private List list;

    public AdapterAllFriends(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the layout params of the item's root are not resolved
        // against the RecyclerView.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_all_friends_home, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map map = (Map) list.get(i);
        VH vh = (VH) viewHolder;
        // A missing headphoto becomes the text "null" through concatenation; any value not
        // starting with "http" is treated as a bare file name and given the fixed image-server
        // prefix, e.g. "a.png" becomes prefix + "a.png".
        String hpurl = map.get("headphoto")+"";
        if (!hpurl.startsWith("http")){
            hpurl = "https://www.app-server.example/labelImg/"+hpurl;
        }
        GlideUtil.setRoundBmp_centerCrop(context, hpurl, vh.item_topic_list_img,false);
        // nickName must be present, since toString is called on it directly.
        vh.fragment_wode_info_nickName.setText(map.get("nickName").toString() + "");
        // Stays empty unless the map holds a value; setLevelIcon only shows it for level "0".
        String activeIcon = "";
        if(map.get("activeLevelIcon")!=null){
            activeIcon = ""+map.get("activeLevelIcon");
        }
        // The creator icon is hidden explicitly when empty, so a recycled holder does not keep the
        // previous row's icon.
        String creatorTagIcon = map.get("creatorTagIcon")==null ? "" : ""+map.get("creatorTagIcon");
        if(!TextUtils.isEmpty(creatorTagIcon)){
            GlideUtil.setNormalBmp_centerCrop(context, creatorTagIcon, vh.img_creator, true);
            vh.img_creator.setVisibility(View.VISIBLE);
        }else{
            vh.img_creator.setVisibility(View.GONE);
        }
        // Concatenation turns a missing level into "null" rather than null, which matters because
        // a switch on a null String throws; "null" falls to the default branch of setLevelIcon.
        String level = ""+map.get("level");
        setLevelIcon(level,vh,activeIcon);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        // followStatus must be a non-null Boolean here, because a null or a String value fails the
        // cast or unboxing.
        if ((Boolean) map.get("followStatus")) {

            //已添加好友
            vh.activity_home_page_guanzhutv.setText("已关注");

        } else {
            vh.activity_home_page_guanzhutv.setText("+  关注");

        }
        AppUtil.addTagToTextView(context,map,vh.fragment_wode_info_renzheng);
        // A new listener is created on every bind and captures this bind's map, so a tap opens the
        // home page of the user bound most recently.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHomePage.show(context, map.get("userId")+"");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The follow listener is registered once per holder and resolves the row by position at click
     * time, not by the index from a bind, so it stays correct after items move.
     */
    private class VH extends RecyclerView.ViewHolder {
        /**
         *  关注
         */
        LinearLayout activity_home_page_guanzhull;

        ImageView item_topic_list_img, img_active,img_creator;
        BaseTextView fragment_wode_info_nickName,activity_wode_level ;
        BaseTextView activity_home_page_guanzhutv,fragment_wode_info_renzheng ;

        public VH(View itemView) {
            super(itemView);
            activity_home_page_guanzhull = itemView.findViewById(R.id.activity_home_page_guanzhull);

            item_topic_list_img = itemView.findViewById(R.id.fragment_wode_info_icon);
            fragment_wode_info_nickName =itemView.findViewById(R.id.fragment_wode_info_nickName);
            activity_wode_level = itemView.findViewById(R.id.activity_wode_level);
            activity_home_page_guanzhutv = itemView.findViewById(R.id.activity_home_page_guanzhutv);
            fragment_wode_info_renzheng = itemView.findViewById(R.id.fragment_wode_info_renzheng);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            activity_home_page_guanzhull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int posi = getAdapterPosition();
                    // NO_POSITION means the item was removed or the layout is pending; returning
                    // avoids list.get(-1).
                    if (posi == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Disabled before the request; the success branches and fail each re-enable
                    // it, but complete does not.
                    activity_home_page_guanzhull.setEnabled(false);
                    Map map = (Map) list.get(posi);
                    onGuanZhuClick(map, posi, activity_home_page_guanzhull);
                }
            });
        }
    }

    /**
     * 关注/取消关注
     */
    public void onGuanZhuClick(Map data, int posi,final LinearLayout activity_home_page_guanzhull) {
        // The parameter map starts from the current user's id map and gains the target user and
        // the operation.
        Map params = AskServer.getInstance(context).getUserId();
        params.put("aimUserId", data.get("userId") + "");
        // The status is compared as text, so Boolean true or the string "true" both mean followed
        // and lead to "no"; any other value, null included, sends "yes".
        if (("" + data.get("followStatus")).equals("true")) {
            //已关注则取消
            params.put("operationType", "no");
        } else {
            params.put("operationType", "yes");
        }
        String sign = AskServer.url_pro + "/mycenter/addOrCancelConnWith";
        AskServer.getInstance(context).request_content((Activity) context, "POST_CONTENT", "api", sign, params, null, new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                // The response data is only read when the status equals AskServer.OK.
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map resultmap = null;
                    Object result = apiResultEntity.getData();
                    if (result instanceof Map) {
                        resultmap = (Map) result;
                    }
                    // The server returns the state under the lowercase key followstatus: "1"
                    // stores true, any other value stores false, and it is saved under the
                    // camel-case key that onBindViewHolder reads.
                    String followStatus = resultmap.get("followstatus").toString();
                    if (followStatus.equals("1")) {
                        data.put("followStatus",true);

                    } else {
                        data.put("followStatus",false);
                    }
                    // Rebinding the row at the position captured at click time rewrites the label
                    // from the updated map.
                    notifyItemChanged(posi);
                    activity_home_page_guanzhull.setEnabled(true);

                } else {
                    // On a non-OK status the server message is shown and followStatus is left
                    // unchanged.
                    ToastUtil.showToast(apiResultEntity.getMsg());
                    activity_home_page_guanzhull.setEnabled(true);

                }
            }

            @Override
            public void fail(Call call, IOException iOException, Response response) {
                // On a network failure the button is re-enabled silently and followStatus stays as
                // it was.
                activity_home_page_guanzhull.setEnabled(true);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Both views are reset first, because holders are reused and each case only changes part of
     * them. Level "0" hides the badge and shows the active icon if one exists; "-1" makes the
     * badge INVISIBLE, keeping its space; "1" to "6" pick matching badges; "7" and every other
     * value, including "null", use the last badge.
     */
    private void setLevelIcon(String level,VH vh,String activeIcon) {
        vh.activity_wode_level.setVisibility(View.VISIBLE);
        vh.img_active.setVisibility(View.GONE);
        switch (level) {
            case "0":
                vh.activity_wode_level.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(activeIcon)){
                    GlideUtil.setNormalBmp_centerCrop(context, activeIcon, vh.img_active, true);
                    vh.img_active.setVisibility(View.VISIBLE);
                }else{
                    vh.img_active.setVisibility(View.GONE);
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
