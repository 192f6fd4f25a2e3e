/*
 * Recorder view contract: it receives RecordState updates and holds nullable callbacks for
 * preview, send, cancel and delete.
 */
package com.prilavel.gui.audio_recorder.view

import com.prilavel.gui.audio_recorder.model.RecordState

interface AudioRecorderUi {
    var showPreview: Function0<Unit>?
    var actionSend: Function0<Unit>?
    var actionCancelRecord: Function0<Unit>?
    var actionDeleteFile: Function0<Unit>?
    fun updateRecordState(state: RecordState)
}
