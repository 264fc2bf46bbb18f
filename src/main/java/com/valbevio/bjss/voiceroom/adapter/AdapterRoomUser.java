/*
 * Lists members with a round head photo and nickname, one item_room_onlineuser row each, and
 * forwards a row tap to the listener with that row's member. Each bind and each count read the
 * list passed to the constructor. setOnUserClickListener must be called before any row is tapped,
 * because the tap handler calls the listener without checking for null.
 */
package com.valbevio.bjss.voiceroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.voiceroom.model.Member;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;

public class AdapterRoomUser extends RecyclerView.Adapter {
    private Context context;
    private List<Member> memberList;

    private OnUserClickListener onUserClickListener;

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    public AdapterRoomUser(Context context, List<Member> memberList) {
        this.context = context;
        this.memberList = memberList;
    }

    private boolean isApply = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root view's layout_ attributes are not applied as layout
        // params here.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_room_onlineuser, null);
        return new VH(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Member member = memberList.get(position);
        VH vh = (VH) holder;

        String headphoto = member.getHeadphoto();
        GlideUtil.setRoundBmp_centerCrop(context, headphoto, vh.fragment_wode_info_icon,false);

        // The empty-string prefix shows a null nickname as the text null.
        vh.btv_uname.setText("" + member.getNickName());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (memberList == null) {
            return 0;
        }
        return memberList.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView fragment_wode_info_icon;
        BaseTextView btv_uname;

        public VH(View itemView) {
            super(itemView);
            fragment_wode_info_icon = itemView.findViewById(R.id.fragment_wode_info_icon);
            btv_uname = itemView.findViewById(R.id.btv_uname);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time rather than saved at bind time, so it still
                    // matches the list after earlier rows are inserted or removed; taps are
                    // ignored while the holder has no position.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Member member = memberList.get(pos);
                    onUserClickListener.onClick(member);
                }
            });
        }
    }


    public interface OnUserClickListener {
        void onClick(Member member);
    }

}
