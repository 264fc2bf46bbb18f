/*
 * Lists groups as rows with a rounded photo, a name and a line counting joins and updates, and
 * opens ActivityBuluoDetail with the row's tribeid on tap. The click listener is set once per
 * holder and reads the adapter position only when tapped.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterUserBuLuo extends RecyclerView.Adapter {

    private Context context;
    private List list;

    public AdapterUserBuLuo(Context context, List list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_user_buluo,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);

        VH vh = (VH) holder;
        // The photo goes to GlideUtil as the raw map value, without +"". The radius is 10 dp in
        // pixels, and because ScreenUtil.dp2dx takes an Activity, the Context given to the
        // constructor must be one or this cast throws ClassCastException.
        GlideUtil.setCornerBmp_centerCrop(context,map.get("tribephoto"),((VH) holder).item_mybuluo_img,
               ScreenUtil.dp2dx((Activity) context,10),true);
        vh.item_mybuluo_name.setText(map.get("tribename")+"");
        // Joins tribejoincount and lastupadteartcount with the fixed labels in the string; a
        // missing key shows as "null".
        vh.item_mybuluo_update.setText(map.get("tribejoincount")+"人加入 · "+map.get("lastupadteartcount")+"更新");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{
        ImageView item_mybuluo_img;
        BaseTextView item_mybuluo_name;
        BaseTextView item_mybuluo_update;
        public VH(@NonNull View itemView) {
            super(itemView);
            item_mybuluo_img = itemView.findViewById(R.id.item_mybuluo_img);
            item_mybuluo_name = itemView.findViewById(R.id.item_mybuluo_name);
            item_mybuluo_update = itemView.findViewById(R.id.item_mybuluo_update);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Drops taps that arrive while the holder has no current row, such as during a
                    // removal animation.
                    if(position == RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map = (Map) list.get(position);
                    ActivityBuluoDetail.show(context, map.get("tribeid")+"");
                }
            });
        }
    }
}
