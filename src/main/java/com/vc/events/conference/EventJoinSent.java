/*
 * Carries a peer id and whether sending the join failed.
 */
package com.vc.events.conference;

public class EventJoinSent {
	public final String PeerId;
	public final boolean Failed;
	
	public EventJoinSent(String peer, boolean failed){
		PeerId = peer;
		Failed = failed;
	}
}
