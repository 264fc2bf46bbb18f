/*
 * Renders an album detail feed made of three kinds of rows, chosen by each map's itemType: a
 * description row, a dated photo grid row and a user row with a follow button. getItemViewType
 * turns itemType into a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from the same map. Taps on photos and on the follow button go to the
 * ReadFriendsListener, while tapping a user row opens that user's home page directly. isHide
 * decides whether already-followed users keep a visible button.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.FitnessGridPhotoView;

import java.util.List;
import java.util.Map;

public class AdapterAlbumDetails extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * When true, the follow button of an already-followed user is made INVISIBLE, which keeps its
     * layout space.
     */
    private boolean isHide = true;
    private ReadFriendsListener friendsListener;
    public AdapterAlbumDetails(Context context, List list, ReadFriendsListener friendsListener){
        this.context = context;
        this.list = list;
        this.friendsListener = friendsListener;
    }

    /**
     * The new value is used the next time rows are bound, so visible rows change only after the
     * caller notifies the adapter.
     */
    public void setHide(boolean hide) {
        isHide = hide;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types 0, 1 and 2 match the values returned by getItemViewType; any other type falls
        // back to the description layout.
        if (viewType == 0){
            return  new VH(LayoutInflater.from(context).inflate(R.layout.item_photo_introduce,null));
        }else if (viewType == 1){
            return  new VH_Img(LayoutInflater.from(context).inflate(R.layout.item_photo_img,null));
        }else if (viewType == 2){
            return  new VH_User(LayoutInflater.from(context).inflate(R.layout.item_read_will_friends,null));
        }
        return  new VH(LayoutInflater.from(context).inflate(R.layout.item_photo_introduce,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        if (holder instanceof VH){
            VH vh = (VH) holder;
            String photoDescr = map.get("photoDescr") + "";
            // A missing photoDescr becomes the string "null" after concatenation, so that string
            // is replaced by empty text.
            if (photoDescr.equals("null")){
                photoDescr = "";
            }
            vh.item_photo_js.setText(photoDescr);
        }else if (holder instanceof VH_Img){
            VH_Img vh = (VH_Img) holder;
            vh.item_photo_data.setText(map.get("pushDate")+"");
            // This local list holds the row's photos and hides the adapter's list field inside
            // this branch.
            List<Map> list = (List<Map>) map.get("photoList");
            vh.item_photo_mc.setDatas(list);
            // The grid listener is replaced on each bind, so the photo index i is reported
            // together with the map of the row now shown.
            vh.item_photo_mc.setOnItemClickListener(new FitnessGridPhotoView.OnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    friendsListener.itemListener(map,i);
                }
            });

        }else if (holder instanceof VH_User){
            VH_User vh = (VH_User) holder;
            // The user row here always shows the original-post prompt and hides its divider line.
            vh.item_prompt_original.setVisibility(View.VISIBLE);
            vh.tv_line.setVisibility(View.GONE);
           Map userMap = (Map) map.get("userMap");
            AppUtil.setUserInfo(context,userMap,vh.item_beiguanzhu_user_icon,vh.item_beiguanzhu_user_renzheng,
                    vh.item_beiguanzhu_user_nickName,vh.item_beiguanzhu_user_time,vh.include_userinfo_level, vh.img_active, vh.img_creator,true,false);

            // A user's own row gets no follow button; the user id comes from the map, and "null"
            // is compared when it is missing.
            if (SPUtil.getInstance(context).getUserId().equals(userMap.get("userId") + "")){
                vh.item_beiguanzhu_user_status.setVisibility(View.GONE);
            }else {
                vh.item_beiguanzhu_user_status.setVisibility(View.VISIBLE);
            }
            //已关注
            boolean followStatus = (boolean) userMap.get("followStatus");
            // The visibility set above is kept in the other cases, so a hidden button for one's
            // own row stays hidden; only a followed user with isHide true is changed to INVISIBLE.
            if (followStatus){
                if (isHide){
                    vh.item_beiguanzhu_user_status.setVisibility(View.INVISIBLE);
                }else {
                    vh.item_beiguanzhu_user_status.setText("已关注");
                    vh.item_beiguanzhu_user_status.setTextColor(context.getResources().getColor(R.color.gray888888));
                    vh.item_beiguanzhu_user_status.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
                }
            }else {
                vh.item_beiguanzhu_user_status.setText("关注");
                vh.item_beiguanzhu_user_status.setTextColor(context.getResources().getColor(R.color.cheng));
                vh.item_beiguanzhu_user_status.setBackgroundResource(R.drawable.bg_chengline_cor60);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Map map = (Map) list.get(position);
        // Example: itemType stored as the integer 1 becomes "1" and returns view type 1; a missing
        // key gives "null", which falls to the superclass default of 0.
        String itemType= map.get("itemType") + "";
        switch (itemType){
            case "0":
                return  0;
            case "1":
                return  1;
            case "2":
                return 2;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{
        BaseTextView item_photo_js;
        public VH(@NonNull View itemView) {
            super(itemView);
            item_photo_js = itemView.findViewById(R.id.item_photo_js);
        }
    }

    private class VH_Img extends RecyclerView.ViewHolder{
        FitnessGridPhotoView item_photo_mc;
        BaseTextView item_photo_data;
        public VH_Img(@NonNull View itemView) {
            super(itemView);
            item_photo_mc = itemView.findViewById(R.id.item_photo_mc);
            item_photo_data = itemView.findViewById(R.id.item_photo_data);
        }
    }

    private class VH_User extends RecyclerView.ViewHolder{
        TextView tv_line,item_beiguanzhu_user_renzheng;
        ImageView item_beiguanzhu_user_icon, img_active, img_creator;
        BaseTextView item_prompt_original, include_userinfo_level, item_beiguanzhu_user_nickName, item_beiguanzhu_user_time, item_beiguanzhu_user_status;

        public VH_User(@NonNull View itemView) {
            super(itemView);

            tv_line = itemView.findViewById(R.id.tv_line);
            item_prompt_original = itemView.findViewById(R.id.item_prompt_original);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_beiguanzhu_user_icon = itemView.findViewById(R.id.item_beiguanzhu_user_icon);
            item_beiguanzhu_user_renzheng = itemView.findViewById(R.id.item_beiguanzhu_user_renzheng);
            item_beiguanzhu_user_nickName = itemView.findViewById(R.id.item_beiguanzhu_user_nickName);
            item_beiguanzhu_user_time = itemView.findViewById(R.id.item_beiguanzhu_user_time);
            item_beiguanzhu_user_status = itemView.findViewById(R.id.item_beiguanzhu_user_status);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the home page of the row's user, looked up again from the list at
                    // click time so recycled holders use current data.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    Map beiGuanZhuMap = (Map) list.get(position);
                    Map userMap = (Map) beiGuanZhuMap.get("userMap");
                    ActivityHomePage.show(context, userMap.get("userId") + "");
                }
            });

            // The follow button leaves the actual follow request to the listener and passes it
            // only the row's userMap.
            item_beiguanzhu_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map = (Map) list.get(adapterPosition);
                    Map userMap = (Map) map.get("userMap");
                    friendsListener.focus(userMap);
                }
            });
        }
    }

    /**
     * Receives actions from the rows: focus is called with a user map when the follow button is
     * tapped, and itemListener with a row map and a photo index when a grid photo is tapped.
     */
    public interface ReadFriendsListener {
        void focus(Map map);
        void itemListener(Map map, int i);

    }
}
