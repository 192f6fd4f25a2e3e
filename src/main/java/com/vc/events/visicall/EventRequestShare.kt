/*
 * Wraps a single non-null conference id string; as a plain class, instances compare by identity.
 */
package com.vc.events.visicall

class EventRequestShare(val confId:String)
