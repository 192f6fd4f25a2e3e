/*
 * Describes one incoming invitation: session, type, calling peer, device policy and an optional
 * display name. SessionStorage keys these by sessionID, and data-class equality over all fields
 * governs their removal. withSnapshot returns a copy whose type follows the snapshot's p2p flag
 * and whose display name may switch to the snapshot topic.
 */
package com.vc.model.session_manager.instances

import android.graphics.Bitmap
import com.vc.data.conference.SessionSnapshot
import com.vc.model.VCEngine
import com.vc.model.session_manager.DevicePolicy
import com.vc.model.session_manager.SessionType

data class InviteData(
    val sessionID: String,
    val sessionType: SessionType,
    val peerID: String,
    val startTime: Long = System.currentTimeMillis(),
    val devicePolicy: DevicePolicy,
    val displayName: String? = null,
    val inviteID: String
) {
    fun getInviteAvatar(callID: String): Bitmap? =
        VCEngine.getManagers().data.contactsManager.GetContact(callID)?.GetBitmap()

    override fun toString(): String {
        // Any DevicePolicy other than Audio prints as "video".
        val type = if (sessionType == SessionType.Conference) "conference" else "call"
        val devicePolicy = if (devicePolicy == DevicePolicy.Audio) "audio" else "video"
        return "Incoming $devicePolicy $type from $peerID + $sessionID"
    }

    fun withSnapshot(snapshot: SessionSnapshot): InviteData {
        val sessionType = if (snapshot.form.p2p) SessionType.P2P else SessionType.Conference

        val topic = snapshot.meta.topic
        // A conference with a non-empty topic shows that topic; a P2P session or empty topic keeps
        // the previous displayName, which may be null.
        val safeTopic = if (sessionType == SessionType.Conference && topic.isNotEmpty()) topic else displayName

        return copy(
            sessionType = sessionType,
            displayName = safeTopic,
        )
    }
}
