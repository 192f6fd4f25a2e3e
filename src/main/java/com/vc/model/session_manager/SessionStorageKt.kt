/*
 * Adds lookup helpers on SessionStorage that read current flow values: find an invite, check for a
 * non-IDLE state, and match the active session by ID or peer.
 */
@file:JvmName("SessionStorageKt")

package com.vc.model.session_manager

import com.vc.model.session_manager.instances.InviteData

fun SessionStorage.getInvite(sessionID: String): InviteData? =
    this.inviteList.value.firstOrNull { it.peerID == sessionID }

val SessionStorage.isSessionActive: Boolean get() = this.sessionState.value != SessionState.IDLE

fun SessionStorage.compareByConferenceID(string: String): Boolean {
    // Without an active session the nullable equals returns false.
    return activeSession.value?.sessionID.equals(string)
}

fun SessionStorage.compareByPeerID(peerID: String): Boolean {
    return activeSession.value?.peerID.equals(peerID)
}
