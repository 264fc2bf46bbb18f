/*
 * Holds one message record in nine fields: identifiers, a MsgContent payload, status, source, send
 * type and creation time. Build it with the all-fields constructor, or with the empty constructor
 * and then the setters. No method checks or changes a value, so nulls and empty strings pass
 * through unchanged.
 */
package com.valbevio.bjss.socket.model;

public class HistoryMessageReceive {
	private String msgId;
	private String groupId;
	private String userId;
	/**
	 * The only field that is not a String; the getter returns the stored object itself, so changes
	 * made through it show up in this record.
	 */
	private MsgContent msgContent;
	private String sendStatus;
	private String sendUserId;
	private String msgSource;
	private String msgSendType;
	/**
	 * Kept as a String and never parsed, so any text, or null, is accepted.
	 */
	private String createTime;
	
	public HistoryMessageReceive() {
		super();
	}

	/**
	 * Arguments are assigned in declaration order; eight of the nine are Strings, so swapping two
	 * at a call site still compiles.
	 */
	public HistoryMessageReceive(String msgId, String groupId, String userId, MsgContent msgContent, String sendStatus,
			String sendUserId, String msgSource, String msgSendType, String createTime) {
		super();
		this.msgId = msgId;
		this.groupId = groupId;
		this.userId = userId;
		this.msgContent = msgContent;
		this.sendStatus = sendStatus;
		this.sendUserId = sendUserId;
		this.msgSource = msgSource;
		this.msgSendType = msgSendType;
		this.createTime = createTime;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public MsgContent getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(MsgContent msgContent) {
		this.msgContent = msgContent;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getMsgSource() {
		return msgSource;
	}

	public void setMsgSource(String msgSource) {
		this.msgSource = msgSource;
	}

	public String getMsgSendType() {
		return msgSendType;
	}

	public void setMsgSendType(String msgSendType) {
		this.msgSendType = msgSendType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
