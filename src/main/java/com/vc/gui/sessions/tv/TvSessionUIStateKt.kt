/*
 * Maps an incoming invite or an existing session onto the dialog's UI state; the JvmName names the
 * facade class Java callers use.
 */
@file:JvmName("TvSessionUIStateKt")

package com.vc.gui.sessions.tv

import com.vc.model.session_manager.SessionType
import com.vc.model.session_manager.instances.InviteData
import com.vc.model.session_manager.instances.Session

fun InviteData.toTvSessionUIState(): TvSessionUIState {
    return TvSessionUIState(
        if (sessionType == SessionType.Conference) TvSessionUIState.TvSessionType.IncomingConference else TvSessionUIState.TvSessionType.IncomingCall,
        sessionID = this.sessionID,
        sessionType = this.sessionType,
        peerID = this.peerID,
        startTime = this.startTime,
        devicePolicy = this.devicePolicy,
        title = this.displayName,
    )
}

fun Session.toTvSessionUIState(): TvSessionUIState {
    return TvSessionUIState(
        TvSessionUIState.TvSessionType.OutcomingCall,
        sessionID = this.sessionID,
        sessionType = this.sessionType,
        peerID = this.peerID,
        startTime = this.startSessionTime ?: System.currentTimeMillis(),
        devicePolicy = this.devicePolicyType,
        title = topic
    )
}
