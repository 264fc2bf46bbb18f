/*
 * Lists draft entries, each with an optional title, an edit time and a one-line content preview,
 * and lets the caller switch a multi-select mode on and off. In select mode (setSelect) a left
 * check column appears, and tapping a row toggles its "c" flag in the caller's map. setSelectAll
 * sets that flag on every row. Outside select mode a tap reopens the draft in the editor that
 * matches its dataType. Deselecting a row that already had a flag calls TempListener.send, and
 * type "2" from setType hides the preview.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.release_content.release_guandian.ActivityReleaseGuanDian;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterTempSpace extends RecyclerView.Adapter {

    /**
     * Only compared against "2" when binding; the empty default keeps the preview shown.
     */
    private String type="";
    private Context context;
    /**
     * Called each time a tap in select mode turns an existing flag from true to false.
     */
    private TempListener tempListener;
    /**
     * When true, rows show the check column and taps toggle selection instead of opening the
     * draft.
     */
    private boolean select=false;
    private List list;

    public AdapterTempSpace(Context context, List list, TempListener tempListener) {
        this.context = context;
        this.tempListener=tempListener;
        this.list=list;
    }

    public String getType() {
        return type;
    }

    /**
     * Does not refresh rows already bound, so it must be set before binding or followed by a
     * refresh.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Refreshes every row because each row's check column visibility depends on this flag.
     */
    public void setSelect(boolean select) {
        this.select = select;
        notifyDataSetChanged();
    }

    /**
     * Writes the flag into every map, including rows that had none, then redraws all rows. It does
     * not call the listener.
     */
    public void setSelectAll(boolean select) {
        for (int i = 0; i < list.size(); i++) {
            if(select) {
                ((Map)list.get(i)).put("c",true);
            }else {
                ((Map)list.get(i)).put("c",false);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_tempspace,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map=(Map)list.get(position);
        VH vh=(VH)holder;
        if(select){
            vh.rl_left.setVisibility(View.VISIBLE);
        }else {
            vh.rl_left.setVisibility(View.GONE);
        }

        // A row with no flag is drawn unchecked.
        boolean c=false;
        if(map.get("c")!=null) {
            c =(boolean)map.get("c");
        }

        if(c) {
            vh.item_choose_mark_check.setBackgroundResource(R.mipmap.gx);
        }else{
            vh.item_choose_mark_check.setBackgroundResource(R.mipmap.uncheck);
        }

        // A missing title becomes the text "null" by concatenation before the emptiness test.
        String title=""+map.get("title");
        if(StringUtil.isEmpty(title)){
            vh.item_tempspace_title.setVisibility(View.GONE);
        }else {
            vh.item_tempspace_title.setVisibility(View.VISIBLE);
            vh.item_tempspace_title.setText(title);
        }

        vh.item_tempspace_time.setText("编辑于"+map.get("ptime"));

        // Type "2" never shows a preview; any other type builds one from pushContent.
        if(type.equals("2")){
            vh.item_tempspace_content.setVisibility(View.GONE);
        }else {
            // This local list shadows the adapter's field for the rest of the branch. A missing
            // pushContent is treated as an empty list, so the searches below find nothing.
            List<Map> list=(List<Map>)map.get("pushContent");
            if(list==null){
                list=new ArrayList<>();
            }
            // The trimmed text from AppUtil.getStringContent comes first, and the media checks
            // below only run while it is still empty.
            String content=AppUtil.getStringContent(list).trim();

            // The fallbacks run in the fixed order audio, image, video, each stopping at the first
            // entry of that type. For example, a draft with no text, an image and a video shows
            // 【图片】, and one that also has audio shows 【语音】.
            if(content.equals("")){
                Map item=new HashMap();
                if(list!=null){
                    for (int i = 0; i < list.size(); i++) {
                        Map m=list.get(i);
                        if((m.get("type")+"").equals("type_audio")){
                            item=m;
                            break;
                        }
                    }
                }
                if(item.size()!=0){
                    content="【语音】";
                }
            }

            if(content.equals("")){
                Map item=new HashMap();
                if(list!=null){
                    for (int i = 0; i < list.size(); i++) {
                        Map m=list.get(i);
                        if((m.get("type")+"").equals("type_img")){
                            item=m;
                            break;
                        }
                    }
                }
                if(item.size()!=0){
                    content="【图片】";
                }
            }

            if(content.equals("")){
                Map item=new HashMap();
                if(list!=null){
                    for (int i = 0; i < list.size(); i++) {
                        Map m=list.get(i);
                        if((m.get("type")+"").equals("type_video")){
                            item=m;
                            break;
                        }
                    }
                }
                if(item.size()!=0){
                    content="【视频】";
                }
            }

            // A draft with no text and none of the three media types hides the preview line.
            if(content.equals("")){
                vh.item_tempspace_content.setVisibility(View.GONE);
            }else {
                vh.item_tempspace_content.setVisibility(View.VISIBLE);
                vh.item_tempspace_content.setText(content);
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{
        BaseTextView item_tempspace_title, item_tempspace_content, item_tempspace_time;
        LinearLayout item_tempspace_del_ll, item_tempspace_release_ll;
        TextView item_choose_mark_check;
        RelativeLayout rl_left;

        public VH(@NonNull View view) {
            super(view);
            item_tempspace_title=view.findViewById(R.id.item_tempspace_title);
            item_tempspace_content=view.findViewById(R.id.item_tempspace_content);
            item_tempspace_time=view.findViewById(R.id.item_tempspace_time);
            item_tempspace_del_ll=view.findViewById(R.id.item_tempspace_del_ll);
            item_tempspace_release_ll=view.findViewById(R.id.item_tempspace_release_ll);
            item_choose_mark_check=view.findViewById(R.id.item_choose_mark_check);
            rl_left=view.findViewById(R.id.rl_left);

            //删除
            item_tempspace_del_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=getAdapterPosition();
                    if(position==RecyclerView.NO_POSITION){
                        return;
                    }

                    Map map=(Map) list.get(position);
                }
            });

            //发表
            item_tempspace_release_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=getAdapterPosition();
                    if(position==RecyclerView.NO_POSITION){
                        return;
                    }

                    Map map=(Map) list.get(position);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In select mode a tap only changes the flag and redraws this one row; it
                    // never opens the editor.
                    if(select){
                        int position=getAdapterPosition();
                        if(position==RecyclerView.NO_POSITION){
                            return;
                        }

                        Map map=(Map) list.get(position);
                        // A row with no flag yet becomes checked without notifying the listener. A
                        // row with a flag is flipped, and only the flip to false calls send.
                        if(map.get("c")==null){
                            map.put("c",true);
                        }else {
                            map.put("c",!(boolean)map.get("c"));
                            if(!(boolean)map.get("c")){
                                //取消选择时通知监听
                                tempListener.send();
                            }
                        }

                        notifyItemChanged(position);
                    }else {
                        int position=getAdapterPosition();
                        if(position==RecyclerView.NO_POSITION){
                            return;
                        }

                        Map map=(Map) list.get(position);

                        // Each dataType opens its own editor with draft fields read from the map,
                        // and an unknown or missing dataType does nothing. The context must be an
                        // Activity here, or the cast fails.
                        String dataType=map.get("dataType")+"";
                        switch (dataType){
                            case "article":
                                //主体【草稿】
                                ActivityReleaseXueFu.showInCaoGao((Activity) context,map.get("groupId")+"",map.get("draftId")+"",1);
                                break;
                            case "challenge":
                                //命题【草稿】
                                ActivityReleaseZhiYi.showInCaoGao((Activity) context,map.get("groupId")+"",map.get("draftId")+"",1);
                                break;
                            // Thesis drafts also pass thesisQutepicId and thesisQutepicContent
                            // before the group and draft ids.
                            case "thesis":
                                //立论【草稿】
                                ActivityReleaseLunTi.showInCaoGao((Activity) context, map.get("thesisQutepicId")+"", map.get("thesisQutepicContent")+"", map.get("groupId")+"",map.get("draftId")+"",1);
                                break;
                            // Speech drafts pass spheedThesisId ahead of the group and draft ids.
                            case "speech":
                                //立场【草稿】
                                ActivityReleaseGuanDian.showInCaoGao((Activity) context,map.get("spheedThesisId")+"",map.get("groupId")+"",map.get("draftId")+"",1);
                                break;
                            case "xunsi":
                                //思考【草稿】
                                ActivityReleaseXunSi.showInCaoGao((Activity) context,map.get("draftId")+"",1);
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Implemented by the caller to react when a row is deselected in select mode.
     */
    public interface TempListener{
        void send();
    }
}
