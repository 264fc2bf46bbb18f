/*
 * Shows a list of suggested related people inside a dialog, with each Map row supplying the avatar
 * and name through AppUtil.setUserInfo, a follow button styled by concernFlag, and a summary line
 * of follower, like and featured counts. The avatar opens the person's home page, the close area
 * removes the row, and the follow button delegates to the hosting ActivityHomePage, passing this
 * adapter so it can refresh. Once the last row is removed, the dialog given through setDialog is
 * dismissed.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.DiyDialog2;
import com.valbevio.bjss.view.homepage.ActivityHomePage;

import java.util.List;
import java.util.Map;

public class AdapterRelatePerson extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Optional; set through setDialog and used only to close the dialog when the list becomes
     * empty.
     */
    private DiyDialog2 diyDialog2;

    public AdapterRelatePerson(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_relate_person, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        AppUtil.setUserInfo(context, map, vh.item_relate_person_img, vh.item_relate_person_renzheng, vh.item_relate_person_name, null, false, false);

        // concernFlag is compared as text, so both the number 1 and the string "1" select the
        // followed state.
        String concernFlag = "" + map.get("concernFlag");
        //关注标识 1-已关注 2-互相关注 其他-未关注
        if (concernFlag.equals("1")) {
            //已关注
            vh.item_relate_person_guanzhu.setText("已关注");
            // The followed and mutual states share the same gray look; only the label differs.
            vh.item_relate_person_guanzhu.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            vh.item_relate_person_guanzhu.setTextColor(context.getResources().getColor(R.color.gray888888));
        } else if (concernFlag.equals("2")) {
            vh.item_relate_person_guanzhu.setText("互相关注");
            vh.item_relate_person_guanzhu.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            vh.item_relate_person_guanzhu.setTextColor(context.getResources().getColor(R.color.gray888888));
        } else {
            //未关注
            vh.item_relate_person_guanzhu.setText("关注");
            // Rows not yet followed get a filled orange button with white text.
            vh.item_relate_person_guanzhu.setBackgroundResource(R.drawable.bg_chengse_cor60);
            vh.item_relate_person_guanzhu.setTextColor(context.getResources().getColor(R.color.white));
        }

        // E.g. followUserCount 5, heatCount 20 and featuredCount 3 read "被5人关注 · 收获20赞 · 3精选内容".
        vh.item_relate_person_info.setText("被" + map.get("followUserCount") + "人关注 · 收获" + map.get("heatCount") + "赞 · " + map.get("featuredCount") + "精选内容");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Must be called with the dialog that shows this list for the empty-list dismissal to take
     * effect; without it, rows still disappear but the dialog stays open.
     */
    public void setDialog(DiyDialog2 diyDialog) {
        this.diyDialog2 = diyDialog;
    }

    class VH extends RecyclerView.ViewHolder {
        ImageView item_relate_person_img;
        TextView item_relate_person_name;
        TextView item_relate_person_info;
        TextView item_relate_person_guanzhu;
        TextView item_relate_person_renzheng;
        RelativeLayout item_relate_person_cha;

        public VH(@NonNull View v) {
            super(v);

            item_relate_person_img = v.findViewById(R.id.item_relate_person_img);
            item_relate_person_name = v.findViewById(R.id.item_relate_person_name);
            item_relate_person_info = v.findViewById(R.id.item_relate_person_info);
            item_relate_person_guanzhu = v.findViewById(R.id.item_relate_person_guanzhu);
            item_relate_person_renzheng = v.findViewById(R.id.item_relate_person_renzheng);
            item_relate_person_cha = v.findViewById(R.id.item_relate_person_cha);

            item_relate_person_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    if (!AppUtil.canInUserInfo(map)) return;
                    ActivityHomePage.show(context, "" + map.get("userId"));
                }
            });

            item_relate_person_cha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    // Removes the row only from the local list, with no request sent;
                    // notifyItemRemoved animates the row out and shifts the positions of later
                    // rows.
                    list.remove(position);
                    notifyItemRemoved(position);

                    // Closing the final suggestion leaves nothing to show, so the dialog is
                    // dismissed.
                    if (list.size() == 0) {
                        if (diyDialog2 != null) {
                            diyDialog2.dismiss();
                        }
                    }
                }
            });

            item_relate_person_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The context must be an ActivityHomePage, because the next step casts it and
                    // hands over the row Map and this adapter for the follow request and refresh.
                    Map map = (Map) list.get(position);
                    ((ActivityHomePage) context).onRelatePersonGuanZhuClick(map, AdapterRelatePerson.this);
                }
            });
        }
    }
}
