/*
 * Renders book or creation entries, each shown as a cover, a title and a content count, plus
 * "more" entries that show only an image area and a more label. An entry counts as "more" when its
 * "moreAll" or "moreMe" value prints as "true"; tapping it opens ActivityCzjDetail with true for
 * moreAll and false for moreMe. Ordinary entries read "bookCover", "bookName" and "bookId",
 * falling back to "creativeCover", "creativeName" and "id" when StringUtil.isEmpty reports the
 * first value empty. A "verifyStatus" of "0" prefixes the title with a pending-review marker, and
 * tapping such an entry shows a toast instead of opening ActivityCzjContent.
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
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.home.detail.ActivityCzjDetail;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterCzjItem extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Empty means the R.color.textblack resource; otherwise it must be a string Color.parseColor
     * accepts, such as "#FF0000", or binding throws IllegalArgumentException. It must not be null,
     * since binding calls equals on it.
     */
    private String nameColor = "";//名字的颜色

    public AdapterCzjItem(Context context, List list) {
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
        // Inflated with no parent, so the root's layout_width and layout_height from the XML are
        // not applied and RecyclerView supplies default layout params.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_czj_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        String moreAll = map.get("moreAll") + "";
        String moreMe = map.get("moreMe") + "";


        // The title color is set before the branch, so both kinds of tile take it.
        if (nameColor.equals("")) {
            vh.item_shuying_item_name.setTextColor(context.getResources().getColor(R.color.textblack));
        } else {
            vh.item_shuying_item_name.setTextColor(Color.parseColor(nameColor));
        }
        // Either flag makes a more tile; on tap moreAll is checked first, so an entry carrying
        // both flags opens the all view.
        if (moreAll.equals("true") || moreMe.equals("true")) {
            // Clears any cover left by a recycled holder, since more tiles load no image.
            vh.item_shuying_item_img.setImageBitmap(null);
            vh.item_shuying_item_img.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden views' space, so more tiles keep the
            // layout of ordinary ones.
            vh.item_shuying_item_name.setVisibility(View.INVISIBLE);
            vh.item_shuying_item_num.setVisibility(View.INVISIBLE);
            vh.item_shuying_item_more.setVisibility(View.VISIBLE);
        } else {
            vh.item_shuying_item_img.setVisibility(View.VISIBLE);
            vh.item_shuying_item_name.setVisibility(View.VISIBLE);
            vh.item_shuying_item_num.setVisibility(View.VISIBLE);
            vh.item_shuying_item_more.setVisibility(View.INVISIBLE);
            String creativeCover = map.get("bookCover") + "";
            if (StringUtil.isEmpty(creativeCover)) {
                creativeCover = map.get("creativeCover") + "";
            }
            String title = map.get("bookName") + "";
            if (StringUtil.isEmpty(title)) {
                title = map.get("creativeName") + "";
            }

            String verifyStatus = map.get("verifyStatus") + "";
            // Example: bookName "Notes" with verifyStatus 0 shows "(审核中)Notes"; any other status
            // leaves the title unchanged.
            if (verifyStatus.equals("0")) {
                title = "(审核中)" + title;
            }
            String contentCount = map.get("contentCount") + "";

            // Loads the cover with a corner value of 20 and centre-crop scaling.
            GlideUtil.setCornerBmp_centerCrop(context, creativeCover, vh.item_shuying_item_img, 20, true);
            vh.item_shuying_item_name.setText(title);
            // Example: contentCount 12 shows "12内容"; a missing count shows "null内容".
            vh.item_shuying_item_num.setText(contentCount + "内容");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_shuying_item_img;
        BaseTextView item_shuying_item_num, item_shuying_item_more, item_shuying_item_name;

        public VH(View view) {
            super(view);
            item_shuying_item_more = view.findViewById(R.id.item_shuying_item_more);
            item_shuying_item_img = view.findViewById(R.id.item_shuying_item_img);
            item_shuying_item_num = view.findViewById(R.id.item_shuying_item_num);
            item_shuying_item_name = view.findViewById(R.id.item_shuying_item_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(pos);
                    String moreAll = map.get("moreAll") + "";
                    String moreMe = map.get("moreMe") + "";
                    if (moreAll.equals("true")) {
                        // The cast requires the adapter's context to be an Activity; any other
                        // Context throws ClassCastException here.
                        ActivityCzjDetail.show((Activity) context, true);
                    } else if (moreMe.equals("true")) {
                        ActivityCzjDetail.show((Activity) context, false);
                    } else {
                        String verifyStatus = map.get("verifyStatus") + "";
                        // Entries still under review stop here with a toast and open nothing.
                        if (verifyStatus.equals("0")) {
                            ToastUtil.showToast("内容审核中");
                            return;
                        }
                        // The same book-then-creation fallback as the title, so the id matches the
                        // entry that was displayed.
                        String bookId = map.get("bookId") + "";
                        if (StringUtil.isEmpty(bookId)) {
                            bookId = map.get("id") + "";
                        }
                        ActivityCzjContent.show(AdapterCzjItem.this.context, bookId);
                    }
                }
            });
        }
    }
}
