/*
 * Lists users in a curiosity relation with the viewer. Each row has an avatar, a name with a
 * masked suffix, a relation line from logUserCuriousType, and a chat button shown when
 * chatBtnStatus is "2". Row taps open the introduction screen for biyouId. Chat button taps open a
 * chat with biyouHuanxinId and the name. Both listeners read the list at the holder's current
 * position, so the caller must notify the adapter after changing the list.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.im.activity.ChatActivity;
import com.valbevio.bjss.view.wode.ActivityVirtualIntroduce;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterHaoqi extends RecyclerView.Adapter{

    private Context context;
    private List list;

    public AdapterHaoqi(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_about_hq,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map=(Map)list.get(position);
        VH vh=(VH)holder;
        // The avatar value goes to GlideUtil as given, with no server path added, and a missing
        // key arrives as "null".
        GlideUtil.setRoundBmp_centerCrop(context,""+map.get("biyouHeadImage"),vh.item_guanzhu_user_icon,true);
        // logUserCuriousType "3" shows the two-way text and "2" shows that this user was curious
        // about the viewer. Other values clear the text.
        if("3".equals(""+map.get("logUserCuriousType"))){
            vh.item_guanzhu_user_time.setText("你们已双向好奇");
        }else
        if("2".equals(""+map.get("logUserCuriousType"))){
            vh.item_guanzhu_user_time.setText("该用户好奇了你");
        }else{
            // Clearing is needed because a recycled holder would otherwise keep the previous row's
            // relation text.
            vh.item_guanzhu_user_time.setText("");
        }
        // Compared as text, so the number 2 and the string "2" both show the button. GONE removes
        // its space, and setting both branches keeps recycled rows correct.
        if("2".equals(""+map.get("chatBtnStatus"))){
            vh.item_guanzhu_user_status.setVisibility(View.VISIBLE);
        }else{
            vh.item_guanzhu_user_status.setVisibility(View.GONE);
        }
        // Four asterisks always follow the name, and a missing name shows as "null****".
        vh.item_guanzhu_user_nickName.setText(map.get("biyouName")+"****");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{

        ImageView item_guanzhu_user_icon;
        BaseTextView item_guanzhu_user_nickName,item_guanzhu_user_time,item_guanzhu_user_status;

        public VH(View itemview) {
            super(itemview);

            item_guanzhu_user_icon=itemview.findViewById(R.id.item_guanzhu_user_icon);
            item_guanzhu_user_nickName=itemview.findViewById(R.id.item_guanzhu_user_nickName);
            item_guanzhu_user_time=itemview.findViewById(R.id.item_guanzhu_user_time);
            item_guanzhu_user_status=itemview.findViewById(R.id.item_guanzhu_user_status);

            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder with no current position is skipped, because list.get(-1) would
                    // throw.
                    int pos=getAdapterPosition();
                    if(pos==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map=(Map)list.get(pos);

                    ActivityVirtualIntroduce.show(context,""+map.get("biyouId"));

                }
            });
            // The chat button consumes its own tap, so the introduction screen does not also open.
            item_guanzhu_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=getAdapterPosition();
                    if(pos==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map=(Map)list.get(pos);

                    // The chat id and display name are read at click time, and 1 is passed between
                    // them.
                    ChatActivity.actionStart(context,""+map.get("biyouHuanxinId"),1,""+map.get("biyouName"));

                }
            });

        }
    }

}
