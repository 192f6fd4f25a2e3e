/*
 * Holds one received chat message: sender and recipient peer ids, text, timestamp, chat id and a
 * multi-recipient flag, all final and exposed only through getters.
 */
package com.vc.intent;

public class EventChatMessageReceived {

	final String FromPeerId;
	final String ToPeerId;
	final String ChatMessage;
	final long Timestamp;
	final boolean MultiRecipient;
	final String ChatId;

	/**
	 * Arguments come as sender, text, recipient, timestamp and chat id, with the flag last; the
	 * field order differs, so match arguments by name, not position.
	 */
	public EventChatMessageReceived(String fromPeerId, String chatMessage, String toPeerId,
	                                long timestamp, String chatId, boolean multiRecipient) {
		this.FromPeerId = fromPeerId;
		this.ChatMessage = chatMessage;
		this.ToPeerId = toPeerId;
		this.Timestamp = timestamp;
		this.MultiRecipient = multiRecipient;
		this.ChatId = chatId;
	}

	public String getChatId() {
		return this.ChatId;
	}

	public String getChatMessage() {
		return this.ChatMessage;
	}

	public String getFromPeerId() {
		return this.FromPeerId;
	}

	public long getTimestamp() {
		return this.Timestamp;
	}

	public String getToPeerId() {
		return this.ToPeerId;
	}

	public boolean isMultiRecipient() {
		return this.MultiRecipient;
	}


}
