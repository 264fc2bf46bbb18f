/*
 * Lists top-up options from maps that hold an integer "money". Each row shows ten times that
 * amount as a unit label next to a "¥" price, and the checked row is highlighted. A tap makes the
 * tapped row the single checked item, passes its map to the optional OnMoneyChangedListener, and
 * rebinds all rows.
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

public class AdapterChongZhi extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterChongZhi(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    /**
     * This listener is optional; when it is null, a tap only updates the selection.
     */
    private OnMoneyChangedListener onMoneyChangedListener;

    public OnMoneyChangedListener getOnMoneyChangedListener() {
        return onMoneyChangedListener;
    }

    public void setOnMoneyChangedListener(OnMoneyChangedListener onMoneyChangedListener) {
        this.onMoneyChangedListener = onMoneyChangedListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_chongzhi, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        // The value must be stored as an Integer for this cast. For example, money 6 shows "60麦芒"
        // and "¥6".
        int money = (int) map.get("money");
        vh.item_chongzhi_xuni.setText(money * 10 + "麦芒");
        vh.item_chongzhi_money.setText("¥" + money);
        // A missing "c" counts as unchecked. Both branches restyle the row fully, because holders
        // are recycled.
        boolean checked = map.get("c") != null ? (boolean) map.get("c") : false;
        if (checked) {
            vh.item_chongzhi_rl.setBackgroundResource(R.drawable.bg_chengse_cor60);
            vh.item_chongzhi_xuni.setTextColor(context.getResources().getColor(R.color.white));
            vh.item_chongzhi_money.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            vh.item_chongzhi_rl.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            vh.item_chongzhi_xuni.setTextColor(context.getResources().getColor(R.color.gray888888));
            vh.item_chongzhi_money.setTextColor(context.getResources().getColor(R.color.gray888888));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class VH extends RecyclerView.ViewHolder {

        BaseTextView item_chongzhi_xuni, item_chongzhi_money;
        RelativeLayout item_chongzhi_rl;
        public VH(View inflate) {
            super(inflate);
            item_chongzhi_xuni = inflate.findViewById(R.id.item_chongzhi_xuni);
            item_chongzhi_money = inflate.findViewById(R.id.item_chongzhi_money);
            item_chongzhi_rl = inflate.findViewById(R.id.item_chongzhi_rl);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    // Sets "c" to true only at the tapped index and false everywhere else, so
                    // exactly one row ends up checked. Tapping a row that is already checked still
                    // fires the listener.
                    for (int i = 0; i < list.size(); i++) {
                        Map map = (Map) list.get(i);
                        if (i == adapterPosition) {
                            map.put("c", true);
                            // The callback runs in the middle of the loop, before the rows after
                            // the tapped index are cleared and before the rebind, so at that
                            // moment those maps still hold their old flags.
                            if (onMoneyChangedListener != null) onMoneyChangedListener.onChanged(map);
                        } else {
                            map.put("c", false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnMoneyChangedListener {
        void onChanged(Map map);
    }
}
