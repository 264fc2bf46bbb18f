// Stand-in for EaseIMKit's EaseChatRow (io.hyphenate:ease-im-kit, not on the class path): the view of one message
// in the chat list. A subclass inflates its layout (onInflateView), finds its views (onFindViewById) and fills them
// (onSetUpView); the row then shows the send status (onMessageCreate/InProgress/Success/Error) and, on a sent
// message the receiver has read, the read mark. The common views are found by the ids "tv_ack" (read mark),
// "progress_bar" and "msg_status" when the subclass's layout has them.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {
    protected Context context;
    protected LayoutInflater inflater;
    protected boolean showSenderType;
    protected EMMessage message;
    protected TextView ackedView;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    public EaseChatRow(Context context, boolean isSender) {
        super(context);
        this.context = context;
        this.showSenderType = isSender;
        initView();
    }

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.showSenderType = message.direct() == EMMessage.Direct.SEND;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        onInflateView();
        ackedView = (TextView) findCommonView("tv_ack");
        progressBar = (ProgressBar) findCommonView("progress_bar");
        statusView = (ImageView) findCommonView("msg_status");
        onFindViewById();
    }

    private View findCommonView(String name) {
        int id = getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public boolean isSender() {
        return showSenderType;
    }

    /** Shows the message at that list position. */
    public void setUpView(EMMessage message, int position) {
        this.message = message;
        onSetUpView();
        if (ackedView != null) {
            ackedView.setVisibility(isSender() && message.isAcked() ? VISIBLE : GONE);
        }
        switch (message.status()) {
            case CREATE:
                onMessageCreate();
                break;
            case INPROGRESS:
                onMessageInProgress();
                break;
            case SUCCESS:
                onMessageSuccess();
                break;
            case FAIL:
                onMessageError();
                break;
        }
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected void onMessageCreate() {
    }

    protected void onMessageInProgress() {
    }

    protected void onMessageSuccess() {
    }

    protected void onMessageError() {
    }
}
