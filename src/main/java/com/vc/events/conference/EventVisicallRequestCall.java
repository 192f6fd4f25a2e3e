/*
 * Holds one peer id given to the constructor and exposes it through a getter; the class has no
 * setter.
 */
package com.vc.events.conference;

public class EventVisicallRequestCall {

	private String peerId = null;

	public EventVisicallRequestCall(String pid) {
		peerId = pid;
	}

	public String getPeerId() {
		return peerId;
	}
}
