/*
 * Binds a list of maps as tag chips: a row whose "isImperAdd" reads "1" becomes an "add" entry,
 * and every other row becomes a tag whose checked state and text colour come from "impressionNum".
 * getItemViewType and onBindViewHolder use the same string test, so the holder type always matches
 * the branch that casts it. Taps on tags reach the listener only when setVip(true) has been
 * called; otherwise the host context, cast to ActivityImgfriends, shows its VIP toast. Long
 * presses, delete taps and the add entry go to the listener with no VIP check.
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
import com.valbevio.bjss.view.wode.ActivityImgfriends;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultipleFrAddRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list reference, so later changes
     * to that list need a notify call to show.
     */
    private List mListData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts false, so until setVip(true) a tag tap only shows the VIP toast.
     */
    private boolean isVip =false;

    public MultipleFrAddRecyclerAdapter(Context context, List data) {
        mContext = context;
        mListData = data;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    public void setVip(boolean vip) {
        isVip = vip;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was built with a null context.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        RecyclerView.ViewHolder vh = null;
        // Both layouts are inflated on every call, but only the one matching viewType is wrapped
        // in a holder.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_biyou, parent, false);
        View addView = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_biyouadd, parent, false);
        // viewType comes from getItemViewType: 1 gives the add holder, and 0 or any other value
        // gives a tag holder.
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
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Values are compared as strings through "" + value, so Integer 1 and String "1" both
        // match, and a missing key reads "null" and is treated as a tag.
        final Map bean = (Map) mListData.get(position);
        if (!"1".equals("" + bean.get("isImperAdd"))) {
            final ViewHolder imp_vh = (ViewHolder) holder;

            // impressionNum must be present as an integer string; a missing key reads "null" and
            // Integer.parseInt throws.
            int num = Integer.parseInt("" + bean.get("impressionNum"));
            // In this adapter the delete area is always hidden, whatever the data says.
            imp_vh.rl_del_img.setVisibility(View.GONE);
            // Example: impressionNum 2 gives a checked chip with R.color.cheng text; 0 or a
            // negative value gives an unchecked chip with R.color.grayc3.
            if (num > 0) {
                imp_vh.rootLayout.setChecked(true);
                imp_vh.typeTv.setTextColor(mContext.getResources().getColor(R.color.cheng));
            } else {
                imp_vh.rootLayout.setChecked(false);
                imp_vh.typeTv.setTextColor(mContext.getResources().getColor(R.color.grayc3));
            }
            imp_vh.typeTv.setText("" + bean.get("str"));
            // Click handlers are attached only if a listener was set before binding, so call
            // setOnItemClickListener before the list is shown.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // isVip is read when the tap happens, not at bind time, so setVip also
                        // affects rows that are already bound.
                        if(isVip) {
                            mOnItemClickListener.OnItemClick(holder.itemView, position, bean);
                            // Checks the chip at once without rebinding; the next bind recomputes
                            // the state from impressionNum.
                            imp_vh.rootLayout.setChecked(true);
                        }else{
                            ((ActivityImgfriends)mContext).toastVip();
                        }
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.OnItemLongClick(holder.itemView, position, bean);
                        // A long press unchecks the chip; like a tap, this lasts only until the
                        // row is bound again.
                        imp_vh.rootLayout.setChecked(false);
                        // Returning true consumes the long press, so lifting the finger does not
                        // deliver the click above.
                        return true;
                    }
                });
            }
            // Attached even though the delete area is hidden above.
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
        // A null list is reported as empty.
        return mListData != null ? mListData.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Only the string "1" selects the add layout; "0", null and any other value all give 0.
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
     * Holds the tag chip's views, looked up once by id when the holder is created.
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
     * Holds the single text view of the add entry.
     */
    private class ViewHolderAdd extends RecyclerView.ViewHolder {

        TextView tv_add;

        public ViewHolderAdd(View view) {
            super(view);
            tv_add = view.findViewById(R.id.tv_add);
        }
    }
}
