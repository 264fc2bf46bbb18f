/*
 * Holds the views of one row in a selectable list and flips that row's selection when it is
 * tapped. The constructor finds the image, title, count and check views, makes the image a square
 * of the given height, and sets a click listener. The listener toggles the boolean under key "c"
 * in the row's map, which is shared with the adapter, and asks the adapter to redraw only that
 * row.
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

public class VH_ChooseMark extends RecyclerView.ViewHolder {
    ImageView item_choose_mark_img;
    BaseTextView item_choose_mark_title, item_choose_mark_num;
    TextView item_choose_mark_check;

    public VH_ChooseMark(View itemView, final AdapterChooseMark adapterChooseMark, Context context, final List<Map<String, Object>> list, int height) {
        super(itemView);
        item_choose_mark_img = itemView.findViewById(R.id.item_choose_mark_img);
        item_choose_mark_title = itemView.findViewById(R.id.item_choose_mark_title);
        item_choose_mark_check = itemView.findViewById(R.id.item_choose_mark_check);
        item_choose_mark_num = itemView.findViewById(R.id.item_choose_mark_num);
        // The image gets equal width and height from the passed value, so every row's picture is
        // the same square size.
        android.view.ViewGroup.LayoutParams layoutParams = item_choose_mark_img.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = height;
        item_choose_mark_img.setLayoutParams(layoutParams);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition = getAdapterPosition();
                // getAdapterPosition gives NO_POSITION while the row is being removed or the
                // adapter is mid-update, and returning here keeps -1 from being used as a list
                // index.
                if (layoutPosition == RecyclerView.NO_POSITION) {return;}
                Map<String, Object> map = list.get(layoutPosition);
                // Every map needs a Boolean under "c", because a missing key makes the cast unbox
                // null and throw; the rebind triggered next reads the new value from the same map.
                map.put("c", !((boolean) map.get("c")));
                adapterChooseMark.notifyItemChanged(layoutPosition);
            }
        });
    }
}
