/*
 * Event for a peer that stopped recording; RecordingState drops peerId from its accepted set.
 */
package com.vc.gui.activities.call

class EventOnParticipantStopRecord(val peerId: String)
