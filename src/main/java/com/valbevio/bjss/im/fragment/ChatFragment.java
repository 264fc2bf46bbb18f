/*
 * Shows one IM conversation and sends text into it. onViewCreated reads the arguments, opens the
 * conversation, loads its messages into the list the adapter reads, and registers for SDK message
 * events, which onDestroyView unregisters. Every change, from a send callback or an incoming
 * event, goes back to the main thread and reloads the whole list through refreshMessages, which
 * also marks the conversation read. Errors and the other side's typing actions reach the host
 * through OnFragmentInfoListener.
 */
package com.valbevio.bjss.im.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageListener;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.valbevio.bjss.R;
import com.valbevio.bjss.im.adapter.EaseCustomAdapterDelegate;
import com.valbevio.bjss.im.mutil.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation: its messages (text rows, and the card rows of the custom message delegates), marked read when
 * shown, and an input line that sends text messages. Arguments: conversationId, chatType (1 one-to-one, 2 group,
 * 3 chat room), history_msg_id (a message to scroll to).
 */
public class ChatFragment extends Fragment implements EMMessageListener {
    private RecyclerView rv_chat_message;
    private EditText et_chat_input;
    private TextView btn_chat_send;

    /**
     * Set by the host and optional, since every use checks it for null.
     */
    private OnFragmentInfoListener infoListener;
    private String conversationId;
    private int chatType;
    private EMConversation conversation;
    /**
     * Backing list of the adapter; only refreshMessages replaces its content, on the main thread.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;

    public interface OnFragmentInfoListener {
        void onChatError(int code, String errorMsg);

        void onOtherTyping(String action);
    }

    public void setOnFragmentInfoListener(OnFragmentInfoListener listener) {
        this.infoListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_im_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the fragment still opens, with a null conversation id and chat type 1.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        conversationId = args.getString("conversationId");
        chatType = args.getInt("chatType", 1);
        String historyMsgId = args.getString("history_msg_id");

        rv_chat_message = view.findViewById(R.id.rv_chat_message);
        et_chat_input = view.findViewById(R.id.et_chat_input);
        btn_chat_send = view.findViewById(R.id.btn_chat_send);
        rv_chat_message.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageAdapter();
        rv_chat_message.setAdapter(adapter);
        // Passes the input's text as typed; sendTextMessage decides whether it is blank.
        btn_chat_send.setOnClickListener(v -> sendTextMessage(et_chat_input.getText().toString()));

        // The last argument asks the SDK to create the conversation when it does not exist yet.
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId,
                EaseCommonUtils.getConversationType(chatType), true);
        // refreshMessages ends at the newest message; the history scroll comes after it, so the
        // history position wins.
        refreshMessages();
        int position = indexOf(historyMsgId);
        if (position >= 0) {
            rv_chat_message.scrollToPosition(position);
        }
        // Registered only after the first load, once the adapter exists, since events refresh
        // both.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onDestroyView() {
        // Removed before the view goes, so later events no longer touch the destroyed
        // RecyclerView.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroyView();
    }

    /**
     * Reloads the messages, marks them read and scrolls to the newest one.
     */
    private void refreshMessages() {
        messages.clear();
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            // Only a conversation with unread messages is marked read and announced on the bus, so
            // plain refreshes post nothing.
            if (conversation.getUnreadMsgCount() > 0) {
                conversation.markAllMessagesAsRead();
                LiveDataBus.get().with("conversation_read").postValue(EaseEvent.create("conversation_read", EaseEvent.TYPE.MESSAGE));
            }
        }
        // The whole list is redrawn, since rows may have been added or may have changed status.
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            rv_chat_message.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Returns the position of a message id in the loaded list, or -1 for a null id or one that is
     * not loaded.
     */
    private int indexOf(String msgId) {
        if (msgId == null) {
            return -1;
        }
        for (int i = 0; i < messages.size(); i++) {
            if (msgId.equals(messages.get(i).getMsgId())) {
                return i;
            }
        }
        return -1;
    }

