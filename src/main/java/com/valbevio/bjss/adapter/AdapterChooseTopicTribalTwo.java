/*
 * Renders a RecyclerView list of Maps as four kinds of rows chosen by each map's "itemType": a
 * fixed-text topic header, selectable topic rows, a fixed-text group header and selectable group
 * rows. Type lookup, holder creation and binding run in that order for each row. Selectable rows
 * show a name, a rounded icon and a check state taken from the "c" key, and a tap flips "c" on the
 * caller's own map and refreshes that row. The selection therefore lives in the shared list rather
 * than in the adapter.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterChooseTopicTribalTwo extends RecyclerView.Adapter{
    private Context context;
    /**
     * Holds Map elements that are shared with the caller. Taps write "c" into them, so the caller
     * sees the selection without any callback.
     */
    private List list;
    /**
     * Pixel size applied to both width and height of each selectable row's icon.
     */
    private int imgHeight;
    public AdapterChooseTopicTribalTwo(Context context, List list, int imgHeight){
        this.context = context;
        this.list = list;
        this.imgHeight = imgHeight;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers for types 0 and 2 use one layout, and rows for types 1 and 3 use another; the
        // holder class decides the header text or the keys to bind.
        if (viewType == 0){
            return new VH_ChooseTopicTitle(LayoutInflater.from(context).inflate(R.layout.item_tr_title,null));
        }else if (viewType == 1){
            return new VH_ChooseTopic(LayoutInflater.from(context).inflate(R.layout.item_choose_tr,null));
        }else if (viewType == 2){
            return new VH_ChooseTribalTitle(LayoutInflater.from(context).inflate(R.layout.item_tr_title,null));
        }else if (viewType == 3){
            return new VH_ChooseTribal(LayoutInflater.from(context).inflate(R.layout.item_choose_tr,null));
        }
        // An unrecognised type still gets a topic row holder.
        return new VH_ChooseTopic(LayoutInflater.from(context).inflate(R.layout.item_choose_tr,null));
    }


    @Override
    public int getItemViewType(int position) {
        Map map = (Map)list.get(position);
        // The value is turned into text first, so an Integer 3 and a String "3" both give 3. Null
        // becomes "null" and matches no case.
        String itemType  = ""+map.get("itemType");
        switch (itemType){
            case "0":
                return 0;
            case "1":
                return 1;
            case "2":
                return 2;
            case "3":
                return 3;
        }
        // The base implementation returns 0, which makes an unrecognised row render as the topic
        // header.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map)list.get(position);
        // Only the two selectable holders are bound; header holders keep the text set in their
        // constructors.
        if (holder instanceof VH_ChooseTopic){
            VH_ChooseTopic item = (VH_ChooseTopic) holder;
            // Null in "c" means unchecked. Both branches write the check mark and icon background
            // explicitly, using 0 to clear them, because a recycled holder may still show another
            // row's state.
            boolean c = map.get("c")==null?false:(Boolean) map.get("c");
            if (c){
                item.item_choose_mark_check.setBackgroundResource(R.drawable.ic_choose_topic);
                item.rl_img_bg.setBackgroundResource(R.drawable.bg_cheng_cor10_lin);
            }else{
                item.item_choose_mark_check.setBackgroundResource(0);
                item.rl_img_bg.setBackgroundResource(0);
            }
            String icon = ""+map.get("topicIcon");
            // The icon for a topic row comes from "topicIcon"; group rows use "groupIcon".
            GlideUtil.setCornerBmp_centerCrop(context,icon,item.item_choose_mark_img,24,true);
            item.item_choose_mark_title.setText(""+map.get("topicName"));
        }else if (holder instanceof VH_ChooseTribal){
            VH_ChooseTribal item = (VH_ChooseTribal) holder;
            boolean c = map.get("c")==null?false:(Boolean) map.get("c");
            if (c){
                item.item_choose_mark_check.setBackgroundResource(R.drawable.ic_choose_topic);
                item.rl_img_bg.setBackgroundResource(R.drawable.bg_cheng_cor10_lin);
            }else{
                item.item_choose_mark_check.setBackgroundResource(0);
                item.rl_img_bg.setBackgroundResource(0);
            }
            // Group rows take their icon and title from "groupIcon" and "groupName".
            String icon = ""+map.get("groupIcon");
            GlideUtil.setCornerBmp_centerCrop(context,icon,item.item_choose_mark_img,24,true);
            item.item_choose_mark_title.setText(""+map.get("groupName"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The header text is fixed at creation since binding skips this holder.
     */
    public class VH_ChooseTopicTitle extends RecyclerView.ViewHolder{
        TextView activity_tr_all;
        public VH_ChooseTopicTitle(View itemView) {
            super(itemView);
            activity_tr_all = itemView.findViewById(R.id.activity_tr_all);
            activity_tr_all.setText("话题");
        }
    }

    public class VH_ChooseTopic extends RecyclerView.ViewHolder{
        ImageView item_choose_mark_img;
        BaseTextView item_choose_mark_title;
        TextView item_choose_mark_check;
        RelativeLayout rl_img_bg;
        public VH_ChooseTopic(View itemView) {
            super(itemView);
            item_choose_mark_img = itemView.findViewById(R.id.item_choose_mark_img);
            item_choose_mark_title = itemView.findViewById(R.id.item_choose_mark_title);
            item_choose_mark_check = itemView.findViewById(R.id.item_choose_mark_check);
            rl_img_bg = itemView.findViewById(R.id.rl_img_bg);

            // Gives the icon a square size of imgHeight once per holder, so later binds do not
            // need to resize it.
            ViewGroup.LayoutParams layoutParams = item_choose_mark_img.getLayoutParams();
            layoutParams.height = imgHeight;
            layoutParams.width = imgHeight;
            item_choose_mark_img.setLayoutParams(layoutParams);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is resolved on tap so inserts or removals since bind are
                    // respected; NO_POSITION ends the handler.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION){
                        return;
                    }

                    // This is the same map that bind will read. A missing or false flag turns
                    // true, and a true flag turns false.
                    Map map = (Map)list.get(adapterPosition);
                    // a missing "c" counts as unchecked
                    map.put("c",map.get("c")==null||!(Boolean)map.get("c"));
                    // Redraws only the tapped row from its updated "c" value.
                    notifyItemChanged(adapterPosition);
                }
            });
        }
    }

    /**
     * Header holder for type 2 with fixed text set at creation.
     */
    public class VH_ChooseTribalTitle extends RecyclerView.ViewHolder{
        TextView activity_tr_all;
        public VH_ChooseTribalTitle(View itemView) {
            super(itemView);
            activity_tr_all = itemView.findViewById(R.id.activity_tr_all);
            activity_tr_all.setText("部落");
        }
    }

    /**
     * Holder for group rows; it mirrors the topic holder's sizing and toggle, but the toggled map
     * is a group entry.
     */
    public class VH_ChooseTribal extends RecyclerView.ViewHolder{
        ImageView item_choose_mark_img;
        BaseTextView item_choose_mark_title;
        TextView item_choose_mark_check;
        RelativeLayout rl_img_bg;
        public VH_ChooseTribal(View itemView) {
            super(itemView);
            item_choose_mark_img = itemView.findViewById(R.id.item_choose_mark_img);
            item_choose_mark_title = itemView.findViewById(R.id.item_choose_mark_title);
            item_choose_mark_check = itemView.findViewById(R.id.item_choose_mark_check);
            rl_img_bg = itemView.findViewById(R.id.rl_img_bg);

            ViewGroup.LayoutParams layoutParams = item_choose_mark_img.getLayoutParams();
            layoutParams.height = imgHeight;
            layoutParams.width = imgHeight;
            item_choose_mark_img.setLayoutParams(layoutParams);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on rows without a valid adapter position are dropped.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION){
                        return;
                    }

                    Map map = (Map)list.get(adapterPosition);
                    // a missing "c" counts as unchecked
                    map.put("c",map.get("c")==null||!(Boolean)map.get("c"));
                    // Rebinds this group row so the check mark reflects the new flag.
                    notifyItemChanged(adapterPosition);
                }
            });
        }
    }

}
