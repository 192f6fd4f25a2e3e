/*
 * Sends an empty-body POST to a report URI, but only when the URI's host matches
 * NotificationSets.ALLOWED_DOMAINS. The check runs on the caller's thread, and the send is
 * launched on a file-level IO scope, so sendReportIfNeeded returns at once. The scope's
 * SupervisorJob keeps one failed launch from cancelling the others. Each report is tried up to
 * three times, with a longer pause after each failure, and only an HTTP 2xx response counts as
 * success.
 */
package com.prilavel.push_notification.util

import com.vc.notification.data.NotificationSets
import com.vc.utils.log.AppLogger
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

private const val TAG = "PushDeliveryReporter"
private const val LOG_REPORT_SEND_ERROR = "Error sending delivery report"
private const val LOG_INVALID_URI = "Invalid report URI format"


/**
 * One client is shared by all reports, and connect, read and write each time out after 10 seconds.
 */
private val httpClient = OkHttpClient.Builder()
    .connectTimeout(10, TimeUnit.SECONDS)
    .readTimeout(10, TimeUnit.SECONDS)
    .writeTimeout(10, TimeUnit.SECONDS)
    .build()

private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

/**
 * Leading dots are stripped, so ".example.com" matches both "example.com" and "api.example.com".
 * "badexample.com" does not match, because the suffix has to include the dot. A URI that
 * toHttpUrlOrNull cannot parse as http or https returns false.
 */
private fun isAllowedDomain(uri: String): Boolean {
    val host = uri.toHttpUrlOrNull()?.host ?: return false
    return NotificationSets.ALLOWED_DOMAINS.any { domain ->
        val allowed = domain.trimStart('.')
        allowed.isNotEmpty() && (host.equals(allowed, ignoreCase = true) ||
            host.endsWith(".$allowed", ignoreCase = true))
    }
}

/**
 * This call blocks, so it only runs inside the IO scope. An IOException is logged and returns
 * false, while other exceptions are not caught here.
 */
private fun sendDeliveryReport(uri: String): Boolean {
    try {
        val request = Request.Builder()
            .url(uri)
            .method("POST", ByteArray(0).toRequestBody(null))
            .build()

        httpClient.newCall(request).execute().use { response ->
            val success = response.isSuccessful
            if (!success) {
                AppLogger.w(TAG, "$LOG_REPORT_SEND_ERROR: HTTP ${response.code}")
            }
            return success
        }
    } catch (e: IOException) {
        AppLogger.e(TAG, "$LOG_REPORT_SEND_ERROR: ${e.message}")
        return false
    }
}

/**
 * With the default of 3, the waits are 1000ms after attempt 0 and 2000ms after attempt 1, and
 * there is no wait after the last attempt. The return on success leaves the whole function,
 * because repeat is inline.
 */
private suspend fun sendDeliveryReportWithRetry(uri: String, maxRetries: Int = 3) {
    repeat(maxRetries) { attempt ->
        if (sendDeliveryReport(uri)) {
            AppLogger.i(TAG, "Delivery report sent successfully")
            return
        }
        if (attempt < maxRetries - 1) {
            val delayMs = 1000L * (attempt + 1)
            AppLogger.w(TAG, "Retry ${attempt} after ${delayMs}ms")
            delay(delayMs)
        }
    }
    AppLogger.e(TAG, "$LOG_REPORT_SEND_ERROR after $maxRetries attempts")
}

fun sendReportIfNeeded(reportUri: String) {
    // A rejected URI is only logged at debug level and is never requested.
    if (!isAllowedDomain(reportUri)) {
        AppLogger.d(TAG, "$LOG_INVALID_URI: $reportUri")
        return
    }
    scope.launch {
        sendDeliveryReportWithRetry(reportUri)
    }
}
