/*
 * Shows each list entry as an item_xuefu row; VH_XueFu receives the context, the shared list and
 * this adapter at creation and does all binding itself.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.vh.VH_XueFu;
import com.valbevio.bjss.view.xuefu.FragmentXuefuInner;

import java.util.List;

public class AdapterXuefu extends RecyclerView.Adapter {

    private Context context;
    private List list;
    private FragmentXuefuInner fragmentXuefuInner;
    public AdapterXuefu(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH_XueFu(LayoutInflater.from(context).inflate(R.layout.item_xuefu, null), context, list, this, "");
    }

    /**
     * Binding reads getTypeInner from the fragment, so setFragmentXuefuInner must be called before
     * the first bind, or this throws a NullPointerException.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VH_XueFu)holder).handleXueFu(holder, position, fragmentXuefuInner.getTypeInner());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public FragmentXuefuInner getFragmentXuefuInner() {
        return fragmentXuefuInner;
    }

    public void setFragmentXuefuInner(FragmentXuefuInner fragmentXuefuInner) {
        this.fragmentXuefuInner = fragmentXuefuInner;
    }

}
