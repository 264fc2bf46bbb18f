/*
 * Binds a list of user maps to item_beiguanzhu_user rows in a RecyclerView. onBindViewHolder
 * passes each map and the row's views to AppUtil.setUserInfo. It then overwrites the time field
 * with the map's "authname" and hides the status view. The view holder wires two taps: the whole
 * row opens ActivityHomePage for the map's "userId" when AppUtil.canInUserInfo accepts the map,
 * and the status view passes the map to the OperationListener given at construction. The list is
 * stored by reference and read at bind and tap time, so the caller's later changes show once the
 * adapter is notified.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterCreativeToday extends RecyclerView.Adapter {
    private Context context;
    /**
     * Raw list whose elements are cast to Map at each use; an element of any other type throws
     * ClassCastException at bind or tap time.
     */
    private List list;
    private OperationListener operationListener;

    public AdapterCreativeToday(Context context, List list, OperationListener operationListener) {
        this.context = context;
        this.list = list;
        this.operationListener = operationListener;
    }

    /**
     * Callback for taps on the status view; it receives the tapped row's map as stored in the
     * list.
     */
    public interface OperationListener {
        void onItemClick(Map map);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the layout's own width and height params
        // while leaving RecyclerView to attach the row.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_beiguanzhu_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        AppUtil.setUserInfo(context, map, vh.item_beiguanzhu_user_icon, vh.item_beiguanzhu_user_renzheng, vh.item_beiguanzhu_user_nickName, vh.item_beiguanzhu_user_time, vh.include_userinfo_level, vh.img_active, vh.img_creator, false, false);
        // Runs after setUserInfo, so the visibility and the "authname" text set here win over
        // whatever that call wrote into the time view.
        vh.item_beiguanzhu_user_time.setVisibility(View.VISIBLE);
        // A missing key gives null, which the concatenation renders as the text "null".
        vh.item_beiguanzhu_user_time.setText(map.get("authname") + "");
        // Hidden on every bind, so these rows show no status control.
        vh.item_beiguanzhu_user_status.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_beiguanzhu_user_icon, img_active, img_creator;
        TextView item_beiguanzhu_user_renzheng;
        BaseTextView item_beiguanzhu_user_nickName, item_beiguanzhu_user_time, item_beiguanzhu_user_status, include_userinfo_level;

        public VH(View view) {
            super(view);
            include_userinfo_level = view.findViewById(R.id.include_userinfo_level);
            item_beiguanzhu_user_icon = view.findViewById(R.id.item_beiguanzhu_user_icon);
            item_beiguanzhu_user_renzheng = view.findViewById(R.id.item_beiguanzhu_user_renzheng);
            item_beiguanzhu_user_nickName = view.findViewById(R.id.item_beiguanzhu_user_nickName);
            item_beiguanzhu_user_time = view.findViewById(R.id.item_beiguanzhu_user_time);
            item_beiguanzhu_user_status = view.findViewById(R.id.item_beiguanzhu_user_status);
            img_active = view.findViewById(R.id.img_active);
            img_creator = view.findViewById(R.id.img_creator);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind, so the tap
                    // uses the row's current index after inserts or removals; NO_POSITION (-1)
                    // means the row is being removed or layout is pending, and indexing with it
                    // would throw.
                    int pos = getAdapterPosition();
                    if(pos==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map = (Map) list.get(pos);
                    if (!AppUtil.canInUserInfo(map)) {
                        return;
                    }
                    // The id goes out as a string; an absent "userId" arrives as "null".
                    ActivityHomePage.show(context, map.get("userId") + "");
                }
            });
            item_beiguanzhu_user_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if(pos==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map = (Map) list.get(pos);
                    operationListener.onItemClick(map);
                }
            });
        }
    }
}
