/*
 * Shows tribe cards from a list of Maps, where itemType picks between a tribe row and a "more"
 * tile. Binding reads each field from one key and falls back to a second key when
 * StringUtil.isEmpty reports the first empty, so maps with either key set render alike. The host
 * tunes the adapter before display: setInfoColor changes the summary color, and setUserId with
 * setMoreByUserId decide whether the more tile opens ActivityBuluoList filtered by user. Tribe
 * rows open ActivityBuluoDetail with the first non-empty id found.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.buluo.ActivityBuluoList;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBuluoBit extends RecyclerView.Adapter {
    private Context context;
    private List list;
    private boolean moreByUserId = false;
    /**
     * infoColor must not be null, since binding calls equals on it; "" selects the gray888888
     * resource.
     */
    private String userId = "", infoColor = "";

    public AdapterBuluoBit(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isMoreByUserId() {
        return moreByUserId;
    }

    public void setMoreByUserId(boolean moreByUserId) {
        this.moreByUserId = moreByUserId;
    }

    public String getInfoColor() {
        return infoColor;
    }

    public void setInfoColor(String infoColor) {
        this.infoColor = infoColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the more layout; 0 and any other type get the tribe row layout.
        if (viewType == 0)
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_buluo_bit, null));
        else if (viewType == 1)
            return new VH_More(LayoutInflater.from(context).inflate(R.layout.item_buluo_bit_more, null));
        else
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_buluo_bit, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        // More rows have nothing to bind; only tribe rows are filled.
        if (holder instanceof VH) {
            VH vh = (VH) holder;
            String imgUrl = map.get("icon") + "";
            if (StringUtil.isEmpty(imgUrl))
                imgUrl = map.get("tribephoto") + "";
            String tribeNmae = map.get("name") + "";
            if (StringUtil.isEmpty(tribeNmae))
                tribeNmae = map.get("tribename") + "";
            String joinInfo = map.get("joinCount") + "";
            if (StringUtil.isEmpty(joinInfo))
                joinInfo = map.get("tribejoincount") + "";
            String slgcount = map.get("lastupadteartcount") + "";
            // An update count becomes a suffix, so joinCount 30 and lastupadteartcount 2 give
            // "30成员 · 2更新"; with no count the text is just "30成员".
            if (StringUtil.isEmpty(slgcount))
                slgcount = "";
            else
                slgcount = " · " + slgcount + "更新";
            // The context must be an Activity for the 10 dp to pixel conversion of the corner
            // radius.
            GlideUtil.setCornerBmp_centerCrop(context, imgUrl, vh.item_buluo_bit_img, ScreenUtil.dp2dx((Activity) context, 10), true);
            vh.item_buluo_bit_name.setText(tribeNmae);
            vh.item_buluo_bit_info.setText(joinInfo + "成员" + slgcount);
            if (infoColor.equals("")) {
                vh.item_buluo_bit_info.setTextColor(context.getResources().getColor(R.color.gray888888));
            } else {
                // Color.parseColor throws IllegalArgumentException for text that is neither a #
                // color code nor a color name it knows.
                vh.item_buluo_bit_info.setTextColor(Color.parseColor(infoColor));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Map map = (Map) list.get(position);
        String itemType = map.get("itemType") + "";
        // itemType "0" and "1" map directly; anything else, including a missing key that prints as
        // "null", falls back to the base class default of 0.
        switch (itemType) {
            case "0":
                return 0;
            case "1":
                return 1;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView item_buluo_bit_name, item_buluo_bit_info;
        ImageView item_buluo_bit_img;

        public VH(View itemView) {
            super(itemView);
            item_buluo_bit_img = itemView.findViewById(R.id.item_buluo_bit_img);
            item_buluo_bit_name = itemView.findViewById(R.id.item_buluo_bit_name);
            item_buluo_bit_info = itemView.findViewById(R.id.item_buluo_bit_info);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map itemMap = (Map) list.get(position);
                    String bid = itemMap.get("id") + "";
                    // Ids are tried in the order id, tribeid, groupId, taking the first that
                    // StringUtil.isEmpty does not reject.
                    if (StringUtil.isEmpty(bid))
                        bid = itemMap.get("tribeid") + "";
                    if (StringUtil.isEmpty(bid))
                        bid = itemMap.get("groupId") + "";
                    ActivityBuluoDetail.show(context, bid);
                }
            });
        }

    }

    private class VH_More extends RecyclerView.ViewHolder {
        public VH_More(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityBuluoList.class);
                    // The userId extra is added only when moreByUserId is set; type "1" is sent on
                    // every tap.
                    if (moreByUserId)
                        intent.putExtra("userId", userId);
                    intent.putExtra("type", "1");
                    context.startActivity(intent);
                }
            });
        }
    }
}
