/*
 * Shows shadow entries from Maps as item_czj_item tiles. An entry whose moreAll or moreMe value is
 * "true" becomes a blank "more" tile. Binding picks the tile form from those two flags, and for
 * normal entries loads shadowCover and shows shadowName and contentCount. Taps check the same
 * flags: more tiles open ActivitySy_CzjList and normal tiles open ActivityShuYingContent with
 * shadowId. nameColor sets the name text colour for every tile.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.view.home.release_content.ActivitySy_CzjList;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterSYItem extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Empty means the textblack resource colour; any other value goes to Color.parseColor, which
     * throws IllegalArgumentException on a string it cannot parse, and changing it does not rebind
     * existing tiles.
     */
    private String nameColor = "";

    public AdapterSYItem(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public String getNameColor() {
        return nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_czj_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map itemInfo = (Map) list.get(position);
        VH vh = (VH) holder;
        String czjName = "", czjNums = "", czjImg = "";
        String tmall = itemInfo.get("moreAll") + "";
        String tmore = itemInfo.get("moreMe") + "";
        // The colour is set on every bind before the branch, so a reused tile always takes the
        // current nameColor.
        if (nameColor.equals("")) {
            vh.item_shuying_item_name.setTextColor(context.getResources().getColor(R.color.textblack));
        } else {
            vh.item_shuying_item_name.setTextColor(Color.parseColor(nameColor));
        }
        // A flag counts only when its text is exactly "true"; a missing key becomes "null" and
        // selects the normal tile.
        if (tmall.equals("true") || tmore.equals("true")) {
            // The image is cleared, and the name and count are hidden with INVISIBLE so the tile
            // keeps its layout size while only the more label shows.
            vh.item_shuying_item_img.setImageBitmap(null);
            vh.item_shuying_item_img.setVisibility(View.VISIBLE);
            vh.item_shuying_item_name.setVisibility(View.INVISIBLE);
            vh.item_shuying_item_num.setVisibility(View.INVISIBLE);
            vh.item_shuying_item_more.setVisibility(View.VISIBLE);
        } else {
            vh.item_shuying_item_img.setVisibility(View.VISIBLE);//展示图片
            vh.item_shuying_item_name.setVisibility(View.VISIBLE);//展示阴影名称
            vh.item_shuying_item_num.setVisibility(View.VISIBLE);//展示内容
            vh.item_shuying_item_more.setVisibility(View.INVISIBLE);
            czjImg = "" + itemInfo.get("shadowCover");
            czjImg = StringUtil.isEmpty(czjImg) ? "" + itemInfo.get("shadowCover") : czjImg;
            czjName = "" + itemInfo.get("shadowName");
            czjName = StringUtil.isEmpty(czjName) ? "" + itemInfo.get("shadowName") : czjName;
            czjNums = "" + itemInfo.get("contentCount");
            GlideUtil.setCornerBmp_centerCrop(context, czjImg, vh.item_shuying_item_img, 20, true);
            vh.item_shuying_item_name.setText(czjName);
            // contentCount gets a 内容 suffix, so 12 is shown as 12内容.
            vh.item_shuying_item_num.setText(czjNums + "内容");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView item_shuying_item_more, item_shuying_item_name, item_shuying_item_num;
        ImageView item_shuying_item_img;

        public VH(View view) {
            super(view);
            item_shuying_item_more = view.findViewById(R.id.item_shuying_item_more);
            item_shuying_item_img = view.findViewById(R.id.item_shuying_item_img);
            item_shuying_item_num = view.findViewById(R.id.item_shuying_item_num);
            item_shuying_item_name = view.findViewById(R.id.item_shuying_item_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map itemInfo = (Map) list.get(position);
                    String tmall = itemInfo.get("moreAll") + "";
                    String tmore = itemInfo.get("moreMe") + "";
                    // moreAll is checked first, but both flags open the same list with the same
                    // arguments, and that call needs the context to be an Activity.
                    if (tmall.equals("true")) {
                        //全阴影
                        ActivitySy_CzjList.showScanHome((Activity) context, 1, "4");
                    } else if (tmore.equals("true")) {
                        //我的阴影
                        ActivitySy_CzjList.showScanHome((Activity) context, 1, "4");
                    } else {
                        // The normal tile's shadowId selects the content screen to open.
                        String czjId = "" + itemInfo.get("shadowId");
                        czjId = StringUtil.isEmpty(czjId) ? "" + itemInfo.get("shadowId") : czjId;
                        ActivityShuYingContent.show(context, czjId);
                    }
                }
            });
        }
    }
}
