/*
 * Wraps a single non-null peer id string; as a plain class, instances compare by identity.
 */
package com.vc.events.visicall

class EventRequestCall(val peerId:String)
