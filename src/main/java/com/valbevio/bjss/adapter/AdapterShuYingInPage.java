/*
 * Shows creative entries as cards with cover, title, author, description and counts, in one of two
 * modes fixed at construction. In browse mode a tap opens a detail screen chosen by pageType. In
 * check mode each map that carries a Boolean under "c" gets a checkbox, and taps switch the
 * selection in place. Selection state lives only in those maps, so the caller reads it back from
 * its own list. Each display field falls back from a shadow key to a creative key when the first
 * is empty.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class AdapterShuYingInPage extends RecyclerView.Adapter {

    private Context context;
    private List<Map> list;
    /**
     * True puts the adapter in check mode, where the checkbox column and selection taps replace
     * navigation.
     */
    private boolean  showCheck;
    /**
     * Stays "" unless set, and with that value a browse tap opens nothing. It must not be set to
     * null, since onClick calls equals on it.
     */
    private String pageType = "";

    public AdapterShuYingInPage(Context context, List<Map> list,boolean showCheckBox){
        this.context = context;
        this.list = list;
        this.showCheck = showCheckBox;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_sy_inpage, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = list.get(position);
        VH vh = (VH)holder;
        // The same params object is changed and reapplied on every bind, so a recycled row never
        // keeps the margin of the other mode.
        ViewGroup.MarginLayoutParams  layoutParams = (ViewGroup.MarginLayoutParams)vh.item_add_sy_media_title.getLayoutParams();
        if (showCheck){
            // Leaves room at the title's right for the checkbox column.
            layoutParams.rightMargin = ScreenUtil.dp2dx(context,30);
            // Only rows whose map has a "c" entry are selectable. That entry must hold a Boolean,
            // or the cast fails.
            if (map.get("c") != null){
                boolean ischeck = (boolean)map.get("c");
                ((ViewGroup)vh.item_add_sy_check.getParent()).setVisibility(View.VISIBLE);
                if (ischeck){
                    vh.item_add_sy_check.setBackgroundResource(R.mipmap.gx);
                }else{
                    vh.item_add_sy_check.setBackgroundResource(R.mipmap.wgx);
                }
            }else{
                ((ViewGroup)vh.item_add_sy_check.getParent()).setVisibility(View.GONE);
            }
        }else{
            ((ViewGroup)vh.item_add_sy_check.getParent()).setVisibility(View.GONE);
            layoutParams.rightMargin = ScreenUtil.dp2dx(context,0);
        }
        vh.item_add_sy_media_title.setLayoutParams(layoutParams);

        String shadowCover = ""+map.get("shadowCover");
        // With shadowCover empty and creativeCover set, the cover comes from creativeCover; the
        // same rule applies to name, author and description.
        if (StringUtil.isEmpty(shadowCover)){
            shadowCover = ""+map.get("creativeCover");
        }
        String shadowName = ""+map.get("shadowName");
        if (StringUtil.isEmpty(shadowName)){
            shadowName = ""+map.get("creativeName");
        }
        String shadowAuthor = ""+map.get("shadowAuthor");
        if (StringUtil.isEmpty(shadowAuthor)){
            shadowAuthor = ""+map.get("creativeAuthor");
        }
        String shadowDescr = ""+map.get("shadowDescr");
        if (StringUtil.isEmpty(shadowDescr)){
            shadowDescr = ""+map.get("creativeDescr");
        }
        String contentCount = ""+map.get("contentCount");
        String browerCount = ""+map.get("browerCount");
        String followCount = ""+map.get("followCount");

        GlideUtil.setCornerBmp_centerCrop(context, shadowCover, vh.item_add_sy_media_img,10,true);
        vh.item_add_sy_media_title.setText(shadowName);
        vh.item_add_sy_media_author.setText(shadowAuthor);
        vh.item_add_sy_media_des.setText(shadowDescr);
        vh.item_add_sy_media_info.setText(contentCount+"内容 · "+browerCount+"浏览 · "+followCount+"关注");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder{

        ImageView item_add_sy_media_img;
        BaseTextView item_add_sy_media_title;
        BaseTextView item_add_sy_media_author;
        BaseTextView item_add_sy_media_des;
        BaseTextView item_add_sy_media_info;
        BaseTextView item_add_sy_check;

        public VH(View view){
            super(view);

            item_add_sy_media_img = view.findViewById(R.id.item_add_sy_media_img);
            item_add_sy_media_title = view.findViewById(R.id.item_add_sy_media_title);
            item_add_sy_media_author = view.findViewById(R.id.item_add_sy_media_author);
            item_add_sy_media_des = view.findViewById(R.id.item_add_sy_media_des);
            item_add_sy_media_info = view.findViewById(R.id.item_add_sy_media_info);
            item_add_sy_check = view.findViewById(R.id.item_add_sy_check);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION)return;

                    Map map = list.get(pos);

                    if (!showCheck){
                        String shadowId = ""+map.get("shadowId");
                        // Entries without a shadowId use their id field instead.
                        if (StringUtil.isEmpty(shadowId)){
                            shadowId = ""+map.get("id");
                        }

                        // pageType "0", "1", "2" and "4" open ActivityShuYingContent and "3" opens
                        // ActivityCzjContent; any other value does nothing.
                        if (pageType.equals("0")||pageType.equals("1")||pageType.equals("2")||pageType.equals("4")){
                            ActivityShuYingContent.show(context,shadowId);
                        }else if (pageType.equals("3")){
                            ActivityCzjContent.show(context,shadowId);
                        }
                    }else{
                        // Rows without "c" ignore taps in check mode.
                        if (map.get("c") == null)return;
                        boolean ischeck = (boolean)map.get("c");
                        // Tapping the checked row clears it, so zero selections is possible.
                        if (ischeck){
                            map.put("c",false);
                        }else{
                            //单选：只有当前项选中，其余可选项取消
                            for (int i=0;i<list.size();i++){
                                Map tempMap = list.get(i);
                                if (tempMap.get("c") == null)continue;
                                if (i==pos){
                                    tempMap.put("c",true);

                                    continue;
                                }
                                tempMap.put("c",false);
                            }
                        }
                        // Rebinds every row because the tap may have changed rows other than this
                        // one.
                        notifyDataSetChanged();
                    }

                }
            });
        }

    }

}
