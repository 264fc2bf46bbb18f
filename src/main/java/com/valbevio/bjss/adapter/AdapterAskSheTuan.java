/*
 * Shows a shared list of association maps as selectable rows with an icon, name, member count and
 * a check mark. Each map carries a boolean "c" that tapping the row flips, unless isApply is "1",
 * after which the row is rebound to redraw the mark. The caller reads the choices back from the
 * same maps. The mode set by setType only changes the operation label's text, and every mode
 * branch leaves that label hidden.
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
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 选择社团
 */
public class AdapterAskSheTuan extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each element must be a Map; the selection flag is written back into these shared maps.
     */
    private List list;

    public AdapterAskSheTuan(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the item root's layout params are not resolved against the
        // RecyclerView.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_ask_shetuan, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VH vh = (VH) viewHolder;
        Map map = (Map) list.get(i);
        // The icon address is used as given, with no prefix added; a missing value becomes the
        // text "null".
        GlideUtil.setRoundBmp_centerCrop(context, map.get("assocIcon") + "", vh.item_ask_friend_icon, true);
        vh.item_ask_friend_nickName.setText(map.get("assocName") + "");
        Object assocuserCount = map.get("assocuserCount");
        // The count is shown as concatenated text, e.g. 12 gives "12成员", and a missing count gives
        // "null成员".
        vh.item_ask_friend_unit.setText(assocuserCount + "成员");
        // A missing "c" draws as unchecked, but the row click handler requires it to be present.
        boolean c =false;
        if(map.get("c")!=null){
            c = (boolean) map.get("c");
        }
        if (type == 0) {
            vh.item_ask_friend_oper.setVisibility(View.GONE);
        } else if (type == 1) {
            vh.item_ask_friend_oper.setVisibility(View.GONE);
        } else if (type == 2) {
            vh.item_ask_friend_oper.setVisibility(View.GONE);
        } else if (type == 3) {
            // With mode 3, isApply "1" sets the invited text and any other value the not-invited
            // text, but both branches keep the label GONE.
            String isApply = map.get("isApply")+"";
            if(isApply.equals("1")){
                vh.item_ask_friend_oper.setVisibility(View.GONE);
                vh.item_ask_friend_oper.setText("已邀请");
            }else{
                vh.item_ask_friend_oper.setVisibility(View.GONE);
                vh.item_ask_friend_oper.setText("未邀请");
            }
        }
        // Reset on every bind so recycled holders match their map's flag.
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

        public VH(View itemView) {
            super(itemView);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_ask_friend_check = itemView.findViewById(R.id.item_ask_friend_check);
            item_ask_friend_icon = itemView.findViewById(R.id.item_ask_friend_icon);
            item_ask_friend_renzheng = itemView.findViewById(R.id.item_ask_friend_renzheng);
            item_ask_friend_nickName = itemView.findViewById(R.id.item_ask_friend_nickName);
            item_ask_friend_unit = itemView.findViewById(R.id.item_ask_friend_unit);
            item_ask_friend_oper = itemView.findViewById(R.id.item_ask_friend_oper);
            // The avatar click looks up userId in the association map and passes the map to
            // AppUtil.canInUserInfo before opening a home page.
            item_ask_friend_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int posi = getAdapterPosition();
                    if (posi == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(posi);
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
                    String isApply = map.get("isApply")+"";
                    // Only isApply "1" refuses selection; any other value, a missing key included,
                    // toggles "c", which must be a non-null Boolean.
                    if(isApply.equals("1")){
                        //不可选
                        //已经邀请
                        ToastUtil.showToast("已经邀请过了");
                    }else{
                        boolean bb = (boolean) map.get("c");
                        map.put("c", !bb);
                        // Rebinding redraws this row's check icon from the flipped flag.
                        notifyItemChanged(posi);
                    }

                }
            });
        }
    }

    //0选择好友   1通知好友  2无人可选 3查看参与人员
    private int type;


    public int getType() {
        return type;
    }

    /**
     * Read on every bind; rows already shown keep their old label text until they are rebound.
     */
    public void setType(int type) {
        this.type = type;
    }


}
