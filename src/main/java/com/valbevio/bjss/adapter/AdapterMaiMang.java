/*
 * Shows recharge options from maps that carry an int "maimang" amount and an optional Boolean "c"
 * selection flag stored in the maps themselves. A tap marks only the tapped map as selected and
 * reports it to OnMoneyChangedListener if one is set. It then redraws every row, and each bind
 * picks the highlighted or plain background and text colors from the flag.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

/**
 * 充值金额
 *
 */
public class AdapterMaiMang extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Optional; with none set, a tap still moves the selection.
     */
    private OnMoneyChangedListener onMoneyChangedListener;

    public AdapterMaiMang(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public OnMoneyChangedListener getOnMoneyChangedListener() {
        return onMoneyChangedListener;
    }

    public void setOnMoneyChangedListener(OnMoneyChangedListener onMoneyChangedListener) {
        this.onMoneyChangedListener = onMoneyChangedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_maimang, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        boolean c = false;
        // A map without "c" counts as unselected, so a fresh list shows no highlighted option.
        if (map.get("c") != null) c = (boolean) map.get("c");
        // The cast needs the value to be an Integer; an amount of 30 is shown as "30麦芒".
        int maimang = (int) map.get("maimang");
        vh.item_chongzhi_xuni.setText(maimang * 1 + "麦芒");
        if (c) {
            vh.item_chongzhi_rl.setBackgroundResource(R.drawable.bg_unlock_pay15);
            vh.item_chongzhi_xuni.setTextColor(context.getResources().getColor(R.color.cheng));
            vh.item_chongzhi_txt.setTextColor(context.getResources().getColor(R.color.cheng_zan));
        } else {
            vh.item_chongzhi_rl.setBackgroundResource(R.drawable.bg_commtwo10_cor15);
            vh.item_chongzhi_xuni.setTextColor(context.getResources().getColor(R.color.textblack));
            vh.item_chongzhi_txt.setTextColor(context.getResources().getColor(R.color.gray999999));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        BaseTextView item_chongzhi_xuni;
        RelativeLayout item_chongzhi_rl;
        BaseTextView item_chongzhi_txt;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_chongzhi_xuni = itemView.findViewById(R.id.item_chongzhi_xuni);
            item_chongzhi_rl = itemView.findViewById(R.id.item_chongzhi_rl);
            item_chongzhi_txt = itemView.findViewById(R.id.item_chongzhi_txt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The listener fires inside the loop, so at that moment rows before the tapped
                    // one already hold false while later rows still hold their previous flag.
                    for (int i = 0; i < list.size(); i++) {
                        Map map = (Map) list.get(i);
                        if (i == position) {
                            map.put("c", true);
                            if (onMoneyChangedListener != null) onMoneyChangedListener.onChanged(map);
                        } else map.put("c", false);
                    }
                    // Redraws all rows so the old highlight clears wherever it was.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Receives the tapped map after its "c" entry is already true.
     */
    public interface OnMoneyChangedListener {
        void onChanged(Map map);
    }
}
