/*
 * Confirms push delivery by POSTing an empty body to the push's report URI, but only for hosts in
 * ALLOWED_DOMAINS or their subdomains. sendReportIfNeeded checks the host on the caller's thread,
 * then launches the send on an IO scope. That scope's SupervisorJob keeps one failed report from
 * cancelling the others. Each report gets up to three tries through Firebase-instrumented OkHttp
 * calls with 10-second timeouts.
 */
package com.prilavel.notifications.push

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.vc.utils.log.AppLogger

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class PushDeliveryReporter {
	companion object {
		private const val TAG = "PushDeliveryReporter"
		private const val LOG_REPORT_SEND_ERROR = "Error sending delivery report"
		private const val LOG_INVALID_URI = "Invalid report URI format"

		// Whitelist of allowed domains for push delivery reports
		private val ALLOWED_DOMAINS = setOf("primary.example", "secondary.example")
	}

	private val httpClient = OkHttpClient.Builder().apply {
		connectTimeout(10, TimeUnit.SECONDS)
		readTimeout(10, TimeUnit.SECONDS)
		writeTimeout(10, TimeUnit.SECONDS)
	}.build()

	private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

	/**
	 * Validates if URI domain is trusted (whitelisting)
	 */
	private fun isAllowedDomain(url: String): Boolean {
		// Unparseable URLs fail. a.primary.example passes but badprimary.example does not, because
		// the dot before the domain is required.
		val host = url.toHttpUrlOrNull()?.host ?: return false
		return ALLOWED_DOMAINS.any { allowedDomain ->
			host == allowedDomain || host.endsWith(".$allowedDomain")
		}
	}

	private fun sendDeliveryReport(reportUri: String): Boolean {
		return try {
			val request = Request.Builder()
				.url(reportUri)
				// POST request with an empty body
				.post(ByteArray(0).toRequestBody())
				.build()

			// A non-2xx status counts as failure; use closes the response, and only IOException is
			// caught.
			FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).use { response ->
				if (!response.isSuccessful) {
					AppLogger.w(TAG, "$LOG_REPORT_SEND_ERROR: HTTP ${response.code}")
				}
				response.isSuccessful
			}
		} catch (e: IOException) {
			AppLogger.e(TAG, "$LOG_REPORT_SEND_ERROR: ${e.message}")
			false
		}
	}

	private fun sendDeliveryReportWithRetry(reportUri: String, maxAttempts: Int = 3) {
		var remainingAttempts = maxAttempts
		var delivered = false

		while (remainingAttempts > 0 && !delivered) {
			delivered = sendDeliveryReport(reportUri)
			if (delivered) {
				return
			}

			remainingAttempts--

			if (remainingAttempts > 0) {
				// Linear backoff that blocks this IO thread: with 3 attempts it sleeps 1 s after
				// the first failure, 2 s after the second, and not at all after the last.
				Thread.sleep(1000L * (maxAttempts - remainingAttempts))
			}
		}

		// Reached only after every attempt failed, since success returns early.
		if (!delivered) {
			AppLogger.e(TAG, "$LOG_REPORT_SEND_ERROR after $maxAttempts attempts")
		}
	}

	fun sendReportIfNeeded(reportUri: String) {
		if (!isAllowedDomain(reportUri)) {
			AppLogger.d(TAG, "$LOG_INVALID_URI: $reportUri")
			return
		}

		scope.launch {
			sendDeliveryReportWithRetry(reportUri)
		}
	}
}
