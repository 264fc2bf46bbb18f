/*
 * Binds each Map in a caller-held list to a row with a rounded image, a name, and a line made of
 * the follow count and the remark. One click listener per holder looks up the row at its current
 * position and opens the mark content screen for that name. The list is held by reference, so
 * after the caller changes it the adapter must be notified.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivityMarkContent;
import com.valbevio.bjss.view.wode.FragmentGuanzhuMark;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterGuanzhuMark extends RecyclerView.Adapter{

    private Context context;
    private List list;
    private FragmentGuanzhuMark fragmentGuanzhuMark;

    public AdapterGuanzhuMark(Context context, List list, FragmentGuanzhuMark fragmentGuanzhuMark) {
        this.context = context;
        this.list = list;
        this.fragmentGuanzhuMark = fragmentGuanzhuMark;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_guanzhu_mark,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map=(Map)list.get(position);
        VH vh=(VH)holder;
        vh.item_guanzhu_mark_title.setText(""+map.get("name"));
        // formatNull gets the follow value already turned into text, so a missing key arrives as
        // "null". The remark is appended as is after two spaces, and a missing remark shows as
        // "null".
        vh.item_guanzhu_mark_info.setText(StringUtil.formatNull(""+map.get("follow"),"0",true)+"  "+map.get("remark"));
        String img=""+map.get("img");
        // Relative image names become full addresses by prefixing the server's label image path,
        // so "a.png" becomes that path plus "a.png". Values that start with http, which also
        // covers https, are used unchanged.
        if(!img.startsWith("http")){
            img="https://www.app-server.example/labelImg/"+img;
        }
        // The arguments 10 and true are passed through to GlideUtil's rounded-corner, center-crop
        // loader.
        GlideUtil.setCornerBmp_centerCrop(context,img,vh.item_guanzhu_mark_img,10,true);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{

        ImageView item_guanzhu_mark_img;
        BaseTextView item_guanzhu_mark_title;
        BaseTextView item_guanzhu_mark_info;

        public VH(View itemview) {
            super(itemview);

            item_guanzhu_mark_img=itemview.findViewById(R.id.item_guanzhu_mark_img);
            item_guanzhu_mark_title=itemview.findViewById(R.id.item_guanzhu_mark_title);
            item_guanzhu_mark_info=itemview.findViewById(R.id.item_guanzhu_mark_info);

            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder that is being removed reports NO_POSITION, and indexing the list
                    // with it would throw, so the tap is dropped.
                    int pos=getAdapterPosition();
                    if(pos==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map=(Map)list.get(pos);

                    // The cast requires context to be an Activity. The screen is opened by name
                    // alone, not by an id, and 3 is passed along as the last argument.
                    ActivityMarkContent.showForResult((Activity)context,""+map.get("name"),3);
                }
            });

        }
    }

}
