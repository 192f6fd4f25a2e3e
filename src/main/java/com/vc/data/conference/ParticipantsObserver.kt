/*
 * Receives a whole participant-list refresh, or an update for one participant by Int id.
 */
package com.vc.data.conference

interface ParticipantsObserver {
    fun onParticipantsUpdate()

    fun onParticipantUpdate(id: Int)
}
