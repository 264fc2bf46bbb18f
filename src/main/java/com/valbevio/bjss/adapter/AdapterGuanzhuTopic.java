/*
 * Lists followed topics, one Map per row from a caller-held list. Each row gets a rounded image,
 * the name wrapped in # marks and a content count. One click listener per holder reads the row at
 * its current position and opens the topic content screen with that topic's id, name, count, image
 * and follow flag. The list is kept by reference, so the caller must notify the adapter after
 * changing it.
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
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.view.wode.FragmentGuanzhuTopic;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterGuanzhuTopic extends RecyclerView.Adapter{

    private Context context;
    private List list;
    private FragmentGuanzhuTopic fragmentGuanzhuTopic;

    public AdapterGuanzhuTopic(Context context, List list, FragmentGuanzhuTopic fragmentGuanzhuTopic) {
        this.context = context;
        this.list = list;
        this.fragmentGuanzhuTopic = fragmentGuanzhuTopic;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_guanzhu_topic,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map=(Map)list.get(position);
        VH vh=(VH)holder;
        // A topic named cats shows as "# cats #". A missing name shows as "# null #".
        vh.item_guanzhu_topic_title.setText("# "+map.get("name")+" #");
        // The count reaches formatNull already as text, so a missing key is the string "null" at
        // that point.
        vh.item_guanzhu_topic_info.setText(StringUtil.formatNull(""+map.get("contentCount"),"0",true)+"  内容");
        // No server path is prefixed here, so topicImg must already be an address GlideUtil can
        // load.
        String img=""+map.get("topicImg");
        GlideUtil.setCornerBmp_centerCrop(context,img,vh.item_guanzhu_topic_img,10,true);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{

        ImageView item_guanzhu_topic_img;
        BaseTextView item_guanzhu_topic_title;
        BaseTextView item_guanzhu_topic_info;

        public VH(View itemview) {
            super(itemview);

            item_guanzhu_topic_img=itemview.findViewById(R.id.item_guanzhu_topic_img);
            item_guanzhu_topic_title=itemview.findViewById(R.id.item_guanzhu_topic_title);
            item_guanzhu_topic_info=itemview.findViewById(R.id.item_guanzhu_topic_info);

            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips taps on a row that no longer has a position, which would otherwise
                    // index the list with -1.
                    int pos=getAdapterPosition();
                    if(pos==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map=(Map)list.get(pos);

                    // All values are turned into text, so missing keys arrive as "null". The count
                    // and follow flag are the ones in the list at click time, and 4 is passed as
                    // the last argument.
                    ActivityTopicContent.showForResult((Activity)context,""+map.get("id"),""+map.get("name"),""+map.get("contentCount"),""+map.get("topicImg"),""+map.get("isFollow"),4);
                }
            });

        }
    }

}
