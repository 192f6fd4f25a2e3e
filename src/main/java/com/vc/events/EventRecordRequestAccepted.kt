/*
 * Carries the peer id string for an accepted record request.
 */
package com.vc.events

class EventRecordRequestAccepted(val peerId : String)
