/*
 * Shows book entries as small tiles with cover, shortened name and content count. Any map whose
 * more field is "true" is drawn as a more tile instead. Tapping a book tile opens
 * ActivityShuYingContent by id, and tapping the more tile opens the ActivitySy_CzjList scan screen
 * with an argument chosen by moreType. The name color comes from nameColor, which the host sets
 * before binding.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.view.home.release_content.ActivitySy_CzjList;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterShuYingItem extends RecyclerView.Adapter {

    private Context context;
    private List<Map> list;
    /**
     * Empty means the textblack color resource. Otherwise it must be a string Color.parseColor
     * accepts, such as "#333333", or binding throws IllegalArgumentException; null fails at the
     * equals call.
     */
    private String nameColor = "";
    /**
     * 0 and 1 select the scan screen argument "2" or "1"; any other value makes the more tile do
     * nothing.
     */
    private int moreType;

    public AdapterShuYingItem(Context context, List<Map> list){
        this.context = context;
        this.list = list;
    }

    public int getMoreType() {
        return moreType;
    }

    public void setMoreType(int moreType) {
        this.moreType = moreType;
    }

    public String getNameColor() {
        return nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_shuying_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = list.get(position);
        VH vh = (VH)holder;
        // Only the exact string "true" marks a more tile. A Boolean true works through string
        // concatenation, but a missing key gives "null".
        String more = ""+map.get("more");
        if (nameColor.equals("")){
            // The color is set on every bind so that recycled tiles follow the current nameColor.
            vh.item_shuying_item_name.setTextColor(context.getResources().getColor(R.color.textblack));
        }else{
            vh.item_shuying_item_name.setTextColor(Color.parseColor(nameColor));
        }

        if (more.equals("true")){
            // Clears any bitmap a recycled book tile may still show.
            vh.item_shuying_item_img.setImageBitmap(null);
            vh.item_shuying_item_img.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the space these views take in the layout.
            vh.item_shuying_item_name.setVisibility(View.INVISIBLE);
            vh.item_shuying_item_num.setVisibility(View.INVISIBLE);
            vh.item_shuying_item_more.setVisibility(View.VISIBLE);
        }else{
            vh.item_shuying_item_img.setVisibility(View.VISIBLE);
            vh.item_shuying_item_name.setVisibility(View.VISIBLE);
            vh.item_shuying_item_num.setVisibility(View.VISIBLE);
            vh.item_shuying_item_more.setVisibility(View.INVISIBLE);

            String bookCover = ""+map.get("bookCover");
            if (StringUtil.isEmpty(bookCover)){
                // Fields fall back from book keys to creative keys when the first is empty.
                bookCover = ""+map.get("creativeCover");
            }
            String bookName = ""+map.get("bookName");
            if (StringUtil.isEmpty(bookName)){
                bookName = ""+map.get("creativeName");
            }
            String contentCount = ""+map.get("contentCount");

            GlideUtil.setCornerBmp_centerCrop(context, bookCover, vh.item_shuying_item_img,20,true);
            vh.item_shuying_item_name.setText(StringUtil.ellipsize(bookName,5));
            vh.item_shuying_item_num.setText(contentCount+"内容");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {

        BaseTextView item_shuying_item_more;
        ImageView item_shuying_item_img;
        BaseTextView item_shuying_item_num;
        BaseTextView item_shuying_item_name;

        public VH(View view){
            super(view);
            item_shuying_item_more = view.findViewById(R.id.item_shuying_item_more);
            item_shuying_item_img = view.findViewById(R.id.item_shuying_item_img);
            item_shuying_item_num = view.findViewById(R.id.item_shuying_item_num);
            item_shuying_item_name = view.findViewById(R.id.item_shuying_item_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION)return;
                    Map map = list.get(pos);

                    String more = ""+map.get("more");
                    if (more.equals("true")){
                        if (moreType == 0){
                            // The cast needs the adapter to be built with an Activity context, or
                            // it throws ClassCastException.
                            ActivitySy_CzjList.showScan((Activity)context, 1,"2");
                        }else if (moreType == 1){
                            ActivitySy_CzjList.showScan((Activity)context, 1,"1");
                        }
                    }else{
                        String bookId = ""+map.get("bookId");
                        // Entries without a bookId use their id field instead.
                        if (StringUtil.isEmpty(bookId)){
                            bookId =  ""+map.get("id");
                        }

                        ActivityShuYingContent.show(context,bookId);
                    }
                }
            });

        }

    }

}
