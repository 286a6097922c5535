/*
 * Plain holder for one chat line: send time, text, name, and read and received flags.
 */
package com.talnolin.activity;

public class ChatMessage {
	private String sendTime;
	private String message;
	private String name;
	private boolean read;
	private boolean received;

	public final String getSendTime() {
		return sendTime;
	}

	public final void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public final void setReceived(boolean received) {
		this.received = received;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setRead(boolean read) {
		this.read = read;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final boolean isReceived() {
		return received;
	}

	public final boolean isRead() {
		return read;
	}

	/**
	 * The chat argument is not stored. A new message starts as received and read until the setters
	 * change it.
	 */
	public ChatMessage(PrivateLetterChat chat) {
		received = true;
		read = true;
	}
}
