/*
 * Shows one row per association map, with a round icon, the name, the member count and a checked
 * or unchecked mark. Tapping a row opens the association detail screen. Rows are read from the
 * shared list by position, both when bound and when tapped, so the caller must notify the adapter
 * whenever that list changes.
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
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.shetuan.ActivitySheTuanDetail;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterSheTuanInvited extends RecyclerView.Adapter {
    private Context context;
    private List list;
    private int type;

    public AdapterSheTuanInvited(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the root's layout params from the XML are not
        // applied against the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_shetuan_invited, null);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VH vh = (VH) holder;
        Map map = (Map) list.get(position);

        // Concatenating with "" turns a missing key into the text "null" rather than a null
        // reference.
        GlideUtil.setRoundBmp_centerCrop(context, map.get("assocIcon") + "", vh.item_friend_invited_icon,true);
        vh.item_friend_invited_nickName.setText(map.get("assocName") + "");
        vh.item_friend_invited_unit.setText(map.get("assocuserCount") + "成员");

        // A missing "c" key counts as unchecked. A value that is present must be a Boolean, or the
        // cast throws ClassCastException. True picks the gx drawable and anything else picks wgx.
        boolean c = map.get("c")==null?false:(boolean)map.get("c");

        if (c){
            vh.item_friend_invited_check.setBackgroundResource(R.mipmap.gx);
        }else {
            vh.item_friend_invited_check.setBackgroundResource(R.mipmap.wgx);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_friend_invited_icon;
        BaseTextView item_friend_invited_nickName;
        BaseTextView item_friend_invited_unit;
        BaseTextView item_friend_invited_check;
        BaseTextView item_friend_invited_oper;

        TextView item_friend_invited_renzheng;
        BaseTextView include_userinfo_level;

        public VH(View v) {
            super(v);
            include_userinfo_level = v.findViewById(R.id.include_userinfo_level);

            item_friend_invited_check = v.findViewById(R.id.item_friend_invited_check);
            item_friend_invited_icon = v.findViewById(R.id.item_friend_invited_icon);
            item_friend_invited_renzheng = v.findViewById(R.id.item_friend_invited_renzheng);

            item_friend_invited_nickName = v.findViewById(R.id.item_friend_invited_nickName);
            item_friend_invited_oper = v.findViewById(R.id.item_friend_invited_oper);
            item_friend_invited_unit = v.findViewById(R.id.item_friend_invited_unit);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time because holders are recycled. NO_POSITION
                    // means the item was removed or the data changed before the next layout pass.
                    int pos = getAdapterPosition();

                    if (pos == RecyclerView.NO_POSITION)
                        return;

                    Map map = (Map) list.get(pos);
                    // This adapter reads the id from "assocId". The other association adapters
                    // read it from "id".
                    ActivitySheTuanDetail.show(context,map.get("assocId")+"");
                }
            });

        }


    }


}