    private void sendTextMessage(String content) {
        // Blank input sends nothing.
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, conversationId);
        // Types other than 2 and 3 keep the one-to-one chat type the message was created with.
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // Set before sendMessage so no status change is missed. The SDK may call it off the main
        // thread, so the work goes through runOnUi.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUi(() -> {
                    refreshMessages();
                    LiveDataBus.get().with("message_change").postValue(EaseEvent.create("message_change", EaseEvent.TYPE.MESSAGE));
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUi(() -> {
                    // The list is reloaded to show the message's new state before the host is told
                    // of the error.
                    refreshMessages();
                    if (infoListener != null) {
                        infoListener.onChatError(code, error);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // The input is cleared at once, before the send result is known.
        et_chat_input.setText("");
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * True as soon as any message in the batch belongs to this conversation.
     */
    private boolean isThisConversation(List<EMMessage> list) {
        for (EMMessage message : list) {
            if (TextUtils.equals(conversationId, message.conversationId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Events for other conversations are ignored; matching ones reload the whole list on the
        // main thread.
        if (isThisConversation(list)) {
            runOnUi(this::refreshMessages);
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {
        if (isThisConversation(list)) {
            runOnUi(this::refreshMessages);
        }
    }

    /**
     * The other side's typing notices ("TypingBegin" / "TypingEnd") go to the host.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        for (EMMessage message : list) {
            // Only command messages of this conversation count, and each one posts its action
            // separately, in order.
            if (TextUtils.equals(conversationId, message.conversationId()) && message.getBody() instanceof EMCmdMessageBody) {
                String action = ((EMCmdMessageBody) message.getBody()).action();
                runOnUi(() -> {
                    if (infoListener != null) {
                        infoListener.onOtherTyping(action);
                    }
                });
            }
        }
    }

    private void runOnUi(Runnable runnable) {
        // When the fragment is detached the update is dropped, not queued.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Rows: the first delegate that takes a message draws it (name cards, then other custom messages); text
     * messages get a text row. The view type packs the delegate and the side (even: sent, odd: received).
     */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Order matters: the first delegate whose isForViewType accepts a message draws it, so
         * name cards are tried before the general custom delegate.
         */
        private final List<EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder>> delegates = new ArrayList<>();

        MessageAdapter() {
            delegates.add(new ChatUserCardAdapterDelegate());
            delegates.add(new EaseCustomAdapterDelegate());
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = messages.get(position);
            int side = message.direct() == EMMessage.Direct.SEND ? 0 : 1;
            for (int i = 0; i < delegates.size(); i++) {
                if (delegates.get(i).isForViewType(message, position)) {
                    // Delegate i gives type (i + 1) * 2 plus the side. The custom delegate (index
                    // 1) with a received message gives 5, and text rows give 0 or 1.
                    return (i + 1) * 2 + side;
                }
            }
            return side;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Decoding type 5 gives side 1 (received) and delegate 5 / 2 - 1 = 1. Types 0 and 1
            // give delegate -1, which means a text row.
            boolean isSender = viewType % 2 == 0;
            int delegate = viewType / 2 - 1;
            if (delegate >= 0) {
                return delegates.get(delegate).onCreateViewHolder(parent, isSender, null);
            }
            TextRow row = new TextRow(parent.getContext(), isSender);
            // Full width, so the row's gravity can put the text on either side.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new EaseChatRowViewHolder(row, null);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((EaseChatRowViewHolder) holder).setData(messages.get(position), position);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    /**
     * A text message: its text, on the right when sent and on the left when received.
     */
    private static class TextRow extends EaseChatRow {
        private TextView tv_chatcontent;

        TextRow(Context context, boolean isSender) {
            super(context, isSender);
        }

        @Override
        protected void onInflateView() {
            inflater.inflate(R.layout.item_im_chat_text, this);
        }

        @Override
        protected void onFindViewById() {
            tv_chatcontent = findViewById(R.id.tv_chatcontent);
            // Sent rows sit at the end and received rows at the start.
            setGravity(isSender() ? Gravity.END : Gravity.START);
        }

        @Override
        protected void onSetUpView() {
            // Only a text body sets the text.
            if (message.getBody() instanceof EMTextMessageBody) {
                tv_chatcontent.setText(((EMTextMessageBody) message.getBody()).getMessage());
            }
        }
    }
}
