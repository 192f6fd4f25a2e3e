package com.prilavel.gui.audio_recorder.view

import com.prilavel.gui.audio_recorder.model.RecordState
import kotlin.Function0 as Action0

interface AudioRecorderUi {
    var showPreview: Action0<Unit>
    var actionSend: Action0<Unit>
    var actionCancelRecord: Action0<Unit>
    var actionDeleteFile: Action0<Unit>
    /**
     * Receives each new recording state for display.
     */
    fun updateRecordState(state: RecordState)
}
