// Stand-in for EaseIMKit's EaseChatRowViewHolder (io.hyphenate:ease-im-kit, not on the class path): the list holder
// of one message row. Binding shows the message in its EaseChatRow; an incoming message is then handled as read
// (handleReceiveMessage: one read mark back to the sender); a tap on the row goes to onBubbleClick.
package com.hyphenate.easeui.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

public class EaseChatRowViewHolder extends RecyclerView.ViewHolder {
    private final MessageListItemClickListener itemClickListener;
    private EMMessage message;

    public EaseChatRowViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
        itemView.setOnClickListener(v -> {
            if (message != null) {
                onBubbleClick(message);
            }
        });
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void setData(EMMessage message, int position) {
        this.message = message;
        if (itemView instanceof EaseChatRow) {
            ((EaseChatRow) itemView).setUpView(message, position);
        }
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            handleReceiveMessage(message);
        }
    }

    protected void handleReceiveMessage(EMMessage message) {
        if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (HyphenateException e) {
                EMLog.e("EaseChatRowViewHolder", "ack failed: " + e.getDescription());
            }
        }
    }

    public void onBubbleClick(EMMessage message) {
        if (itemClickListener != null) {
            itemClickListener.onBubbleClick(message);
        }
    }
}
