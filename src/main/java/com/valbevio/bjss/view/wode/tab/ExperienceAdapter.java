/*
 * Shows a list of Map rows as checkable tags. Each row's "scoreType" is the label, and a positive
 * "impressionNum" draws the row checked in R.color.cheng. Clicks and long clicks go to an optional
 * OnItemClickListener, and then the adapter checks or unchecks the row's view directly without
 * touching the map. The delete area is hidden on every bind.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我能体验到不能体验的身份的样式列表显示adapter
 *
 */
public class ExperienceAdapter extends RecyclerView.Adapter{

    public ExperienceAdapter(Context context, List listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    private Context mContext;
    /**
     * The constructor overwrites this initializer, so passing a null list leaves the field null;
     * getItemCount reports that as zero rows.
     */
    private List mListData = new ArrayList();

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 声明一个视图对象
        if(mContext == null) mContext = parent.getContext();
        // By this point mContext is non-null, which ViewHolder's constructor needs because it
        // calls mContext.getDrawable.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Every element must be a Map, or this cast throws ClassCastException.
        final Map bean = (Map)mListData.get(position);

        final ViewHolder imp_vh = (ViewHolder)holder;

        // The value is turned into text and then parsed: 3 or "3" both become "3" and give 3. A
        // missing key becomes the text "null", which parseInt rejects with NumberFormatException.
        int impressionNum=Integer.parseInt(bean.get("impressionNum")+"");
            imp_vh.rl_del_img.setVisibility(View.GONE);

            // Only a count above zero draws the row as checked; 0 or a negative count draws it
            // unchecked in gray.
            if(impressionNum>0){
                imp_vh.rootLayout.setChecked(true);
                imp_vh.typeTv.setTextColor(mContext.getResources().getColor(R.color.cheng));
            }else{
                imp_vh.rootLayout.setChecked(false);
                imp_vh.typeTv.setTextColor(mContext.getResources().getColor(R.color.gray545454));
            }
            imp_vh.typeTv.setText(bean.get("scoreType")+"");
        // Listeners are replaced on every bind and report the position and map captured at that
        // bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.OnItemClick(holder.itemView,position,bean);
                    // The check is set on the view after the callback and is not stored in the
                    // map, so the next bind resets it from impressionNum.
                    imp_vh.rootLayout.setChecked(true);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.OnItemLongClick(holder.itemView,position,bean);
                    imp_vh.rootLayout.setChecked(false);
                    // Returning true consumes the long press, so a normal click does not also
                    // fire.
                    return true;
                }
            });
        }

        imp_vh.rl_del_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.OnItemRemoveClick(holder.itemView,position,bean);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListData != null ? mListData.size() : 0;
    }

    /**
     * This is a non-static inner class, so its constructor reads the adapter's mContext directly.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeTv;
        RelativeLayout rl_del_img;
        ImageView img_remove_imp;
        CheckableLayout rootLayout;

        public ViewHolder(View view) {
            super(view);

            typeTv = view.findViewById(R.id.alive_type_tv);
            img_remove_imp=view.findViewById(R.id.img_remove_imp);
            rl_del_img=view.findViewById(R.id.rl_del_img);

            rootLayout = view.findViewById(R.id.root_layout);
            rootLayout.setBackground(mContext.getDrawable(R.drawable.type_select_hopebg_color));
        }
    }
}
