/*
 * Holds a session and a delegate-to id, either of which may be null.
 */
package com.vc.events.visicall

class EventRoomDelegate(val session:String?, val delegateToId:String?)
