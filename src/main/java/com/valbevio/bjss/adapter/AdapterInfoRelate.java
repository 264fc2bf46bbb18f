/*
 * Binds related-topic maps to rows showing the author header, creation time, title and a one-line
 * stats summary whose format depends on thesisType. The adapter reads the caller's list by
 * position and keeps no per-row state of its own.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterInfoRelate extends RecyclerView.Adapter{
    private OnItemClickListener listener ;

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onContentClick(Map map);
    }
    private Context context;
    private List list;
    public AdapterInfoRelate(Context context,List list) {
        this.context=context;
        this.list=list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout is inflated with a null parent, so RecyclerView attaches it rather than
        // the inflater.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_info_relate,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VH vh= (VH) holder;
        Map map= (Map) list.get(position);
        AppUtil.setUserInfo(context, map,vh.item_luntilist_icon,vh.item_luntilist_renzheng,vh.
                item_luntilist_nickName, vh.item_luntilist_time,vh.include_userinfo_level, vh.img_active, vh.img_creator,true,false);
        // Set after AppUtil.setUserInfo, so the time view ends up with the raw createTime text; a
        // missing key shows "null".
        vh.item_luntilist_time.setText(""+ map.get("createTime"));
        vh.item_luntilist_content.setText(""+ map.get("title"));
        // Each count goes through StringUtil.formatNull with "0" and true before being joined into
        // the summary text.
        String good = StringUtil.formatNull("" + map.get("hot"), "0", true);
        // thesisType "0" shows likes and the opinion count joined by a tight dot. Any other value,
        // including a missing key, shows likes plus the pro and con counts joined by spaced dots.
        if (("" + map.get("thesisType")).equals("0")) {
            String comment = StringUtil.formatNull("" + map.get("speechCount"), "0", true);
            vh.item_luntilist_data.setText(good + "赞·" + comment + "观点");
        } else {
            String left = StringUtil.formatNull("" + map.get("leftCount"), "0", true);
            String right = StringUtil.formatNull("" + map.get("rightCount"), "0", true);
            vh.item_luntilist_data.setText(good + "赞 · " + left + "正方观点 · " + right + "反方观点");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row views looked up once when the holder is created; binding only sets their
     * content.
     */
    private class VH extends RecyclerView.ViewHolder {
        //头像部分
        BaseTextView include_userinfo_level;
        ImageView item_luntilist_icon;
        BaseTextView item_luntilist_nickName, item_luntilist_time;
        TextView item_luntilist_renzheng;
        BaseTextView item_luntilist_content;
        //点赞那些部分
        BaseTextView item_luntilist_data;
        //小图标
        ImageView img_active,img_creator;
        public VH(View v) {
            super(v);
            include_userinfo_level = v.findViewById(R.id.include_userinfo_level);

            item_luntilist_icon=v.findViewById(R.id.item_luntilist_icon);
            item_luntilist_nickName=v.findViewById(R.id.item_luntilist_nickName);
            item_luntilist_time=v.findViewById(R.id.item_luntilist_time);
            item_luntilist_renzheng = v.findViewById(R.id.item_luntilist_renzheng);
            item_luntilist_content=v.findViewById(R.id.item_luntilist_content);
            item_luntilist_data = v.findViewById(R.id.item_luntilist_data);
            img_active = v.findViewById(R.id.img_active);
            img_creator = v.findViewById(R.id.img_creator);
        }
    }
}
