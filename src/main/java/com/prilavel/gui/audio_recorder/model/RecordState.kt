/*
 * States of the recorder: recording with duration and volume, its hands-free variant, a preview of
 * a voice file, or idle.
 */
package com.prilavel.gui.audio_recorder.model

import com.vc.data.chat.VoiceFileInfo

sealed class RecordState {
    open class Record(
        open val duration: Int,
        open val volume: Int,
    ) : RecordState()

    /**
     * As a Record subtype, any check for Record also matches it.
     */
    data class FreeHands(
        override val duration: Int,
        override val volume: Int,
    ) : Record(duration, volume)

    data class Preview(
        val info: VoiceFileInfo,
    ) : RecordState()

    data class Idle(
        val fromRecord: Boolean = false
    ) : RecordState()
}
