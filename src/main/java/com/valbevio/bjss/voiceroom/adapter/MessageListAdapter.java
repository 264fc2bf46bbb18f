/*
 * Renders a voice room's chat feed in a RecyclerView. Every row comes from the message list of the
 * ChannelData taken from ChatRoomManager in the constructor, and the sender and receiver are
 * looked up as Members by id. onBindViewHolder picks a row layout from the message type: 0 is
 * plain text, 2 is a gift, and 3 is a room event split further by order type. It does this by
 * switching child views between VISIBLE and GONE, because recycled holders keep whatever the
 * previous row showed. Click handlers are set once per holder; they re-read the message at the
 * holder's current position and pass it to the ImgItemListener. The list is read live, so changes
 * appear only after the adapter is notified.
 */
package com.valbevio.bjss.voiceroom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.voiceroom.manager.ChatRoomManager;
import com.valbevio.bjss.voiceroom.model.ChannelData;
import com.valbevio.bjss.voiceroom.model.Member;
import com.valbevio.bjss.voiceroom.model.Message;
import com.valbevio.bjss.widget.BaseTextView;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {

    /**
     * Used for resources, the Glide loads and starting the home page; view inflation goes through
     * mInflater instead.
     */
    private Context context;
    private LayoutInflater mInflater;
    private ImgItemListener imgItemListener = null;
    /**
     * Fetched once at construction and shared by item count, binding and every click handler; when
     * it is null the adapter reports no rows.
     */
    private ChannelData mChannelData;
    /**
     * onItem fires on a row tap, onLongItem on a long press and onApply on the agree button of a
     * mic request row.
     */
    public interface ImgItemListener {
        void onItem(Message message);

        void onLongItem(Message message);

        void onApply(Message message);
    }

    public MessageListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mChannelData = ChatRoomManager.instance(context).getChannelData();
    }

    /**
     * Passing null disables all three callbacks and also stops the mention tap from opening a home
     * page.
     */
    public void setImgItemListener(ImgItemListener imgItemListener) {
        this.imgItemListener = imgItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_item_message, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Views are looked up once per inflated row. The listeners read getAdapterPosition at click
     * time rather than capturing the bound position, so they still find the right message after
     * rows are inserted or removed.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_avatar;
        LinearLayout rl_apply;

        TextView tv_message;
        BaseTextView btv_room_username;
        TextView tv_message_left;
        TextView tv_gift_name;
        TextView tv_gift;
        TextView tv_gift_num;
        TextView tv_message_referenced;

        TextView tv_mai_pos;
        TextView tv_mai_tongyi;


        ViewHolder(View view) {
            super(view);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            rl_apply = itemView.findViewById(R.id.rl_apply);
            tv_message = itemView.findViewById(R.id.tv_message);

            btv_room_username = itemView.findViewById(R.id.btv_room_username);
            tv_message_left = itemView.findViewById(R.id.tv_message_left);

            tv_gift_name = itemView.findViewById(R.id.tv_gift_name);

            tv_gift = itemView.findViewById(R.id.tv_gift);
            tv_gift_num = itemView.findViewById(R.id.tv_gift_num);


            tv_message_referenced = itemView.findViewById(R.id.tv_message_referenced);

            tv_mai_pos = itemView.findViewById(R.id.tv_mai_pos);
            tv_mai_tongyi = itemView.findViewById(R.id.tv_mai_tongyi);

            // Tapping the @name on a mention row opens the home page of the member the message was
            // addressed to.
            tv_message_referenced.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int posY = getAdapterPosition();
                    // NO_POSITION occurs while the row is being removed or a layout is pending, so
                    // there is no message to act on.
                    if (posY == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Message message = mChannelData.getMessageList().get(posY);
                    // Looked up by receive id, the same id whose nickname the mention row shows
                    // after the @.
                    Member referencedMember = mChannelData.getMember(message.getReceiveId());

                    if (referencedMember == null) {
                        return;
                    }
                    // Concatenating with "" turns the id into its string form before the emptiness
                    // check.
                    if (StringUtil.isEmpty(referencedMember.getUserId() + "")) {
                        return;
                    }
                    // The home page opens only when a listener has been set, although the listener
                    // itself is not called here.
                    if (imgItemListener != null) {
                        ActivityHomePage.show(context, mChannelData.getMember(message.getReceiveId()).getUserId());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int posY = getAdapterPosition();
                    if (posY == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Message message = mChannelData.getMessageList().get(posY);
                    if (imgItemListener != null) {
                        imgItemListener.onItem(message);
                    }
                }
            });
            // Returning false leaves the long press unconsumed, so Android can still deliver the
            // ordinary click when the finger lifts.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int posX = getAdapterPosition();
                    if (posX == RecyclerView.NO_POSITION) {
                        return false;
                    }

                    Message message = mChannelData.getMessageList().get(posX);
                    if (imgItemListener != null) {
                        imgItemListener.onLongItem(message);
                    }
                    return false;
                }
            });
            // This is the agree button inside the mic request panel, which is only made visible on
            // rows whose order type is apply.
            tv_mai_tongyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int posY = getAdapterPosition();
                    if (posY == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Message message = mChannelData.getMessageList().get(posY);
                    if (imgItemListener != null) {
                        imgItemListener.onApply(message);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Both null checks let the list be drawn empty before the channel data or its message list
        // exists.
        if (mChannelData == null) {
            return 0;
        }
        if (mChannelData.getMessageList() == null) {
            return 0;
        }
        return mChannelData.getMessageList().size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Message message = mChannelData.getMessageList().get(position);
        // The sender is resolved by send id. When no member matches, the avatar and name keep
        // whatever the recycled holder last showed.
        Member member = mChannelData.getMember(message.getSendId());
        if (member != null) {
            // The avatar is only loaded for messages that have content, and for mic requests.
            if (!TextUtils.isEmpty(message.getContent()) || (message.getMessageType() == 3 && "apply".equals(message.getOrderType()))) {
                GlideUtil.setRoundBmp_centerCrop(context, member.getHeadphoto() + "", holder.iv_avatar, true);
            }
            holder.btv_room_username.setText(member.getNickName());
            L.i("member===" + member.toJsonString());
        }
        // Restored on every bind because apply rows hide tv_message, and a recycled holder would
        // otherwise carry that state into a text row.
        holder.tv_message.setVisibility(View.VISIBLE);
        // Type 0 is an ordinary chat line: avatar, name and the message text, with every gift,
        // mention and apply view hidden.
        if (message.getMessageType() == 0) {
            holder.tv_message.setText(message.getContent());
            holder.iv_avatar.setVisibility(View.VISIBLE);
            holder.btv_room_username.setVisibility(View.VISIBLE);
            holder.tv_message_left.setVisibility(View.GONE);
            holder.tv_message.setTextColor(context.getResources().getColor(R.color.white_night));
            holder.tv_gift_name.setVisibility(View.GONE);
            holder.tv_gift_num.setVisibility(View.GONE);
            holder.tv_gift.setVisibility(View.GONE);
            holder.tv_message_referenced.setVisibility(View.GONE);
            holder.rl_apply.setVisibility(View.GONE);
        } else if (message.getMessageType() == 2) {
            holder.tv_message.setText("送给");
            holder.iv_avatar.setVisibility(View.GONE);
            holder.btv_room_username.setVisibility(View.GONE);
            holder.tv_message_left.setText(member.getNickName());
            holder.tv_message_left.setVisibility(View.VISIBLE);
            holder.tv_gift_name.setVisibility(View.VISIBLE);
            holder.tv_gift_num.setVisibility(View.VISIBLE);
            holder.tv_gift_name.setText(mChannelData.getMember(message.getReceiveId()).getNickName());
            holder.tv_gift.setVisibility(View.VISIBLE);
            holder.tv_gift.setText(AppUtil.getGiftName(message.getGiftId()));
            Drawable rightDrawable = context.getResources().getDrawable(AppUtil.getGiftImg(message.getGiftId()));
            // setCompoundDrawables draws a drawable at the bounds it already has, so the bounds
            // are set to the drawable's minimum size first.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            holder.tv_gift.setCompoundDrawables(null, null, rightDrawable, null);
            holder.tv_message.setTextColor(context.getResources().getColor(R.color.white_night));
            holder.tv_message_referenced.setVisibility(View.GONE);
            holder.rl_apply.setVisibility(View.GONE);
        } else if (message.getMessageType() == 3) {
            holder.tv_gift_name.setVisibility(View.GONE);
            holder.tv_gift_num.setVisibility(View.GONE);
            holder.tv_gift.setVisibility(View.GONE);

            switch (message.getOrderType()) {
                // The member moved onto a mic: the name goes in tv_message_left, followed by the
                // fixed text.
                case "toBroadcaster":
                    holder.tv_message.setText("已上麦");
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.btv_room_username.setVisibility(View.GONE);
                    holder.tv_message_left.setText(member.getNickName());
                    holder.tv_message_left.setVisibility(View.VISIBLE);
                    holder.tv_message.setTextColor(context.getResources().getColor(R.color.white_night));
                    holder.tv_message_referenced.setVisibility(View.GONE);
                    holder.rl_apply.setVisibility(View.GONE);
                    break;
                // A host invitation shown as one sentence. The name is filled into
                // tv_message_left, but that view stays hidden.
                case "invite":
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.btv_room_username.setVisibility(View.GONE);
                    holder.tv_message_left.setText(member.getNickName());
                    holder.tv_message_left.setVisibility(View.GONE);
                    holder.tv_message.setTextColor(context.getResources().getColor(R.color.white_night));
                    String string = "主持人" + member.getNickName() + "邀请您上麦哦";
                    SpannableString styledText = new SpannableString(string);
                    // The fixed suffix is six characters long, so the range from length minus 6 to
                    // length minus 1 colours its first five. With a two-character nickname the
                    // string has 11 characters and the span covers indexes 5 to 9, leaving the
                    // final character in the default colour.
                    styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cheng)), styledText.length() - 6, styledText.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//部分字体颜色
                    holder.tv_message.setText(styledText);
                    holder.tv_message_referenced.setVisibility(View.GONE);
                    holder.rl_apply.setVisibility(View.GONE);
                    break;
                // A mic request hides tv_message and shows the apply panel under the sender's
                // avatar and name, so the host can tap agree.
                case "apply":
                    holder.tv_message.setVisibility(View.GONE);
                    holder.iv_avatar.setVisibility(View.VISIBLE);
                    holder.btv_room_username.setVisibility(View.VISIBLE);

                    holder.tv_message_left.setVisibility(View.GONE);
                    holder.tv_message_referenced.setVisibility(View.GONE);
                    holder.rl_apply.setVisibility(View.VISIBLE);
                    // The content holds the requested seat number. For example, content 2 produces
                    // the text apply for mic 2; with no content the text names no seat.
                    if(!TextUtils.isEmpty(message.getContent())){
                        holder.tv_mai_pos.setText("申请上"+message.getContent()+"号麦");
                    }else{
                        holder.tv_mai_pos.setText("申请上麦");
                    }
                    break;
                // The room notice line shown on entry uses the color_room_jin colour and no avatar
                // or name.
                case "init":
                    holder.tv_message.setText("请大家友好交流，未成年人请酌情使用");
                    holder.tv_message.setTextColor(context.getResources().getColor(R.color.color_room_jin));
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.btv_room_username.setVisibility(View.GONE);
                    holder.tv_message_left.setVisibility(View.GONE);
                    holder.tv_message_referenced.setVisibility(View.GONE);
                    holder.rl_apply.setVisibility(View.GONE);
                    break;
                // Mirrors toBroadcaster, with the fixed text for leaving the mic.
                case "toAudience":
                    holder.tv_message.setText("已下麦");
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.btv_room_username.setVisibility(View.GONE);
                    holder.tv_message_left.setText(member.getNickName());
                    holder.tv_message_left.setVisibility(View.VISIBLE);
                    holder.tv_message.setTextColor(context.getResources().getColor(R.color.white_night));
                    holder.tv_message_referenced.setVisibility(View.GONE);
                    holder.rl_apply.setVisibility(View.GONE);
                    break;
                // A mention shows as a normal chat line plus an @nickname label for the receive
                // id; tapping that label is handled in the ViewHolder.
                case "beReferenced":
                    holder.tv_message.setText(message.getContent());
                    holder.iv_avatar.setVisibility(View.VISIBLE);
                    holder.btv_room_username.setVisibility(View.VISIBLE);
                    holder.tv_message_left.setVisibility(View.GONE);
                    holder.tv_message.setTextColor(context.getResources().getColor(R.color.white_night));
                    holder.tv_gift_name.setVisibility(View.GONE);
                    holder.tv_gift_num.setVisibility(View.GONE);
                    holder.tv_gift.setVisibility(View.GONE);
                    holder.tv_message_referenced.setText("@"+mChannelData.getMember(message.getReceiveId()).getNickName());
                    holder.tv_message_referenced.setVisibility(View.VISIBLE);
                    holder.rl_apply.setVisibility(View.GONE);
                    break;
            }
        }
    }


}
