/*
 * Shows VIP purchase options, one map per row. vipType sets the plan label and whether the
 * struck-through original price is shown. castAmount and preferentialAmount fill the two prices,
 * and a Boolean "select" flag switches the row between highlighted and plain styling. Tapping a
 * row passes its map to ActivityMembers.selectVipType, so the Context given to the constructor
 * must be that activity for the cast to succeed.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.wode.ActivityMembers;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterMemberType extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterMemberType(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_member_type, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map map = (Map) list.get(i);
        VH holder = (VH) viewHolder;

        // img_jian is hidden on every bind, so it never appears whatever the layout declares.
        holder.img_jian.setVisibility(View.GONE);

        // Types 0–2 are the recurring plans and show the original price. Types 3 and 4 are fixed
        // lengths: the old price is set INVISIBLE, so it keeps its space. For example, vipType "4"
        // gives the label "3个月" with the old price hidden.
        if ( "0".equals(""+map.get("vipType"))) {
            holder.vip_txt_type.setText("连续包月" );
            holder.btv_old_price.setVisibility(View.VISIBLE);
        }
        if ( "1".equals(""+map.get("vipType"))) {
            holder.vip_txt_type.setText("连续包季" );
            holder.btv_old_price.setVisibility(View.VISIBLE);
        }
        if ( "2".equals(""+map.get("vipType"))) {
            holder.vip_txt_type.setText("连续包年" );
            holder.btv_old_price.setVisibility(View.VISIBLE);
        }
        if ( "3".equals(""+map.get("vipType"))) {
            holder.vip_txt_type.setText("1个月" );
            holder.btv_old_price.setVisibility(View.INVISIBLE);
        }
        if ( "4".equals(""+map.get("vipType"))) {
            holder.vip_txt_type.setText("3个月" );
            holder.btv_old_price.setVisibility(View.INVISIBLE);
        }

        // castAmount is shown with its unit as the old price, while preferentialAmount is shown as
        // a bare number next to the btv_mm_numtxt label.
        holder.btv_old_price.setText(map.get("castAmount") + "麦芒");
        holder.btv_mm_num.setText(""+map.get("preferentialAmount"));

        // Strike-through is added to the existing flags, so anti-aliasing and the others
        // are kept.
        holder.btv_old_price.getPaint().setFlags(holder.btv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Each map must hold a Boolean under "select"; the check below unboxes it to choose the
        // styling.
        Boolean select = (Boolean) map.get("select");
        if (select) {
            holder.rl_tat_left.setBackgroundResource(R.drawable.bg_unlock_pay12);
            holder.vip_txt_type.setTextColor(context.getResources().getColor(R.color.cheng));
            holder.btv_mm_num.setTextColor(context.getResources().getColor(R.color.cheng));
            holder.btv_old_price.setTextColor(context.getResources().getColor(R.color.cheng));
            holder.btv_mm_numtxt.setTextColor(context.getResources().getColor(R.color.cheng));
        } else {
            // Unselected rows use black text, except the old price, which stays gray so it reads
            // as secondary.
            holder.rl_tat_left.setBackgroundResource(R.drawable.bg_friends_cor12);
            holder.vip_txt_type.setTextColor(context.getResources().getColor(R.color.textblack));
            holder.btv_mm_num.setTextColor(context.getResources().getColor(R.color.textblack));
            holder.btv_mm_numtxt.setTextColor(context.getResources().getColor(R.color.textblack));
            holder.btv_old_price.setTextColor(context.getResources().getColor(R.color.gray999999));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView vip_txt_type, btv_mm_num, btv_old_price, btv_mm_numtxt;
        RelativeLayout rl_tat_left;
        ImageView img_jian;

        public VH(View itemView) {
            super(itemView);
            img_jian  =itemView.findViewById(R.id.img_jian);
            vip_txt_type = itemView.findViewById(R.id.vip_txt_type);
            btv_mm_num = itemView.findViewById(R.id.btv_mm_num);
            btv_old_price = itemView.findViewById(R.id.btv_old_price);
            btv_mm_numtxt = itemView.findViewById(R.id.btv_mm_numtxt);
            rl_tat_left = itemView.findViewById(R.id.rl_tat_left);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while a change is pending layout;
                    // returning here avoids indexing the list with -1.
                    int position = getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION)
                        return;
                    // The selected plan's whole map is handed to the hosting activity, which owns
                    // what happens next.
                    Map map = (Map) list.get(position);
                   ( (ActivityMembers)context).selectVipType(map);
                }
            });
        }
    }
}
