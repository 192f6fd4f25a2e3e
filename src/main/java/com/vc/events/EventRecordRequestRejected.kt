/*
 * Carries the peer id string for a rejected record request.
 */
package com.vc.events

class EventRecordRequestRejected(val peerId : String)
