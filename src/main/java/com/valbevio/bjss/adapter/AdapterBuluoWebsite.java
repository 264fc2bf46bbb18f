/*
 * Shows group cards with a rounded icon, a name and an info line giving the member count and an
 * optional update count, and opens the group detail screen on tap. The info line's colour can be
 * configured. Setters hold state that the rest of the class reads: infoColor in every bind, and
 * userId with moreByUserId in the "more" holder's click. The tap handler resolves the group id
 * with the same key fallback as AdapterBuluoSearch.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.buluo.ActivityBuluoList;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBuluoWebsite extends RecyclerView.Adapter{
    private Context context;
    private List list;
    private boolean moreByUserId=false;
    private String userId="";
    /**
     * Empty selects the gray colour resource. Otherwise the value must be a string
     * Color.parseColor accepts, such as "#FF0000", because it throws IllegalArgumentException on
     * anything else.
     */
    private String infoColor="";

    public AdapterBuluoWebsite(Context context, List list){
        this.context=context;
        this.list=list;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isMoreByUserId() {
        return moreByUserId;
    }

    public void setMoreByUserId(boolean moreByUserId) {
        this.moreByUserId = moreByUserId;
    }

    public String getInfoColor() {
        return infoColor;
    }

    public void setInfoColor(String infoColor) {
        this.infoColor = infoColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_buluo_bit,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map=(Map)list.get(position);

        if(holder instanceof VH){
            VH h=(VH)holder;
            // The suffix is built only when the count is non-empty. joinCount 12 with a count of 3
            // gives "12成员 · 3更新", while an empty count gives "12成员".
            String lastupadteartcount=""+map.get("lastupadteartcount");
            if(StringUtil.isEmpty(lastupadteartcount))
                lastupadteartcount="";
            else
                lastupadteartcount=" · "+lastupadteartcount+"更新";
            // The radius here is 10 dp, twice that of the search cards. The context must be an
            // Activity for the cast.
            GlideUtil.setCornerBmp_centerCrop(context,""+map.get("groupIcon"),h.item_buluo_bit_img, ScreenUtil.dp2dx((Activity)context,10),true);
            h.item_buluo_bit_name.setText(""+map.get("groupLayerName"));
            h.item_buluo_bit_info.setText(map.get("joinCount")+"成员"+lastupadteartcount);

            // The colour is set in both branches on every bind, so a recycled holder never keeps
            // the previous row's colour.
            if(infoColor.equals(""))
                h.item_buluo_bit_info.setTextColor(context.getResources().getColor(R.color.gray888888));
            else
                h.item_buluo_bit_info.setTextColor(Color.parseColor(infoColor));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH_More extends RecyclerView.ViewHolder{
        public VH_More(View view) {
            super(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the group list screen with type "1". userId is added only when
                    // moreByUserId is set.
                    Intent intent=new Intent(context,ActivityBuluoList.class);
                    if(moreByUserId)
                        intent.putExtra("userId",userId);
                    intent.putExtra("type","1");
                    context.startActivity(intent);
                }
            });
        }
    }
    private class VH extends RecyclerView.ViewHolder{
        ImageView item_buluo_bit_img;
        BaseTextView item_buluo_bit_name,item_buluo_bit_info;
        public VH(View view) {
            super(view);
            item_buluo_bit_img=view.findViewById(R.id.item_buluo_bit_img);
            item_buluo_bit_name=view.findViewById(R.id.item_buluo_bit_name);
            item_buluo_bit_info=view.findViewById(R.id.item_buluo_bit_info);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index=getAdapterPosition();
                    if(index==RecyclerView.NO_POSITION)
                        return;

                    Map map=(Map)list.get(index);
                    // Tries "id", then "tribeid", then "groupId", moving on only when
                    // StringUtil.isEmpty reports the current value empty.
                    String groupId=""+map.get("id");
                    if(StringUtil.isEmpty(groupId))
                        groupId=""+map.get("tribeid");
                    if(StringUtil.isEmpty(groupId))
                        groupId=""+map.get("groupId");

                    ActivityBuluoDetail.show(context,groupId);
                }
            });
        }
    }
}
