/*
 * Shows the members of a group as a mix of section labels and member rows. In operate mode it also
 * shows a leading row that opens the mute list. getItemViewType picks a type from the map's "type"
 * code and the showOperate flag, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then fills whichever holder class it receives. Member rows show role-dependent
 * circle or point controls, and their clicks call back into an ActivityBuluoMember. The adapter
 * must therefore be created with that activity as its context.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoMember;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterSheTuanMember extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterSheTuanMember(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Controls both the extra row at position 0 and the visibility of each member row's operate
     * area. setShowOperate only stores the flag. Rows change type and layout only after the caller
     * notifies the adapter.
     */
    private boolean showOperate = false;

    public boolean isShowOperate() {
        return showOperate;
    }

    public void setShowOperate(boolean showOperate) {
        this.showOperate = showOperate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 is the mute-list row and 0 is a section label. Any other value, in practice 1, gets a
        // member row.
        if (viewType == -1) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_shetuan_member_jinyan, null);
            return new VH_Jinyan(v);
        } else if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_shetuan_member_lable, null);
            return new VH_Lable(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_shetuan_member, null);
            return new VH(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);

        // The mute-list row takes nothing from its map, so whatever map sits at position 0 is not
        // displayed while operate mode is on.
        if (holder instanceof VH_Jinyan) {
            VH_Jinyan vh = (VH_Jinyan) holder;


        } else if (holder instanceof VH_Lable) {
            VH_Lable vh = (VH_Lable) holder;

            // Without "num" the label is just the name. With it, the two are joined with no
            // separator: name "Admins" and num 3 give "Admins3".
            if (map.get("num")==null){
                vh.item_buluo_member_lable_tv.setText(map.get("name") + "");
            }else {
                vh.item_buluo_member_lable_tv.setText(map.get("name") + ""+map.get("num") + "");
            }
        } else if (holder instanceof VH) {
            VH vh = (VH) holder;
            // One call fills the icon, badge, nickname, unit, level, active and creator views from
            // the map. The final two flags are passed to AppUtil.setUserInfo unchanged.
            AppUtil.setUserInfo(context,map,vh.item_buluo_member_icon,vh.item_buluo_member_renzheng ,vh.item_buluo_member_nickName,
                    vh.item_buluo_member_unit,vh.include_userinfo_level,vh.img_active,vh.img_creator,true,false);
            String role = map.get("role") + "";
            String tribeType = map.get("tribeType") + "";
            //用来判断TA的身份  成员 1 创建者 或者 管理者显示 圆圈马上到主页显示 成员 0 就一直显示圆点 点了进入到管理者
            if (role.equals("1")) {
                vh.item_buluo_member_oper_circle.setVisibility(View.VISIBLE);
                vh.item_buluo_member_oper_point.setVisibility(View.GONE);
                if (tribeType.equals("2")) { //0 普通 2 管理 3创建者
                    vh.item_buluo_member_oper_circle.setVisibility(View.GONE);
                    vh.item_buluo_member_oper_point.setVisibility(View.GONE);
                } else if (tribeType.equals("3")) {
                    vh.item_buluo_member_oper_circle.setVisibility(View.VISIBLE);
                    vh.item_buluo_member_oper_point.setVisibility(View.GONE);
                } else {
                    vh.item_buluo_member_oper_circle.setVisibility(View.GONE);
                    vh.item_buluo_member_oper_point.setVisibility(View.GONE);
                }
            } else if (role.equals("0")) {
                vh.item_buluo_member_oper_circle.setVisibility(View.GONE);
                vh.item_buluo_member_oper_point.setVisibility(View.VISIBLE);
            }
            // The visibility is set on every bind, so a recycled row follows the current
            // showOperate value.
            if (showOperate) {
                vh.item_buluo_member_oper_ll.setVisibility(View.VISIBLE);
            } else {
                vh.item_buluo_member_oper_ll.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        Map map = (Map) list.get(position);
        // "0m" and "0u" both become label rows. Every other value, including a missing key that
        // becomes "null", is a member row.
        String type = map.get("type") + "";//0 创建者或者管理者  1 普通人 0m 管理者 0u 创建者
        if (showOperate) {//点了设置
            // Only in operate mode is position 0 forced to the mute-list type, whatever its "type"
            // says. The caller's list must therefore hold a placeholder map there.
            if (position == 0) {
                return -1;
            } else {
                if (type.equals("0m") || type.equals("0u")) {
                    return 0;
                } else {
                    return 1;
                }
            }
        } else {
            if (type.equals("0m") || type.equals("0u")) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    private class VH extends RecyclerView.ViewHolder {

        BaseTextView item_buluo_member_nickName;
        BaseTextView include_userinfo_level;
        RelativeLayout  item_buluo_member_oper_point;

        TextView item_buluo_member_renzheng;
        LinearLayout item_buluo_member_oper_ll;
        BaseTextView item_buluo_member_oper_circle;
        BaseTextView item_buluo_member_unit;

        ImageView item_buluo_member_icon;
        ImageView img_active;
        ImageView img_creator;

        public VH(View v) {
            super(v);
            item_buluo_member_oper_ll = v.findViewById(R.id.item_buluo_member_oper_ll);
            item_buluo_member_icon = v.findViewById(R.id.item_buluo_member_icon);
            item_buluo_member_renzheng = v.findViewById(R.id.item_buluo_member_renzheng);
            item_buluo_member_nickName = v.findViewById(R.id.item_buluo_member_nickName);
            item_buluo_member_unit = v.findViewById(R.id.item_buluo_member_unit);
            item_buluo_member_oper_circle = v.findViewById(R.id.item_buluo_member_oper_circle);
            item_buluo_member_oper_point = v.findViewById(R.id.item_buluo_member_oper_point);

            include_userinfo_level = v.findViewById(R.id.include_userinfo_level);
            img_active = v.findViewById(R.id.img_active);
            img_creator = v.findViewById(R.id.img_creator);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = getAdapterPosition();

                    if (pos == RecyclerView.NO_POSITION)
                        return;

                    Map map = (Map) list.get(pos);
                    // Rows that AppUtil.canInUserInfo rejects ignore taps, so no home page opens
                    // for them.
                    if (!AppUtil.canInUserInfo(map))
                        return;
                    ActivityHomePage.show(context, map.get("userId") + "");

                }
            });

            // Tapping the circle hands the row's map to the activity's cancelManager. Tapping the
            // point goes to manageUser instead.
            item_buluo_member_oper_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();

                    if (pos == RecyclerView.NO_POSITION)
                        return;

                    // Casting the context ties this adapter to ActivityBuluoMember. Any other
                    // context throws ClassCastException on tap.
                    Map map = (Map) list.get(pos);
                    ((ActivityBuluoMember) context).cancelManager(map);
                }
            });
            item_buluo_member_oper_point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION)
                        return;
                    Map map = (Map) list.get(pos);
                    ((ActivityBuluoMember) context).manageUser(map);
                }
            });


        }


    }

    private class VH_Lable extends RecyclerView.ViewHolder {
        BaseTextView item_buluo_member_lable_tv;

        public VH_Lable(View v) {
            super(v);
            item_buluo_member_lable_tv = v.findViewById(R.id.item_buluo_member_lable_tv);

        }


    }

    private class VH_Jinyan extends RecyclerView.ViewHolder {
        BaseTextView item_buluo_member_jinyan_tv;

        public VH_Jinyan(View v) {
            super(v);
            item_buluo_member_jinyan_tv = v.findViewById(R.id.item_buluo_member_jinyan_tv);

            // This click needs no adapter position because it reads nothing from the list.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ActivityBuluoMember)context).seeJinyan();
                }
            });

        }


    }

}
