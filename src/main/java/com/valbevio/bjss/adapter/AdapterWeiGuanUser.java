/*
 * Lists user maps as rows, filling each row's user block through AppUtil.setUserInfo and then
 * writing the "authname" value into the time text. A tap on a row opens that user's home page
 * through ActivityHomePage.show, but only when AppUtil.canInUserInfo accepts the map. The list is
 * held by reference and read again on every bind and click.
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
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterWeiGuanUser extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterWeiGuanUser(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the root's layout_* attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_weiguan_user,null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Elements must be Maps; anything else throws on this cast.
        Map map = (Map) list.get(i);
        VH vh = (VH) viewHolder;
        AppUtil.setUserInfo(context,map,vh.item_guanzhu_user_icon,vh.item_guanzhu_user_renzheng,vh.item_guanzhu_user_nickName,vh.item_guanzhu_user_time,vh.include_userinfo_level,vh.img_active,vh.img_creator,true,false);
        // This must run after setUserInfo, or whatever that call writes into this view would
        // replace the authname; a missing key shows the text "null".
        vh.item_guanzhu_user_time.setText(""+map.get("authname"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_guanzhu_user_icon;
        TextView item_guanzhu_user_renzheng;
        BaseTextView item_guanzhu_user_nickName;
        BaseTextView item_guanzhu_user_time;
        BaseTextView item_guanzhu_user_status;
        BaseTextView include_userinfo_level;
        ImageView img_active;
        ImageView img_creator;

        public VH(View itemView) {
            super(itemView);

            item_guanzhu_user_icon = itemView.findViewById(R.id.item_guanzhu_user_icon);
            item_guanzhu_user_renzheng = itemView.findViewById(R.id.item_guanzhu_user_renzheng);
            item_guanzhu_user_nickName = itemView.findViewById(R.id.item_guanzhu_user_nickName);
            item_guanzhu_user_time = itemView.findViewById(R.id.item_guanzhu_user_time);
            item_guanzhu_user_status = itemView.findViewById(R.id.item_guanzhu_user_status);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the item is gone or not yet laid out, and list.get would
                    // fail on -1.
                    if (position == RecyclerView.NO_POSITION){return;}
                    Map map = (Map) list.get(position);
                    // Maps this check rejects make the tap do nothing.
                    if(!AppUtil.canInUserInfo(map)){
                        return;
                    }
                    // A missing "userId" becomes the text "null" here.
                    ActivityHomePage.show(context,map.get("userId")+"");
                }
            });

        }
    }
}
