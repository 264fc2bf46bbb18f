/*
 * Binds home-setting rows, each a Map with a name, content, field name and status. It implements
 * onMoveAndSwipedListener, so drag and swipe events reorder or delete entries in the backing list
 * and notify the RecyclerView. Tapping a row's icon asks the onStartDragListener to start dragging
 * that holder, and tapping the row reports its adapter position to the ClickListener. Both
 * listeners are optional and are set after construction.
 */
package com.valbevio.bjss.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.listener.onMoveAndSwipedListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Setting rows that can be reordered and removed through onMoveAndSwipedListener. list
 * holds Maps and must support set and remove.
 */
public class ItemTouchAdapter extends RecyclerView.Adapter<ItemTouchAdapter.ViewHolder> implements onMoveAndSwipedListener {
    private List list;
    private ClickListener clickListener;
    private onStartDragListener dragListener;

    public ItemTouchAdapter(List list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_setting, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder is final so that this handler can pass it to startDrag; with no dragListener
        // set, the tap does nothing.
        holder.img_tab_tuijian.setOnClickListener(new View.OnClickListener() {     //点击开始拖动
            @Override
            public void onClick(View v) {
                if (dragListener != null) {
                    dragListener.startDrag(holder);
                }
            }
        });
        Map map= (Map) list.get(position);
        holder.btv_txt_top.setText(""+map.get("setting_name"));
        holder.btv_txt_bot.setText(""+map.get("setting_cont"));
        holder.img_tab_tuijian.setBackgroundResource(TypeConvertUtil.stringToInt(""+map.get("setting_cont")));
        // setImgBg replaces the background set just above whenever the field name is one of its
        // seven known names, so that earlier value stays only for other names.
        setImgBg(holder.img_tab_tuijian,map);
        // Only the exact text "open" shows the gx icon; any other status, including a missing key
        // read as "null", shows wgx.
        holder.btv_tuijian_status.setBackgroundResource("open".equals(""+map.get("setting_status"))?R.mipmap.gx:R.mipmap.wgx);
    }
    /**
     * The seven field names are distinct, so at most one branch matches and sets the icon; an
     * unknown name leaves the background unchanged.
     */
    private void setImgBg(ImageView img_tab, Map map){
        String feildname=""+map.get("setting_feildName");
        if("recommend_status".equals(feildname)){
            img_tab.setBackgroundResource(R.mipmap.ic_tab_tuijian);
        }
        if("trends_status".equals(feildname)){
            img_tab.setBackgroundResource(R.mipmap.ic_tab_dongtai);
        }
        if("show_group_status".equals(feildname)){
            img_tab.setBackgroundResource(R.mipmap.ic_tab_buluo);
        }
        if("notes_status".equals(feildname)){
            img_tab.setBackgroundResource(R.mipmap.ic_tab_biji);
        }
        if("show_book_status".equals(feildname)){
            img_tab.setBackgroundResource(R.mipmap.ic_tab_shuying);
        }
        if("show_topic_status".equals(feildname)){
            img_tab.setBackgroundResource(R.mipmap.ic_tab_huati);
        }
        if("thesis_status".equals(feildname)){
            img_tab.setBackgroundResource(R.mipmap.ic_tab_lundao);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnstartDragListener(onStartDragListener dragListener) {
        this.dragListener = dragListener;
    }

    //开始拖拽回调接口
    public interface onStartDragListener {
        void startDrag(RecyclerView.ViewHolder holder);
    }

    //移动数据
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        //交换数据位置
        Collections.swap(list, fromPosition, toPosition);
        //刷新位置交换
        notifyItemMoved(fromPosition, toPosition);
        // Returning true reports that the move was applied. Collections.swap exchanges only the
        // two entries: moving from 1 to 2 turns [a, b, c] into [a, c, b], the same change
        // notifyItemMoved animates.
        return true;
    }

    /**
     * Removing by index shifts every later entry down by one, and notifyItemRemoved keeps the
     * RecyclerView's positions in step: removing 0 from [a, b, c] leaves b at 0.
     */
    @Override
    public void onItemDismiss(int position) {
        //移除数据
        list.remove(position);
        //刷新数据移除
        notifyItemRemoved(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        BaseTextView btv_txt_bot,btv_txt_top,btv_tuijian_status;
        ImageView img_tab_tuijian;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target, and its position is read at click time, so it
            // reflects any moves or removals made since the row was bound.
            itemView.setOnClickListener(this);
            btv_txt_bot= itemView.findViewById(R.id.btv_txt_bot);
            btv_txt_top= itemView.findViewById(R.id.btv_txt_top);
            img_tab_tuijian= itemView.findViewById(R.id.img_tab_tuijian);
            btv_tuijian_status= itemView.findViewById(R.id.btv_tuijian_status);
        }
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition(),v);
            }
        }
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
