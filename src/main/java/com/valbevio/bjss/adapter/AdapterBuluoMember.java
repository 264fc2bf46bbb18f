/*
 * Lists the members of a group in sections: label rows for the manager and member headings, member
 * rows with avatar, name and badges, and, in management mode, an extra first row. getItemViewType
 * picks one of three row kinds from each map's "type" and the showOperate flag. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. The holders forward taps to the
 * hosting ActivityBuluoMember, so the context must be that activity. showOperate decides both
 * whether the extra first row exists and whether each member row's action area is visible.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoMember;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBuluoMember  extends RecyclerView.Adapter{
    private Context context;
    private List list;
    /**
     * When true, position 0 becomes the extra header row and every member row shows its action
     * container.
     */
    private boolean showOperate=false;

    public AdapterBuluoMember(Context context, List list){
        this.context=context;
        this.list=list;
    }

    public boolean isShowOperate() {
        return showOperate;
    }

    public void setShowOperate(boolean showOperate) {
        this.showOperate = showOperate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 is the header row and 0 is a section label. Anything else is a member row, and
        // getItemViewType only ever produces 1 for that.
        if(viewType==-1)
            return new VH_Jinyan(LayoutInflater.from(context).inflate(R.layout.item_buluo_member_jinyan,null));
        else if(viewType==0)
            return new VH_Lable(LayoutInflater.from(context).inflate(R.layout.item_buluo_member_lable,null));
        else
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_buluo_member,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map=(Map)list.get(position);

        // The header row takes nothing from its map. Its only behaviour is the click listener set
        // in its holder.
        if(holder instanceof VH_Jinyan){
            VH_Jinyan h=(VH_Jinyan) holder;
        }else if(holder instanceof VH_Lable){
            VH_Lable h=(VH_Lable)holder;
            // With no num the label is just the name. Otherwise num is appended directly, so name
            // "Admins" and num 3 give "Admins3".
            if(map.get("num")==null)
                h.item_buluo_member_lable_tv.setText(""+map.get("name"));
            else
                h.item_buluo_member_lable_tv.setText(""+map.get("name")+map.get("num"));
        }else if(holder instanceof VH){
            VH h=(VH)holder;
            // AppUtil fills the avatar, verification mark, nickname, unit, level and the active
            // and creator icons, all from this one map.
            AppUtil.setUserInfo(context,map,h.item_buluo_member_icon,h.item_buluo_member_renzheng,
                    h.item_buluo_member_nickName,h.item_buluo_member_unit,
                    h.include_userinfo_level,h.img_active,h.img_creator,true
            ,false);

            String role=""+map.get("role");//0：成员  1：管理者
            String tribeType=""+map.get("tribeType");

            // For a manager the circle action stays visible only when tribeType is "3". For
            // tribeType "2" or any other value both actions end up hidden, so the two settings
            // just below are always replaced by the inner branch. A plain member ("0") gets the
            // point action instead.
            if(role.equals("1")){
                h.item_buluo_member_oper_circle.setVisibility(View.VISIBLE);
                h.item_buluo_member_oper_point.setVisibility(View.GONE);

                if(tribeType.equals("2")){
                    h.item_buluo_member_oper_circle.setVisibility(View.GONE);
                    h.item_buluo_member_oper_point.setVisibility(View.GONE);
                }else if(tribeType.equals("3")){
                    h.item_buluo_member_oper_circle.setVisibility(View.VISIBLE);
                    h.item_buluo_member_oper_point.setVisibility(View.GONE);
                }else{
                    h.item_buluo_member_oper_circle.setVisibility(View.GONE);
                    h.item_buluo_member_oper_point.setVisibility(View.GONE);
                }
            }else if(role.equals("0")){
                h.item_buluo_member_oper_circle.setVisibility(View.GONE);
                h.item_buluo_member_oper_point.setVisibility(View.VISIBLE);
            }

            // The action container is set in both branches on every bind because holders are
            // recycled between rows.
            if(showOperate){
                h.item_buluo_member_oper_ll.setVisibility(View.VISIBLE);
            }else{
                h.item_buluo_member_oper_ll.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount returns list.size() and position 0 is the header in management mode. The
        // first list entry is therefore consumed by the header, and its type is read but ignored.
        String type=""+((Map)list.get(position)).get("type");//0m：管理员标题  0u：成员标题
        if(showOperate){
            if(position==0)
                return -1;
            // Example with showOperate true: positions 0, 1 and 2 with types "0m", "x" and "0u"
            // yield -1, 1 and 0.
            return type.equals("0m")||type.equals("0u")?0:1;
        }else{
            return type.equals("0m")||type.equals("0u")?0:1;
        }
    }

    private class VH_Jinyan extends RecyclerView.ViewHolder{
        BaseTextView item_buluo_member_jinyan_tv;
        public VH_Jinyan(View view) {
            super(view);
            item_buluo_member_jinyan_tv=view.findViewById(R.id.item_buluo_member_jinyan_tv);

            // Tapping the header calls seeJinyan on the hosting activity. The cast fails if the
            // adapter is used inside any other activity.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ActivityBuluoMember)context).seeJinyan();
                }
            });
        }
    }
    private class VH_Lable extends RecyclerView.ViewHolder{
        BaseTextView item_buluo_member_lable_tv;
        public VH_Lable(View view) {
            super(view);
            item_buluo_member_lable_tv=view.findViewById(R.id.item_buluo_member_lable_tv);
        }
    }
    /**
     * Member row. Tapping the whole row opens the member's home page, while the circle and point
     * views pass the row's map to the activity's cancelManager and manageUser.
     */
    private class VH extends RecyclerView.ViewHolder{
        ImageView item_buluo_member_icon;
        TextView item_buluo_member_renzheng;
        BaseTextView item_buluo_member_nickName,item_buluo_member_unit,
        item_buluo_member_oper_circle;
        RelativeLayout item_buluo_member_oper_point;
        BaseTextView include_userinfo_level;
        ImageView img_active;
        ImageView img_creator;
        LinearLayout item_buluo_member_oper_ll;
        public VH(View view) {
            super(view);
            item_buluo_member_oper_ll=view.findViewById(R.id.item_buluo_member_oper_ll);
            item_buluo_member_icon=view.findViewById(R.id.item_buluo_member_icon);
            item_buluo_member_renzheng=view.findViewById(R.id.item_buluo_member_renzheng);
            item_buluo_member_nickName=view.findViewById(R.id.item_buluo_member_nickName);
            item_buluo_member_unit=view.findViewById(R.id.item_buluo_member_unit);
            item_buluo_member_oper_circle=view.findViewById(R.id.item_buluo_member_oper_circle);
            item_buluo_member_oper_point=view.findViewById(R.id.item_buluo_member_oper_point);
            include_userinfo_level=view.findViewById(R.id.include_userinfo_level);
            img_active=view.findViewById(R.id.img_active);
            img_creator=view.findViewById(R.id.img_creator);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index=getAdapterPosition();
                    if(index==RecyclerView.NO_POSITION)
                        return;

                    Map m=(Map)list.get(index);
                    // Rows that AppUtil.canInUserInfo rejects do nothing when tapped.
                    if(!AppUtil.canInUserInfo(m))
                        return;

                    ActivityHomePage.show(context,""+m.get("userId"));
                }
            });

            item_buluo_member_oper_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both action listeners read the position at tap time instead of capturing it
                    // during binding, so they still hit the right map after items move. A
                    // NO_POSITION tap is ignored.
                    int index=getAdapterPosition();
                    if(index==RecyclerView.NO_POSITION)
                        return;

                    Map map=(Map)list.get(index);
                    ((ActivityBuluoMember)context).cancelManager(map);
                }
            });
            item_buluo_member_oper_point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index=getAdapterPosition();
                    if(index==RecyclerView.NO_POSITION)
                        return;

                    Map map=(Map)list.get(index);
                    ((ActivityBuluoMember)context).manageUser(map);
                }
            });
        }
    }
}
