/*
 * Lists Member rows with a round head photo and nickname, and tracks one selected row. A tap
 * reports the member to the listener, stores its position in select and refreshes every row.
 * onBindViewHolder then gives the highlight background only to the row whose position equals
 * select. Selection changes only when a listener is set.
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
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.voiceroom.model.Member;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;

public class AdapterGiftUser extends RecyclerView.Adapter {

    private OnUserClickListener onUserClickListener;
    private Context context;
    private List<Member> memberList;
    /**
     * -1 never matches a bound position, so no row is highlighted until the first tap.
     */
    private int select = -1;

    public AdapterGiftUser(Context context, List<Member> memberList) {
        this.context = context;
        this.memberList = memberList;
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root view's layout_ attributes are not turned into
        // layout params here.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_gift_user, null);
        return new VH(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Member member = memberList.get(position);
        VH vh = (VH) holder;
        // An exception from the photo load is caught and printed, so the nickname and background
        // below are still bound.
        try {
            String headphoto = member.getHeadphoto();
            GlideUtil.setRoundBmp_centerCrop(context, headphoto, vh.fragment_wode_info_icon,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Concatenating with an empty string shows a null nickname as the text null.
        vh.btv_uname.setText("" + member.getNickName());

        // Both branches set the background because rows are recycled; resource 0 clears it.
        if (position==select){
            vh.rl_bg_lin.setBackgroundResource(R.drawable.bg_chen_1lin);
        }else{
            vh.rl_bg_lin.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    private class VH extends RecyclerView.ViewHolder {

        ImageView fragment_wode_info_icon;
        BaseTextView btv_uname;

        RelativeLayout rl_bg_lin;

        public VH(View itemView) {
            super(itemView);
           fragment_wode_info_icon = itemView.findViewById(R.id.fragment_wode_info_icon);
            btv_uname = itemView.findViewById(R.id.btv_uname);

            rl_bg_lin = itemView.findViewById(R.id.rl_bg_lin);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the holder's position at tap time and ignores taps while it has none,
                    // for example while the item is being removed.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Member member = memberList.get(pos);
                    if (onUserClickListener != null) {
                        onUserClickListener.onClick(member);
                        // notifyDataSetChanged rebinds every row, which clears the old highlight
                        // and applies the new one in a single pass.
                        select = pos;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public interface OnUserClickListener {
        void onClick(Member member);
    }

}
