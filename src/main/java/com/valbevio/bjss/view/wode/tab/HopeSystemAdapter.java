/*
 * Lists impression tags built from Map rows, mixed with "add" entries marked by isImperAdd equal
 * to "1". getItemViewType, onCreateViewHolder and onBindViewHolder all branch on that flag, so
 * each row gets a holder that matches the cast in onBindViewHolder. Regular rows show
 * "impressionName", draw as checked in R.color.cheng when impressionNum is above zero, and forward
 * click, long click and remove taps to OnItemClickListener. Add rows show a fixed label and
 * forward taps to OnItemAddClick.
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
 * 希望系统自带的界面
 *
 */
public class HopeSystemAdapter extends RecyclerView.Adapter {

    public HopeSystemAdapter(Context context, List listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    private Context mContext;
    /**
     * The constructor replaces this initializer; a null list ends up as zero rows in getItemCount.
     */
    private List mListData = new ArrayList();

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Holder for the add entry. Its constructor reads mContext, which onCreateViewHolder has set
     * before building it.
     */
    private class ViewHolderAdd extends RecyclerView.ViewHolder {
        TextView tv_add;
        CheckableLayout root_layout;

        public ViewHolderAdd(View view) {
            super(view);

            tv_add = view.findViewById(R.id.tv_add);
            root_layout = view.findViewById(R.id.root_layout);
            root_layout.setBackground(mContext.getDrawable(R.drawable.type_select_hopebg_color));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 声明一个视图对象
        if (mContext == null) mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler, parent, false);
        View viewadd = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_add, parent, false);

        // viewType comes from getItemViewType: 1 wraps the add layout, while 0 and any other value
        // wrap the regular row layout.
        switch (viewType) {
            case 0:
                // 声明一个视图对象
                return new ViewHolder(view);
            case 1:
                //添加
                return new ViewHolderAdd(viewadd);
            default: return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Every element must be a Map, or this cast throws ClassCastException.
        final Map bean = (Map) mListData.get(position);
        // Agrees with getItemViewType: only "1" takes the add branch, and any other value, or a
        // missing key, is a regular row.
        if(!"1".equals(""+bean.get("isImperAdd"))){

            final ViewHolder imp_vh = (ViewHolder)holder;

            // For example, 2 or "2" parses to 2 and the row is drawn checked. A missing key
            // becomes "null" and parseInt throws NumberFormatException.
            int impressionNum=Integer.parseInt(bean.get("impressionNum")+"");
            imp_vh.rl_del_img.setVisibility(View.GONE);

            if(impressionNum>0){
                imp_vh.rootLayout.setChecked(true);
                imp_vh.typeTv.setTextColor(mContext.getResources().getColor(R.color.cheng));
            }else{
                imp_vh.rootLayout.setChecked(false);
                imp_vh.typeTv.setTextColor(mContext.getResources().getColor(R.color.gray545454));
            }
            imp_vh.typeTv.setText(bean.get("impressionName")+"");
            // Listeners are replaced on every bind and report the position and map captured then.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.OnItemClick(holder.itemView, position,bean);
                        // The checked state lives only on the view; a rebind restores it from
                        // impressionNum.
                        imp_vh.rootLayout.setChecked(true);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.OnItemLongClick(holder.itemView, position,bean);
                        imp_vh.rootLayout.setChecked(false);
                        // Returning true consumes the long press, so no click follows it.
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
        }else{
            ViewHolderAdd viewHolderAdd=(ViewHolderAdd)holder;
            // The label is set on each bind and does not depend on the map's contents.
            viewHolderAdd.tv_add.setText("自定义");
            // Add taps go to OnItemAddClick with the bound position and map; the row's checked
            // state is left alone.
            viewHolderAdd.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.OnItemAddClick(holder.itemView, position,bean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Both the Integer 1 and the String "1" turn into "1" and give type 1. Values such as "0",
        // or a missing key (which becomes "null"), give type 0.
        Map bean=(Map)mListData.get(position);
        String isImperAdd=bean.get("isImperAdd")+"";
        switch (isImperAdd){
            case "1":
                return 1;
            default:
                return 0;
        }
    }


    /**
     * Holder for regular rows. It sets the selectable background once, using the adapter's
     * mContext.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeTv;
        RelativeLayout rl_del_img;
        ImageView img_remove_imp;
        CheckableLayout rootLayout;

        public ViewHolder(View view) {
            super(view);

            typeTv = view.findViewById(R.id.alive_type_tv);
            img_remove_imp = view.findViewById(R.id.img_remove_imp);
            rl_del_img = view.findViewById(R.id.rl_del_img);

            rootLayout = view.findViewById(R.id.root_layout);
            rootLayout.setBackground(mContext.getDrawable(R.drawable.type_select_hopebg_color));
        }
    }
}
