/*
 * Event carrying one mutable integer reason, declared after its constructor.
 */
package com.vc.events;

public class EventServerPropertyUpdate {

	public EventServerPropertyUpdate(int reason){
        this.reason = reason;
	}
	
	public int reason;
	
}
