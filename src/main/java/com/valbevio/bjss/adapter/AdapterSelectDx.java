/*
 * A single-choice list of named options with an icon, keeping the selection as a boolean "c" flag
 * inside each row map. Binding loads the image into the icon and highlights the row whose flag is
 * true. A tap sets the tapped row's flag and clears all others, reports the chosen map to the
 * optional OnMoneyChangedListener, and refreshes every row. The caller's list therefore carries
 * the selection and can be used to preset it before display.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterSelectDx extends RecyclerView.Adapter {
    private Context context;
    private List list;
    private OnMoneyChangedListener onMoneyChangedListener;

    public void setOnMoneyChangedListener(OnMoneyChangedListener onMoneyChangedListener) {
        this.onMoneyChangedListener = onMoneyChangedListener;
    }

    public AdapterSelectDx(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_select_dx, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map map = (Map) list.get(i);
        VH holder = (VH) viewHolder;

        boolean c = false;
        // Rows with no "c" entry count as unselected.
        if (map.get("c") != null) c = (boolean) map.get("c");
        holder.item_chongzhi_xuni.setText("" + map.get("name"));
        // Concatenation passes the text "null" for a missing image, so GlideUtil.loadImage always
        // receives a non-null string.
        GlideUtil.loadImage(context,map.get("image")+"",holder.img_mood_icon);
        if (c) {
            holder.item_chongzhi_rl.setBackgroundResource(R.drawable.bg_unlock_pay15);
            holder.item_chongzhi_xuni.setTextColor(context.getResources().getColor(R.color.cheng));
        } else {
            holder.item_chongzhi_rl.setBackgroundResource(R.drawable.bg_commtwo10_cor15);
            holder.item_chongzhi_xuni.setTextColor(context.getResources().getColor(R.color.textblack));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        BaseTextView item_chongzhi_xuni;
        RelativeLayout item_chongzhi_rl;
        ImageView img_mood_icon;

        public VH(View view) {
            super(view);
            item_chongzhi_xuni = view.findViewById(R.id.item_chongzhi_xuni);
            item_chongzhi_rl = view.findViewById(R.id.item_chongzhi_rl);
            img_mood_icon = view.findViewById(R.id.img_mood_icon);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Example: with four rows where index 0 was selected, a tap on index 2 gives
                    // false, false, true, false. The listener is called once, before the row after
                    // index 2 is cleared.
                    for(int i=0;i<list.size();i++){
                        Map hb = (Map) list.get(i);
                        if(i==position){
                            hb.put("c",true);
                            if (onMoneyChangedListener != null) onMoneyChangedListener.onChanged(hb);
                        }else{
                            hb.put("c",false);
                        }
                    }

                    // A full refresh is needed so that the previously highlighted row, wherever it
                    // is, is rebound without its highlight.
                    notifyDataSetChanged();

                }
            });


        }
    }

    /**
     * Receives the map of the row that was just chosen, already flagged true.
     */
    public interface OnMoneyChangedListener {
        void onChanged(Map hb);
    }
}
