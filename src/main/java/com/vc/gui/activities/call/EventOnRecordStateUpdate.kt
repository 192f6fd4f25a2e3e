/*
 * Carries conference recording status; RecordingState decodes recordingState with
 * ConfRecordingState.fromInt.
 */
package com.vc.gui.activities.call

class EventOnRecordStateUpdate(
    val confId: String,
    val recordingState: Int,
    val canControlRecord: Boolean,
    val duration: Long
)
