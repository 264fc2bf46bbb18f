/*
 * Handles a custom chat message row. When a message arrives it sends a read acknowledgement. When
 * the bubble is tapped it reads the message's custom event name and the JSON string under its
 * "value" parameter, then opens the detail screen that matches the event, using ids taken from
 * that JSON.
 */
package com.valbevio.bjss.im.adapter;

import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.manager.EaseDingMessageHelper;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.exceptions.HyphenateException;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;

import java.util.Map;

public class EaseCustomViewHolder extends EaseChatRowViewHolder {
    public EaseCustomViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    /**
     * The read ack goes out directly only when all three checks pass: channel acks are off, the
     * message is not yet acked, and it is a one-to-one chat. A failed direct ack is only printed.
     * Any other case, such as a group message or one already acked, goes to the ding helper
     * instead.
     */
    @Override
    protected void handleReceiveMessage(EMMessage message) {
        if(!EaseIM.getInstance().getConfigsManager().enableSendChannelAck()
                && !message.isAcked()
                && message.getChatType() == EMMessage.ChatType.Chat) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }else{
            EaseDingMessageHelper.get().sendAckMessage(message);
        }
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // The base click handling runs first, before any screen is opened here.
        super.onBubbleClick(message);
        EMCustomMessageBody cmsgbody= (EMCustomMessageBody) message.getBody();
        String event = cmsgbody.event();
        if(event.equals("custom_topic")||event.equals("custom_group")
            ||event.equals("custom_thesis")||event.equals("custom_creative")
            ||event.equals("custom_movie")||event.equals("custom_book")){
            // The "value" parameter holds a JSON object. If it does not parse to a map, the tap
            // does nothing more.
            Map<String,String> map= cmsgbody.getParams();
            String data=map.get("value");
            Map datas=JsonHelper.getInstance().jsonToMap(data);
            if(datas==null){return;}
            if(event.equals("custom_topic")){
                // Prefixing with "" turns each id into a string, so a missing key is passed as the
                // text "null" rather than as a null argument.
                ActivityTopicContent.showGuanzhu(getContext(),""+datas.get("id"),""+datas.get("name"));
            }
            if(event.equals("custom_group")){
                ActivityBuluoDetail.show(getContext(),""+datas.get("groupId"));
            }
            if(event.equals("custom_thesis")){
                // The thesis id sits in a nested object, so if that object is absent no screen
                // opens.
                Map replayThesismap=((Map)datas.get("replayThesisContent"));
                if(replayThesismap!=null){
                    ActivityDetailLunti.showWithoutResult(getContext(),""+replayThesismap.get("thesisId"));
                }
            }
            // Movie and book events both open the same screen with the same key.
            if(event.equals("custom_movie")){
                ActivityShuYingContent.show(getContext(),""+datas.get("shadowId"));
            }
            if(event.equals("custom_book")){
                ActivityShuYingContent.show(getContext(),""+datas.get("shadowId"));
            }
            if(event.equals("custom_creative")){
                ActivityCzjContent.show(getContext(),""+datas.get("id"));
            }
        }
    }
}
