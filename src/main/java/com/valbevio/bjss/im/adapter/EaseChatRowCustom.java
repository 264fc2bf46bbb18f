/*
 * Draws custom chat messages as cards. The card content comes from JSON stored under the "value"
 * parameter of the custom body, for six event names, and shows a title, a count line and an image
 * (the thesis card has no image). The row also follows sending state through its progress bar and
 * status view. For sent ding messages it shows a read label and registers a listener so later
 * acknowledgements update that label.
 */
package com.valbevio.bjss.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.manager.EaseDingMessageHelper;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.JsonHelper;

import java.util.List;
import java.util.Map;

public class EaseChatRowCustom extends EaseChatRow {

    private TextView userIdView;
    private TextView nickNameView;
    private ImageView headImageView;
    private RelativeLayout bubble;
    public EaseChatRowCustom(Context context, boolean isSender) {
        super(context, isSender);
    }

    public EaseChatRowCustom(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // showSenderType chooses between the sent and received card layouts.
        inflater.inflate(showSenderType ? R.layout.ease_row_sent_user_card :
                R.layout.ease_row_received_user_card, this);
    }

    @Override
    protected void onFindViewById() {
        nickNameView = findViewById(R.id.user_nick_name);
        userIdView = findViewById(R.id.user_id);
        headImageView = findViewById(R.id.head_Image_view);
        bubble = findViewById(R.id.bubble);
    }

    @Override
    public void onSetUpView() {
        EMCustomMessageBody customBody = (EMCustomMessageBody) message.getBody();
        String event=customBody.event();
        // Only these six events fill the card; any other event leaves the views as they are.
        if(event.equals("custom_topic")||event.equals("custom_group")||event.equals("custom_thesis")||
                event.equals("custom_creative")||event.equals("custom_movie")|| event.equals("custom_book")){
            String jsonMap=customBody.getParams().get("value");
            Map map= JsonHelper.getInstance().jsonToMap(jsonMap);
            // Unparsable or missing JSON leaves the card unfilled.
            if(map==null) {
                return;
            }
            // Fields start empty, and each event reads its own keys; for a group with joinCount 12
            // and contentCount 5 the count line reads "12人加入 · 5更新".
            String nickName="",icon="",countText="";
            if(event.equals("custom_topic")){
                nickName=map.get("name")+"";
                icon=map.get("topicImg")+"";
                countText="近一月内"+map.get("lastMonthUpdateCount")+"更新 · "+map.get("followCount")+"关注";
            }
            if(event.equals("custom_group")){
                nickName=map.get("groupName")+"";
                icon=map.get("groupIcon")+"";
                countText=map.get("joinCount")+"人加入 · "+map.get("contentCount")+"更新";
            }
            if(event.equals("custom_thesis")){
                // Thesis data sits in a nested map; the title and speech counts come from it,
                // while followCount comes from the outer map.
                Map map_thesis=(Map)map.get("replayThesisContent");
                if(map_thesis!=null){
                    nickName=map_thesis.get("thesistitle")+"";
                    countText=map_thesis.get("leftSpeechCount")+"正方·"+map_thesis.get("rightSpeechCount")+"反方·"+map.get("followCount")+"关注";
                }
            }
            if(event.equals("custom_movie")){
                nickName=map.get("shadowName")+"";
                icon=map.get("shadowCover")+"";
                countText=map.get("contentCount")+"内容 · "+map.get("followCount")+"订阅";
            }
            if(event.equals("custom_book")){
                nickName=map.get("shadowName")+"";
                icon=map.get("shadowCover")+"";
                countText=map.get("contentCount")+"内容 · "+map.get("followCount")+"订阅";
            }
            if(event.equals("custom_creative")){
                nickName=map.get("creativeName")+"";
                icon=map.get("creativeCover")+"";
                countText=map.get("contentCount")+"内容 · "+map.get("topicCount")+"订阅";
            }
            userIdView.setText(countText);
            nickNameView.setText(nickName);
            // Thesis cards never set an icon, so the image is hidden; the others load with a
            // corner radius of 10.
            if(event.equals("custom_thesis")){
                headImageView.setVisibility(View.GONE);
            }else{
                headImageView.setVisibility(View.VISIBLE);
                GlideUtil.setCornerBmp_centerCrop(context,icon,headImageView,10,false);
            }
        }
    }

    /**
     * Forwards the size of the acknowledging-user list to onAckUserUpdate.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = new EaseDingMessageHelper.IAckUserUpdateListener() {
        @Override
        public void onUpdate(List<String> userList) {
            onAckUserUpdate(userList.size());
        }
    };

    /**
     * Posting to the view runs the update on the UI thread; it applies only to sent messages whose
     * row has an ack view, and sets the fixed read label.
     */
    public void onAckUserUpdate(int count) {
        if(ackedView != null && isSender()){
            ackedView.post(new Runnable() {
                @Override
                public void run() {
                    ackedView.setVisibility(View.VISIBLE);
                    ackedView.setText("已读");
                }
            });
        }
    }

    @Override
    protected void onMessageCreate() {
        // A newly created message shows progress and hides the error status.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if(statusView != null){
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMessageSuccess() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if(statusView != null){
            statusView.setVisibility(View.GONE);
        }
        // Empty sender branch; nothing happens here.
        if(isSender()){
        }

        boolean isDinding = EaseDingMessageHelper.get().isDingMessage(message);

        // For sent ding messages the formatted count is set first and then replaced, so the view
        // ends up showing the fixed read label.
        if(isSender() && EaseDingMessageHelper.get().isDingMessage(message) && ackedView != null){
            ackedView.setVisibility(View.VISIBLE);
            int count = message.groupAckCount();
            ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
            ackedView.setText("已读");
        }

        // Registering here, after a successful send, lets later acknowledgements reach
        // userUpdateListener.
        EaseDingMessageHelper.get().setUserUpdateListener(message,userUpdateListener);
    }

    @Override
    protected void onMessageError() {
        // The superclass handles its part first, then the progress bar is hidden and the error
        // status shown.
        super.onMessageError();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if(statusView != null){
            statusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onMessageInProgress() {
        // While sending, progress is shown and the error status is hidden.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if(statusView != null){
            statusView.setVisibility(View.GONE);
        }
    }
}
