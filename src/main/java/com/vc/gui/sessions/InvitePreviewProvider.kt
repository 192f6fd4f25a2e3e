/*
 * Supplies two sample InviteData values for Compose previews: a peer-to-peer audio invite and a
 * conference video invite, both with the same account id. Each preview that uses this provider
 * renders once per value.
 */
package com.vc.gui.sessions

import com.vc.model.session_manager.DevicePolicy
import com.vc.model.session_manager.SessionType
import com.vc.model.session_manager.instances.InviteData
import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class InvitePreviewProvider : PreviewParameterProvider<InviteData> {
    override val values: Sequence<InviteData> = sequenceOf(
        InviteData(
            sessionID = "ABCDE12345",
            sessionType = SessionType.P2P,
            ownerName = "John",
            requestedRole = DevicePolicy.Audio,
            destination = "John",
            accountId = "111",
        ),
        InviteData(
            sessionID = "XYZ987654",
            sessionType = SessionType.Conference,
            ownerName = "Alice",
            requestedRole = DevicePolicy.Video,
            destination = "Conference",
            accountId = "111",
        ),
    )
}
