/*
 * Lists followed users. AppUtil.setUserInfo fills the avatar, badges, nickname, time and level,
 * and a remark button is added when isSelf is true. Tapping a row opens that user's home page if
 * AppUtil.canInUserInfo allows it. Tapping the remark button passes the row's Map to the owning
 * fragment's onItemClick. isSelf is read only in onBindViewHolder, so setSelf should come before
 * rows bind, or be followed by a notify, for rows on screen to change.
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
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.FragmentGuanzhuUser;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterGuanzhuUser extends RecyclerView.Adapter{

    private Context context;
    private List list;
    /**
     * Starts true, so the remark button is shown unless setSelf(false) is called.
     */
    private boolean isSelf = true;
    private FragmentGuanzhuUser fragmentGuanzhuUser;

    public AdapterGuanzhuUser(Context context, List list, FragmentGuanzhuUser fragmentGuanzhuUser) {
        this.context = context;
        this.list = list;
        this.fragmentGuanzhuUser = fragmentGuanzhuUser;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_guanzhu_user,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map=(Map)list.get(position);
        VH vh=(VH)holder;
        AppUtil.setUserInfo(context,map,vh.item_guanzhu_user_icon,vh.item_guanzhu_user_renzheng,vh.item_guanzhu_user_nickName,vh.item_guanzhu_user_time,vh.include_userinfo_level, vh.img_active, vh.img_creator,true,false);
        // On another user's list the button is made INVISIBLE rather than GONE. It keeps its
        // space, so the row layout does not shift between the two modes.
        if(isSelf){
            // A missing userRemark becomes the text "null" through concatenation before isEmpty
            // checks it.
            String remark=""+map.get("userRemark");
            if(StringUtil.isEmpty(remark)){
                vh.item_guanzhu_user_status.setText("设置备注");
            }else{
                vh.item_guanzhu_user_status.setText("修改备注");
                // This runs after setUserInfo has written the nickname, so a stored remark
                // replaces it. Swapping the two steps would show the nickname instead.
                vh.item_guanzhu_user_nickName.setText(remark);
            }
            // Visibility is set in both branches because a recycled holder keeps whatever the
            // previous row left.
            vh.item_guanzhu_user_status.setVisibility(View.VISIBLE);
        }else{
            vh.item_guanzhu_user_status.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{

        BaseTextView include_userinfo_level;
        ImageView item_guanzhu_user_icon;
        TextView item_guanzhu_user_renzheng;
        BaseTextView item_guanzhu_user_nickName,item_guanzhu_user_time,item_guanzhu_user_status;
        //动态头像装饰
        ImageView img_active;
        //创建时间旗子
        ImageView img_creator;
        public VH(View itemview) {
            super(itemview);

            item_guanzhu_user_icon=itemview.findViewById(R.id.item_guanzhu_user_icon);
            item_guanzhu_user_renzheng=itemview.findViewById(R.id.item_guanzhu_user_renzheng);
            item_guanzhu_user_nickName=itemview.findViewById(R.id.item_guanzhu_user_nickName);
            item_guanzhu_user_time=itemview.findViewById(R.id.item_guanzhu_user_time);
            item_guanzhu_user_status=itemview.findViewById(R.id.item_guanzhu_user_status);
            include_userinfo_level=itemview.findViewById(R.id.include_userinfo_level);
            img_active = itemview.findViewById(R.id.img_active);
            img_creator = itemview.findViewById(R.id.img_creator);
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=getAdapterPosition();
                    if(pos==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map=(Map)list.get(pos);

                    // canInUserInfo decides from the row's map whether the home page may open.
                    // When it returns false the tap does nothing.
                    if (!AppUtil.canInUserInfo(map)) return;
                    ActivityHomePage.show(context,""+map.get("userId"));

                }
            });
            // The button has its own listener and takes the tap itself, so tapping it does not
            // also open the home page.
            item_guanzhu_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=getAdapterPosition();
                    if(pos==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map=(Map)list.get(pos);

                    // The fragment gets the same Map object that the list holds, found by the
                    // holder's current position.
                    fragmentGuanzhuUser.onItemClick(map);

                }
            });
        }
    }
}
