/*
 * Lists items from maps as rows with a rounded cover, a name, a description and a counts line, and
 * opens ActivityShuYingContent with the row's shadowId on tap. onBindViewHolder fills VH from the
 * map at the position. The click listener is set once in the VH constructor and finds the position
 * only when tapped. The first two rows also carry a badge image.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterTribesBook extends RecyclerView.Adapter {
    private Activity context;

    private List list;

    public AdapterTribesBook(Activity context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_tribes_book,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        vh.btv_tribal_bookname.setText(map.get("shadowName")+"");
        vh.btv_tribal_booksign.setText(map.get("shadowDescr")+"");
        // Joins contentCount and followCount with the fixed labels in the string; a missing key
        // shows as "null".
        vh.btv_tribal_booknum.setText(map.get("contentCount")+"内容 · "+map.get("followCount")+"关注");

        String bookcover = map.get("shadowCover")+"";
        // The corner radius is 5 dp, which ScreenUtil.dp2dx converts to pixels for this screen.
        GlideUtil.setCornerBmp_centerCrop(context,bookcover,vh.item_tribes_bit_img, ScreenUtil.dp2dx(context,5),true);
        // Holders are recycled, so a holder that showed row 0 or 1 and is rebound to row 5 would
        // keep its badge without this reset.
        vh.item_tribes_left_img.setBackgroundResource(0);
        // Positions 0 and 1 get different badge images; every other position stays blank.
        if(position == 0){
            vh.item_tribes_left_img.setBackgroundResource(R.mipmap.ic_bl_yidu1);
        }
        if(position == 1){
            vh.item_tribes_left_img.setBackgroundResource(R.mipmap.ic_bl_yidu2);
        }
    }

    /**
     * Reads the display size in pixels into a Point and returns its width.
     */
    public int getScreenWidth(Activity context) {
        Point pt = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(pt);
        return pt.x;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{
        ImageView item_tribes_left_img;
        ImageView item_tribes_bit_img;
        BaseTextView btv_tribal_bookname;
        BaseTextView btv_tribal_booksign;
        BaseTextView btv_tribal_booknum;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_tribes_left_img = itemView.findViewById(R.id.item_tribes_left_img);
            item_tribes_bit_img = itemView.findViewById(R.id.item_tribes_bit_img);
            btv_tribal_bookname = itemView.findViewById(R.id.btv_tribal_bookname);
            btv_tribal_booksign = itemView.findViewById(R.id.btv_tribal_booksign);
            btv_tribal_booknum = itemView.findViewById(R.id.btv_tribal_booknum);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind, so the row
                    // that opens matches the data after inserts or removals; NO_POSITION means the
                    // holder has no current row.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    ActivityShuYingContent.show(context,map.get("shadowId")+"");
                }
            });
        }
    }
}
