/*
 * Lists the conference recording states; fromInt maps 0, 1 and 2 to these states by position and
 * any other integer to RS_NO_RECORDING.
 */
package com.vc.gui.activities.call

enum class ConfRecordingState {
    RS_NO_RECORDING,
    RS_RECORDING,
    RS_PAUSED;

    companion object {
        private val cache: Array<out ConfRecordingState> = values()
        fun fromInt(value: Int): ConfRecordingState {
            return if ((value >= 0) && (value < cache.size)) cache[value]
            else RS_NO_RECORDING
        }
    }
}
