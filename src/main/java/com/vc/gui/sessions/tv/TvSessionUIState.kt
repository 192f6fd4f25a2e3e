/*
 * Holds what the TV call dialog shows for one session, with helpers to fetch a contact avatar and
 * to render a short log line.
 */
package com.vc.gui.sessions.tv

import android.graphics.Bitmap

import com.vc.model.VCEngine
import com.vc.model.session_manager.DevicePolicy
import com.vc.model.session_manager.SessionType

data class TvSessionUIState(
    val type: TvSessionType,
    val sessionID: String?,
    val sessionType: SessionType?,
    val peerID: String?,
    val startTime: Long = System.currentTimeMillis(),
    val devicePolicy: DevicePolicy?,
    val title: String? = null
) {
    /**
     * Looks the avatar up by the contactId argument alone, not by peerID; null when no contact
     * matches.
     */
    fun getInviteAvatar(contactId: String): Bitmap? {
        return VCEngine.getManagers().data.contactsManager.GetContact(contactId)?.GetRoundedBitmapLarge()
    }

    override fun toString(): String {
        // Any policy other than Audio, null included, prints as video, e.g. "IncomingCall video
        // from p1 + s1".
        val boolType = if (devicePolicy == DevicePolicy.Audio) "audio" else "video"
        return "${this.type} $boolType" +
                " from $peerID" +
                " + $sessionID"
    }

    sealed interface TvSessionType {
        data object IncomingCall : TvSessionType
        data object IncomingConference : TvSessionType
        data object OutcomingCall : TvSessionType
    }
}
