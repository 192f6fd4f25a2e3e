package com.prilavel.gui.composable.web

import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import com.prilavel.media.R
import com.vc.storages.RecentWebPageUrlStorage
import com.vc.utils.webtools.util.WebToolsUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Owns [WebView] lifecycle, timeout (30 s) and page load commands for the tools section WebView.
 *
 * Exposes observable [webView] / [isPageLoading] / [errorDescription] for Compose UI and
 * forwards platform callbacks (file chooser, SSL, custom view) supplied by the caller for each [openUrl] session.
 */
internal class WebLoadController(
    private val context: Context,
    private val scope: CoroutineScope
) {
    var webView: WebView? by mutableStateOf(null)
        private set

    var isPageLoading: Boolean by mutableStateOf(false)
        private set

    var errorDescription: String? by mutableStateOf(null)
        private set

    private var pageTimeoutJob: Job? = null
    private var entryUrl: String? = null
    private var lastRequestedUrl: String? = null
    private var lastRequestedUrlWasSubstituted = false
    private var autoRetryAttempted = false
    private var fallbackToRecentAttempted = false
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Loads [url], resetting network recovery state.
     *
     * @param isSubstitutedFromRecent true when [url] is a cached/recent deep link used in place of the entry URL.
     */
    private fun cleanLoadPage(url: String, isSubstitutedFromRecent: Boolean = false) {
        // Recovery flags are reset only here, so retries and fallbacks from handleError never
        // reset their own limits.
        autoRetryAttempted = false
        fallbackToRecentAttempted = false
        loadPage(url, isSubstitutedFromRecent)
    }

    /**
     * Applies the cache mode based on current connectivity, then [WebView.loadUrl].
     *
     * @param isSubstitutedFromRecent passed to [markLoadAsCacheSubstituted].
     */
    private fun loadPage(url: String?, isSubstitutedFromRecent: Boolean) {
        val wv = webView ?: return
        // Stopping the previous load first keeps its late callbacks from being mixed with the new
        // request.
        wv.stopLoading()
        pageTimeoutJob?.cancel()
        applyCacheModeForCurrentConnectivity(wv)
        markLoadAsCacheSubstituted(wv, isSubstitutedFromRecent)
        lastRequestedUrl = url
        lastRequestedUrlWasSubstituted = isSubstitutedFromRecent
        // The WebView stays invisible until the page is visible, hiding partly loaded or error
        // content behind the progress state.
        wv.visibility = View.INVISIBLE
        errorDescription = null
        isPageLoading = true
        // The timeout captures this wv; a later loadPage cancels it first, so only the newest load
        // can report a timeout.
        pageTimeoutJob = scope.launch {
            delay(TIMEOUT)
            wv.stopLoading()
            isPageLoading = false
            errorDescription = context.getString(R.string.timeout_reached)
        }
        wv.loadUrl(url)
    }

    /**
     * Advances through recovery stages after a load error: retries the same URL once,
     * then falls back to a recent URL, and finally shows [errorDescription].
     */
    internal fun handleError(errorDescription: String) {
        pageTimeoutJob?.cancel()
        pageTimeoutJob = null
        isPageLoading = false
        val url = lastRequestedUrl
        // Auto-retry is skipped for substituted loads, so a failing recent URL goes straight to
        // the error text instead of being retried.
        val canRetrySameUrl = !autoRetryAttempted && url != null && !lastRequestedUrlWasSubstituted
        // Fallback only follows a failed retry of a non-substituted URL, giving at most one retry
        // and one fallback per clean load.
        val canFallbackToRecent =
            !canRetrySameUrl && !fallbackToRecentAttempted && !lastRequestedUrlWasSubstituted && url != null
        val fallbackUrl =
            if (canFallbackToRecent) url?.let { RecentWebPageUrlStorage.getFallbackUrlAfterFailure(it) } else null

        when {
            canRetrySameUrl -> {
                autoRetryAttempted = true
                loadPage(url, isSubstitutedFromRecent = false)
            }
            // A fallback equal to the failing URL would just repeat the same error, so it falls
            // through to the error message.
            fallbackUrl != null && fallbackUrl != url -> {
                fallbackToRecentAttempted = true
                loadPage(fallbackUrl, isSubstitutedFromRecent = true)
            }
            else -> {
                this.errorDescription = errorDescription
            }
        }
    }

    /**
     * Cancels the timeout and persists the visited [url] as the new recent URL for [entryUrl].
     */
    internal fun handlePageVisible(url: String) {
        pageTimeoutJob?.cancel()
        pageTimeoutJob = null
        isPageLoading = false
        val stored = entryUrl
        // An empty url or a missing entryUrl is not stored, keeping the recent URL keyed to the
        // tool that was opened.
        if (url.isNotEmpty() && stored != null) {
            RecentWebPageUrlStorage.rememberSuccessfulUrl(stored, url)
        }
    }

    /**
     * Loads a new tool page and creates the [WebView] if needed.
     *
     * Resolves the effective URL via [RecentWebPageUrlStorage], aligns the WebView with it, and waits one frame before loading.
     *
     * @param entryUrl full tool URL (with query).
     * @param onLoadStarted forwarded to [createConfiguredWebView].
     * @param onSslError forwarded to [createConfiguredWebView].
     * @param onFileChooser forwarded to [createConfiguredWebView].
     * @param onCustomViewShown/[onCustomViewHidden] forwarded to [createConfiguredWebView].
     */
    suspend fun openUrl(
        entryUrl: String,
        onLoadStarted: () -> Unit,
        onSslError: (SslErrorHandler, SslError) -> Unit,
        onFileChooser: (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Boolean,
        onCustomViewShown: () -> Unit,
        onCustomViewHidden: () -> Unit
    ) {
        this.entryUrl = entryUrl
        val finalUrl = RecentWebPageUrlStorage.resolveUrlForLoading(entryUrl)
        if (webView == null) {
            webView =
                createConfiguredWebView(
                    context,
                    onLoadStarted,
                    { isPageLoading = it },
                    ::handlePageVisible,
                    ::handleError,
                    onSslError,
                    onFileChooser,
                    onCustomViewShown,
                    onCustomViewHidden
                )
        }
        val wv = webView ?: return
        // Returns early when the WebView already shows the resolved URL, so recomposition or
        // reopening does not reload the page and reset its state.
        if (wv.url == finalUrl) return
        // Loading is deferred by one frame so the newly created WebView can be attached through
        // the container before loadUrl runs.
        withFrameNanos {
            // Any difference between the resolved URL and entryUrl marks the load as substituted,
            // which disables auto-retry and fallback for it.
            val isSubstitutedFromRecent = finalUrl != entryUrl
            cleanLoadPage(finalUrl, isSubstitutedFromRecent)
        }
    }

    /**
     * Reloads the current [entryUrl], applying the same recent-URL resolution as first load.
     */
    fun reload() {
        val entryUrl = entryUrl ?: return
        val finalUrl = RecentWebPageUrlStorage.resolveUrlForLoading(entryUrl)
        val isSubstitutedFromRecent = finalUrl != entryUrl
        cleanLoadPage(finalUrl, isSubstitutedFromRecent)
    }

    /**
     * Loads the tool page built from [entryUrl] without its query, with freshly generated tool parameters.
     */
    fun reloadWithFreshSession() {
        val entryUrl = entryUrl ?: return
        // The query is dropped so fresh parameters replace the old ones; a URL without '?' is used
        // unchanged.
        val baseUrl = entryUrl.substringBefore('?')
        val freshLoginUrl = WebToolsUtil.getToolPageUrlWithParameters(baseUrl)
        // Launched on scope instead of called directly so the load runs in that scope's context.
        scope.launch { cleanLoadPage(freshLoginUrl) }
    }

    /** Completes a pending [ValueCallback] from [setFileChooserCallback]. */
    fun deliverFileChooserResult(result: Array<Uri>?) {
        // The field is cleared before invoking, so a callback that opens a new chooser is not
        // overwritten or answered twice.
        val callback = fileChooserCallback
        fileChooserCallback = null
        callback?.onReceiveValue(result)
    }

    /** Drops the pending file chooser callback without completing it. */
    fun clearFileChooserCallback() {
        fileChooserCallback = null
    }

    /**
     * Stores a replacement file chooser callback, cancelling the previous one if still pending.
     */
    fun setFileChooserCallback(callback: ValueCallback<Array<Uri>>) {
        // A pending callback is completed with null before being replaced, since each chooser
        // callback has to be answered once.
        fileChooserCallback?.onReceiveValue(null)
        fileChooserCallback = callback
    }

    /**
     * Destroys the [WebView] and completes any pending file chooser with null.
     */
    fun close() {
        pageTimeoutJob?.cancel()
        pageTimeoutJob = null
        webView?.let { destroySafely(it) }
        webView = null
        isPageLoading = false
        // A pending chooser gets null so its request does not stay open after the WebView is
        // destroyed.
        fileChooserCallback?.onReceiveValue(null)
        fileChooserCallback = null
    }
}
