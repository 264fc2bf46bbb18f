/*
 * Shows a list of plain strings as orange tags, each with a delete area that is visible only while
 * isVip is true. Tapping delete finds the row's current position and passes the name and that
 * position to delYx on the hosting ActivityHope. For that reason the constructor's context, or the
 * parent's context when none was given, must be that activity.
 */
package com.valbevio.bjss.view.wode.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.wode.ActivityHope;

import java.util.List;

/**
 * 我的希望界面进入时显示的希望信息
 */
public class HopeMyAdapter extends RecyclerView.Adapter<HopeMyAdapter.ViewHolder> {

    public HopeMyAdapter(Context context, List<String> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    private Context mContext;
    private List<String> mListData;
    /**
     * Defaults to true, so the delete area shows until setVip(false) is called.
     */
    private boolean isVip=true;

    /**
     * Nothing is notified here, so rows already on screen change only after the caller refreshes
     * the adapter.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }

    @Override
    public HopeMyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 声明一个视图对象
        if (mContext == null) mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_two, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HopeMyAdapter.ViewHolder holder, int position) {

        holder.typeTv.setText(mListData.get(position));
        if (isVip) {
            holder.rl_del_img.setVisibility(View.VISIBLE);
        } else {
            holder.rl_del_img.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mListData != null ? mListData.size() : 0;
    }

    /**
     * Styling and the delete listener are set once per holder in the constructor, because they are
     * the same for every row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeTv;
        RelativeLayout rl_del_img;
        CheckableLayout rootLayout;
        ImageView img_remove_imp;

        public ViewHolder(View view) {
            super(view);

            typeTv = view.findViewById(R.id.alive_type_tv);
            rootLayout = view.findViewById(R.id.root_layout);
            rootLayout.setBackgroundResource(R.drawable.bg_hope_cor15);
            rl_del_img = view.findViewById(R.id.rl_del_img);
            img_remove_imp = view.findViewById(R.id.img_remove_imp);
            typeTv.setTextColor(mContext.getResources().getColor(R.color.cheng));
            img_remove_imp.setBackgroundResource(R.mipmap.ic_hope_del);
            // The listener outlives any single bind, so it reads the position at click time
            // instead of capturing one during binding.
            rl_del_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    // NO_POSITION appears while the row is being removed or a layout is pending;
                    // returning early avoids indexing the list with -1.
                    if (position == RecyclerView.NO_POSITION) return;
                    // mContext must be an ActivityHope, or the cast on the next line throws
                    // ClassCastException.
                    String name = mListData.get(position);
                    ((ActivityHope) mContext).delYx(name, position);
                }
            });
        }
    }
}
