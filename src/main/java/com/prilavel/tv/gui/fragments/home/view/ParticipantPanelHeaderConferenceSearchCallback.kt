/*
 * Handles a conference search outcome: a failure shows a not-found toast, and a success connects
 * to the returned URL.
 */
package com.prilavel.tv.gui.fragments.home.view

import com.prilavel.media.R
import com.vc.gui.dialogs.AlertGenerator
import com.vc.jnilib.callbacks.VisicallHandler
import com.vc.model.session_manager.instances.ConferenceSearchCallback

class ParticipantPanelHeaderConferenceSearchCallback : ConferenceSearchCallback {

    override fun onResult(result: ConferenceSearchCallback.Result) {
        // On success the result's url goes straight to VisicallHandler.ConnectURI with both
        // boolean flags false.
        when (result) {
            is ConferenceSearchCallback.Failed -> AlertGenerator.showToast(R.string.conference_not_found)
            is ConferenceSearchCallback.Success -> VisicallHandler.ConnectURI(result.url, false, false)
        }
    }
}
