/*
 * Runs requests on one shared OkHttp client and turns its callbacks into a suspending ApiResult.
 * The client is built lazily on first use, with fixed timeouts, the socket factory and trust
 * manager from SSLHelper, and an interceptor that sets the User-Agent. makeRequest enqueues the
 * call, resumes the coroutine from whichever callback fires, and cancels the call if the coroutine
 * is cancelled.
 */
package com.prilavel.upcomig_conferences.data.api

import com.vc.security.SSLHelper
import com.vc.utils.network.UserAgentStorage
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object OkHttpClientManager {

    private val okHttpClient: OkHttpClient by lazy {
        createOkHttpClient()
    }

    private fun createOkHttpClient(): OkHttpClient {
        val sslHelper = SSLHelper()
        val sslSocketFactory = sslHelper.getSocketFactoryAndTrustManager().first as SSLSocketFactory
        val x509TrustManager = sslHelper.getSocketFactoryAndTrustManager().second as X509TrustManager

        return OkHttpClient.Builder().apply {
            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            sslSocketFactory(sslSocketFactory, x509TrustManager)
            // header() replaces any User-Agent already on the request, and the value is read from
            // UserAgentStorage on every request, not once when the client is built.
            addInterceptor(Interceptor { chain ->
                val newRequest: Request = chain.request().newBuilder()
                    .header("User-Agent", UserAgentStorage.userAgent)
                    .build()
                chain.proceed(newRequest)
            })
        }.build()
    }

    suspend fun makeRequest(request: Request): ApiResult = suspendCancellableCoroutine { cont ->
        val call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Skips resuming once the coroutine is no longer active, e.g. after cancellation.
                if (cont.isActive) {
                    cont.resume(ApiResult.NetworkError(e))
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, early returns included.
                response.use { resp ->
                    if (!cont.isActive) return
                    if (!resp.isSuccessful) {
                        cont.resume(ApiResult.HttpError(resp.code))
                        return
                    }
                    // Reading the body can fail partway through, so that failure is reported as
                    // NetworkError instead of being thrown on OkHttp's callback thread.
                    val body = try {
                        resp.body?.string()
                    } catch (e: IOException) {
                        cont.resume(ApiResult.NetworkError(e))
                        return
                    }
                    if (body != null) {
                        cont.resume(ApiResult.Success(body))
                    } else {
                        cont.resume(ApiResult.EmptyBody)
                    }
                }
            }
        })
        // Cancelling the coroutine cancels the call, which then ends in onFailure, where the
        // isActive check drops it.
        cont.invokeOnCancellation { call.cancel() }
    }
}
