package com.valbevio.bjss.voiceroom.model;

/**
 * One line of the room's message list. messageType 0 is a chat line, 2 a gift and 3 an order
 * whose orderType tells what happened ("toBroadcaster", "toAudience", "invite", "init",
 * "beReferenced", "closeRoom", "openRoom", "clearRoom", "kickOut", "apply"). sendId and receiveId
 * are room uids, looked up in ChannelData.
 */
public class Message {
    private int messageType;
    private String orderType;
    private String content;
    private String giftId;
    private String sendId;
    private String receiveId;

    public Message(int messageType, String orderType, String content, String giftId, String sendId, String receiveId) {
        this.messageType = messageType;
        this.orderType = orderType;
        this.content = content;
        this.giftId = giftId;
        this.sendId = sendId;
        this.receiveId = receiveId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getContent() {
        return content;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getSendId() {
        return sendId;
    }

    public String getReceiveId() {
        return receiveId;
    }
}
