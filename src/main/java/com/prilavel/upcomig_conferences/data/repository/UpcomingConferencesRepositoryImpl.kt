/*
 * Loads the conferences for a Period and maps each event to an UpcomingConference. The request is
 * first made against API version 1.2 and repeated once with version 1 on an HTTP error; whichever
 * result comes back decides the output. The caller gets null only when the request failed at the
 * network level while the device has no network. Every other failure gives an empty list.
 */
package com.prilavel.upcomig_conferences.data.repository

import com.prilavel.upcomig_conferences.data.api.ApiResult
import com.prilavel.upcomig_conferences.data.api.ConferencesApi
import com.prilavel.upcomig_conferences.data.api.OkHttpClientManager
import com.prilavel.upcomig_conferences.data.mapper.UpcomingConferenceMapper
import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference
import com.prilavel.upcomig_conferences.domain.repository.UpcomingConferencesRepository
import com.prilavel.upcomig_conferences.domain.sealed.Period
import com.vc.model.NetworkStateHandler
import com.vc.model.VCEngine

import org.json.JSONArray
import org.json.JSONObject

class UpcomingConferencesRepositoryImpl : UpcomingConferencesRepository {

    /**
     * True when the network helper reports the DISABLE type. It is checked only after a network
     * error.
     */
    private fun isNetworkDisable(): Boolean {
        return VCEngine.getManagers().appLogic.checkNetworkHelper.currentNetwork ==
            NetworkStateHandler.AvailableNetworkType.DISABLE
    }

    // Retries with API v1 when the v1.2 request fails with an HTTP error
    private suspend fun makeRequestWithFallback(period: Period): ApiResult {
        val result = OkHttpClientManager.makeRequest(
            ConferencesApi.getConferenceApi(period, ConferencesApi.ApiVersion.V1_2)
        )

        return when (result) {
            is ApiResult.Success -> result

            is ApiResult.HttpError -> {
                // The v1 result is returned as is, so a second HTTP error or a network error from
                // it reaches getUpcomingConferences unchanged, with no further retry.
                OkHttpClientManager.makeRequest(ConferencesApi.getConferenceApi(period, ConferencesApi.ApiVersion.V1))
            }

            is ApiResult.NetworkError,
            ApiResult.EmptyBody -> {
                result
            }
        }
    }

    override suspend fun getUpcomingConferences(period: Period): List<UpcomingConference>? {

        return when (val result = makeRequestWithFallback(period)) {
            is ApiResult.Success -> {
                if (result.body.isEmpty()) {
                    emptyList()
                } else {
                    // A missing "events" array is treated as an empty one. A JSONException from
                    // parsing the body or mapping any event propagates to the caller instead of
                    // skipping that event.
                    val events = JSONObject(result.body).optJSONArray("events") ?: JSONArray()
                    (0 until events.length()).map { index ->
                        val event = events.getJSONObject(index)
                        UpcomingConferenceMapper.jsonToUpcomingConference(event)
                    }
                }
            }

            is ApiResult.NetworkError -> {
                // null tells the caller the network is switched off. A network error while some
                // network is available is reported as an empty list, like the other failures.
                if (isNetworkDisable()) null
                else emptyList()
            }

            is ApiResult.HttpError,
            ApiResult.EmptyBody -> {
                emptyList()
            }
        }
    }
}
