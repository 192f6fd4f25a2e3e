/*
 * Event for a rejected record request; RecordingState drops peerId from pending requests.
 */
package com.vc.gui.activities.call

class EventOnRejectRecordRequest(val peerId: String)
