/*
 * Shows a RecyclerView of mixed rows built from a list of Maps, where each map's "itemType" picks
 * one of four holders: two headers with fixed text and two selectable rows, one for topics and one
 * for groups. getItemViewType turns the type into an int, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills selectable rows from the map's name and icon keys. Tapping a
 * selectable row flips the map's "c" flag in place and rebinds that row, so the list passed in
 * also holds the selection state that the caller can read back.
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

public class AdapterChooseTopicTribal extends RecyclerView.Adapter{
    private Context context;
    /**
     * Elements must be Maps. The adapter keeps this same list, so the caller's Maps receive the
     * "c" flags written by row clicks, and outside changes to the list need a notify call before
     * they show.
     */
    private List list;
    /**
     * Side length in pixels given to the square icon of every selectable row when its holder is
     * created.
     */
    private int imgHeight;
    public AdapterChooseTopicTribal(Context context, List list,int imgHeight){
        this.context = context;
        this.list = list;
        this.imgHeight = imgHeight;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 2 share the header layout and differ only in the text their holder sets;
        // types 1 and 3 share the row layout and differ only in which map keys bind reads.
        if (viewType == 0){
            return new VH_ChooseTopicTitle(LayoutInflater.from(context).inflate(R.layout.item_tr_title,null));
        }else if (viewType == 1){
            return new VH_ChooseTopic(LayoutInflater.from(context).inflate(R.layout.item_choose_tr,null));
        }else if (viewType == 2){
            return new VH_ChooseTribalTitle(LayoutInflater.from(context).inflate(R.layout.item_tr_title,null));
        }else if (viewType == 3){
            return new VH_ChooseTribal(LayoutInflater.from(context).inflate(R.layout.item_choose_tr,null));
        }
        // Any other type gets a topic row holder.
        return new VH_ChooseTopic(LayoutInflater.from(context).inflate(R.layout.item_choose_tr,null));
    }


    @Override
    public int getItemViewType(int position) {
        Map map = (Map)list.get(position);
        // Concatenating with an empty string lets both an Integer 1 and a String "1" match case
        // "1". A missing key becomes "null" and a value such as 1.0 becomes "1.0", and both fall
        // through the switch.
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
        // The base adapter returns 0 here, so a row with an unmatched type is shown as the topic
        // header.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map)list.get(position);
        // Header holders match neither branch, so bind leaves them as created.
        if (holder instanceof VH_ChooseTopic){
            VH_ChooseTopic item = (VH_ChooseTopic) holder;
            // A missing "c" is read as false. A checked row gets the check mark and the framed
            // icon background; an unchecked one clears both with resource 0, so a recycled holder
            // does not keep the previous row's marks.
            boolean c = map.get("c")==null?false:(Boolean) map.get("c");
            if (c){
                item.item_choose_mark_check.setBackgroundResource(R.drawable.ic_choose_topic);
                item.rl_img_bg.setBackgroundResource(R.drawable.bg_cheng_cor10_lin);
            }else{
                item.item_choose_mark_check.setBackgroundResource(0);
                item.rl_img_bg.setBackgroundResource(0);
            }
            String icon = ""+map.get("topicIcon");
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
            // Group rows read "groupIcon" and "groupName" instead of the topic keys, but their
            // check handling is the same as above.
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
     * The text is set once in the constructor because bind never writes to header holders.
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

            // Makes the icon an imgHeight by imgHeight square once per holder. The value is the
            // same for every row, so the size stays correct when a holder is recycled.
            ViewGroup.LayoutParams layoutParams = item_choose_mark_img.getLayoutParams();
            layoutParams.height = imgHeight;
            layoutParams.width = imgHeight;
            item_choose_mark_img.setLayoutParams(layoutParams);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time.
                    // NO_POSITION means the row is being removed or is not laid out yet, so the
                    // tap is ignored.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION){
                        return;
                    }

                    // This is the same map object that bind reads. Absent or false becomes true,
                    // and true becomes false.
                    Map map = (Map)list.get(adapterPosition);
                    // a missing "c" counts as unchecked
                    map.put("c",map.get("c")==null||!(Boolean)map.get("c"));
                    // Rebinding only this row lets onBindViewHolder redraw its marks from the new
                    // flag without refreshing the rest of the list.
                    notifyItemChanged(adapterPosition);
                }
            });
        }
    }

    public class VH_ChooseTribalTitle extends RecyclerView.ViewHolder{
        TextView activity_tr_all;
        public VH_ChooseTribalTitle(View itemView) {
            super(itemView);
            activity_tr_all = itemView.findViewById(R.id.activity_tr_all);
            activity_tr_all.setText("部落");
        }
    }

    /**
     * Group row holder with the same icon sizing and tap toggle as the topic holder, writing "c"
     * into the group's map.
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
                    // A stale or removed row reports NO_POSITION and is skipped.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION){
                        return;
                    }

                    Map map = (Map)list.get(adapterPosition);
                    // a missing "c" counts as unchecked
                    map.put("c",map.get("c")==null||!(Boolean)map.get("c"));
                    // Triggers a rebind of just this group row so its check mark follows the
                    // flipped flag.
                    notifyItemChanged(adapterPosition);
                }
            });
        }
    }

}
