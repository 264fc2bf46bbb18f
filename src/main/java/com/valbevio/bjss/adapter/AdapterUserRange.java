/*
 * Shows rows that each contain a nested RecyclerView of marks, laid out in wrapping lines by a
 * FlexboxLayoutManager. The layout manager is built once per holder in the VH constructor, while
 * onBindViewHolder attaches a new AdapterBianLunMark every time the row is bound.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.valbevio.bjss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterUserRange extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterUserRange(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_user_range,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);

        VH vh = (VH) holder;

        // This local list shadows the adapter's list field, so the nested adapter gets only this
        // new ArrayList while getItemCount still counts the outer list.
        List<Map> list = new ArrayList<>();
        AdapterBianLunMark adapterBianLunMark=new AdapterBianLunMark(context,list);
        vh.item_user_range_mark_rv.setAdapter(adapterBianLunMark);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder{
        RecyclerView item_user_range_mark_rv;
        public VH(@NonNull View itemView) {
            super(itemView);
            item_user_range_mark_rv=itemView.findViewById(R.id.item_user_range_mark_rv);
            // A layout manager can serve only one RecyclerView, and reusing one instance across
            // rows would throw, so each holder builds its own.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);// 按正常方向换行
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);// 主轴为水平方向，起点在左端
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START); //左对齐
            // STRETCH makes each item in a wrapped line as tall as the tallest item in that line.
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
            item_user_range_mark_rv.setLayoutManager(flexboxLayoutManager);
        }
    }
}
