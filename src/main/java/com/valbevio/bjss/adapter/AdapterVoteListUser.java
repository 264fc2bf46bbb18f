/*
 * Shows a list of user maps as rows of an invite screen, each drawn through AppUtil.setUserInfo,
 * with a status button whose label and style depend on the row's "inviteStatus",
 * "payThesisApplysetting" and the isBisao flag. Tapping a row opens that user's home page when
 * AppUtil.canInUserInfo allows it. Tapping the status button shows a toast, opens fragmentInfo's
 * askXieGuanDianInDialog, or calls fragmentInfo.paying, following the same rules as the label. The
 * list passed in is kept by reference, so the caller's changes to it appear only after the caller
 * notifies the adapter.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterVoteListUser extends RecyclerView.Adapter {
    private Context context;
    private List list;
    private FragmentInfo fragmentInfo;
    /**
     * When true, status "0" rows always read "邀请立论" and the status button always opens the dialog,
     * whatever the status; changing it does not redraw rows already bound.
     */
    private boolean isBisao = false;

    public void setBisao(boolean isBisao) {
        this.isBisao = isBisao;
    }

    public AdapterVoteListUser(Context context, List list,FragmentInfo fragmentInfo) {
        this.context = context;
        this.list = list;
        this.fragmentInfo = fragmentInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the layout's root layout_* attributes are not applied, so the row
        // takes the RecyclerView's default item size.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vote_user,null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every element must be a Map, or this cast throws ClassCastException.
        Map map = (Map) list.get(i);
        VH vh = (VH) viewHolder;
        AppUtil.setUserInfo(context,map,vh.item_vote_user_icon,vh.item_vote_user_renzheng,vh.item_vote_user_nickName,vh.item_vote_user_time,vh.include_userinfo_level,vh.img_active,vh.img_creator,true,false);
        // Concatenating with "" turns any value into text: an Integer 0 gives "0", and a missing
        // key gives "null", which falls to the hidden branch.
        String staus = map.get("inviteStatus")+"";
        if(staus.equals("0")){
            vh.item_vote_user_status.setVisibility(View.VISIBLE);
            if(isBisao){
                vh.item_vote_user_status.setText("邀请立论");
            }else {
                // Only "0" gives the free label; any other value, including a missing key
                // ("null"), gives the paid label.
                if("0".equals(map.get("payThesisApplysetting")+"")){
                    vh.item_vote_user_status.setText("邀请立论");
                }else {
                    vh.item_vote_user_status.setText("付费邀请");
                }
            }
            AppUtil.setWGZ(context,vh.item_vote_user_status);
        }else if(staus.equals("1")){
            vh.item_vote_user_status.setVisibility(View.VISIBLE);
            vh.item_vote_user_status.setText("已立论");
            AppUtil.setYGZ(context,vh.item_vote_user_status);
        }else if(staus.equals("2")){
            vh.item_vote_user_status.setVisibility(View.VISIBLE);
            vh.item_vote_user_status.setText("已邀请");
            AppUtil.setYGZ(context,vh.item_vote_user_status);
        }else {
            // Every branch sets visibility because holders are reused, so a button hidden for one
            // row would otherwise stay hidden for the next.
            vh.item_vote_user_status.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_vote_user_icon;
        TextView item_vote_user_renzheng;
        BaseTextView item_vote_user_nickName;
        BaseTextView item_vote_user_time;
        BaseTextView item_vote_user_status;
        BaseTextView include_userinfo_level;
        ImageView img_active;
        ImageView img_creator;

        public VH(View itemView) {
            super(itemView);

            item_vote_user_icon = itemView.findViewById(R.id.item_vote_user_icon);
            item_vote_user_renzheng = itemView.findViewById(R.id.item_vote_user_renzheng);
            item_vote_user_nickName = itemView.findViewById(R.id.item_vote_user_nickName);
            item_vote_user_time = itemView.findViewById(R.id.item_vote_user_time);
            item_vote_user_status = itemView.findViewById(R.id.item_vote_user_status);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the item is being removed or awaiting layout;
                    // returning early keeps list.get from being called with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION){return;}
                    Map map = (Map) list.get(position);
                    if(!AppUtil.canInUserInfo(map)){
                        return;
                    }
                    // A missing "userId" is passed on as the text "null".
                    ActivityHomePage.show(context,map.get("userId")+"");
                }
            });

            item_vote_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION){return;}
                    Map map = (Map) list.get(position);
                    // In this mode the dialog opens even for rows already marked "1" or "2".
                    if(isBisao){
                        fragmentInfo.askXieGuanDianInDialog(map, position, false, AdapterVoteListUser.this,null);
                    }else {
                        // At most one of these independent checks matches; statuses outside 0, 1
                        // and 2 do nothing, and those rows hide the button anyway.
                        String staus = map.get("inviteStatus")+"";
                        if(staus.equals("1")){
                            ToastUtil.showToast("已立论");
                        }
                        if(staus.equals("2")){
                            ToastUtil.showToast("已邀请");
                        }
                        if(staus.equals("0")){
                            // Mirrors the binding rule, so a row labelled "付费邀请" goes to paying
                            // and one labelled "邀请立论" goes to the dialog.
                            if("0".equals(map.get("payThesisApplysetting")+"")){
                                fragmentInfo.askXieGuanDianInDialog(map, position, false, AdapterVoteListUser.this,null);
                            }else {
                                fragmentInfo.paying(map,position);
                            }
                        }
                    }
                }
            });
        }
    }
}
