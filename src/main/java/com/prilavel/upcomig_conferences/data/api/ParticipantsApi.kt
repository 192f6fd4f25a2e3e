/*
 * Builds the request for one calendar event's invitations, addressed by event id on the FSM server
 * address over HTTPS. The call id and session key are added as query parameters only when they are
 * present and non-empty.
 */
package com.prilavel.upcomig_conferences.data.api

import com.vc.data.contacts.MyProfile
import com.vc.jnilib.FSM
import com.vc.utils.LibUtils
import com.vc.utils.network.UrlBuilder
import com.vc.utils.network.UrlPair
import okhttp3.Request

object ParticipantsApi {
    private const val CONFERENCES_REQUEST = "/api/client/v1/calendar/events/"

    fun getConferencesApi(id: String): Request {
        // The id goes into the path as given, so an empty id gives a path ending in
        // events//invitations.
        val rawUrl = "https://${FSM.GetServerAddress()}$CONFERENCES_REQUEST$id/invitations".trim()

        val urlList = UrlBuilder.getUrlQueryList(rawUrl) as ArrayList<UrlPair>
        MyProfile.GetInfo().GetRealId()?.let { callId ->
            if (callId.isNotEmpty()) {
                urlList.add(UrlPair.createUrlPair("call_id", callId))
            }
        }
        LibUtils.getInstance().loginSessionKey?.let { key ->
            if (key.isNotEmpty()) {
                urlList.add(UrlPair.createUrlPair("k", key))
            }
        }

        val finalUrl = UrlBuilder.getParametrizedUrl(rawUrl, urlList, false)
        return Request.Builder().url(finalUrl).build()
    }
}
