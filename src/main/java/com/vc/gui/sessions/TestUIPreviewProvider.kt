/*
 * Provides one SessionUIState sample for Compose previews with no active session or invites and
 * two held entries, each with a new Session. One entry carries peer-to-peer hold data and the
 * other carries group conference data.
 */
package com.vc.gui.sessions

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.vc.data.conference.JniPutOnHoldData
import com.vc.gui.multiconference.SessionUIState
import com.vc.model.session_manager.instances.HoldData
import com.vc.model.session_manager.instances.Session

class TestUIPreviewProvider : PreviewParameterProvider<SessionUIState> {
    override val values: Sequence<SessionUIState> = sequenceOf(
        SessionUIState(
            activeSession = null,
            invites = null,
            holds = setOf(
                HoldData(
                    jniPutOnHoldData = JniPutOnHoldData(
                        conferenceType = 1,
                        p2pData = JniPutOnHoldData.JniP2PData("Test User", "sdads@ikdaskl"),
                        groupData = null
                    ),
                    holdSession = Session()
                ),
                HoldData(
                    jniPutOnHoldData = JniPutOnHoldData(
                        conferenceType = 1,
                        p2pData = null,
                        groupData = JniPutOnHoldData.JniGConfData("topic", "owner", "ownerID")
                    ),
                    holdSession = Session()
                )
            )
        )
    )

}
