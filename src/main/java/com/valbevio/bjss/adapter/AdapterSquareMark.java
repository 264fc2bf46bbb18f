/*
 * Shows a list of map-backed labels, each with a rounded image, a name and a content count, and
 * opens ActivityMarkContent when a row is tapped. The tap passes the label name itself rather than
 * an id, so two labels with the same name give that screen the same argument.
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
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivityMarkContent;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterSquareMark extends RecyclerView.Adapter {

    private Context context;
    private List list;

    public AdapterSquareMark(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_markers,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map=(Map)list.get(position);
        VH vh=(VH)holder;
        //标题图片
        GlideUtil.setCornerBmp_centerCrop(context,map.get("labelimg")+"",vh.item_markers_img, 20 , true);
        // Missing keys show as the text "null" through concatenation. The count is followed by 内容,
        // e.g. 5 gives "5内容".
        vh.item_markers_name.setText(""+map.get("labelname"));
        vh.item_markers_num.setText(map.get("contextCount")+"内容");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{
        ImageView item_markers_img;
        BaseTextView item_markers_name, item_markers_num;

        public VH(@NonNull View view) {
            super(view);
            item_markers_img=view.findViewById(R.id.item_markers_img);
            item_markers_name=view.findViewById(R.id.item_markers_name);
            item_markers_num=view.findViewById(R.id.item_markers_num);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row is being removed or rebound, so the tap is ignored
                    // instead of reading index -1.
                    int position=getAdapterPosition();
                    if(position==RecyclerView.NO_POSITION){
                        return;
                    }

                    Map map=(Map)list.get(position);

                    ActivityMarkContent.show(context,""+map.get("labelname"));
                }
            });
        }
    }

}
