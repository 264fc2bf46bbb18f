/*
 * Binds friend maps to invitation rows showing the friend's header, a count text and an action
 * button whose label follows the map's invite state. Tapping the avatar opens the friend's home
 * page. Tapping the button either shows a toast that the invite was already sent or hands the map
 * and position to the hosting ActivityInviteFriends. The adapter must therefore be created with
 * that activity as its context.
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
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.ActivityInviteFriends;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

//选择我的好友
public class AdapterInvitationFriend extends RecyclerView.Adapter {
    private Context context;
    private List list;
    private int type;

    public AdapterInvitationFriend(Context context,List list) {
        this.context=context;
        this.list=list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout is inflated with a null parent, so RecyclerView attaches it itself.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_in_friend,null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        VH vh= (VH) holder;
        Map map= (Map) list.get(position);
        AppUtil.setUserInfo(context,map,vh.item_ask_friend_icon,vh.item_ask_friend_renzheng
                ,vh.item_ask_friend_nickName,vh.item_ask_friend_unit,vh.include_userinfo_level,
                vh.img_active, vh.img_creator,true,false);
        // userInfoCountMsg is shown as received; a missing key reads "null".
        vh.item_invite_number.setText(""+ map.get("userInfoCountMsg"));
        // Chooses the button label. isApply "0" gives 邀请 when payThesisApplysetting is "0" and
        // 付费邀请 otherwise. Any other isApply value, including a missing one, gives 已邀请.
        if("0".equals(""+ map.get("isApply"))){
            if("0".equals(""+ map.get("payThesisApplysetting"))){
                vh.item_ask_friend_oper.setText("邀请");
            }else{
                vh.item_ask_friend_oper.setText("付费邀请");
            }
        }else{
            vh.item_ask_friend_oper.setText("已邀请");
        }


    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Looks up the row views once and wires both click listeners. Each listener re-reads the
     * current position and ignores NO_POSITION.
     */
    private class VH extends RecyclerView.ViewHolder{
        //邀请排序
        BaseTextView item_invite_number;
        //头像部分
        BaseTextView include_userinfo_level;
        ImageView item_ask_friend_icon;
        TextView item_ask_friend_renzheng;
        BaseTextView item_ask_friend_nickName;
        BaseTextView item_ask_friend_unit;
        BaseTextView item_ask_friend_oper;
        //小图标
        ImageView img_active,img_creator;
        public VH(View v) {
            super(v);
            item_invite_number=v.findViewById(R.id.item_invite_number);
            include_userinfo_level = v.findViewById(R.id.include_userinfo_level);

            item_ask_friend_icon=v.findViewById(R.id.item_ask_friend_icon);
            item_ask_friend_renzheng=v.findViewById(R.id.item_ask_friend_renzheng);
            item_ask_friend_nickName=v.findViewById(R.id.item_ask_friend_nickName);
            item_ask_friend_unit=v.findViewById(R.id.item_ask_friend_unit);
            item_ask_friend_oper=v.findViewById(R.id.item_ask_friend_oper);

            //小图标

            img_active = v.findViewById(R.id.img_active);
            img_creator = v.findViewById(R.id.img_creator);

            // Opens the friend's home page unless AppUtil.canInUserInfo refuses this map.
            item_ask_friend_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos=getAdapterPosition();
                    if(pos==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map= (Map) list.get(pos);
                    if(!AppUtil.canInUserInfo(map))return;
                    ActivityHomePage.show(context,map.get("userId")+"");
                }
            });
            item_ask_friend_oper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos=getAdapterPosition();
                    if(pos==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map= (Map) list.get(pos);
                    // Only an isApply of exactly "1" stops at the toast. Every other value, "0" or
                    // missing, goes to the activity's paying with this map and position, which
                    // needs context to be an ActivityInviteFriends.
                    if("1".equals(""+ map.get("isApply"))){
                        ToastUtil.showToast("已邀请");
                    }else{
                        ((ActivityInviteFriends)context).paying(map,pos);
                    }
                }
            });
        }
    }
}
