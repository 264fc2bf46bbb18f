/*
 * Binds a list of maps as impression chips plus an optional "add" entry, which is picked when
 * "isImperAdd" reads "1" as a string. For a chip, "impressionNum" sets the checked state, the text
 * colour and a "+count" suffix on "impressionName". "sysImpress" decides whether the delete area
 * and its icon are shown. Taps, long presses, delete taps and add taps are passed to the
 * OnItemClickListener along with the row's position and map.
 */
package com.valbevio.bjss.view.wode.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.TypeConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultipleRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The constructor overwrites this with the caller's list reference; the adapter reads that
     * list directly on each bind.
     */
    private List mListData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public MultipleRecyclerAdapter(Context context, List data) {
        mContext = context;
        mListData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context when the adapter was built without one.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        RecyclerView.ViewHolder vh = null;
        // Both layouts are inflated on every call; the one not chosen by the switch below is
        // dropped.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler, parent, false);
        View addView = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_add, parent, false);
        // viewType values come from getItemViewType: 1 gives the add holder, and 0 or anything
        // else gives a chip holder.
        switch (viewType) {
            case 0:
                vh = new ViewHolder(view);
                break;
            case 1:

                vh = new ViewHolderAdd(addView);
                break;
            default:
                vh = new ViewHolder(view);
                break;
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Map bean = (Map) mListData.get(position);
        // The string test matches Integer 1 or String "1"; a missing key reads "null" and falls
        // through to the chip branch.
        if (!"1".equals("" + bean.get("isImperAdd"))) {
            final ViewHolder imp_vh = (ViewHolder) holder;

            int num = TypeConvertUtil.stringToInt("" + bean.get("impressionNum"));
            // sysImpress must be an integer string, since Integer.parseInt throws on "null" or any
            // other text; only the value 1 shows the delete area.
            if (Integer.parseInt("" + bean.get("sysImpress")) == 1) {
                //系统印象
                imp_vh.rl_del_img.setVisibility(View.VISIBLE);
                if (num > 0) {
                    // The icon in the delete area depends on the count: ic_hope_del when
                    // impressionNum is above 0, ic_close_zan otherwise.
                    imp_vh.img_remove_imp.setBackgroundResource(R.mipmap.ic_hope_del);
                } else {
                    imp_vh.img_remove_imp.setBackgroundResource(R.mipmap.ic_close_zan);
                }

            } else {
                //自定义印象
                imp_vh.rl_del_img.setVisibility(View.GONE);
            }
            // A positive count gives a checked chip with R.color.cheng text; zero or less gives an
            // unchecked chip with R.color.grayc3.
            if (num > 0) {
                //点赞了
                imp_vh.rootLayout.setChecked(true);
                imp_vh.typeTv.setTextColor(mContext.getResources().getColor(R.color.cheng));
            } else {
                //没有
                imp_vh.rootLayout.setChecked(false);
                imp_vh.typeTv.setTextColor(mContext.getResources().getColor(R.color.grayc3));
            }
            // Example: impressionName "X" with impressionNum 3 gives "X+3"; with 0 the label is
            // just "X".
            StringBuffer sb = new StringBuffer();
            sb.append("" + bean.get("impressionName"));

            if (num > 0) {
                sb.append("+" + num);
            }
            imp_vh.typeTv.setText(sb.toString());
            // Tap and long-press handlers exist only if the listener was set before this bind; a
            // recycled holder keeps its earlier handlers.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.OnItemClick(holder.itemView, position, bean);
                        // Checks the chip right away, but the "+count" text stays the same until
                        // the row is bound again.
                        imp_vh.rootLayout.setChecked(true);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.OnItemLongClick(holder.itemView, position, bean);
                        // Unchecks the chip until the next bind, which resets it from
                        // impressionNum.
                        imp_vh.rootLayout.setChecked(false);
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
            }
            // Attached for every chip, including custom ones whose delete area is hidden.
            imp_vh.rl_del_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.OnItemRemoveClick(holder.itemView, position, bean);
                }
            });
        } else {
            ViewHolderAdd add = (ViewHolderAdd) holder;
            add.tv_add.setText("自定义");
            add.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.OnItemAddClick(holder.itemView, position, bean);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mListData != null ? mListData.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Must agree with the string test in onBindViewHolder, so that the holder cast there
        // matches the type built here.
        Map bean = (Map) mListData.get(position);
        switch (bean.get("isImperAdd") + "") {
            case "1":
                return 1;
            case "0":
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Caches the chip's text, check layout, delete area and delete icon, found by id once per
     * holder.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_remove_imp;
        RelativeLayout rl_del_img;
        TextView typeTv;
        CheckableLayout rootLayout;

        public ViewHolder(View view) {
            super(view);
            typeTv = view.findViewById(R.id.alive_type_tv);
            img_remove_imp = view.findViewById(R.id.img_remove_imp);
            rl_del_img = view.findViewById(R.id.rl_del_img);
            rootLayout = view.findViewById(R.id.root_layout);
        }
    }

    /**
     * Holds the label view of the add entry.
     */
    private class ViewHolderAdd extends RecyclerView.ViewHolder {

        TextView tv_add;

        public ViewHolderAdd(View view) {
            super(view);
            tv_add = view.findViewById(R.id.tv_add);
        }
    }
}
