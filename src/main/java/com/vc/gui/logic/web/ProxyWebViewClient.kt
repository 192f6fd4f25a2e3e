/*
 * Answers WebView HTTP auth challenges with the current proxy's credentials. A Manual proxy whose
 * host equals the challenging host gets its username and password; any other case goes to
 * WebViewClient's default handling, and a retry counter cancels rapid repeats.
 */
package com.vc.gui.logic.web

import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.vc.data.proxy.Manual
import com.vc.model.VCEngine

open class ProxyWebViewClient : WebViewClient() {

    private data class AuthState(
        val attempts: Int,
        val lastAttemptTime: Long
    )

    /**
     * Never reset: once attempts reach 2, a challenge under AUTH_TIMEOUT after the last submission
     * is cancelled, e.g. submissions at 0 and 300 ms cancel one at 900 ms but not one at 1400 ms.
     */
    private var authState = AuthState(0, 0L)

    companion object {
        private val TAG = ProxyWebViewClient::class.simpleName
        private const val AUTH_TIMEOUT = 1000L // 1 second timeout between retries
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        val currentConfig =
            VCEngine.getManagers().appLogic.proxyManager.currentProxy

        // Check if we've exceeded max attempts and we're still in timeout period
        if (authState.attempts >= 2 &&
            System.currentTimeMillis() - authState.lastAttemptTime < AUTH_TIMEOUT) {
            handler?.cancel()
            return
        }

        when (currentConfig) {
            is Manual -> {
                if (host == currentConfig.host) {
                    // Stamped before proceeding so the next challenge is timed from this
                    // submission.
                    authState = authState.copy(
                        attempts = authState.attempts + 1,
                        lastAttemptTime = System.currentTimeMillis()
                    )
                    handler?.proceed(currentConfig.username, currentConfig.password)
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm)
                }
            }
            else -> super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }

}
