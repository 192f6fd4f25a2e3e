/*
 * Fetches the invitations of one conference and turns them into address-book peer items. The
 * request goes through OkHttpClientManager. On success, each invitation is mapped to a participant
 * and matched against the local contacts, and only participants found there appear in the result.
 * Every failure kind ends as an empty list.
 */
package com.prilavel.upcomig_conferences.data.repository

import com.prilavel.upcomig_conferences.data.api.ApiResult
import com.prilavel.upcomig_conferences.data.api.OkHttpClientManager
import com.prilavel.upcomig_conferences.data.api.ParticipantsApi
import com.prilavel.upcomig_conferences.data.mapper.ConferenceParticipantsMapper
import com.prilavel.upcomig_conferences.domain.repository.ConferenceParticipantsRepository
import com.vc.data.contacts.abitems.ABPeerItem

import org.json.JSONObject

import unnamed.ContactsManagerProvider

class ConferenceParticipantsRepositoryImpl : ConferenceParticipantsRepository {

    override suspend fun getConferenceParticipants(conferenceId: String): List<ABPeerItem> {
        return when (val result = OkHttpClientManager.makeRequest(ParticipantsApi.getConferencesApi(conferenceId))) {
            is ApiResult.Success -> {
                if (result.body.isEmpty()) {
                    emptyList()
                } else {

                    // A body without an "invitations" array returns an empty list early. A body
                    // that is not a JSON object, or an invitation missing a required key, throws
                    // JSONException out of this suspend function.
                    val invitations = JSONObject(result.body).optJSONArray("invitations") ?: return emptyList()
                    (0 until invitations.length()).map { index ->
                        val item = invitations.getJSONObject(index)
                        val participant = ConferenceParticipantsMapper.jsonToConferenceParticipants(item)
                        val contact = ContactsManagerProvider.contactsManager().GetContact(participant.id)
                        // Invitees unknown to the contacts manager give null and are removed by
                        // filterNotNull, so three invitations with one unknown contact yield two
                        // items.
                        contact?.run { ABPeerItem.createAbPeerItem(contact) }
                    }.filterNotNull()

                }
            }

            is ApiResult.HttpError,
            is ApiResult.NetworkError,
            ApiResult.EmptyBody -> {
                // Every failure is reported as an empty list.
                emptyList()
            }
        }
    }
}
