/*
 * Carries the same nine message fields as HistoryMessageReceive through its own constructors,
 * getters and setters, with no shared supertype. A field added to one class therefore does not
 * appear in the other. Values are stored and returned exactly as given, with no validation.
 */
package com.valbevio.bjss.socket.model;

/**
 * Every field starts as null after the no-argument constructor until its setter runs.
 */
public class SendMessageReceive {
	private String msgId;
	private String groupId;
	private String userId;
	/**
	 * The setter and the full constructor keep the caller's MsgContent reference, so later edits
	 * to that object are seen here.
	 */
	private MsgContent msgContent;
	private String sendStatus;
	private String sendUserId;
	private String msgSource;
	private String msgSendType;
	private String createTime;

	public SendMessageReceive() {
		super();
	}

	/**
	 * Parameter order matches the field list; because most are Strings, a misordered call is not
	 * caught by the compiler.
	 */
	public SendMessageReceive(String msgId, String groupId, String userId, MsgContent msgContent, String sendStatus,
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
