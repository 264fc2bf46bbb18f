/*
 * Lets the user pick up to two bubbles from a list of maps, storing each bubble's selection state
 * in the map itself under the key "c". onBindViewHolder reads bubbleContent, peopleNum, hotBubble,
 * scopeBubble and "c" to fill the row and choose the selected or unselected button image. Each
 * click on the button runs the selection rules and changes "c" in the shared list, then calls
 * notifyItemChanged so the row is bound again. Because the state lives in the caller's maps, the
 * caller can find the chosen bubbles by scanning for "c" afterwards.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择气泡
 */
public class AdapterAddBubble extends RecyclerView.Adapter {

    private Activity context;
    private List list;
    public AdapterAddBubble(Activity context, List list){
        this.context = context;
        this.list = list;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_add_bubble,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh=(VH)holder;

        vh.btv_tribal_bookname.setText(map.get("bubbleContent")+"");
        vh.btv_tribal_booksign.setText(map.get("peopleNum")+"人已捞过");
        // A hot bubble takes priority, so if hotBubble and scopeBubble are both 1, only the hot
        // badge is shown.
        if (TypeConvertUtil.stringToInt(map.get("hotBubble")+"")==1){//热门气泡
            vh.item_tribes_hot.setVisibility(View.VISIBLE);
            vh.item_tribes_dx.setVisibility(View.GONE);
        }else if (TypeConvertUtil.stringToInt(map.get("scopeBubble")+"")==1){//定向气泡
            vh.item_tribes_hot.setVisibility(View.GONE);
            vh.item_tribes_dx.setVisibility(View.VISIBLE);
        }else {
            vh.item_tribes_hot.setVisibility(View.GONE);
            vh.item_tribes_dx.setVisibility(View.GONE);
        }
        // A missing "c" key becomes the string "null" after concatenation, and that string goes to
        // the converter.
        boolean b = TypeConvertUtil.stringToBoolean(map.get("c") + "");
        if (b){
            vh.btv_tribal_booknum.setBackgroundResource(R.mipmap.ic_addbubble_ok);
        }else {
            vh.btv_tribal_booknum.setBackgroundResource(R.mipmap.ic_addbubble);
        }

    }

    /**
     * Returns the default display's width in pixels, read through the window manager into a Point.
     */
    public int getScreenWidth(Activity context) {
        Point outSize = new Point();
        // 通过WindowManager获取
        context.getWindowManager().getDefaultDisplay().getSize(outSize);
        return outSize.x;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{
        ImageView item_tribes_left_img,item_tribes_hot,item_tribes_dx;

        BaseTextView btv_tribal_bookname,btv_tribal_booksign,btv_tribal_booknum;
        public VH(@NonNull View itemView) {
            super(itemView);

            item_tribes_left_img =itemView.findViewById(R.id.item_tribes_left_img);
            btv_tribal_bookname = itemView.findViewById(R.id.btv_tribal_bookname);
            btv_tribal_booksign = itemView.findViewById(R.id.btv_tribal_booksign);
            btv_tribal_booknum = itemView.findViewById(R.id.btv_tribal_booknum);
            item_tribes_dx = itemView.findViewById(R.id.item_tribes_dx);
            item_tribes_hot = itemView.findViewById(R.id.item_tribes_hot);

            btv_tribal_booknum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder is detached or waiting for a layout pass, so
                    // there is no list entry to change.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(position);
                    //已选中的气泡
                    List<Map> lm = new ArrayList<>();
                    // Builds a snapshot of the currently selected bubbles before anything changes;
                    // the clicked bubble is included if it is already selected.
                    for (int i = 0; i < list.size(); i++) {
                        Map m = (Map) list.get(i);
                        if (TypeConvertUtil.stringToBoolean(m.get("c")+"")){
                            lm.add(m);
                        }
                    }
                    //已经点过取消，不判断直接执行
                    if (TypeConvertUtil.stringToBoolean(map.get("c") + "")){
                        // Deselecting is always allowed, and the rule checks below are skipped.
                        map.put("c",false);
                        notifyItemChanged(position);
                    }else {
                        //选中的气泡是定向的
                        boolean isScopeBubble = "1".equals(map.get("scopeBubble") + "");
                        //选中气泡中已经有定向的了
                        boolean hasScopeBubble = false;
                        for (int i = 0; i < lm.size(); i++) {
                            Map r = lm.get(i);
                            if ("1".equals(r.get("scopeBubble")+"")){
                                hasScopeBubble = true;
                            }
                        }
                        //选中的气泡是定向的 只能选自己
                        if (isScopeBubble){
                            if (lm.size()>0){
                                ToastUtil.showToast("定向气泡只能单独选择哦～");
                                return;
                            }
                        }else {
                            //已经选中的有定向气泡
                            if (hasScopeBubble&&lm.size()>0){
                                ToastUtil.showToast("定向气泡只能单独选择哦～");
                                return;
                            }
                        }
                        //选择多个气泡，上限设置
                        if (lm.size()>=2){
                            ToastUtil.showToast("最多选两个");
                        }else {
                            map.put("c",true);
                            notifyItemChanged(position);
                        }
                    }
                }
            });
        }
    }


}
