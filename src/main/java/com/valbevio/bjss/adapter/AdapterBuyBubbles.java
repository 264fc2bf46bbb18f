/*
 * Shows purchasable bubble items as checkable tiles with a name and a price. Tiles whose
 * impressionNum is positive are shown checked. Taps go to an optional OnItemClickListener, which
 * is attached during binding. It must therefore be set before rows are bound for those rows to
 * react.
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
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.wode.tab.CheckableLayout;
import com.valbevio.bjss.view.wode.tab.OnItemClickListener;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBuyBubbles extends RecyclerView.Adapter{

    private Context mContext;
    private List mListData;
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener l){
        this.mOnItemClickListener=l;
    }

    public AdapterBuyBubbles(Context context, List listData) {
        this.mContext = context;
        this.mListData=listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was constructed with a null context.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_buy_qp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Map bean = (Map) mListData.get(position);
        ViewHolder imp_vh = (ViewHolder) holder;
        // impressionNum is turned into a string and converted by TypeConvertUtil. For example, "2"
        // checks the tile and "0" leaves it unchecked. Both states are set explicitly because
        // holders are recycled.
        int num =TypeConvertUtil.stringToInt((""+bean.get("impressionNum")));
        if(num>0){
            imp_vh.rootLayout.setChecked(true);
        }else {
            imp_vh.rootLayout.setChecked(false);
        }
        imp_vh.typeTv.setText(""+bean.get("name"));
        imp_vh.item_btv_mm.setText(bean.get("value")+"麦芒");
        // Rows bound while no listener is set get no click handler during this bind.
        if(mOnItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the position and map captured at bind time, and then
                    // the tapped tile is checked. Other tiles' checked states are not changed
                    // here.
                    mOnItemClickListener.OnItemClick(holder.itemView,position,bean);
                    imp_vh.rootLayout.setChecked(true);

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mListData != null ? mListData.size() : 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img_mood_icon;
        BaseTextView typeTv,item_btv_mm;
        CheckableLayout rootLayout;
        public ViewHolder(View view){
            super(view);
            img_mood_icon= view.findViewById(R.id.img_mood_icon);
            typeTv=view.findViewById(R.id.item_btv_tab);
            rootLayout=view.findViewById(R.id.root_layout);
            item_btv_mm=view.findViewById(R.id.item_btv_mm);
        }
    }
}
