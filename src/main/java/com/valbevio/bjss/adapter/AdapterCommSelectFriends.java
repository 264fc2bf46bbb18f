/*
 * Lists friends from a list of Maps, each row showing a round avatar and the "nickName" text. Bind
 * turns a relative "headphoto" into a full address before loading it. A tap checks the map's
 * "secretSettingStatus" and either hands the whole map to the listener or shows the map's
 * "secretSettingMsg" as a toast. With no listener set, taps do nothing.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterCommSelectFriends extends RecyclerView.Adapter{

    private Context context;
    private List list;
    /**
     * The listener type is declared on AdapterXunSiFriend and receives the tapped row's map. It
     * stays null until setOnUserClickListener is called.
     */
    private AdapterXunSiFriend.OnUserClickListener onUserClickListener;

    public void setOnUserClickListener(AdapterXunSiFriend.OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    public AdapterCommSelectFriends(Context context, List list){
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_com_selectfriends,null));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map)list.get(position);
        VH item = (VH) holder;
        String headPhoto = ""+map.get("headphoto");
        // A value that already starts with "http" is used as it is. Anything else, e.g. "a.png",
        // gets the fixed image base address put in front of it. A missing value becomes "null" and
        // is prefixed the same way.
        if (!headPhoto.startsWith("http")){
            headPhoto = "https://www.app-images.example/labelImg/"+headPhoto;
        }
        GlideUtil.setRoundBmp_centerCrop(context,headPhoto,item.fragment_wode_info_icon,false);
        item.btv_uname.setText(""+map.get("nickName"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{
        ImageView fragment_wode_info_icon;
        BaseTextView btv_uname;
        public VH(View itemView) {
            super(itemView);
            fragment_wode_info_icon = itemView.findViewById(R.id.fragment_wode_info_icon);
            btv_uname = itemView.findViewById(R.id.btv_uname);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, and rows reporting NO_POSITION are
                    // ignored.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION){
                        return;
                    }

                    Map map = (Map)list.get(adapterPosition);
                    if (onUserClickListener != null){
                        // 判断私信权限
                        boolean secretSettingStatus = (boolean)map.get("secretSettingStatus");
                        if (secretSettingStatus){
                            onUserClickListener.onClick(map);
                        }else{
                            // When the flag is false, the listener is not called and only the
                            // map's message is shown.
                            ToastUtil.showToast(""+map.get("secretSettingMsg"));
                        }
                    }
                }
            });
        }
    }

}
