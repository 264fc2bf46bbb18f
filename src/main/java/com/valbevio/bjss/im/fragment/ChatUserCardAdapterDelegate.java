/*
 * Picks and builds the row for custom chat messages whose event is "userCard". isForViewType
 * claims those messages, getEaseChatRow makes a chatRowUserCard view for the sender or receiver
 * side, and createViewHolder wraps that view in a ChatUserCardViewHolder that handles its clicks.
 */
package com.valbevio.bjss.im.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * 名片消息
 */
public class ChatUserCardAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {


    @Override
    public boolean isForViewType(EMMessage message, int position) {
        if(message.getType() == EMMessage.Type.CUSTOM){
            // The cast is reached only for CUSTOM messages; event() is the receiver of equals, so
            // a null event throws rather than returning false.
            return ((EMCustomMessageBody) message.getBody()).event().equals("userCard");
        }
        return false;
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new chatRowUserCard(parent.getContext(),isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new ChatUserCardViewHolder(view,itemClickListener);
    }
}
