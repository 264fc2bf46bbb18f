/*
 * Binds a list of gift entries to item_gift rows and reports row taps to an optional listener.
 * Each entry is a Map read by string keys. onBindViewHolder takes the row's checked state from
 * impressionNum and sizes the icon by row position. It fills the name and cyber text and loads
 * imageUrl through GlideUtil. The listener must be set before rows are bound, because the click
 * handler is attached only when a listener exists at bind time.
 */
package com.valbevio.bjss.voiceroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.wode.tab.CheckableLayout;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterGiftList extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Raw list whose elements are cast to Map on bind; a null list gives zero rows.
     */
    private List mListData;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(AdapterGiftList.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public AdapterGiftList(Context mContext, List listData) {
        this.mContext = mContext;
        this.mListData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null context from the constructor is replaced by the parent's context on first
        // inflation, and later binds use it for dp conversion and image loading.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gift, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map bean = (Map) mListData.get(position);
        ViewHolder imp_vh = (ViewHolder) holder;
        // The value is turned into text before parsing, so a missing key becomes the text null and
        // parseInt throws; impressionNum 2 gives s = 2 and a checked row.
        int s = Integer.parseInt(bean.get("impressionNum") + "");
        // Both branches set the state because holders are recycled; otherwise a reused row would
        // keep the previous item's checked state.
        if (s > 0) {
            imp_vh.rootLayout.setChecked(true);
        } else {
            imp_vh.rootLayout.setChecked(false);
        }
        // icon width in dp depends on the item position
        int dx;
        if (position == 0) {
            dx = 40;
        } else if (position == 1) {
            dx = 68;
        } else if (position == 2) {
            dx = 53;
        } else if (position == 3) {
            dx = 40;
        } else if (position == 4) {
            dx = 31;
        } else if (position == 5) {
            dx = 25;
        } else {
            // Positions 6 and beyond get width 0 dp, so their icon takes no horizontal space.
            dx = 0;
        }

        // Height is fixed at 42 dp; position 1, for example, gives a 68 by 42 dp icon, both
        // converted to pixels by ScreenUtil.dp2dx.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ScreenUtil.dp2dx(mContext, dx), ScreenUtil.dp2dx(mContext, 42));
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imp_vh.img_mood_icon.setLayoutParams(layoutParam);
        imp_vh.typeTv.setText(bean.get("name") + "");
        imp_vh.item_btv_mm.setText(bean.get("cyber") + "麦芒");
        GlideUtil.loadImage(mContext, bean.get("imageUrl") + "", imp_vh.img_mood_icon);


        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured at bind time and the same Map; the tapped row
                    // is then marked checked directly, without a rebind.
                    mOnItemClickListener.OnItemClick(holder.itemView, position, bean);
                    imp_vh.rootLayout.setChecked(true);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mListData != null ? mListData.size() : 0;
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_mood_icon;
        BaseTextView typeTv;
        BaseTextView item_btv_mm;
        CheckableLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            img_mood_icon = itemView.findViewById(R.id.img_mood_icon);
            typeTv = itemView.findViewById(R.id.item_btv_tab);
            item_btv_mm = itemView.findViewById(R.id.item_btv_mm);
            rootLayout = itemView.findViewById(R.id.root_layout);
        }

    }


    //自定义的点击事件接口
    public interface OnItemClickListener {
        /**
         * Receives the row view, its position and the entry's Map.
         */
        void OnItemClick(View view, int position, Map bean);
    }
}
