/*
 * A row holder for choosing friends that sizes its image to a w by w square and toggles the row's
 * selection when tapped. The selected flag lives in the row Map under "c". The holder flips it in
 * the shared list, then asks the owning adapter to rebind that row so the new state shows.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class VH_ChooseFriends extends RecyclerView.ViewHolder {
    ImageView item_choose_mark_img;
    BaseTextView item_choose_mark_title,item_choose_mark_num,item_choose_certification;
    TextView item_choose_mark_check;

    /**
     * list must be the same list adapterChooseFriends binds from, because taps index it with this
     * holder's adapter position; w is the image side length in pixels.
     */
    public VH_ChooseFriends(View itemView,AdapterChooseFriends adapterChooseFriends,Context context, List list,int w) {
        super(itemView);
        item_choose_mark_img= itemView.findViewById(R.id.item_choose_mark_img);
        item_choose_mark_title= itemView.findViewById(R.id.item_choose_mark_title);
        item_choose_mark_check= itemView.findViewById(R.id.item_choose_mark_check);
        item_choose_mark_num= itemView.findViewById(R.id.item_choose_mark_num);
        item_choose_certification= itemView.findViewById(R.id.item_choose_certification);
        ViewGroup.LayoutParams params_img = item_choose_mark_img.getLayoutParams();
        params_img.height=w;
        params_img.width=w;
        item_choose_mark_img.setLayoutParams(params_img);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Map map= (Map) list.get(position);
                // "c" must hold a Boolean: a missing key makes the unboxing throw
                // NullPointerException. The flag flips from true to false, or from false to true.
                map.put("c",!((Boolean)map.get("c")));
                adapterChooseFriends.notifyItemChanged(position);
            }
        });
    }
}
