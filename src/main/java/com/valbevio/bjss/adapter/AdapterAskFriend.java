/*
 * Shows a shared list of user maps as selectable rows, where each map carries a boolean "c"
 * selection flag and an isApply status. onBindViewHolder fills user info through
 * AppUtil.setUserInfo, an operation label that depends on the mode given to setType, and a checked
 * or unchecked icon drawn from "c". Tapping a row flips "c" in the map only when isApply is "0",
 * then rebinds that row, so the caller reads selections back from the same list. Tapping the
 * avatar opens the user's home page when AppUtil.canInUserInfo allows it.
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
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 选择好友
 */
public class AdapterAskFriend extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each element must be a Map; the selection flag is written into these maps, which are shared
     * with the caller.
     */
    private List list;

    public AdapterAskFriend(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_ask_friend, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VH vh = (VH) viewHolder;
        Map map = (Map) list.get(i);
        // All user-info views are filled by one AppUtil call; the two trailing flags are passed as
        // they stand.
        AppUtil.setUserInfo(context,map,vh.item_ask_friend_icon,vh.item_ask_friend_renzheng,vh.item_ask_friend_nickName,vh.item_ask_friend_unit,vh.include_userinfo_level,vh.img_active,vh.img_creator,true,false);


        // A missing "c" draws as unchecked here, but the row click handler unboxes it with no null
        // check, so selectable rows need it present.
        boolean c =false;
        if(map.get("c")!=null){
            c = (boolean) map.get("c");
        }

        // Modes 0, 1 and 2 hide the operation label; only mode 3 may show it.
        if (type == 0) {
            vh.item_ask_friend_oper.setVisibility(View.GONE);
        } else if (type == 1) {
            vh.item_ask_friend_oper.setVisibility(View.GONE);
        } else if (type == 2) {
            vh.item_ask_friend_oper.setVisibility(View.GONE);
        } else if (type == 3) {
            // isApply "1" shows the invited text, "2" the registered text; any other value,
            // including "null" from a missing key, hides the label.
            String isApply = map.get("isApply")+"";
            if(isApply.equals("1")){
                vh.item_ask_friend_oper.setVisibility(View.VISIBLE);
                vh.item_ask_friend_oper.setText("已邀请");
            }else if(isApply.equals("2")){
                vh.item_ask_friend_oper.setVisibility(View.VISIBLE);
                vh.item_ask_friend_oper.setText("已报名");
            }else{
                vh.item_ask_friend_oper.setVisibility(View.GONE);
            }
        }
        // The icon is reset on every bind, so recycled holders always match their map's flag.
        if (c) {
            vh.item_ask_friend_check.setBackgroundResource(R.mipmap.gx);
        } else {
            vh.item_ask_friend_check.setBackgroundResource(R.mipmap.wgx);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {

        BaseTextView include_userinfo_level;

        BaseTextView item_ask_friend_check;
        ImageView item_ask_friend_icon;
        TextView item_ask_friend_renzheng;
        BaseTextView item_ask_friend_nickName;
        BaseTextView item_ask_friend_unit;
        BaseTextView item_ask_friend_oper;
        ImageView img_active,img_creator;

        public VH(View itemView) {
            super(itemView);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);

            item_ask_friend_check = itemView.findViewById(R.id.item_ask_friend_check);
            item_ask_friend_icon = itemView.findViewById(R.id.item_ask_friend_icon);
            item_ask_friend_renzheng = itemView.findViewById(R.id.item_ask_friend_renzheng);

            item_ask_friend_nickName = itemView.findViewById(R.id.item_ask_friend_nickName);
            item_ask_friend_unit = itemView.findViewById(R.id.item_ask_friend_unit);
            item_ask_friend_oper = itemView.findViewById(R.id.item_ask_friend_oper);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            // Resolves the row by position at click time, so the listener set once per holder
            // still finds the right map after items move.
            item_ask_friend_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int posi = getAdapterPosition();
                    if (posi == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(posi);
                    // Users that AppUtil.canInUserInfo rejects do not open a home page.
                    if(!AppUtil.canInUserInfo(map)){
                        return;
                    }
                    ActivityHomePage.show(context, map.get("userId") + "");
                }
            });
            //选中
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int posi = getAdapterPosition();
                    if (posi == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(posi);
                    // isApply is compared as text: "1" and "2" refuse selection with a toast, "0"
                    // toggles, and any other value, a missing key included, shows an error toast.
                    String isApply = map.get("isApply")+"";
                    if(isApply.equals("1")){
                        //不可选
                        //已经邀请
                        ToastUtil.showToast("该用户已经邀请过了");
                    }else if(isApply.equals("2")){
                        //不可选
                        ToastUtil.showToast("该用户已经报名了");
                    }else if(isApply.equals("0")){
                        // "c" must be a non-null Boolean here, or the cast or unboxing fails.
                        boolean bb = (boolean) map.get("c");
                        map.put("c", !bb);
                        // Rebinding redraws only this row's check icon from the flipped flag.
                        notifyItemChanged(posi);
                    }else{
                        //不可选
                        ToastUtil.showToast("参数错误");
                    }


                }
            });
        }
    }

    //0选择被@好友   1通知好友  2无人可选 3查看参与人员
    private int type;


    public int getType() {
        return type;
    }

    /**
     * Read on every bind, so rows already visible keep their old label until they are rebound.
     */
    public void setType(int type) {
        this.type = type;
    }


}
