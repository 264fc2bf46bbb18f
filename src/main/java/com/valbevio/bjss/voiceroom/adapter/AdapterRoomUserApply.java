/*
 * Lists members who applied for a slot, each row showing a round head photo, nickname, requested
 * slot text and an accept button. Only the accept button gets a click handler. It passes the
 * member and its position at tap time to onApplyClick. The interface's onClick is never called
 * from this adapter. The listener must be set before the button is tapped, because the handler
 * calls it without checking for null.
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

public class AdapterRoomUserApply extends RecyclerView.Adapter {
    private Context context;
    private List<Member> memberList;

    private OnUserClickListener onUserClickListener;

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    public AdapterRoomUserApply(Context context, List<Member> memberList) {
        this.context = context;
        this.memberList = memberList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root view's layout_ attributes are not applied as layout
        // params here.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_room_applyuser, null);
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

        // The slot field, under the nickname, shows the requested slot, e.g.
        // applyNum 3 gives 申请上3号麦.
        vh.btv_pos.setText("申请上"+member.getApplyNum()+"号麦");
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
        BaseTextView btv_pos;
        BaseTextView item_apply_ok;

        public VH(View itemView) {
            super(itemView);
            fragment_wode_info_icon = itemView.findViewById(R.id.fragment_wode_info_icon);
            btv_uname = itemView.findViewById(R.id.btv_uname);
            btv_pos = itemView.findViewById(R.id.btv_pos);
            item_apply_ok = itemView.findViewById(R.id.item_apply_ok);
            // The listener is attached to the button only, so tapping elsewhere on the row does
            // nothing.
            item_apply_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time and taps are ignored while the holder has
                    // none, for example during a removal.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Member member = memberList.get(pos);
                    onUserClickListener.onApplyClick(member, pos);
                }
            });
        }
    }


    public interface OnUserClickListener {
        /**
         * Receives the applicant and the row position at the moment of the tap.
         */
        void onApplyClick(Member member, int pos);

        /**
         * Declared but never called by this adapter; implementers must still provide it.
         */
        void onClick(Member member);
    }

}
