/*
 * Lists users, one Map per row, in two modes switched with setSelect. In normal mode the follow
 * button shows only on rows whose "isSelf" is "true", labelled from "concernFlag", and a row tap
 * opens ActivityHomePage. In select mode the button is hidden and a check mark drawn from the
 * row's "c" entry appears; a row tap flips "c" and redraws the list. Follow-button taps go to the
 * FragmentBeiGuanzhuUser passed to the constructor, through its onItemClick. AppUtil.setUserInfo
 * fills each row first, and then the time line is replaced with "authname".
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
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.FragmentBeiGuanzhuUser;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBeiGuanzhuUser extends RecyclerView.Adapter {

    private Context context;
    private List list;
    /**
     * setSelect doesn't refresh the list, so the caller must notify the adapter before rows
     * already shown switch mode.
     */
    private boolean isSelect = false;
    /**
     * Receives follow-button taps without a null check, so it must be non-null.
     */
    private FragmentBeiGuanzhuUser fragmentBeiGuanzhuUser;

    public AdapterBeiGuanzhuUser(Context context, List list, FragmentBeiGuanzhuUser fragmentBeiGuanzhuUser) {
        this.context = context;
        this.list = list;
        this.fragmentBeiGuanzhuUser = fragmentBeiGuanzhuUser;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new VH(LayoutInflater.from(context).inflate(R.layout.item_beiguanzhu_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Map map = (Map) list.get(position);

        VH h = (VH) holder;

        // Fills the avatar, name, level and flag views first; the lines below then overwrite the
        // time view with "authname" and force it visible.
        AppUtil.setUserInfo(context, map, h.item_beiguanzhu_user_icon, h.item_beiguanzhu_user_renzheng, h.item_beiguanzhu_user_nickName, h.item_beiguanzhu_user_time, h.include_userinfo_level, h.img_active, h.img_creator,true, false);

        h.item_beiguanzhu_user_time.setVisibility(View.VISIBLE);
        h.item_beiguanzhu_user_time.setText("" + map.get("authname"));

        if (("" + map.get("isSelf")).equals("true")) {
            h.item_beiguanzhu_user_status.setVisibility(View.VISIBLE);
            String concernFlag = "" + map.get("concernFlag");
            // The three labels differ only in text, since colour and background are the same for
            // all; any flag other than the two named ones falls back to "+ 关注".
            if (concernFlag.equals("concernSingle")) {
                h.item_beiguanzhu_user_status.setText("已关注");
                h.item_beiguanzhu_user_status.setTextColor(context.getResources().getColor(R.color.white_night));
                h.item_beiguanzhu_user_status.setBackgroundResource(R.drawable.bg_chengse_cor60);
            } else if (concernFlag.equals("concernBoth")) {
                h.item_beiguanzhu_user_status.setText("互相关注");
                h.item_beiguanzhu_user_status.setTextColor(context.getResources().getColor(R.color.white_night));
                h.item_beiguanzhu_user_status.setBackgroundResource(R.drawable.bg_chengse_cor60);
            } else {
                h.item_beiguanzhu_user_status.setText("+ 关注");
                h.item_beiguanzhu_user_status.setTextColor(context.getResources().getColor(R.color.white_night));
                h.item_beiguanzhu_user_status.setBackgroundResource(R.drawable.bg_chengse_cor60);
            }
        } else {
            h.item_beiguanzhu_user_status.setVisibility(View.GONE);
        }

        // This block runs last and sets the status button's visibility in both branches; in
        // select mode its result overrides the isSelf choice above.
        if (isSelect) {
            h.item_beiguanzhu_user_status.setVisibility(View.GONE);
            // Bind reads "c" through TypeConvertUtil from its string form, while the click handler
            // casts it, so toggling needs "c" stored as a Boolean.
            boolean b = TypeConvertUtil.stringToBoolean("" + map.get("c"));
            h.item_add_fs_check.setVisibility(View.VISIBLE);
            if (b) {
                h.item_add_fs_check.setBackgroundResource(R.mipmap.gx);
            } else {
                h.item_add_fs_check.setBackgroundResource(R.mipmap.wgx);
            }
        } else {
            h.item_add_fs_check.setVisibility(View.GONE);
            h.item_beiguanzhu_user_status.setVisibility(("" + map.get("isSelf")).equals("true") ? View.VISIBLE : View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private class VH extends RecyclerView.ViewHolder {

        BaseTextView
                include_userinfo_level,
                item_beiguanzhu_user_nickName,
                item_beiguanzhu_user_time,
                item_beiguanzhu_user_status,
                item_add_fs_check;
        ImageView item_beiguanzhu_user_icon,img_active,img_creator;
        TextView item_beiguanzhu_user_renzheng;


        public VH(@NonNull View itemView) {
            super(itemView);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_beiguanzhu_user_icon = itemView.findViewById(R.id.item_beiguanzhu_user_icon);
            item_beiguanzhu_user_renzheng = itemView.findViewById(R.id.item_beiguanzhu_user_renzheng);
            item_beiguanzhu_user_nickName = itemView.findViewById(R.id.item_beiguanzhu_user_nickName);
            item_beiguanzhu_user_time = itemView.findViewById(R.id.item_beiguanzhu_user_time);
            item_beiguanzhu_user_status = itemView.findViewById(R.id.item_beiguanzhu_user_status);
            item_add_fs_check = itemView.findViewById(R.id.item_add_fs_check);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            //点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    // Read at tap time, so the same tap either opens a profile or toggles
                    // selection, depending on the current mode.
                    if (isSelect) {
                        Map map = (Map) list.get(position);
                        // Rows with no "c" entry can't be selected, and the tap is ignored.
                        if (map.get("c") == null) return;
                        if ((boolean) map.get("c")) {
                            // Flips the value inside the list's own map, so the caller can read
                            // the selection back from the list it passed in.
                            map.put("c", false);
                        } else {
                            map.put("c", true);
                        }
                        // Rebinds every row, which redraws the tapped row's mark from its new "c"
                        // value.
                        notifyDataSetChanged();
                    } else {
                        Map map = (Map) list.get(position);

                        // Outside select mode, rows that AppUtil.canInUserInfo rejects ignore the
                        // tap.
                        if (!AppUtil.canInUserInfo(map)) return;

                        ActivityHomePage.show(context, "" + map.get("userId"));
                    }
                }
            });

            item_beiguanzhu_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);

                    // The button is visible only outside select mode, on rows whose "isSelf" is
                    // "true", so taps reach the fragment only from those rows.
                    fragmentBeiGuanzhuUser.onItemClick(map);
                }
            });
        }
    }

}
