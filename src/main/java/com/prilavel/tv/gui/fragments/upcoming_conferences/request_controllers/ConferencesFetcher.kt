/*
 * Fetches calendar events and their invitations from the server over HTTPS and parses the JSON
 * into model lists. Both URL builders add the profile's real id as call_id and the login session
 * key as k, each only when non-empty; the event-list URL also gets a two-day time window. The
 * event list goes through an async OkHttp call bridged into a coroutine, while participants use a
 * blocking call that loadParticipants moves onto Dispatchers.IO. Each request builds a new
 * OkHttpClient with the SSLHelper socket factory and trust manager and a connect timeout from
 * ClientControllerConstants.
 */
package com.prilavel.tv.gui.fragments.upcoming_conferences.request_controllers

import com.prilavel.tv.gui.fragments.upcoming_conferences.model.ParticipantItem
import com.prilavel.tv.gui.fragments.upcoming_conferences.model.UpcomingConference
import com.vc.data.contacts.MyProfile
import com.vc.security.SSLHelper
import com.vc.utils.LibUtils
import com.vc.utils.convertvalues.DateTimeHelper
import com.vc.utils.network.UrlBuilder
import com.vc.utils.network.UrlPair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ConferencesFetcher(private val serverUrl: String) {

    private fun buildInvitationsUrl(prefix: String, suffix: String) : String {
        val url = "https://${serverUrl}${prefix}${suffix}/invitations"
        val callId = MyProfile.GetInfo().GetRealId()
        val urlListQuery = UrlBuilder.getUrlQueryList(url.trim()) as ArrayList<UrlPair>

        if (!callId.isNullOrEmpty()) {
            urlListQuery.add(UrlPair.createUrlPair("call_id", callId))
        }

        val sessionKey = LibUtils.getInstance().loginSessionKey

        if (!sessionKey.isNullOrEmpty()) {
            urlListQuery.add(UrlPair.createUrlPair("k", sessionKey))
        }

        // The !! throws NullPointerException if getParametrizedUrl returns null.
        return UrlBuilder.getParametrizedUrl(url.trim(), urlListQuery, false)!!;
    }

    private fun buildUrl(prefix: String): String {
        // Dividing getMidnightTime() by 1000 puts from and to in seconds.
        val from = DateTimeHelper.getMidnightTime() / 1000
        // The window is 48 hours: 3600 * 48 = 172800 seconds, so from = 1000000 gives to =
        // 1172800.
        val to = from + (3600 * 48)
        val url = "https://${serverUrl}$prefix"
        val callId = MyProfile.GetInfo().GetRealId()
        val urlListQuery = UrlBuilder.getUrlQueryList(url.trim()) as ArrayList<UrlPair>

        if (!callId.isNullOrEmpty()) {
            urlListQuery.add(UrlPair.createUrlPair("call_id", callId))
        }

        val sessionKey = LibUtils.getInstance().loginSessionKey

        if (!sessionKey.isNullOrEmpty()) {
            urlListQuery.add(UrlPair.createUrlPair("k", sessionKey))
        }

        urlListQuery.add(UrlPair.createUrlPair("from_datetime", from.toString()))
        urlListQuery.add(UrlPair.createUrlPair("to_datetime", to.toString()))
        return UrlBuilder.getParametrizedUrl(url.trim(), urlListQuery, false)!!
    }

    companion object {
        const val CONFERENCES_REQUEST = "/api/client/v1/calendar/events/"
    }

    /**
     * Blocking network call, so it must not run on the main thread; loadParticipants is the path
     * that moves it to Dispatchers.IO.
     */
    private fun getConferenceParticipants(confId: String): List<ParticipantItem> {
        return ParticipantItem.listFromJson(
            makeGetParticipantsRequest(prefix = CONFERENCES_REQUEST, suffix = confId)
        )
    }

    /**
     * Suspends on the enqueued request instead of blocking the caller's thread.
     */
    private suspend fun getUpcomingConferences(): List<UpcomingConference> {
        val conferencesJson = makeGetRequest(CONFERENCES_REQUEST)
        return UpcomingConference.listFromJson(conferencesJson)
    }

    // Blocking request, runs on the caller's thread
    @Throws(IOException::class)
    private fun makeGetParticipantsRequest(prefix: String, suffix: String): String {
        val url = buildInvitationsUrl(prefix, suffix)

        val request: Request = Request.Builder()
            .url(url)
            .build()

        val sslHelper = SSLHelper()
        val client: OkHttpClient = OkHttpClient.Builder()
            .sslSocketFactory(
                sslHelper.socketFactoryAndTrustManager.first as SSLSocketFactory,
                sslHelper.socketFactoryAndTrustManager.second as X509TrustManager
            )
            .connectTimeout(
                ClientControllerConstants.MINUTES_2_MS,
                TimeUnit.MILLISECONDS
            )
            .build()

        // use closes the response even when one of the IOExceptions below is thrown; a non-2xx
        // status or a missing body fails the whole load.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful)
                throw IOException("The request to the server was unsuccessful:  ${response.request} ${response.message}")
            val body = response.body ?: throw IOException("Empty response body")
            return body.string()
        }
    }

    /**
     * withContext(Dispatchers.IO) keeps the blocking execute() off the caller's thread.
     */
    suspend fun loadParticipants(confId: String): List<ParticipantItem> = withContext(Dispatchers.IO) {
        getConferenceParticipants(confId)
    }

    /**
     * No dispatcher switch is needed here because OkHttp's enqueue runs the call on its own
     * threads.
     */
    suspend fun loadUpcomingConferences(): List<UpcomingConference> {
        return getUpcomingConferences()
    }

    @Throws(IOException::class)
    private suspend fun makeGetRequest(prefix: String): String {
        val url = buildUrl(prefix)

        val request: Request = Request.Builder()
            .url(url)
            .build()

        val sslHelper = SSLHelper()
        val client: OkHttpClient = OkHttpClient.Builder()
            .sslSocketFactory(
                sslHelper.socketFactoryAndTrustManager.first as SSLSocketFactory,
                sslHelper.socketFactoryAndTrustManager.second as X509TrustManager
            )
            .connectTimeout(
                ClientControllerConstants.MINUTES_2_MS,
                TimeUnit.MILLISECONDS
            )
            .build()

        // Suspends until the callback fires; exactly one of onFailure or onResponse resumes the
        // continuation.
        return suspendCancellableCoroutine<String> { continuation ->
            val call = client.newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    continuation.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // Errors thrown while checking the status or reading the body are passed to
                    // the caller through resumeWithException.
                    try {
                        if (!response.isSuccessful) {
                            throw IOException("The request to the server was unsuccessful:  ${response.request} ${response.message}")
                        }
                        val responseBody = response.body ?: throw IOException("Empty response body")

                        continuation.resume(responseBody.string())
                    } catch (e: Exception) {
                        continuation.resumeWithException(e)
                    } finally {
                        // Closing in finally releases the connection whether the body was read or
                        // an error was thrown.
                        response.close()
                    }
                }
            })
            // Cancelling the waiting coroutine also cancels the HTTP call.
            continuation.invokeOnCancellation {
                call.cancel()
            }
        }
    }

}
