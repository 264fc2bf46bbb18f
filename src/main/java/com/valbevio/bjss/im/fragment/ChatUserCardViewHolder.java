/*
 * Holds a chat row for custom card messages and reacts to taps on its bubble. After the base click
 * handling, a tap on one of six custom events parses the JSON string under the "value" parameter
 * into a map. For a topic card it builds a name, image URL and update/follow summary, then fetches
 * or creates an EaseUser for that name and sets its contact state from the contact model.
 */
package com.valbevio.bjss.im.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.util.EMLog;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.im.DemoHelper;

import java.util.Map;

/**
 * 名片消息
 */
public class ChatUserCardViewHolder extends EaseChatRowViewHolder {

    public ChatUserCardViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView,itemClickListener);
    }


    /**
     * Builds the chatRowUserCard view itself, so callers pass only the parent, for its Context,
     * and which side of the conversation the row belongs to.
     */
    public static ChatUserCardViewHolder create(ViewGroup parent, boolean isSender, MessageListItemClickListener itemClickListener) {
        return new ChatUserCardViewHolder(new chatRowUserCard(parent.getContext(), isSender), itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);

        if(message.getType() == EMMessage.Type.CUSTOM){
            EMCustomMessageBody messageBody = ((EMCustomMessageBody) message.getBody());

            String event = messageBody.event();
            if(event.equals("custom_topic")
                    || event.equals("custom_group")
                    || event.equals("custom_thesis")
                    || event.equals("custom_creative")
                    || event.equals("custom_movie")
                    || event.equals("custom_book")){

                Map<String, String> params =messageBody.getParams() ;

                String value = params.get("value");

                Map mapObj = JsonHelper.getInstance().jsonToMap(value);

                String name = "";

                String url = "";

                String description = "";

                // Only topic cards fill these fields; for the other five events name stays empty
                // and the logging branch below is taken.
                if(event.equals("custom_topic")){
                    name = mapObj.get("name") + "";

                    url = mapObj.get("topicImg") + "";

                    // Example: lastMonthUpdateCount 5 and followCount 12 give "近一月内5更新 · 12关注".
                    description = "近一月内"
                            + mapObj.get("lastMonthUpdateCount")
                            + "更新 · "
                            + mapObj.get("followCount")
                            + "关注";

                }

                if(name != null && name.length() > 0) {
                    // No user entry is prepared when the card's name equals the signed-in account.
                    if (!name.equals( EMClient.getInstance().getCurrentUser())) {
                        EaseUser user  = DemoHelper.getInstance().getUserInfo(name);
                        // A profile already known to DemoHelper is kept as is; only a newly made
                        // EaseUser takes the card's image and summary as avatar and nickname.
                        if(user == null) {
                            user = new EaseUser(name);
                            user.setAvatar(url);
                            user.setNickname(description);
                        }
                        // Contact flag 0 for names in the contact model, 3 for everyone else.
                        if(DemoHelper.getInstance().getModel().isContact(name)){
                            user.setContact(0);
                        } else {
                            user.setContact(3);
                        }
                    }
                } else {
                    EMLog.e("ChatUserCardViewHolder", "onBubbleClick uId is empty");
                }
            }
        }



    }
}
