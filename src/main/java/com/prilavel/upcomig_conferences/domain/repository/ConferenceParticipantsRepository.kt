/*
 * Declares a suspending lookup that returns a list of ABPeerItem entries for a conference id.
 */
package com.prilavel.upcomig_conferences.domain.repository

import com.vc.data.contacts.abitems.ABPeerItem

interface ConferenceParticipantsRepository {
    suspend fun getConferenceParticipants(conferenceId: String) : List<ABPeerItem>
}
