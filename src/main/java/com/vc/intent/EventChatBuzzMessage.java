/*
 * Carries one final peer id, read back through getPeerId.
 */
package com.vc.intent;

public class EventChatBuzzMessage {

	final String PeerId;

	public EventChatBuzzMessage(String peerId) {
		super();
		this.PeerId = peerId;
	}

	public String getPeerId() {
		return this.PeerId;
	}


}
