/*
 * Builds a mixed list in which each map's "itemType" picks the row kind. Values "0" to "2" are
 * header rows with an invitation-count text, "3" is a pendant tile, and any other value falls back
 * to a header row. A tap on a pendant calls ActivityInvited.cancel with mode 0, 1 or 2, chosen
 * from "using" and "c", so the context must be an ActivityInvited. All rows are rebound after each
 * tap. Pendant tiles are made square at imgHeight once, when their holder is created.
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
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.wode.ActivityInvited;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterChoosePendant extends RecyclerView.Adapter {
    private Context context;
    private List list;
    private int imgHeight;

    public AdapterChoosePendant(Context context, List list, int imgHeight) {
        this.context = context;
        this.list = list;
        this.imgHeight = imgHeight;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 3 inflates the pendant layout; types 0, 1, 2 and any other value share the
        // header layout.
        if (viewType == 0) {
            return new VH_ChooseTopicTitle(LayoutInflater.from(context).inflate(R.layout.item_pendant_title, null));
        } else if (viewType == 1) {
            return new VH_ChooseTopicTitle(LayoutInflater.from(context).inflate(R.layout.item_pendant_title, null));
        } else if (viewType == 2) {
            return new VH_ChooseTopicTitle(LayoutInflater.from(context).inflate(R.layout.item_pendant_title, null));
        } else if (viewType == 3) {
            return new VH_ChoosePendant(LayoutInflater.from(context).inflate(R.layout.item_choose_pendant, null));
        } else {
            return new VH_ChooseTopicTitle(LayoutInflater.from(context).inflate(R.layout.item_pendant_title, null));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is compared as text, so an Integer 3 and the string "3" both match. Any other
        // value falls to the superclass default, which is 0, so those rows share the holder pool
        // of "0" headers.
        String s = "" + ((Map) list.get(position)).get("itemType");
        switch (s) {
            case "0":
                return 0;
            case "1":
                return 1;
            case "2":
                return 2;
            case "3":
                return 3;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        if (holder instanceof VH_ChoosePendant) {
            VH_ChoosePendant vh = (VH_ChoosePendant) holder;

            boolean isCheck = map.get("c") != null ? (boolean) map.get("c") : false;
            String s = "" + map.get("image");
            GlideUtil.setCornerBmp_centerCrop(context, s, vh.item_choose_mark_img, 0, true);

            // With "using" set to "0", the label follows "c" (trial in progress or try now). With
            // "1", it offers to cancel use. Any other value leaves whatever text the recycled
            // holder had.
            if ("0".equals("" + map.get("using"))) {
                if (isCheck) {
                    vh.item_choose_mark_title.setText("试用中");
                } else {
                    vh.item_choose_mark_title.setText("立即试用");
                }
            } else if ("1".equals("" + map.get("using"))) {
                vh.item_choose_mark_title.setText("取消使用");
            }

        } else if (holder instanceof VH_ChooseTopicTitle) {
            VH_ChooseTopicTitle vh = (VH_ChooseTopicTitle) holder;
            String itemType = "" + map.get("itemType");
            // Header rows of an unknown type get no text here, so they can show a recycled "0"
            // header's text.
            switch (itemType) {
                case "0":
                    vh.activity_tr_all.setText("邀请1位必友可使用");
                    break;
                case "1":
                    vh.activity_tr_all.setText("邀请3位必友可使用");
                    break;
                case "2":
                    vh.activity_tr_all.setText("邀请10位必友可使用");
                    break;
                // Type "3" rows use the pendant holder and never reach this branch.
                case "3":
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class VH_ChooseTopicTitle extends RecyclerView.ViewHolder {
        TextView activity_tr_all;

        public VH_ChooseTopicTitle(@NonNull View inflate) {
            super(inflate);
            activity_tr_all = inflate.findViewById(R.id.activity_tr_all);
        }
    }

    public class VH_ChoosePendant extends RecyclerView.ViewHolder {
        ImageView item_choose_mark_img;
        BaseTextView item_choose_mark_title;
        RelativeLayout rl_img_bg;

        public VH_ChoosePendant(@NonNull View inflate) {
            super(inflate);
            item_choose_mark_img = inflate.findViewById(R.id.item_choose_mark_img);
            item_choose_mark_title = inflate.findViewById(R.id.item_choose_mark_title);
            rl_img_bg = inflate.findViewById(R.id.rl_img_bg);
            // The size is set once in the constructor rather than on each bind, so every pendant
            // tile has the same imgHeight square.
            ViewGroup.LayoutParams p = rl_img_bg.getLayoutParams();
            p.height = imgHeight;
            p.width = imgHeight;
            rl_img_bg.setLayoutParams(p);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(adapterPosition);
                    boolean checked = TypeConvertUtil.stringToBoolean("" + map.get("c"));
                    // Example: with "using" "0" and unchecked, "c" becomes true and cancel(map, 1)
                    // is called. If it was checked, "c" becomes false and cancel(map, 2) is
                    // called. With "using" "1", "c" is untouched and cancel(map, 0) is called.
                    if ("0".equals("" + map.get("using"))) {
                        if (checked) {
                            map.put("c", false);
                            ((ActivityInvited) context).cancel(map, 2);
                        } else {
                            map.put("c", true);
                            ((ActivityInvited) context).cancel(map, 1);
                        }
                    } else if ("1".equals("" + map.get("using"))) {
                        ((ActivityInvited) context).cancel(map, 0);
                    }
                    // Runs after any of the branches above, so the labels refresh from the updated
                    // "c" values.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
