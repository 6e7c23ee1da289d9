/*
 * Read-only record of a left message, its reply state and the reply text.
 */
package com.michael.wheel.protocol;

/**
 * 留言
 */
public class MessageInfo {
	private String Message;
	/* 回复状态 */
	private int ReplyState;
	private String MessageReply;

	public String getMessage() {
		return Message;
	}

	public int getReplyState() {
		return ReplyState;
	}

	public String getMessageReply() {
		return MessageReply;
	}

}
