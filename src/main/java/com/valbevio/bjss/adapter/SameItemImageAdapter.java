/*
 * Shows a row of user avatars, each loaded round and centre-cropped from the "headphoto" value of
 * its Map. The first item gets zero margins, and every other item gets back the margins its layout
 * declared, which each holder records once when it is created. Tapping an avatar opens
 * ActivityHomePage for that userId, but only while user clicks are enabled and the entry's isAnon
 * is "no".
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;

import java.util.List;
import java.util.Map;

/**
 * 用户头像列表, 点击非匿名用户进入其主页
 */
public class SameItemImageAdapter extends RecyclerView.Adapter<SameItemImageAdapter.ViewHolder> {
    private Activity mActivity;
    private List list;
    /**
     * Checked at click time, so changing it affects rows already on screen without rebinding.
     */
    private boolean isUserClick=true;

    public SameItemImageAdapter(Activity mActivity, List list) {
        this.mActivity = mActivity;
        this.list = list;
    }

    public boolean isUserClick() {
        return isUserClick;
    }

    public void setUserClick(boolean userClick) {
        isUserClick = userClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.same_image,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Map map= (Map) list.get(position);
        GlideUtil.setRoundBmp_centerCrop(mActivity,""+map.get("headphoto"),holder.mLikehead,true);
        // Only the first item has its margins cleared. Other positions get the margins from the
        // layout back.
        if(position==0){
            setMargins(holder.mRelayout,0,0,0,0);
        }else{
            setMargins(holder.mRelayout,holder.mLeft,holder.mTop,holder.mRight,holder.mBottom);
        }
    }
    /**
     * Acts only on views whose layout params carry margins. requestLayout is needed because
     * changing the params object in place does not by itself start a new layout pass.
     */
    public void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView mLikehead;
        private final RelativeLayout mRelayout;
        /**
         * Captured from the freshly inflated layout before any bind changes them, so a recycled
         * holder that once showed position 0 can get its margins back; they stay 0 if the params
         * hold no margins.
         */
        private int mLeft, mTop, mRight, mBottom;
        public ViewHolder(View view){
            super(view);
            mRelayout= view.findViewById(R.id.relayout);
            if (mRelayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRelayout.getLayoutParams();
                mLeft = lp.leftMargin;
                mTop = lp.topMargin;
                mRight = lp.rightMargin;
                mBottom = lp.bottomMargin;
            }
            mLikehead=view.findViewById(R.id.sameitem_head);
            mLikehead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map= (Map) list.get(position);
                    // Any value other than the exact text "no", including a missing isAnon read as
                    // "null", is treated as anonymous, and the tap does nothing.
                    if(isUserClick&&"no".equals(""+map.get("isAnon")))
                        ActivityHomePage.show(mActivity,""+map.get("userId"));
                }
            });
        }
    }
}
