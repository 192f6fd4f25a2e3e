/*
 * Event for an accepted record request; RecordingState moves peerId into its accepted set.
 */
package com.vc.gui.activities.call

class EventOnAcceptRecordRequest(val peerId: String)
