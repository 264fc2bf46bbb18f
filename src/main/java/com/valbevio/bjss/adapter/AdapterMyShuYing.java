/*
 * Lists entries from maps that may use either "shadow…" or "creative…" keys, showing cover, name,
 * author, description and a counts line, and opens a detail screen on tap. The showShuyin flag
 * given to the constructor picks both the keys used for the counts line and whether a tap opens
 * ActivityShuYingContent or ActivityCzjContent. The selection check from the row layout is hidden
 * and its container removed, so a tap is the only interaction a row offers.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class AdapterMyShuYing extends RecyclerView.Adapter{
    private Context context;
    private List    list;
    /**
     * Fixed at construction with no setter, so switching mode needs a new adapter.
     */
    private boolean showShuyin=false;

    public AdapterMyShuYing(Context context, List list, boolean showShuyin) {
        this.context = context;
        this.list    = list;
        this.showShuyin = showShuyin;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_sy_inpage,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map data=(Map) list.get(i);
        VH holder=(VH) viewHolder;
        // The title's layout params are changed in place and then set back so the change takes
        // effect.
        ViewGroup.MarginLayoutParams params= (ViewGroup.MarginLayoutParams) holder.item_add_sy_media_title.getLayoutParams();
        // Hides the whole container of the check view and sets the title's right margin to 0 dp.
        // Doing this on every bind keeps recycled rows the same.
        ViewGroup viewParent= (ViewGroup) holder.item_add_sy_check.getParent();
        viewParent.setVisibility(View.GONE);
        params.rightMargin= ScreenUtil.dp2dx(context,0);
        holder.item_add_sy_media_title.setLayoutParams(params);


        // Each field prefers the "shadow…" key and falls back to the "creative…" key when
        // StringUtil.isEmpty reports the first one empty.
        String headImg=data.get("shadowCover")+"";
        if (StringUtil.isEmpty(headImg)) headImg=data.get("creativeCover")+"";
        String headT=data.get("shadowName")+"";
        if (StringUtil.isEmpty(headT)) headT=data.get("creativeName")+"";
        String headAuthor=data.get("shadowAuthor")+"";
        if (StringUtil.isEmpty(headAuthor)) headAuthor=data.get("creativeAuthor")+"";
        String headDesc=data.get("shadowDescr")+"";
        if (StringUtil.isEmpty(headDesc)) headDesc=data.get("creativeDescr")+"";
        String contentCount=(data.get("contentCount")+"");
        String followCount=(data.get("followCount")+"");
        String browerCount=(data.get("browerCount")+"");
        // Both "browerCount" and "browseCount" are read because the two modes take the view count
        // from different keys.
        String browseCount=(data.get("browseCount")+"");
        String topicCount=(data.get("topicCount")+"");

        GlideUtil.setCornerBmp_centerCrop(context, headImg, holder.item_add_sy_media_img, 10, true);
        holder.item_add_sy_media_title.setText(headT);
        holder.item_add_sy_media_author.setText(headAuthor);
        holder.item_add_sy_media_des.setText(headDesc);
        // Example: with showShuyin true and counts 5, 2 and 40 the line reads "5内容 · 2关注 · 40浏览".
        // Otherwise topicCount and browseCount fill the middle and last places, with "订阅" as the
        // middle label.
        if(showShuyin) {
            holder.item_add_sy_media_info.setText(contentCount + "内容 · " + followCount + "关注 · " + browerCount + "浏览");
        }else {
            holder.item_add_sy_media_info.setText(contentCount + "内容 · " + topicCount + "订阅 · " + browseCount + "浏览");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder{
        ImageView      item_add_sy_media_img;
        BaseTextView   item_add_sy_media_title;
        BaseTextView    item_add_sy_media_author;
        BaseTextView    item_add_sy_media_des;
        BaseTextView    item_add_sy_media_info;
        BaseTextView item_add_sy_check;
        public VH(View v){
            super(v);
            item_add_sy_media_img=v.findViewById(R.id.item_add_sy_media_img);
            item_add_sy_media_title=v.findViewById(R.id.item_add_sy_media_title);
            item_add_sy_media_author=v.findViewById(R.id.item_add_sy_media_author);
            item_add_sy_media_des=v.findViewById(R.id.item_add_sy_media_des);
            item_add_sy_media_info=v.findViewById(R.id.item_add_sy_media_info);
            item_add_sy_check=v.findViewById(R.id.item_add_sy_check);
            // Hidden once when the holder is created; onBindViewHolder also hides its parent.
            item_add_sy_check.setVisibility(View.GONE);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map data=(Map) list.get(position);
                    // Uses "shadowId", or "id" when that is empty, so both key styles lead to a
                    // detail screen.
                    String shuyingId=data.get("shadowId")+"";
                    if(StringUtil.isEmpty(shuyingId)) shuyingId=data.get("id")+"";
                    // The same flag that chose the counts line picks the screen to open.
                    if(showShuyin) {
                        ActivityShuYingContent.show(context, shuyingId);
                    }else {
                        ActivityCzjContent.show(context,shuyingId);
                    }
                }
            });
        }
    }
}
