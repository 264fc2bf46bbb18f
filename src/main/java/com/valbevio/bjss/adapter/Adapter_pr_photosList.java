/*
 * Binds a list of Map rows, one per photo, into item_pr_photos views. Each row shows the photo's
 * time, description, like state, like and comment counts, and the large image loaded through
 * GlideUtil. setSelf switches how the description is drawn: when true, an edit icon is appended
 * after the text, and an empty description gets a fixed placeholder. Taps on the like area, the
 * description, the discuss block and the comment-list block go to the GiveLikeListener with the
 * row's Map and position, so the caller changes the data and refreshes. The context must be an
 * Activity, because binding casts it.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.span.MyImageSpan;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 相册里面的图片列表.
 * 如果是自己的相册,描述后面显示编辑图标
 * 点赞、评论等点击通过 GiveLikeListener 回调
 */
public class Adapter_pr_photosList extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Read only while binding, so after setSelf the caller must notify the adapter for rows
     * already on screen to be redrawn.
     */
    private boolean isSelf=false;   //true 显示可编辑的描述
    private GiveLikeListener giveLikeListener;

    public Adapter_pr_photosList(Context context, List list, GiveLikeListener giveLikeListener) {
        this.context = context;
        this.list = list;
        this.giveLikeListener=giveLikeListener;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_pr_photos, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each element must be a Map. A missing key reads as null, and "" + null gives the text
        // "null", which is why the description checks below test for both.
        Map map= (Map) list.get(position);
        VH vh= (VH) holder;
        if(map.get("ptime")!=null) vh.item_photo_time.setText(""+map.get("ptime"));
        else vh.item_photo_time.setText("");
        if(isSelf){
            if(map.get("photoDescr")!=null){
                // A value whose text is "null" is treated like a missing key, so both show the
                // placeholder instead of the word null.
                if("null".equals(""+map.get("photoDescr"))){
                    vh.item_photo_describe.setText("\u6dfb\u52a0\u63cf\u8ff0");
                }else{
                    vh.item_photo_describe.setText("" + map.get("photoDescr"));
                }
            }else{
                vh.item_photo_describe.setText("\u6dfb\u52a0\u63cf\u8ff0");
            }
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            // The text is read back from the view so that either the placeholder or the real
            // description gets the two spaces that separate it from the icon.
            SpannableString spannableString_space = new SpannableString(vh.item_photo_describe.getText().toString()+"  ");
            spannable.append(spannableString_space);
            // The four characters of "edit" only carry the image: the span covers the whole range,
            // so the icon is drawn in place of the text.
            SpannableString spannableString_img = new SpannableString("edit");
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_myinfo_bi);
            // The bounds are in pixels, not dp, so the icon is 33 by 33 pixels on every screen
            // density.
            drawable.setBounds(0, 0, 33, 33);
            spannableString_img.setSpan(new MyImageSpan(drawable), 0, spannableString_img.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.append(spannableString_img);
            vh.item_photo_describe.setText(spannable);
        }else{
            if(map.get("photoDescr")!=null) vh.item_photo_describe.setText("" + map.get("photoDescr"));
            else vh.item_photo_describe.setText("");
        }
        // loginUserIsHeat must parse as an int; a missing key becomes "null", and Integer.parseInt
        // then throws NumberFormatException. Any value above 0 counts as liked: "1" shows zan and
        // "0" shows unzan.
        if(Integer.parseInt(""+map.get("loginUserIsHeat"))>0){
            vh.fragment_guandian_zanicon.setBackgroundResource(R.mipmap.zan);
        }else{
            vh.fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
        }
        vh.fragment_zan_num.setText(""+map.get("photoHeatCount"));
        vh.fragment_xunsi_commit_num.setText(""+map.get("commentCount"));
        // The big image URL is loaded centre-cropped; the (Activity) cast throws
        // ClassCastException if the adapter was built with a Context that is not an Activity.
        GlideUtil.setCornerBmp_centerCrop(context, ""+map.get("photoUrlBig"), vh.item_photo_icon, ScreenUtil.dp2dx((Activity) context,0),true);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Every click handler calls this without a null check, so a listener must be passed to the
     * constructor before any row can be tapped.
     */
    public  interface GiveLikeListener{     //接口点击回调
        void giveLike(Map map, int p);          //点赞
        void introduce(Map map, int p);         //修改或增加介绍
        void commentImg(Map map, int p);        //发表对图片的评论
        void commentList(Map map, int p);       //评论列表
    }

    /**
     * Click handlers are attached once per holder, not on each bind. They look up the current row
     * when tapped, so a recycled holder still reports the item it shows now.
     */
    private class VH extends RecyclerView.ViewHolder{
        ImageView item_photo_icon;
        ImageView fragment_guandian_zanicon;
        BaseTextView item_photo_time,item_photo_describe,fragment_zan_num,fragment_xunsi_commit_num,item_photo_num;
        TextView img_give;
        LinearLayout ll_zan,fragment_oper_zanll;

        public VH(View itemView) {
            super(itemView);
            item_photo_icon= itemView.findViewById(R.id.item_photo_icon);
            item_photo_time= itemView.findViewById(R.id.item_photo_time);
            item_photo_describe= itemView.findViewById(R.id.item_photo_describe);
            fragment_xunsi_commit_num= itemView.findViewById(R.id.fragment_xunsi_commit_num);
            fragment_zan_num= itemView.findViewById(R.id.fragment_zan_num);
            fragment_guandian_zanicon= itemView.findViewById(R.id.fragment_guandian_zanicon);
            item_photo_num= itemView.findViewById(R.id.item_photo_num);
            img_give= itemView.findViewById(R.id.img_give);
            ll_zan= itemView.findViewById(R.id.ll_zan);
            fragment_oper_zanll= itemView.findViewById(R.id.fragment_oper_zanll);
            rl_discuss= itemView.findViewById(R.id.rl_discuss);
            fragment_oper_comm= itemView.findViewById(R.id.fragment_oper_comm);
            fragment_oper_zanll.setOnClickListener(new View.OnClickListener() {    //点赞
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row as currently laid out. NO_POSITION means the
                    // holder is being removed or is not yet bound, so the tap is dropped rather
                    // than indexing the list with -1.
                    int position = getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map= (Map) list.get(position);
                    giveLikeListener.giveLike(map,position);
                }
            });
            // This handler calls introduce in both modes, including when isSelf is false and no
            // edit icon is shown.
            item_photo_describe.setOnClickListener(new View.OnClickListener() {     //介绍修改或增加
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map= (Map) list.get(position);
                    giveLikeListener.introduce(map,position);
                }
            });
            rl_discuss.setOnClickListener(new View.OnClickListener() {          //对图片评论
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map= (Map) list.get(position);
                    giveLikeListener.commentImg(map, position);
                }
            });
            fragment_oper_comm.setOnClickListener(new View.OnClickListener() {  //跳转到评论列表
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map= (Map) list.get(position);
                    giveLikeListener.commentList(map, position);
                }
            });

        }
        RelativeLayout rl_discuss;
        LinearLayout fragment_oper_comm;
    }
}
