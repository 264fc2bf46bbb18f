/*
 * Shows Map rows as keyword tags, except that rows with a non-empty "itemType" are shown as a text
 * label instead. getItemViewType turns that emptiness test into type 0 or 1, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder picks its binding by the holder's class
 * rather than by view type. Tag rows show "keyWords" and, while isVip is set, a delete area whose
 * taps pass the current row map and position to delYx on the hosting ActivityImgfriends.
 */
package com.valbevio.bjss.view.wode.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.view.wode.ActivityImgfriends;

import java.util.List;
import java.util.Map;

/**
 * 我的朋友界面，认识的人文精彩印象和临时印象列表样式adapter
 *
 */
public class MultipleBanFriendsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List mListData;
    /**
     * Defaults to false, so delete areas stay hidden until setVip(true) is called and the rows are
     * rebound; setVip does not notify.
     */
    private boolean isVip=false;

    public MultipleBanFriendsAdapter(Context context, List listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 声明一个视图对象
        if (mContext == null) mContext = parent.getContext();
        // Type 1 gets the text layout; 0 and any other value get the tag layout.
        switch (viewType) {
            case 0:
                // 声明一个视图对象
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_three, parent, false);
                return new ViewHolder(view);
            case 1:
                return new ViewHolderTxt(LayoutInflater.from(mContext).inflate(R.layout.item_recycler_txt, parent, false));
            default:
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_three, parent, false);
                return new ViewHolder(view1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Map item=(Map)mListData.get(position);

        // The value is turned into text before the check, so a missing key reaches
        // StringUtil.isEmpty as the text "null", not as null.
        String txt=item.get("itemType")+"";
        if(StringUtil.isEmpty(txt)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map mapTxt=(Map)mListData.get(position);

        // The two instanceof checks are independent; a holder of neither class would be left
        // unbound.
        if (holder instanceof ViewHolder) {
            ViewHolder item=(ViewHolder)holder;
            item.typeTv.setText(mapTxt.get("keyWords")+"");
            if (isVip) {
                item.rl_del_img.setVisibility(View.VISIBLE);
            } else {
                item.rl_del_img.setVisibility(View.GONE);
            }
        }

        if (holder instanceof ViewHolderTxt) {
            ViewHolderTxt viewHolderTxt = (ViewHolderTxt) holder;
            // Text rows always show this fixed label; the map's contents are not used for them.
            viewHolderTxt.alive_type_tv.setText("已选");
        }
    }

    @Override
    public int getItemCount() {
        return mListData != null ? mListData.size() : 0;
    }

    class ViewHolderTxt extends RecyclerView.ViewHolder {
        TextView alive_type_tv;

        public ViewHolderTxt(View view) {
            super(view);
            alive_type_tv = view.findViewById(R.id.alive_type_tv);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeTv;
        RelativeLayout rl_del_img;
        CheckableLayout rootLayout;

        public ViewHolder(View view) {
            super(view);
            rl_del_img = view.findViewById(R.id.rl_del_img);
            typeTv = view.findViewById(R.id.alive_type_tv);
            rootLayout = view.findViewById(R.id.root_layout);

            // Attached once per holder, so the position is read at tap time. mContext must be an
            // ActivityImgfriends, or the cast throws ClassCastException.
            rl_del_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    // NO_POSITION comes back while the row is being removed or a layout is
                    // pending, so the lookup is skipped.
                    if (position == RecyclerView.NO_POSITION) return;
                    Map br=(Map)mListData.get(position);
                    ((ActivityImgfriends) mContext).delYx(br, position);
                }
            });
        }
    }
}
