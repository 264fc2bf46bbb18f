/*
 * Binds book and media rows, held as maps, either as a full card or as a compact card. The full
 * card shows cover, title, author, description and a line of content, browse and follow counts;
 * the compact card shows only cover, title and author. Each row's "itemType" picks the layout.
 * Both binders read each field from its "shadow" key first and fall back to a "creative" key when
 * that value is empty, so rows from either source can share one list. A tap on either card opens
 * one of two detail screens with the row's id, chosen by whether the row carries a creativeType.
 */
package com.valbevio.bjss.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterNewShuYing extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterNewShuYing(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_sy_inpage, null));
        } else {
            return new VH_Img(LayoutInflater.from(context).inflate(R.layout.item_sy_new, null));
        }
    }


    @Override
    public int getItemViewType(int position) {
        // itemType "0" gives the full card and "1" the compact one. Any other value, including a
        // missing key read as "null", gets the base method's 0 and therefore the full card.
        Map map = (Map) list.get(position);
        String itemType = "" + map.get("itemType");
        switch (itemType) {
            case "0":
                return 0;
            case "1":
                return 1;
            default:
                return super.getItemViewType(position);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        if (holder instanceof VH) {
            VH vh = (VH) holder;
            // The check control is hidden by hiding its parent, and the title's right margin is
            // set to 0 dp. The params object is changed in place and set back so the title lays
            // out again with the new margin; both steps repeat on every bind.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vh.item_add_sy_media_title.getLayoutParams();

            ((ViewGroup) vh.item_add_sy_check.getParent()).setVisibility(View.GONE);
            layoutParams.rightMargin = ScreenUtil.dp2dx(context, 0);
            vh.item_add_sy_media_title.setLayoutParams(layoutParams);

            // Each field uses the shadow key unless StringUtil.isEmpty reports that value empty,
            // and only then reads the creative key. The fallback value is used as it is, without a
            // second check.
            String shadowCover = "" + map.get("shadowCover");
            if (StringUtil.isEmpty(shadowCover)) {
                shadowCover = "" + map.get("creativeCover");
            }
            String shadowName = "" + map.get("shadowName");
            if (StringUtil.isEmpty(shadowName)) {
                shadowName = "" + map.get("creativeName");
            }
            String shadowAuthor = "" + map.get("shadowAuthor");
            if (StringUtil.isEmpty(shadowAuthor)) {
                shadowAuthor = "" + map.get("creativeAuthor");
            }
            String shadowDescr = "" + map.get("shadowDescr");
            if (StringUtil.isEmpty(shadowDescr)) {
                shadowDescr = "" + map.get("creativeDescr");
            }
            String contentCount = "" + map.get("contentCount");
            // The browse count is read from "browerCount" first and from "browseCount" when that
            // is empty. The follow figure is read from "topicCount" before "followCount".
            String browseCount = "" + map.get("browerCount");
            if (StringUtil.isEmpty(browseCount)) {
                browseCount = "" + map.get("browseCount");
            }
            String followCount = "" + map.get("topicCount");
            if (StringUtil.isEmpty(followCount)) {
                followCount = "" + map.get("followCount");
            }

            GlideUtil.setCornerBmp_centerCrop(context, shadowCover, vh.item_add_sy_media_img, 10, true);
            vh.item_add_sy_media_title.setText(shadowName);
            vh.item_add_sy_media_author.setText(shadowAuthor);

            vh.item_add_sy_media_des.setText(shadowDescr);
            // For example, counts 5, 20 and 3 give "5内容 · 20浏览 · 3关注". contentCount has no
            // fallback key, so a missing value shows as "null".
            vh.item_add_sy_media_info.setText(contentCount + "内容 · " + browseCount + "浏览 · " + followCount + "关注");
        } else if (holder instanceof VH_Img) {
            VH_Img img = (VH_Img) holder;
            // The compact card applies the same shadow-then-creative fallback to name, author and
            // cover but shows no description or counts.
            String shadowName = "" + map.get("shadowName");
            if (StringUtil.isEmpty(shadowName)) {
                shadowName = "" + map.get("creativeName");
            }
            String shadowAuthor = "" + map.get("shadowAuthor");
            if (StringUtil.isEmpty(shadowAuthor)) {
                shadowAuthor = "" + map.get("creativeAuthor");
            }
            String shadowCover = "" + map.get("shadowCover");
            if (StringUtil.isEmpty(shadowCover)) {
                shadowCover = "" + map.get("creativeCover");
            }
            GlideUtil.setCornerBmp_centerCrop(context, shadowCover, img.item_add_sy_media_img, 10, true);
            img.item_add_sy_media_title.setText(shadowName);
            img.item_add_sy_media_author.setText(shadowAuthor);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class VH extends RecyclerView.ViewHolder {
        BaseTextView item_add_sy_media_title, item_add_sy_media_author, item_add_sy_media_des, item_add_sy_media_info, item_add_sy_check;
        ImageView item_add_sy_media_img;
        TextView tv_line;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_add_sy_media_img = itemView.findViewById(R.id.item_add_sy_media_img);
            item_add_sy_media_title = itemView.findViewById(R.id.item_add_sy_media_title);
            item_add_sy_media_author = itemView.findViewById(R.id.item_add_sy_media_author);
            item_add_sy_media_des = itemView.findViewById(R.id.item_add_sy_media_des);
            item_add_sy_media_info = itemView.findViewById(R.id.item_add_sy_media_info);
            item_add_sy_check = itemView.findViewById(R.id.item_add_sy_check);
            tv_line = itemView.findViewById(R.id.tv_line);
            // tv_line is hidden once per holder here. Binding never shows it again, so it stays
            // hidden when the holder is recycled.
            tv_line.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder is being removed or its position is not yet
                    // known, so the tap is ignored instead of reading index -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);

                    // The id comes from "shadowId", or from "id" when that is empty. An empty
                    // creativeType opens ActivityShuYingContent, and any other value opens
                    // ActivityCzjContent.
                    String shadowId = "" + map.get("shadowId");
                    String creativeType = "" + map.get("creativeType");

                    if (StringUtil.isEmpty(shadowId)) {
                        shadowId = "" + map.get("id");
                    }
                    if (StringUtil.isEmpty(creativeType)) {
                        ActivityShuYingContent.show(context, shadowId);
                    } else {
                        ActivityCzjContent.show(context, shadowId);
                    }
                }
            });
        }
    }

    class VH_Img extends RecyclerView.ViewHolder {
        BaseTextView item_add_sy_media_title, item_add_sy_media_author;
        ImageView item_add_sy_media_img;

        public VH_Img(@NonNull View itemView) {
            super(itemView);
            item_add_sy_media_img = itemView.findViewById(R.id.item_add_sy_media_img);
            item_add_sy_media_title = itemView.findViewById(R.id.item_add_sy_media_title);
            item_add_sy_media_author = itemView.findViewById(R.id.item_add_sy_media_author);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same routing as the full card's listener, so both layouts open the same
                    // screen for a given row.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);

                    String shadowId = "" + map.get("shadowId");
                    String creativeType = "" + map.get("creativeType");

                    if (StringUtil.isEmpty(shadowId)) {
                        shadowId = "" + map.get("id");
                    }
                    if (StringUtil.isEmpty(creativeType)) {
                        ActivityShuYingContent.show(context, shadowId);
                    } else {
                        ActivityCzjContent.show(context, shadowId);
                    }
                }
            });
        }
    }
}
