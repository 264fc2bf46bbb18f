/*
 * Shows a list of map-backed book entries, each with cover, name, author, description and content
 * count, in one of two modes fixed at construction by showCheck. Without it, tapping a row opens a
 * detail screen for that entry's id. With it, rows carrying a "c" flag show a check image, and
 * tapping an unchecked row makes it the only checked one. The selection is written back into the
 * caller's own maps, so the caller reads the choice from the same list it passed in.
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

public class AdapterShuYingMore extends RecyclerView.Adapter {

    /**
     * Holds "3" and nothing in this class changes it, so a tap outside check mode goes through the
     * "3" branch below.
     */
    private String pageType="3";    //0:读书 1：课堂 2：活动 3：知识常识
    private Context context;
    private List list;
    /**
     * Set once in the constructor; it decides both how rows are drawn and what a tap does.
     */
    private boolean showCheck;

    public AdapterShuYingMore(Context context, List list,boolean showCheck) {
        this.context = context;
        this.list = list;
        this.showCheck=showCheck;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_sy_inpage,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map=(Map)list.get(position);
        VH vh=(VH)holder;

        // In check mode the title gets a 30dp right margin, otherwise 0, and the changed
        // parameters are written back to the title after the check column's visibility is set.
        ViewGroup.MarginLayoutParams byQlp=(ViewGroup.MarginLayoutParams)vh.item_add_sy_media_title.getLayoutParams();
        if(showCheck){
            byQlp.rightMargin= ScreenUtil.dp2dx(context,30);

            // Only items that carry a "c" key are selectable, so only they show the check column.
            // Items without the key hide it even in check mode. The value must be a Boolean, or
            // the cast fails.
            if(map.get("c")!=null){
                boolean c=(boolean)map.get("c");
                ((ViewGroup)vh.item_add_sy_check.getParent()).setVisibility(View.VISIBLE);
                if(c){
                    vh.item_add_sy_check.setBackgroundResource(R.mipmap.gx);
                }else{
                    vh.item_add_sy_check.setBackgroundResource(R.mipmap.wgx);
                }
            }else{
                ((ViewGroup)vh.item_add_sy_check.getParent()).setVisibility(View.GONE);
            }
        }else{
            ((ViewGroup)vh.item_add_sy_check.getParent()).setVisibility(View.GONE);
            byQlp.rightMargin= ScreenUtil.dp2dx(context,0);
        }
        vh.item_add_sy_media_title.setLayoutParams(byQlp);

        // Each field prefers the shadow* key and falls back to the matching creative* key when
        // StringUtil.isEmpty rejects it. Concatenating with "" turns a missing value into the text
        // "null" before that test runs.
        String bCover=map.get("shadowCover")+"";        //读书封面
        if(StringUtil.isEmpty(bCover)){
            bCover=map.get("creativeCover")+"";  //创意封面
        }
        String bName=map.get("shadowName")+"";          //读书名称
        if(StringUtil.isEmpty(bName)){
            bName=map.get("creativeName")+"";  //创意名称
        }
        String bAuthor=map.get("shadowAuthor")+"";      //读书作者
        if(StringUtil.isEmpty(bAuthor)){
            bAuthor=map.get("creativeAuthor")+""; //创意作者
        }
        String bDes=map.get("shadowDescr")+"";     //读书简介
        if(StringUtil.isEmpty(bDes)){
            bDes=map.get("creativeDescr")+"";    //创意简介
        }
        // Shown as the count followed by 内容, e.g. 12 gives "12内容".
        String contentCount=""+map.get("contentCount");
        GlideUtil.setCornerBmp_centerCrop(context,bCover,vh.item_add_sy_media_img, 10 , true);
        vh.item_add_sy_media_title.setText(bName);
        vh.item_add_sy_media_author.setText(bAuthor);
        vh.item_add_sy_media_des.setText(bDes);
        vh.item_add_sy_media_info.setText(contentCount+"内容");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder{
        ImageView item_add_sy_media_img;
        BaseTextView item_add_sy_media_title, item_add_sy_media_author, item_add_sy_media_des, item_add_sy_media_info,
            item_add_sy_check;

        public VH(@NonNull View view) {
            super(view);
            item_add_sy_media_img=view.findViewById(R.id.item_add_sy_media_img);
            item_add_sy_media_title=view.findViewById(R.id.item_add_sy_media_title);
            item_add_sy_media_author=view.findViewById(R.id.item_add_sy_media_author);
            item_add_sy_media_des=view.findViewById(R.id.item_add_sy_media_des);
            item_add_sy_media_info=view.findViewById(R.id.item_add_sy_media_info);
            item_add_sy_check=view.findViewById(R.id.item_add_sy_check);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or the
                    // data rebound, so the tap is dropped instead of indexing the list with -1.
                    int position=getAdapterPosition();
                    if(position==RecyclerView.NO_POSITION){
                        return;
                    }

                    Map map=(Map)list.get(position);
                    if(!showCheck) {
                        // Uses shadowId, or id when that is empty, as the key handed to the detail
                        // screen.
                        String shadowId=map.get("shadowId")+"";         //共同ID
                        if(StringUtil.isEmpty(shadowId)){
                            shadowId=map.get("id")+"";         //共同ID
                        }

                        // Values "0" to "2" open ActivityShuYingContent and "3" opens
                        // ActivityCzjContent; any other value does nothing.
                        if(pageType.equals("0")||pageType.equals("1")||pageType.equals("2")){
                            //读书/课堂/活动
                            ActivityShuYingContent.show(context,shadowId);
                        }else if(pageType.equals("3")){
                            //常识
                            ActivityCzjContent.show(context,shadowId);
                        }
                    }else {
                        // Rows without a "c" flag ignore taps in check mode, matching their hidden
                        // check column.
                        if(map.get("c")==null){
                            return;
                        }

                        // Tapping a checked row just unchecks it. Tapping an unchecked row checks
                        // it and clears every other row that has a flag. For example, flags
                        // [false, true, missing] with a tap on row 0 become [true, false,
                        // missing].
                        boolean c=(boolean)map.get("c");
                        if(c){
                            map.put("c",false);
                        }else {
                            for (int i = 0; i < list.size(); i++) {
                                Map m=(Map)list.get(i);
                                if(m.get("c")!=null){
                                    if(i==position){
                                        m.put("c",true);
                                    }else {
                                        m.put("c",false);
                                    }
                                }
                            }
                        }
                        // A full refresh is used because one tap can change two rows: the newly
                        // checked one and the one that was checked before.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
