/*
 * Shows GIF thumbnails in a RecyclerView, one square cell per element of the caller's list. Each
 * element is a Map whose "url" entry picks the GIF and whose optional "c" entry controls the check
 * mark. Tapping a cell hands that cell's Map to the registered OnGifClickListener. The adapter
 * keeps the caller's list rather than a copy, so binding and clicks always read its current
 * contents.
 */
package com.valbevio.bjss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.glide.GlideUtil;

import java.util.List;
import java.util.Map;

public class AdapterGif extends RecyclerView.Adapter {

    private Context context;//上下文
    private List list;//数据源
    /**
     * May stay null; clicks are then ignored.
     */
    public OnGifClickListener onGifClickListener;
    public void setOnGifClickListener(OnGifClickListener o) {this.onGifClickListener = o;}

    public AdapterGif(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Holds the views of one cell and sizes the cell and wires its click as it is created.
     */
    class VH extends RecyclerView.ViewHolder {
        TextView item_gif_check;
        ImageView item_gif_img;
        RelativeLayout item_gif_img_rl;

        public VH(View itemView) {
            super(itemView);
            item_gif_check = itemView.findViewById(R.id.item_gif_check);
            item_gif_img = itemView.findViewById(R.id.item_gif_img);
            item_gif_img_rl = itemView.findViewById(R.id.item_gif_img_rl);
            ViewGroup.LayoutParams layoutParams = item_gif_img_rl.getLayoutParams();
            // Keeps four 10-unit gaps out of the screen width and splits the rest in four. With a
            // width of 1080 and dp2dx returning 30, the width is (1080 - 120) / 4 = 240.
            layoutParams.width = (int) ((ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2dx(context, 10) * 4) * 1.0 / 4);
            // Height equals width, so every cell is square.
            layoutParams.height = layoutParams.width;
            item_gif_img_rl.setLayoutParams(layoutParams);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up at click time, because it can change after the
                    // holder is bound. It is NO_POSITION while the item is being removed or laid
                    // out.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map obj = (Map) list.get(position);
                    if (onGifClickListener != null) {
                        onGifClickListener.onClick(obj);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_gif, null);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;
        Map obj = (Map) list.get(position);
        // Appending "" turns a missing url into the text "null" instead of passing null on.
        GlideUtil.setGif(context, obj.get("url") + "", vh.item_gif_img);
        // A missing "c" key hides the check mark. A present key must hold a Boolean, since it is
        // cast and unboxed below: true shows gx, false shows wgx.
        if (obj.get("c") == null) {
            vh.item_gif_check.setVisibility(View.GONE);
        } else {
            vh.item_gif_check.setVisibility(View.VISIBLE);
            if ((boolean) obj.get("c")) {
                vh.item_gif_check.setBackgroundResource(R.mipmap.gx);
            } else {
                vh.item_gif_check.setBackgroundResource(R.mipmap.wgx);
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Receives the raw Map of the tapped item, the same object kept in the list, so changes made
     * here alter the adapter's data.
     */
    public interface OnGifClickListener {
        void onClick(Map obj);
    }

}
