/*
 * Shows items held as maps, each row with a title, a text summary, a media-type tag and a "ptime"
 * value followed by "删除", plus a checkbox column that appears only in selection mode. Selection
 * state lives in each map under "c", so it is shared with whoever owns the list and survives
 * rebinding. setSelect switches the mode and setSelectAll writes "c" on every item; both redraw
 * the whole list. In selection mode a row tap toggles "c", and the delete control hands the row's
 * map to TempListener.reduction.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterMyRecycling extends RecyclerView.Adapter {
    /**
     * Callbacks to the owner: reduction receives the map of the row whose delete control was
     * tapped, and send is called when a tap in selection mode unchecks a row that was already
     * checked.
     */
    public interface TempListener{
        void reduction(Map data);
        void send();
    }
    private Context context;
    private List          list;
    private TempListener tempListener;
    /**
     * Selection mode; while false the checkbox column is hidden and row taps leave "c" unchanged.
     */
    private boolean select=false;

    public AdapterMyRecycling(Context context, List list, TempListener tempListener) {
        this.context = context;
        this.tempListener= tempListener;
        this.list = list;
    }


    private class VH extends RecyclerView.ViewHolder{
        BaseTextView item_tempspace_type;
        BaseTextView item_tempspace_title;
        BaseTextView item_tempspace_content;
        BaseTextView item_tempspace_time;
        LinearLayout item_tempspace_del_ll;
        LinearLayout item_tempspace_release_ll;
        TextView item_choose_mark_check;
        RelativeLayout rl_left;
        public VH(View v){
            super(v);
            item_tempspace_type=v.findViewById(R.id.item_tempspace_type);
            item_tempspace_title=v.findViewById(R.id.item_tempspace_title);
            item_tempspace_content=v.findViewById(R.id.item_tempspace_content);
            item_tempspace_time=v.findViewById(R.id.item_tempspace_time);
            item_tempspace_del_ll=v.findViewById(R.id.item_tempspace_del_ll);
            item_tempspace_release_ll=v.findViewById(R.id.item_tempspace_release_ll);
            item_choose_mark_check=v.findViewById(R.id.item_choose_mark_check);
            rl_left=v.findViewById(R.id.rl_left);

            item_tempspace_del_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map data = (Map) list.get(position);
                    // The listener may be null, and then the delete tap does nothing.
                    if(tempListener!=null){
                        tempListener.reduction(data);
                    }
                }
            });
            item_tempspace_release_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map data = (Map) list.get(position);

                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(select){
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        Map data = (Map) list.get(position);
                        // "c" holds the item's checked state
                        if(data.get("c")==null){
                            // An item never marked before becomes checked on its first tap,
                            // without calling send.
                            data.put("c",true);
                        }else{
                            // The stored value must be a Boolean, as written here and by
                            // setSelectAll, or the unboxing cast throws. Example: true becomes
                            // false and send is called; false becomes true with no callback.
                            data.put("c",!(boolean)data.get("c"));
                            if(!(boolean)data.get("c")){
                                tempListener.send();
                            }
                        }
                        // Redraws only this row so its checkbox image follows the new value.
                        notifyItemChanged(position);
                    }else{
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        Map data = (Map) list.get(position);
                        String mediaType= data.get("dataType")+"";
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_recycling, null));
    }

    /**
     * Rebinds every row so rl_left is shown or hidden; existing "c" values are kept.
     */
    public void setSelect(boolean select) {
        this.select = select;
        notifyDataSetChanged();
    }

    /**
     * Writes true or false under "c" in every map, overwriting each row's own choice, then
     * redraws; with an empty list it only refreshes.
     */
    public void setSelectAll(boolean select) {
        for (int i = 0; i < list.size(); i++) {
            if(select){
                ((Map)list.get(i)).put("c",true);
            }else{
                ((Map)list.get(i)).put("c",false);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final Map data = (Map) list.get(i);
        VH holder = (VH) viewHolder;
        if(select){
            holder.rl_left.setVisibility(View.VISIBLE);
        }else{
            holder.rl_left.setVisibility(View.GONE);
        }
        // A missing "c" counts as unchecked.
        boolean cb=false;
        if(data.get("c")!=null){
            cb= (boolean) data.get("c");
        }
        if(cb){
            holder.item_choose_mark_check.setBackgroundResource(R.mipmap.gx);
        }else{
            holder.item_choose_mark_check.setBackgroundResource(R.mipmap.uncheck);
        }


        String title=data.get("title")+"";
        if(StringUtil.isEmpty(title)){
            holder.item_tempspace_title.setVisibility(View.GONE);
        }else{
            holder.item_tempspace_title.setVisibility(View.VISIBLE);
            holder.item_tempspace_title.setText(title);
        }
        holder.item_tempspace_time.setText(data.get("ptime")+"删除");


        // Content parts are maps with a "type" key; a missing list is treated as empty, so the
        // summary and the scans below run over no parts.
        List<Map> pushContent= (List<Map>) data.get("pushContent");
        if(pushContent==null) pushContent=new ArrayList<>();
        // The trimmed summary built by AppUtil.getStringContent decides below whether the content
        // line is shown at all.
        String contents=AppUtil.getStringContent(pushContent).trim();

        String type="";

        // The three scans run in the order image, audio, video, and each match overwrites type, so
        // the last kind present wins. Parts of type_img and type_audio give 【语音】, and any
        // type_video part gives 【视频】.
        Map Img=new HashMap();
        if(pushContent!=null)
            for (int i1 = 0; i1 < pushContent.size(); i1++) {
                Map m=pushContent.get(i1);
                if(((""+m.get("type"))).equals("type_img")){
                    Img=m;
                    break;
                }
            }
        // A matched part holds a "type" value, so a non-empty map means a part of that kind was
        // found.
        if(Img.size()!=0){
            type="【图片】";
        }

        Map Audio=new HashMap();
        if(pushContent!=null)
            for (int i1 = 0; i1 < pushContent.size(); i1++) {
                Map m=pushContent.get(i1);
                if((""+m.get("type")).equals("type_audio")){
                    Audio=m;
                    break;
                }
            }
        if(Audio.size()!=0){
            type="【语音】";
        }

        Map Video=new HashMap();
        if(pushContent!=null)
            for (int i1 = 0; i1 < pushContent.size(); i1++) {
                Map m=pushContent.get(i1);
                if((""+m.get("type")).equals("type_video")){
                    Video=m;
                    break;
                }
            }
        if(Video.size()!=0){
            type="【视频】";
        }

        if(contents.equals("")){
            holder.item_tempspace_content.setVisibility(View.GONE);
        }else{
            holder.item_tempspace_content.setVisibility(View.VISIBLE);
            holder.item_tempspace_content.setText(contents);
        }
        // With no media part the tag stays hidden.
        if(type.equals("")){
            holder.item_tempspace_type.setVisibility(View.GONE);
        }else{
            holder.item_tempspace_type.setVisibility(View.VISIBLE);
            holder.item_tempspace_type.setText(type);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
