/*
 * Lists the bundled raw sounds that reserveSignals reads and hands to native code, each one keyed
 * by its resource id.
 */
package com.vc.hwlib.audio.audiocore

import com.prilavel.media.R

enum class WAVFiles(val resId: Int) {
    RING(R.raw.ring),
    CONNECTING(R.raw.connecting),
    WAIT(R.raw.wait),
    BUSY(R.raw.busy),
    CAMERA_ON(R.raw.camera_on),
    INCOMING_MSG(R.raw.incom_msg),
    VIDEO_CALL_START(R.raw.video_call_start),
    PUSH_MISSED_CALL(R.raw.ic_push_missed_call);
}
